/*
 * Lets the user enter a visitor passenger by name and phone and returns it to the caller as an
 * activity result. The extras use the same keys as ActPasajeroEmpresa, but with fixed values: id
 * "0", an empty cost centre, coordinates "0.0" and type flag "2". The form is prefilled from the
 * launching intent, checked on save, and the result is sent only after the user taps the
 * confirmation sheet's button.
 */
package com.fenlero.client.activity.pasajero;

import android.content.Intent;
import android.view.View;

import com.google.android.material.textfield.TextInputLayout;
import com.fenlero.client.R;

import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.view.dialog.SDDialog;

public class ActPasajeroVisita extends SDCompactActivity implements View.OnClickListener{

    @Override
    public void onClick(View v) {

        // Fields are checked in order, name then phone, stopping at the first empty one with focus
        // and an error; trimming makes spaces-only input count as empty.
        if (v == apv_viewGuardar) {

            String nombre = apv_tilNombre.getEditText().getText().toString().trim();
            if (nombre.isEmpty()) {
                apv_tilNombre.getEditText().requestFocus();
                apv_tilNombre.setError("Ingrese su nombre");
                return;
            }
            apv_tilNombre.setError("");

            String telefono = apv_tilTelefono.getEditText().getText().toString().trim();
            if (telefono.isEmpty()) {
                apv_tilTelefono.getEditText().requestFocus();
                apv_tilTelefono.setError("Ingrese un número de teléfono");
                return;
            }
            apv_tilTelefono.setError("");

            // The result is built inside the sheet's button handler, so closing the sheet another
            // way returns nothing and keeps the form open.
            SDDialog.showDialogBottomSheetListener(this, "Los datos del pasajero se guardaron correctamente.",
                    new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Visitors have no location, so both coordinates are sent as "0.0".
                    final String latitud = Double.toString(0.0);
                    final String longitud = Double.toString(0.0);
                    // Type flag "2" marks a visitor, against "1" from the company passenger
                    // screen.
                    String tipoPasajeroFlag = Integer.toString(2);

                    Intent intent = new Intent();
                    intent.putExtra("ExtraKeyPasajero", nombre);
                    intent.putExtra("ExtraKeyIdPasajero", "0");
                    intent.putExtra("ExtraKeyCcPasajero","");
                    intent.putExtra("ExtraKeyIdCcPasajero","0");
                    intent.putExtra("ExtraKeyTelfPasajero", telefono);

                    intent.putExtra("ExtraKeyI040Pasajero", "1");
                    intent.putExtra("ExtraKeyFlagPasajero", "2");
                    intent.putExtra("EXTRA_KEY_LATITUD_PASAJERO", latitud);
                    intent.putExtra("EXTRA_KEY_LONGITUD_PASAJERO", longitud);
                    intent.putExtra("EXTRA_TIPO_PASAJERO_FLAG", tipoPasajeroFlag);

                    setResult(RESULT_OK, intent);
                    finish();
                }
            });

        }
    }

    @SDBindView(R.id.apv_tilNombre)
    TextInputLayout apv_tilNombre;

    @SDBindView(R.id.apv_tilTelefono)
    TextInputLayout apv_tilTelefono;

    @SDBindView(R.id.apv_viewGuardar)
    View apv_viewGuardar;

    @Override
    protected void subSetControles() {
        setContentView(R.layout.activity_pasajero_visita);
        setCompactToolbar(R.id.ahc_toolbar, true);
        apv_viewGuardar.setOnClickListener(this);

        try {

            // These values prefill the form; if the intent has no extras the call throws, the
            // catch logs it and the fields stay blank.
            final String nombrePasajero = getIntent().getExtras().getString("KEY_PASAJERO", "");
            final String correo = "" + getIntent().getExtras().getString("EXTRA_KEY_PASAJERO_CORREO");
            final String telefono = getIntent().getExtras().getString("ExtraKeyTelfPasajero", "");

            apv_tilNombre.getEditText().setText(nombrePasajero);
            apv_tilTelefono.getEditText().setText(telefono);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
