/*
 * Runs the corporate login screen, which has two modes: email and password login, and a password
 * recovery mode that flagRecuperar switches on and off. Each request is sent through an Http class
 * that carries one of the PROCESS_ keys, and the reply comes back through subAccDesMensaje, which
 * picks a branch by result type and key. A successful login saves the returned user and the
 * server's master-data SQL into the local database. If the terms were not accepted, the user is
 * sent to ActAutorizaciones, whose result resumes the flow in onActivityResult; otherwise the
 * screen moves straight on. The masters branch instead wipes and refills the local tables, then
 * fetches the configuration, stores it, and navigates. ioClienteUsuario, flagRecuperar and
 * ibCamposDinamicos carry state between these asynchronous steps.
 */
package com.fenlero.client.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.CallbackManager;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenlero.client.ApplicationClass;
import com.fenlero.client.BuildConfig;
import com.fenlero.client.R;
import com.fenlero.client.activity.adapter.AdapterInstancias;
import com.fenlero.client.activity.intro.ActRegistroIntro;
import com.fenlero.client.util.UtilOneSignal;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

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
import pe.com.renlerel.http.HttpValidarUsuario;
import pe.com.renlerel.util.Client;
import pe.com.renlerel.util.Util;
import pe.com.renlerel.util.UtilClient;

/**
 * The Convert2Lambda suppression keeps the anonymous listener classes below as they are written
 * instead of flagging them for lambda conversion.
 */
@SuppressWarnings("Convert2Lambda")
public class ActLoginCorporativo extends SDCompactActivity {

  /**
   * These views serve both modes; subRecuperarContrasena changes their text and visibility when
   * the mode changes.
   */
  @SDBindView(R.id.edt_login_email)
  EditText edtEmail;
  @SDBindView(R.id.edt_login_contra)
  EditText edtClave;
  @SDBindView(R.id.btn_login_particular_ingresar)
  Button btnIngresar;
  @SDBindView(R.id.login_lyt_contrasena)
  LinearLayout login_lyt_contrasena;
  @SDBindView(R.id.login_lyt_email)
  LinearLayout login_lyt_email;
  @SDBindView(R.id.btn_recuperar_contra)
  TextView btnRecuperarContra;
  @SDBindView(R.id.desc_recuperar_contra)
  TextView txvDescripcionContra;
  @SDBindView(R.id.aca_txvInstancia)
  TextView txvInstancia;
  /**
   * The process keys go into each Http request and are read back through getIiProcessKey in
   * subAccDesMensaje to pick the handler, so every key must stay distinct from the others that
   * share that switch.
   */
  private final int PROCESS_VALIDAR_USUARIO = 1;
  /**
   * This is not a process key; subVerificarRespuesta compares it with the flag the server returns
   * in BeanResetearClave.
   */
  private final int CORREO_NO_EXISTE = 2;
  private final int PROCESS_DESCARGAR_MAESTROS = 2;
  private final int PROCESS_OBTENER_CONFIGURACIONES = 3;
  private final int PROCESS_RECUPERAR_CONTRASENA = 4;
  private final int PROCESS_VALIDAR_USUARIO_FACEBOOK = 5;
  private final int PROCESS_VALIDAR_USUARIO_WITH_MAESTROS = 6;
  /**
   * onActivityResult matches this request code to recognise the reply from ActAutorizaciones.
   */
  private final int REQUEST_AUTORIZACIONES = 1001;
  /* VARIABLES FACEBOOK */
  private CallbackManager callbackManager;
  private Bundle bundleExtrasRegistro;
  /**
   * Set to true while the screen is in password recovery mode; the recovery link toggles it and
   * the back button resets it.
   */
  private boolean flagRecuperar = false;
  /* CAMPOS DINAMICOS*/
  private boolean ibCamposDinamicos = false;
  /**
   * Starts as an empty bean and may be replaced from the "BeanUsuario" extra in onCreate, then
   * again by the server reply in subGuardarUsuarioWithMaestros. Its email and password prefill the
   * form, and its consent flags are sent to ActAutorizaciones.
   */
  private BeanClienteUsuario ioClienteUsuario = new BeanClienteUsuario();
  /**
   * Compared with getFlagRespuestaWeb in subVerificarRespuesta to detect a generic error reply
   * from the reset service.
   */
  private final int ERROR = 0;
  /**
   * validarInstancias creates the adapter right before the dialog is shown, so the accept button
   * in subCreateDialogInstancias always finds it set.
   */
  private AdapterInstancias adapterInstancias;
  private SDDialogBottomSheet dialogMotivoCancel;
  private RecyclerView rcvInstancias;
  private Context thisContext = this;
  private boolean subHide = false;
  /**
   * Filled from the "SHOW_VIEW_LOGIN" extra in getExtras and defaults to false.
   */
  private Boolean isParticularRegister = false;
  /**
   * When true, requiereAutorizaciones returns true whatever the user has accepted, so the
   * authorization screen always opens after login.
   */
  private static final boolean FORZAR_AUTORIZACIONES_PARA_PRUEBA = false;

  /**
   * Back first leaves recovery mode and restores the login form. Only when not recovering does it
   * leave the screen: for one client variant it returns to ActLogin, and for the other it just
   * finishes.
   */
  @Override
  public void onBackPressed() {
    if (flagRecuperar) {
      flagRecuperar = false;
      subRecuperarContrasena();
    } else if (!Client.isAloTaxi(context)) {
      Intent intent = new Intent(this, ActLogin.class);
      // CLEAR_TOP closes any activities above an existing ActLogin in the task instead of stacking
      // another copy on top of them.
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(intent);
    } else {
      finish();
    }
  }

  /**
   * The authorization reply is handled here and returns early, so callbackManager never sees
   * REQUEST_AUTORIZACIONES. Any other request code is forwarded to callbackManager.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    if (requestCode == REQUEST_AUTORIZACIONES) {
      // A cancelled screen or a null Intent leaves the user on the login form without navigating.
      if (resultCode == RESULT_OK && data != null) {
        // A missing extra counts as not accepted, because every getBooleanExtra call defaults to
        // false.
        ioClienteUsuario.setAceptaTerminosCondiciones(data.getBooleanExtra("extra_acepta_terminos_condiciones", false));
        ioClienteUsuario.setAceptaPoliticasPrivacidad(data.getBooleanExtra("extra_acepta_politicas_privacidad", false));
        ioClienteUsuario.setAceptaNotificacionPublicidad(data.getBooleanExtra("extra_acepta_notificacion_publicidad", false));
        subRegistrarAutorizaciones();
      }
      return;
    }

    // The null guard matters because callbackManager is only used when it has been assigned.
    if (callbackManager != null) {
      callbackManager.onActivityResult(requestCode, resultCode, data);
    }

  }

  /**
   * The accepted flags live only in ioClienteUsuario at this point; this step just resumes the
   * same navigation that a login without the authorization step takes.
   */
  private void subRegistrarAutorizaciones() {
    subGoToValidate();
  }

  /**
   * Only the terms flag decides this; the privacy and advertising flags are sent to the
   * authorization screen but never checked here.
   */
  private boolean requiereAutorizaciones() {
    if (FORZAR_AUTORIZACIONES_PARA_PRUEBA) {
      return true;
    }

    return !ioClienteUsuario.isAceptaTerminosCondiciones();
  }

  /**
   * The current flags are passed along so the authorization screen opens with the user's present
   * choices, together with the client id and email it needs. The reply arrives under
   * REQUEST_AUTORIZACIONES.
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

  /**
   * ioClienteUsuario is replaced before super.onCreate runs, so any setup that super.onCreate
   * triggers already sees the user passed in. If the extras or the "BeanUsuario" string are
   * missing, the empty bean stays.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState){
    Bundle extras = getIntent().getExtras();
    if (extras != null){
      String json = extras.getString("BeanUsuario");
      if (json != null) {
        ioClienteUsuario = BeanMapper.fromJson(json, BeanClienteUsuario.class);
      }
    }
    super.onCreate(savedInstanceState);
  }

  /**
   * Every HTTP reply arrives here. getIdHttpResultado sorts it into OK or ERROR, each with or
   * without a message, and the process key then picks the step. Most failures are only logged. The
   * exceptions are the configuration request, which still carries on; password recovery, which
   * shows a toast; and the Facebook check, which offers registration when the user does not exist.
   */
  @Override
  public void subAccDesMensaje(long process) {
    Log.v(getClass().getSimpleName(), "subAccDesMensaje");
    Log.i(getClass().getSimpleName(), "info <process>: " + process);
    Log.i(getClass().getSimpleName(), "info <getIdHttpResultado>: " + getIdHttpResultado(process));
    switch (getIdHttpResultado(process)) {
      case OK_NOMSG:
      case OK_MSG:
        switch (getHttpConexion(process).getIiProcessKey()) {
          case PROCESS_VALIDAR_USUARIO:
          case PROCESS_VALIDAR_USUARIO_FACEBOOK:
            Log.i(getClass().getSimpleName(), "info <PROCESS_VALIDAR_USUARIO>:<PROCESS_VALIDAR_USUARIO_FACEBOOK>");
            // Removes the cached profile photo named after the current user's id, so a new login
            // does not show a stale image. Any error is caught so the login flow continues.
            try {
              // eliminar si existe una imagen con el mismo nombre
              String path = SDUtilImage.getImageUri(getContext(), SDUtilImage.NAME_PHOTO_PERFIL + ApplicationClass.getInstance().getCurrentUsuario().getIdCliente());
              File fileToDelete = new File(path);
              if (fileToDelete.exists()) {
                fileToDelete.delete();
                Log.i("DELETE_FILE", "DELETE CORRECT");
              }
            } catch (Exception e) {
              Log.e("ERROR_DELETE", "NO SE ELIMINA :/");
              e.printStackTrace();
            }
            // Both plain validation keys share the save path of
            // PROCESS_VALIDAR_USUARIO_WITH_MAESTROS.
            subValidarGuardarUsuarioWithMaestros(process);
            break;
          case PROCESS_DESCARGAR_MAESTROS:
            Log.i(getClass().getSimpleName(), "info <PROCESS_DESCARGAR_MAESTROS>:");
            subGuardarDataMaestra(process);
            break;
          case PROCESS_OBTENER_CONFIGURACIONES:
            Log.i(getClass().getSimpleName(), "info <PROCESS_VALIDAR_USUARIO>:");
            Util.fnUpdatePreferenceImeiUpdate(thisContext);
            // The cast assumes the configuration request always returns a BeanConfig in its
            // response object.
            subGuardarParametrosConfig((BeanConfig) getHttpConexion(process).getHttpResponseObject());
            break;
          case PROCESS_RECUPERAR_CONTRASENA:
            Log.i(getClass().getSimpleName(), "info <PROCESS_RECUPERAR_CONTRASENA>:");
            subCorreoEnviado(process);
            break;
          case PROCESS_VALIDAR_USUARIO_WITH_MAESTROS:
            Log.i(getClass().getSimpleName(), "info <PROCESS_VALIDAR_USUARIO_WITH_MAESTROS>:");
            subValidarGuardarUsuarioWithMaestros(process);
            break;
        }
        break;
      case ERROR_NOMSG:
        switch (getHttpConexion(process).getIiProcessKey()) {
          case PROCESS_VALIDAR_USUARIO:
            try {
              String json = BeanMapper.toJson((BeanClienteUsuario) getHttpConexion(process).getHttpResponseObject());
              Log.e(getClass().getSimpleName(), "ERROR_NOMSG <PROCESS_VALIDAR_USUARIO> :" + json);
            } catch (Exception e) {
              e.printStackTrace();
            }
            break;
          case PROCESS_DESCARGAR_MAESTROS:
            try {
              String json = BeanMapper.toJson((BeanDescMaestros) getHttpConexion(process).getHttpResponseObject());
              Log.e(getClass().getSimpleName(), "ERROR_NOMSG <PROCESS_DESCARGAR_MAESTROS> :" + json);
            } catch (Exception e) {
              e.printStackTrace();
            }
            break;
          case PROCESS_OBTENER_CONFIGURACIONES:
            // A failed configuration fetch still calls the saver with null, which stores an empty
            // value and navigates, so the login is not blocked by it.
            subGuardarParametrosConfig(null);
            break;
          case PROCESS_RECUPERAR_CONTRASENA:
            Log.i(getClass().getSimpleName(), "info <PROCESS_RECUPERAR_CONTRASENA>:");
            subVerificarRespuesta(process);
            break;
          case PROCESS_VALIDAR_USUARIO_FACEBOOK:
            try {
              Log.e(getClass().getName(), "valor = "+getHttpResultado(PROCESS_VALIDAR_USUARIO_FACEBOOK));
              // Matches the server text without regard to case, so a reply saying the user does
              // not exist opens the registration dialog instead of being logged. The ERROR_MSG
              // branch below makes the same check but with case.
              if (getHttpResultado(process).toUpperCase().contains("Usuario no existe".toUpperCase())) {
                showDialogRegisterParticular();
              } else {
                String json = BeanMapper.toJson((BeanClienteUsuario) getHttpConexion(process).getHttpResponseObject());
                Log.e(getClass().getSimpleName(), "ERROR_NOMSG <PROCESS_VALIDAR_USUARIO_FACEBOOK> :" + json);
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
            break;
        }
        break;
      case ERROR_MSG:
        switch (getHttpConexion(process).getIiProcessKey()) {
          case PROCESS_VALIDAR_USUARIO:
            try {
              String json = BeanMapper.toJson((BeanClienteUsuario) getHttpConexion(process).getHttpResponseObject());
              Log.e(getClass().getSimpleName(), "ERROR_MSG <PROCESS_VALIDAR_USUARIO> :" + json);
            } catch (Exception e) {
              e.printStackTrace();
            }
            break;
          case PROCESS_DESCARGAR_MAESTROS:
            try {
              String json = BeanMapper.toJson((BeanDescMaestros) getHttpConexion(process).getHttpResponseObject());
              Log.e(getClass().getSimpleName(), "ERROR_MSG <PROCESS_DESCARGAR_MAESTROS> :" + json);
            } catch (Exception e) {
              e.printStackTrace();
            }
            break;
          case PROCESS_OBTENER_CONFIGURACIONES:
            subGuardarParametrosConfig(null);
            break;
          case PROCESS_VALIDAR_USUARIO_FACEBOOK:
            try {
              if (getHttpResultado(process).contains("Usuario no existe")) {
                showDialogRegisterParticular();
              } else {
                String json = BeanMapper.toJson((BeanClienteUsuario) getHttpConexion(process).getHttpResponseObject());
                Log.e(getClass().getSimpleName(), "ERROR_MSG <PROCESS_VALIDAR_USUARIO_FACEBOOK> :" + json);
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
            break;
        }
        break;
    }
  }

  @Override
  protected void subSetControles() {
    setContentView(R.layout.activity_login_corporativo);
    // Clears the "PREF_KEY_MOSTRAR_PROMP_MATERIAL" preference every time the screen is set up.
    SDPreference.fnWrite(context, "PREF_KEY_MOSTRAR_PROMP_MATERIAL", "");

    /* Parametros */
    getExtras();
    // The instance dialog and its RecyclerView must exist before the login button can be pressed,
    // because validarInstancias uses both.
    subCreateDialogInstancias();
    edtEmail.setText(ioClienteUsuario.getEmail());
    edtClave.setText(ioClienteUsuario.getClave());

    btnRecuperarContra.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // One link toggles between the two modes; subRecuperarContrasena then redraws the form for
        // the new value.
        flagRecuperar = !flagRecuperar;
        subRecuperarContrasena();
      }
    });

    btnIngresar.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (flagRecuperar) {
          subHttpRecuperarContrasena();
        } else {
          // When validarInstancias recognises the instance selector login, it shows that dialog
          // and returns before any network request or keyboardHide.
          if (validarInstancias()){
            return;
          }
          subHttpValidarUsuarioWithMaestros();
        }
        keyboardHide();
      }
    });

    // Clears every file in the image folder each time the screen is built, not just the current
    // user's photo.
    deletePhoto();

    String cuentaInstancia = Util.validarInstanciaProduccion(context);
    // The instance label only shows when Util returns a non-empty name; otherwise the view is
    // removed from the layout.
    if (!cuentaInstancia.isEmpty()) {
      txvInstancia.setText(cuentaInstancia);
    } else {
      txvInstancia.setVisibility(View.GONE);
    }
  }

  private void getExtras() {
      Bundle extras = getIntent().getExtras();
      if (extras != null) {
          isParticularRegister = extras.getBoolean("SHOW_VIEW_LOGIN", false);
      }
  }

  /**
   * Changes the top margin on the view's existing params object, so the parent layout must provide
   * MarginLayoutParams or the cast throws ClassCastException. subRecuperarContrasena passes 100 in
   * recovery mode and 0 when going back.
   */
  private void setMargin(View v, int marginTopInPx) {
    ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
    marginParams.topMargin = marginTopInPx;
  }

  /**
   * Deletes only the direct children of the folder; File.delete returns false for a folder that
   * still has files, so subfolders with content stay.
   */
  private void deletePhoto() {
    String path = SDUtilImage.getImageFolderUri(getContext());
    File photoFolder = new File(path);
    if (photoFolder.isDirectory()) {
      String[] children = photoFolder.list();
      for (String child : children) {
        new File(photoFolder, child).delete();
      }
    }
  }

  /**
   * After the user confirms, picks the registration screen by client variant, passes
   * bundleExtrasRegistro along, and finishes this screen so back does not return here.
   */
  public void showDialogRegisterParticular() {
    SDDialog.showAlertDialogListener(this, getString(R.string.mp_login_facebook), new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent;
        if (Client.isQueenTaxi(context)){
          intent = new Intent(context, ActRegistroIntro.class);
        }else {
          intent = new Intent(context, ActRegistroParticular.class);
        }
        intent.putExtras(bundleExtrasRegistro);
        context.startActivity(intent);
        finish();
      }
    });
  }

  /**
   * Shows the server's reset message, then returns the form to login mode with both fields
   * cleared.
   */
  private void subCorreoEnviado(long process) {
    BeanResetearClave beanResetearClave = (BeanResetearClave) getHttpConexion(process).getHttpResponseObject();
    SDToast.showToastCustom(this, beanResetearClave.getResultado());
    flagRecuperar = false;
    subRecuperarContrasena();
  }

  /**
   * The accept button stores the chosen instance under "PREF_KEY_INSTANCIA" and restarts the app,
   * so the new instance is read when the app starts again. Cancel just closes the sheet.
   */
  private void subCreateDialogInstancias() {
    SDDialogBottomSheet dialogMotivos = new SDDialogBottomSheet(this, R.layout.dialog_instancias, "Seleccione la instancia");
    dialogMotivos.setPositiveButton(getString(R.string.mp_dialog_aceptar), new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String valor = adapterInstancias.getValue();
        SDPreference.fnWrite(context, "PREF_KEY_INSTANCIA", valor);
        SDToast.showToastCustom(getApplicationContext(), "Instancia "+valor);
        SDApp.restartApp(context);
      }
    });
    dialogMotivos.setNegativeButton(getString(R.string.mp_dialog_cancelar), new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // dialogMotivoCancel holds the same sheet built here; it is assigned at the end of this
        // method, before any click can happen.
        dialogMotivoCancel.dismiss();
      }
    });

    rcvInstancias = (RecyclerView) dialogMotivos.findViewById(R.id.dlg_instancia_list);
    rcvInstancias.setLayoutManager(new LinearLayoutManager(this));
    dialogMotivoCancel = dialogMotivos;
  }

  /**
   * Clears the activities above the target and finishes this screen, so back from the next screen
   * does not return to the login.
   */
  public void subGoToCamposDinamicos(){
    Intent intent = new Intent(this, ActServiceBeforeCreateNew.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(intent);
    finish();
  }

  public void subGoToMapsActivity(){
    Intent intent = new Intent(this, ActServiceBeforeCreateNew.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(intent);
    finish();
  }

  /**
   * Unlike the post-login navigation, this does not call finish, so the login screen stays below
   * the registration screen.
   */
  public void subGoToRegistrar(){
    Intent intent;
    if (Client.isQueenTaxi(context)) {
      intent = new Intent(this, ActRegistroIntro.class);
    } else {
      intent = new Intent(this, ActRegistroParticular.class);
    }
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(intent);
  }

  public void subGoToRegistroCorporativo() {
    Intent intent = new Intent(this, ActRegistroCorporativo.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(intent);
  }

  private void subGoToValidate(){
    if (ibCamposDinamicos) {
      subGoToCamposDinamicos();
    } else {
      subGoToMapsActivity();
    }
  }

  /**
   * Records the download date using SDDateTime's DATE format. It returns false when an exception
   * occurs, but subGuardarParametrosConfig ignores the result.
   */
  private boolean subGrabarFechaDescargaDiaria() {
    try {
      String fechaDescargaDiaria = SDDateTime.getCurrentStringDate(SDDateTime.FORMAT.DATE);
      Log.i(getClass().getSimpleName(), "INFO <subGrabarFechaDescargaDiaria>: fechaDescargaDiaria " + fechaDescargaDiaria);
      SDPreference.fnWrite(this, "", fechaDescargaDiaria);
      return true;
    } catch (Exception e) {
      Log.e(getClass().getSimpleName(), "ERROR <subGrabarFechaDescargaDiaria>: " + e.getMessage());
      return false;
    }
  }

  /**
   * Saves the item list of each combo that has one and skips combos whose list is null. It counts
   * failed saves and returns true only if none failed; for example, three combos with one failed
   * save give errores = 1 and a false result. An exception also returns false.
   */
  private boolean subGuardarCamposXMLComboItems(BeanDescMaestros pBeanDescMaestros) {
    List<BeanCamposXMLCombo> beanCamposXMLCombos = pBeanDescMaestros.getListBeanCamposXMLCombo();
    int errores = 0;
    try {
      DaoMaestros daoMaestros = new DaoMaestros(this);
      for (BeanCamposXMLCombo beanCamposXMLCombo : beanCamposXMLCombos) {
        if (beanCamposXMLCombo.getLstBeanCamposXMLComboItems() != null) {
          if (!daoMaestros.fnGrabarCamposXMLComboItem(beanCamposXMLCombo.getLstBeanCamposXMLComboItems())) {
            errores++;
          }
        }
      }
    } catch (Exception e) {
      Log.e(getClass().getSimpleName(), "Error <subGuardarCamposXMLComboItems>: " + e.getMessage());
      return false;
    }
    return errores <= 0;
  }

  /**
   * Wipes the local tables first and then refills them in a fixed order. The && chain stops at the
   * first save that fails, so the tables later in the chain stay empty after the wipe and only a
   * retry toast is shown. When every save succeeds, the configuration request follows.
   */
  private void subGuardarDataMaestra(long process) {
    Log.v(getClass().getSimpleName(), "subGuardarDataMaestra");
    BeanDescMaestros oBeanDescMaestros = (BeanDescMaestros) getHttpConexion(process).getHttpResponseObject();

    DaoMaestros daoMaestros = new DaoMaestros(this);
    daoMaestros.fnBorrarDatosBD();

    DaoTipoServicio daoTipoServicio = new DaoTipoServicio(context);
    if (daoTipoServicio.fnGrabarTipoServicio(oBeanDescMaestros.getListBeanTServicio()) &&
            daoMaestros.fnGrabarParametro(oBeanDescMaestros.getListParametro()) &&
            daoMaestros.fnGrabarMotivoCancelacion(oBeanDescMaestros.getListMotivoCancelacion()) &&
            daoMaestros.fnGrabarLugaresFavorito(oBeanDescMaestros.getListLugarFavorito()) &&
            subValidarCamposXML(oBeanDescMaestros) && daoMaestros.fnGrabarFavAll(oBeanDescMaestros.getListBeanFavoritos()) &&
            daoMaestros.fnGrabarTipoPago(oBeanDescMaestros.getListBeanTipoPago())) {
      List<BeanCamposXMLCombo> listBeanCombo = oBeanDescMaestros.getListBeanCamposXMLCombo();
      List<BeanCamposXMLTexto> listBeanTexto = oBeanDescMaestros.getListBeanCamposXMLTexto();
      // Dynamic fields are on when either list has at least one entry. For example, a null combo
      // list and a text list of size 2 give true, while two empty lists give false.
      ibCamposDinamicos = ((listBeanCombo != null && listBeanCombo.size() != 0) || (listBeanTexto != null && listBeanTexto.size() != 0));
      subHttpObtenerConfiguraciones();
    } else {
      SDToast.showToastCustom(this, getString(R.string.msg_intente_otra_vez));
    }
  }

  /**
   * Works as the last step of the masters chain and navigates on every path. The config is stored
   * as JSON, or as an empty value when it is null or cannot be serialised.
   */
  private void subGuardarParametrosConfig(BeanConfig config) {
    subGrabarFechaDescargaDiaria();
    try {
      String preferenciaGuardar = "";
      if (config != null) {
        preferenciaGuardar = BeanMapper.toJson(config);
      }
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
   * Takes the user from the reply, logs the login event marked as Facebook or not, and stores the
   * consent flags locally. It then puts the OneSignal id into the IMEI field and clears the
   * payment-in-progress flag before saving. Next it saves the client and runs the server's master
   * SQL batch. In the other client variant, the client is marked active only after both succeed.
   * Any exception returns false.
   */
  public boolean subGuardarUsuarioWithMaestros(long process) {
    try {
      BeanClienteUsuario beanClienteUsuarioTmp = (BeanClienteUsuario) getHttpConexion(process).getHttpResponseObject();
      if (getHttpConexion(process).getIiProcessKey() == PROCESS_VALIDAR_USUARIO_FACEBOOK) {
        ApplicationClass.setAnswerLoginEvent(beanClienteUsuarioTmp.getNombreCompleto(), true);
      } else {
        ApplicationClass.setAnswerLoginEvent(beanClienteUsuarioTmp.getNombreCompleto(), false);
      }

      ioClienteUsuario = beanClienteUsuarioTmp;
      ActAutorizaciones.guardarFlagsLocales(this, beanClienteUsuarioTmp);
      ioClienteUsuario.setCodigoIMEI(UtilOneSignal.fnOneSignalID());
      ioClienteUsuario.setFlagRealizandoPago(0);
      Log.i(getClass().getSimpleName(), "info <subGuardarUsuario>: " + BeanMapper.toJson(ioClienteUsuario));
      DaoMaestros daoMaestros = new DaoMaestros(this);
      // Reports database errors to Crashlytics; if reporting itself fails, the error is only
      // printed so saving is not interrupted.
      DaoMaestros.INotifyError notifyError = new DaoMaestros.INotifyError() {
        @Override
        public void sendError(final Exception e) {
          try {
            FirebaseCrashlytics.getInstance().recordException(e);
          } catch (final Exception err) {
            err.printStackTrace();
          }
        }
      };

      if (!Client.isAloTaxi(context)) {
        return daoMaestros.fnGrabarClienteApp(ioClienteUsuario, notifyError)
                && daoMaestros.fnExecuteSqlBatch(ioClienteUsuario.getLstQueryMaestro(), notifyError);

      } else {
        Log.i("GUARDO ALO USUARIO", " GUARDO USUARIO ALO");
        if (daoMaestros.fnGrabarClienteAlo(ioClienteUsuario)
                && daoMaestros.fnExecuteSqlBatch(ioClienteUsuario.getLstQueryMaestro(), notifyError)) {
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
   * Builds the same configuration fields that login sends, now with the id and client type of the
   * saved user. The reply returns through subAccDesMensaje under PROCESS_OBTENER_CONFIGURACIONES.
   */
  private void subHttpObtenerConfiguraciones() {
    try {
      BeanConfig beanClienteConfig = new BeanConfig();
      beanClienteConfig.setCodApp("A");
      beanClienteConfig.setCodTipoCliente(ioClienteUsuario.getTipoCliente());
      beanClienteConfig.setIdCliente(ioClienteUsuario.getIdCliente());
      beanClienteConfig.setVersionName(BuildConfig.VERSION_NAME);
      beanClienteConfig.setVersionCode(BuildConfig.VERSION_CODE);
      beanClienteConfig.setDeviceName(SDPhone.getDeviceName());
      beanClienteConfig.setVersionSDK(Build.VERSION.SDK_INT);
      beanClienteConfig.setImei(UtilOneSignal.fnOneSignalID());
      beanClienteConfig.setUpdateImei(true);

      Log.i(getClass().getSimpleName(), "INFO <subHttpObtenerConfiguraciones>: " + BeanMapper.toJson(beanClienteConfig));
      HttpObtenerConfiguraciones oHttpObtenerConfiguraciones = new HttpObtenerConfiguraciones(context, beanClienteConfig, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_OBTENER_CONFIGURACIONES);
      oHttpObtenerConfiguraciones.execute();
    } catch (Exception e) {
      Log.e(getClass().getSimpleName(), "Error <subHttpValidarUsuario>: " + e.getMessage());
    }
  }

  /**
   * Recovery needs only the email; a blank or all-whitespace entry shows an alert and sends
   * nothing.
   */
  private void subHttpRecuperarContrasena() {
    String Email = edtEmail.getText().toString().trim();
    if (Email.isEmpty()) {
      SDDialog.showAlertDialog(this, getString(R.string.mp_login_ingrese_email));
      return;
    }
    try {
      BeanResetearClave oBeanResetearClave = new BeanResetearClave();
      oBeanResetearClave.setEmail(Email);
      HttpResetearClave httpResetearClave = new HttpResetearClave(context, oBeanResetearClave, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_RECUPERAR_CONTRASENA);
      httpResetearClave.execute();
    } catch (Exception e) {
      Log.e(getClass().getSimpleName(), "Error <subHttpValidarUsuario>: " + e.getMessage());
    }
  }

  /**
   * Both fields must be non-empty after trimming. The embedded configuration uses
   * ioClienteUsuario's type and id, which before login come from the "BeanUsuario" extra or from
   * the empty bean. The reply is handled under PROCESS_VALIDAR_USUARIO_WITH_MAESTROS.
   */
  private void subHttpValidarUsuarioWithMaestros() {
    String Email = edtEmail.getText().toString().trim();
    String Clave = edtClave.getText().toString().trim();
    if (Email.isEmpty() || Clave.isEmpty()) {
      SDDialog.showAlertDialog(this, getString(R.string.mp_login_ingrese_datos));
      return;
    }
    try {
      BeanClienteUsuario clienteUsuario = new BeanClienteUsuario();
      clienteUsuario.setEmail(Email);
      clienteUsuario.setClave(Clave);
      clienteUsuario.setCodigoIMEI(UtilOneSignal.fnOneSignalID());
      String numCell = UtilClient.fnIfClientUseServiceSms(thisContext) ? Util.fnGetNumEquipo(thisContext)
              : Util.fnGetNumEquipo(thisContext);

      clienteUsuario.setIdCompany(ApplicationClass.getInstance().getGrupoNegocio());
      clienteUsuario.setCelular(numCell);

      BeanConfig beanClienteConfig = new BeanConfig();
      beanClienteConfig.setCodApp("A");
      beanClienteConfig.setCodTipoCliente(ioClienteUsuario.getTipoCliente());
      beanClienteConfig.setIdCliente(ioClienteUsuario.getIdCliente());
      beanClienteConfig.setVersionName(BuildConfig.VERSION_NAME);
      beanClienteConfig.setVersionCode(BuildConfig.VERSION_CODE);
      beanClienteConfig.setDeviceName(SDPhone.getDeviceName());
      beanClienteConfig.setVersionSDK(Build.VERSION.SDK_INT);
      beanClienteConfig.setImei(UtilOneSignal.fnOneSignalID());
      beanClienteConfig.setUpdateImei(true);

      clienteUsuario.setClientConfig(beanClienteConfig);
      // la clave no se escribe en el log
      Log.i(getClass().getSimpleName(), "subHttpValidarUsuarioWithMaestros.clienteUsuario:[" + clienteUsuario.getEmail() + "]");
      HttpValidarUsuario httpValidarUsuario = new HttpValidarUsuario(this, clienteUsuario, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_VALIDAR_USUARIO_WITH_MAESTROS);
      httpValidarUsuario.execute();
    } catch (Exception e) {
      e.printStackTrace();
      Log.e(getClass().getSimpleName(), "Error <subHttpValidarUsuarioWithMaestros>: " + e.getMessage());
    }
  }

  /**
   * Draws the form for the current flagRecuperar value. Recovery hides the password row and
   * description and moves the email row down 100 px; login mode restores them. Both directions
   * clear the email and password fields.
   */
  private void subRecuperarContrasena() {
    if (flagRecuperar) {
      btnIngresar.setText(getString(R.string.mp_login_recuperar_pass));
      login_lyt_contrasena.setVisibility(View.GONE);
      btnRecuperarContra.setText(getString(R.string.mp_login_cuenta_login));
      txvDescripcionContra.setVisibility(View.GONE);
      edtClave.setText("");
      edtEmail.setText("");
      setMargin(login_lyt_email, 100);
    } else {
      txvDescripcionContra.setVisibility(View.VISIBLE);
      btnIngresar.setText(getString(R.string.mp_login_title));
      btnRecuperarContra.setText(getString(R.string.mp_login_forgot_password));
      setMargin(login_lyt_email, 0);
      login_lyt_contrasena.setVisibility(View.VISIBLE);
      edtClave.setText("");
      edtEmail.setText("");
      keyboardHide();
    }
  }

  /**
   * Returns true when both dynamic field lists are null. Combos are saved before their items, and
   * either failing returns false. With combos saved and no text list the result is true; otherwise
   * the text save decides. For example, saved combos, saved items and a failed text save give
   * false.
   */
  private boolean subValidarCamposXML(BeanDescMaestros pBeanDescMaestros) {
    List<BeanCamposXMLCombo> beanCamposXMLCombos = pBeanDescMaestros.getListBeanCamposXMLCombo();
    List<BeanCamposXMLTexto> beanCamposXMLTextos = pBeanDescMaestros.getListBeanCamposXMLTexto();
    boolean flagOperacion = false;
    DaoMaestros daoMaestros = new DaoMaestros(this);
    if ((beanCamposXMLCombos == null) && (beanCamposXMLTextos == null)) {
      Log.i(getClass().getSimpleName(), "Info <subValidarCamposXML>: beanCamposXMLCombos == null -- beanCamposXMLTextos == null  ");
      return true;
    }

    if (beanCamposXMLCombos == null) {
      Log.i(getClass().getSimpleName(), "Info <subValidarCamposXML>: beanCamposXMLCombos == null ");
    } else {
      if (daoMaestros.fnGrabarCamposXMLCombo(beanCamposXMLCombos)) {
        flagOperacion = subGuardarCamposXMLComboItems(pBeanDescMaestros);
        if (!flagOperacion) {
          return false;
        }
      } else {
        return false;
      }
    }

    if (beanCamposXMLTextos == null) {
      Log.i(getClass().getSimpleName(), "Info <subValidarCamposXML>: beanCamposXMLTextos == null ");
      return true;
    }

    flagOperacion = daoMaestros.fnGrabarCamposXMLTexto(beanCamposXMLTextos);
    return flagOperacion;

  }

  /**
   * On a successful save, recomputes the dynamic field flag from Util.fnContentCamposDinamicos and
   * then checks the authorization gate. If the save fails, the user stays here with a toast.
   */
  private void subValidarGuardarUsuarioWithMaestros(long process) {
    if (subGuardarUsuarioWithMaestros(process)) {
      ibCamposDinamicos = Util.fnContentCamposDinamicos(this);
      if (requiereAutorizaciones()) {
        subSolicitarAutorizaciones();
        return;
      }
      subGoToValidate();

    } else {
      SDToast.showToastCustom(this, getString(R.string.msg_no_guarda_datos_equipo));
    }
  }

  /**
   * Only the not-found and error flags produce a toast; any other flag value gives no feedback.
   */
  private void subVerificarRespuesta(long process) {
    BeanResetearClave beanResetearClave = (BeanResetearClave) getHttpConexion(process).getHttpResponseObject();
    if (beanResetearClave.getFlagRespuestaWeb() == CORREO_NO_EXISTE) {
      SDToast.showToastCustom(this, beanResetearClave.getResultado());
    } else if (beanResetearClave.getFlagRespuestaWeb() == ERROR) {
      SDToast.showToastCustom(this, beanResetearClave.getResultado());
    }
  }

  /**
   * Returns false for any ordinary credentials, so the normal login goes ahead. Only the fixed
   * email, with a password equal to the current Date formatted through DateFormat, opens the
   * instance dialog; the accepted password therefore changes over time. The stored instance is
   * preselected without regard to case, and the list falls back to index 0 when nothing matches.
   */
  private boolean validarInstancias() {
    String pass = DateFormat.format("yyyyhhMM", new Date()).toString();
    String Email = edtEmail.getText().toString().trim();
    String Clave = edtClave.getText().toString().trim();
    boolean flag = (Email.equals("root@instance.example") && Clave.equals(pass));

    if (!flag){
      return false;
    }
    ArrayList<String> item = new ArrayList<>();
    item.add("PRODUCCION");
    item.add("CERTIFICACION");
    item.add("DESARROLLO");

    int seleccionado = 0;
    String instanciaPrevia = SDPreference.fnRead(context, "PREF_KEY_INSTANCIA");
    for (int i = 0; i < item.size(); i++) {
      if (item.get(i).equalsIgnoreCase(instanciaPrevia)){
        seleccionado = i;
        break;
      }
    }

    adapterInstancias = new AdapterInstancias(item, seleccionado, context);
    rcvInstancias.setAdapter(adapterInstancias);
    dialogMotivoCancel.show();
    return true;
  }
}
