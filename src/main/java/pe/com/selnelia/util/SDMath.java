package pe.com.selnelia.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Utilidades num&eacute;ricas para mostrar valores.
 */
public class SDMath {

    /** Valor redondeado (mitad hacia arriba) con piDecimales decimales, p. ej. (4.75, 1) da "4.8". */
    public static String roundStr(double pdValor, int piDecimales) {
        return BigDecimal.valueOf(pdValor).setScale(piDecimales, RoundingMode.HALF_UP).toPlainString();
    }

    /** N&uacute;mero como texto sin ceros sobrantes: 10.0 da "10", 12.50 da "12.5"; null da "0". */
    public static String parseString(Number poValor) {
        if (poValor == null) {
            return "0";
        }
        BigDecimal loValor = new BigDecimal(poValor.toString()).stripTrailingZeros();
        if (loValor.scale() < 0) {
            loValor = loValor.setScale(0);
        }
        return loValor.toPlainString();
    }
}
