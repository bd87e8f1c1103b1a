package pe.com.selnelia.util.type;

/**
 * Utilidades de texto.
 */
public class SDString {

    /** True si el texto es null o vac&iacute;o. */
    public static boolean isEmpty(String psTexto) {
        return psTexto == null || psTexto.isEmpty();
    }

    /** Texto del valor; null da "". */
    public static String valueOf(Object poValor) {
        return poValor == null ? "" : String.valueOf(poValor);
    }
}
