// Stand-in for the maker's social sign-in library (Google and Facebook sign-in), which can't be had.
package pe.com.fenlero.core.social.enums;

/** The sign-in services. */
public enum Social {
    GOOGLE,
    FACEBOOK
}
