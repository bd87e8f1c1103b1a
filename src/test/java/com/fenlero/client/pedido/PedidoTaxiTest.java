package com.fenlero.client.pedido;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.R;
import com.fenlero.client.activity.ActServiceBeforeCreateNew;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Jobs of issue 13: from the home map to a quote, then a taxi now or a reservation. */
public class PedidoTaxiTest extends PruebaPedido {

    /** Jobs 1, 2, 6, 7: map with drivers, pickup and destination searched, quote, taxi now, trip screen. */
    @Test
    public void pedirTaxiAhoraDesdeElMapa() throws Exception {
        ActServiceBeforeCreateNew mapa = alMapaConUbicacion();
        Map<?, ?> conductores = (Map<?, ?>) campo(mapa, "hashMapCustom");
        assertFalse("no se ven conductores cerca", conductores.isEmpty());

        cotizar("Plaza Mayor", "Hospital");
        assertTrue(app.textos().toString(), app.textos().containsAll(java.util.List.of("ECONOMICO", "EJECUTIVO", "Plaza Mayor", "Hospital Nacional")));
        assertTrue(app.textos().toString(), app.textos().stream().anyMatch(t -> t.matches("S/ ?\\d+\\.\\d\\d")));

        tocar(R.id.det_serv_btn_pedir_taxi);
        app.esperarQue(() -> app.textos().contains("Buscando un ECONOMICO cerca de ti…"), 20, "no busca un ECONOMICO");
        assertTrue("sin placa del conductor asignado", placaEnElViaje().matches("[A-Z]{3}-\\d{3}"));
    }

    /** Job 8: a reservation earlier than the minimum lead time is refused; a later one is created. */
    @Test
    public void reservarParaMasTarde() throws Exception {
        alMapaConUbicacion();
        cotizar("Plaza Mayor", "Hospital");

        tocar(R.id.det_serv_btn_reservar_taxi);
        Dialog reserva = dialogoCon(R.id.dlg_reserva_n_time_picker);
        fijarHora(reserva, 10);
        pulsar(reserva, "Reservar");
        assertEquals("La reserva debe hacerse con al menos 60 minutos de anticipación.", ShadowToast.getTextOfLatestToast());

        fijarHora(reserva, 180);
        pulsar(reserva, "Reservar");
        Dialog detalle = esperarOtroDialogo(reserva, "Información de la reserva");
        pulsar(detalle, "Reservar");
        app.esperar(ActServiceBeforeCreateNew.class, 30);
        assertEquals("Reserva creada", ShadowToast.getTextOfLatestToast());
    }

    /** Job 10: another service type on the quote screen; the search and the car are of that type. */
    @Test
    public void elegirTipoDeServicio() throws Exception {
        alMapaConUbicacion();
        cotizar("Plaza Mayor", "Hospital");
        RecyclerView tipos = app.actual().findViewById(R.id.det_serv_rv_tipo_servicio);
        tipos.measure(1000, 1000);
        tipos.layout(0, 0, 1000, 1000);
        tipos.findViewHolderForAdapterPosition(1).itemView.performClick();
        app.paso();

        tocar(R.id.det_serv_btn_pedir_taxi);
        app.esperarQue(() -> app.textos().contains("Buscando un EJECUTIVO cerca de ti…"), 20, "no busca un EJECUTIVO");
        // the stand-in's EJECUTIVO cars
        String placa = placaEnElViaje();
        assertTrue(placa, placa.equals("DEF-404") || placa.equals("EFG-505"));
    }
}
