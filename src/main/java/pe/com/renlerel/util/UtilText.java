package pe.com.renlerel.util;

/**
 * Ayudas de texto.
 */
public final class UtilText {

    private UtilText() {
    }

    /** Cada palabra (separada por espacios) con su primera letra en mayuscula y el resto en minuscula. */
    public static String capitalizeFully(String texto) {
        return capitalizeFully(texto, ' ');
    }

    /** Igual, con los separadores dados; null queda null. */
    public static String capitalizeFully(String texto, char... separadores) {
        if (texto == null || texto.isEmpty()) {
            return texto;
        }
        char[] letras = texto.toLowerCase().toCharArray();
        boolean inicio = true;
        for (int i = 0; i < letras.length; i++) {
            boolean separador = false;
            for (char s : separadores) {
                if (letras[i] == s) {
                    separador = true;
                    break;
                }
            }
            if (separador) {
                inicio = true;
            } else if (inicio) {
                letras[i] = Character.toTitleCase(letras[i]);
                inicio = false;
            }
        }
        return new String(letras);
    }
}
