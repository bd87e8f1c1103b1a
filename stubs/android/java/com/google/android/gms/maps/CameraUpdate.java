// Stand-in for the Google Maps SDK, which needs Google Play services.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/** A camera move made by CameraUpdateFactory; GoogleMap applies it to its current position. */
public final class CameraUpdate {

    interface Calculo {
        CameraPosition fnCalcular(CameraPosition actual);
    }

    final Calculo ioCalculo;

    CameraUpdate(Calculo calculo) {
        this.ioCalculo = calculo;
    }
}
