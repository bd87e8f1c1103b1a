/*
 * Opens ActServiceDetailNewV2 through its manifest action, carrying the home screen's data through
 * PruebaDetalle's helpers, and checks two jobs. Requesting a taxi must store a service whose total
 * equals the fare on screen, with the plate the server assigned. Registering a 10% promotion code
 * on the server and picking it in ActPromociones must make the screen quote again with the fare
 * 10% lower.
 */
package com.fenlero.client.oculto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.R;
import com.fenlero.client.activity.ActPromociones;
import com.fenlero.client.activity.ActServiceDetailNewV2;
import com.google.gson.JsonObject;

import org.junit.Test;

/** Job of the second quote screen, which only the manifest's action starts: request a taxi now. */
public class DetalleServicioV2Test extends PruebaDetalle {

    @Test
    public void pedirTaxiDesdeElSegundoDetalle() throws Exception {
        abrirConLosDatosDelInicio("com.fenlero.client.action.DETALLE_SERVICIO_V2");
        app.esperar(ActServiceDetailNewV2.class, 20);
        // A one-element array lets the polling lambda keep the matched fare text, because a local
        // variable captured by a lambda must be effectively final.
        String[] tarifa = {null};
        // Matches texts such as "S/ 12.50" or "S/12.50": "S/", an optional space, digits, a dot
        // and exactly two decimals.
        app.esperarQue(() -> (tarifa[0] = app.textos().stream().filter(t -> t.matches("S/ ?\\d+\\.\\d\\d")).findFirst().orElse(null)) != null,
                30, "no se ve la tarifa");
        assertTrue(app.textos().toString(), app.textos().containsAll(java.util.List.of("Plaza Mayor", "Hospital Nacional")));

        tocar(R.id.det_serv_btn_pedir_taxi);
        String placa = placaEnElViaje();
        // The plate shown in the trip must be the one the test server assigned. Next, the fare
        // text is stripped to digits and dots ("S/ 12.50" becomes 12.5) and compared with the
        // stored total within 0.001.
        assertEquals(servidor.fnPlacaAsignada(), placa);
        // the server charges the service that this screen saved the fare it showed
        assertEquals(Double.parseDouble(tarifa[0].replaceAll("[^\\d.]", "")), servicioEnElServidor().get("total").getAsDouble(), 0.001);
    }

    /** A promotion chosen from this screen quotes it again (wmSolicitarPrecio_V2): the fare shows 10% off. */
    @Test
    public void promocionVuelveACotizar() throws Exception {
        abrirConLosDatosDelInicio("com.fenlero.client.action.DETALLE_SERVICIO_V2");
        app.esperar(ActServiceDetailNewV2.class, 20);
        app.esperarQue(() -> tarifa() > 0, 30, "no se ve la tarifa");
        double antes = tarifa();
        JsonObject codigo = new JsonObject();
        // The promotion is registered for this test's client directly on the server, so the list
        // should hold exactly one item.
        codigo.addProperty("idCliente", servidor.cliente(CORREO_CLIENTE).get("idCliente").getAsInt());
        codigo.addProperty("activacion", "VIAJA10");
        llamar("api/promocion/wmRegistrarPromocion", codigo.toString());

        tocar(R.id.det_serv_lyt_detalle_promocion);
        RecyclerView lista = app.esperar(ActPromociones.class, 10).findViewById(R.id.ap_listPromociones);
        // The adapter can be unset until the list loads, so it is checked for null before its
        // count is read.
        app.esperarQue(() -> lista.getAdapter() != null && lista.getAdapter().getItemCount() == 1, 10, "no se listó la promoción");
        fila(lista, 0).performClick();
        app.esperar(ActServiceDetailNewV2.class, 10);
        // A fare of 20.00 before must reach 18.00, within 0.05 either way to allow for rounding to
        // cents.
        app.esperarQue(() -> Math.abs(tarifa() - antes * 0.9) <= 0.05, 20, "la tarifa no bajó 10% de " + antes);
    }
}
