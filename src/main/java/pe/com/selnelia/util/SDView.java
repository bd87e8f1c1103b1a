package pe.com.selnelia.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * Utilidades de vistas.
 */
public class SDView {

    /** Fija los m&aacute;rgenes (px) si los par&aacute;metros de layout de la vista los admiten. */
    public static void setMargins(View poView, int piLeft, int piTop, int piRight, int piBottom) {
        if (poView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams loParams = (ViewGroup.MarginLayoutParams) poView.getLayoutParams();
            loParams.setMargins(piLeft, piTop, piRight, piBottom);
            poView.requestLayout();
        }
    }
}
