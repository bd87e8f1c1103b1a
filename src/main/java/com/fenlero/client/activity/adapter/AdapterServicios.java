/*
 * Renders in-progress service records as cards showing origin, destination, vehicle, driver,
 * plate, rating, date, time, status, service type and payment type, with the driver photo loaded
 * by Glide. onCreateViewHolder captures the parent's Context, which onBindViewHolder then uses for
 * the server URL, the photo load and the text lookups, so binding relies on a holder having been
 * created first. A tap reports the row's bean to the listener and records its position.
 * removeSelectedItem later deletes the row at that recorded position.
 */
package com.fenlero.client.activity.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import pe.com.selnelia.GlideApp;
import pe.com.renlerel.Configuracion;
import pe.com.renlerel.bean.BeanServicioEnCurso;
import pe.com.renlerel.estados.EstadoServicios;
import pe.com.renlerel.estados.TipoPago;
import pe.com.renlerel.listener.OnItemSelectedListener;
import pe.com.renlerel.util.Enums;
import pe.com.renlerel.util.Util;
import pe.com.renlerel.util.UtilDatetime;
import pe.com.renlerel.util.UtilText;

public class AdapterServicios extends RecyclerView.Adapter {

    private ArrayList<BeanServicioEnCurso> lstBean;
    public OnItemSelectedListener onItemSelectedListener;
    /**
     * Defaults to 0 and is set from a row click through setSelectedItem, or by outside callers;
     * removeSelectedItem uses it as a list index.
     */
    private int selectedItem;
    public Context context;

    private String urlPhoto;

    public AdapterServicios(ArrayList<BeanServicioEnCurso> lstBean, OnItemSelectedListener onItemSelectedListener, String urlPhoto) {
        Log.e(getClass().getSimpleName(), "<urlPhoto>: "+urlPhoto);
        this.setLstBean(lstBean);
        this.onItemSelectedListener = onItemSelectedListener;
        this.urlPhoto = urlPhoto;
    }

    @Override
    public int getItemCount() {
        return this.getLstBean().size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final BeanServicioEnCurso bean = getLstBean().get(position);
        RowViewHolder rowViewHolder = (RowViewHolder) holder;

        rowViewHolder.item_servicio_origen.setText(bean.getDirOrigen().toUpperCase());
        rowViewHolder.item_servicio_destino.setText(UtilText.capitalizeFully(bean.getDirDestino(), ' '));
        rowViewHolder.item_servicio_color.setText(bean.getColor().toUpperCase());
        rowViewHolder.item_servicio_vehiculo.setText(bean.getTipovehiculo().toUpperCase());
        rowViewHolder.item_servicio_rating.setText(bean.getRating() + "");
        rowViewHolder.item_servicio_nombre.setText(bean.getNombreCompleto().toUpperCase());

        // The photo URL is the DESCARGARFOTOCONDUCTOR endpoint for the configured server followed
        // by the driver id and .jpg, so driver id 42 ends the URL in 42.jpg.
        String serverUrl = Util.fnGetUrlServer(context, Enums.ParamProperties.SERVER);
        String urlPhotoDriver = Configuracion.fnUrl(Configuracion.EnumUrl.DESCARGARFOTOCONDUCTOR, serverUrl) + bean.getIdConductor() + ".jpg";

        Log.e("URL-FOTO",urlPhotoDriver);

        // The same holder drawable serves as placeholder while loading and as fallback on error,
        // so a missing photo still shows an image.
        GlideApp.with(context)
                .load(urlPhotoDriver)
                .error(R.drawable.vector_driver_holder)
                .placeholder(R.drawable.vector_driver_holder)
                .into(rowViewHolder.item_servicio_foto);

        // The text from getTime is split on commas. The first piece, trimmed, is the date, and the
        // first five characters of the second piece, trimmed, are the time, so a piece of 14:30:00
        // shows 14:30. Any failure, such as no comma or a second piece under five characters,
        // falls back to getDate and getHour on the raw value.
        try{
            String[] dateHour = UtilDatetime.getTime(context, bean.getDtfechaServicio(), "dd/MM/yyyy HH:mm").split(",");
            rowViewHolder.item_servicio_fecha.setText(dateHour[0].trim());
            rowViewHolder.item_servicio_hora.setText(dateHour[1].trim().substring(0, 5));
        }catch (Exception ex){
            ex.printStackTrace();
            rowViewHolder.item_servicio_fecha.setText(UtilDatetime.getDate(bean.getDtfechaServicio(), "dd/MM/yyyy HH:mm"));
            rowViewHolder.item_servicio_hora.setText(UtilDatetime.getHour(bean.getDtfechaServicio(), "dd/MM/yyyy HH:mm"));
        }

        rowViewHolder.item_servicio_placa.setText(bean.getPlaca().toUpperCase());
        // Status, service type and payment codes are turned into display strings by lookups that
        // take the Context and the bean's raw code.
        rowViewHolder.item_servicio_estado_servicio.setText(EstadoServicios.subEstadoServicio(context, bean.getFlagEstado()));
        rowViewHolder.item_servicio_tipo_servicio.setText(Util.fnGetDescriptionTipoServicio(context, bean.getTipoServicio()));
        rowViewHolder.item_servicio_tipo_pago.setText(TipoPago.subMetodoPagoName(context, bean.getIdTipoPago()));

        rowViewHolder.bean = bean;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_servicio_curso, parent, false);
        RowViewHolder rowViewHolder = new RowViewHolder(v);
        this.context = parent.getContext();
        return rowViewHolder;
    }

    private class RowViewHolder extends RecyclerView.ViewHolder {
        public BeanServicioEnCurso bean;
        public TextView item_servicio_color;
        public TextView item_servicio_vehiculo;
        public TextView item_servicio_rating;
        public TextView item_servicio_nombre;
        public TextView item_servicio_origen;
        public TextView item_servicio_destino;
        public TextView item_servicio_fecha;
        public TextView item_servicio_placa;
        public CircleImageView item_servicio_foto;
        public TextView item_servicio_hora;
        public TextView item_servicio_estado_servicio, item_servicio_tipo_servicio, item_servicio_tipo_pago;

        public RowViewHolder(View v) {
            super(v);
            this.item_servicio_color = (TextView) v.findViewById(R.id.item_servicio_color);
            this.item_servicio_vehiculo = (TextView) v.findViewById(R.id.item_servicio_vehiculo);
            this.item_servicio_rating = (TextView) v.findViewById(R.id.item_servicio_rating);
            this.item_servicio_nombre = (TextView) v.findViewById(R.id.item_servicio_nombre);
            this.item_servicio_origen = v.findViewById(R.id.item_servicio_dir_origen);
            this.item_servicio_destino = v.findViewById(R.id.item_servicio_dir_destino);
            this.item_servicio_fecha = v.findViewById(R.id.item_servicio_fecha);
            this.item_servicio_foto = v.findViewById(R.id.item_servicio_foto);
            this.item_servicio_placa = v.findViewById(R.id.item_servicio_placa);
            this.item_servicio_estado_servicio = v.findViewById(R.id.item_servicio_estado_servicio);
            this.item_servicio_hora = v.findViewById(R.id.item_servicio_hora);
            this.item_servicio_tipo_servicio = v.findViewById(R.id.item_servicio_tipo_servicio);
            this.item_servicio_tipo_pago = v.findViewById(R.id.item_servicio_tipo_pago);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener gets the bean before the position is stored, so a listener
                    // reading getSelectedItem during this call still sees the previous tap's
                    // position.
                    onItemSelectedListener.onItemSelected(bean);
                    // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the
                    // adapter is being changed, and that index would make removeSelectedItem throw
                    // and only log.
                    setSelectedItem(getAdapterPosition());
                }
            });
        }
    }


    public ArrayList<BeanServicioEnCurso> getLstBean() {
        return lstBean;
    }

    /**
     * Stores the list by reference, so removals made by removeSelectedItem change the caller's
     * list too.
     */
    public void setLstBean(ArrayList<BeanServicioEnCurso> lstBean) {
        this.lstBean = lstBean;
    }

    public int getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;
    }

    /**
     * Deletes the entry at selectedItem, animates its removal and rebinds the rows from that index
     * onward so their positions are current. An index outside the list throws inside the try and
     * is printed, leaving both the list and the display untouched.
     */
    public void removeSelectedItem() {
        try {
            getLstBean().remove(selectedItem);
            notifyItemRemoved(selectedItem);
            notifyItemRangeChanged(selectedItem, getLstBean().size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
