/*
 * Shows a list of BeanSede entries as rows whose only visible text is the upper-cased address, and
 * reports a tapped row's entry to the OnItemSelectedListener given at construction. Rows are
 * inflated from item_places and bound by position from beanPlacesList. Each holder keeps the entry
 * it was last bound to so its click handler can hand it back. swap replaces the whole list and
 * redraws every row.
 */
package com.fenlero.client.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.R;

import java.util.ArrayList;
import java.util.List;

import pe.com.selnelia.binder.SDBindView;
import pe.com.renlerel.bean.BeanSede;
import pe.com.renlerel.listener.OnItemSelectedListener;

public class AdapterSedesPlaces extends RecyclerView.Adapter {

    private Context context;
    private List<BeanSede> beanPlacesList;
    public OnItemSelectedListener onItemSelectedListener;
    /**
     * Within this class only swap writes it, resetting it to -1.
     */
    public int selected_item = -1;
    @SDBindView(R.id.frg_calles)
    RecyclerView frg_calles;

    public AdapterSedesPlaces(List<BeanSede> beanPlacesList, OnItemSelectedListener onItemSelectedListener) {
        this.beanPlacesList = beanPlacesList;
        this.onItemSelectedListener = onItemSelectedListener;
    }

    @Override
    public int getItemCount() {
        return this.beanPlacesList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final BeanSede bean = beanPlacesList.get(position);
        RowViewHolder rowViewHolder = (RowViewHolder) holder;
        rowViewHolder.afmrs_title.setText(bean.getDireccion().toUpperCase());
        // Holders are reused, so the favourite area and subtitle are hidden on every bind rather
        // than once at creation.
        rowViewHolder.afmrs_lay_fav.setVisibility(View.GONE);
        rowViewHolder.afmrs_subtitle.setVisibility(View.GONE);
        // Stored for the click handler, which reports whichever entry this holder was bound to
        // most recently.
        rowViewHolder.bean = bean;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        context = parent.getContext();
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_places, parent, false);
        return new RowViewHolder(v);
    }

    /**
     * Copies the given entries into a new ArrayList, so later changes to the caller's list do not
     * reach the rows. It then clears the selection to -1 and rebinds every row.
     */
    public void swap(List<BeanSede> bean) {
        beanPlacesList = new ArrayList<>();
        beanPlacesList.addAll(bean);
        selected_item = -1;
        notifyDataSetChanged();
    }

    private class RowViewHolder extends RecyclerView.ViewHolder {
        public BeanSede bean;
        public TextView afmrs_title;
        public TextView afmrs_subtitle;
        public ImageView afmrs_avatar;
        public View afmrs_fav_on;
        public View afmrs_fav_off;
        public View afmrs_lay_fav;

        public RowViewHolder(View v) {
            super(v);
            this.afmrs_title = (TextView) v.findViewById(R.id.afmrs_title);
            this.afmrs_subtitle = (TextView) v.findViewById(R.id.afmrs_subtitle);
            this.afmrs_avatar = (ImageView) v.findViewById(R.id.afmrs_avatar);
            this.afmrs_fav_on = v.findViewById(R.id.afmrs_fav_on);
            this.afmrs_fav_off = v.findViewById(R.id.afmrs_fav_off);
            this.afmrs_lay_fav = v.findViewById(R.id.afmrs_lay_fav);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemSelectedListener.onItemSelected(bean);
                }
            });
        }
    }
}
