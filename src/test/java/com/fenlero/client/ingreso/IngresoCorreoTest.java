/*
 * Covers signing in e-mail first: the screen asks for the e-mail, and the server's answer decides
 * the next step. A known e-mail asks for the password, a new one leads to the registration form
 * and the consent screen, a company domain asks for an activation code, and another company's
 * domain opens a web sign-in that the app polls. Each test follows one of these paths through the
 * shared helpers below and checks both the client kept on the phone and the record on the server.
 * Registration and sign-in alike pass through the consent screen when terms are not yet accepted.
 */
package com.fenlero.client.ingreso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.fenlero.client.PruebaApp;
import com.fenlero.client.R;
import com.fenlero.client.activity.ActAutorizaciones;
import com.fenlero.client.activity.ActNuevoRegistro;
import com.fenlero.client.activity.ActRecupContrasena;
import com.fenlero.client.activity.ActServiceBeforeCreateNew;
import com.fenlero.client.activity.ActVerCorreo;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.dao.DaoMaestros;

/** Getting in e-mail first (ActVerCorreo) and where each kind of e-mail leads. */
public class IngresoCorreoTest extends PruebaApp {

    /**
     * Reads the client saved on the phone; null means nobody has been signed in there.
     */
    private BeanClienteUsuario clienteGuardado() {
        return new DaoMaestros(app.actual()).fnObtenerClienteActivo();
    }

    /**
     * Types the e-mail and taps validate; the answer arrives later, so callers wait on the screen.
     */
    private void validarCorreo(String correo) {
        escribir(R.id.edt_correo_val, correo);
        tocar(R.id.btn_validar_correo);
    }

    /** Waits for the answer to the e-mail: the screen hides that part to show the next step. */
    private void esperarOculto(int id, String mensaje) {
        // The null check covers a moment with no such view on the current screen; GONE is the sign
        // that the e-mail part gave way to the next step.
        app.esperarQue(() -> app.actual().findViewById(id) != null && app.actual().findViewById(id).getVisibility() == View.GONE, 30, mensaje);
    }

    /** Ticks the boxes and continues on the consent screen. */
    private void aceptarAutorizaciones(boolean publicidad) {
        // Waits for the consent screen first, since it opens after a server answer.
        app.esperar(ActAutorizaciones.class, 30);
        ((CheckBox) app.actual().findViewById(R.id.chk_autorizacion_terminos)).setChecked(true);
        ((CheckBox) app.actual().findViewById(R.id.chk_autorizacion_publicidad)).setChecked(publicidad);
        // Terms are always ticked here; only the advertising box varies.
        tocar(R.id.btn_autorizacion_continuar);
    }

    /** The form of ActNuevoRegistro: names (when editable) and the password twice. */
    private void llenarRegistro(String nombres, String apellidos, String clave, String repite) {
        // Each call waits for the form, so it can be called again after a refused try on the same
        // screen.
        app.esperar(ActNuevoRegistro.class, 30);
        // Null names skip those fields, for forms whose names come filled in and cannot be edited.
        if (nombres != null) {
            escribir(R.id.regp_edt_nombre2, nombres);
            escribir(R.id.regp_edt_apellido, apellidos);
        }
        escribir(R.id.regp_edt_contrasena, clave);
        escribir(R.id.regp_edt_repet_contraseña, repite);
        // The register tap either raises a toast or moves on, depending on the fields.
        tocar(R.id.btn_new_registro);
    }

    @Test
    public void correoConocidoPideClaveYUnaClaveErradaNoEntra() throws Exception {
        // crearCliente returns the server's record, whose idCliente is compared with the saved
        // client below.
        JsonObject registro = crearCliente(CORREO_CLIENTE, CLAVE_CLIENTE, true);
        hastaVerCorreo();
        validarCorreo(CORREO_CLIENTE);
        esperarOculto(R.id.lyt_correo, "no se pidió la contraseña");
        // The password step shows the registered client's name.
        assertTrue(app.textos().contains("Ana Rios"));
        escribir(R.id.edt_contra_val, "otra-clave");
        tocar(R.id.btn_validar_contraseña);
        // Gives the server 1.5 s to answer the wrong password.
        app.correr(1500);
        assertTrue(app.actual() instanceof ActVerCorreo);
        // Still on the e-mail screen and no client on the phone: a wrong password signs nobody in.
        assertEquals(null, clienteGuardado());

        escribir(R.id.edt_contra_val, CLAVE_CLIENTE);
        tocar(R.id.btn_validar_contraseña);
        app.esperar(ActServiceBeforeCreateNew.class, 30);
        // The right password saves the same client id the server gave.
        assertEquals(registro.get("idCliente").getAsInt(), clienteGuardado().getIdCliente());
        assertEquals(CORREO_CLIENTE, clienteGuardado().getEmail());
    }

    @Test
    public void correoNuevoSeRegistraConSusAutorizaciones() {
        String correo = "pedro.vera@correo.pe";
        hastaVerCorreo();
        validarCorreo(correo);
        // An empty last name is refused with the required-data toast.
        llenarRegistro("Pedro", "", "clave55", "clave55");
        assertEquals(app.actual().getString(R.string.mg_datos_requeridos), ShadowToast.getTextOfLatestToast());
        // The two passwords differ by one character, which raises the mismatch toast.
        llenarRegistro("Pedro", "Vera", "clave55", "clave56");
        assertEquals(app.actual().getString(R.string.msg_contrasena_no_coincide), ShadowToast.getTextOfLatestToast());
        // Only the third try is valid and leads to the consent screen.
        llenarRegistro("Pedro", "Vera", "clave55", "clave55");
        aceptarAutorizaciones(true);
        app.esperar(ActServiceBeforeCreateNew.class, 30);

        JsonObject enServidor = servidor.cliente(correo);
        // The server keeps the password typed in the form.
        assertEquals("clave55", enServidor.get("clave").getAsString());
        assertEquals("+51987654321", enServidor.get("celular").getAsString());
        assertTrue(enServidor.get("aceptaTerminosCondiciones").getAsBoolean());
        assertTrue(enServidor.get("aceptaNotificacionPublicidad").getAsBoolean());
        BeanClienteUsuario guardado = clienteGuardado();
        assertEquals(enServidor.get("idCliente").getAsInt(), guardado.getIdCliente());
        assertEquals("Pedro Vera", guardado.getNombreCompleto());
        // The advertising consent is also kept on the phone, keyed by the client id.
        assertTrue(ActAutorizaciones.tienePublicidadAceptada(app.actual(), guardado.getIdCliente()));
    }

    @Test
    public void correoCorporativoActivaLaCuentaConElCodigo() {
        // This e-mail domain is answered with an activation-code step instead of a password.
        String correo = "elena.quispe@minerasur.pe";
        hastaVerCorreo();
        validarCorreo(correo);
        // The e-mail and password part hides when the code is asked for.
        esperarOculto(R.id.lyt_coreo_password, "no se pidió el código de activación");
        // The real code is read from the server so the test can type it.
        String codigo = servidor.codigoActivacion(correo);
        int[] casillas = {R.id.entc_edt_num_veri_one, R.id.entc_edt_num_veri_two, R.id.entc_edt_num_veri_three, R.id.entc_edt_num_veri_four};
        // The wrong code must differ from the real one: a real "1111" makes it "2222", anything
        // else makes it "1111".
        String errado = codigo.equals("1111") ? "2222" : "1111";
        // One digit goes into each of the four boxes, in order.
        for (int i = 0; i < 4; i++) {
            escribir(casillas[i], errado.substring(i, i + 1));
        }
        tocar(R.id.btn_validar_codigo_login);
        assertEquals("Código incorrecto", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 4; i++) {
            escribir(casillas[i], codigo.substring(i, i + 1));
        }
        tocar(R.id.btn_validar_codigo_login);
        app.esperar(ActNuevoRegistro.class, 10);
        // The names come from the company's data after the form opens, so the test waits for them.
        app.esperarQue(() -> "Elena".equals(((EditText) app.actual().findViewById(R.id.regp_edt_nombre2)).getText().toString()), 20,
                "no se trajeron los datos de la empresa");
        // Names from the company cannot be edited.
        assertFalse(app.actual().findViewById(R.id.regp_edt_nombre2).isEnabled());
        // Null names: only the new password is typed.
        llenarRegistro(null, null, "nueva55", "nueva55");
        aceptarAutorizaciones(false);
        app.esperar(ActServiceBeforeCreateNew.class, 30);

        JsonObject enServidor = servidor.cliente(correo);
        assertEquals("nueva55", enServidor.get("clave").getAsString());
        assertEquals(enServidor.get("idCliente").getAsInt(), clienteGuardado().getIdCliente());
        // The saved client is of type "C".
        assertEquals("C", clienteGuardado().getTipoCliente());
    }

    @Test
    public void ingresoWebCorporativoConsultadoHastaQueElUsuarioIngresa() throws Exception {
        String correo = "maria.luna@banco-demo.example";
        hastaVerCorreo();
        validarCorreo(correo);
        // The web sign-in opens in a dialog; the test waits until the newest dialog shows holding
        // a web view.
        app.esperarQue(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.web_view_wbv_content) != null, 20, "no se abrió el ingreso web");
        WebView web = ShadowDialog.getLatestDialog().findViewById(R.id.web_view_wbv_content);
        // The URL the web view loaded is the company's sign-in page.
        String pagina = Shadows.shadowOf(web).getLastLoadedUrl();
        // Four seconds of the app's polling with nobody signed in on the page must leave the
        // person on the e-mail screen.
        app.correr(4000);
        assertTrue("sin ingresar en la página no se entra", app.actual() instanceof ActVerCorreo);

        // The person taps "Ingresar" on the company's sign-in page.
        Matcher enlace = Pattern.compile("href=\"([^\"]+)\"").matcher(leer(pagina));
        // The page must hold a link for the test to follow.
        assertTrue(enlace.find());
        // Fetching the link from the test plays the person's tap; the app's polling then sees the
        // sign-in and moves on.
        leer(enlace.group(1));
        aceptarAutorizaciones(false);
        app.esperar(ActServiceBeforeCreateNew.class, 30);
        assertEquals(correo, clienteGuardado().getEmail());
        // The server now has a record for this e-mail.
        assertNotNull(servidor.cliente(correo));
    }

    /**
     * Reads the whole response body as UTF-8; a failed request throws and fails the test.
     */
    private static String leer(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void claveOlvidadaSeReemplazaEnElServidor() throws Exception {
        crearCliente(CORREO_CLIENTE, CLAVE_CLIENTE, true);
        hastaVerCorreo();
        validarCorreo(CORREO_CLIENTE);
        esperarOculto(R.id.lyt_correo, "no se ofreció recuperar la contraseña");
        tocar(R.id.btn_olvido_contra);
        app.esperar(ActRecupContrasena.class, 10);
        // The request carries the e-mail typed before; nothing is typed on this screen.
        tocar(R.id.btn_validar_cambiocontra);
        app.esperar(ActVerCorreo.class, 20);
        // The server has replaced the password; the new one is read back to sign in with.
        String nueva = servidor.cliente(CORREO_CLIENTE).get("clave").getAsString();
        assertNotEquals(CLAVE_CLIENTE, nueva);
        // The toast names the e-mail the new password went to.
        assertTrue(ShadowToast.getTextOfLatestToast().contains(CORREO_CLIENTE));

        validarCorreo(CORREO_CLIENTE);
        esperarOculto(R.id.lyt_correo, "no se pidió la contraseña");
        escribir(R.id.edt_contra_val, nueva);
        tocar(R.id.btn_validar_contraseña);
        app.esperar(ActServiceBeforeCreateNew.class, 30);
    }

    @Test
    public void sinAceptarLosTerminosNoSeEntra() throws Exception {
        // The client is created without accepted terms, so signing in leads to the consent screen.
        crearCliente(CORREO_CLIENTE, CLAVE_CLIENTE, false);
        hastaVerCorreo();
        validarCorreo(CORREO_CLIENTE);
        esperarOculto(R.id.lyt_correo, "no se pidió la contraseña");
        escribir(R.id.edt_contra_val, CLAVE_CLIENTE);
        tocar(R.id.btn_validar_contraseña);
        app.esperar(ActAutorizaciones.class, 30);
        // Continuing without ticking the terms is refused.
        tocar(R.id.btn_autorizacion_continuar);
        assertEquals(app.actual().getString(R.string.autorizaciones_terminos_requeridos), ShadowToast.getTextOfLatestToast());
        // The refusal sent nothing: the server still has the terms unaccepted.
        assertFalse(servidor.cliente(CORREO_CLIENTE).get("aceptaTerminosCondiciones").getAsBoolean());

        aceptarAutorizaciones(true);
        app.esperar(ActServiceBeforeCreateNew.class, 30);
        JsonObject enServidor = servidor.cliente(CORREO_CLIENTE);
        assertTrue(enServidor.get("aceptaTerminosCondiciones").getAsBoolean());
        assertTrue(enServidor.get("aceptaNotificacionPublicidad").getAsBoolean());
        int id = clienteGuardado().getIdCliente();
        // Both consents are also kept on the phone for this client id.
        assertTrue(ActAutorizaciones.tieneTerminosAceptados(app.actual(), id));
        assertTrue(ActAutorizaciones.tienePublicidadAceptada(app.actual(), id));
    }
}
