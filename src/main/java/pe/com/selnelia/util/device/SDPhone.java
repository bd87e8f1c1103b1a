package pe.com.selnelia.util.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

/**
 * Datos del dispositivo.
 */
public class SDPhone {

    /** True si el sistema informa una red conectada. */
    @SuppressWarnings("deprecation")
    public static boolean fnVerSignal(Context poContext) {
        ConnectivityManager loConnectivity = (ConnectivityManager) poContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (loConnectivity == null) {
            return false;
        }
        NetworkInfo loRed = loConnectivity.getActiveNetworkInfo();
        return loRed != null && loRed.isConnected();
    }

    /** Fabricante y modelo, p. ej. "Samsung SM-A125F"; el modelo solo si ya nombra al fabricante. */
    public static String getDeviceName() {
        String lsFabricante = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
        String lsModelo = Build.MODEL == null ? "" : Build.MODEL;
        if (lsModelo.toLowerCase().startsWith(lsFabricante.toLowerCase())) {
            return fnCapitalizar(lsModelo);
        }
        return fnCapitalizar(lsFabricante) + " " + lsModelo;
    }

    private static String fnCapitalizar(String psTexto) {
        if (psTexto.isEmpty()) {
            return psTexto;
        }
        return Character.toUpperCase(psTexto.charAt(0)) + psTexto.substring(1);
    }
}
