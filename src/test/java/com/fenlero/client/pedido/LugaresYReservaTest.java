/*
 * Drives two ordering flows through the screens. One picks the pickup from a company's sites tab
 * in the place search. The other asks for a taxi while the server parameter INMEDIATO_RESERVA is
 * on. Each test sets server state, reaches the home map, quotes and presses Pedir taxi, then reads
 * the request that pedido() returns and checks its fields.
 */
package com.fenlero.client.pedido;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.R;
import com.fenlero.client.activity.ActSearchPlace;
import com.fenlero.client.activity.ActServiceBeforeCreateNew;
import com.fenlero.client.activity.ActServiceDetailNew;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Test;

/** The pickup chosen among the company's sites; a taxi now sent as an immediate reservation. */
public class LugaresYReservaTest extends PruebaPedido {

    /** A company employee searches a word of a site's address; its sites tab offers it; the ride leaves from there. */
    @Test
    public void recogerEnUnaSedeDeLaEmpresa() throws Exception {
        // Creates the company employee that PedidoEmpresaTest also uses, then opens the home map
        // logged in as that user.
        crearCliente(PedidoEmpresaTest.EMPLEADO, CLAVE_CLIENTE, true);
        alMapa(PedidoEmpresaTest.EMPLEADO);
        tocar(R.id.pre_serv_lyt_dir_origen);
        ActSearchPlace buscar = app.esperar(ActSearchPlace.class, 10);
        EditText campo = buscar.findViewById(R.id.place_edt_place);
        campo.setText("Central");
        // Sending the search action on the field runs the search, as the keyboard's search key
        // would.
        campo.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        ((TabLayout) buscar.findViewById(R.id.amv_tabs_sede)).getTabAt(1).select();
        app.paso();
        Fragment pestana = (Fragment) campo(buscar, "fragSedes");
        RecyclerView[] sedes = {null};
        // The fragment's view and its list adapter exist only after it is laid out, so the wait
        // polls until both do and exactly one site matches "Central". The one-element array lets
        // the lambda hand the list out.
        app.esperarQue(() -> (sedes[0] = pestana.getView() == null ? null : pestana.getView().findViewById(R.id.frg_calles)) != null
                && sedes[0].getAdapter() != null && sedes[0].getAdapter().getItemCount() == 1, 10, "la pestaña de sedes no la lista");
        fila(sedes[0], 0).performClick();
        app.esperar(ActServiceBeforeCreateNew.class, 10);
        app.esperarQue(() -> app.textos().stream().anyMatch(t -> t.startsWith("Sede principal")), 10, "no se eligió la sede");

        tocar(R.id.pre_serv_btn_continue);
        buscarLugar(R.id.pre_serv_lyt_dir_destino, "Hospital", R.id.frg_calles, "HOSPITAL NACIONAL");
        tocar(R.id.pre_serv_btn_continue);
        app.esperar(ActServiceDetailNew.class, 30);
        app.esperarQue(() -> app.textos().contains("Pedir taxi"), 20, "no llegó la tarifa");
        app.correr(1500);
        tocar(R.id.det_serv_btn_pedir_taxi);
        datosDeEmpresa();
        JsonObject pedido = pedido();
        // The pickup must equal the chosen site's coordinates to within 1e-4 degrees.
        assertEquals(pedido.toString(), -12.0950, pedido.get("origenLatitud").getAsDouble(), 1e-4);
        assertEquals(-77.0380, pedido.get("origenLongitud").getAsDouble(), 1e-4);
    }

    /**
     * With INMEDIATO_RESERVA: "Pedir taxi" goes as a reservation for this minute, so the server assigns it at
     * once; the app searches instead of confirming a reservation, and a car comes.
     */
    @Test
    public void reservaAlMomentoConAsignacionAutomatica() throws Exception {
        servidor.subParametro("INMEDIATO_RESERVA", "ON");
        alMapaConUbicacion();
        cotizar("Plaza Mayor", "Hospital");
        tocar(R.id.det_serv_btn_pedir_taxi);
        app.esperarQue(() -> app.textos().contains("Buscando un ECONOMICO cerca de ti…"), 20, "no busca un ECONOMICO");
        JsonObject pedido = pedido();
        assertTrue(pedido.toString(), pedido.get("anticipada").getAsBoolean() && pedido.get("anticipadoAlMomento").getAsBoolean());
        // A seconds field of ":59" is what the test takes as the reservation being set within the
        // current minute.
        assertTrue(pedido.get("dtfechaServicio").getAsString(), pedido.get("dtfechaServicio").getAsString().endsWith(":59"));
        String placa = placaEnElViaje();
        // The plate the trip screen shows must be the one the server assigned.
        assertEquals(servidor.fnPlacaAsignada(), placa);
    }
}
