/*
 * Lists bookings in a RecyclerView with origin, destination, date, trip description and a colored
 * status dot. A tap on a row reports its bean and records that row's adapter position as the
 * selected item. removeAt and removeSelectedItem delete from the shared list in place and notify
 * the rows that shift.
 */
package com.fenlero.client.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import pe.com.selnelia.util.SDUtil;
import pe.com.renlerel.bean.BeanHistorialCarreraDet;
import pe.com.renlerel.listener.OnItemSelectedListener;
import pe.com.renlerel.util.UtilText;

public class AdapterReservas extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //region Atributos
    private ArrayList<BeanHistorialCarreraDet> lstBean;
    /**
     * Adapter position of the last tapped row; it starts at 0 until a tap or setSelectedItem
     * changes it.
     */
    private int selectedItem;
    public OnItemSelectedListener onItemSelectedListener;
    public Context context;
    //endregion Atributos

    //region Constructor
    public AdapterReservas(ArrayList<BeanHistorialCarreraDet> list, Context context, OnItemSelectedListener onItemSelectedListener) {
        setLstBean(list);
        this.onItemSelectedListener = onItemSelectedListener;
        // Replaced by the parent's context each time onCreateViewHolder runs, so binds use
        // whichever context was stored last.
        this.context = context;
    }
    //endregion Constructor

    @Override
    public int getItemCount() {
        return getLstBean().size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BeanHistorialCarreraDet bean = getLstBean().get(position);
        RowViewHolder row = (RowViewHolder)holder;

        // Origin is shown in upper case and destination with each space-separated word
        // capitalized; the date is also shown in upper case.
        row.item_reservas_origen.setText(bean.getDirOrigen().toUpperCase());

        row.item_reservas_destino.setText(
                UtilText.capitalizeFully(
                        bean.getDirDestino(),
                        ' '
                )
        );

        row.item_reservas_fecha.setText(
                bean.getDtfechaServicio().toUpperCase()
        );

        row.viaje_compartido.setText(bean.getDescripcionViaje());

        // 0 hides the status dot; 1, 2 and 3 show it tinted grey, green or red. Any other value
        // leaves the visibility and tint a recycled row had from its previous bind.
        switch (bean.getEstadoReserva()){
            case 0:
                row.item_estado_reserva.setVisibility(View.GONE);
                break;

            case 1:
                row.item_estado_reserva.setVisibility(View.VISIBLE);
                row.item_estado_reserva.setColorFilter( SDUtil.getColor( context, R.color.md_grey_700 ) );
                break;

            case 2:
                row.item_estado_reserva.setVisibility(View.VISIBLE);
                row.item_estado_reserva.setColorFilter( SDUtil.getColor( context, R.color.md_green_700 ) );
                break;

            case 3:
                row.item_estado_reserva.setVisibility(View.VISIBLE);
                row.item_estado_reserva.setColorFilter( SDUtil.getColor( context, R.color.md_red_700 ) );
                break;

            default:
                break;
        }

        row.bean = bean;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reservas, parent, false);

        RowViewHolder vh = new RowViewHolder(view);
        // Overwrites the context from the constructor with the RecyclerView's own context before
        // any bind uses it.
        context = parent.getContext();
        return vh;
    }

    private class RowViewHolder extends RecyclerView.ViewHolder {

        public TextView item_reservas_origen;
        public TextView item_reservas_destino;
        public TextView item_reservas_fecha;
        public CircleImageView item_estado_reserva;
        public TextView viaje_compartido;
        public BeanHistorialCarreraDet bean;

        public RowViewHolder(View convertView) {
            super(convertView);

            //region findViewById

            item_reservas_origen = (TextView) convertView.findViewById(R.id.item_reservas_origen);
            item_reservas_destino = (TextView) convertView.findViewById(R.id.item_reservas_destino);
            item_reservas_fecha = (TextView) convertView.findViewById(R.id.item_reservas_fecha);
            item_estado_reserva = (CircleImageView) convertView.findViewById(R.id.item_estado_reserva);
            viaje_compartido = (TextView) convertView.findViewById(R.id.viaje_compartido);

            //endregion

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemSelectedListener.onItemSelected(bean);
                    // Records the adapter position after notifying the listener, so the listener's
                    // callback runs before the stored selection changes.
                    setSelectedItem(getAdapterPosition());
                }
            });
        }
    }

    public ArrayList<BeanHistorialCarreraDet> getLstBean() {
        return lstBean;
    }

    public void setLstBean(ArrayList<BeanHistorialCarreraDet> lstBean) {
        this.lstBean = lstBean;
    }

    public int getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;
    }

    /**
     * Rebinds from the removed position onward so the rows below show their new positions. For
     * example, 3 items with removeAt(0) leaves 2 and notifies a range from 0 with count 2.
     * Failures such as a bad index are printed and ignored.
     */
    public void removeAt(int position) {
        try {
            getLstBean().remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, getLstBean().size());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Removes the row at selectedItem with the same notifications as removeAt; selectedItem keeps
     * its value afterwards.
     */
    public void removeSelectedItem() {
        try {
            getLstBean().remove(selectedItem);
            notifyItemRemoved(selectedItem);
            notifyItemRangeChanged(selectedItem, getLstBean().size());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
