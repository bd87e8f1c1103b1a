/*
 * Runs the app's startup screen: after an optional panel animation and a one-second timer it
 * downloads client master data, checks for a newer app version, loads the locally stored user and
 * then routes to login, terms acceptance, an in-progress trip, a trip summary or the main service
 * flow. Every HTTP task is tagged with a PROCESS_* key, and its result comes back through
 * subAccDesMensaje, which dispatches on that key, so the steps run as a chain of callbacks rather
 * than in one method. The usual order is subHttpDescMaestCliente,
 * subValidarGuardarUsuarioWithMaestros, subResponseDescargaMaestra, subValidarUsuarioLogeado,
 * subValidarEstadoServicio, subHttpVerificarEstadoServicio and subValidarRespBeanVerifServ. Shared
 * fields link the steps: flagLogueado records whether a stored user was found,
 * clientePendienteAutorizacion blocks navigation while terms are accepted in another screen, and
 * ioBeanServicioEnCurso holds the saved trip that both the status check and the final routing
 * read.
 */
package com.fenlero.client.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.fenlero.client.ApplicationClass;
import com.fenlero.client.BuildConfig;
import com.fenlero.client.R;
import com.fenlero.client.activity.util.CheckVersionCustom;
import com.fenlero.client.util.UtilOneSignal;

import pe.com.selnelia.GlideApp;
import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.dao.DaoConfiguracion;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.SDActivityGestor;
import pe.com.selnelia.util.SDPreference;
import pe.com.selnelia.util.app.SDApp;
import pe.com.selnelia.util.device.SDPhone;
import pe.com.selnelia.view.SDToast;
import pe.com.selnelia.view.dialog.SDDialog;
import pe.com.selnelia.view.dialog.SDDialogBuilder;
import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.bean.BeanConfig;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.BeanServicioEnCurso;
import pe.com.renlerel.bean.BeanVerificarTerminoServicio;
import pe.com.renlerel.dao.DaoMaestros;
import pe.com.renlerel.http.HttpDescMaestClienteData;
import pe.com.renlerel.http.HttpVerificarEstadoServicio;
import pe.com.renlerel.util.Client;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;
import pe.com.renlerel.util.UtilClient;

public class ActSplash extends SDCompactActivity {
    private final String COD_APP_ANDROID = "A";
    private final String COD_TIPO_CLIENTE = "P";
    /**
     * Keys that tag each HTTP task; subAccDesMensaje reads them back with getIiProcessKey to know
     * which step a response or error belongs to, so each value must stay distinct.
     */
    private final int PROCESS_DESCARGA_MAESTROS = 3;
    private final int PROCESS_DESCARGA_MAESTROS_DATA = 5;
    private final int PROCESS_OBTENER_CONFIGURACIONES = 2;
    private final int PROCESS_OBTENER_IP = 1;
    private final int PROCESS_VALIDAR_ESTADO_SERVICIO = 4;
    private final int REQUEST_CODE_UPDATE = 1;
    private CountDownTimer countDownTimer;
    /**
     * Trip parsed from the ServicioCurso preference in subValidarEstadoServicio; it is set there
     * before the status request is sent, and subGotoActiviyCorrespondiente reads its flag after
     * the reply.
     */
    private BeanServicioEnCurso ioBeanServicioEnCurso;
    @SDBindView(R.id.splash_logo)
    ImageView imvLogo;
    @SDBindView(R.id.lyt_cuatro)
    LinearLayout lytCuatro;
    @SDBindView(R.id.lyt_dos)
    LinearLayout lytDos;
    @SDBindView(R.id.lyt_tres)
    LinearLayout lytTres;
    @SDBindView(R.id.lyt_uno)
    LinearLayout lytUno;
    private enum EnumSplashGoTo {
        DEFAULT, GO_TO_MAP, GO_TO_TIPO_REGISTRO
    }

    private ActSplash.EnumSplashGoTo enumSplashGoTo = ActSplash.EnumSplashGoTo.DEFAULT;
    private AlertDialog dlgActualizacion;
    private boolean flagIniciar = false;
    /**
     * Set by subValidarUsuarioLogeado when a local user exists; subFlagLogeado reads it to choose
     * between the main flow and registration.
     */
    private boolean flagLogueado = false;

    /**
     * Request code for the terms screen; onActivityResult matches on it to either resume or close
     * the splash.
     */
    private final int REQUEST_AUTORIZACIONES = 1001;
    /**
     * Non-null while the user is in the terms screen; fnGoToMapsActivity_ex1 and
     * subGoToServiceBeforeCreate both return early while it is set, so the main flow cannot open
     * before the answer arrives.
     */
    private BeanClienteUsuario clientePendienteAutorizacion;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepted terms clear the pending user before resuming; otherwise the navigation guards
        // would still block the next step.
        if (requestCode == REQUEST_AUTORIZACIONES && resultCode == RESULT_OK) {
            // Términos aceptados, podemos continuar
            clientePendienteAutorizacion = null;
            subValidarEstadoServicio();
            return;
        }
        // Any other result from the terms screen, including a cancel, closes the splash without
        // routing anywhere.
        if (requestCode == REQUEST_AUTORIZACIONES) {
            // Términos no aceptados, se cierra la pantalla
            finish();
        }



    }
    /**
     * Opens the consent screen for the given stored user and waits for its result. Terms are
     * always sent as not accepted, so they must be confirmed again, while privacy and advertising
     * consent are pre-filled from what ActAutorizaciones has stored for this client id.
     */
    private void subSolicitarAutorizaciones(BeanClienteUsuario usuario) {
        clientePendienteAutorizacion = usuario; // Guardamos referencia

        Intent intent = new Intent(this, ActAutorizaciones.class);
        intent.putExtra("extra_id_cliente", usuario.getIdCliente());
        intent.putExtra("extra_email", usuario.getEmail());
        intent.putExtra("extra_acepta_terminos_condiciones", false);
        intent.putExtra("extra_acepta_politicas_privacidad", ActAutorizaciones.tienePrivacidadAceptada(this, usuario.getIdCliente()));
        intent.putExtra("extra_acepta_notificacion_publicidad", ActAutorizaciones.tienePublicidadAceptada(this, usuario.getIdCliente()));
        startActivityForResult(intent, REQUEST_AUTORIZACIONES);
    }

    @Override
    public void onBackPressed() {

    }

    /**
     * Logo tap counter; it starts at 1, so the value 10 is reached on the ninth tap.
     */
    int clickcount=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        boolean useSplashStatusBarDark = UtilClient.fnIfClientUseSplashStatusBarDark(this);
        setStatusBarDark(useSplashStatusBarDark);

        ApplicationClass.getInstance().dowloadStyleMap();

        DaoConfiguracion mDaoConfiguracion = new DaoConfiguracion(this);
        mDaoConfiguracion.subDataFramework(getPackageName());
        if (flagIniciar == false) {
            flagIniciar = true;
        }
        //CODE SPLASH
        if(UtilClient.fnIfClientUseSplashAnimation(this)){
            // Panels are made visible first so the slide-out animation has something to move;
            // without the animation they are hidden and only the logo shows.
            lytUno.setVisibility(View.VISIBLE);
            lytDos.setVisibility(View.VISIBLE);
            lytTres.setVisibility(View.VISIBLE);
            lytCuatro.setVisibility(View.VISIBLE);

            subSplashAnim();
        }else{

            lytUno.setVisibility(View.GONE);
            lytDos.setVisibility(View.GONE);
            lytTres.setVisibility(View.GONE);
            lytCuatro.setVisibility(View.GONE);
        }
        // The whole request chain starts when this timer finishes, about one second later, not
        // directly from onCreate.
        subIniciarContador();
        ApplicationClass.setAnswerEvent("Inicio del Aplicativo");

        imvLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickcount++;
                // Equality makes this fire once: clickcount goes from 1 to 10 after nine taps; the
                // stored instance preference is then switched to DESARROLLO and the app restarts
                // so the new value applies from launch.
                if (clickcount == 10) {
                    // Vibrar durante 300 milisegundos
                    try {
                        // Vibration is only feedback; any failure is printed and does not stop the
                        // switch below.
                        Vibrator vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
                        if (vibrator != null) {
                            vibrator.vibrate(300);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    SDPreference.fnWrite(context,"PREF_KEY_INSTANCIA","DESARROLLO");
                    SDToast.showToastCustom(getApplicationContext(),"Instancia DESARROLLO");
                    SDApp.restartApp(context);
                }
            }
        });
        // Only this client gets the animated logo.
        if (Client.isSenorTaxi(context)){
            loadGifLogo();
        }
    }
    private  void  validateclient(){
        Client.isTaxiAlo45(context);
    }

    @Override
    public void subAccDesMensaje(long process) {
        Log.v(getClass().getSimpleName(), "subAccDesMensaje");
        Log.i(getClass().getSimpleName(), "info <process>: " + process);
        switch (getIdHttpResultado(process)) {

            case OK_MSG:
            case OK_NOMSG:
                switch (getHttpConexion(process).getIiProcessKey()) {
                    case PROCESS_OBTENER_IP:
                        subConfigurarAmazon(process);
                        break;

                    case PROCESS_OBTENER_CONFIGURACIONES:
                        Log.i(getClass().getSimpleName(), "info <PROCESS_VALIDAR_USUARIO>:");
                        // The configuration reply is stored as JSON under ConfiguracionServicio
                        // before routing, so later screens can read it.
                        Util.fnUpdatePreferenceImeiUpdate(context);
                        BeanConfig beanConfig = (BeanConfig) getHttpConexion(process).getHttpResponseObject();
                        subGuardarParametrosConfig(beanConfig);
                        subFlagLogeado();
                        break;

                    case PROCESS_DESCARGA_MAESTROS:
                        subResponseDescargaMaestra();
                        break;
                    case PROCESS_VALIDAR_ESTADO_SERVICIO:
                        subValidarRespBeanVerifServ(process);
                        break;
                    case PROCESS_DESCARGA_MAESTROS_DATA:
                        Log.i(getClass().getSimpleName(),"info <Process.LZTSDixVHjTGXffS41y2HPDkCqQhu5yRJVS>:");
                        // This key belongs to the master download started by the splash timer; a
                        // successful local save continues to the version check.
                        subValidarGuardarUsuarioWithMaestros(process);
                        break;
                }
                break;


            case ERROR_NOMSG:
            case ERROR_MSG:
                // On a PROCESS_OBTENER_IP error a dialog is shown that closes the splash on tap,
                // but the flow also continues at once: the connection preference is set to
                // key_UrlName and the stored user is validated while the dialog is up.
                if (getHttpConexion(process).getIiProcessKey() == PROCESS_OBTENER_IP) {
                    SDDialog.showAlertDialogListener(context, getString(R.string.mg_act_splash_no_sincronizar), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });

                    SDPreference.fnWrite(getApplicationContext(), "key_ParameterConnection", "key_UrlName");
                    subValidarUsuarioLogeado();
                } else if (getHttpConexion(process).getIiProcessKey() == PROCESS_DESCARGA_MAESTROS || getHttpConexion(process).getIiProcessKey() == PROCESS_DESCARGA_MAESTROS_DATA) {
                    // Download failures let the user retry the whole master download or exit.
                    fnVolverConsultar(process);
                } else if (getHttpConexion(process).getIiProcessKey() == PROCESS_VALIDAR_ESTADO_SERVICIO) {
                    // If the trip status cannot be checked, routing falls back to the flag of the
                    // locally saved trip.
                    subGotoActiviyCorrespondiente();
                }
                break;
        }
    }

    /**
     * Sends a stored user on to the main service flow. When the Facebook-with-phone-registration
     * option is on and the last login was through Facebook, the user goes to the registration
     * screen instead. Does nothing while terms acceptance is pending.
     */
    private void fnGoToMapsActivity_ex1() {
        if (clientePendienteAutorizacion != null) {
            Log.i(getClass().getSimpleName(), "Navegaci\u00f3n bloqueada: t\u00e9rminos pendientes");
            return;
        }
        Intent intent = new Intent();
        if (Parameters.loginFacebookRegistroTelefono(context)) {
            if (SDPreference.fnRead(this, "PREF_KEY_LOGIN_FACEBOOK").equals("Facebook")) {
                subGoToRegistroTelefono();
            } else {
                subGoToServiceBeforeCreate();
            }

        } else {
            subGoToServiceBeforeCreate();
        }
    }

    /**
     * Chooses the entry screen for a device with no stored user: corporate login takes priority,
     * then phone verification when neither the VerificarTelefono flag nor a saved number exists,
     * else the choose screen. Example: a non-corporate app with both preferences empty ends in
     * subGoToActVerificarTelefono.
     */
    private void fnGoToTipoRegistro_ex1() {
        //ESTO ES UNA VALIDACION DE PREFERENCIAS 
        String validarFlag = SDPreference.fnRead(context, "VerificarTelefono");
        String validarNumero = SDPreference.fnRead(context, "PREF_KEY_NUMERO");
        if (Parameters.mainLoginCorporativo(context)) {
            subGoToLoginCorporativo();
        } else if (validarFlag.isEmpty() && validarNumero.isEmpty()) {
            subGoToActVerificarTelefono();
        } else {
            subGoToLogin();
        }
    }

    /**
     * Shows a bottom sheet after a failed download; retry restarts from subHttpDescMaestCliente,
     * so the version check and user validation run again after it, and the other button exits the
     * app.
     */
    public void fnVolverConsultar(long process) {
        Log.i(getClass().getSimpleName(), "[fnVolverConsultar]-> process: " + process);
        SDDialog.showDialogBottomSheetListener(context, getString(R.string.mg_no_conectar_servidor), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subHttpDescMaestCliente();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SDActivityGestor mSDActivityGestor = new SDActivityGestor();
                mSDActivityGestor.exitApplication(context, false);
            }
        });
    }

    /**
     * Forgets the saved trip before routing, so the next launch skips the status check.
     */
    private void subBorrarPrefServicio() {
        SDPreference.fnWrite(context, "ServicioCurso", "");
        fnGoToMapsActivity_ex1();
    }

    /**
     * Stores server connection values from the PROCESS_OBTENER_IP response as preferences, marking
     * key_pcCompany as the connection source, then continues to user validation. Any exception is
     * only logged and no further step is started.
     */
    private void subConfigurarAmazon(long process) {
        try {
            BeanGeneric beanGeneric = (BeanGeneric) getHttpConexion(process).getHttpResponseObject();
            String jsonBeanGeneric = BeanMapper.toJson(beanGeneric);
            Log.i(getClass().getSimpleName(), "INFO <subConfigurarAmazon>: jsonBeanGeneric" + jsonBeanGeneric);

            SDPreference.fnWrite(getApplicationContext(), "key_ParameterConnection", "key_pcCompany");
            SDPreference.fnWrite(getApplicationContext(), "key_ServiceName", beanGeneric.getValues().get("SERVICE_NAME").trim());
            SDPreference.fnWrite(getApplicationContext(), "key_UrlName", beanGeneric.getValues().get("URL_SERVER").trim());
            SDPreference.fnWrite(getApplicationContext(), "key_Server", beanGeneric.getValues().get("SERVER").trim());
            SDPreference.fnWrite(getApplicationContext(), "key_MqttHost", beanGeneric.getValues().get("MQTT_HOST").trim());
            subValidarUsuarioLogeado();
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "ERROR <subConfigurarAmazon> " + e.getMessage());
        }
    }

    /**
     * Routing step used after the configuration reply: stored users go to the main flow, others to
     * registration.
     */
    private void subFlagLogeado() {
        if (flagLogueado) {
            fnGoToMapsActivity_ex1();
        } else {
            fnGoToTipoRegistro_ex1();
        }
    }

    /**
     * CLEAR_TOP together with finish keeps the splash out of the back stack.
     */
    private void subGoToLogin() {
        //INTENT PARA IR A CHOOSE ACTIVITY
        Intent mIntent = new Intent(context, ActChoose.class);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mIntent);
        finish();
    }

    private void subGoToLoginCorporativo() {
        Intent mIntent = new Intent(context, ActLoginCorporativoV2.class);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mIntent);
        finish();
    }

    /**
     * Opens the same choose screen as subGoToLogin.
     */
    private void subGoToRegistroTelefono() {
        //INTENT PARA IR A CHOOSE ACTIVITY
        Intent mIntent = new Intent(context, ActChoose.class);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mIntent);
        finish();
    }

    private void subGoToServiceBeforeCreate() {
        // Guarded like fnGoToMapsActivity_ex1; NO_ANIMATION replaces the usual transition and
        // finish removes the splash.
        if (clientePendienteAutorizacion != null) {
            Log.i(getClass().getSimpleName(), "Navegaci\u00f3n bloqueada: t\u00e9rminos pendientes");
            return;
        }

        Intent mIntent = new Intent(context, ApplicationClass.getInstance().flujoServiceBeforeCreate());
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(mIntent);
        finish();
    }
    private void subGoToActVerificarTelefono() {
        // Only these two clients get phone verification; every other client goes to ActLogin.
        // Neither intent clears the task, but finish still removes the splash.
        if (Client.isAloTaxi(context) || Client.isRemisse21(context)){

            Intent mIntent = new Intent(this, ActVerificarTelefono.class);
            startActivity(mIntent);
            finish();

        }else{
            Intent mIntent = new Intent(this, ActLogin.class);
            startActivity(mIntent);
            finish();
        }

    }

    private void subGoToResumenServicioFinal() {
        // The summary screen class comes from ApplicationClass, as the service flow does.
        Intent mIntent = new Intent(this, ApplicationClass.getInstance().flujoServiceResume());
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mIntent);
        finish();
    }

    private void subGoToServicioEnCurso() {
        Intent mIntent = new Intent(context, ActServiceProgress.class);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(mIntent);
        finish();
    }

    /**
     * Flag values 2, 4 and 6 resume the trip screen, 14 shows the final summary and any other
     * value, e.g. 0, opens the main flow. Requires ioBeanServicioEnCurso to be set, which holds on
     * both callers' paths because the status request is only sent after the trip is parsed.
     */
    private void subGotoActiviyCorrespondiente() {

        // Elige la pantalla según el estado del servicio en curso
        switch (ioBeanServicioEnCurso.getFlagEstado()) {
            case 2:
            case 4:
            case 6:
                subGoToServicioEnCurso();
                break;

            case 14:
                subGoToResumenServicioFinal();
                break;
            default:
                fnGoToMapsActivity_ex1();
                break;
        }
    }

    /**
     * A null config and a serialization error both leave an empty string, so readers of
     * ConfiguracionServicio must treat empty as no config.
     */
    private void subGuardarParametrosConfig(BeanConfig beanConfig) {
        try {
            String preferenciaGuardar;
            preferenciaGuardar = beanConfig == null ? "" : BeanMapper.toJson(beanConfig);
            Log.i(getClass().getSimpleName(), "subGuardarParametrosConfig" + " info " + "preferenciaGuardar:[" + preferenciaGuardar + "]");
            SDPreference.fnWrite(context, "ConfiguracionServicio", preferenciaGuardar);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "ERROR <subGuardarParametrosConfig>:" + e.getMessage());
            SDPreference.fnWrite(context, "ConfiguracionServicio",  "");
        }
    }

    /**
     * Saves the downloaded user and master tables locally and returns whether it worked. With a
     * non-zero client id the old row is deleted, the OneSignal ID is stored as IMEI and the
     * payment flag reset, then the client is saved and the master SQL batch run. With id 0 only
     * the batch runs. Any exception, such as a null response object, returns false.
     */
    public boolean subGuardarUsuarioWithMaestros(long pidHTTPConexion) {
        try {
            BeanClienteUsuario mBeanClienteUsuario = (BeanClienteUsuario) getHttpConexion(pidHTTPConexion).getHttpResponseObject();
            if (mBeanClienteUsuario.getIdCliente() != 0) {
                mBeanClienteUsuario.setCodigoIMEI(UtilOneSignal.fnOneSignalID());
                mBeanClienteUsuario.setFlagRealizandoPago(0);

                DaoMaestros mDaoMaestros = new DaoMaestros(this);
                mDaoMaestros.fnBorrarCliente(mBeanClienteUsuario.getIdCliente());
                // For non-Alo clients the result is the batch result; a failed client save falls
                // through to the final false.
                if (!Client.isAloTaxi(context)){
                    if (mDaoMaestros.fnGrabarClienteApp(mBeanClienteUsuario, null)) {
                        return mDaoMaestros.fnExecuteSqlBatch(mBeanClienteUsuario.getLstQueryMaestro(), null);
                    }
                }else{

                    Log.i("GUARDO ALO USUARIO"," GUARDO USUARIO ALO");
                    // fnSetClienteActivo runs only after both saves succeed;
                    // subValidarUsuarioLogeado reads Alo users through fnObtenerClienteActivo.
                    if (mDaoMaestros.fnGrabarClienteAlo(mBeanClienteUsuario)) {
                        if (mDaoMaestros.fnExecuteSqlBatch(mBeanClienteUsuario.getLstQueryMaestro(), null)){
                            Log.i("GUARDE TODO","SETEO ACTIVO");
                            mDaoMaestros.fnSetClienteActivo(mBeanClienteUsuario.getIdCliente());
                            return true;
                        }
                    }
                    return false;

                }
            } else {
                DaoMaestros mDaoMaestros = new DaoMaestros(this);
                return mDaoMaestros.fnExecuteSqlBatch(mBeanClienteUsuario.getLstQueryMaestro(), null);

            }

        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error <subGuardarUsuario>: " + e.getMessage());
        }
        return false;
    }

    /**
     * Builds the master download request: the current user, or a default one when none is loaded,
     * tagged with the business group and a BeanConfig describing this app build, device, SDK and
     * OneSignal ID. The stored IMEI is updated locally before the request is sent, and the reply
     * arrives in subAccDesMensaje as PROCESS_DESCARGA_MAESTROS_DATA.
     */
    private void subHttpDescMaestCliente() {
        try {
            BeanConfig mBeanConfig = new BeanConfig();
            BeanClienteUsuario mBeanClienteUsuario = ApplicationClass.getInstance().getCurrentUsuario();
            if (mBeanClienteUsuario == null) {
                mBeanClienteUsuario = new BeanClienteUsuario();
                mBeanClienteUsuario.setDefaults();
            }
            mBeanClienteUsuario.setIdCompany(ApplicationClass.getInstance().getGrupoNegocio());
            mBeanConfig.setCodApp(COD_APP_ANDROID);
            mBeanConfig.setIdCliente(mBeanClienteUsuario.getIdCliente());
            mBeanConfig.setVersionName(BuildConfig.VERSION_NAME);
            mBeanConfig.setVersionCode(BuildConfig.VERSION_CODE);
            mBeanConfig.setDeviceName(SDPhone.getDeviceName());
            mBeanConfig.setCodTipoCliente(mBeanClienteUsuario.getTipoCliente());
            mBeanConfig.setVersionSDK(android.os.Build.VERSION.SDK_INT);
            mBeanConfig.setImei(UtilOneSignal.fnOneSignalID());
            mBeanConfig.setUpdateImei(true);
            if (mBeanConfig.isUpdateImei()) {
                DaoMaestros mDaoMaestros = new DaoMaestros(this);
                mDaoMaestros.fnActualizarClienteIMEI(mBeanClienteUsuario);
            }
            mBeanClienteUsuario.setClientConfig(mBeanConfig);
            Log.i(getClass().getSimpleName(), "subHttpDescMaestCliente.INFO.beanClienteUsuario[" + BeanMapper.toJson(mBeanClienteUsuario) + "]");
            new HttpDescMaestClienteData(context, mBeanClienteUsuario, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_DESCARGA_MAESTROS_DATA).execute();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(getClass().getSimpleName(), "subHttpDescMaestCliente.ERROR.EXCEPTION[" + e.getMessage() + "]");
        }
    }

    /**
     * Asks the server whether the saved trip is still running, sending its service and driver ids;
     * the reply is routed by PROCESS_VALIDAR_ESTADO_SERVICIO.
     */
    private void subHttpVerificarEstadoServicio() {
        try {
            BeanVerificarTerminoServicio beanVerificarTerminoServicio = new BeanVerificarTerminoServicio();
            beanVerificarTerminoServicio.setIdServicio(ioBeanServicioEnCurso.getIdServicio());
            beanVerificarTerminoServicio.setIdConductor(ioBeanServicioEnCurso.getIdConductor());

            String jsonBeanVerificarServ = BeanMapper.toJson(beanVerificarTerminoServicio);
            new HttpVerificarEstadoServicio(context, beanVerificarTerminoServicio, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_VALIDAR_ESTADO_SERVICIO).execute();

        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error <subHttpVerificarEstadoServicio>: " + e.getMessage());
        }
    }

    private void subIniciarContador() {
        // A single one-second countdown whose ticks are unused; only onFinish matters. The panels
        // start moving at 500 ms and stop at 1500 or 2000 ms, so the download starts while they
        // are still moving.
        countDownTimer = new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                Log.i("SCALE", "SPLASH SCALE getWidth" + imvLogo.getWidth());
                Log.i("SCALE", "SPLASH SCALE getHeight" + imvLogo.getHeight());
                subHttpDescMaestCliente();
            }
        }.start();
    }

    /**
     * Reads the force-update setting before starting the asynchronous version check; a newer
     * version shows the dialog, otherwise the stored user is validated.
     */
    private void subResponseDescargaMaestra() {
        final boolean forzarUpdate = Parameters.forzarActualizacion(this);
        new CheckVersionCustom(ActSplash.this).setOnTaskCompleteListener( new CheckVersionCustom.ITaskComplete() {
            @Override
            public void onTaskComplete(CheckVersionCustom.Result mResult) {
                String versionActivity = Parameters.versionAppCliente(context);
                if (mResult.hasNewVersion()) {
                    Log.e(getClass().getSimpleName(), "subResponseDescargaMaestra [V APP ES MAYOR A LA VERSION]" + forzarUpdate);
                    subShowDialogNuevaVersion(forzarUpdate);
                }else{
                    Log.e(getClass().getSimpleName(), "subResponseDescargaMaestra [V APP ES IGUAL A LA VERSIONff]" + forzarUpdate);
                    subValidarUsuarioLogeado();
                }
            }
        }).execute();
    }

    /**
     * The message text and the negative button depend on force. The positive button opens the Play
     * Store and leaves the splash in place; the negative button closes the splash when forced and
     * continues with user validation when not.
     */
    private void subShowDialogNuevaVersion(boolean force) {
        String normal = String.format(getString(R.string.msg_ultima_version), getString(R.string.app_name));
        String forzado = String.format(getString(R.string.mg_nueva_version_force), getString(R.string.app_name));
        SDDialogBuilder mBuilder = new SDDialogBuilder(context, force ? forzado : normal);
        mBuilder.setPositiveButton(getString(R.string.msg_continuar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlgActualizacion.dismiss();
                String appPackageName = getPackageName();
                Log.i(getClass().getSimpleName(), "INFO appPackageName: " + appPackageName);
                SDApp.goPlayStore(context);
            }
        });

        mBuilder.setNegativeButton(getString(R.string.mp_solicicar_servicio_actualizar_no), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlgActualizacion.dismiss();
                if (force) {
                    finish();
                    return;
                }
                subValidarUsuarioLogeado();
            }
        });
        // The field is assigned before show so both click listeners can dismiss it.
        dlgActualizacion = mBuilder.getAlertDialog();
        dlgActualizacion.show();
    }

    /**
     * Slides the four panels off screen after 500 ms and hides each one when its animation ends:
     * lytCuatro moves down by the screen height, lytUno moves up over 1500 ms, lytTres down and
     * right, lytDos down and left. On a 1080 by 2340 screen lytTres moves 1080 px right and 2340
     * px down.
     */
    private void subSplashAnim() {

        float density = getResources().getDimension(R.dimen.statusbar_height);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        final float ejeY = dm.heightPixels;
        final float ejeX = dm.widthPixels;
        Log.i(getClass().getSimpleName(), "subPrepareAnimator.ejeY[" + ejeY + "]");

        int startDelay = 500;
        int duration = 1000;

        lytCuatro.animate().setDuration(duration).setStartDelay(startDelay).translationY(1 * ejeY).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                lytCuatro.setVisibility(View.GONE);
            }
        }).start();

        startDelay = 500;
        duration = 1500;
        lytUno.animate().setDuration(duration).setStartDelay(startDelay).translationY(-1 * ejeY).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                lytUno.setVisibility(View.GONE);
            }
        }).start();

        startDelay = 500;
        duration = 1000;
        lytTres.animate().setDuration(duration).setStartDelay(startDelay).translationX(1 * ejeX).translationY(1 * ejeY).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                lytTres.setVisibility(View.GONE);
            }
        }).start();

        startDelay = 500;
        duration = 1000;
        lytDos.animate().setDuration(duration).setStartDelay(startDelay).translationX(-1 * ejeX).translationY(1 * ejeY).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                lytDos.setVisibility(View.GONE);
            }
        }).start();

    }

    /**
     * Decides whether a saved trip needs a server check. No saved JSON, or JSON that does not
     * parse to a trip, goes straight to the main flow; otherwise the trip is kept in
     * ioBeanServicioEnCurso for the check.
     */
    private void subValidarEstadoServicio() {

        String jsonServicio = SDPreference.fnRead(context, "ServicioCurso");
        Log.v(getClass().getSimpleName(), "<subValidarEstadoServicio> jsonServicio = " + jsonServicio);
        if (jsonServicio != null && !jsonServicio.isEmpty()) {
            ioBeanServicioEnCurso = BeanMapper.fromJson(jsonServicio, BeanServicioEnCurso.class);
            if (ioBeanServicioEnCurso == null) {
                fnGoToMapsActivity_ex1();
                return;
            }
            subHttpVerificarEstadoServicio();
        } else {
            fnGoToMapsActivity_ex1();
        }
    }

    /**
     * If the local save fails a toast is shown and no further step is started, so the splash does
     * not move on.
     */
    private void subValidarGuardarUsuarioWithMaestros(long pidHTTPConexion) {
        if (subGuardarUsuarioWithMaestros(pidHTTPConexion)) {
            subResponseDescargaMaestra();
            return;
        }
        SDToast.showToastCustom(this, getString(R.string.msg_no_guarda_datos_equipo));
    }

    /**
     * Result 1 means the trip is still active and routing follows its saved flag; 2 means it ended
     * and the main flow opens; 3 or any other value clears the saved trip first.
     */
    private void subValidarRespBeanVerifServ(long pidHTTPConexion) {
        BeanVerificarTerminoServicio beanVerificarTerminoServicio = (BeanVerificarTerminoServicio) getHttpConexion(pidHTTPConexion).getHttpResponseObject();
        final String RESPUESTA_SERVICIO_ACTIVO = "1";
        final String RESPUESTA_SERVICIO_YA_TERMINADO = "2";
        final String RESPUESTA_ERROR_EN_PROCESO = "3";
        String resultado = beanVerificarTerminoServicio.getResultado();
        switch (resultado) {
            case RESPUESTA_SERVICIO_ACTIVO:
                Log.i(getClass().getSimpleName(), "INFO <subValidarRespBeanVerifServ> RESPUESTA_SERVICIO_ACTIVO");
                subGotoActiviyCorrespondiente();
                break;

            case RESPUESTA_SERVICIO_YA_TERMINADO:
                Log.i(getClass().getSimpleName(), "INFO <subValidarRespBeanVerifServ> RESPUESTA_SERVICIO_YA_TERMINADO");
                fnGoToMapsActivity_ex1();
                break;

            case RESPUESTA_ERROR_EN_PROCESO:
                Log.i(getClass().getSimpleName(), "INFO <subValidarRespBeanVerifServ> RESPUESTA_SERVICIO_YA_TERMINADO");
                subBorrarPrefServicio();
                break;

            default:
                subBorrarPrefServicio();
                break;
        }
    }

    /**
     * Loads the locally stored user; Alo clients read the active client, others the app client. A
     * found user is marked logged in and must have accepted terms before the trip check; without
     * one the registration route is taken. Any exception is only logged.
     */
    private void subValidarUsuarioLogeado() {
        try {
            DaoMaestros mDaoMaestros = new DaoMaestros(this);
            BeanClienteUsuario mBeanClienteUsuario = new BeanClienteUsuario();
            if (!Client.isAloTaxi(this)) {
                mBeanClienteUsuario = mDaoMaestros.fnListarClienteApp();
            }else{
                mBeanClienteUsuario = mDaoMaestros.fnObtenerClienteActivo();
            }
            Log.i(getClass().getSimpleName(),"info jsonbeanClienteUsuario"+BeanMapper.toJson(mBeanClienteUsuario));

            if (mBeanClienteUsuario != null) {
                Log.v(getClass().getSimpleName(), "<subValidarUsuarioLogeado> jsonUsuario entro 1");
                flagLogueado = true;
                // Validar términos aquí, después de obtener el usuario
                if (!ActAutorizaciones.tieneTerminosAceptados(this, mBeanClienteUsuario.getIdCliente())) {
                    subSolicitarAutorizaciones(mBeanClienteUsuario);
                    return;
                }

                // Si llega aquí, los términos ya están aceptados
                subValidarEstadoServicio();
            } else {
                Log.v(getClass().getSimpleName(), "<subValidarUsuarioLogeado> jsonUsuario entro 2");
                flagLogueado = false;
                fnGoToTipoRegistro_ex1();
            }
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "ERROR <subValidarUsuarioLogeado>:" + e.getMessage());
        }
    }

    /**
     * Loads the animated logo with Glide, showing the static splash logo while loading and if
     * loading fails.
     */
    private void loadGifLogo() {
        GlideApp.with(context)
                .load(R.drawable.logo_srtaxi_animado_negro)
                .error(R.drawable.png_company_logo_splash)
                .placeholder(R.drawable.png_company_logo_splash)
                .into(imvLogo);
    }
}
