package com.fenlero.client.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenlero.client.R;

import java.util.List;

import pe.com.renlerel.bean.BeanAirport;

/**
 * ListView adapter of the airport picker: each row shows the airport's name and description. The
 * caller indexes its own list with the tapped position, so rows keep the list's order.
 */
public class AdapterAirports extends BaseAdapter {

    protected Context context;
    protected List<BeanAirport> items;

    public AdapterAirports(Context context, List<BeanAirport> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.item_dos_lineas, parent, false);
        }

        BeanAirport bean = items.get(position);

        TextView txvNombre = (TextView) v.findViewById(R.id.item_linea_titulo);
        TextView txvDescripcion = (TextView) v.findViewById(R.id.item_linea_detalle);
        txvNombre.setText(bean.getNombre());
        txvDescripcion.setText(bean.getDescripcion());
        // An airport without description shows only its name.
        txvDescripcion.setVisibility(bean.getDescripcion() == null || bean.getDescripcion().trim().isEmpty() ? View.GONE : View.VISIBLE);

        return v;
    }
}
