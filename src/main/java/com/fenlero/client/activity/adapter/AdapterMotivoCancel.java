/*
 * Lists BeanMotivoCancelacion reasons as radio rows labelled with getDescripcion(). A tap stores
 * the row position in selected_item, passes the row's bean to the listener given in the
 * constructor, and refreshes every row so exactly the tapped row is checked. The listener is fixed
 * at construction, so it is in place before any tap.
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

import pe.com.renlerel.bean.BeanMotivoCancelacion;
import pe.com.renlerel.listener.OnItemSelectedListener;

/**
 * Single-choice list of the cancel (or abandon) reasons. A tap checks the row and hands its
 * BeanMotivoCancelacion to the listener, which decides whether the free-text field is shown.
 */
public class AdapterMotivoCancel extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //region ATRIBUTOS
    private ArrayList<BeanMotivoCancelacion> beanList;
    private Context context;
    public OnItemSelectedListener onItemSelectedListener;
    /**
     * -1 until a reason is tapped.
     */
    public int selected_item = -1;
    //endregion ATRIBUTOS

    public AdapterMotivoCancel(ArrayList<BeanMotivoCancelacion> beanList, OnItemSelectedListener onItemSelectedListener, Context context) {
        this.beanList = beanList;
        // onClick calls this listener without a null check, so a null here would make the first
        // tap throw.
        this.onItemSelectedListener = onItemSelectedListener;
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
        BeanMotivoCancelacion bean = beanList.get(position);
        holder.rdbOpcion.setText(bean.getDescripcion());
        // Reset on every bind: a recycled view would otherwise keep the check of the reason it
        // showed before.
        holder.rdbOpcion.setChecked(position == selected_item);
        // Holds the bean from the latest bind so the click handler reports the reason now on
        // screen.
        holder.bean = bean;
    }

    @Override
    public int getItemCount() {
        return beanList.size();
    }

    private class RowViewHolder extends RecyclerView.ViewHolder {
        public RadioButton rdbOpcion;
        public BeanMotivoCancelacion bean;

        public RowViewHolder(View convertView) {
            super(convertView);
            rdbOpcion = (RadioButton) convertView.findViewById(R.id.item_opcion_simple_rdb);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skips taps that arrive while positions are being recomputed, when
                    // getAdapterPosition() returns NO_POSITION.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // Stored first: the listeners refresh the list, which then checks this row.
                    selected_item = getAdapterPosition();
                    onItemSelectedListener.onItemSelected(bean);
                    // The full refresh unchecks the row chosen before, which only the rebinding
                    // can clear.
                    notifyDataSetChanged();
                }
            });
        }
    }
}
