package com.fenlero.client.activity.adapter.place;

import android.content.Context;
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

import pe.com.renlerel.bean.BeanFavorito;
import pe.com.renlerel.listener.OnItemFavoritoListener;
import pe.com.renlerel.listener.OnItemSelectedListener;

/**
 * Stored places of one tab of the place search: favourites, recent places or favourite routes. A
 * tap on the row hands the BeanFavorito to onItemSelectedListener. The star reports
 * onItemFavsUpdate(bean, nuevo, position, marcado):
 * <ul>
 * <li>RECIENTE rows start with the star off; a tap asks to save the place as a new favourite
 * (nuevo true). The tab removes the row once it is saved.</li>
 * <li>FAVORITO and RUTA rows start with the star on; a tap switches it (nuevo false): off asks to
 * drop the favourite, on to keep it again.</li>
 * </ul>
 */
public class AdapterPlacesFavorito extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Which stored list the adapter shows.
     */
    public enum EnumFavorito {
        FAVORITO, RECIENTE, RUTA
    }

    //region ATRIBUTOS
    private EnumFavorito enumFavorito;
    private ArrayList<BeanFavorito> beanList;
    private Context context;
    public OnItemSelectedListener onItemSelectedListener;
    public OnItemFavoritoListener onItemFavoritoListener;
    /**
     * Favourites whose star the user switched off. Only used by FAVORITO and RUTA.
     */
    private final Set<BeanFavorito> desmarcados = Collections.newSetFromMap(new IdentityHashMap<BeanFavorito, Boolean>());
    //endregion ATRIBUTOS

    public AdapterPlacesFavorito(EnumFavorito enumFavorito, ArrayList<BeanFavorito> beanList, Context context,
                                 OnItemSelectedListener onItemSelectedListener, OnItemFavoritoListener onItemFavoritoListener) {
        this.enumFavorito = enumFavorito;
        this.beanList = beanList;
        this.context = context;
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
        BeanFavorito bean = beanList.get(position);

        rowViewHolder.afmrs_title.setText(bean.getNombreOrigen());
        // A route shows where it goes; a place shows its description.
        String subtitulo = enumFavorito == EnumFavorito.RUTA ? bean.getNombreDestino() : bean.getDescripcionOrigen();
        rowViewHolder.afmrs_subtitle.setText(subtitulo);
        rowViewHolder.afmrs_subtitle.setVisibility(subtitulo == null || subtitulo.trim().isEmpty() ? View.GONE : View.VISIBLE);
        rowViewHolder.afmrs_lay_fav.setVisibility(View.VISIBLE);
        subMostrarEstrella(rowViewHolder, fnMarcado(bean));

        rowViewHolder.bean = bean;
    }

    @Override
    public int getItemCount() {
        return beanList.size();
    }

    /**
     * Shows a new list, copied so later changes to the caller's list do not reach it.
     */
    public void swap(ArrayList<BeanFavorito> list) {
        beanList = new ArrayList<>(list);
        desmarcados.clear();
        notifyDataSetChanged();
    }

    /**
     * Removes the row, then rebinds the rows after it so their positions are current. An
     * out-of-range position is caught and printed.
     */
    public void removeAt(int position) {
        try {
            desmarcados.remove(beanList.remove(position));
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, beanList.size());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private boolean fnMarcado(BeanFavorito bean) {
        return enumFavorito != EnumFavorito.RECIENTE && !desmarcados.contains(bean);
    }

    private void subMostrarEstrella(RowViewHolder holder, boolean marcado) {
        holder.afmrs_fav_on.setVisibility(marcado ? View.VISIBLE : View.GONE);
        holder.afmrs_fav_off.setVisibility(marcado ? View.GONE : View.VISIBLE);
    }

    private class RowViewHolder extends RecyclerView.ViewHolder {
        public BeanFavorito bean;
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
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    if (enumFavorito == EnumFavorito.RECIENTE) {
                        onItemFavoritoListener.onItemFavsUpdate(bean, true, position, true);
                    } else {
                        boolean marcado = !fnMarcado(bean);
                        if (marcado) desmarcados.remove(bean);
                        else desmarcados.add(bean);
                        subMostrarEstrella(RowViewHolder.this, marcado);
                        onItemFavoritoListener.onItemFavsUpdate(bean, false, position, marcado);
                    }
                }
            });
        }
    }
}
