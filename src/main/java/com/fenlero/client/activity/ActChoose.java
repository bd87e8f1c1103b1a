/*
 * Runs the sign-in chooser screen: email buttons open ActVerCorreo, while the Facebook and Google
 * buttons start sign-in through socialCore, whose result arrives in socialSuccess or socialError.
 * A successful social sign-in sends the user's data to the server with HttpValidarAccesoRedes.
 * Every HTTP task is tagged with a PROCESS_* key, and subAccDesMensaje routes its result by the
 * outcome category and then by that key. A validated user is saved with its master-data query
 * batch through DaoMaestros, and a welcome bottom sheet then opens the next screen after three
 * seconds. A master-data download result follows its own chain: subGuardarDataMaestra, then
 * subHttpObtenerConfiguraciones, then subGuardarParametrosConfig, then subGoToValidate. Shared
 * state in ioClienteUsuario, ibCamposDinamicos and flagLoginFb carries the choices from one step
 * to the next.
 */
package com.fenlero.client.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenlero.client.ApplicationClass;
import com.fenlero.client.BuildConfig;
import com.fenlero.client.R;
import com.fenlero.client.activity.intro.ActRegistroIntro;
import com.fenlero.client.util.UtilOneSignal;

import java.io.File;
import java.util.List;
import java.util.Objects;

import pe.com.fenlero.core.social.SocialCore;
import pe.com.fenlero.core.social.data.SocialData;
import pe.com.fenlero.core.social.enums.Social;
import pe.com.fenlero.core.social.interfaces.SocialListener;
import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.SDActivityGestor;
import pe.com.selnelia.util.SDDateTime;
import pe.com.selnelia.util.SDPreference;
import pe.com.selnelia.util.SDUtilImage;
import pe.com.selnelia.util.device.SDPhone;
import pe.com.selnelia.view.SDToast;
import pe.com.selnelia.view.dialog.SDDialog;
import pe.com.renlerel.bean.BeanCamposXMLCombo;
import pe.com.renlerel.bean.BeanCamposXMLTexto;
import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.bean.BeanConfig;
import pe.com.renlerel.bean.BeanDescMaestros;
import pe.com.renlerel.bean.BeanResetearClave;
import pe.com.renlerel.dao.DaoMaestros;
import pe.com.renlerel.dao.DaoTipoServicio;
import pe.com.renlerel.http.HttpObtenerConfiguraciones;
import pe.com.renlerel.http.HttpValidarAccesoRedes;
import pe.com.renlerel.util.Client;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;
import pe.com.renlerel.util.UtilClient;

/**
 * Registers itself as the click listener for its own buttons and as the SocialListener of
 * socialCore, so sign-in outcomes come back through socialSuccess and socialError instead of a
 * separate callback object.
 */
public class ActChoose extends SDCompactActivity implements View.OnClickListener, SocialListener {
    private static final int RC_SIGN_IN = 111;
    /**
     * Set to true only when a Facebook sign-in succeeds; subGoToMapsActivity reads it to choose
     * the phone-registration screen and resets it to false there.
     */
    private boolean flagLoginFb = false;
    private Context thisContext = ActChoose.this;
    /**
     * Compared with BeanResetearClave.getFlagRespuestaWeb in subVerificarRespuesta; a flag of 2 or
     * 0 shows the server's result text, and other values show nothing.
     */
    private final int CORREO_NO_EXISTE = 2;
    private final int ERROR = 0;
    /**
     * Starts as an empty bean, or as the user parsed from the "BeanUsuario" extra in onCreate, and
     * supplies tipoCliente and idCliente to each BeanConfig built here;
     * subGuardarUsuarioWithMaestros replaces it with the server's user, whose name the welcome
     * sheets show.
     */
    private BeanClienteUsuario ioClienteUsuario = new BeanClienteUsuario();
    /**
     * Process keys travel with each HTTP task and come back through getIiProcessKey in
     * subAccDesMensaje, so the values must stay distinct from one another for the routing switches
     * to pick the right branch.
     */
    private final int PROCESS_DESCARGAR_MAESTROS = 2;
    private final int PROCESS_OBTENER_CONFIGURACIONES = 3;
    private final int PROCESS_RECUPERAR_CONTRASENA = 4;
    private final int PROCESS_VALIDAR_USUARIO = 1;
    private final int PROCESS_VALIDAR_USUARIO_FACEBOOK = 5;
    private final int PROCESS_VALIDAR_USUARIO_WITH_MAESTROS = 6;
    private final int PROCESS_VALIDAR_REDES = 7;
    /**
     * Filled from the "keyAddAccount" extra; when true, Back simply finishes this screen instead
     * of asking whether to exit the application.
     */
    private boolean fromAccount = false;
    /**
     * Chooses the welcome path in subGoToValidate. subGuardarDataMaestra sets it from the
     * downloaded field lists, and subValidarGuardarUsuarioWithMaestros recomputes it with
     * Util.fnContentCamposDinamicos.
     */
    private boolean ibCamposDinamicos = false;
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * When non-null, these extras are copied into the registration intent built in
     * showDialogRegisterParticular.
     */
    private Bundle bundleExtrasRegistro;
    /**
     * Checked first in onBackPressed: while true, one Back press only clears it. subCorreoEnviado
     * also sets it back to false.
     */
    private boolean flagRecuperar = false;
    private boolean subHide = false;
    /**
     * Read from the "SHOW_VIEW_LOGIN" extra by getExtras, defaulting to false, and passed to
     * subHide during setup.
     */
    private Boolean isParticularRegister = false;
    /**
     * Built at field initialization with this activity as both its context and its listener; it
     * depends on onActivityResult forwarding to complete a sign-in.
     */
    private final SocialCore socialCore = new SocialCore(ActChoose.this, ActChoose.this);
    /**
     * The view fields below are bound by id through the SDBindView annotation and are used in
     * subSetControles and onClick.
     */
    @SDBindView(R.id.loginFacebook)
    LoginButton loginFacebook;
    private CallbackManager callbackManager;
    @SDBindView(R.id.correo_electronico)
    Button btn_correoelectronico;
    @SDBindView(R.id.btn_choose_facebook)
    Button btnLoginWithFacebook;
    @SDBindView(R.id.sign_in_button_google)
    Button btn_login_google;
    @SDBindView(R.id.correo_corporativo)
    Button btn_correocorporativo;
    @SDBindView(R.id.edt_login_contra)
    EditText edtClave;

    /**
     * Sign-in screens return their results to this activity; passing them to socialCore lets it
     * finish the flow and call socialSuccess or socialError.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        socialCore.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back is handled in priority order: first a pending recovery flag, then the hide state, then
     * either an exit prompt or a plain finish depending on fromAccount. Each early return consumes
     * the press without leaving the screen.
     */
    @Override
    public void onBackPressed() {
        if (flagRecuperar) {
            flagRecuperar = false;
            return;
        }

        if (subHide) {
            subHide(false);
            return;
        }

        if (!fromAccount) {
            // The exit message is the msg_salir_aplicacion template formatted with the application
            // name; only the confirm listener exits the application, and cancelling leaves the
            // screen open.
            String msg = String.format(this.getString(R.string.msg_salir_aplicacion),
                    this.getString(R.string.app_name));
            SDDialog.showDialogBottomSheetListenerWithCancel(this.context,
                    msg,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            new SDActivityGestor().exitApplication(
                                    ActChoose.this.thisContext,
                                    false);
                        }
                    }
            );
        } else {
            this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The user extra is parsed before super.onCreate, so ioClienteUsuario already holds it
        // while the base class's creation runs. A missing bundle or key keeps the empty default
        // bean.
        Bundle bundle = ActChoose.this.getIntent().getExtras();
        if (bundle != null) {
            String beanUsuario = bundle.getString("BeanUsuario");
            if (beanUsuario != null) {
                ioClienteUsuario = BeanMapper.fromJson(beanUsuario,
                        BeanClienteUsuario.class);
            }
        }

        super.onCreate(savedInstanceState);
    }

    /**
     * Called with the process key of a finished HTTP task. The outer switch picks the outcome
     * category from getIdHttpResultado, and the inner switch picks the task from getIiProcessKey.
     * Both success categories share one branch. Category and key pairs with no matching case do
     * nothing.
     */
    @Override
    public void subAccDesMensaje(long processKey) {
        Log.v(this.getClass().getSimpleName(), "subAccDesMensaje");
        Log.i(this.getClass().getSimpleName(),
                "info <process>: " + processKey);
        Log.i(this.getClass().getSimpleName(),
                "info <getIdHttpResultado>: " + getIdHttpResultado(processKey));

        switch (this.getIdHttpResultado(processKey)) {
            case OK_MSG:
            case OK_NOMSG:
                switch (this.getHttpConexion(processKey).getIiProcessKey()) {
                    case PROCESS_DESCARGAR_MAESTROS:
                        Log.i(this.getClass().getSimpleName(),
                                "info <PROCESS_DESCARGAR_MAESTROS>:");
                        this.subGuardarDataMaestra(processKey);
                        break;
                    // A configuration success first updates the IMEI preference and then stores
                    // the returned BeanConfig; subGuardarParametrosConfig always ends by
                    // navigating away.
                    case PROCESS_OBTENER_CONFIGURACIONES:
                        Log.i(this.getClass().getSimpleName(),
                                "info <PROCESS_VALIDAR_USUARIO>:");
                        Util.fnUpdatePreferenceImeiUpdate(thisContext);
                        this.subGuardarParametrosConfig((BeanConfig) this.getHttpConexion(
                                processKey).getHttpResponseObject());
                        break;
                    case PROCESS_VALIDAR_USUARIO_WITH_MAESTROS:
                        Log.i(this.getClass().getSimpleName(),
                                "info <PROCESS_VALIDAR_USUARIO_WITH_MAESTROS>:");
                        subValidarGuardarUsuarioWithMaestros(processKey);
                        break;
                    case PROCESS_RECUPERAR_CONTRASENA:
                        Log.i(this.getClass().getSimpleName(),
                                "info <PROCESS_RECUPERAR_CONTRASENA>:");
                        this.subCorreoEnviado(processKey);
                        break;
                    // Plain and Facebook validations first delete the cached profile photo of the
                    // current user. Its path is built from NAME_PHOTO_PERFIL plus getIdCliente.
                    // Any exception here is logged and swallowed, so the user is still saved on
                    // the next line.
                    case PROCESS_VALIDAR_USUARIO:
                    case PROCESS_VALIDAR_USUARIO_FACEBOOK:
                        Log.i(this.getClass().getSimpleName(),
                                "info <PROCESS_VALIDAR_USUARIO>:<PROCESS_VALIDAR_USUARIO_FACEBOOK>");
                        try {
                            String path = SDUtilImage.getImageUri(this.getContext(),
                                    SDUtilImage.NAME_PHOTO_PERFIL +
                                            ApplicationClass.getInstance().getCurrentUsuario().getIdCliente());

                            File deleteImage = new File(path);
                            if (deleteImage.exists()) {
                                deleteImage.delete();
                                Log.i("DELETE_FILE", "DELETE CORRECT");
                            }
                        } catch (Exception ex) {
                            Log.e("ERROR_DELETE", "NO SE ELIMINA :/");
                            ex.printStackTrace();
                        }
                        subValidarGuardarUsuarioWithMaestros(processKey);
                        break;
                    // A social-network validation success saves the user exactly like the other
                    // validations. The response read into user is only used for logging here.
                    case PROCESS_VALIDAR_REDES: {
                        Log.i(this.getClass().getSimpleName(), "info <PROCESS_VALIDAR_USUARIO_WITH_CORREO>:");
                        BeanClienteUsuario user = this.getHttpConexion(processKey).getHttpResponseObject();
                        Log.i(this.getClass().getSimpleName(), "info <PROCESS_VALIDAR_USUARIO_REDES>:");
                        subValidarGuardarUsuarioWithMaestros(processKey);
                        break;
                    }
                }
                break;
            // For master data and plain validation, an error without a message only logs the
            // response object as JSON; no screen change or toast follows.
            case ERROR_NOMSG:
                switch (this.getHttpConexion(processKey).getIiProcessKey()) {
                    case PROCESS_DESCARGAR_MAESTROS:
                        try {
                            BeanDescMaestros beanDescMaestros = this
                                    .getHttpConexion(processKey)
                                    .getHttpResponseObject();

                            String msgError = BeanMapper.toJson(beanDescMaestros);

                            Log.e(this.getClass().getSimpleName(),
                                    "ERROR_NOMSG <PROCESS_DESCARGAR_MAESTROS> :" + msgError);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        break;
                    case PROCESS_VALIDAR_USUARIO:
                        try {
                            BeanClienteUsuario beanClienteUsuario = this
                                    .getHttpConexion(processKey)
                                    .getHttpResponseObject();
                            String msgError = BeanMapper.toJson(beanClienteUsuario);

                            Log.e(this.getClass().getSimpleName(),
                                    "ERROR_NOMSG <PROCESS_VALIDAR_USUARIO> :" + msgError);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        break;
                    // Social validation errors whose result text contains "Usuario no existe"
                    // offer registration. Both sides are upper-cased, so "usuario NO existe" also
                    // matches. Any other error only logs the response JSON, and an exception in
                    // this block is printed and ignored.
                    case PROCESS_VALIDAR_USUARIO_FACEBOOK:
                    case PROCESS_VALIDAR_REDES:
                        try {
                            Log.e(this.getClass().getName(),
                                    "valor = " + this.getHttpResultado(PROCESS_VALIDAR_USUARIO_FACEBOOK));
                            if (this.getHttpResultado(processKey).toUpperCase().contains("Usuario no existe".toUpperCase())) {
                                showDialogRegisterParticular();
                            } else {

                                BeanClienteUsuario beanClienteUsuario = this
                                        .getHttpConexion(processKey)
                                        .getHttpResponseObject();
                                String msgError = BeanMapper.toJson(beanClienteUsuario);
                                Log.e(this.getClass().getSimpleName(),
                                        "ERROR_NOMSG <PROCESS_VALIDAR_USUARIO_FACEBOOK> :" + msgError);

                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        break;

                    // A configuration failure takes the same path as a success, but with null. An
                    // empty configuration is stored and navigation still happens.
                    case PROCESS_OBTENER_CONFIGURACIONES:
                        this.subGuardarParametrosConfig(null);
                        break;
                    // A password-recovery error defers to subVerificarRespuesta, which shows a
                    // toast only for the CORREO_NO_EXISTE and ERROR flags.
                    case PROCESS_RECUPERAR_CONTRASENA:
                        Log.i(this.getClass().getSimpleName(),
                                "info <PROCESS_RECUPERAR_CONTRASENA>:");
                        this.subVerificarRespuesta(processKey);
                        break;
                }
                break;
            // Errors that carry a message mirror the branch above. No case handles
            // PROCESS_RECUPERAR_CONTRASENA, so that key falls through the switch with no action.
            case ERROR_MSG:
                switch (this.getHttpConexion(processKey).getIiProcessKey()) {
                    case PROCESS_DESCARGAR_MAESTROS:
                        BeanDescMaestros beanDescMaestros;
                        try {
                            beanDescMaestros = this.getHttpConexion(
                                    processKey).getHttpResponseObject();
                            String msgError = BeanMapper.toJson(beanDescMaestros);

                            Log.e(this.getClass().getSimpleName(),
                                    "ERROR_MSG <PROCESS_DESCARGAR_MAESTROS> :" + msgError);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        break;
                    case PROCESS_VALIDAR_USUARIO:
                        BeanClienteUsuario beanClienteUsuario;
                        try {
                            beanClienteUsuario = this.getHttpConexion(processKey).getHttpResponseObject();
                            String msgError = BeanMapper.toJson(beanClienteUsuario);

                            Log.e(this.getClass().getSimpleName(),
                                    "ERROR_MSG <PROCESS_VALIDAR_USUARIO> :" + msgError);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        break;
                    case PROCESS_VALIDAR_USUARIO_FACEBOOK:
                    case PROCESS_VALIDAR_REDES:
                        try {
                            // Unlike the ERROR_NOMSG branch, this match is case-sensitive: only
                            // the exact "Usuario no existe" spelling opens the registration
                            // dialog.
                            if (this.getHttpResultado(processKey).contains("Usuario no existe")) {
                                showDialogRegisterParticular();
                            } else {
                                beanClienteUsuario = this
                                        .getHttpConexion(processKey)
                                        .getHttpResponseObject();
                                String msgError = BeanMapper.toJson(beanClienteUsuario);

                                Log.e(this.getClass().getSimpleName(),
                                        "ERROR_MSG <PROCESS_VALIDAR_USUARIO_FACEBOOK> :" + msgError);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        break;
                    case PROCESS_OBTENER_CONFIGURACIONES:
                        this.subGuardarParametrosConfig(null);
                        break;
                }
                break;
        }
    }

    /**
     * Reached when sign-in fails or no account is picked. It shows a toast asking the user to
     * choose an account, and any exception while showing it is only logged.
     */
    @Override
    public void socialError(Social social, String message) {
        try {
            Log.e("DevTag", "No ingreso una cuenta de red");
            SDToast.showToastCustom(getApplicationContext(), "Elija una cuenta para acceder a Ruta Ejemplo");
        } catch (Exception e) {
            Log.e("DevTag", e.getMessage());
        }
    }

    /**
     * Copies the SocialData fields into locals and dispatches on the network. The full name is the
     * first name, a space, and the last name, so "A" and "B" give "A B", and a null part appears
     * as the text "null".
     */
    @Override
    public void socialSuccess(Social social, SocialData data) {
        final Social dSocial;
        final String dGmail,
                dGPerfil, dGFirtsName, dGLastName, dGFullName, dGTokenId;

        // The social data carries the sign-in token, so only the network is logged
        Log.e(this.getClass().getName(), "socialSuccess: " + data.getSocial());
        dSocial = data.getSocial();
        dGmail = data.getEmail();
        // The network code sent to the server is the enum constant's name, for example "GOOGLE".
        dGPerfil = data.getSocial().toString();
        dGTokenId = data.getIdToken();
        dGFirtsName = data.getFirstName();
        dGLastName = data.getLastName();
        dGFullName = dGFirtsName + " " + dGLastName;

        try {
            // requireNonNull throws when getSocial is null; the catch below then logs the error
            // and no request is sent.
            switch (Objects.requireNonNull(dSocial)) {
                case GOOGLE:
                    subHttpValidarUsuarioRedes(dGmail, dGPerfil, dGFirtsName, dGFullName, dGLastName, dGTokenId);
                    break;
                // Facebook sign-in marks flagLoginFb for the later navigation choice and sends the
                // network code "FB" instead of "FACEBOOK".
                case FACEBOOK:
                    flagLoginFb = true;
                    subHttpValidarUsuarioRedes(dGmail, dGPerfil.replaceAll("FACEBOOK", "FB"), dGFirtsName, dGFullName, dGLastName, dGTokenId);
                    break;
            }
        } catch (Exception ex) {
            Log.e(this.getClass().getSimpleName(), "Error <No eligio un correo>: " + ex.getMessage());
        }
    }

    /**
     * Builds the screen. It inflates the layout, clears the PREF_KEY_MOSTRAR_PROMP_MATERIAL
     * preference, reads the extras into isParticularRegister and fromAccount, hides the social
     * buttons that Parameters disables, and wires all four buttons to onClick. It then shows the
     * forced-logout sheet while PREF_KEY_CERRAR_SESION holds any text.
     */
    @Override
    protected void subSetControles() {
        ActChoose.this.setContentView(R.layout.activity_act_choose);
        SDPreference.fnWrite(context, "PREF_KEY_MOSTRAR_PROMP_MATERIAL", "");
        this.getExtras();

        if (ActChoose.this.getIntent().getExtras() != null) {
            fromAccount = ActChoose.this.getIntent().getExtras().getBoolean("keyAddAccount", false);
        }

        subHide(isParticularRegister);

        if (Client.isTaxiDirecto(context)) {
            setStatusBarDark(false);
        }

        // A hidden button keeps its click listener, but it cannot be tapped while GONE, so that
        // network's sign-in cannot start from this screen.
        if (Parameters.loginDisableFacebook(context)) {
            btnLoginWithFacebook.setVisibility(View.GONE);
        }

        if (Parameters.loginDisableGoogle(context)) {
            btn_login_google.setVisibility(View.GONE);
        }

        btnLoginWithFacebook.setOnClickListener(this);
        btn_correoelectronico.setOnClickListener(this);
        btn_login_google.setOnClickListener(this);
        btn_correocorporativo.setOnClickListener(this);
        Parameters.ocultarRegistrar(context);

        Util.validarInstanciaProduccion(context).isEmpty();

        // A non-empty PREF_KEY_CERRAR_SESION means a forced logout is pending; dialogCerrarsesion
        // clears the preference only when the user accepts.
        if (!SDPreference.fnRead(context, "PREF_KEY_CERRAR_SESION").isEmpty()) {
            dialogCerrarsesion();
        }
    }

    private void getExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.isParticularRegister = extras.getBoolean("SHOW_VIEW_LOGIN", false);
        }
    }

    private void subHide(boolean isShowView) {

    }

    /**
     * Validates the signed-in account with the server. Null email or token become empty strings
     * after trimming. An empty email shows an alert and sends nothing. An email already stored
     * locally shows a toast and stops. Otherwise it builds the user and config beans and starts
     * HttpValidarAccesoRedes, whose result comes back to subAccDesMensaje under
     * PROCESS_VALIDAR_REDES.
     */
    private void subHttpValidarUsuarioRedes(String email, String tipoCliente, String nombre, String nombreCompleto, String apellidos, String tokenId) {
        String correo = email == null ? "" : email.trim();
        String redSocial = tipoCliente.trim();
        String token = tokenId == null ? "" : tokenId.trim();

        if (correo.isEmpty()) {
            SDDialog.showAlertDialog(this, getString(R.string.mp_login_redes_no_email));
            return;
        }

        if (existEmail(email)) return;

        try {
            Log.e(this.getClass().getSimpleName(), "<subHttpValidarUsuarioRedes>: ");

            BeanClienteUsuario beanClienteUsuario = new BeanClienteUsuario();
            beanClienteUsuario.setEmail(correo);
            beanClienteUsuario.setRedSocial(redSocial);
            beanClienteUsuario.setTokenId(token);
            beanClienteUsuario.setNombreCompleto(nombreCompleto);
            beanClienteUsuario.setNombres(nombre);
            beanClienteUsuario.setApellidos(apellidos);
            // The value from UtilOneSignal.fnOneSignalID is stored as the user's IMEI code and
            // again as the config IMEI below.
            beanClienteUsuario.setCodigoIMEI(UtilOneSignal.fnOneSignalID());
            beanClienteUsuario.setCelular(UtilClient.fnIfClientUseServiceSms(thisContext) ? Util
                    .fnGetNumEquipo(thisContext) : Util
                    .fnGetNumEquipo(thisContext));

            // This config is built with the same fields as in subHttpObtenerConfiguraciones. The
            // client type and id come from ioClienteUsuario, so they are empty-bean values unless
            // the "BeanUsuario" extra was supplied.
            BeanConfig beanConfig = new BeanConfig();
            beanConfig.setCodApp("A");
            beanConfig.setCodTipoCliente(ioClienteUsuario.getTipoCliente());
            beanConfig.setIdCliente(ioClienteUsuario.getIdCliente());
            beanConfig.setVersionName(BuildConfig.VERSION_NAME);
            beanConfig.setVersionCode(BuildConfig.VERSION_CODE);
            beanConfig.setDeviceName(SDPhone.getDeviceName());
            beanConfig.setVersionSDK(Build.VERSION.SDK_INT);
            beanConfig.setImei(UtilOneSignal.fnOneSignalID());
            beanConfig.setUpdateImei(true);

            beanClienteUsuario.setClientConfig(beanConfig);

            // execute starts the request without waiting for it; this method returns at once, and
            // exceptions raised while building the beans are only logged.
            new HttpValidarAccesoRedes(this,
                    beanClienteUsuario,
                    ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY,
                    PROCESS_VALIDAR_REDES).execute();
        } catch (Exception ex) {
            Log.e(this.getClass().getSimpleName(), "Error <subHttpValidarUsuarioRedes>: " + ex.getMessage());
        }
    }

    /**
     * Looks the email up in the local DaoMaestros store. A match shows the mp_login_existente
     * message formatted with the email and returns true, which stops the social validation.
     */
    private boolean existEmail(String email) {
        DaoMaestros daoMaestros = new DaoMaestros(this);
        BeanClienteUsuario usuario = daoMaestros.fnObtenerClienteByEmail(email);
        if (usuario == null) {
            return false;
        } else {
            SDToast.showToastCustom(this, String.format(getString(R.string.mp_login_existente), email));
            return true;
        }
    }

    /**
     * Persists the validated user from the HTTP response. It logs a login event flagged as social
     * only for PROCESS_VALIDAR_REDES, replaces ioClienteUsuario, and sets the IMEI code and a
     * payment flag of 0. It then saves the client and runs the server-sent query batch. Any
     * exception, including a missing response, returns false.
     */
    public boolean subGuardarUsuarioWithMaestros(long processKey) {
        try {
            BeanClienteUsuario beanClienteUsuario = this.getHttpConexion(processKey).getHttpResponseObject();
            if (this.getHttpConexion(processKey).getIiProcessKey() == PROCESS_VALIDAR_REDES) {
                ApplicationClass.setAnswerLoginEvent(beanClienteUsuario.getNombreCompleto(), true);
            } else {
                ApplicationClass.setAnswerLoginEvent(beanClienteUsuario.getNombreCompleto(), false);
            }

            this.ioClienteUsuario = beanClienteUsuario;
            ioClienteUsuario.setCodigoIMEI(UtilOneSignal.fnOneSignalID());
            ioClienteUsuario.setFlagRealizandoPago(0);
            Log.i(this.getClass().getSimpleName(), "info <subGuardarUsuario>: " + BeanMapper.toJson(ioClienteUsuario));

            DaoMaestros daoMaestros = new DaoMaestros(ActChoose.this);
            // DAO failures reported through this callback are recorded in Firebase Crashlytics; an
            // error while recording is only printed.
            DaoMaestros.INotifyError notifyError = new DaoMaestros.INotifyError() {
                @Override
                public void sendError(Exception ex) {
                    try {
                        FirebaseCrashlytics.getInstance().recordException(ex);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            // The && short-circuits, so the master query batch runs only after the client row was
            // saved, and the result is true only if both succeed.
            if (!Client.isAloTaxi(context)) {
                return daoMaestros.fnGrabarClienteApp(ioClienteUsuario, notifyError)
                        && daoMaestros.fnExecuteSqlBatch(ioClienteUsuario.getLstQueryMaestro(), notifyError);

            } else {
                Log.i("GUARDO ALO USUARIO", " GUARDO USUARIO ALO");

                // The Client.isAloTaxi path saves with fnGrabarClienteAlo and additionally marks
                // the client active, but only after both the save and the batch succeed.
                if (daoMaestros.fnGrabarClienteAlo(ioClienteUsuario)
                        && daoMaestros.fnExecuteSqlBatch(ioClienteUsuario.getLstQueryMaestro(), notifyError)) {
                    Log.i("GUARDE TODO", "SETEO ACTIVO");
                    daoMaestros.fnSetClienteActivo(ioClienteUsuario.getIdCliente());
                    return true;
                } else {
                    return false;
                }
            }

        } catch (Exception ex) {
            Log.e(this.getClass().getSimpleName(),
                    "Error <subGuardarUsuario>: " + ex.getMessage());
            return false;
        }


    }


    /**
     * Shows a non-cancelable welcome sheet with the user's full name. Three seconds later it
     * clicks the sheet's button, opens the activity from flujoServiceBeforeCreate with CLEAR_TOP,
     * finishes this screen and dismisses the sheet.
     */
    public void subGoToCamposDinamicos() {
        final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(ActChoose.this, R.style.BottomSheetDialogTheme);

        View sheetView = LayoutInflater.from(ActChoose.this).inflate(R.layout.dialog_bienvenido, (LinearLayout) findViewById(R.id.layoutcontainer));

        final Button btn_aceptar = (Button) sheetView.findViewById(R.id.btn_acceso_map);
        final TextView txt_textoBienvenida = (TextView) sheetView.findViewById(R.id.txt_textobienvenida);
        txt_textoBienvenida.setText("Bienvenido " + ioClienteUsuario.getNombreCompleto());
        // The handler is created on the UI thread here, so the delayed runnable also runs there
        // and may touch views and start activities.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                btn_aceptar.performClick();
                Intent intent = new Intent(ActChoose.this.getApplicationContext(), ApplicationClass.getInstance().flujoServiceBeforeCreate());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                mBottomSheetDialog.dismiss();
            }
        }, 3000);

        mBottomSheetDialog.setCancelable(false);
        mBottomSheetDialog.setContentView(sheetView);
        mBottomSheetDialog.show();
    }


    /**
     * Shows the same welcome sheet as subGoToCamposDinamicos. After three seconds the target
     * screen depends on Parameters.loginFacebookRegistroTelefono and on whether the sign-in was
     * Facebook.
     */
    public void subGoToMapsActivity() {
        final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(ActChoose.this, R.style.BottomSheetDialogTheme);

        View sheetView = LayoutInflater.from(ActChoose.this).inflate(R.layout.dialog_bienvenido, (LinearLayout) findViewById(R.id.layoutcontainer));

        final Button btn_aceptar = (Button) sheetView.findViewById(R.id.btn_acceso_map);
        final TextView txt_textoBienvenida = (TextView) sheetView.findViewById(R.id.txt_textobienvenida);
        txt_textoBienvenida.setText("Bienvenido " + ioClienteUsuario.getNombreCompleto());
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                Intent intent = new Intent();
                // With phone registration enabled and a Facebook login, it writes "Facebook" to
                // PREF_KEY_LOGIN_FACEBOOK and opens ActRegistroTelefono. Every other combination
                // opens the activity from flujoServiceBeforeCreate.
                if (Parameters.loginFacebookRegistroTelefono(context)) {
                    if (flagLoginFb) {
                        // Clearing the flag here keeps a later non-Facebook login on this same
                        // instance from being routed to phone registration.
                        flagLoginFb = false;

                        SDPreference.fnWrite(getApplicationContext(),
                                "PREF_KEY_LOGIN_FACEBOOK", "Facebook");

                        intent = new Intent(getApplicationContext(),
                                ActRegistroTelefono.class);
                    } else {
                        intent = new Intent(getApplicationContext(),
                                ApplicationClass.getInstance().flujoServiceBeforeCreate());
                    }
                } else {
                    intent = new Intent(getApplicationContext(),
                            ApplicationClass.getInstance().flujoServiceBeforeCreate());
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                finish();
                mBottomSheetDialog.dismiss();

            }
        }, 3000);

        mBottomSheetDialog.setCancelable(false);
        mBottomSheetDialog.setContentView(sheetView);
        mBottomSheetDialog.show();


    }

    /**
     * The only branch point between the two welcome sheets; both end by finishing this activity
     * after their delay.
     */
    private void subGoToValidate() {
        if (ibCamposDinamicos) {
            subGoToCamposDinamicos();
        } else {
            subGoToMapsActivity();
        }
    }

    /**
     * Saves the validated user and then navigates. On success it re-reads whether dynamic fields
     * exist locally before choosing the welcome path; on failure it shows the
     * msg_no_guarda_datos_equipo toast and stays on this screen.
     */
    private void subValidarGuardarUsuarioWithMaestros(long processKey) {
        boolean isGuardo;
        isGuardo = subGuardarUsuarioWithMaestros(processKey);

        //REGISTRO DE USUARIO
        if (isGuardo) {
            ibCamposDinamicos = Util.fnContentCamposDinamicos(this);
            subGoToValidate();
        } else {
            SDToast.showToastCustom(ActChoose.this,
                    this.getString(R.string.msg_no_guarda_datos_equipo));
        }
    }

    /**
     * Saves the items of each combo field and counts the lists that fail. Combos whose item list
     * is null are skipped. For example, three combos where one save fails give errores = 1 and a
     * false result; an exception also returns false.
     */
    private boolean subGuardarCamposXMLComboItems(BeanDescMaestros beanDescMaestros) {
        List<BeanCamposXMLCombo> beanCamposXMLCombos = beanDescMaestros.getListBeanCamposXMLCombo();
        int errores = 0;
        try {
            DaoMaestros daoMaestros = new DaoMaestros(this);

            for (BeanCamposXMLCombo beanCampoComboXml : beanCamposXMLCombos) {
                if (beanCampoComboXml.getLstBeanCamposXMLComboItems() != null) {
                    if (!daoMaestros.fnGrabarCamposXMLComboItem(beanCampoComboXml
                            .getLstBeanCamposXMLComboItems())) {
                        errores++;
                    }
                }
            }
        } catch (Exception ex) {
            Log.e(this.getClass().getSimpleName(),
                    "Error <subGuardarCamposXMLComboItems>: " + ex.getMessage());
            return false;
        }
        return errores <= 0;
    }

    /**
     * Stores the dynamic form definitions. If both lists are null there is nothing to save and it
     * returns true. Combos are saved before their items, and any failure there returns false
     * before the text fields are tried. A null text list returns true; otherwise the result is
     * whether the text fields saved.
     */
    private boolean subValidarCamposXML(BeanDescMaestros beanDescMaestros) {
        List<BeanCamposXMLCombo> beanCamposXMLCombos = beanDescMaestros
                .getListBeanCamposXMLCombo();
        List<BeanCamposXMLTexto> beanCamposXMLTextos = beanDescMaestros
                .getListBeanCamposXMLTexto();

        DaoMaestros daoMaestros = new DaoMaestros(this);

        if (beanCamposXMLCombos == null && beanCamposXMLTextos == null) {
            Log.i(this.getClass().getSimpleName(),
                    "Info <subValidarCamposXML>: beanCamposXMLCombos == null -- beanCamposXMLTextos == null  ");

            return true;
        }

        if (beanCamposXMLCombos == null) {
            Log.i(this.getClass().getSimpleName(),
                    "Info <subValidarCamposXML>: beanCamposXMLCombos == null ");
        } else {
            if (!daoMaestros.fnGrabarCamposXMLCombo(beanCamposXMLCombos)) {
                return false;
            }
            if (!this.subGuardarCamposXMLComboItems(beanDescMaestros)) {
                return false;
            }
        }

        if (beanCamposXMLTextos == null) {
            Log.i(this.getClass().getSimpleName(),
                    "Info <subValidarCamposXML>: beanCamposXMLTextos == null ");
            return true;
        }
        return daoMaestros.fnGrabarCamposXMLTexto(beanCamposXMLTextos);
    }

    /**
     * Requests the service configuration for the current user and device; the reply returns to
     * subAccDesMensaje under PROCESS_OBTENER_CONFIGURACIONES. A failure while building the request
     * is only logged, so no reply ever arrives.
     */
    private void subHttpObtenerConfiguraciones() {
        try {
            BeanConfig beanConfig = new BeanConfig();
            beanConfig.setCodApp("A");
            beanConfig.setCodTipoCliente(ioClienteUsuario.getTipoCliente());
            beanConfig.setIdCliente(ioClienteUsuario.getIdCliente());
            beanConfig.setVersionName(BuildConfig.VERSION_NAME);
            beanConfig.setVersionCode(BuildConfig.VERSION_CODE);
            beanConfig.setDeviceName(SDPhone.getDeviceName());
            beanConfig.setVersionSDK(Build.VERSION.SDK_INT);
            beanConfig.setImei(UtilOneSignal.fnOneSignalID());
            beanConfig.setUpdateImei(true);
            Log.i(this.getClass().getSimpleName(), "INFO <subHttpObtenerConfiguraciones>: "
                    + BeanMapper.toJson(beanConfig));
            new HttpObtenerConfiguraciones(context, beanConfig,
                    ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY,
                    PROCESS_OBTENER_CONFIGURACIONES).execute();
        } catch (Exception ex) {
            Log.e(this.getClass().getSimpleName(),
                    "Error <subHttpValidarUsuario>: " + ex.getMessage());
        }
    }

    /**
     * Replaces the local master data with the downloaded BeanDescMaestros. It wipes the database
     * first and then saves each group in a fixed order. On full success it requests the
     * configuration; otherwise it shows a retry toast.
     */
    private void subGuardarDataMaestra(long processKey) {
        Log.v(this.getClass().getSimpleName(), "subGuardarDataMaestra");

        BeanDescMaestros beanDescMaestros = this
                .getHttpConexion(processKey)
                .getHttpResponseObject();

        DaoMaestros daoMaestros = new DaoMaestros(this);
        // The wipe happens before any save. If a later save fails, the groups saved before it
        // remain, and the earlier data is already gone.
        daoMaestros.fnBorrarDatosBD();
        boolean isOK = false;
        // The loop body runs at most once. Each break jumps to the check below with isOK still
        // false, so the first failing save skips all the saves after it.
        do {
            if (!new DaoTipoServicio(context).fnGrabarTipoServicio(beanDescMaestros.getListBeanTServicio()))
                break;
            if (!daoMaestros.fnGrabarParametro(beanDescMaestros.getListParametro()))
                break;
            if (!daoMaestros.fnGrabarMotivoCancelacion(beanDescMaestros.getListMotivoCancelacion()))
                break;
            if (!daoMaestros.fnGrabarLugaresFavorito(beanDescMaestros.getListLugarFavorito()))
                break;
            if (!subValidarCamposXML(beanDescMaestros))
                break;
            if (!daoMaestros.fnGrabarFavAll(beanDescMaestros.getListBeanFavoritos()))
                break;
            if (!daoMaestros.fnGrabarTipoPago(beanDescMaestros.getListBeanTipoPago()))
                break;

            isOK = true;
            break;
        } while (true);

        if (isOK) {

            // Dynamic fields exist when either the combo list or the text list is non-null and
            // non-empty; for example, an empty combo list and two text fields give true.
            ibCamposDinamicos = (beanDescMaestros.getListBeanCamposXMLCombo() != null && beanDescMaestros.getListBeanCamposXMLCombo().size() != 0) ||
                    (beanDescMaestros.getListBeanCamposXMLTexto() != null && beanDescMaestros.getListBeanCamposXMLTexto().size() != 0);

            this.subHttpObtenerConfiguraciones();
            return;

        }

        SDToast.showToastCustom(this, this.getString(R.string.msg_intente_otra_vez));
    }

    /**
     * Writes today's date, formatted as SDDateTime.FORMAT.DATE, to preferences. It returns true
     * whenever no exception is thrown, regardless of the write result.
     */
    private boolean subGrabarFechaDescargaDiaria() {
        boolean fnWrite = false;
        try {
            String fechaDescargaDiaria = SDDateTime.getCurrentStringDate(SDDateTime.FORMAT.DATE);
            Log.i(this.getClass().getSimpleName(),
                    "INFO <subGrabarFechaDescargaDiaria>: fechaDescargaDiaria " + fechaDescargaDiaria);
            fnWrite = SDPreference.fnWrite(this, "",
                    fechaDescargaDiaria);
            return true;
        } catch (Exception ex) {
            Log.e(this.getClass().getSimpleName(),
                    "ERROR <subGrabarFechaDescargaDiaria>: " + ex.getMessage());
            return false;
        }
    }

    /**
     * Stores the configuration as JSON under "ConfiguracionServicio", with null stored as an empty
     * string. Both the normal path and the exception path end in subGoToValidate, so navigation
     * follows any configuration outcome.
     */
    private void subGuardarParametrosConfig(BeanConfig objResultadoConfigWs) {
        this.subGrabarFechaDescargaDiaria();
        boolean fnWrite;
        try {
            String preferenciaGuardar;

            if (objResultadoConfigWs == null) {
                preferenciaGuardar = "";
            } else {
                preferenciaGuardar = BeanMapper.toJson(objResultadoConfigWs);
            }

            Log.i(this.getClass().getSimpleName(), "subGuardarParametrosConfig info preferenciaGuardar:[" + preferenciaGuardar + "]");
            fnWrite = SDPreference.fnWrite(this,
                    "ConfiguracionServicio", preferenciaGuardar);
            subGoToValidate();
        } catch (Exception ex) {
            Log.e(this.getClass().getSimpleName(),
                    "ERROR <subGuardarParametrosConfig>:" + ex.getMessage());

            fnWrite = SDPreference.fnWrite(this,
                    "ConfiguracionServicio", "");
            subGoToValidate();
        }
    }

    /**
     * Shows the server's result text for a sent recovery email and clears flagRecuperar, so the
     * next Back press is handled normally.
     */
    private void subCorreoEnviado(long processKey) {
        BeanResetearClave beanResetearClave = this
                .getHttpConexion(processKey)
                .getHttpResponseObject();
        SDToast.showToastCustom(this,
                beanResetearClave.getResultado());
        flagRecuperar = false;
    }

    /**
     * Shows the server's text only for flag values CORREO_NO_EXISTE (2) and ERROR (0); for any
     * other flag the error stays silent.
     */
    private void subVerificarRespuesta(long processKey) {
        BeanResetearClave beanResetearClave = this
                .getHttpConexion(processKey)
                .getHttpResponseObject();

        if (beanResetearClave.getFlagRespuestaWeb() == CORREO_NO_EXISTE) {
            SDToast.showToastCustom(this,
                    beanResetearClave.getResultado());
        } else if (beanResetearClave.getFlagRespuestaWeb() == ERROR) {
            SDToast.showToastCustom(this,
                    beanResetearClave.getResultado());
        }

    }

    /**
     * Asks whether to register after the server reported an unknown user. On confirm,
     * Client.isQueenTaxi leads to ActRegistroIntro; otherwise, enabled phone registration leads to
     * ActRegistroTelefono, and if it is disabled, to ActRegistroParticular. It then copies any
     * saved extras and finishes this screen.
     */
    public void showDialogRegisterParticular() {
        SDDialog.showAlertDialogListener(this,
                getString(R.string.mp_login_facebook),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent;
                        if (Client.isQueenTaxi(context)) {
                            intent = new Intent(context,
                                    ActRegistroIntro.class);
                        } else {
                            if (Parameters.loginFacebookRegistroTelefono(context)) {
                                intent = new Intent(context,
                                        ActRegistroTelefono.class);

                            } else {
                                intent = new Intent(context,
                                        ActRegistroParticular.class);

                            }
                        }

                        if (bundleExtrasRegistro != null) {
                            intent.putExtras(bundleExtrasRegistro);
                        }
                        context.startActivity(intent);

                        ActChoose.this.finish();

                    }
                });
    }

    /**
     * Both email buttons open ActVerCorreo. The social buttons only start sign-in, and the outcome
     * arrives later through socialSuccess or socialError.
     */
    @Override
    public void onClick(View view) {
        if (view == btn_correoelectronico) {
            Intent intent = getIntent();
            startActivity(new Intent(ActChoose.this, ActVerCorreo.class));
        } else if (view == btnLoginWithFacebook) {
            socialCore.signIn(Social.FACEBOOK);
        } else if (view == btn_login_google) {
            socialCore.signIn(Social.GOOGLE);
        } else if (view == btn_correocorporativo) {
            ActChoose.this.startActivity(new Intent(ActChoose.this, ActVerCorreo.class));
        }
    }

    /**
     * Shows the forced-logout message only when Parameters.MENSAJE_FORZAR_LOGOUT is non-empty;
     * otherwise nothing is shown and PREF_KEY_CERRAR_SESION stays set. The sheet is not
     * cancelable, so only its accept button closes it, and that button also clears the preference
     * so the sheet does not appear the next time the screen is set up.
     */
    public void dialogCerrarsesion() {

        if (!Parameters.MENSAJE_FORZAR_LOGOUT(context).isEmpty()) {
            String mensaje = Parameters.MENSAJE_FORZAR_LOGOUT(context);

            final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetDialogTheme);

            View sheetView = LayoutInflater.from(this).inflate(R.layout.dialog_cerrar_sesion, (LinearLayout) findViewById(R.id.layoutcontainer));

            final Button btn_aceptar = (Button) sheetView.findViewById(R.id.btn_aceptar);
            final TextView txt_textoCerarSesion = (TextView) sheetView.findViewById(R.id.txt_textoCerarSesion);
            txt_textoCerarSesion.setText(mensaje);


            btn_aceptar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean suWrite = SDPreference.fnWrite(context, "PREF_KEY_CERRAR_SESION", "");
                    mBottomSheetDialog.dismiss();
                }
            });

            mBottomSheetDialog.setCancelable(false);
            mBottomSheetDialog.setContentView(sheetView);
            mBottomSheetDialog.show();

        }

    }
}
