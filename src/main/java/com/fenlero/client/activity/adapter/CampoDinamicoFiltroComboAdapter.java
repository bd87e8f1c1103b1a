package com.fenlero.client.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import pe.com.renlerel.bean.BeanCamposXMLFiltroComboItems;

/**
 * AutoCompleteTextView adapter of a filtered combo field. The typed text is looked for, ignoring
 * case, inside each item's nombre; at most maxResultados suggestions are shown (0 or less: no
 * limit). A chosen suggestion writes its nombre into the field, which is what the screen later
 * matches against the stored items.
 */
public class CampoDinamicoFiltroComboAdapter extends ArrayAdapter<BeanCamposXMLFiltroComboItems> {

    //region ATRIBUTOS
    private final ArrayList<BeanCamposXMLFiltroComboItems> lstItems;
    private final ArrayList<BeanCamposXMLFiltroComboItems> lstSugerencias;
    private final int maxResultados;
    private Filter filtro;
    //endregion ATRIBUTOS

    /**
     * layout must have a TextView as its root; it shows one suggestion.
     */
    public CampoDinamicoFiltroComboAdapter(Context context, int layout, ArrayList<BeanCamposXMLFiltroComboItems> items, int maxResultados) {
        this(context, layout, new ArrayList<BeanCamposXMLFiltroComboItems>(), items, maxResultados);
    }

    private CampoDinamicoFiltroComboAdapter(Context context, int layout, ArrayList<BeanCamposXMLFiltroComboItems> sugerencias,
                                            ArrayList<BeanCamposXMLFiltroComboItems> items, int maxResultados) {
        // The adapter shows lstSugerencias; the filter refills it from the full list.
        super(context, layout, sugerencias);
        this.lstSugerencias = sugerencias;
        this.lstItems = new ArrayList<>(items);
        this.maxResultados = maxResultados;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getNombre());
        return view;
    }

    @Override
    public Filter getFilter() {
        if (filtro == null) {
            filtro = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    ArrayList<BeanCamposXMLFiltroComboItems> encontrados = new ArrayList<>();
                    String texto = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.getDefault());
                    for (BeanCamposXMLFiltroComboItems item : lstItems) {
                        if (maxResultados > 0 && encontrados.size() >= maxResultados) break;
                        String nombre = item.getNombre() == null ? "" : item.getNombre().toLowerCase(Locale.getDefault());
                        if (nombre.contains(texto)) encontrados.add(item);
                    }
                    FilterResults results = new FilterResults();
                    results.values = encontrados;
                    results.count = encontrados.size();
                    return results;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    lstSugerencias.clear();
                    if (results.values != null) {
                        lstSugerencias.addAll((ArrayList<BeanCamposXMLFiltroComboItems>) results.values);
                    }
                    if (results.count > 0) notifyDataSetChanged();
                    else notifyDataSetInvalidated();
                }

                @Override
                public CharSequence convertResultToString(Object resultValue) {
                    return ((BeanCamposXMLFiltroComboItems) resultValue).getNombre();
                }
            };
        }
        return filtro;
    }
}
