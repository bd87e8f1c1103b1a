package com.fenlero.client.pedido;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.R;
import com.fenlero.client.activity.ActServiceBeforeCreateNew;

import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.Calendar;

/**
 * The quote of each service group with its time surcharge, and the vehicle type the request
 * carries (this tenant hides the vehicle-type menu: ActServiceDetailNew shows it only for TaxiAlo45 and MiTaxi).
 */
public class TarifaYVehiculoTest extends PruebaPedido {

    /** Inside the surcharge hours each group's quote says so; the request carries the chosen group's fare and surcharge. */
    @Test
    public void cotizarConRecargoHorario() throws Exception {
        fijarHorasDeRecargo(-1, 2);
        alMapaConUbicacion();
        cotizar("Plaza Mayor", "Hospital");
        assertEquals(View.VISIBLE, app.actual().findViewById(R.id.txttitle_recargo).getVisibility());
        double economico = recargo(texto(R.id.txttitle_recargo));

        RecyclerView tipos = app.actual().findViewById(R.id.det_serv_rv_tipo_servicio);
        tipos.measure(1000, 1000);
        tipos.layout(0, 0, 1000, 1000);
        tipos.findViewHolderForAdapterPosition(1).itemView.performClick();
        app.paso();
        double ejecutivo = recargo(texto(R.id.txttitle_recargo));
        assertTrue(economico + " / " + ejecutivo, ejecutivo > economico);
        double tarifa = Double.parseDouble(app.textos().stream().filter(t -> t.matches("S/ ?\\d+\\.\\d\\d")).findFirst().orElse("-1").replaceAll("[^0-9.]", ""));

        tocar(R.id.det_serv_btn_pedir_taxi);
        app.esperarQue(() -> app.textos().contains("Buscando un EJECUTIVO cerca de ti…"), 20, "no busca un EJECUTIVO");
        JsonObject pedido = pedido();
        assertEquals(2, pedido.get("tipoServicio").getAsInt());
        assertEquals(1, pedido.get("tipoVehiculo").getAsInt()); // the first vehicle type of the masters
        assertRecargo(pedido, ejecutivo, tarifa);
    }

    /** The surcharge is that of the trip's hour: none now, but a reservation inside the surcharge hours shows and carries it. */
    @Test
    public void recargoSoloEnSuHorario() throws Exception {
        fijarHorasDeRecargo(2, 5);
        alMapaConUbicacion();
        cotizar("Plaza Mayor", "Hospital");
        assertEquals(View.GONE, app.actual().findViewById(R.id.txttitle_recargo).getVisibility());

        tocar(R.id.det_serv_btn_reservar_taxi);
        Dialog reserva = dialogoCon(R.id.dlg_reserva_n_time_picker);
        fijarHora(reserva, 180);
        pulsar(reserva, "Reservar");
        Dialog detalle = esperarOtroDialogo(reserva, "Información de la reserva");
        assertEquals("Tu reserva es en horario con recargo", ((TextView) detalle.findViewById(R.id.msgReservaLine1)).getText().toString());
        double recargo = recargo(((TextView) detalle.findViewById(R.id.msgReservaLine2)).getText().toString());
        double tarifa = Double.parseDouble(((TextView) detalle.findViewById(R.id.drd_txv_precio_total)).getText().toString().replaceAll("[^0-9.]", "").replaceAll("^\\.", ""));
        pulsar(detalle, "Reservar");
        app.esperar(ActServiceBeforeCreateNew.class, 30);
        assertRecargo(pedido(), recargo, tarifa);
    }

    /** The stand-in's surcharge hours (its master data) from now plus the first offset until now plus the second, in whole hours. */
    private void fijarHorasDeRecargo(int desde, int hasta) {
        int hora = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        servidor.subParametro("RECARGO_HORA_INICIO", String.valueOf((hora + 24 + desde) % 24));
        servidor.subParametro("RECARGO_HORA_FIN", String.valueOf((hora + 24 + hasta) % 24));
    }

    /** The amount at the end of a surcharge message ("... S/ 2.00"). */
    private static double recargo(String mensaje) {
        assertTrue(mensaje, mensaje.matches(".*S/ \\d+\\.\\d\\d"));
        return Double.parseDouble(mensaje.substring(mensaje.lastIndexOf(' ') + 1));
    }

    private static void assertRecargo(JsonObject pedido, double recargo, double tarifa) {
        assertTrue(pedido.toString(), pedido.get("tieneRecargo").getAsBoolean());
        assertEquals(1, pedido.get("tipoIncremento").getAsInt());
        assertEquals(recargo, pedido.get("valorRecargoIncremento").getAsDouble(), 0.001);
        assertEquals(tarifa, pedido.get("totalTarifa").getAsDouble(), 0.001);
        assertEquals(tarifa - recargo, pedido.get("tarifaBase").getAsDouble(), 0.001);
    }
}
