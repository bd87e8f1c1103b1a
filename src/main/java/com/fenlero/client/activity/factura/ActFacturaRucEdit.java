/*
 * Form for adding, editing or deleting one RUC billing record of the current client. Opened
 * without extras, it starts empty with delete hidden. With "beanRUC" and "editar" from the list
 * screen, it prefills the fields; in edit mode it also locks the RUC field and shows delete. Save
 * and delete each send an HTTP request tagged with a process key. subAccDesMensaje then either
 * finishes with RESULT_OK, so the caller reloads its list, or shows an alert on error.
 */
package com.fenlero.client.activity.factura;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;

import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.view.dialog.SDDialog;
import pe.com.renlerel.bean.contacto.BeanFactura;
import pe.com.renlerel.http.MisRuc.HttpEliminarRuc;
import pe.com.renlerel.http.MisRuc.HttpRegistrarRuc;
import pe.com.renlerel.util.UtilClient;

public class ActFacturaRucEdit extends SDCompactActivity {

@SDBindView(R.id.edt_txt_ruc)
EditText txv_item_ruc;

    @SDBindView(R.id.edt_txt_razonsocial)
    EditText txv_item_razonSocial;

    @SDBindView(R.id.edt_txt_direccion)
    EditText txv_item_direccion;

    @SDBindView(R.id.btn_add_ruc)
    View afr_viewGuardar;

    @SDBindView(R.id.btn_delete_ruc)
    View afr_viewEliminar;

    @SDBindView(R.id.afre_toolbar)
    View toolbar_button;

/**
 * This is the record sent on save or delete. readPutExtra replaces it with the parsed one, so in
 * edit mode it keeps any passed fields that the form does not overwrite.
 */
BeanFactura beanFactura = new BeanFactura();
    private static final int PROCESS_REGISTRAR_RUC = 2;
    private static final int PROCESS_ELIMINAR_RUC = 3;
    private boolean editar = false;


    @Override
    protected void subSetControles() {
        setContentView(R.layout.activity_factura_ruc_edit);
        setCompactToolbar(R.id.afre_toolbar,true);
        setStatusBarDark(UtilClient.fnIfClientStatusBarDark(this));

        // Delete stays hidden until readPutExtra has shown the screen is in edit mode.
        afr_viewEliminar.setVisibility(View.GONE);

        afr_viewGuardar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               // The checks run in order. A blank address, after trimming, shows the fill-all
               // toast first. Otherwise the RUC must have at least 11 characters: "2012345678"
               // (10) gets the invalid-RUC toast, while "20123456789" is saved.
               if (txv_item_direccion.getText().toString().trim().isEmpty()) {
                    Toast.makeText(context, "Es necesario completar todos los campos", Toast.LENGTH_SHORT).show();

                }else { if (txv_item_ruc.getText().toString().length() >= 11) {

                    String ruc = txv_item_ruc.getText().toString();
                    beanFactura.setRuc(ruc);
                    String razonSocilal = txv_item_razonSocial.getText().toString();
                    beanFactura.setRazonSocial(razonSocilal);
                    String direccion = txv_item_direccion.getText().toString();
                    beanFactura.setDireccion(direccion);

                    // The same save request is used for new and edited records.
                    subHttpGrabarRuc(beanFactura);
                   }else{
                    Toast.makeText(context, "Ingrese el RUC valido" , Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Runs after the save listener is set but before the edit check, because editar is known
        // only once the extras are read.
        readPutExtra();

        if (editar == true){
            afr_viewEliminar.setVisibility(View.VISIBLE);
            // When editing, the RUC cannot be changed; only the name and address can.
            txv_item_ruc.setEnabled(false);
            afr_viewEliminar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    subHttpEliminarContacto(beanFactura);
                }
            });
        }
    }

    private void readPutExtra() {
    Bundle bundle = getIntent().getExtras();
        if (bundle  != null) {

            // Expects "beanRUC" to hold a BeanFactura as JSON whenever any extra is present; a
            // missing "editar" reads as false.
            String beanRuc = bundle.getString("beanRUC");
            editar = bundle.getBoolean("editar");
            beanFactura = BeanMapper.fromJson(beanRuc, BeanFactura.class);
            txv_item_ruc.setText(beanFactura.ruc);
            txv_item_razonSocial.setText(beanFactura.razonSocial);
            txv_item_direccion.setText(beanFactura.direccion);
        }
    }

    @Override
    public void subAccDesMensaje(long idHttp) {
        Log.v(getClass().getSimpleName(), "subAccDesMensaje");
        switch (getIdHttpResultado(idHttp)) {
            case ERROR_MSG:
            case ERROR_NOMSG:
                switch (getHttpConexion(idHttp).getIiProcessKey()) {
                    // Both failures show the same alert and keep the screen open, so the user can
                    // try again.
                    case PROCESS_REGISTRAR_RUC: SDDialog.showAlertDialog(context, "Ha ocurrido un error al realizar la operación,por favor vuelva a intentarlo."); break;
                    case PROCESS_ELIMINAR_RUC: SDDialog.showAlertDialog(context, "Ha ocurrido un error al realizar la operación,por favor vuelva a intentarlo."); break;
                }
                break;
            case OK_MSG:
            case OK_NOMSG:
                switch (getHttpConexion(idHttp).getIiProcessKey()) {
                    // Save and delete both end with RESULT_OK and an empty intent; the list screen
                    // reacts to that by fetching again.
                    case PROCESS_REGISTRAR_RUC:
                    case PROCESS_ELIMINAR_RUC:
                        Intent intent = new Intent();
                        setResult(RESULT_OK,intent);
                        finish();
                        break;
                }
                break;
        }
    }

    /**
     * The result arrives in subAccDesMensaje under PROCESS_ELIMINAR_RUC.
     */
    private void subHttpEliminarContacto(BeanFactura beanFactura) {
        (new HttpEliminarRuc(this, beanFactura, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_ELIMINAR_RUC)).execute();
    }

    private void subHttpGrabarRuc(BeanFactura beanFactura){
        // Stamps the logged-in client's id on the record just before sending, so both new and
        // edited records carry it.
        beanFactura.setIdCliente(ApplicationClass.getInstance().getCurrentUsuario().getIdCliente());
        new HttpRegistrarRuc(this,beanFactura,ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_REGISTRAR_RUC).execute();
    }

}
