package com.fenlero.client.activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.SDDateTime;
import pe.com.selnelia.util.SDPreference;
import pe.com.selnelia.view.SDToast;
import pe.com.selnelia.view.dialog.SDDialogBottomSheet;
import pe.com.selnelia.view.dialog.SDDialogBuilder;
import pe.com.selnelia.view.picker.SDPickerUtil;
import pe.com.renlerel.bean.BeanFavorito;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.bean.BeanServicioEnCurso;
import pe.com.renlerel.bean.BeanTipoPago;
import pe.com.renlerel.bean.tarifav3.BeanRespConsTarifaTipoVehiculoServicio;
import pe.com.renlerel.dao.DaoMaestros;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.view.TimePickerInterval;

/**
 * Service detail screen. It builds the reservation, terms, payment type, service type, vehicle
 * type and no-driver dialogs, and routes to the next screen from the service state.
 */
public class ActServiceDetailNew extends SDCompactActivity
        implements View.OnClickListener, OnMapReadyCallback {

    public DatePicker drDatePickerNew;
    public TimePickerInterval drTimePickerNew;
    public BeanGeneric ioBeanGeneric;

    public BeanServicioDet beanServicioDetalle;

    private BeanServicioEnCurso ioBeanServicioEnCurso;

    public TextView txvInformacionHoraNew;
    public String fechaReservaMinima;
    public int iiMinutosSumar;
    public boolean timeOk;
    public AlertDialog dialogReservaNew;

    private AlertDialog dialogTerminosCondiciones;

    private TextView txvTerminosCondicionesInfo;
    public SDDialogBottomSheet dialogTipoPago;
    public SDDialogBottomSheet dialogTipoServ;
    public List<BeanTipoPago> itemsTipoPago;
    public RecyclerView lvTipoPagoR;
    public String detBeanCamposXml;
    public AlertDialog dialogTipoVehiculo;
    public EditText edtDlgOpcionesRazonSocial;
    public EditText edtDlgOpcionesObservacion;
    public SwitchCompat chkDlgOpcionesFactura;
    public List<BeanRespConsTarifaTipoVehiculoServicio> listDetalleTipoServicio;
    public BeanRespConsTarifaTipoVehiculoServicio beanDetalleTipoServicio;
    public RecyclerView lvTipoServicioR;
    private RecyclerView rvTipoVehiculo;
    private SDDialogBottomSheet sdDialogBottomSheet;
    private Boolean searchDriver;
    private boolean flag_primera_carga;
    private int idServicioReintento;
    private long nowPedir;
    public String fechaReserva;
    public String horaReserva;
    private boolean dlgReservaAceptado;
    private EditText edtDlgOpcionesRuc;
    public BroadcastListenerServicex broadcastListenerService;

    @SDBindView(R.id.det_serv_btn_reservar_taxi)
    Button btnReservarTaxi;

    /**
     * Builds the reservation dialog. Accept is rejected unless the picked date and time fall after
     * now plus iiMinutosSumar minutes. The info text uses iiMinutosSumar as it is when the dialog
     * is built, so later changes reach the check but not the text.
     */
    public void subCreateDialogReservaNew() {
        SDDialogBuilder sdDialogBuilder = new SDDialogBuilder(this, R.layout.dialog_reserva, R.string.mp_dlg_reserva_reservar);
        sdDialogBuilder.setPositiveButton(getString(R.string.mp_dlg_reserva_aceptar), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    // Must run before the checks below, which read fechaReserva and horaReserva.
                    getFechaReservaCalendar();
                    getHoraReservaCalendar();

                    // Lower bound for a reservation. For example, now 10:00 with iiMinutosSumar 60
                    // gives 11:00, so a pick of 10:45 leaves timeOk false.
                    fechaReservaMinima = SDDateTime.getStringDateAddMinutes(SDDateTime.getCurrentStringDate(), iiMinutosSumar);

                    System.out.println("Minutos agregados: " + iiMinutosSumar);
                    System.out.println("Fecha Hora Actual: " + SDDateTime.getCurrentStringDate());
                    System.out.println("Fecha Hora ReservaMinima: " + fechaReservaMinima);
                    System.out.println("Fecha Hora Reserva: " + fechaReserva + " " + horaReserva);

                    timeOk = SDDateTime.Before(fechaReservaMinima,
                            SDDateTime.FORMAT.DEFAULT_FORMAT_24H, fechaReserva + " " + horaReserva, SDDateTime.FORMAT.DEFAULT_FORMAT_24H);
                    System.out.println("return fecha Before: " + timeOk);

                    Date date1 = new Date();
                    DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                    // This pattern must match the fechaReserva and horaReserva strings. A
                    // ParseException lands in the catch below, which only logs, so the dialog
                    // stays open and nothing is applied.
                    Date date2 = dateFormat.parse(fechaReserva + " " + horaReserva);

                    // diff is now minus the reservation, so future dates come out negative and the
                    // check below uses the absolute value. toDays truncates: 8 days 2 hours ahead
                    // gives -8, which counts; 7 days 23 hours gives -7, which does not.
                    long diff = date1.getTime() - date2.getTime();
                    long differenceDays = TimeUnit.MILLISECONDS.toDays(diff);

                    // Reservations more than a week away show a recommendation dialog first
                    if (Math.abs(differenceDays) > 7 && Parameters.MOSTRAR_DIALOG_RECOMENDACION_RESERVA(getContext())) {
                        // On this path neither timeOk branch runs, so the reservation is not
                        // stored in the bean here.
                        dialog_fecha_recomendacion();
                    } else {
                        if (timeOk) {
                            // The bean gets the reservation date and the anticipada flag before
                            // the price request, which is sent with that bean state.
                            dlgReservaAceptado = true;
                            beanServicioDetalle.setDtfechaServicio(fechaReserva + " " + horaReserva);
                            beanServicioDetalle.setAnticipada(true);
                            dialogReservaNew.dismiss();

                            subHttpSolicitarPrecio(4, beanDetalleTipoServicio.getIdTipoServicio(), false);
                        } else {
                            // Puts the minute count into the message in place of the replace-token
                            // string.
                            String mensaje = getString(R.string.mp_solicicar_servicio_horas_minimas).replace(getString(R.string.mp_solicicar_servicio_valor_remplazar), String.valueOf(iiMinutosSumar));
                            SDToast.showToastCustom(getContext(), mensaje);
                        }
                    }
                } catch (Exception e) {
                    Log.e(getContext().getClass().getSimpleName(), "ERROR: comparando fechas > " + e.getMessage());
                }
            }
        });
        sdDialogBuilder.setNegativeButton(getString(R.string.mp_dlg_button_cancelar), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel clears the reservation flag and detBeanCamposXml, so a later request
                // carries no reservation data.
                beanServicioDetalle.setAnticipada(false);
                dialogReservaNew.dismiss();
                detBeanCamposXml = "";
            }
        });
        dialogReservaNew = sdDialogBuilder.getAlertDialog();
        drTimePickerNew = (TimePickerInterval) sdDialogBuilder.findViewById(R.id.dlg_reserva_n_time_picker);
        drDatePickerNew = (DatePicker) sdDialogBuilder.findViewById(R.id.dlg_reserva_n_date_picker);

        // The time picker only offers minutes in steps of this interval.
        int intervalos = Parameters.intervaloMinutosReserva(context);
        drTimePickerNew.setTimePickerMinuteInterval(intervalos);

        SDPickerUtil.setFontTimePicker(this, drTimePickerNew);
        SDPickerUtil.setFontDatePicker(this, drDatePickerNew);

        txvInformacionHoraNew = (TextView) sdDialogBuilder.findViewById(R.id.dlg_reserva_n_txv_informacion);
        // Every "?" in the layout text becomes the minimum minute count.
        String textInformacion = txvInformacionHoraNew.getText().toString().replace("?", String.valueOf(iiMinutosSumar));
        txvInformacionHoraNew.setText(textInformacion);
    }

    /**
     * Read-only terms dialog. Its one button just closes it, and the paragraphs are joined with "
     * \n".
     */
    private void subCreateDialogTerminosCondiciones() {
        SDDialogBuilder sdDialogBuilder = new SDDialogBuilder(this, R.layout.dialog_terminos_condiciones, R.string.mp_solicicar_servicio_terminos_condiciones_title);
        sdDialogBuilder.setPositiveButton(getString(R.string.mp_solicicar_servicio_terminos_condiciones_yes),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogTerminosCondiciones.dismiss();
                    }
                });

        dialogTerminosCondiciones = sdDialogBuilder.getAlertDialog();
        txvTerminosCondicionesInfo = (TextView) sdDialogBuilder.findViewById(R.id.dlg_terminos_condiciones_info);

        StringBuilder infoBuilder = new StringBuilder();
        infoBuilder.append(getString(R.string.mp_solicicar_servicio_terminos_condiciones_sup));
        infoBuilder.append(" \n");
        infoBuilder.append(getString(R.string.mp_solicicar_servicio_terminos_condiciones_1));
        infoBuilder.append(" \n");
        infoBuilder.append(getString(R.string.mp_solicicar_servicio_terminos_condiciones_2));
        infoBuilder.append(" \n");
        infoBuilder.append(getString(R.string.mp_solicicar_servicio_terminos_condiciones_3));
        infoBuilder.append(" \n");
        infoBuilder.append(getString(R.string.mp_solicicar_servicio_terminos_condiciones_4));
        infoBuilder.append(" \n");
        infoBuilder.append(getString(R.string.mp_solicicar_servicio_terminos_condiciones_5));
        txvTerminosCondicionesInfo.setText(infoBuilder.toString());
    }

    /**
     * Payment type bottom sheet. The accept handler is set but the button is then hidden.
     */
    private void subCreateDialogTipoPago() {
        SDDialogBottomSheet sdDialogBottomSheet = new SDDialogBottomSheet(this, R.layout.dialog_tipo_pago, getString(R.string.mp_solicicar_servicio_tipo_pago_title));
        sdDialogBottomSheet.setPositiveButton(getString(R.string.mp_dlg_button_aceptar), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogTipoPago.dismiss();
                // Payment type id 7 also opens the payment method screen after closing.
                if (beanServicioDetalle.getIdTipoPago() == 7)
                    goToMetodoPago();
            }
        });
        sdDialogBottomSheet.setNegativeButton(getString(R.string.mp_dialog_cancelar), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogTipoPago.dismiss();
            }
        });
        sdDialogBottomSheet.hidePositiveButton();
        dialogTipoPago = sdDialogBottomSheet;
        lvTipoPagoR = (RecyclerView) sdDialogBottomSheet.findViewById(R.id.dlg_tipo_pago_rlist);
        lvTipoPagoR.setLayoutManager(new LinearLayoutManager(this));

        // Fills itemsTipoPago, which is read right after.
        subCargarListaTipoPago();

        // Shows the first payment type as the default. An empty list leaves the current label as
        // it is.
        if (!itemsTipoPago.isEmpty()) {

            subSetTextIconTipoPago(itemsTipoPago.get(0).getIdTipoPago(), itemsTipoPago.get(0).getDescripcion());
        }
    }

    private void subCreateDialogTipoServicio() {
        SDDialogBottomSheet sdDialogBottomSheet = new SDDialogBottomSheet(this, R.layout.dialog_tipo_servicio, getString(R.string.mp_solicicar_servicio_tipo_servicio_title));
        sdDialogBottomSheet.hidePositiveButton();
        sdDialogBottomSheet.setNegativeButton(getString(R.string.mp_dialog_cerrar), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogTipoServ.dismiss();
            }
        });
        dialogTipoServ = sdDialogBottomSheet;
        lvTipoServicioR = (RecyclerView) sdDialogBottomSheet.findViewById(R.id.dlg_tipo_serv_rlist);
        lvTipoServicioR.setLayoutManager(new LinearLayoutManager(this));

        subCargarListaTipoServicio();

        // The label shows beanDetalleTipoServicio, not the first list item, so that field must be
        // set whenever the list is non-empty.
        if (!listDetalleTipoServicio.isEmpty()) {
            /* id, descripcion, tarifa, descuento */
            subSetTextIconTipoServ(beanDetalleTipoServicio.getIdTipoServicio(), beanDetalleTipoServicio.getTipoServicio(), beanDetalleTipoServicio.getTarifa(), beanDetalleTipoServicio.getDescuento());
        }
    }

    public void subCreateDialogTipoVehiculo() {
        SDDialogBuilder sdDialogBuilder = new SDDialogBuilder(this, R.layout.dialog_tipo_vehiculo, "Tipo de vehiculo");
        sdDialogBuilder.setPositiveButton(getString(R.string.mp_dlg_button_aceptar),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // With invoice checked, both business name and RUC must be non-empty, or a
                        // toast shows and the dialog stays open. Unchecked clears the invoice flag
                        // and both fields.
                        if (chkDlgOpcionesFactura.isChecked()) {
                            String txtRazonSocial = edtDlgOpcionesRazonSocial.getText().toString();
                            String txtRuc = edtDlgOpcionesRuc.getText().toString();
                            String txtObservacion = edtDlgOpcionesObservacion.getText().toString();
                            if (!txtRazonSocial.isEmpty() && !txtRuc.isEmpty()) {
                                beanServicioDetalle.setFactura(true);
                                beanServicioDetalle.setRazonSocial(txtRazonSocial);
                                beanServicioDetalle.setRuc(txtRuc);
                                dialogTipoVehiculo.dismiss();
                            } else
                                SDToast.showToastCustom(getContext(), getString(R.string.mp_solicicar_servicio_ruc_no_vacio));
                        } else {
                            beanServicioDetalle.setFactura(false);
                            edtDlgOpcionesRuc.setText("");
                            edtDlgOpcionesRazonSocial.setText("");
                            dialogTipoVehiculo.dismiss();
                        }
                    }
                });

        dialogTipoVehiculo = sdDialogBuilder.getAlertDialog();
        rvTipoVehiculo = (RecyclerView) sdDialogBuilder.findViewById(R.id.dlg_op_tipo_vehiculo);
        rvTipoVehiculo.setLayoutManager(new LinearLayoutManager(getActivity()));

        subCargarListaTipoVehiculo();

    }

    /**
     * Bottom sheet shown when no driver is found. It offers retry, switch to reservation, or
     * cancel.
     */
    private void subCreateNoMovil() {
        sdDialogBottomSheet = new SDDialogBottomSheet(context, R.layout.dialog_no_movil);
        View btnDlgNoMovilReintentar = sdDialogBottomSheet.findViewById(R.id.dlg_no_movil_btn_reintentar);
        View btnDlgNoMovilReserva = sdDialogBottomSheet.findViewById(R.id.dlg_no_movil_btn_reserva);
        View btnDlgNoMovilCancelar = sdDialogBottomSheet.findViewById(R.id.dlg_no_movil_btn_cancelar);

        btnDlgNoMovilReintentar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag_primera_carga = true;
                long diff;
                diff = System.currentTimeMillis() - nowPedir;
                // After 5 minutes the retry starts over as a new request
                if (TimeUnit.MILLISECONDS.toMinutes(diff) >= 5) {
                    // Id 0 starts a fresh request and restarts the 5-minute window. toMinutes
                    // truncates: with nowPedir at 10:00, a tap at 10:04:59 reuses the id and one
                    // at 10:05:00 does not.
                    idServicioReintento = 0;
                    nowPedir = System.currentTimeMillis();
                }
                subHttpGuardarServicio_Ex2(idServicioReintento);
                searchDriver = true;
                sdDialogBottomSheet.dismiss();

            }
        });

        btnDlgNoMovilReserva.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag_primera_carga = true;
                searchDriver = false;
                sdDialogBottomSheet.dismiss();
                // Goes through the reserve button's own click handling, with the search flag
                // already off.
                btnReservarTaxi.performClick();
            }
        });

        btnDlgNoMovilCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                subIdServicioDelete();
                searchDriver = false;
                try {
                    // unregisterReceiver throws IllegalArgumentException if the receiver is not
                    // registered, which is caught here so the cancel can finish.
                    unregisterReceiver(broadcastListenerService);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                sdDialogBottomSheet.dismiss();
                finish();
                // finish() does not stop this handler, so these preference resets still run.
                SDPreference.fnWrite(context, "OfertaServicio", "");
                SDPreference.fnWrite(context, "OfertaDetalle", "");
            }
        });
    }

    /**
     * Stores a recent favorite from the saved one, with its destination moved to the origin and
     * the destination cleared to empty text and 0.0 coordinates. Nothing happens for a missing or
     * empty preference, or if either DAO check fails.
     */
    public void subFavoritoRuta() {
        String str_beanFavorito = SDPreference.fnRead(this, "key_beanFavorito");
        if (!"".equals(str_beanFavorito) && str_beanFavorito != null) {
            int idCliente = ApplicationClass.getInstance().getCurrentUsuario().getIdCliente();
            BeanFavorito favorito = BeanMapper.fromJson(str_beanFavorito, BeanFavorito.class);
            DaoMaestros dao = new DaoMaestros(this);
            if (dao.fnValidateFavorito(favorito)) {
                if (dao.fnValidateFavoritoReciente(favorito)) {
                    favorito.setIdCliente(idCliente);
                    favorito.setNombreOrigen(favorito.getNombreDestino());
                    favorito.setDescripcionOrigen(favorito.getDescripcionDestino());
                    favorito.setLatitudOrigen(favorito.getLatitudDestino());
                    favorito.setLongitudOrigen(favorito.getLongitudDestino());
                    favorito.setNombreDestino("");
                    favorito.setDescripcionDestino("");
                    favorito.setLatitudDestino(0.000000);
                    favorito.setLongitudDestino(0.000000);
                    dao.fnGrabarFavoritoReciente(favorito);
                }
            }
        }
    }

    private void subGoToCamposDinamicos() {
        Intent intent = new Intent(this, ActCamposDinamicos.class);
        intent.putExtra("CamposDinamicos", "guardarServicio");
        startActivityForResult(intent, 2);
    }

    private void subGoToResumenServicioFinal() {
        Intent intent = new Intent(this, ActCalificarV2.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();

    }

    /**
     * The service id is saved before branching. With inmediatoReserva the search always proceeds.
     * Otherwise it needs a non-empty "conductoresnotificados" or the forced-search flag, or the
     * query is retried. Any exception, such as a non-String value, is only logged.
     */
    public void subGoToSearchConductor_ex1() {
        try {
            String respuesta = (String) ioBeanGeneric.getValues().get("conductoresnotificados");
            subIdServicioSave();

            boolean flagBusquedaForzosa = getBeanGenericValue(ioBeanGeneric, "busquedaForzosa");

            if (Parameters.inmediatoReserva(context)) {
                valueGoToSearchConductor();
            } else {
                if ((respuesta != null && !respuesta.equalsIgnoreCase("")) || flagBusquedaForzosa) {
                    valueGoToSearchConductor();
                } else {
                    subVolverConsultarBuscarConductor();
                }
            }
        } catch (Exception error) {
            Log.e(getClass().getSimpleName(), "subGoToSearchConductor.Exception:[ " + error.getMessage() + "]");
            error.printStackTrace();
        }
    }

    private void subGoToServicioCurso() {
        onFinishRegisterReceiver();
        Intent intent = new Intent(this, ActServiceProgress.class);
        startActivity(intent);
        finish();
    }


    /**
     * Sends the cancel-or-progress result through this activity's own onActivityResult with
     * request code 5, then finishes.
     */
    private void subGoToServicioEnCurso() {
        Intent intent2 = new Intent();
        intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent2.putExtra("com.fenlero.client.KEY_EXTRA_FROM_SEARCH_CONDUCTOR", "com.fenlero.client.KEY_SEARCH_CONDUCTOR_TO_SERVICIO_CURSO");
        onActivityResult(5, RESULT_OK, intent2);
        onFinishRegisterReceiver();
        finish();
    }

    /**
     * Same route as above with the cancelled marker, but the activity is not finished here.
     */
    private void subGoToSolicitaServicio() {
        Intent intent = new Intent();
        intent.putExtra("com.fenlero.client.KEY_EXTRA_FROM_SEARCH_CONDUCTOR", "com.fenlero.client.KEY_SEARCH_CONDUCTOR_CANCELLED");
        onActivityResult(5, RESULT_OK, intent);
        onFinishRegisterReceiver();
    }

    /**
     * States 2, 4 and 6 open the in-progress screen, and 14 opens rating. Every other state,
     * including 1, 3, 5 and 7, stays on this screen.
     */
    private void subGotoActiviyCorrespondiente() {
        int estado = ioBeanServicioEnCurso.getFlagEstado();
        switch (estado) {
            case 1:
            case 3:
            case 5:
            case 7:
                break;
            case 2:
            case 4:
            case 6:
                subGoToServicioCurso();
                break;
            case 14:
                subGoToResumenServicioFinal();
                break;
        }
    }
}
