package com.fenlero.client.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.fenlero.client.R;
import com.fenlero.client.service.SrvListener;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.SDDateTime;
import pe.com.selnelia.util.SDPreference;
import pe.com.selnelia.util.SDView;
import pe.com.selnelia.util.Utilitario;
import pe.com.selnelia.util.map.SDUtilMap;
import pe.com.selnelia.view.SDPulsatorLayout;
import pe.com.selnelia.view.SDToast;
import pe.com.selnelia.view.dialog.SDDialogBottomSheet;
import pe.com.selnelia.view.material.TimePickerInterval;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.bean.BeanTipoPago;
import pe.com.renlerel.bean.solicitarServicio.BeanDetalleTipoServicio;
import pe.com.renlerel.bean.tarifav2.BeanTarifaGrupo;
import pe.com.renlerel.bean.tarifav2.BeanTarifaV2;
import pe.com.renlerel.estados.TipoPago;
import pe.com.renlerel.estados.TipoServicios;
import pe.com.renlerel.util.Client;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;

public class ActServiceDetailNewV2 extends SDCompactActivity implements View.OnClickListener, OnMapReadyCallback {

    @SDBindView(R.id.asd_imvIcono)
    ImageView imvIcono;
    @SDBindView(R.id.asd_txvBuscando)
    TextView txvBuscando;
    @SDBindView(R.id.asd_txvDireccion)
    TextView txvDireccion;
    @SDBindView(R.id.search_driver_img_marker)
    ImageView imgMarker;
    @SDBindView(R.id.call_custom_btn_colgar)
    Button btnColgar;
    @SDBindView(R.id.pulsator)
    SDPulsatorLayout pulsator;
    @SDBindView(R.id.det_serv_imv_tipo_pago)
    ImageView imvTipoPago;
    @SDBindView(R.id.det_serv_txv_tipo_pago)
    TextView txvTipoPago;
    @SDBindView(R.id.det_serv_imv_tipo_servicio)
    ImageView imvTipoServicio;
    @SDBindView(R.id.det_serv_txv_tipo_servicio)
    TextView txvTipoServicio;
    private Polyline polylineRoute;
    private String tipoServicio;
    private String direccionOrigen;
    public boolean flagSolicitarServicio;

    @SDBindView(R.id.det_serv_lyt_facturacion)
    LinearLayout lytFacturacion;

    public int idPromoActivacion;
    public DatePicker drDatePickerNew;
    public TimePickerInterval drTimePickerNew;
    public int iiMinutosSumar;
    public GoogleMap mMap;
    public BeanTipoPago itemBeanTipoPago;
    public SDDialogBottomSheet dialogTipoServ;
    public SDDialogBottomSheet dialogTipoPago;

    public LinearLayout dlgOptionsLytFactura;
    public AlertDialog dialogTipoVehiculo;
    public AlertDialog dialogOpciones;
    public AlertDialog dialogConductor;
    private AlertDialog dialogVueloDetalle;
    private AlertDialog dialogDetalleEnvio;

    public AlertDialog dialogReservaNew;
    public List<BeanDetalleTipoServicio> listDetalleTipoServicio;
    public List<BeanTarifaGrupo> listTarifaGrupo;

    private long nowPedir;

    private boolean flagOrigen;
    private boolean flagDestino;

    private Marker markerDestino;
    private Marker markerOrigen;
    public String fechaReserva;
    public String fechaReservaMinima;
    public String horaReserva;
    public BeanTarifaV2 bTarifa;
    public BeanDetalleTipoServicio beanDetalleTipoServicio;
    public BeanServicioDet beanServicioDetalle;
    @SDBindView(R.id.det_serv_txv_tatifa)
    TextView txvTarifa;
    @SDBindView(R.id.det_serv_txv_tatifa_descuento)
    TextView txvTarifaDescuento;
    @SDBindView(R.id.det_serv_txv_monto_sin_descuento)
    TextView txvMontoSinDescuento;

    private void subSetValueDatePicker() {
        int year;
        int month;
        int day;

        // date part of "dd/MM/yyyy HH:mm:ss"
        String TimeDate = beanServicioDetalle.getDtfechaServicio().trim().split(" ")[0];
        // Falls back to today's date when the date part is empty or longer than "dd/MM/yyyy" (10
        // characters). Otherwise the text must split into exactly day, month and year on "/", or
        // parseInt and the array indexing throw.
        if (TimeDate.isEmpty() || TimeDate.length() > 10) {
            Calendar calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
        } else {
            String[] date = TimeDate.split("/");
            day = Integer.parseInt(date[0]);
            // DatePicker months run 0 to 11, so a month field of "03" becomes 2.
            month = (Integer.parseInt(date[1]) - 1);
            year = Integer.parseInt(date[2]);
        }
        // Every date the user picks afterwards is passed to getFechaReservaCalendar, so the
        // reservation date follows the picker rather than the value set here.
        drDatePickerNew.init(year, month, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                getFechaReservaCalendar();
            }
        });
    }

    public void subSetValueTimePicker() {
        int hour;
        int min;
        String TimeDay = "";
        // The time part is read only from a non-empty date string, and that string must then
        // contain a space. Otherwise [1] throws.
        if (!beanServicioDetalle.getDtfechaServicio().trim().isEmpty()) {
            TimeDay = beanServicioDetalle.getDtfechaServicio().trim().split(" ")[1];
        }
        Calendar calendar = Calendar.getInstance();
        // With no stored time, the default is now plus iiMinutosSumar. Calendar carries any
        // overflow, so 23:50 plus 20 minutes shows 00:10.
        if (TimeDay.isEmpty()) {
            calendar.setTime(SDDateTime.getCurrentDate());
            calendar.add(Calendar.MINUTE, iiMinutosSumar);
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            min = calendar.get(Calendar.MINUTE);
        } else {
            String[] hrs = TimeDay.split(":");
            hour = Integer.parseInt(hrs[0]);
            min = Integer.parseInt(hrs[1]);
        }
        drTimePickerNew.setCurrentHour(hour);
        drTimePickerNew.setCurrentMinute(min);
        drTimePickerNew.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

            @Override
            public void onTimeChanged(TimePicker timePicker, int selectedHour, int selectedMinute) {
                String strHour = String.valueOf(selectedHour);
                String strMinute = String.valueOf(selectedMinute);
                // Pads both fields to two digits and fixes seconds at 59, so 9 and 5 give
                // "09:05:59". This matches the format built in subSetValueDialogReserva.
                strHour = (strHour.length() < 2 ? "0" + strHour : strHour);
                strMinute = (strMinute.length() < 2 ? "0" + strMinute : strMinute);
                horaReserva = strHour + ":" + strMinute + ":59";
            }
        });
    }

    public void subSetValueDialogReserva() {
        /*variables para capturar fecha y hora*/
        fechaReserva = fechaReservaMinima = SDDateTime.getCurrentStringDateAddMinutes(iiMinutosSumar);

        fechaReservaMinima = fechaReserva;
        fechaReserva = fechaReserva.split(" ")[0];

        Date horaRe = SDDateTime.getCurrentDateAddMinutes(iiMinutosSumar);
        horaReserva = SDDateTime.convertToString(horaRe, SDDateTime.FORMAT.HOUR_24K);
        // Keeps the first six characters ("HH:mm:") and forces seconds to 59, so "14:07:33"
        // becomes "14:07:59".
        horaReserva = horaReserva.substring(0, 6) + "59";

        Log.i(getClass().getSimpleName(), "INFO " + "horaReserva: " + horaReserva);
        Log.i(getClass().getSimpleName(), "INFO " + "fechaReserva: " + fechaReserva);
        Log.i(getClass().getSimpleName(), "INFO " + "fechaReservaMinima: " + fechaReservaMinima);

        // The pickers are set after the reservation strings, so later picker listeners overwrite
        // these defaults rather than the reverse.
        subSetValueDatePicker();
        subSetValueTimePicker();
    }

    public void subSetControlesActSearchDriver(Bundle extras) {
        pulsator.setColor(getColorService());
        pulsator.start();

        btnColgar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subConfirmAnular();
            }
        });

        subObtenerDatosPreferencia();

        setStatusBarDark(true);

        Bitmap bitmap = subMarker();
        // The bottom margin equals the bitmap's height, which lifts the pin image by its own
        // height.
        int bottomMargin = bitmap.getHeight();
        SDView.setMargins(imgMarker, 0, 0, 0, bottomMargin);
        imgMarker.setImageBitmap(bitmap);

        if (extras != null) {
            tipoServicio = extras.getString("keyTipoServicio");
            direccionOrigen = extras.getString("keyDireccionOrigen");

            String buscando = String.format(getString(R.string.mp_act_search_conductor_buscando_msg), tipoServicio);
            this.txvBuscando.setText(buscando);
            this.txvDireccion.setText(direccionOrigen);

            // Defaults to 0 when the caller sends no service type id.
            int tipoServ = extras.getInt("keyIdTipoServicio", 0);
            imvIcono.setImageResource(TipoServicios.subTipoServicioIcon(tipoServ));
        }
    }

    public void subPrintRouteAndZoom(boolean isZoomToRoute) {
        try {
            Log.e("MAPS GOOGLE", "=====================EVENT CALL subPrintRouteAndZoom ==============");
            Log.i(this.getClass().getSimpleName(), "subPrintRouteAndZoom.bTarifa[" + BeanMapper.toJson(bTarifa) + "]");
            // Clearing the map removes the old markers and route, so both markers are added again
            // below.
            this.mMap.clear();
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            int padding = Util.dpToPx(this, 48);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int height = displayMetrics.heightPixels;
            int width = displayMetrics.widthPixels;

            final LatLng origenPoint = new LatLng(beanServicioDetalle.getOrigenLatitud(), beanServicioDetalle.getOrigenLongitud());

            final LatLng destinationPoint = new LatLng(
                    beanServicioDetalle.getDestinoLatitud(),
                    beanServicioDetalle.getDestinoLongitud());

            markerDestino = subAddMarkerCustom(destinationPoint, R.drawable.vector_ic_marker_destino_1, flagDestino);
            markerOrigen = subAddMarkerCustom(origenPoint, getMarkerOrigin(), flagOrigen);
            // When an encoded route exists, the helper draws and zooms it, and the method returns
            // early. The camera code below then runs only when there is no route. The prompt waits
            // 1.5 s, which leaves time for the camera move.
            if (bTarifa.getOverviewPolyline() != null && !bTarifa.getOverviewPolyline().isEmpty()) {
                if (polylineRoute != null)
                    polylineRoute.remove();

                SDUtilMap.drawOverviewPolyAndZoomPadding(
                        mMap, polylineRoute, origenPoint, destinationPoint, bTarifa.getOverviewPolyline(),
                        isZoomToRoute, width, height, padding, getColorRoute());

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showPrompMaterial();
                    }
                }, 1500);
                return;
            }

            builder.include(origenPoint);
            builder.include(destinationPoint);
            LatLngBounds bound = builder.build();
            // With no destination, the camera jumps to the origin at zoom 17. Otherwise it
            // animates to fit both points, with 48 dp of padding.
            if (beanServicioDetalle.isSinDestino()) {
                CameraUpdate yourLocation = CameraUpdateFactory.newLatLngZoom(origenPoint, 17.0F);
                mMap.moveCamera(yourLocation);
            } else {
                CameraUpdate yourLocation = CameraUpdateFactory.newLatLngBounds(bound, width, height, padding);
                mMap.animateCamera(yourLocation);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            Log.e(this.getClass().getSimpleName(), "Exception[" + exception.getMessage() + "]");
        }

    }

    private void subResponseCalcularTarifa(BeanTarifaV2 bTarifa, int accion) {
        // A null tariff shows a toast and leaves the current tariff and screen untouched.
        if (bTarifa == null) {
            SDToast.showToastCustom(this, getString(R.string.msg_no_pudo_registrar_tarifa_ruta));
            return;
        }
        bTarifa.setDefaults();
        // beanTarifaBackup runs while this.bTarifa still holds the previous tariff. The new one is
        // assigned only afterwards.
        beanTarifaBackup();
        this.bTarifa = bTarifa;
        if (Client.isLevelTaxi(context)) {
            subCargarListaTipoServicio();
            subSetTextIconTipoServ(beanDetalleTipoServicio.getIdTipoServicio(),
                    beanDetalleTipoServicio.getNomServicio(), beanDetalleTipoServicio.getTarifa(),
                    beanDetalleTipoServicio.getDescuento());
        } else {
            subCargarTipoServicios();
        }
        // Action 4 shows only the reservation summary and skips subMotrarData. Action 5 refreshes
        // the data and then either opens the reservation picker or saves. Any other action only
        // refreshes the display.
        if (accion == 4) {
            subShowDialogReservaDetalle();
            return;
        }
        subMotrarData();
        if (accion == 5) {
            // Only a true scheduled booking (anticipated but not "at the moment") asks for a date
            // and time. The other cases go straight to the date comparison and saving.
            if (beanServicioDetalle.isAnticipada() && !beanServicioDetalle.isAnticipadoAlMomento()) {
                subSetValueDialogReserva();
                subShowDialogReservaNew();
                return;
            }
            subCompararFechasYGuardaServicio();
        }
    }

    private void subResultActivityPromocion() {
        Intent intent = new Intent(this, ActPromociones.class);
        intent.putExtra("ExtraKeyIsServicioDetail", true);
        startActivityForResult(intent, 7);
    }

    private void subServicioReservar() {

        // A reservation is marked as anticipated and not at the moment.
        beanServicioDetalle.setAnticipadoAlMomento(false);
        beanServicioDetalle.setAnticipada(true);
        subValidarReservaConfig();
    }

    private void subServicioAlMomento() {

        // If the inmediatoReserva parameter is on, an immediate request is sent as a reservation
        // with both flags true. Otherwise both flags are false, and the request time is recorded
        // in nowPedir.
        if (Parameters.inmediatoReserva(context)) {
            beanServicioDetalle.setAnticipadoAlMomento(true);
            beanServicioDetalle.setAnticipada(true);
            inmediatoReserva();
        } else {
            beanServicioDetalle.setAnticipadoAlMomento(false);
            beanServicioDetalle.setAnticipada(false);
            nowPedir = System.currentTimeMillis();
        }
        subValidateFlujoServicio();
    }

    /**
     * Returns the input string unchanged if adding the minutes throws.
     */
    public String subSumarMinutosFecha(String strFechaReserva, int minutosSum) {
        try {
            return SDDateTime.getStringDateAddMinutes(strFechaReserva, minutosSum);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "ERROR <subSumarMinutosFecha> " + e.getMessage());
        }
        return strFechaReserva;
    }

    public void subObtenerTipoServicio() {
        // Falls back to the first listed type, which needs listDetalleTipoServicio to be
        // non-empty.
        if (beanDetalleTipoServicio != null)
            beanServicioDetalle.setTipoServicio(beanDetalleTipoServicio.getIdTipoServicio());
        else
            beanServicioDetalle.setTipoServicio(listDetalleTipoServicio.get(0).getIdTipoServicio());
    }

    private void subResultActivityOk() {
        try {
            Intent intent = new Intent();
            intent.putExtra("com.fenlero.client.KEY_EXTRA_FROM_SEARCH_CONDUCTOR",
                    "com.fenlero.client.KEY_SEARCH_CONDUCTOR_NO_RESPONSE");
            // Delivers the result to this activity's own onActivityResult with request code 5,
            // rather than returning it to a caller.
            onActivityResult(5, RESULT_OK, intent);
            onFinishRegisterReceiver();
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "ERROR <subResultActivityOk>" + e.getMessage());
        }
    }

    private void subResultActivityOkDestiny() {
        try {
            // The service type is reset to -1 before the bean is serialised, so the caller
            // receives no selected type along with the "DESTINY" process.
            beanServicioDetalle.setTipoServicio(-1);
            Intent intent = new Intent();
            intent.putExtra("com.fenlero.client.KEY_EXTRA_FROM_DETAIL_SERVICE_BEAN", BeanMapper.toJson(beanServicioDetalle));
            intent.putExtra("com.fenlero.client.KEY_EXTRA_FROM_DETAIL_SERVICE_PROCESS", "DESTINY");
            setResult(RESULT_OK, intent);
            finish();
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "ERROR <subResultActivityOk>" + e.getMessage());
        }
    }

    private void subResultActivityOkOrigin() {
        try {
            // Same as the destination case: type -1, with process "ORIGIN".
            beanServicioDetalle.setTipoServicio(-1);
            Intent intent = new Intent();
            intent.putExtra("com.fenlero.client.KEY_EXTRA_FROM_DETAIL_SERVICE_BEAN", BeanMapper.toJson(beanServicioDetalle));
            intent.putExtra("com.fenlero.client.KEY_EXTRA_FROM_DETAIL_SERVICE_PROCESS", "ORIGIN");
            setResult(RESULT_OK, intent);
            this.finish();
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "ERROR <subResultActivityOk>" + e.getMessage());
        }
    }

    private void subSetTextIconTipoPago(int idTipoPago, String tipoPago) {
        imvTipoPago.setImageResource(TipoPago.subMetodoPagoIcon(idTipoPago));
        txvTipoPago.setText(tipoPago);
        Log.i(tipoPago, tipoPago);
        // Payment ids 1 and 6 hide the billing layout here, while the options dialog shows its
        // billing section only for those same ids.
        if (idTipoPago == 1 || idTipoPago == 6) {
            lytFacturacion.setVisibility(View.GONE);
        } else {
            lytFacturacion.setVisibility(View.VISIBLE);
        }
    }

    private void subSetTextIconTipoServ(int idTipoServicio, String nomServicio, String tarifa, String descuento) {
        String money = getMoney(getString(R.string.ms_money));
        if (Util.isNumeric(tarifa)) {
            txvTarifa.setText(money + Utilitario.fnFormatDecimal(Double.parseDouble(tarifa), 2));
        } else {
            txvTarifa.setText(tarifa);
        }
        imvTipoServicio.setImageResource(TipoServicios.subTipoServicioIcon(idTipoServicio));
        txvTipoServicio.setText(nomServicio);

        // The discounted fare is the tariff minus the discount, so "12.50" and "2.00" show as the
        // money prefix plus "10.00".
        String tarifaConDescuento = money + Utilitario.fnFormatDecimal(Double.parseDouble(
                String.valueOf(Double.parseDouble(tarifa) - Double.parseDouble(descuento))), 2);
        txvMontoSinDescuento.setText("");
        txvTarifaDescuento.setText(tarifaConDescuento);

        // The discounted fare replaces the normal one only when the discount text is not exactly
        // "0" and a promotion is active. A discount of "0.00" still counts as a discount.
        if (!beanDetalleTipoServicio.getDescuento().equals("0") && idPromoActivacion != 0) {
            txvTarifaDescuento.setVisibility(View.VISIBLE);
            txvTarifa.setVisibility(View.GONE);
        } else {
            txvTarifaDescuento.setVisibility(View.GONE);
            txvTarifa.setVisibility(View.VISIBLE);
        }
    }

    private void subTotalServicio() {
        // Service types 5 and 70 always total 0.0. For other types, a non-numeric tariff leaves
        // the previous total unchanged.
        if (beanDetalleTipoServicio.getIdTipoServicio() == 5 || beanDetalleTipoServicio.getIdTipoServicio() == 70) {
            beanServicioDetalle.setTotalServicio(0.0);
        } else {
            String Total = beanDetalleTipoServicio.getTarifa();
            Log.e(TAG, "tarifa new " + Total);
            if (Util.isNumeric(Total)) {
                beanServicioDetalle.setTotalServicio(Double.parseDouble(Total));
            }
        }
    }

    public void subShowDialogConductor() {
        dialogConductor.show();
    }

    private void subShowDialogDetalleEnvio() {
        dialogDetalleEnvio.show();
    }

    public void subShowDialogOpciones() {
        try {
            if (itemBeanTipoPago != null) {
                int idTipoPago = itemBeanTipoPago.getIdTipoPago();
                if (idTipoPago == 1 || idTipoPago == 6) {
                    dlgOptionsLytFactura.setVisibility(View.VISIBLE);
                } else {
                    dlgOptionsLytFactura.setVisibility(View.GONE);
                }
            } else {
                int idTipoPago = beanServicioDetalle.getIdTipoPago();
                if (idTipoPago == 1 || idTipoPago == 6) {
                    dlgOptionsLytFactura.setVisibility(View.VISIBLE);
                } else {
                    dlgOptionsLytFactura.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            Log.i("Error null TIPO PAGO ", "" + e);
        }

        dialogOpciones.show();
    }

    public void subShowDialogReservaDetalle() {
        setDataDialogReserva(
                getString(R.string.mp_dlg_reserva_servicio, txvTipoServicio.getText()),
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
        // Missing shipment details open the detail dialog first, and the request continues only
        // once they are valid.
        if (!subValidateMotoDetalle()) {
            subShowDialogDetalleEnvio();
            return;
        }
        subValidarEfectivoYParticular();
    }

    private void subTerminarServicio() {
        // Clears the in-progress service preference and stops the listener service before
        // navigating away.
        SDPreference.fnWrite(context, "ServicioCurso", "");
        stopService(new Intent(this, SrvListener.class));
        subGoToSolicitaServicio();
    }

    private void subTarifaGrupo() {
        listTarifaGrupo = bTarifa.getListTarifaGrupo();
        try {
            // drop groups without vehicle types
            for (int i = 0; i < listTarifaGrupo.size(); i++) {
                if (listTarifaGrupo.get(i).getListTipoVehServicio().size() == 0) {
                    // Stepping i back after a removal re-checks the group that shifted into index
                    // i. For example, [empty, empty, C] loses both empty groups.
                    listTarifaGrupo.remove(i);
                    i--;
                }
            }
        } catch (IndexOutOfBoundsException e) {
            System.out.println("There is no value in that position");
        }

    }

}
