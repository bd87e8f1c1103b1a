package pe.com.selnelia.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Fechas y horas como texto. El formato por defecto es "dd/MM/yyyy HH:mm:ss". Un texto que no
 * cumple el formato indicado lanza IllegalArgumentException.
 */
public class SDDateTime {

    public enum FORMAT {
        DEFAULT_FORMAT_24H("dd/MM/yyyy HH:mm:ss"),
        DATE("dd/MM/yyyy"),
        HOUR_24K("HH:mm:ss");

        private final String isPatron;

        FORMAT(String psPatron) {
            isPatron = psPatron;
        }
    }

    private static SimpleDateFormat fnFormato(FORMAT peFormato) {
        return new SimpleDateFormat(peFormato.isPatron, Locale.US);
    }

    private static Date fnParse(String psFecha, FORMAT peFormato) {
        try {
            return fnFormato(peFormato).parse(psFecha);
        } catch (ParseException | NullPointerException e) {
            throw new IllegalArgumentException("Fecha '" + psFecha + "' fuera del formato " + peFormato.isPatron, e);
        }
    }

    private static Date fnAhoraMas(int piCampo, int piCantidad) {
        Calendar loCalendar = Calendar.getInstance();
        loCalendar.add(piCampo, piCantidad);
        return loCalendar.getTime();
    }

    public static Date getCurrentDate() {
        return new Date();
    }

    public static String getCurrentStringDate() {
        return getCurrentStringDate(FORMAT.DEFAULT_FORMAT_24H);
    }

    public static String getCurrentStringDate(FORMAT peFormato) {
        return convertToString(getCurrentDate(), peFormato);
    }

    public static Date getCurrentDateAddMinutes(int piMinutos) {
        return fnAhoraMas(Calendar.MINUTE, piMinutos);
    }

    public static String getCurrentStringDateAddMinutes(int piMinutos) {
        return convertToString(getCurrentDateAddMinutes(piMinutos), FORMAT.DEFAULT_FORMAT_24H);
    }

    /** Ahora m&aacute;s piCantidad horas (pbHoras) o minutos, en el formato por defecto. */
    public static String getCurrentStringDateAddTime(boolean pbHoras, int piCantidad) {
        return convertToString(fnAhoraMas(pbHoras ? Calendar.HOUR_OF_DAY : Calendar.MINUTE, piCantidad), FORMAT.DEFAULT_FORMAT_24H);
    }

    /** psFecha (formato por defecto) m&aacute;s piMinutos minutos, en el formato por defecto. */
    public static String getStringDateAddMinutes(String psFecha, int piMinutos) {
        Calendar loCalendar = Calendar.getInstance();
        loCalendar.setTime(fnParse(psFecha, FORMAT.DEFAULT_FORMAT_24H));
        loCalendar.add(Calendar.MINUTE, piMinutos);
        return convertToString(loCalendar.getTime(), FORMAT.DEFAULT_FORMAT_24H);
    }

    public static String convertToString(Date poFecha, FORMAT peFormato) {
        return fnFormato(peFormato).format(poFecha);
    }

    /** Negativo si la primera fecha es anterior a la segunda, 0 si son iguales, positivo si es posterior. */
    public static int compareDate(String psFecha1, FORMAT peFormato1, String psFecha2, FORMAT peFormato2) {
        return fnParse(psFecha1, peFormato1).compareTo(fnParse(psFecha2, peFormato2));
    }

    /** True si la primera fecha es anterior a la segunda. */
    public static boolean Before(String psFecha1, FORMAT peFormato1, String psFecha2, FORMAT peFormato2) {
        return fnParse(psFecha1, peFormato1).before(fnParse(psFecha2, peFormato2));
    }
}
