/*
 * Process-wide singleton that keeps a stack of Activities so the app can finish them as a group.
 * Activities are pushed with addActivity and removed by finishActivity or killActivity.
 * exitApplication drains the stack from the top and can relaunch the app. restartApplication keeps
 * only the calling Activity, then starts the launch intent.
 */
package pe.com.selnelia.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Stack;

public class SDActivityGestor {
    private static SDActivityGestor ioInstance = null;
    /**
     * Static and created lazily by the first addActivity. Until that call it is null, so the other
     * methods depend on it having run.
     */
    private static Stack<Activity> ioStkActivity;

    public static SDActivityGestor getInstance() {
        if (ioInstance == null)
            ioInstance = new SDActivityGestor();
        return ioInstance;
    }

    public void addActivity(Activity poActivity) {
        if (ioStkActivity == null)
            ioStkActivity = new Stack<Activity>();

        ioStkActivity.add(poActivity);
    }

    public void exitApplication(Context poContext){
        exitApplication(poContext, false);
    }

    public void exitApplication(Context poContext, boolean pbReWake) {
        try {

            // Finishes activities from the top down until the stack is empty. killActivity both
            // removes and finishes, so each pass shrinks the stack.
            do {
                if(!ioStkActivity.isEmpty()) {
                    Activity poActivity = ioStkActivity.lastElement();

                    if (poActivity != null)
                        killActivity(poActivity);
                }
            } while(!ioStkActivity.isEmpty());

            if(pbReWake){
                // CLEAR_TOP plus NEW_TASK let any Context, including a non-Activity one, start the
                // launch activity in a fresh task.
                Intent relaunch = poContext.getPackageManager().getLaunchIntentForPackage(poContext.getPackageName());
                relaunch.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                relaunch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                poContext.startActivity(relaunch);
            }

        } catch (Exception e) {
            Log.e("ActivityGestor", "NexActivityGestor.exitApplication", e);
        }
    }

    public void finishActivity() {
        finishActivity(ioStkActivity.lastElement());
    }

    public void finishActivity(Activity poActivity) {
        if (poActivity != null)
            ioStkActivity.remove(poActivity);
    }

    public Activity getCurrentActivity() {
        return ioStkActivity.lastElement();
    }

    private void killActivity(Activity poActivity) {
        if (poActivity != null) {
            ioStkActivity.remove(poActivity);
            poActivity.finish();
        }
    }

    public void killActivityAllButThis(Activity poActivity) {
        // Walks indices from the top down, so removing at the current index leaves the lower
        // indices valid. Example: with [A, B, C] and B kept, it kills C, skips B, kills A, then
        // stops with one left.
        int count = ioStkActivity.size() - 1;
        while (!ioStkActivity.isEmpty() && ioStkActivity.size() > 1 && count >= 0) {
            Activity poCurrent = ioStkActivity.get(count--);
            if (poCurrent == null) continue;
            if (poCurrent != poActivity)
                killActivity(poCurrent);
        }
    }

    public void restartApplication(Context pContext) {
        if(pContext instanceof Activity){
            killActivityAllButThis((Activity)pContext);
        }
        Intent mStartActivity = pContext.getPackageManager().getLaunchIntentForPackage( pContext.getPackageName());
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if(!(pContext instanceof Activity))
            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        pContext.startActivity(mStartActivity);
    }
}
