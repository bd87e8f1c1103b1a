/*
 * Each test sets the server parameters it needs, then signs in as a client and works the home
 * drawer or the help screen. Pages are checked by the address the web screen loaded, which must be
 * the local server's root plus a path. Calls and mails are checked by the intents recorded as
 * leaving the app, in the order of the taps. The flights test checks that saving needs all three
 * fields and that the saved values show when the screen is opened again.
 */
package com.fenlero.client.perfil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.fenlero.client.R;
import com.fenlero.client.activity.ActServiceBeforeCreateNew;
import com.fenlero.client.activity.ActTerminosPoliticas;
import com.fenlero.client.activity.ActVuelos;
import com.fenlero.client.activity.ActWebView;
import com.fenlero.client.activity.ActWebViewPoliticas;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import pe.com.selnelia.util.SDPreference;

/** Help pages, calls and mails to the company, suggestions, invoices and flights, from the home drawer. */
public class AyudaTest extends PruebaPerfil {

    /**
     * Every expected page address is built from this: loopback plus the port the test server
     * reports, so a path such as "terminos" gives that root followed by "terminos".
     */
    private String base() {
        return "http://127.0.0.1:" + servidor.getPuerto() + "/";
    }

    /** The page the web screen on top loaded. */
    private String pagina(Class<? extends ActWebView> pantalla) {
        // Waits up to 10 for the given screen class to be on top, then reads the last address its
        // WebView was asked to load from the Robolectric shadow, not what is drawn.
        WebView web = app.esperar(pantalla, 10).findViewById(R.id.awv_webview);
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void terminosPoliticasLibroYTarifasAbrenSusPaginas() throws Exception {
        // Set before signing in, because the fare information item checked at the end must be
        // visible on the home drawer.
        servidor.subParametro("MOSTRAR_INFORMACION_TARIFA", "ON");
        entrarComoCliente();
        tocar(R.id.pre_serv_dmenu_btn_ayuda);
        app.esperar(ActTerminosPoliticas.class, 10);
        tocar(R.id.pre_serv_dmenu_btn_terminos_condiciones);
        assertEquals(base() + "terminos", pagina(ActWebView.class));
        assertEquals(app.actual().getString(R.string.mp_ayuda_terminos_y_condiciones), app.actual().getTitle().toString());
        app.atras();
        tocar(R.id.pre_serv_dmenu_btn_politicas_privacidad);
        // The policies page opens its own screen class, which is why pagina takes any subclass of
        // ActWebView.
        assertEquals(base() + "politicas", pagina(ActWebViewPoliticas.class));
        app.atras();
        tocar(R.id.lyt_libro_reclamaciones);
        assertEquals(base() + "libro-reclamaciones", pagina(ActWebView.class));
        // Two backs: the first closes the complaints page, the second closes the help screen, so
        // the home map is on top again.
        app.atras();
        app.atras();
        app.esperar(ActServiceBeforeCreateNew.class, 10);
        assertEquals(View.VISIBLE, app.actual().findViewById(R.id.main_dmenu_btn_informacion_tarifa).getVisibility());
        tocar(R.id.main_dmenu_btn_informacion_tarifa);
        assertEquals(base() + "tarifas", pagina(ActWebView.class));
    }

    @Test
    public void paginaSinDireccionAvisaYVuelve() throws Exception {
        // An empty address for the complaints book should not leave a web screen on top: the help
        // screen returns and the toast says there is no address.
        servidor.subParametro("CLIENTE_URL_LIBRO_RECLAMACIONES", "");
        entrarComoCliente();
        tocar(R.id.pre_serv_dmenu_btn_ayuda);
        app.esperar(ActTerminosPoliticas.class, 10);
        tocar(R.id.lyt_libro_reclamaciones);
        app.esperar(ActTerminosPoliticas.class, 10);
        assertEquals(app.actual().getString(R.string.act_web_view_sin_url), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void llamarALaCentralYEscribirOLlamarALaEmpresa() throws Exception {
        servidor.subParametro("CLIENTE_MENU_LLAMAR_CENTRAL_MOSTRAR", "ON");
        servidor.subParametro("MOSTRAR_TELEFONO_MENU", "ON");
        servidor.subParametro("MOSTRAR_EMAIL_MENU", "ON");
        entrarComoCliente();
        // The three items are tapped in this order, so the recorded intents below are read by
        // index 0, 1 and 2.
        for (int id : new int[]{R.id.main_dmenu_btn_llamar_central, R.id.dmenu_btn_empresa_phone, R.id.dmenu_btn_empresa_email}) {
            assertEquals(View.VISIBLE, app.actual().findViewById(id).getVisibility());
            tocar(id);
        }
        Intent llamada = app.fueraDeLaApp().get(0);
        assertEquals(Intent.ACTION_CALL, llamada.getAction());
        // Scheme and scheme-specific part are joined, so the number is compared in its decoded
        // form rather than as the raw data string.
        assertEquals("tel:+5114000000", llamada.getData().getScheme() + ":" + llamada.getData().getSchemeSpecificPart());
        Intent marcar = app.fueraDeLaApp().get(1);
        assertEquals(Intent.ACTION_DIAL, marcar.getAction());
        assertEquals("tel:+5114000000", marcar.getData().getScheme() + ":" + marcar.getData().getSchemeSpecificPart());
        Intent correo = app.fueraDeLaApp().get(2);
        assertEquals(Intent.ACTION_SENDTO, correo.getAction());
        assertEquals("mailto:central@taxi.example", correo.getDataString());
        // Exactly three intents, so no tap sent anything else out of the app.
        assertEquals(3, app.fueraDeLaApp().size());
    }

    @Test
    public void sugerenciasYFacturaAbrenSusFormulariosWeb() throws Exception {
        servidor.subParametro("MOSTRAR_MENU_SUGERENCIAS", "ON");
        // without the in-app comment form (oculto.ComentariosTest), suggestions go to the company's web form
        servidor.subParametro("CLIENTE_MENU_MOSTRAR_COMENTARIO", "OFF");
        servidor.subParametro("VALIDAR_MENU_FACTURA", "ON");
        entrarComoCliente();
        tocar(R.id.main_dmenu_btn_sugerencias);
        // The suggestions page carries the signed-in client's id as a query parameter, and this
        // screen hides its toolbar.
        assertEquals(base() + "sugerencias?idCliente=" + idCliente(), pagina(ActWebView.class));
        assertEquals(View.GONE, app.actual().findViewById(R.id.awv_toolbar).getVisibility());
        app.atras();
        app.esperar(ActServiceBeforeCreateNew.class, 10);
        tocar(R.id.main_dmenu_btn_solicitar_factura);
        assertEquals(base() + "factura", pagina(ActWebView.class));
        assertEquals("Solicitar Factura", app.actual().getTitle().toString());
    }

    @Test
    public void vuelosGuardaLosDatosDelVuelo() throws Exception {
        servidor.subParametro("INFORMACION_DE_VUELO_OBLIGATORIO", "ON");
        entrarComoCliente();
        tocar(R.id.pre_serv_dmenu_btn_vuelos);
        app.esperar(ActVuelos.class, 10);
        escribir(R.id.dlg_vuelo_detalle_numero, "LA2045");
        tocar(R.id.avu_btn_guardar);
        // the company asks for the three data
        assertTrue(textoDialogo(), textoDialogo().contains(app.actual().getString(R.string.act_vuelos_completar_todo)));
        // The dialog is closed so the next entries go to the form fields behind it.
        dialogo().dismiss();
        escribir(R.id.dlg_vuelo_detalle_procedencia, "Cusco");
        escribir(R.id.dlg_vuelo_detalle_linea_aerea, "LATAM");
        tocar(R.id.avu_btn_guardar);
        app.esperar(ActServiceBeforeCreateNew.class, 10);
        tocar(R.id.pre_serv_dmenu_btn_vuelos);
        app.esperar(ActVuelos.class, 10);
        assertEquals("LA2045", texto(R.id.dlg_vuelo_detalle_numero));
        assertEquals("LATAM", texto(R.id.dlg_vuelo_detalle_linea_aerea));
    }
}
