package stub.server;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the app's server (geo part): distances, the street-grid route between points, Google's
 * encoded polyline format, the fare of a route and an address made from a point. Nothing here calls
 * any outside map service.
 */
final class GeoStandIn {

    /** City speed used for travel times, in metres per second (about 25 km/h). */
    static final double VELOCIDAD_MS = 25000d / 3600d;
    private static final double RADIO_TIERRA_M = 6371000d;
    private static final double PASO_M = 150d;
    private static final String[] CALLES = {"Av. Los Alamos", "Calle Las Begonias", "Jr. Los Cedros",
            "Av. Del Parque", "Calle Los Pinos", "Av. La Marina", "Jr. Las Palmeras", "Calle Los Olivos",
            "Av. El Sol", "Calle Las Magnolias", "Jr. Los Laureles", "Av. Central"};

    private GeoStandIn() {
    }

    /** Great-circle distance in metres. */
    static double fnDistancia(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * RADIO_TIERRA_M * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /**
     * Route through the given points ({lat, lng} each): every leg runs along the street grid, first
     * north-south then east-west, with a point every 150 m.
     */
    static List<double[]> fnRuta(List<double[]> puntos) {
        List<double[]> ruta = new ArrayList<>();
        for (int i = 0; i < puntos.size(); i++) {
            double[] p = puntos.get(i);
            if (i == 0) {
                ruta.add(p);
                continue;
            }
            double[] a = puntos.get(i - 1);
            double[] esquina = {p[0], a[1]};
            subTramo(ruta, a, esquina);
            subTramo(ruta, esquina, p);
        }
        return ruta;
    }

    private static void subTramo(List<double[]> ruta, double[] a, double[] b) {
        int pasos = (int) Math.ceil(fnDistancia(a[0], a[1], b[0], b[1]) / PASO_M);
        for (int k = 1; k <= pasos; k++) {
            double f = (double) k / pasos;
            ruta.add(new double[]{a[0] + (b[0] - a[0]) * f, a[1] + (b[1] - a[1]) * f});
        }
    }

    /** Length of a route in metres. */
    static double fnLongitud(List<double[]> ruta) {
        double total = 0;
        for (int i = 1; i < ruta.size(); i++) {
            total += fnDistancia(ruta.get(i - 1)[0], ruta.get(i - 1)[1], ruta.get(i)[0], ruta.get(i)[1]);
        }
        return total;
    }

    /** Point reached after walking the given metres along a route (the end when it is shorter). */
    static double[] fnAvanzar(List<double[]> ruta, double metros) {
        double resto = metros;
        for (int i = 1; i < ruta.size(); i++) {
            double[] a = ruta.get(i - 1);
            double[] b = ruta.get(i);
            double d = fnDistancia(a[0], a[1], b[0], b[1]);
            if (d >= resto && d > 0) {
                double f = resto / d;
                return new double[]{a[0] + (b[0] - a[0]) * f, a[1] + (b[1] - a[1]) * f};
            }
            resto -= d;
        }
        return ruta.get(ruta.size() - 1);
    }

    /** Google's encoded polyline algorithm (1e-5 degrees, zig-zag, 5-bit chunks plus 63). */
    static String fnCodificarPolyline(List<double[]> puntos) {
        StringBuilder sb = new StringBuilder();
        long latPrev = 0;
        long lngPrev = 0;
        for (double[] p : puntos) {
            long lat = Math.round(p[0] * 1e5);
            long lng = Math.round(p[1] * 1e5);
            subCodificar(sb, lat - latPrev);
            subCodificar(sb, lng - lngPrev);
            latPrev = lat;
            lngPrev = lng;
        }
        return sb.toString();
    }

    private static void subCodificar(StringBuilder sb, long valor) {
        long v = valor < 0 ? ~(valor << 1) : (valor << 1);
        while (v >= 0x20) {
            sb.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        sb.append((char) (v + 63));
    }

    /**
     * Fare of a trip: fixed charge + per km + per minute, never below the minimum, with the night
     * surcharge in percent when the trip falls in the surcharge hours. Returns {tarifa, recargo}, rounded to 0.10.
     */
    static double[] fnTarifa(double[] tipo, double metros, double segundos, boolean enRecargo) {
        double base = tipo[0] + tipo[1] * metros / 1000d + tipo[2] * segundos / 60d;
        base = Math.max(base, tipo[3]);
        double recargo = enRecargo ? base * tipo[4] / 100d : 0;
        return new double[]{fnRedondear(base + recargo), fnRedondear(recargo)};
    }

    static double fnRedondear(double valor) {
        return Math.round(valor * 10d) / 10d;
    }

    /** Street address made from a point: a grid street by latitude and a door number by longitude. */
    static String fnDireccion(double lat, double lng) {
        int calle = (int) Math.floorMod((long) Math.floor(Math.abs(lat) * 400), (long) CALLES.length);
        long numero = 100 + Math.floorMod((long) Math.floor(Math.abs(lng) * 100000), 1900L);
        return CALLES[calle] + " " + numero;
    }
}
