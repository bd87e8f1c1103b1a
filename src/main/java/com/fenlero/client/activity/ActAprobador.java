/*
 * Lets the user choose approvers from a list loaded from the server and returns the choices to the
 * calling activity. subSetControles binds the views and fires HttpAprobadorextends tagged with
 * PROCESS_APROBADOR. subAccDesMensaje then matches that tag and passes the response to
 * subFillAprobador, which builds the adapter. Item clicks keep two lists in step by index: the
 * selected client ids and their double-approver flags as strings. On Aceptar both lists go back
 * with RESULT_OK. Cancelar finishes without setting a result.
 */
package com.fenlero.client.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;
import com.fenlero.client.activity.adapter.AdapterAprovador;

import java.util.ArrayList;

import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.view.dialog.SDDialog;
import pe.com.renlerel.bean.BeanAprobador;
import pe.com.renlerel.bean.BeanRequestAprobador;
import pe.com.renlerel.bean.zona.ResponseAprobador;
import pe.com.renlerel.http.aprobador.HttpAprobadorextends;

public class ActAprobador extends SDCompactActivity implements View.OnClickListener {

    @SDBindView(R.id.btnCancelar)
    Button btnCancelar;

    @SDBindView(R.id.btnAceptar)
    Button btnAceptar;

    @SDBindView(R.id.dcc_rcvAprovador)
    RecyclerView rcvAprovador;

    @SDBindView(R.id.dcc_edtaprovador)
    EditText edtaprovador;

    private AdapterAprovador adapterAprobador;

    /**
     * Process key that tags the request so its response can be told apart in subAccDesMensaje.
     */
    private int PROCESS_APROBADOR = 5;

    private int cantIntentosErrorServer = 0;

    private ArrayList<Integer> idsSeleccionados = new ArrayList<>();

    /**
     * Each entry is "true" or "false" and pairs with the id at the same index in idsSeleccionados.
     */
    private ArrayList<String> dobleaprobador = new ArrayList<>();

    @Override
    public void onClick(View view) {

        // The buttons are compared by reference because this activity is the single click listener
        // for both of them.
        if (view == btnCancelar) {
            finish();
        } else if (view == btnAceptar) {
            onFinish(Activity.RESULT_OK, idsSeleccionados, dobleaprobador);
            finish();
        }
    }

    /**
     * The caller reads the results under the keys "listaIds" and "lstdobleaprobador". Entries with
     * the same index belong to the same approver.
     */
    private void onFinish(int OK, ArrayList<Integer> listaIds,ArrayList<String> lstdobleaprobador) {

        Intent data = new Intent();
        data.putIntegerArrayListExtra("listaIds", listaIds);
        data.putStringArrayListExtra("lstdobleaprobador", lstdobleaprobador);
        setResult(OK, data);
        finish();
    }

    @Override
    protected void subSetControles() {
        setContentView(R.layout.activity_aprovador);
        setCompactToolbar(R.id.tlbaprovador, false);
        rcvAprovador.setLayoutManager(new LinearLayoutManager(this));
        btnCancelar.setOnClickListener(this);
        btnAceptar.setOnClickListener(this);
        subHttpAprobador();
    }

    public void subHttpAprobador() {
        try {
            int pasajeroId = getIntent().getIntExtra("pasajeroId", 0);
            int idPasajero = getIntent().getIntExtra("idPasajero", 0);
            BeanRequestAprobador beanRequestAprobador = new BeanRequestAprobador();
            beanRequestAprobador.setNombreCompleto("");
            // The client id is chosen in this order: a non-zero idPasajero, then a non-zero
            // pasajeroId, then the active client. For example, idPasajero 0 with pasajeroId 12
            // sends 12.
            if (idPasajero != 0)
                beanRequestAprobador.setIdCliente(idPasajero);
            else if (pasajeroId == 0)
                beanRequestAprobador.setIdCliente(ApplicationClass.getInstance().getCurrentUsuario().getIdCliente());
            else
                beanRequestAprobador.setIdCliente(pasajeroId);
            // The company always comes from the active client. A missing client raises an
            // exception that the catch below logs, and no request is sent.
            beanRequestAprobador.setIdEmpresa(ApplicationClass.getInstance().getCurrentUsuario().getIdEmpresa());
            new HttpAprobadorextends(this,
                    beanRequestAprobador,
                    ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY,
                    PROCESS_APROBADOR).execute();
        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "subHttpDescargaHistorialServicio.Exception:[" + ex.getMessage() + "]");
            ex.printStackTrace();
        }
    }

    @Override
    protected void subAccDesMensaje(long idTask) {
        switch (getIdHttpResultado(idTask)) {
            case OK_MSG:
            case OK_NOMSG:
                cantIntentosErrorServer = 0;
                // Only responses carrying the PROCESS_APROBADOR key fill the list.
                if (getHttpConexion(idTask).getIiProcessKey() == PROCESS_APROBADOR) {
                    subFillAprobador(idTask);
                }
                break;
            case ERROR_MSG:
                cantIntentosErrorServer = 0;
                break;
            case ERROR_NOMSG:
                cantIntentosErrorServer = 0;
                // Shows an alert with an empty message, and its click listener does nothing.
                SDDialog.showAlertDialogListener(context, "", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
                break;
            case ERROR_SERVER:
                Log.e("crisAngel", "error server");
                break;
        }
    }

    private void subFillAprobador(long idTask) {
        // Starts out empty, so a null response or a failed cast leaves the list empty.
        ArrayList<BeanAprobador> beanDatosAprobador = new ArrayList<>();
        try {
            ResponseAprobador responseConsultarDatosCliente =
                    (ResponseAprobador) getHttpConexion(idTask).getHttpResponseObject();
            if (responseConsultarDatosCliente != null) {
                beanDatosAprobador = responseConsultarDatosCliente.getListaPasajero();
            }
        } catch (Exception e) {
            e.getMessage();
        }

        setAdapter(beanDatosAprobador);
    }

    private void setAdapter(ArrayList<BeanAprobador> listAprobadores) {
        // With no approvers, an adapter is still built but is never attached to the RecyclerView,
        // so the list stays blank.
        if (listAprobadores.size() > 0) {
            adapterAprobador = new AdapterAprovador(listAprobadores, ActAprobador.this);
            adapterAprobador.setOnItemClickListener(new AdapterAprovador.onItemClickListener() {
                @Override
                public void onItemClick(int position, int idCliente, String descripcion, Boolean seleccionado, boolean dobleaprobador) {


                    // A selection appends the client id and its flag at the end of the two lists.
                    if (seleccionado == true) {
                        idsSeleccionados.add(idCliente);
                        ActAprobador.this.dobleaprobador.add(String.valueOf(dobleaprobador));
                    } else {
                        // Finds the id by value, then removes the id and its flag at the same
                        // position so both lists stay aligned.
                        int posicion = idsSeleccionados.indexOf(Integer.valueOf(idCliente));
                        if (posicion >= 0) {
                            idsSeleccionados.remove(posicion);
                            ActAprobador.this.dobleaprobador.remove(posicion);
                        }
                    }

                    // Aceptar is enabled only while at least one approver is selected.
                    if (idsSeleccionados.size() > 0) {
                        btnAceptar.setEnabled(true);
                    } else {
                        btnAceptar.setEnabled(false);
                    }
                }
            });
            rcvAprovador.setAdapter(adapterAprobador);
        } else {
            adapterAprobador = new AdapterAprovador(null, ActAprobador.this);
            Log.e("crisAngel", "empty");
        }

    }
}
