package com.fenlero.client.ingreso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.facebook.katana.ProxyAuth;
import com.facebook.login.LoginManager;
import com.fenlero.client.PruebaApp;
import com.fenlero.client.R;
import com.fenlero.client.activity.ActLogin;
import com.fenlero.client.activity.ActRegistroParticular;
import com.fenlero.client.activity.ActServiceBeforeCreateNew;
import com.fenlero.client.activity.intro.ActRegistroIntro;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.dao.DaoMaestros;

/**
 * On ActLogin and ActRegistroParticular (the tenant whose splash opens ActLogin): the Facebook SDK's own
 * login (its FacebookActivity and the Facebook app's sign-in, a stand-in that signs in the person's account),
 * then the SDK's Graph "me" request, answered by the server stand-in for the token's account.
 */
@Config(shadows = {AjustesOtraEmpresa.class, FacebookTest.GraphEnElStandIn.class}, instrumentedPackages = "pe.com.selnelia.util")
public class FacebookTest extends PruebaApp {

    /**
     * The Graph host can't be had here, and on the JVM the SDK's connection (always in chunked mode) can't send a
     * GET: where the SDK opens its connection to the Graph host, the same path and query go to the server stand-in.
     */
    @Implements(className = "com.facebook.GraphRequest$Companion")
    public static class GraphEnElStandIn {
        static volatile int puerto;

        @Implementation
        protected HttpURLConnection createConnection(URL url) throws IOException {
            HttpURLConnection c = (HttpURLConnection) new URL("http", "127.0.0.1", puerto, url.getFile()).openConnection();
            c.setRequestProperty("User-Agent", "FBAndroidSDK." + FacebookSdk.getSdkVersion());
            return c;
        }
    }

    @Before
    public void facebook() {
        GraphEnElStandIn.puerto = servidor.getPuerto();
        servidor.subParametro("LOGIN_FACEBOOK", "ON");
    }

    /** The SDK keeps its session in static state, which outlives Robolectric's fresh app of each test. */
    @After
    public void sinSesionFacebook() {
        ProxyAuth.setSesion(null, null);
        LoginManager.getInstance().logOut();
    }

    /** The person is signed in on the Facebook app with this account. */
    private void cuentaFacebook(String token, String id, String nombre, String apellido, String correo) {
        servidor.subCuentaFacebook(token, id, nombre, apellido, correo);
        ProxyAuth.setSesion(id, token);
    }

    private static BeanClienteUsuario activo() {
        return new DaoMaestros(RuntimeEnvironment.getApplication()).fnObtenerClienteActivo();
    }

    /** Waits for the shown dialog that says that and accepts it. */
    private void aceptar(String mensaje) {
        Dialog[] hallado = new Dialog[1];
        app.esperarQue(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                TextView cuerpo = d.findViewById(R.id.txv_body);
                if (d.isShowing() && cuerpo != null && mensaje.equals(cuerpo.getText().toString())) {
                    hallado[0] = d;
                }
            }
            return hallado[0] != null;
        }, 30, "ningún diálogo dice " + mensaje);
        hallado[0].findViewById(R.id.btn_aceptar).performClick();
        app.paso();
    }

    private String texto(int id) {
        return ((TextView) app.actual().findViewById(id)).getText().toString();
    }

    @Test
    public void conCorreoConocidoEntra() throws Exception {
        String correo = "hugo.salas@correo.example";
        crearCliente(correo, CLAVE_CLIENTE, true);
        cuentaFacebook("fb-token-hugo", "1001", "Hugo", "Salas", correo);
        iniciarHasta(ActLogin.class);
        tocar(R.id.btn_login_with_facebook);
        app.esperar(ActServiceBeforeCreateNew.class, 60);
        assertEquals(correo, activo().getEmail());
    }

    @Test
    public void conCorreoNuevoPasaAlRegistroConSusDatos() {
        cuentaFacebook("fb-token-rosa", "1002", "Rosa", "Mena", "rosa.mena@correo.example");
        iniciarHasta(ActLogin.class);
        tocar(R.id.btn_login_with_facebook);
        // the server doesn't know the e-mail; after its message the app offers the registration
        aceptar("Usuario no existe");
        aceptar(app.actual().getString(R.string.mp_login_facebook));
        app.esperar(ActRegistroIntro.class, 10);
        tocar(R.id.btnFinish);
        app.esperar(ActRegistroParticular.class, 10);
        // the intro hands the form what Facebook gave the login
        assertEquals("rosa.mena@correo.example", texto(R.id.regp_edt_email));
        assertEquals("Rosa Mena", texto(R.id.regp_edt_nombre));
        assertFalse(app.actual().findViewById(R.id.regp_edt_email).isEnabled());
    }

    @Test
    public void elRegistroIniciaSesionYRegistraLaCuenta() {
        // the form's e-mail pattern takes top-level domains of 2 to 6 letters
        String correo = "luis.prado@correo.pe";
        cuentaFacebook("fb-token-luis", "1003", "Luis", "Prado", correo);
        iniciarHasta(ActLogin.class);
        tocar(R.id.btn_registrar);
        app.esperar(ActRegistroIntro.class, 10);
        tocar(R.id.btnFinish);
        app.esperar(ActRegistroParticular.class, 10);
        tocar(R.id.regp_btn_reg_fb);
        app.esperarQue(() -> texto(R.id.regp_edt_nombre).equals("Luis Prado"), 30, "no se llenó el nombre");
        assertEquals(correo, texto(R.id.regp_edt_email));
        assertEquals(View.GONE, app.actual().findViewById(R.id.regp_btn_reg_fb).getVisibility());

        escribir(R.id.regp_edt_telefono, "912345678");
        escribir(R.id.regp_edt_contra, "clave55");
        escribir(R.id.regp_edt_rcontra, "clave55");
        ((CheckBox) app.actual().findViewById(R.id.regp_chk_terminos)).setChecked(true);
        tocar(R.id.regp_btn_reg);
        // the welcome dialog after the registration: continue
        app.esperarQue(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d.findViewById(R.id.btn_aceptar) != null
                && d.findViewById(R.id.btn_aceptar).performClick()), 30, "no se registró");
        app.esperar(ActServiceBeforeCreateNew.class, 30);
        assertEquals(correo, activo().getEmail());
        assertEquals("Luis Prado", servidor.cliente(correo).get("nombreCompleto").getAsString());
    }
}
