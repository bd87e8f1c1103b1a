/*
 * Shows a promotion notification that opens ActPromociones when tapped, using the shared
 * UtilNotification helper.
 */
package com.fenlero.client.push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.fenlero.client.activity.ActPromociones;
import com.fenlero.client.util.UtilNotification;

import pe.com.renlerel.bean.push.BeanNotificationOS;

public class OSPushPromocion {

    /**
     * Singleton state: the Context is captured only on the first getInstance call and reused for
     * every later notification.
     */
    private static OSPushPromocion sInstance;
    private static Context ioContext;

    public static OSPushPromocion getInstance(Context iContext) {
        if (sInstance == null) {
            sInstance = new OSPushPromocion();
            ioContext = iContext;
        }
        return sInstance;
    }

    public void subRecibirMensaje(BeanNotificationOS osNotification) {

        try {
            osNotification.getValue();

            Intent intent;

            intent = new Intent();
            intent.setClass(ioContext, ActPromociones.class);

            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent slot for every
            // promotion. FLAG_ONE_SHOT lets it fire once, and FLAG_IMMUTABLE keeps the receiving
            // side from changing the Intent.
            PendingIntent pendingIntent =
                    PendingIntent.getActivity(
                            ioContext,
                            0,
                            intent,
                            PendingIntent.FLAG_ONE_SHOT
                                    | PendingIntent.FLAG_UPDATE_CURRENT
                                    | PendingIntent.FLAG_IMMUTABLE);

            UtilNotification.fnNotificarMensaje(osNotification,pendingIntent,ioContext);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), e.getMessage());
        }
    }

}
