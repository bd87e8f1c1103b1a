/*
 * Checks that ActVerificarTelefono requires a number and asks the server for an SMS code. It must
 * reject a wrong code with a dialog. On the right code it saves the number in preferences and
 * moves on to ActChoose.
 */
package com.fenlero.client.ingreso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.fenlero.client.Pantallas;
import com.fenlero.client.PruebaApp;
import com.fenlero.client.R;
import com.fenlero.client.activity.ActChoose;
import com.fenlero.client.activity.ActVerificarTelefono;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import pe.com.selnelia.util.SDPreference;

/** The phone number verified with the code that the SMS gateway sends (ActVerificarTelefono). */
public class VerificarTelefonoTest extends PruebaApp {

    /**
     * codigo needs at least four characters. Each of the first four goes into its own box, in
     * order.
     */
    private void escribirCodigo(String codigo) {
        int[] casillas = {R.id.entc_edt_num_veri_one, R.id.entc_edt_num_veri_two, R.id.entc_edt_num_veri_three, R.id.entc_edt_num_veri_four};
        for (int i = 0; i < 4; i++) {
            escribir(casillas[i], codigo.substring(i, i + 1));
        }
    }

    @Test
    public void elCodigoDelSmsVerificaElNumero() {
        iniciarHasta(ActVerificarTelefono.class);
        tocar(R.id.btn_sign_siguiente);
        // An empty number opens a dialog. The dialog is dismissed so that later checks of the
        // latest dialog find the new one.
        assertNotNull("sin número debe pedirlo", ShadowDialog.getLatestDialog());
        ShadowDialog.getLatestDialog().dismiss();

        escribir(R.id.avt_edt_telefono, "987654321");
        tocar(R.id.btn_sign_siguiente);
        app.esperarQue(() -> app.actual().findViewById(R.id.view_sms_confirmation).getVisibility() == View.VISIBLE, 20,
                "no se pasó a la pantalla del código");
        // the screen shows the code boxes as soon as it asks for the SMS, before the gateway answers
        app.esperarQue(() -> servidor.codigoSms("+51987654321") != null, 20, "el gateway no envió el SMS");
        String codigo = servidor.codigoSms("+51987654321");

        // The wrong code always differs from the real one: if the SMS sent "1111" the test types
        // "2222", otherwise "1111".
        escribirCodigo(codigo.equals("1111") ? "2222" : "1111");
        tocar(R.id.btn_sign_aceptar);
        assertTrue(app.actual() instanceof ActVerificarTelefono);
        // The error text is searched among all texts in the latest dialog's view tree, not in one
        // fixed view.
        assertTrue(Pantallas.textos(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(app.actual().getString(R.string.mp_verificar_codigo_incorrecto)));
        ShadowDialog.getLatestDialog().dismiss();

        escribirCodigo(codigo);
        tocar(R.id.btn_sign_aceptar);
        app.esperar(ActChoose.class, 10);
        // The preference keeps the nine digits as typed, without the "+51" the server received.
        assertEquals("987654321", SDPreference.fnRead(app.actual(), "PREF_KEY_NUMERO"));
    }
}
