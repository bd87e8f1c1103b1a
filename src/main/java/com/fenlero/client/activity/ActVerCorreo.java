/*
 * Runs the email-first sign-in screen: the user types an email, the server answers with a numeric
 * flow value, and the screen switches to a password step, a four-digit code step, a
 * new-registration screen, or an external web login polled in the background. Every network call
 * is an Http* task tagged with a process key, and its outcome comes back through subAccDesMensaje,
 * which dispatches on result type and key. Successful logins store the user and master data
 * locally, fetch configuration, and pass through subGoToValidate. That gate opens
 * ActAutorizaciones when terms are not yet accepted, then shows a welcome sheet and moves to
 * ActServiceBeforeCreateNew. Shared state such as ioClienteUsuario, ibCamposDinamicos and the
 * authorization flags links these steps, so their order matters.
 */
package com.fenlero.client.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.fenlero.client.ApplicationClass;
import com.fenlero.client.BuildConfig;
import com.fenlero.client.R;
import com.fenlero.client.activity.adapter.AdapterInstancias;
import com.fenlero.client.util.UtilOneSignal;
import com.onesignal.OSDeviceState;
import com.onesignal.OSSubscriptionObserver;
import com.onesignal.OSSubscriptionStateChanges;
import com.onesignal.OneSignal;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.SDDateTime;
import pe.com.selnelia.util.SDPreference;
import pe.com.selnelia.util.SDUtilImage;
import pe.com.selnelia.util.app.SDApp;
import pe.com.selnelia.util.device.SDPhone;
import pe.com.selnelia.view.SDToast;
import pe.com.selnelia.view.dialog.SDDialog;
import pe.com.selnelia.view.dialog.SDDialogBottomSheet;
import pe.com.selnelia.view.dialog.SDDialogBuilder;
import pe.com.renlerel.bean.BeanCamposXMLCombo;
import pe.com.renlerel.bean.BeanCamposXMLTexto;
import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.bean.BeanCodigoActivacion;
import pe.com.renlerel.bean.BeanConfig;
import pe.com.renlerel.bean.BeanDescMaestros;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.bbva.BeanEstadoResultado;
import pe.com.renlerel.bean.bbva.BeanResponseBBVA;
import pe.com.renlerel.dao.DaoMaestros;
import pe.com.renlerel.dao.DaoTipoServicio;
import pe.com.renlerel.http.HttpBBva;
import pe.com.renlerel.http.HttpCodigoLogin;
import pe.com.renlerel.http.HttpObtenerConfiguraciones;
import pe.com.renlerel.http.HttpValidarAccesoRedes;
import pe.com.renlerel.http.HttpValidarFlujos;
import pe.com.renlerel.http.HttpValidarUsuario;
import pe.com.renlerel.util.Client;
import pe.com.renlerel.util.Util;
import pe.com.renlerel.util.UtilClient;

/**
 * Acts both as the click listener for its own buttons and as a OneSignal subscription observer;
 * the email, password, code and web-login steps are all views of one layout, shown or hidden in
 * turn.
 */
public class ActVerCorreo extends SDCompactActivity implements View.OnClickListener, OSSubscriptionObserver {
    /**
     * Compile-time switch: when true, requiereAutorizaciones always reports that authorizations
     * are needed, whatever the user's stored acceptance.
     */
    private static final boolean FORZAR_AUTORIZACIONES_PARA_PRUEBA = false;
    private AdapterInstancias adapterInstancias;
    private SDDialogBottomSheet dialogMotivoCancel;
    private RecyclerView rcvInstancias;
    /**
     * Set to false once an email passes format validation in
     * subHttpValidarUsuarioWithMaestrosCorreo.
     */
    private boolean flagRecuperar = true;
    private boolean flagLoginFb = false;
    private BeanClienteUsuario ioClienteUsuario = new BeanClienteUsuario();
    /**
     * Reused bean for the activation-code request; subHttpValidarcodigoactivacion overwrites only
     * its email before each send.
     */
    BeanCodigoActivacion ioCodigoActivacion = new BeanCodigoActivacion();
    private Boolean isParticularRegister = false;
    private boolean ibCamposDinamicos = false;
    private Context thisContext = this;
    /**
     * Set once ActAutorizaciones returns RESULT_OK, so later calls to subGoToValidate in the same
     * activity instance skip the authorization screen.
     */
    private boolean autorizacionesCompletadasEnSesion = false;
    /**
     * Guards against launching ActAutorizaciones twice; it is set on launch and cleared by any
     * result for REQUEST_AUTORIZACIONES, whether accepted or not.
     */
    private boolean autorizacionesEnCurso = false;
    public String urlWeb;
    public AlertDialog dialog_bbva;
    /**
     * Created by dialog_bbva and cancelled on cancel, on timeout or on a successful poll; the poll
     * result handler assumes dialog_bbva has already run.
     */
    public CountDownTimer countDownTimer;
    public int timerDialog;
    public String redSocial;
    public WebView wbvContent;
    /**
     * Poll period in milliseconds, derived from the server's ApiInterval seconds; for example "5"
     * gives 5000.
     */
    public int intervalo_api;


    @SDBindView(R.id.ingresar_correo)
    LinearLayout lyt_ingresar_correo;

    @SDBindView(R.id.lyt_olvdo_contraseña)
    LinearLayout lyt_olvd_contraseña;

    @SDBindView(R.id.btn_olvido_contra)
    Button btn_olvido_contra;

    @SDBindView(R.id.edt_contra_val)
    EditText edt_contraseña;

    @SDBindView(R.id.aca_txvInstancia)
    TextView txvInstancia;

    @SDBindView(R.id.lyt_coreo_password)
    LinearLayout lyt_coreo_password;

    @SDBindView(R.id.lyt_contrasena)
    LinearLayout lyt_contraseña;

    @SDBindView(R.id.title_correo)
    TextView title_correo;

    @SDBindView(R.id.edt_contra_val)
    EditText edt_val_contraseña;

    @SDBindView(R.id.edt_correo_val)
    EditText edt_reg_email;

    @SDBindView(R.id.mensaje_nocuenta)
    TextView title_usuario;

    @SDBindView(R.id.lyt_correo)
    LinearLayout lyt_correo;

    @SDBindView(R.id.btn_validar_correo)
    Button btn_validarcorreo;

    @SDBindView(R.id.btn_validar_contraseña)
    Button btn_validar_contraseña;

    @SDBindView(R.id.btn_validar_instancia)
    Button btn_validarinstancia;

    @SDBindView(R.id.btn_validar_recContra)
    Button btn_validar_recupeContra;

    @SDBindView(R.id.btn_flecha_Atras)
    TextView btn_flec_atras;

    @SDBindView(R.id.rly_title_recu_contra_codigo)
    RelativeLayout rly_title_recu_contra_codigo;

    @SDBindView(R.id.rly_vercodigo)
    RelativeLayout rly_vercodigo;

    @SDBindView(R.id.txt_mensacorreo)
    TextView txt_mensajecorreo;

    @SDBindView(R.id.btn_validar_codigo_login)
    Button btn_validar_codigo_login;

    @SDBindView(R.id.txt_reenviar_mensaje)
    TextView txt_reenviar_mensaje;

    @SDBindView(R.id.entc_edt_num_veri_one)
    EditText edtNumeroVerOne;
    @SDBindView(R.id.entc_edt_num_veri_two)
    EditText edtNumeroVerTwo;
    @SDBindView(R.id.entc_edt_num_veri_three)
    EditText edtNumeroVerThree;
    @SDBindView(R.id.entc_edt_num_veri_four)
    EditText edtNumeroVerFour;


    /**
     * Process keys tag each HTTP task so subAccDesMensaje can tell which request finished; each
     * key must stay unique.
     */
    private final int PROCESS_VALIDAR_USUARIO_WITH_MAESTROS = 6;
    private final int REQUEST_AUTORIZACIONES = 1001;
    private final int PROCESS_VALIDAR_USUARIO_CORREO = 4;
    private final int PROCESS_VALIDAR_USUARIO = 1;
    private final int PROCESS_DESCARGAR_MAESTROS = 2;
    private final int PROCESS_OBTENER_CONFIGURACIONES = 3;
    private final int PROCESS_CODIGO_ACTIVACION = 8;
    private final int PROCESS_LOGIN_BBVA = 10;
    private final int PROCESS_VALIDAR_REDES = 7;

    /**
     * Number of characters after which a code box hands focus to the next box in addListener.
     */
    private int size = 1;


    public boolean flag_pool = true;
    /**
     * The same Runnable instance is posted and later removed, so it must be kept for detenerPool
     * to cancel pending runs.
     */
    private Runnable runnablePool;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * True between iniciarPool and detenerPool; it blocks a second poll loop and stops a run that
     * was already dequeued.
     */
    private boolean poolActivo = false;

    /**
     * Copies the three acceptance flags returned by ActAutorizaciones into ioClienteUsuario and
     * resumes navigation. Any other outcome for that request only clears the in-progress flag, so
     * the user stays on this screen and can be asked again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_AUTORIZACIONES && resultCode == RESULT_OK && data != null) {
            ioClienteUsuario.setAceptaTerminosCondiciones(
                    data.getBooleanExtra("extra_acepta_terminos_condiciones", false));
            ioClienteUsuario.setAceptaPoliticasPrivacidad(
                    data.getBooleanExtra("extra_acepta_politicas_privacidad", false));
            ioClienteUsuario.setAceptaNotificacionPublicidad(
                    data.getBooleanExtra("extra_acepta_notificacion_publicidad", false));

            autorizacionesEnCurso = false;
            autorizacionesCompletadasEnSesion = true;
            subRegistrarAutorizaciones();
        } else if (requestCode == REQUEST_AUTORIZACIONES) {
            autorizacionesEnCurso = false;
        }
    }

    /**
     * Resumes the gated navigation; because autorizacionesCompletadasEnSesion is now true,
     * subGoToValidate goes straight to the welcome sheet.
     */
    private void subRegistrarAutorizaciones() {
        subGoToValidate();
    }

    /**
     * Only the terms-and-conditions flag decides the answer; privacy and advertising flags are
     * passed along but not checked here.
     */
    private boolean requiereAutorizaciones() {
        if (FORZAR_AUTORIZACIONES_PARA_PRUEBA) {
            return true;
        }
        boolean yaAutorizado = ioClienteUsuario.isAceptaTerminosCondiciones();
        return !yaAutorizado;
    }

    /**
     * Passes the current acceptance flags, client id and email so ActAutorizaciones can prefill
     * its choices; the result arrives in onActivityResult under REQUEST_AUTORIZACIONES.
     */
    private void subSolicitarAutorizaciones() {
        if (autorizacionesEnCurso) {
            return;
        }
        autorizacionesEnCurso = true;
        Intent intent = new Intent(this, ActAutorizaciones.class);
        intent.putExtra("extra_acepta_terminos_condiciones",
                ioClienteUsuario.isAceptaTerminosCondiciones());
        intent.putExtra("extra_acepta_politicas_privacidad",
                ioClienteUsuario.isAceptaPoliticasPrivacidad());
        intent.putExtra("extra_acepta_notificacion_publicidad",
                ioClienteUsuario.isAceptaNotificacionPublicidad());
        intent.putExtra("extra_id_cliente", ioClienteUsuario.getIdCliente());
        intent.putExtra("extra_email", ioClienteUsuario.getEmail());
        startActivityForResult(intent, REQUEST_AUTORIZACIONES);
    }

    /**
     * Starts a repeating poll on the main looper that calls loginBBva at once and then every
     * intervalo_bd milliseconds until detenerPool runs. A call while a loop is already active is
     * ignored, so only one loop polls at a time.
     */
    public void iniciarPool(int intervalo_bd){
        if (poolActivo) return;

        poolActivo = true;
        runnablePool = new Runnable() {
            @Override
            public void run() {
                // detenerPool removes only pending posts, so this check stops a run that was
                // already dequeued from calling the server or rescheduling itself.
                if (!poolActivo) return;

                ActVerCorreo.this.loginBBva();

                // Reschedules only after firing the request; responses arrive on their own through
                // subAccDesMensaje and are not awaited here.
                handler.postDelayed(this, intervalo_bd);
            }
        };

        handler.post(runnablePool);
    }

    /**
     * First step of sign-in. An empty field and a malformed email each show an alert and send
     * nothing. The fixed admin email reveals the password field and the instance button locally.
     * Any other valid email goes to HttpValidarFlujos under PROCESS_VALIDAR_USUARIO_CORREO, whose
     * Flujo answer is handled in subAccDesMensaje.
     */
    private void subHttpValidarUsuarioWithMaestrosCorreo() {
        String valor_usuario_reg = edt_reg_email.getText().toString().trim();
        if (!valor_usuario_reg.isEmpty()){
            boolean isValid = isValidEmail(valor_usuario_reg);
            if (isValid) {
                // This branch makes no network call; it shows the password and instance-switch
                // controls so validarInstancias can check the typed password.
                if(Objects.equals(valor_usuario_reg, "admin@instancia.example")) {
                    lyt_correo.setVisibility(View.GONE);
                    lyt_contraseña.setVisibility(View.VISIBLE);
                    lyt_olvd_contraseña.setVisibility(View.VISIBLE);
                    btn_validarinstancia.setVisibility(View.VISIBLE);
                    btn_validar_contraseña.setVisibility(View.GONE);
                    btn_validarcorreo.setVisibility(View.GONE);
                }else{
                    // Only the email is sent; the response decides which step the screen shows
                    // next.
                    try{
                        BeanClienteUsuario clienteUsuario = new BeanClienteUsuario();
                        clienteUsuario.setEmail(valor_usuario_reg);

                        Log.i(getClass().getSimpleName(), "subHttpValidarUsuarioWithMaestros.clienteUsuario:[" + BeanMapper.toJson(clienteUsuario) + "]");
                        new HttpValidarFlujos(this, clienteUsuario, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_VALIDAR_USUARIO_CORREO).execute();
                    }catch (Exception exception){
                        exception.printStackTrace();
                        Log.e(getClass().getSimpleName(), "Error <subHttpValidarUsuarioWithMaestros>: " + exception.getMessage());
                    }
                }
                flagRecuperar = false;
            } else {
                SDDialog.showAlertDialog(this, "Ingrese un correo válido");
            }
        } else {
            SDDialog.showAlertDialog(this, getString(R.string.mp_login_ingrese_email));
        }
    }

    /**
     * Saves each combo's item list and counts failures. Combos whose item list is null are
     * skipped, not counted. It returns true only when no save failed, and any exception returns
     * false.
     */
    private boolean subGuardarCamposXMLComboItems(BeanDescMaestros beanDescMaestros) {
        List<BeanCamposXMLCombo> beanCamposXMLCombos = beanDescMaestros.getListBeanCamposXMLCombo();
        boolean flag = true;

        try {
            DaoMaestros daoMaestros = new DaoMaestros(this);
            int cantidadDatosCamposXMLComboNoGuardado = 0;

            for (BeanCamposXMLCombo beanCamposXMLCombo : beanCamposXMLCombos) {
                if (beanCamposXMLCombo.getLstBeanCamposXMLComboItems() != null)
                    if (!daoMaestros.fnGrabarCamposXMLComboItem(beanCamposXMLCombo.getLstBeanCamposXMLComboItems()))
                        cantidadDatosCamposXMLComboNoGuardado++;
            }

            // For example, three combos where one item save fails gives a count of 1, so the
            // result is false.
            flag = cantidadDatosCamposXMLComboNoGuardado <= 0;
        } catch (Exception e) {
            flag = false;
            Log.e(getClass().getSimpleName(), "Error <subGuardarCamposXMLComboItems>: " + e.getMessage());
        }

        return flag;
    }

    /**
     * Stores the dynamic-field definitions from the master download. When both lists are null
     * there is nothing to store and the result is true. Otherwise combos and their items are saved
     * before texts, and a combo failure returns false without touching texts.
     */
    private boolean subValidarCamposXML(BeanDescMaestros beanDescMaestros) {
        boolean flag = true;

        List<BeanCamposXMLCombo> beanCamposXMLCombos = beanDescMaestros.getListBeanCamposXMLCombo();
        List<BeanCamposXMLTexto> beanCamposXMLTextos = beanDescMaestros.getListBeanCamposXMLTexto();

        DaoMaestros daoMaestros = new DaoMaestros(this);

        if ((beanCamposXMLCombos == null) && (beanCamposXMLTextos == null)) {
            Log.i(getClass().getSimpleName(), "Info <subValidarCamposXML>: beanCamposXMLCombos == null -- beanCamposXMLTextos == null  ");
            return true;
        }

        // The && short-circuits, so item lists are saved only if the combo headers were saved.
        if (beanCamposXMLCombos == null)
            Log.i(getClass().getSimpleName(), "Info <subValidarCamposXML>: beanCamposXMLCombos == null ");
        else flag = daoMaestros.fnGrabarCamposXMLCombo(beanCamposXMLCombos) && subGuardarCamposXMLComboItems(beanDescMaestros);

        if (!flag) return false;

        if (beanCamposXMLTextos == null) {
            Log.i(getClass().getSimpleName(), "Info <subValidarCamposXML>: beanCamposXMLTextos == null ");
            return true;
        }

        return daoMaestros.fnGrabarCamposXMLTexto(beanCamposXMLTextos);
    }

    /**
     * Builds the device and app description from the stored client and sends it under
     * PROCESS_OBTENER_CONFIGURACIONES. The response, or null on error, reaches
     * subGuardarParametrosConfig, which continues navigation. An exception here is only logged,
     * and navigation then does not continue from this path.
     */
    private void subHttpObtenerConfiguraciones() {
        try {
            BeanConfig beanConfiguracion = new BeanConfig();
            beanConfiguracion.setCodApp("A");
            beanConfiguracion.setCodTipoCliente(ioClienteUsuario.getTipoCliente());
            beanConfiguracion.setIdCliente(ioClienteUsuario.getIdCliente());
            beanConfiguracion.setVersionName(BuildConfig.VERSION_NAME);
            beanConfiguracion.setVersionCode(BuildConfig.VERSION_CODE);
            beanConfiguracion.setDeviceName(SDPhone.getDeviceName());
            beanConfiguracion.setVersionSDK(Build.VERSION.SDK_INT);
            beanConfiguracion.setImei(UtilOneSignal.fnOneSignalID());
            beanConfiguracion.setUpdateImei(true);
            Log.i(getClass().getSimpleName(), "INFO <subHttpObtenerConfiguraciones>: " + BeanMapper.toJson(beanConfiguracion));

            new HttpObtenerConfiguraciones(context, beanConfiguracion, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_OBTENER_CONFIGURACIONES).execute();
        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "Error <subHttpValidarUsuario>: " + ex.getMessage());
        }
    }

    /**
     * Replaces all local master data with the downloaded set, then requests configuration. The
     * local data is wiped first, and the && chain stops at the first failed save, so a failure
     * leaves the tables only partly filled. The user then sees a retry toast and no configuration
     * request is sent.
     */
    private void subGuardarDataMaestra(long iiIdProcess) {
        Log.v(getClass().getSimpleName(), "subGuardarDataMaestra");
        BeanDescMaestros beanDescMaestros = (BeanDescMaestros) getHttpConexion(iiIdProcess).getHttpResponseObject();
        DaoMaestros daoMaestros = new DaoMaestros(this);
        daoMaestros.fnBorrarDatosBD();
        DaoTipoServicio daoTipoServicio = new DaoTipoServicio(context);
        boolean result = daoTipoServicio.fnGrabarTipoServicio(beanDescMaestros.getListBeanTServicio());
        result = result && daoMaestros.fnGrabarParametro(beanDescMaestros.getListParametro());
        result = result && daoMaestros.fnGrabarMotivoCancelacion(beanDescMaestros.getListMotivoCancelacion());
        result = result && daoMaestros.fnGrabarLugaresFavorito(beanDescMaestros.getListLugarFavorito());
        result = result && subValidarCamposXML(beanDescMaestros);
        result = result && daoMaestros.fnGrabarFavAll(beanDescMaestros.getListBeanFavoritos());
        result = result && daoMaestros.fnGrabarTipoPago(beanDescMaestros.getListBeanTipoPago());
        if (result) {
            // Dynamic fields are active when either the combo list or the text list has at least
            // one entry; a null or empty list counts as absent.
            ibCamposDinamicos = (beanDescMaestros.getListBeanCamposXMLCombo() != null && beanDescMaestros.getListBeanCamposXMLCombo().size() != 0)
                    || (beanDescMaestros.getListBeanCamposXMLTexto() != null && beanDescMaestros.getListBeanCamposXMLTexto().size() != 0);
            subHttpObtenerConfiguraciones();
        } else
            SDToast.showToastCustom(this, getString(R.string.msg_intente_otra_vez));
    }

    /**
     * Stores the user returned by a login response and its master-data SQL batch. It returns true
     * only when both saves succeed, and false on any failure or exception. The
     * PROCESS_VALIDAR_REDES key marks the analytics login event as a social-network login.
     */
    public boolean subGuardarUsuarioWithMaestros(long iiIdProcess) {
        try {
            BeanClienteUsuario beanClienteUsuario = (BeanClienteUsuario) getHttpConexion(iiIdProcess).getHttpResponseObject();
            if (getHttpConexion(iiIdProcess).getIiProcessKey() == PROCESS_VALIDAR_REDES) {
                ApplicationClass.setAnswerLoginEvent(beanClienteUsuario.getNombreCompleto(), true);
            }else{
                ApplicationClass.setAnswerLoginEvent(beanClienteUsuario.getNombreCompleto(), false);
            }
            // From here on ioClienteUsuario is the server's user, so requiereAutorizaciones later
            // reads the server's terms flag.
            ioClienteUsuario = beanClienteUsuario;
            ActAutorizaciones.guardarFlagsLocales(this, beanClienteUsuario);
            // The OneSignal id is stored as the device identifier, and the payment-in-progress
            // flag is reset to 0 on each login.
            ioClienteUsuario.setCodigoIMEI(UtilOneSignal.fnOneSignalID());
            ioClienteUsuario.setFlagRealizandoPago(0);
            Log.i(getClass().getSimpleName(), "info <subGuardarUsuario>: " + BeanMapper.toJson(ioClienteUsuario));

            DaoMaestros daoMaestros = new DaoMaestros(this);
            // Storage errors reported by DaoMaestros are forwarded to Crashlytics; a failure while
            // recording is only printed.
            DaoMaestros.INotifyError anInterface = new DaoMaestros.INotifyError() {
                @Override
                public void sendError(Exception exception) {
                    try {
                        FirebaseCrashlytics.getInstance().recordException(exception);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            };

            // The Client.isAloTaxi setting picks the storage path; only its branch also marks the
            // saved client as the active one.
            if (!Client.isAloTaxi(context))
                return (daoMaestros.fnGrabarClienteApp(ioClienteUsuario, anInterface) &&
                        daoMaestros.fnExecuteSqlBatch(ioClienteUsuario.getLstQueryMaestro(), anInterface));
            else {
                Log.i("GUARDO ALO USUARIO", " GUARDO USUARIO ALO");
                if (daoMaestros.fnGrabarClienteAlo(ioClienteUsuario) &&
                        daoMaestros.fnExecuteSqlBatch(ioClienteUsuario.getLstQueryMaestro(), anInterface)) {
                    Log.i("GUARDE TODO", "SETEO ACTIVO");
                    daoMaestros.fnSetClienteActivo(ioClienteUsuario.getIdCliente());
                    return true;
                }
            }
        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "Error <subGuardarUsuario>: " + ex.getMessage());
        }
        return false;
    }

    /**
     * Shared success path for password, social-network and code logins: after saving, it
     * recomputes ibCamposDinamicos from the stored dynamic fields and runs the navigation gate. If
     * the save fails it only shows a toast.
     */
    private void subValidarGuardarUsuarioWithMaestros(long iiIdProcess) {
        if (subGuardarUsuarioWithMaestros(iiIdProcess)) {
            ibCamposDinamicos = Util.fnContentCamposDinamicos(this);
            subGoToValidate();
        } else
            SDToast.showToastCustom(this, getString(R.string.msg_no_guarda_datos_equipo));
    }

    /**
     * Sends the email through HttpCodigoLogin under PROCESS_CODIGO_ACTIVACION; success shows a
     * toast and then runs the save-user path in subAccDesMensaje.
     */
    private void subHttpValidarcodigoactivacion(String correo) {
        try {

            ioCodigoActivacion.setEmail(correo);

            Log.i(getClass().getSimpleName(), "subHttpValidarUsuarioWithMaestros.clienteUsuario:[" + BeanMapper.toJson(ioCodigoActivacion) + "]");
            new HttpCodigoLogin(this, ioCodigoActivacion, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_CODIGO_ACTIVACION).execute();
        } catch (Exception exception) {
            exception.printStackTrace();
            Log.e(getClass().getSimpleName(), "Error <SubHTTPCODIGOLOGIN_ERROR>: " + exception.getMessage());
        }
    }

    /**
     * Central callback for every finished HTTP task; idProceso identifies the task and its process
     * key selects the handler. Three switches run in turn: one on the result type for most keys,
     * then one for PROCESS_VALIDAR_REDES and one for PROCESS_LOGIN_BBVA, which the first switch
     * does not handle.
     */
    @Override
    protected void subAccDesMensaje(long idProceso) {
        Log.v(getClass().getSimpleName(), "subAccDesMensaje");
        Log.i(getClass().getSimpleName(), "info <process>: " + idProceso);
        Log.i(getClass().getSimpleName(), "info <getIdHttpResultado>: " + getIdHttpResultado(idProceso));
        switch (getIdHttpResultado(idProceso)) {
            case OK_MSG:
            case OK_NOMSG:
                // Both success kinds, with or without a server message, are handled the same way.
                int iiProcessKey = getHttpConexion(idProceso).getIiProcessKey();
                switch (iiProcessKey) {
                    case PROCESS_DESCARGAR_MAESTROS:
                        Log.i(getClass().getSimpleName(), "info <PROCESS_DESCARGAR_MAESTROS>:");
                        subGuardarDataMaestra(idProceso);
                        break;
                    case PROCESS_OBTENER_CONFIGURACIONES:
                        Log.i(getClass().getSimpleName(), "info <PROCESS_VALIDAR_USUARIO>:");
                        Util.fnUpdatePreferenceImeiUpdate(thisContext);
                        subGuardarParametrosConfig((BeanConfig) getHttpConexion(idProceso).getHttpResponseObject());
                        break;
                    case PROCESS_VALIDAR_USUARIO_WITH_MAESTROS:
                        Log.i(getClass().getSimpleName(), "info <PROCESS_VALIDAR_USUARIO_WITH_MAESTROS>:");
                        subValidarGuardarUsuarioWithMaestros(idProceso);
                        break;
                    case PROCESS_VALIDAR_USUARIO_CORREO:
                        Log.i(getClass().getSimpleName(), "info <PROCESS_VALIDAR_USUARIO_WITH_CORREO>:");
                        // Flujo decides the next step: 1 asks for a password, 2 asks for a
                        // four-digit code, 3 opens registration, and 4 opens the web login with
                        // polling. Any other value only logs. A missing or non-numeric Flujo makes
                        // Integer.parseInt throw.
                        BeanGeneric beanGeneric = (BeanGeneric) getHttpConexion(idProceso).getHttpResponseObject();

                        String apiEcho = BeanMapper.toJson(beanGeneric.getValues().get("Flujo"));
                        String setValue_mostrar_usuario = BeanMapper.toJson(beanGeneric.getValues().get("NombreCompleto"));



                        // Flow 1: the email is known, so the password field and its button replace
                        // the email field and the server's full name is shown.
                        if (Integer.parseInt(beanGeneric.getValues().get("Flujo")) == 1) {
                            Log.w(apiEcho, beanGeneric.getValues().get("Flujo"));
                            Log.w(apiEcho, beanGeneric.getValues().get("NombreCompleto"));
                            lyt_correo.setVisibility(View.GONE);
                            lyt_contraseña.setVisibility(View.VISIBLE);
                            lyt_olvd_contraseña.setVisibility(View.VISIBLE);
                            title_correo.setText("INGRESA TU CONTRASEÑA");
                            btn_validarcorreo.setVisibility(View.GONE);
                            btn_validar_contraseña.setVisibility(View.VISIBLE);
                            // toJson wraps the name in double quotes, which are removed here; a
                            // JSON value of "\"X\"" becomes X.
                            String reemplazar_set = setValue_mostrar_usuario.replaceAll("\"", "");
                            title_usuario.setText(reemplazar_set);
                            title_usuario.setVisibility(View.VISIBLE);

                        } else if (Integer.parseInt(beanGeneric.getValues().get("Flujo")) == 2) {
                            rly_vercodigo.setVisibility(View.VISIBLE);
                            rly_title_recu_contra_codigo.setVisibility(View.VISIBLE);
                            txt_reenviar_mensaje.setVisibility(View.GONE);
                            lyt_coreo_password.setVisibility(View.GONE);
                            btn_validarcorreo.setVisibility(View.GONE);
                            btn_validar_codigo_login.setVisibility(View.VISIBLE);
                            txt_mensajecorreo.setText(getString(R.string.mp_texto_vista_codigo)+" "+edt_reg_email.getText().toString().trim());
                            // The listener is replaced each time a flow 2 response arrives. The
                            // expected code comes from this same response, so the check is done on
                            // the device with no further request.
                            btn_validar_codigo_login.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String digito0 = edtNumeroVerOne.getText().toString();
                                    String digito1 = edtNumeroVerTwo.getText().toString();
                                    String digito2 = edtNumeroVerThree.getText().toString();
                                    String digito3 = edtNumeroVerFour.getText().toString();

                                    // Each box holds one digit, so boxes "1", "2", "3", "4" give
                                    // "1234" for comparison.
                                    String digitosCompletos = digito0+digito1+digito2+digito3;

                                    // On a match, the flow number and email are stored in
                                    // preferences for ActNuevoRegistro to read, and that screen is
                                    // opened while this one stays on the stack.
                                    if (beanGeneric.getValues().get("CodigoActivacion").equals(digitosCompletos)){
                                        String correo = edt_reg_email.getText().toString().trim();
                                        SDPreference.fnWrite(context, "PREF_KEY_FLUJO", "2");
                                        SDPreference.fnWrite(context, "PREF_KEY_CORREO", correo);
                                        Intent intent = new Intent(ActVerCorreo.this, ActNuevoRegistro.class);
                                        startActivity(intent);

                                    }else{
                                        Toast.makeText(thisContext,"Código incorrecto", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });

                        } else if (Integer.parseInt(beanGeneric.getValues().get("Flujo")) == 3) {
                            // Flow 3: registration opens with the email passed as the "correo"
                            // extra.
                            String correos = edt_reg_email.getText().toString().trim();
                            Intent intent = new Intent(ActVerCorreo.this, ActNuevoRegistro.class);
                            intent.putExtra("correo", correos);
                            startActivity(intent);

                        } else if (Integer.parseInt(beanGeneric.getValues().get("Flujo")) == 4) {

                            // Flow 4: redSocial is kept for the later social-login request.
                            // ApiInterval seconds become milliseconds, so "3" gives 3000. The
                            // dialog is created before polling starts, because the poll handler
                            // uses its timer and dialog.
                            redSocial = beanGeneric.getValues().get("redes");
                            String intervalo = beanGeneric.getValues().get("ApiInterval");
                            intervalo_api = Integer.parseInt(intervalo) * 1000;
                            dialog_bbva(beanGeneric);
                            iniciarPool(intervalo_api);

                        } else {
                            Log.e("DevFlujo", "No elijio ninguno de las opciones");

                        }
                        break;

                    // The success toast is followed by the save-user block below, which also
                    // covers this key.
                    case PROCESS_CODIGO_ACTIVACION:
                        Toast.makeText(thisContext,"Codigo correcto", Toast.LENGTH_SHORT).show();

                        break;

                }
                // Only user validation and activation code go on to save the user
                if (iiProcessKey == PROCESS_VALIDAR_USUARIO || iiProcessKey == PROCESS_CODIGO_ACTIVACION) {
                    // Deletes the cached profile photo of the current user before saving the new
                    // one. Any failure, including no current user, is logged, and the save still
                    // runs.
                    try {
                        String path = SDUtilImage.getImageUri(getContext(), SDUtilImage.NAME_PHOTO_PERFIL
                                + ApplicationClass.getInstance().getCurrentUsuario().getIdCliente());

                        File fileFoto = new File(path);
                        if(fileFoto.exists()){
                            fileFoto.delete();
                            Log.i("DELETE_FILE", "DELETE CORRECT");
                        }
                    } catch (Exception e) {
                        Log.e("ERROR_DELETE", "NO SE ELIMINA :/");
                        e.printStackTrace();
                    }
                    subValidarGuardarUsuarioWithMaestros(idProceso);
                }
                break;
            // For configuration, an error still continues with a null config, so login is not
            // blocked by a missing configuration. The other keys only log the response.
            case ERROR_NOMSG:
                iiProcessKey = getHttpConexion(idProceso).getIiProcessKey();
                switch (iiProcessKey) {
                    case PROCESS_VALIDAR_USUARIO:
                        try {
                            String json = BeanMapper.toJson((BeanClienteUsuario) getHttpConexion(idProceso).getHttpResponseObject());
                            Log.e(getClass().getSimpleName(), "ERROR_NOMSG <PROCESS_VALIDAR_USUARIO> :" + json);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case PROCESS_DESCARGAR_MAESTROS:
                        try {
                            String json = BeanMapper.toJson((BeanDescMaestros) getHttpConexion(idProceso).getHttpResponseObject());
                            Log.e(getClass().getSimpleName(), "ERROR_NOMSG <PROCESS_DESCARGAR_MAESTROS> :" + json);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case PROCESS_OBTENER_CONFIGURACIONES:
                        subGuardarParametrosConfig(null);
                        break;
                }
                break;
            case ERROR_MSG:
                iiProcessKey = getHttpConexion(idProceso).getIiProcessKey();
                switch (iiProcessKey) {
                    case PROCESS_VALIDAR_USUARIO:
                        try {
                            String json = BeanMapper.toJson((BeanClienteUsuario) getHttpConexion(idProceso).getHttpResponseObject());
                            Log.e(getClass().getSimpleName(), "ERROR_MSG <PROCESS_VALIDAR_USUARIO> :" + json);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case PROCESS_DESCARGAR_MAESTROS:
                        try {
                            String json = BeanMapper.toJson((BeanDescMaestros) getHttpConexion(idProceso).getHttpResponseObject());
                            Log.e(getClass().getSimpleName(), "ERROR_MSG <PROCESS_DESCARGAR_MAESTROS> :" + json);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case PROCESS_OBTENER_CONFIGURACIONES:
                        subGuardarParametrosConfig(null);
                        break;
                }
                break;
        }

        // Social-network validation, sent after a successful web login; success stores the user
        // like a password login, and errors are only logged.
        switch (getHttpConexion(idProceso).getIiProcessKey()) {

            case PROCESS_VALIDAR_REDES:
                switch (getIdHttpResultado(idProceso)) {
                    case OK_MSG:
                    case OK_NOMSG:
                        subValidarGuardarUsuarioWithMaestros(idProceso);
                        break;
                    case ERROR_MSG:
                        Log.e("xxx", "error;");
                        break;
                    case ERROR_NOMSG:
                        Log.e("xxx", "error;");
                        break;
                }
                break;
        }

        // Poll responses: each one arrives while the dialog is open. A non-successful state leaves
        // the poll running until the timer ends or the user cancels.
        switch (getHttpConexion(idProceso).getIiProcessKey()) {

            case PROCESS_LOGIN_BBVA:
                switch (getIdHttpResultado(idProceso)) {
                    case OK_MSG:
                    case OK_NOMSG:
                        BeanResponseBBVA bbva = (BeanResponseBBVA) getHttpConexion(idProceso).getHttpResponseObject();
                        Log.e("xxx","respuesta "+ bbva.getEstadoEnum());
                        // On success the countdown, dialog and poll are stopped before the
                        // validation request is sent, so later poll ticks do not send another
                        // login.
                        if (bbva.getEstadoEnum() == BeanEstadoResultado.EXITOSO) {
                            countDownTimer.cancel();
                            dialog_bbva.dismiss();
                            detenerPool();
                            subHttpValidarUsuarioRedes(bbva);

                        }

                        break;

                }
                break;
        }

    }

    /**
     * Stores today's date string, formatted by SDDateTime, in preferences. It returns false only
     * when an exception occurs, and the caller ignores the result.
     */
    private boolean subGrabarFechaDescargaDiaria() {
        try {
            String fechaDescargaDiaria = SDDateTime.getCurrentStringDate(SDDateTime.FORMAT.DATE);
            Log.i(getClass().getSimpleName(), "INFO <subGrabarFechaDescargaDiaria>: fechaDescargaDiaria " + fechaDescargaDiaria);
            SDPreference.fnWrite(this, "", fechaDescargaDiaria);
            return true;
        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "ERROR <subGrabarFechaDescargaDiaria>: " + ex.getMessage());
            return false;
        }
    }

    /**
     * Shows a non-cancelable welcome sheet with the user's full name. After 3000 ms it clicks the
     * sheet button in code, opens ActServiceBeforeCreateNew with FLAG_ACTIVITY_CLEAR_TOP, finishes
     * this activity and dismisses the sheet.
     */
    public void subGoToCamposDinamicos() {
        final BottomSheetDialog dialog = new BottomSheetDialog(this, R.style.BottomSheetDialogTheme);
        View sheet = LayoutInflater.from(this).inflate(R.layout.dialog_bienvenido, (LinearLayout) findViewById(R.id.layoutcontainer));
        final Button btnSeleccion;
        btnSeleccion = (Button) sheet.findViewById(R.id.btn_acceso_map);
        TextView bienvenida = (TextView) sheet.findViewById(R.id.txt_textobienvenida);
        String bienvenido = "Bienvenido " + ioClienteUsuario.getNombreCompleto();

        bienvenida.setText(bienvenido);
        final Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {

                // performClick runs whatever listener the inflated layout's button carries; none
                // is set on it here.
                btnSeleccion.performClick();

                Intent intent = new Intent(getApplicationContext(), ActServiceBeforeCreateNew.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                dialog.dismiss();
            }
        }, 3000);

        dialog.setCancelable(false);
        dialog.setContentView(sheet);
        dialog.show();
    }

    /**
     * Runs the same welcome-then-redirect sequence as subGoToCamposDinamicos; subGoToValidate
     * chooses between the two by ibCamposDinamicos.
     */
    public void subGoToMapsActivity() {
        final BottomSheetDialog dialog = new BottomSheetDialog(this, R.style.BottomSheetDialogTheme);
        View sheet = LayoutInflater.from(this).inflate(R.layout.dialog_bienvenido, (LinearLayout) findViewById(R.id.layoutcontainer));
        final Button btnSeleccion;
        btnSeleccion = (Button) sheet.findViewById(R.id.btn_acceso_map);
        TextView bienvenida = (TextView) sheet.findViewById(R.id.txt_textobienvenida);
        String bienvenido = "Bienvenido " + ioClienteUsuario.getNombreCompleto();

        bienvenida.setText(bienvenido);
        final Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {

                btnSeleccion.performClick();
                
                Intent intent = new Intent(getApplicationContext(), ActServiceBeforeCreateNew.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                dialog.dismiss();
            }
        }, 3000);

        dialog.setCancelable(false);
        dialog.setContentView(sheet);
        dialog.show();
    }

    /**
     * Final gate of every login path. It can exit early into ActAutorizaciones, and
     * onActivityResult re-enters it through subRegistrarAutorizaciones once consent is given.
     */
    private void subGoToValidate() {
        // The session flag is checked first so accepted terms are not asked again, even if
        // ioClienteUsuario's own flag stays false.
        if (!autorizacionesCompletadasEnSesion && requiereAutorizaciones()) {
            subSolicitarAutorizaciones();
            return;
        }
        if (ibCamposDinamicos)
            subGoToCamposDinamicos();
        else
            subGoToMapsActivity();
    }

    /**
     * Saves the configuration as JSON under ConfiguracionServicio, or an empty value when there is
     * no config, and then continues navigation. The exception path also clears the preference and
     * still navigates, so this step never ends the login flow.
     */
    private void subGuardarParametrosConfig(BeanConfig beanConfig) {
        subGrabarFechaDescargaDiaria();
        try {
            String preferenciaGuardar;
            if (beanConfig == null)
                preferenciaGuardar = "";
            else
                preferenciaGuardar = BeanMapper.toJson(beanConfig);
            Log.i(getClass().getSimpleName(), "subGuardarParametrosConfig info preferenciaGuardar:[" + preferenciaGuardar + "]");
            SDPreference.fnWrite(this, "ConfiguracionServicio", preferenciaGuardar);

            subGoToValidate();
        } catch (Exception ex) {
            // Serialization or write failure: stored configuration is reset so stale data is not
            // kept.
            Log.e(getClass().getSimpleName(), "ERROR <subGuardarParametrosConfig>:" + ex.getMessage());
            SDPreference.fnWrite(this, "ConfiguracionServicio", "");
            subGoToValidate();
        }
    }

    /**
     * Reads the SHOW_VIEW_LOGIN extra into isParticularRegister, defaulting to false when the
     * extra or the bundle is missing.
     */
    private void getExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            isParticularRegister = extras.getBoolean("SHOW_VIEW_LOGIN", false);
        }
    }

    /**
     * Built once during setup and shown later by validarInstancias, which attaches the adapter
     * first; the positive button therefore relies on adapterInstancias already being set.
     */
    private void subCreateDialogInstancias(){
        SDDialogBottomSheet sdDialogBottomSheet = new SDDialogBottomSheet(this, R.layout.dialog_instancias, "Seleccione la instancia");
        sdDialogBottomSheet.setPositiveButton(getString(R.string.mp_dialog_aceptar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen instance name is persisted and the whole app is restarted so it
                // starts with that instance.
                String valor = adapterInstancias.getValue();
                SDPreference.fnWrite(context, "PREF_KEY_INSTANCIA", valor);
                SDToast.showToastCustom(getApplicationContext(), "Instancia " + valor);
                SDApp.restartApp(context);
            }
        });

        sdDialogBottomSheet.setNegativeButton(getString(R.string.mp_dialog_cancelar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogMotivoCancel.dismiss();
            }
        });
        // The list view comes from the dialog's own layout; only the layout manager is set now,
        // and the data adapter is set when the dialog is shown.
        rcvInstancias = sdDialogBottomSheet.findViewById(R.id.dlg_instancia_list);
        rcvInstancias.setLayoutManager(new LinearLayoutManager(this));
        dialogMotivoCancel = sdDialogBottomSheet;
    }

    /**
     * Builds the screen. All main buttons route to onClick. The email and password fields are
     * prefilled from ioClienteUsuario, which onCreate may fill from the BeanUsuario extra. The
     * email button is enabled only while the text is a valid address, and the four code boxes are
     * chained for focus.
     */
    @Override
    protected void subSetControles() {
        setContentView(R.layout.activity_act_ver_correo);
        // Clears this preference on every screen setup.
        SDPreference.fnWrite(context, "PREF_KEY_MOSTRAR_PROMP_MATERIAL", "");
        btn_flec_atras.setOnClickListener(this);
        btn_validarcorreo.setOnClickListener(this);
        btn_validar_recupeContra.setOnClickListener(this);
        btn_validar_contraseña.setOnClickListener(this);
        btn_olvido_contra.setOnClickListener(this);
        btn_validarinstancia.setOnClickListener(this);
        subCreateDialogInstancias();


        getExtras();
        configOneSignal();

        edt_reg_email.setText(ioClienteUsuario.getEmail());
        edt_val_contraseña.setText(ioClienteUsuario.getClave());

        // Runs once for the prefilled text and again after every edit, so the button state always
        // matches the current field content.
        actualizarEstadoBotonCorreo();
        edt_reg_email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                actualizarEstadoBotonCorreo();
            }
        });
        // The instance label is shown only when Util returns a non-empty name.
        String instacia = Util.validarInstanciaProduccion(context);
        if(!instacia.isEmpty()){
            txvInstancia.setText(instacia);
        }else{
            txvInstancia.setVisibility(View.GONE);
        }
        // The first box has no previous box and the last has no next one, so focus cannot move
        // past either end.
        addListener(edtNumeroVerOne,edtNumeroVerTwo, null);
        addListener(edtNumeroVerTwo,edtNumeroVerThree, edtNumeroVerOne);
        addListener(edtNumeroVerThree,edtNumeroVerFour, edtNumeroVerTwo);
        addListener(edtNumeroVerFour,null, edtNumeroVerThree);

    }

    /**
     * Enables the email button only when isValidEmail accepts the trimmed text; an empty field
     * leaves it disabled.
     */
    private void actualizarEstadoBotonCorreo() {
        String valor = edt_reg_email.getText().toString().trim();
        btn_validarcorreo.setEnabled(isValidEmail(valor));
    }

    /**
     * Opens the instance picker only for the fixed admin email together with a password equal to
     * the current time formatted by DateFormat with the pattern in the code. It preselects the
     * stored instance by case-insensitive match, or position 0 when none matches. It returns
     * whether the picker was shown.
     */
    private boolean validarInstancias(){
        String fechaActual = DateFormat.format("yyyyhhMM", new Date()).toString();
        String correo = edt_reg_email.getText().toString().trim();
        String pass = edt_contraseña.getText().toString().trim();

        if(correo.equals("admin@instancia.example") && pass.equals(fechaActual)){
            ArrayList<String> instancias = new ArrayList<>();
            instancias.add("PRODUCCION");
            instancias.add("CERTIFICACION");
            instancias.add("DESARROLLO");

            String inst = SDPreference.fnRead(context, "PREF_KEY_INSTANCIA");
            int pos = 0;
            for (int i = 0; i < instancias.size(); i++) {
                if(instancias.get(i).equalsIgnoreCase(inst)){
                    pos = i;
                    break;
                }
            }
            adapterInstancias = new AdapterInstancias(instancias, pos, context);
            rcvInstancias.setAdapter(adapterInstancias);
            dialogMotivoCancel.show();
            return true;
        }
        return false;
    }

    /**
     * Password login. Both fields must be non-empty, otherwise an alert is shown. The request
     * carries the credentials, the OneSignal id, the phone number, the business group and a nested
     * configuration. It goes under PROCESS_VALIDAR_USUARIO_WITH_MAESTROS, whose success saves the
     * user and runs subGoToValidate.
     */
    private void subHttpValidarUsuarioWithMaestros() {
        String valor_correo = edt_reg_email.getText().toString().trim();
        String valor_contaseña = edt_val_contraseña.getText().toString().trim();
        if ((!valor_correo.isEmpty()) && (!valor_contaseña.isEmpty())) {
            try {
                BeanClienteUsuario clienteUsuario = new BeanClienteUsuario();
                clienteUsuario.setEmail(valor_correo);
                clienteUsuario.setClave(valor_contaseña);
                clienteUsuario.setCodigoIMEI(UtilOneSignal.fnOneSignalID());
                String celular =
                        UtilClient.fnIfClientUseServiceSms(thisContext) ?
                                Util.fnGetNumEquipo(thisContext) :
                                Util.fnGetNumEquipo(thisContext);
                // The business group comes from the application singleton and ties the login to
                // that company.
                clienteUsuario.setIdCompany(ApplicationClass.getInstance().getGrupoNegocio());
                clienteUsuario.setCelular(celular);
                BeanConfig beanConfiguracion = new BeanConfig();
                beanConfiguracion.setCodApp("A");
                beanConfiguracion.setCodTipoCliente(ioClienteUsuario.getTipoCliente());
                beanConfiguracion.setIdCliente(ioClienteUsuario.getIdCliente());
                beanConfiguracion.setVersionName(BuildConfig.VERSION_NAME);
                beanConfiguracion.setVersionCode(BuildConfig.VERSION_CODE);
                beanConfiguracion.setDeviceName(SDPhone.getDeviceName());
                beanConfiguracion.setVersionSDK(Build.VERSION.SDK_INT);
                beanConfiguracion.setImei(UtilOneSignal.fnOneSignalID());
                beanConfiguracion.setUpdateImei(true);
                clienteUsuario.setClientConfig(beanConfiguracion);
                Log.i(getClass().getSimpleName(), "subHttpValidarUsuarioWithMaestros.clienteUsuario.email:[" + clienteUsuario.getEmail() + "]");
                new HttpValidarUsuario(this, clienteUsuario, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_VALIDAR_USUARIO_WITH_MAESTROS).execute();
            } catch (Exception exception) {
                exception.printStackTrace();
                Log.e(getClass().getSimpleName(), "Error <subHttpValidarUsuarioWithMaestros>: " + exception.getMessage());
            }
        } else {
            SDDialog.showAlertDialog(this, getString(R.string.mp_login_ingrese_datos));
        }
    }

    /**
     * Replaces the default empty bean with the user passed as JSON in BeanUsuario before the base
     * onCreate runs; without that extra the empty bean stays and the prefilled fields stay blank.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String jsonUserData = extras.getString("BeanUsuario");
            if (jsonUserData != null)
                ioClienteUsuario = BeanMapper.fromJson(jsonUserData, BeanClienteUsuario.class);
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Dispatches by view identity. Forgot-password passes the typed email to ActRecupContrasena,
     * and the back arrow starts ActChoose without finishing this screen.
     */
    @Override
    public void onClick(View view) {

        if (view == btn_olvido_contra) {
            String valor_correo = edt_reg_email.getText().toString().trim();
            Intent intent = new Intent(this, ActRecupContrasena.class);
            intent.putExtra("correo", valor_correo);
            startActivity(intent);
        } else if (view == btn_flec_atras) {
            startActivity(new Intent(this, ActChoose.class));
        } else if (view == btn_validarcorreo) {
            subHttpValidarUsuarioWithMaestrosCorreo();
        } else if (view == btn_validar_recupeContra) {
        } else if(view == btn_validar_contraseña){
            subHttpValidarUsuarioWithMaestros();
        } else if(view == btn_validarinstancia){
            validarInstancias();
        }
    }

    /**
     * Only logs the OneSignal device state for diagnostics; nothing is changed.
     */
    private void configOneSignal() {
        OSDeviceState oSDeviceState = OneSignal.getDeviceState();
        Log.i("SDOneSignal", "getPermissionStatus().getEnabled() = " + oSDeviceState.isPushDisabled());
        Log.i("SDOneSignal", "getSubscriptionStatus().getSubscribed() = " + oSDeviceState.isSubscribed());
        Log.i("SDOneSignal", "getSubscriptionStatus().getUserSubscriptionSetting() = " + oSDeviceState.areNotificationsEnabled());
        Log.i("SDOneSignal", "getSubscriptionStatus().getUserId() = " + oSDeviceState.getUserId());
        Log.i("SDOneSignal", "getSubscriptionStatus().getPushToken() = " + oSDeviceState.getPushToken());
    }

    /**
     * Reloads the user from the database on every call and overwrites ioClienteUsuario, which
     * becomes null if loading fails.
     */
    public BeanClienteUsuario getCurrentUsuario() {
        ioClienteUsuario = subObtenerDatosCliente();
        return ioClienteUsuario;
    }

    /**
     * The same Client.isAloTaxi setting as in subGuardarUsuarioWithMaestros picks which stored
     * client record is read; any exception gives null.
     */
    private BeanClienteUsuario subObtenerDatosCliente() {
        try {
            DaoMaestros daoMaestros = new DaoMaestros(getApplicationContext());
            new BeanClienteUsuario();
            if (!Client.isAloTaxi(this)) {
                return daoMaestros.fnListarClienteApp();
            } else {
                return daoMaestros.fnObtenerClienteActivo();
            }
        } catch (Exception exception) {
            Log.e(getClass().getSimpleName(), "ERROR <subObtenerDatosCliente>:" + exception.getMessage());
            return null;
        }
    }


    /**
     * Acts only on the change from unsubscribed to subscribed. When UtilOneSignal reports the
     * stored identifier needs updating, it writes the current OneSignal id to the stored client.
     * Each getCurrentUsuario call reloads from the database.
     */
    @Override
    public void onOSSubscriptionChanged(OSSubscriptionStateChanges stateChanges) {
        if (!stateChanges.getFrom().isSubscribed() && stateChanges.getTo().isSubscribed()) {
            if (UtilOneSignal.fnIsUpdateImei(getCurrentUsuario())) {
                BeanClienteUsuario beanClienteUsuario = getCurrentUsuario();
                beanClienteUsuario.setCodigoIMEI(UtilOneSignal.fnOneSignalID());
                DaoMaestros daoMaestros = new DaoMaestros(this);
                daoMaestros.fnActualizarClienteIMEI(beanClienteUsuario);
            }
        }

        Log.i("SDOneSignal", "onOSPermissionChanged: " + stateChanges);
    }

    /**
     * Links one code box to its neighbours: typing a character moves focus forward, and clearing
     * the box moves it back. A null next or previous box turns off that direction.
     */
    private void addListener(EditText actual, EditText next, EditText prev){

        actual.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // With size 1, typing a digit into box two moves focus to box three.
                if(next != null && actual.getText().toString().length() == size){
                    next.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checked after the edit, so deleting the only digit in box three returns focus to
                // box two.
                if(prev != null && actual.getText().toString().isEmpty()){
                    prev.requestFocus();
                }
            }
        });
    }

    /**
     * Uses the Android platform email pattern; null or empty input is rejected before matching.
     */
    private boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Loads the URL into the dialog's web view; a null web view or a bad URL only logs the
     * exception.
     */
    private void subCargarWeb(String url) {
        try {

            Log.e(getClass().getSimpleName(), "URL:[" + url + "]");
            wbvContent.loadUrl(url);

        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e(getClass().getSimpleName(), "EXCEPTION.ERROR:[" + ex.getMessage() + "]");
        }
    }

    /**
     * Builds and shows the web-login dialog with a visible countdown. The web view starts with
     * cookies, form data, history, cache and web storage cleared, so no earlier login session
     * carries over. Cancelling, or reaching zero, dismisses the dialog and stops polling. A
     * successful poll in subAccDesMensaje closes it instead.
     */
    public void dialog_bbva(BeanGeneric beanGeneric) {

        SDDialogBuilder builder = new SDDialogBuilder(this, R.layout.dialog_bbva);
        builder.setTitleEmpty(true);


        wbvContent = (WebView) builder.findViewById(R.id.web_view_wbv_content);
        LinearLayout lytProgressBar = builder.findViewById(R.id.web_view_lyt_progress);
        TextView timer = builder.findViewById(R.id.progress_custom_texview);
        ImageView imgCancel = builder.findViewById(R.id.img_cancel);


        // JavaScript is enabled so the page at UrlIntegracion can run its login form.
        wbvContent.getSettings().setJavaScriptEnabled(true);

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookies(null);
        cookieManager.flush();

// Limpia el WebView
        wbvContent.stopLoading();
        wbvContent.clearFormData();
        wbvContent.clearHistory();
        wbvContent.clearCache(true);
        wbvContent.loadUrl("about:blank");

        // Limpiar el almacenamiento web
        WebStorage.getInstance().deleteAllData();

        // Cancel stops the timer, the dialog and the poll together; if the poll is left running,
        // requests continue after the dialog is gone.
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timer.setText("0");
                countDownTimer.cancel();
                dialog_bbva.dismiss();
                detenerPool();

            }
        });

        // The progress layout is hidden once any page finishes loading; load errors are only
        // logged, and the spinner is not hidden by them.
        wbvContent.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                lytProgressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.i("WEB_VIEW_TEST", "error code:" + errorCode);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }


        });
        subCargarWeb(beanGeneric.getValues().get("UrlIntegracion"));

        // The field is assigned before the timer exists, so the cancel and finish callbacks, which
        // run later, always find the dialog.
        dialog_bbva = builder.getAlertDialog();
// Set the window background to transparent
        dialog_bbva.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        dialog_bbva.show();
        // AlertDialog windows block the soft keyboard by default; clearing this flag after show
        // lets the web form's inputs bring it up.
        dialog_bbva.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        // DialogTimer arrives in seconds; for example "60" gives a 60000 ms countdown ticking
        // every 1000 ms, showing 59 when 59500 ms remain because the division truncates.
        String get_timer = beanGeneric.getValues().get("DialogTimer");
        timerDialog = Integer.parseInt(get_timer) * 1000;
        countDownTimer = new CountDownTimer(timerDialog, 1000) {
            public void onTick(long millisUntilFinished) {
                int segundos = (int) (millisUntilFinished / 1000);
                timer.setText(String.valueOf(segundos));
            }

            // Timeout is handled like a cancel, except the timer is not cancelled because it has
            // already finished.
            public void onFinish() {
                timer.setText("0");
                dialog_bbva.dismiss();
                detenerPool();

            }
        }.start();

    }


    /**
     * One poll request with the raw, untrimmed email under PROCESS_LOGIN_BBVA; its answer is read
     * in the last switch of subAccDesMensaje.
     */
    public void loginBBva() {
        String valorCorreo = edt_reg_email.getText().toString();
        new HttpBBva(context, valorCorreo, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_LOGIN_BBVA).execute();
    }

    /**
     * Can be called more than once: the flag is cleared and any pending run is removed, and it
     * does nothing if no loop was ever started.
     */
    public void detenerPool() {
        poolActivo = false;
        if (runnablePool != null) {
            handler.removeCallbacks(runnablePool);
        }
    }

    /**
     * Completes the web login. It sends the email, the social network name stored from flow 4, the
     * access token and the user info as JSON under PROCESS_VALIDAR_REDES. Name fields are sent
     * blank, and success is saved through subValidarGuardarUsuarioWithMaestros.
     */
    private void subHttpValidarUsuarioRedes(BeanResponseBBVA response) {
        String valor_correo = edt_reg_email.getText().toString();
        String valor_redSocial = redSocial;
        String token = response.getAccessToken();
        Gson gson = new Gson();
        // Gson serializes the user object from the web-login response so it can travel as a single
        // string field.
        String usuario = gson.toJson(response.getUsuarioBBVA());


        try {
            BeanClienteUsuario clienteUsuario = new BeanClienteUsuario();
            clienteUsuario.setEmail(valor_correo);
            clienteUsuario.setRedSocial(valor_redSocial);
            clienteUsuario.setTokenId(token);
            clienteUsuario.setNombreCompleto("");
            clienteUsuario.setNombres("");
            clienteUsuario.setApellidos("");
            clienteUsuario.setUserInfo(usuario);


            clienteUsuario.setCodigoIMEI(UtilOneSignal.fnOneSignalID());


            // The phone number comes from the PREF_KEY_NUMERO preference written elsewhere, not
            // from the device.
            String celular =SDPreference.fnRead(context, "PREF_KEY_NUMERO");
            if(celular.isEmpty()){
                clienteUsuario.setCelular("");
            }

            clienteUsuario.setCelular(celular);
            BeanConfig beanConfiguracion = new BeanConfig();
            beanConfiguracion.setCodApp("A");
            beanConfiguracion.setCodTipoCliente(ioClienteUsuario.getTipoCliente());
            beanConfiguracion.setIdCliente(ioClienteUsuario.getIdCliente());
            beanConfiguracion.setVersionName(BuildConfig.VERSION_NAME);
            beanConfiguracion.setVersionCode(BuildConfig.VERSION_CODE);
            beanConfiguracion.setDeviceName(SDPhone.getDeviceName());
            beanConfiguracion.setVersionSDK(Build.VERSION.SDK_INT);
            beanConfiguracion.setImei(UtilOneSignal.fnOneSignalID());
            beanConfiguracion.setUpdateImei(true);
            clienteUsuario.setClientConfig(beanConfiguracion);

            new HttpValidarAccesoRedes(this, clienteUsuario, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_VALIDAR_REDES).execute();
        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "Error <subHttpValidarUsuarioRedes>: " + ex.getMessage());
        }
    }


}
