package com.fenlero.client.historial;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.ApplicationClass;
import com.fenlero.client.PruebaApp;
import com.google.gson.JsonObject;

import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Base of the trips-and-reservations tests: trips and reservations are put on the server stand-in through
 * the endpoints the app calls (save a service, the search polls, the status polls), as the app does while
 * a person requests and rides; then the screens are opened from the home screen's drawer. The screen is a
 * phone's (411 x 891 dp), so a list shows its rows as a person sees them.
 */
@Config(qualifiers = "w411dp-h891dp")
abstract class PruebaViajes extends PruebaApp {

    /** Two points of the stand-in's city (its fleet drives around the centre). */
    static final double[] ORIGEN = {-12.0464, -77.0428};
    static final double[] DESTINO = {-12.0970, -77.0360};

    int idCliente() {
        return ApplicationClass.getInstance().getCurrentUsuario().getIdCliente();
    }

    /** Saves a service of the client (a reservation when minutos &gt; 0); returns its id. */
    int pedir(int cliente, int minutos, JsonObject extra) throws Exception {
        JsonObject s = extra == null ? new JsonObject() : extra;
        s.addProperty("idCliente", cliente);
        s.addProperty("origenLatitud", ORIGEN[0]);
        s.addProperty("origenLongitud", ORIGEN[1]);
        s.addProperty("destinoLatitud", DESTINO[0]);
        s.addProperty("destinoLongitud", DESTINO[1]);
        s.addProperty("tipoServicio", 1);
        s.addProperty("idTipoPago", 2);
        s.addProperty("anticipada", minutos > 0);
        s.addProperty("dtfechaServicio", new SimpleDateFormat("dd/MM/yyyy HH:mm:ss")
                .format(new Date(System.currentTimeMillis() + minutos * 60000L)));
        JsonObject r = llamar("api/service/wmGuardarServicio_refactor", s);
        return r.getAsJsonObject("values").get("idservicio").getAsInt();
    }

    /** The search polls until a car is assigned. */
    void asignar(int idServicio) throws Exception {
        JsonObject consulta = new JsonObject();
        JsonObject valores = new JsonObject();
        valores.addProperty("idservicio", String.valueOf(idServicio));
        consulta.add("values", valores);
        for (int i = 0; i < 3; i++) {
            llamar("api/service/wmConsultarEstado", consulta);
        }
    }

    /** A trip from request to its end, as the app's status polls move it. */
    int viajar(int cliente) throws Exception {
        int id = pedir(cliente, 0, null);
        asignar(id);
        for (int i = 0; i < 60 && llamar("api/service/StatusService?idServicio=" + id, (JsonObject) null).get("estado").getAsInt() != 7; i++) {
            // one poll, one stretch of the ride
        }
        return id;
    }

    /** Taps the row of the list (as the person does) and lets the app run. */
    void tocarFila(RecyclerView lista, int fila) {
        app.esperarQue(() -> lista.getAdapter() != null && lista.getAdapter().getItemCount() > fila, 20, "la lista no tiene la fila " + fila);
        lista.scrollToPosition(fila);
        app.paso();
        lista.findViewHolderForAdapterPosition(fila).itemView.performClick();
        app.paso();
    }

    /** The newest open dialog of the screen on top (the home screen below may open its own). */
    Dialog dialogo() {
        Dialog ultimo = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            android.content.Context c = d.getContext();
            while (c instanceof android.content.ContextWrapper && c != app.actual()) {
                c = ((android.content.ContextWrapper) c).getBaseContext();
            }
            if (d.isShowing() && c == app.actual()) {
                ultimo = d;
            }
        }
        return ultimo;
    }

    /** The shown dialog whose text view (of that id) says the given words. */
    Dialog dialogoQueDice(int id, String palabras) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            View v = d.findViewById(id);
            if (d.isShowing() && v instanceof TextView && ((TextView) v).getText().toString().contains(palabras)) {
                return d;
            }
        }
        throw new AssertionError("ningún diálogo dice: " + palabras);
    }

    /** Taps a view of the newest open dialog that has it. */
    void tocarEnDialogo(int id) {
        View v = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) {
                v = d.findViewById(id);
            }
        }
        if (v == null) {
            throw new AssertionError("el diálogo no tiene " + app.actual().getResources().getResourceEntryName(id));
        }
        v.performClick();
        app.paso();
    }

    /** Taps a button of the latest dialog (DialogInterface.BUTTON_POSITIVE, _NEGATIVE...). */
    void tocarBoton(int cual) {
        ((androidx.appcompat.app.AlertDialog) dialogo()).getButton(cual).performClick();
        app.paso();
    }

    /** The client's reservations as the server keeps them (the list the app asks for). */
    com.google.gson.JsonArray reservas() throws Exception {
        JsonObject pedido = new JsonObject();
        pedido.addProperty("idcliente", String.valueOf(idCliente()));
        JsonObject r = llamar("api/service/wmListarReservas_v2?idCliente=" + idCliente(), pedido);
        return r.getAsJsonArray("listHistorialCarrera");
    }

    /** Lets the app run until the server stand-in's state says so. */
    void esperarServidor(java.util.concurrent.Callable<Boolean> condicion, String mensaje) {
        app.esperarQue(() -> {
            try {
                return condicion.call();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, 20, mensaje);
    }

    String texto(View raiz, int id) {
        return ((TextView) raiz.findViewById(id)).getText().toString();
    }
}
