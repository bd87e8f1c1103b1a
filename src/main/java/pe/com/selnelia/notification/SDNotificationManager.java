/*
 * Builds Android notification channels from BeanChannel settings and registers them with the
 * system NotificationManager obtained from the stored Context. creatNotificationChannel maps a
 * bean's importance, sound and secrecy onto a channel, and creatNotificationChannels repeats that
 * for each bean given. The foreground variant uses a fixed quiet profile and ignores those bean
 * settings. createNotificationCompatBuilder returns a builder tied to a channel id, which should
 * match a channel registered here first.
 */
package pe.com.selnelia.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioAttributes;

import androidx.core.app.NotificationCompat;

import pe.com.selnelia.bean.BeanChannel;

public class SDNotificationManager {
    private Context context;

    public SDNotificationManager(Context context){
        this.context=context;
    }

    public void creatNotificationChannel(BeanChannel beanChannel){
        int importance = beanChannel.getImportance();
        // An importance of 0 (IMPORTANCE_NONE, a blocked channel) is treated as unset and raised
        // to IMPORTANCE_LOW.
        if (importance == 0){
            importance = NotificationManager.IMPORTANCE_LOW;
        }
        NotificationChannel notificationChannel = new NotificationChannel(beanChannel.getIdChannel(), beanChannel.getNameChannel(), importance);
        notificationChannel.setDescription(beanChannel.getDescriptionChannel());
        notificationChannel.enableLights(true);
        notificationChannel.setLightColor(Color.RED);
        notificationChannel.enableVibration(true);
        notificationChannel.setImportance(importance);

        // With a sound Uri the channel plays it with alarm usage. With no Uri, both arguments are
        // null, so the channel stays silent rather than using the default sound.
        if (beanChannel.getSound()!=null) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .build();
            notificationChannel.setSound(beanChannel.getSound(), audioAttributes);
        }else{
            notificationChannel.setSound(null,null);
        }

        if(beanChannel.isSecret()){
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
        }else{
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(notificationChannel);
    }

    public void creatNotificationChannelForeground(BeanChannel beanChannel){

        // Quiet profile: low importance, no lights or vibration, and hidden on the lock screen.
        // The bean supplies only the id, name and description.
        NotificationChannel notificationChannel = new NotificationChannel(beanChannel.getIdChannel(), beanChannel.getNameChannel(),
                NotificationManager.IMPORTANCE_LOW);
        notificationChannel.setDescription(beanChannel.getDescriptionChannel());
        notificationChannel.enableLights(false);
        notificationChannel.setLightColor(Color.RED);
        notificationChannel.enableVibration(false);
        notificationChannel.setImportance(NotificationManager.IMPORTANCE_LOW);
        notificationChannel.setLockscreenVisibility(NotificationCompat.VISIBILITY_SECRET);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(notificationChannel);
    }

    public void creatNotificationChannels(BeanChannel ... beanChannel){
        // Beans are registered in argument order, and an empty call registers nothing.
        for(BeanChannel bean:beanChannel){
            creatNotificationChannel(bean);
        }
    }

    public NotificationCompat.Builder createNotificationCompatBuilder(String idChannel){
        return new NotificationCompat.Builder(context,idChannel);
    }
}
