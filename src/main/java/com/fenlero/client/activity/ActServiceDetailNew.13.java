package com.fenlero.client.activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;
import com.fenlero.client.service.SrvListener;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.SDDateTime;
import pe.com.selnelia.util.SDPreference;
import pe.com.selnelia.view.SDToast;
import pe.com.selnelia.view.dialog.SDDialog;
import pe.com.selnelia.view.dialog.SDDialogBottomSheet;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.bean.BeanServicioEnCurso;
import pe.com.renlerel.bean.BeanTipoPago;
import pe.com.renlerel.bean.BeanVerificarTerminoServicio;
import pe.com.renlerel.bean.tarifav3.BeanRespConsTarifaTipoVehiculoServicio;
import pe.com.renlerel.bean.tarifav3.BeanResponseConsultarTarifaV3;
import pe.com.renlerel.bean.tarifav3.BeanTarifaGrupoV3;
import pe.com.renlerel.util.Client;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;
import pe.com.renlerel.view.TimePickerInterval;

public class ActServiceDetailNew extends SDCompactActivity implements
        View.OnClickListener, OnMapReadyCallback {


    public TextView txv_tipo_servicio;
    @SDBindView(R.id.det_serv_txv_tipo_servicio)
    TextView txvTipoServicio;
    @SDBindView(R.id.det_serv_txv_tipo_pago)
    TextView txvTipoPago;
    //Bean registrar servicio
    public BeanServicioDet beanServicioDetalle;

    public boolean flagSolicitarServicio;
    public String detBeanCamposXml;
    public int iiMinutosSumar;
    public String fechaReservaMinima;
    public String fechaReserva;
    public String horaReserva;
    public TimePickerInterval drTimePickerNew;
    public BeanRespConsTarifaTipoVehiculoServicio beanDetalleTipoServicio;
    public LinearLayout dlgOptionsLytFactura;
    public BeanTipoPago itemBeanTipoPago;
    public AlertDialog dialogOpciones;
    public AlertDialog dialogConductor;
    public AlertDialog dialogTipoVehiculo;
    public BeanGeneric ioBeanGeneric;
    public EditText txtDialogDetalleContactoObs;
    public BeanResponseConsultarTarifaV3 bTarifa;
    public List<BeanTarifaGrupoV3> listTarifaGrupo;
    public AlertDialog dialogReservaNew;
    public SDDialogBottomSheet dialogTipoServ;
    public SDDialogBottomSheet dialogTipoPago;
    /**
     * Set only by the IvanCar retry path, so the saved reservation is reported as assigned
     * automatically.
     */
    boolean FLAG_RESERVA_AUTOMATICA;
    private Boolean searchDriver;
    private SDDialogBottomSheet sdDialogBottomSheet;
    /**
     * Start in milliseconds of the current retry window. It is 0 until the first retry resets it.
     */
    private long nowPedir;
    /**
     * Service id reused by retries within the five-minute window. 0 starts a new one.
     */
    private int idServicioReintento;
    private BeanServicioEnCurso ioBeanServicioEnCurso;
    public BroadcastListenerServicex broadcastListenerService;
    private AlertDialog dialogVueloDetalle;
    private AlertDialog dialogDetalleEnvio;
    private EditText txtDialogDetalleContactoNameOrigen;
    private EditText txtDialogDetalleContactoPhoneOrigen;
    private EditText txtDialogDetalleContactoName;
    private EditText txtDialogDetalleContactoPhone;
    private String idTokenMD5;

    /**
     * Fills the reservation dialog with the earliest allowed date and time, which is now plus
     * iiMinutosSumar.
     */
    public void subSetValueDialogReserva() {
        // Create object and format date.
        Date date = SDDateTime.getCurrentDateAddMinutes(iiMinutosSumar);

        fechaReservaMinima = SDDateTime.getCurrentStringDateAddMinutes(iiMinutosSumar);
        // Date part only: the text before the first space.
        fechaReserva = fechaReservaMinima.split(" ")[0];

        horaReserva = SDDateTime.convertToString(date, SDDateTime.FORMAT.HOUR_24K);
        // Keeps the first six characters and forces the seconds to 59. For a value such as
        // 14:05:12 this gives 14:05:59.
        horaReserva = horaReserva.substring(0, 6) + "59";

        Log.i(this.getClass().getSimpleName(), "INFO horaReserva: " + horaReserva);
        Log.i(this.getClass().getSimpleName(), "INFO fechaReserva: " + fechaReserva);
        Log.i(this.getClass().getSimpleName(), "INFO fechaReservaMinima: " + fechaReservaMinima);

        {
            // DatePicker
            subSetValueDatePicker();
        }

        {
            // Time Picker
            subSetValueTimePicker();
        }
    }

    public void subSetValueTimePicker() {
        String[] time;
        String sHora = "";

        if (!(beanServicioDetalle.getDtfechaServicio().trim().isEmpty())) {

            String dtFechaServicio = beanServicioDetalle.getDtfechaServicio();
            // The stored date must hold a date and a time separated by a space. time[1] is the
            // time part, read as hour:minute below.
            time = dtFechaServicio.trim().split(" ");
            sHora = time[1];

        }

        Calendar calenderIni = Calendar.getInstance();
        int hour = -1, minute = -1;
        // With no stored time, the picker starts at now plus iiMinutosSumar, the minimum lead for
        // a reservation.
        if (sHora.isEmpty()) {
            calenderIni.setTime(SDDateTime.getCurrentDate());
            calenderIni.add(Calendar.MINUTE, iiMinutosSumar);

            hour = calenderIni.get(Calendar.HOUR_OF_DAY);
            minute = calenderIni.get(Calendar.MINUTE);
        } else {
            time = sHora.split(":");
            hour = Integer.parseInt(time[0]);
            minute = Integer.parseInt(time[1]);
        }

        drTimePickerNew.setCurrentHour(hour);
        drTimePickerNew.setCurrentMinute(minute);
        // Every change in the picker recomputes the reservation hour.
        drTimePickerNew.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

            @Override
            public void onTimeChanged(TimePicker timePicker, int hourOfDay, int minuteOfHour) {
                getHoraReservaCalendar();
            }
        });

    }

    public void subShowDialogConductor() {
        dialogConductor.show();
    }

    private void subShowDialogDetalleEnvio() {
        dialogDetalleEnvio.show();
    }

    public void subShowDialogOpciones() {
        int tipoPago = 0;
        // A payment type chosen in this screen takes precedence over the one already stored in the
        // service detail.
        if (itemBeanTipoPago != null) {
            tipoPago = itemBeanTipoPago.getIdTipoPago();
        } else {
            tipoPago = beanServicioDetalle.getIdTipoPago();
        }

        subSetVisibilityLytFactura(tipoPago);
        dialogOpciones.show();
    }

    private void subSetVisibilityLytFactura(int idTipoPago) {

        // The invoice section shows only when invoicing is enabled. Taxi24Horas always shows it;
        // other clients show it only for payment types 1 and 6.
        if (Parameters.useFactura(context)) {
            if (!Client.isTaxi24Horas(context)) {
                if (idTipoPago == 1 || idTipoPago == 6) {
                    dlgOptionsLytFactura.setVisibility(View.VISIBLE);
                } else {
                    dlgOptionsLytFactura.setVisibility(View.GONE);
                }
            } else {
                dlgOptionsLytFactura.setVisibility(View.VISIBLE);
            }
        } else {
            dlgOptionsLytFactura.setVisibility(View.GONE);
        }
    }

    public void subShowDialogReservaDetalle() {
        setDataDialogReserva(getString(R.string.mp_dlg_reserva_servicio, txvTipoServicio.getText()),
                getString(R.string.mp_dlg_reserva_pago, txvTipoPago.getText()));
    }

    public void subShowDialogReservaNew() {
        dialogReservaNew.show();
    }


    private void subShowDialogTipoPago() {
        dialogTipoPago.show();
    }

    private void subShowDialogTipoServicio() {
        dialogTipoServ.show();
    }

    public void subShowDialogTipoVehiculo() {
        dialogTipoVehiculo.show();
    }

    public void subShowDialogVueloDetalle() {
        dialogVueloDetalle.show();
    }

    private void subSolicitarServicio() {
        flagSolicitarServicio = true;
        // The order is fixed: first the shipment contacts, then the flight details, then the phone
        // and payment checks.
        if (!subValidateMotoDetalle()) {
            subShowDialogDetalleEnvio();
            return;
        }

        if (subValidateVueloDetalle()) {
            subShowDialogVueloDetalle();
        } else {
            subValidarEfectivoYParticular();
        }

    }

    public String subSumarMinutosFecha(String dsFechori, int Minutos) {
        String dsFecha = "";
        try {
            // If the date cannot be parsed or shifted, the input is returned unchanged.
            dsFecha = SDDateTime.getStringDateAddMinutes(dsFechori, Minutos);
        } catch (Exception e) {
            Log.e(this.getClass().getSimpleName(), "ERROR <subSumarMinutosFecha> " + e.getMessage());
            dsFecha = dsFechori;
        }
        return dsFecha;
    }


    private void subTarifaGrupo() {

        listTarifaGrupo = bTarifa.getListTarifaGrupo();

        try {
            // Removes groups with no vehicle-service types. The i-- makes the next pass recheck
            // slot i, which now holds the element that shifted down.
            for (int i = 0; i < listTarifaGrupo.size(); i++) {
                if (listTarifaGrupo.get(i).getListTipoVehServicio().size() == 0) {
                    listTarifaGrupo.remove(i);
                    i--;
                }
            }
        } catch (IndexOutOfBoundsException e) {
            System.out.println("There is no value in that position");
        }
    }

    private void subTerminarServicio() {
        // An empty value is how subValidarEstadoServicio recognises that no service is in
        // progress. Clear it before stopping the listener service.
        SDPreference.fnWrite(context, "ServicioCurso", "");
        stopService(new Intent(ActServiceDetailNew.this, SrvListener.class));
        subGoToSolicitaServicio();
    }

    private void subValidarEfectivoYParticular() {
        if (ApplicationClass.getInstance().getCurrentUsuario().getCelular().isEmpty()) {
            subCreateDialogCompletePhoneNumber();
        } else {
            subObtenerTipoServicio();


            // Payment type 7 needs a token. Without one the user is sent to choose a payment
            // method and saving stops here. Other types clear the token so none is sent with them.
            if (beanServicioDetalle.getIdTipoPago() == 7) {
                if (idTokenMD5.equals("")) {
                    goToMetodoPago();
                    return;
                } else {
                    beanServicioDetalle.setIdToken(idTokenMD5);
                }
            } else {
                beanServicioDetalle.setIdToken("");
            }

            // For payment types 1 and 6 the dynamic fields are collected first when the client
            // uses them. Once detBeanCamposXml holds data, the service is saved.
            if (Util.fnContentCamposDinamicos(ActServiceDetailNew.this)) {
                if (beanServicioDetalle.getIdTipoPago() == 1
                        || beanServicioDetalle.getIdTipoPago() == 6
                ) {

                    if (detBeanCamposXml == "") {
                        subGoToCamposDinamicos();
                    } else {
                        Log.e("ERROR", "STEP 1");
                        subCompararFechasYGuardaServicio();
                    }

                } else {
                    Log.e("ERROR", "STEP 1");
                    subCompararFechasYGuardaServicio();
                }
            } else {
                Log.e("ERROR", "STEP 1");
                subCompararFechasYGuardaServicio();
            }

        }
    }

    private void subValidarEstadoServicio() {
        String jsonServicio = SDPreference.fnRead(context, "ServicioCurso");
        Log.v(getClass().getSimpleName(), "<subValidarEstadoServicio> jsonServicio = " + jsonServicio);
        // Nothing stored means no service in progress, so no status check is made.
        if (!jsonServicio.isEmpty()) {
            ioBeanServicioEnCurso = BeanMapper.fromJson(jsonServicio, BeanServicioEnCurso.class);
            subHttpVerificarEstadoServicio();
        }
    }

    private void subValidarReservaConfig() {
        if (Util.fnContentCamposDinamicos(ActServiceDetailNew.this)) {
            if (beanServicioDetalle.getIdTipoPago() == 1
                    || beanServicioDetalle.getIdTipoPago() == 6
            ) {

                Log.e("ERROR", "STEP 2");
                // This is true only when the service is anticipada and not anticipado al momento,
                // that is, a reservation for a later time.
                if (!(!beanServicioDetalle.isAnticipada() || beanServicioDetalle.isAnticipadoAlMomento())) {

                    if (detBeanCamposXml != "") {

                        subSetValueDialogReserva();
                        subShowDialogReservaNew();
                    } else {
                        subValidarEfectivoYParticular();
                    }
                } else {
                    subValidarEfectivoYParticular();
                }
            } else {
                subValidarEfectivoYParticular();
            }
        } else {
            //mostrar dialogo reserva
            subSetValueDialogReserva();
            subShowDialogReservaNew();
        }
    }

    private void subValidarRespBeanVerifServ(long idServicio) {

        BeanVerificarTerminoServicio ioBean = (BeanVerificarTerminoServicio) getHttpConexion(idServicio).getHttpResponseObject();
        // Result "1" means the service is still active. "2" means it ended and may still need a
        // rating. "3" and any other value only clear the stored service.
        switch (ioBean.getResultado()) {
            case "1":
                Log.i(this.getClass().getSimpleName(), "INFO <subValidarRespBeanVerifServ> RESPUESTA_SERVICIO_ACTIVO");
                subGotoActiviyCorrespondiente();
                break;
            case "2":
                Log.i(this.getClass().getSimpleName(), "INFO <subValidarRespBeanVerifServ> RESPUESTA_SERVICIO_YA_TERMINADO");
                subValidateRating();
                break;
            case "3":
                Log.i(this.getClass().getSimpleName(), "INFO <subValidarRespBeanVerifServ> RESPUESTA_SERVICIO_YA_TERMINADO");
                subBorrarPrefServicio();
                break;
            default:
                subBorrarPrefServicio();

        }
    }

    public void subValidarSiEsReserva(long idServicio) {
        try {
            ioBeanGeneric = (BeanGeneric) getHttpConexion(idServicio).getHttpResponseObject();
            Log.i(this.getClass().getSimpleName(), "subValidarSiEsReserva.BEAN ioBeanGeneric:[" + BeanMapper.toJson(ioBeanGeneric) + "]");

            subFavoritoRuta();

            // Immediate services, and reservations flagged "al momento", go straight to the driver
            // search. Only later reservations take the branches below.
            if (!beanServicioDetalle.isAnticipada() || beanServicioDetalle.isAnticipadoAlMomento()) {
                subGoToSearchConductor_ex1();

            } else {
                // Automatic reservations, set by the IvanCar retry path, confirm the assignment
                // and close the screen. Otherwise the user is returned to
                // ActServiceBeforeCreateNew.
                if (FLAG_RESERVA_AUTOMATICA) {
                    SDDialog.showDialogBottomSheetListener(context, "Su unidad ha sido asignada correctamente.", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                } else {
                    Toast.makeText(this, getString(R.string.mp_registrar_servicio_reserva_creada), Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(ActServiceDetailNew.this, ActServiceBeforeCreateNew.class);
                    startActivity(intent);
                    finish();
                }

            }
        } catch (Exception e) {
            // Any failure while reading the response is only logged, and the screen stays open.
            e.printStackTrace();
        }
    }

    private void subValidateBackFromVisa() {
        if (ApplicationClass.getInstance().isResetViewSolicitarServicio()) {
            // The flag is cleared before finishing, so the reset happens only once.
            ApplicationClass.getInstance().setResetViewSolicitarServicio(false);
            finish();
        }
    }

    public void subValidateFlujoServicio() {
        // The phone requirement applies here only to AloTaxi. subValidarEfectivoYParticular asks
        // for it for every client.
        if (ApplicationClass.getInstance().getCurrentUsuario().getCelular().isEmpty() && Client.isAloTaxi(context)) {
            subCreateDialogCompletePhoneNumber();
        } else {
            int tipoServicio = beanDetalleTipoServicio.getIdTipoServicio();

            switch (tipoServicio) {
                // Types 100 and 101 cannot be requested while the destination is still the "no
                // destination" placeholder text.
                case 100:
                case 101:
                    if (beanServicioDetalle.getDirDestino().equals(getString(R.string.msg_sin_destino))) {
                        SDToast.showToastCustom(getContext(), getString(R.string.msg_opcion_sin_destino_no_disponible));
                    } else {
                        subSolicitarServicio();
                    }
                    break;
                default:
                    subSolicitarServicio();

            }
        }

    }

    private boolean subValidateMotoDetalle() {
        // Service types 100, 10 and 101 need both contact names and phones. The observation is
        // optional. References are stored as "name, phone".
        if (beanServicioDetalle.getTipoServicio() == 100 ||beanServicioDetalle.getTipoServicio() == 10 || beanServicioDetalle.getTipoServicio() == 101) {
            String contactoNombreOrigen = txtDialogDetalleContactoNameOrigen.getText().toString();
            String contactoTelefonoOrigen = txtDialogDetalleContactoPhoneOrigen.getText().toString();
            String contactoNombreDestino = txtDialogDetalleContactoName.getText().toString();
            String contactoTelefonoDestino = txtDialogDetalleContactoPhone.getText().toString();
            String contactoObs = txtDialogDetalleContactoObs.getText().toString();

            if (contactoNombreDestino.equals("") || contactoTelefonoDestino.equals("") || contactoNombreOrigen.equals("") || contactoTelefonoOrigen.equals("")) {
                return false;
            } else {
                beanServicioDetalle.setReferencia(contactoNombreOrigen + ", " + contactoTelefonoOrigen);
                beanServicioDetalle.setReferenciaDestino(contactoNombreDestino + ", " + contactoTelefonoDestino);
                beanServicioDetalle.setInstruccion(contactoObs);
                return true;
            }
        } else {
            return true;
        }

    }

    private void subValidateRating() {
        if (Util.fnRateDriveRead(this)) {
            subBorrarPrefServicio();
        } else {
            Intent intent = new Intent(this, ActCalificar.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    public boolean subValidateVueloDetalle() {
        boolean flag = false;
        try {

            Log.e(TAG, "subValidateVueloDetalle: " + BeanMapper.toJson(bTarifa));

            // Any exception, such as missing airport data, yields false. In that case no flight
            // dialog is shown.
            flag = bTarifa.getAeropuerto().isAeropuertoDestino() || bTarifa.getAeropuerto().isAeropuertoOrigen();

        } catch (Exception e) {
            flag = false;
        }

        return flag;
    }

    private void subVolverAConsultar() {
        SDDialog.showAlertDialogListener(context,
                getString(R.string.msg_lo_sentimos_no_se_envio_data),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Repeats the status check after the user acknowledges the error.
                        subHttpVerificarEstadoServicio();
                    }
                });
    }

    private void subVolverASolicitarPrecio(long idServicio, final int PROCESS, final int tipoServicio, final boolean flag) {

        // Shows the server's result message, then retries the price request with the same
        // arguments once it is acknowledged.
        BeanResponseConsultarTarifaV3 ioBean = (BeanResponseConsultarTarifaV3) getHttpConexion(idServicio).getHttpResponseObject();
        SDDialog.showAlertDialogListener(context,
                ioBean.getResultado(),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        subHttpSolicitarPrecio(PROCESS, tipoServicio, flag);
                    }
                });

    }

    private void subVolverConsultarBuscarConductor() {

        searchDriver = true;

        if (Client.isTaxi24Horas(context) || Client.isAloTaxi(context)) {

            sdDialogBottomSheet.show();

        } else if (Client.isIvanCar(context)) {

            FLAG_RESERVA_AUTOMATICA = true;

            // The retry window is five whole minutes measured from nowPedir. toMinutes truncates,
            // so with nowPedir at 0 ms a retry at 299,999 ms gives 4 and keeps the id, while one
            // at 300,000 ms gives 5, resets the id to 0 and starts a new window. While nowPedir is
            // still 0 the first check always resets.
            long nowDebounce = System.currentTimeMillis();
            long diff = nowDebounce - nowPedir;
            long diffInMin = TimeUnit.MILLISECONDS.toMinutes(diff);
            if (diffInMin >= 5) {
                idServicioReintento = 0;
                nowPedir = System.currentTimeMillis();
            }

            // Reserve for the current time
            beanServicioDetalle.setAnticipada(true);
            Date date = SDDateTime.getCurrentDateAddMinutes(0);
            fechaReserva = SDDateTime.getCurrentStringDateAddMinutes(0).split(" ")[0];
            horaReserva = SDDateTime.convertToString(date, SDDateTime.FORMAT.HOUR_24K);
            horaReserva = horaReserva.substring(0, 6) + "59";
            subHttpGuardarServicio_Ex2(0);
        } else {
            SDDialog.showDialogBottomSheetListener(context,
                    getString(R.string.mp_act_detail_service_error_busqueda),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Same five-minute window as the IvanCar branch. Within it the retry
                            // reuses idServicioReintento; after it the id goes back to 0.
                            long nowDebounce = System.currentTimeMillis();
                            long diff = nowDebounce - nowPedir;
                            long diffInMin = TimeUnit.MILLISECONDS.toMinutes(diff);
                            if (diffInMin >= 5) {
                                idServicioReintento = 0;
                                nowPedir = System.currentTimeMillis();
                            }

                            // idServicioReintento is passed here, unlike the IvanCar branch, which
                            // always sends 0.
                            subHttpGuardarServicio_Ex2(idServicioReintento);
                            searchDriver = true;
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancelling drops the pending service and the collected dynamic
                            // fields.
                            subIdServicioDelete();
                            detBeanCamposXml = "";
                            searchDriver = false;
                            // unregisterReceiver throws if the receiver is not registered, so the
                            // failure is caught.
                            try {
                                unregisterReceiver(broadcastListenerService);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }

    }

    private boolean valdiateDetalleEnvio() {
        String contactoNombreOrigen = txtDialogDetalleContactoNameOrigen.getText().toString();
        String contactoTelefonoOrigen = txtDialogDetalleContactoPhoneOrigen.getText().toString();
        String contactoNombreDestino = txtDialogDetalleContactoName.getText().toString();
        String contactoTelefonoDestino = txtDialogDetalleContactoPhone.getText().toString();
        String contactoObs = txtDialogDetalleContactoObs.getText().toString();

        boolean sw_valido = true;

        // Only types 100 and 101 are checked here, unlike subValidateMotoDetalle, which also
        // checks type 10.
        if (beanServicioDetalle.getTipoServicio() == 100 || beanServicioDetalle.getTipoServicio() == 101) {
            if (contactoNombreDestino.equals("") || contactoTelefonoDestino.equals("") || contactoNombreOrigen.equals("") || contactoTelefonoOrigen.equals("")) {
                sw_valido = false;

                subShowDialogDetalleEnvio();

                // Relabels type 101 as "Courier" while the shipment dialog is shown.
                if (beanServicioDetalle.getTipoServicio() == 101) {
                    txv_tipo_servicio.setText("Courier");
                }
            } else {
                sw_valido = true;
                beanServicioDetalle.setReferencia(contactoNombreOrigen + ", " + contactoTelefonoOrigen);
                beanServicioDetalle.setReferenciaDestino(contactoNombreDestino + ", " + contactoTelefonoDestino);
                beanServicioDetalle.setInstruccion(contactoObs);
            }
        }

        return sw_valido;
    }

    private double getTarifaBase() {
        double tarifaBase = 0;

        // With a time surcharge, the base fare is the tariff minus that surcharge. For example,
        // 15.50 − 2.00 gives 13.50. Both values are numeric strings, and non-numeric text throws
        // NumberFormatException.
        if (beanDetalleTipoServicio.getRecargo() != null) {
            double tarifa = Double.parseDouble(beanDetalleTipoServicio.getTarifa());
            double recargoHorario = Double.parseDouble(beanDetalleTipoServicio.getRecargo().getRecargoHorario());

            tarifaBase = tarifa - recargoHorario;
        } else {
            tarifaBase = Double.parseDouble(beanDetalleTipoServicio.getTarifa());
        }

        return tarifaBase;

    }


}
