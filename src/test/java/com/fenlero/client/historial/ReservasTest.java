/*
 * Covers the client's reservations: each test saves one for two hours ahead through pedir, opens a
 * reservations screen from the drawer and taps its row. Cancelling goes through a reason dialog
 * that refuses to send without a reason; rescheduling goes through a date dialog. Each outcome is
 * checked in the server's reservation list, which reservas() fetches the way the app does.
 */
package com.fenlero.client.historial;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.widget.DatePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.R;
import com.fenlero.client.activity.ActEditarReservas;
import com.fenlero.client.activity.ActReservas;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** See my reservations and cancel one with a reason; reschedule one. */
public class ReservasTest extends PruebaViajes {

    @Test
    public void cancelarReservaPideMotivoYLaAnula() throws Exception {
        entrarComoCliente();
        // 120 minutes ahead makes pedir send anticipada true with a time two hours from now, so
        // the server keeps a reservation.
        pedir(idCliente(), 120, null);
        tocar(R.id.pre_serv_dmenu_btn_reservas);
        ActReservas reservas = app.esperar(ActReservas.class, 10);
        RecyclerView lista = reservas.findViewById(R.id.ar_listReserva);
        tocarFila(lista, 0);
        // The negative button of the row's dialog is the cancel, which opens the reasons dialog.
        tocarBoton(DialogInterface.BUTTON_NEGATIVE);
        // sending without a reason only asks for one
        tocarBoton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(reservas.getString(R.string.mp_servicio_curso_seleccione_motivo), ShadowToast.getTextOfLatestToast());
        // The server still lists the reservation, so nothing was cancelled.
        assertEquals(1, reservas().size());

        // The reasons list sits in the newest dialog; row 1 is the second reason.
        RecyclerView motivos = dialogo().findViewById(R.id.dlg_dts_cancel_list);
        tocarFila(motivos, 1);
        tocarBoton(DialogInterface.BUTTON_POSITIVE);
        // The cancel is sent in the background, so the test polls the server until the list is
        // empty.
        esperarServidor(() -> reservas().size() == 0, "la reserva no se anuló");
    }

    @Test
    public void reprogramarReservaCambiaSuFechaEnElServidor() throws Exception {
        entrarComoCliente();
        pedir(idCliente(), 120, null);
        // Rescheduling lives on its own screen, reached from a different drawer button.
        tocar(R.id.pre_serv_dmenu_btn_edit_reservas);
        ActEditarReservas editar = app.esperar(ActEditarReservas.class, 10);
        tocarFila(editar.findViewById(R.id.ar_listReserva), 0);
        Calendar manana = Calendar.getInstance();
        manana.add(Calendar.DAY_OF_MONTH, 1);
        // The reservation's row opens a dialog with a date picker.
        DatePicker fecha = dialogo().findViewById(R.id.dlg_reserva_n_date_picker);
        fecha.updateDate(manana.get(Calendar.YEAR), manana.get(Calendar.MONTH), manana.get(Calendar.DAY_OF_MONTH));
        tocarBoton(DialogInterface.BUTTON_POSITIVE);
        // pedir writes dtfechaServicio as dd/MM/yyyy HH:mm:ss, so this day string is the prefix
        // the moved reservation must start with.
        String dia = new SimpleDateFormat("dd/MM/yyyy").format(manana.getTime());
        esperarServidor(() -> reservas().get(0).getAsJsonObject().get("dtfechaServicio").getAsString().startsWith(dia), "la reserva no se movió al " + dia);
    }

    @Test
    public void reprogramarAntesDelMinimoNoSeEnvia() throws Exception {
        entrarComoCliente();
        pedir(idCliente(), 120, null);
        // The date as saved, to compare after the refused change.
        String antes = reservas().get(0).getAsJsonObject().get("dtfechaServicio").getAsString();
        tocar(R.id.pre_serv_dmenu_btn_edit_reservas);
        ActEditarReservas editar = app.esperar(ActEditarReservas.class, 10);
        tocarFila(editar.findViewById(R.id.ar_listReserva), 0);
        Calendar ayer = Calendar.getInstance();
        ayer.add(Calendar.DAY_OF_MONTH, -1);
        DatePicker fecha = dialogo().findViewById(R.id.dlg_reserva_n_date_picker);
        fecha.updateDate(ayer.get(Calendar.YEAR), ayer.get(Calendar.MONTH), ayer.get(Calendar.DAY_OF_MONTH));
        tocarBoton(DialogInterface.BUTTON_POSITIVE);
        // Gives the screen a second to answer before reading the toast.
        app.correr(1000);
        assertEquals(editar.getString(R.string.mp_solicicar_servicio_editar_horas_minimas), ShadowToast.getTextOfLatestToast());
        JsonArray ahora = reservas();
        // The server's date is unchanged, so the refused date was never sent.
        assertEquals(antes, ahora.get(0).getAsJsonObject().get("dtfechaServicio").getAsString());
    }
}
