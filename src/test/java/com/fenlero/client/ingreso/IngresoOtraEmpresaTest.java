package com.fenlero.client.ingreso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.fenlero.client.PruebaApp;
import com.fenlero.client.R;
import com.fenlero.client.activity.ActLogin;
import com.fenlero.client.activity.ActLoginCorporativo;
import com.fenlero.client.activity.ActRegistroCorporativo;
import com.fenlero.client.activity.ActRegistroParticular;
import com.fenlero.client.activity.ActServiceBeforeCreateNew;
import com.fenlero.client.activity.intro.ActRegistroIntro;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.dao.DaoMaestros;

/**
 * Jobs 2, 7, 11 and 12 on the build of a tenant whose splash opens ActLogin (this build's own tenant goes
 * to the phone check instead): e-mail login, corporate login, the older registration with its intro, and
 * the corporate registration with an activation code.
 */
@Config(shadows = AjustesOtraEmpresa.class, instrumentedPackages = "pe.com.selnelia.util")
public class IngresoOtraEmpresaTest extends PruebaApp {

    private static BeanClienteUsuario activo() {
        return new DaoMaestros(RuntimeEnvironment.getApplication()).fnObtenerClienteActivo();
    }

    @Test
    public void ingresoConCorreoYClave() throws Exception {
        crearCliente(CORREO_CLIENTE, CLAVE_CLIENTE, true);
        iniciarHasta(ActLogin.class);
        escribir(R.id.edt_login_email, CORREO_CLIENTE);
        escribir(R.id.edt_login_contra, "otra-clave");
        tocar(R.id.btn_login_ingresar);
        app.correr(1500);
        assertTrue(app.actual() instanceof ActLogin);
        assertNull(activo());

        escribir(R.id.edt_login_contra, CLAVE_CLIENTE);
        tocar(R.id.btn_login_ingresar);
        app.esperar(ActServiceBeforeCreateNew.class, 60);
        assertEquals(CORREO_CLIENTE, activo().getEmail());
    }

    @Test
    public void ingresoCorporativo() throws Exception {
        String correo = "mario.diaz@andinos.example";
        crearCliente(correo, CLAVE_CLIENTE, true);
        iniciarHasta(ActLogin.class);
        tocar(R.id.btn_login_corporativo);
        app.esperar(ActLoginCorporativo.class, 10);
        escribir(R.id.edt_login_email, correo);
        escribir(R.id.edt_login_contra, CLAVE_CLIENTE);
        tocar(R.id.btn_login_particular_ingresar);
        app.esperar(ActServiceBeforeCreateNew.class, 60);
        assertEquals(correo, activo().getEmail());
        assertEquals("C", activo().getTipoCliente());
    }

    @Test
    public void registroConElFormularioAnteriorTrasLaIntroduccion() {
        String correo = "nora.vidal@correo.pe";
        iniciarHasta(ActLogin.class);
        tocar(R.id.btn_registrar);
        app.esperar(ActRegistroIntro.class, 10);
        tocar(R.id.btnNext);
        tocar(R.id.btnNext);
        tocar(R.id.btnFinish);
        app.esperar(ActRegistroParticular.class, 10);

        escribir(R.id.regp_edt_nombre, "Nora Vidal");
        escribir(R.id.regp_edt_email, correo);
        escribir(R.id.regp_edt_telefono, "987111222");
        escribir(R.id.regp_edt_contra, "clave55");
        tocar(R.id.regp_btn_reg);
        assertEquals(app.actual().getString(R.string.mg_datos_requeridos), ShadowToast.getTextOfLatestToast());
        escribir(R.id.regp_edt_rcontra, "clave56");
        tocar(R.id.regp_btn_reg);
        assertEquals(app.actual().getString(R.string.msg_contrasena_no_coincide), ShadowToast.getTextOfLatestToast());
        escribir(R.id.regp_edt_rcontra, "clave55");
        ((CheckBox) app.actual().findViewById(R.id.regp_chk_terminos)).setChecked(true);
        tocar(R.id.regp_btn_reg);
        // the welcome note, then the home screen
        app.esperarQue(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing(), 30, "no se dio la bienvenida");
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_aceptar).performClick();
        app.esperar(ActServiceBeforeCreateNew.class, 60);

        JsonObject enServidor = servidor.cliente(correo);
        assertEquals("clave55", enServidor.get("clave").getAsString());
        assertEquals("+51987111222", enServidor.get("celular").getAsString());
        assertEquals(enServidor.get("idCliente").getAsInt(), activo().getIdCliente());
    }

    @Test
    public void registroCorporativoConCodigoDeActivacion() throws Exception {
        String correo = "elena.quispe@minerasur.pe";
        // this tenant's server asks no SMS check; the company mails the worker an activation code
        servidor.subParametro("CLIENTE_USAR_VERIFICACION_SMS", "OFF");
        mandarCodigo(correo);
        String codigo = servidor.codigoActivacion(correo);
        iniciarHasta(ActLogin.class);
        tocar(R.id.btn_registro_corporativo);
        app.esperar(ActRegistroCorporativo.class, 10);
        escribir(R.id.regc_edt_codigo_activacion, codigo);
        tocar(R.id.regc_btn_codigo_activacion);
        app.esperarQue(() -> correo.equals(texto(R.id.regc_edt_email)), 20, "el código no trajo los datos de la empresa");
        assertEquals("Minera del Sur SAC", texto(R.id.regc_edt_empresa));

        escribir(R.id.regc_edt_pin, "123");
        escribir(R.id.regc_edt_contra, "nueva55");
        tocar(R.id.regc_btn_reg);
        assertTrue("un PIN corto no se envía", app.actual() instanceof ActRegistroCorporativo);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        escribir(R.id.regc_edt_pin, "123456");
        tocar(R.id.regc_btn_reg);
        app.esperar(ActServiceBeforeCreateNew.class, 60);
        JsonObject enServidor = servidor.cliente(correo);
        assertEquals("nueva55", enServidor.get("clave").getAsString());
        assertEquals("123456", enServidor.get("dni").getAsString());
        assertEquals(enServidor.get("idCliente").getAsInt(), activo().getIdCliente());
    }

    private String texto(int id) {
        return ((android.widget.TextView) app.actual().findViewById(id)).getText().toString();
    }

    private void mandarCodigo(String correo) throws Exception {
        java.net.HttpURLConnection con = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:" + servidor.getPuerto()
                + "/api/usuario/wmValidarEmail").openConnection();
        con.setRequestMethod("POST");
        con.setDoOutput(true);
        con.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        con.getOutputStream().write(("{\"email\":\"" + correo + "\"}").getBytes(java.nio.charset.StandardCharsets.UTF_8));
        con.getInputStream().readAllBytes();
    }
}
