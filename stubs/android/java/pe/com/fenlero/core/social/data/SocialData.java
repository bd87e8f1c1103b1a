// Stand-in for the maker's social sign-in library (Google and Facebook sign-in), which can't be had.
package pe.com.fenlero.core.social.data;

import pe.com.fenlero.core.social.enums.Social;

/** The account a sign-in service handed over: who signed in and the token that proves it. */
public class SocialData {

    private final Social ioSocial;
    private final String isEmail;
    private final String isIdToken;
    private final String isFirstName;
    private final String isLastName;

    public SocialData(Social social, String email, String idToken, String firstName, String lastName) {
        this.ioSocial = social;
        this.isEmail = email;
        this.isIdToken = idToken;
        this.isFirstName = firstName;
        this.isLastName = lastName;
    }

    public Social getSocial() {
        return ioSocial;
    }

    public String getEmail() {
        return isEmail;
    }

    public String getIdToken() {
        return isIdToken;
    }

    public String getFirstName() {
        return isFirstName;
    }

    public String getLastName() {
        return isLastName;
    }
}
