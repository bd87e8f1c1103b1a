package com.fenlero.client.viaje;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.PruebaApp;
import com.fenlero.client.R;
import com.fenlero.client.activity.ActServiceBeforeCreateNew;
import com.fenlero.client.activity.ActServiceDetailNew;
import com.fenlero.client.activity.ActServiceProgress;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;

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
     * From a fresh install: logged in, the origin where the GPS puts the person, the destination by moving the map,
     * the quote, "request now"; returns the trip screen once a driver is assigned.
     */
    ActServiceProgress enViaje() throws Exception {
        ubicarEn(ORIGEN);
        ActServiceBeforeCreateNew home = entrarComoCliente();
        tocar(R.id.pre_serv_btn_continue);
        ((MapView) home.findViewById(R.id.asbc_mapView)).getMapAsync(
                m -> m.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(DESTINO[0], DESTINO[1]), 16f)));
        app.correr(2000);
        tocar(R.id.pre_serv_btn_continue);
        app.esperar(ActServiceDetailNew.class, 30);
        tocar(R.id.det_serv_btn_pedir_taxi);
        return app.esperar(ActServiceProgress.class, 60);
    }

    /** The service the app keeps stored while it runs (pref ServicioCurso); null when none. */
    BeanServicioEnCurso servicio() {
        return BeanMapper.fromJson(SDPreference.fnRead(ctx(), "ServicioCurso"), BeanServicioEnCurso.class);
    }

    /** Lets the app run (its polls move the trip) until the stored service is in that state. */
    void hastaEstado(int estado) {
        app.esperarQue(() -> servicio() != null && servicio().getFlagEstado() == estado, 60, "el servicio no llegó al estado " + estado);
    }

    String texto(int id) {
        return ((TextView) app.actual().findViewById(id)).getText().toString();
    }

    Dialog dialogo() {
        return ShadowDialog.getLatestDialog();
    }

    /** Taps a view of the latest dialog and lets the app run a step. */
    void tocarEnDialogo(int id) {
        View v = dialogo().findViewById(id);
        if (v == null) {
            throw new AssertionError("el diálogo no tiene " + ctx().getResources().getResourceEntryName(id));
        }
        v.performClick();
        app.paso();
    }

    /** Taps a row of a list of the latest dialog. */
    void tocarFilaEnDialogo(int lista, int fila) {
        RecyclerView rv = dialogo().findViewById(lista);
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
