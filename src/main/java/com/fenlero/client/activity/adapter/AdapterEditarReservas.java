/*
 * Lists reservation entries with their origin address and service date in upper case, and supports
 * removing entries by index. A row tap hands the bound bean and its current adapter position to
 * the OnItemSelectedPositionListener given in the constructor. The caller can store that index
 * with setSelectedItem and later call removeSelectedItem. Removal edits the list the adapter holds
 * and notifies RecyclerView so the remaining rows shift and rebind.
 */
package com.fenlero.client.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.R;

import java.util.ArrayList;

import pe.com.renlerel.bean.BeanHistorialCarreraDet;
import pe.com.renlerel.listener.OnItemSelectedPositionListener;

public class AdapterEditarReservas extends RecyclerView.Adapter {
    public Context context;
    private ArrayList<BeanHistorialCarreraDet> lstBean;

    /**
     * Index used by removeSelectedItem; it is 0 until setSelectedItem is called.
     */
    private int selectedItem;
    public OnItemSelectedPositionListener onItemSelectedPositionListener;

    public AdapterEditarReservas(ArrayList<BeanHistorialCarreraDet> lstBean,
                                 OnItemSelectedPositionListener onItemSelectedPositionListener) {
        this.setLstBean(lstBean);
        this.onItemSelectedPositionListener = onItemSelectedPositionListener;
    }

    @Override
    public int getItemCount() {
        return getLstBean().size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BeanHistorialCarreraDet item = getLstBean().get(position);
        RowViewHolder vHolder = (RowViewHolder) holder;
        // Both values are upper-cased, so dirOrigen and dtfechaServicio must be non-null.
        vHolder.item_reservas_origen.setText(item.getDirOrigen().toUpperCase());
        vHolder.item_reservas_fecha.setText(item.getDtfechaServicio().toUpperCase());
        vHolder.bean = item;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_editar_reservas, parent, false);
        return new RowViewHolder(view);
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
     * For a list of 5 and position 2, the entry is removed leaving 4, row 2 is animated out, and
     * rows from 2 on are rebound to show their new positions. An index out of range makes remove
     * throw; this is caught and printed, and the list stays unchanged.
     */
    public void removeAt(int position) {
        try {
            getLstBean().remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, getLstBean().size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeSelectedItem() {
        try {
            // selectedItem is an int, so this calls the index-based remove, not removal by object.
            getLstBean().remove(selectedItem);
            notifyItemRemoved(selectedItem);
            notifyItemRangeChanged(selectedItem, getLstBean().size());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private class RowViewHolder extends RecyclerView.ViewHolder {
        public TextView item_reservas_origen;
        public TextView item_reservas_fecha;
        public BeanHistorialCarreraDet bean;

        public RowViewHolder(View itemView) {
            super(itemView);
            this.item_reservas_origen = (TextView) itemView.findViewById(R.id.item_reservas_origen);
            this.item_reservas_fecha = (TextView) itemView.findViewById(R.id.item_reservas_fecha);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is read at tap time, so it reflects removals made since
                    // the row was bound; bean is the entry set in onBindViewHolder.
                    onItemSelectedPositionListener.onItemSelected(bean, getAdapterPosition());
                }
            });
        }
    }
}
