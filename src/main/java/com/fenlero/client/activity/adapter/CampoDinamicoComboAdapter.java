package com.fenlero.client.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import pe.com.renlerel.bean.BeanCamposXMLComboItems;

/**
 * Spinner adapter of a dynamic combo field. Each item, closed or in the drop-down, shows its
 * nombre; getSelectedItem() on the spinner gives the BeanCamposXMLComboItems itself.
 */
public class CampoDinamicoComboAdapter extends ArrayAdapter<BeanCamposXMLComboItems> {

    public CampoDinamicoComboAdapter(Context context, ArrayList<BeanCamposXMLComboItems> items) {
        super(context, android.R.layout.simple_spinner_item, items);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getNombre());
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        view.setText(getItem(position).getNombre());
        return view;
    }
}
