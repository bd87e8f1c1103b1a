/*
 * Runs the profile screen for the signed-in client, where the user can edit personal data, change
 * the password and PIN, change the photo, log out and delete the account. subSetControles fills
 * the views from the current user and starts a request for fresh client information. Every request
 * carries one of the PROCESS_ keys, and its result comes back through subAccDesMensaje, which
 * switches on that key to update the screen or move on. Three fields are shared:
 * beanClienteUsuario holds the user being shown and edited, beanClienteUsuario_ is set only from a
 * successful information response, and pathPhoto is the local photo file. Changing the password
 * takes two steps, a verify call and then an update call. Logout and account deletion both end in
 * subGotoTipoRegistro, which clears local session data.
 */
package com.fenlero.client.activity;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.SwitchCompat;

import com.facebook.login.LoginManager;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;
import com.fenlero.client.util.UtilOneSignal;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;

import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.DateUtils;
import pe.com.selnelia.util.SDPreference;
import pe.com.selnelia.util.SDUtilImage;
import pe.com.selnelia.util.Utilitario;
import pe.com.selnelia.util.type.SDString;
import pe.com.selnelia.view.SDSnackBar;
import pe.com.selnelia.view.SDToast;
import pe.com.selnelia.view.country.CountryCodePicker;
import pe.com.selnelia.view.dialog.SDDialog;
import pe.com.selnelia.view.imagepicker.ImagePicker;
import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.bean.BeanConfig;
import pe.com.renlerel.bean.BeanFotoPerfil;
import pe.com.renlerel.bean.BeanHorario;
import pe.com.renlerel.bean.BeanRequestReserva;
import pe.com.renlerel.bean.BeanTipoPago;
import pe.com.renlerel.bean.BeanUpdatePass;
import pe.com.renlerel.bean.bean.BeanServerError;
import pe.com.renlerel.dao.DaoMaestros;
import pe.com.renlerel.http.HttpCerrarSesion;
import pe.com.renlerel.http.HttpDownloadFotoPerfil;
import pe.com.renlerel.http.HttpEliminarCuenta;
import pe.com.renlerel.http.cliente.HttpActualizarClave;
import pe.com.renlerel.http.cliente.HttpActualizarFotoPerfil;
import pe.com.renlerel.http.cliente.HttpActualizarPerfil;
import pe.com.renlerel.http.cliente.HttpInformacionCliente;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;
import pe.com.renlerel.util.UtilError;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The activity is its own click listener for the action buttons, and onClick tells them apart by
 * comparing the clicked view against the bound fields.
 */
public class ActEditarPerfil extends SDCompactActivity implements View.OnClickListener {

    @SDBindView(R.id.edtrp_edt_nombre)
    EditText edtNombre;

    @SDBindView(R.id.edtrp_edt_clave_nuevo)
    EditText edtClaveNuevo;

    @SDBindView(R.id.edtrp_edt_telefono)
    AppCompatEditText edtTelefono;

    @SDBindView(R.id.edtrp_edt_cumple)
    TextView txvCumple;

    @SDBindView(R.id.ap_txvSaldoInicial)
    TextView txvSaldoInicial;

    @SDBindView(R.id.edtrp_edt_saldo_actual)
    TextView txvSaldoActual;

    @SDBindView(R.id.edtrp_edt_saldo_prepago)
    TextView txvSaldoPrepago;

    @SDBindView(R.id.edtrp_edt_saldo_title_prepago)
    TextView txvSaldoPrepagoTitle;

    @SDBindView(R.id.edtrp_edt_cantidad_servicio)
    TextView edtCantidadServicio;

    @SDBindView(R.id.edtrp_edt_cantidad_servicio_disponible)
    TextView edtCantidadServicioDisponible;

    @SDBindView(R.id.edtrp_imv_foto)
    CircleImageView imvFotoPerfil;

    @SDBindView(R.id.edtrp_edt_centro_costo)
    TextView edtCentroCosto;

    @SDBindView(R.id.edtrp_txv_email)
    TextView txvEmail;

    @SDBindView(R.id.edtrp_edt_pin_nuevo)
    EditText edtPinNuevo;

    @SDBindView(R.id.edtrp_edt_pin_nuevo_repeat)
    EditText edtPinNuevoRepetir;

    @SDBindView(R.id.edtrp_edt_switch)
    SwitchCompat swtNotificacion;

    @SDBindView(R.id.edtrp_ccp_country)
    CountryCodePicker ccpCountryCode;

    @SDBindView(R.id.edtrp_txv_area)
    TextView txvArea;

    @SDBindView(R.id.edtrp_txv_aprobador)
    TextView txvAprobador;

    @SDBindView(R.id.edtrp_txv_supervisor)
    TextView txvSupervisor;
    @SDBindView(R.id.edtrp_txv_empresa)
    TextView txvEmpresa;

    @SDBindView(R.id.edtrp_txv_horario_fin)
    TextView txvHorarioFin;

    @SDBindView(R.id.edtrp_txv_horario_inicio)
    TextView txvHorarioInicio;

    @SDBindView(R.id.edtrp_ly_horario)
    View lyHorario;

    @SDBindView(R.id.edtrp_txv_horario_extendido_inicio)
    TextView txvHorarioExtendidoInicio;

    @SDBindView(R.id.edtrp_txv_horario_extendido_fin)
    TextView txvHorarioExtendidoFin;

    @SDBindView(R.id.edtrp_ly_horario_extendido)
    View lyHorarioExtendido;

    @SDBindView(R.id.edtrp_txv_horario_especial_inicio)
    TextView txvHorarioEspecialInicio;

    @SDBindView(R.id.edtrp_txv_horario_especial_fin)
    TextView txvHorarioEspecialFin;

    @SDBindView(R.id.edtrp_ly_horario_especial)
    View lyHorarioEspecial;

    @SDBindView(R.id.edtrp_imb_camera)
    View imbCamera;

    @SDBindView(R.id.edtrp_btn_actualizar_pin)
    View btnActualizarPin;

    @SDBindView(R.id.edtrp_btn_verificar_clave)
    View btnVerificarClave;

    @SDBindView(R.id.edtrp_btn_actualizar_clave)
    View btnActualizarClave;

    @SDBindView(R.id.edtrp_btn_cerrar)
    View btnCerrarSession;

    @SDBindView(R.id.edtrp_btn_actualizar)
    View btnActualizarPerfil;

    @SDBindView(R.id.edtrp_btn_eliminar_cuenta)
    Button edtrp_btn_eliminar_cuenta;

    @SDBindView(R.id.ap_viewSaldoInicial)
    View viewSaldoInicial;

    @SDBindView(R.id.ap_viewSaldoActual)
    View viewSaldoActual;

    @SDBindView(R.id.ap_viewCantidadServicio)
    View viewCantidadServicio;

    @SDBindView(R.id.ap_viewSaldoPrepago)
    View viewSaldoPrepago;

    /**
     * Loading placeholders for the balances. setInformacionCliente hides all three on success and
     * on failure. The corporate branch of obtenerDatosCliente also hides the first two.
     */
    @SDBindView(R.id.ap_viewSaldoInicialLoading)
    View viewSaldoInicialLoading;

    @SDBindView(R.id.ap_viewSaldoActualLoading)
    View viewSaldoActualLoading;

    @SDBindView(R.id.ap_viewSaldoPrepagoLoading)
    View viewSaldoPrepagoLoading;

    @SDBindView(R.id.edtrp_view_pin_seguridad)
    View viewPinSeguridad;

    @SDBindView(R.id.ap_viewCorporativo)
    View viewCorporativo;

    @SDBindView(R.id.edtrp_view_centro_costo)
    View viewCentroCosto;

    @SDBindView(R.id.ap_viewAutorizante)
    View viewAutorizante;

    @SDBindView(R.id.ap_viewSupervisor)
    View viewSupervisor;

    @SDBindView(R.id.ap_viewArea)
    View viewArea;

    /**
     * Shown only when Parameters.PARAMETER_REQUERIR_DNI is true, and while it is shown
     * subHttpEditarPerfil refuses to send an empty DNI.
     */
    @SDBindView(R.id.lyt_dni)
    LinearLayout lyt_dni;

    @SDBindView(R.id.edtrp_edt_dni)
    EditText edtDNI;

    /**
     * Local path of the profile photo file, built in subSetControles from
     * SDUtilImage.NAME_PHOTO_PERFIL plus the client id. setPhoto and onResume read it, and
     * onActivityResult passes it with the upload.
     */
    private String pathPhoto;

    /**
     * Request code passed to askPermission for the camera; requestPermissions matches it to
     * continue to the image picker.
     */
    final private int REQUEST_CAMERA = 1000;
    /**
     * The camera permission is the only one checked before the photo picker opens.
     */
    private static String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
    };

    /**
     * Shows the server error for both password steps; the success handlers clear it.
     */
    @SDBindView(R.id.aep_code_msg)
    TextInputLayout tilMensajeError;

    @SDBindView(R.id.aep_code_msg_pin)
    TextInputLayout tilMensajeErrorPin;

    @SDBindView(R.id.aep_code_msg_pin_repeat)
    TextInputLayout tilMensajeErrorPinRepeat;

    /**
     * Context used for preferences and the deletion toast.
     */
    private Context thisContext = this;

    /**
     * User data backing the form. obtenerDatosCliente and subHttpEditarPerfil reload it from
     * ApplicationClass, and setInformacionCliente sets it from the server response. The birthday
     * picker writes the chosen date straight into it.
     */
    private BeanClienteUsuario beanClienteUsuario;
    /**
     * Stays null until the first successful information response. While it is null,
     * obtenerDatosCliente skips the service-limit block, so that view keeps whatever visibility it
     * already had.
     */
    private BeanClienteUsuario beanClienteUsuario_;
    /**
     * Each request is tagged with one of these keys, and subAccDesMensaje dispatches on it. The
     * values must stay distinct, or two different requests would reach the same handler.
     */
    private final int PROCESS_VERIFICAR_CLAVE = 4;
    private final int PROCESS_ACTUALIZAR_CLAVE = 5;
    private final int PROCESS_ELIMINAR_CUENTA = 6;
    private final int PROCESS_ACTUALIZAR_FOTO = 11;
    private final int PROCESS_CERRAR_SESSION = 2;
    private final int PROCESS_EDITAR_PERFIL = 1;
    private final int PROCESS_EDITAR_PIN = 8;
    private final int PROCESS_INFORMACION_CLIENTE = 3;
    private final int PROCESS_DESCARGA_FOTO_CLIENTE = 7;


    /**
     * Hides the soft keyboard first so it does not stay open after the base class navigates away.
     */
    @Override
    protected void goBackHome() {
        keyboardHide();
        super.goBackHome();
    }

    /**
     * ImagePicker converts the result into a bitmap and returns null when nothing usable was
     * picked. The bitmap is rescaled and saved locally under the client id. Only when that save
     * succeeds are its bytes uploaded with PROCESS_ACTUALIZAR_FOTO. The image on screen is
     * refreshed only after the upload succeeds, in subAccDesMensaje. Any exception is only logged,
     * so the old photo stays.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap b = ImagePicker.getImageFromResult(this, requestCode, resultCode, data);
        if (b != null) {
            try {
                Bitmap bitmap = SDUtilImage.subReescalarBitmap(b);
                boolean saveBitmapSuccess = SDUtilImage
                        .saveBitmapToFileClient(this, bitmap,
                                ApplicationClass.getInstance().getCurrentUsuario().getIdCliente());
                if (saveBitmapSuccess) {
                    byte[] bytes = SDUtilImage.getByteFromBitmap(bitmap);
                    updateFotoServer(PROCESS_ACTUALIZAR_FOTO, bytes, pathPhoto);
                }
            } catch (Exception e) {
                Log.e(getClass().getSimpleName(), "ERROR <onActivityResult>:" + e.getMessage());
            }
        }

    }

    /**
     * The camera button opens the picker directly when the permission is already held. Otherwise
     * it asks for the permission, and the picker opens later from requestPermissions.
     */
    @Override
    public void onClick(View view) {
        if (view == btnVerificarClave) {
            subHttpVerificarClave();
        } else if (view == btnActualizarClave) {
            subHttpActualizarClave();
        } else if (view == btnActualizarPerfil) {
            subHttpEditarPerfil();
        } else if (view == btnCerrarSession) {
            subCerrarSession();
        } else if (view == imbCamera) {
            boolean hasPermission = checkPermission(PERMISSIONS);
            if (hasPermission) {
                subTomarFoto();
            } else {
                askPermission(PERMISSIONS, REQUEST_CAMERA);
            }
        } else if (view == btnActualizarPin) {
            subValidarPIN();
        }else if (view==edtrp_btn_eliminar_cuenta){
            dialog_eliminacion_cuenta();
        }
    }


    /**
     * When no file exists at pathPhoto, the photo is downloaded from the server, and
     * configFotoPerfil writes it to that path. The catch stops a failure in this check from
     * interrupting the resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            File f = new File(pathPhoto);
            if (!f.exists()) {
                downloadFotoPerfil();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callback from the base class after a permission request; REQUEST_CAMERA continues into
     * subTomarFoto.
     */
    @Override
    public void requestPermissions(int requestCode, boolean isAlways) {
        switch (requestCode) {
            case REQUEST_CAMERA:
                subTomarFoto();
                break;
        }
    }

    /**
     * Handles the result of every request this screen starts. OK_MSG and OK_NOMSG both count as
     * success. On failure, only the information, password and photo keys react; every other key
     * does nothing.
     */
    @Override
    public void subAccDesMensaje(long lngHttp) {
        Log.v(getClass().getSimpleName(), "subAccDesMensaje");

        if (getIdHttpResultado(lngHttp) == ConfiguracionLib.EnumServerResponse.OK_MSG ||
                getIdHttpResultado(lngHttp) == ConfiguracionLib.EnumServerResponse.OK_NOMSG) {
            int iiProcessKey = getHttpConexion(lngHttp).getIiProcessKey();
            switch (iiProcessKey) {
                // The edited user is written to the local database before the cached current user
                // is cleared. The form is then refilled through ApplicationClass.
                case PROCESS_EDITAR_PERFIL:
                    subActualizarDatosCliente();
                    obtenerDatosCliente();
                    break;
                case PROCESS_CERRAR_SESSION:
                    // Stops the wakeup alarm before the local session data is wiped.
                    Util.detenerAlarmaWakeup(this);
                    subGotoTipoRegistro();
                    break;
                case PROCESS_INFORMACION_CLIENTE:
                    // setHorarios must run first. setInformacionCliente ends in
                    // obtenerDatosCliente, which reads the visibility of the three schedule
                    // layouts to decide whether to hide the whole corporate section.
                    setHorarios(lngHttp);
                    setInformacionCliente(true, lngHttp);
                    break;
                case PROCESS_VERIFICAR_CLAVE:
                    // The current password was accepted, so the same field is emptied and
                    // re-hinted for the new password. The verify button is then swapped for the
                    // update button.
                    edtClaveNuevo.setHint(getString(R.string.mp_editar_perfil_clave_nueva));
                    edtClaveNuevo.setText("");
                    tilMensajeError.setErrorEnabled(false);
                    btnVerificarClave.setVisibility(View.GONE);
                    btnActualizarClave.setVisibility(View.VISIBLE);
                    break;
                case PROCESS_ACTUALIZAR_CLAVE:
                    // The screen returns to the first step, so the next change starts with a
                    // verify call again.
                    edtClaveNuevo.setHint(getString(R.string.mp_editar_perfil_clave_verificar));
                    edtClaveNuevo.setText("");
                    tilMensajeError.setErrorEnabled(false);
                    btnVerificarClave.setVisibility(View.VISIBLE);
                    btnActualizarClave.setVisibility(View.GONE);
                    Snackbar.make(findViewById(R.id.aep_main), "Actualizado correctamente",
                                Snackbar.LENGTH_LONG).show();
                    break;
                case PROCESS_ELIMINAR_CUENTA:
                    // A successful deletion then goes through the same local cleanup and exit as a
                    // logout.
                    Toast.makeText(thisContext, "gaa", Toast.LENGTH_SHORT).show();
                    subGotoTipoRegistro();
                    break;
                case PROCESS_DESCARGA_FOTO_CLIENTE:
                    // Writes the downloaded bytes to pathPhoto and shows them.
                    configFotoPerfil(lngHttp);
                    break;
                case PROCESS_ACTUALIZAR_FOTO:
                    setPhoto();
                    SDSnackBar.getInstance()
                            .showSnackbar(this, findViewById(R.id.edtrp_imv_foto),
                                    getString(R.string.mg_foto_actualizada), Snackbar.LENGTH_LONG);
                    break;
                case PROCESS_EDITAR_PIN:
                    // A PIN change only clears both fields. Unlike PROCESS_EDITAR_PERFIL, it does
                    // not write the local record.
                    edtPinNuevo.setText("");
                    edtPinNuevoRepetir.setText("");
                    break;
            }
        } else {
            int iiProcessKey = getHttpConexion(lngHttp).getIiProcessKey();
            switch (iiProcessKey) {
                case PROCESS_INFORMACION_CLIENTE:
                    setInformacionCliente(false, lngHttp);
                    break;
                case PROCESS_VERIFICAR_CLAVE:
                    // The error code defaults to 0 when the response holds no BeanServerError, and
                    // UtilError turns the code into the message shown under the password field.
                    int errorVerificarClave = 0;
                    BeanServerError beanServerError = (BeanServerError) getHttpConexion(
                            lngHttp).getHttpResponseObject();
                    if (beanServerError != null) {
                        errorVerificarClave = beanServerError.getCodeError();
                    }
                    tilMensajeError.setError(
                            UtilError.subVerificarClaveMessageError(errorVerificarClave));
                    break;
                case PROCESS_ACTUALIZAR_CLAVE:
                    int errorActualizarClave = 0;
                    BeanServerError beanServerError1 = (BeanServerError) getHttpConexion(
                            lngHttp).getHttpResponseObject();
                    if (beanServerError1 != null) {
                        errorActualizarClave = beanServerError1.getCodeError();
                    }
                    tilMensajeError.setError(
                            UtilError.subActualizarClaveMessageError(errorActualizarClave));
                    break;
                case PROCESS_ACTUALIZAR_FOTO:
                    SDSnackBar.getInstance()
                            .showSnackbar(this, findViewById(R.id.edtrp_imv_foto),
                                    getString(R.string.mg_foto_actualizada_error),
                                    Snackbar.LENGTH_LONG);
                    break;
            }

        }
    }

    /**
     * The layout is set first so the bound views can be used. obtenerDatosCliente must run before
     * isParticular and before pathPhoto is built, because both read beanClienteUsuario.
     * getInformationCliente only starts an asynchronous request, so the form first shows locally
     * stored data and is refilled when the response arrives.
     */
    @Override
    protected void subSetControles() {
        setContentView(R.layout.activity_editar_perfil);
        setStatusBarDark(false);
        setCompactToolbar(R.id.aep_toolbar, true);

        // When Parameters.sinFormato is true, the phone is plain text and the country picker is
        // hidden. Otherwise the picker is attached to the phone field, and subHttpEditarPerfil
        // later checks ccpCountryCode.isValid().
        if (Parameters.sinFormato(context)){ccpCountryCode.setVisibility(View.GONE);}
        else { ccpCountryCode.registerPhoneNumberTextView(edtTelefono);}

        subSetearTextoBotonNotificacion();
        obtenerDatosCliente();
        getInformationCliente();


        /*Mostrar u ocultar toda la vista corporativo*/
        if (isParticular())
            viewCorporativo.setVisibility(View.GONE);


        /*Evento para activar o desactivar el sonido de notificacion*/
        swtNotificacion.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                subQuitarNotificacion(isChecked);
            }
        });

        imbCamera.setOnClickListener(this);
        btnActualizarPin.setOnClickListener(this);
        btnVerificarClave.setOnClickListener(this);
        btnActualizarClave.setOnClickListener(this);
        btnCerrarSession.setOnClickListener(this);
        btnActualizarPerfil.setOnClickListener(this);
        edtrp_btn_eliminar_cuenta.setOnClickListener(this);
        // Tapping the birthday text opens a date picker that starts at the date currently shown.
        txvCumple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subCreateDialogReserva();
            }
        });

        // For client id 42, the file name is NAME_PHOTO_PERFIL followed by 42. This ties one photo
        // file to each client on the device.
        pathPhoto = SDUtilImage.getImageUri(getContext(),
                SDUtilImage.NAME_PHOTO_PERFIL + beanClienteUsuario.getIdCliente());

        // A previously saved photo is shown right away; onResume downloads it when the file is
        // missing.
        setPhoto();

        if (Parameters.PARAMETER_REQUERIR_DNI(this)){
            lyt_dni.setVisibility(View.VISIBLE);
        }else{
            lyt_dni.setVisibility(View.GONE);
        }

    }


    /**
     * Writes a downloaded photo only when the response's result id is 2 and it carries image
     * bytes. Any existing entry at the target path is deleted, the bytes are written to the same
     * path that pathPhoto uses, and setPhoto shows them. An IOException is printed and leaves the
     * current image in place.
     */
    private void configFotoPerfil(long idProceso) {
        BeanFotoPerfil beanFotoPerfil = (BeanFotoPerfil) getHttpConexion(
                idProceso).getHttpResponseObject();
        if (beanFotoPerfil.getIdResultado() == 2) {
            byte[] imageByte = beanFotoPerfil.getImage();
            if (imageByte != null) {
                String imageUri = SDUtilImage.getImageUri(getContext(),
                        SDUtilImage.NAME_PHOTO_PERFIL + beanClienteUsuario.getIdCliente());
                File file = new File(imageUri);
                file.mkdirs();
                if (file.exists()) {
                    file.delete();
                }
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(imageUri);
                    fos.write(imageByte);
                    fos.flush();
                    fos.close();
                    setPhoto();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends the client and company ids; the reply comes back under PROCESS_DESCARGA_FOTO_CLIENTE
     * and is handled by configFotoPerfil.
     */
    public void downloadFotoPerfil() {
        BeanClienteUsuario beanClienteUsuario = ApplicationClass.getInstance()
                .getCurrentUsuario();
        BeanFotoPerfil beanFotoPerfil = new BeanFotoPerfil();
        beanFotoPerfil.setIdCliente(beanClienteUsuario.getIdCliente());
        beanFotoPerfil.setIdEmpresa(beanClienteUsuario.getIdEmpresa());
        HttpDownloadFotoPerfil httpDownloadFotoPerfil = new HttpDownloadFotoPerfil(this,
                beanFotoPerfil, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY,
                PROCESS_DESCARGA_FOTO_CLIENTE);
        httpDownloadFotoPerfil.execute();
    }

    /**
     * Asks the server for the client's current data by id; subAccDesMensaje passes the reply to
     * setHorarios and setInformacionCliente.
     */
    private void getInformationCliente() {
        BeanClienteUsuario beanClienteUsuario = ApplicationClass.getInstance()
                .getCurrentUsuario();
        HttpInformacionCliente httpInformacionCliente = new HttpInformacionCliente(this,
                beanClienteUsuario.getIdCliente(), ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY,
                PROCESS_INFORMACION_CLIENTE);
        httpInformacionCliente.execute();
    }

    /**
     * Both type checks read beanClienteUsuario, so obtenerDatosCliente or setInformacionCliente
     * must have set it first.
     */
    private boolean isCorporativo() {
        return beanClienteUsuario.getTipoCliente()
                .equals("C");
    }

    private boolean isParticular() {
        return beanClienteUsuario.getTipoCliente()
                .equals("P");
    }

    /**
     * Reloads beanClienteUsuario from ApplicationClass and fills every section from it. An empty
     * name or birthday shows a placeholder string, which subHttpEditarPerfil later recognizes and
     * treats as empty.
     */
    private void obtenerDatosCliente() {
        beanClienteUsuario = ApplicationClass.getInstance().getCurrentUsuario();

        if (beanClienteUsuario.getNombreCompleto() != null
                && !beanClienteUsuario.getNombreCompleto().equals("")) {
            edtNombre.setText(beanClienteUsuario.getNombreCompleto());
        } else {
            edtNombre.setText(getString(R.string.mp_editar_perfil_no_name));
        }

        // A stored number containing "+" is handed to the country picker so it can separate the
        // country code, but only while formatting is on. Any other number, or any number while
        // formatting is off, goes into the text field as is. A null number leaves the field
        // untouched.
        if (beanClienteUsuario.getCelular()!= null ){
            if (beanClienteUsuario.getCelular().contains("+") && !Parameters.sinFormato(context)){
                ccpCountryCode.setFullNumber(beanClienteUsuario.getCelular());
            }else {
                edtTelefono.setText(beanClienteUsuario.getCelular());
            }
        }

        if (beanClienteUsuario.getDtfechaNacimiento() != null
                && !beanClienteUsuario.getDtfechaNacimiento().equals("")) {
            // Shown as dd/MM/yyyy; subCreateDialogReserva splits that same format on "/" to seed
            // the picker.
            txvCumple.setText(DateUtils.fnFormatearFecha(beanClienteUsuario.getDtfechaNacimiento(),
                    "dd/MM/yyyy"));
        } else {
            txvCumple.setText(getString(R.string.mp_editar_perfil_no_bithday));
        }

        if (isCorporativo()) {
            // The prepaid balance appears only when validatePrepago finds payment type id 8 stored
            // locally. A negative value swaps the title for the debt label, and the amount is
            // still shown with two decimals.
            if (validatePrepago()) {
                if (beanClienteUsuario.getSaldoPrepago() < 0) {
                    txvSaldoPrepagoTitle.setText(getString(R.string.mp_editar_perfil_deuda));
                }
                txvSaldoPrepago.setText(
                        Utilitario.fnFormatDecimal(beanClienteUsuario.getSaldoPrepago(), 2));
                viewSaldoPrepago.setVisibility(View.VISIBLE);
            } else {
                viewSaldoPrepago.setVisibility(View.GONE);
            }

            // A negative initial balance hides both the initial and the current balance rows.
            if (beanClienteUsuario.getSaldoInicial() < 0) {
                viewSaldoInicial.setVisibility(View.GONE);
                viewSaldoActual.setVisibility(View.GONE);
            } else {
                viewSaldoInicial.setVisibility(View.VISIBLE);
                viewSaldoActual.setVisibility(View.VISIBLE);
            }

            // The service-limit row depends on server data, so it is updated only after an
            // information response has arrived.
            if (beanClienteUsuario_ != null) {
                if (beanClienteUsuario_.isLimite()) {
                    Log.i("ES LIMITE", "ES LIMITE");
                    viewCantidadServicio.setVisibility(View.VISIBLE);
                    edtCantidadServicio.setText(
                            SDString.valueOf(beanClienteUsuario_.getLimiteServicio()));
                    edtCantidadServicioDisponible.setText(
                            SDString.valueOf(beanClienteUsuario_.getLimiteDisponible()));
                } else {
                    Log.e("devuser",
                            String.valueOf(beanClienteUsuario.getLimiteServicio()));
                    Log.e("devuser",
                            String.valueOf(beanClienteUsuario.getLimiteDisponible()));
                    Log.e(" NO ES LIMITE", "NO ES LIMITE");
                    viewCantidadServicio.setVisibility(View.GONE);
                }
            }


            txvSaldoInicial.setText(
                    Utilitario.fnFormatDecimal(beanClienteUsuario.getSaldoInicial(), 2));
            txvSaldoActual.setText(
                    Utilitario.fnFormatDecimal(beanClienteUsuario.getSaldoActual(), 2));
            viewSaldoActualLoading.setVisibility(View.GONE);
            viewSaldoInicialLoading.setVisibility(View.GONE);
        } else {
            viewCorporativo.setVisibility(View.GONE);
        }

        //Ser encaga de ocultar toda la vista de corporativo si no hay datos
        if (viewSaldoInicial.getVisibility() == View.GONE &&
                viewSaldoActual.getVisibility() == View.GONE &&
                viewSaldoPrepago.getVisibility() == View.GONE &&
                viewCantidadServicio.getVisibility() == View.GONE &&
                lyHorario.getVisibility() == View.GONE &&
                lyHorarioExtendido.getVisibility() == View.GONE &&
                lyHorarioEspecial.getVisibility() == View.GONE) {
            viewCorporativo.setVisibility(View.GONE);
        } else {
            if (isCorporativo()) {
                viewCorporativo.setVisibility(View.VISIBLE);
            }
        }

        // The cost-centre row shows only for corporate clients that have a non-empty code.
        if (isCorporativo()) {
            if (SDString.isEmpty(beanClienteUsuario.getCodCentroCosto())) {
                viewCentroCosto.setVisibility(View.GONE);
            } else {
                edtCentroCosto.setText(beanClienteUsuario.getCodCentroCosto());
            }
        } else {
            viewCentroCosto.setVisibility(View.GONE);
        }


        // The security-PIN block is only for type "C", and its label has the company name inserted
        // into the format string.
        if (beanClienteUsuario.getTipoCliente().equals("C")) {
            String pinEmpresa = String.format(getString(R.string.mp_editar_perfil_pin),
                    beanClienteUsuario.getNomEmpresa());
            txvEmpresa.setText(pinEmpresa);
        } else {
            viewPinSeguridad.setVisibility(View.GONE);
        }

        // These fields are set for every client type, including values that belong to hidden
        // views.
        txvEmail.setText(beanClienteUsuario.getEmail());
        edtDNI.setText(beanClienteUsuario.getDni());
        txvArea.setText(beanClienteUsuario.getArea());
        txvAprobador.setText(beanClienteUsuario.getAprobador());
        txvSupervisor.setText(beanClienteUsuario.getSupervisor());

    }

    /**
     * Returns true as soon as any locally stored payment type has id 8. An empty list, or any
     * exception from the database read, gives false.
     */
    private boolean validatePrepago() {
        try {
            DaoMaestros daoMaestros = new DaoMaestros(this);
            List<BeanTipoPago> tipoPagos = daoMaestros.fnAllTipoPago();
            for (BeanTipoPago tipoPago : tipoPagos) {
                if (tipoPago.getIdTipoPago() == 8) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * The loaders are hidden on both outcomes. On success, the response becomes both
     * beanClienteUsuario and beanClienteUsuario_ and is written locally, the cached user is
     * cleared, and the form is refilled. On failure, the response object is only logged and the
     * form keeps its current data.
     */
    private void setInformacionCliente(boolean isExito, long lngHttp) {
        viewSaldoActualLoading.setVisibility(View.GONE);
        viewSaldoInicialLoading.setVisibility(View.GONE);
        viewSaldoPrepagoLoading.setVisibility(View.GONE);
        if (isExito) {
            BeanClienteUsuario beanClienteUsuario = (BeanClienteUsuario) getHttpConexion(
                    lngHttp).getHttpResponseObject();
            this.beanClienteUsuario = beanClienteUsuario;
            this.beanClienteUsuario_ = beanClienteUsuario;
            beanClienteUsuario.setSaldoPrepago(beanClienteUsuario.getSaldoPrepago());

            subActualizarDatosCliente();
            obtenerDatosCliente();

        } else {
            Log.e("setInformacionCliente",
                    "" + getHttpConexion(lngHttp).getHttpResponseObject());
        }

    }

    /**
     * If the file is missing or cannot be decoded, the bitmap is null and the current image is
     * left unchanged.
     */
    private void setPhoto() {
        Bitmap bitmap = SDUtilImage.getBitmapFromPath(pathPhoto);
        if (bitmap != null) {
            imvFotoPerfil.setImageBitmap(bitmap);
        }
    }

    /**
     * Clears ApplicationClass's current user after writing the record, so the next read goes
     * through getCurrentUsuario again instead of reusing the object held here.
     */
    private void subActualizarDatosCliente() {
        DaoMaestros daoMaestros = new DaoMaestros(this);
        daoMaestros.fnActualizarCliente(beanClienteUsuario);
        ApplicationClass.getInstance().setCurrentUsuario(null);
    }

    /**
     * Deletes the local tables and this client's row, then looks for another stored client. If one
     * exists, it becomes the active client and the method returns true. It returns false when no
     * other client exists or when any step throws.
     */
    private boolean subBorrarDatosDeSession() {
        try {
            DaoMaestros daoMaestros = new DaoMaestros(this);
            daoMaestros.fnBorrarDatosBD();
            daoMaestros.fnBorrarTRCamposXMLCombo();
            daoMaestros.fnBorrarTRCamposXMLComboItems();
            daoMaestros.fnBorrarTRCamposXMLTexto();
            daoMaestros.fnBorrarCliente(beanClienteUsuario.getIdCliente());
            BeanClienteUsuario beanClienteUsuario = daoMaestros.fnObtenerClienteNuevo();
            if (beanClienteUsuario == null) {
                return false;
            } else {


                daoMaestros.fnSetClienteActivo(beanClienteUsuario.getIdCliente());
                subBorrarFechaDescargaDiaria();

                return true;
            }
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "ERROR <>:" + e.getMessage());
            return false;
        }
    }

    private void subBorrarFechaDescargaDiaria() {
        String key = "";
        String fecha = "";
        SDPreference.fnWrite(this, key, fecha);

    }

    /**
     * Asks for confirmation in a bottom sheet. On confirm, the logout request is started and the
     * Facebook login session is ended right away, without waiting for the server's reply under
     * PROCESS_CERRAR_SESSION.
     */
    private void subCerrarSession() {
        String message = String.format(
                getString(R.string.mp_editar_perfil_confirm_logout),
                getString(R.string.app_name));

        SDDialog.showDialogBottomSheetListenerWithCancel(context, message,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        subHttpCerrarSession();
                        LoginManager.getInstance().logOut();

                    }
                });
    }

    /**
     * Retrofit interface that declares a POST to the photo endpoint, taking and returning a
     * BeanFotoPerfil.
     */
    public interface IRetrofit {
        @POST("api/service/wmDescargarFotoPerfil")
        Call<BeanFotoPerfil> actualizarFoto(@Body BeanFotoPerfil beanFotoPerfil);

    }

    /**
     * Reads three schedules from the information response. Each layout is hidden only when both
     * its start and its end equal "". A null value does not equal "", so a schedule with null
     * times still shows its layout.
     */
    public void setHorarios(long lngHttp) {
        BeanClienteUsuario beanClienteUsuario = (BeanClienteUsuario) getHttpConexion(lngHttp).getHttpResponseObject();
        BeanHorario horariosInicio = beanClienteUsuario.getHorarioInicio();
        BeanHorario horariosExtendido = beanClienteUsuario.getHorarioExtendido();
        BeanHorario horariosFin = beanClienteUsuario.getHorarioFinEspecial();

        if ("".equals(horariosInicio.getHoraInicio()) && "".equals(horariosInicio.getHoraFin())) {
            lyHorario.setVisibility(View.GONE);
        } else {
            lyHorario.setVisibility(View.VISIBLE);
            txvHorarioInicio.setText(horariosInicio.getHoraInicio());
            txvHorarioFin.setText(horariosInicio.getHoraFin());
        }

        if ("".equals(horariosExtendido.getHoraInicio()) && "".equals(horariosExtendido.getHoraFin())) {
            lyHorarioExtendido.setVisibility(View.GONE);
        } else {
            lyHorarioExtendido.setVisibility(View.VISIBLE);
            txvHorarioExtendidoInicio.setText(horariosExtendido.getHoraInicio());
            txvHorarioExtendidoFin.setText(horariosExtendido.getHoraFin());
        }

        if ("".equals(horariosFin.getHoraInicio()) && "".equals(horariosFin.getHoraFin())) {
            lyHorarioEspecial.setVisibility(View.GONE);
        } else {
            lyHorarioEspecial.setVisibility(View.VISIBLE);
            txvHorarioEspecialInicio.setText(horariosFin.getHoraInicio());
            txvHorarioEspecialFin.setText(horariosFin.getHoraFin());
        }
    }

    /**
     * Seeds the picker from the displayed date. For "05/03/1990", day is 5, month is 2 because
     * Calendar months start at 0, and year is 1990. Text longer than 10 characters, or empty text,
     * falls back to today's date.
     */
    private void subCreateDialogReserva() {
        String taFecha = txvCumple.getText().toString();
        int day = 0, month = 0, year = 0;
        if (!taFecha.isEmpty() && taFecha.length() <= 10) {

            String fechaReserva = taFecha;
            String[] fechaArray = fechaReserva.split("/");
            day = Integer.parseInt(fechaArray[0]);
            month = Integer.parseInt(fechaArray[1]) - 1;
            year = Integer.parseInt(fechaArray[2]);
        } else {
            final Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
        }
        final DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int _year, int _month,
                            int _dayOfMonth) {
                        // Pads day and month to two digits and turns the month back to 1-based.
                        // For _dayOfMonth 7 and _month 0 the result is "07/01/1990".
                        // subHttpEditarPerfil saves the text shown in txvCumple, not the bean
                        // value set here.
                        String dia = (_dayOfMonth < 10) ? "0" + String.valueOf(_dayOfMonth) : String
                                .valueOf(_dayOfMonth);
                        String mes = (_month + 1 < 10) ? "0" + String.valueOf(_month + 1) : String
                                .valueOf(_month + 1);
                        String ano = String.valueOf(_year);
                        String fecha = dia + "/" + mes + "/" + ano;
                        beanClienteUsuario.setDtfechaNacimiento(fecha);
                        txvCumple.setText(fecha);
                    }
                }, year, month, day);
        datePickerDialog.show();
    }

    /**
     * When another local client was activated, the caller receives RESULT_FIRST_USER and this
     * screen finishes. When none is left, the alarm is stopped, this screen finishes, and the
     * app's launch activity starts in a new, cleared task.
     */
    private void subGotoTipoRegistro() {
        if (subBorrarDatosDeSession()) {
            try {
                Intent intent = new Intent();
                setResult(RESULT_FIRST_USER, intent);
                finish();
                Log.i(getClass().getSimpleName(), "PASOOOOOOOOOO POR AQUI  11111111111111111");
            } catch (Exception ex) {
                Log.e("ActivityGestor", "NexActivityGestor.exitApplication", ex);
            }
        }else{
            Util.detenerAlarmaWakeup(this);
            finish();
            Intent intent = getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            Log.i(getClass().getSimpleName(), "PASOOOOOO POR AQUI 22222222222222222222222 ");
        }
    }

    /**
     * Second step of the password change: it sends the new password with the update flag set to
     * true. Its result is handled under PROCESS_ACTUALIZAR_CLAVE.
     */
    private void subHttpActualizarClave() {
        String clave = edtClaveNuevo.getText().toString().trim();
        if (clave.isEmpty()) {
            SDDialog.showAlertDialog(this,
                    getString(R.string.mg_datos_requeridos));
            return;
        }

        try {
            BeanClienteUsuario beanClienteUsuario = ApplicationClass.getInstance()
                    .getCurrentUsuario();
            BeanUpdatePass beanUpdatePass = new BeanUpdatePass();
            beanUpdatePass.setIdCliente(beanClienteUsuario.getIdCliente());
            beanUpdatePass.setClave(clave);
            beanUpdatePass.setUpdate(true);
            beanUpdatePass.setImei(UtilOneSignal.fnOneSignalID());
            HttpActualizarClave httpActualizarClave = new HttpActualizarClave(this,
                    beanUpdatePass,
                    getString(R.string.mp_editar_perfil_http_actualizar_clave),
                    ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_ACTUALIZAR_CLAVE);
            httpActualizarClave.execute();
        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "Error <subHttpEditarClave>: " + ex.getMessage());
        }
    }

    /**
     * Puts the PIN on the current user and sends the whole profile, tagged PROCESS_EDITAR_PIN so
     * that success only clears the PIN fields.
     */
    private void subHttpActualizarPin(String pin) {
        try {
            BeanClienteUsuario beanClienteUsuario = ApplicationClass.getInstance()
                    .getCurrentUsuario();
            beanClienteUsuario.setPinSeguridad(pin);
            beanClienteUsuario.setCodigoIMEI(UtilOneSignal.fnOneSignalID());
            HttpActualizarPerfil httpActualizarPerfil = new HttpActualizarPerfil(this,
                    beanClienteUsuario,
                    ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_EDITAR_PIN);
            httpActualizarPerfil.execute();
        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "Error <subHttpActualizarPin>: " + ex.getMessage());
        }
    }

    /**
     * Its result under PROCESS_CERRAR_SESSION triggers the local cleanup in subGotoTipoRegistro.
     */
    private void subHttpCerrarSession() {
        try {
            BeanClienteUsuario beanClienteUsuario = ApplicationClass.getInstance()
                    .getCurrentUsuario();
            HttpCerrarSesion apCerrarSesion = new HttpCerrarSesion(context,
                    beanClienteUsuario,
                    ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_CERRAR_SESSION);
            apCerrarSesion.execute();
        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "Error <subHttpEditarPerfil>: " + ex.getMessage());
        }
    }

    /**
     * The checks run in this order: DNI while its row is visible, then phone and name, then the
     * country picker's validity when formatting is on. The first failure shows a message and
     * stops. The birthday placeholder is sent as an empty string, and with formatting on the phone
     * number comes from the picker with its plus sign.
     */
    private void subHttpEditarPerfil() {
        boolean isFormatoDefault = Parameters.sinFormato(context);
        String nombre = edtNombre.getText().toString().trim();
        String cumple = txvCumple.getText().toString().trim();
        if (cumple.equals(getString(R.string.mp_editar_perfil_no_bithday))) {
            cumple = "";
        }
        String telefono = edtTelefono.getText().toString().trim();
        String dni = edtDNI.getText().toString().trim();
        if (lyt_dni.getVisibility() == View.VISIBLE){
            if (dni.isEmpty()){
                SDDialog.showAlertDialog(this,
                        getString(R.string.mg_datos_requeridos));
                return;
            }
        }

        if (telefono.isEmpty() || nombre.isEmpty() ||
                nombre.equals(getString(R.string.mp_editar_perfil_no_name))) {
            SDDialog.showAlertDialog(this,
                    getString(R.string.mg_datos_requeridos));
            return;
        }

        if (!isFormatoDefault){
            if (!ccpCountryCode.isValid()){
                SDToast.showToastCustom(getContext(),getString(R.string.str_asd_dialog_detalle_telefono_obligatorio_formato));
                return;
            }
        }

        try {

            beanClienteUsuario = ApplicationClass.getInstance().getCurrentUsuario();
            beanClienteUsuario.setNombreCompleto(nombre);
            beanClienteUsuario.setDtfechaNacimiento(cumple);

            beanClienteUsuario.setCelular(telefono);
            if (isFormatoDefault){
                beanClienteUsuario.setCelular(telefono);
            }else{
                beanClienteUsuario.setCelular(ccpCountryCode.getFullNumberWithPlusTrim());
            }

            beanClienteUsuario.setDni(dni);

            beanClienteUsuario.setCodigoIMEI(UtilOneSignal.fnOneSignalID());
            BeanConfig beanConfig = new BeanConfig();
            beanConfig.setImei(UtilOneSignal.fnOneSignalID());
            beanClienteUsuario.setClientConfig(beanConfig);
            HttpActualizarPerfil httpActualizarPerfil = new HttpActualizarPerfil(this,
                    beanClienteUsuario, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY,
                    PROCESS_EDITAR_PERFIL);
            httpActualizarPerfil.execute();
        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "Error <subHttpEditarPerfil>: " + ex.getMessage());
        }
    }

    /**
     * First step of the password change: it sends the typed password with the update flag set to
     * false so the server only checks it. On success, the handler switches the screen to the
     * update step.
     */
    private void subHttpVerificarClave() {
        String clave = edtClaveNuevo.getText().toString().trim();
        if (clave.isEmpty()) {
            SDDialog.showAlertDialog(this,
                    getString(R.string.mg_datos_requeridos));
            return;
        }

        try {
            BeanClienteUsuario beanClienteUsuario = ApplicationClass.getInstance()
                    .getCurrentUsuario();
            BeanUpdatePass beanUpdatePass = new BeanUpdatePass();
            beanUpdatePass.setIdCliente(beanClienteUsuario.getIdCliente());
            beanUpdatePass.setClave(clave);
            beanUpdatePass.setUpdate(false);
            beanUpdatePass.setImei(UtilOneSignal.fnOneSignalID());
            HttpActualizarClave httpActualizarClave = new HttpActualizarClave(this,
                    beanUpdatePass,
                    getString(R.string.mp_editar_perfil_http_validar_clave),
                    ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_VERIFICAR_CLAVE);
            httpActualizarClave.execute();
        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "Error <subHttpEditarClave>: " + ex.getMessage());
        }
    }

    /**
     * A checked switch stores an empty value under sdkey_NotificationSound, and an unchecked
     * switch stores "Sonido". subSetearTextoBotonNotificacion reads the same key back.
     */
    private void subQuitarNotificacion(Boolean isChecked) {
        if (isChecked) {
            SDPreference.fnWrite(thisContext,
                    "sdkey_NotificationSound", "");
        } else {
            SDPreference.fnWrite(thisContext,
                    "sdkey_NotificationSound",
                    "Sonido");
        }
    }

    /**
     * Only an empty stored value turns the switch on.
     */
    private void subSetearTextoBotonNotificacion() {
        String value = SDPreference
                .fnRead(thisContext, "sdkey_NotificationSound");
        if (value.isEmpty()) {
            swtNotificacion.setChecked(true);
        } else {
            swtNotificacion.setChecked(false);
        }
    }

    /**
     * The picked image comes back through onActivityResult.
     */
    private void subTomarFoto() {
        ImagePicker.pickImage(this, "");
    }

    /**
     * Both fields must be non-empty and equal before the PIN is sent. For "1234" and "1243", the
     * repeat field shows the mismatch error and no request starts. Each passing check clears its
     * own error first.
     */
    private void subValidarPIN() {
        String pin = edtPinNuevo.getText().toString().trim();
        String repetirpin = edtPinNuevoRepetir.getText().toString().trim();

        if (pin.isEmpty()) {
            tilMensajeErrorPin.setError("Ingrese el nuevo pin");
            return;
        } else {
            tilMensajeErrorPin.setErrorEnabled(false);
        }

        if (repetirpin.isEmpty()) {
            tilMensajeErrorPinRepeat.setError("Vuelva a escribir el pin");
            return;
        }else{
            tilMensajeErrorPinRepeat.setErrorEnabled(false);
        }
        if (!pin.equals(repetirpin)){
            tilMensajeErrorPinRepeat.setError("Los pin no coinciden");
        }else {
            subHttpActualizarPin(pin);
        }
    }

    /**
     * Sends the photo bytes, the local path and the client and company ids. The result comes back
     * under the key passed in, which onActivityResult sets to PROCESS_ACTUALIZAR_FOTO.
     */
    private void updateFotoServer(final int idProceso, final byte[] imageByte,
            final String pathFile) {
        BeanClienteUsuario beanClienteUsuario = ApplicationClass.getInstance()
                .getCurrentUsuario();
        BeanFotoPerfil beanFotoPerfil = new BeanFotoPerfil();
        beanFotoPerfil.setIdCliente(beanClienteUsuario.getIdCliente());
        beanFotoPerfil.setIdEmpresa(beanClienteUsuario.getIdEmpresa());
        beanFotoPerfil.setPathImage(pathFile);
        beanFotoPerfil.setImage(imageByte);
        HttpActualizarFotoPerfil httpActualizarFotoPerfil = new HttpActualizarFotoPerfil(this,
                beanFotoPerfil, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY,
                idProceso);
        httpActualizarFotoPerfil.execute();
    }

    /**
     * Deletion needs two confirmations in a row; the request starts only from the second sheet's
     * confirm button.
     */
    private void dialog_eliminacion_cuenta() {
        String message = String.format(
                getString(R.string.mp_editar_perfil_confirm_delete).toString(),
                getString(R.string.app_name));

        SDDialog.showDialogBottomSheetListenerWithCancel(context, message,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String message_elim = String.format(getString(R.string.mp_editar_perfil_delete_account).toString(),getString(R.string.app_name));
                        SDDialog.showDialogBottomSheetListenerWithCancel(context, message_elim,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        subHttpEliminarCuenta();
                                    }
                                });

                    }
                });
    }

    /**
     * The client id is sent as a string in the request bean. On success the handler shows a
     * toast and leaves the deleted account's session as a logout does.
     */
    public void subHttpEliminarCuenta(){
        // The id is read from ApplicationClass's current user, not from beanClienteUsuario.
        BeanRequestReserva beanRequestReserva = new BeanRequestReserva();
        beanRequestReserva.setIdcliente(String.valueOf(ApplicationClass.getInstance().getCurrentUsuario().getIdCliente()));
        HttpEliminarCuenta httpEliminarCuenta = new HttpEliminarCuenta(this,beanRequestReserva, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY,PROCESS_ELIMINAR_CUENTA);
        httpEliminarCuenta.execute();
    }
}
