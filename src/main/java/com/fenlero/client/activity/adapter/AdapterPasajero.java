/*
 * Binds each BeanPasajero to a two-line row: the full name as title and, below it, the phone and
 * cost centre joined into one line that is hidden when both are blank. A tap passes the row's bean
 * to the listener given in the constructor. No selection is kept; the adapter only shows and
 * reports. The list is the caller's own, not a copy.
 */
package com.fenlero.client.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.R;

import java.util.List;

import pe.com.renlerel.bean.BeanPasajero;
import pe.com.renlerel.listener.OnItemSelectedListener;

/**
 * Passengers found for the company: name, then phone and cost centre. A tap hands the row's
 * BeanPasajero to the listener.
 */
public class AdapterPasajero extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //region ATRIBUTOS
    private List<BeanPasajero> beanList;
    private Context context;
    public OnItemSelectedListener onItemSelectedListener;
    //endregion ATRIBUTOS

    public AdapterPasajero(List<BeanPasajero> beanList, OnItemSelectedListener onItemSelectedListener, Context context) {
        this.beanList = beanList;
        this.onItemSelectedListener = onItemSelectedListener;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dos_lineas, parent, false);
        return new RowViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        RowViewHolder holder = (RowViewHolder) viewHolder;
        BeanPasajero bean = beanList.get(position);

        holder.txvNombre.setText(bean.getNombreCompleto());

        // Phone and cost centre share the second line; blank parts are left out.
        StringBuilder detalle = new StringBuilder();
        // Example: phone " 987 " and cost centre "VENTAS" give "987 - VENTAS"; a null phone with
        // "VENTAS" gives "VENTAS"; both null or blank give an empty line.
        for (String parte : new String[]{bean.getTelefono(), bean.getCentroCosto()}) {
            if (parte != null && !parte.trim().isEmpty()) {
                // The separator is added only before a second part, so a lone part never starts or
                // ends with " - ".
                if (detalle.length() > 0) detalle.append(" - ");
                detalle.append(parte.trim());
            }
        }
        holder.txvDetalle.setText(detalle);
        // GONE removes the empty line's space; it is set on every bind so a recycled row that was
        // hidden shows again when it has details.
        holder.txvDetalle.setVisibility(detalle.length() > 0 ? View.VISIBLE : View.GONE);

        // Kept so the click handler reports the passenger from this bind, not from an earlier row
        // the view showed.
        holder.bean = bean;
    }

    @Override
    public int getItemCount() {
        return beanList.size();
    }

    private class RowViewHolder extends RecyclerView.ViewHolder {
        public TextView txvNombre;
        public TextView txvDetalle;
        public BeanPasajero bean;

        public RowViewHolder(View convertView) {
            super(convertView);
            txvNombre = (TextView) convertView.findViewById(R.id.item_linea_titulo);
            txvDetalle = (TextView) convertView.findViewById(R.id.item_linea_detalle);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No NO_POSITION check is needed here since nothing is indexed; the bean from
                    // the latest bind is passed as it is.
                    onItemSelectedListener.onItemSelected(bean);
                }
            });
        }
    }
}
