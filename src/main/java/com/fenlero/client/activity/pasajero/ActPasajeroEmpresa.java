/*
 * Lets the user search the company's passengers by name, confirm one, and hand that passenger back
 * to the caller as an activity result. The search button or the keyboard's search key calls
 * subHttpListarPasajeros. The framework then reports the reply to subAccDesMensaje, which routes
 * it through subLlenarAdapterPasajero into setAdapter to show the list or an empty view. Tapping a
 * row stores it in itemPasajero and asks for confirmation. onFinish then builds the result intent,
 * and if the passenger has no phone it first shows the phone dialog, whose accept button stores
 * the phone and calls onFinish again.
 */
package com.fenlero.client.activity.pasajero;

import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;
import com.fenlero.client.activity.ActServiceBeforeCreateNew;
import com.fenlero.client.activity.adapter.AdapterPasajero;

import java.util.ArrayList;
import java.util.List;

import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.view.SDToast;
import pe.com.selnelia.view.dialog.SDDialog;
import pe.com.selnelia.view.dialog.SDDialogBuilder;
import pe.com.renlerel.bean.BeanPasajero;
import pe.com.renlerel.http.pasajero.HttpListarPasajeros;
import pe.com.renlerel.listener.OnItemSelectedListener;

public class ActPasajeroEmpresa extends SDCompactActivity implements View.OnClickListener, OnItemSelectedListener {

    /**
     * Process key attached to the list request; subAccDesMensaje matches it to send the reply to
     * subLlenarAdapterPasajero.
     */
    public static final int PROCESS_LISTAR_PASAJERO = 1;

    @SDBindView(R.id.acp_rcvPasajero)
    RecyclerView rcvPasajero;

    @SDBindView(R.id.acp_edtBusquedaPasajero)
    EditText edtBusqueda;

    @SDBindView(R.id.acp_btnBuscarPasajero)
    View btnBuscar;

    @SDBindView(R.id.ahc_layout_empty)
    View viewEmpty;

    @SDBindView(R.id.ve_img)
    ImageView viewEmptyImage;

    @SDBindView(R.id.ve_title)
    TextView viewEmptyTitle;

    /**
     * Passenger last tapped; onFinish and the phone dialog both read it, so onItemSelected must
     * have run before either.
     */
    private BeanPasajero itemPasajero;
    private AdapterPasajero adapterPasajero;
    /**
     * Built once in subSetControles and shown by onFinish only when the selected passenger's phone
     * is an empty string.
     */
    private AlertDialog dialogCelular;
    private EditText txvCelular;

    private int idPasajero;
    private int pasajeroid;

    @Override
    public void onClick(View view) {

        // The search text is sent as typed, untrimmed; an empty field still sends a request.
        if (view == btnBuscar) {
            String llave = edtBusqueda.getText().toString();
            subHttpListarPasajeros(llave);
        }
    }

    @Override
    public void onItemSelected(Object item) {
        // The cast relies on AdapterPasajero passing BeanPasajero rows to this listener.
        itemPasajero = (BeanPasajero) item;
        setPasajero(itemPasajero);
    }
    @Override
    public void subAccDesMensaje(long idHttp) {
        Log.v(getClass().getSimpleName(), "subAccDesMensaje");

        // OK_NOMSG falls through to OK_MSG, so both success kinds are handled the same way; the
        // two error kinds fall through in the same manner.
        switch (getIdHttpResultado(idHttp)) {
            case OK_NOMSG:

            case OK_MSG:

                switch (getHttpConexion(idHttp).getIiProcessKey()) {

                    case PROCESS_LISTAR_PASAJERO:
                        subLlenarAdapterPasajero(idHttp);
                        break;
                }
                break;

            case ERROR_NOMSG:

            case ERROR_MSG:

                switch (getHttpConexion(idHttp).getIiProcessKey()) {

                }
                break;
        }
    }

    @Override
    protected void subSetControles() {
        setContentView(R.layout.activity_pasajero_empresa);
        setCompactToolbar(R.id.ahc_toolbar, true);
        rcvPasajero.setLayoutManager(new LinearLayoutManager(this));

        try {
            // Prepending "" keeps the value non-null before trim(); if the intent has no extras
            // the call throws, the catch logs it and no subtitle is set.
            String st = "" + getIntent().getExtras().getString("KEY_PASAJERO", "");
            if (!st.trim().isEmpty())
                setSubtitle(st);
        } catch (Exception e) {
            e.printStackTrace();
        }
        btnBuscar.setOnClickListener(this);

        edtBusqueda.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed, and it goes through performClick
                // so it takes the same path as the button; returning false leaves other actions to
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    btnBuscar.performClick();
                    return true;
                }
                return false;
            }
        });
        configInitView();
        // The dialog must exist before any row can be confirmed, because onFinish may show it.
        subCreateDialogCelular();

        pasajeroid = getIntent().getIntExtra("idPasajero",0);
        idPasajero = getIntent().getIntExtra("pasajeroId",0);
    }

    private void configInitView() {
        viewEmptyImage.setImageResource(R.drawable.ic_view_search_person);
        viewEmptyTitle.setText(getString(R.string.mp_no_se_encontraron_resultados));
    }

    private void subCreateDialogCelular() {
        SDDialogBuilder builder = new SDDialogBuilder(this,
                R.layout.dialog_celular,
                R.string.msg_detalle_del_servicio
        );
        builder.setPositiveButton(getString(R.string.mp_dlg_button_aceptar), new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Only an exactly empty string is rejected, which keeps the dialog open with a
                // toast; otherwise the phone is stored on the passenger and onFinish runs again,
                // now finishing because the phone is no longer empty.
                String telefono = txvCelular.getText().toString();

                if (telefono.equals("")) {
                    SDToast.showToastCustom(context, "Porfavor ingresar un numero de celular");
                } else {
                    dialogCelular.dismiss();
                    itemPasajero.setTelefono(telefono);
                    onFinish(RESULT_OK);
                }

            }
        });
        dialogCelular = builder.getAlertDialog();
        txvCelular = (EditText) builder.findViewById(R.id.res_cal_edt_celular);
    }

    private void onFinish(int resultCode) {

        // The intent is only passed to setResult, never started; it carries the passenger's fields
        // as strings, so a latitude of -12.05 becomes "-12.05".
        Intent intent = new Intent(this, ActServiceBeforeCreateNew.class);
        String pasajeroId = Integer.toString(itemPasajero.getIdPasajero());
        String centroCosto = Integer.toString(itemPasajero.getIdCentroCosto());
        String cCostoVista = Integer.toString(itemPasajero.getI040_Visita());
        String latitud = Double.toString(itemPasajero.getDireccionLatitud());
        String longitud = Double.toString(itemPasajero.getDireccionLongitud());
        // Type flag "1" marks a company passenger; ActPasajeroVisita sends "2" under the same key.
        String tipoPasajeroFlag = Integer.toString(1);
        intent.putExtra("ExtraKeyPasajero", itemPasajero.getNombreCompleto());
        intent.putExtra("ExtraKeyIdPasajero", pasajeroId);
        intent.putExtra("ExtraKeyCcPasajero",itemPasajero.getCentroCosto());
        intent.putExtra("ExtraKeyIdCcPasajero",centroCosto);
        intent.putExtra("ExtraKeyTelfPasajero", itemPasajero.getTelefono());
        intent.putExtra("ExtraKeyI040Pasajero", cCostoVista);
        intent.putExtra("EXTRA_KEY_LATITUD_PASAJERO", latitud);
        intent.putExtra("EXTRA_KEY_LONGITUD_PASAJERO", longitud);

        intent.putExtra("ExtraKeyFlagPasajero", "2");
        intent.putExtra("EXTRA_KEY_PASAJERO_CORREO", "");
        intent.putExtra("EXTRA_TIPO_PASAJERO_FLAG", tipoPasajeroFlag);

        // The result is set before the phone check, so it is in place whether the screen closes
        // now or after the dialog; the second onFinish call replaces it with one holding the
        // entered phone.
        setResult(resultCode, intent);
        if (itemPasajero.getTelefono().equals("")) {
            dialogCelular.show();
        } else {
            finish();
        }

    }

    private void setAdapter(List<BeanPasajero> list) {

        // A new adapter is built for each non-empty search; an empty list shows the view set up in
        // configInitView, with its search icon and no-results text.
        if (list.size() > 0) {
            adapterPasajero = new AdapterPasajero(list, this, this);
            rcvPasajero.setAdapter(adapterPasajero);
            rcvPasajero.setVisibility(View.VISIBLE);
            viewEmpty.setVisibility(View.GONE);
        } else {
            rcvPasajero.setVisibility(View.GONE);
            viewEmpty.setVisibility(View.VISIBLE);
        }

    }

    public void setPasajero(final BeanPasajero mensaje){
        // Only the accept button continues to onFinish; cancelling leaves the screen open with
        // itemPasajero still holding the tapped row.
        SDDialog.showDialogBottomSheetListenerWithCancel(context, "¿Deseas asignar a "+ mensaje.getNombreCompleto()+" como pasajero?", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFinish(RESULT_OK);
            }
        });
    }

    private void subHttpListarPasajeros(String apellidoNombre) {
        BeanPasajero beanPasajero = new BeanPasajero();
        // The request is scoped to the current user's client and company ids and filtered by the
        // typed name text.
        beanPasajero.setIdCliente(ApplicationClass.getInstance().getCurrentUsuario().getIdCliente());
        beanPasajero.setIdEmpresa(ApplicationClass.getInstance().getCurrentUsuario().getIdEmpresa());
        beanPasajero.setApellidoNombre(apellidoNombre);
        new HttpListarPasajeros(this, beanPasajero, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY,
                        PROCESS_LISTAR_PASAJERO).
                execute();

    }
    private void subLlenarAdapterPasajero(long idHttp) {
        List<BeanPasajero> list = new ArrayList<>();
        try {
            // The list is read from the response's getListaPasajero; a null response or a failed
            // cast leaves the list empty, so setAdapter shows the empty view.
            BeanPasajero response = (BeanPasajero) getHttpConexion(idHttp).getHttpResponseObject();
            if (response != null)
                list = response.getListaPasajero();
        } catch (Exception e) {
            Log.e(
                    getClass().getSimpleName(),
                    "error <subLlenarAdapterHistCarreras>: " + e.getMessage());
        }
        setAdapter(list);
    }

}
