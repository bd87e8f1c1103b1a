/*
 * Tests how the app starts: the splash downloads master data from the server, then opens the phone
 * screen on a fresh install or the home screen for a saved client. Further tests cover a server
 * that is down and is retried after a restart, and a client saved without accepted terms.
 * esperarDialogo and pulsar find dialogs and their buttons by visible text through the Pantallas
 * helpers, not by view id.
 */
package com.fenlero.client.inicio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.fenlero.client.Pantallas;
import com.fenlero.client.PruebaApp;
import com.fenlero.client.R;
import com.fenlero.client.activity.ActAutorizaciones;
import com.fenlero.client.activity.ActServiceBeforeCreateNew;
import com.fenlero.client.activity.ActSplash;
import com.fenlero.client.activity.ActVerificarTelefono;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import pe.com.renlerel.bean.BeanTipoPago;
import pe.com.renlerel.dao.DaoMaestros;
import pe.com.renlerel.util.Parameters;
import stub.server.ServidorStandIn;

/** Job: start the app (splash, master data download, the screen that follows). */
public class InicioTest extends PruebaApp {

    @Test
    public void instalacionNuevaLlegaAlRegistroConLosMaestrosGuardados() {
        // The company phone set on the server must show up in Parameters after start, which proves
        // the downloaded master data was stored.
        servidor.subParametro("TELEFONO_EMPRESA", "+51 1 555 0101");
        iniciarHasta(ActVerificarTelefono.class);

        DaoMaestros dao = new DaoMaestros(RuntimeEnvironment.getApplication());
        assertNull("nadie inició sesión", dao.fnListarClienteApp());
        assertEquals("+51 1 555 0101", Parameters.telefonoEmpresa(RuntimeEnvironment.getApplication()));
        List<String> pagos = new ArrayList<>();
        for (BeanTipoPago pago : dao.fnAllTipoPago()) {
            pagos.add(pago.getDescripcion());
        }
        // The collected descriptions are the failure message, so a missing "Efectivo" shows what
        // was downloaded instead.
        assertTrue(pagos.toString(), pagos.contains("Efectivo"));
    }

    @Test
    public void clienteGuardadoVuelveAlInicioSinPedirDatos() throws Exception {
        entrarComoCliente();
        // the person closes the app; Android later starts it again from the launcher with the same storage
        while (app.actual() != null) {
            app.actual().finish();
            app.paso();
        }
        // app is reassigned to a new Pantallas that starts the app again, so the later calls act
        // on the new run.
        app = new Pantallas(false).iniciar();
        app.esperar(ActServiceBeforeCreateNew.class, 60);
        assertEquals(CORREO_CLIENTE, new DaoMaestros(RuntimeEnvironment.getApplication()).fnListarClienteApp().getEmail());
    }

    @Test
    public void servidorCaidoOfreceReintentarYReintentarSigue() throws Exception {
        // With the server stopped, the splash's download fails. The app first shows an error
        // message and then a sheet offering to retry.
        servidor.stop();
        iniciarHasta(ActSplash.class);
        // the failed download's message, then the sheet that offers to try again
        pulsar(esperarDialogo("Lo sentimos, inténtalo nuevamente."), "Aceptar");
        Dialog reintento = esperarDialogo("No se pudo conectar con el servidor.");
        assertTrue(app.actual() instanceof ActSplash);

        // A new server is started and assigned to servidor before retrying, so the retry completes
        // and the phone shown is the new server's default.
        servidor = ServidorStandIn.start();
        pulsar(reintento, "Aceptar");
        app.esperar(ActVerificarTelefono.class, 60);
        assertEquals("+5114000000", Parameters.telefonoEmpresa(RuntimeEnvironment.getApplication()));
    }

    /**
     * A client saved without the terms accepted (she closed the app on the terms screen) gets them again at the
     * start; backing out of them closes the app instead of leaving it on the splash.
     */
    @Test
    public void salirDeLosTerminosAlIniciarCierraLaApp() throws Exception {
        // false creates the client without accepted terms, so signing in stops on
        // ActAutorizaciones.
        crearCliente(CORREO_CLIENTE, CLAVE_CLIENTE, false);
        ingresarConCorreo(CORREO_CLIENTE, CLAVE_CLIENTE);
        app.esperar(ActAutorizaciones.class, 30);
        // After the app is closed and started again, the saved client is sent back to
        // ActAutorizaciones.
        app.cerrarApp();

        app.iniciar();
        app.esperar(ActAutorizaciones.class, 60);
        app.atras();
        // After going back, no activity must remain.
        assertNull("la app quedó en el splash", app.actual());
    }

    private Dialog esperarDialogo(String texto) {
        // A one-element array lets the lambda hand the matching dialog back to this method.
        Dialog[] dialogo = {null};
        app.esperarQue(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // Only the latest dialog is checked. It must be showing and contain the text somewhere
            // in its view tree.
            dialogo[0] = d != null && d.isShowing() && Pantallas.textos(d.getWindow().getDecorView()).contains(texto) ? d : null;
            return dialogo[0] != null;
        }, 60, "no apareció el diálogo «" + texto + "»");
        return dialogo[0];
    }

    private void pulsar(Dialog dialogo, String boton) {
        // Pantallas.buscar finds the button by its visible text. The assertion fails the test if
        // no such view exists.
        View vista = Pantallas.buscar(dialogo.getWindow().getDecorView(), boton);
        assertTrue("no hay botón " + boton, vista != null);
        vista.performClick();
        // paso runs what the click queued before the test goes on.
        app.paso();
    }
}
