/*
 * Shows a list of service records in a RecyclerView with two row kinds: a null entry becomes a
 * loading row with an indeterminate progress bar, and a non-null entry becomes a data row with the
 * client name, the amount with its currency symbol, the service id and the time and date. Tapping
 * a data row passes the bean last bound to it to the selection listener. revalue changes matching
 * entries in place without notifying, so a caller changes the data and then calls updateData to
 * redraw every row.
 */
package com.fenlero.client.activity.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.util.Utilitario;
import pe.com.renlerel.bean.BeanHistorialCarreraDet;
import pe.com.renlerel.listener.OnItemSelectedListener;
import pe.com.renlerel.listener.OnLoadMoreListener;

public class AdapterListServicios extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //region ATRIBUTOS
    private final int VIEW_ITEM = 1;
    /**
     * View type codes returned by getItemViewType and read back by onCreateViewHolder: a null list
     * entry maps to VIEW_PROG, any other entry to VIEW_ITEM.
     */
    private final int VIEW_PROG = 0;
    /**
     * Held by reference from the constructor, so items the caller adds or removes in that list
     * show up after a notify call such as updateData.
     */
    private List<BeanHistorialCarreraDet> listBean;
    public OnItemSelectedListener onItemSelectedListener;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean loading;

    private SDCompactActivity context;
    //endregion

    public AdapterListServicios(ArrayList<BeanHistorialCarreraDet> beanHistorialCarreraDets,
                                OnItemSelectedListener onItemSelectedListener,
                                SDCompactActivity context
    ) {
        listBean = beanHistorialCarreraDets;
        this.onItemSelectedListener = onItemSelectedListener;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return listBean.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null placeholder at the end of the list is how a loading row is requested;
        // onBindViewHolder then takes its else branch and only sets the progress bar to
        // indeterminate.
        return listBean.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    /**
     * An empty symbol falls back to the ms_money string resource; any non-empty symbol is used as
     * is and put directly before the formatted total with no space.
     */
    private String getMoney(String value) {
        return !value.isEmpty() ? value : context.getString(R.string.ms_money);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

        // Any exception while binding is caught and logged. The row keeps whatever was set before
        // the failing step.
        try {

            if (viewHolder instanceof RowViewHolder) {
                BeanHistorialCarreraDet bean = listBean.get(i);
                bean.setDefaults();

                RowViewHolder dataViewHolder = (RowViewHolder) viewHolder;
                // The bean is stored before any text is set, so if a later step throws, a tap on
                // this row still reports the correct bean.
                dataViewHolder.bean = bean;

                dataViewHolder.pasajero.setText(bean.getNombreCliente());

                dataViewHolder.totalServicio.setText(
                        getMoney(bean.getCurrencySymbol())
                                .concat(String.valueOf(Utilitario.fnFormatDecimal(bean.getTotalServicio(), 2)))
                );

                String idServicio = String.valueOf(bean.getIdServicio());
                Log.e("Marco", "onBindViewHolder: " +idServicio);
                dataViewHolder.idServicio.setText(idServicio);
                String dtFecha = String.valueOf(bean.getDtfechaServicio());
                // The value is split on spaces into a date part and a time part; for a value
                // shaped "<fecha> 14:30:00" the shown text is "14:30 - <fecha>". A value with no
                // space or a time under five characters throws, and the catch below handles it.
                List<String> fechaHora = Arrays.asList(dtFecha.split(" "));
                // se muestra la hora (primeros 5 caracteres) seguida de la fecha
                dtFecha = fechaHora.get(1).substring(0, 5) + " - " + fechaHora.get(0);
                dataViewHolder.fechaHora.setText(dtFecha);

            } else {
                ((ProgressViewHolder) viewHolder).progressBar.setIndeterminate(true);
            }

        } catch (Exception e) {
            Log.e("AdapterListServicios", "onBindViewHolder: " + i, e);
        }

    }

    /**
     * Picks the layout from the code returned by getItemViewType: VIEW_ITEM gets the service row,
     * any other code gets the loading row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;

        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_list_servicios, parent, false);

            vh = new RowViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_historial_carreras_loading, parent, false);

            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    private class RowViewHolder extends RecyclerView.ViewHolder {
        public final TextView pasajero;
        public final TextView idServicio;
        public final TextView totalServicio;
        public final TextView fechaHora;
        public BeanHistorialCarreraDet bean;

        public RowViewHolder(View itemView) {
            super(itemView);

            pasajero = itemView.findViewById(R.id.txtPasajero);
            idServicio = itemView.findViewById(R.id.txtIdServicio);
            totalServicio = itemView.findViewById(R.id.txtTotalServicio);
            fechaHora = itemView.findViewById(R.id.txtFecha_Hora);

            // bean is read when the tap happens, not when the listener is attached, so a recycled
            // holder always reports the bean from its latest bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemSelectedListener.onItemSelected(bean);
                }
            });
        }
    }

    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Every entry whose idServicio equals the given bean's is marked rated and takes its rating,
     * so duplicates are all updated. Rows are not redrawn here; call updateData afterwards.
     */
    public void revalue(BeanHistorialCarreraDet bean) {
        try {

            for (BeanHistorialCarreraDet item : listBean) {
                if (item.getIdServicio() == bean.getIdServicio()) {
                    item.setCalificado(true);
                    item.setRatingServicio(bean.getRatingServicio());
                }
            }

        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Redraws every row, because revalue and outside changes to the list do not tell RecyclerView
     * which positions changed.
     */
    public void updateData() {
        this.notifyDataSetChanged();
    }

}
