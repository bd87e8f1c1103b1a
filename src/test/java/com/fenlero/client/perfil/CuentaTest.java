/*
 * The tax-id test adds entries through the form and checks its validation messages. It then
 * checks, with a direct API call, that the server holds one entry, and that it holds none after
 * the entry is deleted. The promotions tests activate a code in the dialog and check that the same
 * code is refused a second time. They also check that tapping a promotion push notification opens
 * the promotions screen.
 */
package com.fenlero.client.perfil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.R;
import com.fenlero.client.activity.ActMisRuc;
import com.fenlero.client.activity.ActPromociones;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The client's tax ids (ActMisRuc) and promotions (ActPromociones), from the home drawer. */
public class CuentaTest extends PruebaPerfil {

    @Test
    public void misRucSeAgreganYSeBorranEnElServidor() throws Exception {
        entrarComoCliente();
        // the drawer item the home screen binds to ActMisRuc
        tocar(R.id.main_dmenu_btn_mis_ruc);
        ActMisRuc ruc = app.esperar(ActMisRuc.class, 10);
        RecyclerView lista = ruc.findViewById(R.id.amr_rcvMisRuc);
        // The message view shows once the listing has finished with no entries; the same check
        // after deleting means the list is empty again.
        app.esperarQue(() -> ruc.findViewById(R.id.aco_viewMessage).getVisibility() == View.VISIBLE, 20, "no se listaron los RUC");

        tocar(R.id.amr_btnAñadirRuc);
        // Ten digits with a name: refused for length, since eleven are needed.
        escribir(R.id.amr_txvRuc, "2051234567");
        escribir(R.id.amr_txvRazonSocial, "Servicios Andinos SAC");
        tocar(R.id.aco_btnRucAñadir);
        assertEquals("El numero de ruc debe tener 11 digitos", ShadowToast.getTextOfLatestToast());
        // With the name emptied, the missing-data message comes instead.
        escribir(R.id.amr_txvRazonSocial, "");
        tocar(R.id.aco_btnRucAñadir);
        assertEquals("Debe ingresar todos los datos", ShadowToast.getTextOfLatestToast());
        escribir(R.id.amr_txvRuc, "20512345678");
        escribir(R.id.amr_txvRazonSocial, "Servicios Andinos SAC");
        tocar(R.id.aco_btnRucAñadir);
        app.esperarQue(() -> lista.getVisibility() == View.VISIBLE && lista.getChildCount() == 1, 20, "no se agregó el RUC");
        assertEquals("Servicios Andinos SAC", ((TextView) lista.getChildAt(0).findViewById(R.id.item_linea_titulo)).getText().toString());
        // The count comes from the server, not from the list on screen.
        assertEquals(1, rucsEnServidor());

        // The row's action asks for confirmation, naming the company, before the entry is deleted.
        lista.getChildAt(0).findViewById(R.id.item_linea_accion).performClick();
        app.paso();
        assertTrue(textoDialogo(), textoDialogo().contains("Servicios Andinos SAC"));
        tocarEnDialogo(R.id.dialog_sheet_btnaccept);
        app.esperarQue(() -> ruc.findViewById(R.id.aco_viewMessage).getVisibility() == View.VISIBLE, 20, "no se borró el RUC");
        assertEquals(0, rucsEnServidor());
    }

    private int rucsEnServidor() throws Exception {
        // Posts the client's id as JSON and counts the entries of the returned lstRucFactura
        // array.
        return llamar("api/Empresa/ListarRuc", "{\"idCliente\":" + idCliente() + "}").getAsJsonObject()
                .getAsJsonArray("lstRucFactura").size();
    }

    @Test
    public void promocionesSeListanYSeActivaUnCodigo() throws Exception {
        entrarComoCliente();
        tocar(R.id.pre_serv_dmenu_btn_promociones);
        ActPromociones promociones = app.esperar(ActPromociones.class, 10);
        app.esperarQue(() -> promociones.findViewById(R.id.ap_layout_empty).getVisibility() == View.VISIBLE, 20, "no se listaron las promociones");

        RecyclerView lista = promociones.findViewById(R.id.ap_listPromociones);
        // The code is accepted in lower case, and the same code in upper case is then refused as
        // already active, so the check does not depend on letter case.
        activar("bienvenida");
        app.esperarQue(() -> lista.getChildCount() == 1, 20, "no se listó la promoción activada");
        assertEquals("Bienvenida", ((TextView) lista.getChildAt(0).findViewById(R.id.item_promociones_nombre)).getText().toString());
        // the same code twice is refused
        assertEquals("Ya activó esta promoción.", activar("BIENVENIDA"));
    }

    /** Types the code in the activation dialog and sends it; returns the error shown (empty when accepted). */
    private String activar(String codigo) {
        tocar(R.id.ap_addProcmocion);
        AlertDialog dialogo = (AlertDialog) dialogo();
        ((EditText) dialogo.findViewById(R.id.dp_code)).setText(codigo);
        // The error layout is taken before the click, so its error text can be read after the
        // dialog has handled the send.
        TextInputLayout error = dialogo.findViewById(R.id.dp_code_msg);
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A fixed run instead of a wait, because an accepted code shows no error to wait for.
        app.correr(1500);
        return error.getError() == null ? "" : error.getError().toString();
    }

    @Test
    public void notificacionDePromocionAbrePromociones() throws Exception {
        entrarComoCliente();
        recibirPush(servidor.fnPushPromocion("VIAJA10"));
        Notification aviso = notificacion();
        assertEquals("Viaja 10", aviso.extras.getString(Notification.EXTRA_TITLE));
        // Sending the content intent does what tapping the notification does.
        aviso.contentIntent.send();
        app.esperar(ActPromociones.class, 10);
    }
}
