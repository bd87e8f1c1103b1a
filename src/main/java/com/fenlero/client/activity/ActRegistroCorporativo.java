/*
 * Runs the corporate sign-up screen in stages: the user enters an activation code, then completes
 * a registration form, and on success the app saves the account locally and moves to the next
 * screen. Each HTTP request carries one of the PROCESS_* keys, and subAccDesMensaje routes the
 * finished request to a handler by result type and key. The shared ioClienteUsuario is filled
 * first from the activation-code response, then with the form data, and then with the ids returned
 * by registration. A configuration request stores its result, or an empty string on failure, under
 * the "ConfiguracionServicio" preference. Every successful branch ends in
 * subValidateCamposDinamicosAndGoTo, which opens either the dynamic-fields screen or the class
 * chosen by the application object, and then finishes this activity.
 */
package com.fenlero.client.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenlero.client.ApplicationClass;
import com.fenlero.client.BuildConfig;
import com.fenlero.client.R;
import com.fenlero.client.util.UtilOneSignal;

import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.SDPreference;
import pe.com.selnelia.util.device.SDPhone;
import pe.com.selnelia.view.SDToast;
import pe.com.selnelia.view.dialog.SDDialog;
import pe.com.selnelia.view.dialog.SDDialogBuilder;
import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.bean.BeanConfig;
import pe.com.renlerel.bean.BeanDescMaestros;
import pe.com.renlerel.bean.BeanResSuscriptor;
import pe.com.renlerel.dao.DaoMaestros;
import pe.com.renlerel.dao.DaoTipoServicio;
import pe.com.renlerel.http.HttpDescargaMaestra;
import pe.com.renlerel.http.HttpObtenerConfiguraciones;
import pe.com.renlerel.http.HttpRegistrarUsuario;
import pe.com.renlerel.http.HttpValidarCorporativo;
import pe.com.renlerel.util.Util;
import pe.com.renlerel.util.UtilClient;

public class ActRegistroCorporativo extends SDCompactActivity {
    @SDBindView(R.id.regc_btn_codigo_activacion)
    Button btnCodigoActivacion;
    @SDBindView(R.id.regc_chk_terminos)
    CheckBox chkTerminos;
    @SDBindView(R.id.regc_edt_codigo_activacion)
    EditText edtCodigo;
    @SDBindView(R.id.regc_edt_pin)
    EditText edtDni;
    @SDBindView(R.id.regc_edt_email)
    EditText edtEmail;
    @SDBindView(R.id.regc_edt_empresa)
    EditText edtEmpresa;
    @SDBindView(R.id.regc_edt_nombre)
    EditText edtNombres;
    @SDBindView(R.id.regc_edt_contra)
    EditText edtPassword;
    @SDBindView(R.id.regc_lyt_codigo_activacion)
    LinearLayout lytCodigoActivacion;
    @SDBindView(R.id.regc_lyt_registro_corporativo)
    LinearLayout lytRegistro;
    @SDBindView(R.id.regc_lyt_terminos_condiciones)
    LinearLayout lytTerminoCondiciones;
    @SDBindView(R.id.regc_txv_terminos)
    TextView txvTerminos;
    @SDBindView(R.id.regc_btn_reg)
    Button buttonRegistrar;

    /**
     * Kept in a field so that the dialog's own Continue listener can dismiss it.
     */
    private AlertDialog dlgDescargarMaestro;
    /**
     * Set to this activity at construction, so it can be passed where a Context is needed,
     * including from inside anonymous listeners.
     */
    private Context thisContext = this;
    /**
     * Client being registered. It stays null until the activation-code response arrives, and the
     * registration form is shown only once it is non-null.
     */
    private BeanClienteUsuario ioClienteUsuario;

    /**
     * Request tags. Each HTTP call is started with one of these values, and subAccDesMensaje reads
     * it back through getIiProcessKey to choose a handler, so the values must stay distinct.
     */
    private final int PROCESS_CODIGO_ACTIVACION = 5;
    private final int PROCESS_DESCARGAR_MAESTROS = 2;
    private final int PROCESS_ENVIAR_EMAIL = 3;
    private final int PROCESS_OBTENER_CONFIGURACIONES = 4;
    private final int PROCESS_REGISTRO_CORPORATIVO = 6;


    /**
     * Callback for every finished request. The outer switch picks the kind of result and the inner
     * checks pick the handler by process key; any key not listed for a result type is ignored.
     */
    @Override
    public void subAccDesMensaje(long idConexion) {

        Log.v(getClass().getSimpleName(), "subAccDesMensaje");
        switch (getIdHttpResultado(idConexion)) {
            case ERROR_MSG:
                // A failed configuration request does not block the user: an empty configuration
                // is stored and navigation continues.
                if (getHttpConexion(idConexion).getIiProcessKey() == PROCESS_OBTENER_CONFIGURACIONES)
                    subGuardarParametrosConfig(null);

                break;

            case ERROR_NOMSG:
                if (getHttpConexion(idConexion).getIiProcessKey() == PROCESS_OBTENER_CONFIGURACIONES)
                    subGuardarParametrosConfig(null);
                else if (getHttpConexion(idConexion).getIiProcessKey() == PROCESS_DESCARGAR_MAESTROS) {
                    // Only the master-data download gets a retry prompt. Other keys that fail
                    // without a message get no action here.
                    subVolverConsultar(PROCESS_DESCARGAR_MAESTROS);
                }

                break;

            // With a message, only the configuration and activation-code keys are handled. The
            // configuration branch matches the OK_NOMSG one below.
            case OK_MSG:
                if (getHttpConexion(idConexion).getIiProcessKey() == PROCESS_OBTENER_CONFIGURACIONES) {
                    Log.i(getClass().getSimpleName(), "info <PROCESS_VALIDAR_USUARIO>:");
                    Util.fnUpdatePreferenceImeiUpdate(thisContext);
                    subGuardarParametrosConfig((BeanConfig) getHttpConexion(idConexion).getHttpResponseObject());
                } else if (getHttpConexion(idConexion).getIiProcessKey() == PROCESS_CODIGO_ACTIVACION) {
                    subResponseHttpValidarCodigoActivacion(idConexion);
                }
                break;

            // Registration, the master-data download and configuration are handled only when the
            // result carries no message; the activation code is handled in both cases.
            case OK_NOMSG:
                switch (getHttpConexion(idConexion).getIiProcessKey()) {
                    case PROCESS_REGISTRO_CORPORATIVO:
                        subValidarGuardarUsuario(idConexion);
                        break;

                    case PROCESS_CODIGO_ACTIVACION:
                        subResponseHttpValidarCodigoActivacion(idConexion);
                        break;

                    case PROCESS_DESCARGAR_MAESTROS:
                        subGuardarDataMaestra(idConexion);
                        break;

                    case PROCESS_OBTENER_CONFIGURACIONES:
                        Log.i(getClass().getSimpleName(), "info <PROCESS_VALIDAR_USUARIO>:");
                        Util.fnUpdatePreferenceImeiUpdate(thisContext);
                        subGuardarParametrosConfig((BeanConfig) getHttpConexion(idConexion).getHttpResponseObject());
                        break;
                }
                break;
        }
    }

    @Override
    protected void subSetControles() {
        // The layout must be set before the listeners below are attached to the bound views.
        setContentView(R.layout.activity_reg_corporativo);
        subSetearTextoClickeable();
        buttonRegistrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subHttpRegistrarUsuarioCorporativo();
            }
        });
        btnCodigoActivacion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subHttpValidarCodigoActivacion();
            }
        });
        // Registration starts out disabled and follows the terms checkbox, so it can only be
        // tapped while the terms are accepted.
        chkTerminos.setChecked(false);
        buttonRegistrar.setEnabled(false);
        buttonRegistrar.setEnabled(false);
        chkTerminos.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                if (z) {
                    buttonRegistrar.setEnabled(true);
                } else {
                    buttonRegistrar.setEnabled(false);
                }
            }
        });
        // First stage: only the activation-code section is visible. subShowDataClient later swaps
        // in the form and the terms.
        lytTerminoCondiciones.setVisibility(View.GONE);
        lytRegistro.setVisibility(View.GONE);
        lytCodigoActivacion.setVisibility(View.VISIBLE);
    }

    public void subGoToCamposDinamicos() {
        Intent goTo = new Intent(this, ActCamposDinamicos.class);
        // CLEAR_TOP together with finish() removes this screen and any earlier ones, so Back does
        // not return to sign-up.
        goTo.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        goTo.putExtra("CamposDinamicos", "registrarUsuario");
        startActivity(goTo);
        finish();
    }

    public void subGoToMapsActivity() {
        // The target class is decided by the application object, not by this activity.
        Intent goTo = new Intent(this, ApplicationClass.getInstance().flujoServiceBeforeCreate());
        goTo.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(goTo);
        finish();
    }

    private void subGuardarDataMaestra(long idConexion) {
        Log.v(getClass().getSimpleName(), "subGuardarDataMaestra");

        BeanDescMaestros ioDescMaestro = (BeanDescMaestros) getHttpConexion(idConexion).getHttpResponseObject();
        DaoMaestros ioDaoMaestros = new DaoMaestros(this);
        // Local master data is deleted before the new lists are written. If a later save fails,
        // the deletion is not undone.
        ioDaoMaestros.fnBorrarDatosBD();

        DaoTipoServicio ioDaoTipoServicio = new DaoTipoServicio(this.context);

        // The saves run in this order and && stops at the first one that returns false. For
        // example, if fnGrabarParametro fails, the four saves after it are skipped and the retry
        // toast is shown.
        if (ioDaoTipoServicio.fnGrabarTipoServicio(ioDescMaestro.getListBeanTServicio()) &&
                ioDaoMaestros.fnGrabarParametro(ioDescMaestro.getListParametro()) &&
                ioDaoMaestros.fnGrabarMotivoCancelacion(ioDescMaestro.getListMotivoCancelacion()) &&
                ioDaoMaestros.fnGrabarLugaresFavorito(ioDescMaestro.getListLugarFavorito()) &&
                ioDaoMaestros.fnGrabarFavAll(ioDescMaestro.getListBeanFavoritos()) &&
                ioDaoMaestros.fnGrabarTipoPago(ioDescMaestro.getListBeanTipoPago())) {

            // Configuration is requested only after every master list has been saved.
            subHttpObtenerConfiguraciones();
        } else {
            SDToast.showToastCustom(this, getString(R.string.msg_intente_otra_vez));
        }
    }

    private void subGuardarParametrosConfig(BeanConfig pResponse) {
        try {
            // A null response is stored as an empty string, just like the failure branches in
            // subAccDesMensaje.
            SDPreference.fnWrite(this, "ConfiguracionServicio", pResponse != null ? BeanMapper.toJson(pResponse) : "");
            subValidateCamposDinamicosAndGoTo();
        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "EROR <subGuardarParametrosConfig>:" + ex.getMessage());
            SDPreference.fnWrite(this, "ConfiguracionServicio", "");
            subValidateCamposDinamicosAndGoTo();
        }
    }

    /**
     * Returns true only when both the client row and the server-supplied SQL batch were saved. Any
     * exception, such as a failed cast or a null response, gives false.
     */
    public boolean subGuardarUsuario(long idConexion) {
        boolean ibReturn = false;
        try {
            BeanResSuscriptor ioBeanResSuscriptor =
                    (BeanResSuscriptor) getHttpConexion(idConexion).getHttpResponseObject();

            // Copies the identifiers returned by registration onto the client collected from the
            // form before it is saved.
            ioClienteUsuario.setIdCliente(ioBeanResSuscriptor.getIdCliente());
            ioClienteUsuario.setIdEmpresa(ioBeanResSuscriptor.getIdEmpresa());
            ioClienteUsuario.setUserTokenId(ioBeanResSuscriptor.getUserTokenId());
            ioClienteUsuario.setFlagRealizandoPago(0);

            DaoMaestros ioDaoMaestros = new DaoMaestros(this);

            // DAO failures are reported to Crashlytics as non-fatal exceptions. A failure in the
            // reporting itself is only printed, so it does not reach the outer catch.
            DaoMaestros.INotifyError ioNotifyError = new DaoMaestros.INotifyError() {
                @Override
                public void sendError(Exception e) {
                    try {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            };

            ibReturn = ioDaoMaestros.fnGrabarClienteApp(ioClienteUsuario, ioNotifyError);
            // Because of &&, the SQL batch runs only when saving the client succeeded.
            ibReturn = ibReturn && ioDaoMaestros.fnExecuteSqlBatch(ioBeanResSuscriptor.getLstQueryMaestro(), ioNotifyError);

        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "Error <subGuardarUsuario>: " + ex.getMessage());
            ibReturn = false;
        }
        return ibReturn;
    }

    // PROCESS_DESCARGAR_MAESTROS
    private void subHttpDescargarMaestros() {

        // Starts the master-data download, whose response is saved by subGuardarDataMaestra. It is
        // also re-issued from the retry dialog in subVolverConsultar.
        try {
            new HttpDescargaMaestra(context, ioClienteUsuario, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY,
                    PROCESS_DESCARGAR_MAESTROS).execute();

        } catch (Exception w_Ex) {
            Log.e(getClass().getSimpleName(), "Error <subHttpValidarUsuario>: " + w_Ex.getMessage());
        }
    }

    // PROCESS_OBTENER_CONFIGURACIONES
    private void subHttpObtenerConfiguraciones() {
        try {
            // Describes this install to the server: app code "A", client type and id, build
            // version, device model, SDK level, and the OneSignal id sent in the imei field with
            // updateImei set to true.
            BeanConfig ioBeanConfig = new BeanConfig();
            ioBeanConfig.setCodApp("A");
            ioBeanConfig.setCodTipoCliente(ioClienteUsuario.getTipoCliente());
            ioBeanConfig.setIdCliente(ioClienteUsuario.getIdCliente());
            ioBeanConfig.setVersionName(BuildConfig.VERSION_NAME);
            ioBeanConfig.setVersionCode(BuildConfig.VERSION_CODE);
            ioBeanConfig.setDeviceName(SDPhone.getDeviceName());
            ioBeanConfig.setVersionSDK(Build.VERSION.SDK_INT);
            ioBeanConfig.setImei(UtilOneSignal.fnOneSignalID());
            ioBeanConfig.setUpdateImei(true);
            Log.i(getClass().getSimpleName(), "INFO <subHttpObtenerConfiguraciones>: " + BeanMapper.toJson(ioBeanConfig));
            new HttpObtenerConfiguraciones(context, ioBeanConfig, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY,
                    PROCESS_OBTENER_CONFIGURACIONES).execute();
        } catch (Exception w_Ex) {
            Log.e(getClass().getSimpleName(), "Error <subHttpValidarUsuario>: " + w_Ex.getMessage());
        }
    }

    // PROCESS_REGISTRO_CORPORATIVO
    private void subHttpRegistrarUsuarioCorporativo() {

        String lcEmail, lcNombres, lcPassword, lcDni;

        lcEmail = edtEmail.getText().toString().trim();
        lcNombres = edtNombres.getText().toString().trim();
        lcPassword = edtPassword.getText().toString().trim();
        lcDni = edtDni.getText().toString().trim();

        // Fields are trimmed before they are checked, so input made only of spaces counts as
        // empty. The name is not required.
        if (lcEmail.isEmpty() || lcPassword.isEmpty() || lcDni.isEmpty()) {
            SDDialog.showAlertDialog(this, getString(R.string.mp_reg_corporativo_complete_datos));
            return;
        }

        // Length checks on the trimmed text. For example, a PIN of "12345" (5 characters) is
        // rejected and "123456" passes; a password of "abcd" (4 characters) is rejected by the
        // next check.
        if (lcDni.length() < 6) {
            SDDialog.showAlertDialog(this, getString(R.string.mp_reg_corporativo_pin_minimo));
            return;
        }

        if (lcPassword.length() < 5) {
            SDDialog.showAlertDialog(this, getString(R.string.msg_contrasena_minimo));
            return;
        }

        try {
            // If the activation step never set ioClienteUsuario, this call throws
            // NullPointerException, which the catch below only logs.
            ioClienteUsuario.setEmail(lcEmail);
            ioClienteUsuario.setClave(lcPassword);
            ioClienteUsuario.setDni(lcDni);
            ioClienteUsuario.setCodigoIMEI(UtilOneSignal.fnOneSignalID());
            String lcTelefono;
            // When the client uses the SMS service, the phone number comes from the
            // "VerificarTelefono" preference; otherwise it is read from the device.
            if (UtilClient.fnIfClientUseServiceSms(thisContext)) {
                lcTelefono = SDPreference.fnRead(context, "VerificarTelefono");
            } else
                lcTelefono = Util.fnGetNumEquipo(thisContext);

            ioClienteUsuario.setCelular(lcTelefono);
            // "C" marks a corporate client type, and the configuration below copies it.
            ioClienteUsuario.setTipoCliente("C");
            ioClienteUsuario.setNombres(lcNombres);

            BeanConfig ioBeanConfig = new BeanConfig();
            ioBeanConfig.setCodApp("A");
            ioBeanConfig.setCodTipoCliente(ioClienteUsuario.getTipoCliente());
            ioBeanConfig.setIdCliente(ioClienteUsuario.getIdCliente());
            ioBeanConfig.setVersionName(BuildConfig.VERSION_NAME);
            ioBeanConfig.setVersionCode(BuildConfig.VERSION_CODE);
            ioBeanConfig.setDeviceName(SDPhone.getDeviceName());
            ioBeanConfig.setVersionSDK(Build.VERSION.SDK_INT);
            ioBeanConfig.setImei(UtilOneSignal.fnOneSignalID());
            ioBeanConfig.setUpdateImei(true);

            // The same configuration fields as in subHttpObtenerConfiguraciones are sent along
            // with the registration. idCliente is taken from the activation-code response, because
            // registration has not yet returned its own id.
            ioClienteUsuario.setClientConfig(ioBeanConfig);

            new HttpRegistrarUsuario(ActRegistroCorporativo.this, ioClienteUsuario,
                    ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_REGISTRO_CORPORATIVO).execute();

        } catch (Exception w_Ex) {
            Log.e(getClass().getSimpleName(), "Error <subValidarCodigoActivacion>: " + w_Ex.getMessage());
        }
    }


    // PROCESS_CODIGO_ACTIVACION
    private void subHttpValidarCodigoActivacion() {

        // A blank code is rejected locally and no request is sent.
        String lcCodigo = edtCodigo.getText().toString().trim();

        if (lcCodigo.isEmpty()) {
            SDDialog.showAlertDialog(this, getString(R.string.mp_codigo_activacion_ingrese_codigo));
            return;
        }

        try {
            new HttpValidarCorporativo(ActRegistroCorporativo.this, lcCodigo, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY,
                    PROCESS_CODIGO_ACTIVACION).execute();

        } catch (Exception w_Ex) {
            Log.e(getClass().getSimpleName(), "Error <subValidarCodigoActivacion>: " + w_Ex.getMessage());
        }
    }

    /**
     * Welcome dialog shown after a successful registration. Continue closes it and goes straight
     * to navigation, without sending a download or configuration request.
     */
    private void subMostrarNombreDescargarMaestros() {
        SDDialogBuilder iDialogBuilder = new SDDialogBuilder(context,
                getString(R.string.msg_bienvenido) + ioClienteUsuario.getNombreCompleto());
        iDialogBuilder.setPositiveButton(getString(R.string.msg_continuar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlgDescargarMaestro.dismiss();
                subValidateCamposDinamicosAndGoTo();
            }
        });
        dlgDescargarMaestro = iDialogBuilder.getAlertDialog();
        dlgDescargarMaestro.show();
    }

    private void subResponseHttpValidarCodigoActivacion(long idConexion) {
        try {
            // A response of the wrong type is only logged, and ioClienteUsuario keeps its previous
            // value, which is null on first use.
            this.ioClienteUsuario = (BeanClienteUsuario) getHttpConexion(idConexion).getHttpResponseObject();
        } catch (Exception w_Ex) {
            Log.e(getClass().getSimpleName(), "EXCEPTION.ERROR");
            w_Ex.printStackTrace();
        }
        // Runs even after a failed cast, so a null client leads to the error dialog instead of the
        // form.
        subShowDataClient();
    }

    private void subSetearTextoClickeable() {


        String lcTerminos;
        lcTerminos = getString(R.string.msg_termino_condiciones_aceptar);

        // The clickable span covers the whole terms text, from 0 to its length, so tapping
        // anywhere on it opens the terms URL.
        SpannableString ioStr = new SpannableString(lcTerminos);
        ClickableSpan ioClicableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                try {
                    String url = getResources().getString(R.string.mp_terminos_condiciones);
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    ActRegistroCorporativo.this.startActivity(i);
                } catch (android.content.ActivityNotFoundException anfe) {
                    anfe.printStackTrace();
                    Log.e(getClass().getSimpleName(), "ERROR ActivityNotFoundException:" + anfe.getMessage());
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {// override updateDrawState
                super.updateDrawState(ds);
                ds.setUnderlineText(false); // set to false to remove underline
            }
        };


        ioStr.setSpan(ioClicableSpan, 0, lcTerminos.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        txvTerminos.setText(ioStr);
        // Without LinkMovementMethod the TextView does not send taps to the ClickableSpan.
        txvTerminos.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight hides the colored flash that appears while the link is pressed.
        txvTerminos.setHighlightColor(Color.TRANSPARENT);

    }

    private void subShowDataClient() {

        // A null client, such as an empty activation response, shows an error whose button closes
        // the activity.
        if (ioClienteUsuario != null) {

            edtEmail.setText(ioClienteUsuario.getEmail());
            edtEmpresa.setText(ioClienteUsuario.getNomEmpresa());
            edtNombres.setText(ioClienteUsuario.getNombreCompleto());


            // Company and name fields that arrive filled from the server are locked. Empty ones
            // stay editable for the user to fill in.
            if (!edtEmpresa.getText().toString().trim().equals("")) {
                edtEmpresa.setEnabled(false);
            }

            if (!edtNombres.getText().toString().trim().equals("")) {
                edtNombres.setEnabled(false);
            }

            // Second stage: hide the code entry and show the form, the terms checkbox and the
            // register button.
            lytCodigoActivacion.setVisibility(View.GONE);
            lytRegistro.setVisibility(View.VISIBLE);
            lytTerminoCondiciones.setVisibility(View.VISIBLE);
            btnCodigoActivacion.setVisibility(View.GONE);
            buttonRegistrar.setVisibility(View.VISIBLE);
        } else {
            SDDialog.showAlertDialogListener(this, getString(R.string.mp_reg_corporativo_msg_error), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }


    }

    /**
     * Runs on a successful registration response. The welcome dialog appears only when the local
     * save succeeded; otherwise a toast says the data could not be saved on the device.
     */
    private void subValidarGuardarUsuario(long idConexion) {
        if (subGuardarUsuario(idConexion)) {
            subMostrarNombreDescargarMaestros();
        } else {
            SDToast.showToastCustom(this, getString(R.string.msg_no_guarda_datos_equipo));
        }
    }

    private void subValidateCamposDinamicosAndGoTo() {
        // Decides between the dynamic-fields screen, opened with extra
        // "CamposDinamicos"="registrarUsuario", and the main flow screen. Both paths finish this
        // activity.
        if (Util.fnContentCamposDinamicos(ActRegistroCorporativo.this)) {
            subGoToCamposDinamicos();
        } else {
            subGoToMapsActivity();
        }
    }

    /**
     * The process key is passed as a long, so the int constant is widened for the comparison
     * below. Any key other than PROCESS_DESCARGAR_MAESTROS only closes the prompt.
     */
    private void subVolverConsultar(final long process) {

        SDDialog.showAlertDialogListener(context, getString(R.string.msg_lo_sentimos_no_se_envio_data), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying re-sends the whole master-data download, which clears local data again
                // when it succeeds.
                if (process == PROCESS_DESCARGAR_MAESTROS) {
                    subHttpDescargarMaestros();
                }
            }
        });
    }
}
