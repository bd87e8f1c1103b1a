package pe.com.selnelia.util.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import pe.com.selnelia.util.SDActivityGestor;

/**
 * Acciones sobre la app completa.
 */
public class SDApp {

    /** Cierra las pantallas abiertas y vuelve a lanzar la app desde su pantalla de inicio. */
    public static void restartApp(Context poContext) {
        SDActivityGestor.getInstance().exitApplication(poContext, true);
    }

    /** Abre la ficha de la app en la tienda (o en el navegador si no hay tienda). */
    public static void goPlayStore(Context poContext) {
        String lsPaquete = poContext.getPackageName();
        Intent loIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + lsPaquete));
        if (!(poContext instanceof Activity)) {
            loIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            poContext.startActivity(loIntent);
        } catch (ActivityNotFoundException e) {
            loIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + lsPaquete));
            poContext.startActivity(loIntent);
        }
    }

    /** Cierra todas las pantallas de la app. */
    public static void destroyApp(Activity poActivity) {
        SDActivityGestor.getInstance().exitApplication(poActivity, false);
        poActivity.finishAffinity();
    }
}
