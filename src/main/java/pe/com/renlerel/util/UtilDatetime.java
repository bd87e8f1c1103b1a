package pe.com.renlerel.util;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Fechas del servidor (texto con el formato indicado) pasadas a texto para mostrar. Un texto que
 * no sigue el formato se devuelve tal cual.
 */
public final class UtilDatetime {

    private UtilDatetime() {
    }

    private static Date fnLeer(String fecha, String formato) throws ParseException {
        if (fecha == null) {
            throw new ParseException("fecha nula", 0);
        }
        SimpleDateFormat lector = new SimpleDateFormat(formato, Locale.US);
        lector.setLenient(false);
        return lector.parse(fecha.trim());
    }

    private static String fnFormatear(String fecha, String formatoEntrada, String formatoSalida, Locale locale) {
        try {
            return new SimpleDateFormat(formatoSalida, locale).format(fnLeer(fecha, formatoEntrada));
        } catch (ParseException e) {
            return fecha;
        }
    }

    /** "fecha, hora" en el idioma del equipo, p. ej. "12 may. 2024, 14:35" (la fecha sin comas). */
    public static String getTime(Context context, String fecha, String formato) {
        Locale locale = context.getResources().getConfiguration().locale;
        try {
            Date date = fnLeer(fecha, formato);
            return new SimpleDateFormat("dd MMM yyyy", locale).format(date).replace(",", "")
                    + ", " + new SimpleDateFormat("HH:mm", locale).format(date);
        } catch (ParseException e) {
            return fecha;
        }
    }

    /** Solo la fecha, dd/MM/yyyy. */
    public static String getDate(String fecha, String formato) {
        return fnFormatear(fecha, formato, "dd/MM/yyyy", Locale.getDefault());
    }

    /** Solo la hora, HH:mm. */
    public static String getHour(String fecha, String formato) {
        return fnFormatear(fecha, formato, "HH:mm", Locale.getDefault());
    }

    /** Fecha y hora, dd/MM/yyyy HH:mm (p. ej. el vencimiento de una promocion). */
    public static String getDateConcat2(String fecha, String formato) {
        return fnFormatear(fecha, formato, "dd/MM/yyyy HH:mm", Locale.getDefault());
    }
}
