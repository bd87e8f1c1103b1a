package com.fenlero.client.activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;
import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.SDDateTime;
import pe.com.selnelia.util.SDPreference;
import pe.com.selnelia.view.SDToast;
import pe.com.selnelia.view.dialog.SDDialogBottomSheet;
import pe.com.selnelia.view.dialog.SDDialogBuilder;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.bean.tarifav3.BeanRespConsTarifaTipoVehiculoServicio;
import pe.com.renlerel.bean.tarifav3.BeanResponseConsultarTarifaV3;
import pe.com.renlerel.dao.DaoTipoServicio;
import pe.com.renlerel.util.Client;
import pe.com.renlerel.util.Parameters;

public class ActServiceDetailNew extends SDCompactActivity implements View.OnClickListener, OnMapReadyCallback {

    private Boolean searchDriver;

    public BeanResponseConsultarTarifaV3 bTarifa;
    public BeanServicioDet beanServicioDetalle;
    public BeanRespConsTarifaTipoVehiculoServicio beanDetalleTipoServicio;
    private AlertDialog dlgNoTelefono;
    private AlertDialog dlgConfirmarAnular;
    private AlertDialog dialogDetalleEnvio;
    public AlertDialog dialogConductor;
    private ImageView edtDlgConductorFoto;
    private EditText edtDlgConductorCodigo;

    public int horaSumar;
    public String detBeanCamposXml;
    public String fechaReserva;
    public String horaReserva;
    public String fechaReservaMinima;

    public boolean flagSolicitarServicio;


    public SDDialogBottomSheet dialogPrice;
    private EditText txtDialogDetalleContactoName;
    private EditText txtDialogDetalleContactoNameOrigen;
    public EditText txtDialogDetalleContactoObs;
    private EditText txtDialogDetalleContactoObsOrigen;
    private EditText txtDialogDetalleContactoPhone;
    private EditText txtDialogDetalleContactoPhoneOrigen;
    private TextView lblMessageEnvio;

    public GoogleMap mMap;
    private Marker markerOrigen;

    @SDBindView(R.id.det_serv_lyt_main)
    View viewMain;
    @SDBindView(R.id.det_serv_lyt_toolbar)
    View viewToolbar;
    @SDBindView(R.id.det_serv_lyt_content_directions)
    LinearLayout viewDirecciones;
    @SDBindView(R.id.det_serv_lyt_marker)
    View viewMarker;
    @SDBindView(R.id.det_serv_lyt_pulsator)
    View viewPulsator;
    @SDBindView(R.id.det_serv_lyt_search_driver)
    View viewSearchDriver;


    @SDBindView(R.id.det_serv_lyt_aeropuerto)
    LinearLayout lytDetalleVuelo;
    public TextView txv_tipo_servicio;

    private long mLastClickTime;

    public void subConfig() {
        // When the extras cannot be read the screen closes, and the return keeps subMotrarData
        // from running on missing data.
        if (!subObtenerExtras()) {
            finish();
            return;
        }
        subMotrarData();
    }

    private void subCompararFechasYGuardaServicio() {
        try {
            if (beanServicioDetalle.isAnticipada()) {
                // la reserva, con 10 minutos sumados, no puede ser anterior a la fecha minima permitida
                fechaReservaMinima = SDDateTime.getCurrentStringDateAddTime(true, horaSumar);
                String fechaHoraReserva = subSumarMinutosFecha(fechaReserva + " " + horaReserva, 10);
                System.out.println("subCompararFechas-Fecha reserva: " + fechaReserva);
                System.out.println("subCompararFechas-Hora reserva: " + horaReserva);
                System.out.println("subCompararFechas-Fecha Hora actual: " + fechaReservaMinima);
                System.out.println("subCompararFechas-Fecha Hora actual minutos sumados: " + fechaHoraReserva);
                System.out.println("subCompararFechas-return fecha compareDate: " + SDDateTime.compareDate(fechaHoraReserva, SDDateTime.FORMAT.DEFAULT_FORMAT_24H, fechaReservaMinima, SDDateTime.FORMAT.DEFAULT_FORMAT_24H));
                // A negative result means the booking plus slack is still earlier than the
                // minimum, so only a toast is shown and nothing is saved.
                if (SDDateTime.compareDate(fechaHoraReserva, SDDateTime.FORMAT.DEFAULT_FORMAT_24H, fechaReservaMinima, SDDateTime.FORMAT.DEFAULT_FORMAT_24H) < 0) {
                    // The placeholder string in the message is replaced by horaSumar, so the text
                    // names the same value used to compute the minimum.
                    String msgHorasMinimas = getString(R.string.mp_solicicar_servicio_horas_minimas).replace(getString(R.string.mp_solicicar_servicio_valor_remplazar), String.valueOf(horaSumar));
                    SDToast.showToastCustom(getContext(), msgHorasMinimas);
                } else {
                    ApplicationClass.setAnswerEvent("Servicios reservados");
                    subHttpGuardarServicio_Ex2(0);
                    Log.e("crisangel", "ANSWER_SERVICE_RESERVATION");
                }
            } else {
                ApplicationClass.setAnswerEvent("Servicios al momento");
                // Immediate services are not saved here; they go to a price request for the
                // selected service type.
                subHttpSolicitarPrecio(20, beanDetalleTipoServicio.getIdTipoServicio(), false);
                Log.e("crisangel", "ANSWER_SERVICE_SEARCH");
            }
        } catch (Exception ex) {
            // Any failure, including a null bean or an unparsable date, ends up here and empties
            // detBeanCamposXml.
            Log.e(getContext().getClass().getSimpleName(), "ERROR <subCompararFechas> " + ex.getMessage());
            detBeanCamposXml = "";
        }
    }

    /**
     * A true flag restores the detail view and a false flag switches to driver-search mode;
     * searchDriver records which one is active. Both modes hide the marker and collapse the
     * pulsator to scale zero first.
     */
    private void subConfigViewSearchDriver(boolean flag) {
        int px = (int) getResources().getDimension(R.dimen.map_margin_detail_bottom);
        try {
            viewMarker.setVisibility(View.GONE);
            viewPulsator.setScaleX(0);
            viewPulsator.setScaleY(0);
            if (flag) {
                searchDriver = false;

                viewToolbar.setVisibility(View.VISIBLE);
                viewMain.setVisibility(View.VISIBLE);

                viewDirecciones.setVisibility(View.VISIBLE);
                viewSearchDriver.setVisibility(View.GONE);

                markerOrigen.setVisible(true);

                int px1 = (int) getResources().getDimension(R.dimen.map_margin_detail_left);
                int px2 = (int) getResources().getDimension(R.dimen.map_margin_detail_right);
                int px3 = (int) getResources().getDimension(R.dimen.map_margin_detail_top);

                // GoogleMap.setPadding takes left, top, right, bottom, so the top margin goes
                // second and the bottom margin last.
                mMap.setPadding(px1, px3, px2, px);
                mMap.getUiSettings().setAllGesturesEnabled(true);

                subPrintRouteAndZoom(false);

            } else {
                searchDriver = true;

                viewToolbar.setVisibility(View.GONE);
                viewMain.setVisibility(View.GONE);

                viewDirecciones.setVisibility(View.GONE);
                viewSearchDriver.setVisibility(View.VISIBLE);

                viewMarker.setPadding(0, 0, 0, 0);
                // Zero padding centres the camera on the origin itself rather than on the padded
                // area.
                mMap.setPadding(0, 0, 0, 0);

                LatLng latLng = new LatLng(beanServicioDetalle.getOrigenLatitud(), beanServicioDetalle.getOrigenLongitud());
                CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(17).build();
                mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                // Gestures stay off while searching so the view remains fixed on the origin until
                // the detail view is restored.
                mMap.getUiSettings().setAllGesturesEnabled(false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * The flight layout keeps its current visibility only when the airport is the origin or the
     * destination; otherwise, or with no airport data, it is hidden.
     */
    private void subConfigVuelo() {
        try {
            if (bTarifa.getAeropuerto() != null) {
                if (bTarifa.getAeropuerto().isAeropuertoOrigen() || bTarifa.getAeropuerto().isAeropuertoDestino())
                    return;
                lytDetalleVuelo.setVisibility(View.GONE);
            } else
                lytDetalleVuelo.setVisibility(View.GONE);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void subConfirmAnular() {
        SDDialogBuilder dialog = new SDDialogBuilder(this.context, getString(R.string.mp_act_search_conductor_cancelar_servicio));
        dialog.setPositiveButton(getString(R.string.mp_dialog_si), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlgConfirmarAnular.dismiss();
                subHttpAnularServicio_ex1();
            }
        });
        dialog.setNegativeButton(getString(R.string.mp_dialog_no), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlgConfirmarAnular.dismiss();
            }
        });

        dlgConfirmarAnular = dialog.getAlertDialog();
        dlgConfirmarAnular.show();
    }

    /**
     * This only builds the sheet and keeps it in dialogPrice without showing it. The cancel
     * handler reads that field, which is assigned before any click can happen.
     */
    private void subCreateDialoPrice() {
        final SDDialogBottomSheet dialog = new SDDialogBottomSheet(this, R.layout.dialog_price, getString(R.string.mp_solicicar_servicio_price));
        dialog.findViewById(R.id.dp_viewCliente).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // evita dobles pulsaciones
                if (SystemClock.elapsedRealtime() - mLastClickTime < 500L)
                    return;
                mLastClickTime = SystemClock.elapsedRealtime();

                irActivityCentroCosto("Cliente", "");
            }
        });
        dialog.findViewById(R.id.dp_viewEmpresa).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 500L)
                    return;
                mLastClickTime = SystemClock.elapsedRealtime();

                irActivityCentroCosto("Oficina", ApplicationClass.getInstance().getCurrentUsuario().getDescCentroCosto());
            }
        });
        // Accept does not close the sheet; the user has to pick Cliente or Oficina.
        dialog.setPositiveButton(getString(R.string.mp_dialog_aceptar), view -> {
            SDToast.showToastCustom(getApplicationContext(), "Seleccione alguna de las opciones");
        });

        dialog.setNegativeButton(getString(R.string.mp_dialog_cancelar), view ->
                dialogPrice.dismiss());
        dialog.setCancelable(true);
        dialogPrice = dialog;

    }

    private void subCreateDialogCompletePhoneNumber() {
        SDDialogBuilder dialog = new SDDialogBuilder(this.context, getString(R.string.mp_dlg_nro_telefono));
        dialog.setPositiveButton(getString(R.string.mp_dlg_nro_telefono_ir), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlgNoTelefono.dismiss();
                startActivity(new Intent(getContext(), ActEditarPerfil.class));
            }
        });

        dlgNoTelefono = dialog.getAlertDialog();
        dlgNoTelefono.show();
    }


    /**
     * The local builder shadows the dialogConductor field, which is why the field is reached
     * through ActServiceDetailNew.this.
     */
    private void subCreateDialogConductor() {
        final SDDialogBuilder dialogConductor = new SDDialogBuilder(this, R.layout.dialog_conductor);
        dialogConductor.setTitleEmpty(true);

        Button btnCancelar = (Button) dialogConductor.findViewById(R.id.btn_cancelar);
        Button btnAceptar = (Button) dialogConductor.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String conductorCodigo = edtDlgConductorCodigo.getText().toString().trim();
                // An empty code leaves the stored preference and the bean unchanged; the dialog
                // just closes.
                if (!conductorCodigo.isEmpty()) {
                    SDPreference.fnWrite(getContext(), "conductorCodigo", conductorCodigo);
                    beanServicioDetalle.setIdConductor(conductorCodigo);
                    subObtenerFotoConductor(conductorCodigo);
                }
                ActServiceDetailNew.this.dialogConductor.dismiss();
            }
        });
        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel clears the code everywhere: preference, bean, photo and input.
                SDPreference.fnWrite(getContext(), "conductorCodigo", "");
                beanServicioDetalle.setIdConductor("");
                subObtenerFotoConductor("");
                edtDlgConductorCodigo.setText("");
                ActServiceDetailNew.this.dialogConductor.dismiss();
            }
        });

        ActServiceDetailNew.this.dialogConductor = dialogConductor.getAlertDialog();
        // With a transparent window background, only the layout's own background shows.
        ActServiceDetailNew.this.dialogConductor.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        edtDlgConductorFoto = (ImageView) dialogConductor.findViewById(R.id.dlg_conductor_edt_foto);
        edtDlgConductorCodigo = (EditText) dialogConductor.findViewById(R.id.dlg_conductor_edt_codigo);

        String conductorCodigo = SDPreference.fnRead(getContext(), "conductorCodigo");
        // A stored code is shown again with its photo when the dialog is built.
        if (!conductorCodigo.isEmpty()) {
            subObtenerFotoConductor(conductorCodigo);
            edtDlgConductorCodigo.setText(conductorCodigo);
        }

    }

    public void subCreateDialogDetalleEnvio() {

        SDDialogBuilder dialog = new SDDialogBuilder(this, R.layout.dialog_detalles_envio, R.string.msg_detalle_del_servicio);
        dialog.setTitleEmpty(true);
        dialog.setPositiveButton(getString(R.string.mp_dlg_button_aceptar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String nameOrigen = txtDialogDetalleContactoNameOrigen.getText().toString();
                final String phoneOrigen = txtDialogDetalleContactoPhoneOrigen.getText().toString();
                final String name = txtDialogDetalleContactoName.getText().toString();
                final String phone = txtDialogDetalleContactoPhone.getText().toString();

                // The checks run in field order and stop at the first failure, which receives
                // focus.
                if (nameOrigen.equals("")) {
                    SDToast.showToastCustom(getContext(), getString(R.string.str_asd_dialog_detalle_nombre_obligatorio));
                    txtDialogDetalleContactoNameOrigen.requestFocus();
                } else if (phoneOrigen.equals("")) {
                    SDToast.showToastCustom(getContext(), getString(R.string.str_asd_dialog_detalle_telefono_obligatorio));
                    txtDialogDetalleContactoPhoneOrigen.requestFocus();
                } else if (name.equals("")) {
                    SDToast.showToastCustom(getContext(), getString(R.string.str_asd_dialog_detalle_nombre_obligatorio));
                    txtDialogDetalleContactoName.requestFocus();
                } else if (phone.equals("")) {
                    SDToast.showToastCustom(getContext(), getString(R.string.str_asd_dialog_detalle_telefono_obligatorio));
                    txtDialogDetalleContactoPhone.requestFocus();
                } else if (Client.isIvanCar(context) && (phone.length() < 10 || phoneOrigen.length() < 10)) {
                    SDToast.showToastCustom(getContext(), getString(R.string.str_asd_dialog_detalle_telefono_obligatorio_tamaño));
                    txtDialogDetalleContactoPhone.requestFocus();
                } else {
                    keyboardHide();
                    dialogDetalleEnvio.dismiss();
                    // The request continues only when this flag was set before the dialog opened;
                    // otherwise accept just closes it.
                    if (flagSolicitarServicio)
                        subSolicitarServicio();
                }
            }
        });
        dialog.setNegativeButton(getString(R.string.mp_dlg_button_cancelar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyboardHide();
                dialogDetalleEnvio.dismiss();
                // Cancel clears the pending request and reloads both contacts from the bean, so
                // edits made in the dialog are discarded.
                flagSolicitarServicio = false;
                subContactoOrigen();
                subContactoDestino();
            }
        });

        dialogDetalleEnvio = dialog.getAlertDialog();

        txtDialogDetalleContactoNameOrigen = (EditText) dialog.findViewById(R.id.detalles_envio_txv_name_origen);
        txtDialogDetalleContactoPhoneOrigen = (EditText) dialog.findViewById(R.id.detalles_envio_txv_phone_origen);
        txtDialogDetalleContactoObsOrigen = (EditText) dialog.findViewById(R.id.detalles_envio_txv_comentario_origen);

        txtDialogDetalleContactoName = (EditText) dialog.findViewById(R.id.detalles_envio_txv_name_destino);
        txtDialogDetalleContactoPhone = (EditText) dialog.findViewById(R.id.detalles_envio_txv_phone_destino);
        txtDialogDetalleContactoObs = (EditText) dialog.findViewById(R.id.detalles_envio_txv_comentario);
        lblMessageEnvio = (TextView) dialog.findViewById(R.id.detalles_envio_lbl_message);
        txv_tipo_servicio = (TextView) dialog.findViewById(R.id.txv_tipo_servicio);

        if(Client.isIvanCar(context)) {
            // Only the destination phone gets this cap; the origin phone has none.
            txtDialogDetalleContactoPhone.setFilters(new InputFilter[] {new InputFilter.LengthFilter(10)});
        }

        if (Parameters.showDescripcionServicio(this))
            lblMessageEnvio.setText(new DaoTipoServicio(context).fnDescripcionTipoServicio(100));

        subContactoOrigen();
        subContactoDestino();
    }

    // la referencia tiene la forma "nombre, telefono"
    private void subContactoOrigen() {
        // For example, "Rosa, 987654321" gives name "Rosa" and phone "987654321". Text without a
        // comma becomes the whole name with an empty phone, an empty reference gives two empty
        // fields, and anything after a second comma is dropped.
        String[] splited = beanServicioDetalle.getReferencia().split(",");
        String name = splited.length > 0 ? splited[0].trim() : "";
        String phone = splited.length > 1 ? splited[1].trim() : "";

        txtDialogDetalleContactoNameOrigen.setText(name);
        txtDialogDetalleContactoPhoneOrigen.setText(phone);
        txtDialogDetalleContactoObsOrigen.setText(beanServicioDetalle.getObservacion());


    }
    private void subContactoDestino() {
        // The destination is split the same way as the origin, but its comment comes from the
        // instruction instead of the observation.
        String[] splited = beanServicioDetalle.getReferenciaDestino().split(",");
        String name = splited.length > 0 ? splited[0].trim() : "";
        String phone = splited.length > 1 ? splited[1].trim() : "";

        txtDialogDetalleContactoName.setText(name);
        txtDialogDetalleContactoPhone.setText(phone);
        txtDialogDetalleContactoObs.setText(beanServicioDetalle.getInstruccion());


    }
}
