package com.fenlero.client.activity.adapter.indriver;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.R;

import java.util.ArrayList;

import pe.com.renlerel.bean.indriver.BeanOfertaIndriver;
import pe.com.renlerel.listener.OnItemSelectedListener;

/**
 * Drivers' offers for the service being searched, in the order the server lists them. The list
 * starts empty and is replaced on each poll; a tap hands the offer to the listener, which accepts
 * it.
 */
public class AdapterOfertas extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //region ATRIBUTOS
    private ArrayList<BeanOfertaIndriver> beanList = new ArrayList<>();
    private Context context;
    public OnItemSelectedListener onItemSelectedListener;
    //endregion ATRIBUTOS

    public AdapterOfertas(Context context, OnItemSelectedListener onItemSelectedListener) {
        this.context = context;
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
        holder.txvTitulo.setText(context.getString(R.string.adp_oferta_titulo, position + 1));
        holder.txvDetalle.setText(R.string.adp_oferta_detalle);
        holder.bean = beanList.get(position);
    }

    @Override
    public int getItemCount() {
        return beanList.size();
    }

    /**
     * Replaces the offers with the latest list (copied).
     */
    public void updateOfertaListItems(ArrayList<BeanOfertaIndriver> listaOfertas) {
        beanList = new ArrayList<>(listaOfertas);
        notifyDataSetChanged();
    }

    /**
     * Removes every offer, e.g. when the search is left.
     */
    public void clearData() {
        beanList.clear();
        notifyDataSetChanged();
    }

    private class RowViewHolder extends RecyclerView.ViewHolder {
        public TextView txvTitulo;
        public TextView txvDetalle;
        public BeanOfertaIndriver bean;

        public RowViewHolder(View convertView) {
            super(convertView);
            txvTitulo = (TextView) convertView.findViewById(R.id.item_linea_titulo);
            txvDetalle = (TextView) convertView.findViewById(R.id.item_linea_detalle);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemSelectedListener.onItemSelected(bean);
                }
            });
        }
    }
}
