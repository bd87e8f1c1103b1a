/*
 * Binds each BeanContacto to a two-line row with name as title and phone number below. A tap hands
 * the row's bean to the listener given in the constructor. No selection is kept, and the list is
 * held by reference, so the caller's later edits show only after it notifies the adapter.
 */
package com.fenlero.client.activity.adapter.Contactos;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.R;

import java.util.ArrayList;

import pe.com.renlerel.bean.contacto.BeanContacto;
import pe.com.renlerel.listener.OnItemSelectedListener;

/**
 * Phone contacts to pick a trusted contact from: name and number. A tap hands the row's
 * BeanContacto to the listener.
 */
public class AdapterContactos extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //region ATRIBUTOS
    private ArrayList<BeanContacto> beanList;
    public OnItemSelectedListener onItemSelectedListener;
    //endregion ATRIBUTOS

    public AdapterContactos(ArrayList<BeanContacto> beanList, OnItemSelectedListener onItemSelectedListener) {
        // Not copied: the adapter reads the caller's list on every bind and count.
        this.beanList = beanList;
        this.onItemSelectedListener = onItemSelectedListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dos_lineas, parent, false);
        return new RowViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        RowViewHolder holder = (RowViewHolder) viewHolder;
        BeanContacto bean = beanList.get(position);
        holder.txvNombre.setText(bean.getNombre());
        // Both lines are set on every bind, so a recycled row never shows an earlier contact's
        // text.
        holder.txvTelefono.setText(bean.getTelefono());
        // Stored so the click handler passes the contact this view shows now.
        holder.bean = bean;
    }

    @Override
    public int getItemCount() {
        return beanList.size();
    }

    private class RowViewHolder extends RecyclerView.ViewHolder {
        public TextView txvNombre;
        public TextView txvTelefono;
        public BeanContacto bean;

        public RowViewHolder(View convertView) {
            super(convertView);
            txvNombre = (TextView) convertView.findViewById(R.id.item_linea_titulo);
            txvTelefono = (TextView) convertView.findViewById(R.id.item_linea_detalle);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // onClick calls the listener directly, so the listener passed to the
                    // constructor must not be null.
                    onItemSelectedListener.onItemSelected(bean);
                }
            });
        }
    }
}
