/*
 * Shows a list of BeanFavorito rows in a RecyclerView, with three panels (loading, main, empty) of
 * which one is visible at a time. onCreateView binds the views and calls the setControles hook,
 * then onActivityCreated calls initData, which shows the loading panel. Subclasses override
 * initData to fetch a list and pass it to setAdapter, which builds the adapter and then picks the
 * main or empty panel from the list size. The listeners are stored through the setters so that
 * subclasses can hand them to the adapter, and onItemFavoritoSelected removes a row and re-checks
 * which panel to show.
 */
package com.fenlero.client.activity.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.R;
import com.fenlero.client.activity.adapter.place.AdapterPlacesFavorito;

import java.util.ArrayList;

import pe.com.renlerel.bean.BeanFavorito;
import pe.com.renlerel.listener.OnItemFavoritoListener;
import pe.com.renlerel.listener.OnItemSelectedListener;

public class TabPlace extends Fragment {

    private View viewEmpty, viewLoading, viewMain;
    private RecyclerView rvListFavoritos;
    /**
     * Set from getActivity() in onCreateView and passed to the adapter by setAdapter, so
     * setAdapter must run after the view exists.
     */
    private Context context;
    private OnItemFavoritoListener onItemFavoritoListener;
    private OnItemSelectedListener onItemSelectedListener;

    /**
     * Assigned only by setAdapter with a non-empty list; updateAdapter and onItemFavoritoSelected
     * expect it to be set already.
     */
    public AdapterPlacesFavorito adapterPlaces;


    public ImageView emptyImage;
    public TextView emptyText;


    public OnItemFavoritoListener getOnItemFavoritoListener() {
        return onItemFavoritoListener;
    }

    public void setOnItemFavoritoListener(OnItemFavoritoListener onItemFavoritoListener) {
        this.onItemFavoritoListener = onItemFavoritoListener;
    }

    public OnItemSelectedListener getOnItemSelectedListener() {
        return onItemSelectedListener;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps its fields, including the listeners and adapter, across
        // configuration changes, while onCreateView still runs again and rebinds the views.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        context = getActivity();

        viewEmpty = view.findViewById(R.id.layout_empty);
        viewLoading = view.findViewById(R.id.layout_loading);
        viewMain = view.findViewById(R.id.layout_main);
        rvListFavoritos = view.findViewById(R.id.afm_listFavoritos);
        rvListFavoritos.setLayoutManager(new LinearLayoutManager(getContext()));

        emptyImage = view.findViewById(R.id.layout_empty_image);
        emptyText = view.findViewById(R.id.layout_empty_text);

        // Runs after emptyImage and emptyText are bound, so overrides can fill them in.
        setControles();

        return view;
    }

    /**
     * Empty hook for subclasses to customise the empty panel.
     */
    public void setControles() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    public void initData() {
        loading(true, 0);
    }

    /**
     * With value true only loading shows, whatever size is; otherwise size picks the panel, e.g.
     * loading(false, 3) shows main and loading(false, 0) shows empty.
     */
    public void loading(boolean value, int size) {
        if (value) {
            viewLoading.setVisibility(View.VISIBLE);
            viewMain.setVisibility(View.GONE);
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewLoading.setVisibility(View.GONE);
            if (size > 0) {
                viewMain.setVisibility(View.VISIBLE);
                viewEmpty.setVisibility(View.GONE);
            } else {
                viewMain.setVisibility(View.GONE);
                viewEmpty.setVisibility(View.VISIBLE);
            }
        }
    }

    public void onItemFavoritoSelected(int position) {
        //Borra el Item en la Lista
        adapterPlaces.removeAt(position);

        // Re-evaluates with the new count, so removing the last row switches to the empty panel.
        loading(false, adapterPlaces.getItemCount());
    }

    public void setAdapter(AdapterPlacesFavorito.EnumFavorito enumFavorito, ArrayList<BeanFavorito> listFavoritos, OnItemSelectedListener onItemSelectedListener, OnItemFavoritoListener onItemFavoritoListener) {
        int totalItem = listFavoritos.size();
        // An empty list creates no adapter, and the call below then shows the empty panel.
        if (totalItem > 0) {
            adapterPlaces = new AdapterPlacesFavorito(enumFavorito, listFavoritos, context, onItemSelectedListener, onItemFavoritoListener);
            rvListFavoritos.setAdapter(adapterPlaces);
        }
        loading(false, totalItem);
    }

    public void updateAdapter(ArrayList<BeanFavorito> listFavoritos) {
        // An empty list is ignored: the adapter keeps its old rows and the panels are not changed.
        if (listFavoritos.size() > 0)
            adapterPlaces.swap(listFavoritos);
    }

}
