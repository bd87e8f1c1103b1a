package com.fenlero.client.historial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.R;
import com.fenlero.client.activity.ActDetailPendingApprovals;
import com.fenlero.client.activity.ActPendingApprovals;
import com.fenlero.client.activity.ActServiceBeforeCreateNew;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** A company approver approves a pending reservation; the requester is told. */
public class AprobacionesTest extends PruebaViajes {

    static final String SOLICITANTE = "jorge.salas@andinos.example";
    static final String APROBADORA = "lucia.paredes@andinos.example";

    int solicitante;

    /** A reservation of the requester that waits for the approver; returns its id. */
    int reservaPorAprobar() throws Exception {
        solicitante = crearCliente(SOLICITANTE, CLAVE_CLIENTE, true).get("idCliente").getAsInt();
        int aprobadora = crearCliente(APROBADORA, CLAVE_CLIENTE, true).get("idCliente").getAsInt();
        JsonObject extra = new JsonObject();
        JsonArray aprobadores = new JsonArray();
        JsonObject a = new JsonObject();
        a.addProperty("idCliente", aprobadora);
        aprobadores.add(a);
        extra.add("lstAprobadores", aprobadores);
        // the company's custom field as the requester filled it in
        extra.addProperty("campoXml", "<r><d e=\"MOTIVO\" t=\"Aeropuerto\" /></r>");
        return pedir(solicitante, 120, extra);
    }

    /** A reservation of the requester that the approver approved on the server; returns its id. */
    int reservaAprobada() throws Exception {
        int id = reservaPorAprobar();
        JsonObject aprobar = new JsonObject();
        aprobar.addProperty("usuario", APROBADORA);
        JsonArray lista = new JsonArray();
        lista.add(id);
        aprobar.add("listaAprobacion", lista);
        aprobar.add("listaCancelacion", new JsonArray());
        llamar("api/aprobacion/wmAprobarCancelarServicio", aprobar);
        return id;
    }

    /** The approver signs in and opens the pending reservation from the home screen's notice. */
    ActDetailPendingApprovals abrirDetalleDesdeElAviso() {
        entrarConCorreo(APROBADORA, CLAVE_CLIENTE);
        Dialog aviso = dialogoQueDice(R.id.txt_textobienvenida, "por aprobar");
        aviso.findViewById(R.id.btn_acceso_map).performClick();
        ActPendingApprovals pendientes = app.esperar(ActPendingApprovals.class, 10);
        tocarFila(pendientes.findViewById(R.id.rcv_PendingApprovals), 0);
        return app.esperar(ActDetailPendingApprovals.class, 10);
    }

    /** The state of the requester's reservation as the server keeps it (2: approved, free to go). */
    int estadoDeLaReserva() throws Exception {
        JsonObject r = llamar("api/service/wmListarReservas_v2?idCliente=" + solicitante, new JsonObject());
        return r.getAsJsonArray("listHistorialCarrera").get(0).getAsJsonObject().get("estadoReserva").getAsInt();
    }

    @Test
    public void aprobadoraApruebaDesdeElAvisoDelInicio() throws Exception {
        int id = reservaPorAprobar();
        ActDetailPendingApprovals detalle = abrirDetalleDesdeElAviso();
        assertEquals(detalle.getString(R.string.act_pending_detalle_servicio, id), texto(detalle.getWindow().getDecorView(), R.id.adpa_txv_servicio));
        assertEquals("MOTIVO: Aeropuerto", texto(detalle.getWindow().getDecorView(), R.id.adpa_txv_campos));
        // the map preview, from the server's address, shows
        android.widget.ImageView mapa = detalle.findViewById(R.id.adpa_imv_mapa);
        app.esperarQue(() -> mapa.getDrawable() != null, 20, "no se ve el mapa del servicio");
        tocar(R.id.adpa_btn_aprobar);
        tocarEnDialogo(R.id.lyt_accepted);
        ActPendingApprovals otraVez = app.esperar(ActPendingApprovals.class, 20);
        app.esperarQue(() -> otraVez.findViewById(R.id.place_lay_empty).getVisibility() == android.view.View.VISIBLE, 20,
                "la lista de pendientes no quedó vacía");
        assertEquals(2, estadoDeLaReserva());
    }

    @Test
    public void aprobadoraApruebaTrasGirarLaPantallaConLaConfirmacionAbierta() throws Exception {
        reservaPorAprobar();
        ActDetailPendingApprovals detalle = abrirDetalleDesdeElAviso();
        tocar(R.id.adpa_btn_aprobar);
        // the screen is turned while the confirmation shows: the app goes on, on a new screen without a bare confirmation
        detalle.recreate();
        app.correr(500);
        assertNotSame(detalle, app.actual());
        assertNull(dialogo());
        // the approver asks again and accepts
        tocar(R.id.adpa_btn_aprobar);
        tocarEnDialogo(R.id.lyt_accepted);
        app.esperar(ActPendingApprovals.class, 20);
        esperarServidor(() -> estadoDeLaReserva() == 2, "la reserva no quedó aprobada");
    }

    @Test
    public void solicitanteVeQueSuReservaFueAprobada() throws Exception {
        int id = reservaAprobada();
        entrarConCorreo(SOLICITANTE, CLAVE_CLIENTE);
        Dialog aviso = dialogoQueDice(R.id.txt_textobienvenida, "Su reserva " + id + " fue aprobada");
        aviso.findViewById(R.id.btn_acceso_map).performClick();
        app.paso();
        assertEquals(false, aviso.isShowing());
    }

    @Test
    public void solicitanteGiraLaPantallaConElAvisoDeAprobadaAbierto() throws Exception {
        int id = reservaAprobada();
        ActServiceBeforeCreateNew inicio = entrarConCorreo(SOLICITANTE, CLAVE_CLIENTE);
        dialogoQueDice(R.id.txt_textobienvenida, "Su reserva " + id + " fue aprobada");
        // the screen is turned while the notice shows: the app goes on, on a new home screen, and no bare notice
        // (it can't be closed but by its button) is left over it
        inicio.recreate();
        app.correr(500);
        assertNotSame(inicio, app.actual());
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing() && d.findViewById(R.id.btn_acceso_map) != null));
    }
}
