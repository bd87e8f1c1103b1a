/*
 * Runs the app with AjustesDemo shadowing Utilitario.readProperties, so the settings file carries
 * the demo client code. instrumentedPackages makes Robolectric apply that shadow inside the
 * library package. One test enters a known code and checks that it is stored, that the parameter
 * service is asked and that the masters come from the tenant's path. The other checks that an
 * empty or unknown code keeps the person on the screen and stores nothing.
 */
package com.fenlero.client.oculto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.fenlero.client.PruebaApp;
import com.fenlero.client.R;
import com.fenlero.client.activity.ActCodigoDemo;
import com.fenlero.client.activity.ActLogin;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import pe.com.selnelia.util.SDPreference;

/** Job: the demo build asks for the client code and takes that tenant's server from the parameter service. */
@Config(shadows = AjustesDemo.class, instrumentedPackages = "pe.com.selnelia.util")
public class DemoTest extends PruebaApp {

    @Test
    public void codigoDeClienteEligeElServidor() {
        iniciarHasta(ActCodigoDemo.class);
        escribir(R.id.acd_edt_codigo_cliente, "ANDINOS");
        tocar(R.id.acd_btn_guardar);
        app.esperar(ActLogin.class, 60);
        // The code is stored under this preference key; the unknown-code test expects "" under the
        // same key.
        assertEquals("ANDINOS", SDPreference.fnRead(RuntimeEnvironment.getApplication(), "com.fenlero.client.KEY_COD_NEXUS_CLIENT_DEMO"));
        // the parameter service's address is the settings file's; the masters come from the tenant's server
        assertTrue(servidor.fnCaminos().contains("/wsrestfcomunidad/api/parametroEX1"));
        // In the asserted path the code ANDINOS appears as the lowercase prefix /andinos/.
        assertTrue(servidor.fnCaminos().contains("/andinos/api/usuario/wmDescMaestClienteEX2"));
    }

    @Test
    public void codigoVacioODesconocidoSeQuedaEnLaPantalla() {
        iniciarHasta(ActCodigoDemo.class);
        tocar(R.id.acd_btn_guardar);
        assertTrue(textosDelDialogo().contains("Ingresa el código de cliente."));
        // An empty code is refused before any network call: the parameter service was never
        // requested.
        assertFalse(servidor.fnCaminos().contains("/wsrestfcomunidad/api/parametroEX1"));

        escribir(R.id.acd_edt_codigo_cliente, "NOEXISTE");
        tocar(R.id.acd_btn_guardar);
        app.esperarQue(() -> textosDelDialogo().contains("No se encontró la configuración para el código NOEXISTE."), 30,
                "no se avisó del código desconocido");
        // Extra run time after the dialog lets any pending navigation happen before checking that
        // the screen stayed.
        app.correr(1000);
        assertTrue(app.actual() instanceof ActCodigoDemo);
        assertEquals("", SDPreference.fnRead(RuntimeEnvironment.getApplication(), "com.fenlero.client.KEY_COD_NEXUS_CLIENT_DEMO"));
        // Back does not leave the code screen either.
        app.atras();
        assertTrue(app.actual() instanceof ActCodigoDemo);
    }

    /**
     * Delegates to ComentariosTest's collector of dialog texts.
     */
    private static String textosDelDialogo() {
        return ComentariosTest.textosDelDialogo();
    }
}
