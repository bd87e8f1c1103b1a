// Stand-in for the Google Maps SDK, which needs Google Play services.
package com.google.android.gms.maps.model;

import java.util.List;

/** A marker on a GoogleMap; it keeps what is set on it until it is removed. */
public final class Marker {

    private final List<Marker> ilMarcadoresMapa;
    private LatLng ioPosicion;
    private float ifRotacion;
    private boolean ibVisible = true;

    /** Made by GoogleMap.addMarker; the list is the map's list of markers. */
    public Marker(MarkerOptions opciones, List<Marker> marcadoresMapa) {
        this.ilMarcadoresMapa = marcadoresMapa;
        this.ioPosicion = opciones.ioPosicion;
        marcadoresMapa.add(this);
    }

    public void setPosition(LatLng latlng) {
        this.ioPosicion = latlng;
    }

    public void setRotation(float rotation) {
        this.ifRotacion = rotation;
    }

    public void setVisible(boolean visible) {
        this.ibVisible = visible;
    }

    /** Takes the marker off its map; removing it twice does nothing. */
    public void remove() {
        ilMarcadoresMapa.remove(this);
    }
}
