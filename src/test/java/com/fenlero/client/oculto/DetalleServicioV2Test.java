package com.fenlero.client.oculto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenlero.client.R;
import com.fenlero.client.activity.ActServiceDetailNewV2;

import org.junit.Test;

/** Job of the second quote screen, which only the manifest's action starts: request a taxi now. */
public class DetalleServicioV2Test extends PruebaDetalle {

    @Test
    public void pedirTaxiDesdeElSegundoDetalle() throws Exception {
        abrirConLosDatosDelInicio("com.fenlero.client.action.DETALLE_SERVICIO_V2");
        app.esperar(ActServiceDetailNewV2.class, 20);
        String[] tarifa = {null};
        app.esperarQue(() -> (tarifa[0] = app.textos().stream().filter(t -> t.matches("S/ ?\\d+\\.\\d\\d")).findFirst().orElse(null)) != null,
                30, "no se ve la tarifa");
        assertTrue(app.textos().toString(), app.textos().containsAll(java.util.List.of("Plaza Mayor", "Hospital Nacional")));

        tocar(R.id.det_serv_btn_pedir_taxi);
        String placa = placaEnElViaje();
        assertEquals(servidor.fnPlacaAsignada(), placa);
        // the server charges the service that this screen saved the fare it showed
        assertEquals(Double.parseDouble(tarifa[0].replaceAll("[^\\d.]", "")), servicioEnElServidor().get("total").getAsDouble(), 0.001);
    }
}
