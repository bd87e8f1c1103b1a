package pe.com.selnelia.util;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Properties;

/**
 * Utilidades generales: la configuraci&oacute;n de la app (assets/app.properties) y formato de textos.
 */
public class Utilitario {

    /** Archivo de configuraci&oacute;n de la app en sus assets. */
    public static final String ARCHIVO_PROPIEDADES = "app.properties";

    /** Lee assets/app.properties; si falta, devuelve propiedades vac&iacute;as. */
    public static Properties readProperties(Context poContext) {
        Properties loProperties = new Properties();
        try (InputStream loEntrada = poContext.getAssets().open(ARCHIVO_PROPIEDADES)) {
            loProperties.load(loEntrada);
        } catch (IOException e) {
            Log.e("Utilitario", "No se pudo leer " + ARCHIVO_PROPIEDADES + ": " + e.getMessage());
        }
        return loProperties;
    }

    /** Una propiedad de app.properties; "" si no est&aacute;. */
    public static String fnReadParamProperty(Context poContext, String psKey) {
        return readProperties(poContext).getProperty(psKey, "");
    }

    /** Importe con piDecimales decimales fijos y punto decimal, p. ej. (12.5, 2) da "12.50". */
    public static String fnFormatDecimal(double pdValor, int piDecimales) {
        return BigDecimal.valueOf(pdValor).setScale(piDecimales, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * Convierte las secuencias de escape "\\uXXXX" del texto en sus caracteres, p. ej.
     * "Av. Espa\\u00f1a" da "Av. Espa&ntilde;a". El resto del texto no cambia.
     */
    public static String fnConvertStringToUnicode(String psTexto) {
        if (psTexto == null) {
            return null;
        }
        StringBuilder loResultado = new StringBuilder(psTexto.length());
        int i = 0;
        while (i < psTexto.length()) {
            char lcCaracter = psTexto.charAt(i);
            if (lcCaracter == '\\' && i + 1 < psTexto.length() && psTexto.charAt(i + 1) == 'u' && fnEsHex(psTexto, i + 2)) {
                loResultado.append((char) Integer.parseInt(psTexto.substring(i + 2, i + 6), 16));
                i += 6;
            } else {
                loResultado.append(lcCaracter);
                i++;
            }
        }
        return loResultado.toString();
    }

    private static boolean fnEsHex(String psTexto, int piDesde) {
        if (piDesde + 4 > psTexto.length()) {
            return false;
        }
        for (int i = piDesde; i < piDesde + 4; i++) {
            if (Character.digit(psTexto.charAt(i), 16) < 0) {
                return false;
            }
        }
        return true;
    }

    /** Texto de un di&aacute;logo listo para Html.fromHtml: los saltos de l&iacute;nea pasan a &lt;br&gt;. */
    public static String formatearTextDialogToHTML(String psTexto) {
        if (psTexto == null) {
            return "";
        }
        return psTexto.replace("\r\n", "<br>").replace("\n", "<br>");
    }
}
