// Stand-in for the Facebook app's sign-in screen (com.facebook.katana.ProxyAuth), a host program that can't be had here.
package com.facebook.katana;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The Facebook SDK's login screen starts it for a result when the Facebook app is on the device. It signs in
 * the account that the person uses on the app (set with {@link #setSesion} by a test) for the permissions
 * asked ("scope") and answers with what the SDK reads from the app: the access token, its lifetime in
 * seconds, the user id inside a signed request and the granted permissions. With nobody signed in on the app
 * the person closes it (RESULT_CANCELED).
 */
public class ProxyAuth extends Activity {

    private static volatile String idUsuario;
    private static volatile String token;

    /** The account signed in on the Facebook app (its user id and the access token it hands out); null for none. */
    public static void setSesion(String idUsuarioFacebook, String tokenAcceso) {
        idUsuario = idUsuarioFacebook;
        token = tokenAcceso;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (token == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        String firmado = "{\"algorithm\":\"HMAC-SHA256\",\"user_id\":\"" + idUsuario + "\",\"issued_at\":"
                + System.currentTimeMillis() / 1000 + "}";
        Intent respuesta = new Intent()
                .putExtra("access_token", token)
                .putExtra("expires_in", String.valueOf(60L * 24 * 3600))
                .putExtra("signed_request", "sin-firma." + Base64.encodeToString(firmado.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP))
                .putExtra("granted_scopes", getIntent().getStringExtra("scope"))
                .putExtra("denied_scopes", "")
                .putExtra("graph_domain", "facebook")
                .putExtra("e2e", getIntent().getStringExtra("e2e"));
        setResult(RESULT_OK, respuesta);
        finish();
    }
}
