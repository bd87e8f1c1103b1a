package com.fenlero.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.ServidorStandIn;

/**
 * Base of the job tests: each test gets a fresh server stand-in on the port of the app's settings and the app
 * as a fresh install, started from its launcher the way {@link Inicio} starts it, with the permissions granted
 * as a person would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PruebaApp {

    protected ServidorStandIn servidor;
    protected Pantallas app;

    @Before
    public void arrancarServidor() throws Exception {
        servidor = ServidorStandIn.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Inicio.PERMISOS);
        app = new Pantallas(false);
    }

    @After
    public void pararServidor() {
        servidor.stop();
    }

    /** Starts the app from its launcher and runs it until the given screen is on top. */
    protected <T extends Activity> T iniciarHasta(Class<T> pantalla) {
        app.iniciar();
        return app.esperar(pantalla, 60);
    }

    /** Taps the view with that id on the screen on top, then lets the app run one step. */
    protected void tocar(int id) {
        View vista = app.actual().findViewById(id);
        if (vista == null) {
            throw new AssertionError("no hay vista " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id)
                    + " en " + app.actual().getClass().getSimpleName());
        }
        vista.performClick();
        app.paso();
    }

    /** Types the text into the field with that id on the screen on top. */
    protected void escribir(int id, String texto) {
        EditText campo = app.actual().findViewById(id);
        campo.setText(texto);
        app.paso();
    }
}
