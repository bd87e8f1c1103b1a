/*
 * Covers requests by a company employee: booking for a colleague or a visitor, charging to another
 * cost centre and a client account, and a reservation that needs an approver. It also covers
 * paying with a saved card, and searches that end in cancellation or without a car. Tests set
 * server parameters, reach the map and go through the quote screen's options before pressing Pedir
 * or Reservar. The employee tests call datosDeEmpresa after that button, and pedido() returns the
 * JSON the assertions read. Shared steps at the end open the card list, run a search until the
 * no-car sheet shows, and tap list rows.
 */
package com.fenlero.client.pedido;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.R;
import com.fenlero.client.activity.ActAprobador;
import com.fenlero.client.activity.ActCentroCosto;
import com.fenlero.client.activity.ActMetodoPago;
import com.fenlero.client.activity.ActPriceData;
import com.fenlero.client.activity.ActServiceBeforeCreateNew;
import com.fenlero.client.activity.ActServiceDetailNew;
import com.fenlero.client.activity.ActServiceProgress;
import com.fenlero.client.activity.pasajero.ActPasajeroVisita;
import com.google.android.material.textfield.TextInputLayout;
import com.fenlero.client.activity.pasajero.ActPasajeroEmpresa;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Company users: a ride for someone else, charged to an account, with approvers. */
public class PedidoEmpresaTest extends PruebaPedido {

    /**
     * Email of the company employee; alMapaComoEmpleado creates this user and LugaresYReservaTest
     * logs in with it too.
     */
    static final String EMPLEADO = "jorge.salas@andinos.example";

    /** From the home map the ride is booked for a colleague found by name; the request names her. */
    @Test
    public void pedirParaUnEmpleado() throws Exception {
        // Both parameters are set before the map opens, ahead of the passenger row used below.
        servidor.subParametro("CLIENTE_PEDIR_OTROS", "ON");
        servidor.subParametro("CLIENTE_PEDIR_OTROS_TIPO", "3");
        // The colleague must exist, and her id is kept to compare with the request's idPasajero.
        int rosa = crearCliente("rosa.huaman@andinos.example", CLAVE_CLIENTE, true).get("idCliente").getAsInt();
        alMapaComoEmpleado();
        tocar(R.id.det_serv_lyt_pasajero);
        // The passenger dialog's dlg_view_empresa choice opens the employee search.
        dialogoCon(R.id.dlg_view_empresa).findViewById(R.id.dlg_view_empresa).performClick();
        app.esperar(ActPasajeroEmpresa.class, 10);
        escribir(R.id.acp_edtBusquedaPasajero, "rosa");
        tocar(R.id.acp_btnBuscarPasajero);
        tocarFila(R.id.acp_rcvPasajero, 0);
        // The first result for "rosa" is the colleague; the confirm dialog naming her must be
        // accepted.
        pulsar(esperarOtroDialogo(null, "¿Deseas asignar a Rosa Huaman Cruz como pasajero?"), "Aceptar");
        app.esperar(ActServiceBeforeCreateNew.class, 10);

        cotizar();
        app.correr(1500);
        tocar(R.id.det_serv_btn_pedir_taxi);
        datosDeEmpresa();
        JsonObject pedido = pedido();
        assertEquals(pedido.toString(), rosa, pedido.get("idPasajero").getAsInt());
        assertEquals("Rosa Huaman Cruz", pedido.get("pasajero").getAsString());
    }

    /** A visitor typed in by name and phone (the name is asked for first); the request carries both. */
    @Test
    public void pedirParaUnaVisita() throws Exception {
        servidor.subParametro("CLIENTE_PEDIR_OTROS", "ON");
        servidor.subParametro("CLIENTE_PEDIR_OTROS_TIPO", "3");
        alMapaComoEmpleado();
        tocar(R.id.det_serv_lyt_pasajero);
        dialogoCon(R.id.dlg_view_visitas).findViewById(R.id.dlg_view_visitas).performClick();
        app.esperar(ActPasajeroVisita.class, 10);
        tocar(R.id.apv_viewGuardar);
        TextInputLayout nombre = app.actual().findViewById(R.id.apv_tilNombre);
        // Saving with no name sets an error on the name field instead of a toast.
        assertEquals("Ingrese su nombre", String.valueOf(nombre.getError()));
        nombre.getEditText().setText("Carla Mendoza");
        ((TextInputLayout) app.actual().findViewById(R.id.apv_tilTelefono)).getEditText().setText("987111222");
        tocar(R.id.apv_viewGuardar);
        pulsar(esperarOtroDialogo(null, "Los datos del pasajero se guardaron correctamente."), "Aceptar");
        app.esperar(ActServiceBeforeCreateNew.class, 10);

        cotizar();
        app.correr(1500);
        tocar(R.id.det_serv_btn_pedir_taxi);
        datosDeEmpresa();
        JsonObject pedido = pedido();
        // Name, phone and visitor flag all come from the visitor form, not from a client account.
        assertEquals(pedido.toString(), "Carla Mendoza", pedido.get("pasajero").getAsString());
        assertEquals("987111222", pedido.get("telefono").getAsString());
        assertEquals(1, pedido.get("i040_Visita").getAsInt());
    }

    /**
     * The ride goes to another cost centre and is charged to a client account; neither screen
     * accepts without a choice.
     */
    @Test
    public void cargarACentroDeCostoYCliente() throws Exception {
        // These parameters set the company id 10 that is checked in beanPrice at the end.
        servidor.subParametro("PRICE_USA_LOGICA", "ON");
        servidor.subParametro("PRICE_ID_EMPRESA", "10");
        alMapaComoEmpleado();
        cotizar();
        app.correr(1500);
        tocar(R.id.det_serv_lyt_costo);
        app.esperar(ActCentroCosto.class, 10);
        // Accepting before choosing a cost centre shows a dialog with the app's select message;
        // dismissing it leaves the screen open.
        tocar(R.id.btnAceptar);
        esperarOtroDialogo(null, app.actual().getString(R.string.act_centro_costo_seleccione)).dismiss();
        // Row 1 of the cost centres is the one expected later as code OPE with id 3.
        tocarFila(R.id.dcc_rcvCentroCosto, 1);
        tocar(R.id.btnAceptar);
        app.esperar(ActServiceDetailNew.class, 10);

        app.correr(1500);
        tocar(R.id.det_serv_btn_pedir_taxi);
        Dialog cargo = dialogoCon(R.id.dp_viewCliente);
        app.correr(600);
        cargo.findViewById(R.id.dp_viewCliente).performClick();
        app.esperar(ActPriceData.class, 10);
        tocar(R.id.btnAceptar);
        // The client-account screen refuses an empty choice the same way; row 0 is then chosen,
        // the ANDINOS account.
        esperarOtroDialogo(null, "Debe seleccionar un cliente-Encargo").dismiss();
        tocarFila(R.id.dcc_rcvCentroCosto, 0);
        tocar(R.id.btnAceptar);
        datosDeEmpresa();
        JsonObject pedido = pedido();
        assertEquals(pedido.toString(), "OPE", pedido.get("centroCostoCodigo").getAsString());
        assertEquals(3, pedido.get("idCentroCosto").getAsInt());
        // The price data is nested in beanPrice: tipoPrice 1, the chosen account and the company
        // id from PRICE_ID_EMPRESA.
        JsonObject precio = pedido.getAsJsonObject("beanPrice");
        assertEquals(1, precio.get("tipoPrice").getAsInt());
        assertEquals("ANDINOS", precio.get("clienteEncargo").getAsString());
        assertEquals(10, precio.get("compania").getAsInt());
    }

    /** A company reservation is refused until an approver is picked; the reservation then waits for her. */
    @Test
    public void reservaConAprobador() throws Exception {
        // The approver already exists on the fake server, so the test reads her id instead of
        // creating her.
        int aprobadora = servidor.cliente("lucia.paredes@andinos.example").get("idCliente").getAsInt();
        alMapaComoEmpleado();
        cotizar();
        app.esperarQue(() -> app.actual().findViewById(R.id.det_serv_lyt_detalle_aprovador).isShown(), 10, "no se piden aprobadores");
        // Reserving before an approver is picked must only raise the toast.
        tocar(R.id.det_serv_btn_reservar_taxi);
        assertEquals("Seleccione un aprobador", ShadowToast.getTextOfLatestToast());
        app.correr(1500);
        tocar(R.id.det_serv_lyt_detalle_aprovador);
        app.esperar(ActAprobador.class, 10);
        tocarFila(R.id.dcc_rcvAprovador, 0);
        tocar(R.id.btnAceptar);
        app.esperar(ActServiceDetailNew.class, 10);

        tocar(R.id.det_serv_btn_reservar_taxi);
        datosDeEmpresa();
        Dialog reserva = dialogoCon(R.id.dlg_reserva_n_time_picker);
        // Sets the time picker with 180, then goes through two Reservar steps: the picker dialog
        // and the reservation summary.
        fijarHora(reserva, 180);
        pulsar(reserva, "Reservar");
        pulsar(esperarOtroDialogo(reserva, "Información de la reserva"), "Reservar");
        JsonObject pedido = pedido();
        // The first entry of lstAprobadores must be the approver read at the start.
        assertEquals(pedido.toString(), aprobadora, pedido.getAsJsonArray("lstAprobadores").get(0).getAsJsonObject().get("idCliente").getAsInt());
        assertTrue(pedido.get("anticipada").getAsBoolean());
    }

    /**
     * A client with a card on file pays by card: leaving the card list without a choice goes back to the
     * first payment type; the card chosen goes with the request as its token.
     */
    @Test
    public void pagarConTarjeta() throws Exception {
        crearCliente(CORREO_CLIENTE, CLAVE_CLIENTE, true);
        // Registers a card for this client and keeps the returned token to compare with idToken.
        String token = servidor.fnRegistrarTarjeta(CORREO_CLIENTE, "4111111111111111", "45678912");
        alMapa(CORREO_CLIENTE);
        cotizar("Plaza Mayor", "Hospital");
        elegirTarjeta();
        app.atras();
        app.esperar(ActServiceDetailNew.class, 10);
        // Leaving the card list with back, with no card chosen, must reset the payment type to
        // Efectivo.
        assertEquals("Efectivo", texto(R.id.det_serv_txv_tipo_pago));

        app.correr(1500);
        elegirTarjeta();
        ListView tarjetas = app.actual().findViewById(R.id.amp_lsv_tarjetas);
        app.esperarQue(() -> tarjetas.getAdapter() != null && tarjetas.getAdapter().getCount() == 1, 10, "sin tarjetas");
        // The list item masks all but the last four digits and adds the second value in
        // parentheses.
        assertEquals("**** **** **** 1111 (45678912)", String.valueOf(tarjetas.getAdapter().getItem(0)));
        // performItemClick with a view built by the adapter simulates a tap on row 0.
        tarjetas.performItemClick(tarjetas.getAdapter().getView(0, null, tarjetas), 0, 0);
        app.esperar(ActServiceDetailNew.class, 10);
        assertEquals("Tarjeta", texto(R.id.det_serv_txv_tipo_pago));
        app.correr(1500);
        tocar(R.id.det_serv_btn_pedir_taxi);
        JsonObject pedido = pedido();
        assertEquals(7, pedido.get("idTipoPago").getAsInt());
        assertEquals(token, pedido.get("idToken").getAsString());
    }

    /**
     * Opens the payment-type dialog, clicks the row whose radio label reads Tarjeta, and waits for
     * the card screen.
     */
    void elegirTarjeta() {
        tocar(R.id.det_serv_lyt_tipo_pago);
        RecyclerView tipos = dialogoCon(R.id.dlg_tipo_pago_rlist).findViewById(R.id.dlg_tipo_pago_rlist);
        // Without measure and layout the RecyclerView creates no rows, and
        // findViewHolderForAdapterPosition would return null.
        tipos.measure(1000, 1000);
        tipos.layout(0, 0, 1000, 1000);
        android.view.View fila = null;
        for (int i = 0; i < tipos.getAdapter().getItemCount(); i++) {
            android.view.View v = tipos.findViewHolderForAdapterPosition(i).itemView;
            // Keeps the last row labelled Tarjeta; if no row is, fila stays null and the click
            // below throws.
            fila = texto(v, R.id.item_opcion_simple_rdb).equals("Tarjeta") ? v : fila;
        }
        fila.performClick();
        app.esperar(ActMetodoPago.class, 10);
    }

    /** Hanging up during the search asks first, then annuls the service; no car comes afterwards. */
    @Test
    public void cancelarMientrasBusca() throws Exception {
        // With the fleet paused no car takes the service, so the search stays open long enough to
        // hang up.
        servidor.subFlotaEnPausa(true);
        alMapaConUbicacion();
        cotizar("Plaza Mayor", "Hospital");
        tocar(R.id.det_serv_btn_pedir_taxi);
        app.esperarQue(() -> app.textos().contains("Buscando un ECONOMICO cerca de ti…"), 20, "no empezó la búsqueda");
        tocar(R.id.call_custom_btn_colgar);
        Dialog pregunta = esperarOtroDialogo(null, "¿Deseas cancelar el servicio?");
        // Declining the question must keep the search running.
        pregunta.findViewById(R.id.btn_cancel).performClick();
        app.paso();
        assertTrue(app.textos().contains("Buscando un ECONOMICO cerca de ti…"));

        tocar(R.id.call_custom_btn_colgar);
        // The earlier dialog is passed in, because the same question is asked a second time.
        esperarOtroDialogo(pregunta, "¿Deseas cancelar el servicio?").findViewById(R.id.btn_aceptar).performClick();
        app.esperar(ActServiceBeforeCreateNew.class, 20);
        // The fake server's called paths must include the annul endpoint.
        assertTrue(servidor.fnCaminos().toString(), servidor.fnCaminos().stream().anyMatch(c -> c.endsWith("wmAnularServicio")));
        servidor.subFlotaEnPausa(false);
        app.correr(6000);
        // After the fleet resumes and 6000 ms run, the server must still hold exactly one service,
        // and no trip screen may have opened.
        assertTrue(servidor.fnServicios().get(0), servidor.fnServicios().size() == 1);
        assertFalse(app.actual() instanceof ActServiceProgress);
    }

    /** No car answers, so the search ends in the sheet that offers a retry; the retry of the same service finds one. */
    @Test
    public void reintentarSinConductor() throws Exception {
        Dialog hoja = busquedaSinConductor();
        // The fleet resumes only after the sheet appears, so the retry of the same service finds a
        // car and the server still holds one service.
        servidor.subFlotaEnPausa(false);
        hoja.findViewById(R.id.dlg_no_movil_btn_reintentar).performClick();
        app.esperar(ActServiceProgress.class, 40);
        assertEquals(1, servidor.fnServicios().size());
    }

    /** From the same sheet the ride is reserved for later instead, as a new request. */
    @Test
    public void reservarSinConductor() throws Exception {
        Dialog hoja = busquedaSinConductor();
        // Reserving from the sheet goes through the same time dialog as reservaConAprobador.
        hoja.findViewById(R.id.dlg_no_movil_btn_reserva).performClick();
        Dialog reserva = dialogoCon(R.id.dlg_reserva_n_time_picker);
        fijarHora(reserva, 180);
        pulsar(reserva, "Reservar");
        pulsar(esperarOtroDialogo(reserva, "Información de la reserva"), "Reservar");
        app.esperar(ActServiceBeforeCreateNew.class, 30);
        assertEquals("Reserva creada", ShadowToast.getTextOfLatestToast());
        // The reservation is the server's second service, after the one whose search gave up.
        JsonObject reservada = JsonParser.parseString(servidor.fnServicios().get(1)).getAsJsonObject();
        assertTrue(reservada.toString(), reservada.get("anticipada").getAsBoolean());
    }

    // ---------------------------------------------------------------- steps

    /** With the fleet paused, a taxi is asked for now until the search gives up; returns the no-car sheet. */
    Dialog busquedaSinConductor() throws Exception {
        servidor.subParametro("CLIENTE_CONTADOR", "12");
        servidor.subFlotaEnPausa(true);
        alMapaConUbicacion();
        cotizar("Plaza Mayor", "Hospital");
        tocar(R.id.det_serv_btn_pedir_taxi);
        app.esperarQue(() -> app.textos().contains("Buscando un ECONOMICO cerca de ti…"), 20, "no empezó la búsqueda");
        // Waits for the sheet through its retry button and returns it with the fleet still paused;
        // each caller decides whether to resume it.
        return dialogoCon(R.id.dlg_no_movil_btn_reintentar);
    }

    /** A company employee (the company has an approver, cost centres and sites) on the map with its position. */
    ActServiceBeforeCreateNew alMapaComoEmpleado() throws Exception {
        // Creates the employee with the shared client password, then logs in through alMapa.
        crearCliente(EMPLEADO, CLAVE_CLIENTE, true);
        return alMapa(EMPLEADO);
    }

    /**
     * Reads the text of the TextView under raiz; String.valueOf turns a null text into "null"
     * rather than throwing.
     */
    static String texto(android.view.View raiz, int id) {
        return String.valueOf(((android.widget.TextView) raiz.findViewById(id)).getText());
    }

    /**
     * Clicks row fila of the list with id lista on the current screen, then lets the app take a
     * step so the click's effects run.
     */
    void tocarFila(int lista, int fila) {
        fila(app.actual().findViewById(lista), fila).performClick();
        app.paso();
    }
}
