package com.fenlero.client.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import pe.com.selnelia.notification.SDNotificationManager;
import pe.com.selnelia.util.SDPreference;
import pe.com.renlerel.bean.push.BeanNotificationOS;

/**
 * Notificaciones locales de la app, en el canal "NOTIFICATION_CHANNEL" que crea ApplicationClass.
 * Cada notificaci&oacute;n usa el idNotification del bean como id, as&iacute; una nueva del mismo
 * servicio reemplaza a la anterior y subClearNotification la puede quitar.
 */
public final class UtilNotification {

    private static final String CANAL = "NOTIFICATION_CHANNEL";
    /** Servicio en curso guardado (JSON de BeanServicioEnCurso); vac&iacute;o = ninguno. */
    private static final String PREF_SERVICIO_CURSO = "ServicioCurso";
    /** Vac&iacute;o = con sonido; lo escribe el interruptor del perfil. */
    private static final String PREF_SONIDO = "sdkey_NotificationSound";

    private UtilNotification() {
    }

    /** Igual que con PendingIntent null: al tocarla se abre la app. */
    public static void fnNotificarMensaje(BeanNotificationOS poNotificacion, Context poContext) {
        fnNotificarMensaje(poNotificacion, null, poContext);
    }

    /**
     * Publica el t&iacute;tulo y el cuerpo del bean. Con poPendingIntent null, tocarla abre la
     * pantalla de inicio de la app.
     */
    public static void fnNotificarMensaje(BeanNotificationOS poNotificacion, PendingIntent poPendingIntent, Context poContext) {
        try {
            PendingIntent loAccion = poPendingIntent != null ? poPendingIntent : fnAbrirApp(poContext);
            String lsCuerpo = poNotificacion.getBody();
            NotificationCompat.Builder loBuilder = new SDNotificationManager(poContext).createNotificationCompatBuilder(CANAL)
                    .setSmallIcon(poContext.getApplicationInfo().icon)
                    .setContentTitle(poNotificacion.getTitle())
                    .setContentText(lsCuerpo)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(lsCuerpo))
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setDefaults(NotificationCompat.DEFAULT_ALL)
                    // the profile's switch stores "Sonido" when the sound is off (sdkey_NotificationSound)
                    .setSilent(!SDPreference.fnRead(poContext, PREF_SONIDO).isEmpty())
                    .setAutoCancel(true);
            if (loAccion != null) {
                loBuilder.setContentIntent(loAccion);
            }
            NotificationManagerCompat.from(poContext).notify(poNotificacion.getIdNotification(), loBuilder.build());
        } catch (RuntimeException e) {
            // Sin permiso de notificaciones (Android 13+) u otro fallo: el aviso se pierde, la app sigue.
            Log.e("UtilNotification", "fnNotificarMensaje: " + e.getMessage());
        }
    }

    /** Quita de la barra la notificaci&oacute;n con ese id. */
    public static void subClearNotification(Context poContext, int piIdNotificacion) {
        NotificationManagerCompat.from(poContext).cancel(piIdNotificacion);
    }

    /** Olvida el servicio en curso guardado. */
    public static void subBorrarPrefServicioCurso(Context poContext) {
        SDPreference.fnWrite(poContext, PREF_SERVICIO_CURSO, "");
    }

    private static PendingIntent fnAbrirApp(Context poContext) {
        Intent loIntent = poContext.getPackageManager().getLaunchIntentForPackage(poContext.getPackageName());
        if (loIntent == null) {
            return null;
        }
        loIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return PendingIntent.getActivity(poContext, 0, loIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
