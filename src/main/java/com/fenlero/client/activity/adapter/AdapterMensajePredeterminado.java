/*
 * Lists BeanMaestro items as radio rows showing each one's description, with selected_item as the
 * single selection read by binding and written by taps. A tap stores the row's position, passes
 * that row's bean to the listener set through setOnItemSelectedListener, then refreshes every row
 * so only the tapped one stays checked. onClick calls the listener without a null check, so
 * setOnItemSelectedListener must be called before the first tap.
 */
package com.fenlero.client.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.R;

import java.util.ArrayList;

import pe.com.renlerel.bean.BeanMaestro;
import pe.com.renlerel.listener.OnItemSelectedListener;

/**
 * Single-choice list of the predefined panic messages; each row shows the message's description.
 * selected_item is -1 until a row is tapped, which the caller reads as "nothing chosen".
 */
public class AdapterMensajePredeterminado extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //region ATRIBUTOS
    private ArrayList<BeanMaestro> beanList;
    private Context context;
    public OnItemSelectedListener onItemSelectedListener;
    /**
     * -1 equals no adapter position, so the list starts with every radio unchecked.
     */
    public int selected_item = -1;
    //endregion ATRIBUTOS

    public AdapterMensajePredeterminado(ArrayList<BeanMaestro> beanList, Context context) {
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
        BeanMaestro bean = beanList.get(position);
        holder.rdbOpcion.setText(bean.getDescription());
        // Set on every bind, true or false, because recycled views keep the check state of their
        // previous row.
        holder.rdbOpcion.setChecked(position == selected_item);
        // The holder keeps the bean of its latest bind, so a tap hands over the item now shown
        // rather than the one the view was created for.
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
        public BeanMaestro bean;

        public RowViewHolder(View convertView) {
            super(convertView);
            rdbOpcion = (RadioButton) convertView.findViewById(R.id.item_opcion_simple_rdb);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // The selection is stored before the listener runs, so it can read it.
                    selected_item = getAdapterPosition();
                    onItemSelectedListener.onItemSelected(bean);
                    // The refresh comes after the listener, so every row is rebound with the new
                    // selected_item and the previous row loses its check.
                    notifyDataSetChanged();
                }
            });
        }
    }
}
