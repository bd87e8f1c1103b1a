package com.fenlero.client.oculto;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.fenlero.client.PruebaApp;
import com.fenlero.client.R;
import com.fenlero.client.activity.ActServiceDetailNew;
import com.fenlero.client.activity.ActServiceProgress;
import com.fenlero.client.activity.ActViewSearch;
import com.fenlero.client.service.SrvListener;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import pe.com.selnelia.util.SDPreference;

/**
 * Job: the app closes while it searches a driver; opened again, the home screen shows the search again
 * (ActViewSearch), which goes on until a driver is assigned.
 */
public class BusquedaRecuperadaTest extends PruebaApp {

    @Test
    public void laBusquedaSigueAlVolverAAbrirLaApp() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        PaqueteTest.ubicarEn(PaqueteTest.ORIGEN);
        entrarComoCliente();
        tocar(R.id.pre_serv_btn_continue);
        elegirDestino("Hospital");
        tocar(R.id.pre_serv_btn_continue);
        app.esperar(ActServiceDetailNew.class, 30);
        servidor.subFlotaEnPausa(true); // every car busy: the search goes on until the fleet is back
        app.correr(1500);
        tocar(R.id.det_serv_btn_pedir_taxi);
        app.esperarQue(() -> servidor.fnCaminos().contains("/api/service/wmConsultarEstado"), 30, "no empezó la búsqueda");

        // Android ends the app's process: its screens and its search service
        ctx.stopService(new Intent(ctx, SrvListener.class));
        app.cerrarApp();

        app.iniciar();
        ActViewSearch busqueda = app.esperar(ActViewSearch.class, 60);
        app.correr(1000);
        assertEquals(SDPreference.fnRead(ctx, "PREF_KEY_DIR_ORIGEN"), ((TextView) busqueda.findViewById(R.id.asd_txvDireccion)).getText().toString());
        servidor.subFlotaEnPausa(false);
        app.esperar(ActServiceProgress.class, 60);
        assertEquals(1, servidor.fnServicios().size());
        // the search is over: opening the app again does not show it
        assertEquals("", SDPreference.fnRead(ctx, "OfertaServicio"));
    }
}
