package com.fenlero.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContextWrapper;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * Runs the app's screens under Robolectric the way Android would: it starts the launcher activity from the
 * manifest, then creates each activity that the running ones start, delivers results to the screen that asked
 * for them, and destroys the ones that finish. The main looper's clock moves on while the app's own worker
 * threads (HTTP calls to the server stand-in) run in real time.
 */
public class Pantallas {

    private final List<ActivityController<? extends Activity>> pila = new ArrayList<>();
    private final List<Intent> pedidosConResultado = new ArrayList<>();
    private final List<ShadowActivity.IntentForResult> pendientes = new ArrayList<>();
    private final List<Intent> fueraDeLaApp = new ArrayList<>();
    private final boolean imprimir;
    private final List<ServiceController<? extends Service>> servicios = new ArrayList<>();
    /** Screens paused and stopped because another full-screen one opened above them. */
    private final Set<ActivityController<? extends Activity>> detenidas = new java.util.HashSet<>();
    private int inicios;

    public Pantallas(boolean imprimir) {
        this.imprimir = imprimir;
    }

    /** Starts the app from its LAUNCHER activity, as the home screen would. */
    public Pantallas iniciar() {
        Intent lanzador = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        abrir(lanzador, null, -1);
        return this;
    }

    /** The activity on top, the one the user sees. */
    public Activity actual() {
        return pila.isEmpty() ? null : pila.get(pila.size() - 1).get();
    }

    /** Advances the app until the given screen is on top, or fails after the given seconds. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T esperar(Class<T> pantalla, int segundos) {
        esperarQue(() -> pantalla.isInstance(actual()), segundos,
                "no se llegó a " + pantalla.getSimpleName());
        return (T) actual();
    }

    /** Advances the app (main looper clock and worker threads) until the condition holds. */
    public void esperarQue(BooleanSupplier condicion, int segundos, String mensaje) {
        long limite = System.currentTimeMillis() + segundos * 1000L;
        while (true) {
            paso();
            if (condicion.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > limite) {
                throw new AssertionError(mensaje + "; pantalla actual: "
                        + (actual() == null ? "ninguna" : actual().getClass().getSimpleName()));
            }
            dormir(15);
        }
    }

    /** Lets the app run for a while (for example, for a countdown on screen). */
    public void correr(int milisegundos) {
        for (int i = 0; i < milisegundos / 100; i++) {
            paso();
            dormir(5);
        }
    }

    /** One step: 100 ms of the main looper's clock, then the activities started or finished in it. */
    public void paso() {
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        ShadowContextWrapper instrumentacion = shadowOf(RuntimeEnvironment.getApplication());
        List<ShadowActivity.IntentForResult> nuevos = new ArrayList<>();
        ShadowActivity.IntentForResult siguiente;
        while ((siguiente = instrumentacion.getNextStartedActivityForResult()) != null) {
            nuevos.add(siguiente);
        }
        instrumentacion.clearNextStartedActivities();
        servicios(instrumentacion);
        // Robolectric hands them back newest first
        Collections.reverse(nuevos);
        pendientes.addAll(nuevos);
        cerrarTerminadas();
        while (!pendientes.isEmpty()) {
            ShadowActivity.IntentForResult pedido = pendientes.remove(0);
            Activity origen = actual();
            abrir(pedido.intent, origen, pedido.requestCode);
            cerrarTerminadas();
        }
    }

    /** Runs the services the app starts as Android would: created once, given each start, destroyed when stopped. */
    private void servicios(ShadowContextWrapper instrumentacion) {
        Intent intent;
        while ((intent = instrumentacion.getNextStartedService()) != null) {
            if (intent.getComponent() == null) {
                continue;
            }
            ServiceController<? extends Service> servicio = null;
            for (ServiceController<? extends Service> s : servicios) {
                if (s.get().getClass().getName().equals(intent.getComponent().getClassName())) {
                    servicio = s;
                }
            }
            if (servicio == null) {
                try {
                    servicio = Robolectric.buildService(Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class), intent).create();
                } catch (ClassNotFoundException e) {
                    throw new AssertionError("servicio inexistente: " + intent.getComponent().getClassName(), e);
                }
                servicios.add(servicio);
            }
            servicio.withIntent(intent).startCommand(0, ++inicios);
        }
        while ((intent = instrumentacion.getNextStoppedService()) != null) {
            for (ServiceController<? extends Service> s : new ArrayList<>(servicios)) {
                if (intent.getComponent() != null && s.get().getClass().getName().equals(intent.getComponent().getClassName())) {
                    servicios.remove(s);
                    s.destroy();
                }
            }
        }
        for (ServiceController<? extends Service> s : new ArrayList<>(servicios)) {
            if (shadowOf(s.get()).isStoppedBySelf()) {
                servicios.remove(s);
                s.destroy();
            }
        }
    }

    private void abrir(Intent intent, Activity origen, int codigo) {
        ComponentName componente = intent.getComponent();
        if (componente == null) {
            // An implicit intent (a web page, the dialer, the store): another app would take it.
            fueraDeLaApp.add(intent);
            if (imprimir) {
                System.out.println("[fuera de la app] " + intent);
            }
            return;
        }
        Class<? extends Activity> clase;
        try {
            clase = Class.forName(componente.getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError("actividad inexistente: " + componente.getClassName(), e);
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (ActivityController<? extends Activity> c : new ArrayList<>(pila)) {
                c.get().finish();
            }
        } else if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            // Android finishes the screen of that class already in the stack and all above it.
            int k = pila.size() - 1;
            while (k >= 0 && !clase.isInstance(pila.get(k).get())) {
                k--;
            }
            for (int i = Math.max(k, 0); k >= 0 && i < pila.size(); i++) {
                pila.get(i).get().finish();
            }
        }
        ActivityController<? extends Activity> nueva = Robolectric.buildActivity(clase, intent);
        if (origen != null && codigo >= 0) {
            pedidosConResultado.add(intent);
            // as Android does, a screen started for a result knows who started it
            shadowOf(nueva.get()).setCallingActivity(origen.getComponentName());
        }
        // As Android does: the screen below pauses, the new one comes up, then the one below stops.
        ActivityController<? extends Activity> debajo = pila.isEmpty() || !detenidas.add(pila.get(pila.size() - 1)) ? null : pila.get(pila.size() - 1).pause();
        pila.add(nueva);
        nueva.setup();
        if (debajo != null) {
            debajo.stop();
        }
        if (imprimir) {
            imprimirPantalla(nueva.get());
        }
    }

    private void cerrarTerminadas() {
        boolean cambio = true;
        while (cambio) {
            cambio = false;
            for (int i = pila.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> c = pila.get(i);
                if (!c.get().isFinishing()) {
                    continue;
                }
                Activity terminada = c.get();
                Intent pedido = terminada.getIntent();
                pila.remove(i);
                c.close();
                // The screen below comes back (restart, result, resume) unless it finishes too or another opens on it.
                boolean volver = i > 0 && i == pila.size() && !pila.get(i - 1).get().isFinishing()
                        && pendientes.stream().noneMatch(p -> p.intent.getComponent() != null) && detenidas.remove(pila.get(i - 1));
                if (volver) {
                    pila.get(i - 1).restart();
                }
                if (pedidosConResultado.remove(pedido) && i > 0) {
                    ShadowActivity sombra = shadowOf(terminada);
                    shadowOf(pila.get(i - 1).get()).receiveResult(pedido, sombra.getResultCode(), sombra.getResultIntent());
                }
                if (volver) {
                    pila.get(i - 1).resume();
                }
                cambio = true;
                break;
            }
        }
    }

    /** The implicit intents the app started (dialer, SMS app, share sheet...), that other apps would take; oldest first. */
    public List<Intent> fueraDeLaApp() {
        return fueraDeLaApp;
    }

    /** The person closes the app (swipes it away from the recent apps): every screen finishes and is destroyed. */
    public void cerrarApp() {
        for (int i = pila.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = pila.remove(i);
            c.get().finish();
            c.close();
        }
        detenidas.clear();
        pendientes.clear();
        pedidosConResultado.clear();
        paso();
    }

    /** Presses the system back button on the screen on top. */
    public void atras() {
        actual().onBackPressed();
        paso();
    }

    /** The texts a person sees on the screen on top, in order, each once. */
    public List<String> textos() {
        Set<String> textos = new LinkedHashSet<>();
        juntarTextos(actual().getWindow().getDecorView(), textos);
        return new ArrayList<>(textos);
    }

    /** The texts of the visible text views in that view and below it, in order. */
    public static List<String> textos(View raiz) {
        List<String> textos = new ArrayList<>();
        if (raiz instanceof TextView && raiz.getVisibility() == View.VISIBLE) {
            textos.add(((TextView) raiz).getText().toString());
        }
        if (raiz instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) raiz).getChildCount(); i++) {
                textos.addAll(textos(((ViewGroup) raiz).getChildAt(i)));
            }
        }
        return textos;
    }

    /** The first visible text view in that view or below it that shows exactly that text. */
    public static View buscar(View raiz, String texto) {
        if (raiz instanceof TextView && raiz.getVisibility() == View.VISIBLE && texto.contentEquals(((TextView) raiz).getText())) {
            return raiz;
        }
        if (raiz instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) raiz).getChildCount(); i++) {
                View v = buscar(((ViewGroup) raiz).getChildAt(i), texto);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    private static void juntarTextos(View vista, Set<String> textos) {
        if (vista.getVisibility() != View.VISIBLE) {
            return;
        }
        if (vista instanceof TextView) {
            CharSequence texto = ((TextView) vista).getText();
            if (texto != null && texto.toString().trim().length() > 0) {
                textos.add(texto.toString().trim());
            }
        }
        if (vista instanceof ViewGroup) {
            ViewGroup grupo = (ViewGroup) vista;
            for (int i = 0; i < grupo.getChildCount(); i++) {
                juntarTextos(grupo.getChildAt(i), textos);
            }
        }
    }

    private void imprimirPantalla(Activity activity) {
        paso();
        System.out.println("== " + activity.getClass().getName());
        for (String texto : textos()) {
            System.out.println("   " + texto);
        }
    }

    /** Saves what the screen on top shows as a PNG (needs Robolectric's native graphics mode). */
    public File guardarImagen(File archivo) throws Exception {
        View raiz = actual().getWindow().getDecorView();
        Bitmap imagen = Bitmap.createBitmap(Math.max(raiz.getWidth(), 1), Math.max(raiz.getHeight(), 1), Bitmap.Config.ARGB_8888);
        raiz.draw(new Canvas(imagen));
        archivo.getParentFile().mkdirs();
        try (FileOutputStream salida = new FileOutputStream(archivo)) {
            imagen.compress(Bitmap.CompressFormat.PNG, 100, salida);
        }
        return archivo;
    }

    private static void dormir(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * The store is a host that can't be had here: the app's version check (CheckVersionCustom) reads its page
     * through the JVM's proxy setting, so play.google.com is sent to the server stand-in and nothing leaves the
     * machine. Returns the setting it replaced.
     */
    public static java.net.ProxySelector tiendaEnElStandIn(int puerto) {
        java.net.ProxySelector anterior = java.net.ProxySelector.getDefault();
        java.net.Proxy standIn = new java.net.Proxy(java.net.Proxy.Type.HTTP, new java.net.InetSocketAddress("127.0.0.1", puerto));
        java.net.ProxySelector.setDefault(new java.net.ProxySelector() {
            @Override
            public List<java.net.Proxy> select(java.net.URI uri) {
                return List.of("play.google.com".equals(uri.getHost()) ? standIn : java.net.Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(java.net.URI uri, java.net.SocketAddress sa, java.io.IOException ioe) {
            }
        });
        return anterior;
    }

    /**
     * Google Play services' advertising-id service is a host that isn't here: binding to it fails, as on a device
     * without Play services, so the Facebook SDK's install report doesn't wait for it. Its background work runs on
     * a pool of its own, so a report still waiting can't hold up the AsyncTask pool that the app's version check
     * uses in later tests of the same run.
     */
    public static void sinServicioDePublicidad() {
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        com.facebook.FacebookSdk.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
    }
}
