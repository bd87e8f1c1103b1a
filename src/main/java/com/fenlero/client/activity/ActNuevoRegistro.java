/*
 * Signs up a client user either through a manual form or through a Facebook or Google sign-in,
 * saves the account in the local database, and then opens the next screen behind a timed welcome
 * sheet. Manual and Google sign-ups first go through ActAutorizaciones, whose result sets the
 * three consent flags and resumes the pending flow, which then sends a registration or
 * social-access request. Each HTTP request is started with a PROCESS_* key, and its outcome
 * arrives in subAccDesMensaje, which routes on that key and on the kind of server response. After
 * a successful local save, the consent flags are pushed to the server, and the flow is finished
 * only when that update succeeds; registroPendiente and registroCreadoPendiente track these
 * stages. ioClienteUsuario is the shared bean that each step fills, replaces or reads.
 */
package com.fenlero.client.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;

import com.facebook.CallbackManager;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenlero.client.ApplicationClass;
import com.fenlero.client.BuildConfig;
import com.fenlero.client.R;
import com.fenlero.client.util.UtilOneSignal;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pe.com.fenlero.core.social.SocialCore;
import pe.com.fenlero.core.social.data.SocialData;
import pe.com.fenlero.core.social.enums.Social;
import pe.com.fenlero.core.social.interfaces.SocialListener;
import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.SDPreference;
import pe.com.selnelia.util.SDUtilImage;
import pe.com.selnelia.util.device.SDPhone;
import pe.com.selnelia.view.SDToast;
import pe.com.selnelia.view.country.CountryCodePicker;
import pe.com.selnelia.view.dialog.SDDialog;
import pe.com.selnelia.view.imagepicker.ImagePicker;
import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.bean.BeanConfig;
import pe.com.renlerel.bean.BeanDescMaestros;
import pe.com.renlerel.bean.BeanResSuscriptor;
import pe.com.renlerel.bean.BeanVerificacionTelefono;
import pe.com.renlerel.dao.DaoMaestros;
import pe.com.renlerel.dao.DaoTipoServicio;
import pe.com.renlerel.http.HttpActualizarFlagsAutorizacion;
import pe.com.renlerel.http.HttpDescargaMaestra;
import pe.com.renlerel.http.HttpObtenerConfiguraciones;
import pe.com.renlerel.http.HttpRegistrarUsuarioV2;
import pe.com.renlerel.http.HttpValidarAccesoRedes;
import pe.com.renlerel.http.HttpValidarCorporativo;
import pe.com.renlerel.util.Client;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;
import pe.com.renlerel.util.UtilClient;

public class ActNuevoRegistro extends SDCompactActivity implements SocialListener {

    private static String[] PERMISSIONS = {Manifest.permission.CAMERA};

    /**
     * These values say which sign-up is waiting. registroPendiente holds the one waiting on the
     * consent screen, and registroCreadoPendiente holds the one whose consent update is still on
     * its way to the server. REGISTRO_NINGUNO means none is waiting.
     */
    private static final int REGISTRO_NINGUNO = 0;
    private static final int REGISTRO_MANUAL = 1;
    private static final int REGISTRO_GOOGLE = 2;
    /**
     * This is the request code for ActAutorizaciones. onActivityResult handles it first and
     * returns, so its result never reaches socialCore.
     */
    private static final int REQUEST_AUTORIZACIONES_REGISTRO = 1002;

    private final int PICK_IMAGE_REQUEST_CODE = 234;
    private final int REQUEST_CAMERA = 1000;

    /**
     * This is set after a social sign-up is saved, from Util.fnContentCamposDinamicos.
     * subGoToValidate reads it later to choose between the dynamic-fields screen and the next main
     * screen.
     */
    private boolean ibCamposDinamicos = false;

    /**
     * Holds the rescaled picked photo as bytes and stays null until a pick succeeds. The manual
     * form refuses to continue while it is null if UtilClient.fnIfClientIUseRegistroFoto is true.
     */
    private byte[] fotoUsuario;

    private AlertDialog dlgDescargarMaestro;
    /**
     * Each HTTP request is given one of these keys, and subAccDesMensaje reads it back with
     * getIiProcessKey to tell which request a result belongs to. Each value must stay distinct.
     */
    private int PROCESS_DESCARGAR_MAESTROS = 2;
    private int PROCESS_DESCARGAR_REGISTROPART = 1;
    private int PROCESS_OBTENER_CONFIGURACIONES = 4;
    private final int PROCESS_CODIGO_ACTIVACION = 5;
    private final int PROCESS_VALIDAR_REDES = 7;
    private final int PROCESS_ACTUALIZAR_AUTORIZACIONES = 8;

    private Context thisContext = this;

    /**
     * Corporate flow state read from preferences. A non-empty flujo2 means the corporate path, and
     * correocorpo is the address sent to HttpValidarCorporativo. Both preferences are cleared
     * after a successful registration.
     */
    private String correocorpo = "", flujo2;

    private EditText prueba;
    private BeanVerificacionTelefono poBeanServCalif;
    private CallbackManager callbackManager;

    @SDBindView(R.id.regp_btn_reg_fb2)
    Button btn_facebook;
    @SDBindView(R.id.regp_edt_nombre2)
    EditText edtNombre;
    @SDBindView(R.id.btn_new_registro)
    Button btn_registro;
    @SDBindView(R.id.regp_edt_apellido)
    EditText edtapellido;
    @SDBindView(R.id.regp_edt_ciudad)
    EditText edtCiudad;
    @SDBindView(R.id.regp_edt_dni)
    EditText edtDNI;
    @SDBindView(R.id.regp_edt_contrasena)
    EditText edtClave;
    @SDBindView(R.id.regp_edt_repet_contraseña)
    EditText edtRepiteClave;
    @SDBindView(R.id.btn_atras)
    TextView btn_Atras;
    @SDBindView(R.id.regp_edt_telefono2)
    AppCompatEditText edtTelefono;
    @SDBindView(R.id.edtrp_ccp_country)
    CountryCodePicker ccpCountryCode;
    @SDBindView(R.id.txt_titulo)
    TextView txt_titulo;
    @SDBindView(R.id.menuLinearLayout)
    LinearLayout menuLinearLayout;
    @SDBindView(R.id.txt_mensaje_title)
    EditText txt_mensaje_title;
    @SDBindView(R.id.sign_in_button2)
    Button btn_login_google;

    /**
     * Created with this activity as both host and SocialListener, so sign-in outcomes come back
     * through socialSuccess and socialError.
     */
    private final SocialCore socialCore = new SocialCore(this, this);
    private int registroPendiente = REGISTRO_NINGUNO;
    private int registroCreadoPendiente = REGISTRO_NINGUNO;
    /**
     * Consent choices returned by ActAutorizaciones. They are sent back to that screen as defaults
     * and copied into the client bean before the registration, social-access and consent-update
     * calls.
     */
    private boolean aceptaTerminos;
    private boolean aceptaPrivacidad;
    private boolean aceptaPublicidad;
    /**
     * Holds the Google profile data while the consent screen is open, so
     * continuarRegistroPendiente can send it afterwards. googleEmail also fills a blank email
     * before the consent update.
     */
    private String googleEmail;
    private String googleRedSocial;
    private String googleNombres;
    private String googleNombreCompleto;
    private String googleApellidos;
    private String googleTokenId;

    /**
     * Shared client bean. The manual form replaces it with a new bean, and a social or corporate
     * response replaces it with the server's bean. The registration response only adds ids and a
     * token to it.
     */
    private BeanClienteUsuario ioClienteUsuario = new BeanClienteUsuario();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            getIntent().getExtras();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
        this.setStatusBarDark(false);
    }

    @Override
    public void onBackPressed() {
        // Unless Client.isAloTaxi is true, ActLogin is reopened with FLAG_ACTIVITY_CLEAR_TOP,
        // which removes the activities above an existing ActLogin in the task. This screen is
        // finished in both cases.
        if (!Client.isAloTaxi(context)) {
            Intent intent = new Intent(this, ActLogin.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Flags are read only on RESULT_OK with data. A cancel or missing data drops the pending
        // sign-up, so the user must press the button or sign in again.
        if (requestCode == REQUEST_AUTORIZACIONES_REGISTRO) {
            if (resultCode == RESULT_OK && data != null) {
                aceptaTerminos = data.getBooleanExtra("extra_acepta_terminos_condiciones", false);
                aceptaPrivacidad = data.getBooleanExtra("extra_acepta_politicas_privacidad", false);
                aceptaPublicidad = data.getBooleanExtra("extra_acepta_notificacion_publicidad", false);
                continuarRegistroPendiente();
            } else {
                registroPendiente = REGISTRO_NINGUNO;
            }
            return;
        }

        // Every other result goes to socialCore first, so a Facebook or Google sign-in can
        // complete; after that, a picked image is checked.
        socialCore.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE_REQUEST_CODE) {
            Bitmap bitmap = ImagePicker.getImageFromResult(this, requestCode, resultCode, data);
            if (bitmap != null) {
                // The bitmap is rescaled before conversion. If either step throws, the error is
                // logged and any earlier photo is kept.
                try {
                    fotoUsuario = SDUtilImage.getByteFromBitmap(SDUtilImage.subReescalarBitmap(bitmap));
                } catch (Exception e) {
                    Log.e(getClass().getSimpleName(), "ERROR <onActivityResult>:" + e.getMessage());
                }
            }
        }
    }

    @Override
    public void requestPermissions(int requestCode, boolean isGranted) {
        // The camera request code opens the image picker through subTomarFoto; other codes do
        // nothing here.
        switch (requestCode) {
            case REQUEST_CAMERA:
                subTomarFoto();
                break;
        }
    }

    @Override
    public void subAccDesMensaje(final long liMensaje) {

        Log.v(getClass().getSimpleName(), "subAccDesMensaje");
        Log.v("XXX", ",MENSAJE: " + liMensaje);
        Log.v("XXX", ",MENSAJE: " + getIdHttpResultado(liMensaje));

        if (getHttpConexion(liMensaje).getIiProcessKey() == PROCESS_ACTUALIZAR_AUTORIZACIONES) {
            if (getIdHttpResultado(liMensaje) == ConfiguracionLib.EnumServerResponse.OK_MSG ||
                    getIdHttpResultado(liMensaje) == ConfiguracionLib.EnumServerResponse.OK_NOMSG) {
                finalizarRegistroConAutorizaciones();
            }
        } else if (getHttpConexion(liMensaje).getIiProcessKey() == PROCESS_DESCARGAR_REGISTROPART &&
                (getIdHttpResultado(liMensaje) == ConfiguracionLib.EnumServerResponse.OK_MSG ||
                        getIdHttpResultado(liMensaje) == ConfiguracionLib.EnumServerResponse.OK_NOMSG)) {
            // The corporate email and flow preferences are cleared before saving, so a later visit
            // to this screen starts in the non-corporate mode.
            SDPreference.fnWrite(context, "PREF_KEY_CORREO", "");
            SDPreference.fnWrite(context, "PREF_KEY_FLUJO", "");

            subValidarGuardarUsuario(liMensaje);
        } else {
            // Combinations not listed below, such as ERROR_MSG for the registration or
            // social-access request, end here with no further step.
            switch (getIdHttpResultado(liMensaje)) {
                case OK_MSG:
                    if (getHttpConexion(liMensaje).getIiProcessKey() == PROCESS_OBTENER_CONFIGURACIONES) {
                        Log.i(getClass().getSimpleName(), "info <PROCESS_VALIDAR_USUARIO>:");
                        Util.fnUpdatePreferenceImeiUpdate(context);
                        // The server's BeanConfig is stored, and the user moves on to the next
                        // main screen.
                        subGuardarParametrosConfig((BeanConfig) getHttpConexion(liMensaje).getHttpResponseObject());
                    } else if (getHttpConexion(liMensaje).getIiProcessKey() == PROCESS_VALIDAR_REDES) {
                        Log.i(getClass().getSimpleName(), "info <PROCESS_VALIDAR_USUARIO_WITH_CORREO>:");
                        BeanClienteUsuario user = (BeanClienteUsuario) getHttpConexion(liMensaje).getHttpResponseObject();
                        Log.i(getClass().getSimpleName(), "info <PROCESS_VALIDAR_USUARIO_REDES>:");
                        // Social access succeeded, so the returned user is saved locally and then
                        // the consent flags are sent.
                        subValidarGuardarUsuarioWithMaestros(liMensaje);
                    } else if (getHttpConexion(liMensaje).getIiProcessKey() == PROCESS_CODIGO_ACTIVACION) {
                        // The corporate lookup returned the client, so the form switches to
                        // set-password mode.
                        subResponseHttpValidarCodigoActivacion(liMensaje);
                    }
                    break;

                case OK_NOMSG:
                    if (getHttpConexion(liMensaje).getIiProcessKey() == PROCESS_DESCARGAR_MAESTROS) {
                        subGuardarDataMaestra(liMensaje);
                    } else if (getHttpConexion(liMensaje).getIiProcessKey() == PROCESS_OBTENER_CONFIGURACIONES) {
                        Log.i(getClass().getSimpleName(), "info <PROCESS_VALIDAR_USUARIO>:");
                        Util.fnUpdatePreferenceImeiUpdate(context);
                        subGuardarParametrosConfig((BeanConfig) getHttpConexion(liMensaje).getHttpResponseObject());
                    } else if (getHttpConexion(liMensaje).getIiProcessKey() == PROCESS_VALIDAR_REDES) {
                        Log.i(getClass().getSimpleName(), "info <PROCESS_VALIDAR_USUARIO_WITH_CORREO>:");
                        BeanClienteUsuario user = (BeanClienteUsuario) getHttpConexion(liMensaje).getHttpResponseObject();
                        Log.i(getClass().getSimpleName(), "info <PROCESS_VALIDAR_USUARIO_REDES>:");
                        subValidarGuardarUsuarioWithMaestros(liMensaje);
                    } else if (getHttpConexion(liMensaje).getIiProcessKey() == PROCESS_CODIGO_ACTIVACION) {
                        subResponseHttpValidarCodigoActivacion(liMensaje);
                    }
                    break;

                case ERROR_MSG:
                    if (getHttpConexion(liMensaje).getIiProcessKey() == PROCESS_OBTENER_CONFIGURACIONES) {
                        subGuardarParametrosConfig(null);
                    }
                    break;

                case ERROR_NOMSG:

                    // When there is no message, registration and master-download failures both
                    // show a retry sheet. Only the master download is actually re-run from that
                    // sheet.
                    if (getHttpConexion(liMensaje).getIiProcessKey() == PROCESS_DESCARGAR_REGISTROPART) {

                        subVolverConsultar(liMensaje);

                    } else if (getHttpConexion(liMensaje).getIiProcessKey() == PROCESS_DESCARGAR_MAESTROS) {

                        subVolverConsultar(liMensaje);

                    } else if (getHttpConexion(liMensaje).getIiProcessKey() == PROCESS_OBTENER_CONFIGURACIONES) {

                        subGuardarParametrosConfig(null);
                    }

                    break;
            }
        }
    }

    /**
     * Saves the social-access user. On success, the dynamic-fields check is taken now and kept in
     * ibCamposDinamicos, because navigation happens later, once the consent update answers.
     */
    private void subValidarGuardarUsuarioWithMaestros(long liMensaje) {
        if (subGuardarUsuarioWithMaestros(liMensaje)) {
            ibCamposDinamicos = Util.fnContentCamposDinamicos(this);
            actualizarAutorizacionesCliente();
        } else {
            SDToast.showToastCustom(this, getString(R.string.msg_no_guarda_datos_equipo));
        }
    }

    /**
     * Reached from finalizarRegistroConAutorizaciones only for a Google sign-up, after the consent
     * update succeeds.
     */
    private void subGoToValidate() {
        if (ibCamposDinamicos) {
            subGoToCamposDinamicos();
        } else {
            subGoToMapsActivity();
        }
    }

    /**
     * Turns the social-access response into the local client. The server's bean replaces
     * ioClienteUsuario and gets this device's OneSignal id and a zero payment flag. The login
     * event is marked as social when the process key is PROCESS_VALIDAR_REDES. Returns false on
     * any exception or failed save.
     */
    public boolean subGuardarUsuarioWithMaestros(long liMensaje) {
        try {
            BeanClienteUsuario user = (BeanClienteUsuario) getHttpConexion(liMensaje).getHttpResponseObject();
            if (getHttpConexion(liMensaje).getIiProcessKey() == PROCESS_VALIDAR_REDES) {
                ApplicationClass.setAnswerLoginEvent(user.getNombreCompleto(), true);
            } else {
                ApplicationClass.setAnswerLoginEvent(user.getNombreCompleto(), false);
            }

            ioClienteUsuario = user;

            ioClienteUsuario.setCodigoIMEI(UtilOneSignal.fnOneSignalID());
            ioClienteUsuario.setFlagRealizandoPago(0);

            Log.i(getClass().getSimpleName(), "info <subGuardarUsuario>: " + BeanMapper.toJson(ioClienteUsuario));
            DaoMaestros copyDB = new DaoMaestros(this);
            DaoMaestros.INotifyError notifyError = new DaoMaestros.INotifyError() {
                @Override
                public void sendError(Exception e) {
                    try {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            };

            if (!Client.isAloTaxi(context)) {
                // The && short-circuits, so the master SQL batch runs only when the client row was
                // saved. The result is true only if both succeed.
                return copyDB.fnGrabarClienteApp(ioClienteUsuario, notifyError) && copyDB.fnExecuteSqlBatch(ioClienteUsuario.getLstQueryMaestro(), notifyError);
            } else {
                Log.i("GUARDO ALO USUARIO", " GUARDO USUARIO ALO");
                // For this client flavour, the client is also marked active, but only after both
                // saves succeed.
                if (copyDB.fnGrabarClienteAlo(ioClienteUsuario) && copyDB.fnExecuteSqlBatch(ioClienteUsuario.getLstQueryMaestro(), notifyError)) {
                    Log.i("GUARDE TODO", "SETEO ACTIVO");
                    copyDB.fnSetClienteActivo(ioClienteUsuario.getIdCliente());
                    return true;
                } else {
                    return false;
                }
            }
        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "Error <subGuardarUsuario>: " + ex.getMessage());
            return false;
        }
    }

    @Override
    protected void subSetControles() {
        // The layout is set before any bound view is used below.
        setContentView(R.layout.activity_act_nuevo_registro);


        boolean sinFormato = Parameters.sinFormato(context);
        String numeroTelefonico = SDPreference.fnRead(context, "VerificarTelefono");

        // The phone field is prefilled from the VerificarTelefono preference.
        edtTelefono.setText(numeroTelefonico);


        if (Parameters.loginDisableFacebook(context))
            btn_facebook.setVisibility(View.GONE);

        if (Parameters.loginDisableGoogle(context))
            btn_login_google.setVisibility(View.GONE);

        // With formatting on, the country picker is linked to the phone field; with sinFormato,
        // the picker is hidden.
        if (!sinFormato) {
            subClientFormat();
        } else {
            ccpCountryCode.setVisibility(View.GONE);
        }

        subEventBtnRegistro();
        subEventBtnGoogle();
        subEventBtnFacebook();

        subEventButtonAtras();

        flujo2 = SDPreference.fnRead(this, "PREF_KEY_FLUJO");
        // A non-empty flow preference starts the corporate lookup at once. Its answer arrives as
        // PROCESS_CODIGO_ACTIVACION and switches the form to set-password mode.
        if (!flujo2.isEmpty()) {
            correocorpo = SDPreference.fnRead(context, "PREF_KEY_CORREO");

            new HttpValidarCorporativo(
                    this,
                    correocorpo,
                    ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY,
                    PROCESS_CODIGO_ACTIVACION).execute();
        }

    }

    /**
     * Sends a social-access request for a Facebook or Google account. A null email or token
     * becomes an empty string. An empty email shows an alert and stops, and an email already held
     * by a local client shows a toast and stops. The config part uses the type and id currently in
     * ioClienteUsuario, which may still be the initial new bean. The answer arrives in
     * subAccDesMensaje under PROCESS_VALIDAR_REDES.
     */
    private void subHttpValidarUsuarioRedes(String email, String redSocial, String names, String nombreCompleto, String lastName, String tokenID) {
        String strEmail = email == null ? "" : email.trim();
        redSocial = redSocial.trim();
        tokenID = tokenID == null ? "" : tokenID.trim();

        if (strEmail.isEmpty()) {
            SDDialog.showAlertDialog(this, getString(R.string.mp_login_redes_no_email));
            return;
        }
        if (existEmail(email)) return;

        try {
            Log.e(getClass().getSimpleName(), "<subHttpValidarUsuarioRedes>: ");
            BeanClienteUsuario beanClienteUsuario = new BeanClienteUsuario();

            beanClienteUsuario.setEmail(strEmail);
            beanClienteUsuario.setRedSocial(redSocial);
            beanClienteUsuario.setTokenId(tokenID);
            beanClienteUsuario.setNombreCompleto(nombreCompleto);
            beanClienteUsuario.setNombres(names);
            beanClienteUsuario.setApellidos(lastName);
            beanClienteUsuario.setAceptaTerminosCondiciones(aceptaTerminos);
            beanClienteUsuario.setAceptaPoliticasPrivacidad(aceptaPrivacidad);
            beanClienteUsuario.setAceptaNotificacionPublicidad(aceptaPublicidad);
            beanClienteUsuario.setCodigoIMEI(UtilOneSignal.fnOneSignalID());
            beanClienteUsuario.setCelular(UtilClient.fnIfClientUseServiceSms(thisContext) ? Util.fnGetNumEquipo(thisContext) : Util.fnGetNumEquipo(thisContext));
            BeanConfig configuracionApp = new BeanConfig();
            configuracionApp.setCodApp("A");
            configuracionApp.setCodTipoCliente(ioClienteUsuario.getTipoCliente());
            configuracionApp.setIdCliente(ioClienteUsuario.getIdCliente());
            configuracionApp.setVersionName(BuildConfig.VERSION_NAME);
            configuracionApp.setVersionCode(BuildConfig.VERSION_CODE);
            configuracionApp.setDeviceName(SDPhone.getDeviceName());
            configuracionApp.setVersionSDK(Build.VERSION.SDK_INT);
            configuracionApp.setImei(UtilOneSignal.fnOneSignalID());
            configuracionApp.setUpdateImei(true);

            beanClienteUsuario.setClientConfig(configuracionApp);

            new HttpValidarAccesoRedes(this,
                    beanClienteUsuario,
                    ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY,
                    PROCESS_VALIDAR_REDES).execute();
        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "Error <subHttpValidarUsuarioRedes>: " + ex.getMessage());
        }
    }

    /**
     * Looks the email up among local clients. A match shows the existing-account toast and returns
     * true, so the caller stops.
     */
    private boolean existEmail(String email) {
        DaoMaestros daoMaestros = new DaoMaestros(this);
        if (daoMaestros.fnObtenerClienteByEmail(email) == null) return false;
        SDToast.showToastCustom(this, String.format(getString(R.string.mp_login_existente), email));
        return true;
    }

    @Override
    public void socialSuccess(Social social, SocialData socialData) {
        Log.e(getClass().getName(), "socialSuccess: " + socialData.getSocial());
        final String strCorreo = socialData.getEmail();
        final String strRedSocial = socialData.getSocial().toString();
        final String strIDToken = socialData.getIdToken();
        final String strNombres = socialData.getFirstName();
        final String strApellidos = socialData.getLastName();
        String strNombreCompleto = strNombres + " " + strApellidos;
        try {
            // requireNonNull turns a missing network into an exception, which the catch below only
            // logs.
            switch (Objects.requireNonNull(socialData.getSocial())) {
                case FACEBOOK:
                    subHttpValidarUsuarioRedes(strCorreo, strRedSocial.replaceAll("FACEBOOK", "FB"), strNombres, strNombreCompleto, strApellidos, strIDToken);
                    break;
                case GOOGLE:
                    googleEmail = strCorreo;
                    googleRedSocial = strRedSocial;
                    googleNombres = strNombres;
                    googleNombreCompleto = strNombreCompleto;
                    googleApellidos = strApellidos;
                    googleTokenId = strIDToken;
                    mostrarAutorizaciones(REGISTRO_GOOGLE, strCorreo);
                    break;
            }
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error <No eligio un correo>: " + e.getMessage());
        }
    }

    @Override
    public void socialError(Social social, String message) {
        try {
            Log.e("AnaTorres", "No ingreso una cuenta de red");
            SDToast.showToastCustom(getApplicationContext(), "Elija una cuenta para acceder a Ruta Norte");
        } catch (Exception e) {
            Log.e("AnaTorres", e.getMessage());
        }
    }

    /**
     * Records which sign-up is waiting, then opens ActAutorizaciones in confirmation-only mode,
     * with the email and the current flags as defaults. The answer comes back in onActivityResult
     * under REQUEST_AUTORIZACIONES_REGISTRO.
     */
    private void mostrarAutorizaciones(int tipoRegistro, String email) {
        registroPendiente = tipoRegistro;
        Intent intent = new Intent(this, ActAutorizaciones.class);
        intent.putExtra("extra_solo_confirmacion", true);
        intent.putExtra("extra_email", email);
        intent.putExtra("extra_acepta_terminos_condiciones", aceptaTerminos);
        intent.putExtra("extra_acepta_politicas_privacidad", aceptaPrivacidad);
        intent.putExtra("extra_acepta_notificacion_publicidad", aceptaPublicidad);
        startActivityForResult(intent, REQUEST_AUTORIZACIONES_REGISTRO);
    }

    /**
     * Resumes the sign-up after consent. Terms are mandatory: without them, the pending sign-up is
     * dropped. Otherwise the type moves from registroPendiente to registroCreadoPendiente, so
     * finalizarRegistroConAutorizaciones knows where to go after the consent update. For example,
     * a Google sign-in with terms accepted sets registroCreadoPendiente to REGISTRO_GOOGLE and
     * sends the stored profile.
     */
    private void continuarRegistroPendiente() {
        if (!aceptaTerminos) {
            registroPendiente = REGISTRO_NINGUNO;
            return;
        }

        if (registroPendiente == REGISTRO_MANUAL) {
            registroCreadoPendiente = REGISTRO_MANUAL;
            ioClienteUsuario.setAceptaTerminosCondiciones(true);
            ioClienteUsuario.setAceptaPoliticasPrivacidad(aceptaPrivacidad);
            ioClienteUsuario.setAceptaNotificacionPublicidad(aceptaPublicidad);
            registrarUsuarioManual();
        } else if (registroPendiente == REGISTRO_GOOGLE) {
            registroCreadoPendiente = REGISTRO_GOOGLE;
            subHttpValidarUsuarioRedes(googleEmail, googleRedSocial, googleNombres, googleNombreCompleto, googleApellidos, googleTokenId);
        }
        registroPendiente = REGISTRO_NINGUNO;
    }

    /**
     * Sends the bean built by the form; the answer comes back as PROCESS_DESCARGAR_REGISTROPART.
     */
    private void registrarUsuarioManual() {
        Log.i(
                getClass().getSimpleName(),
                "registrarUsuarioManual." +
                        "ioClienteUsuario[" +
                        ioClienteUsuario.getEmail() +
                        "]");

        new HttpRegistrarUsuarioV2(this,
                ioClienteUsuario,
                ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY,
                PROCESS_DESCARGAR_REGISTROPART).execute();
    }

    /**
     * Runs after the account is saved locally. A blank email is filled from googleEmail when one
     * is held. The consent flags are then copied in and sent, and the answer comes back as
     * PROCESS_ACTUALIZAR_AUTORIZACIONES.
     */
    private void actualizarAutorizacionesCliente() {
        if (ioClienteUsuario.getEmail() == null || ioClienteUsuario.getEmail().trim().isEmpty()) {
            if (googleEmail != null) ioClienteUsuario.setEmail(googleEmail);
        }
        ioClienteUsuario.setAceptaTerminosCondiciones(aceptaTerminos);
        ioClienteUsuario.setAceptaPoliticasPrivacidad(aceptaPrivacidad);
        ioClienteUsuario.setAceptaNotificacionPublicidad(aceptaPublicidad);

        new HttpActualizarFlagsAutorizacion(
                this,
                ioClienteUsuario,
                ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY,
                PROCESS_ACTUALIZAR_AUTORIZACIONES
        ).execute();
    }

    /**
     * Final step after the server accepts the consent flags, which are first stored locally. A
     * manual sign-up then opens the main screen and clears the stored phone, while a Google
     * sign-up goes through the dynamic-fields check. With REGISTRO_NINGUNO, only the flags are
     * saved and no screen opens.
     */
    private void finalizarRegistroConAutorizaciones() {
        ActAutorizaciones.guardarFlagsLocales(this, ioClienteUsuario);

        if (registroCreadoPendiente == REGISTRO_MANUAL) {
            subMostrarNombreDescargarMaestros();
            SDPreference.fnWrite(context, "VerificarTelefono", "");
        } else if (registroCreadoPendiente == REGISTRO_GOOGLE) {
            subGoToValidate();
        }
        registroCreadoPendiente = REGISTRO_NINGUNO;
    }

    /**
     * Shows a welcome sheet with the client's full name, which cannot be dismissed. After 3000 ms
     * it opens ActCamposDinamicos with the extra CamposDinamicos set to registrarUsuario, finishes
     * this screen and closes the sheet.
     */
    public void subGoToCamposDinamicos() {
        final BottomSheetDialog dialog = new BottomSheetDialog(this, R.style.BottomSheetDialogTheme);
        View view = LayoutInflater.from(this).inflate(
                R.layout.dialog_bienvenido,
                findViewById(R.id.layoutcontainer)
        );

        final Button btn_button_dialog = view.findViewById(R.id.btn_acceso_map);
        TextView txt_textobienvenida = view.findViewById(R.id.txt_textobienvenida);

        txt_textobienvenida.setText("Bienvenido " + ioClienteUsuario.getNombreCompleto());
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                btn_button_dialog.performClick();
                // Envío hacia Campos Dinamicos
                Intent intentMapa = new Intent(getApplicationContext(), ActCamposDinamicos.class);
                intentMapa.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intentMapa.putExtra("CamposDinamicos", "registrarUsuario");
                startActivity(intentMapa);
                finish();
                dialog.dismiss();
            }
        }, 3000);


        dialog.setCancelable(false);
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Same timed welcome sheet, but the target activity class comes from
     * ApplicationClass.flujoServiceBeforeCreate.
     */
    public void subGoToMapsActivity() {
        final BottomSheetDialog dialog = new BottomSheetDialog(this, R.style.BottomSheetDialogTheme);
        View view = LayoutInflater.from(this).inflate(
                R.layout.dialog_bienvenido,
                findViewById(R.id.layoutcontainer)
        );

        final Button btn_button_dialog = view.findViewById(R.id.btn_acceso_map);
        TextView txt_textobienvenida = view.findViewById(R.id.txt_textobienvenida);

        txt_textobienvenida.setText("Bienvenido " + ioClienteUsuario.getNombreCompleto());
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                btn_button_dialog.performClick();
                Intent intentMapa = new Intent(getApplicationContext(), ApplicationClass.getInstance().flujoServiceBeforeCreate());
                intentMapa.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentMapa);
                finish();

                dialog.dismiss();
            }
        }, 3000);
        dialog.setCancelable(false);
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Stores a master-data download. The local data is wiped first, then each list is saved in
     * turn. The && chain stops at the first failed save, leaving earlier lists written and later
     * ones empty, and shows a retry toast. When all saves succeed, configurations are requested
     * next.
     */
    private void subGuardarDataMaestra(long liMensaje) {
        Log.v(getClass().getSimpleName(), "subGuardarDataMaestra");
        BeanDescMaestros beanDescMaestros = (BeanDescMaestros) getHttpConexion(liMensaje).getHttpResponseObject();

        DaoMaestros copyDB = new DaoMaestros(this);

        copyDB.fnBorrarDatosBD();

        DaoTipoServicio daoTipoServicio = new DaoTipoServicio(context);

        if (daoTipoServicio.fnGrabarTipoServicio(beanDescMaestros.getListBeanTServicio()) &&
                copyDB.fnGrabarParametro(beanDescMaestros.getListParametro()) &&
                copyDB.fnGrabarMotivoCancelacion(beanDescMaestros.getListMotivoCancelacion()) &&
                copyDB.fnGrabarLugaresFavorito(beanDescMaestros.getListLugarFavorito()) &&
                copyDB.fnGrabarFavAll(beanDescMaestros.getListBeanFavoritos()) &&
                copyDB.fnGrabarTipoPago(beanDescMaestros.getListBeanTipoPago())) {

            subHttpObtenerConfiguraciones();
        } else {
            SDToast.showToastCustom(this, getString(R.string.msg_intente_otra_vez));
        }
    }

    /**
     * A null config, from a failed download, is stored as an empty string, and the flow still
     * continues. If storing throws, the dynamic-fields check decides the next screen instead.
     */
    private void subGuardarParametrosConfig(BeanConfig beanConfig) {
        try {
            SDPreference.fnWrite(this, "ConfiguracionServicio", beanConfig != null ? BeanMapper.toJson(beanConfig) : "");
            subGoToMapsActivity();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(getClass().getSimpleName(), "EROR <subGuardarParametrosConfig>:" + e.getMessage());
            subValidateCamposDinamicosAndGoTo();
        }
    }

    /**
     * Completes a manual registration. The server's id, company and token are merged into the form
     * bean, which keeps the entered data, and the client is saved locally. Returns false on any
     * exception or failed save, which makes the caller show a toast.
     */
    public boolean subGuardarUsuario(long liMensaje) {
        try {
            BeanResSuscriptor beanResSuscriptor = (BeanResSuscriptor) getHttpConexion(liMensaje).getHttpResponseObject();
            ioClienteUsuario.setIdCliente(beanResSuscriptor.getIdCliente());
            ioClienteUsuario.setIdEmpresa(beanResSuscriptor.getIdEmpresa());
            ioClienteUsuario.setUserTokenId(beanResSuscriptor.getUserTokenId());
            ioClienteUsuario.setFlagRealizandoPago(0);

            DaoMaestros copyDatabase = new DaoMaestros(this);
            DaoMaestros.INotifyError notifyError = new DaoMaestros.INotifyError() {
                @Override
                public void sendError(Exception e) {
                    try {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            };

            if (!Client.isAloTaxi(context)) {
                // Here the SQL batch comes from the registration response, not from the client
                // bean.
                return copyDatabase.fnGrabarClienteApp(ioClienteUsuario, notifyError) && copyDatabase.fnExecuteSqlBatch(beanResSuscriptor.getLstQueryMaestro(), notifyError);
            } else {
                // Here the client is marked active only after its row is saved and the master
                // SQL batch succeeds.
                boolean result = copyDatabase.fnGrabarClienteAlo(ioClienteUsuario);

                Log.i("GUARDO ALO USUARIO", " GUARDO USUARIO ALO");
                result = result && copyDatabase.fnExecuteSqlBatch(beanResSuscriptor.getLstQueryMaestro(), notifyError);
                if (result) {
                    copyDatabase.fnSetClienteActivo(ioClienteUsuario.getIdCliente());
                }
                return result;
            }
        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "Error <subGuardarUsuario>: " + ex.getMessage());
            return false;
        }
    }

    /**
     * Reached only from the retry sheet; the answer arrives as PROCESS_DESCARGAR_MAESTROS.
     */
    private void subHttpDescargarMaestros() {
        try {
            new HttpDescargaMaestra(context, ioClienteUsuario, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_DESCARGAR_MAESTROS).execute();
        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "Error <subHttpValidarUsuario>: " + ex.getMessage());
        }
    }

    /**
     * Requests the app configuration for the current client. The answer arrives as
     * PROCESS_OBTENER_CONFIGURACIONES and is stored by subGuardarParametrosConfig.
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

            new HttpObtenerConfiguraciones(context, beanConfig, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_OBTENER_CONFIGURACIONES).execute();
        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "Error <subHttpValidarUsuario>: " + ex.getMessage());
        }
    }

    /**
     * Validates the manual form and, when every check passes, builds a new ioClienteUsuario and
     * opens the consent screen; the registration itself is sent only after consent. Checks run in
     * order, and the first failure shows a toast and returns. The phone length check uses the
     * stored VerificarTelefono value, not the field.
     */
    private void subHttpRegistrarUsuarioParticular() {
        String strTelefono = "";
        String strCiudad = "";
        strTelefono = SDPreference.fnRead(context, "VerificarTelefono");

        final String strNombres = this.edtNombre.getText().toString().trim();
        final String strApellidos = this.edtapellido.getText().toString().trim();
        String strNombreCompleto = strNombres + " " + strApellidos;
        Intent intentVerCorreo = getIntent();
        final String strEmail;
        flujo2 = SDPreference.fnRead(context, "PREF_KEY_FLUJO");
        // In the corporate flow the email comes from preferences; otherwise it comes from the
        // correo extra of the launching intent.
        if (!flujo2.isEmpty()) {
            strEmail = SDPreference.fnRead(context, "PREF_KEY_CORREO");
        } else {
            strEmail = intentVerCorreo.getStringExtra("correo");
        }
        final String strDNI = this.edtDNI.getText().toString().trim();
        final String strClave = this.edtClave.getText().toString().trim();
        final String strRepite = this.edtRepiteClave.getText().toString().trim();
        strCiudad = this.edtCiudad.getText().toString().trim();

        // The local part is one or more runs of word characters and listed symbols joined by
        // single dots. After @ come one or more labels, each ending in a dot, then 2 to 6 letters.
        // So a domain ending in a two-letter label passes, while one ending in a single letter or
        // in seven letters fails.
        final String EMAIL_PATTERN = "^[\\w!#$%&'*+/=?`{|}~^-]+(?:\\.[\\w!#$%&'*+/=?`{|}~^-]+)*@(?:[a-zA-Z0-9-]+\\.)+[a-zA-Z]{2,6}$";

        final Pattern pattern = Pattern.compile(EMAIL_PATTERN);
        final Matcher matcher = pattern.matcher(strEmail);

        if (Client.isEvans(context)) {
            // Under Client.isEvans, the stored phone must be exactly 11 characters; a 9-digit
            // value, for example, stops here.
            if (strTelefono.length() != 11) {
                SDToast.showToastCustom(getContext(), getString(R.string.str_asd_dialog_detalle_telefono_obligatorio_formato));
                Toast.makeText(getApplicationContext()
                        , "1"
                        , Toast.LENGTH_LONG).show();
                return;
            }
            if (strCiudad.isEmpty()) {
                SDToast.showToastCustom(this, "Falta ciudad");
            }


        }

        if (strNombres.isEmpty() || strApellidos.isEmpty() || strClave.isEmpty() || strRepite.isEmpty()) {
            SDToast.showToastCustom(this, getString(R.string.mg_datos_requeridos));
            return;
        }

        // Length is checked after trimming, so four characters are rejected and five pass.
        if (strClave.length() < 5) {
            SDToast.showToastCustom(this, getString(R.string.msg_contrasena_minimo));
            return;
        }

        if (!strRepite.equals(strClave)) {
            SDToast.showToastCustom(this, getString(R.string.msg_contrasena_no_coincide));
            return;
        }

        if (!matcher.matches()) {
            SDToast.showToastCustom(this, getString(R.string.mp_reg_particular_mail_incorrect));
            return;
        }

        if (UtilClient.fnIfClientIUseRegistroFoto(this) && fotoUsuario == null) {
            SDToast.showToastCustom(this, getString(R.string.mp_reg_particular_foto_incorrect));
            return;
        }

        try {
            // A fresh bean replaces any client loaded by the corporate lookup. Only the names
            // shown in the locked form fields carry over from it.
            ioClienteUsuario = new BeanClienteUsuario();
            ioClienteUsuario.setIdCliente(0);
            ioClienteUsuario.setImage(fotoUsuario);
            ioClienteUsuario.setIdCompany(ApplicationClass.getInstance().getGrupoNegocio());
            ioClienteUsuario.setNombreCompleto(strNombreCompleto);
            ioClienteUsuario.setDtfechaNacimiento("");
            ioClienteUsuario.setNombres(strNombres);
            ioClienteUsuario.setApellidos(strApellidos);
            ioClienteUsuario.setEmail(strEmail);
            ioClienteUsuario.setClave(strClave);
            ioClienteUsuario.setCodigoActivacion("");
            ioClienteUsuario.setMaterno("");
            ioClienteUsuario.setPaterno("");
            // The phone comes from the country picker as a full number with the plus sign, rather
            // than from the stored preference.
            ioClienteUsuario.setCelular(ccpCountryCode.getFullNumberWithPlusTrim());
            // Corporate sign-ups are typed C, and all others P.
            if (!flujo2.isEmpty()) {
                ioClienteUsuario.setTipoCliente("C");
            } else {
                ioClienteUsuario.setTipoCliente("P");
            }
            ioClienteUsuario.setCiudad(strCiudad);
            ioClienteUsuario.setDni(strDNI);
            ioClienteUsuario.setCodCentroCosto("");
            ioClienteUsuario.setCodigoIMEI(UtilOneSignal.fnOneSignalID());
            BeanConfig configuracionApp = new BeanConfig();
            configuracionApp.setCodApp("A");
            configuracionApp.setCodTipoCliente(ioClienteUsuario.getTipoCliente());
            configuracionApp.setIdCliente(ioClienteUsuario.getIdCliente());
            configuracionApp.setVersionName(BuildConfig.VERSION_NAME);
            configuracionApp.setVersionCode(BuildConfig.VERSION_CODE);
            configuracionApp.setDeviceName(SDPhone.getDeviceName());
            configuracionApp.setVersionSDK(Build.VERSION.SDK_INT);
            configuracionApp.setImei(UtilOneSignal.fnOneSignalID());
            configuracionApp.setUpdateImei(true);

            ioClienteUsuario.setClientConfig(configuracionApp);
            // Registration waits for the consent result; continuarRegistroPendiente sends it.
            mostrarAutorizaciones(REGISTRO_MANUAL, strEmail);
        } catch (Exception ex) {
            Log.e("ActRegistroParticular", "Error <subHttpRegistrarUsuarioParticular>: " + ex.getMessage());
        }
    }

    private void subMostrarNombreDescargarMaestros() {
        subGoToMapsActivity();
    }

    private void subEventBtnFacebook() {
        btn_facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                socialCore.signIn(Social.FACEBOOK);
            }
        });
    }

    private void subEventBtnGoogle() {
        btn_login_google.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                socialCore.signIn(Social.GOOGLE);
            }
        });
    }

    private void subEventButtonAtras() {
        // Opens ActVerCorreo on top of this screen without finishing this one.
        btn_Atras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ActNuevoRegistro.this, ActVerCorreo.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Links the country picker to the phone field and enables its hint. The stored number is
     * written before and after linking, so the field ends with that value.
     */
    private void subClientFormat() {
        String numeroTelefono = SDPreference.fnRead(context, "VerificarTelefono");
        edtTelefono.setText(numeroTelefono);
        ccpCountryCode.registerPhoneNumberTextView(edtTelefono);
        edtTelefono.setText(numeroTelefono);
        ccpCountryCode.enableHint(true);
        edtTelefono.setText(numeroTelefono);
    }

    private void subEventBtnRegistro() {
        btn_registro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                keyboardHide();
                subHttpRegistrarUsuarioParticular();
            }
        });
    }

    private void subTomarFoto() {
        ImagePicker.pickImage(this, "");
    }

    /**
     * Manual counterpart of subValidarGuardarUsuarioWithMaestros. A failed local save shows a
     * toast and stops the flow before the consent update.
     */
    private void subValidarGuardarUsuario(long liMensaje) {
        if (subGuardarUsuario(liMensaje)) {
            actualizarAutorizacionesCliente();
        } else {
            SDToast.showToastCustom(this, getString(R.string.msg_no_guarda_datos_equipo));
        }
    }

    /**
     * Decides the next screen directly from Util.fnContentCamposDinamicos; it is used when storing
     * the configuration throws.
     */
    private void subValidateCamposDinamicosAndGoTo() {
        if (Util.fnContentCamposDinamicos(this)) {
            subGoToCamposDinamicos();
        } else {
            subGoToMapsActivity();
        }
    }

    private void subVolverConsultar(long liMensaje) {
        // The connection is released once its result is delivered, so its key is read now.
        final int liProcessKey = getHttpConexion(liMensaje).getIiProcessKey();
        // Tapping the sheet's button re-runs only the master download, using the current
        // ioClienteUsuario.
        SDDialog.showDialogBottomSheetListener(context, getString(R.string.msg_lo_sentimos_no_se_envio_data), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (liProcessKey == PROCESS_DESCARGAR_REGISTROPART) {
                    // The registration is not retried from here
                } else if (liProcessKey == PROCESS_DESCARGAR_MAESTROS) {
                    subHttpDescargarMaestros();
                }
            }
        });
    }

    /**
     * Switches the screen to set-password mode for a corporate client. The Google button and menu
     * are hidden, the texts change, and the returned bean becomes ioClienteUsuario.
     * subShowDataClient runs even if that step threw.
     */
    private void subResponseHttpValidarCodigoActivacion(long liMensaje) {
        try {
            btn_login_google.setVisibility(View.GONE);
            menuLinearLayout.setVisibility(View.GONE);
            txt_mensaje_title.setText(getText(R.string.mp_mensaje_recuperar_contraseña));
            txt_titulo.setText("Nueva Contraseña");
            btn_registro.setText("Registrar contraseña");
            ioClienteUsuario = (BeanClienteUsuario) getHttpConexion(liMensaje).getHttpResponseObject();
        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "EXCEPTION.ERROR");
            ex.printStackTrace();
        }
        subShowDataClient();
    }

    /**
     * Shows the loaded names in locked fields, so the form reads them back unchanged when it
     * builds the new bean.
     */
    private void subShowDataClient() {
        edtNombre.setEnabled(false);
        edtapellido.setEnabled(false);
        edtNombre.setText(ioClienteUsuario.getNombres());
        edtapellido.setText(ioClienteUsuario.getApellidos());
    }

}
