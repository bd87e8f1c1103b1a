// Stand-in for the Google Maps SDK, which needs Google Play services.
package com.google.android.gms.maps.model;

/** Where the camera looks: the point in the centre of the map and the zoom level. */
public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CameraPosition)) return false;
        CameraPosition otra = (CameraPosition) o;
        return target.equals(otra.target) && Float.compare(zoom, otra.zoom) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * target.hashCode() + Float.hashCode(zoom);
    }

    @Override
    public String toString() {
        return "CameraPosition{target=" + target + ", zoom=" + zoom + "}";
    }

    public static final class Builder {

        private LatLng ioObjetivo;
        private float ifZoom;

        public Builder target(LatLng target) {
            this.ioObjetivo = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.ifZoom = zoom;
            return this;
        }

        public CameraPosition build() {
            return new CameraPosition(ioObjetivo, ifZoom);
        }
    }
}
