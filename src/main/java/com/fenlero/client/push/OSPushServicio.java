/*
 * Handles service-related pushes by translating each push type into a state update on the cached
 * service through ActualizarEstados. Only when that update succeeds is a notification built that
 * opens the matching screen. When the app is in the foreground, the push is also published to the
 * ObservableObject singleton so open screens can react. Pushes of a handled type that change
 * nothing still surface as a plain notification.
 */
package com.fenlero.client.push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;
import com.fenlero.client.activity.ActServiceProgress;
import com.fenlero.client.util.UtilNotification;

import pe.com.selnelia.util.SDPreference;
import pe.com.renlerel.bean.push.BeanNotificationOS;
import pe.com.renlerel.listener.observable.ObservableObject;
import pe.com.renlerel.util.Client;
import pe.com.renlerel.util.UtilPhone;

public class OSPushServicio {

    private static OSPushServicio sInstance;
    /**
     * As in OSPushPromocion, only the Context from the first getInstance call is kept.
     */
    private static Context ioContext;

    public static OSPushServicio getInstance(Context iContext) {
        if (sInstance == null) {
            sInstance = new OSPushServicio();
            ioContext = iContext;
        }
        return sInstance;
    }


    /**
     * Publishes only types 2, 4, 6, 7, 8 and 10; type 12, the fare update, is shown as a
     * notification but never published.
     */
    private void alertScreen(BeanNotificationOS bean) {
        int beanServicioTipoPush = bean.getType();
        switch (beanServicioTipoPush) {
            case 2:
            case 4:
            case 6:
            case 7:
            case 8:
            case 10:
                break;
            default:
                return;
        }
        ObservableObject.getInstance().updateValue(bean);
    }

    public void subRecibirMensaje(BeanNotificationOS osNotification) {

        try {
            int liTipoPush = osNotification.getType();
            String lsValue = osNotification.getValue();
            ActualizarEstados actualizarEstados=new ActualizarEstados(ioContext);
            Intent intent;
            boolean lbMArNot = true;
            boolean lbServicio = false;
            intent = new Intent();
            // Push type to state code: 2 stays 2, 6 becomes 4, 7 becomes 6, 8 and 10 become 14,
            // and 12 becomes -1. Type 4 clears the cached service instead, while type 5 and
            // unknown types are dropped without any notification.
            switch (liTipoPush) {
                case 2: {
                    if (actualizarEstados.subActualizarPrefServicio(lsValue, 2)) {
                        intent.setClass(ioContext, ActServiceProgress.class);
                        lbServicio = true;
                    } else {

                        // A refused type 2 push still tells the user the booking was assigned,
                        // using the app's own title and body and no target screen.
                        BeanNotificationOS iNotif=new BeanNotificationOS();
                        iNotif.setTitle(ioContext.getString(R.string.app_name));
                        iNotif.setBody(ioContext.getString(R.string.mg_reserva_asignada));
                        iNotif.setIdNotification(osNotification.getIdServicio());
                        UtilNotification.fnNotificarMensaje(iNotif,ioContext);
                        Log.e("SDOneSignalPush", "PUSH_TIPO_SERVICIO");
                        return;
                    }
                    break;
                }
                case 4:
                    // Type 4 only acts when a service is cached, and opening the class from
                    // flujoServiceBeforeCreate depends on the clearing write succeeding.
                    if (subValidarSiHayServicioEnMemoria()) {
                        if (actualizarEstados.subGrabarOBorrarPrefServicio("")) {
                            Class<?> cls = ApplicationClass.getInstance().flujoServiceBeforeCreate();
                            intent.setClass(ioContext, cls);
                            lbServicio = true;
                        }
                    }
                    break;
                case 5:
                    return;
                case 6: {
                    if (actualizarEstados.subActualizarPrefServicio(lsValue, 4)) {
                        intent.setClass(ioContext, ActServiceProgress.class);
                        lbServicio = true;
                        // When Client.isTaxiAlo45 is true, a successful type 6 update is saved,
                        // but no notification or foreground alert follows because lbMArNot stays
                        // false.
                        if (Client.isTaxiAlo45(ApplicationClass.getContext())) {
                            lbMArNot = false;
                        }
                    }
                    break;
                }
                case 7: {
                    if (actualizarEstados.subActualizarPrefServicio(lsValue, 6)) {
                        intent.setClass(ioContext, ActServiceProgress.class);
                        lbServicio = true;
                        Log.e("SDOneSignalPush", "PUSH_TIPO_SERVICIO_INICIADO");
                    }
                    break;
                }
                case 8:
                case 10:
                    if (actualizarEstados.subActualizarPrefServicio(lsValue, 14)) {
                        // The summary screen class comes from flujoServiceResume rather than a
                        // fixed activity.
                        Class<?> cls = ApplicationClass.getInstance().flujoServiceResume();
                        intent.setClass(ioContext, cls);
                        lbServicio = true;
                    }
                    break;
                case 12: {
                    if (actualizarEstados.subActualizarPrefServicio(lsValue, -1)) {
                        intent.setClass(ioContext, ActServiceProgress.class);
                        lbServicio = true;
                    }
                    break;
                }
                default: {
                    return;
                }
            }
            // State not updated: plain notification without a target screen
            if (!lbServicio) {
                BeanNotificationOS iNotif=new BeanNotificationOS();
                iNotif.setTitle(osNotification.getTitle());
                iNotif.setBody(osNotification.getBody());
                iNotif.setIdNotification(osNotification.getIdServicio());
                UtilNotification.fnNotificarMensaje(iNotif,ioContext);
                return;
            }
            if (lbMArNot) {
                PendingIntent pendingIntent =
                        PendingIntent.getActivity(
                                ioContext,
                                0,
                                intent,
                                PendingIntent.FLAG_ONE_SHOT
                                        | PendingIntent.FLAG_UPDATE_CURRENT
                                        | PendingIntent.FLAG_IMMUTABLE);
                UtilNotification.fnNotificarMensaje(osNotification,pendingIntent,ioContext);
                // The in-app alert is sent only in the foreground; in the background the
                // notification is the only signal.
                if (UtilPhone.isAppForeground(ioContext)) {
                    alertScreen(osNotification);
                }
            }
        } catch (Exception e) {
            // Any failure is reported to Crashlytics, and the rest of the handling is skipped.
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * A service counts as cached when the "ServicioCurso" value read through fnRead is non-empty.
     */
    private boolean subValidarSiHayServicioEnMemoria() {
        return !SDPreference.fnRead(ioContext, "ServicioCurso").isEmpty();

    }
}
