// Stand-in for the Google Maps SDK, which needs Google Play services.
package com.google.android.gms.maps.model;

/**
 * A lat/lng rectangle. When the east edge is west of the west edge the rectangle crosses the
 * 180th meridian.
 */
public final class LatLngBounds {

    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    /** Centre of the rectangle; the longitude follows the crossing of the 180th meridian. */
    public LatLng getCenter() {
        double latitud = (southwest.latitude + northeast.latitude) / 2.0;
        double longitud = (southwest.longitude + fnAnchoLongitud(southwest.longitude, northeast.longitude) / 2.0);
        return new LatLng(latitud, longitud);
    }

    /** The smallest rectangle that holds this one and the point. */
    public LatLngBounds including(LatLng punto) {
        double sur = Math.min(southwest.latitude, punto.latitude);
        double norte = Math.max(northeast.latitude, punto.latitude);
        double oeste = southwest.longitude;
        double este = northeast.longitude;
        if (!fnContieneLongitud(oeste, este, punto.longitude)) {
            // Grow towards the side that adds the least longitude.
            if (fnAnchoLongitud(punto.longitude, oeste) < fnAnchoLongitud(este, punto.longitude)) {
                oeste = punto.longitude;
            } else {
                este = punto.longitude;
            }
        }
        return new LatLngBounds(new LatLng(sur, oeste), new LatLng(norte, este));
    }

    /** Degrees of longitude from oeste eastwards to este, in [0, 360). */
    static double fnAnchoLongitud(double oeste, double este) {
        double ancho = este - oeste;
        return ancho >= 0 ? ancho : ancho + 360.0;
    }

    private static boolean fnContieneLongitud(double oeste, double este, double longitud) {
        return oeste <= este ? (oeste <= longitud && longitud <= este) : (oeste <= longitud || longitud <= este);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LatLngBounds)) return false;
        LatLngBounds otro = (LatLngBounds) o;
        return southwest.equals(otro.southwest) && northeast.equals(otro.northeast);
    }

    @Override
    public int hashCode() {
        return 31 * southwest.hashCode() + northeast.hashCode();
    }

    @Override
    public String toString() {
        return "LatLngBounds{southwest=" + southwest + ", northeast=" + northeast + "}";
    }

    public static final class Builder {

        private LatLngBounds ioLimites;

        public Builder include(LatLng punto) {
            ioLimites = ioLimites == null ? new LatLngBounds(punto, punto) : ioLimites.including(punto);
            return this;
        }

        /** Throws IllegalStateException when no point was included, as the real builder does. */
        public LatLngBounds build() {
            if (ioLimites == null) {
                throw new IllegalStateException("no included points");
            }
            return ioLimites;
        }
    }
}
