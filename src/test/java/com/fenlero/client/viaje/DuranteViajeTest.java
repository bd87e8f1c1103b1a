/*
 * Exercises the trip screen while a service is under way. Each test sets a tracking interval,
 * reaches a trip in progress through enViaje, and then either acts on the screen or moves the
 * driver on the server with conductorHasta and fnPasoConductor. Results are checked from three
 * sides: the texts and outgoing intents of the app, the service it keeps locally through
 * servicio(), and the records the server holds. Outgoing actions such as dialing, sharing and SMS
 * are read from the last intent sent outside the app.
 */
package com.fenlero.client.viaje;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.appcompat.app.AlertDialog;

import com.fenlero.client.R;
import com.fenlero.client.activity.ActServiceBeforeCreateNew;
import com.fenlero.client.activity.ActServiceProgress;
import com.fenlero.client.activity.ActServiceResume;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import pe.com.renlerel.bean.BeanServicioEnCurso;
import pe.com.selnelia.util.Utilitario;

/** Jobs during the trip: follow the driver, state notices, call, share, cancel, panic, reopen the app. */
public class DuranteViajeTest extends PruebaViaje {

    /** The trip screen follows the car: its plate, its distance falling as it comes, and the title of each state the server moves it to. */
    @Test
    public void seguirAlConductorEnVivo() throws Exception {
        intervaloSeguimiento(1);
        servidor.subRetenerServicios(true);
        enViaje();
        // Even before the driver moves, the plate shown is the one the app stored for the service.
        assertEquals(servicio().getPlaca(), texto(R.id.serv_c_txv_placa));
        conductorHasta(3);
        // The wait needs both state 3 and a number in the distance field; distancia gives -1 while
        // the field is empty, so the wait keeps going until a distance is shown.
        app.esperarQue(() -> servicio().getFlagEstado() == 3 && distancia() > 0, 30, "no se mostró el conductor en camino");
        double antes = distancia();
        // One driver step on the server should lower the distance the screen shows.
        servidor.fnPasoConductor();
        app.esperarQue(() -> distancia() < antes, 30, "el conductor no se acercó");
        assertNotEquals("", texto(R.id.serv_c_txv_tiemp_estimado));
        conductorHasta(4);
        app.esperarQue(() -> texto(R.id.serv_c_txv_servicio_titulo).equals(ctx().getString(R.string.mp_servicio_curso_mensaje_llego)), 30,
                "no se mostró que el conductor llegó");
        conductorHasta(6);
        app.esperarQue(() -> texto(R.id.serv_c_txv_servicio_titulo).equals(ctx().getString(R.string.mp_servicio_curso_servicio_inicio)), 30,
                "no se mostró el inicio del viaje");
        // All three state changes happen on the same trip activity; none of them leaves it.
        assertTrue(app.actual() instanceof ActServiceProgress);
    }

    private double distancia() {
        String d = texto(R.id.serv_c_txv_distancia);
        // Maps an empty field to -1 so callers can tell no distance from a real value; a
        // non-numeric text would throw.
        return d.isEmpty() ? -1 : Double.parseDouble(d);
    }

    /** The push service (a host here) hands the app's handler the "driver arrived" notice, as its SDK would. */
    @Test
    public void avisoPushDelCambioDeEstado() throws Exception {
        intervaloSeguimiento(300);
        enViaje();
        String push = null;
        // Steps the driver at most 30 times and stops at the first step that returns a push
        // payload; that payload is the notice tested below.
        for (int i = 0; i < 30 && push == null; i++) {
            push = servidor.fnPasoConductor();
        }
        recibirPush(push);
        // The push alone, with tracking slowed to 300, has to move the stored state to 4.
        app.esperarQue(() -> servicio().getFlagEstado() == 4, 20, "el aviso no cambió el estado guardado");
        NotificationManager nm = (NotificationManager) ctx().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> avisos = llegados(nm);
        assertEquals(1, avisos.size());
        // Tapping the notification opens ActServiceProgress, read from the intent saved in its
        // PendingIntent.
        assertEquals(ActServiceProgress.class.getName(), shadowOf(avisos.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
        recibirPush(push);
        app.correr(2000);
        assertEquals(1, llegados(nm).size());
        // Delivering the same push a second time must leave the first notification object as the
        // only one with that title.
        assertSame("el mismo aviso dos veces se muestra una", avisos.get(0), llegados(nm).get(0));
    }

    private static List<Notification> llegados(NotificationManager nm) {
        List<Notification> lista = new ArrayList<>();
        shadowOf(nm).getAllNotifications().forEach(n -> {
            // Only notifications titled as the driver-arrived notice are kept, so other notices
            // the app posts do not change the counts.
            if ("Su conductor llego".equals(n.extras.getString(Notification.EXTRA_TITLE))) {
                lista.add(n);
            }
        });
        return lista;
    }

    @Test
    public void llamarEscribirAlConductorYCompartirElViaje() throws Exception {
        intervaloSeguimiento(300);
        enViaje();
        BeanServicioEnCurso s = servicio();
        tocar(R.id.serv_c_imb_llamada);
        assertEquals(Intent.ACTION_DIAL, ultimoFuera().getAction());
        // Dial and SMS both use the driver's phone after trimming its surrounding spaces.
        assertEquals("tel:" + s.getCelular().trim(), ultimoFuera().getDataString());
        tocar(R.id.serv_c_imb_mensaje);
        assertEquals("sms:" + s.getCelular().trim(), ultimoFuera().getDataString());
        tocar(R.id.serv_curso_imb_share);
        // The share intent is a chooser; its wrapped intent carries the text with the server port
        // and the service id.
        Intent compartir = ultimoFuera().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Sigue mi viaje en taxi: http://127.0.0.1:" + servidor.getPuerto() + "/viaje/" + s.getIdServicio(),
                compartir.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Without a reason the cancel is refused; with one the server annuls the service with it and the app goes home. */
    @Test
    public void cancelarElServicioConUnMotivo() throws Exception {
        intervaloSeguimiento(300);
        enViaje();
        int id = servicio().getIdServicio();
        tocar(R.id.serv_curso_btn_cancel);
        AlertDialog motivos = (AlertDialog) dialogoCon(R.id.dlg_dts_cancel_list);
        // Pressing OK with no reason selected must leave the dialog's owner on the trip screen.
        motivos.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.paso();
        assertEquals(ctx().getString(R.string.mp_servicio_curso_seleccione_motivo), ShadowToast.getTextOfLatestToast());
        assertTrue(app.actual() instanceof ActServiceProgress);
        // The server state stays below 7 when no reason is given; after a reason it becomes 10.
        assertTrue("sin motivo no se anula", servidor.fnServicio(id).get("estado").getAsInt() < 7);

        // Selects the second reason row, index 1, before confirming.
        tocarFilaEnDialogo(R.id.dlg_dts_cancel_list, 1);
        motivos.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.esperar(ActServiceBeforeCreateNew.class, 30);
        // Once cancelled, the app no longer keeps a local service.
        assertEquals(null, servicio());
        assertEquals(10, servidor.fnServicio(id).get("estado").getAsInt());
        assertNotEquals("", servidor.fnServicio(id).get("motivo").getAsString());
    }

    /** In the trip, the security button texts the trusted contacts and tells the base. */
    @Test
    public void panicoAvisaALosContactosYALaBase() throws Exception {
        intervaloSeguimiento(300);
        servidor.subContactoConfianza(CORREO_CLIENTE, "Rosa", "+51999111222");
        ComponentName mensajes = new ComponentName("com.example.sms", "com.example.sms.Redactar");
        // An activity with an ACTION_SENDTO filter for smsto lets the SMS intent resolve on the
        // device.
        shadowOf(ctx().getPackageManager()).addActivityIfNotPresent(mensajes);
        IntentFilter filtro = new IntentFilter(Intent.ACTION_SENDTO);
        filtro.addDataScheme("smsto");
        filtro.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(ctx().getPackageManager()).addIntentFilterForActivity(mensajes, filtro);
        enViaje();
        tocar(R.id.serv_curso_btn_seguridad_icon);
        tocarEnDialogo(R.id.dlgES_btnSMS);
        // Picks the first trusted contact, the only one registered above.
        tocarFilaEnDialogo(R.id.dlg_tipo_pago_rlist, 0);
        tocarEnDialogo(R.id.dlg_tipo_pago_btnEnviarSMS);

        // The recipient list ends with a semicolon after the single number.
        assertEquals("smsto:+51999111222;", ultimoFuera().getDataString());
        assertEquals("Estoy en peligro, necesito ayuda urgente.", ultimoFuera().getStringExtra("sms_body"));
        app.esperarQue(() -> !servidor.fnAlertas().isEmpty(), 20, "la base no recibió la alerta");
        JSONObject alerta = new JSONObject(servidor.fnAlertas().get(0));
        assertEquals(1, alerta.getInt("idMensaje"));
        // The alert the server received names the current service.
        assertEquals(servicio().getIdServicio(), alerta.getInt("idServicio"));
    }

    /** Closed and opened again during the trip, the app goes back to the trip screen. */
    @Test
    public void reabrirLaAppVuelveAlViaje() throws Exception {
        intervaloSeguimiento(300);
        enViaje();
        int id = servicio().getIdServicio();
        // Closing the app keeps the stored service, so the next start goes straight back to the
        // trip screen with the same id.
        app.cerrarApp();
        app.iniciar();
        app.esperar(ActServiceProgress.class, 60);
        assertEquals(id, servicio().getIdServicio());
    }
}
