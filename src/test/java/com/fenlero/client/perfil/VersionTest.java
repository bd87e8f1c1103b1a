package com.fenlero.client.perfil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.fenlero.client.PruebaApp;
import com.fenlero.client.R;
import com.fenlero.client.activity.ActSplash;
import com.fenlero.client.activity.ActVerificarTelefono;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;


/**
 * The start's version check reads the app's store listing (CheckVersionCustom). The store
 * can't be reached here: the JVM's proxy setting, which the check's HTTP client follows, sends play.google.com
 * to the server stand-in, which shows the listing with the version published there.
 */
public class VersionTest extends PruebaApp {

    @Test
    public void nuevaVersionLlevaALaTienda() {
        servidor.subPublicarVersion("5.0.2");
        app.iniciar();
        app.esperarQue(() -> app.actual() instanceof ActSplash && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing(), 60, "no se avisó de la nueva versión");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_aceptar).performClick();
        app.paso();
        Intent tienda = app.fueraDeLaApp().get(app.fueraDeLaApp().size() - 1);
        assertEquals(Intent.ACTION_VIEW, tienda.getAction());
        assertEquals("market://details?id=com.fenlero.client", tienda.getDataString());
    }

    @Test
    public void ahoraNoSigueConElInicio() {
        servidor.subPublicarVersion("5.1");
        app.iniciar();
        app.esperarQue(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 60,
                "no se avisó de la nueva versión");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        app.esperar(ActVerificarTelefono.class, 30);
        assertTrue(app.fueraDeLaApp().isEmpty());
    }
}
