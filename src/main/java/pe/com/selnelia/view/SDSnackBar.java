package pe.com.selnelia.view;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.snackbar.Snackbar;

import pe.com.selnelia.R;

/**
 * Snackbar única de la aplicación: mostrar una nueva cierra la anterior.
 */
public class SDSnackBar {

    private static SDSnackBar ioInstance;

    private Snackbar ioSnackbar;

    private SDSnackBar() {
    }

    public static synchronized SDSnackBar getInstance() {
        if (ioInstance == null) ioInstance = new SDSnackBar();
        return ioInstance;
    }

    /**
     * Muestra el texto en una snackbar sobre la vista dada (o sobre el contenido de la actividad si
     * es null).
     *
     * @param duration Snackbar.LENGTH_SHORT, LENGTH_LONG, LENGTH_INDEFINITE o milisegundos
     */
    public void showSnackbar(Activity activity, View view, String text, int duration) {
        View loAncla = view != null ? view : activity.findViewById(android.R.id.content);
        if (ioSnackbar != null) ioSnackbar.dismiss();
        ioSnackbar = Snackbar.make(loAncla, text, duration);
        TextView loTexto = ioSnackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
        Typeface loFuente = ResourcesCompat.getFont(activity, R.font.font);
        if (loTexto != null && loFuente != null) loTexto.setTypeface(loFuente);
        ioSnackbar.show();
    }
}
