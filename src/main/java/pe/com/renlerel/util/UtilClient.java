package pe.com.renlerel.util;

import android.content.Context;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import pe.com.selnelia.SieMultiDexApplication;
import pe.com.selnelia.util.Utilitario;
import pe.com.renlerel.R;
import pe.com.renlerel.util.Enums.EnumNexusClients;

/**
 * Interruptores por cliente, junto a las comprobaciones de identidad de {@link Client}. Los que no
 * dependen de un parametro del servidor ni de los colores de la marca se leen del archivo de
 * ajustes de la compilacion (claves CLIENT_*, "true"/"false", false si faltan).
 */
public class UtilClient extends Client {

    /** true si COD_NEXUS_CLIENT es el de uno de los clientes con marca propia (EnumNexusClients). */
    public static boolean fnIfClientIsCustom(Context context) {
        String codigo = Util.fnGetCodNexusClientProperties(context);
        for (EnumNexusClients cliente : EnumNexusClients.values()) {
            if (!codigo.isEmpty() && codigo.equals(cliente.getCodNexusClient(context))) {
                return true;
            }
        }
        return false;
    }

    public static boolean fnIfClientIUseRegistroFoto(Context context) {
        return Parameters.registroConFoto(context);
    }

    public static boolean fnIfClientSendSms(Context context) {
        return Parameters.verificarTelefonoSMS(context);
    }

    public static boolean fnIfClientUseServiceSms(Context context) {
        return Parameters.usarSMS(context);
    }

    /** Iconos oscuros en la barra de estado cuando su color (colorPrimaryDark) es claro. */
    public static Boolean fnIfClientStatusBarDark(Context context) {
        return fnEsColorClaro(context, R.color.colorPrimaryDark);
    }

    /** Lo mismo para el splash, cuyo fondo es colorPrimary. */
    public static boolean fnIfClientUseSplashStatusBarDark(Context context) {
        return fnEsColorClaro(context, R.color.colorPrimary);
    }

    public static boolean fnIfClientUseNewBranding(Context context) {
        return fnAjuste(context, "CLIENT_NEW_BRANDING");
    }

    public static boolean fnIfClientUseSplashAnimation(Context context) {
        return fnAjuste(context, "CLIENT_SPLASH_ANIMATION");
    }

    public static boolean fnIfClientUseDialogBuilder(Context context) {
        return fnAjuste(context, "CLIENT_DIALOG_BUILDER");
    }

    public static boolean fnIfClientUseOnlyDestiny() {
        return fnAjuste(SieMultiDexApplication.getContext(), "CLIENT_ONLY_DESTINY");
    }

    private static boolean fnAjuste(Context context, String clave) {
        return Boolean.parseBoolean(Utilitario.readProperties(context).getProperty(clave, "false").trim());
    }

    private static boolean fnEsColorClaro(Context context, int color) {
        return ColorUtils.calculateLuminance(ContextCompat.getColor(context, color)) > 0.5;
    }
}
