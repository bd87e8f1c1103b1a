package com.fenlero.client.activity.fragments;

import com.fenlero.client.activity.adapter.place.AdapterPlacesFavorito;

import pe.com.renlerel.dao.DaoMaestros;

/**
 * Saved routes tab of the place search: the favourite routes stored on the device.
 */
public class TabPlaceRuta extends TabPlace {

    @Override
    public void initData() {
        super.initData();
        setAdapter(AdapterPlacesFavorito.EnumFavorito.RUTA, new DaoMaestros(getActivity()).fnObtenerFavoritosRuta(),
                getOnItemSelectedListener(), getOnItemFavoritoListener());
    }
}
