package com.fenlero.client.activity.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenlero.client.R;

import java.util.List;

import pe.com.renlerel.bean.BeanListConductor;

/**
 * Spinner adapter that shows each driver's full name as one text-only row.
 */
public class AdapterSpinner extends BaseAdapter {
	
	protected Activity activity;
	protected List<BeanListConductor> items;

	public AdapterSpinner(Activity activity, List<BeanListConductor> items) {
		this.activity = activity;
		this.items = items;
		
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getItem and getView are never asked for a row.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids do not stay with an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Generamos una convertView por motivos de eficiencia
		View v = convertView;

		// Asociamos el layout de la fila que hemos creado
		if (convertView == null) {
			LayoutInflater inf = activity.getLayoutInflater();
			// Inflated without a parent, so the root layout parameters from the XML are not
			// applied.
			v = inf.inflate(R.layout.spinner_conductor, null);
		}

		// Tomamos el objeto segun la posicion actual
		BeanListConductor bean = items.get(position);

		// Capturamos los objetos de layout y los completamos segun los datos
		TextView textView = (TextView) v.findViewById(R.id.spinner_txv_descripcion);
		textView.setText(bean.getNombreCompleto());
		// Removes any compound drawables so the row shows text only.
		textView.setCompoundDrawables(null, null, null, null );

		// Retornamos la vista
		return v;
	}
}
