/*
 * Covers the company's custom fields screen, reached right after a Google registration and from
 * the home drawer. Each test picks an item of the screen's combo and types its text field, then
 * checks the XML the server keeps for the client: one element per field with its name and text.
 * Skipping saves nothing, and opening the screen again shows what was saved.
 */
package com.fenlero.client.ingreso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.fenlero.client.PruebaApp;
import com.fenlero.client.R;
import com.fenlero.client.activity.ActAutorizaciones;
import com.fenlero.client.activity.ActCamposDinamicos;
import com.fenlero.client.activity.ActNuevoRegistro;
import com.fenlero.client.activity.ActServiceBeforeCreateNew;

import org.junit.Test;

import pe.com.fenlero.core.social.SocialCore;
import pe.com.fenlero.core.social.data.SocialData;
import pe.com.fenlero.core.social.enums.Social;

/** The company's custom fields (ActCamposDinamicos), after registering and from the home drawer. */
public class CamposDinamicosTest extends PruebaApp {

    /**
     * Returns the first direct child of the fields container that is of the given type; subclasses
     * count too, and nested views are not searched.
     */
    private <T extends View> T campo(Class<T> tipo) {
        ViewGroup campos = app.actual().findViewById(R.id.campos_dinamicos_lyt_campos);
        for (int i = 0; i < campos.getChildCount(); i++) {
            if (tipo.isInstance(campos.getChildAt(i))) {
                return tipo.cast(campos.getChildAt(i));
            }
        }
        // A missing field fails the test at once rather than returning null.
        throw new AssertionError("no se muestra un campo " + tipo.getSimpleName());
    }

    /** Chooses the item of the combo and types the text field, then saves. */
    private void llenarYGuardar(int item, String texto) {
        campo(Spinner.class).setSelection(item);
        campo(EditText.class).setText(texto);
        // Lets the app take the selection and the text before the save tap.
        app.paso();
        tocar(R.id.campos_dinamicos_btn_guardar);
    }

    /**
     * Null when the client has no campoXml on the server, which tells "never saved" apart from an
     * empty value.
     */
    private String xmlEnServidor(String correo) {
        return servidor.cliente(correo).has("campoXml") ? servidor.cliente(correo).get("campoXml").getAsString() : null;
    }

    @Test
    public void trasRegistrarseConGoogleSeLlenanLosCamposDeLaEmpresa() {
        String correo = "ines.rojas@andinos.example";
        // The Google account is static state; the finally block clears it so the next test does
        // not inherit it.
        SocialCore.setAccount(Social.GOOGLE, new SocialData(Social.GOOGLE, correo, "g-token-2", "Ines", "Rojas"));
        try {
            hastaVerCorreo();
            // The typed address differs from the Google account's; the server record checked below
            // is the one keyed by the Google account's e-mail.
            escribir(R.id.edt_correo_val, "ines.rojas@gmail.example");
            tocar(R.id.btn_validar_correo);
            app.esperar(ActNuevoRegistro.class, 30);
            tocar(R.id.sign_in_button2);
            app.esperar(ActAutorizaciones.class, 30);
            tocar(R.id.chk_autorizacion_terminos);
            tocar(R.id.btn_autorizacion_continuar);

            app.esperar(ActCamposDinamicos.class, 30);
            // Item 2 of the combo is the one the XML below shows as "Traslado a sede".
            llenarYGuardar(2, "OC-4471");
            app.esperar(ActServiceBeforeCreateNew.class, 30);
            // The fields appear in the screen's order, the combo under MOTIVO and the text under
            // ORDEN.
            assertEquals("<r><d e=\"MOTIVO\" t=\"Traslado a sede\" /><d e=\"ORDEN\" t=\"OC-4471\" /></r>", xmlEnServidor(correo));
        } finally {
            SocialCore.setAccount(Social.GOOGLE, null);
        }
    }

    @Test
    public void desdeElMenuSeGuardanYSeVuelvenAMostrar() throws Exception {
        String correo = "mario.diaz@andinos.example";
        crearCliente(correo, CLAVE_CLIENTE, true);
        entrarConCorreo(correo, CLAVE_CLIENTE);
        tocar(R.id.pre_serv_dmenu_btn_datos_empresa);
        app.esperar(ActCamposDinamicos.class, 10);
        // skipping sends nothing and goes back
        tocar(R.id.campos_dinamicos_btn_omitir);
        app.esperar(ActServiceBeforeCreateNew.class, 10);
        // No campoXml on the server, so skipping sent nothing.
        assertFalse(servidor.cliente(correo).has("campoXml"));

        tocar(R.id.pre_serv_dmenu_btn_datos_empresa);
        app.esperar(ActCamposDinamicos.class, 10);
        // The text has &, < and >, to check that they are escaped in the XML.
        llenarYGuardar(3, "A&B <12>");
        app.esperar(ActServiceBeforeCreateNew.class, 30);
        // The same text arrives as "A&amp;B &lt;12&gt;", escaped as XML attribute text.
        assertEquals("<r><d e=\"MOTIVO\" t=\"Aeropuerto\" /><d e=\"ORDEN\" t=\"A&amp;B &lt;12&gt;\" /></r>", xmlEnServidor(correo));

        // what was saved is shown again the next time
        tocar(R.id.pre_serv_dmenu_btn_datos_empresa);
        app.esperar(ActCamposDinamicos.class, 10);
        // The saved combo item and the text (unescaped) come back when the screen opens again.
        assertEquals(3, campo(Spinner.class).getSelectedItemPosition());
        assertEquals("A&B <12>", campo(EditText.class).getText().toString());
        // The screen stays open; showing the saved values does not send the person on.
        assertTrue(app.actual() instanceof ActCamposDinamicos);
    }
}
