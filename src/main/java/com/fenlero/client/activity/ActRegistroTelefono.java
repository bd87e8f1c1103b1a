/*
 * Handles the phone-number step, either registering a new private customer or updating the current
 * user's phone. subSetControles picks the mode from the intent extras, and the button sends one of
 * two HTTP requests, each tagged with a process key. The base activity reports each result to
 * subAccDesMensaje, which routes on that key. A registration saves the returned ids and runs the
 * returned master-data SQL, then shows a welcome dialog before moving on. A phone update writes
 * the customer locally and clears the application's current user. On ERROR_NOMSG a bottom sheet
 * lets the user resend the same request.
 */
package com.fenlero.client.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;

import com.google.android.material.button.MaterialButton;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenlero.client.ApplicationClass;
import com.fenlero.client.BuildConfig;
import com.fenlero.client.R;
import com.fenlero.client.util.UtilOneSignal;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.SDDateTime;
import pe.com.selnelia.util.SDPreference;
import pe.com.selnelia.util.device.SDPhone;
import pe.com.selnelia.view.SDToast;
import pe.com.selnelia.view.country.CountryCodePicker;
import pe.com.selnelia.view.dialog.SDDialog;
import pe.com.selnelia.view.dialog.SDDialogBuilder;
import pe.com.renlerel.Configuracion;
import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.bean.BeanConfig;
import pe.com.renlerel.bean.BeanResSuscriptor;
import pe.com.renlerel.dao.DaoMaestros;
import pe.com.renlerel.http.HttpRegistrarUsuario;
import pe.com.renlerel.http.cliente.HttpActualizarPerfil;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.UtilClient;

public class ActRegistroTelefono extends SDCompactActivity {

    /**
     * Process keys passed to each HTTP request and read back through getIiProcessKey. They tell
     * the registration result (1) from the phone update (2), both in subAccDesMensaje and in
     * subVolverConsultar.
     */
    private int PROCESS_DESCARGAR_REGISTROPART = 1;
    private int PROCESS_EDITAR_TELEFONO = 2;
    /**
     * Photo attached to the new customer. When UtilClient says a registration photo is required
     * and this is null, registration stops with a toast.
     */
    private byte[] fotoUsuario;
    /**
     * True means registration mode and false means phone-update mode. It is set in subSetControles
     * from the intent extras and read by the button listener.
     */
    private boolean flagRegistrar = true;
    private String email = "";
    private String nombre = "";
    private AlertDialog dlgDescargarMaestro;
    /**
     * Customer built or loaded just before each request is sent. The success handlers read it, so
     * it holds the data from the latest request.
     */
    private BeanClienteUsuario ioClienteUsuario;

    @SDBindView(R.id.art_edt_telefono)
    AppCompatEditText edtNumeroTelefono;
    @SDBindView(R.id.art_ccp_country)
    CountryCodePicker ccpCountryCode;
    @SDBindView(R.id.art_btn_siguiente)
    MaterialButton btnSiguiente;

    @Override
    protected void subSetControles() {
        setContentView(R.layout.activity_reg_telefono);
        // When Parameters.sinFormato is on, the picker is hidden and the raw typed number is used.
        // Otherwise the picker formats the edit text, and its isValid is checked before sending.
        if (!Parameters.sinFormato(context)) {
            ccpCountryCode.registerPhoneNumberTextView(edtNumeroTelefono);
            ccpCountryCode.enableHint(true);
        } else {
            ccpCountryCode.setVisibility(View.GONE);
        }
        // Validity changes are only logged; the actual check is repeated with isValid at send
        // time.
        ccpCountryCode.setPhoneNumberInputValidityListener(new CountryCodePicker.PhoneNumberInputValidityListener() {
            @Override
            public void onFinish(CountryCodePicker ccp, boolean isValid) {
                Log.d(TAG, ccp.getPhoneNumber() + (isValid ? " is valid" : " not valid"));
            }
        });

        Bundle data = getIntent().getExtras();
        // An "email" extra marks a fresh sign-in. The name is built by concatenation, so
        // first_name "Ana" and last_name "Ruiz" give "Ana Ruiz", and a missing name extra shows up
        // as the text "null".
        if (data != null && data.containsKey("email")) {
            flagRegistrar = true;
            nombre = data.getString("first_name") + " " + data.getString("last_name");
            email = data.getString("email");
            Log.e(TAG, "INFO FACEBOOK: [" + nombre + "], [" + email + "]");
        } else {
            flagRegistrar = false;
            // Without those extras, the name and email come from the application's current user,
            // and the button will only update the phone.
            BeanClienteUsuario usuario = ApplicationClass.getInstance().getCurrentUsuario();
            nombre = usuario.getNombreCompleto();
            email = usuario.getEmail();
            Log.e(TAG, "INFO CURRENT USUARIO: [" + nombre + "], [" + email + "]");
        }

        btnSiguiente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                keyboardHide();
                if (flagRegistrar) {
                    subHttpRegistrarUsuarioParticular();
                } else {
                    subHttpActualizarTelefono();
                }
            }
        });
    }

    // Back navigation is disabled on this screen
    @Override
    public void onBackPressed() {

    }

    /**
     * Opens ActCamposDinamicos with the extra "CamposDinamicos" set to "registrarUsuario", clears
     * any activities above it, and finishes this screen.
     */
    public void subGoToCamposDinamicos() {
        Intent fuGotoCamposDinamicos = new Intent(this, ActCamposDinamicos.class);
        fuGotoCamposDinamicos.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        fuGotoCamposDinamicos.putExtra("CamposDinamicos", "registrarUsuario");
        startActivity(fuGotoCamposDinamicos);
        finish();
    }

    public void subGoToMapsActivity() {
        // Clears the stored Facebook login preference before leaving. The next screen's class is
        // chosen by ApplicationClass.flujoServiceBeforeCreate.
        SDPreference.fnWrite(context, "PREF_KEY_LOGIN_FACEBOOK", "");
        Intent fuGotoActMenuCliente = new Intent(this, ApplicationClass.getInstance().flujoServiceBeforeCreate());
        fuGotoActMenuCliente.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(fuGotoActMenuCliente);
        finish();
    }

    /**
     * Copies the server's customer id, company id and token into ioClienteUsuario, saves the
     * customer, then runs the master-data SQL batch. Because of &&, the batch runs only if the
     * save succeeded. Any exception, such as an unexpected response type at the cast, returns
     * false. SQLite errors are sent to Crashlytics.
     */
    public boolean subGuardarUsuario(long liHttpID) {
        try {
            BeanResSuscriptor ioBeanResSuscriptor = (BeanResSuscriptor) getHttpConexion(liHttpID).getHttpResponseObject();
            ioClienteUsuario.setIdCliente(ioBeanResSuscriptor.getIdCliente());
            ioClienteUsuario.setIdEmpresa(ioBeanResSuscriptor.getIdEmpresa());
            ioClienteUsuario.setUserTokenId(ioBeanResSuscriptor.getUserTokenId());

            // A newly registered customer is stored with no payment in progress.
            ioClienteUsuario.setFlagRealizandoPago(0);

            DaoMaestros ioDaoMaestros = new DaoMaestros(this);
            DaoMaestros.INotifyError ioEventoSqlite = new DaoMaestros.INotifyError() {
                @Override
                public void sendError(Exception e) {
                    try {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            };
            return (ioDaoMaestros.fnGrabarClienteApp(ioClienteUsuario, ioEventoSqlite)) && (ioDaoMaestros.fnExecuteSqlBatch(ioBeanResSuscriptor.getLstQueryMaestro(), ioEventoSqlite));
        } catch (Exception e) {
            Log.e(this.getClass().getSimpleName(), "Error <subGuardarUsuario>: " + e.getMessage());
            return false;
        }
    }

    @Override
    public void subAccDesMensaje(long liHttpID) {
        Log.v(this.getClass().getSimpleName(), "subAccDesMensaje");
        // Routes success and error results by process key; any other result type is ignored.
        switch (getIdHttpResultado(liHttpID)) {
            case OK_MSG:
            case OK_NOMSG:
                if (getHttpConexion(liHttpID).getIiProcessKey() == PROCESS_DESCARGAR_REGISTROPART) {
                    // Registration success saves the data locally and shows the welcome dialog
                    // only if the save worked.
                    subValidarGuardarUsuario(liHttpID);
                } else if (getHttpConexion(liHttpID).getIiProcessKey() == PROCESS_EDITAR_TELEFONO) {
                    // Update success persists the edited customer, then leaves this screen right
                    // away.
                    subActualizarDatosCliente();
                    subGoToMapsActivity();
                }
                break;
            case ERROR_NOMSG:
                if (getHttpConexion(liHttpID).getIiProcessKey() == PROCESS_DESCARGAR_REGISTROPART) {
                    subVolverConsultar(PROCESS_DESCARGAR_REGISTROPART);
                } else if (getHttpConexion(liHttpID).getIiProcessKey() == PROCESS_EDITAR_TELEFONO) {
                    subVolverConsultar(PROCESS_EDITAR_TELEFONO);
                }
                break;
            case ERROR_MSG:
                // ERROR_MSG is only logged here; no retry sheet is offered.
                Log.e(TAG, "ERROR_MSG <getHttpResultado>: " + getHttpResultado(liHttpID));
                break;
            default:
                break;
        }
    }

    //region METODOS
    private void subHttpRegistrarUsuarioParticular() {
        String vnumero = edtNumeroTelefono.getText().toString().trim();
        // The screen does not ask for a birth date, so today's date is sent.
        String vdtfechaNacimiento = SDDateTime.getCurrentStringDate(SDDateTime.FORMAT.DATE);
        boolean valorPreferencia = Parameters.sinFormato(context);
        Pattern emailPattern = Pattern.compile("^[\\w!#$%&'*+/=?`{|}~^-]+(?:\\.[\\w!#$%&'*+/=?`{|}~^-]+)*@(?:[a-zA-Z0-9-]+\\.)+[a-zA-Z]{2,6}$");
        Matcher emailMatcher = emailPattern.matcher(email);

        // Checks run in this order: required fields, phone validity (only when formatting is on),
        // email pattern, then photo. The first failure shows a toast and nothing is sent.
        if (!(vnumero.isEmpty() || nombre.isEmpty() || email.isEmpty())) {
            if (!valorPreferencia && !ccpCountryCode.isValid()) {
                SDToast.showToastCustom(getContext(), getString(R.string.str_asd_dialog_detalle_telefono_obligatorio_formato));
                return;
            }
            if (!emailMatcher.matches()) {
                SDToast.showToastCustom(this, getString(R.string.mp_reg_particular_mail_incorrect));
                return;
            }
            if (UtilClient.fnIfClientIUseRegistroFoto(this) && fotoUsuario == null) {
                SDToast.showToastCustom(this, getString(R.string.mp_reg_particular_foto_incorrect));
                return;
            }

            try {
                // Id 0 marks a customer the server has not yet assigned; subGuardarUsuario fills
                // in the real id from the response.
                ioClienteUsuario = new BeanClienteUsuario();
                ioClienteUsuario.setIdCliente(0);
                ioClienteUsuario.setImage(fotoUsuario);
                ioClienteUsuario.setIdEmpresa(Configuracion.TIPO_EMPRESA_PARTICULAR);
                ioClienteUsuario.setNombreCompleto(nombre);
                ioClienteUsuario.setDtfechaNacimiento(vdtfechaNacimiento);
                ioClienteUsuario.setNombres(nombre);
                ioClienteUsuario.setEmail(email);
                ioClienteUsuario.setCodigoActivacion("");
                ioClienteUsuario.setMaterno("");
                ioClienteUsuario.setPaterno("");
                // Under sinFormato the typed number is stored; otherwise the picker's full number
                // with its plus prefix is used, as in the update path.
                ioClienteUsuario.setCelular(valorPreferencia ? vnumero : ccpCountryCode.getFullNumberWithPlusTrim());
                ioClienteUsuario.setCodCentroCosto("");
                // The OneSignal id is stored both as the customer's IMEI code and in the client
                // config.
                ioClienteUsuario.setCodigoIMEI(UtilOneSignal.fnOneSignalID());
                ioClienteUsuario.setTipoCliente("P");

                BeanConfig clientConfig = new BeanConfig();
                clientConfig.setCodApp("A");
                clientConfig.setCodTipoCliente(ioClienteUsuario.getTipoCliente());
                clientConfig.setIdCliente(ioClienteUsuario.getIdCliente());
                clientConfig.setVersionName(BuildConfig.VERSION_NAME);
                clientConfig.setVersionCode(BuildConfig.VERSION_CODE);
                clientConfig.setDeviceName(SDPhone.getDeviceName());
                clientConfig.setVersionSDK(Build.VERSION.SDK_INT);
                clientConfig.setImei(UtilOneSignal.fnOneSignalID());
                clientConfig.setUpdateImei(true);
                ioClienteUsuario.setClientConfig(clientConfig);

                Log.i(this.getClass().getSimpleName(), "subHttpRegistrarUsuarioParticular.ioClienteUsuario[" + BeanMapper.toJson(ioClienteUsuario) + "]");
                // The sign-up event is logged before the request is sent, so it is recorded even
                // when registration fails.
                subSendAnswer();
                // The result comes back to subAccDesMensaje with process key 1.
                new HttpRegistrarUsuario(this, ioClienteUsuario, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_DESCARGAR_REGISTROPART).execute();
            } catch (Exception e) {
                // Errors while building the request are only logged; the user sees no message.
                Log.e("ActRegistroParticular", "Error <subHttpRegistrarUsuarioParticular>: " + e.getMessage());
            }
        } else {
            SDToast.showToastCustom(this, getString(R.string.mg_datos_requeridos));
        }
    }

    private void subHttpActualizarTelefono() {
        boolean valorPreferencia = Parameters.sinFormato(context);
        String numero = edtNumeroTelefono.getText().toString().trim();
        if (numero.isEmpty()) {
            SDDialog.showAlertDialog(this, getString(R.string.mp_reg_phone_subtitle));
        } else if (!valorPreferencia && !ccpCountryCode.isValid()) {
            SDToast.showToastCustom(getContext(), getString(R.string.str_asd_dialog_detalle_telefono_obligatorio_formato));
        } else {
            try {
                // Edits the application's current user object in place. subActualizarDatosCliente
                // later saves it and clears that reference.
                ioClienteUsuario = ApplicationClass.getInstance().getCurrentUsuario();
                ioClienteUsuario.setCelular(numero);
                if (valorPreferencia) {
                    ioClienteUsuario.setCelular(numero);
                } else {
                    ioClienteUsuario.setCelular(ccpCountryCode.getFullNumberWithPlusTrim());
                }
                // Fills a blank or missing birth date with today's date before the profile is
                // sent.
                if (ioClienteUsuario.getDtfechaNacimiento() == null || ioClienteUsuario.getDtfechaNacimiento().equals(""))
                    ioClienteUsuario.setDtfechaNacimiento(SDDateTime.getCurrentStringDate(SDDateTime.FORMAT.DATE));
                ioClienteUsuario.setCodigoIMEI(UtilOneSignal.fnOneSignalID());
                // The result comes back to subAccDesMensaje with process key 2.
                new HttpActualizarPerfil(this, ioClienteUsuario, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_EDITAR_TELEFONO).execute();
            } catch (Exception e) {
                Log.e(this.getClass().getSimpleName(), "Error <subHttpEditarPerfil>: " + e.getMessage());
            }
        }
    }

    private void subActualizarDatosCliente() {
        DaoMaestros ioDaoMaestros = new DaoMaestros(this);
        // Writes the updated customer, including the new phone, to the local database before the
        // current user is cleared.
        ioDaoMaestros.fnActualizarCliente(ioClienteUsuario);
        ApplicationClass.getInstance().setCurrentUsuario(null);
    }

    private void subMostrarNombreDescargarMaestros() {
        // After a successful registration this dialog's Continue button is the way forward, since
        // back navigation is disabled.
        SDDialogBuilder builder = new SDDialogBuilder(context, getString(R.string.msg_bienvenido)
                + ioClienteUsuario.getNombreCompleto());
        builder.setPositiveButton(getString(R.string.msg_continuar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlgDescargarMaestro.dismiss();
                subGoToMapsActivity();
            }
        });
        dlgDescargarMaestro = builder.getAlertDialog();
        dlgDescargarMaestro.show();
    }

    private void subSendAnswer() {
        // Logs the sign-up event with a flag that says whether the login came through Facebook.
        if (Parameters.loginFacebook(context)) {
            ApplicationClass.setAnswerSignUpEvent(ioClienteUsuario.getNombreCompleto(), true);
        } else {
            ApplicationClass.setAnswerSignUpEvent(ioClienteUsuario.getNombreCompleto(), false);
        }
    }

    private void subValidarGuardarUsuario(long liHttpID) {
        // Shows the welcome dialog only when both the customer save and the SQL batch succeed;
        // otherwise a toast says the data was not stored on the device.
        if (subGuardarUsuario(liHttpID)) {
            subMostrarNombreDescargarMaestros();
        } else {
            SDToast.showToastCustom(this, getString(R.string.msg_no_guarda_datos_equipo));
        }
    }

    private void subVolverConsultar(final long process) {
        // Retry reruns the whole send method, so it rereads the current field values and validates
        // again. The long parameter is compared with the int keys by widening.
        SDDialog.showDialogBottomSheetListener(context, getString(R.string.msg_lo_sentimos_no_se_envio_data), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (process == PROCESS_DESCARGAR_REGISTROPART) {
                    subHttpRegistrarUsuarioParticular();
                } else if (process == PROCESS_EDITAR_TELEFONO) {
                    subHttpActualizarTelefono();
                }
            }
        });
    }
    //endregion
}
