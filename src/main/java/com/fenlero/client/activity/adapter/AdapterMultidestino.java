/*
 * Shows a list of destinations in a RecyclerView, each row with an address and a locality. Two
 * flags given to the constructor hide the clear-destination area and the locality line on every
 * row; they are read at bind time, so changing these public fields only takes effect on rows bound
 * afterwards. swap replaces the whole list with a copy and resets the selection marker.
 */
package com.fenlero.client.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.R;

import java.util.ArrayList;
import java.util.List;

import pe.com.selnelia.view.SDImageViewCompat;
import pe.com.renlerel.bean.BeanMultiDestination;
import pe.com.renlerel.listener.OnItemSelectedMultidestino;

public class AdapterMultidestino extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //region ATRIBUTOS
    private List<BeanMultiDestination> beanList;
    private Context context;
    public OnItemSelectedMultidestino onItemSelectedListener;
    /**
     * Selection marker; -1 means nothing is selected, and swap resets it to -1.
     */
    public int selected_item = -1;
    /**
     * Both flags are checked on every bind; when true the matching view is set to GONE, and the
     * bind never sets it back to VISIBLE.
     */
    public boolean quitar_distrito;
    public boolean quitar_destino;
    //endregion ATRIBUTOS

    public AdapterMultidestino(List<BeanMultiDestination> beanList, Context context, boolean quitar_destino,boolean quitar_distrito, OnItemSelectedMultidestino onItemSelectedListener) {
        super();
        this.beanList = beanList;
        this.context = context;
        this.onItemSelectedListener = onItemSelectedListener;
        this.quitar_destino = quitar_destino;
        this.quitar_distrito = quitar_distrito;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_multidestino, parent, false);

        return  new RowViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

        RowViewHolder holder = (RowViewHolder) viewHolder;

        // Read by position; the list is the caller's until swap replaces it with a private copy.
        BeanMultiDestination bean =  beanList.get(i);

        holder.txv_direccion.setText(bean.getAddress());
        holder.txv_distrito.setText(bean.getLocality());

        // quitar_destino hides the clear area that holds the remove control for the destination.
        if (quitar_destino){
            holder.place_imb_clean.setVisibility(View.GONE);
        }

        if (this.quitar_distrito){
            holder.txv_distrito.setVisibility(View.GONE);
        }

        holder.bean = bean;

    }

    @Override
    public int getItemCount() {
        return beanList.size();
    }

    /**
     * Copies the given list into a new ArrayList, so later edits to the caller's list do not reach
     * the adapter without another swap. For example, swapping in three destinations makes
     * getItemCount return 3 and triggers a full redraw.
     */
    public void swap(List<BeanMultiDestination> list){
        beanList = new ArrayList<>();
        beanList.addAll(list);
        selected_item = -1;
        notifyDataSetChanged();
    }

    private  class RowViewHolder extends RecyclerView.ViewHolder {

        public TextView txv_direccion;
        public TextView txv_distrito;
        public LinearLayout place_imb_clean;
        public SDImageViewCompat iccImagen;
        public BeanMultiDestination bean;


        /**
         * Only the address, locality and clear-area views are looked up; bean is set later by
         * onBindViewHolder.
         */
        public RowViewHolder(View convertView) {

            super(convertView);
            txv_direccion = (TextView) convertView.findViewById(R.id.pre_serv_txv_dir_destino);
            txv_distrito = (TextView) convertView.findViewById(R.id.pre_serv_txv_dir_destino_two);
            place_imb_clean = (LinearLayout) convertView.findViewById(R.id.place_imb_clean);

        }
    }
}
