// Stand-in for the Google Maps SDK, which needs Google Play services.
package com.google.android.gms.maps.model;

/** A lat/lng rectangle: the smallest and the largest latitude and longitude of its points. */
public final class LatLngBounds {

    public final LatLng southwest;
    public final LatLng northeast;

    LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public static final class Builder {

        private LatLngBounds ioLimites;

        public Builder include(LatLng punto) {
            ioLimites = ioLimites == null ? new LatLngBounds(punto, punto) : new LatLngBounds(
                    new LatLng(Math.min(ioLimites.southwest.latitude, punto.latitude), Math.min(ioLimites.southwest.longitude, punto.longitude)),
                    new LatLng(Math.max(ioLimites.northeast.latitude, punto.latitude), Math.max(ioLimites.northeast.longitude, punto.longitude)));
            return this;
        }

        /** A rectangle needs a point: without one, build() throws IllegalStateException. */
        public LatLngBounds build() {
            if (ioLimites == null) {
                throw new IllegalStateException();
            }
            return ioLimites;
        }
    }
}
