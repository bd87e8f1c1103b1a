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
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.fenlero.client.R;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.SDPreference;
import pe.com.selnelia.util.SDView;
import pe.com.selnelia.util.Utilitario;
import pe.com.selnelia.util.map.SDUtilMap;
import pe.com.selnelia.view.SDPulsatorLayout;
import pe.com.selnelia.view.SDToast;
import pe.com.selnelia.view.dialog.SDDialogBottomSheet;
import pe.com.renlerel.bean.BeanAprobador;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.bean.tarifav3.BeanDestinos;
import pe.com.renlerel.bean.tarifav3.BeanRespConsTarifaRecargoHorario;
import pe.com.renlerel.bean.tarifav3.BeanRespConsTarifaTipoVehiculoServicio;
import pe.com.renlerel.bean.tarifav3.BeanResponseConsultarTarifaV3;
import pe.com.renlerel.bean.tarifav3.BeanTarifaGrupoV3;
import pe.com.renlerel.estados.TipoPago;
import pe.com.renlerel.estados.TipoServicios;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;

public class ActServiceDetailNew extends SDCompactActivity implements View.OnClickListener, OnMapReadyCallback {

    public BeanServicioDet beanServicioDetalle;
    public DatePicker drDatePickerNew;
    public GoogleMap mMap;
    public BeanRespConsTarifaTipoVehiculoServicio beanDetalleTipoServicio;
    public BeanResponseConsultarTarifaV3 bTarifa;
    public List<BeanTarifaGrupoV3> listTarifaGrupo;
    public SDDialogBottomSheet dialogPrice;
    public ArrayList<BeanAprobador> listAprobador;
    ArrayList<BeanDestinos> lisDestinos;

    @SDBindView(R.id.pulsator)
    SDPulsatorLayout pulsator;
    @SDBindView(R.id.det_serv_imv_tipo_servicio)
    ImageView imvTipoServicio;
    @SDBindView(R.id.det_serv_txv_tatifa)
    TextView txvTarifa;
    @SDBindView(R.id.det_serv_txv_tatifa_descuento)
    TextView txvTarifaDescuento;
    @SDBindView(R.id.det_serv_txv_monto_sin_descuento)
    TextView txvMontoSinDescuento;
    @SDBindView(R.id.det_serv_txv_tipo_servicio)
    TextView txvTipoServicio;
    @SDBindView(R.id.det_serv_imv_tipo_pago)
    ImageView imvTipoPago;
    @SDBindView(R.id.det_serv_txv_tipo_pago)
    TextView txvTipoPago;
    @SDBindView(R.id.det_serv_lyt_facturacion)
    LinearLayout lytFacturacion;
    @SDBindView(R.id.asd_txvBuscando)
    TextView txvBuscando;
    @SDBindView(R.id.asd_txvDireccion)
    TextView txvDireccion;
    @SDBindView(R.id.asd_imvIcono)
    ImageView imvIcono;
    @SDBindView(R.id.call_custom_btn_colgar)
    Button btnColgar;
    @SDBindView(R.id.det_serv_btn_reservar_taxi)
    Button btnReservarTaxi;
    @SDBindView(R.id.det_serv_lyt_detalle_aprovador)
    LinearLayout lytdetAprobador;
    @SDBindView(R.id.search_driver_img_marker)
    ImageView imgMarker;

    private String tipoServicio, direccionOrigen, flujoServicio;
    private long nowPedir;
    private int tipo_pasajero;
    private boolean flagOrigen;
    private boolean flagDestino;
    private Polyline polylineRoute;
    private Marker markerOrigen;
    private Marker markerDestino;

    /**
     * Needs mMap ready and lisDestinos non-empty. The origin comes from the first entry's origin
     * coordinates, and the camera end point is the last entry's destination.
     */
    public void subPrintRouteAndZoom(boolean withSomeAnimation) {
        try {
            Log.e(TAG, "subPrintRouteAndZoom: " + BeanMapper.toJson(bTarifa));
            Log.e("MAPS GOOGLE", "=====================EVENT CALL subPrintRouteAndZoom ==============");
            Log.i(getClass().getSimpleName(), "subPrintRouteAndZoom.bTarifa[" + BeanMapper.toJson(bTarifa) + "]");
            // Removes every marker and polyline, so everything is re-added below. Until then the
            // stored marker fields refer to removed markers.
            mMap.clear();

            LatLngBounds.Builder builderBounds = new LatLngBounds.Builder();
            int padding = Util.dpToPx(this, 48);
            DisplayMetrics metrics = new DisplayMetrics();
            // Full-screen pixel size is passed explicitly to newLatLngBounds, and that overload
            // can be used before the map view has been laid out.
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            //width pixels
            int widthPixels = metrics.widthPixels;

            //height
            int heightPixels = metrics.heightPixels;

            Log.e(TAG, "subPrintRouteAndZoom: " + BeanMapper.toJson(bTarifa));

            LatLng latLngDesde = new LatLng(lisDestinos.get(0).getOrigenLatitud(),  lisDestinos.get(0).getOrigenLongitud());
            LatLng latLngHasta = null;

            for (BeanDestinos dest : lisDestinos) {
                latLngHasta = new LatLng(dest.getDestinoLatitud(), dest.getDestinoLongitud());
                markerDestino = subAddMarkerCustom(latLngHasta, R.drawable.vector_ic_marker_destino_1, flagDestino);
            }

            // One destination gets the final icon. With two, the first gets primer_destino. With
            // three or more, the first two get primer_destino and segundo_destino and the rest get
            // the final icon.
            if (lisDestinos.size() == 1) {
                BeanDestinos dest = lisDestinos.get(lisDestinos.size() - 1);
                latLngHasta = new LatLng(dest.getDestinoLatitud(), dest.getDestinoLongitud());
                markerDestino = subAddMarkerCustom(latLngHasta, R.drawable.vector_ic_marker_destino_1, flagDestino);

            } else if (lisDestinos.size() == 2) {

                for (int i = 0; i < lisDestinos.size(); i++) {
                    latLngHasta = new LatLng(lisDestinos.get(i).getDestinoLatitud(), lisDestinos.get(i).getDestinoLongitud());
                    if (i == 0) {
                        markerDestino = subAddMarkerCustom(latLngHasta, R.drawable.primer_destino, flagDestino);
                    } else {
                        markerDestino = subAddMarkerCustom(latLngHasta, R.drawable.vector_ic_marker_destino_1, flagDestino);
                    }
                }
            } else {
                for (int i = 0; i < lisDestinos.size(); i++) {
                    latLngHasta = new LatLng(lisDestinos.get(i).getDestinoLatitud(), lisDestinos.get(i).getDestinoLongitud());
                    if (i == 0) {
                        markerDestino = subAddMarkerCustom(latLngHasta, R.drawable.primer_destino, flagDestino);
                    } else if (i == 1) {
                        markerDestino = subAddMarkerCustom(latLngHasta, R.drawable.segundo_destino, flagDestino);
                    } else {
                        markerDestino = subAddMarkerCustom(latLngHasta, R.drawable.vector_ic_marker_destino_1, flagDestino);

                    }
                }
            }

            // Whichever branch ran, the route and camera end at the last destination.
            BeanDestinos dest = lisDestinos.get(lisDestinos.size() - 1);
             latLngHasta = new LatLng(dest.getDestinoLatitud(), dest.getDestinoLongitud());

            if (bTarifa.getPolyline() != null && !bTarifa.getPolyline().isEmpty()) {
                if(polylineRoute != null){
                    polylineRoute.remove();
                }
                SDUtilMap.drawOverviewPolyAndZoomPadding(mMap, polylineRoute, latLngDesde, latLngHasta, bTarifa.getPolyline(), withSomeAnimation,
                        widthPixels, heightPixels, padding, getColorRoute());
                // The prompt is only scheduled when a route polyline was drawn, and it appears 1.5
                // s later.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showPrompMaterial();
                    }
                }, 1500);

            } else {

                builderBounds.include(latLngDesde);//origen
                builderBounds.include(latLngHasta);//destino
                LatLngBounds boundsDesdeHasta = builderBounds.build();//contruimos para dibujar el mapa

                // Without a destination the bounds would be a single point, so the camera jumps to
                // zoom 17 on the origin without animation.
                if(beanServicioDetalle.isSinDestino()){
                    CameraUpdate camUpdateOldVersion  = CameraUpdateFactory.newLatLngZoom(latLngDesde, 17);
                    mMap.moveCamera(camUpdateOldVersion);
                }else{
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(boundsDesdeHasta, widthPixels, heightPixels, padding);
                    mMap.animateCamera(cameraUpdate);
                }

                Log.e("polyline","subPrintRouteAndZoom: "+polylineRoute);

                Log.e("polyline2","subPrintRouteAndZoom: "+polylineRoute);

            }

            markerOrigen = subAddMarkerCustom(latLngDesde, getMarkerOrigin(), flagOrigen);
            Log.e("polyline3","subPrintRouteAndZoom: "+bTarifa.getPolyline());

        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e(getClass().getSimpleName(), "Exception[" + ex.getMessage() + "]");
        }
    }

    /**
     * A null bean only shows a toast. Accion 4 applies the hourly surcharge and opens the
     * reservation detail without replacing bTarifa. Accion 8 opens the reservation dialog for
     * bookings that are anticipated but not "al momento", and saves directly otherwise. Any other
     * accion redraws the route.
     */
    private void subResponseCalcularTarifa(final BeanResponseConsultarTarifaV3 bean, int accion) {

        //FLAG ACCION EXISTE Q DETALLE - RESERVA
        if (bean != null) {
            if (accion == 4) {
                subSetRecargoHorario(bean);
                subShowDialogReservaDetalle();
            } else {
                //recuperar tarifa back
                beanTarifaBackup();

                bTarifa = validateRecargoHorario(bean);

                subCargarTipoServicios();
                subMotrarData();

                if (accion == 8) {
                    if (beanServicioDetalle.isAnticipada() && !beanServicioDetalle.isAnticipadoAlMomento()) {
                        subSetValueDialogReserva();
                        subShowDialogReservaNew();
                    } else {
                        subCompararFechasYGuardaServicio();
                    }
                } else {
                    subPrintRouteAndZoom(true);
                }

            }
        } else {
            SDToast.showToastCustom(this, getString(R.string.msg_no_pudo_registrar_tarifa_ruta));
        }

    }


    /**
     * Mutates the given bean in place and returns that same object. For each group only the first
     * vehicle-service entry is read, so an empty list there throws. A non-numeric tarifa or
     * recargo makes parseDouble throw, and that propagates to the caller.
     */
    private BeanResponseConsultarTarifaV3 validateRecargoHorario(BeanResponseConsultarTarifaV3 bean) {

        List<BeanTarifaGrupoV3> list = bean.getListTarifaGrupo();

        List<BeanTarifaGrupoV3> list2 = new ArrayList<>();

        for (BeanTarifaGrupoV3 bean2 : list) {

            // Leaves the field pointing at the first entry of the last group once the loop ends.
            beanDetalleTipoServicio = bean2.getListTipoVehServicio().get(0);

            BeanRespConsTarifaRecargoHorario recargo = beanDetalleTipoServicio.getRecargo();

            if (recargo != null && recargo.isTieneRecargo()) {

                double tarifa = Double.parseDouble(beanDetalleTipoServicio.getTarifa());
                double recargoHorario = Double.parseDouble(recargo.getRecargoHorario());

                double totalFinal = tarifa;

                // The string is rewritten through String.valueOf(double), so "15" becomes "15.0".
                beanDetalleTipoServicio.setTarifa(String.valueOf(totalFinal));

            }

            list2.add(bean2);
        }

        bean.setListTarifaGrupo(list2);

        return bean;
    }


    private void subResultActivityOk() {
        try {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("com.fenlero.client.KEY_EXTRA_FROM_SEARCH_CONDUCTOR",
                    "com.fenlero.client.KEY_SEARCH_CONDUCTOR_NO_RESPONSE");
            // Delivers the result to this activity's own onActivityResult with request code 5
            // instead of calling setResult, and does not finish.
            onActivityResult(5, RESULT_OK, returnIntent);
            onFinishRegisterReceiver();
        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "ERROR <subResultActivityOk>" + ex.getMessage());
        }
    }

    private void subResultActivityOkDestiny() {
        try {
            // The bean carries tipoServicio -1 back to the caller. This method and the origin
            // variant differ only in the PROCESS extra.
            beanServicioDetalle.setTipoServicio(-1);

            Intent returnIntent = new Intent();
            returnIntent.putExtra("com.fenlero.client.KEY_EXTRA_FROM_DETAIL_SERVICE_BEAN", BeanMapper.toJson(beanServicioDetalle));

            returnIntent.putExtra("com.fenlero.client.KEY_EXTRA_FROM_DETAIL_SERVICE_PROCESS", "DESTINY");

            // The result is set before finish so the calling activity receives it.
            setResult(RESULT_OK, returnIntent);
            finish();

        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "ERROR <subResultActivityOk>" + ex.getMessage());
        }
    }

    private void subResultActivityOkOrigin() {
        try {
            beanServicioDetalle.setTipoServicio(-1);

            Intent returnIntent = new Intent();
            returnIntent.putExtra("com.fenlero.client.KEY_EXTRA_FROM_DETAIL_SERVICE_BEAN", BeanMapper.toJson(beanServicioDetalle));

            returnIntent.putExtra("com.fenlero.client.KEY_EXTRA_FROM_DETAIL_SERVICE_PROCESS", "ORIGIN");

            setResult(RESULT_OK, returnIntent);
            finish();

        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "ERROR <subResultActivityOk>" + ex.getMessage());
        }
    }

    private void subResultActivityPromocion() {

        Intent showHistory = new Intent(ActServiceDetailNew.this,
                ActPromociones.class);

        showHistory.putExtra("ExtraKeyIsServicioDetail", true);
        // Request code 7 identifies the return from promotions.
        startActivityForResult(showHistory, 7);

    }


    /**
     * With INMEDIATO_RESERVA on, an immediate request is flagged both anticipated and "al
     * momento". Both paths then go through subValidateFlujoServicio.
     */
    private void subServicioAlMomento() {

        if (Parameters.inmediatoReserva(context)) {
            beanServicioDetalle.setAnticipadoAlMomento(true);
            beanServicioDetalle.setAnticipada(true);
            //si el parametro INMEDIATO_RESERVA  = 1

            inmediatoReserva();
        } else {
            beanServicioDetalle.setAnticipadoAlMomento(false);
            beanServicioDetalle.setAnticipada(false);
            nowPedir = System.currentTimeMillis();
        }

        subValidateFlujoServicio();

    }

    /**
     * Anticipated true with "al momento" false is the pair that makes accion 8 open the
     * reservation dialog.
     */
    private void subServicioReservar() {
        beanServicioDetalle.setAnticipadoAlMomento(false);
        beanServicioDetalle.setAnticipada(true);
        //validar cuando se realiza la reserva
        subValidarReservaConfig();
    }


    ////CONTROLS ACT na searchDriver
    public void subSetControlesActSearchDriver(Bundle extras) {

        //----pulsatorService color service selected
        pulsator.setColor(getColorService());

        pulsator.start();

        btnColgar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subConfirmAnular();

                // Both preferences are written as empty strings right after subConfirmAnular is
                // called.
                SDPreference.fnWrite(context, "OfertaServicio", "");
                SDPreference.fnWrite(context, "OfertaDetalle", "");
            }
        });

        subObtenerDatosPreferencia();

        setStatusBarDark(true);

        Bitmap bitmap = subMarker();
        final int height = bitmap.getHeight();

        SDView.setMargins(imgMarker, 0, 0, 0, height);
        imgMarker.setImageBitmap(bitmap);

        Bundle bundle = null;
        if (extras != null) {
            bundle = extras;
        }

        // With null extras the texts and icon keep their layout defaults. A missing
        // keyIdTipoServicio falls back to 0.
        if (bundle != null) {

            tipoServicio = bundle.getString("keyTipoServicio");
            direccionOrigen = bundle.getString("keyDireccionOrigen");

            String msg = String.format(getString(R.string.mp_act_search_conductor_buscando_msg), tipoServicio);
            txvBuscando.setText(msg);
            txvDireccion.setText(direccionOrigen);

            int idTipoServicio = bundle.getInt("keyIdTipoServicio", 0);

            this.imvIcono.setImageResource(TipoServicios.subTipoServicioIcon(idTipoServicio));
        }
    }

    /**
     * The invoice section shows only when opcionFactura is on and the payment type is neither 1
     * nor 6.
     */
    private void subSetTextIconTipoPago(int idTipoPago, String tipoPago) {

        this.imvTipoPago.setImageResource(TipoPago.subMetodoPagoIcon(idTipoPago));
        this.txvTipoPago.setText(tipoPago);
        Log.i(tipoPago, tipoPago);

        if (Parameters.opcionFactura(context)) {
            if (idTipoPago == 1 || idTipoPago == 6) {
                lytFacturacion.setVisibility(View.GONE);
            } else {
                lytFacturacion.setVisibility(View.VISIBLE);
            }
        } else {
            lytFacturacion.setVisibility(View.GONE);
        }


        // empresa (pasajero personal) o cliente
        if (Parameters.REQUIERE_APROBACION(this)
                && (Parameters.APROBADOR_PASAJERO_PERSONAL_EMPRESA(this) && tipo_pasajero == 1
                || Parameters.APROBADOR_CLIENTE_PASAJERO(this))
                && Parameters.EXCLUIR_TIPO_PAGO_APROBACION(context) != null) {
            // The exclusion list is pipe-separated, and split takes a regex, hence the escape. For
            // example, "3|7" excludes payment types 3 and 7.
            List<String> myList = Arrays.asList(Parameters.EXCLUIR_TIPO_PAGO_APROBACION(context).split("\\|"));
            Log.e("EXCLUIR_TIPO_PAGO_APROBACION", "EXCLUIR_TIPO_PAGO_APROBACION: " + Parameters.EXCLUIR_TIPO_PAGO_APROBACION(context));
            boolean excludedType = false;
            for (String aux : myList) {
                if (aux.equals(String.valueOf(idTipoPago))) {
                    excludedType = true;
                }
            }
            if (excludedType) {
                lytdetAprobador.setVisibility(View.GONE);
                beanServicioDetalle.setLstAprobadores(new ArrayList<BeanAprobador>());
                beanServicioDetalle.getLstAprobadores().clear();

                // Payment type 7 without a destination is rejected. Otherwise both branches do the
                // same thing: open the price dialog when isPrice holds, or reserve directly.
                btnReservarTaxi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (beanServicioDetalle.getIdTipoPago() == 7) {
                            if (beanServicioDetalle.isSinDestino()) {
                                SDToast.showToastCustom(context, "No se puede reservar/pedir un servicio con tarjeta si no hay destino.");
                                return;
                            }

                            if (isPrice()) {
                                flujoServicio = "SERVICIO_RESERVA";
                                setCentroCosto();
                                dialogPrice.show();
                            } else {
                                subServicioReservar();
                            }

                        } else {
                            if (isPrice()) {
                                flujoServicio = "SERVICIO_RESERVA";
                                setCentroCosto();
                                dialogPrice.show();
                            } else {
                                subServicioReservar();
                            }
                        }
                    }
                });
            } else {
                // When the approver list is empty the button keeps its previous listener. A null
                // listAprobador throws here.
                if (listAprobador.size() > 0) {
                    lytdetAprobador.setVisibility(View.VISIBLE);
                    btnReservarTaxi.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Toast.makeText(context, "Seleccione un aprobador", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }
    }

    /**
     * The fare is shown with the money prefix and two decimals when numeric, and shown as-is
     * otherwise.
     */
    private void subSetTextIconTipoServ(int idTipoServicio, String descTipoServicio, String tarifa,
                                        String descuento) {
        try {

            String money = getMoney(getString(R.string.ms_money));

            if (Util.isNumeric(tarifa)) {
                String tarifaFinal = money + Utilitario.fnFormatDecimal(Double.parseDouble(tarifa), 2);

                this.txvTarifa.setText(tarifaFinal);
            } else {
                this.txvTarifa.setText(tarifa);
            }

            this.imvTipoServicio.setImageResource(TipoServicios.subTipoServicioIcon(idTipoServicio));
            this.txvTipoServicio.setText(descTipoServicio);

            // A non-numeric tarifa was already shown raw above, but here parseDouble throws. The
            // catch below then skips the rest of the method silently.
            double tarifaconDescuento = Double.parseDouble(tarifa) - Double.parseDouble(descuento);
            String tarifaConDescFinal;

            tarifaConDescFinal = money + Utilitario.fnFormatDecimal(Double.parseDouble(String.valueOf(tarifaconDescuento)), 2);

            txvMontoSinDescuento.setText("");

            txvTarifaDescuento.setText(tarifaConDescFinal);

            // Only the exact string "0" counts as no discount, so "0.0" or "0.00" still shows the
            // discounted view. With tarifa "20" and descuento "5", the discounted text is the
            // money prefix plus 15 formatted to two decimals.
            if (descuento.equals("0")) {
                txvTarifaDescuento.setVisibility(View.GONE);
                txvTarifa.setVisibility(View.VISIBLE);
            } else {
                txvTarifaDescuento.setVisibility(View.VISIBLE);
                txvTarifa.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.getMessage();

        }
    }

    /**
     * The date is the part of dtfechaServicio before the first space, read as day/month/year. The
     * month field "03" becomes 2 because Calendar months start at 0. An empty part or one longer
     * than 10 characters falls back to today, while a null dtfechaServicio throws.
     */
    private void subSetValueDatePicker() {
        Calendar c;
        int day, month, year;
        //Obteniendo fecha (servicio)
        String date = beanServicioDetalle.getDtfechaServicio().trim().split(" ")[0];
        if (!date.isEmpty() && date.length() <= 10) {
            String[] d0 = date.split("/");
            day = Integer.parseInt(d0[0]);
            month = Integer.parseInt(d0[1]) - 1;/* se resta uno porque en Calendar el mes es base 0 */
            year = Integer.parseInt(d0[2]);
        } else {
            c = Calendar.getInstance();
            day = c.get(Calendar.DAY_OF_MONTH);
            month = c.get(Calendar.MONTH);
            year = c.get(Calendar.YEAR);
        }

        drDatePickerNew.init(year, month, day,
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                        getFechaReservaCalendar();
                    }
                });
    }

}
