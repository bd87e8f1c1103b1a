package com.fenlero.client.activity;
import android.app.Activity;
import android.content.Context;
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
import java.util.List;
import java.util.concurrent.TimeUnit;
import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.SDDateTime;
import pe.com.selnelia.util.SDPreference;
import pe.com.selnelia.view.SDToast;
import pe.com.selnelia.view.dialog.SDDialogBottomSheet;
import pe.com.selnelia.view.dialog.SDDialogBuilder;
import pe.com.selnelia.view.material.TimePickerInterval;
import pe.com.selnelia.view.picker.SDPickerUtil;
import pe.com.renlerel.bean.BeanEstadoServicio;
import pe.com.renlerel.bean.BeanFavorito;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.bean.BeanServicioEnCurso;
import pe.com.renlerel.bean.BeanTipoPago;
import pe.com.renlerel.bean.solicitarServicio.BeanDetalleTipoServicio;
import pe.com.renlerel.dao.DaoMaestros;
import pe.com.renlerel.http.HttpAnularServicio;
import pe.com.renlerel.util.Parameters;

/**
 * Service detail screen that hosts the reservation, payment type, service type, vehicle type and
 * no-vehicle dialogs, and routes to the search, progress or resume screens.
 */
public class ActServiceDetailNewV2 extends SDCompactActivity implements View.OnClickListener, OnMapReadyCallback {

    private BeanServicioEnCurso ioBeanServicioEnCurso;

    public BroadcastListenerServicex broadcastListenerService;

    @SDBindView(R.id.det_serv_btn_reservar_taxi)
    Button btnReservarTaxi;

    public BeanServicioDet beanServicioDetalle;
    public BeanDetalleTipoServicio beanDetalleTipoServicio;
    public List<BeanDetalleTipoServicio> listDetalleTipoServicio;
    public List<BeanTipoPago> itemsTipoPago;
    public SDDialogBottomSheet dialogTipoServ;
    public SDDialogBottomSheet dialogTipoPago;
    public RecyclerView lvTipoServicioR;
    public RecyclerView lvTipoPagoR;


    public String fechaReserva;
    public String horaReserva;
    public String detBeanCamposXml;

    /**
     * Start in milliseconds of the current retry window. A retry resets the retry id once 5 or
     * more minutes have passed since this time.
     */
    private long nowPedir;
    /**
     * Passed to subHttpGuardarServicio_Ex2 on each retry. It goes back to 0 only when the retry
     * window expires.
     */
    private int idServicioReintento=0;
    private Boolean searchDriver;

    public AlertDialog dialogReservaNew;
    private AlertDialog dialogTerminosCondiciones;
    private TextView txvTerminosCondicionesInfo;
    public DatePicker drDatePickerNew;
    public TimePickerInterval drTimePickerNew;
    public TextView txvInformacionHoraNew;
    public int iiMinutosSumar;
    public String fechaReservaMinima;

    public AlertDialog dialogTipoVehiculo;
    private SDDialogBottomSheet sdDialogBottomSheet;


    public BeanGeneric ioBeanGeneric;


    /**
     * Feeds the result straight into this activity's own onActivityResult with request code 5
     * instead of returning it to a caller. It then stops the receiver and closes the screen.
     */
    private void subGoToServicioEnCurso() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("com.fenlero.client.KEY_EXTRA_FROM_SEARCH_CONDUCTOR", "com.fenlero.client.KEY_SEARCH_CONDUCTOR_TO_SERVICIO_CURSO");
        onActivityResult(5, Activity.RESULT_OK, intent);

        onFinishRegisterReceiver();
        finish();
    }

    /**
     * Decides whether to go on to the driver search or ask the server again, based on the notified
     * drivers and the forced-search flag.
     */
    public void subGoToSearchConductor_ex1() {


        try {

            // Starts as empty so that a missing key is treated the same as an empty list of
            // notified drivers.
            String sIdConductores = "";
            if (ioBeanGeneric.getValues().get("conductoresnotificados") != null)
                sIdConductores = (String) ioBeanGeneric.getValues().get("conductoresnotificados");

            // Runs before any branch, so it happens whether or not a search follows.
            this.subIdServicioSave();

            boolean lbAsignarServicioForzoso=false;
            lbAsignarServicioForzoso = this.getBeanGenericValue(ioBeanGeneric,"busquedaForzosa");


                    // When this parameter is true, the search always goes ahead, whatever drivers
                    // were notified.
                    if(Parameters.inmediatoReserva(context)){
                        this.valueGoToSearchConductor();
                    }else{
                        // Asks again only when no driver was notified and the search is not
                        // forced.
                        if((sIdConductores == null|| sIdConductores.equalsIgnoreCase("") ) && lbAsignarServicioForzoso==false){
                            this.subVolverConsultarBuscarConductor();
                        }else{
                            this.valueGoToSearchConductor();
                        }
                    }

        } catch (Exception ex) {
            Log.e(this.getClass().getSimpleName(), "subGoToSearchConductor.Exception:[ "+ ex.getMessage()+ "]");
            ex.printStackTrace();
        }
    }

    /**
     * Same self-delivered result as subGoToServicioEnCurso, but with the cancelled value, and the
     * screen stays open.
     */
    private void subGoToSolicitaServicio() {
        Intent intent = new Intent();
        intent.putExtra("com.fenlero.client.KEY_EXTRA_FROM_SEARCH_CONDUCTOR", "com.fenlero.client.KEY_SEARCH_CONDUCTOR_CANCELLED");
        onActivityResult(5, Activity.RESULT_OK, intent);
        this.onFinishRegisterReceiver();
    }

    public void subCreateDialogReservaNew() {
        SDDialogBuilder builder = new SDDialogBuilder(this, R.layout.dialog_reserva, R.string.mp_dlg_reserva_reservar);
        builder.setPositiveButton(getString(R.string.mp_dlg_reserva_aceptar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    getFechaReservaCalendar();
                    // Earliest accepted time is now plus iiMinutosSumar. Example: at 10:00 with 30
                    // minutes, the earliest is 10:30.
                    fechaReservaMinima = SDDateTime.getStringDateAddMinutes(SDDateTime.getCurrentStringDate(), iiMinutosSumar);

                    System.out.println("Fecha Hora Actual: " + SDDateTime.getCurrentStringDate());
                    System.out.println("Fecha Hora ReservaMinima: " + fechaReservaMinima);
                    System.out.println("Fecha Hora Reserva: " + fechaReserva + " " + horaReserva);

                    // Date and time are joined with one space and parsed in the default 24h
                    // format. The booking is accepted only when the minimum comes before the
                    // chosen moment.
                    boolean bObtieneBooleanCompareDates = SDDateTime.Before(fechaReservaMinima, SDDateTime.FORMAT.DEFAULT_FORMAT_24H, fechaReserva + " " + horaReserva, SDDateTime.FORMAT.DEFAULT_FORMAT_24H);
                    System.out.println("return fecha Before: " + bObtieneBooleanCompareDates);

                    // Accepted: the service is marked as an advance booking with the chosen date
                    // and time, and the detail dialog opens.
                    if (bObtieneBooleanCompareDates) {
                        beanServicioDetalle.setDtfechaServicio(fechaReserva + " " + horaReserva);
                        beanServicioDetalle.setAnticipada(true);
                        dialogReservaNew.dismiss();
                        subShowDialogReservaDetalle();
                    } else {
                        // Rejected: the dialog stays open, and the toast shows the required
                        // minutes in place of the placeholder.
                        Context context = getContext();
                        String sMenMinimo = getString(R.string.mp_solicicar_servicio_horas_minimas).replace(getString(R.string.mp_solicicar_servicio_valor_remplazar), String.valueOf(iiMinutosSumar));
                        SDToast.showToastCustom(context, sMenMinimo);
                    }

                } catch (Exception ex) {
                    // Date parse errors are only logged, and the dialog stays open.
                    Log.e(getContext().getClass().getSimpleName(), "ERROR: comparando fechas > " + ex.getMessage());
                }
            }
        });
        builder.setNegativeButton(getString(R.string.mp_dlg_button_cancelar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel clears the advance flag and the dynamic field data, so an earlier booking
                // choice is not kept.
                beanServicioDetalle.setAnticipada(false);
                dialogReservaNew.dismiss();
                detBeanCamposXml = "";
            }
        });
        dialogReservaNew = builder.getAlertDialog();
        drTimePickerNew = (TimePickerInterval) builder.findViewById(R.id.dlg_reserva_n_time_picker);
        drDatePickerNew = (DatePicker) builder.findViewById(R.id.dlg_reserva_n_date_picker);
        // The time picker steps minutes by the configured reservation interval.
        int iIntervaloMinutos = Parameters.intervaloMinutosReserva(context);
        drTimePickerNew.setTimePickerMinuteInterval(iIntervaloMinutos);
        SDPickerUtil.setFontTimePicker(this, drTimePickerNew);
        SDPickerUtil.setFontDatePicker(this, drDatePickerNew);
        txvInformacionHoraNew = (TextView) builder.findViewById(R.id.dlg_reserva_n_txv_informacion);
        // Replaces the "?" in the info text with iiMinutosSumar. That field must be set before
        // this runs, or the text shows 0.
        txvInformacionHoraNew.setText(txvInformacionHoraNew.getText().toString().replace("?", String.valueOf(iiMinutosSumar)));
    }

    private void subCreateDialogTerminosCondiciones() {
        SDDialogBuilder builder = new SDDialogBuilder(this, R.layout.dialog_terminos_condiciones, R.string.mp_solicicar_servicio_terminos_condiciones_title);
        builder.setPositiveButton(getString(R.string.mp_solicicar_servicio_terminos_condiciones_yes), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTerminosCondiciones.dismiss();
            }
        });
        dialogTerminosCondiciones = builder.getAlertDialog();

        txvTerminosCondicionesInfo = (TextView) builder.findViewById(R.id.dlg_terminos_condiciones_info);

        // Six terms strings, each but the last followed by a space and a newline.
        StringBuilder sbCad = new StringBuilder();
        sbCad.append(getString(R.string.mp_solicicar_servicio_terminos_condiciones_sup)).append(" \n");
        sbCad.append(getString(R.string.mp_solicicar_servicio_terminos_condiciones_1)).append(" \n");
        sbCad.append(getString(R.string.mp_solicicar_servicio_terminos_condiciones_2)).append(" \n");
        sbCad.append(getString(R.string.mp_solicicar_servicio_terminos_condiciones_3)).append(" \n");
        sbCad.append(getString(R.string.mp_solicicar_servicio_terminos_condiciones_4)).append(" \n");
        sbCad.append(getString(R.string.mp_solicicar_servicio_terminos_condiciones_5));
        txvTerminosCondicionesInfo.setText(sbCad.toString());


    }

    private void subCreateDialogTipoPago() {
        SDDialogBottomSheet dialog = new SDDialogBottomSheet(this, R.layout.dialog_tipo_pago, getString(R.string.mp_solicicar_servicio_tipo_pago_title));


        dialog.setPositiveButton(getString(R.string.mp_dlg_button_aceptar), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogTipoPago.dismiss();

                // Payment type id 7 opens the payment method screen. Every other type requests the
                // price at once.
                if(beanServicioDetalle.getIdTipoPago()==7){
                    goToMetodoPago();

                }else{
                    subHttpSolicitarPrecio(3, false);
                }

            }
        });
        dialog.setNegativeButton(getString(R.string.mp_dialog_cancelar), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogTipoPago.dismiss();
            }
        });
        // The accept button is hidden, so the list is the only visible way to choose.
        dialog.hidePositiveButton();
        dialogTipoPago = dialog;

        lvTipoPagoR = (RecyclerView) dialogTipoPago.findViewById(R.id.dlg_tipo_pago_rlist);
        lvTipoPagoR.setLayoutManager(new LinearLayoutManager(this));


        // Loads the list after the RecyclerView has its layout manager. The first payment type is
        // preselected. An empty list leaves the label as it is.
        subCargarListaTipoPago();
        if (!itemsTipoPago.isEmpty()) {
            subSetTextIconTipoPago(itemsTipoPago.get(0).getIdTipoPago(), itemsTipoPago.get(0).getDescripcion());

        }
    }

    private void subCreateDialogTipoServicio() {
        SDDialogBottomSheet dialog = new SDDialogBottomSheet(this, R.layout.dialog_tipo_servicio, getString(R.string.mp_solicicar_servicio_tipo_servicio_title));
        dialog.hidePositiveButton();
        dialog.setNegativeButton(getString(R.string.mp_dialog_cancelar), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogTipoServ.dismiss();
            }
        });
        dialogTipoServ = dialog;

        lvTipoServicioR = (RecyclerView) dialogTipoServ.findViewById(R.id.dlg_tipo_serv_rlist);
        lvTipoServicioR.setLayoutManager(new LinearLayoutManager(this));

        subCargarListaTipoServicio();
        // Shows the current beanDetalleTipoServicio rather than the first list item. The empty
        // check only guards that a list was loaded.
        if (!listDetalleTipoServicio.isEmpty()) {
            subSetTextIconTipoServ(beanDetalleTipoServicio.getIdTipoServicio(),
                    beanDetalleTipoServicio.getNomServicio(),
                    beanDetalleTipoServicio.getTarifa(),
                    beanDetalleTipoServicio.getDescuento() );
        }
    }

    public SwitchCompat chkDlgOpcionesFactura;
    public EditText edtDlgOpcionesRazonSocial, edtDlgOpcionesObservacion;
    private RecyclerView rvTipoVehiculo;
    private EditText edtDlgOpcionesRuc;

    public void subCreateDialogTipoVehiculo() {
        SDDialogBuilder builder = new SDDialogBuilder(this, R.layout.dialog_tipo_vehiculo, "Tipo de vehiculo");
        builder.setPositiveButton(getString(R.string.mp_dlg_button_aceptar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An invoice needs both business name and RUC. If either is empty, a toast shows
                // and the dialog stays open.
                if (chkDlgOpcionesFactura.isChecked()) {
                    String rs = edtDlgOpcionesRazonSocial.getText().toString();
                    String ruc = edtDlgOpcionesRuc.getText().toString();

                    String observacion = edtDlgOpcionesObservacion.getText().toString();

                    if (!rs.isEmpty() && !ruc.isEmpty()) {
                        beanServicioDetalle.setFactura(true);
                        beanServicioDetalle.setRazonSocial(rs);
                        beanServicioDetalle.setRuc(ruc);
                        dialogTipoVehiculo.dismiss();
                    } else {
                        SDToast.showToastCustom(getContext(), getString(R.string.mp_solicicar_servicio_ruc_no_vacio));
                    }
                } else {
                    // Without an invoice, the RUC and name fields are cleared, so old values do
                    // not reappear next time.
                    beanServicioDetalle.setFactura(false);
                    edtDlgOpcionesRuc.setText("");
                    edtDlgOpcionesRazonSocial.setText("");
                    dialogTipoVehiculo.dismiss();
                }

            }
        });

        dialogTipoVehiculo = builder.getAlertDialog();

        rvTipoVehiculo = (RecyclerView) builder.findViewById(R.id.dlg_op_tipo_vehiculo);
        rvTipoVehiculo.setLayoutManager(new LinearLayoutManager(getActivity()));



        subCargarListaTipoVehiculo();
    }

    private void subCreateNoMovil() {

        sdDialogBottomSheet = new SDDialogBottomSheet(context, R.layout.dialog_no_movil);

        View btnReintentar = sdDialogBottomSheet.findViewById(R.id.dlg_no_movil_btn_reintentar);
        View btnReservar = sdDialogBottomSheet.findViewById(R.id.dlg_no_movil_btn_reserva);
        View btnCancelar = sdDialogBottomSheet.findViewById(R.id.dlg_no_movil_btn_cancelar);

        btnReintentar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: 4 minutes after nowPedir the retry id is kept. At 5 minutes or more it
                // is set to 0 and the window restarts. While nowPedir is still 0, the difference
                // is very large, so the first retry always resets.
                long now = System.currentTimeMillis();
                long diffInMin = TimeUnit.MILLISECONDS.toMinutes((now - nowPedir));
                if (diffInMin >= 5) {
                    idServicioReintento =0;
                    nowPedir = System.currentTimeMillis();
                }

                ActServiceDetailNewV2.this.subHttpGuardarServicio_Ex2(idServicioReintento);
                searchDriver=true;
                sdDialogBottomSheet.dismiss();


            }
        });
        btnReservar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchDriver=false;
                sdDialogBottomSheet.dismiss();
                // Reservation reuses the reserve button's own click handler, so both paths open
                // the same flow.
                btnReservarTaxi.performClick();
            }
        });
        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The receiver may already be unregistered, and Android then throws
                // IllegalArgumentException. The catch lets the dialog still close and the screen
                // still finish.
                ActServiceDetailNewV2.this.subIdServicioDelete();
                searchDriver=false;

                try{
                    unregisterReceiver(broadcastListenerService);
                }catch(Exception ex){
                    ex.printStackTrace();
                }
                sdDialogBottomSheet.dismiss();
                finish();
            }
        });
    }

    /**
     * Saves a recent favorite whose origin is the stored destination, with the destination reset
     * to empty names and 0.0 coordinates.
     */
    public void subFavoritoRuta() {
        String sObj = SDPreference.fnRead(this, "key_beanFavorito");
        // Both an empty and a missing preference end here without saving anything.
        if ("".equals(sObj) || sObj == null)
            return;
        int iIdCliente = ApplicationClass.getInstance().getCurrentUsuario().getIdCliente();
        BeanFavorito objFavorito = BeanMapper.fromJson(sObj, BeanFavorito.class);
        DaoMaestros ioDaoMaestros = new DaoMaestros(this);
        if (ioDaoMaestros.fnValidateFavorito(objFavorito)) {
            if (ioDaoMaestros.fnValidateFavoritoReciente(objFavorito)) {
                objFavorito.setIdCliente(iIdCliente);
                objFavorito.setNombreOrigen(objFavorito.getNombreDestino());
                objFavorito.setDescripcionOrigen(objFavorito.getDescripcionDestino());
                objFavorito.setLatitudOrigen(objFavorito.getLatitudDestino());
                objFavorito.setLongitudOrigen(objFavorito.getLongitudDestino());
                objFavorito.setNombreDestino("");
                objFavorito.setDescripcionDestino("");
                objFavorito.setLatitudDestino(0.0);
                objFavorito.setLongitudDestino(0.0);

                ioDaoMaestros.fnGrabarFavoritoReciente(objFavorito);
            }
        }

    }

    /**
     * Opens the dynamic fields screen with request code 2.
     */
    private void subGoToCamposDinamicos() {
        Intent intent = new Intent(ActServiceDetailNewV2.this, ActCamposDinamicos.class);
        intent.putExtra("CamposDinamicos", "guardarServicio");
        startActivityForResult(intent, 2);
    }

    private void subGoToResumenServicioFinal() {
        Intent intent = new Intent(ActServiceDetailNewV2.this, ApplicationClass.getInstance().flujoServiceResume());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        ActServiceDetailNewV2.this.finish();
    }




    private void subGoToServicioCurso() {
        this.onFinishRegisterReceiver();
        Intent localIntent = new Intent(this, ActServiceProgress.class);
        startActivity(localIntent);
        finish();
    }

    /**
     * Flag states 2, 4 and 6 open the progress screen, 14 opens the resume screen, and any other
     * value does nothing.
     */
    private void subGotoActiviyCorrespondiente() {
        switch (ioBeanServicioEnCurso.getFlagEstado()) {
            case 2:
            case 4:
            case 6:
                subGoToServicioCurso();
                break;
            case 14:
                subGoToResumenServicioFinal();
                break;
            default:
                break;
        }
    }

    /**
     * Cancels the service whose id is stored in the saved generic data. If no data is stored, the
     * user gets a toast and no request is sent.
     */
    private void subHttpAnularServicio_ex1() {

        try {
            String sDatos = SDPreference.fnRead(this, "key_beanGeneric");
            if (sDatos == null || sDatos.isEmpty()) {
                SDToast.showToastCustom(this, getString(R.string.mp_act_search_conductor_no_datos));
                return;
            }


            BeanGeneric objDatos = BeanMapper.fromJson(sDatos, BeanGeneric.class);
            String sIdServicio = (String) objDatos.getValues().get("idservicio");
            // parseInt throws on a missing or non-numeric id. The catch below only logs it.
            int iIdServicio = Integer.parseInt(sIdServicio);

            BeanEstadoServicio objEstado = new BeanEstadoServicio();
            objEstado.setIdServicio(iIdServicio);
            // State 10 with reason id 0 and an empty reason. Only the driver is notified.
            objEstado.setEstado(10);
            objEstado.setMotivoCancelacion("");
            objEstado.setIdMotivoCancelacion(0); //OTROS
            objEstado.setNotificarConductor(true);
            objEstado.setNotificarCliente(false);

            String params = BeanMapper.toJson(objEstado);
            // Sent with request code 101 for this compact activity type.
            new HttpAnularServicio(context, objEstado, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, 101).execute();
        } catch (Exception e) {

            Log.e(this.getClass().getSimpleName(), "Error <subHttpAnularServicio>: " + e.getMessage());
        }

    }
}
