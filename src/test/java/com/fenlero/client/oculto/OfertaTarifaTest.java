package com.fenlero.client.oculto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.R;
import com.fenlero.client.activity.indriver.ActServiceDetailIndriver;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job of the fare-offer screen, which only the manifest's action starts: name a fare, take a driver's offer. */
public class OfertaTarifaTest extends PruebaDetalle {

    @Test
    public void ofrecerTarifaYAceptarUnaOferta() throws Exception {
        // the search for offers lasts two minutes (a master parameter), so the offers wait for the person
        servidor.subParametro("CLIENTE_CONTADOR", "120");
        abrirConLosDatosDelInicio("com.fenlero.client.action.OFERTA_TARIFA");
        app.esperar(ActServiceDetailIndriver.class, 20);
        assertTrue(app.textos().toString(), app.textos().containsAll(java.util.List.of("PLAZA MAYOR", "HOSPITAL NACIONAL")));

        // below the minimum fare nothing is published
        escribir(R.id.indriver_det_serv_edt_precio, "3");
        tocar(R.id.indriver_det_serv_btn_order_taxi);
        assertEquals("Eleva tu tarifa: La tarifa mínima es S/ 5", ShadowToast.getTextOfLatestToast());
        assertTrue(servidor.fnServicios().isEmpty());

        app.correr(1100);
        escribir(R.id.indriver_det_serv_edt_precio, "20");
        tocar(R.id.indriver_det_serv_btn_order_taxi);
        RecyclerView ofertas = app.actual().findViewById(R.id.indriver_det_serv_rv_offer);
        app.esperarQue(() -> ofertas.getAdapter().getItemCount() >= 2, 60, "no llegaron ofertas de los conductores");
        assertTrue(app.textos().toString(), app.textos().contains("S/ 20.00 · Efectivo"));
        ofertas.measure(1000, 2000);
        ofertas.layout(0, 0, 1000, 2000);
        ofertas.findViewHolderForAdapterPosition(1).itemView.performClick();

        String placa = placaEnElViaje();
        assertEquals(servidor.fnPlacaAsignada(), placa);
        // the second driver asked S/ 1 more than the client's S/ 20 (above the route's fare): that is the fare now
        assertEquals(21.0, servicioEnElServidor().get("total").getAsDouble(), 0.001);
    }
}
