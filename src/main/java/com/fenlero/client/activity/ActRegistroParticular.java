/*
 * Registers a private client. It reads the name, email, phone, password and an optional photo,
 * validates them, and sends a registration request; the name and email can be prefilled from
 * Facebook, either through launch extras or through a Graph profile request. Each HTTP call is
 * tagged with a process key, and its result comes back through subAccDesMensaje, which picks the
 * next step from that key and the outcome. After a successful registration the user is stored
 * locally and a welcome dialog leads to the next screen. The master-data and configuration steps
 * store reference data and a configuration in preferences. ioClienteUsuario and fotoUsuario carry
 * the form's state between these steps.
 */
package com.fenlero.client.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenlero.client.ApplicationClass;
import com.fenlero.client.BuildConfig;
import com.fenlero.client.R;
import com.fenlero.client.util.UtilOneSignal;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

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
import pe.com.selnelia.view.dialog.SDDialogBuilder;
import pe.com.selnelia.view.imagepicker.ImagePicker;
import pe.com.renlerel.Configuracion;
import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.bean.BeanConfig;
import pe.com.renlerel.bean.BeanDescMaestros;
import pe.com.renlerel.bean.BeanResSuscriptor;
import pe.com.renlerel.dao.DaoMaestros;
import pe.com.renlerel.dao.DaoTipoServicio;
import pe.com.renlerel.http.HttpDescargaMaestra;
import pe.com.renlerel.http.HttpObtenerConfiguraciones;
import pe.com.renlerel.http.HttpRegistrarUsuario;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;
import pe.com.renlerel.util.UtilClient;

/**
 * The activity implements OnClickListener only for the camera icon; every other control gets its
 * own anonymous listener in subSetControles.
 */
public class ActRegistroParticular extends SDCompactActivity implements View.OnClickListener {
    /**
     * onActivityResult sends a result to the image branch only when it arrives with this code;
     * results with any other code go to the Facebook callback manager.
     */
    private final int PICK_IMAGE_REQUEST_CODE = 234;
    /**
     * Passed to askPermission and matched again in requestPermissions to know that the pending
     * request was for the camera.
     */
    private final int REQUEST_CAMERA = 1000;

    @SDBindView(R.id.regp_chk_terminos)
    CheckBox chkTerminos;

    @SDBindView(R.id.regp_edt_nombre)
    EditText edtNombre;

    @SDBindView(R.id.regp_edt_dni)
    EditText edtDNI;

    @SDBindView(R.id.regp_edt_email)
    EditText edtEmail;

    @SDBindView(R.id.regp_edt_telefono)
    AppCompatEditText edtTelefono;

    @SDBindView(R.id.edtrp_ccp_country)
    CountryCodePicker ccpCountryCode;

    @SDBindView(R.id.regp_edt_contra)
    EditText edtClave;

    @SDBindView(R.id.regp_edt_rcontra)
    EditText edtRepiteClave;

    @SDBindView(R.id.regp_edt_ciudad)
    EditText edtCiudad;

    @SDBindView(R.id.regp_layout_dni)
    View viewDNI;

    @SDBindView(R.id.regp_layout_terminos)
    View lyTerminos;

    @SDBindView(R.id.regp_layout_ciudad)
    View lyCiudad;

    @SDBindView(R.id.regp_txv_terminos)
    TextView txvTerminos;

    @SDBindView(R.id.regp_btn_reg)
    Button buttonRegistrar;

    @SDBindView(R.id.btn_login_ingresar)
    TextView btnGoToLogin;

    @SDBindView(R.id.btn_ingresar)
    TextView btnIngresar;

    @SDBindView(R.id.regp_btn_reg_fb)
    Button btnLoginWithFacebook;

    @SDBindView(R.id.arp_layout_photo)
    View viewPhoto;

    @SDBindView(R.id.arp_imv_foto)
    CircleImageView imvFoto;

    @SDBindView(R.id.arp_imv_camera)
    View imvCamera;

    /**
     * Rebuilt from the form on every validated submit and null before the first one. Later steps
     * read it after the server answers: saving, the configuration request, the welcome dialog and
     * the sign-up event.
     */
    private BeanClienteUsuario ioClienteUsuario;
    /**
     * Created in subSetControles, before any button can start a login, because onActivityResult
     * forwards every non-image result to it.
     */
    private CallbackManager callbackManager;
    /**
     * Process keys let subAccDesMensaje tell which HTTP call a result belongs to, so the values
     * must stay distinct.
     */
    private int PROCESS_DESCARGAR_MAESTROS = 2;
    private int PROCESS_DESCARGAR_REGISTROPART = 1;
    /**
     * Kept as a field so the welcome dialog's own button listener can dismiss it.
     */
    private AlertDialog dlgDescargarMaestro;
    private int PROCESS_OBTENER_CONFIGURACIONES = 4;


    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE_REQUEST_CODE) {
            Bitmap imageBitMap = ImagePicker.getImageFromResult(this, requestCode, resultCode, data);
            // When the picker yields no bitmap, the preview and fotoUsuario keep their earlier
            // values.
            if (imageBitMap != null) {
                try {
                    // The same rescaled bitmap is shown and stored as bytes, so the photo that is
                    // sent matches the preview. An exception is only logged and leaves fotoUsuario
                    // unchanged.
                    Bitmap bitmap = SDUtilImage.subReescalarBitmap(imageBitMap);
                    imvFoto.setImageBitmap(bitmap);
                    fotoUsuario = SDUtilImage.getByteFromBitmap(bitmap);
                } catch (Exception e) {
                    Log.e(getClass().getSimpleName(), "ERROR <onActivityResult>:" + e.getMessage());
                }
            }
            // Returning here keeps picker results from reaching the Facebook SDK.
            return;
        }
        // Lets the Facebook SDK finish a login started by logInWithReadPermissions, which in turn
        // fires the callback registered on this manager.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    private static String[] PERMISSIONS = {
            android.Manifest.permission.CAMERA
    };

    @Override
    public void onClick(View view) {
        if (view == imvCamera) {
            if (checkPermission(PERMISSIONS)) {
                subTomarFoto();
            } else {
                // The outcome arrives later in requestPermissions with REQUEST_CAMERA.
                askPermission(PERMISSIONS, REQUEST_CAMERA);
            }
        }
    }

    @Override
    public void requestPermissions(int requestCode, boolean accept) {
        // For the camera request code this opens the picker.
        switch (requestCode) {
            case REQUEST_CAMERA: {
                subTomarFoto();
            }
        }
    }

    private void subTomarFoto() {
        ImagePicker.pickImage(this, "");
    }

    @Override
    public void subAccDesMensaje(long key_mensaje) {
        Log.v(getClass().getSimpleName(), "subAccDesMensaje");
        switch (getIdHttpResultado(key_mensaje)) {
            // With no message, a failed registration or master download offers a retry dialog. A
            // failed configuration request still moves on, saving an empty configuration.
            case ERROR_NOMSG:
                if (getHttpConexion(key_mensaje).getIiProcessKey() == PROCESS_DESCARGAR_REGISTROPART) {
                    subVolverConsultar(key_mensaje);
                } else if (getHttpConexion(key_mensaje).getIiProcessKey() == PROCESS_DESCARGAR_MAESTROS) {
                    subVolverConsultar(key_mensaje);
                } else if (getHttpConexion(key_mensaje).getIiProcessKey() == PROCESS_OBTENER_CONFIGURACIONES) {
                    subGuardarParametrosConfig(null);
                }
                break;
            // With a server message, only a failed configuration request is handled, the same way
            // as without one.
            case ERROR_MSG:
                if (getHttpConexion(key_mensaje).getIiProcessKey() == PROCESS_OBTENER_CONFIGURACIONES) {
                    subGuardarParametrosConfig(null);
                }
                break;
            // On success the next step depends on the call. Registration saves the user, and
            // master download saves reference data. For the configuration call, the IMEI-update
            // preference is refreshed and the configuration is saved.
            case OK_NOMSG:
                if (getHttpConexion(key_mensaje).getIiProcessKey() == PROCESS_DESCARGAR_REGISTROPART) {
                    subValidarGuardarUsuario(key_mensaje);
                } else if (getHttpConexion(key_mensaje).getIiProcessKey() == PROCESS_DESCARGAR_MAESTROS) {
                    subGuardarDataMaestra(key_mensaje);
                } else if (getHttpConexion(key_mensaje).getIiProcessKey() == PROCESS_OBTENER_CONFIGURACIONES) {
                    Log.i(getClass().getSimpleName(), "info <PROCESS_VALIDAR_USUARIO>:");
                    Util.fnUpdatePreferenceImeiUpdate(context);
                    subGuardarParametrosConfig((BeanConfig) getHttpConexion(key_mensaje).getHttpResponseObject());
                }
                break;
            // With a server message, only the configuration call has a success step, the same as
            // without a message.
            case OK_MSG:
                if (getHttpConexion(key_mensaje).getIiProcessKey() == PROCESS_OBTENER_CONFIGURACIONES) {
                    Log.i(getClass().getSimpleName(), "info <PROCESS_VALIDAR_USUARIO>:");
                    Util.fnUpdatePreferenceImeiUpdate(context);
                    subGuardarParametrosConfig((BeanConfig) getHttpConexion(key_mensaje).getHttpResponseObject());
                }
                break;
        }
    }

    /**
     * Bytes of the rescaled photo, null until a photo is picked. The submit is rejected while it
     * is null and photo registration is enabled for the client.
     */
    private byte[] fotoUsuario;

    @Override
    protected void subSetControles() {
        setContentView(R.layout.activity_reg_particular);
        // When sinFormato is false, the country picker formats the phone field and later validates
        // the number. When it is true, the picker is hidden and the phone is sent exactly as
        // typed.
        if (!Parameters.sinFormato(context)) {
            ccpCountryCode.registerPhoneNumberTextView(edtTelefono);
            ccpCountryCode.enableHint(true);
        } else {
            ccpCountryCode.setVisibility(View.GONE);
        }
        // City and DNI are hidden, but their text is still read and sent with the registration.
        lyCiudad.setVisibility(View.GONE);
        viewDNI.setVisibility(View.GONE);
        edtNombre.requestFocus();
        buttonRegistrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyboardHide();
                subHttpRegistrarUsuarioParticular();
            }
        });
        // Both login links open ActLogin with CLEAR_TOP and close this screen. Only btnGoToLogin
        // also hides the keyboard and passes SHOW_VIEW_LOGIN=true.
        btnIngresar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ActRegistroParticular.this, ActLogin.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

        btnGoToLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                keyboardHide();
                Intent intent = new Intent(ActRegistroParticular.this, ActLogin.class);
                intent.putExtra("SHOW_VIEW_LOGIN", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
        callbackManager = CallbackManager.Factory.create();
        btnLoginWithFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With an existing token, the profile is requested at once. Otherwise a login
                // asking for email and public_profile starts, and the callback registered next
                // requests the profile on success, ignores a cancel and prints any error.
                if (AccessToken.getCurrentAccessToken() == null) {
                    LoginManager.getInstance().logInWithReadPermissions(
                            getActivity(),
                            Arrays.asList("email", "public_profile")
                    );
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
                                    exception.printStackTrace();
                                }
                            });
                } else {
                    getRequestValuesFacebook();
                }
            }
        });
        // Extras containing "email" prefill the form. The name is built as first_name + " " +
        // last_name, the email is locked and the Facebook button is hidden.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("email")) {
            edtEmail.setEnabled(false);
            edtNombre.setText(bundle.getString("first_name") + " " + bundle.getString("last_name"));
            edtEmail.setText(bundle.getString("email"));
            btnLoginWithFacebook.setVisibility(View.GONE);
        }
        // Runs after the extras step and sets the Facebook button's visibility again from
        // configuration. subSendAnswer later reads that visibility.
        subValidateForFacebook();
        // Registration starts disabled and follows the checkbox. The empty-URL branch below
        // enables it again when no terms are configured.
        chkTerminos.setChecked(false);
        buttonRegistrar.setEnabled(false);
        chkTerminos.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    buttonRegistrar.setEnabled(true);
                } else {
                    buttonRegistrar.setEnabled(false);
                }
            }
        });
        // Uses the same check that makes the photo mandatory in subHttpRegistrarUsuarioParticular.
        if (!UtilClient.fnIfClientIUseRegistroFoto(context)) {
            viewPhoto.setVisibility(View.GONE);
        }
        final String urlTerminosCondiciones = Parameters.UrlTerminosYCondiciones(context);
        Log.e(TAG, "terminos " + urlTerminosCondiciones);
        // With no terms URL the terms row is hidden and the button enabled. Otherwise tapping the
        // text opens the URL with an ACTION_VIEW intent.
        if (urlTerminosCondiciones.isEmpty()) {
            lyTerminos.setVisibility(View.GONE);
            buttonRegistrar.setEnabled(true);
        } else {
            lyTerminos.setVisibility(View.VISIBLE);
            txvTerminos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Uri uri = Uri.parse(urlTerminosCondiciones);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            });
        }
        imvCamera.setOnClickListener(this);
    }

    /**
     * Requests the current user's id, names and email from the Graph API, then fills and locks the
     * email field and hides the Facebook button. getString throws when a field is absent, which
     * stops the block at that point. For example, with no email nothing is filled; with no
     * last_name the email is set but the name is not and the button stays visible.
     */
    public void getRequestValuesFacebook() {
        GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse graphResponse) {
                        try {
                            Log.e("FB-RSL", object.toString());
                            edtEmail.setText(object.getString("email"));
                            edtNombre.setText(object.getString("first_name") + " " + object.getString("last_name"));
                            edtEmail.setEnabled(false);
                            btnLoginWithFacebook.setVisibility(View.GONE);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
        Bundle parametros = new Bundle();
        parametros.putString("fields", "id, first_name, last_name, email");
        request.setParameters(parametros);
        // The callback runs when the response arrives, not before this method returns.
        request.executeAsync();
    }

    /**
     * Opens the dynamic-fields screen in registration mode ("CamposDinamicos"="registrarUsuario")
     * and closes this one.
     */
    public void subGoToCamposDinamicos() {
        Intent dev = new Intent(this, ActCamposDinamicos.class);
        dev.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        dev.putExtra("CamposDinamicos", "registrarUsuario");
        startActivity(dev);
        finish();
    }

    public void subGoToMapsActivity() {
        // ApplicationClass decides which activity follows registration.
        Intent intent = new Intent(this, ApplicationClass.getInstance().flujoServiceBeforeCreate());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Clears the stored master data and then writes each downloaded list in turn. Because of &&,
     * the first failed write skips the rest and shows a try-again toast instead of requesting the
     * configuration.
     */
    private void subGuardarDataMaestra(long key_mensaje) {
        Log.v(getClass().getSimpleName(), "subGuardarDataMaestra");
        BeanDescMaestros obj = (BeanDescMaestros) getHttpConexion(key_mensaje).getHttpResponseObject();
        DaoMaestros dao = new DaoMaestros(this);
        dao.fnBorrarDatosBD();
        DaoTipoServicio daoTipoServicio = new DaoTipoServicio(context);
        if (daoTipoServicio.fnGrabarTipoServicio(obj.getListBeanTServicio()) &&
                dao.fnGrabarParametro(obj.getListParametro()) &&
                dao.fnGrabarMotivoCancelacion(obj.getListMotivoCancelacion()) &&
                dao.fnGrabarLugaresFavorito(obj.getListLugarFavorito()) &&
                dao.fnGrabarFavAll(obj.getListBeanFavoritos()) &&
                dao.fnGrabarTipoPago(obj.getListBeanTipoPago())) {
            subHttpObtenerConfiguraciones();
        } else {
            SDToast.showToastCustom(this, getString(R.string.msg_intente_otra_vez));
        }
    }

    /**
     * A null config is stored as an empty string under "ConfiguracionServicio" before moving on.
     * If serializing, writing or navigating throws, control goes through
     * subValidateCamposDinamicosAndGoTo instead.
     */
    private void subGuardarParametrosConfig(BeanConfig beanConfig) {
        try {
            SDPreference.fnWrite(this, "ConfiguracionServicio", beanConfig != null ? BeanMapper.toJson(beanConfig) : "");
            subGoToMapsActivity();
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e(getClass().getSimpleName(), "EROR <subGuardarParametrosConfig>:" + ex.getMessage());
            subValidateCamposDinamicosAndGoTo();
        }
    }

    /**
     * Copies the server's client id, company id and token into ioClienteUsuario, and resets the
     * paying flag to 0. It then saves the user locally, marks it active and runs the server's SQL
     * batch. It returns true only when both the save and the batch succeed; a failed save skips
     * the batch because of &&. Any exception, such as a null response, gives false.
     */
    public boolean subGuardarUsuario(long key_mensaje) {
        boolean res = false;
        try {
            BeanResSuscriptor obj = (BeanResSuscriptor) getHttpConexion(key_mensaje).getHttpResponseObject();
            ioClienteUsuario.setIdCliente(obj.getIdCliente());
            ioClienteUsuario.setIdEmpresa(obj.getIdEmpresa());
            ioClienteUsuario.setUserTokenId(obj.getUserTokenId());
            ioClienteUsuario.setFlagRealizandoPago(0);
            DaoMaestros dao = new DaoMaestros(this);
            // Batch errors are sent to Crashlytics; a failure while reporting is only printed, so
            // it cannot end the save.
            DaoMaestros.INotifyError iNotifyError = new DaoMaestros.INotifyError() {
                @Override
                public void sendError(Exception ex) {
                    try {
                        FirebaseCrashlytics.getInstance().recordException(ex);
                    } catch (Exception exx) {
                        exx.printStackTrace();
                    }
                }
            };
            if (dao.fnGrabarClienteAlo(ioClienteUsuario)) {
                res = true;
                dao.fnSetClienteActivo(ioClienteUsuario.getIdCliente());
            }
            Log.i("GUARDO ALO USUARIO", " GUARDO USUARIO ALO");
            res = (res && dao.fnExecuteSqlBatch(obj.getLstQueryMaestro(), iNotifyError));
        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "Error <subGuardarUsuario>: " + ex.getMessage());
        }
        return res;
    }

    /**
     * The result comes back through subAccDesMensaje under PROCESS_DESCARGAR_MAESTROS.
     */
    private void subHttpDescargarMaestros() {
        try {
            new HttpDescargaMaestra(context, ioClienteUsuario, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_DESCARGAR_MAESTROS).execute();
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error <subHttpValidarUsuario>: " + e.getMessage());
        }
    }

    /**
     * Builds the same device and app configuration that was sent at registration. By now idCliente
     * holds the id the server assigned, not 0.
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
     * Validation stops at the first failing check, in this order: required fields, phone format,
     * password length, password match, email pattern, photo. For example, a password "abcd"
     * reports the minimum length even when the email is also invalid.
     */
    private void subHttpRegistrarUsuarioParticular() {
        boolean validado = true;
        final boolean useFormatPhone = Parameters.sinFormato(context);
        String strTelefonoParticular = "", strNombreParticular, strEmailParticular,
                strDniParticular, strClaveParticular, strRepiteClave, strTelefonoCorporativo, strCiudad;
        strTelefonoParticular = edtTelefono.getText().toString().trim();
        strNombreParticular = edtNombre.getText().toString().trim();
        strEmailParticular = edtEmail.getText().toString().trim();
        strDniParticular = edtDNI.getText().toString().trim();
        strClaveParticular = edtClave.getText().toString().trim();
        strRepiteClave = edtRepiteClave.getText().toString().trim();
        strTelefonoCorporativo = edtTelefono.getText().toString().trim();
        strCiudad = edtCiudad.getText().toString().trim();
        // Patrón para validar el email
        Pattern pattern = Pattern
                .compile("^[\\w!#$%&'*+/=?`{|}~^-]+(?:\\.[\\w!#$%&'*+/=?`{|}~^-]+)*@(?:[a-zA-Z0-9-]+\\.)+[a-zA-Z]{2,6}$");
        Matcher matcher = pattern.matcher(strEmailParticular);

        // Values are trimmed first, so a field holding only spaces counts as empty. DNI and city
        // are not required.
        if (strTelefonoParticular.isEmpty() || strNombreParticular.isEmpty() ||
                strEmailParticular.isEmpty() || strClaveParticular.isEmpty() || strRepiteClave.isEmpty()) {
            SDToast.showToastCustom(this, getString(R.string.mg_datos_requeridos));
            return;
        }

        // The country picker's check only applies in formatted mode, where the picker is attached
        // to the phone field.
        if (!useFormatPhone) {
            if (ccpCountryCode.isValid() == false) {
                SDToast.showToastCustom(getContext(),getString(R.string.str_asd_dialog_detalle_telefono_obligatorio_formato));
                return;
            }
        }
        // The length is measured after trimming, so "abcd " has 4 characters and is rejected.
        if (strClaveParticular.length() < 5) {
            validado = false;
            SDToast.showToastCustom(this, getString(R.string.msg_contrasena_minimo));

        } else if (!strRepiteClave.equals(strClaveParticular)) {
            SDToast.showToastCustom(this, getString(R.string.msg_contrasena_no_coincide));
            validado = false;
        } else if (!matcher.matches()) {
            validado = false;
            SDToast.showToastCustom(this, getString(R.string.mp_reg_particular_mail_incorrect));
        } else if (UtilClient.fnIfClientIUseRegistroFoto(this) && fotoUsuario == null) {
            validado = false;
            SDToast.showToastCustom(this, getString(R.string.mp_reg_particular_foto_incorrect));
        }
        if (validado) {
            try {
                // idCliente starts at 0; the server's id replaces it in subGuardarUsuario. The
                // phone is sent as typed, or as the picker's full number with a plus sign in
                // formatted mode.
                ioClienteUsuario = new BeanClienteUsuario();
                ioClienteUsuario.setIdCliente(0);
                ioClienteUsuario.setImage(fotoUsuario);
                ioClienteUsuario.setIdEmpresa(Configuracion.TIPO_EMPRESA_PARTICULAR);
                ioClienteUsuario.setIdCompany(ApplicationClass.getInstance().getGrupoNegocio());
                ioClienteUsuario.setNombreCompleto(strNombreParticular);
                ioClienteUsuario.setDtfechaNacimiento("");
                ioClienteUsuario.setNombres(strNombreParticular);
                ioClienteUsuario.setEmail(strEmailParticular);
                ioClienteUsuario.setClave(strClaveParticular);
                ioClienteUsuario.setCodigoActivacion("");
                ioClienteUsuario.setMaterno("");
                ioClienteUsuario.setPaterno("");
                if (useFormatPhone) {
                    ioClienteUsuario.setCelular(strTelefonoParticular);
                }else{
                    ioClienteUsuario.setCelular(ccpCountryCode.getFullNumberWithPlusTrim());
                }
                ioClienteUsuario.setCiudad(strCiudad);
                ioClienteUsuario.setDni(strDniParticular);
                ioClienteUsuario.setCodCentroCosto("");
                ioClienteUsuario.setCodigoIMEI(UtilOneSignal.fnOneSignalID());
                ioClienteUsuario.setTipoCliente("P");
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
                // The device and app details travel with the registration in this config.
                ioClienteUsuario.setClientConfig(beanConfig);
                Log.i(getClass().getSimpleName(), "subHttpRegistrarUsuarioParticular");
                // Records the sign-up event before the request is sent.
                subSendAnswer();
                // The answer comes back through subAccDesMensaje under
                // PROCESS_DESCARGAR_REGISTROPART.
                new HttpRegistrarUsuario(this, ioClienteUsuario, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_DESCARGAR_REGISTROPART).execute();
            } catch (Exception e) {
                Log.e("ActRegistroParticular", "Error <subHttpRegistrarUsuarioParticular>: " + e.getMessage());
            }
        }
    }

    /**
     * The title is the welcome text followed by the full name. Continue dismisses the dialog and
     * goes to the next screen; the field is set before show, so the listener's reference is ready
     * when tapped.
     */
    private void subMostrarNombreDescargarMaestros() {
        SDDialogBuilder oDlgDescargarMaestro = new SDDialogBuilder(context,
                getString(R.string.msg_bienvenido) + ioClienteUsuario.getNombreCompleto());

        oDlgDescargarMaestro.setPositiveButton(getString(R.string.msg_continuar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dlgDescargarMaestro.dismiss();
                    subGoToMapsActivity();
                } catch (Exception ex) {
                    Log.e(getClass().getSimpleName(), "Error <dialogBienvenido>: " + ex.getMessage());
                }
            }

        });
        dlgDescargarMaestro = oDlgDescargarMaestro.getAlertDialog();
        dlgDescargarMaestro.show();
    }

    /**
     * A sign-up counts as a Facebook one only when Facebook login is configured and the Facebook
     * button is hidden, which happens after a prefill from Facebook data.
     */
    private void subSendAnswer() {
        if (Parameters.loginFacebook(context) && btnLoginWithFacebook.getVisibility() == View.GONE) {
            ApplicationClass.setAnswerSignUpEvent(ioClienteUsuario.getNombreCompleto(), true);
        } else {
            ApplicationClass.setAnswerSignUpEvent(ioClienteUsuario.getNombreCompleto(), false);
        }
    }

    /**
     * On success it shows the welcome dialog and clears the "VerificarTelefono" preference;
     * otherwise a toast reports that the data was not saved on the device.
     */
    private void subValidarGuardarUsuario(long key_mensaje) {
        if (subGuardarUsuario(key_mensaje)) {
            subMostrarNombreDescargarMaestros();
            SDPreference.fnWrite(context, "VerificarTelefono", "");
        } else {
            SDToast.showToastCustom(this, getString(R.string.msg_no_guarda_datos_equipo));
        }
    }

    /**
     * Goes to the dynamic-fields screen when such fields are configured, otherwise straight to the
     * next screen.
     */
    private void subValidateCamposDinamicosAndGoTo() {
        if (Util.fnContentCamposDinamicos(this)) {
            subGoToCamposDinamicos();
        } else {
            subGoToMapsActivity();
        }
    }

    private void subValidateForFacebook() {
        if (Parameters.loginDisableFacebook(context)) {
            this.btnLoginWithFacebook.setVisibility(View.GONE);
        } else {
            this.btnLoginWithFacebook.setVisibility(View.VISIBLE);
        }
    }

    private void subVolverConsultar(final long key_mensaje) {
        // The key is read when the dialog is built, so the retry button repeats the call that
        // failed.
        final int processKey = getHttpConexion(key_mensaje).getIiProcessKey();
        SDDialog.showDialogBottomSheetListener(context,
                getString(R.string.msg_lo_sentimos_no_se_envio_data),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (processKey == PROCESS_DESCARGAR_REGISTROPART) {
                            // A registration retry reads and validates the form again and sends a
                            // newly built client bean.
                            subHttpRegistrarUsuarioParticular();
                        } else if (processKey == PROCESS_DESCARGAR_MAESTROS) {
                            subHttpDescargarMaestros();
                        }
                    }
                });
    }
}
