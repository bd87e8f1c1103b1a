/*
 * Lists the current client's saved RUC billing records and lets the user pick one to return, or
 * open one for editing. subSetControles reads the launching extras and requests the list over HTTP
 * under PROCESS_LISTAR_RUC. The base class then calls subAccDesMensaje, which routes a successful
 * reply to setAdapterRuc. New and edited records go through ActFacturaRucEdit under request code
 * 1, and an OK result from it triggers a fresh list request. The adapter is built on the first
 * reply and then reused, with new data swapped in. Picking a record finishes this activity and
 * returns that record as JSON.
 */
package com.fenlero.client.activity.factura;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;
import com.fenlero.client.activity.adapter.Contactos.AdapterMisRucv2;

import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.renlerel.bean.contacto.BeanFactura;
import pe.com.renlerel.bean.contacto.BeanMisRuc;
import pe.com.renlerel.http.MisRuc.HttpListarRuc;
import pe.com.renlerel.listener.OnItemSelectedMultiListener;
import pe.com.renlerel.util.UtilClient;

public class ActFacturaRuc extends SDCompactActivity {

    @SDBindView(R.id.amr_rcvMisRuc)
    RecyclerView rcvMisRuc;

    @SDBindView(R.id.item_mr_txvRazonSocial)
    View txv_item_razonSocial;

    @SDBindView(R.id.item_mr_txvNumeroRuc)
    View txv_item_numeroRuc;

    @SDBindView(R.id.afr_viewGuardar)
    View afr_viewGuardar;

    /**
     * Tags the list request so subAccDesMensaje can recognise its reply; it must match the key
     * passed in subHttpListarRuc.
     */
    private static final int PROCESS_LISTAR_RUC   = 1;

    private Boolean isFlujoSoolicitarServicio = false;

    // TODO: Propiedades
    private boolean listVisible = true;
    /**
     * Returned unchanged by onFinish, so the caller gets back the mode it sent; it stays empty
     * when no extra was given.
     */
    private String modo = "";

    // TODO: Definir objetos globales
    private AdapterMisRucv2 adapterMisRucv2;
    private final int numero = 1 ;
    private BeanFactura beanMiRuc = new BeanFactura();

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar up arrow cancels with no record, but modo is still put in the
                // result.
                onFinish(RESULT_CANCELED,null);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void subAccDesMensaje(long idHttp) {
        Log.v(getClass().getSimpleName(), "subAccDesMensaje");
        // Errors from the list request fall through with no action, so the list on screen stays as
        // it was.
        switch (getIdHttpResultado(idHttp)) {
            case ERROR_MSG:
            case ERROR_NOMSG:
                switch (getHttpConexion(idHttp).getIiProcessKey()) {
                    // TODO: Mensaje Error HTTP Request Listar
                    case PROCESS_LISTAR_RUC : break;
                }
                break;
            case OK_MSG:
            case OK_NOMSG:
                switch (getHttpConexion(idHttp).getIiProcessKey()) {
                    // TODO: Mensaje Respuesta HTTP Request Listar
                    case PROCESS_LISTAR_RUC : setAdapterRuc(idHttp); break;
                }
                break;
        }
    }

    private void onFinish(int resultCode, BeanFactura contacto){
        Intent dataResult = new Intent();
        // The record extra is added only when one is given; the mode extra is added every time.
        if ( contacto != null ) dataResult.putExtra("EXTRA_KEY_IS_FACTURA_DATA", BeanMapper.toJson(contacto));
        dataResult.putExtra("EXTRA_KEY_IS_FACTURA_MODO", modo);
        setResult(resultCode, dataResult);
        finish();
    }

    private void readPutExtra() {
        Bundle bundle = getIntent().getExtras();
        // Without extras the defaults stay: false, and an empty mode.
        if (bundle  != null) {
            isFlujoSoolicitarServicio = bundle.getBoolean("EXTRA_KEY_IS_FACTURA_SERVICES",false);
            modo = bundle.getString("EXTRA_KEY_IS_FACTURA_MODO","");
        }
    }


    @Override
    protected void subSetControles() {
        setContentView(R.layout.activity_factura_ruc);
        setCompactToolbar(R.id.afr_toolbar,true);
        setStatusBarDark(UtilClient.fnIfClientStatusBarDark(this));
        readPutExtra();
        // The list is requested each time the screen is built.
        subHttpListarRuc();
        afr_viewGuardar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent intent = new Intent(context, ActFacturaRucEdit.class);
                // Uses request code 1, the same code as the edit path, so onActivityResult treats
                // adding and editing alike.
                startActivityForResult(intent, 1);

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {

            // Volver a listar los RUC
            if (resultCode == RESULT_OK) {
                // OK from the edit screen follows a save or a delete, so the list is fetched again
                // and setAdapterRuc swaps it into the existing adapter.
                subHttpListarRuc();
            }

            // TODO:  Si presiona el atras del celular
            if (resultCode == RESULT_CANCELED) {
                // Reached when the edit screen is left with back; only the keyboard is hidden.
                keyboardHide();
            }

        }
    }

    private void setAdapterRuc(long idHttp) {

        BeanMisRuc   beanMisRuc = (BeanMisRuc) getHttpConexion(idHttp).getHttpResponseObject();
        Log.i("Log","ubicar_json" +BeanMapper.toJson(beanMisRuc));

        // Any exception while filling defaults or building the adapter is caught and only logged,
        // leaving the list as it was.
        try {
            beanMisRuc.setDefaults();

            // The first reply creates the adapter and attaches it with a vertical linear layout;
            // later replies, such as after an edit, only swap in the new list.
            if (adapterMisRucv2== null) {

                adapterMisRucv2 = new AdapterMisRucv2(beanMisRuc.getLstRucFactura(), new OnItemSelectedMultiListener() {
                    @Override
                    public void onItemSelected(final int position, final Object obj) {
                        // The adapter reports the action as the position value: 0 opens the edit
                        // screen and 1 selects the record. For example, a report of 1 with a
                        // BeanFactura finishes with RESULT_OK and that record's JSON under
                        // "ruc_seleccionado".
                        switch (position) {

                            case 0: // Editar
                                beanMiRuc = (BeanFactura)  obj;
                                Log.i("Log","itemobjeto" +BeanMapper.toJson(beanMiRuc));

                                Intent intent = new Intent(context, ActFacturaRucEdit.class);
                                // The edit screen reads "beanRUC" to prefill its fields, and
                                // "editar" to lock the RUC and show delete.
                                intent.putExtra("beanRUC",BeanMapper.toJson(beanMiRuc));
                                intent.putExtra("editar",true);
                                startActivityForResult(intent, 1);
                                break;

                            case 1: // Ruc Factura

                               beanMiRuc = (BeanFactura)  obj;
                                String ruc_serializable = BeanMapper.toJson(beanMiRuc);

                                // The selection result uses the key "ruc_seleccionado" and carries
                                // no mode, unlike onFinish, which uses
                                // "EXTRA_KEY_IS_FACTURA_DATA".
                                Intent goFactura = new Intent();
                                goFactura.putExtra("ruc_seleccionado",ruc_serializable);
                                setResult(RESULT_OK,goFactura);
                                finish();

                                break;
                        }
                    }
                });

                rcvMisRuc.setLayoutManager(new LinearLayoutManager(this));
                rcvMisRuc.setAdapter(adapterMisRucv2);

            } else {
                adapterMisRucv2.swap(beanMisRuc.getLstRucFactura());
            }

        }catch (Exception e){
            Log.i("Log","BeanMisRuc es null");
        }


    }

    private void subHttpListarRuc() {
        BeanMisRuc beanMisRuc = new BeanMisRuc();
        // Only the client id is set on the request bean; the reply comes back through
        // subAccDesMensaje.
        beanMisRuc.setIdCliente(ApplicationClass.getInstance().getCurrentUsuario().getIdCliente());
        (new HttpListarRuc(this, beanMisRuc, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_LISTAR_RUC)).execute();
    }

}
