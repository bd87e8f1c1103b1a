/*
 * Runs a client-side countdown that polls the state of a ride offer and stops once the offer is
 * resolved or the time runs out. A start intent in mode 0 loads the stored request and timing
 * settings from preferences and starts a one-second CountDownTimer. Every few seconds a tick sends
 * HttpConsultarEstadoOferta with an attempt number, and a single final query flagged
 * ultimaConsulta=1 goes out once the remaining seconds fall to a threshold. Each response arrives
 * in subValidarEstadoServicio_ex1, replaces the request bean used by the next query, and may
 * shrink the attempt limit, stop the timer or broadcast a return to the request screen. Mode 1
 * stops polling, saves the assigned service and raises a notification, and stopping the timer ends
 * the service because the forced onFinish calls stopSelf.
 */
package com.fenlero.client.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.text.format.DateUtils;
import android.util.Log;

import com.fenlero.client.R;
import com.fenlero.client.activity.ActServiceProgress;
import com.fenlero.client.util.UtilNotification;

import java.util.ArrayList;
import java.util.HashMap;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.util.SDPreference;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.BeanRptaServicio;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.bean.BeanServicioEnCurso;
import pe.com.renlerel.bean.push.BeanNotificationOS;
import pe.com.renlerel.http.indriver.HttpConsultarEstadoOferta;
import pe.com.renlerel.listener.OnAsyncVerifyService;

/**
 * Servicio para identificar el estado de un servicio
 */
public class SrvListenerIndriver extends Service implements OnAsyncVerifyService {


    private String TAG = SrvListenerIndriver.class.getSimpleName();
    /**
     * Total countdown length in seconds, overwritten from prefkey_ClienteContador before the timer
     * starts.
     */
    private int clienteContadorTimer = 32;
    /**
     * Seconds, read from prefkey_IntervaloConductor, subtracted from the time left to place the
     * final query and from the total to size the attempt limit.
     */
    private int conductorContadorTimer = 10;
    /**
     * Recomputed by getDuracionTimer before use; until then it holds the 32-second default that
     * the first log line of subIniciarContador prints.
     */
    private long duracion = clienteContadorTimer * DateUtils.SECOND_IN_MILLIS;
    /**
     * Tick period of one second, so each onTick sees the remaining time drop by about one whole
     * second.
     */
    private long intervalo = 1 * DateUtils.SECOND_IN_MILLIS;

    private CountDownTimer countDownTimer;
    public BeanGeneric ioPrefBeanGeneric;
    public BeanServicioDet ioPrefBeanServicioDet;

    /**
     * Attempt number at which the final-query second gets fixed; recomputed from preferences and
     * may be lowered to the current attempt by a response.
     */
    private int iiCantMaxIntentos = 5;
    /**
     * Attempt number sent as "intento"; it starts at 2 and rises by one after each regular query.
     */
    private int iiIntentoActual = 2;
    /**
     * Seconds between regular queries: a tick sends one when the remaining whole seconds divide
     * evenly by it.
     */
    private int iiIntervalo = 4;
    /**
     * Remaining-seconds threshold at or below which the single final query is sent; 7 until the
     * attempt limit is reached, then recomputed once.
     */
    private int untimoTickConsulta = 7;
    /**
     * One-shot guards: the attempt limit is lowered at most once, the final threshold is fixed at
     * most once, and the final query is sent at most once per service instance.
     */
    private boolean cambioCantMaxIntentos = false;
    private boolean cambioUltimoTickConsulta = false;
    private boolean enviadoAnulado = false;


    @Override
    public void onDestroy() {
        // Runs onFinish as well as cancel, so destroying the service also triggers stopSelf.
        subDetenerCountDownTimer();
        Log.i(getClass().getSimpleName(), "Destruyendo mis iluciones :'c");
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Log.i(TAG, "onStart");

        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Only intents with extras are handled; a missing mode extra defaults to 0, and
                // any mode other than 0 or 1 is ignored.
                int modo = intent.getIntExtra("EXTRA_KEY_SERVICIO_OFERTA_MODO", 0);
                Log.i(TAG, "intent - modo " + modo);
                switch (modo) {
                    case 0:
                        subIniciarContador();
                        break;
                    case 1:
                        BeanRptaServicio beanRptaServicio = null;
                        String jsonBeanRptaServicio = bundle.getString("EXTRA_KEY_SERVICIO_OFERTA_DATA");

                        // Mode 1 carries the assigned-service response as JSON, which
                        // asignarServicio turns into the in-progress service record.
                        beanRptaServicio = BeanMapper.fromJson(jsonBeanRptaServicio, BeanRptaServicio.class);
                        asignarServicio(beanRptaServicio);
                        break;
                }

            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service start-only; it cannot be bound.
        return null;
    }

    @Override
    public void subValidarEstadoServicio_ex1(Object items) {

        int estado;

        try {
            if (items != null) {
                BeanGeneric beanGeneric = (BeanGeneric) items;
                ioPrefBeanGeneric = beanGeneric;
                Intent intent = new Intent("action.mostrarcontador");
                intent.putExtra("keyContador", BeanMapper.toJson(beanGeneric.getList()));
                sendBroadcast(intent);
                String sEstado = beanGeneric.getValues().get("estado");
                Log.i(TAG, "subValidarEstadoServicio_ex1.INGRESO");
                Log.i(TAG, "subValidarEstadoServicio_ex1.estado:[" + sEstado + "]");
                Log.w(TAG, "subValidarEstadoServicio_ex1.JSON RESPUESTA DEL VALIDAR ESTADO:[ " + BeanMapper.toJson(beanGeneric) + "]");
                String sCodigoOperacion = beanGeneric.getValues().get("conductorasignado");
                String sConductoresEncontrados = beanGeneric.getValues().get("CANTIDAD_CONDUCTOR_ENCONTRADO");

                Log.i(TAG, "CANTIDAD_CONDUCTOR_ENCONTRADO = " + sConductoresEncontrados + " - conductorasignado = " + sCodigoOperacion);


                // No driver yet: states 1 and 12 mean still searching, the listed closing states
                // stop polling, and 8 to 10 also send the user back to the request screen; any
                // other state changes nothing.
                if (sCodigoOperacion == null || sCodigoOperacion.isEmpty()) {
                    if (sEstado != null && sEstado.length() > 0) {
                        // A non-numeric estado throws here and ends in the catch below with only a
                        // log entry.
                        estado = Integer.parseInt(sEstado);
                    } else {
                        Log.e(TAG, "ERROR ESTADO NULL");
                        return;
                    }
                    switch (estado) {
                        case 1:
                        case 12:
                            // A negative or absent driver count lowers the limit to the current
                            // attempt, so the next tick counts the limit as reached and fixes the
                            // final-query second. Since iiIntentoActual was already incremented
                            // when the query went out, the limit equals the number of the next
                            // attempt.
                            if (sConductoresEncontrados != null && !sConductoresEncontrados.isEmpty()) {
                                int conductoresEncontrados = Integer.parseInt(sConductoresEncontrados);
                                Log.i(getClass().getSimpleName(), "ESTADO_ACTIVO_PENDIENTE-PRE.conductoresEncontrados:[" + conductoresEncontrados + "]");
                                Log.i(getClass().getSimpleName(), "ESTADO_ACTIVO_PENDIENTE-PRE.iiCantMaxIntentos:[" + iiCantMaxIntentos + "]");
                                if (conductoresEncontrados < 0) {
                                    if (!cambioCantMaxIntentos) {
                                        iiCantMaxIntentos = iiIntentoActual;
                                        cambioCantMaxIntentos = true;
                                    }
                                }
                                Log.i(getClass().getSimpleName(), "ESTADO_ACTIVO_PENDIENTE-POST.iiCantMaxIntentos:[" + iiCantMaxIntentos + "]");
                                Log.i(getClass().getSimpleName(), "ESTADO_ACTIVO_PENDIENTE-POST.iiIntentoActual:[" + iiIntentoActual + "]");
                            } else {
                                if (!cambioCantMaxIntentos) {
                                    iiCantMaxIntentos = iiIntentoActual;
                                    cambioCantMaxIntentos = true;
                                }
                            }
                            break;
                        case 2:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 14:
                        case 3:
                            // Stopping the timer also ends the service through onFinish.
                            subDetenerCountDownTimer();
                            break;
                        case 8:
                        case 9:
                        case 10:
                            subDetenerCountDownTimer();
                            subBackToSolicitarServicio();
                            break;
                    }

                } else {
                    // Driver assigned: only states 3 and 4 stop polling, and 8 to 10 also return
                    // to the request screen.
                    if (sEstado != null && sEstado.length() > 0) {
                        estado = Integer.parseInt(sEstado);
                    } else {
                        Log.e(TAG, "ERROR ESTADO NULL");
                        return;
                    }
                    switch (estado) {
                        case 3:
                        case 4:
                            subDetenerCountDownTimer();
                            break;
                        case 8:
                        case 9:
                        case 10:
                            subDetenerCountDownTimer();
                            subBackToSolicitarServicio();
                            break;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as a result that is not a BeanGeneric or a bad number, is logged
            // and the timer keeps running.
            Log.e(TAG, "subValidarEstadoServicio.Exception: " + e.getMessage());
        }
    }


    /**
     * Total milliseconds plus 300, so truncating the first tick's remaining time to seconds still
     * gives the full count: 32 * 1000 + 300 = 32300, and 32300 / 1000 = 32. Also stores the value
     * in duracion.
     */
    private long getDuracionTimer() {
        int milisegundosAdicionales = 300;
        return duracion = (clienteContadorTimer * DateUtils.SECOND_IN_MILLIS) + milisegundosAdicionales;
    }

    private void subBackToSolicitarServicio() {
        // Broadcast with no extras; it only signals the change of screen.
        Intent intent = new Intent("action.backtosolicitarservicio");
        sendBroadcast(intent);
    }

    /**
     * Cancels the timer and then runs its onFinish directly, because cancel alone never calls
     * onFinish and stopSelf lives there. Does nothing when no timer was started.
     */
    public void subDetenerCountDownTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.onFinish();
        }
    }

    private void subGoToServicioCurso(BeanServicioEnCurso beanServicioEnCurso) {
        // The broadcast goes out first, then a notification whose tap opens ActServiceProgress.
        Intent intent = new Intent("action.gotoserviciocurso");
        sendBroadcast(intent);
        Log.v(this.getClass().getSimpleName(), "subGoToServicioCurso");
        intent = new Intent();
        intent.setClass(this, ActServiceProgress.class);
        // FLAG_ONE_SHOT lets the tap intent be used once, FLAG_IMMUTABLE stops others from filling
        // in its intent, and FLAG_UPDATE_CURRENT refreshes an existing matching one.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT
                        | PendingIntent.FLAG_UPDATE_CURRENT
                        | PendingIntent.FLAG_IMMUTABLE);

        BeanNotificationOS notificationOS = new BeanNotificationOS();
        notificationOS.setTitle(String.format(getString(R.string.mg_en_camino), getString(R.string.app_name)));
        notificationOS.setBody(beanServicioEnCurso.getNombreCompleto() + " " + beanServicioEnCurso.getPlaca());
        // The service id is also used as the notification id.
        notificationOS.setIdNotification(beanServicioEnCurso.getIdServicio());

        UtilNotification.fnNotificarMensaje(notificationOS, pendingIntent, this);
    }

    /**
     * Reads preferences first because they set the interval, the timer lengths and the attempt
     * limit that the ticks depend on.
     */
    private void subIniciarContador() {
        Log.i(getClass().getSimpleName(), "SrvListenerIndriver.subIniciarContador-duracion: " + duracion);
        Log.i(getClass().getSimpleName(), "SrvListenerIndriver.subIniciarContador-intervalo: " + intervalo);
        subObtenerDatosPreferencia();
        long duracion = getDuracionTimer();
        Log.i(getClass().getSimpleName(), "SrvListenerIndriver.subIniciarContador-duracion: - " + duracion);
        // Uses the same getDuracionTimer result as the log line above.
        countDownTimer = new CountDownTimer(
                getDuracionTimer()
                , intervalo) {

            @Override
            public void onTick(long millisUntilFinished) {

                // Despite the name this holds the whole seconds remaining, truncated: 23900 ms
                // gives 23.
                int milisegundos = (int) (millisUntilFinished / 1000);

                Log.i(getClass().getSimpleName(), "SrvListenerIndriver.subIniciarContador-millisUntilFinished:[" + millisUntilFinished + "]");
                Log.i(getClass().getSimpleName(), "SrvListenerIndriver.subIniciarContador-cantidadConsulta:[" + milisegundos + "]");
                Log.i(getClass().getSimpleName(), "SrvListenerIndriver.subIniciarContador-untimoTickConsulta:[" + untimoTickConsulta + "]");

                // Al llegar al ultimo intento se fija el segundo desde el que se envia la consulta final
                if (iiIntentoActual >= iiCantMaxIntentos && !cambioUltimoTickConsulta) {
                    // With the defaults, if the limit of 5 is reached on the tick at 23 seconds,
                    // the final query is set for 23 - 10 = 13 seconds. When the driver window is
                    // longer than the time left, the current second is used, so the final query
                    // goes out on this tick.
                    untimoTickConsulta = (milisegundos - conductorContadorTimer);
                    Log.i(getClass().getSimpleName(), "CAMBIO.untimoTickConsulta:[" + untimoTickConsulta + "]");
                    if (untimoTickConsulta <= 0) {
                        Log.i(getClass().getSimpleName(), "CAMBIO.untimoTickConsulta:[Es menor a 0]");
                        untimoTickConsulta = milisegundos;
                    }
                    cambioUltimoTickConsulta = true;
                }


                // The final-query check comes first, so once the threshold is reached no more
                // regular queries are sent, even on seconds divisible by the interval.
                if (milisegundos <= untimoTickConsulta) {
                    Log.i(getClass().getSimpleName(), "SrvListenerIndriver.subIniciarContador-TIENE QUE ANULAR");
                    if (!enviadoAnulado) {
                        Log.i(getClass().getSimpleName(), "SrvListenerIndriver.subIniciarContador-TIENE QUE ANULAR_ENTRO");
                        // The preference bean is changed in place, not copied, and its list is
                        // cleared before sending.
                        BeanGeneric beanGeneric = ioPrefBeanGeneric;
                        HashMap<String, String> values = ioPrefBeanGeneric.getValues();
                        values.put("ultimaConsulta", "1");
                        values.put("intento", String.valueOf(iiIntentoActual));
                        beanGeneric.setValues(values);
                        beanGeneric.setList(new ArrayList<>());
                        SrvListenerIndriver.this.subPrintBeanGenericEnvio(beanGeneric);
                        // The reply comes back asynchronously in subValidarEstadoServicio_ex1.
                        new HttpConsultarEstadoOferta(getBaseContext(), SrvListenerIndriver.this, beanGeneric).execute();
                        enviadoAnulado = true;
                    }
                } else if (milisegundos % iiIntervalo == 0) {
                    Log.i(getClass().getSimpleName(), "ELSE.iiIntentoActual:[" + iiIntentoActual + "]");
                    Log.i(getClass().getSimpleName(), "ELSE.cantidadConsulta:[" + milisegundos + "]");
                    Log.i(getClass().getSimpleName(), "ELSE.iiCantMaxIntentos:[" + iiCantMaxIntentos + "]");

                    BeanGeneric beanGeneric = ioPrefBeanGeneric;
                    HashMap<String, String> values = ioPrefBeanGeneric.getValues();
                    values.put("ultimaConsulta", "0");
                    values.put("intento", String.valueOf(iiIntentoActual));
                    beanGeneric.setValues(values);
                    beanGeneric.setList(new ArrayList<>());
                    SrvListenerIndriver.this.subPrintBeanGenericEnvio(beanGeneric);
                    new HttpConsultarEstadoOferta(getBaseContext(), SrvListenerIndriver.this, beanGeneric).execute();
                    // Incremented after the send, so the reply handled later sees the next attempt
                    // number.
                    iiIntentoActual++;
                }

            }

            @Override
            public void onFinish() {
                // Reached on timeout or from subDetenerCountDownTimer; either way the service
                // stops itself.
                stopSelf();

            }
        }.start();

    }

    /**
     * Each preference overrides its default only when present and non-empty. A parse error jumps
     * to the catch and leaves the later settings and the attempt limit at their previous values.
     */
    private void subObtenerDatosPreferencia() {
        try {
            String jsonBeanGeneric = SDPreference.fnRead(this, "key_beanGeneric");
            String jsonBeanServicioDet = SDPreference.fnRead(this, "key_beanServicioEnCurso");
            String sIntervalo = SDPreference.fnRead(this, "prefkey_IntervaloContador");
            String sclienteContadorTimer = SDPreference.fnRead(this, "prefkey_ClienteContador");
            String sconductorContadorTimer = SDPreference.fnRead(this, "prefkey_IntervaloConductor");
            Log.v(getClass().getSimpleName(), "subObtenerDatosPreferencia.jsonBeanGeneric" + jsonBeanGeneric);
            Log.v(getClass().getSimpleName(), "subObtenerDatosPreferencia.jsonBeanServicioDet" + jsonBeanServicioDet);
            if (jsonBeanGeneric != null && !jsonBeanGeneric.isEmpty()) {
                ioPrefBeanGeneric = BeanMapper.fromJson(jsonBeanGeneric, BeanGeneric.class);
            }
            if (jsonBeanServicioDet != null && !jsonBeanServicioDet.isEmpty()) {
                ioPrefBeanServicioDet = BeanMapper.fromJson(jsonBeanServicioDet, BeanServicioDet.class);
            }
            if (sIntervalo != null && !sIntervalo.isEmpty()) {
                iiIntervalo = Integer.parseInt(sIntervalo) != 0 ? Integer.parseInt(sIntervalo) : iiIntervalo;
            }
            if (sclienteContadorTimer != null && !sclienteContadorTimer.isEmpty()) {
                clienteContadorTimer = Integer.parseInt(sclienteContadorTimer);
            }
            if (sconductorContadorTimer != null && !sconductorContadorTimer.isEmpty()) {
                // If the driver window is longer than the client window, the limit becomes zero or
                // negative, so the final-query second is fixed on the first tick.
                conductorContadorTimer = Integer.parseInt(sconductorContadorTimer);
            }
            // Integer division, so the floor does nothing. With the defaults (32 - 10) / 4 = 5
            // attempts. An interval preference of "0" is ignored, so the previous interval is
            // kept.
            iiCantMaxIntentos = (int)Math.floor((clienteContadorTimer-conductorContadorTimer)/iiIntervalo);
            Log.i(getClass().getSimpleName(), "subObtenerDatosPreferencia.iiIntervalo[" + iiIntervalo + "]");
            Log.i(getClass().getSimpleName(), "subObtenerDatosPreferencia.clienteContadorTimer[" + clienteContadorTimer + "]");
            Log.i(getClass().getSimpleName(), "subObtenerDatosPreferencia.conductorContadorTimer[" + conductorContadorTimer + "]");
            Log.i(getClass().getSimpleName(), "subObtenerDatosPreferencia.iiCantMaxIntentos[" + iiCantMaxIntentos + "]");

        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "subObtenerDatosPreferencia.Exception: " + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * Logging only; a serialization failure is logged and does not stop the send.
     */
    private void subPrintBeanGenericEnvio(BeanGeneric data) {

        try {
            String jsonDatos = "";
            jsonDatos = BeanMapper.toJson(data);
            Log.w(getClass().getSimpleName(), "PREPARADO PARA ENVIAR :subPrintBeanGenericEnvio.jsonBeanGeneric:" + jsonDatos);
        } catch (Exception e) {
            Log.w(getClass().getSimpleName(), "subPrintBeanGenericEnvio.Exception:" + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * Stops polling first, which also asks the service to stop; the rest of this call still runs.
     */
    private void asignarServicio(BeanRptaServicio bean) {
        subDetenerCountDownTimer();
        try {

            String jsonServicioDet = SDPreference.fnRead(this, "key_beanServicioEnCurso");

            // The stored in-progress JSON is read as the request detail and merged with the server
            // response into the service record.
            BeanServicioDet beanServicioDet = BeanMapper.fromJson(jsonServicioDet, BeanServicioDet.class);
            BeanServicioEnCurso beanServicioEnCurso = new BeanServicioEnCurso();

            // Trims the driver and vehicle ids; a null id throws and is caught below, so nothing
            // is saved or notified.
            bean.setIdConductor(bean.getIdConductor().trim());
            bean.setIdMovil(bean.getIdMovil().trim());

            beanServicioEnCurso.copiarValores(SrvListenerIndriver.this, bean, beanServicioDet);
            beanServicioEnCurso.setFlagEstado(2); //En camino
            // Saved before the broadcast and the notification go out.
            SDPreference.fnWrite(this, "ServicioCurso", BeanMapper.toJson(beanServicioEnCurso));

            subGoToServicioCurso(beanServicioEnCurso);
        } catch (Exception e) {
            Log.e(TAG, "ERROR asignarServicio.Exception : " + e.getMessage());
            e.printStackTrace();
        }
    }
}
