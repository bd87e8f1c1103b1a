package com.fenlero.client.pedido;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.fenlero.client.PruebaApp;
import com.fenlero.client.R;
import com.fenlero.client.activity.ActServiceBeforeCreateNew;
import com.fenlero.client.activity.ActServiceDetailNew;
import com.fenlero.client.activity.ActServiceProgress;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Map;

/** Base of the ride-request tests: the steps a person takes from the home map to the quote and the trip. */
abstract class PruebaPedido extends PruebaApp {

    /** Where the device is: the centre of the stand-in's city, where its fleet drives. */
    static final double LAT = -12.0464;
    static final double LNG = -77.0428;

    /** Logged in, with the device's position given by the location services, until the map shows it. */
    ActServiceBeforeCreateNew alMapaConUbicacion() throws Exception {
        crearCliente(CORREO_CLIENTE, CLAVE_CLIENTE, true);
        return alMapa(CORREO_CLIENTE);
    }

    /** A client already on the server signed in, with the device's position given, until the map shows it and its drivers. */
    ActServiceBeforeCreateNew alMapa(String correo) {
        ActServiceBeforeCreateNew mapa = entrarConCorreo(correo, CLAVE_CLIENTE);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(LAT);
        l.setLongitude(LNG);
        l.setAccuracy(5);
        l.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(l);
        app.esperarQue(() -> app.actual().findViewById(R.id.pre_serv_btn_continue).isEnabled()
                && !((Map<?, ?>) campo(mapa, "hashMapCustom")).isEmpty(), 30, "el mapa no mostró la posición y los conductores");
        return mapa;
    }

    /** The text of that view on the screen on top. */
    String texto(int id) {
        return String.valueOf(((TextView) app.actual().findViewById(id)).getText());
    }

    /** Pickup and destination searched by name, then Continue twice: the quote screen. */
    void cotizar(String origen, String destino) {
        buscarLugar(R.id.pre_serv_lyt_dir_origen, origen);
        tocar(R.id.pre_serv_btn_continue);
        buscarLugar(R.id.pre_serv_lyt_dir_destino, destino);
        tocar(R.id.pre_serv_btn_continue);
        app.esperar(ActServiceDetailNew.class, 30);
        app.esperarQue(() -> app.textos().contains("Pedir taxi"), 20, "no llegó la tarifa");
        app.correr(1500); // a person reads the fare; the screen ignores taps within a second of the last one (of boot, at first)
    }

    /** The plate that the trip screen shows once the server assigned a car. */
    String placaEnElViaje() {
        String[] placa = {null};
        app.esperarQue(() -> {
            placa[0] = app.actual() instanceof ActServiceProgress
                    ? app.textos().stream().filter(t -> t.matches("[A-Z]{3}-\\d{3}")).findFirst().orElse(null) : null;
            return placa[0] != null;
        }, 40, "la pantalla del viaje no muestra al conductor");
        return placa[0];
    }

    /** Sets the reservation pickers to now plus the minutes. */
    static void fijarHora(Dialog dialogo, int minutos) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MINUTE, minutos);
        ((DatePicker) dialogo.findViewById(R.id.dlg_reserva_n_date_picker)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        TimePicker hora = dialogo.findViewById(R.id.dlg_reserva_n_time_picker);
        hora.setHour(c.get(Calendar.HOUR_OF_DAY));
        hora.setMinute(c.get(Calendar.MINUTE));
    }

    Dialog dialogoCon(int id) {
        Dialog[] d = {null};
        app.esperarQue(() -> {
            d[0] = ShadowDialog.getLatestDialog();
            return d[0] != null && d[0].isShowing() && d[0].findViewById(id) != null;
        }, 20, "no se abrió el diálogo");
        return d[0];
    }

    Dialog esperarOtroDialogo(Dialog anterior, String titulo) {
        Dialog[] d = {null};
        app.esperarQue(() -> {
            d[0] = ShadowDialog.getLatestDialog();
            return d[0] != null && d[0] != anterior && d[0].isShowing() && hay(d[0].getWindow().getDecorView(), titulo);
        }, 20, "no se abrió el diálogo " + titulo);
        return d[0];
    }

    void pulsar(Dialog dialogo, String texto) {
        View boton = buscar(dialogo.getWindow().getDecorView(), texto);
        assertTrue("no hay botón " + texto, boton != null);
        boton.performClick();
        app.paso();
    }

    /** The request the server got (the first one). */
    JsonObject pedido() {
        app.esperarQue(() -> !servidor.fnServicios().isEmpty(), 20, "no se pidió el servicio");
        return JsonParser.parseString(servidor.fnServicios().get(0)).getAsJsonObject();
    }

    static View buscar(View raiz, String texto) {
        if (raiz.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (raiz instanceof TextView && texto.contentEquals(((TextView) raiz).getText()) && raiz.hasOnClickListeners()) {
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

    static boolean hay(View raiz, String texto) {
        if (raiz instanceof TextView && texto.contentEquals(((TextView) raiz).getText())) {
            return true;
        }
        if (raiz instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) raiz).getChildCount(); i++) {
                if (hay(((ViewGroup) raiz).getChildAt(i), texto)) {
                    return true;
                }
            }
        }
        return false;
    }

    static Object campo(Object objeto, String nombre) {
        try {
            Field f = objeto.getClass().getDeclaredField(nombre);
            f.setAccessible(true);
            return f.get(objeto);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
