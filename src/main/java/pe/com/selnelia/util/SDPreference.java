package pe.com.selnelia.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferencias de la app (SharedPreferences), todas como texto. Una clave ausente se lee como "".
 */
public class SDPreference {

    private static SharedPreferences fnPreferencias(Context poContext, int piModo) {
        return poContext.getSharedPreferences(poContext.getPackageName() + "_preferences", piModo);
    }

    public static String fnRead(Context poContext, String psKey) {
        return fnPreferencias(poContext, Context.MODE_PRIVATE).getString(psKey, "");
    }

    /** Guarda al instante; devuelve si se escribi&oacute;. */
    public static boolean fnWrite(Context poContext, String psKey, String psValue) {
        return fnPreferencias(poContext, Context.MODE_PRIVATE).edit().putString(psKey, psValue).commit();
    }

    /**
     * Lee el mismo archivo volvi&eacute;ndolo a cargar del disco, para ver lo que otro proceso de la
     * app (p. ej. el de las notificaciones) haya escrito.
     */
    @SuppressWarnings("deprecation")
    public static String fnReadPrivate(Context poContext, String psKey) {
        return fnPreferencias(poContext, Context.MODE_MULTI_PROCESS).getString(psKey, "");
    }

    @SuppressWarnings("deprecation")
    public static boolean fnWritePrivate(Context poContext, String psKey, String psValue) {
        return fnPreferencias(poContext, Context.MODE_MULTI_PROCESS).edit().putString(psKey, psValue).commit();
    }
}
