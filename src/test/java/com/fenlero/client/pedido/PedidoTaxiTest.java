package com.fenlero.client.pedido;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.fenlero.client.R;
import com.fenlero.client.activity.ActServiceBeforeCreateNew;
import com.google.android.material.card.MaterialCardView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** From the home map to a quote, then a taxi now or a reservation. */
public class PedidoTaxiTest extends PruebaPedido {

    /** Map with drivers, pickup and destination searched, quote, taxi now, trip screen. */
    @Test
    public void pedirTaxiAhoraDesdeElMapa() throws Exception {
        alMapaConUbicacion();
        cotizar("Plaza Mayor", "Hospital");
        assertTrue(app.textos().toString(), app.textos().containsAll(java.util.List.of("ECONOMICO", "EJECUTIVO", "Plaza Mayor", "Hospital Nacional")));
        assertTrue(app.textos().toString(), app.textos().stream().anyMatch(t -> t.matches("S/ ?\\d+\\.\\d\\d")));

        tocar(R.id.det_serv_btn_pedir_taxi);
        app.esperarQue(() -> app.textos().contains("Buscando un ECONOMICO cerca de ti…"), 20, "no busca un ECONOMICO");
        String placa = placaEnElViaje();
        assertEquals(servidor.fnPlacaAsignada(), placa);
    }

    /** A reservation earlier than the minimum lead time is refused; a later one is created. */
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

    /** When the fare cannot be asked (the server is unreachable), back from the destination returns to the pickup. */
    @Test
    public void atrasTrasFallarLaTarifaVuelveAlOrigen() throws Exception {
        ActServiceBeforeCreateNew mapa = alMapaConUbicacion();
        buscarLugar(R.id.pre_serv_lyt_dir_origen, "Plaza Mayor");
        tocar(R.id.pre_serv_btn_continue);
        buscarLugar(R.id.pre_serv_lyt_dir_destino, "Hospital");
        servidor.stop();
        tocar(R.id.pre_serv_btn_continue);
        pulsar(esperarOtroDialogo(null, "Lo sentimos, inténtalo nuevamente."), "Aceptar");

        app.atras();
        assertEquals(mapa.getString(R.string.mp_solicicar_servicio_recoger_aqui), texto(R.id.pre_serv_btn_continue));
    }

    /** The pickup row of the quote brings back the map to pick it again, with Continue in the pickup's colour. */
    @Test
    public void volverAElegirElOrigenDesdeLaTarifa() throws Exception {
        ActServiceBeforeCreateNew mapa = alMapaConUbicacion();
        cotizar("Plaza Mayor", "Hospital");
        tocar(R.id.det_serv_lyt_reselect_origin);
        app.esperar(ActServiceBeforeCreateNew.class, 10);
        MaterialCardView continuar = mapa.findViewById(R.id.asbc_viewContinuar);
        assertEquals(mapa.getColor(R.color.colorButtonPrimary), continuar.getCardBackgroundColor().getDefaultColor());
    }
}
