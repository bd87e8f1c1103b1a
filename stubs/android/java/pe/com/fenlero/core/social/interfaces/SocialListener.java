// Stand-in for the maker's social sign-in library (Google and Facebook sign-in), which can't be had.
package pe.com.fenlero.core.social.interfaces;

import pe.com.fenlero.core.social.data.SocialData;
import pe.com.fenlero.core.social.enums.Social;

/** Hears how a sign-in started by SocialCore.signIn ended. */
public interface SocialListener {

    void socialSuccess(Social social, SocialData data);

    /** The sign-in failed or the user chose no account. */
    void socialError(Social social, String message);
}
