package pe.com.selnelia.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import pe.com.selnelia.SieMultiDexApplication;

/**
 * Última posición del equipo para toda la aplicación. La guarda {@link LocationAssistant_v2} con
 * cada posición aceptada; si aún no hay ninguna, se toma la última conocida más nueva de los
 * proveedores de Android.
 */
public class Gps {

    private static Location ioLocation;

    private Gps() {
    }

    static synchronized void setLocation(Location location) {
        ioLocation = location;
    }

    /**
     * @return la última posición conocida, o null si no hay ninguna (o falta el permiso)
     */
    public static synchronized Location getLocation() {
        if (ioLocation != null) return ioLocation;
        Context loContext = SieMultiDexApplication.getInstance();
        if (loContext == null) return null;
        LocationManager loManager = (LocationManager) loContext.getSystemService(Context.LOCATION_SERVICE);
        Location loMejor = null;
        try {
            for (String lsProvider : loManager.getProviders(true)) {
                Location loUltima = loManager.getLastKnownLocation(lsProvider);
                if (loUltima != null && (loMejor == null || loUltima.getTime() > loMejor.getTime())) {
                    loMejor = loUltima;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return loMejor;
    }
}
