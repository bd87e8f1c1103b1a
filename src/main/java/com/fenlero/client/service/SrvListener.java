/*
 * Runs a countdown while the client waits for a driver, polling the service status on a fixed
 * cadence and acting on each status reply. On start it loads the saved request bean and timing
 * settings from preferences, derives how many periodic queries fit, and starts a one-second
 * CountDownTimer. Each tick broadcasts the remaining seconds and sends a status request every
 * iiIntervalo seconds; below a computed threshold it sends one last request flagged ultimaConsulta
 * "1". Each reply replaces the shared ioPrefBeanGeneric that later requests reuse and may lower
 * the attempt limit, which moves the last request earlier. Status codes 3, 4 or 16 stop the timer
 * and build, save and announce an in-progress service record; codes 8, 9 or 10 stop the timer and
 * broadcast a return to requesting, and timer expiry stops the service.
 */
package com.fenlero.client.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.util.Log;

import com.fenlero.client.R;
import com.fenlero.client.activity.ActServiceProgress;
import com.fenlero.client.util.UtilNotification;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.util.SDPreference;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.BeanRptaServicio;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.bean.BeanServicioEnCurso;
import pe.com.renlerel.bean.push.BeanNotificationOS;
import pe.com.renlerel.http.HttpConsultarEstado;
import pe.com.renlerel.listener.OnAsyncVerifyService;
import pe.com.renlerel.util.Util;

/**
 * Passes itself as the OnAsyncVerifyService listener to every HttpConsultarEstado request it
 * starts, and subValidarEstadoServicio_ex1 is that listener method.
 */
public class SrvListener extends Service implements OnAsyncVerifyService {

    /**
     * Created on each start; subDetenerCountDownTimer cancels it and runs its onFinish, so
     * stopping the timer also stops the service.
     */
    private CountDownTimer countDownTimer;
    /**
     * Loaded from key_beanGeneric, then replaced by each status reply; ticks put ultimaConsulta
     * and intento into its values map in place and send that same object, so later requests carry
     * the latest reply's fields.
     */
    public BeanGeneric ioPrefBeanGeneric;
    /**
     * Loaded from key_beanRptaServicio and replaced when a reply names an assigned driver.
     */
    public BeanRptaServicio ioPrefBeanRptaServicio;
    public BeanServicioDet ioPrefBeanServicioDet;
    private String TAG = "SrvListener";

    //Obtener intervalo
    private int iiIntervalo = 4;
    // segundos del contador del cliente
    private int clienteContadorTimer = 32;
    // segundos reservados para el conductor
    private int conductorContadorTimer = 10;

    /**
     * Attempt limit: recomputed from preferences at start and lowered by some replies; once
     * iiIntentoActual reaches it, the next tick fixes the final-query second.
     */
    private int iiCantMaxIntentos = 5;
    /**
     * Attempt number sent as "intento"; starts at 2 and rises by one right after each periodic
     * request is dispatched, so a reply handler sees the number of the next request.
     */
    private int iiIntentoActual = 2;
    /**
     * Lets the estado 12 branch lower the limit at most once; the estado 1 and 2 branch has no
     * such guard and sets the limit again on every matching reply.
     */
    private boolean cambioCantMaxIntentos = false;
    /**
     * Makes the final-query second computed only once, on the first tick where attempts have
     * reached the limit.
     */
    private boolean cambioUltimoTickConsulta = false;
    /**
     * Remaining-second threshold at or below which the final request is sent; the initial 7
     * applies only until the limit is reached.
     */
    private int untimoTickConsulta = 7;
    /**
     * Every tick after the threshold also satisfies it, so this flag keeps the final request to a
     * single send.
     */
    private boolean enviadoAnulado = false;
    private long intervalo = 1000;

    private long duracion = 32 * 1000;  //obtener contador

    /**
     * Converts client seconds to milliseconds plus 300, so the default 32 gives 32300 ms; the
     * extra 300 ms keeps each remaining time slightly above a whole second, so the seconds derived
     * by dividing by 1000 begin at the full client value. It also overwrites duracion, and is
     * called twice per start.
     */
    private long getDuracionTimer(){
        long tiempo1 = clienteContadorTimer * 1000;
        long tiempo2 = tiempo1 + 300;
        duracion = tiempo2;
        return clienteContadorTimer * 1000 + 300;//milisegundos
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Cancels the timer so no further tick sends a request once the service is going away.
        subDetenerCountDownTimer();
        Log.i(getClass().getSimpleName(), "Destruyendo mis iluciones :'c");
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Log.i(TAG, "onStart");
        subIniciarContador();
    }

    @Override
    public void subValidarEstadoServicio_ex1(Object result) {
        try {
            BeanGeneric beanGeneric = ((BeanGeneric) result);
            this.ioPrefBeanGeneric = beanGeneric;
            // ioPrefBeanGeneric is replaced before any check, so even a reply that later throws
            // becomes the base of the next request.
            String estado = beanGeneric.getValues().get("estado");
            Log.i(TAG, "subValidarEstadoServicio.INGRESO");
            Log.i(TAG, "subValidarEstadoServicio.estado:[" + estado + "]");

            Log.w(TAG, "subValidarEstadoServicio.JSON RESPUESTA DEL VALIDAR ESTADO:[ " +
                    BeanMapper.toJson(beanGeneric) + "]");
            //hilo positivo +
            String conductorasignado = beanGeneric.getValues().get("conductorasignado");
            String CANTIDAD_CONDUCTOR_ENCONTRADO = beanGeneric.getValues().get("CANTIDAD_CONDUCTOR_ENCONTRADO");
            Log.i(TAG, "CANTIDAD_CONDUCTOR_ENCONTRADO = " + CANTIDAD_CONDUCTOR_ENCONTRADO + " - conductorasignado = " + conductorasignado);
            // A non-empty conductorasignado selects the assigned-driver branch; otherwise the
            // driver count decides how the limit changes.
            if (conductorasignado != null && !conductorasignado.isEmpty()) {
                BeanRptaServicio ioTmpBeanRptaCliente;

                // The reply's first list item is saved under key_beanRptaServicio before estado is
                // checked, so it is stored even when estado is missing; if conversion fails, the
                // null result is still passed to toJson.
                ioTmpBeanRptaCliente = subObtenerBeanRptaServicio_ex1(beanGeneric);
                SDPreference.fnWrite(this, "key_beanRptaServicio", BeanMapper.toJson(ioTmpBeanRptaCliente));

                if (estado == null || estado.length() <= 0) {
                    Log.e(TAG, "ERROR ESTADO NULL");
                    return;
                }

                // A non-numeric estado throws NumberFormatException, which the outer catch logs;
                // codes not listed fall through with no action and polling continues.
                switch (Integer.parseInt(estado)) {
                    case 3:
                    case 16:
                    case 4:
                        if (Integer.parseInt(estado) == 16) {
                            Log.i("PREASIGNADO1", "SERVICIO_FUE_PREASIGNADO1");
                        }
                        // Stopping the timer first ends polling and requests stopSelf through
                        // onFinish, then the in-progress record is built from ioPrefBeanGeneric,
                        // which now holds this reply.
                        subDetenerCountDownTimer();
                        subUpdateDataServicioEnCurso_EX1();
                        break;
                    case 8:
                    case 9:
                    case 10:
                        // Codes 8, 9 and 10 act the same in both branches: stop the timer, then
                        // tell the UI to go back through a broadcast.
                        subDetenerCountDownTimer();
                        subBackToSolicitarServicio();
                        break;
                }
            } else {//hilo negativo -
                if (estado == null || estado.length() <= 0) {
                    Log.e(TAG, "ERROR ESTADO NULL");
                    return;
                }

                switch (Integer.parseInt(estado)) {
                    case 1:
                    case 2:
                        // A missing or zero driver count sets the limit one above the current
                        // attempt. Example: after requests 2 and 3 the counter is 4, the limit
                        // becomes 5, the tick at second 20 sends attempt 4, and the tick at 19
                        // sets the threshold to 19 - 10 = 9.
                        if (CANTIDAD_CONDUCTOR_ENCONTRADO == null || CANTIDAD_CONDUCTOR_ENCONTRADO.isEmpty()) {
                            iiCantMaxIntentos = iiIntentoActual + 1;
                            return;
                        }
                        // A positive count leaves the limit untouched and polling goes on
                        // unchanged.
                        if (Integer.parseInt(CANTIDAD_CONDUCTOR_ENCONTRADO) <= 0) {
                            iiCantMaxIntentos = iiIntentoActual + 1;
                            return;
                        }

                        break;
                    // Codes 3 and 4 build the in-progress record even when the reply names no
                    // driver, using the reply's first list item.
                    case 3:
                    case 4:
                        subDetenerCountDownTimer();
                        subUpdateDataServicioEnCurso_EX1();
                        break;
                    case 12:
                        // Missing or zero count lowers the limit to the current counter, so the
                        // very next tick meets iiIntentoActual >= iiCantMaxIntentos. Example:
                        // counter 4 at second 23 gives threshold 13. A positive count leaves the
                        // limit as it is.
                        if (CANTIDAD_CONDUCTOR_ENCONTRADO != null && !CANTIDAD_CONDUCTOR_ENCONTRADO.isEmpty()) {
                            int conductoresEncontrados = Integer.parseInt(CANTIDAD_CONDUCTOR_ENCONTRADO);


                            Log.i(getClass().getSimpleName(), "ESTADO_ACTIVO_PENDIENTE-PRE.conductoresEncontrados:[" + conductoresEncontrados + "]");
                            Log.i(getClass().getSimpleName(), "ESTADO_ACTIVO_PENDIENTE-PRE.iiCantMaxIntentos:[" + iiCantMaxIntentos + "]");

                            if (conductoresEncontrados <= 0 && !cambioCantMaxIntentos) {
                                iiCantMaxIntentos = iiIntentoActual;
                                cambioCantMaxIntentos = true;
                            }
                            Log.i(getClass().getSimpleName(), "ESTADO_ACTIVO_PENDIENTE-POST.iiCantMaxIntentos:[" + iiCantMaxIntentos + "]");
                            Log.i(getClass().getSimpleName(), "ESTADO_ACTIVO_PENDIENTE-POST.iiIntentoActual:[" + iiIntentoActual + "]");
                        } else {
                            if (!cambioCantMaxIntentos) {
                                iiCantMaxIntentos = iiIntentoActual;
                                cambioCantMaxIntentos = true;
                                return;
                            }
                        }
                        break;
                    // Code 16 without a named driver also goes to the in-progress record.
                    case 16:
                        Log.i("PREASIGNADO2", "SERVICIO_FUE_PREASIGNADO2");
                        subDetenerCountDownTimer();
                        subUpdateDataServicioEnCurso_EX1();
                        break;
                    case 8:
                    case 9:
                    case 10:
                        subDetenerCountDownTimer();
                        subBackToSolicitarServicio();
                        break;
                }
            }
        } catch (Exception ex) {
            // Any cast, parse or null failure ends up here; the reply is otherwise ignored and the
            // timer keeps running.
            Log.e(TAG, "subValidarEstadoServicio.Exception: " + ex.getMessage());
        }
    }

    private void subBackToSolicitarServicio() {
        Intent intent = new Intent("action.backtosolicitarservicio");
        sendBroadcast(intent);
    }

    /**
     * CountDownTimer.cancel does not call onFinish, so it is called explicitly to reach stopSelf;
     * before any timer exists this does nothing.
     */
    public void subDetenerCountDownTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.onFinish();
        }
    }

    private void subGoToServicioCurso(BeanServicioEnCurso ioBeanServicioEnCurso) {
        // the search is over: the home screen must not show it again
        SDPreference.fnWrite(this, "OfertaServicio", "");
        SDPreference.fnWrite(this, "OfertaDetalle", "");

        // The broadcast informs open screens, then a notification opens ActServiceProgress when
        // tapped.
        Intent intent = new Intent("action.gotoserviciocurso");
        sendBroadcast(intent);

        Log.v(getClass().getSimpleName(), "subGoToServicioCurso");
        Intent intentX = new Intent();
        intentX.setClass(this, ActServiceProgress.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending-intent slot for every call,
        // and FLAG_ONE_SHOT lets it be used once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intentX,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        BeanNotificationOS ioTmpBeanNotificationOS = new BeanNotificationOS();
        // The title is the mg_en_camino format filled with the app name; the body joins the
        // driver's full name and plate.
        ioTmpBeanNotificationOS.setTitle(String.format(getString(R.string.mg_en_camino), getString(R.string.app_name)));
        ioTmpBeanNotificationOS.setBody(ioBeanServicioEnCurso.getNombreCompleto() + " " + ioBeanServicioEnCurso.getPlaca());
        ioTmpBeanNotificationOS.setIdNotification(ioBeanServicioEnCurso.getIdServicio());

        UtilNotification.fnNotificarMensaje(ioTmpBeanNotificationOS, pendingIntent, this);
    }

    private void subIniciarContador() {
        Log.i(getClass().getSimpleName(), "SrvListener.subIniciarContador-duracion: " + duracion);
        Log.i(getClass().getSimpleName(), "SrvListener.subIniciarContador-intervalo: " + intervalo);

        // Preferences must be read before the duration is computed, since clienteContadorTimer
        // comes from them; the log just above therefore shows the previous duracion.
        subObtenerDatosPreferencia();
        Log.i(getClass().getSimpleName(), "SrvListener.subIniciarContador-duracion: - " + getDuracionTimer());
        // la duracion incluye 300 ms extra sobre el contador del cliente
        countDownTimer = new CountDownTimer(getDuracionTimer(), intervalo) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds remaining, e.g. 28300 ms gives 28.
                long contador = (millisUntilFinished / 1000);
                int cantidadConsulta = (int) contador;
                Intent intent = new Intent("action.mostrarcontador");
                intent.putExtra("keyContador", String.valueOf(cantidadConsulta));

                Log.i(getClass().getSimpleName(), "SrvListener.subIniciarContador-contador: " + String.valueOf(contador));
                sendBroadcast(intent);

                Log.i(getClass().getSimpleName(), "SrvListener.subIniciarContador-millisUntilFinished:" + "[" + millisUntilFinished + "]");
                Log.i(getClass().getSimpleName(), "SrvListener.subIniciarContador-cantidadConsulta:" + "[" + cantidadConsulta + "]");
                Log.i(getClass().getSimpleName(), "SrvListener.subIniciarContador-untimoTickConsulta:" + "[" + untimoTickConsulta + "]");

                //SI EL INTENTO ACTUAL ES MAYOR O IGUAL A LA MAXIMA CANTIDAD DE INTENTOS
                // UPDATE ULTIMOTICKCONSULTA SI ES MAYOR O IGUAL A LA CANTIDAD
                if (iiIntentoActual >= iiCantMaxIntentos && !cambioUltimoTickConsulta) {
                    //UPDATE
                    untimoTickConsulta = cantidadConsulta - conductorContadorTimer;
                    Log.i(getClass().getSimpleName(), "CAMBIO.untimoTickConsulta:[" + untimoTickConsulta + "]");
                    // If fewer seconds remain than conductorContadorTimer, the threshold becomes
                    // this tick, so the final request is sent immediately, e.g. reached at 8 gives
                    // 8 - 10 = -2, replaced by 8.
                    if(untimoTickConsulta<=0){
                        Log.i(getClass().getSimpleName(), "CAMBIO.untimoTickConsulta:" + "[Es menor a 0]");
                        untimoTickConsulta = cantidadConsulta;
                    }
                    cambioUltimoTickConsulta = true;
                }

                // Once at or below the threshold, periodic requests stop and only the single
                // flagged request is sent.
                if (cantidadConsulta <= untimoTickConsulta) {
                    //ENVIAR ANULADO
                    Log.i(getClass().getSimpleName(), "SrvListener.subIniciarContador-TIENE QUE ANULAR");
                    if (!enviadoAnulado) {
                        Log.i(getClass().getSimpleName(), "SrvListener.subIniciarContador-TIENE QUE ANULAR_ENTRO");
                        // The shared bean itself is sent, so its values map keeps ultimaConsulta
                        // "1" afterwards.
                        BeanGeneric beanGenericEnvio = ioPrefBeanGeneric;
                        HashMap<String, String> values = ioPrefBeanGeneric.getValues();
                        values.put("ultimaConsulta", "1");
                        values.put("intento", String.valueOf(iiIntentoActual));
                        beanGenericEnvio.setValues(values);

                        subPrintBeanGenericEnvio(beanGenericEnvio);
                        new HttpConsultarEstado(getBaseContext(), SrvListener.this, beanGenericEnvio).execute();
                        enviadoAnulado = true;
                    }
                } else {
                    // Periodic requests go out only on seconds divisible by iiIntervalo; with 4
                    // that is 32, 28, 24 and so on.
                    if (cantidadConsulta % iiIntervalo == 0) {
                        Log.i(getClass().getSimpleName(), "ELSE.iiIntentoActual:" + "[" + iiIntentoActual + "]");
                        Log.i(getClass().getSimpleName(), "ELSE.cantidadConsulta:" + "[" + cantidadConsulta + "]");
                        Log.i(getClass().getSimpleName(), "ELSE.iiCantMaxIntentos:" + "[" + iiCantMaxIntentos + "]");

                        BeanGeneric beanGenericEnvio = ioPrefBeanGeneric;
                        HashMap<String, String> values = ioPrefBeanGeneric.getValues();
                        values.put("ultimaConsulta", "0");
                        values.put("intento", String.valueOf(iiIntentoActual));
                        beanGenericEnvio.setValues(values);

                        //SI ES ELSE ENTONCES ES 0 = NO
                        subPrintBeanGenericEnvio(beanGenericEnvio);
                        new HttpConsultarEstado(getBaseContext(), SrvListener.this, beanGenericEnvio).execute();
                        // Incremented after dispatch so the next request carries the next number.
                        iiIntentoActual++;
                    }
                }
            }

            @Override
            public void onFinish() {
                // Runs when the countdown expires and also whenever subDetenerCountDownTimer calls
                // it, stopping the service in both cases.
                SrvListener.this.stopSelf();
            }
        }.start();
    }


    /**
     * Converts the reply's first list item to BeanRptaServicio through Util and also keeps it in
     * ioPrefBeanRptaServicio; an empty list or failed conversion is logged and yields null.
     */
    private BeanRptaServicio subObtenerBeanRptaServicio_ex1(BeanGeneric ioBeanGeneric) {

        BeanRptaServicio ioTmpBeanRptaServicio = null;
        try {

            List<Object> listRawBean = new ArrayList();
            listRawBean.add(ioBeanGeneric.getList().get(0));

            // Convierto la lista de RawBean a Pojos
            List<BeanRptaServicio> listPojo = Util.getListGenericCast(listRawBean, BeanRptaServicio.class);
            ioTmpBeanRptaServicio = listPojo.get(0);

            Log.i(getClass().getSimpleName(), "*****************************************************************");
            Log.i(getClass().getSimpleName(), "****** UN CONDUCTOR ACEPTO EL SERVICIO Y SE AUTOASIGNO  *********");
            Log.i(getClass().getSimpleName(), "*****************************************************************");

            this.ioPrefBeanRptaServicio = ioTmpBeanRptaServicio;
        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "subObtenerBeanRptaServicio.Exception: " + ex.getMessage());
            ex.printStackTrace();
        }
        return ioTmpBeanRptaServicio;
    }

    /**
     * Absent or empty keys keep current values. A non-numeric setting throws and skips everything
     * after it, including the limit recompute, which then keeps its previous value.
     */
    private void subObtenerDatosPreferencia() {
        try {

            String jsonBeanGeneric = SDPreference.fnRead(this, "key_beanGeneric");
            String jsonBeanRptaServicio = SDPreference.fnRead(this, "key_beanRptaServicio");
            String jsonBeanServicioDet = SDPreference.fnRead(this, "key_beanServicioEnCurso");

            String prefkey_IntervaloContador = SDPreference.fnRead(this, "prefkey_IntervaloContador");
            String prefkey_ClienteContador = SDPreference.fnRead(this, "prefkey_ClienteContador");
            String prefkey_IntervaloConductor = SDPreference.fnRead(this, "prefkey_IntervaloConductor");

            Log.v(getClass().getSimpleName(), "subObtenerDatosPreferencia.jsonBeanGeneric" + jsonBeanGeneric);
            Log.v(getClass().getSimpleName(), "subObtenerDatosPreferencia.jsonBeanRptaServicio" + jsonBeanRptaServicio);
            Log.v(getClass().getSimpleName(), "subObtenerDatosPreferencia.jsonBeanServicioDet" + jsonBeanServicioDet);

            // The tick handler calls getValues on ioPrefBeanGeneric, so a bean must already be
            // saved under key_beanGeneric when the service starts.
            if (jsonBeanGeneric != null && !jsonBeanGeneric.isEmpty()) {
                BeanGeneric tmpBeanGeneric = BeanMapper.fromJson(jsonBeanGeneric, BeanGeneric.class);
                ioPrefBeanGeneric = tmpBeanGeneric;
            }

            if (jsonBeanRptaServicio != null && !jsonBeanRptaServicio.isEmpty()) {
                BeanRptaServicio tmpBeanRptaServicio = BeanMapper.fromJson(jsonBeanRptaServicio, BeanRptaServicio.class);
                ioPrefBeanRptaServicio = tmpBeanRptaServicio;
            }

            if (jsonBeanServicioDet != null && !jsonBeanServicioDet.isEmpty()) {
                BeanServicioDet tmpBeanServicioDet = BeanMapper.fromJson(jsonBeanServicioDet, BeanServicioDet.class);
                ioPrefBeanServicioDet = tmpBeanServicioDet;
            }

            if (prefkey_IntervaloContador != null && !prefkey_IntervaloContador.isEmpty()) {
                iiIntervalo = Integer.parseInt(prefkey_IntervaloContador) != 0 ? Integer.parseInt(prefkey_IntervaloContador) : iiIntervalo;
            }

            if (prefkey_ClienteContador != null && !prefkey_ClienteContador.isEmpty()) {
                // This value sets both the timer length and, with the driver seconds, the attempt
                // limit.
                clienteContadorTimer = Integer.parseInt(prefkey_ClienteContador);
            }

            if (prefkey_IntervaloConductor != null && !prefkey_IntervaloConductor.isEmpty()) {
                conductorContadorTimer = Integer.parseInt(prefkey_IntervaloConductor);
            }

            // This is how many periodic queries fit before the seconds reserved for the driver. It
            // uses integer division, so with defaults (32 - 10) / 4 = 5. An interval preference of
            // "0" is ignored, so the previous interval is kept.
            iiCantMaxIntentos = (int) Math.floor((clienteContadorTimer - conductorContadorTimer) / iiIntervalo);

            Log.i(getClass().getSimpleName(), "subObtenerDatosPreferencia.iiIntervalo" + "[" + iiIntervalo + "]");
            Log.i(getClass().getSimpleName(), "subObtenerDatosPreferencia.clienteContadorTimer" + "[" + clienteContadorTimer + "]");
            Log.i(getClass().getSimpleName(), "subObtenerDatosPreferencia.conductorContadorTimer" + "[" + conductorContadorTimer + "]");
            Log.i(getClass().getSimpleName(), "subObtenerDatosPreferencia.iiCantMaxIntentos" + "[" + iiCantMaxIntentos + "]");

        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "subObtenerDatosPreferencia.Exception: " + ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * Logging only; a serialization error is logged and never blocks the request that follows.
     */
    private void subPrintBeanGenericEnvio(BeanGeneric ioBeanGeneric) {
        try {

            String jsonBeanGeneric = BeanMapper.toJson(ioBeanGeneric);
            Log.w(getClass().getSimpleName(), "PREPARADO PARA ENVIAR :subPrintBeanGenericEnvio.jsonBeanGeneric:" + jsonBeanGeneric);


        } catch (Exception ex) {
            Log.w(getClass().getSimpleName(), "subPrintBeanGenericEnvio.Exception:" + ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * Combines the latest reply's first list item with the saved service detail; when no detail is
     * saved nothing is stored or announced, although the timer has already been stopped by the
     * caller.
     */
    private void subUpdateDataServicioEnCurso_EX1() {
        try {

            String jsonBeanServicioDet = SDPreference.fnRead(this, "key_beanServicioEnCurso");

            List<Object> listRawBean = new ArrayList();
            listRawBean.add(ioPrefBeanGeneric.getList().get(0));

            // Convierto la lista de RawBean a Pojos
            List<BeanRptaServicio> listPojo = Util.getListGenericCast(listRawBean, BeanRptaServicio.class);
            BeanRptaServicio ioTmpBeanRptaServicio = listPojo.get(0);

            if (jsonBeanServicioDet != null && !jsonBeanServicioDet.isEmpty()) {
                BeanServicioDet tmpBeanServicioDet = BeanMapper.fromJson(jsonBeanServicioDet, BeanServicioDet.class);

                BeanServicioEnCurso TmpBeanServicioEnCurso = new BeanServicioEnCurso();
                // Driver and vehicle ids are trimmed before copying; a null id throws and is
                // caught below.
                ioTmpBeanRptaServicio.setIdConductor(ioTmpBeanRptaServicio.getIdConductor().trim());
                ioTmpBeanRptaServicio.setIdMovil(ioTmpBeanRptaServicio.getIdMovil().trim());
                //Copio valores desde la respuesta y el detalle del servicio
                TmpBeanServicioEnCurso.copiarValores(this, ioTmpBeanRptaServicio, tmpBeanServicioDet);
                // The in-progress record is saved with flag estado 2.
                TmpBeanServicioEnCurso.setFlagEstado(2);

                String jsonBeanServicioEnCurso = BeanMapper.toJson(TmpBeanServicioEnCurso);

                Log.e("Ana_Ruizada", "subUpdateDataServicioEnCurso_EX1: 1" + BeanMapper.toJson(jsonBeanServicioEnCurso));
                // Stored under ServicioCurso before the broadcast and notification, so the saved
                // record exists by the time the progress screen opens.
                SDPreference.fnWrite(this, "ServicioCurso", jsonBeanServicioEnCurso);
                Log.e("ana_Ruiz", "subResponseUltimaPosConductor: 4" + BeanMapper.toJson(jsonBeanServicioEnCurso));

                subGoToServicioCurso(TmpBeanServicioEnCurso);

            }


        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "subUpdateDataServicioEnCurso.Exception: " + ex.getMessage());
            ex.printStackTrace();
        }
    }



}
