// Stand-in for the Google Maps SDK, which needs Google Play services.
package com.google.android.gms.maps.model;

/** What a new marker is made of; GoogleMap.addMarker turns it into a Marker. */
public final class MarkerOptions {

    LatLng ioPosicion;
    BitmapDescriptor ioIcono;
    float ifAnclaU;
    float ifAnclaV;
    String isTitulo;
    String isDetalle;

    public MarkerOptions position(LatLng latlng) {
        this.ioPosicion = latlng;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor iconDescriptor) {
        this.ioIcono = iconDescriptor;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        this.ifAnclaU = u;
        this.ifAnclaV = v;
        return this;
    }

    public MarkerOptions title(String title) {
        this.isTitulo = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.isDetalle = snippet;
        return this;
    }
}
