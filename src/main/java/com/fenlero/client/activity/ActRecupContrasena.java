/*
 * Drives password recovery for an email address passed in by the caller: it sends a reset request
 * for that address and reports the server's reply. subSetControles loads the layout, fills the
 * email field from the "correo" extra, chains the four one-character code fields so focus moves
 * between them, and attaches the button listeners. The update button sends the request through
 * HttpResetearClave, and subAccDesMensaje routes the reply by its process key. On success it shows
 * the server text and opens ActVerCorreo; on failure it shows the text only for the two known
 * failure flags.
 */
package com.fenlero.client.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlero.client.R;

import java.util.Objects;

import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.view.SDToast;
import pe.com.selnelia.view.dialog.SDDialog;
import pe.com.renlerel.bean.BeanResetearClave;
import pe.com.renlerel.http.HttpResetearClave;

public class ActRecupContrasena extends SDCompactActivity implements View.OnClickListener {
    @SDBindView(R.id.entc_edt_num_veri_one)
    EditText edtNumeroVerOne;
    @SDBindView(R.id.entc_edt_num_veri_two)
    EditText edtNumeroVerTwo;
    @SDBindView(R.id.entc_edt_num_veri_three)
    EditText edtNumeroVerThree;
    @SDBindView(R.id.entc_edt_num_veri_four)
    EditText edtNumeroVerFour;
    @SDBindView(R.id.btn_validar_recContra)
    Button btn_validarcodiactivacion;
    @SDBindView(R.id.ryt_recuperarcontrasena)
    RelativeLayout ryt_contraseña;
    @SDBindView(R.id.rly_vercodigo)
    RelativeLayout rty_codigos;
    @SDBindView(R.id.txt_mensacorreo)
    TextView txt_in_correo;
    @SDBindView(R.id.edt_nuevo_correo)
    TextView edtnuevocorreo;

    @SDBindView(R.id.btn_validar_cambiocontra)
    Button btn_update_contrase;

    /**
     * This key is sent with the reset request and checked in subAccDesMensaje so that only this
     * request's replies are handled.
     */
    private final int PROCESS_RECUPERAR_CONTRASENA = 4;
    /**
     * These are the getFlagRespuestaWeb values the failure branch reacts to; any other flag shows
     * nothing.
     */
    private final int CORREO_NO_EXISTE = 2;
    private final int ERROR = 0;
    /**
     * The length at which a code field hands focus to the next one; with 1, each field holds one
     * digit.
     */
    private int size = 1;
    /**
     * Focus moves forward in onTextChanged when the origin reaches size characters and a next
     * field exists, and backward in afterTextChanged when it becomes empty and a previous one
     * exists. For example, typing "7" into the second field moves focus to the third, and deleting
     * it moves focus back to the first.
     */
    private void addListener (EditText edtOrigin , EditText edtNext, final EditText edtPrev) {
        edtOrigin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (edtNext != null && edtOrigin.getText().toString().length() == size)
                    edtNext.requestFocus();
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (edtPrev != null && edtOrigin.getText().toString().isEmpty())
                    edtPrev.requestFocus();
            }
        });

    }
    private  void  subHttpRecuperarContrasena (){

        // Trimming makes an entry of only spaces count as empty, which stops with an alert before
        // any request is sent.
        String strCorreo = edtnuevocorreo.getText().toString().trim();

        if (strCorreo.isEmpty()){
            SDDialog.showAlertDialog(this,getString(R.string.mp_login_ingrese_email));
            return;
        }
        try {


            final BeanResetearClave bean = new BeanResetearClave();
            bean.setEmail(strCorreo);

            // Any exception while building or starting the request is only logged, and the screen
            // stays as it is.
            new HttpResetearClave(context, bean, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_RECUPERAR_CONTRASENA).execute();

        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error <subHttpValidarUsuario>: " + e.getMessage());
        }
    }
    @Override
    public void subAccDesMensaje(long idHttp) {

        Log.v(getClass().getSimpleName(), "subAccDesMensaje");
        Log.i(getClass().getSimpleName(),"info <process>: " + idHttp);
        Log.i(getClass().getSimpleName(),"info <getIdHttpResultado>: " + getIdHttpResultado(idHttp));
        // Results other than OK_MSG, OK_NOMSG and ERROR_NOMSG fall through without any action.
        switch (getIdHttpResultado(idHttp)){

            case OK_MSG:
            case OK_NOMSG:
                if (getHttpConexion(idHttp).getIiProcessKey() == PROCESS_RECUPERAR_CONTRASENA) {
                    Log.i(getClass().getSimpleName(),"info <PROCESS_RECUPERAR_CONTRASENA>:");
                    // The server text is shown as a toast before ActVerCorreo is started; this
                    // activity is not finished here.
                    subCorreoEnviado(idHttp);
                    startActivity(new Intent(getApplicationContext(), ActVerCorreo.class));
                }
                break;
            case ERROR_NOMSG:
                if (getHttpConexion(idHttp).getIiProcessKey() == PROCESS_RECUPERAR_CONTRASENA) {
                    Log.i(getClass().getSimpleName(),"info <PROCESS_RECUPERAR_CONTRASENA>:");
                    subVerificarRespuesta(idHttp);
                }
                break;


        }
    }
    private void subVerificarRespuesta(long idHttp){


        // The failure body is read as a BeanResetearClave that carries both the flag and the
        // message to show.
        final BeanResetearClave item = (BeanResetearClave) getHttpConexion(idHttp).getHttpResponseObject();

        if (item.getFlagRespuestaWeb() == CORREO_NO_EXISTE){
            SDToast.showToastCustom(this,item.getResultado());
        }else if (item.getFlagRespuestaWeb() == ERROR){

            SDToast.showToastCustom(this,item.getResultado());
        }

    }

    private void  subCorreoEnviado(long idHttp){
        final BeanResetearClave item = (BeanResetearClave) getHttpConexion(idHttp).getHttpResponseObject();
        SDToast.showToastCustom(this,item.getResultado());
    }
    @Override
    protected void subSetControles() {
        setContentView(R.layout.activity_act_recup_contrasena);

        Intent intent = getIntent();

        String str = intent.getStringExtra("correo");
        Log.e("correo",str);
        edtnuevocorreo.setText(str);

        // The first field gets no previous field and the last gets no next field, so focus stops
        // at both ends of the chain.
        addListener(edtNumeroVerOne, edtNumeroVerTwo, null);
        addListener(edtNumeroVerTwo, edtNumeroVerThree, edtNumeroVerOne);
        addListener(edtNumeroVerThree, edtNumeroVerFour, edtNumeroVerTwo);
        addListener( edtNumeroVerFour,null, edtNumeroVerThree);

        btn_validarcodiactivacion.setOnClickListener(this);
        btn_update_contrase.setOnClickListener(this);
    }

    /**
     * Joins the four fields in order and compares the result with the "codigo" extra using
     * Objects.equals, so a missing extra never matches the always non-null joined string. On a
     * match it hides the code section and the validate button and reveals the password section and
     * the update button.
     */
    private void validarcodigoactivacion (){

        Intent intent = getIntent();

        String strCodigo = intent.getStringExtra("codigo");
        String email = intent.getStringExtra("correousu");

        String Codigoingresado = edtNumeroVerOne.getText().toString()+
                edtNumeroVerTwo.getText().toString()+
                edtNumeroVerThree.getText().toString()+
                edtNumeroVerFour.getText().toString();

        if (Objects.equals(strCodigo,Codigoingresado)){
            btn_update_contrase.setVisibility(View.VISIBLE);
            btn_validarcodiactivacion.setVisibility(View.GONE);
            rty_codigos.setVisibility(View.GONE);
            ryt_contraseña.setVisibility(View.VISIBLE);
            txt_in_correo.setText("");
            SDToast.showToastCustom(getApplicationContext(),"Acceso Correcto");
        }else {
            SDToast.showToastCustom(getApplicationContext(),"Digite el codigo enviado a "+email);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == btn_validarcodiactivacion){

        }else if (v == btn_update_contrase){
            subHttpRecuperarContrasena();
        }
    }
}
