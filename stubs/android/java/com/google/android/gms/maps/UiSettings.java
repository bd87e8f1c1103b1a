// Stand-in for the Google Maps SDK, which needs Google Play services.
package com.google.android.gms.maps;

/** The map's controls and gestures; the stand-in draws none, so it only keeps the choices. */
public final class UiSettings {

    private boolean ibGestosRotar = true;
    private boolean ibGestosInclinar = true;
    private boolean ibGestosDesplazar = true;
    private boolean ibGestosZoom = true;
    private boolean ibBrujula = true;
    private boolean ibBarraMapa = true;
    private boolean ibBotonMiUbicacion = true;

    UiSettings() {
    }

    public void setAllGesturesEnabled(boolean enabled) {
        ibGestosRotar = enabled;
        ibGestosInclinar = enabled;
        ibGestosDesplazar = enabled;
        ibGestosZoom = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        ibGestosRotar = enabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        ibGestosInclinar = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        ibBrujula = enabled;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        ibBarraMapa = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        ibBotonMiUbicacion = enabled;
    }
}
