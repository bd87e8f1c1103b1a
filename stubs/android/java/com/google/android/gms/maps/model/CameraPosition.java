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
