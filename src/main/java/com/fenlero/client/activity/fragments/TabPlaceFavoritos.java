package com.fenlero.client.activity.fragments;

import com.fenlero.client.activity.adapter.place.AdapterPlacesFavorito;

import pe.com.renlerel.dao.DaoMaestros;

/**
 * Favourite places tab of the place search: the favourites stored on the device.
 */
public class TabPlaceFavoritos extends TabPlace {

    @Override
    public void initData() {
        super.initData();
        setAdapter(AdapterPlacesFavorito.EnumFavorito.FAVORITO, new DaoMaestros(getActivity()).fnObtenerFavoritos(),
                getOnItemSelectedListener(), getOnItemFavoritoListener());
    }
}
