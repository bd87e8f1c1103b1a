/*
 * Reads color resources through ContextCompat, also as hex text.
 */
package pe.com.selnelia.util;

import android.content.Context;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

/**
 * Utilidades de recursos del framework.
 */
public class SDUtil {

    public static int getColor(Context poContext, @ColorRes int piColor) {
        return ContextCompat.getColor(poContext, piColor);
    }

    /** Color del recurso como "#RRGGBB". */
    public static String getColorHEX(Context poContext, @ColorRes int piColor) {
        // Masking with 0xFFFFFF drops the alpha byte, so 0xFF336699 gives "#336699"; %06X
        // zero-pads to six digits.
        return String.format("#%06X", 0xFFFFFF & getColor(poContext, piColor));
    }
}
