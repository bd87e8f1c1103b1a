/*
 * Signs in through the ActLogin screen, with the AjustesOtraEmpresa shadow applied, using an
 * account that crearCliente has already created on the server. One test uses the e-mail form and
 * the other uses the corporate form. Each test fills fields with escribir, taps with tocar, and
 * waits for ActServiceBeforeCreateNew. It then reads the signed-in client back from local storage
 * through activo().
 */
package com.fenlero.client.ingreso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenlero.client.PruebaApp;
import com.fenlero.client.R;
import com.fenlero.client.activity.ActLogin;
import com.fenlero.client.activity.ActLoginCorporativo;
import com.fenlero.client.activity.ActServiceBeforeCreateNew;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.dao.DaoMaestros;

/**
 * On the build of a tenant whose splash opens ActLogin (this build's own tenant goes to the
 * phone check instead): e-mail login and corporate login.
 */
@Config(shadows = AjustesOtraEmpresa.class, instrumentedPackages = "pe.com.selnelia.util")
public class IngresoOtraEmpresaTest extends PruebaApp {

    /**
     * Returns the client that the app stored as active on the device, or null when no session was
     * saved.
     */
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
        // A rejected password leaves the screen where it is, so there is nothing to wait for. The
        // test runs the app for 1500 ms, then checks that it stayed on ActLogin and saved no
        // client.
        app.correr(1500);
        assertTrue(app.actual() instanceof ActLogin);
        assertNull(activo());

        // Only the password is typed again, because the e-mail from the first attempt is still in
        // its field.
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
        // The corporate button opens its own screen. That screen reuses the e-mail and password
        // view ids but has a different submit button.
        tocar(R.id.btn_login_corporativo);
        app.esperar(ActLoginCorporativo.class, 10);
        escribir(R.id.edt_login_email, correo);
        escribir(R.id.edt_login_contra, CLAVE_CLIENTE);
        tocar(R.id.btn_login_particular_ingresar);
        app.esperar(ActServiceBeforeCreateNew.class, 60);
        assertEquals(correo, activo().getEmail());
        // The corporate path stores the client with type "C".
        assertEquals("C", activo().getTipoCliente());
    }
}
