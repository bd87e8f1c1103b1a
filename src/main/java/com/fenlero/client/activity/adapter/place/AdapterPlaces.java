/*
 * Shows BeanPlaces rows from item_places and keeps the favourite-star state inside the adapter,
 * not in the views. onBindViewHolder reads marcados to draw each star. The star's click handler
 * flips the place's membership, redraws that row's star at once, and only then tells the listener.
 * Because the set is held by object identity, the star state survives row recycling, but a place
 * must be the same object instance to keep its star.
 */
package com.fenlero.client.activity.adapter.place;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import pe.com.renlerel.bean.BeanPlaces;
import pe.com.renlerel.listener.OnItemFavoritoListener;
import pe.com.renlerel.listener.OnItemSelectedListener;

/**
 * Places found by the address search: name and description, and a favourite star. A tap on the
 * row hands the BeanPlaces to onItemSelectedListener. A tap on the star switches it and reports
 * onItemFavsNew(place, marcado): marcado true asks to save the place as a favourite, false to drop
 * it again.
 */
public class AdapterPlaces extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //region ATRIBUTOS
    private ArrayList<BeanPlaces> beanPlacesList;
    /**
     * Both listeners are public fields read at tap time, so reassigning one takes effect on the
     * next tap. Neither is null-checked before it is called.
     */
    public OnItemSelectedListener onItemSelectedListener;
    public OnItemFavoritoListener onItemFavoritoListener;
    /**
     * Places whose star is on. Found places start with the star off.
     */
    private final Set<BeanPlaces> marcados = Collections.newSetFromMap(new IdentityHashMap<BeanPlaces, Boolean>());
    //endregion ATRIBUTOS

    public AdapterPlaces(ArrayList<BeanPlaces> beanPlacesList, OnItemSelectedListener onItemSelectedListener, OnItemFavoritoListener onItemFavoritoListener) {
        // Kept by reference and never copied, so the adapter shows whatever the caller's list
        // holds once notified.
        this.beanPlacesList = beanPlacesList;
        this.onItemSelectedListener = onItemSelectedListener;
        this.onItemFavoritoListener = onItemFavoritoListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_places, parent, false);
        return new RowViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RowViewHolder rowViewHolder = (RowViewHolder) holder;
        BeanPlaces bean = beanPlacesList.get(position);

        rowViewHolder.afmrs_title.setText(bean.getNombre());
        rowViewHolder.afmrs_subtitle.setText(bean.getDescripcion());
        // A null, empty or blank description such as "  " hides the subtitle, so no blank line
        // appears under the title.
        rowViewHolder.afmrs_subtitle.setVisibility(bean.getDescripcion() == null || bean.getDescripcion().trim().isEmpty() ? View.GONE : View.VISIBLE);
        // Set on every bind because a recycled view may arrive with any visibility.
        rowViewHolder.afmrs_lay_fav.setVisibility(View.VISIBLE);
        // The star is drawn from marcados, not from the view, so a recycled view shows the state
        // of its new place.
        subMostrarEstrella(rowViewHolder, marcados.contains(bean));

        // Stored so the listeners set in the constructor act on the place this view currently
        // shows.
        rowViewHolder.bean = bean;
    }

    @Override
    public int getItemCount() {
        return beanPlacesList.size();
    }

    /**
     * Exactly one of the two star views is visible at a time.
     */
    private void subMostrarEstrella(RowViewHolder holder, boolean marcado) {
        holder.afmrs_fav_on.setVisibility(marcado ? View.VISIBLE : View.GONE);
        holder.afmrs_fav_off.setVisibility(marcado ? View.GONE : View.VISIBLE);
    }

    /**
     * Inner class, so its handlers can reach marcados and the adapter's listeners.
     */
    private class RowViewHolder extends RecyclerView.ViewHolder {
        public BeanPlaces bean;
        public TextView afmrs_title;
        public TextView afmrs_subtitle;
        public View afmrs_fav_on;
        public View afmrs_fav_off;
        public View afmrs_lay_fav;

        public RowViewHolder(View v) {
            super(v);
            this.afmrs_title = (TextView) v.findViewById(R.id.afmrs_title);
            this.afmrs_subtitle = (TextView) v.findViewById(R.id.afmrs_subtitle);
            this.afmrs_fav_on = v.findViewById(R.id.afmrs_fav_on);
            this.afmrs_fav_off = v.findViewById(R.id.afmrs_fav_off);
            this.afmrs_lay_fav = v.findViewById(R.id.afmrs_lay_fav);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemSelectedListener.onItemSelected(bean);
                }
            });
            afmrs_lay_fav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new state is the opposite of membership. On the first tap the place is
                    // absent, so marcado is true, the place is added and the listener receives
                    // true. A second tap removes it and sends false.
                    boolean marcado = !marcados.contains(bean);
                    if (marcado) marcados.add(bean);
                    else marcados.remove(bean);
                    // This row is redrawn directly instead of notifying the adapter, so no rebind
                    // runs.
                    subMostrarEstrella(RowViewHolder.this, marcado);
                    // The listener runs after the set and the star already show the new state.
                    onItemFavoritoListener.onItemFavsNew(bean, marcado);
                }
            });
        }
    }
}
