/*
 * Exercises optional parts of a taxi request, one test each: saved favourite places and routes, an
 * airport pickup with flight data, extra stops, an invoice RUC, a chosen driver with a note, and a
 * courier shipment. Every test reaches the home map through inherited helpers and fills in the
 * feature on the search, map or quote screen. It then sends the request with the Pedir taxi button
 * and checks the JSON that pedido() returns from the fake server. The two steps at the end reach
 * the result list of the place search and the list inside one of its tabs.
 */
package com.fenlero.client.pedido;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.R;
import com.fenlero.client.activity.ActSearchPlace;
import com.fenlero.client.activity.ActServiceBeforeCreateNew;
import com.fenlero.client.activity.ActServiceDetailNew;
import com.fenlero.client.activity.factura.ActFacturaRuc;
import com.fenlero.client.activity.factura.ActFacturaRucEdit;
import com.fenlero.client.activity.fragments.TabPlace;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Favourites and routes, stops, airports, invoice RUC, trip details. */
public class PedidoDetallesTest extends PruebaPedido {

    /** The star of a place found saves it on the server; the favourites tab offers it; its star drops it. */
    @Test
    public void guardarElegirYQuitarFavorito() throws Exception {
        alMapaConUbicacion();
        // The first Continue accepts the current pickup, so the next tap opens the destination
        // search.
        tocar(R.id.pre_serv_btn_continue);
        tocar(R.id.pre_serv_lyt_dir_destino);
        ActSearchPlace buscar = app.esperar(ActSearchPlace.class, 10);
        RecyclerView lista = buscarLugares("Plaza Mayor");
        // The star inside the first result row (afmrs_lay_fav) saves the place instead of choosing
        // it.
        lista.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.afmrs_lay_fav).performClick();
        // The test polls the fake server's favourite list until it holds one entry. It then checks
        // that the stored JSON carries the name in upper case.
        app.esperarQue(() -> servidor.fnFavoritos().size() == 1, 20, "no se guardó el favorito");
        assertTrue(servidor.fnFavoritos().get(0), servidor.fnFavoritos().get(0).contains("\"nombreOrigen\":\"PLAZA MAYOR\""));

        // The favourites tab of the same search screen, reached through its field name, must now
        // list the saved place.
        RecyclerView favoritos = listaDeTab(buscar, "tabPlaceFavoritos");
        app.esperarQue(() -> favoritos.getAdapter() != null && favoritos.getAdapter().getItemCount() == 1, 10, "la pestaña no lo lista");
        // Tapping the row itself, not its star, picks the favourite and returns to the map.
        fila(favoritos, 0).performClick();
        app.esperar(ActServiceBeforeCreateNew.class, 10);
        app.esperarQue(() -> app.textos().stream().anyMatch(t -> t.startsWith("PLAZA MAYOR")), 10, "no se eligió el favorito");

        // A second search screen is opened, so the removal is tested on a freshly loaded
        // favourites list.
        tocar(R.id.pre_serv_lyt_dir_destino);
        RecyclerView otra = listaDeTab(app.esperar(ActSearchPlace.class, 10), "tabPlaceFavoritos");
        app.esperarQue(() -> otra.getAdapter() != null && otra.getAdapter().getItemCount() == 1, 10, "sin favoritos");
        // The star inside the favourite row removes it; the server list must become empty.
        fila(otra, 0).findViewById(R.id.afmrs_lay_fav).performClick();
        app.esperarQue(() -> servidor.fnFavoritos().isEmpty(), 20, "no se quitó el favorito");
    }

    /** A route the client keeps on the server comes down at login; choosing it in the routes tab quotes it. */
    @Test
    public void elegirRutaFavorita() throws Exception {
        // The client must exist first, because the route record below carries its idCliente.
        JsonObject cliente = crearCliente(CORREO_CLIENTE, CLAVE_CLIENTE, true);
        JsonObject ruta = new JsonObject();
        ruta.add("idCliente", cliente.get("idCliente"));
        ruta.addProperty("nombreOrigen", "CASA");
        ruta.addProperty("latitudOrigen", LAT);
        ruta.addProperty("longitudOrigen", LNG);
        ruta.addProperty("nombreDestino", "Parque Central");
        ruta.addProperty("latitudDestino", -12.1210);
        ruta.addProperty("longitudDestino", -77.0300);
        ruta.addProperty("ruta", true);
        ruta.addProperty("favorito", true);
        ruta.addProperty("estado", true);
        // The route is saved through the API before login, so the routes tab can only show it if
        // the app fetches it when it logs in.
        llamar("api/favorito/saveFavorito", ruta);
        ActServiceBeforeCreateNew mapa = alMapa(CORREO_CLIENTE);
        // the map's first fix starts the trip afresh: a route chosen before it would be dropped
        app.esperarQue(() -> !(Boolean) campo(mapa, "firstGPS"), 30, "el mapa no tomó la posición");

        tocar(R.id.pre_serv_lyt_dir_origen);
        // The routes tab's list, reached through the field tabPlaceRuta, must hold exactly that
        // one route.
        RecyclerView rutas = listaDeTab(app.esperar(ActSearchPlace.class, 10), "tabPlaceRuta");
        app.esperarQue(() -> rutas.getAdapter() != null && rutas.getAdapter().getItemCount() == 1, 10, "sin rutas");
        // Choosing a route sets pickup and destination together, so the app goes to the quote
        // screen with no Continue tap.
        fila(rutas, 0).performClick();
        app.esperar(ActServiceDetailNew.class, 30);
        app.esperarQue(() -> app.textos().contains("Pedir taxi"), 20, "no llegó la tarifa");
        // The quote must show a fare with two decimals after "S/", with or without a space, e.g.
        // "S/ 12.50".
        assertTrue(app.textos().toString(), app.textos().stream().anyMatch(t -> t.matches("S/ ?\\d+\\.\\d\\d")));

        tocar(R.id.det_serv_btn_pedir_taxi);
        JsonObject pedido = pedido();
        // -12.1210 is the destination latitude stored with the route.
        assertEquals(pedido.toString(), -12.1210, pedido.get("destinoLatitud").getAsDouble(), 1e-4);
    }

    /**
     * The airport button makes the airport the pickup; the server's zone check marks the trip as an airport
     * one, so the request asks for the flight, refuses it empty while it is required, and the server keeps it.
     */
    @Test
    public void recogerEnElAeropuertoConVuelo() throws Exception {
        // With the flight data required, an empty flight dialog must be refused.
        servidor.subParametro("INFORMACION_DE_VUELO_OBLIGATORIO", "ON");
        alMapaConUbicacion();
        // The airport button sets the pickup; the wait checks its label rather than coordinates.
        tocar(R.id.pre_serv_imb_aeropuerto);
        app.esperarQue(() -> app.textos().stream().anyMatch(t -> t.startsWith("Aeropuerto Internacional")), 20, "no se eligió el aeropuerto");
        elegirDestino("Hospital");
        tocar(R.id.pre_serv_btn_continue);
        app.esperar(ActServiceDetailNew.class, 30);
        app.esperarQue(() -> app.textos().contains("Pedir taxi"), 20, "no llegó la tarifa");

        tocar(R.id.det_serv_btn_pedir_taxi);
        AlertDialog vuelo = (AlertDialog) dialogoCon(R.id.dlg_vuelo_detalle_numero);
        // Accepting the empty dialog must raise the toast and leave the dialog showing.
        vuelo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Los campos son obligatorios", ShadowToast.getTextOfLatestToast());
        assertTrue(vuelo.isShowing());
        ((EditText) vuelo.findViewById(R.id.dlg_vuelo_detalle_numero)).setText("LA2045");
        ((EditText) vuelo.findViewById(R.id.dlg_vuelo_detalle_procedencia)).setText("Cusco");
        ((EditText) vuelo.findViewById(R.id.dlg_vuelo_detalle_linea_aerea)).setText("LATAM");
        vuelo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        JsonObject pedido = pedido();
        // -12.0219 is the latitude the airport pickup must carry.
        assertEquals(pedido.toString(), -12.0219, pedido.get("origenLatitud").getAsDouble(), 1e-4);
        assertEquals("LA2045", pedido.get("numeroVuelo").getAsString());
        assertEquals("Cusco", pedido.get("procedenciaVuelo").getAsString());
        assertEquals("LATAM", pedido.get("lineaAerea").getAsString());
    }

    /** Two more stops after the destination; after the third the add button goes; the request carries the three legs. */
    @Test
    public void agregarHastaTresParadas() throws Exception {
        alMapaConUbicacion();
        tocar(R.id.pre_serv_btn_continue);
        elegirDestino("Hospital");
        // The add-stop button is kept so its visibility can be checked again after the third stop
        // is started.
        View agregar = app.actual().findViewById(R.id.floating_add_multiDestination);
        assertTrue("no se ofrece otra parada", agregar.isShown());
        tocar(R.id.floating_add_multiDestination);
        elegirDestino("Mercado Central");
        tocar(R.id.floating_add_multiDestination);
        // Trace: Hospital is stop 1 and Mercado Central stop 2. The second tap starts stop 3, and
        // by then the button must already be hidden, so three is the limit.
        assertFalse("se ofrece una cuarta parada", agregar.isShown());
        elegirDestino("Parque Central");
        tocar(R.id.pre_serv_btn_continue);
        app.esperar(ActServiceDetailNew.class, 30);
        app.esperarQue(() -> app.textos().contains("Pedir taxi"), 20, "no llegó la tarifa");
        // The quote must show the last stop, Parque Central.
        assertTrue(app.textos().toString(), app.textos().stream().anyMatch(t -> t.startsWith("Parque Central")));

        tocar(R.id.det_serv_btn_pedir_taxi);
        JsonObject pedido = pedido();
        // destinoLatitud is that of the last stop, Parque Central, while destinos holds all three
        // legs.
        assertEquals(pedido.toString(), -12.1210, pedido.get("destinoLatitud").getAsDouble(), 1e-4);
        assertEquals(pedido.toString(), 3, pedido.getAsJsonArray("destinos").size());
    }

    /** On the quote, a RUC is added (an empty address is refused first), chosen, and goes with the request. */
    @Test
    public void pedirFacturaConRuc() throws Exception {
        alMapaConUbicacion();
        cotizar("Plaza Mayor", "Hospital");
        // The invoicing row opens the list of the client's RUCs; afr_viewGuardar then opens the
        // form for a new one.
        tocar(R.id.det_serv_lyt_facturacion);
        app.esperar(ActFacturaRuc.class, 10);
        tocar(R.id.afr_viewGuardar);
        app.esperar(ActFacturaRucEdit.class, 10);
        escribir(R.id.edt_txt_ruc, "20512345678");
        escribir(R.id.edt_txt_razonsocial, "Transportes Rios SAC");
        // The first save lacks the address, so it must be refused with a toast.
        tocar(R.id.btn_add_ruc);
        assertEquals("Es necesario completar todos los campos", ShadowToast.getTextOfLatestToast());
        escribir(R.id.edt_txt_direccion, "Av. Arequipa 1200");
        tocar(R.id.btn_add_ruc);
        // After a successful save the app returns to the RUC list, which must show the new RUC
        // once.
        app.esperar(ActFacturaRuc.class, 20);
        RecyclerView rucs = app.actual().findViewById(R.id.amr_rcvMisRuc);
        app.esperarQue(() -> rucs.getAdapter() != null && rucs.getAdapter().getItemCount() == 1, 20, "no se listó el RUC");
        // Choosing the RUC returns to the quote screen with it selected.
        fila(rucs, 0).performClick();
        app.esperar(ActServiceDetailNew.class, 10);

        // Time is run on for the same reason as in pedirConductorYNota before the request button
        // is tapped again.
        app.correr(1500);
        tocar(R.id.det_serv_btn_pedir_taxi);
        JsonObject pedido = pedido();
        assertEquals("20512345678", pedido.get("ruc").getAsString());
        assertEquals("Transportes Rios SAC", pedido.get("razonSocial").getAsString());
        assertTrue(pedido.get("factura").getAsBoolean());
    }

    /** A specific driver by code and a note for the driver go with the request; the server sends that driver. */
    @Test
    public void pedirConductorYNota() throws Exception {
        // Turns on the parameter for choosing a driver before the map opens.
        servidor.subParametro("MOSTRAR_OPCION_ELEGIR_CONDUCTOR", "ON");
        alMapaConUbicacion();
        cotizar("Plaza Mayor", "Hospital");
        app.correr(1500); // the screen ignores a second tap within a second
        tocar(R.id.det_serv_lyt_conductor);
        Dialog conductor = dialogoCon(R.id.dlg_conductor_edt_codigo);
        ((EditText) conductor.findViewById(R.id.dlg_conductor_edt_codigo)).setText("M103");
        // btn_aceptar confirms driver code M103 and closes the dialog.
        conductor.findViewById(R.id.btn_aceptar).performClick();
        app.correr(1500);
        tocar(R.id.det_serv_lyt_options);
        AlertDialog opciones = (AlertDialog) dialogoCon(R.id.dlg_opciones_edt_observacion);
        ((EditText) opciones.findViewById(R.id.dlg_opciones_edt_observacion)).setText("Llevo una maleta");
        opciones.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the options dialog close before time is run on.
        app.paso();

        app.correr(1500);
        tocar(R.id.det_serv_btn_pedir_taxi);
        JsonObject pedido = pedido();
        assertEquals("M103", pedido.get("idConductor").getAsString());
        // The note is checked with endsWith, so other text may come before it in observacion.
        assertTrue(pedido.toString(), pedido.get("observacion").getAsString().endsWith("Llevo una maleta"));
        // The trip screen must show plate CDE-303, the plate the test expects for the car of
        // driver M103.
        assertEquals("CDE-303", placaEnElViaje());
    }

    /**
     * The courier service on the quote asks, at the request, for the sender and the receiver (a
     * missing name is refused); both, and the note for the receiver, go with the request.
     */
    @Test
    public void enviarPaqueteConRemitenteYDestinatario() throws Exception {
        alMapaConUbicacion();
        cotizar("Plaza Mayor", "Hospital");
        RecyclerView tipos = app.actual().findViewById(R.id.det_serv_rv_tipo_servicio);
        // Row 3 of the service types is the courier service; choosing it shows the shipment
        // details row.
        fila(tipos, 3).performClick();
        app.esperarQue(() -> app.actual().findViewById(R.id.det_serv_lyt_detalle_envio).isShown(), 20, "sin datos de envío");

        app.correr(1500);
        tocar(R.id.det_serv_btn_pedir_taxi);
        AlertDialog envio = (AlertDialog) dialogoCon(R.id.detalles_envio_txv_name_origen);
        // Accepting before any name is typed must raise the app's required-name toast, read from
        // its string resources.
        envio.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(app.actual().getString(R.string.str_asd_dialog_detalle_nombre_obligatorio), ShadowToast.getTextOfLatestToast());
        ((EditText) envio.findViewById(R.id.detalles_envio_txv_name_origen)).setText("Ana Rios");
        ((EditText) envio.findViewById(R.id.detalles_envio_txv_phone_origen)).setText("987654321");
        ((EditText) envio.findViewById(R.id.detalles_envio_txv_name_destino)).setText("Luis Paz");
        ((EditText) envio.findViewById(R.id.detalles_envio_txv_phone_destino)).setText("912345678");
        ((EditText) envio.findViewById(R.id.detalles_envio_txv_comentario)).setText("Fragil");
        envio.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        JsonObject pedido = pedido();
        assertEquals(100, pedido.get("tipoServicio").getAsInt());
        // Each party's name and phone are joined with a comma and a space: "Ana Rios" and
        // "987654321" become "Ana Rios, 987654321". The receiver goes in referenciaDestino and the
        // comment in instruccion.
        assertEquals("Ana Rios, 987654321", pedido.get("referencia").getAsString());
        assertEquals("Luis Paz, 912345678", pedido.get("referenciaDestino").getAsString());
        assertEquals("Fragil", pedido.get("instruccion").getAsString());
    }

    // ---------------------------------------------------------------- steps

    RecyclerView buscarLugares(String texto) {
        // Types the text into the current screen's search field and sends the search action.
        // Returns the results list once it holds at least one row; if none arrive, the wait fails
        // with the text in its message.
        EditText campo = app.actual().findViewById(R.id.place_edt_place);
        campo.setText(texto);
        campo.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        RecyclerView lista = app.actual().findViewById(R.id.place_listPlaces);
        app.esperarQue(() -> lista.getAdapter() != null && lista.getAdapter().getItemCount() > 0, 20, "sin resultados para " + texto);
        return lista;
    }

    /**
     * Takes the fragment held in the search screen's field named by tab and returns the list
     * inside its view. The fragment's view must already exist, since getView() is dereferenced
     * directly.
     */
    static RecyclerView listaDeTab(ActSearchPlace buscar, String tab) {
        return ((TabPlace) campo(buscar, tab)).getView().findViewById(R.id.afm_listFavoritos);
    }
}
