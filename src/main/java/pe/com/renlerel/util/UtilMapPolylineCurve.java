package pe.com.renlerel.util;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolylineOptions;

/**
 * Ruta en curva entre dos puntos, para cuando no se dibuja la ruta real.
 */
public final class UtilMapPolylineCurve {

    private static final int SEGMENTOS = 50;
    private static final float ANCHO_LINEA = 8f;
    /** Desvio del punto de control respecto de la recta, como fraccion de la distancia. */
    private static final double CURVATURA = 0.25;

    private UtilMapPolylineCurve() {
    }

    /**
     * Dibuja una curva (Bezier cuadratica) de origen a destino y encuadra la camara sobre ella, con
     * padding px de margen en un mapa de ancho x alto px.
     */
    public static void drawCurvePolygonAndZoomPadding(GoogleMap map, LatLng origen, LatLng destino, boolean animar,
                                                      int ancho, int alto, int padding, int color) {
        double dLat = destino.latitude - origen.latitude;
        double dLng = destino.longitude - origen.longitude;
        // Punto de control: el medio de la recta, desplazado en perpendicular.
        double controlLat = origen.latitude + dLat / 2 - dLng * CURVATURA;
        double controlLng = origen.longitude + dLng / 2 + dLat * CURVATURA;

        PolylineOptions opciones = new PolylineOptions().width(ANCHO_LINEA).color(color).geodesic(false);
        LatLngBounds.Builder limites = new LatLngBounds.Builder();
        for (int i = 0; i <= SEGMENTOS; i++) {
            double t = (double) i / SEGMENTOS;
            double u = 1 - t;
            LatLng punto = new LatLng(u * u * origen.latitude + 2 * u * t * controlLat + t * t * destino.latitude,
                    u * u * origen.longitude + 2 * u * t * controlLng + t * t * destino.longitude);
            opciones.add(punto);
            limites.include(punto);
        }
        map.addPolyline(opciones);

        CameraUpdate camara = CameraUpdateFactory.newLatLngBounds(limites.build(), ancho, alto, padding);
        if (animar) {
            map.animateCamera(camara);
        } else {
            map.moveCamera(camara);
        }
    }
}
