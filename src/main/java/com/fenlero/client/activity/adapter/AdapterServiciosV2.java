/*
 * Lists service records as cards showing origin, status, date and time, destination, driver and
 * passenger, and reports a tapped card's bean to the listener. The list passed in is used
 * directly, and swap refills that same list in place before rebinding.
 */
package com.fenlero.client.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.R;

import java.util.ArrayList;

import pe.com.renlerel.bean.BeanServicioEnCurso;
import pe.com.renlerel.estados.EstadoServicios;
import pe.com.renlerel.listener.OnItemSelectedListener;

public class AdapterServiciosV2 extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<BeanServicioEnCurso> beanList;
    private OnItemSelectedListener onItemSelectedListener;

    /**
     * The Context given here is replaced by the parent's Context whenever a holder is created.
     */
    public AdapterServiciosV2(ArrayList<BeanServicioEnCurso> beanList, Context context, OnItemSelectedListener onItemSelectedListener) {
        this.beanList = beanList;
        this.onItemSelectedListener = onItemSelectedListener;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return this.beanList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
        RowViewHolder rowViewHolder = (RowViewHolder) holder;
        BeanServicioEnCurso bean = beanList.get(i);

        rowViewHolder.is_titulo.setText(bean.getDirOrigen());
        rowViewHolder.is_subtitulo.setText(EstadoServicios.subEstadoServicio(context, bean.getFlagEstado()));

        // The timestamp's text must contain a space between date and time, and the time part needs
        // at least five characters; otherwise the indexing or the substring throws. For example, X
        // 14:30:00 is shown as 14:30 X.
        String[] fechaData = String.valueOf(bean.getDtfechaServicio()).split(" ");
        String fechaHora = fechaData[1].substring(0, 5) + " " + fechaData[0];

        rowViewHolder.fecha.setText(" " + fechaHora);
        rowViewHolder.destino.setText(bean.getDirDestino());
        rowViewHolder.txt_conductor.setText(bean.getNombreCompleto());
        rowViewHolder.txt_pasajero.setText(bean.getPasajero());

        rowViewHolder.bean = bean;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_servicios, parent, false);
        RowViewHolder rowViewHolder = new RowViewHolder(v);
        this.context = parent.getContext();
        return rowViewHolder;
    }

    private class RowViewHolder extends RecyclerView.ViewHolder {
        public BeanServicioEnCurso bean;
        public TextView is_titulo;
        public TextView is_subtitulo;
        public TextView destino;
        public TextView fecha;
        public CardView is_nuevo;
        public TextView txt_conductor;
        public TextView txt_pasajero;

        public RowViewHolder(View v) {
            super(v);
            this.is_titulo = (TextView) v.findViewById(R.id.is_titulo);
            this.fecha = (TextView) v.findViewById(R.id.txt_fecha);
            this.is_subtitulo = (TextView) v.findViewById(R.id.is_subtitulo);
            this.destino = (TextView) v.findViewById(R.id.is_destino);
            this.is_nuevo = (CardView) v.findViewById(R.id.is_nuevo);
            this.txt_conductor = (TextView) v.findViewById(R.id.txt_conductor);
            this.txt_pasajero = (TextView) v.findViewById(R.id.txt_pasajero);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemSelectedListener.onItemSelected(bean);
                    // This adapter keeps no selection state, so rebinding every visible row after
                    // reporting the bean only matters if the listener changed the list; any such
                    // change shows at once.
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Clears and refills the list this adapter was built with, so the caller's original list
     * changes as well. If the argument is that same list object, clear empties it first and zero
     * rows remain.
     */
    public void swap(ArrayList<BeanServicioEnCurso> bean) {
        beanList.clear();
        beanList.addAll(bean);
        notifyDataSetChanged();
    }
}
