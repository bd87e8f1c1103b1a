/*
 * Runs the client sign-in screen: email and password login, login through Facebook, password
 * recovery, a slide between the registration-choice panel and the login panel, and a hidden
 * instance selector. Each network call is started with one of the PROCESS_* keys, and its outcome
 * comes back asynchronously to subAccDesMensaje, which routes on the result kind and then on that
 * key. A saved login stores the returned user and its SQL batch locally and works out
 * ibCamposDinamicos; subGoToValidate then opens either the dynamic-fields flow or the main service
 * flow and closes this screen. The master-data path instead wipes and refills the local tables,
 * requests configuration, saves it as a preference and ends in the same subGoToValidate. The
 * fields ioClienteUsuario, flagRecuperar, flagLoginFb and bundleExtrasRegistro carry state between
 * these asynchronous steps.
 */
package com.fenlero.client.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenlero.client.ApplicationClass;
import com.fenlero.client.BuildConfig;
import com.fenlero.client.R;
import com.fenlero.client.activity.adapter.AdapterInstancias;
import com.fenlero.client.activity.intro.ActRegistroIntro;
import com.fenlero.client.util.UtilOneSignal;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.SDActivityGestor;
import pe.com.selnelia.util.SDDateTime;
import pe.com.selnelia.util.SDPreference;
import pe.com.selnelia.util.SDUtilImage;
import pe.com.selnelia.util.app.SDApp;
import pe.com.selnelia.util.device.SDPhone;
import pe.com.selnelia.view.SDToast;
import pe.com.selnelia.view.dialog.SDDialog;
import pe.com.selnelia.view.dialog.SDDialogBottomSheet;
import pe.com.renlerel.bean.BeanCamposXMLCombo;
import pe.com.renlerel.bean.BeanCamposXMLTexto;
import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.bean.BeanConfig;
import pe.com.renlerel.bean.BeanDescMaestros;
import pe.com.renlerel.bean.BeanResetearClave;
import pe.com.renlerel.dao.DaoMaestros;
import pe.com.renlerel.dao.DaoTipoServicio;
import pe.com.renlerel.http.HttpObtenerConfiguraciones;
import pe.com.renlerel.http.HttpResetearClave;
import pe.com.renlerel.http.HttpValidarAccesoEmailApiFB;
import pe.com.renlerel.http.HttpValidarUsuario;
import pe.com.renlerel.util.Client;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;
import pe.com.renlerel.util.UtilClient;

/**
 * subSetControles and subAccDesMensaje override hooks of SDCompactActivity. The class is also the
 * click listener for the two Facebook buttons, which are handled in onClick.
 */
public class ActLogin extends SDCompactActivity implements View.OnClickListener {

    /**
     * Set to this in the constructor so that anonymous listeners and the Util helpers can reach
     * the activity as a Context.
     */
    private Context thisContext;
    /**
     * Current user bean. It starts empty and may be replaced from the BeanUsuario extra in
     * onCreate. It supplies the prefilled email and password and the tipo and id sent in every
     * BeanConfig, and it is overwritten by the server response once a login is saved.
     */
    private BeanClienteUsuario ioClienteUsuario;

    @SDBindView(R.id.login_lyt_rs)
    LinearLayout login_lyt_redes_sociales;
    @SDBindView(R.id.login_lyt_email)
    LinearLayout login_lyt_email;
    @SDBindView(R.id.edt_login_email)
    EditText edtEmail;
    @SDBindView(R.id.btn_registrar)
    TextView btnRegistrar;
    @SDBindView(R.id.btn_registro_corporativo)
    Button btnRegistroCorporativo;
    @SDBindView(R.id.btn_login_corporativo)
    Button btnGoToLoginCorporativo;
    @SDBindView(R.id.btn_login_with_facebook)
    Button btnLoginWithFacebook;
    @SDBindView(R.id.login_lyt_contrasena)
    LinearLayout login_lyt_contrasena;
    @SDBindView(R.id.edt_icon_email)
    ImageView iconEmail;
    @SDBindView(R.id.btn_login_ingresar)
    Button btnIngresar;
    @SDBindView(R.id.btn_recuperar_contra)
    TextView btnRecuperarContra;
    @SDBindView(R.id.regp_btn_reg_fb)
    Button btnRegisterWithFacebook;
    @SDBindView(R.id.edt_login_contra)
    EditText edtClave;
    @SDBindView(R.id.aca_txvInstancia)
    TextView txvInstancia;
    @SDBindView(R.id.loginFacebook)
    LoginButton loginFacebook;
    @SDBindView(R.id.view_tipo_registro)
    View viewTipoRegistro;
    @SDBindView(R.id.view_login)
    View viewLogin;


    /**
     * Created in subSetControles and shared by the LoginButton callback and the LoginManager
     * callback. onActivityResult forwards every result other than authorizations here, so the
     * Facebook SDK can finish its login.
     */
    private CallbackManager callbackManager;
    /**
     * True while the login panel is slid in. onBackPressed uses it to slide back instead of
     * leaving.
     */
    private boolean subHide;
    /**
     * Read from the SHOW_VIEW_LOGIN extra. When it is true, the screen opens directly on the login
     * panel.
     */
    private Boolean isParticularRegister = false;

    /**
     * Process keys passed to each Http task and read back through getIiProcessKey in
     * subAccDesMensaje to tell which request finished. The values only need to be distinct from
     * one another.
     */
    private final int PROCESS_VALIDAR_USUARIO = 1;
    private final int PROCESS_DESCARGAR_MAESTROS = 2;
    private final int PROCESS_OBTENER_CONFIGURACIONES = 3;
    private final int PROCESS_RECUPERAR_CONTRASENA = 4;
    private final int PROCESS_VALIDAR_USUARIO_FACEBOOK = 5;
    private final int PROCESS_VALIDAR_USUARIO_WITH_MAESTROS = 6;

    private final int CORREO_NO_EXISTE = 2;
    private final int ERROR = 0;

    /**
     * Request code for ActAutorizaciones. Any other code in onActivityResult goes to the Facebook
     * callback manager.
     */
    private final int REQUEST_AUTORIZACIONES = 1001;

    /**
     * fromAccount is true when the screen is opened with keyAddAccount, so back simply finishes
     * instead of asking to quit. flagRecuperar marks password-recovery mode. flagLoginFb marks
     * that the current login came from Facebook and is consumed in subGoToMapsActivity.
     */
    private boolean fromAccount = false;
    private boolean flagRecuperar = false;
    private boolean flagLoginFb = false;
    /**
     * Decides the destination in subGoToValidate: true sends the user to the dynamic-fields flow.
     */
    private boolean ibCamposDinamicos = false;
    /**
     * State for the instance selector. The adapter is rebuilt each time validarInstancias opens
     * the sheet, while the RecyclerView and the sheet held in dialogMotivoCancel are built once by
     * subCreateDialogInstancias.
     */
    private AdapterInstancias adapterInstancias;
    private RecyclerView rcvInstancias;
    private SDDialogBottomSheet dialogMotivoCancel;
    /**
     * Holds the email, first_name and last_name from the Facebook profile. It is handed to the
     * registration screen when the server reports that the user does not exist.
     */
    private Bundle bundleExtrasRegistro;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // An authorization result copies the three acceptance flags, each defaulting to false when
        // absent, and then continues to navigation. A cancelled result or one without data leaves
        // the user on this screen.
        if (requestCode == REQUEST_AUTORIZACIONES) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                ioClienteUsuario.setAceptaTerminosCondiciones(data.getBooleanExtra("extra_acepta_terminos_condiciones", false));
                ioClienteUsuario.setAceptaPoliticasPrivacidad(data.getBooleanExtra("extra_acepta_politicas_privacidad", false));
                ioClienteUsuario.setAceptaNotificacionPublicidad(data.getBooleanExtra("extra_acepta_notificacion_publicidad", false));
                subRegistrarAutorizaciones();
            }
        } else {
            // Still null if a result arrives before subSetControles has created the manager.
            if (callbackManager != null) {
                callbackManager.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Once the flags are set on ioClienteUsuario, navigation continues exactly as it does after a
     * login.
     */
    private void subRegistrarAutorizaciones() {
        subGoToValidate();
    }

    /**
     * Authorizations are needed whenever terms and conditions are not yet accepted. The privacy
     * and advertising flags do not affect the answer.
     */
    private boolean requiereAutorizaciones() {
        return !ioClienteUsuario.isAceptaTerminosCondiciones();
    }

    /**
     * Opens ActAutorizaciones with the current acceptance flags, the client id and the email. Its
     * answer returns to onActivityResult under REQUEST_AUTORIZACIONES.
     */
    private void subSolicitarAutorizaciones() {
        Intent intent = new Intent(this, ActAutorizaciones.class);
        intent.putExtra("extra_acepta_terminos_condiciones", ioClienteUsuario.isAceptaTerminosCondiciones());
        intent.putExtra("extra_acepta_politicas_privacidad", ioClienteUsuario.isAceptaPoliticasPrivacidad());
        intent.putExtra("extra_acepta_notificacion_publicidad", ioClienteUsuario.isAceptaNotificacionPublicidad());
        intent.putExtra("extra_id_cliente", ioClienteUsuario.getIdCliente());
        intent.putExtra("extra_email", ioClienteUsuario.getEmail());
        startActivityForResult(intent, REQUEST_AUTORIZACIONES);
    }

    @Override
    public void onBackPressed() {
        // Back unwinds one layer at a time: recovery mode first, then the slid-in login panel, and
        // only then the screen itself. When opened to add an account it finishes quietly;
        // otherwise it asks before exiting the whole application.
        if (flagRecuperar) {
            flagRecuperar = false;
            subRecuperarContrasena();
        } else {
            if (subHide) {
                subHide(false);
            } else {
                if (!fromAccount) {
                    String str = String.format(getString(R.string.msg_salir_aplicacion), getString(R.string.app_name));
                    SDDialog.showDialogBottomSheetListenerWithCancel(context, str, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new SDActivityGestor().exitApplication(thisContext, false);
                        }
                    });
                } else {
                    finish();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The BeanUsuario extra is parsed before super.onCreate, so ioClienteUsuario already holds
        // the passed user before anything run from super.onCreate reads it.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String beanUsuario = extras.getString("BeanUsuario");
            if (beanUsuario != null) {
                ioClienteUsuario = BeanMapper.fromJson(beanUsuario, BeanClienteUsuario.class);
            }
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Creating ioClienteUsuario here keeps the bean non-null even when no BeanUsuario extra is
     * passed.
     */
    public ActLogin() {
        super();
        ioClienteUsuario = new BeanClienteUsuario();
        thisContext = this;
        subHide = false;
    }

    @Override
    public void subAccDesMensaje(long iProcessId) {
        Log.v(getClass().getSimpleName(), "subAccDesMensaje");
        Log.i(getClass().getSimpleName(), "info <process>: " + iProcessId);
        Log.i(getClass().getSimpleName(), "info <getIdHttpResultado>: " + getIdHttpResultado(iProcessId));
        // Routes each finished request first by result kind and then by its process key. OK_MSG
        // and OK_NOMSG run the success step. ERROR_MSG and ERROR_NOMSG mostly just log the
        // response, with three exceptions: configuration errors still continue with an empty
        // config, a Facebook "user does not exist" answer offers registration, and recovery errors
        // are shown, but only under ERROR_NOMSG.
        switch (getIdHttpResultado(iProcessId)) {
            case OK_MSG:
            case OK_NOMSG:
                switch (getHttpConexion(iProcessId).getIiProcessKey()) {
                    // A configuration success updates the IMEI preference and stores the returned
                    // BeanConfig, which then leads to navigation.
                    case PROCESS_OBTENER_CONFIGURACIONES:
                        Log.i(getClass().getSimpleName(), "info <PROCESS_VALIDAR_USUARIO>:");
                        Util.fnUpdatePreferenceImeiUpdate(thisContext);
                        BeanConfig beanConfig = (BeanConfig) getHttpConexion(iProcessId).getHttpResponseObject();
                        subGuardarParametrosConfig(beanConfig);
                        break;
                    // A master-data success replaces the local tables and chains into the
                    // configuration request.
                    case PROCESS_DESCARGAR_MAESTROS:
                        Log.i(getClass().getSimpleName(), "info <PROCESS_DESCARGAR_MAESTROS>:");
                        subGuardarDataMaestra(iProcessId);
                        break;
                    // Before saving a fresh login, this deletes the cached profile photo. Its file
                    // name is built from NAME_PHOTO_PERFIL plus the current user's id from
                    // ApplicationClass. Any failure is only logged, and the save still runs.
                    case PROCESS_VALIDAR_USUARIO:
                    case PROCESS_VALIDAR_USUARIO_FACEBOOK:
                        Log.i(getClass().getSimpleName(), "info <PROCESS_VALIDAR_USUARIO>:<PROCESS_VALIDAR_USUARIO_FACEBOOK>");
                        try {
                            String nameImage = SDUtilImage.getImageUri(getContext(), SDUtilImage.NAME_PHOTO_PERFIL + ApplicationClass.getInstance().getCurrentUsuario().getIdCliente());
                            File file = new File(nameImage);
                            if (file.exists()) {
                                file.delete();
                                Log.i("DELETE_FILE", "DELETE CORRECT");
                            }
                        } catch (Exception e) {
                            Log.e("ERROR_DELETE", "NO SE ELIMINA :/");
                            e.printStackTrace();
                        }
                        subValidarGuardarUsuarioWithMaestros(iProcessId);
                        break;
                    case PROCESS_VALIDAR_USUARIO_WITH_MAESTROS:
                        Log.i(getClass().getSimpleName(), "info <PROCESS_VALIDAR_USUARIO_WITH_MAESTROS>:");

                        subValidarGuardarUsuarioWithMaestros(iProcessId);
                        break;
                    // A recovery success shows the server message and returns the form to login
                    // mode.
                    case PROCESS_RECUPERAR_CONTRASENA:
                        Log.i(getClass().getSimpleName(), "info <PROCESS_RECUPERAR_CONTRASENA>:");
                        subCorreoEnviado(iProcessId);
                        break;
                    default:
                        break;
                }
                break;
            case ERROR_MSG:
                switch (getHttpConexion(iProcessId).getIiProcessKey()) {
                    // A configuration failure still continues: the null config is stored as an
                    // empty preference and navigation proceeds.
                    case PROCESS_OBTENER_CONFIGURACIONES:
                        subGuardarParametrosConfig(null);
                        break;
                    case PROCESS_DESCARGAR_MAESTROS:
                        try {
                            BeanDescMaestros beanDescMaestros = (BeanDescMaestros) getHttpConexion(iProcessId).getHttpResponseObject();
                            String json = BeanMapper.toJson(beanDescMaestros);
                            Log.e(getClass().getSimpleName(), "ERROR_MSG <PROCESS_DESCARGAR_MAESTROS> :" + json);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case PROCESS_VALIDAR_USUARIO:
                        try {
                            BeanClienteUsuario beanClienteUsuario = (BeanClienteUsuario) getHttpConexion(iProcessId).getHttpResponseObject();
                            String json = BeanMapper.toJson(beanClienteUsuario);
                            Log.e(getClass().getSimpleName(), "ERROR_MSG <PROCESS_VALIDAR_USUARIO> :" + json);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    // A result text containing "Usuario no existe" means the Facebook email has no
                    // account, so registration is offered. Any other error only logs the response.
                    // The match here is case-sensitive.
                    case PROCESS_VALIDAR_USUARIO_FACEBOOK:
                        try {

                            if (getHttpResultado(iProcessId).contains("Usuario no existe")) {
                                showDialogRegisterParticular();
                            } else {
                                BeanClienteUsuario beanClienteUsuario = (BeanClienteUsuario) getHttpConexion(iProcessId).getHttpResponseObject();
                                String json = BeanMapper.toJson(beanClienteUsuario);
                                Log.e(getClass().getSimpleName(), "ERROR_MSG <PROCESS_VALIDAR_USUARIO_FACEBOOK> :" + json);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
                break;
            case ERROR_NOMSG:
                switch (getHttpConexion(iProcessId).getIiProcessKey()) {
                    case PROCESS_OBTENER_CONFIGURACIONES:
                        subGuardarParametrosConfig(null);
                        break;
                    case PROCESS_DESCARGAR_MAESTROS:
                        try {
                            BeanDescMaestros beanDescMaestros = (BeanDescMaestros) getHttpConexion(iProcessId).getHttpResponseObject();
                            String json = BeanMapper.toJson(beanDescMaestros);
                            Log.e(getClass().getSimpleName(), "ERROR_NOMSG <PROCESS_DESCARGAR_MAESTROS> :" + json);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case PROCESS_VALIDAR_USUARIO:
                        try {
                            BeanClienteUsuario beanClienteUsuario = (BeanClienteUsuario) getHttpConexion(iProcessId).getHttpResponseObject();
                            String json = BeanMapper.toJson(beanClienteUsuario);
                            Log.e(getClass().getSimpleName(), "ERROR_NOMSG <PROCESS_VALIDAR_USUARIO> :" + json);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case PROCESS_VALIDAR_USUARIO_FACEBOOK:
                        try {
                            Log.e(getClass().getName(), "valor = " + getHttpResultado(iProcessId));
                            // Same check as under ERROR_MSG, but case-insensitive, because both
                            // sides are upper-cased before contains.
                            if (getHttpResultado(iProcessId).toUpperCase().contains("Usuario no existe".toUpperCase())) {
                                showDialogRegisterParticular();
                            } else {
                                BeanClienteUsuario beanClienteUsuario = (BeanClienteUsuario) getHttpConexion(iProcessId).getHttpResponseObject();
                                String json = BeanMapper.toJson(beanClienteUsuario);
                                Log.e(getClass().getSimpleName(), "ERROR_NOMSG <PROCESS_VALIDAR_USUARIO_FACEBOOK> :" + json);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // Recovery errors arrive here, and subVerificarRespuesta shows the server
                    // text.
                    case PROCESS_RECUPERAR_CONTRASENA:
                        Log.i(getClass().getSimpleName(), "info <PROCESS_RECUPERAR_CONTRASENA>:");
                        subVerificarRespuesta(iProcessId);
                        break;
                }
                break;
        }
    }

    @Override
    protected void subSetControles() {
        setContentView(R.layout.activity_login);
        // Clears the PREF_KEY_MOSTRAR_PROMP_MATERIAL preference each time the login screen is
        // built.
        SDPreference.fnWrite(context, "PREF_KEY_MOSTRAR_PROMP_MATERIAL", "");
        // getExtras must run before subHide so that isParticularRegister already reflects
        // SHOW_VIEW_LOGIN. fromAccount is read from keyAddAccount and defaults to false.
        getExtras();
        if (getIntent().getExtras() != null)
            fromAccount = getIntent().getExtras().getBoolean("keyAddAccount", false);
        subHide(isParticularRegister);

        //Validando Tema
        if (Client.isTaxiDirecto(context)) {
            setStatusBarDark(false);
        }

        if (Client.isCorporativo(context)) {
            btnRegistrar.setText("Registrarse");
        }

        loginFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The Facebook registration button is hidden when Parameters.loginDisableFacebook is set.
        if (Parameters.loginDisableFacebook(context))
            btnRegisterWithFacebook.setVisibility(View.GONE);
        // The manager must exist before registerCallback is called and before any Facebook result
        // reaches onActivityResult.
        callbackManager = CallbackManager.Factory.create();
        loginFacebook.setReadPermissions(Arrays.asList("public_profile", "email", "user_birthday", "user_friends"));
        // Callback for the LoginButton widget. On success it fetches the profile the same way as
        // the custom buttons do.
        loginFacebook.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onCancel() {
                Toast.makeText(getApplicationContext(), R.string.com_facebook_loginview_cancel_action, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(FacebookException error) {
                Toast.makeText(getApplicationContext(), R.string.com_facebook_loginview_cancel_action, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(LoginResult loginResult) {
                getRequestValuesFacebook();
            }
        });
        // Builds the instance sheet now so that validarInstancias can fill and show it on the
        // first login tap.
        subCreateDialogInstancias();
        btnLoginWithFacebook.setOnClickListener(this);
        btnRegisterWithFacebook.setOnClickListener(this);
        if (Parameters.ocultarRegistrar(context)) {
            btnRegistrar.setVisibility(View.GONE);
        }

        // Prefills the form from ioClienteUsuario, which may come from the BeanUsuario extra.
        edtEmail.setText(ioClienteUsuario.getEmail());
        edtClave.setText(ioClienteUsuario.getClave());

        btnRecuperarContra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles recovery mode, and subRecuperarContrasena redraws the form for the new
                // state.
                flagRecuperar = !flagRecuperar;
                subRecuperarContrasena();
            }
        });

        btnIngresar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In recovery mode the same button sends the reset request. Otherwise the
                // maintenance credentials are checked first; when they match, the instance sheet
                // is shown instead of logging in.
                if (flagRecuperar) {
                    subHttpRecuperarContrasena();
                } else {
                    if (validarInstancias())
                        return;
                    subHttpValidarUsuarioWithMaestros();
                }
                keyboardHide();
            }
        });

        btnRegistrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subGoToRegistrar();
            }
        });

        btnRegistroCorporativo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subGoToRegistroCorporativo();
            }
        });

        btnGoToLoginCorporativo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                subGoToLoginCorporativo();
            }
        });

        // Sets the visibility of the Facebook login button, then removes every file in the app
        // image folder.
        validateFacebookShow();
        deletePhoto();

        // Shows the instance label only when validarInstanciaProduccion returns non-empty text.
        String instancia = Util.validarInstanciaProduccion(context);
        if (!instancia.isEmpty()) {
            txvInstancia.setText(instancia);
        } else {
            txvInstancia.setVisibility(View.GONE);
        }


    }

    /**
     * Opens the corporate login on top of this screen without finishing it.
     */
    private void subGoToLoginCorporativo() {

        Intent intent = new Intent(this, ActLoginCorporativo.class);
        startActivity(intent);
    }

    /**
     * Slides viewTipoRegistro horizontally over 50 ms. With flag true it moves left by the full
     * screen width (a screen 1080 px wide gives translationX -1080), and the login panel appears
     * when the animation ends. With flag false it returns to 0, and at the end the login panel is
     * hidden and both fields are cleared. The field subHide records the flag at once, before the
     * animation finishes.
     */
    private void subHide(final boolean flag) {
        subHide = flag;
        if (!flag) viewLogin.setVisibility(View.GONE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // ejeY is only logged; only the width drives the slide.
        float ejeY = displayMetrics.heightPixels;
        final float ejeX = displayMetrics.widthPixels;

        Log.i(getClass().getSimpleName(), "subPrepareAnimator.ejeY[" + ejeY + "]");

        viewTipoRegistro.animate()
                .setDuration(50)
                .translationX(flag ? -ejeX : 0)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (!flag) {
                            viewLogin.setVisibility(View.GONE);
                            edtClave.setText("");
                            edtEmail.setText("");
                        } else {
                            viewLogin.setVisibility(View.VISIBLE);
                        }
                    }
                })
                .start();
    }

    /**
     * Missing extras leave isParticularRegister at false.
     */
    private void getExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            isParticularRegister = extras.getBoolean("SHOW_VIEW_LOGIN", false);
        }
    }

    /**
     * Sets only the top margin. The view's layout params must be MarginLayoutParams for the cast
     * to succeed.
     */
    private void setMargin(View v, int margin) {
        ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).topMargin = margin;
    }

    /**
     * Deletes each file directly inside the image folder without descending into subfolders.
     * Nothing happens when the path is not a directory.
     */
    private void deletePhoto() {
        String dir = SDUtilImage.getImageFolderUri(getContext());
        File dirimage = new File(dir);
        if (dirimage.isDirectory()) {
            String[] children = dirimage.list();
            for (int i = 0; i < children.length; i++) {
                new File(dirimage, children[i]).delete();
            }
        }
    }

    /**
     * Starts a fresh Facebook session. logOut first clears any cached session, and the login then
     * asks for email and public_profile. The result comes back through callbackManager and, on
     * success, goes to getRequestValuesFacebook. Cancel and error are ignored on this path.
     */
    private void subFacebookLogin() {
        LoginManager.getInstance().logOut();
        if (AccessToken.getCurrentAccessToken() == null) {
            LoginManager.getInstance().logInWithReadPermissions(
                    getActivity(), Arrays.asList("email", "public_profile"));

            LoginManager.getInstance().registerCallback(callbackManager,
                    new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {
                            getRequestValuesFacebook();
                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onError(FacebookException exception) {

                        }
                    });
        } else {
            getRequestValuesFacebook();
        }
    }

    /**
     * Looks the email up in the local client table. When a client with that email is already
     * stored, it shows a toast and returns true, which stops the Facebook validation.
     */
    private boolean existEmail(String email) {
        DaoMaestros daoMaestros = new DaoMaestros(this);
        BeanClienteUsuario beanClienteUsuario = daoMaestros.fnObtenerClienteByEmail(email);
        if (beanClienteUsuario == null) return false;
        SDToast.showToastCustom(this, String.format(getString(R.string.mp_login_existente), email));
        return true;
    }

    /**
     * Asks the Graph API for the id, first_name, last_name and email of the logged-in user. On
     * completion it sets flagLoginFb, keeps the names and email in bundleExtrasRegistro for a
     * possible registration, and validates the email with the server. A missing field makes
     * getString throw, and a null object fails as well; both end in the retry toast.
     */
    private void getRequestValuesFacebook() {
        GraphRequest request = GraphRequest.newMeRequest(
                AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        Log.e("RequestValuesFacebook", "getRequestValuesFacebook = " + object);
                        try {
                            flagLoginFb = true;
                            bundleExtrasRegistro = new Bundle();

                            bundleExtrasRegistro.putString("email", object.getString("email"));
                            bundleExtrasRegistro.putString("first_name", object.getString("first_name"));
                            bundleExtrasRegistro.putString("last_name", object.getString("last_name"));
                            subHttpValidarUsuarioFacebook(object.getString("email"));
                        } catch (Exception e) {
                            e.printStackTrace();
                            SDToast.showToastCustom(ActLogin.this, getString(R.string.msg_intente_otra_vez));
                        }
                    }
                });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id, first_name, last_name, email");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Confirm dialog that offers registration. QueenTaxi clients go to ActRegistroIntro; otherwise
     * loginFacebookRegistroTelefono selects ActRegistroTelefono, and all other clients get
     * ActRegistroParticular. The Facebook profile bundle is attached and this screen finishes, so
     * bundleExtrasRegistro must already have been set by getRequestValuesFacebook.
     */
    public void showDialogRegisterParticular() {

        SDDialog.showAlertDialogListener(this, getString(R.string.mp_login_facebook), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;


                if (Client.isQueenTaxi(context))
                    intent = new Intent(context, ActRegistroIntro.class);
                else if (Parameters.loginFacebookRegistroTelefono(context))
                    intent = new Intent(context, ActRegistroTelefono.class);
                else
                    intent = new Intent(context, ActRegistroParticular.class);
                intent.putExtras(bundleExtrasRegistro);
                context.startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Casts the response to BeanResetearClave, shows its resultado text and leaves recovery mode.
     */
    private void subCorreoEnviado(long iProcessId) {
        BeanResetearClave resetearClave = (BeanResetearClave) getHttpConexion(iProcessId).getHttpResponseObject();

        SDToast.showToastCustom(this, resetearClave.getResultado());
        flagRecuperar = false;
        subRecuperarContrasena();
    }

    /**
     * Accept stores the chosen instance under PREF_KEY_INSTANCIA and restarts the app so the
     * choice takes effect; cancel just dismisses. The sheet is kept in dialogMotivoCancel for
     * validarInstancias to show.
     */
    private void subCreateDialogInstancias() {
        SDDialogBottomSheet sheet = new SDDialogBottomSheet(this, R.layout.dialog_instancias, "Seleccione la instancia");
        sheet.setPositiveButton(getString(R.string.mp_dialog_aceptar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String item = adapterInstancias.getValue();
                SDPreference.fnWrite(context, "PREF_KEY_INSTANCIA", item);
                SDToast.showToastCustom(getApplicationContext(), "Instancia " + item);
                SDApp.restartApp(context);
            }
        });
        sheet.setNegativeButton(getString(R.string.mp_dialog_cancelar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogMotivoCancel.dismiss();
            }
        });
        rcvInstancias = (RecyclerView) sheet.findViewById(R.id.dlg_instancia_list);
        rcvInstancias.setLayoutManager(new LinearLayoutManager(this));
        dialogMotivoCancel = sheet;
    }

    /**
     * Opens the activity returned by flujoServiceBeforeCreate with CLEAR_TOP and finishes this
     * screen.
     */
    public void subGoToCamposDinamicos() {
        Intent intent = new Intent(this, ApplicationClass.getInstance().flujoServiceBeforeCreate());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Chooses the screen to open after login. When Parameters.loginFacebookRegistroTelefono is on
     * and the login came from Facebook, it consumes flagLoginFb, records PREF_KEY_LOGIN_FACEBOOK
     * and opens ActRegistroTelefono. Every other case opens flujoServiceBeforeCreate. This screen
     * then finishes.
     */
    public void subGoToMapsActivity() {

        Intent intent = new Intent();

        if (Parameters.loginFacebookRegistroTelefono(context)) {
            if (flagLoginFb) {
                flagLoginFb = false;
                SDPreference.fnWrite(this, "PREF_KEY_LOGIN_FACEBOOK", "Facebook");
                intent = new Intent(this, ActRegistroTelefono.class);
            } else
                intent = new Intent(this, ApplicationClass.getInstance().flujoServiceBeforeCreate());
        } else {
            intent = new Intent(this, ApplicationClass.getInstance().flujoServiceBeforeCreate());
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Registration opens on top of this screen; QueenTaxi clients start at ActRegistroIntro.
     */
    public void subGoToRegistrar() {
        Intent intent = Client.isQueenTaxi(context) ? new Intent(this, ActRegistroIntro.class) :
                new Intent(this, ActRegistroParticular.class);
        startActivity(intent);
    }


    public void subGoToRegistroCorporativo() {
        Intent intent = new Intent(this, ActRegistroCorporativo.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Single exit point after a login, the authorizations or the configuration step.
     * ibCamposDinamicos must already be computed before this is called.
     */
    private void subGoToValidate() {
        if (ibCamposDinamicos) {
            subGoToCamposDinamicos();
        } else {
            subGoToMapsActivity();
        }
    }

    /**
     * Stores today's date, formatted with the SDDateTime DATE format, as a preference. Returns
     * false only if formatting or writing throws.
     */
    private boolean subGrabarFechaDescargaDiaria() {
        boolean ibRetorno = true;
        String fechaDescargaDiaria;
        try {
            fechaDescargaDiaria = SDDateTime.getCurrentStringDate(SDDateTime.FORMAT.DATE);
            Log.i(getClass().getSimpleName(), "INFO <subGrabarFechaDescargaDiaria>: fechaDescargaDiaria " + fechaDescargaDiaria);
            SDPreference.fnWrite(this, "", fechaDescargaDiaria);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "ERROR <subGrabarFechaDescargaDiaria>: " + e.getMessage());
            ibRetorno = false;
        }
        return ibRetorno;
    }

    /**
     * Saves the item list of every combo that has one and counts the failed saves. It returns true
     * only when that count is zero; for example, three combos with one failed save give a count of
     * 1 and false. Any exception also returns false.
     */
    private boolean subGuardarCamposXMLComboItems(BeanDescMaestros descMaestros) {

        int indexIndicator = 0;
        List<BeanCamposXMLCombo> beanCamposXMLCombos = descMaestros.getListBeanCamposXMLCombo();
        try {
            DaoMaestros daoMaestros = new DaoMaestros(this);
            for (BeanCamposXMLCombo combo : beanCamposXMLCombos) {
                if (combo.getLstBeanCamposXMLComboItems() != null) {
                    if (!daoMaestros.fnGrabarCamposXMLComboItem(combo.getLstBeanCamposXMLComboItems()))
                        indexIndicator++;
                }
            }
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error <subGuardarCamposXMLComboItems>: " + e.getMessage());
            return false;
        }

        return indexIndicator <= 0;
    }

    /**
     * Clears the local database first, then saves each master list in order. The && chain stops at
     * the first failed save, so later lists stay empty and only a retry toast is shown. When every
     * save succeeds, ibCamposDinamicos is set and configuration is requested.
     */
    private void subGuardarDataMaestra(long iProcessId) {
        Log.v(getClass().getSimpleName(), "subGuardarDataMaestra");
        BeanDescMaestros descMaestros = (BeanDescMaestros) getHttpConexion(iProcessId).getHttpResponseObject();

        DaoMaestros daoMaestros = new DaoMaestros(this);
        daoMaestros.fnBorrarDatosBD();
        DaoTipoServicio daotip = new DaoTipoServicio(context);
        if (daotip.fnGrabarTipoServicio(descMaestros.getListBeanTServicio())
                && daoMaestros.fnGrabarParametro(descMaestros.getListParametro())
                && daoMaestros.fnGrabarMotivoCancelacion(descMaestros.getListMotivoCancelacion())
                && daoMaestros.fnGrabarLugaresFavorito(descMaestros.getListLugarFavorito())
                && subValidarCamposXML(descMaestros)
                && daoMaestros.fnGrabarFavAll(descMaestros.getListBeanFavoritos())
                && daoMaestros.fnGrabarTipoPago(descMaestros.getListBeanTipoPago())
        ) {
            // True when either dynamic-field list is non-null and non-empty; for example, no
            // combos but two text fields gives true.
            ibCamposDinamicos = (descMaestros.getListBeanCamposXMLCombo() != null && descMaestros.getListBeanCamposXMLCombo().size() != 0)
                    || (descMaestros.getListBeanCamposXMLTexto() != null && descMaestros.getListBeanCamposXMLTexto().size() != 0);
            subHttpObtenerConfiguraciones();
        } else
            SDToast.showToastCustom(this, getString(R.string.msg_intente_otra_vez));
    }

    /**
     * A null config, used on the error paths, is stored as an empty string under
     * ConfiguracionServicio. Both the normal path and the exception path end in subGoToValidate,
     * so a config problem never blocks navigation.
     */
    private void subGuardarParametrosConfig(BeanConfig beanConfig) {
        subGrabarFechaDescargaDiaria();
        String preferenciaGuardar;
        try {
            preferenciaGuardar = beanConfig == null ? "" : BeanMapper.toJson(beanConfig);
            Log.i(getClass().getSimpleName(), "subGuardarParametrosConfig info preferenciaGuardar:[" + preferenciaGuardar + "]");
            SDPreference.fnWrite(this, "ConfiguracionServicio", preferenciaGuardar);
            subGoToValidate();
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "ERROR <subGuardarParametrosConfig>:" + e.getMessage());
            SDPreference.fnWrite(this, "ConfiguracionServicio", "");
            subGoToValidate();
        }
    }

    /**
     * Takes the user bean from the login response and records a login event flagged true for
     * Facebook. It then makes the bean the current ioClienteUsuario and saves its authorization
     * flags locally. Before persisting, it overwrites codigo IMEI with the OneSignal id and resets
     * FlagRealizandoPago to 0. Returns true only when both the client row and its SQL batch are
     * saved; any exception, such as a null response object, returns false.
     */
    public boolean subGuardarUsuarioWithMaestros(long iProcessId) {
        try {
            BeanClienteUsuario clienteUsuario = (BeanClienteUsuario) getHttpConexion(iProcessId).getHttpResponseObject();
            if (getHttpConexion(iProcessId).getIiProcessKey() == PROCESS_VALIDAR_USUARIO_FACEBOOK) {
                ApplicationClass.setAnswerLoginEvent(clienteUsuario.getNombreCompleto(), true);
            } else {
                ApplicationClass.setAnswerLoginEvent(clienteUsuario.getNombreCompleto(), false);
            }
            ioClienteUsuario = clienteUsuario;
            ActAutorizaciones.guardarFlagsLocales(this, clienteUsuario);
            ioClienteUsuario.setCodigoIMEI(UtilOneSignal.fnOneSignalID());
            ioClienteUsuario.setFlagRealizandoPago(0);
            Log.i(getClass().getSimpleName(), "info <subGuardarUsuario>: " + BeanMapper.toJson(ioClienteUsuario));
            DaoMaestros daoMaestros = new DaoMaestros(this);
            // Database errors reported by DaoMaestros are forwarded to Crashlytics. A failure
            // while reporting is only printed.
            DaoMaestros.INotifyError notifyError = new DaoMaestros.INotifyError() {
                @Override
                public void sendError(Exception e) {
                    try {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    } catch (Exception er) {
                        er.printStackTrace();
                    }
                }
            };

            // AloTaxi clients are saved with fnGrabarClienteAlo and are marked active with
            // fnSetClienteActivo only after the batch also succeeds.
            if (!Client.isAloTaxi(context)) {
                return daoMaestros.fnGrabarClienteApp(ioClienteUsuario, notifyError) &&
                        daoMaestros.fnExecuteSqlBatch(ioClienteUsuario.getLstQueryMaestro(), notifyError);
            } else {
                Log.i("GUARDO ALO USUARIO", " GUARDO USUARIO ALO");
                if (daoMaestros.fnGrabarClienteAlo(ioClienteUsuario) &&
                        daoMaestros.fnExecuteSqlBatch(ioClienteUsuario.getLstQueryMaestro(), notifyError)) {
                    Log.i("GUARDE TODO", "SETEO ACTIVO");
                    daoMaestros.fnSetClienteActivo(ioClienteUsuario.getIdCliente());
                    return true;
                } else {
                    return false;
                }
            }

        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error <subGuardarUsuario>: " + e.getMessage());
            return false;
        }
    }

    /**
     * After a successful save, ibCamposDinamicos is re-read from local data through
     * Util.fnContentCamposDinamicos before navigating. Otherwise a toast reports that the data
     * could not be saved on the device.
     */
    private void subValidarGuardarUsuarioWithMaestros(long iProcessId) {
        if (subGuardarUsuarioWithMaestros(iProcessId)) {
            ibCamposDinamicos = Util.fnContentCamposDinamicos(this);
            subGoToValidate();
        } else {
            SDToast.showToastCustom(this, getString(R.string.msg_no_guarda_datos_equipo));
        }
    }

    /**
     * Builds a BeanConfig from the current user's type and id, the app version, device name, SDK
     * level and OneSignal id, with setUpdateImei true, and sends it under
     * PROCESS_OBTENER_CONFIGURACIONES. Errors while building or starting the task are only logged.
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

            Log.i(getClass().getSimpleName(), "INFO <subHttpObtenerConfiguraciones>: " + BeanMapper.toJson(beanConfig));

            new HttpObtenerConfiguraciones(
                    context,
                    beanConfig,
                    ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY,
                    PROCESS_OBTENER_CONFIGURACIONES
            ).execute();

        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error <subHttpValidarUsuario>: " + e.getMessage());
        }
    }

    /**
     * Requires a non-empty trimmed email. The reply arrives in subAccDesMensaje under
     * PROCESS_RECUPERAR_CONTRASENA.
     */
    private void subHttpRecuperarContrasena() {
        String email = edtEmail.getText().toString().trim();

        if (email.isEmpty()) {
            SDDialog.showAlertDialog(this, getString(R.string.mp_login_ingrese_email));
            return;
        }

        try {
            BeanResetearClave resetearClave = new BeanResetearClave();
            resetearClave.setEmail(email);

            new HttpResetearClave(
                    context,
                    resetearClave,
                    ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY,
                    PROCESS_RECUPERAR_CONTRASENA
            ).execute();

        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error <subHttpValidarUsuario>: " + e.getMessage());
        }
    }

    /**
     * Sends the Facebook email together with whatever is in the password field, which may be
     * empty. An empty email shows a dialog, and an email already stored locally stops the request.
     * The BeanConfig is built the same way as in subHttpObtenerConfiguraciones and attached to the
     * user.
     */
    private void subHttpValidarUsuarioFacebook(String email) {
        String emailLimpio = email.trim();
        String clave = edtClave.getText().toString().trim();

        if (emailLimpio.isEmpty()) {

            SDDialog.showAlertDialog(this, getString(R.string.mp_login_facebook_no_email));

            return;
        }

        if (existEmail(email)) return;

        try {

            Log.e(getClass().getSimpleName(), "<subHttpValidarUsuarioFacebook>: ");
            BeanClienteUsuario clienteUsuario = new BeanClienteUsuario();
            clienteUsuario.setEmail(emailLimpio);
            clienteUsuario.setClave(clave);
            clienteUsuario.setCodigoIMEI(UtilOneSignal.fnOneSignalID());
            clienteUsuario.setCelular(UtilClient.fnIfClientUseServiceSms(thisContext) ?
                    Util.fnGetNumEquipo(thisContext) :
                    Util.fnGetNumEquipo(thisContext));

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

            clienteUsuario.setClientConfig(beanConfig);

            new HttpValidarAccesoEmailApiFB(this, clienteUsuario
                    , ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY
                    , PROCESS_VALIDAR_USUARIO_FACEBOOK).execute();

        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error <subHttpValidarUsuario>: " + e.getMessage());
        }
    }

    /**
     * The trimmed email and password must both be non-empty. The request adds the company from
     * getGrupoNegocio and the same BeanConfig as the other requests, then goes out under
     * PROCESS_VALIDAR_USUARIO_WITH_MAESTROS, whose success saves the user and navigates.
     */
    private void subHttpValidarUsuarioWithMaestros() {

        String email = edtEmail.getText().toString().trim();
        String clave = edtClave.getText().toString().trim();

        if (email.isEmpty() || clave.isEmpty()) {
            SDDialog.showAlertDialog(this, getString(R.string.mp_login_ingrese_datos));
            return;
        }

        try {
            BeanClienteUsuario clienteUsuario = new BeanClienteUsuario();
            clienteUsuario.setEmail(email);
            clienteUsuario.setClave(clave);
            clienteUsuario.setCodigoIMEI(UtilOneSignal.fnOneSignalID());
            clienteUsuario.setIdCompany(ApplicationClass.getInstance().getGrupoNegocio());
            clienteUsuario.setCelular(UtilClient.fnIfClientUseServiceSms(thisContext) ?
                    Util.fnGetNumEquipo(thisContext) :
                    Util.fnGetNumEquipo(thisContext));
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

            clienteUsuario.setClientConfig(beanConfig);

            Log.i(getClass().getSimpleName(), "subHttpValidarUsuarioWithMaestros.clienteUsuario.email:[" + clienteUsuario.getEmail() + "]");

            new HttpValidarUsuario(
                    this,
                    clienteUsuario,
                    ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY,
                    PROCESS_VALIDAR_USUARIO_WITH_MAESTROS
            ).execute();

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(getClass().getSimpleName(), "Error <subHttpValidarUsuarioWithMaestros>: " + e.getMessage());
        }
    }

    /**
     * Redraws the form for the current flagRecuperar. Recovery mode hides the password row, the
     * icon, the registration and Facebook buttons and the social panel, and relabels both buttons.
     * Login mode restores the password row, and the register button unless
     * Parameters.ocultarRegistrar is set. It applies the new-branding labels when enabled and
     * keeps corporate registration hidden. Both modes clear the fields.
     */
    private void subRecuperarContrasena() {
        if (flagRecuperar) {
            btnIngresar.setText(getString(R.string.mp_login_recuperar_pass));
            login_lyt_contrasena.setVisibility(View.GONE);
            btnRecuperarContra.setText(getString(R.string.mp_login_cuenta_login));
            edtClave.setText("");
            edtEmail.setText("");
            iconEmail.setVisibility(View.GONE);
            btnRegistrar.setVisibility(View.GONE);
            btnRegistroCorporativo.setVisibility(View.GONE);
            btnLoginWithFacebook.setVisibility(View.GONE);
            setMargin(login_lyt_email, 0);
            login_lyt_redes_sociales.setVisibility(View.GONE);
        } else {
            btnIngresar.setText(getString(R.string.mp_login_ingresar));
            if (UtilClient.fnIfClientUseNewBranding(context)) {
                btnIngresar.setText(getString(R.string.mp_login_title));
                btnRecuperarContra.setText(getString(R.string.mp_login_forgot_password));
                iconEmail.setVisibility(View.GONE);
                setMargin(login_lyt_email, 0);
                validateFacebookShow();
            }
            if (!Parameters.ocultarRegistrar(context)) {
                btnRegistrar.setVisibility(View.VISIBLE);
            }
            login_lyt_contrasena.setVisibility(View.VISIBLE);
            edtClave.setText("");
            edtEmail.setText("");
            btnRegistroCorporativo.setVisibility(View.GONE);
        }
    }

    /**
     * Resets the top margin of the email block whenever the watched text becomes empty.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.toString().isEmpty()) {
                setMargin(login_lyt_email, 0);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Saves the dynamic-field definitions, and both lists being null counts as success. When
     * combos are present, the combos and then their items must save, or the result is false. After
     * that, a null text list returns true; otherwise the text save decides. For example, combos
     * saved and texts null gives true.
     */
    private boolean subValidarCamposXML(BeanDescMaestros descMaestros) {
        List<BeanCamposXMLCombo> beanCamposXMLCombos = descMaestros.getListBeanCamposXMLCombo();
        List<BeanCamposXMLTexto> beanCamposXMLTextos = descMaestros.getListBeanCamposXMLTexto();
        DaoMaestros daoMaestros = new DaoMaestros(this);

        if (beanCamposXMLCombos == null && beanCamposXMLTextos == null) {
            Log.i(getClass().getSimpleName(), "Info <subValidarCamposXML>: beanCamposXMLCombos == null -- beanCamposXMLTextos == null  ");
            return true;
        }

        if (beanCamposXMLCombos == null)
            Log.i(getClass().getSimpleName(), "Info <subValidarCamposXML>: beanCamposXMLCombos == null ");
        else if (!daoMaestros.fnGrabarCamposXMLCombo(beanCamposXMLCombos)
                || !subGuardarCamposXMLComboItems(descMaestros)) return false;

        if (beanCamposXMLTextos == null) {
            Log.i(getClass().getSimpleName(), "Info <subValidarCamposXML>: beanCamposXMLTextos == null ");
            return true;
        } else
            return daoMaestros.fnGrabarCamposXMLTexto(beanCamposXMLTextos);
    }

    /**
     * Shows the server text when the web flag is 2 or 0; any other flag shows nothing.
     */
    private void subVerificarRespuesta(long iProcessId) {
        BeanResetearClave resetearClave = (BeanResetearClave) getHttpConexion(iProcessId).getHttpResponseObject();
        if (resetearClave.getFlagRespuestaWeb() == 2) {
            SDToast.showToastCustom(this, resetearClave.getResultado());
        } else if (resetearClave.getFlagRespuestaWeb() == 0) {
            SDToast.showToastCustom(this, resetearClave.getResultado());
        }
    }

    // Maintenance credentials open the instance selector instead of logging in
    private boolean validarInstancias() {
        // Only when both the trimmed email and password match does this open the instance sheet
        // and return true. The email must equal a fixed value, and the password a string formatted
        // from the current date and time. Returning true stops the normal login in btnIngresar.
        CharSequence dateAndTime = DateFormat.format("yyyyhhMM", new Date());
        String string = dateAndTime.toString();
        String email = edtEmail.getText().toString().trim();
        String clave = edtClave.getText().toString().trim();

        if (!email.equals("root@backoffice.example") || !clave.equals(string)) {
            return false;
        }

        ArrayList<String> lista = new ArrayList<>();
        lista.add("PRODUCCION");
        lista.add("CERTIFICACION");
        lista.add("DESARROLLO");
        String instanciaGuardada = SDPreference.fnRead(context, "PREF_KEY_INSTANCIA");
        int position = 0;
        // Preselects the saved instance, compared ignoring case; for example, a saved
        // "certificacion" gives position 1. No match, or no saved value, leaves position 0.
        for (int i = 0; i < lista.size(); i++) {
            if (lista.get(i).equalsIgnoreCase(instanciaGuardada)) {
                position = i;
                break;
            }
        }
        adapterInstancias = new AdapterInstancias(lista, position, context);
        rcvInstancias.setAdapter(adapterInstancias);
        dialogMotivoCancel.show();

        return true;
    }

    /**
     * The Facebook login button shows only when Parameters.loginFacebook is on and the client is
     * not MaggyTaxi.
     */
    private void validateFacebookShow() {
        if (Parameters.loginFacebook(context)) {
            if (Client.isMaggyTaxi(context)) btnLoginWithFacebook.setVisibility(View.GONE);
            else btnLoginWithFacebook.setVisibility(View.VISIBLE);
        } else
            btnLoginWithFacebook.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {

        // Both Facebook buttons start the same LoginManager flow; clicks from any other view are
        // ignored.
        if (v == btnRegisterWithFacebook) {
            subFacebookLogin();
        } else if (v == btnLoginWithFacebook) {
            subFacebookLogin();
        }
    }
}
