package com.fenlero.client.activity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.fenlero.client.R;
import java.util.regex.Pattern;
import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.view.SDToast;
import pe.com.selnelia.view.dialog.SDDialogBuilder;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.dao.DaoTipoServicio;
import pe.com.renlerel.util.Client;
import pe.com.renlerel.util.Parameters;

/**
 * Activity that builds the request dialogs and binds their views into fields. Accepting a dialog
 * moves the request forward only while flagSolicitarServicio is set, and cancelling clears that
 * flag.
 */
public class ActServiceDetailNewV2 extends SDCompactActivity implements View.OnClickListener, OnMapReadyCallback {

    //Variables activity
    public boolean flagSolicitarServicio = false;
    public BeanServicioDet beanServicioDetalle;
    public String detBeanCamposXml;

    //dialog detalle envio
    private AlertDialog dialogDetalleEnvio;
    private EditText txtDialogDetalleContactoName;
    private EditText txtDialogDetalleContactoPhone;
    public EditText txtDialogDetalleContactoObs;
    private EditText txtDialogDetalleContactoNameOrigen;
    private EditText txtDialogDetalleContactoPhoneOrigen;
    private EditText txtDialogDetalleContactoObsOrigen;
    private TextView lblMessageEnvio;

    //dialog detalle vuelo
    private AlertDialog dialogVueloDetalle;
    private EditText txtDialogVueloDetalleNumero;
    private EditText txtDialogVueloDetalleLinea;
    private EditText txtDialogVueloDetalleProcedencia;

    //dialog opciones
    public AlertDialog dialogOpciones;
    public LinearLayout dlgOptionsLytAireAcondicionado;
    public LinearLayout dlgOptionsLytFactura;
    private EditText edtDlgOpcionesRuc;
    public EditText edtDlgOpcionesRazonSocial;
    public EditText edtDlgOpcionesObservacion;
    public SwitchCompat chkDlgOpcionesFactura;
    public SwitchCompat chkDlgOpcionesAireAcondi;
    public LinearLayout lytDlgOpcionesFactura;

    //dialog reserva detalle
    public AlertDialog dialogReservaDetalle;
    public TextView txtReservaCentroCosto;
    public View lytReservaCentroCosto;
    public View lytReservaFactura;
    public View lytReservaPromocion;
    public TextView txtDialogReservaOrigen;
    public TextView txtDialogReservaOrigenTwo;
    public TextView txtDialogReservaDestino;
    public TextView txtDialogReservaDestinoTwo;
    public TextView txtDialogReservaServicio;
    public TextView txtDialogReservaPago;
    public TextView txtDialogReservaFecha;
    public TextView txtDialogPasajero;
    private LinearLayout lyDialogPasajero;
    public TextView txtReservaRazonSocial;
    public TextView txtReservaRuc;
    public TextView txtReservaPrecioServicio;
    public TextView txtReservaPromocion;
    public TextView txtReservaDescuento;
    public TextView txtReservaPrecioTotal;
    private LinearLayout lytAutorizador;
    public TextView txtAturizador;
    public LinearLayout lytMontoPagar;

    /*
     * SUB - CREAR DIALOGO DETALLE DEL ENVIO
     */
    public void subCreateDialogDetalleEnvio() {
        // The click handlers use fields that are assigned further down. They only run on a click,
        // which comes after this method has bound them.
        SDDialogBuilder dialogBuilder = new SDDialogBuilder(this,
                R.layout.dialog_detalles_envio, R.string.msg_detalle_del_servicio);
        dialogBuilder.setPositiveButton(getString(R.string.mp_dlg_button_aceptar), new
                View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String name_origen = txtDialogDetalleContactoNameOrigen.getText().toString();
                        String phone_origen = txtDialogDetalleContactoPhoneOrigen.getText().toString();
                        String name = txtDialogDetalleContactoName.getText().toString();
                        String phone = txtDialogDetalleContactoPhone.getText().toString();

                        // Checks run in order: origin name, origin phone, destination name,
                        // destination phone. The first empty field shows a toast, gets focus, and
                        // returns before dismiss, so the dialog stays open. Only an exact empty
                        // string is rejected, so text with only spaces passes.
                        if (name_origen.equals("")) {
                            SDToast.showToastCustom(getContext(), getString(R.string.str_asd_dialog_detalle_nombre_obligatorio));
                            txtDialogDetalleContactoNameOrigen.requestFocus();
                            return;
                        }
                        if (phone_origen.equals("")) {
                            SDToast.showToastCustom(getContext(), getString(R.string.str_asd_dialog_detalle_telefono_obligatorio));
                            txtDialogDetalleContactoPhoneOrigen.requestFocus();
                            return;
                        }

                        if (name.equals("")) {
                            SDToast.showToastCustom(getContext(), getString(R.string.str_asd_dialog_detalle_nombre_obligatorio));
                            txtDialogDetalleContactoName.requestFocus();
                            return;
                        }
                        if (phone.equals("")) {
                            SDToast.showToastCustom(getContext(), getString(R.string.str_asd_dialog_detalle_telefono_obligatorio));
                            txtDialogDetalleContactoPhone.requestFocus();
                            return;
                        }

                        // Under this client, both phones need at least 10 characters. With the
                        // length filter of 10 on the destination phone, that phone must be exactly
                        // 10 characters. The origin phone has no upper limit here.
                        if (Client.isIvanCar(context)) {
                            if (phone.length() < 10 || phone_origen.length() < 10) {
                                SDToast.showToastCustom(getContext(), getString(R.string.str_asd_dialog_detalle_telefono_obligatorio_tamaño));
                                txtDialogDetalleContactoPhone.requestFocus();
                                return;
                            }
                        }

                        // The keyboard is hidden and the dialog closed only after every check has
                        // passed.
                        keyboardHide();
                        dialogDetalleEnvio.dismiss();

                        // When the dialog was opened outside the request flow, accepting only
                        // keeps the typed values.
                        if (flagSolicitarServicio) {
                            subSolicitarServicio();
                        }
                    }
                });
        dialogBuilder.setNegativeButton(getString(R.string.mp_dlg_button_cancelar), new
                View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        keyboardHide();
                        dialogDetalleEnvio.dismiss();
                        // Clearing the flag means a later accept on this dialog will not start a
                        // request. The fields below are reloaded from the bean, so unsaved edits
                        // are dropped.
                        flagSolicitarServicio = false;
                        subContactoOrigen();

                        txtDialogDetalleContactoName.setText(beanServicioDetalle.getClienteCargo());
                        txtDialogDetalleContactoPhone.setText(beanServicioDetalle.getNumeroContacto());
                        txtDialogDetalleContactoObs.setText(beanServicioDetalle.getObservacion());
                    }
                });
        // Views are bound after the buttons are set; the handlers read these fields when clicked.
        dialogDetalleEnvio = dialogBuilder.getAlertDialog();
        txtDialogDetalleContactoNameOrigen = (EditText) dialogBuilder.findViewById(R.id.detalles_envio_txv_name_origen);
        txtDialogDetalleContactoPhoneOrigen = (EditText) dialogBuilder.findViewById(R.id.detalles_envio_txv_phone_origen);
        txtDialogDetalleContactoObsOrigen = (EditText) dialogBuilder.findViewById(R.id.detalles_envio_txv_comentario_origen);
        txtDialogDetalleContactoName = (EditText) dialogBuilder.findViewById(R.id.detalles_envio_txv_name_destino);
        txtDialogDetalleContactoPhone = (EditText) dialogBuilder.findViewById(R.id.detalles_envio_txv_phone_destino);
        txtDialogDetalleContactoObs = (EditText) dialogBuilder.findViewById(R.id.detalles_envio_txv_comentario);
        lblMessageEnvio = (TextView) dialogBuilder.findViewById(R.id.detalles_envio_lbl_message);

        if(Client.isIvanCar(context)) {
            // setFilters replaces the whole filter array, so any filter the layout put on this
            // field is dropped.
            txtDialogDetalleContactoPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        }

        if (Parameters.showDescripcionServicio(this)) {
            lblMessageEnvio.setText(new DaoTipoServicio(context).fnDescripcionTipoServicio(100));
        }

        // Initial fill uses the same steps as the cancel handler.
        subContactoOrigen();
        txtDialogDetalleContactoName.setText(beanServicioDetalle.getClienteCargo());
        txtDialogDetalleContactoPhone.setText(beanServicioDetalle.getNumeroContacto());
        txtDialogDetalleContactoObs.setText(beanServicioDetalle.getObservacion());
    }

    /********************************************************************************************************************
     * METODOS PUBLICOS SOLICITAR SERVICIO
     *******************************************************************************************************************/

    /*
     * SUB - CREAR DIALOGO DETALLE DEL VUELO
     */
    public void subCreateDialogDetalleVuelo() {
        // Creando Dialog para el detalle del vuelo
        SDDialogBuilder dialogBuilder = new SDDialogBuilder(getContext(),
                R.layout.dialog_vuelo_detalle, getString(R.string.mp_dlg_reserva_informacion_vuelo));
        dialogBuilder.setPositiveButton(getString(R.string.mp_dlg_button_continuar), new
                View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Flight data is required only when the parameter says so. Then all three
                        // fields must be non-empty, and the dialog stays open otherwise.
                        if (Parameters.informacionDeVueloObligatorio(getContext()) && (txtDialogVueloDetalleNumero.getText().toString().isEmpty()
                                || txtDialogVueloDetalleProcedencia.getText().toString().isEmpty()
                                || txtDialogVueloDetalleLinea.getText().toString().isEmpty())) {

                            SDToast.showToastCustom(getContext(), "Los campos son obligatorios");
                            return;
                        }

                        // Continues to subValidarEfectivoYParticular only inside the request flow.
                        dialogVueloDetalle.dismiss();
                        // llamado al metodo solictar servicio
                        if (flagSolicitarServicio) subValidarEfectivoYParticular();
                    }
                });
        dialogBuilder.setNegativeButton(getString(R.string.mp_dlg_button_cancelar), new
                View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cancel empties the three fields so the next opening starts blank, and it
                        // stops the request flow.
                        txtDialogVueloDetalleNumero.setText("");
                        txtDialogVueloDetalleProcedencia.setText("");
                        txtDialogVueloDetalleLinea.setText("");
                        flagSolicitarServicio = false;
                        dialogVueloDetalle.dismiss();
                    }
                });
        dialogVueloDetalle = dialogBuilder.getAlertDialog();
        txtDialogVueloDetalleNumero = (EditText) dialogBuilder.findViewById(R.id.dlg_vuelo_detalle_numero);
        txtDialogVueloDetalleProcedencia = (EditText) dialogBuilder.findViewById(R.id.dlg_vuelo_detalle_procedencia);
        txtDialogVueloDetalleLinea = (EditText) dialogBuilder.findViewById(R.id.dlg_vuelo_detalle_linea_aerea);

        // When flight data is required, the hints are cleared.
        if (Parameters.informacionDeVueloObligatorio(getContext())) {
            txtDialogVueloDetalleNumero.setHint("");
            txtDialogVueloDetalleLinea.setHint("");
            txtDialogVueloDetalleProcedencia.setHint("");
        }
    }

    /*
     * SUB - CREAR DIALOGO DE OPCIONES
     */
    public void subCreateDialogOpciones() {
        // Creando Dialog para las opciones
        SDDialogBuilder dialogBuilder = new SDDialogBuilder(this,
                R.layout.dialog_opciones, R.string.mp_dlg_opciones_opciones);
        dialogBuilder.setPositiveButton(getString(R.string.mp_dlg_button_aceptar), new
                View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Air conditioning is saved on every accept, even when the invoice check
                        // below fails and the dialog stays open.
                        if (chkDlgOpcionesAireAcondi.isChecked()) {
                            beanServicioDetalle.setAireAcondicionado(true);
                        } else {
                            beanServicioDetalle.setAireAcondicionado(false);
                        }

                        if (chkDlgOpcionesFactura.isChecked()) {
                            String razon_social = edtDlgOpcionesRazonSocial.getText().toString();
                            String ruc = edtDlgOpcionesRuc.getText().toString();
                            String observacion = edtDlgOpcionesObservacion.getText().toString();

                            // An invoice needs both razon social and ruc. On failure a toast is
                            // shown, the dialog stays open, and the bean's invoice flag keeps its
                            // previous value.
                            if (razon_social.isEmpty() || ruc.isEmpty()) {
                                SDToast.showToastCustom(getContext(), getString(R.string.mp_solicicar_servicio_ruc_no_vacio));

                            } else {
                                beanServicioDetalle.setFactura(true);
                                beanServicioDetalle.setRazonSocial(razon_social);
                                beanServicioDetalle.setRuc(ruc);

                                dialogOpciones.dismiss();
                            }
                        } else {
                            // Turning the invoice off empties both input fields before closing.
                            beanServicioDetalle.setFactura(false);
                            edtDlgOpcionesRuc.setText("");
                            edtDlgOpcionesRazonSocial.setText("");

                            dialogOpciones.dismiss();
                        }
                    }
                });
        dialogOpciones = dialogBuilder.getAlertDialog();
        dlgOptionsLytAireAcondicionado = (LinearLayout) dialogBuilder.findViewById(R.id.dlg_opciones_lyt_aire_acondicionado);
        dlgOptionsLytFactura = (LinearLayout) dialogBuilder.findViewById(R.id.dlg_opciones_lyt_aire_factura);
        chkDlgOpcionesFactura = (SwitchCompat) dialogBuilder.findViewById(R.id.dlg_opciones_swt_aire_factura);
        chkDlgOpcionesAireAcondi = (SwitchCompat) dialogBuilder.findViewById(R.id.dlg_opciones_swt_aire_acondicionado);
        edtDlgOpcionesRuc = (EditText) dialogBuilder.findViewById(R.id.dlg_opciones_edt_ruc);
        edtDlgOpcionesRazonSocial = (EditText) dialogBuilder.findViewById(R.id.dlg_opciones_edt_razon_social);
        edtDlgOpcionesObservacion = (EditText) dialogBuilder.findViewById(R.id.dlg_opciones_edt_observacion);
        lytDlgOpcionesFactura = (LinearLayout) dialogBuilder.findViewById(R.id.dlg_opciones_lyt_factura);

        // For this client, the ruc accepts up to 20 letters or digits. For every other client it
        // uses a numeric keyboard with no length filter.
        if (Client.isVets(context)) {
            edtDlgOpcionesRuc.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            edtDlgOpcionesRuc.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    String value = editable.toString();
                    int count = value.length();

                    // only letters and digits are allowed; drop the last typed character otherwise
                    if (count > 0) {
                        // Deleting inside afterTextChanged calls this watcher again, so trailing
                        // characters keep being removed until the text matches or is empty.
                        // Example: pasting "A-B" leaves "A-", then "A".
                        String UserName = "^[a-zA-Z0-9]+$";
                        if (!Pattern.matches(UserName, value)) {
                            editable.delete(count - 1, count);
                        }
                    }
                }
            });
        }else{
            edtDlgOpcionesRuc.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        // The invoice fields are editable and shown only while the switch is on.
        chkDlgOpcionesFactura.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    edtDlgOpcionesRuc.setEnabled(true);
                    edtDlgOpcionesRazonSocial.setEnabled(true);
                    lytDlgOpcionesFactura.setVisibility(View.VISIBLE);
                } else {
                    edtDlgOpcionesRuc.setEnabled(false);
                    edtDlgOpcionesRazonSocial.setEnabled(false);
                    lytDlgOpcionesFactura.setVisibility(View.GONE);
                }
            }
        });

        // The listener fires only on later changes, so the layout's visibility is set here to
        // match the switch's current state.
        if (chkDlgOpcionesFactura.isChecked()) {
            lytDlgOpcionesFactura.setVisibility(View.VISIBLE);
        } else {
            lytDlgOpcionesFactura.setVisibility(View.GONE);
        }

        if(Parameters.mostrarAireAcondicionado(context)) dlgOptionsLytAireAcondicionado.setVisibility(View.VISIBLE);
        else dlgOptionsLytAireAcondicionado.setVisibility(View.GONE);

        if(Parameters.mostrarClienteCabina(context))  dlgOptionsLytAireAcondicionado.setVisibility(View.VISIBLE);
        else dlgOptionsLytAireAcondicionado.setVisibility(View.GONE);
    }

    /*
     * SUB - CREAR DIALOGO DETALLE DE LA RESERVA
     */
    public void subCreateDialogReservaDetalle() {
        // Creando Dialog para reservar
        SDDialogBuilder dialogBuilder = new SDDialogBuilder(this,
                R.layout.dialog_reserva_detalle, R.string.mp_dlg_reserva_informacion_title);
        dialogBuilder.setPositiveButton(getString(R.string.mp_dlg_button_reservar), new
                View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // beanTarifaBackupRestore runs before the dialog closes and before the
                        // service flow is validated.
                        beanTarifaBackupRestore();
                        dialogReservaDetalle.dismiss();
                        subValidateFlujoServicio();
                    }
                });
        dialogBuilder.setNegativeButton(getString(R.string.mp_dlg_button_cancelar), new
                View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cancelling leaves the bean not anticipada and empties detBeanCamposXml.
                        beanServicioDetalle.setAnticipada(false);
                        dialogReservaDetalle.dismiss();
                        detBeanCamposXml = "";
                    }
                });
        // This method only binds the reservation views; it fills none of them.
        dialogReservaDetalle = dialogBuilder.getAlertDialog();
        txtReservaCentroCosto = (TextView) dialogBuilder.findViewById(R.id.drd_txv_centrocosto);
        lytReservaCentroCosto = (View) dialogBuilder.findViewById(R.id.drd_lyt_centrocosto);
        lytReservaFactura = (View) dialogBuilder.findViewById(R.id.drd_lyt_factura);
        lytReservaPromocion = (View) dialogBuilder.findViewById(R.id.drd_lyt_promocion);
        txtDialogReservaOrigen = (TextView) dialogBuilder.findViewById(R.id.drd_txv_dir_origen);
        txtDialogReservaOrigenTwo = (TextView) dialogBuilder.findViewById(R.id.drd_txv_dir_origen_two);
        txtDialogReservaDestino = (TextView) dialogBuilder.findViewById(R.id.drd_txv_dir_destino);
        txtDialogReservaDestinoTwo = (TextView) dialogBuilder.findViewById(R.id.drd_txv_dir_destino_two);
        txtDialogReservaServicio = (TextView) dialogBuilder.findViewById(R.id.drd_txv_servicio);
        txtDialogPasajero = (TextView) dialogBuilder.findViewById(R.id.drd_txv_pasajero);
        lyDialogPasajero = (LinearLayout) dialogBuilder.findViewById(R.id.drd_ly_pasajero);
        txtDialogReservaPago = (TextView) dialogBuilder.findViewById(R.id.drd_txv_pago);
        txtDialogReservaFecha = (TextView) dialogBuilder.findViewById(R.id.drd_txv_fecha);
        txtReservaRazonSocial = (TextView) dialogBuilder.findViewById(R.id.drd_txv_razon_social);
        txtReservaRuc = (TextView) dialogBuilder.findViewById(R.id.drd_txv_ruc);
        txtReservaPrecioServicio = (TextView) dialogBuilder.findViewById(R.id.drd_txv_precio_servicio);
        txtReservaPromocion = (TextView) dialogBuilder.findViewById(R.id.drd_txv_promocion);
        txtReservaDescuento = (TextView) dialogBuilder.findViewById(R.id.drd_txv_descuento);
        txtReservaPrecioTotal = (TextView) dialogBuilder.findViewById(R.id.drd_txv_precio_total);
        lytAutorizador = (LinearLayout) dialogBuilder.findViewById(R.id.drd_lyt_autorizado);
        txtAturizador = (TextView) dialogBuilder.findViewById(R.id.drd_txv_autorizado);
        lytMontoPagar = (LinearLayout) dialogBuilder.findViewById(R.id.drd_lyt_monto_pagar);
    }

}
