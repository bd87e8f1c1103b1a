// Stand-in for the Google Maps SDK, which needs Google Play services.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/** A line on a GoogleMap; it keeps its points until it is removed. */
public final class Polyline {

    private final List<Polyline> ilLineasMapa;
    private final List<LatLng> ilPuntos;

    /** Made by GoogleMap.addPolyline; the list is the map's list of lines. */
    public Polyline(PolylineOptions opciones, List<Polyline> lineasMapa) {
        this.ilLineasMapa = lineasMapa;
        this.ilPuntos = new ArrayList<>(opciones.ilPuntos);
        lineasMapa.add(this);
    }

    /** Takes the line off its map; removing it twice does nothing. */
    public void remove() {
        ilLineasMapa.remove(this);
    }
}
