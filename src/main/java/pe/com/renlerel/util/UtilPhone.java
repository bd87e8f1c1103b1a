package pe.com.renlerel.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

/**
 * Estado de la app en el equipo.
 */
public final class UtilPhone {

    private UtilPhone() {
    }

    /** true si el proceso de la app esta en primer plano. */
    public static boolean isAppForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procesos = activityManager == null ? null : activityManager.getRunningAppProcesses();
        if (procesos == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo proceso : procesos) {
            if (proceso.pid == Process.myPid()) {
                return proceso.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
