package com.fenlero.client.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.R;
import com.fenlero.client.activity.adapter.AdapterPriceData;

import java.util.ArrayList;

import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.view.dialog.SDDialog;
import pe.com.renlerel.bean.BeanCentroCosto;
import pe.com.renlerel.dao.DaoMaestros;
import pe.com.renlerel.listener.OnItemSelectedListener;
import pe.com.renlerel.util.UtilClient;

/**
 * Cambio del centro de costo del servicio, desde el detalle del pedido. Busca en los centros de
 * costo guardados (DaoMaestros), con el actual (extra CENTRO_COSTO, su c&oacute;digo) ya marcado.
 * <p>
 * Devuelve ExtraKeyIdCc (id), ExtraKeyCodigoCc (c&oacute;digo) y ExtraKeyFlagCodigoCc: "1" si se
 * eligi&oacute; otro centro de costo (el detalle lo aplica) o "2" si se confirm&oacute; el actual (el
 * detalle lo deja y ya no lo cambia por el del pasajero). Cancelar cierra sin resultado.
 * Usa la misma pantalla que ActPriceData (activity_centro_costo).
 */
public class ActCentroCosto extends SDCompactActivity implements View.OnClickListener, OnItemSelectedListener {

    @SDBindView(R.id.dcc_rcvCentroCosto)
    RecyclerView rcvCentroCosto;
    @SDBindView(R.id.btnAceptar)
    Button btnAceptar;
    @SDBindView(R.id.btnCancelar)
    Button btnCancelar;
    @SDBindView(R.id.dcc_textView_litle)
    TextView txvActual;
    @SDBindView(R.id.dcc_edtCentroCosto)
    EditText edtBusqueda;

    private AdapterPriceData adapterCentroCosto;
    private String isCodigoActual = "";
    private BeanCentroCosto ioSeleccionado;

    @Override
    protected void subSetControles() {
        setContentView(R.layout.activity_centro_costo);
        setStatusBarDark(UtilClient.fnIfClientStatusBarDark(this));
        setCompactToolbar(R.id.ahc_toolbar, true);
        setSubtitle(getString(R.string.act_centro_costo_titulo));
        rcvCentroCosto.setLayoutManager(new LinearLayoutManager(this));

        String lsActual = getIntent().getStringExtra("CENTRO_COSTO");
        isCodigoActual = lsActual != null ? lsActual : "";
        if (isCodigoActual.isEmpty()) {
            txvActual.setVisibility(View.GONE);
        } else {
            txvActual.setVisibility(View.VISIBLE);
            txvActual.setText(getString(R.string.act_centro_costo_actual, isCodigoActual));
        }

        ArrayList<BeanCentroCosto> lstCentros = new DaoMaestros(this).fnAllCentroCosto("");
        adapterCentroCosto = new AdapterPriceData(lstCentros, this, this);
        // El actual queda elegido de entrada: Aceptar sin tocar nada lo confirma.
        for (int i = 0; i < lstCentros.size(); i++) {
            if (isCodigoActual.equals(lstCentros.get(i).getCodigo())) {
                ioSeleccionado = lstCentros.get(i);
                adapterCentroCosto.selected_item = i;
                break;
            }
        }
        rcvCentroCosto.setAdapter(adapterCentroCosto);

        btnAceptar.setOnClickListener(this);
        btnCancelar.setOnClickListener(this);
        edtBusqueda.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // La lista nueva llega sin elegido (swap lo borra): hay que tocar uno otra vez.
                ioSeleccionado = null;
                adapterCentroCosto.swap(new DaoMaestros(context).fnAllCentroCosto(s.toString()));
            }
        });
    }

    @Override
    public void onItemSelected(Object item) {
        if (item instanceof BeanCentroCosto) {
            ioSeleccionado = (BeanCentroCosto) item;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == btnCancelar) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        } else if (v == btnAceptar) {
            if (ioSeleccionado == null) {
                SDDialog.showDialogBottomSheet(context, getString(R.string.act_centro_costo_seleccione));
                return;
            }
            String lsCodigo = ioSeleccionado.getCodigo() != null ? ioSeleccionado.getCodigo() : "";
            Intent loIntent = new Intent();
            loIntent.putExtra("ExtraKeyIdCc", String.valueOf(ioSeleccionado.getIdCentroCosto()));
            loIntent.putExtra("ExtraKeyCodigoCc", lsCodigo);
            loIntent.putExtra("ExtraKeyFlagCodigoCc", lsCodigo.equals(isCodigoActual) ? "2" : "1");
            setResult(Activity.RESULT_OK, loIntent);
            finish();
        }
    }
}
