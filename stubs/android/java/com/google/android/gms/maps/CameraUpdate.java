// Stand-in for the Google Maps SDK, which needs Google Play services.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/** A camera move made by CameraUpdateFactory: where the camera ends. */
public final class CameraUpdate {

    final CameraPosition ioPosicion;

    CameraUpdate(CameraPosition posicion) {
        this.ioPosicion = posicion;
    }
}
