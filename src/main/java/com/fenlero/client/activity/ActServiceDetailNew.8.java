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
import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;
import java.util.regex.Pattern;
import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.util.SDDateTime;
import pe.com.selnelia.view.SDToast;
import pe.com.selnelia.view.dialog.SDDialogBuilder;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.util.Client;
import pe.com.renlerel.util.Parameters;

public class ActServiceDetailNew extends SDCompactActivity implements View.OnClickListener, OnMapReadyCallback {

    public boolean timeOk;
    public BeanServicioDet beanServicioDetalle;
    public int iiMinutosSumar;
    public AlertDialog dialogReservaDetalle;
    private TextView msgReservaLine1;
    private TextView msgReservaLine2;
    public View lytReservaCentroCosto;
    public TextView txtReservaCentroCosto;
    public View lytReservaCentroCostoDestino;
    public View lytReservaFactura;
    public View lytReservaPromocion;
    public TextView txtReservaPromocion;
    public String fechaReservaMinima;
    public String fechaReserva;
    public String horaReserva;

    public TextView txtTelefono;
    boolean FLAG_MAS_INFO;
    private LinearLayout lyDialogPasajero;
    public TextView txtDialogPasajero;
    public TextView txtDialogReservaOrigen;
    public TextView txtDialogReservaOrigenTwo;
    public TextView txtDialogReservaDestino;
    public TextView txtDialogReservaDestinoTwo;
    public TextView txtDialogReservaServicio;
    public TextView txtDialogReservaFecha;
    public TextView txtDialogReservaPago;
    public TextView txtReservaRazonSocial;
    public TextView txtReservaRuc;
    public TextView txtReservaPrecioServicio;
    public TextView txtReservaDescuento;
    public TextView txtReservaPrecioTotal;
    private LinearLayout lytAutorizador;
    public TextView txtAturizador;
    public  LinearLayout lyt_expandirInfo,lytTarifa_view;
    public LinearLayout lytmasinfo;
    public LinearLayout lytMontoPagar;
    public TextView txt_mas_info;

    private AlertDialog dialogVueloDetalle;
    private EditText txtDialogVueloDetalleNumero;
    private EditText txtDialogVueloDetalleProcedencia;
    private EditText txtDialogVueloDetalleLinea;
    public boolean flagSolicitarServicio;
    public AlertDialog dialogOpciones;
    public LinearLayout dlgOptionsLytAireAcondicionado;
    public SwitchCompat chkDlgOpcionesAireAcondi;
    public EditText edtDlgOpcionesRazonSocial;
    private EditText edtDlgOpcionesRuc;
    public String detBeanCamposXml;

    public EditText edtDlgOpcionesObservacion;
    public SwitchCompat chkDlgOpcionesFactura;
    public LinearLayout dlgOptionsLytFactura;
    private String telefonopasajero;
    public LinearLayout lytDlgOpcionesFactura;




    /**
     * Builds the flight details dialog once and keeps its fields, so entered values survive
     * reopening until cancel clears them.
     */
    public void subCreateDialogDetalleVuelo() {
        SDDialogBuilder builder = new SDDialogBuilder(getContext(), R.layout.dialog_vuelo_detalle,
                getString(R.string.mp_dlg_reserva_informacion_vuelo));
        builder.setPositiveButton(getString(R.string.mp_dlg_button_continuar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When flight data is mandatory, all three fields must be filled. Otherwise the
                // dialog stays open and the request flow does not continue.
                if (Parameters.informacionDeVueloObligatorio(getContext())) {
                    if (txtDialogVueloDetalleNumero.getText().toString().isEmpty() || txtDialogVueloDetalleProcedencia.getText().toString().isEmpty() || txtDialogVueloDetalleLinea.getText().toString().isEmpty()) {
                        SDToast.showToastCustom(getContext(), "Los campos son obligatorios");
                        return;
                    }
                }
                // The dialog is closed before the cash and private-client validation runs, and
                // that validation only runs when a service request started this dialog.
                dialogVueloDetalle.dismiss();



                if (flagSolicitarServicio) {
                    subValidarEfectivoYParticular();
                }
            }

        });
        builder.setNegativeButton(getString(R.string.mp_dlg_button_cancelar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel empties the flight fields and clears flagSolicitarServicio, so a later
                // continue does not resume the request.
                txtDialogVueloDetalleNumero.setText("");
                txtDialogVueloDetalleProcedencia.setText("");
                
                txtDialogVueloDetalleLinea.setText("");
                flagSolicitarServicio = false;

                dialogVueloDetalle.dismiss();
            }
        });

        dialogVueloDetalle = builder.getAlertDialog();
        txtDialogVueloDetalleNumero = builder.findViewById(R.id.dlg_vuelo_detalle_numero);
        txtDialogVueloDetalleProcedencia = builder.findViewById(R.id.dlg_vuelo_detalle_procedencia);
    
        txtDialogVueloDetalleLinea = builder.findViewById(R.id.dlg_vuelo_detalle_linea_aerea);

        // The hints are cleared only when flight data is mandatory.
        if (Parameters.informacionDeVueloObligatorio(getContext())) {
            txtDialogVueloDetalleNumero.setHint("");
            txtDialogVueloDetalleLinea.setHint("");
            txtDialogVueloDetalleProcedencia.setHint("");
        }
    }

    /**
     * Builds the options dialog. Accept copies the air-conditioning switch and the invoice data
     * into beanServicioDetalle.
     */
    public void subCreateDialogOpciones() {

        SDDialogBuilder builder = new SDDialogBuilder(this, R.layout.dialog_opciones,
                R.string.mp_dlg_opciones_opciones);

        builder.setPositiveButton(this.getString(R.string.mp_dlg_button_aceptar), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Air conditioning is written on every accept, including when its row is hidden.
                if (chkDlgOpcionesAireAcondi.isChecked()) {
                    beanServicioDetalle.setAireAcondicionado(true);
                } else {
                    beanServicioDetalle.setAireAcondicionado(false);
                }
                if (chkDlgOpcionesFactura.isChecked()) {
                    // ruc holds the text of edtDlgOpcionesRazonSocial and goes to setRazonSocial.
                    // razon_sicial holds the text of edtDlgOpcionesRuc and goes to setRuc.
                    String ruc = edtDlgOpcionesRazonSocial.getText().toString();
                    String razon_sicial = edtDlgOpcionesRuc.getText().toString();
                    String observacion_struc = edtDlgOpcionesObservacion.getText().toString();

                    // If either field is empty, the dialog stays open and factura is not set on
                    // the bean.
                    if(ruc.isEmpty() || razon_sicial.isEmpty()){
                        SDToast.showToastCustom(getContext(), getString(R.string.mp_solicicar_servicio_ruc_no_vacio));
                        return;
                    }
                    beanServicioDetalle.setFactura(true);
                    beanServicioDetalle.setRazonSocial( ruc);
                    beanServicioDetalle.setRuc(razon_sicial);
                    dialogOpciones.dismiss();

                } else {
                    beanServicioDetalle.setFactura(false);
                    // Turning factura off also clears both fields, so an earlier entry does not
                    // return the next time the dialog is opened.
                    edtDlgOpcionesRuc.setText("");
                    edtDlgOpcionesRazonSocial.setText("");
                    dialogOpciones.dismiss();
                }


            }

        });

        dialogOpciones = builder.getAlertDialog();

        dlgOptionsLytAireAcondicionado = builder
                .findViewById(R.id.dlg_opciones_lyt_aire_acondicionado);

        dlgOptionsLytFactura = builder
                .findViewById(R.id.dlg_opciones_lyt_aire_factura);

        chkDlgOpcionesFactura = builder.findViewById(R.id.dlg_opciones_swt_aire_factura);
        chkDlgOpcionesAireAcondi = builder
                .findViewById(R.id.dlg_opciones_swt_aire_acondicionado);

       edtDlgOpcionesRuc = builder.findViewById(R.id.dlg_opciones_edt_ruc);
        edtDlgOpcionesRazonSocial = builder.findViewById(R.id.dlg_opciones_edt_razon_social);

        edtDlgOpcionesObservacion = builder.findViewById(R.id.dlg_opciones_edt_observacion);
        lytDlgOpcionesFactura = builder.findViewById(R.id.dlg_opciones_lyt_factura);



        // For Client.isVets the tax id is free text of up to 20 ASCII letters or digits. For other
        // clients the input is numeric only.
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
                public void afterTextChanged(Editable s) {
                    // Removing a character edits the Editable, which runs afterTextChanged again,
                    // so one trailing character is dropped per pass until the whole text matches.
                    // For example, pasting "AB-C" becomes "AB-" and then "AB". An empty field is
                    // left alone.
                    String string = s.toString();
                    int tam= string.length();
                    if (tam > 0  && !Pattern.matches("^[a-zA-Z0-9]+$", string)) {

                        s.delete(tam-1, tam);
                    }
                }
            });
        } else {
            edtDlgOpcionesRuc.setInputType(InputType.TYPE_CLASS_NUMBER);
        }


        /**Estado inicial de la factura*/


         chkDlgOpcionesFactura.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
             @Override
             public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                 if (isChecked){
                     edtDlgOpcionesRuc.setEnabled(true);
                     edtDlgOpcionesRazonSocial.setEnabled(true);
                     lytDlgOpcionesFactura.setVisibility(View.VISIBLE);
                 }else {

                     edtDlgOpcionesRuc.setEnabled(false);
                     edtDlgOpcionesRazonSocial.setEnabled(false);
                     lytDlgOpcionesFactura.setVisibility(View.GONE);

                 }
             }
         });

        // The checked-change listener fires only on later changes, so the panel's starting
        // visibility is set here from the switch's current state.
        if (chkDlgOpcionesFactura.isChecked()){
            lytDlgOpcionesFactura.setVisibility(View.VISIBLE);
        }else{
            lytDlgOpcionesFactura.setVisibility(View.GONE);
        }

        /** fin estado inicial **/
        if (Parameters.mostrarAireAcondicionado(context)) {
            dlgOptionsLytAireAcondicionado.setVisibility(View.VISIBLE);
        } else {
            dlgOptionsLytAireAcondicionado.setVisibility(View.GONE);
        }
        if (Parameters.mostrarClienteCabina(context)) {
            dlgOptionsLytAireAcondicionado.setVisibility(View.VISIBLE);
        } else {
            dlgOptionsLytAireAcondicionado.setVisibility(View.GONE);
        }


    }

    /**
     * Builds the reservation summary dialog and binds its views. The reserve button checks the
     * minimum lead time before continuing.
     */
    public void subCreateDialogReservaDetalle() {
        SDDialogBuilder builder = new SDDialogBuilder(this, R.layout.dialog_reserva_detalle,
                R.string.mp_dlg_reserva_informacion_title);
        builder.setPositiveButton(getString(R.string.mp_dlg_button_reservar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The earliest allowed reservation is now plus iiMinutosSumar minutes. With
                    // iiMinutosSumar = 30 at 10:00, fechaReservaMinima is 10:30, and the chosen
                    // fechaReserva plus horaReserva is compared against it with SDDateTime.Before.
                    // Both strings must be in DEFAULT_FORMAT_24H.
                    fechaReservaMinima = SDDateTime.getStringDateAddMinutes(SDDateTime.getCurrentStringDate(), iiMinutosSumar);
                    timeOk = SDDateTime.Before(fechaReservaMinima, SDDateTime.FORMAT.DEFAULT_FORMAT_24H, fechaReserva + " " + horaReserva, SDDateTime.FORMAT.DEFAULT_FORMAT_24H);
                    if (timeOk) {
                        // beanTarifaBackupRestore runs before the dialog closes and before
                        // subValidateFlujoServicio continues the request flow.
                        beanTarifaBackupRestore();
                        dialogReservaDetalle.dismiss();
                        subValidateFlujoServicio();
                    } else {
                        // The placeholder text in the minimum-hours message is replaced by
                        // iiMinutosSumar, so the toast shows the same minute count that was
                        // checked.
                        String msg = getString(R.string.mp_solicicar_servicio_horas_minimas).replace(getString(R.string.mp_solicicar_servicio_valor_remplazar), String.valueOf(iiMinutosSumar));
                        SDToast.showToastCustom(getContext(), msg);
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        });
        builder.setNegativeButton(getString(R.string.mp_dlg_button_cancelar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel resets the surcharge, marks the service as not anticipated and empties
                // detBeanCamposXml, undoing the reservation choices.
                subSetRecargoDefaul();
                beanServicioDetalle.setAnticipada(false);
                dialogReservaDetalle.dismiss();
                detBeanCamposXml = "";
            }
        });
        dialogReservaDetalle = builder.getAlertDialog();
        msgReservaLine1 = builder.findViewById(R.id.msgReservaLine1);
        msgReservaLine2 = builder.findViewById(R.id.msgReservaLine2);
        txtReservaCentroCosto = builder.findViewById(R.id.drd_txv_centrocosto);
        lytReservaCentroCosto = builder.findViewById(R.id.drd_lyt_centrocosto);
        lytReservaFactura = builder.findViewById(R.id.drd_lyt_factura);
        lytReservaPromocion = builder.findViewById(R.id.drd_lyt_promocion);
        txtDialogReservaOrigen = builder.findViewById(R.id.drd_txv_dir_origen);
        txtDialogReservaOrigenTwo = builder.findViewById(R.id.drd_txv_dir_origen_two);
        txtDialogReservaDestino = builder.findViewById(R.id.drd_txv_dir_destino);
        txtDialogReservaDestinoTwo = builder.findViewById(R.id.drd_txv_dir_destino_two);
        txtDialogReservaServicio = builder.findViewById(R.id.drd_txv_servicio);
        txtDialogPasajero = builder.findViewById(R.id.drd_txv_pasajero);
        lyDialogPasajero = builder.findViewById(R.id.drd_ly_pasajero);
        txtDialogReservaPago = builder.findViewById(R.id.drd_txv_pago);
        txtDialogReservaFecha = builder.findViewById(R.id.drd_txv_fecha);
        txtReservaRazonSocial = builder.findViewById(R.id.drd_txv_razon_social);
        txtReservaRuc = builder.findViewById(R.id.drd_txv_ruc);
        txtReservaPrecioServicio = builder.findViewById(R.id.drd_txv_precio_servicio);
        txtReservaPromocion = builder.findViewById(R.id.drd_txv_promocion);
        txtReservaDescuento = builder.findViewById(R.id.drd_txv_descuento);
        txtReservaPrecioTotal = builder.findViewById(R.id.drd_txv_precio_total);

        lytAutorizador = builder.findViewById(R.id.drd_lyt_autorizado);
        txtAturizador = builder.findViewById(R.id.drd_txv_autorizado);


        txt_mas_info = builder.findViewById(R.id.txt_info_tarifa);
        lytMontoPagar = builder.findViewById(R.id.drd_lyt_monto_pagar);
        lytmasinfo = builder.findViewById(R.id.drd_lyt_masinfo);
        lyt_expandirInfo = builder.findViewById(R.id.info_expandir);
        lytTarifa_view = builder.findViewById(R.id.lytTarifa_view);
        txtTelefono = builder.findViewById(R.id.drd_txv_telefono);
        // The phone shown is telefonopasajero when it is not empty, and otherwise the current
        // user's mobile number.
        if (!telefonopasajero.isEmpty()) {
            txtTelefono.setText(getString(R.string.mp_dlg_reserva_telefono,telefonopasajero));
        } else {
            String telefono_usuario = ApplicationClass.getInstance().getCurrentUsuario().getCelular();
            txtTelefono.setText(getString(R.string.mp_dlg_reserva_telefono,telefono_usuario));
        }

        // When PAR_OCULTAR_TARIFA_CLIENTE is set, the whole fare block is hidden, including the
        // expandable fare detail.
        if(Parameters.PAR_OCULTAR_TARIFA_CLIENTE(this)){
            lytTarifa_view.setVisibility(View.GONE);
        }else {
            lytTarifa_view.setVisibility(View.VISIBLE);
        }

        lytmasinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FLAG_MAS_INFO tracks whether the fare explanation is expanded. Each tap flips it
                // and swaps the label between its two texts.
                if (FLAG_MAS_INFO) {
                    FLAG_MAS_INFO = false;
                    lyt_expandirInfo.setVisibility(View.GONE);
                    txt_mas_info.setText("Como se calcula la tarifa");
                }
                else {
                    lyt_expandirInfo.setVisibility(View.VISIBLE);
                    FLAG_MAS_INFO = true;
                    txt_mas_info.setText("Ocultar Detalle");
                }
            }
        });

        lytReservaCentroCostoDestino = builder.findViewById(R.id.drd_lyt_centro_costo_destino);
    }


    


}
