/*
 * Covers the two sign-up paths that ActLogin offers under AjustesOtraEmpresa. The private form is
 * reached through the ActRegistroIntro pages, and the corporate form is unlocked by an activation
 * code. Each test first submits its form with one bad value and checks that the server has no such
 * client. It then corrects the value and submits again until the app reaches the next screen.
 * enDialogo finds views inside dialogs for both tests, and codigoDeLaEmpresa gets the activation
 * code over HTTP before the app is started.
 */
package com.fenlero.client.ingreso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fenlero.client.PruebaApp;
import com.fenlero.client.R;
import com.fenlero.client.activity.ActCamposDinamicos;
import com.fenlero.client.activity.ActLogin;
import com.fenlero.client.activity.ActRegistroCorporativo;
import com.fenlero.client.activity.ActRegistroParticular;
import com.fenlero.client.activity.ActServiceBeforeCreateNew;
import com.fenlero.client.activity.intro.ActRegistroIntro;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.dao.DaoMaestros;

/**
 * On the build of a tenant whose splash opens ActLogin (the only screen that
 * starts the intro and the corporate register): the older private form after its intro, and the corporate
 * register with an activation code.
 */
@Config(shadows = AjustesOtraEmpresa.class, instrumentedPackages = "pe.com.selnelia.util")
public class RegistroTest extends PruebaApp {

    /**
     * Returns the client stored as active on the device, or null when none was saved.
     */
    private static BeanClienteUsuario activo() {
        return new DaoMaestros(RuntimeEnvironment.getApplication()).fnObtenerClienteActivo();
    }

    /** The shown dialog that has that view, waited for. */
    private View enDialogo(int id) {
        // A one-element array lets the lambda hand the found view back, because a lambda can only
        // capture effectively final locals.
        View[] vista = new View[1];
        app.esperarQue(() -> {
            // Scans every dialog shown so far. If more than one showing dialog has the id, the one
            // latest in the list wins.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(id) != null) {
                    vista[0] = d.findViewById(id);
                }
            }
            return vista[0] != null;
        }, 30, "ningún diálogo tiene " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id));
        return vista[0];
    }

    @Test
    public void registroParticularTrasLaIntroduccion() throws Exception {
        iniciarHasta(ActLogin.class);
        tocar(R.id.btn_registrar);
        app.esperar(ActRegistroIntro.class, 10);
        // Two taps on next reach the last intro page. There next is hidden and finish is the only
        // way on.
        tocar(R.id.btnNext);
        tocar(R.id.btnNext);
        assertEquals(View.GONE, app.actual().findViewById(R.id.btnNext).getVisibility());
        tocar(R.id.btnFinish);
        app.esperar(ActRegistroParticular.class, 10);

        // the form's e-mail pattern takes top-level domains of 2 to 6 letters
        String correo = "lucia.vega@correo.pe";
        escribir(R.id.regp_edt_nombre, "Lucia Vega");
        escribir(R.id.regp_edt_email, correo);
        escribir(R.id.regp_edt_telefono, "912345678");
        escribir(R.id.regp_edt_contra, "clave55");
        // The repeated password differs from the first by one character, so the first submit must
        // fail on the mismatch toast.
        escribir(R.id.regp_edt_rcontra, "clave56");
        assertTrue(app.actual().findViewById(R.id.regp_layout_terminos).getVisibility() == View.VISIBLE);
        // The register button stays disabled until the terms box is checked.
        assertTrue(!app.actual().findViewById(R.id.regp_btn_reg).isEnabled());
        ((CheckBox) app.actual().findViewById(R.id.regp_chk_terminos)).setChecked(true);
        tocar(R.id.regp_btn_reg);
        assertEquals(app.actual().getString(R.string.msg_contrasena_no_coincide), ShadowToast.getTextOfLatestToast());
        // servidor.cliente returns null for the e-mail, which shows that the mismatch stopped the
        // form before anything was registered.
        assertNull(servidor.cliente(correo));

        escribir(R.id.regp_edt_rcontra, "clave55");
        tocar(R.id.regp_btn_reg);
        // After a valid submit the app shows a dialog, and its accept button must be pressed
        // before the app moves to the home screen.
        enDialogo(R.id.btn_aceptar).performClick();
        app.esperar(ActServiceBeforeCreateNew.class, 30);
        assertEquals(correo, activo().getEmail());
        // The server keeps the password as typed and the phone number with "+51" prepended.
        assertEquals("clave55", servidor.cliente(correo).get("clave").getAsString());
        assertEquals("+51912345678", servidor.cliente(correo).get("celular").getAsString());
    }

    /** The company mails the activation code to its staff's e-mail (the stand-in's validate-e-mail call). */
    private String codigoDeLaEmpresa(String correo) throws Exception {
        // Posts the JSON body {"email": correo} to wmValidarEmail on localhost, at the port the
        // server reports. This makes the server issue an activation code for that e-mail.
        HttpURLConnection con = (HttpURLConnection) new URL("http://127.0.0.1:" + servidor.getPuerto()
                + "/api/usuario/wmValidarEmail").openConnection();
        con.setRequestMethod("POST");
        con.setDoOutput(true);
        con.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        JsonObject cuerpo = new JsonObject();
        cuerpo.addProperty("email", correo);
        // try-with-resources closes the body stream so the request is complete before the response
        // is read.
        try (OutputStream out = con.getOutputStream()) {
            out.write(cuerpo.toString().getBytes(StandardCharsets.UTF_8));
        }
        // Reading and parsing the response waits for the call to finish and throws if the body is
        // not JSON. The parsed value itself is discarded.
        JsonParser.parseString(new String(con.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        // The code is read from the server's record for that e-mail, not from the HTTP response.
        return servidor.codigoActivacion(correo);
    }

    @Test
    public void registroCorporativoConCodigoDeActivacion() throws Exception {
        String correo = "rosa.huaman@minerasur.pe";
        String codigo = codigoDeLaEmpresa(correo);
        iniciarHasta(ActLogin.class);
        tocar(R.id.btn_registro_corporativo);
        app.esperar(ActRegistroCorporativo.class, 10);
        escribir(R.id.regc_edt_codigo_activacion, codigo);
        tocar(R.id.regc_btn_codigo_activacion);
        // A valid code reveals the registration layout with the company and e-mail already filled
        // from the server.
        app.esperarQue(() -> app.actual().findViewById(R.id.regc_lyt_registro_corporativo).getVisibility() == View.VISIBLE, 30,
                "no se aceptó el código");
        assertEquals("Minera del Sur SAC", ((TextView) app.actual().findViewById(R.id.regc_edt_empresa)).getText().toString());
        assertEquals(correo, ((TextView) app.actual().findViewById(R.id.regc_edt_email)).getText().toString());

        // A four-digit PIN is rejected with the minimum-length warning. The six-digit PIN typed
        // later is accepted.
        escribir(R.id.regc_edt_pin, "1234");
        escribir(R.id.regc_edt_contra, "clave55");
        ((CheckBox) app.actual().findViewById(R.id.regc_chk_terminos)).setChecked(true);
        tocar(R.id.regc_btn_reg);
        TextView aviso = (TextView) enDialogo(R.id.txv_body);
        assertEquals(app.actual().getString(R.string.mp_reg_corporativo_pin_minimo), aviso.getText().toString());
        enDialogo(R.id.btn_aceptar).performClick();
        // paso runs the dialog's click before the test checks that no client was created.
        app.paso();
        assertNull(servidor.cliente(correo));

        escribir(R.id.regc_edt_pin, "123456");
        tocar(R.id.regc_btn_reg);
        // The wait is on the server rather than on a screen, because a dialog must first be
        // accepted after the client is created.
        app.esperarQue(() -> servidor.cliente(correo) != null, 30, "no se registró en el servidor");
        enDialogo(R.id.btn_aceptar).performClick();
        // the company asks its own fields before the first ride
        app.esperar(ActCamposDinamicos.class, 30);
        // The stored client type is "C", and the server saves the PIN typed under "dni".
        assertEquals(correo, activo().getEmail());
        assertEquals("C", activo().getTipoCliente());
        assertEquals("123456", servidor.cliente(correo).get("dni").getAsString());
    }
}
