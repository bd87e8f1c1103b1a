package pe.com.selnelia.view.picker;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.core.content.res.ResourcesCompat;

import pe.com.selnelia.R;

/**
 * Aplica la fuente de la librería a los textos de los selectores de fecha y hora.
 */
public class SDPickerUtil {

    private SDPickerUtil() {
    }

    public static void setFontDatePicker(Context context, DatePicker datePicker) {
        subAplicarFuente(datePicker, ResourcesCompat.getFont(context, R.font.font));
    }

    public static void setFontTimePicker(Context context, TimePicker timePicker) {
        subAplicarFuente(timePicker, ResourcesCompat.getFont(context, R.font.font));
    }

    /** Recorre la vista y sus hijas y pone la fuente en cada texto (también en los campos de las ruedas). */
    private static void subAplicarFuente(View view, Typeface typeface) {
        if (view == null || typeface == null) return;
        if (view instanceof TextView) {
            TextView loTexto = (TextView) view;
            Typeface loActual = loTexto.getTypeface();
            loTexto.setTypeface(typeface, loActual != null ? loActual.getStyle() : Typeface.NORMAL);
        } else if (view instanceof ViewGroup) {
            ViewGroup loGrupo = (ViewGroup) view;
            for (int i = 0; i < loGrupo.getChildCount(); i++) {
                subAplicarFuente(loGrupo.getChildAt(i), typeface);
            }
        }
    }
}
