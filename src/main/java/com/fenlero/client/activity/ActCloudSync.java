/*
 * Decides at launch whether the server connection settings need refreshing, then hands off to the
 * splash screen. Once permissions are granted, subIniciar checks the stored download timestamp. If
 * a refresh is due, subHttpObtenerIp starts a Firebase Remote Config fetch guarded by a timeout,
 * and finishRemoteConfigAttempt stores the client-prefixed values through saveRemoteConfig,
 * retrying once before falling back. A separate HTTP path, dispatched by subAccDesMensaje, turns a
 * parameter list into the same four preference keys. The main-thread handler, the request id, the
 * in-progress flag and hasNavigated are shared, so stale callbacks are ignored and
 * fnGoToCodigoSplash starts ActSplash at most once.
 */
package com.fenlero.client.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.fenlero.client.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.util.SDActivityGestor;
import pe.com.selnelia.util.SDPreference;
import pe.com.selnelia.view.dialog.SDDialog;
import pe.com.renlerel.bean.BeanRespuesta;
import pe.com.renlerel.bean.GrParametro;
import pe.com.renlerel.util.Enums;
import pe.com.renlerel.util.Util;
import pe.com.renlerel.util.UtilClient;

public class ActCloudSync extends SDCompactActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    private FirebaseRemoteConfig mFirebaseRemoteConfig;

    private static final int PERMISSION_REQUEST = 100;
    /**
     * Counts fetch starts made by subHttpObtenerIp. With 2, a failed first attempt schedules one
     * retry and a failed second attempt falls back to the key_UrlName marker.
     */
    private static final int MAX_REMOTE_CONFIG_ATTEMPTS = 2;
    /**
     * If Firebase has not completed within 8 seconds, the attempt is finished with fetchSucceeded
     * false, so values stored locally may still be used.
     */
    private static final long REMOTE_CONFIG_TIMEOUT_MS = 8000;
    private static final long REMOTE_CONFIG_RETRY_DELAY_MS = 1000;
    /**
     * Static array filled by assignPermissios in onCreate before validatePermission reads it.
     */
    private static String[] PERMISSIONS;
    private int PROCESS_OBTENER_IP = 1;
    /**
     * Counts ERROR_NOMSG responses handled by validarContadorError; it is reset to 0 when the
     * limit is passed.
     */
    private int cantIntentosErrorServer = 0;
    /**
     * Flipped by subVerificarUseServer on every server-error retry.
     */
    private boolean isUseServerBackupFlag = false;
    private final Handler syncHandler = new Handler(Looper.getMainLooper());
    private int remoteConfigAttempts = 0;
    /**
     * Incremented for each fetch and in onDestroy. Callbacks carry the id they were started with
     * and are dropped once it no longer matches.
     */
    private int remoteConfigRequestId = 0;
    /**
     * Keeps a second fetch from starting while one is pending, for example when the delayed retry
     * and subIniciar both call subHttpObtenerIp.
     */
    private boolean remoteConfigRequestInProgress = false;
    /**
     * Set only in fnGoToCodigoSplash. Once true it blocks new fetches, late result handling and a
     * second navigation.
     */
    private boolean hasNavigated = false;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here: PERMISSIONS must be filled before validatePermission checks or
        // requests them.
        assignPermissios();
        validatePermission();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void requestPermissions(int requestCode, boolean isGranted) {
        // Receives the permission answer for PERMISSION_REQUEST. A grant continues to subIniciar.
        // A denial shows an alert whose button finishes the activity, so no sync runs.
        switch (requestCode) {
            case PERMISSION_REQUEST: {
                if (isGranted) {
                    Log.e("PERMISSIONS", requestCode + "" + isGranted);
                    subIniciar();
                } else {
                    Log.e("PERMISSIONS", requestCode + "" + isGranted);
                    SDDialog.showAlertDialogListener(this, getString(R.string.mp_act_cloud_no_permisos), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                }
                break;
            }
        }
    }

    @Override
    public void subAccDesMensaje(long idProceso) {
        Log.v(getClass().getSimpleName(), "subAccDesMensaje");
        Log.v(getClass().getSimpleName(), "process:" + idProceso);
        Log.v(getClass().getSimpleName(), "getIdHttpResultado() :" + getIdHttpResultado(idProceso));
        // Only responses tagged PROCESS_OBTENER_IP act on success or ERROR_MSG. ERROR_NOMSG goes
        // through the retry counter, and ALGUNERROR and ERROR_SERVER are ignored.
        switch (getIdHttpResultado(idProceso)) {
            case ALGUNERROR:
                break;
            case OK_MSG:
            case OK_NOMSG:
                if (getHttpConexion(idProceso).getIiProcessKey() == PROCESS_OBTENER_IP) {
                    subConfigurarAmazon_ex1(idProceso);
                }
                break;
            case ERROR_MSG:
                if (getHttpConexion(idProceso).getIiProcessKey() == PROCESS_OBTENER_IP) {
                    Log.e(getClass().getSimpleName(), "ERROR AL MOMENTO DE DESCARGAR LAS CONFIGURACIONES, SE UTILIZARAN LOS VALORES POR DEFECTO");
                    subValidateAppDemo();
                }
                break;
            case ERROR_SERVER:
                break;
            case ERROR_NOMSG:
                validarContadorError(idProceso);
                break;
        }
    }

    @Override
    protected void subSetControles() {
        requestWindowFeature(1);
        setContentView(R.layout.activity_could_sync);

        //RemoteConfig
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // A minimum fetch interval of 0 lets each fetchAndActivate go to the backend instead of
        // being skipped because a recent fetch exists.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(0).build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
    }

    private void assignPermissios() {
        List<String> lstPermisos = new ArrayList<>();
        // Both branches request CALL_PHONE and READ_PHONE_STATE. POST_NOTIFICATIONS is added only
        // when the client does not send SMS and the device runs API 33 or later.
        if (UtilClient.fnIfClientSendSms(this)) {
            lstPermisos.add(Manifest.permission.CALL_PHONE);
            lstPermisos.add(Manifest.permission.READ_PHONE_STATE);
        } else {
            lstPermisos.add(Manifest.permission.CALL_PHONE);
            lstPermisos.add(Manifest.permission.READ_PHONE_STATE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                lstPermisos.add(Manifest.permission.POST_NOTIFICATIONS);
            }
        }
        PERMISSIONS = new String[lstPermisos.size()];
        for (int i = 0; i < lstPermisos.size(); i++) {
            PERMISSIONS[i] = lstPermisos.get(i);
            Log.e("PERMISSIONS", lstPermisos.get(i));
        }
    }

    private void fnGoToCodigoSplash() {
        // Several paths can end here: fetch completion, timeout, the retry fallback and the HTTP
        // handler. Only the first call navigates, and nothing starts once the activity is
        // finishing or destroyed.
        if (hasNavigated || isFinishing() || isDestroyed()) {
            return;
        }
        hasNavigated = true;
        // Drops any pending timeout or retry so they cannot run after the hand-off.
        syncHandler.removeCallbacksAndMessages(null);
        Intent intent = new Intent(context, ActSplash.class);
        startActivity(intent);
        finish();
    }

    /**
     * Handles a server-error retry by toggling the backup flag, waiting about one second, and then
     * restarting the fetch for PROCESS_OBTENER_IP responses.
     */
    public void fnVolverConsultarPorErrorServidor(final long idProceso) {
        Log.w("ewe", "[fnVolverConsultarPorErrorServidor]-> process: " + idProceso);
        subVerificarUseServer();
        subDetenerServicioPush();
        // A total of 1000 ms with a 1000 ms interval means onFinish fires after roughly one
        // second.
        new CountDownTimer(1000, 1000) {
            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                // The in-progress guard in subHttpObtenerIp makes a second start from subIniciar() return
                // early while this fetch is pending.
                if (getHttpConexion(idProceso).getIiProcessKey() == PROCESS_OBTENER_IP) {
                    subHttpObtenerIp();
                    subIniciar();
                }
            }
        }.start();
    }

    private void subIniciar() {
        // In the demo build, an empty demo client code sends the user to ActCodigoDemo first and
        // closes this activity without fetching.
        if (Util.fnGetCodNexusClientProperties(this).equalsIgnoreCase("NXVDEMO")) {
            if (Enums.EnumNexusClients.NEXUS_TAXI.getCodNexusClient(this).equals("")) {
                Intent intent = new Intent(this, ActCodigoDemo.class);
                startActivity(intent);
                finish();
                return;
            }
            // Both builds then make the same choice: fetch when the stored timestamp is stale,
            // otherwise go straight to the splash.
            if (subNeedDownloadAmazonToday()) {
                subHttpObtenerIp();
            } else {
                fnGoToCodigoSplash();
            }
        } else {
            if (subNeedDownloadAmazonToday()) {
                subHttpObtenerIp();
            } else {
                fnGoToCodigoSplash();
            }
        }
    }

    /**
     * Builds a code-to-value map from the HTTP parameter list. A missing key makes map.get return
     * null, and the resulting trim exception lands in the catch below, which still navigates.
     */
    private void subConfigurarAmazon_ex1(long idProceso) {
        try {
            List<Object> listRespuesta = ((BeanRespuesta) getHttpConexion(idProceso).getHttpResponseObject()).getLista();
            Map<String, String> map = new HashMap<>();
            if (listRespuesta != null && listRespuesta.size() > 0) {
                for (Object o : listRespuesta) {
                    String json = BeanMapper.toJson(o);
                    Log.i(getClass().getSimpleName(), "jsonList:" + json);
                    //Serializar objetos de string a bean GrParametro
                    GrParametro grParametro = BeanMapper.fromJson(json, GrParametro.class);
                    map.put(grParametro.getCodParametro(), grParametro.getValor());
                }
                // Marks the connection source as key_pcCompany before validating. The failure
                // branches overwrite it with key_UrlName.
                SDPreference.fnWrite(getApplicationContext(), "key_ParameterConnection", "key_pcCompany");
                HashMap<String, String> mapUrlServices = new HashMap<>();
                mapUrlServices.put("key_ServiceName", map.get("SERVICE_NAME").trim());
                mapUrlServices.put("key_UrlName", map.get("URL_SERVER").trim());
                mapUrlServices.put("key_Server", map.get("SERVER").trim());
                mapUrlServices.put("key_MqttHost", map.get("MQTT_HOST").trim());

                // Fails only when a new value is blank and nothing is stored for that key. For
                // example, a blank SERVER with a stored value of "x" passes and keeps "x".
                if (subValidateErrorProperties(mapUrlServices)) {
                    subValidateAndwritePreference(mapUrlServices);
                    Log.i(getClass().getSimpleName(), "ACTUALIZADO CORRECTAMENTE");
                    SDPreference.fnWrite(getApplicationContext(), "key_ParameterConnection", "key_pcCompany");
                    fnGoToCodigoSplash();
                } else {
                    Log.e(getClass().getSimpleName(), "ERROR NO SE PUEDEN OBTENER");
                    SDPreference.fnWrite(getApplicationContext(), "key_ParameterConnection", "key_UrlName");
                    //Continua actualizando
                    fnGoToCodigoSplash();
                }
            } else {
                Log.e(getClass().getSimpleName(), "ERROR NO SE PUEDEN OBTENER");
                //Continua actualizando
                SDPreference.fnWrite(getApplicationContext(), "key_ParameterConnection", "key_UrlName");
                fnGoToCodigoSplash();
            }
        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "ERROR <subConfigurarAmazon> " + ex.getMessage());
            //Continua actualizando
            SDPreference.fnWrite(getApplicationContext(), "key_ParameterConnection", "key_UrlName");
            fnGoToCodigoSplash();
        }
    }

    private void subHttpObtenerIp() {
        if (remoteConfigRequestInProgress || hasNavigated) {
            return;
        }
        remoteConfigRequestInProgress = true;
        remoteConfigAttempts++;

        // Both the timeout and the completion listener capture this id, so only the current
        // request can finish an attempt.
        final int requestId = ++remoteConfigRequestId;

        // Whichever of the timeout or the completion arrives first finishes the attempt. The
        // completion removes the timeout, and a completion that arrives after the timeout is
        // dropped because the in-progress flag is already cleared.
        Runnable timeout = () -> finishRemoteConfigAttempt(requestId, false);
        syncHandler.postDelayed(timeout, REMOTE_CONFIG_TIMEOUT_MS);

        mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(@NonNull Task<Boolean> task) {
                syncHandler.removeCallbacks(timeout);
                finishRemoteConfigAttempt(requestId, task.isSuccessful());
            }
        });
    }

    private void finishRemoteConfigAttempt(int requestId, boolean fetchSucceeded) {
        // Ignores callbacks from superseded or destroyed requests, and any that arrive after
        // navigation.
        if (requestId != remoteConfigRequestId || !remoteConfigRequestInProgress || hasNavigated) {
            return;
        }
        remoteConfigRequestInProgress = false;

        // saveRemoteConfig reads the activated values whatever the fetch outcome, so values
        // activated on an earlier run can still succeed after a timeout or a failure.
        if (saveRemoteConfig()) {
            if (!fetchSucceeded) {
                Log.i(getClass().getSimpleName(), "Usando Remote Config almacenado localmente");
            }
            fnGoToCodigoSplash();
            return;
        }

        Log.w(getClass().getSimpleName(), "Remote Config no disponible. Intento " + remoteConfigAttempts + " de " + MAX_REMOTE_CONFIG_ATTEMPTS);
        // Trace: attempt 1 fails, 1 < 2, so a retry runs after 1 second. Attempt 2 fails, 2 < 2 is
        // false, so the key_UrlName marker is written and the splash opens.
        if (remoteConfigAttempts < MAX_REMOTE_CONFIG_ATTEMPTS) {
            syncHandler.postDelayed(this::subHttpObtenerIp, REMOTE_CONFIG_RETRY_DELAY_MS);
        } else {
            SDPreference.fnWrite(getApplicationContext(), "key_ParameterConnection", "key_UrlName");
            fnGoToCodigoSplash();
        }
    }

    private boolean saveRemoteConfig() {
        // Keys are prefixed with the client code. For example, code "ABC" reads
        // "ABC_SERVICE_NAME", "ABC_URL_SERVER", "ABC_SERVER" and "ABC_MQTT_HOST".
        String codNexusClient = Enums.ParamProperties.COD_NEXUS_CLIENT.getProperty(context);
        String serviceName = mFirebaseRemoteConfig.getString(codNexusClient + "_SERVICE_NAME").trim();
        String urlServer = mFirebaseRemoteConfig.getString(codNexusClient + "_URL_SERVER").trim();
        String server = mFirebaseRemoteConfig.getString(codNexusClient + "_SERVER").trim();
        String mqttHost = mFirebaseRemoteConfig.getString(codNexusClient + "_MQTT_HOST").trim();

        // Remote Config returns an empty string for an absent key, so every one of the four keys
        // must be present and non-blank.
        if (serviceName.isEmpty() || urlServer.isEmpty() || server.isEmpty() || mqttHost.isEmpty()) {
            return false;
        }

        HashMap<String, String> mapUrlServices = new HashMap<>();
        mapUrlServices.put("key_ServiceName", serviceName);
        mapUrlServices.put("key_UrlName", urlServer);
        mapUrlServices.put("key_Server", server);
        mapUrlServices.put("key_MqttHost", mqttHost);

        if (!subValidateErrorProperties(mapUrlServices)) {
            return false;
        }

        subValidateAndwritePreference(mapUrlServices);
        SDPreference.fnWrite(getApplicationContext(), "key_ParameterConnection", "key_pcCompany");
        // The download timestamp is written only on this successful path, and
        // subNeedDownloadAmazonToday reads it on later launches.
        SDPreference.fnWrite(context, "PREFERENCE_KEY_FECHA_AMAZON",
                String.valueOf(Calendar.getInstance().getTimeInMillis()));
        Log.i(getClass().getSimpleName(), "Remote Config actualizado correctamente");
        return true;
    }

    @Override
    protected void onDestroy() {
        // Bumping the id and clearing the flag makes a Firebase completion that arrives after
        // destruction return early.
        remoteConfigRequestId++;
        remoteConfigRequestInProgress = false;
        syncHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void subDetenerServicioPush() {

    }

    /**
     * Returns true when no timestamp is stored or it cannot be parsed. Otherwise whole days are
     * counted by integer division: 47 hours gives 1, which returns false, and 48 hours gives 2,
     * which returns true.
     */
    private boolean subNeedDownloadAmazonToday() {
        String fechaAmazon = SDPreference.fnRead(this, "PREFERENCE_KEY_FECHA_AMAZON");

        // An empty stored value forces a download.
        if (fechaAmazon.isEmpty()) {
            return true;
        }

        try {
            long timeMillis = Long.parseLong(fechaAmazon);
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(timeMillis);

            long milis1 = Calendar.getInstance().getTimeInMillis();
            long milis2 = cal.getTimeInMillis();
            long diff = milis1 - milis2;
            long dias = diff / (24 * 60 * 60 * 1000);

            return dias > 1;

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return true;
    }

    /**
     * Writes only non-blank values, so a blank new value leaves the stored preference unchanged.
     */
    private void subValidateAndwritePreference(HashMap<String, String> mapUrlServices) {
        for (String key : mapUrlServices.keySet()) {
            String currentValue = SDPreference.fnRead(getApplicationContext(), key);
            String newValue = mapUrlServices.get(key);
            if (newValue.equals("")) {
                if (currentValue.equals("")) {
                }
            } else {
                SDPreference.fnWrite(getApplicationContext(), key, newValue);
            }
        }
    }

    /**
     * Demo builds show a sheet offering a retry of the Remote Config fetch or an exit from the
     * app. Other builds write the fallback marker and continue to the splash.
     */
    private void subValidateAppDemo() {
        if (Util.fnGetCodNexusClientProperties(this).equals("NXVDEMO")) {
            SDDialog.showDialogBottomSheetListener(context, getString(R.string.mg_no_conectar_servidor), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    subHttpObtenerIp();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SDActivityGestor sdActivityGestor = new SDActivityGestor();
                    sdActivityGestor.exitApplication(context, false);
                }
            });
        } else {
            //Continua actualizando
            SDPreference.fnWrite(getApplicationContext(), "key_ParameterConnection", "key_UrlName");
            fnGoToCodigoSplash();
        }
    }

    /**
     * Returns false at the first key whose new value and stored value are both blank. Otherwise it
     * returns true.
     */
    private boolean subValidateErrorProperties(HashMap<String, String> mapUrlServices) {
        for (String key : mapUrlServices.keySet()) {
            String currentValue = SDPreference.fnRead(getApplicationContext(), key);
            String newValue = mapUrlServices.get(key);
            if (newValue.equals("")) {
                if (currentValue.equals("")) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Flips the backup flag on each call and returns its new value.
     */
    private boolean subVerificarUseServer() {
        if (isUseServerBackupFlag) {
            isUseServerBackupFlag = false;
            return false;
        } else {
            isUseServerBackupFlag = true;
            return true;
        }
    }

    private void validarContadorError(long idProceso) {
        // Trace: the counter goes 0→1, 1→2, 2→3 and 3→4, with a retry each time. At 4 the fifth
        // error resets the counter and takes the default-values path.
        if (cantIntentosErrorServer <= 3) {
            cantIntentosErrorServer = cantIntentosErrorServer + 1;
            fnVolverConsultarPorErrorServidor(idProceso);
        } else {
            cantIntentosErrorServer = 0;
            Log.e(getClass().getSimpleName(), "ERROR AL MOMENTO DE DESCARGAR LAS CONFIGURACIONES, SE UTILIZARAN LOS VALORES POR DEFECTO");
            subValidateAppDemo();
        }
    }

    private void validatePermission() {
        // When all permissions are already held, the flow starts at once. Otherwise the system
        // prompt's answer comes back through requestPermissions with PERMISSION_REQUEST.
        if (checkPermission(PERMISSIONS)) {
            subIniciar();
        } else {
            askPermission(PERMISSIONS, PERMISSION_REQUEST);
        }
    }

}
