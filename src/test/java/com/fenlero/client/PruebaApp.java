package com.fenlero.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.fenlero.client.activity.ActChoose;
import com.fenlero.client.activity.ActServiceBeforeCreateNew;
import com.fenlero.client.activity.ActVerCorreo;
import com.fenlero.client.activity.ActVerificarTelefono;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationController;
import com.onesignal.OSNotificationReceivedEvent;
import com.onesignal.OneSignal;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stub.server.ServidorStandIn;

/**
 * Base of the job tests: each test gets a fresh server stand-in on the port of the app's settings and the app
 * as a fresh install, started from its launcher the way {@link Inicio} starts it, with the permissions granted
 * as a person would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PruebaApp {

    protected ServidorStandIn servidor;
    protected Pantallas app;
    private java.net.ProxySelector proxyAnterior;

    /**
     * Each test is a fresh process of the app, but Robolectric keeps the app's static state between tests: the push
     * handler would keep the context (and so the stored service) of an earlier test, and the relay its dead screens.
     */
    @Before
    public void procesoNuevo() throws Exception {
        for (String campo : new String[]{"sInstance", "ioContext"}) {
            java.lang.reflect.Field f = com.fenlero.client.push.OSPushServicio.class.getDeclaredField(campo);
            f.setAccessible(true);
            f.set(null, null);
        }
        pe.com.renlerel.listener.observable.ObservableObject.getInstance().deleteObservers();
    }

    @Before
    public void arrancarServidor() throws Exception {
        servidor = ServidorStandIn.start();
        proxyAnterior = Pantallas.tiendaEnElStandIn(servidor.getPuerto());
        Pantallas.sinServicioDePublicidad();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Inicio.PERMISOS);
        app = new Pantallas(false);
    }

    @After
    public void pararServidor() {
        java.net.ProxySelector.setDefault(proxyAnterior);
        servidor.stop();
    }

    /** Starts the app from its launcher and runs it until the given screen is on top. */
    protected <T extends Activity> T iniciarHasta(Class<T> pantalla) {
        app.iniciar();
        return app.esperar(pantalla, 60);
    }

    /** Taps the view with that id on the screen on top, then lets the app run one step. */
    protected void tocar(int id) {
        View vista = app.actual().findViewById(id);
        if (vista == null) {
            throw new AssertionError("no hay vista " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id)
                    + " en " + app.actual().getClass().getSimpleName());
        }
        vista.performClick();
        app.paso();
    }

    /** Types the text into the field with that id on the screen on top. */
    protected void escribir(int id, String texto) {
        EditText campo = app.actual().findViewById(id);
        campo.setText(texto);
        app.paso();
    }

    /** The private client that {@link #entrarComoCliente()} creates and signs in. */
    protected static final String CORREO_CLIENTE = "ana.rios@correo.example";
    protected static final String CLAVE_CLIENTE = "clave123";

    /**
     * Creates a private client on the server stand-in through the register endpoint that the app calls
     * (api/usuario/wmRegistrarUsuarioV2), so the server keeps it; returns the server's answer (idCliente...).
     */
    protected JsonObject crearCliente(String correo, String clave, boolean aceptaTerminos) throws Exception {
        JsonObject cliente = new JsonObject();
        cliente.addProperty("email", correo);
        cliente.addProperty("clave", clave);
        cliente.addProperty("nombres", "Ana");
        cliente.addProperty("apellidos", "Rios");
        cliente.addProperty("celular", "987654321");
        cliente.addProperty("aceptaTerminosCondiciones", aceptaTerminos);
        cliente.addProperty("aceptaPoliticasPrivacidad", aceptaTerminos);
        JsonObject respuesta = llamar("api/usuario/wmRegistrarUsuarioV2", cliente);
        if (respuesta.get("idResultado").getAsInt() != 2) {
            throw new AssertionError("el servidor no registró al cliente: " + respuesta);
        }
        return respuesta;
    }

    /** Calls the server stand-in as another device or the server's other clients would: a POST of the body, or a GET without one. */
    protected JsonObject llamar(String ruta, JsonObject cuerpo) throws Exception {
        return llamar(ruta, cuerpo == null ? null : cuerpo.toString()).getAsJsonObject();
    }

    /** As {@link #llamar(String, JsonObject)} with the body as text; the answer may be any JSON, an error's too. */
    protected JsonElement llamar(String ruta, String cuerpo) throws Exception {
        HttpURLConnection con = (HttpURLConnection) new URL("http://127.0.0.1:" + servidor.getPuerto() + "/" + ruta).openConnection();
        if (cuerpo != null) {
            con.setRequestMethod("POST");
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = con.getOutputStream()) {
                out.write(cuerpo.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = con.getResponseCode() < 400 ? con.getInputStream() : con.getErrorStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /**
     * A push reaches the phone with that data. As OneSignal does, the extension named in the manifest
     * (OSDataReceiver) gets the received event of the push, whose additional data it reads itself.
     */
    protected void recibirPush(String datos) throws Exception {
        Context contexto = RuntimeEnvironment.getApplication();
        Method extension = OSNotificationController.class.getDeclaredMethod("setupNotificationServiceExtension", Context.class);
        extension.setAccessible(true);
        extension.invoke(null, contexto);
        Field manejador = OneSignal.class.getDeclaredField("remoteNotificationReceivedHandler");
        manejador.setAccessible(true);
        JSONObject custom = new JSONObject().put("i", "os-" + System.nanoTime()).put("a", new JSONObject(datos));
        Constructor<OSNotification> notificacion = OSNotification.class.getDeclaredConstructor(JSONObject.class);
        notificacion.setAccessible(true);
        Constructor<OSNotificationReceivedEvent> evento = OSNotificationReceivedEvent.class
                .getDeclaredConstructor(OSNotificationController.class, OSNotification.class);
        evento.setAccessible(true);
        ((OneSignal.OSRemoteNotificationReceivedHandler) manejador.get(null)).remoteNotificationReceived(contexto,
                evento.newInstance(null, notificacion.newInstance(new JSONObject().put("custom", custom.toString()))));
    }

    /**
     * From a fresh install, through the app's own screens: the phone number (SMS confirmation turned off on the
     * server before the start), ActChoose, ActVerCorreo with the e-mail and then the password, the welcome sheet,
     * and the home screen, logged in as a private client with its terms accepted ({@link #CORREO_CLIENTE}).
     */
    protected ActServiceBeforeCreateNew entrarComoCliente() throws Exception {
        crearCliente(CORREO_CLIENTE, CLAVE_CLIENTE, true);
        return entrarConCorreo(CORREO_CLIENTE, CLAVE_CLIENTE);
    }

    /** As {@link #entrarComoCliente()}, for a client already on the server whose terms are accepted. */
    protected ActServiceBeforeCreateNew entrarConCorreo(String correo, String clave) {
        ingresarConCorreo(correo, clave);
        return app.esperar(ActServiceBeforeCreateNew.class, 60);
    }

    /** From a fresh install to ActVerCorreo, where the e-mail and then the password of a client on the server are given. */
    protected void ingresarConCorreo(String correo, String clave) {
        hastaVerCorreo();
        escribir(R.id.edt_correo_val, correo);
        tocar(R.id.btn_validar_correo);
        app.esperarQue(() -> app.actual().findViewById(R.id.lyt_correo).getVisibility() == View.GONE, 30,
                "no se pidió la contraseña de " + correo);
        escribir(R.id.edt_contra_val, clave);
        tocar(R.id.btn_validar_contraseña);
    }

    /** From a fresh install to the e-mail screen: the phone number (SMS confirmation off), then ActChoose's e-mail button. */
    protected ActVerCorreo hastaVerCorreo() {
        servidor.subParametro("USE_SMS_CONFIRMATION", "OFF");
        iniciarHasta(ActVerificarTelefono.class);
        escribir(R.id.avt_edt_telefono, "987654321");
        tocar(R.id.btn_sign_siguiente);
        app.esperar(ActChoose.class, 30);
        tocar(R.id.correo_electronico);
        return app.esperar(ActVerCorreo.class, 10);
    }

    /** The row opens the place search; the text is searched with the keyboard's key and the first place chosen. */
    protected void buscarLugar(int fila, String texto) {
        buscarLugar(fila, texto, R.id.place_listPlaces, texto.toUpperCase());
    }

    /**
     * As {@link #buscarLugar(int, String)}, taking the first place of that list of the search screen (a company with
     * sites shows the places found in its streets tab), until the home screen shows the chosen one.
     */
    protected void buscarLugar(int fila, String texto, int idLista, String elegido) {
        tocar(fila);
        app.esperar(com.fenlero.client.activity.ActSearchPlace.class, 10);
        EditText campo = app.actual().findViewById(R.id.place_edt_place);
        campo.setText(texto);
        campo.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        androidx.recyclerview.widget.RecyclerView lista = app.actual().findViewById(idLista);
        app.esperarQue(() -> lista.getAdapter() != null && lista.getAdapter().getItemCount() > 0, 20, "sin lugares para " + texto);
        fila(lista, 0).performClick();
        app.esperar(ActServiceBeforeCreateNew.class, 10);
        app.esperarQue(() -> app.textos().stream().anyMatch(t -> t.startsWith(elegido)), 10, "no se eligió " + texto);
    }

    /**
     * For a company user on the home screen: Plaza Mayor to Hospital Nacional, each found in the streets tab (the
     * company has sites), up to the quote screen with its fare.
     */
    protected void cotizar() {
        String[][] puntos = {{"Plaza Mayor", "PLAZA MAYOR"}, {"Hospital", "HOSPITAL NACIONAL"}};
        for (int i = 0; i < 2; i++) {
            String[] p = puntos[i];
            buscarLugar(i == 0 ? R.id.pre_serv_lyt_dir_origen : R.id.pre_serv_lyt_dir_destino, p[0], R.id.frg_calles, p[1]);
            tocar(R.id.pre_serv_btn_continue);
        }
        app.esperar(com.fenlero.client.activity.ActServiceDetailNew.class, 30);
        app.esperarQue(() -> app.textos().contains("Pedir taxi"), 20, "no llegó la tarifa");
    }

    /** The company's own fields asked before each request: left as they are (none is required). */
    protected void datosDeEmpresa() {
        app.esperar(com.fenlero.client.activity.ActCamposDinamicos.class, 10);
        tocar(R.id.campos_dinamicos_btn_guardar);
    }

    /**
     * On the home screen, picks the destination as a person types it: the destination row opens the place search
     * (ActSearchPlace), the text is searched, the first place found is chosen and the home screen shows it.
     */
    protected void elegirDestino(String texto) {
        tocar(R.id.pre_serv_lyt_dir_destino);
        app.esperar(com.fenlero.client.activity.ActSearchPlace.class, 10);
        EditText campo = app.actual().findViewById(R.id.place_edt_place);
        campo.setText(texto);
        campo.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        androidx.recyclerview.widget.RecyclerView lista = app.actual().findViewById(R.id.place_listPlaces);
        app.esperarQue(() -> lista.getAdapter() != null && lista.getAdapter().getItemCount() > 0, 20, "no se hallaron lugares para " + texto);
        fila(lista, 0).performClick();
        app.esperar(ActServiceBeforeCreateNew.class, 10);
        app.correr(3000);
    }

    /** The row at that place of the list, once the list has it, laid out as on a screen. */
    protected View fila(androidx.recyclerview.widget.RecyclerView lista, int fila) {
        app.esperarQue(() -> lista.getAdapter() != null && lista.getAdapter().getItemCount() > fila, 20, "la lista no tiene la fila " + fila);
        lista.measure(1000, 2000);
        lista.layout(0, 0, 1000, 2000);
        return lista.findViewHolderForAdapterPosition(fila).itemView;
    }

    /** The fare that the quote screen shows, -1 while none. */
    protected double tarifa() {
        return app.textos().stream().filter(t -> t.matches("S/ ?\\d+\\.\\d\\d")).findFirst()
                .map(t -> Double.parseDouble(t.replaceAll("[^0-9.]", ""))).orElse(-1d);
    }
}
