/*
 * Sends a free-text comment from the signed-in client to the server and reports the outcome. The
 * send button reads the input and rejects an empty value. subHttpEnviarComentario then fills a
 * BeanComentario with the text and the current user's client id, phone, email and full name, and
 * starts HttpGuardarComentario tagged with PROCESS_ENVIAR_COMENTARIO. The reply reaches
 * subAccDesMensaje, which acts only on that same key: it shows the server's resultado text in a
 * dialog and clears the input on success alone.
 */
package com.fenlero.client.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.google.android.material.button.MaterialButton;
import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;

import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.app.SDApp;
import pe.com.selnelia.view.SDToast;
import pe.com.selnelia.view.dialog.SDDialog;
import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.bean.BeanComentario;
import pe.com.renlerel.http.HttpGuardarComentario;
import pe.com.renlerel.util.UtilClient;

public class ActComentarios extends SDCompactActivity implements View.OnClickListener {
    @SDBindView(R.id.ac_btn_enviar)
    MaterialButton btnEnviar;
    @SDBindView(R.id.ac_edt_comentario)
    AppCompatEditText edtComentario;

    private String comentario;
    /**
     * Process key handed to HttpGuardarComentario and compared in subAccDesMensaje to recognise
     * this request's reply; both places must use the same value.
     */
    private final int PROCESS_ENVIAR_COMENTARIO = 1;

    @Override
    protected void subAccDesMensaje(long pl_idProceso) {
        Log.v(getClass().getSimpleName(), "subAccDesMensaje");
        // Both the success and the error branches show the response's resultado text; any result
        // not listed here is ignored.
        switch (getIdHttpResultado(pl_idProceso)) {
            case OK_MSG:
            case OK_NOMSG:
                if (getHttpConexion(pl_idProceso).getIiProcessKey() == PROCESS_ENVIAR_COMENTARIO) {
                    BeanComentario respuesta = (BeanComentario) getHttpConexion(pl_idProceso).getHttpResponseObject();
                    SDDialog.showAlertDialog(context,respuesta.getResultado());
                    // Clearing only on success keeps the typed comment after a failed send, so the
                    // user can retry without retyping it.
                    edtComentario.setText("");
                }
                break;
            case ERROR_NOMSG:
            case ERROR_SERVER:
                if (getHttpConexion(pl_idProceso).getIiProcessKey() == PROCESS_ENVIAR_COMENTARIO) {
                    BeanComentario respuesta = (BeanComentario) getHttpConexion(pl_idProceso).getHttpResponseObject();
                    SDDialog.showAlertDialog(context,respuesta.getResultado());
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void subSetControles() {
        setContentView(R.layout.activity_comentarios);
        setStatusBarDark(UtilClient.fnIfClientStatusBarDark(this));
        setCompactToolbar(R.id.ar_toolbar, true);
        btnEnviar.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == btnEnviar){
            comentario = String.valueOf(edtComentario.getText());
            // Only an exactly empty string is rejected; text made of spaces alone passes and is
            // sent.
            if (comentario.equals("")){
                SDToast.showToastCustom(this,"por favor ingrese su comentario");
            }
            else{
                subHttpEnviarComentario();
            }
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    private void subHttpEnviarComentario(){
        try{
            BeanComentario objBeanComantario = new BeanComentario();
            // Each getter call looks the user up again. If none is set, getCurrentClienteUsuario
            // ends the app and returns null, so this dereference throws and the catch below only
            // logs it.
            objBeanComantario.setIdCliente(getCurrentClienteUsuario().getIdCliente());
            objBeanComantario.setComentario(comentario);
            objBeanComantario.setTelefono(getCurrentClienteUsuario().getCelular());
            objBeanComantario.setEmail(getCurrentClienteUsuario().getEmail());
            objBeanComantario.setNombres(getCurrentClienteUsuario().getNombreCompleto());

            Log.v("ActComandos","<subHttpEnviarComentario> beanComentario : "+ BeanMapper.toJson(objBeanComantario));
            HttpGuardarComentario objHttpGuardarComentario = new HttpGuardarComentario(context,objBeanComantario, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_ENVIAR_COMENTARIO);
            objHttpGuardarComentario.execute();
        }catch (Exception ex){
            Log.e(getClass().getSimpleName(),"error <subEnviarComentario>: "+ ex.getMessage());
        }
    }
    /**
     * Returns the signed-in client from the application object; on null it calls SDApp.destroyApp
     * first and then still returns null to the caller.
     */
    private BeanClienteUsuario getCurrentClienteUsuario(){
        BeanClienteUsuario objBeanClienteUsuario = ApplicationClass.getInstance().getCurrentUsuario();
        if (objBeanClienteUsuario ==null){
            SDApp.destroyApp(this);
        }
        return objBeanClienteUsuario;
    }
}
