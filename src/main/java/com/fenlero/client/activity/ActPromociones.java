/*
 * Lists the current client's promotions and lets the user register a new one by activation code,
 * optionally handing a tapped promotion back to the caller. subSetControles builds the screen,
 * reads the launch extras, prepares the activation dialog and starts the list request. Replies
 * come back through subAccDesMensaje, which routes them by the process key given when each request
 * was started. A successful registration closes the dialog and reloads the list, while a failed
 * one keeps the dialog open and shows a mapped error under the code field. Each call to loading
 * leaves exactly one of the loading, list and empty views visible.
 */
package com.fenlero.client.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;
import com.fenlero.client.activity.adapter.AdapterPromociones;

import java.util.ArrayList;

import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.view.dialog.SDDialogBuilder;
import pe.com.renlerel.bean.promocion.BeanPromocion;
import pe.com.renlerel.bean.promocion.BeanPromocionSend;
import pe.com.renlerel.bean.promocion.BeanServerError;
import pe.com.renlerel.http.promocion.HttpObtenerPromocion;
import pe.com.renlerel.http.promocion.HttpRegistrarPromocion;
import pe.com.renlerel.listener.OnItemSelectedListener;
import pe.com.renlerel.util.UtilClient;
import pe.com.renlerel.util.UtilError;

public class ActPromociones extends SDCompactActivity implements OnItemSelectedListener {

    @SDBindView(R.id.ap_layout_main)
    View viewMain;

    @SDBindView(R.id.ap_layout_empty)
    View viewEmpty;

    @SDBindView(R.id.ve_img)
    ImageView viewEmptyImage;

    @SDBindView(R.id.ve_title)
    TextView viewEmptyTitle;

    @SDBindView(R.id.ve_message)
    TextView viewEmptyMessage;

    @SDBindView(R.id.ap_layout_loading)
    View viewLoading;

    @SDBindView(R.id.vl_message)
    TextView viewLoadingMessage;

    @SDBindView(R.id.ap_listPromociones)
    RecyclerView rvListPromociones;

    @SDBindView(R.id.ap_addProcmocion)
    View viewAddPromocion;

    final Context context = this;
    private EditText txtCodigoPromocion;
    private TextInputLayout tilMensajeError;
    /**
     * Together with txtCodigoPromocion and tilMensajeError, this is created once by
     * subCreateDialogActivacion and reused for every activation attempt; all three stay null until
     * subSetControles has run.
     */
    private AlertDialog dialogActivacion;

    private AdapterPromociones adapterReservas;
    /**
     * Process keys are attached to each HTTP request and read back through getIiProcessKey in
     * subAccDesMensaje to tell which request finished, so the two values must stay distinct.
     */
    private final int PROCESS_LISTAR_PROMOCIONES = 1;
    private final int PROCESS_REGISTRAR_PROMOCION = 2;

    /**
     * Set from the "ExtraKeyIsServicioDetail" launch extra; when true, tapping a promotion ends
     * the screen with it as the result, and when false, taps do nothing.
     */
    private Boolean isServiceDetail = false;

    @Override
    protected void goBackHome() {
        // Back and home both end the screen with RESULT_CANCELED and an intent that carries no
        // promotion.
        onFinish(RESULT_CANCELED,null);
    }

    @Override
    public void onBackPressed() {
        goBackHome();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /*
    | -------------------------------------------------------------------------
    | METODOS
    | -------------------------------------------------------------------------
    */

    @Override
    public void onItemSelected(Object object) {
        // The adapter reports BeanPromocion items, and the cast relies on that.
        final BeanPromocion item = (BeanPromocion) object;
        if(isServiceDetail){
            onFinish(RESULT_OK,item);
        }
    }


    @Override
    public void subAccDesMensaje(long idHttp) {

        Log.v(getClass().getSimpleName(),"subAccDesMensaje");

        // OK_MSG and OK_NOMSG are handled alike; results other than these and ERROR_NOMSG are
        // ignored here.
        if(getIdHttpResultado(idHttp) == ConfiguracionLib.EnumServerResponse.OK_MSG || getIdHttpResultado(idHttp) == ConfiguracionLib.EnumServerResponse.OK_NOMSG){

            if (getHttpConexion(idHttp).getIiProcessKey() == PROCESS_LISTAR_PROMOCIONES) {
                subLlenarAdapterPromociones(idHttp);
                // The return keeps a finished list load from also being checked against the
                // register key.
                return;
            }
            if (getHttpConexion(idHttp).getIiProcessKey() == PROCESS_REGISTRAR_PROMOCION) {
                // The dialog is closed first, then the list is reloaded so the new promotion
                // appears; the reload shows the loading view until its reply arrives.
                subHideDialogActivacion();
                subHttpListarPromociones();
            }
        }
        else if(getIdHttpResultado(idHttp) == ConfiguracionLib.EnumServerResponse.ERROR_NOMSG){

            // On a failed list load the adapter is still filled, with the empty default list if
            // there is no usable body, and then the screen is closed by finish() without setting a
            // result.
            if (getHttpConexion(idHttp).getIiProcessKey() == PROCESS_LISTAR_PROMOCIONES) {
                subLlenarAdapterPromociones(idHttp);
            }
            if (getHttpConexion(idHttp).getIiProcessKey() == PROCESS_LISTAR_PROMOCIONES){
                finish();
            }
            else if (getHttpConexion(idHttp).getIiProcessKey() == PROCESS_REGISTRAR_PROMOCION){

                // The error body may be missing, and null maps to code 0 before UtilError turns it
                // into the message shown under the code field; the dialog stays open for another
                // try.
                final BeanServerError responseObject = (BeanServerError) getHttpConexion(idHttp).getHttpResponseObject();
                final int codeError = responseObject != null ? responseObject.getCodeError() : 0;
                tilMensajeError.setError(UtilError.subPromocionMessageError(codeError));

            }
        }


    }


    /*
    | -------------------------------------------------------------------------
    | CONTROLES
    | -------------------------------------------------------------------------
    */

    @Override
    protected void subSetControles() {

        setContentView(R.layout.activity_promociones);

        /*
        | -------------------------------------------------------------------------
        | Status y Toolbar independientes de cada cliente
        | -------------------------------------------------------------------------
        */
        setStatusBarDark(UtilClient.fnIfClientStatusBarDark(this));
        setCompactToolbar(R.id.ap_toolbar,true);

        // Fills the texts of the empty and loading views before the first loading(true) call made
        // by subHttpListarPromociones.
        configEmpty();
        viewAddPromocion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subShowDialogActivacion();
            }
        });


        rvListPromociones.setLayoutManager(new LinearLayoutManager(this));

        // readPutExtra and subCreateDialogActivacion run before the list request, so
        // isServiceDetail and the dialog fields are ready by the time replies or clicks arrive.
        readPutExtra();
        subCreateDialogActivacion();
        subHttpListarPromociones();
    }

    private void configEmpty(){

        viewEmptyTitle.setText(getString(R.string.mp_promociones_empty_title));
        viewEmptyMessage.setText(getString(R.string.mp_promociones_empty_message));
        viewEmptyImage.setImageResource(R.drawable.vector_ic_label);
        viewLoadingMessage.setText(getString(R.string.mp_promociones_loading_message));
    }

    /**
     * total is read only when show is false: loading(false,0) shows the empty view and
     * loading(false,3) shows the list.
     */
    private void loading(boolean show,int total){

        if(show){
            viewLoading.setVisibility(View.VISIBLE);
            viewMain.setVisibility(View.GONE);
            viewEmpty.setVisibility(View.GONE);

        }
        else{
            viewLoading.setVisibility(View.GONE);

            if(total>0){
                viewMain.setVisibility(View.VISIBLE);
                viewEmpty.setVisibility(View.GONE);
            }
            else {
                viewMain.setVisibility(View.GONE);
                viewEmpty.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * The promotion is sent as JSON under "ExtraKeyPromocionBean"; a null item yields an intent
     * without that extra, and the caller tells the cases apart by resultCode.
     */
    private void onFinish(int resultCode,BeanPromocion item) {
        Intent returnIntent = new Intent();

        if(item!=null){
            returnIntent.putExtra("ExtraKeyPromocionBean", BeanMapper.toJson(item));
        }

        setResult(resultCode, returnIntent);
        finish();
    }

    /*
    | -------------------------------------------------------------------------
    | ADAPTER
    | -------------------------------------------------------------------------
    */

    private void readPutExtra(){

        final Bundle bundle = getIntent().getExtras();

        if(bundle!=null){
            isServiceDetail = bundle.getBoolean("ExtraKeyIsServicioDetail",false);
        }
    }


    /**
     * An empty list sets no adapter, so the RecyclerView keeps any adapter from an earlier load,
     * but it sits hidden behind the empty view.
     */
    private void setAdapter(ArrayList<BeanPromocion> list){

        final int total = list.size();

        if(total>0){
            adapterReservas = new AdapterPromociones(list,this);
            rvListPromociones.setAdapter(adapterReservas);
        }

        loading(false,total);
    }

    /*
    | -------------------------------------------------------------------------
    | DIALOG
    | -------------------------------------------------------------------------
    */

    private void subCreateDialogActivacion(){

        // The positive button sends the typed code as it is, with no trimming or empty check, and
        // does not close the dialog; the dialog closes only when a success reply arrives.
        final SDDialogBuilder dialogBuilder = new SDDialogBuilder(this,R.layout.dialog_promocion,R.string.mp_promociones_dialog_title);
        dialogBuilder.setPositiveButton(getString(R.string.mp_dlg_button_registrar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final String code = txtCodigoPromocion.getText().toString();
                subHttpRegistrarPromocion(code);

            }
        });

        dialogBuilder.setNegativeButton(getString(R.string.mp_dlg_button_cancelar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyboardHideForce();
                subHideDialogActivacion();
            }
        });

        dialogActivacion = dialogBuilder.getAlertDialog();
        // These views are looked up in the dialog's inflated layout, not in the activity's layout.
        txtCodigoPromocion = (EditText) dialogBuilder.findViewById(R.id.dp_code);
        tilMensajeError = (TextInputLayout) dialogBuilder.findViewById(R.id.dp_code_msg);
    }

    private void subShowDialogActivacion(){
        // The text and the error are cleared on every opening so that a previous attempt's code or
        // message is not shown again.
        txtCodigoPromocion.setText("");
        tilMensajeError.setErrorEnabled(false);
        dialogActivacion.show();
        keyboardShow(txtCodigoPromocion);
    }


    private void subHideDialogActivacion(){
        keyboardHide();
        dialogActivacion.dismiss();
    }



    /*
    | -------------------------------------------------------------------------
    | HTTP
    | -------------------------------------------------------------------------
    */

    private void subHttpListarPromociones(){
        loading(true,0);
        // The current user's client id is read through the application singleton, and the request
        // is keyed with PROCESS_LISTAR_PROMOCIONES so its reply reaches
        // subLlenarAdapterPromociones.
        final int id = ApplicationClass.getInstance().getCurrentUsuario().getIdCliente();
        new HttpObtenerPromocion(ActPromociones.this,id, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_LISTAR_PROMOCIONES).execute();
    }

    private void subHttpRegistrarPromocion(String code){

        // The same current user is read here by casting the application context instead of through
        // getInstance.
        final int id = ((ApplicationClass) getApplicationContext()).getCurrentUsuario().getIdCliente();

        final BeanPromocionSend item = new BeanPromocionSend();
        item.setIdCliente(id);
        item.setActivacion(code);

        new HttpRegistrarPromocion(ActPromociones.this,item, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_REGISTRAR_PROMOCION).execute();
    }


    /*
    | -------------------------------------------------------------------------
    | RESPUESTA HTTP
    | -------------------------------------------------------------------------
    */

    private void subLlenarAdapterPromociones(long idHttp){

        /*
        | -------------------------------------------------------------------------
        | listado por defecto
        | -------------------------------------------------------------------------
        */
        ArrayList<BeanPromocion> list = new ArrayList<>();

        try {

            // If the body is null or is not an ArrayList, the cast fails or the null check skips
            // it, and the empty default list is kept; setAdapter therefore always receives a
            // non-null list.
            ArrayList<BeanPromocion> listResponse = (ArrayList<BeanPromocion>) getHttpConexion(idHttp).getHttpResponseObject();

            if(listResponse!=null){
                list = listResponse;
            }

        } catch (Exception e) {
            Log.e(getClass().getSimpleName(),"error <subLlenarAdapterPromociones>: "+e.getMessage());
        }

        setAdapter(list);
    }

}
