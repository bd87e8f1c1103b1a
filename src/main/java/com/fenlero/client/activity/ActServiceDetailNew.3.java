package com.fenlero.client.activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;
import com.fenlero.client.R;
import java.util.ArrayList;
import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.SDPreference;
import pe.com.selnelia.util.map.SDUtilMap;
import pe.com.selnelia.view.SDToast;
import pe.com.selnelia.view.dialog.SDDialogBottomSheet;
import pe.com.renlerel.bean.BeanAprobador;
import pe.com.renlerel.bean.BeanFavorito;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.bean.tarifav3.BeanRespConsTarifaTipoVehiculoServicio;
import pe.com.renlerel.bean.tarifav3.BeanResponseConsultarTarifaV3;
import pe.com.renlerel.bean.zona.ResponseAprobador;
import pe.com.renlerel.dao.DaoMaestros;
import pe.com.renlerel.util.Parameters;

public class ActServiceDetailNew extends SDCompactActivity implements View.OnClickListener, OnMapReadyCallback {
    public BeanRespConsTarifaTipoVehiculoServicio beanDetalleTipoServicio;
    private Boolean searchDriver;
    public GoogleMap mMap;
    public SDDialogBottomSheet dialogPrice;
    private String flujoServicio;
    public BeanResponseConsultarTarifaV3 bTarifa;
    /**
     * Variable para evitar el doble click.
     */
    private long mLastClickTime = 0;
    private ArrayList<Integer> listaIds;
    private boolean flag_primera_carga;
    private BeanFavorito beanFavorito;
    public BeanServicioDet beanServicioDetalle;
    private boolean irOrigen;
    private int tipo_pasajero;

    private int mapReason;

    @SDBindView(R.id.asds_btn_tipo_pago)
    ImageButton btnExpandTipoPago;
    @SDBindView(R.id.asds_btn_tipo_servicio)
    ImageButton btnExpandTipoServicio;
    @SDBindView(R.id.det_serv_btn_pedir_taxi)
    Button btnPedirTaxi;
    @SDBindView(R.id.det_serv_btn_reservar_taxi)
    Button btnReservarTaxi;
    @SDBindView(R.id.det_serv_position)
    ImageButton btnSetPosition;
    @SDBindView(R.id.btn_invertir)
    View btn_invertir;
    @SDBindView(R.id.det_serv_custom_pedir_taxi)
    View customPedir;
    @SDBindView(R.id.det_serv_toolbar_imb_back)
    View imbToolBarBack;
    @SDBindView(R.id.det_serv_lyt_costo)
    View lytCentroCosto;
    @SDBindView(R.id.det_serv_lyt_conductor)
    LinearLayout lytConductor;
    @SDBindView(R.id.det_serv_lyt_detalle_envio)
    LinearLayout lytDetalleEnvio;
    @SDBindView(R.id.det_serv_lyt_detalle_promocion)
    LinearLayout lytDetallePromocion;
    @SDBindView(R.id.det_serv_lyt_facturacion)
    LinearLayout lytFacturacion;
    @SDBindView(R.id.det_serv_lyt_options)
    LinearLayout lytOptions;
    @SDBindView(R.id.det_serv_lyt_reselect_destiny)
    LinearLayout lytReselectDestiny;
    @SDBindView(R.id.det_serv_lyt_reselect_origin)
    LinearLayout lytReselectOrigin;
    @SDBindView(R.id.det_serv_lyt_tipo_pago)
    View lytTipoPago;
    @SDBindView(R.id.det_serv_lyt_tipo_servicio)
    View lytTipoServicio;
    @SDBindView(R.id.det_serv_lyt_detalle_aprovador)
    LinearLayout lytdetAprobador;
    @SDBindView(R.id.det_serv_icon_fav_destiny)
    ImageView viewFavDestino;
    @SDBindView(R.id.det_serv_icon_fav_origin)
    ImageView viewFavOrigen;
    @SDBindView(R.id.det_serv_lyt_marker)
    View viewMarker;
    @SDBindView(R.id.det_serv_lyt_pasajero)
    View viewPasajero;
    @SDBindView(R.id.det_serv_lyt_pulsator)
    View viewPulsator;

    @SDBindView(R.id.det_serv_lyt_aeropuerto)
    LinearLayout lytDetalleVuelo;
    public ArrayList<BeanAprobador> listAprobador;

    @SDBindView(R.id.det_serv_lyt_tipo_vehiculo)
    LinearLayout lytMenuTipoVehiculo;
    private int recuperar_lading;


    @Override
    public void onClick(View v) {
        //Evitar el doble click de la opción.
        if (SystemClock.elapsedRealtime() - mLastClickTime >= 1000) {
            // The window restarts as soon as a click is accepted, including clicks whose handler
            // returns early.
            mLastClickTime = SystemClock.elapsedRealtime();
            if (v == imbToolBarBack) {
                startActivity(new Intent(this, ActServiceBeforeCreateNew.class));
                finish();
            } else if (v == lytTipoServicio || v == btnExpandTipoServicio) {
                subShowDialogTipoServicio();
            } else if (v == lytTipoPago || v == btnExpandTipoPago) {
                subShowDialogTipoPago();
            } else if (v == lytOptions) {
                subShowDialogOpciones();
            } else if (v == lyttodoTipoPago) {
                subShowDialogOpciones();
            } else
            if (v == lytPago) {
                subShowDialogOpciones();
            } else if (v == lytConductor) {
                subShowDialogConductor();
            }else if (v == lytMenuTipoVehiculo){
                subShowDialogTipoVehiculo();
            } else if (v == lytCentroCosto) {
                irActivityCentroCostoNuevo();
            } else if (v == btnPedirTaxi || v == customPedir) {
                int idTipoPago = beanServicioDetalle.getIdTipoPago();
                // Payment type 7 with no destination is refused. The return also skips the tariff
                // and detail writes below.
                if (idTipoPago == 7 && beanServicioDetalle.isSinDestino()) {
                    SDToast.showToastCustom(context, "No se puede reservar/pedir un servicio con tarjeta si no hay destino.");
                    return;
                } else {
                    // flujoServicio tells the price dialog which flow to continue. Without a price
                    // step, the on-demand request is sent directly.
                    if (isPrice()) {
                        flujoServicio = "SERVICIO_MOMENTO";
                        setCentroCosto();
                        dialogPrice.show();
                    } else
                        subServicioAlMomento();
                }
                // This runs after either branch, so the current tariff and detail are stored on
                // every attempt that passes the check. Gson writes a null bTarifa as the text
                // "null".
                recuperar_lading=1;
                SDPreference.fnWrite(this, "OfertaServicio", new Gson().toJson(bTarifa));
                SDPreference.fnWrite(this, "OfertaDetalle", new Gson().toJson(beanServicioDetalle));

            } else if (v == lytReselectOrigin) {
                subResultActivityOkOrigin();
            } else if (v == lytReselectDestiny) {
                subResultActivityOkDestiny();


            } else if (v == btnSetPosition) {
                subPrintRouteAndZoom(true);
            } else if (v == lytDetalleEnvio) {
                subShowDialogDetalleEnvio();
            } else if (v == lytDetallePromocion) {
                subResultActivityPromocion();
            } else if (v == viewFavOrigen) {
                // irOrigen must be set before saving, because the key 2 response reads it to
                // choose which star to update.
                irOrigen = true;
                saveFavorito(true);
            } else if (v == viewFavDestino) {
                irOrigen = false;
                saveFavorito(false);
            } else if (v == lytDetalleVuelo) {
                subShowDialogVueloDetalle();
            } else if (v == viewPasajero) {
                dialogOtro();
            } else if (v == lytFacturacion) {
                goToFactura();
            } else if (v == lytdetAprobador) {
                gotoAprovador();
            } else if (v == btn_invertir){
                invertir();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
            // The pending service id is cleared before the superclass runs its own creation.
            subIdServicioDelete();
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onMapReady(GoogleMap mMap) {
        this.mMap = mMap;

        this.mMap.setMapStyle(SDUtilMap.getMapStyle(getContext()));

        this.mMap.getUiSettings().setMapToolbarEnabled(false);
        this.mMap.getUiSettings().setCompassEnabled(false);
        this.mMap.getUiSettings().setRotateGesturesEnabled(false);
        this.mMap.getUiSettings().setTiltGesturesEnabled(false);
        this.mMap.setOnCameraMoveStartedListener(new GoogleMap.OnCameraMoveStartedListener() {
            @Override
            public void onCameraMoveStarted(int reason) {
                // The reason is kept so the idle listener can tell whether the move that just
                // ended was programmatic.
                mapReason = reason;
                // The recentre button shrinks away during app animations, such as the route zoom,
                // and comes back after gestures or API moves.
                if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION) {
                    btnSetPosition.animate().scaleX(0F).scaleY(0F).start();
                } else {
                    btnSetPosition.animate().scaleX(1F).scaleY(1F).start();
                }
            }
        });
        this.mMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                // The marker and pulsator appear only when the camera stops after an app-driven
                // move while a driver search is active. A user drag never reveals them.
                if (searchDriver && mapReason == GoogleMap.OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION) {
                    viewMarker.setVisibility(View.VISIBLE);
                    // ViewPropertyAnimator starts on its own at the next frame, so the 500 ms
                    // start delay applies without a start() call.
                    viewPulsator.animate().scaleX(1F).scaleY(1F).setStartDelay(500);
                }
            }
        });
        this.mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Returning true consumes the click while searching, which suppresses the default
                // info window and camera centering. Otherwise the default behaviour runs.
                return searchDriver;
            }
        });

        // Without fine or coarse location, the method returns before padding, origin placement and
        // the route zoom. The map then keeps only the style and UI settings above.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        this.mMap.setMyLocationEnabled(false);

        int left = (int) getResources().getDimension(R.dimen.map_margin_detail_left);
        int right = (int) getResources().getDimension(R.dimen.map_margin_detail_right);
        int top = (int) getResources().getDimension(R.dimen.map_margin_detail_top);
        int bottom = (int) getResources().getDimension(R.dimen.map_margin_detail_bottom);
        // Dimensions are converted to pixels and truncated to int. Note that setPadding takes
        // left, top, right, bottom, which differs from the declaration order above.
        this.mMap.setPadding(left, top, right, bottom);

        posicionOrigen();
        // The route zoom runs 500 ms after posicionOrigen. Handler() binds to the calling thread's
        // looper, which is the main thread here. Because the zoom is a developer animation, it
        // hides the recentre button on start.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        subPrintRouteAndZoom(true);
                    }
                }, 500);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // State checks are skipped while a driver search is in progress.
        if (!searchDriver) {
            subValidarEstadoServicio();
            subValidateBackFromVisa();
        }
    }

    @Override
    public void subAccDesMensaje(long process) {
        Log.v(this.getClass().getSimpleName(), "subAccDesMensaje");
        Log.v(this.getClass().getSimpleName(), "process:[" + process + "]");
        Log.v(this.getClass().getSimpleName(), "getIdHttpResultado():[" + getIdHttpResultado(process) + "]");
        switch (getIdHttpResultado(process)) {
            case OK_MSG:
            case OK_NOMSG:
                switch (getHttpConexion(process).getIiProcessKey()) {
                    case 10:
                        subValidarSiEsReserva(process);
                        break;
                    case 1:
                        subValidarRespBeanVerifServ(process);
                        break;
                    case 8:
                        // Every tariff response overwrites bTarifa, so the price dialog and the
                        // preference writes always use the most recent one.
                        bTarifa = (BeanResponseConsultarTarifaV3) getHttpConexion(process).getHttpResponseObject();
                        subResponseCalcularTarifa(bTarifa, 8);
                        break;
                    case 3:
                        bTarifa = (BeanResponseConsultarTarifaV3) getHttpConexion(process).getHttpResponseObject();
                        subResponseCalcularTarifa(bTarifa, 3);
                        break;
                    case 4:
                        bTarifa = (BeanResponseConsultarTarifaV3) getHttpConexion(process).getHttpResponseObject();
                        subResponseCalcularTarifa(bTarifa, 4);
                        Log.e("tracer/PROCESS_SOLICITAR_PRECIO_RESERVA", BeanMapper.toJson(bTarifa));
                        break;
                    case 20:
                        bTarifa = (BeanResponseConsultarTarifaV3) getHttpConexion(process).getHttpResponseObject();
                        subResponseCalcularTarifa(bTarifa, 20);
                        // Key 20 saves the service immediately after its tariff is processed.
                        subHttpGuardarServicio_Ex2(0);
                        break;
                    case 101:
                        subTerminarServicio();
                        break;
                    case 5:
                        paintResponseAprobador(process);
                        break;
                }
                break;
            case ERROR_MSG:
                // Key 101 ends the service on success and on both error kinds.
                if (getHttpConexion(process).getIiProcessKey() == 101) {
                    subTerminarServicio();
                }else if ( getHttpConexion(process).getIiProcessKey() == 10) {
                    // A failed key 10 call sets flag_primera_carga, whether or not the error
                    // carries a message.
                    flag_primera_carga = true;
                }
                break;
            case ERROR_NOMSG:
                switch (getHttpConexion(process).getIiProcessKey()) {
                    case 1:
                        subVolverAConsultar();
                        break;
                    case 4:
                        // Silent tariff errors are retried. Key 4 retries with the current service
                        // type and false, while keys 3 and 8 pass -1 and true. For key 4,
                        // beanDetalleTipoServicio must be non-null.
                        subVolverASolicitarPrecio(process, 4,
                                beanDetalleTipoServicio.getIdTipoServicio(), false);
                        break;
                    case 3:
                        subVolverASolicitarPrecio(process, 3, -1, true);
                        break;
                    case 8:
                        subVolverASolicitarPrecio(process, 8, -1, true);
                        break;
                    case 101:
                        subTerminarServicio();
                        break;
                    case 10:
                        flag_primera_carga = true;
                        break;
                }

                break;
        }

        // Respuesta al guardado de un favorito
        if (getHttpConexion(process).getIiProcessKey() == 2) {
            if (getIdHttpResultado(process) == ConfiguracionLib.EnumServerResponse.OK_MSG ||
                    getIdHttpResultado(process) == ConfiguracionLib.EnumServerResponse.OK_NOMSG) {
                BeanGeneric beanGeneric = (BeanGeneric) getHttpConexion(process).getHttpResponseObject();
                // Integer.parseInt throws if the returned value is not a decimal integer, and it
                // does so before anything is stored locally.
                beanFavorito.setIdClienteFavorito(Integer.parseInt(beanGeneric.getValue()));
                beanFavorito.setFavorito(true);
                DaoMaestros daoMaestros = new DaoMaestros(this);
                daoMaestros.fnGrabarFavorito(beanFavorito);

                SDToast.showToastCustom(this, getString(R.string.mp_act_search_place_fav, beanFavorito.getNombreOrigen()));

                // The saved star is disabled so the same place cannot be saved as a favorite
                // twice.
                if (irOrigen) {
                    viewFavOrigen.setImageResource(R.drawable.vector_ic_star_black);
                    viewFavOrigen.setEnabled(false);
                } else {
                    viewFavDestino.setImageResource(R.drawable.vector_ic_star_black);
                    viewFavDestino.setEnabled(false);
                }
            } else {
                SDToast.showToastCustom(this, getString(R.string.msg_problema_guardar_favorito));
            }
        }
    }

    @SDBindView(R.id.det_serv_lyt_t_pago)
    LinearLayout lytPago;
    @SDBindView(R.id.det_serv_ly_todoTipoPago)
    LinearLayout lyttodoTipoPago;

    /**
     * This applies the approver list to the reserve button. Reserving is blocked only when
     * approval is required, the passenger mode matches, approvers exist and none is selected.
     * Every other case installs the normal reserve flow.
     */
    private void paintResponseAprobador(long process) {
        ResponseAprobador beanResponse = (ResponseAprobador) getHttpConexion(process).getHttpResponseObject();
        beanResponse.getListaPasajero().size();

        listAprobador = beanResponse.getListaPasajero();

        Log.v("beanResponse.getListaPasajero().size()", "beanResponse.getListaPasajero().size() > " + beanResponse.getListaPasajero().size());
        if (Parameters.REQUIERE_APROBACION(context)) {
            // && binds tighter than ||, so tipo_pasajero == 1 only qualifies the personal-company
            // flag. The client-passenger flag applies to every passenger type.
            if (Parameters.APROBADOR_PASAJERO_PERSONAL_EMPRESA(context) && tipo_pasajero == 1 ||
                    Parameters.APROBADOR_CLIENTE_PASAJERO(context)) {
                // The approver panel is shown, and reserving is blocked, only when the response
                // lists approvers and none has been chosen yet (listaIds empty). listaIds must be
                // non-null here.
                if (beanResponse.getListaPasajero().size() > 0 && (listaIds.isEmpty())) {
                    lytdetAprobador.setVisibility(View.VISIBLE);
                    // Each approver response replaces the reserve button's listener, so the latest
                    // response decides what a reserve click does.
                    btnReservarTaxi.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Toast.makeText(context, "Seleccione un aprobador", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    lytdetAprobador.setVisibility(View.GONE);
                    btnReservarTaxi.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The reserve flow applies the same rule as the on-demand button: type
                            // 7 needs a destination, and a price step sets the flow before the
                            // dialog is shown.
                            if (beanServicioDetalle.getIdTipoPago() == 7) {
                                if (beanServicioDetalle.isSinDestino()) {
                                    SDToast.showToastCustom(context, "No se puede reservar/pedir un servicio con tarjeta si no hay destino.");
                                } else {

                                    if (isPrice()) {
                                        flujoServicio = "SERVICIO_RESERVA";
                                        setCentroCosto();
                                        dialogPrice.show();
                                    } else
                                        subServicioReservar();
                                }
                            }else{
                                if (isPrice()) {
                                    flujoServicio = "SERVICIO_RESERVA";
                                    setCentroCosto();
                                    dialogPrice.show();
                                } else
                                    subServicioReservar();
                            }
                        }
                    });

                }
            } else {
                lytdetAprobador.setVisibility(View.GONE);
                btnReservarTaxi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (beanServicioDetalle.getIdTipoPago() == 7) {
                            if (beanServicioDetalle.isSinDestino()) {
                                SDToast.showToastCustom(context, "No se puede reservar/pedir un servicio con tarjeta si no hay destino.");
                            } else {

                                if (isPrice()) {
                                    flujoServicio = "SERVICIO_RESERVA";
                                    setCentroCosto();
                                    dialogPrice.show();
                                } else
                                    subServicioReservar();
                            }
                        }else{
                            if (isPrice()) {
                                flujoServicio = "SERVICIO_RESERVA";
                                setCentroCosto();
                                dialogPrice.show();
                            } else
                                subServicioReservar();
                        }
                    }
                });
            }

        }else{
            lytdetAprobador.setVisibility(View.GONE);
            btnReservarTaxi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (beanServicioDetalle.getIdTipoPago() == 7) {
                        if (beanServicioDetalle.isSinDestino()) {
                            SDToast.showToastCustom(context, "No se puede reservar/pedir un servicio con tarjeta si no hay destino.");
                        } else {
                            if (isPrice()) {
                                flujoServicio = "SERVICIO_RESERVA";
                                setCentroCosto();
                                dialogPrice.show();
                            } else
                                subServicioReservar();
                        }
                    }else{
                        if (isPrice()) {
                            flujoServicio = "SERVICIO_RESERVA";
                            setCentroCosto();
                            dialogPrice.show();
                        } else
                            subServicioReservar();
                    }
                }
            });
        }

    }
}
