/*
 * Drives Google and Facebook sign-in from ActChoose. SocialCore.setAccount chooses the account
 * each provider hands back, and null means no account. hastaElegir takes every test past the phone
 * screen with SMS confirmation turned off on the server. sinCuentas resets both providers after
 * each test. Results are checked on the server through servidor.cliente and on the device through
 * activo().
 */
package com.fenlero.client.ingreso;

import static org.junit.Assert.assertEquals;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.fenlero.client.PruebaApp;
import com.fenlero.client.R;
import com.fenlero.client.activity.ActChoose;
import com.fenlero.client.activity.ActRegistroTelefono;
import com.fenlero.client.activity.ActServiceBeforeCreateNew;
import com.fenlero.client.activity.ActVerificarTelefono;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pe.com.fenlero.core.social.SocialCore;
import pe.com.fenlero.core.social.data.SocialData;
import pe.com.fenlero.core.social.enums.Social;
import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.dao.DaoMaestros;

/** Google and Facebook sign-in on ActChoose, and the phone number asked after Facebook. */
public class RedesSocialesTest extends PruebaApp {

    /**
     * setAccount is called statically, so both providers go back to no account after every test
     * and a test starts without the previous test's account.
     */
    @After
    public void sinCuentas() {
        SocialCore.setAccount(Social.GOOGLE, null);
        SocialCore.setAccount(Social.FACEBOOK, null);
    }

    private static BeanClienteUsuario activo() {
        return new DaoMaestros(RuntimeEnvironment.getApplication()).fnObtenerClienteActivo();
    }

    /**
     * Setting USE_SMS_CONFIRMATION to "OFF" on the server lets the phone screen reach ActChoose
     * once a number is entered, without a code step.
     */
    private void hastaElegir() {
        servidor.subParametro("USE_SMS_CONFIRMATION", "OFF");
        iniciarHasta(ActVerificarTelefono.class);
        escribir(R.id.avt_edt_telefono, "987654321");
        tocar(R.id.btn_sign_siguiente);
        app.esperar(ActChoose.class, 30);
    }

    @Test
    public void googleCreaLaCuentaLaPrimeraVezYLuegoEntra() {
        String correo = "rosa.mena@gmail.example";
        hastaElegir();
        // closing the chooser without an account leaves the user here
        tocar(R.id.sign_in_button_google);
        // With no Google account set, the tap only shows this toast and no sign-in happens.
        assertEquals("Elija una cuenta para acceder a Ruta Ejemplo", ShadowToast.getTextOfLatestToast());
        assertTrue(app.actual() instanceof ActChoose);

        // This time Google hands back an account with an e-mail, token and names, so the tap
        // creates the client on the server and signs in.
        SocialCore.setAccount(Social.GOOGLE, new SocialData(Social.GOOGLE, correo, "g-token-1", "Rosa", "Mena"));
        tocar(R.id.sign_in_button_google);
        app.esperar(ActServiceBeforeCreateNew.class, 60);
        JsonObject enServidor = servidor.cliente(correo);
        // The server records the provider as "GOOGLE". The id stored on the device must equal the
        // server's idCliente.
        assertEquals("GOOGLE", enServidor.get("redSocial").getAsString());
        assertEquals(enServidor.get("idCliente").getAsInt(), activo().getIdCliente());
        assertEquals(correo, activo().getEmail());
    }

    @Test
    public void facebookPideElTelefonoCuandoLaEmpresaLoExige() {
        String correo = "hugo.salas@facebook.example";
        // With LOGIN_FACEBOOK_ENTER_PHONE_NUMBER set to "ON", a Facebook sign-in goes to
        // ActRegistroTelefono instead of the home screen.
        servidor.subParametro("LOGIN_FACEBOOK_ENTER_PHONE_NUMBER", "ON");
        hastaElegir();
        SocialCore.setAccount(Social.FACEBOOK, new SocialData(Social.FACEBOOK, correo, "fb-token-1", "Hugo", "Salas"));
        tocar(R.id.btn_choose_facebook);
        app.esperar(ActRegistroTelefono.class, 60);
        // The client already exists on the server, marked "FB", before any phone number has been
        // given.
        assertEquals("FB", servidor.cliente(correo).get("redSocial").getAsString());

        tocar(R.id.art_btn_siguiente);
        // Tapping next with the number field empty must keep the user on ActRegistroTelefono.
        assertTrue("sin número no se sigue", app.actual() instanceof ActRegistroTelefono);
        escribir(R.id.art_edt_telefono, "912345678");
        tocar(R.id.art_btn_siguiente);
        app.esperar(ActServiceBeforeCreateNew.class, 30);
        // The nine digits typed come back with "+51" in front, both on the server and in local
        // storage.
        assertEquals("+51912345678", servidor.cliente(correo).get("celular").getAsString());
        assertEquals("+51912345678", activo().getCelular());
    }

    @Test
    public void facebookSinCorreoAvisaQueLaCuentaNoLoTiene() {
        hastaElegir();
        // an account opened with a phone number: Facebook hands over no e-mail
        SocialCore.setAccount(Social.FACEBOOK, new SocialData(Social.FACEBOOK, null, "fb-token-2", "Ivan", "Soto"));
        tocar(R.id.btn_choose_facebook);
        // The expected warning is read from the string resources, so the check matches whatever
        // text that resource holds.
        String aviso = app.actual().getString(R.string.mp_login_redes_no_email);
        // Searches every dialog shown so far for one that is showing and whose body text equals
        // the warning. The null check on txv_body skips dialogs with a different layout before the
        // cast.
        app.esperarQue(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d.findViewById(R.id.txv_body) != null
                && aviso.equals(((TextView) d.findViewById(R.id.txv_body)).getText().toString())), 10, "no se avisó que falta el correo");
        assertTrue(app.actual() instanceof ActChoose);
    }
}
