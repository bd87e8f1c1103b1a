/*
 * Drives the suggestions flow through the UI against the test server. It turns the parameter on,
 * opens the comments screen from the drawer and checks that an empty comment is refused with a
 * toast and no request. It then sends text and waits for the server's reply dialog.
 * textosDelDialogo gathers the text of every TextView in the latest dialog, one per line, so
 * assertions can search it with contains; DemoTest reuses it.
 */
package com.fenlero.client.oculto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlero.client.PruebaApp;
import com.fenlero.client.R;
import com.fenlero.client.activity.ActComentarios;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job: with CLIENTE_MENU_MOSTRAR_COMENTARIO on, the drawer's suggestions item sends a comment to the company. */
public class ComentariosTest extends PruebaApp {

    @Test
    public void clienteEnviaUnComentario() throws Exception {
        // Set before logging in; the next assertion expects the drawer item already visible.
        servidor.subParametro("CLIENTE_MENU_MOSTRAR_COMENTARIO", "ON");
        entrarComoCliente();
        assertEquals(View.VISIBLE, app.actual().findViewById(R.id.main_dmenu_btn_sugerencias).getVisibility());
        tocar(R.id.main_dmenu_btn_sugerencias);
        app.esperar(ActComentarios.class, 10);

        // an empty comment is caught on the device
        tocar(R.id.ac_btn_enviar);
        assertEquals("por favor ingrese su comentario", ShadowToast.getTextOfLatestToast());
        // The save call is absent from the server's path list, so the empty comment was stopped on
        // the device.
        assertFalse(servidor.fnCaminos().contains("/api/service/wmGuardarComentario"));

        escribir(R.id.ac_edt_comentario, "El conductor fue muy amable");
        tocar(R.id.ac_btn_enviar);
        // Polls because the reply arrives asynchronously; the dialog's text is rebuilt from the
        // views on each poll.
        app.esperarQue(() -> textosDelDialogo().contains("recibimos su comentario N° 1"), 30, "no llegó la respuesta");
        assertTrue(textosDelDialogo().contains("Gracias Ana"));
        // After a successful send the input must be emptied, so the field reads "".
        assertEquals("", ((EditText) app.actual().findViewById(R.id.ac_edt_comentario)).getText().toString());
    }

    /**
     * Returns "" when no dialog was shown or the latest one is closed, so callers get a plain
     * false from contains rather than a null failure.
     */
    static String textosDelDialogo() {
        Dialog dialogo = ShadowDialog.getLatestDialog();
        StringBuilder textos = new StringBuilder();
        if (dialogo != null && dialogo.isShowing()) {
            juntar(dialogo.getWindow().getDecorView(), textos);
        }
        return textos.toString();
    }

    /**
     * Depth-first walk. A TextView, including subclasses such as Button and EditText, adds its
     * text and a newline; a ViewGroup recurses into its children in order; any other view adds
     * nothing. A title "Gracias Ana" followed by a message gives "Gracias Ana\n" plus the message
     * and "\n".
     */
    private static void juntar(View vista, StringBuilder textos) {
        if (vista instanceof TextView) {
            textos.append(((TextView) vista).getText()).append('\n');
        } else if (vista instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
                juntar(((ViewGroup) vista).getChildAt(i), textos);
            }
        }
    }
}
