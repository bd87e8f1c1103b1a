package pe.com.selnelia.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formato de fechas que llegan como texto.
 */
public class DateUtils {

    /** Formatos de entrada aceptados, del m&aacute;s completo al m&aacute;s simple. */
    private static final String[] FORMATOS_ENTRADA = {
            "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd",
            "dd/MM/yyyy HH:mm:ss",
            "dd/MM/yyyy"
    };

    /**
     * Vuelve a escribir la fecha en el patr&oacute;n dado. Una fecha que no se reconoce se devuelve
     * sin cambios.
     */
    public static String fnFormatearFecha(String psFecha, String psPatron) {
        if (psFecha == null) {
            return null;
        }
        for (String lsFormato : FORMATOS_ENTRADA) {
            SimpleDateFormat loEntrada = new SimpleDateFormat(lsFormato, Locale.US);
            loEntrada.setLenient(false);
            try {
                Date loFecha = loEntrada.parse(psFecha.trim());
                return new SimpleDateFormat(psPatron, Locale.US).format(loFecha);
            } catch (ParseException e) {
                // se prueba el siguiente formato
            }
        }
        return psFecha;
    }
}
