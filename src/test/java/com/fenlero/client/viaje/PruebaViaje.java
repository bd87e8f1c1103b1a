package com.fenlero.client.viaje;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.PruebaApp;
import com.fenlero.client.R;
import com.fenlero.client.activity.ActServiceBeforeCreateNew;
import com.fenlero.client.activity.ActServiceDetailNew;
import com.fenlero.client.activity.ActServiceProgress;
import com.fenlero.client.activity.ActServiceResume;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import pe.com.renlerel.bean.BeanServicioEnCurso;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.util.SDPreference;

/**
 * Base of the during-and-after-the-trip tests: the person, logged in, asks for a taxi now from the home and quote
 * screens, and the server stand-in moves the service through its states as the trip screen polls it.
 */
abstract class PruebaViaje extends PruebaApp {

    /** Two points of the stand-in's city (its fleet drives around the centre). */
    static final double[] ORIGEN = {-12.0464, -77.0428};
    static final double[] DESTINO = {-12.0970, -77.0360};

    Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    /** The device's GPS (a host) puts the person at the point. */
    void ubicarEn(double[] punto) {
        LocationManager lm = (LocationManager) ctx().getSystemService(Context.LOCATION_SERVICE);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(punto[0]);
        l.setLongitude(punto[1]);
        l.setAccuracy(5);
        l.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(l);
    }

    /**
     * From a fresh install: logged in with the GPS at the origin, pickup and destination searched by name on the
     * place search screen, the quote, "request now"; returns the trip screen once a driver is assigned.
     */
    ActServiceProgress enViaje() throws Exception {
        ActServiceBeforeCreateNew home = entrarComoCliente();
        ubicarEn(ORIGEN);
        app.esperarQue(() -> home.findViewById(R.id.pre_serv_btn_continue).isEnabled(), 30, "el mapa no mostró la posición");
        buscarLugar(R.id.pre_serv_lyt_dir_origen, "Plaza Mayor");
        tocar(R.id.pre_serv_btn_continue);
        buscarLugar(R.id.pre_serv_lyt_dir_destino, "Hospital");
        tocar(R.id.pre_serv_btn_continue);
        app.esperar(ActServiceDetailNew.class, 30);
        app.esperarQue(() -> app.actual().findViewById(R.id.det_serv_btn_pedir_taxi).isEnabled()
                && app.textos().contains("Pedir taxi"), 20, "no llegó la tarifa");
        tocar(R.id.det_serv_btn_pedir_taxi);
        ActServiceProgress viaje = app.esperar(ActServiceProgress.class, 60);
        app.esperarQue(() -> servicio() != null && servicio().getPlaca() != null && !servicio().getPlaca().isEmpty(), 40,
                "no se asignó un conductor");
        return viaje;
    }

    /**
     * The trip screen asks the server for the car every that many seconds (a master parameter); the stand-in moves the
     * car one step a request. A long interval keeps the service near its start while a test works on the trip screen.
     */
    void intervaloSeguimiento(int segundos) {
        servidor.subParametro("PAREMETROS_KEY_INTERVALO_GPS_CLIENTE", String.valueOf(segundos));
    }

    /**
     * The server moves the services only as the driver's app does (not at each status poll); the trip screen asks
     * every second. Then the driver's app moves the service (the one stored) on until the server has it in that state.
     */
    void conductorHasta(int estado) {
        servidor.subRetenerServicios(true);
        int id = servicio().getIdServicio();
        for (int i = 0; i < 100 && servidor.fnServicio(id).get("estado").getAsInt() != estado; i++) {
            servidor.fnPasoConductor();
        }
        if (servidor.fnServicio(id).get("estado").getAsInt() != estado) {
            throw new AssertionError("el servicio no llegó al estado " + estado + ": " + servidor.fnServicio(id));
        }
    }

    /** A whole trip: asked for, followed while the driver comes, drives and arrives, up to the summary screen. */
    ActServiceResume alResumen() throws Exception {
        intervaloSeguimiento(1);
        servidor.subRetenerServicios(true);
        enViaje();
        conductorHasta(14);
        return app.esperar(ActServiceResume.class, 30);
    }

    /** The service the app keeps stored while it runs (pref ServicioCurso); null when none. */
    BeanServicioEnCurso servicio() {
        return BeanMapper.fromJson(SDPreference.fnRead(ctx(), "ServicioCurso"), BeanServicioEnCurso.class);
    }

    String texto(int id) {
        return ((TextView) app.actual().findViewById(id)).getText().toString();
    }

    /** The newest dialog on screen that holds the view (the trip screen keeps several built). */
    Dialog dialogoCon(int id) {
        Dialog[] d = {null};
        app.esperarQue(() -> {
            List<Dialog> todos = ShadowDialog.getShownDialogs();
            for (int i = todos.size() - 1; i >= 0 && d[0] == null; i--) {
                d[0] = todos.get(i).isShowing() && todos.get(i).findViewById(id) != null ? todos.get(i) : null;
            }
            return d[0] != null;
        }, 10, "ningún diálogo tiene " + ctx().getResources().getResourceEntryName(id));
        return d[0];
    }

    /** Taps a view of the dialog that shows it and lets the app run a step. */
    void tocarEnDialogo(int id) {
        dialogoCon(id).findViewById(id).performClick();
        app.paso();
    }

    /** Taps a row of a list of a dialog. */
    void tocarFilaEnDialogo(int lista, int fila) {
        RecyclerView rv = dialogoCon(lista).findViewById(lista);
        app.esperarQue(() -> rv.getChildCount() > fila, 10, "la lista no tiene la fila " + fila);
        rv.getChildAt(fila).performClick();
        app.paso();
    }

    /** The last intent the app handed to another app (dialer, SMS app, share sheet). */
    Intent ultimoFuera() {
        List<Intent> fuera = app.fueraDeLaApp();
        if (fuera.isEmpty()) {
            throw new AssertionError("la app no abrió ninguna otra app");
        }
        return fuera.get(fuera.size() - 1);
    }
}
