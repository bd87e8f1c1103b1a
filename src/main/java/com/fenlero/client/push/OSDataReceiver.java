/*
 * Turns OneSignal remote notifications into local handling in two steps.
 * remoteNotificationReceived maps the notification's additional data to a BeanNotificationOS and
 * sends it through HttpGetNotification, with this object as listener. onCallNotification then
 * receives the resulting bean and skips ids that ApplicationClass already knows. initNotification
 * routes the rest by type to the service or promotion handler.
 */
package com.fenlero.client.push;

import android.content.Context;
import android.util.Log;

import com.fenlero.client.ApplicationClass;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationReceivedEvent;
import com.onesignal.OneSignal;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.renlerel.bean.push.BeanNotificationOS;
import pe.com.renlerel.http.HttpGetNotification;
import pe.com.renlerel.util.Parameters;

public class OSDataReceiver implements HttpGetNotification.OnNotificationListener, OneSignal.OSRemoteNotificationReceivedHandler {
    @Override
    public void remoteNotificationReceived(Context context, OSNotificationReceivedEvent notificationReceivedEvent) {
        try {
            OSNotification osNotification = notificationReceivedEvent.getNotification();
            // The JSON of the additional data is the only input used; the title and body of the
            // OneSignal notification itself are not read here.
            String osNotificationJSON = osNotification.getAdditionalData().toString();

            Log.e("SDOneSignalPush", osNotificationJSON);
            if (!osNotificationJSON.isEmpty()) {
                BeanNotificationOS beanNotificationOS = BeanMapper.fromJson(osNotificationJSON, BeanNotificationOS.class);
                Log.e("SDOneSignalPush", "Request : " + BeanMapper.toJson(beanNotificationOS));
                HttpGetNotification httpGetNotification = new HttpGetNotification(context, this);
                httpGetNotification.execute(beanNotificationOS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Routing by type: 2 goes to OSPushServicio unless Parameters.desactivarNotificacionAsignado
     * turns it off. Types 4 to 8, 10 and 12 also go to OSPushServicio, 9 goes to OSPushPromocion,
     * and any other type is ignored.
     */
    public void initNotification(BeanNotificationOS osNotification, Context context) {

        int liTipoPush = osNotification.getType();
        switch (liTipoPush) {
            case 2:
                if (!Parameters.desactivarNotificacionAsignado(context)) {
                    OSPushServicio.getInstance(context).subRecibirMensaje(osNotification);
                    Log.e("SDOneSignalPush", "PUSH_TIPO_SERVICIO_OS SE_MOSTRARA");
                } else {
                    Log.e("SDOneSignalPush", "PUSH_TIPO_SERVICIO_OS NO_SE_MOSTRARA");
                }

                break;
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 10:
                OSPushServicio.getInstance(context).subRecibirMensaje(osNotification);
                break;
            case 9:
                OSPushPromocion.getInstance(context).subRecibirMensaje(osNotification);
                break;
            case 12:
                OSPushServicio.getInstance(context).subRecibirMensaje(osNotification);
                break;
            default:

        }
    }

    @Override
    public void onCallNotification(BeanNotificationOS beanNotificationOS, Context context) {
        Log.e("SDOneSignalPush", "Response : " + BeanMapper.toJson(beanNotificationOS));

        // A null response shows nothing, and the id check keeps an id already known to
        // ApplicationClass from being handled again.
        if (beanNotificationOS != null) {
            if (!ApplicationClass.getInstance().existIdNotificacion(beanNotificationOS.getIdNotification())) {
                initNotification(beanNotificationOS, context);
            }
        }
    }

}
