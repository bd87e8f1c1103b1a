package com.fenlero.client.perfil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.fenlero.client.PruebaApp;
import com.fenlero.client.R;
import com.fenlero.client.activity.ActSplash;
import com.fenlero.client.activity.ActVerificarTelefono;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;

/**
 * Job 14 of issue 16: the start's version check reads the app's store listing (CheckVersionCustom). The store
 * can't be reached here: the JVM's proxy setting, which the check's HTTP client follows, sends play.google.com
 * to the server stand-in, which shows the listing with the version published there.
 */
public class VersionTest extends PruebaApp {

    private ProxySelector anterior;

    @Before
    public void tiendaEnElStandIn() {
        anterior = ProxySelector.getDefault();
        Proxy standIn = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", servidor.getPuerto()));
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return List.of("play.google.com".equals(uri.getHost()) ? standIn : Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
    }

    @After
    public void sinTienda() {
        ProxySelector.setDefault(anterior);
    }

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
