package com.fenlero.client.perfil;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.ApplicationClass;
import com.fenlero.client.PruebaApp;
import com.fenlero.client.R;
import com.fenlero.client.activity.ActCuentas;
import com.fenlero.client.activity.ActEditarPerfil;

import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Base of the profile, account and help tests: the client signs in and opens screens from the home drawer. */
abstract class PruebaPerfil extends PruebaApp {

    /** A worker of the stand-in's company 10 (its e-mail domain makes the account corporate). */
    static final String CORREO_EMPRESA = "mario.diaz@andinos.example";

    void entrarComoEmpresa() throws Exception {
        crearCliente(CORREO_EMPRESA, CLAVE_CLIENTE, true);
        entrarConCorreo(CORREO_EMPRESA, CLAVE_CLIENTE);
    }

    int idCliente() {
        return ApplicationClass.getInstance().getCurrentUsuario().getIdCliente();
    }

    /** Drawer's profile button, then the account in use on the accounts screen. */
    ActEditarPerfil abrirPerfil() {
        tocar(R.id.pre_serv_dmenu_btn_configurar_perfil);
        RecyclerView cuentas = app.esperar(ActCuentas.class, 10).findViewById(R.id.ac_listUser);
        app.esperarQue(() -> cuentas.getChildCount() > 0, 10, "no se listaron las cuentas");
        cuentas.getChildAt(0).performClick();
        app.paso();
        return app.esperar(ActEditarPerfil.class, 10);
    }

    /** The client as the server keeps it. */
    com.google.gson.JsonObject clienteEnServidor() throws Exception {
        return llamar("api/usuario/wmObtenerInformacionCliente?idCliente=" + idCliente(), (String) null).getAsJsonObject();
    }

    Dialog dialogo() {
        return ShadowDialog.getLatestDialog();
    }

    /** Texts shown by the latest dialog or bottom sheet. */
    String textoDialogo() {
        StringBuilder sb = new StringBuilder();
        juntar(dialogo().getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void juntar(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                juntar(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** Taps a view of the latest dialog and lets the app run. */
    void tocarEnDialogo(int id) {
        View v = dialogo().findViewById(id);
        if (v == null) {
            throw new AssertionError("el diálogo no tiene " + app.actual().getResources().getResourceEntryName(id));
        }
        v.performClick();
        app.paso();
    }

    String texto(int id) {
        return ((TextView) app.actual().findViewById(id)).getText().toString();
    }

    /** The notification the app posted last, once it is there. */
    Notification notificacion() {
        NotificationManager nm = (NotificationManager) app.actual().getSystemService(Context.NOTIFICATION_SERVICE);
        app.esperarQue(() -> !shadowOf(nm).getAllNotifications().isEmpty(), 20, "no llegó la notificación");
        List<Notification> todas = shadowOf(nm).getAllNotifications();
        return todas.get(todas.size() - 1);
    }
}
