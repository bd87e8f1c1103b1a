package com.fenlero.client.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.R;

import java.util.ArrayList;

import pe.com.selnelia.util.SDUtil;
import pe.com.renlerel.bean.BeanCentroCosto;
import pe.com.renlerel.bean.price.BeanClienteEncargo;
import pe.com.renlerel.listener.OnItemSelectedListener;

/**
 * Search results of the price-data screen: cost centres (BeanCentroCosto) or client-encargo
 * companies (BeanClienteEncargo). A tap marks the row as selected_item and hands its bean to the
 * listener. selected_item is -1 while nothing is chosen.
 */
public class AdapterPriceData extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //region ATRIBUTOS
    private ArrayList<?> beanList;
    private Context context;
    public OnItemSelectedListener onItemSelectedListener;
    public int selected_item = -1;
    //endregion ATRIBUTOS

    public AdapterPriceData(ArrayList<?> beanList, OnItemSelectedListener onItemSelectedListener, Context context) {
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
        Object bean = beanList.get(position);

        if (bean instanceof BeanCentroCosto) {
            BeanCentroCosto centroCosto = (BeanCentroCosto) bean;
            holder.txvTitulo.setText(centroCosto.getDescripcion());
            holder.txvDetalle.setText(centroCosto.getCodigo());
            holder.txvDetalle.setVisibility(View.VISIBLE);
        } else if (bean instanceof BeanClienteEncargo) {
            holder.txvTitulo.setText(ListClienteEncargo((BeanClienteEncargo) bean));
            holder.txvDetalle.setVisibility(View.GONE);
        }

        // The chosen row is shown in the primary colour; a recycled row gets its colour back.
        holder.txvTitulo.setTextColor(SDUtil.getColor(context,
                position == selected_item ? R.color.colorPrimary : R.color.primary_text));

        holder.bean = bean;
    }

    @Override
    public int getItemCount() {
        return beanList.size();
    }

    /**
     * Text of a client-encargo: its code and company id, e.g. "ACME - 12".
     */
    public String ListClienteEncargo(BeanClienteEncargo bean) {
        String codigo = bean.getCodigo() == null ? "" : bean.getCodigo().trim();
        return codigo + " - " + bean.getCompania();
    }

    /**
     * Shows a new result list. The list is copied, and the selection is cleared (-1) because the
     * old position no longer names the same item.
     */
    public void swap(ArrayList<?> list) {
        beanList = new ArrayList<>(list);
        selected_item = -1;
        notifyDataSetChanged();
    }

    private class RowViewHolder extends RecyclerView.ViewHolder {
        public TextView txvTitulo;
        public TextView txvDetalle;
        public Object bean;

        public RowViewHolder(View convertView) {
            super(convertView);
            txvTitulo = (TextView) convertView.findViewById(R.id.item_linea_titulo);
            txvDetalle = (TextView) convertView.findViewById(R.id.item_linea_detalle);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    selected_item = getAdapterPosition();
                    onItemSelectedListener.onItemSelected(bean);
                    notifyDataSetChanged();
                }
            });
        }
    }
}
