// Stand-in for the Google Maps SDK, which needs Google Play services.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    /** Side of a map tile in pixels: the whole world is 256 * 2^zoom pixels wide. */
    private static final double LADO_TESELA = 256.0;

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        return new CameraUpdate(actual -> cameraPosition);
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(actual -> new CameraPosition.Builder().target(latLng).zoom(zoom).build());
    }

    /**
     * Centres the bounds and takes the largest zoom at which they fit in a map of width x height
     * pixels less the padding on every side (Web Mercator projection).
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        return new CameraUpdate(actual -> {
            double anchoLibre = Math.max(1, width - 2 * padding);
            double altoLibre = Math.max(1, height - 2 * padding);
            double fraccionX = fnAnchoLongitud(bounds) / 360.0;
            double fraccionY = (fnMercatorY(bounds.northeast.latitude) - fnMercatorY(bounds.southwest.latitude)) / (2 * Math.PI);
            double zoom = GoogleMap.ZOOM_MAXIMO;
            if (fraccionX > 0) {
                zoom = Math.min(zoom, fnLog2(anchoLibre / LADO_TESELA / fraccionX));
            }
            if (fraccionY > 0) {
                zoom = Math.min(zoom, fnLog2(altoLibre / LADO_TESELA / fraccionY));
            }
            return new CameraPosition.Builder().target(bounds.getCenter()).zoom((float) zoom).build();
        });
    }

    private static double fnAnchoLongitud(LatLngBounds bounds) {
        double ancho = bounds.northeast.longitude - bounds.southwest.longitude;
        return ancho >= 0 ? ancho : ancho + 360.0;
    }

    private static double fnMercatorY(double latitud) {
        double radianes = Math.toRadians(Math.max(-85.0511, Math.min(85.0511, latitud)));
        return Math.log(Math.tan(Math.PI / 4 + radianes / 2));
    }

    private static double fnLog2(double valor) {
        return Math.log(valor) / Math.log(2);
    }
}
