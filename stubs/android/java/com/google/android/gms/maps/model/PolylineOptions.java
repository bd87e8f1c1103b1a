// Stand-in for the Google Maps SDK, which needs Google Play services.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/** What a new line is made of; GoogleMap.addPolyline turns it into a Polyline. */
public final class PolylineOptions {

    final List<LatLng> ilPuntos = new ArrayList<>();
    float ifAncho;
    int iiColor;
    boolean ibGeodesica;

    public PolylineOptions add(LatLng point) {
        ilPuntos.add(point);
        return this;
    }

    public PolylineOptions addAll(Iterable<LatLng> points) {
        for (LatLng punto : points) {
            ilPuntos.add(punto);
        }
        return this;
    }

    public PolylineOptions width(float width) {
        this.ifAncho = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.iiColor = color;
        return this;
    }

    public PolylineOptions geodesic(boolean geodesic) {
        this.ibGeodesica = geodesic;
        return this;
    }
}
