/*
 * Shows a service's pickup and delivery details for editing and returns the edited details as JSON
 * to the activity that started it. subSetControles inflates the layout, then decodes the service
 * and rate extras, then wires the save button and phone picker, then fills the fields. The filling
 * step must come after decoding, because it reads beanServDetPutExtra. Saving checks the contact
 * name and phone, copies the field texts back into that same bean and finishes with RESULT_OK. The
 * launching intent is expected to carry the service extra, since both the filling and saving steps
 * use the decoded bean.
 */
package com.fenlero.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.fenlero.client.R;

import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.Utilitario;
import pe.com.selnelia.view.SDToast;
import pe.com.selnelia.view.country.CountryCodePicker;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.bean.BeanTarifa;

/**
 * Implements the picker's pre-dialog callback so the soft keyboard can be closed before the
 * country list opens.
 */
public class ActServicePackage extends SDCompactActivity implements
        CountryCodePicker.OnPreListenerShowDialog {
    @SDBindView(R.id.dde_txvOrigen)
    TextView dlgDDE_txvOrigen;
    @SDBindView(R.id.dde_edtRefOrigen)
    EditText dlgDDE_edtRefOrigen;
    @SDBindView(R.id.dde_txvDestino)
    TextView dlgDDE_txvDestino;
    @SDBindView(R.id.dde_edtRefDestino)
    EditText dlgDDE_edtRefDestino;
    @SDBindView(R.id.detalles_envio_txv_name_destino)
    EditText vBSS_ContactoName;
    @SDBindView(R.id.detalles_envio_txv_phone_destino)
    AppCompatEditText vBSS_ContactoPhone;
    @SDBindView(R.id.detalles_envio_ccp_country)
    CountryCodePicker vBSS_CountryPicker;
    @SDBindView(R.id.detalles_envio_floating_save)
    View vBSS_Save;
    @SDBindView(R.id.dde_edtInstruccionesOrigen)
    EditText edtInstruccionesOrigen;
    @SDBindView(R.id.dde_edtInstruccionesDestino)
    EditText edtInstruccionesDestino;
    @SDBindView(R.id.detalles_envio_txvTotalServicio)
    TextView txvTotalServicio;

    /**
     * Decoded from the incoming service extra, edited in place on save, and sent back under the
     * same extra key.
     */
    private BeanServicioDet beanServDetPutExtra;
    /**
     * Starts as an empty rate and is replaced by the decoded rate extra when the intent has
     * extras; only its currency symbol is read here.
     */
    private BeanTarifa beanTarifa = new BeanTarifa();

    @Override
    public void onPreShowDialogPicker() {
        keyboardHideForce();
    }

    @Override
    protected void subSetControles() {
        setContentView(R.layout.activity_package);
        setCompactToolbar(R.id.ap_toolbar, true);
        subObtenerExtras();
        subCreateDialogDetalleEnvio();
        subShowDialogDetalleEnvio();
    }

    /**
     * Falls back to the ms_money string resource when the rate has no currency symbol, whether it
     * is null or empty ("").
     */
    private String getMoney(String money) {
        if (money == null || money.isEmpty()) {
            return getString(R.string.ms_money);
        }
        return money;
    }

    private void subCreateDialogDetalleEnvio() {
        vBSS_Save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String selectedNombre = vBSS_ContactoName.getText().toString();
                String selectedTelefono = vBSS_CountryPicker
                        .getFullNumberWithPlusTrim();

                // The checks run in order and stop at the first failure, which shows one toast and
                // focuses the offending field. The name must not be exactly empty, so a name made
                // only of spaces still passes.
                if (selectedNombre.equals("")) {
                    SDToast.showToastCustom(
                            getContext(),
                            getString(R.string.str_asd_dialog_detalle_nombre_obligatorio));
                    vBSS_ContactoName.requestFocus();
                } else if (selectedTelefono.equals("")) {
                    SDToast.showToastCustom(
                            getContext(),
                            getString(R.string.str_asd_dialog_detalle_telefono_obligatorio));
                    vBSS_ContactoPhone.requestFocus();
                } else if (!vBSS_CountryPicker.isValid()) {
                    SDToast.showToastCustom(
                            getContext(),
                            getString(R.string.str_asd_dialog_detalle_telefono_obligatorio_formato));
                    vBSS_ContactoPhone.requestFocus();
                } else if (vBSS_CountryPicker.isValid()) {
                    // Copies the editable texts back into the bean. The contact number stored is
                    // the picker's full number with its plus sign, not the raw text of the phone
                    // field.
                    beanServDetPutExtra.setReferencia(dlgDDE_edtRefOrigen.getText().toString());
                    beanServDetPutExtra.setReferenciaDestino(dlgDDE_edtRefDestino.getText().toString());
                    beanServDetPutExtra.setClienteCargo(vBSS_ContactoName.getText().toString());
                    beanServDetPutExtra.setNumeroContacto(selectedTelefono);
                    beanServDetPutExtra.setObservacion(edtInstruccionesOrigen.getText().toString());
                    beanServDetPutExtra.setInstruccion(edtInstruccionesDestino.getText().toString());
                    keyboardHideForce();
                    // The result uses the same key as the incoming service extra, so the caller
                    // reads the edited bean back under the key it sent.
                    Intent intent = new Intent();
                    intent.putExtra(
                            "com.fenlero.client.KEY_EXTRA_DETAIL_SERVICE_SERVICE",
                            BeanMapper.toJson(beanServDetPutExtra));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        // Links the phone field to the picker, since the save handler reads the number and its
        // validity from the picker.
        vBSS_CountryPicker.setOnPreListenerShowDialog(this);
        vBSS_CountryPicker.registerPhoneNumberTextView(vBSS_ContactoPhone);
        vBSS_CountryPicker
                .setPhoneNumberInputValidityListener(new CountryCodePicker.PhoneNumberInputValidityListener() {
                    @Override
                    public void onFinish(CountryCodePicker ccpView,
                                         boolean isValid) {

                    }
                });
    }

    /**
     * When the intent has no extras, both beans keep their prior values, so beanServDetPutExtra
     * stays null.
     */
    public void subObtenerExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String extrasJsonService = bundle
                    .getString("com.fenlero.client.KEY_EXTRA_DETAIL_SERVICE_SERVICE");

            String extrasJsonTarifa = bundle
                    .getString("com.fenlero.client.KEY_EXTRA_DETAIL_SERVICE_TARIFA");
            beanServDetPutExtra = BeanMapper.fromJson(extrasJsonService,
                    BeanServicioDet.class);
            beanTarifa = BeanMapper.fromJson(extrasJsonTarifa,
                    BeanTarifa.class);
        }
    }

    private void subShowDialogDetalleEnvio() {
        dlgDDE_txvOrigen.setText(beanServDetPutExtra.getDirOrigen());
        dlgDDE_edtRefOrigen.setText(beanServDetPutExtra.getReferencia());
        dlgDDE_txvDestino.setText(beanServDetPutExtra.getDirDestino());
        dlgDDE_edtRefDestino.setText(beanServDetPutExtra.getReferenciaDestino());

        // Puts the cursor in the origin reference field when the screen opens.
        dlgDDE_edtRefOrigen.requestFocus();

        // Joins the currency symbol, a space and the service total, which Utilitario formats with
        // 2 as its decimal argument.
        txvTotalServicio.setText(String.format("%s %s", getMoney(beanTarifa.getCurrencySymbol()),
                Utilitario.fnFormatDecimal(beanServDetPutExtra.getTotalServicio(),
                        2)));
        // The picker is preset only when the stored number has non-blank text, so a value like "
        // " leaves the picker untouched.
        if (!beanServDetPutExtra.getNumeroContacto().trim().isEmpty()) {
            vBSS_CountryPicker.setFullNumber(beanServDetPutExtra
                    .getNumeroContacto());
        }
        vBSS_ContactoName.setText(beanServDetPutExtra.getClienteCargo());
        edtInstruccionesOrigen.setText(beanServDetPutExtra.getObservacion());
        edtInstruccionesDestino.setText(beanServDetPutExtra.getInstruccion());
    }
}
