/*
 * Radio-style list of BeanTipoVehiculo in which selected_item holds the checked position, and each
 * bind checks only the row at that position. A tap moves selected_item to the tapped row, reports
 * its bean, then rebinds all rows so the previously checked button is cleared. The listener is
 * supplied after construction, through setOnItemSelectedListener or the public field, and is
 * called without a null check.
 */
package com.fenlero.client.activity.adapter.place;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.R;

import java.util.List;

import pe.com.renlerel.bean.BeanTipoVehiculo;
import pe.com.renlerel.listener.OnItemSelectedListener;

/**
 * Vehicle-type selector. The first type is chosen by default (selected_item 0), as the callers
 * also take the first type as the service's default.
 */
public class AdapterTipoVehiculo extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //region ATRIBUTOS
    private List<BeanTipoVehiculo> beanList;
    private Context context;
    public OnItemSelectedListener onItemSelectedListener;
    /**
     * This is a position, not an id, so it stays on the same index if the list changes order. With
     * an empty list no row is checked.
     */
    public int selected_item = 0;
    //endregion ATRIBUTOS

    public AdapterTipoVehiculo(List<BeanTipoVehiculo> beanList, Context context) {
        this.beanList = beanList;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_opcion_simple, parent, false);
        return new RowViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        RowViewHolder holder = (RowViewHolder) viewHolder;
        BeanTipoVehiculo bean = beanList.get(position);
        holder.rdbOpcion.setText(bean.getDescripcion());
        // The checked state is set true or false on every bind, because a recycled button may
        // still carry its old state.
        holder.rdbOpcion.setChecked(position == selected_item);
        holder.bean = bean;
    }

    @Override
    public int getItemCount() {
        return beanList.size();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    private class RowViewHolder extends RecyclerView.ViewHolder {
        public RadioButton rdbOpcion;
        public BeanTipoVehiculo bean;

        public RowViewHolder(View convertView) {
            super(convertView);
            rdbOpcion = (RadioButton) convertView.findViewById(R.id.item_opcion_simple_rdb);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION arrives while the row is being removed or laid out, and such
                    // taps are ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // For example, tapping the third row sets 2.
                    selected_item = getAdapterPosition();
                    onItemSelectedListener.onItemSelected(bean);
                    // A full rebind is needed because the row that was checked before is not
                    // otherwise told to uncheck.
                    notifyDataSetChanged();
                }
            });
        }
    }
}
