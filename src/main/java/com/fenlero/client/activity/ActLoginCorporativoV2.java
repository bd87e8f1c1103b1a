/*
 * Signs a corporate user in. The form's client code, worker code and password are sent with app
 * and device details through HttpValidarCorporativoV2, and the result comes back in
 * subAccDesMensaje under PROCESS_VALIDAR_CORPORATIVO. On success the returned user and its
 * master-data SQL are saved locally before moving on; a user who has not accepted the terms goes
 * first to ActAutorizaciones, and onActivityResult resumes the flow from there. ioClienteUsuario
 * is the shared state: it is seeded from the "BeanUsuario" extra, read when building the request
 * config, then replaced by the server response. One fixed combination of form values opens a
 * bottom sheet instead, which saves a chosen server instance and restarts the app.
 */
package com.fenlero.client.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenlero.client.ApplicationClass;
import com.fenlero.client.BuildConfig;
import com.fenlero.client.R;
import com.fenlero.client.activity.adapter.AdapterInstancias;
import com.fenlero.client.util.UtilOneSignal;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import pe.com.selnelia.GlideApp;
import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.SDActivityGestor;
import pe.com.selnelia.util.SDPreference;
import pe.com.selnelia.util.SDUtilImage;
import pe.com.selnelia.util.app.SDApp;
import pe.com.selnelia.util.device.SDPhone;
import pe.com.selnelia.view.SDImageViewCompat;
import pe.com.selnelia.view.SDToast;
import pe.com.selnelia.view.dialog.SDDialog;
import pe.com.selnelia.view.dialog.SDDialogBottomSheet;
import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.bean.BeanConfig;
import pe.com.renlerel.dao.DaoMaestros;
import pe.com.renlerel.http.HttpValidarCorporativoV2;
import pe.com.renlerel.util.Client;
import pe.com.renlerel.util.Util;
import pe.com.renlerel.util.UtilClient;

public class ActLoginCorporativoV2 extends SDCompactActivity {

    /**
     * When true, requiereAutorizaciones returns true whatever the user has stored, so
     * ActAutorizaciones opens after every successful login.
     */
    private static final boolean FORZAR_AUTORIZACIONES_PARA_PRUEBA = false;

    /**
     * Passed to HttpValidarCorporativoV2 and matched in subAccDesMensaje to pick out this
     * request's result.
     */
    private final int PROCESS_VALIDAR_CORPORATIVO = 1;
    /**
     * Request code for ActAutorizaciones; onActivityResult returns at once for any other code.
     */
    private final int REQUEST_AUTORIZACIONES = 1001;

    @SDBindView(R.id.ad_image_view_logo)
    SDImageViewCompat imageViewLogo;
    @SDBindView(R.id.lblTerminos)
    TextView lblterminos;
    @SDBindView(R.id.act_lgc_edt_cod_usuario)
    AppCompatEditText txtCodUsuario;
    @SDBindView(R.id.act_lgc_edt_password)
    AppCompatEditText txtPassword;
    @SDBindView(R.id.act_lgc_edt_cod_cliente)
    AppCompatEditText txtCodCliente;
    @SDBindView(R.id.act_lgc_btn_ingresar)
    AppCompatButton btnIngresar;
    @SDBindView(R.id.aca_txvInstancia)
    TextView txvInstancia;

    private AdapterInstancias adapterInstancias;
    private RecyclerView rcvInstancias;
    private SDDialogBottomSheet dialogMotivoCancel;
    /**
     * Starts as an empty bean, so the config built in subHttpValidarCorporativo has an object to
     * read even when no "BeanUsuario" extra was supplied.
     */
    private BeanClienteUsuario ioClienteUsuario = new BeanClienteUsuario();
    private Context thisContext;

    public ActLoginCorporativoV2() {
        thisContext = this;
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation, and confirming exits the whole application rather than
        // returning to an earlier screen.
        String mensaje = String.format(getString(R.string.msg_salir_aplicacion), getString(R.string.app_name));
        SDDialog.showDialogBottomSheetListenerWithCancel(context, mensaje, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SDActivityGestor().exitApplication(thisContext, false);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        // ioClienteUsuario is replaced only when a "BeanUsuario" JSON extra is present; otherwise
        // it stays the empty bean.
        if (extras != null) {
            String sBeanUsuario = extras.getString("BeanUsuario");
            if (sBeanUsuario != null) {
                ioClienteUsuario = BeanMapper.fromJson(sBeanUsuario, BeanClienteUsuario.class);
            }
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_AUTORIZACIONES) return;
        // A cancelled result or a null intent leaves the user on this screen with the flags
        // unchanged. Any missing extra is read as false.
        if (resultCode == RESULT_OK && data != null) {
            ioClienteUsuario.setAceptaTerminosCondiciones(data.getBooleanExtra("extra_acepta_terminos_condiciones", false));
            ioClienteUsuario.setAceptaPoliticasPrivacidad(data.getBooleanExtra("extra_acepta_politicas_privacidad", false));
            ioClienteUsuario.setAceptaNotificacionPublicidad(data.getBooleanExtra("extra_acepta_notificacion_publicidad", false));
            // subRegistrarAutorizaciones only forwards to subGoToMapsActivity, so an accepted
            // result leads straight to the next screen.
            subRegistrarAutorizaciones();
        }
    }

    private void subRegistrarAutorizaciones() {
        subGoToMapsActivity();
    }

    /**
     * Only the terms-and-conditions flag decides; the privacy and advertising flags never trigger
     * the screen.
     */
    private boolean requiereAutorizaciones() {
        if (FORZAR_AUTORIZACIONES_PARA_PRUEBA) return true;
        return !ioClienteUsuario.isAceptaTerminosCondiciones();
    }

    private void subSolicitarAutorizaciones() {
        // The current flags, client id and email are passed so the screen starts from the stored
        // values. Its answer arrives in onActivityResult under REQUEST_AUTORIZACIONES.
        Intent intent = new Intent(this, ActAutorizaciones.class);
        intent.putExtra("extra_acepta_terminos_condiciones", ioClienteUsuario.isAceptaTerminosCondiciones());
        intent.putExtra("extra_acepta_politicas_privacidad", ioClienteUsuario.isAceptaPoliticasPrivacidad());
        intent.putExtra("extra_acepta_notificacion_publicidad", ioClienteUsuario.isAceptaNotificacionPublicidad());
        intent.putExtra("extra_id_cliente", ioClienteUsuario.getIdCliente());
        intent.putExtra("extra_email", ioClienteUsuario.getEmail());
        startActivityForResult(intent, REQUEST_AUTORIZACIONES);
    }

    @Override
    protected void subAccDesMensaje(long this_id) {
        Log.v(getClass().getSimpleName(), "subAccDesMensaje");
        Log.i(getClass().getSimpleName(), "info <process>: " + this_id);
        Log.i(getClass().getSimpleName(), "info <getIdHttpResultado>: " + getIdHttpResultado(this_id));

        // Only PROCESS_VALIDAR_CORPORATIVO results are acted on. On error the response bean is
        // only written to the log, so the user stays on the form. On success, saving and
        // navigation follow.
        switch (getIdHttpResultado(this_id)) {
            case ERROR_NOMSG:
            case ERROR_MSG:
                String msgJson;
                switch (getHttpConexion(this_id).getIiProcessKey()) {
                    case PROCESS_VALIDAR_CORPORATIVO:
                        try {
                            // The cast and serialization sit inside the try, so a response of
                            // another type only prints a stack trace.
                            msgJson = BeanMapper.toJson((BeanClienteUsuario) getHttpConexion(this_id).getHttpResponseObject());
                            Log.e(getClass().getSimpleName(), "ERROR_MSG <PROCESS_VALIDAR_USUARIO> :" + msgJson);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        break;
                }
                break;

            case OK_NOMSG:
            case OK_MSG:
                switch (getHttpConexion(this_id).getIiProcessKey()) {
                    case PROCESS_VALIDAR_CORPORATIVO:
                        Log.i(getClass().getSimpleName(), "info <PROCESS_VALIDAR_USUARIO_WITH_MAESTROS>:");
                        subValidarGuardarUsuarioWithMaestros(this_id);
                        break;
                }
                break;
        }
    }

    @Override
    protected void subSetControles() {
        setContentView(R.layout.activity_login_corporativo_v2);
        // Writes an empty string to this preference each time the login screen is built.
        SDPreference.fnWrite(context, "PREF_KEY_MOSTRAR_PROMP_MATERIAL", "");
        // Clears the image folder on every entry to the login screen.
        deletePhoto();
        ViewInstancia();
        // Must run before the button listener can fire, because validarInstancias uses the
        // rcvInstancias and dialogMotivoCancel created here.
        subCreateDialogInstancias();
        lblterminos.setMovementMethod(LinkMovementMethod.getInstance());
        btnIngresar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // validarInstancias returns true when it opened the instance dialog. In that case
                // no login request is sent.
                if (validarInstancias()) return;
                subHttpValidarCorporativo();
            }
        });

        if (Client.isSenorTaxi(context)) { //ESPECIAL PARA GIF DE SENORTAXI
            loadGifLogo();
        }
    }

    /**
     * Deletes each entry directly inside the image folder. File.delete fails on a non-empty
     * subfolder, so such folders remain. Nothing happens when the path is not a directory.
     */
    private void deletePhoto() {

        String path = SDUtilImage.getImageFolderUri(getContext());
        File dir = new File(path);
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (String child : children) {
                new File(dir, child).delete();
            }
        }
    }


    /**
     * Starts the activity class returned by flujoServiceBeforeCreate with CLEAR_TOP and finishes
     * this one, so Back does not return to the login form.
     */
    public void subGoToMapsActivity() {
        Intent intent = new Intent(this, ApplicationClass.getInstance().flujoServiceBeforeCreate());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Returns true only when both the client row and the master-query batch were written. Any
     * exception, including a failed cast of the response, leaves the result false.
     */
    public boolean subGuardarUsuarioWithMaestros(long this_id) {
        boolean lbVerificaGrabar = false;
        try {
            DaoMaestros loDaoMaestros;
            BeanClienteUsuario clienteUsuario = (BeanClienteUsuario) getHttpConexion(this_id).getHttpResponseObject();
            //******************** Analytics
            if (getHttpConexion(this_id).getIiProcessKey() == 7) {
                ApplicationClass.setAnswerLoginEvent(clienteUsuario.getNombreCompleto(), true);
            } else {
                ApplicationClass.setAnswerLoginEvent(clienteUsuario.getNombreCompleto(), false);
            }

            // The response replaces the shared bean, so requiereAutorizaciones and
            // subSolicitarAutorizaciones read the acceptance flags the server returned.
            ioClienteUsuario = clienteUsuario;
            ActAutorizaciones.guardarFlagsLocales(this, clienteUsuario);
            // The OneSignal id is stored as codigoIMEI over any value from the server, and the
            // in-payment flag is reset to 0 before saving.
            ioClienteUsuario.setCodigoIMEI(UtilOneSignal.fnOneSignalID());
            ioClienteUsuario.setFlagRealizandoPago(0);
            Log.i(getClass().getSimpleName(), "info <subGuardarUsuario>: " + BeanMapper.toJson(ioClienteUsuario));
            loDaoMaestros = new DaoMaestros(this);
            // Errors raised inside the DAO are reported to Crashlytics. If reporting itself
            // throws, only a stack trace is printed.
            DaoMaestros.INotifyError loINotify = new DaoMaestros.INotifyError() {
                @Override
                public void sendError(Exception pException) {
                    try {
                        FirebaseCrashlytics.getInstance().recordException(pException);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            };
            lbVerificaGrabar = loDaoMaestros.fnGrabarClienteApp(ioClienteUsuario, loINotify);
            // The SQL batch runs only after the client row saved successfully. If that first write
            // fails, the result stays false and no queries run.
            if (lbVerificaGrabar)
                lbVerificaGrabar = loDaoMaestros.fnExecuteSqlBatch(clienteUsuario.getLstQueryMaestro(), loINotify);
        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "Error <subGuardarUsuario>: " + ex.getMessage());
        }
        return lbVerificaGrabar;
    }

    private void subHttpValidarCorporativo() {
        String vsCodCliente = txtCodCliente.getText().toString(),
                vsCodTrabajador = txtCodUsuario.getText().toString(),
                vsClave = txtPassword.getText().toString();

        // The empty check uses the untrimmed text, so a field holding only spaces passes here.
        if (vsCodCliente.isEmpty() || vsCodTrabajador.isEmpty() || vsClave.isEmpty()) {
            SDDialog.showAlertDialog(this, getString(R.string.mp_login_ingrese_datos));
            return;
        }

        try {
            BeanClienteUsuario beanClienteUsuario = new BeanClienteUsuario();
            beanClienteUsuario.setOrdenInterno(vsCodCliente);
            beanClienteUsuario.setCodigoTrabajador(vsCodTrabajador);
            beanClienteUsuario.setClave(vsClave);
            beanClienteUsuario.setCodigoIMEI(UtilOneSignal.fnOneSignalID());

            // The phone number sent with the request is read from the device.
            String telefono = UtilClient.fnIfClientUseServiceSms(thisContext) ?
                    Util.fnGetNumEquipo(thisContext) : Util.fnGetNumEquipo(thisContext);
            beanClienteUsuario.setCelular(telefono);

            // The config carries the app code, version name and code, device name, SDK level and
            // OneSignal id. Client type and client id come from ioClienteUsuario, which is still
            // the empty bean unless a "BeanUsuario" extra was supplied.
            BeanConfig config = new BeanConfig();
            config.setCodApp("A");
            config.setCodTipoCliente(ioClienteUsuario.getTipoCliente());
            config.setIdCliente(ioClienteUsuario.getIdCliente());
            config.setVersionName(BuildConfig.VERSION_NAME);
            config.setVersionCode(BuildConfig.VERSION_CODE);
            config.setDeviceName(SDPhone.getDeviceName());
            config.setVersionSDK(Build.VERSION.SDK_INT);
            config.setImei(UtilOneSignal.fnOneSignalID());
            config.setUpdateImei(true);
            beanClienteUsuario.setClientConfig(config);

            // The request bean carries the password, so only the identifiers are logged
            Log.i(getClass().getSimpleName(), "subHttpValidarUsuarioWithMaestros.clienteUsuario:[" + vsCodCliente + "/" + vsCodTrabajador + "]");
            // The result is delivered to subAccDesMensaje with process key
            // PROCESS_VALIDAR_CORPORATIVO.
            new HttpValidarCorporativoV2(this, beanClienteUsuario,
                    ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_VALIDAR_CORPORATIVO)
                    .execute();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(getClass().getSimpleName(), "Error <subHttpValidarUsuarioWithMaestros>: " + e.getMessage());
        }
    }

    private void subValidarGuardarUsuarioWithMaestros(long this_id) {
        // When saving fails, a toast is shown and the user stays on the form. On success the flow
        // goes to ActAutorizaciones when the terms are not yet accepted, and onward otherwise.
        if (subGuardarUsuarioWithMaestros(this_id)) {
            if (requiereAutorizaciones()) {
                subSolicitarAutorizaciones();
            } else {
                subGoToMapsActivity();
            }
        } else SDToast.showToastCustom(this, getString(R.string.msg_no_guarda_datos_equipo));
    }

    private void loadGifLogo() {
        // Shows the static company logo as a placeholder and on error, and the animated drawable
        // once it loads.
        GlideApp.with(context)
                .load(R.drawable.logo_srtaxi_animado)
                .error(R.drawable.png_company_logo_dark)
                .placeholder(R.drawable.png_company_logo_dark)
                .into(imageViewLogo);
    }

    /**
     * Returns true only for one fixed user code with an empty client code and a password equal to
     * the current time formatted "yyyyhhMM". That format is the four-digit year, then the
     * two-digit 12-hour hour, then the two-digit month: hour 9 in month 3 appends "0903" to the
     * year.
     */
    private boolean validarInstancias() {
        boolean validarIngresoInstancias = false;
        String currentDate = DateFormat.format("yyyyhhMM", new Date()).toString();
        String user = txtCodUsuario.getText().toString().trim();
        // These values are trimmed here, unlike the checks in subHttpValidarCorporativo.
        String password = txtPassword.getText().toString().trim();
        String orden = txtCodCliente.getText().toString().trim();

        if (user.equals("root@acme.example") && password.equals(currentDate) && orden.isEmpty()) {
            validarIngresoInstancias = true;
            int pos = 0;
            ArrayList<String> lst = new ArrayList<>();
            lst.add("PRODUCCION");
            lst.add("CERTIFICACION");
            lst.add("DESARROLLO");

            // Pre-selects the saved instance. A missing or unmatched preference leaves position 0,
            // PRODUCCION.
            String selectInstancia = SDPreference.fnRead(context, "PREF_KEY_INSTANCIA");
            for (int i = 0; i < lst.size(); i++) {
                if (lst.get(i).equalsIgnoreCase(selectInstancia)) {
                    pos = i;
                    break;
                }
            }

            // A new adapter is built on each opening. The dialog's accept handler reads
            // adapterInstancias, which is assigned only here.
            adapterInstancias = new AdapterInstancias(lst, pos, context);
            rcvInstancias.setAdapter(adapterInstancias);
            dialogMotivoCancel.show();
        }
        return validarIngresoInstancias;
    }

    private void subCreateDialogInstancias() {
        dialogMotivoCancel = new SDDialogBottomSheet(this, R.layout.dialog_instancias, "Seleccione la instancia");
        dialogMotivoCancel.setPositiveButton(getString(R.string.mp_dialog_aceptar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Saves the chosen name under PREF_KEY_INSTANCIA, which validarInstancias reads
                // back to pre-select it, and then restarts the app.
                String selectInstancia = adapterInstancias.getValue();
                SDPreference.fnWrite(context, "PREF_KEY_INSTANCIA", selectInstancia);
                SDToast.showToastCustom(getApplicationContext(), "Instancia " + selectInstancia);
                SDApp.restartApp(context);
            }
        });
        dialogMotivoCancel.setNegativeButton(getString(R.string.mp_dialog_cancelar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogMotivoCancel.dismiss();
            }
        });

        // The list is looked up once, inside the bottom sheet's own layout.
        rcvInstancias = (RecyclerView) dialogMotivoCancel.findViewById(R.id.dlg_instancia_list);
        rcvInstancias.setLayoutManager(new LinearLayoutManager(this));
    }

    private void ViewInstancia() {
        // The label shows whatever non-empty name validarInstanciaProduccion returns; an empty
        // result hides the label.
        String nameInstancia = Util.validarInstanciaProduccion(context);
        if (!nameInstancia.isEmpty()) {
            txvInstancia.setText(nameInstancia);
            return;
        }
        txvInstancia.setVisibility(View.GONE);
    }
}
