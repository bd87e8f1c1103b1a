/*
 * Shows a long toast whose content is a TextView built here, with its own rounded background,
 * padding, text size and the library font. The text passed to makeText is not shown, because
 * setView replaces that default content with this TextView.
 */
package pe.com.selnelia.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import pe.com.selnelia.R;

/**
 * Toast con el estilo de la librería: texto claro sobre un recuadro oscuro redondeado, con la
 * fuente de la librería.
 */
public class SDToast {

    /**
     * The class holds only static methods, so no instance is ever created.
     */
    private SDToast() {
    }

    /**
     * Muestra el mensaje en un toast largo con el estilo de la librería.
     */
    public static void showToastCustom(Context poContext, String message) {
        // Uses the application context when there is one and falls back to the given context
        // otherwise.
        Context loContext = poContext.getApplicationContext() != null ? poContext.getApplicationContext() : poContext;
        Toast loToast = Toast.makeText(loContext, message, Toast.LENGTH_LONG);

        float lfDensidad = loContext.getResources().getDisplayMetrics().density;
        GradientDrawable loFondo = new GradientDrawable();
        loFondo.setColor(ContextCompat.getColor(loContext, R.color.sd_color_toast_background));
        // The radius and padding are set in dp; at density 3 this gives a 72 px radius and padding
        // of 48 by 30 px.
        loFondo.setCornerRadius(24 * lfDensidad);

        TextView loTexto = new TextView(loContext);
        loTexto.setText(message);
        loTexto.setTextColor(ContextCompat.getColor(loContext, R.color.sd_color_toast_text));
        loTexto.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        loTexto.setGravity(Gravity.CENTER);
        loTexto.setBackground(loFondo);
        int liPadH = (int) (16 * lfDensidad);
        int liPadV = (int) (10 * lfDensidad);
        loTexto.setPadding(liPadH, liPadV, liPadH, liPadV);
        Typeface loFuente = ResourcesCompat.getFont(loContext, R.font.font);
        // If the font resource yields null, the TextView keeps its default typeface.
        if (loFuente != null) loTexto.setTypeface(loFuente);

        loToast.setView(loTexto);
        loToast.show();
    }
}
