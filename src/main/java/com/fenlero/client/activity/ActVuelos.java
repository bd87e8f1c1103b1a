/*
 * Loads three stored values into the fields on open; one button validates and stores the trimmed
 * fields and then closes, the other blanks both the stored values and the fields while staying
 * open. subGuardar writes all three keys together, so saving and clearing always touch the same
 * set.
 */
package com.fenlero.client.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fenlero.client.R;

import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.SDPreference;
import pe.com.selnelia.view.SDToast;
import pe.com.selnelia.view.dialog.SDDialog;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.UtilClient;

/**
 * Vuelos (men&uacute; lateral): el cliente anota los datos de su vuelo (n&uacute;mero, procedencia y
 * l&iacute;nea a&eacute;rea), que quedan guardados en el equipo y se muestran al volver a abrir.
 * Con el par&aacute;metro INFORMACION_DE_VUELO_OBLIGATORIO los tres datos son obligatorios; sin
 * &eacute;l basta el n&uacute;mero. Los campos son los del di&aacute;logo de vuelo del pedido
 * (dialog_vuelo_detalle).
 */
public class ActVuelos extends SDCompactActivity implements View.OnClickListener {

    /**
     * These keys are read in subSetControles and written in subGuardar; renaming one loses the
     * value stored under the old key.
     */
    private static final String PREF_VUELO_NUMERO = "PREF_KEY_VUELO_NUMERO";
    private static final String PREF_VUELO_PROCEDENCIA = "PREF_KEY_VUELO_PROCEDENCIA";
    private static final String PREF_VUELO_LINEA = "PREF_KEY_VUELO_LINEA_AEREA";

    @SDBindView(R.id.dlg_vuelo_detalle_numero)
    EditText edtNumero;
    @SDBindView(R.id.dlg_vuelo_detalle_procedencia)
    EditText edtProcedencia;
    @SDBindView(R.id.dlg_vuelo_detalle_linea_aerea)
    EditText edtLinea;
    @SDBindView(R.id.avu_btn_guardar)
    Button btnGuardar;
    @SDBindView(R.id.avu_btn_borrar)
    Button btnBorrar;

    @Override
    protected void subSetControles() {
        setContentView(R.layout.activity_vuelos);
        setStatusBarDark(UtilClient.fnIfClientStatusBarDark(this));
        setCompactToolbar(R.id.avu_toolbar, true);
        setTitle(R.string.act_vuelos_titulo);

        edtNumero.setText(SDPreference.fnRead(this, PREF_VUELO_NUMERO));
        edtProcedencia.setText(SDPreference.fnRead(this, PREF_VUELO_PROCEDENCIA));
        edtLinea.setText(SDPreference.fnRead(this, PREF_VUELO_LINEA));
        btnGuardar.setOnClickListener(this);
        btnBorrar.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == btnGuardar) {
            String lsNumero = edtNumero.getText().toString().trim();
            String lsProcedencia = edtProcedencia.getText().toString().trim();
            String lsLinea = edtLinea.getText().toString().trim();
            // The rule is read on each save: with the parameter on, all three trimmed fields must
            // be non-empty, otherwise only the number must be; a number with blank origin and
            // airline passes without the parameter and fails with it.
            boolean lbCompleto = Parameters.informacionDeVueloObligatorio(this)
                    ? !lsNumero.isEmpty() && !lsProcedencia.isEmpty() && !lsLinea.isEmpty()
                    : !lsNumero.isEmpty();
            if (!lbCompleto) {
                // The same parameter picks the message, so it matches the rule just checked.
                SDDialog.showDialogBottomSheet(context, getString(Parameters.informacionDeVueloObligatorio(this)
                        ? R.string.act_vuelos_completar_todo : R.string.act_vuelos_completar_numero));
                return;
            }
            // Values are stored trimmed, so reopening shows them without surrounding spaces.
            subGuardar(lsNumero, lsProcedencia, lsLinea);
            SDToast.showToastCustom(this, getString(R.string.act_vuelos_guardado));
            finish();
        } else if (v == btnBorrar) {
            // Clearing writes empty strings rather than removing keys, and the screen stays open
            // for new data.
            subGuardar("", "", "");
            edtNumero.setText("");
            edtProcedencia.setText("");
            edtLinea.setText("");
        }
    }

    /**
     * Writes all three keys with no checks of its own; the save path validates before calling it.
     */
    private void subGuardar(String psNumero, String psProcedencia, String psLinea) {
        SDPreference.fnWrite(this, PREF_VUELO_NUMERO, psNumero);
        SDPreference.fnWrite(this, PREF_VUELO_PROCEDENCIA, psProcedencia);
        SDPreference.fnWrite(this, PREF_VUELO_LINEA, psLinea);
    }
}
