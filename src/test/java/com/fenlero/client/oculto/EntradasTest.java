/*
 * Starts two activities by implicit intents on top of the logged-in home screen, resolving each
 * action with PruebaDetalle.resolver, then drives them through their views. The alert test sends a
 * type 9 message whose value holds a promotion URL. It checks the title, the body and the web
 * view, then checks that Continue finishes the alert, returns home and shows no receive-data
 * error. The contact test starts the picker for a result, adds a contact by hand and reads the
 * JSON in the result intent.
 */
package com.fenlero.client.oculto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fenlero.client.PruebaApp;
import com.fenlero.client.R;
import com.fenlero.client.activity.ActAlertMensaje;
import com.fenlero.client.activity.ActContactos;
import com.fenlero.client.activity.ActServiceBeforeCreateNew;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** Jobs of the two screens that only the manifest's actions start: the alert message and the contact picker. */
public class EntradasTest extends PruebaApp {

    @Test
    public void mensajeDeAlertaSeMuestraYVuelveAlInicio() throws Exception {
        Activity inicio = entrarComoCliente();
        inicio.startActivity(PruebaDetalle.resolver(new Intent("com.fenlero.client.action.MENSAJE_ALERTA")
                .putExtra("MensajeAlerta", "{\"type\":9,\"title\":\"Promo\",\"body\":\"20% hoy\","
                        + "\"value\":\"{\\\"urlPromocion\\\":\\\"http://127.0.0.1/promo\\\"}\"}")));
        app.paso();
        Activity alerta = app.esperar(ActAlertMensaje.class, 10);
        assertEquals("Promo", ((TextView) alerta.findViewById(R.id.alert_mensaje_txv_title)).getText().toString());
        assertEquals("20% hoy", ((TextView) alerta.findViewById(R.id.alert_mensaje_txv_cuerpo)).getText().toString());
        // For this message the layout holding the web view is shown.
        assertEquals(View.VISIBLE, alerta.findViewById(R.id.alert_mensaje_lyt_web_view).getVisibility());

        // a promotion is not a service message: Continue leaves for the home screen, with no error
        tocar(R.id.alert_mensaje_btn_continuar);
        app.esperar(ActServiceBeforeCreateNew.class, 10);
        assertTrue(alerta.isFinishing());
        // The latest toast must not be the app's receive-data error; any other toast, or none at
        // all, passes.
        assertNotEquals(alerta.getString(R.string.msg_lo_sentimos_error_recibir_datos), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contactoAgregadoAManoVuelveAQuienLoPidio() throws Exception {
        Activity inicio = entrarComoCliente();
        // The result is read back through the picker's shadow below, not through the caller's
        // onActivityResult.
        inicio.startActivityForResult(PruebaDetalle.resolver(new Intent("com.fenlero.client.action.ELEGIR_CONTACTO")), 7);
        app.paso();
        ActContactos contactos = app.esperar(ActContactos.class, 10);
        tocar(R.id.aco_fabContactosAñadir);
        assertEquals(View.VISIBLE, contactos.findViewById(R.id.aco_viewNewContact).getVisibility());
        // The first field takes the name and the second the phone, as the result's nombre and
        // telefono show below.
        escribir(R.id.amr_txvRuc, "Luis Rios");
        escribir(R.id.amr_txvRazonSocial, "912345678");
        tocar(R.id.aco_btnContactoAñadir);

        // No wait comes before these checks, so adding the contact must finish the picker at once
        // with RESULT_OK.
        assertTrue(contactos.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(contactos).getResultCode());
        // The chosen contact comes back as a JSON string under the "result" extra.
        JsonObject elegido = JsonParser.parseString(shadowOf(contactos).getResultIntent().getStringExtra("result")).getAsJsonObject();
        assertEquals("Luis Rios", elegido.get("nombre").getAsString());
        assertEquals("912345678", elegido.get("telefono").getAsString());
        assertTrue(elegido.get("activo").getAsBoolean());
        // Compares Gson JsonElements; the stored client's idCliente must come back unchanged in
        // the contact.
        assertEquals(servidor.cliente(CORREO_CLIENTE).get("idCliente"), elegido.get("idCliente"));
    }
}
