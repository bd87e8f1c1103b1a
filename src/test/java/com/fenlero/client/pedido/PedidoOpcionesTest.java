package com.fenlero.client.pedido;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.fenlero.client.PruebaApp;
import com.fenlero.client.R;
import com.fenlero.client.activity.ActServiceBeforeCreateNew;
import com.fenlero.client.activity.ActServiceProgress;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;

/** More jobs of issue 13 on the quote screen: cancel the search, swap the points, promotion, payment. */
public class PedidoOpcionesTest extends PruebaApp {

    /** The steps of {@link PedidoTaxiTest}, run on this test's app and server. */
    private final PedidoTaxiTest pasos = new PedidoTaxiTest();

    @Before
    public void unirPasos() throws Exception {
        for (String nombre : new String[]{"app", "servidor"}) {
            Field f = PruebaApp.class.getDeclaredField(nombre);
            f.setAccessible(true);
            f.set(pasos, f.get(this));
        }
    }

    /** Job 9: hanging up during the driver search asks first, then annuls the service and goes back to the map. */
    @Test
    public void cancelarMientrasBusca() throws Exception {
        pasos.alMapaConUbicacion();
        pasos.cotizar("Plaza Mayor", "Hospital");
        tocar(R.id.det_serv_btn_pedir_taxi);
        app.esperarQue(() -> app.textos().contains("Buscando un ECONOMICO cerca de ti…"), 20, "no empezó la búsqueda");

        tocar(R.id.call_custom_btn_colgar);
        Dialog pregunta = pasos.esperarOtroDialogo(null, "¿Deseas cancelar el servicio?");
        pregunta.findViewById(R.id.btn_cancel).performClick();
        app.paso();
        assertTrue(app.textos().contains("Buscando un ECONOMICO cerca de ti…"));

        tocar(R.id.call_custom_btn_colgar);
        pasos.esperarOtroDialogo(pregunta, "¿Deseas cancelar el servicio?").findViewById(R.id.btn_aceptar).performClick();
        app.esperar(ActServiceBeforeCreateNew.class, 20);
        assertTrue(servidor.fnCaminos().toString(), servidor.fnCaminos().stream().anyMatch(c -> c.endsWith("wmAnularServicio")));
        app.correr(20000);
        assertFalse("se abrió el viaje tras cancelar", app.actual() instanceof ActServiceProgress);
    }

    /** Job 19: the swap button re-quotes the way back, and the taxi is asked from the old destination. */
    @Test
    public void invertirOrigenYDestino() throws Exception {
        servidor.subParametro("INVERTIR_DIRECCIONES_CLIENTE", "ON");
        pasos.alMapaConUbicacion();
        pasos.cotizar("Plaza Mayor", "Hospital");
        tocar(R.id.btn_invertir);
        app.esperarQue(() -> texto(R.id.det_serv_txv_dir_origen).startsWith("Hospital Nacional"), 20, "no se invirtió la ruta");
        assertTrue(texto(R.id.det_serv_txv_dir_destino), texto(R.id.det_serv_txv_dir_destino).startsWith("Plaza Mayor"));

        tocar(R.id.det_serv_btn_pedir_taxi);
        app.correr(5000);
        System.out.println("DBG " + app.textos() + " toast=" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " " + servidor.fnCaminos());
        pasos.placaEnElViaje();
        String pedido = servidor.fnServicios().get(0);
        assertTrue(pedido, pedido.contains("\"origenLatitud\":-12.058") && pedido.contains("\"destinoLatitud\":-12.045"));
    }

    String texto(int id) {
        return String.valueOf(((android.widget.TextView) app.actual().findViewById(id)).getText());
    }
}
