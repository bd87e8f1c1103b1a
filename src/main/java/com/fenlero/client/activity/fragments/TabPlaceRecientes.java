/*
 * Tab of recent places: it fills the shared TabPlace list from one of two data sources and sets
 * its own empty-state picture and text. initData first shows the loading panel through super, then
 * reads the list synchronously and hands it to setAdapter with the RECIENTE type and the listeners
 * stored on the fragment.
 */
package com.fenlero.client.activity.fragments;

import com.fenlero.client.R;
import com.fenlero.client.activity.adapter.place.AdapterPlacesFavorito;

import java.util.ArrayList;

import pe.com.renlerel.bean.BeanFavorito;
import pe.com.renlerel.dao.DaoMaestros;
import pe.com.renlerel.dao.DaoRecientesIndriver;
import pe.com.renlerel.util.Parameters;

public class TabPlaceRecientes extends TabPlace {

    @Override
    public void initData() {
        super.initData();
        // A true result reads from DaoRecientesIndriver, and otherwise from DaoMaestros; both
        // branches go to the same adapter type.
        if (Parameters.direccionRecientePersistente(getActivity())) {
            DaoRecientesIndriver daoRecientesIndriver = new DaoRecientesIndriver(getActivity());
            ArrayList<BeanFavorito> listFavoritos = daoRecientesIndriver.fnListAllRecentToFavorite();
            setAdapter(AdapterPlacesFavorito.EnumFavorito.RECIENTE, listFavoritos, getOnItemSelectedListener(), getOnItemFavoritoListener());
        } else {
            DaoMaestros daoMaestros = new DaoMaestros(getActivity());
            ArrayList<BeanFavorito> listFavoritos = daoMaestros.fnObtenerFavoritosReciente();
            setAdapter(AdapterPlacesFavorito.EnumFavorito.RECIENTE, listFavoritos, getOnItemSelectedListener(), getOnItemFavoritoListener());
        }
    }

    @Override
    public void setControles() {
        emptyImage.setImageResource(R.drawable.vector_ic_query_builder);
        emptyText.setText(getString(R.string.mp_act_search_place_history_empty));
    }
}
