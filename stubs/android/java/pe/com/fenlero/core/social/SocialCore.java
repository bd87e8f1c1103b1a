// Stand-in for the maker's social sign-in library (Google and Facebook sign-in), which can't be had.
package pe.com.fenlero.core.social;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.EnumMap;
import java.util.Map;

import pe.com.fenlero.core.social.data.SocialData;
import pe.com.fenlero.core.social.enums.Social;
import pe.com.fenlero.core.social.interfaces.SocialListener;

/**
 * Signs in with a social service. No Google or Facebook account can be reached here: the account
 * each service hands over is set beforehand with {@link #setAccount} (by a test). A service
 * with no account set behaves as a user who closed the account chooser.
 */
public class SocialCore {

    /** Message of the sign-in a user cancels. */
    public static final String MENSAJE_CANCELADO = "Sign-in cancelled";

    private static final Map<Social, SocialData> imCuentas = new EnumMap<>(Social.class);

    private final SocialListener ioListener;

    /** The activity is where the real services open their chooser; the stand-in opens none. */
    public SocialCore(Activity actividad, SocialListener listener) {
        this.ioListener = listener;
    }

    /** Sets the account the service hands over from now on; null takes it away. */
    public static synchronized void setAccount(Social social, SocialData cuenta) {
        if (cuenta == null) {
            imCuentas.remove(social);
        } else {
            imCuentas.put(social, cuenta);
        }
    }

    private static synchronized SocialData fnCuenta(Social social) {
        return imCuentas.get(social);
    }

    /**
     * Starts the sign-in. As with the real chooser, the listener hears the result later on the
     * main thread, never inside this call.
     */
    public void signIn(Social social) {
        final SocialData cuenta = fnCuenta(social);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (cuenta != null) {
                    ioListener.socialSuccess(social, cuenta);
                } else {
                    ioListener.socialError(social, MENSAJE_CANCELADO);
                }
            }
        });
    }

    /**
     * The real services answer here through the activity's results. The stand-in opens no
     * chooser screen, so no result of its own comes back and there is nothing to take.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
