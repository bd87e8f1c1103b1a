package pe.com.selnelia.util.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import pe.com.selnelia.util.SDPreference;

/**
 * Utilidades de mapa: marcadores hechos con vistas, estilo guardado, rutas en formato de
 * polil&iacute;nea codificada y tiempo estimado de viaje.
 */
public class SDUtilMap {

    /** Clave (tras el nombre del paquete) con la que se guarda el estilo del mapa descargado. */
    public static final String KEY_PREFERENCE_MAP_STYLE = ".KEY_PREFERENCE_MAP_STYLE";
    /** Velocidad media en ciudad para estimar el tiempo de viaje. */
    private static final double VELOCIDAD_PROMEDIO_KMH = 30.0;
    private static final float ANCHO_RUTA = 10.0f;
    private static final int MARGEN_RUTA_DP = 48;

    /** Dibuja la vista (medida al tama&ntilde;o que pide) en un Bitmap, p. ej. para un marcador. */
    public static Bitmap createDrawableFromView(Context poContext, View poView) {
        DisplayMetrics loMetrics = poContext.getResources().getDisplayMetrics();
        if (poView.getLayoutParams() == null) {
            poView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        poView.measure(View.MeasureSpec.makeMeasureSpec(loMetrics.widthPixels, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(loMetrics.heightPixels, View.MeasureSpec.AT_MOST));
        int liAncho = Math.max(1, poView.getMeasuredWidth());
        int liAlto = Math.max(1, poView.getMeasuredHeight());
        poView.layout(0, 0, liAncho, liAlto);
        Bitmap loBitmap = Bitmap.createBitmap(liAncho, liAlto, Bitmap.Config.ARGB_8888);
        poView.draw(new Canvas(loBitmap));
        return loBitmap;
    }

    /**
     * Estilo del mapa guardado en las preferencias (JSON descargado bajo
     * paquete + KEY_PREFERENCE_MAP_STYLE); null si no hay ninguno, que deja el estilo normal.
     */
    public static MapStyleOptions getMapStyle(Context poContext) {
        String lsJson = SDPreference.fnRead(poContext, poContext.getPackageName() + KEY_PREFERENCE_MAP_STYLE);
        return lsJson.isEmpty() ? null : new MapStyleOptions(lsJson);
    }

    /**
     * Quita la ruta anterior, dibuja la ruta codificada y ajusta la c&aacute;mara para verla entera en
     * la pantalla. Devuelve la ruta nueva.
     */
    public static Polyline drawOverviewPolyAndZoom(Context poContext, GoogleMap poMap, Polyline poAnterior, String psRuta, int piColor, boolean pbAnimar) {
        List<LatLng> loPuntos = fnDecodificar(psRuta);
        Polyline loRuta = fnDibujar(poMap, poAnterior, loPuntos, piColor);
        if (!loPuntos.isEmpty()) {
            DisplayMetrics loMetrics = poContext.getResources().getDisplayMetrics();
            int liMargen = Math.round(MARGEN_RUTA_DP * loMetrics.density);
            subMoverCamara(poMap, fnLimites(loPuntos, null, null), loMetrics.widthPixels, loMetrics.heightPixels, liMargen, pbAnimar);
        }
        return loRuta;
    }

    /**
     * Como drawOverviewPolyAndZoom, con el origen y el destino dentro del encuadre y el tama&ntilde;o
     * y margen del mapa dados en p&iacute;xeles.
     */
    public static Polyline drawOverviewPolyAndZoomPadding(GoogleMap poMap, Polyline poAnterior, LatLng poDesde, LatLng poHasta, String psRuta,
                                                          boolean pbAnimar, int piAncho, int piAlto, int piMargen, int piColor) {
        List<LatLng> loPuntos = fnDecodificar(psRuta);
        Polyline loRuta = fnDibujar(poMap, poAnterior, loPuntos, piColor);
        subMoverCamara(poMap, fnLimites(loPuntos, poDesde, poHasta), piAncho, piAlto, piMargen, pbAnimar);
        return loRuta;
    }

    /**
     * Tiempo estimado para recorrer pdDistancia km a la velocidad media en ciudad, en minutos con
     * piDecimales decimales, p. ej. (5.0, 0) da "10 min".
     */
    public static String getTimeTravelStr(double pdDistancia, int piDecimales) {
        double ldMinutos = pdDistancia / VELOCIDAD_PROMEDIO_KMH * 60.0;
        return BigDecimal.valueOf(ldMinutos).setScale(piDecimales, RoundingMode.HALF_UP).toPlainString() + " min";
    }

    private static Polyline fnDibujar(GoogleMap poMap, Polyline poAnterior, List<LatLng> poPuntos, int piColor) {
        if (poAnterior != null) {
            poAnterior.remove();
        }
        return poMap.addPolyline(new PolylineOptions().addAll(poPuntos).width(ANCHO_RUTA).color(piColor));
    }

    private static LatLngBounds fnLimites(List<LatLng> poPuntos, LatLng poDesde, LatLng poHasta) {
        LatLngBounds.Builder loLimites = new LatLngBounds.Builder();
        for (LatLng loPunto : poPuntos) {
            loLimites.include(loPunto);
        }
        if (poDesde != null) loLimites.include(poDesde);
        if (poHasta != null) loLimites.include(poHasta);
        return loLimites.build();
    }

    private static void subMoverCamara(GoogleMap poMap, LatLngBounds poLimites, int piAncho, int piAlto, int piMargen, boolean pbAnimar) {
        CameraUpdate loCamara = CameraUpdateFactory.newLatLngBounds(poLimites, piAncho, piAlto, piMargen);
        if (pbAnimar) {
            poMap.animateCamera(loCamara);
        } else {
            poMap.moveCamera(loCamara);
        }
    }

    /** Decodifica una polil&iacute;nea codificada (algoritmo de Google, precisi&oacute;n 1e-5). */
    private static List<LatLng> fnDecodificar(String psRuta) {
        List<LatLng> loPuntos = new ArrayList<>();
        if (psRuta == null) {
            return loPuntos;
        }
        int liIndice = 0;
        int liLatitud = 0;
        int liLongitud = 0;
        while (liIndice < psRuta.length()) {
            int[] laLeido = fnLeerValor(psRuta, liIndice);
            liLatitud += laLeido[0];
            laLeido = fnLeerValor(psRuta, laLeido[1]);
            liLongitud += laLeido[0];
            liIndice = laLeido[1];
            loPuntos.add(new LatLng(liLatitud / 1e5, liLongitud / 1e5));
        }
        return loPuntos;
    }

    /** Lee un valor con signo desde piIndice; devuelve {valor, &iacute;ndice siguiente}. */
    private static int[] fnLeerValor(String psRuta, int piIndice) {
        int liResultado = 0;
        int liDesplazamiento = 0;
        int liBloque;
        do {
            if (piIndice >= psRuta.length()) {
                throw new IllegalArgumentException("Polilinea incompleta");
            }
            liBloque = psRuta.charAt(piIndice++) - 63;
            liResultado |= (liBloque & 0x1f) << liDesplazamiento;
            liDesplazamiento += 5;
        } while (liBloque >= 0x20);
        int liValor = (liResultado & 1) != 0 ? ~(liResultado >> 1) : (liResultado >> 1);
        return new int[]{liValor, piIndice};
    }
}
