package pe.com.selnelia.util;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.util.Log;

import pe.com.selnelia.SieMultiDexApplication;

/**
 * Utilidades de ubicaci&oacute;n.
 */
public class SDUtilGPS {

    /**
     * &Uacute;ltima ubicaci&oacute;n conocida por el sistema (la m&aacute;s reciente de todos los
     * proveedores); null si no hay ninguna o falta el permiso.
     */
    public static Location getCurrentLocation() {
        Context loContext = SieMultiDexApplication.getContext();
        LocationManager loManager = (LocationManager) loContext.getSystemService(Context.LOCATION_SERVICE);
        Location loMejor = null;
        if (loManager == null) {
            return null;
        }
        for (String lsProveedor : loManager.getProviders(true)) {
            try {
                Location loUbicacion = loManager.getLastKnownLocation(lsProveedor);
                if (loUbicacion != null && (loMejor == null || loUbicacion.getTime() > loMejor.getTime())) {
                    loMejor = loUbicacion;
                }
            } catch (SecurityException e) {
                Log.e("SDUtilGPS", "Sin permiso de ubicacion: " + e.getMessage());
            }
        }
        return loMejor;
    }

    /** Abre los ajustes de ubicaci&oacute;n del sistema. */
    public static void goSettings(Context poContext) {
        Intent loIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        if (!(poContext instanceof android.app.Activity)) {
            loIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        poContext.startActivity(loIntent);
    }
}
