/*
 * Shows a list of plain strings as radio rows and keeps one index, selected_item, as its only
 * selection state. Binding checks the row whose position equals that index, and a tap on any row
 * stores that row's position and redraws every row, so the previous check goes away. The caller
 * seeds the index in the constructor and reads the choice back through getValue() or the public
 * field. A tap reports nothing to anyone; the choice is only read when asked for.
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

/**
 * Single-choice list of the server instances (e.g. PRODUCCION, CERTIFICACION, DESARROLLO). The
 * row at selected_item shows its radio checked; a tap moves the selection there.
 */
public class AdapterInstancias extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //region ATRIBUTOS
    private ArrayList<String> beanList;
    private Context context;
    /**
     * Public and written by the row click handler; any value outside 0..size-1 leaves every radio
     * unchecked.
     */
    public int selected_item;
    //endregion ATRIBUTOS

    public AdapterInstancias(ArrayList<String> beanList, int selected_item, Context context) {
        this.beanList = beanList;
        this.selected_item = selected_item;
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
        holder.rdbOpcion.setText(beanList.get(position));
        // Set to true or false on every bind, because a recycled holder keeps the check state of
        // the row it showed before.
        holder.rdbOpcion.setChecked(position == selected_item);
    }

    @Override
    public int getItemCount() {
        return beanList.size();
    }

    /**
     * The name of the selected instance, or "" when the selection lies outside the list.
     */
    public String getValue() {
        // Covers a starting index such as -1, or one past a shorter list: with 3 names and
        // selected_item 3 the method returns "" instead of throwing.
        if (selected_item < 0 || selected_item >= beanList.size()) {
            return "";
        }
        return beanList.get(selected_item);
    }

    private class RowViewHolder extends RecyclerView.ViewHolder {
        public RadioButton rdbOpcion;

        public RowViewHolder(View convertView) {
            super(convertView);
            rdbOpcion = (RadioButton) convertView.findViewById(R.id.item_opcion_simple_rdb);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION (-1) comes while the adapter is being updated; storing it would
                    // clear the selection by accident.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    selected_item = getAdapterPosition();
                    // A whole-list refresh is needed because the old row must lose its check and
                    // the new one must gain it.
                    notifyDataSetChanged();
                }
            });
        }
    }
}
