package com.fenlero.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import stub.server.ServidorStandIn;

/**
 * The program's start (README): the server stand-in in-process, then the app from its manifest under
 * Robolectric (the Application, then the LAUNCHER activity), left to go the way it goes by itself until a
 * screen waits for the user. It prints each screen that opens and saves a PNG of the last one under target/.
 * Run with: mvn -B -q test -Dtest=Inicio -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Inicio {

    /** Permissions the app asks for at start; the person taps "allow". */
    static final String[] PERMISOS = {
            android.Manifest.permission.CALL_PHONE, android.Manifest.permission.READ_PHONE_STATE,
            android.Manifest.permission.POST_NOTIFICATIONS, android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.ACCESS_COARSE_LOCATION};

    @Test
    public void iniciar() throws Exception {
        ServidorStandIn servidor = ServidorStandIn.start();
        Pantallas.tiendaEnElStandIn(servidor.getPuerto());
        Pantallas.sinServicioDePublicidad();
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISOS);
            Pantallas pantallas = new Pantallas(true).iniciar();
            esperarPantallaQuieta(pantallas, 60);
            File imagen = pantallas.guardarImagen(new File("target/pantalla-inicio.png"));
            System.out.println("Imagen de la pantalla: " + imagen.getAbsolutePath());
        } finally {
            servidor.stop();
        }
    }

    /** Runs the app until the same screen has stayed on top for five seconds of the app's clock. */
    static Activity esperarPantallaQuieta(Pantallas pantallas, int segundos) {
        Activity[] ultima = {null};
        int[] quietos = {0};
        pantallas.esperarQue(() -> {
            if (pantallas.actual() == ultima[0]) {
                quietos[0]++;
            } else {
                ultima[0] = pantallas.actual();
                quietos[0] = 0;
            }
            return quietos[0] >= 50;
        }, segundos, "la app no se detuvo en una pantalla");
        return pantallas.actual();
    }
}
