package com.fenlero.client.activity;

import android.Manifest;
import android.app.Activity;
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
import androidx.core.app.ActivityCompat;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Marker;
import com.fenlero.client.R;
import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.map.SDUtilMap;
import pe.com.selnelia.view.SDToast;
import pe.com.selnelia.view.dialog.SDDialogBottomSheet;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.bean.contacto.BeanFactura;
import pe.com.renlerel.bean.price.BeanPrice;
import pe.com.renlerel.bean.promocion.BeanPromocion;

public class ActServiceDetailNewV2 extends SDCompactActivity implements View.OnClickListener, OnMapReadyCallback {

    private String pasajeroEmail;
    private String pasajeroNombre;
    private int pasajeroID;
    private int pasajeroCentroCostoID;
    private int pasajeroi040;
    private String pasajeroCentroCosto;
    private String pasajeroTelefono;
    private int pasajeroFLAG;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    detBeanCamposXml = data.getStringExtra("EXTRA_KEY_CAMPOS_DINAMICOS_DATA");
                    subHttpSolicitarPrecio(5, false);
                }
                break;
            case 13:
                if (resultCode == Activity.RESULT_OK) {
                    String rucSeleccionado = data.getStringExtra("ruc_seleccionado");
                    BeanFactura beanSelec = BeanMapper.fromJson(rucSeleccionado, BeanFactura.class);
                    beanServicioDetalle.setRuc(beanSelec.getRuc());
                    beanServicioDetalle.setRazonSocial(beanSelec.getRazonSocial());
                    beanServicioDetalle.setFactura(true);
                    Log.i("FacturaSelec", "bean_extraido" + rucSeleccionado);
                }
                break;
            case 7:
                if (resultCode == RESULT_OK) {
                    String json = data.getStringExtra("ExtraKeyPromocionBean");
                    beanPromocion = BeanMapper.fromJson(json, BeanPromocion.class);
                    idPromoActivacion = beanPromocion.getIdPromoActivacion();
                    subHttpSolicitarPrecio(3, false);
                }
                break;
            case 9: {
                // The price dialog is hidden on every result, including cancel; only RESULT_OK
                // goes on to place the service.
                dialogPrice.hide();
                if (resultCode == Activity.RESULT_OK) {
                    String dataId = data.getStringExtra("EXTRA_KEY_DATA_ID");
                    String dataVal = data.getStringExtra("EXTRA_KEY_DATA_VALUE");
                    String dataTipo = data.getStringExtra("EXTRA_KEY_PRICE_TIPO");
                    //Actualizar parametros del precio
                    beanPrice = new BeanPrice();
                    beanPrice.setDefaults();
                    // dataTipo must not be null, since a switch on a null String throws
                    // NullPointerException. Any value other than the two cases leaves only the
                    // defaults. dataId must be numeric for parseInt.
                    switch (dataTipo) {
                        case "Cliente":
                            beanPrice.setTipoPrice(1);
                            beanPrice.setClienteEncargo(dataVal);
                            beanPrice.setCompania(Integer.parseInt(dataId));
                            break;
                        case "Oficina":
                            beanPrice.setTipoPrice(2);
                            centroCostoID = Integer.parseInt(dataId);
                            centroCostoCODIGO = dataVal;
                            break;
                    }

                    // flujoServicio is set just before dialogPrice.show() in onClick, so this
                    // resumes whichever flow opened the dialog. Any other value places nothing.
                    switch (flujoServicio) {
                        case "SERVICIO_RESERVA":
                            subServicioReservar();
                            break;
                        case "SERVICIO_MOMENTO":
                            subServicioAlMomento();
                            break;
                    }
                }
                break;
            }
            case 6:
                if (resultCode == Activity.RESULT_OK) {
                    String tokenDni = data.getStringExtra("ExtraKeyTokenDNI");
                    String token = data.getStringExtra("ExtraKeyTokenId");
                    idTokenMD5 = token;
                    cardDNI = tokenDni;
                    subHttpSolicitarPrecio(3, false);
                }
                // On cancel the payment-type request is repeated rather than leaving the screen
                // without one.
                if (resultCode == Activity.RESULT_CANCELED) {
                    requestTipoPago();
                }
                break;

            //*************************Inicio cod. cambio CC*****************************//
            case 11:
                if (resultCode == RESULT_OK) {
                    String codigocc2 = data.getStringExtra("ExtraKeyIdCc");
                    String codigocc3 = data.getStringExtra("ExtraKeyFlagCodigoCc");
                    // The selection lands in the _TEMP fields, and centroCostoFLAG is set here.
                    // Case 12 reads this flag to decide whether to call setCentroCosto.
                    centroCostoID_TEMP = Integer.parseInt(codigocc2);
                    centroCostoCODIGO_TEMP = data.getStringExtra("ExtraKeyCodigoCc");
                    centroCostoFLAG = Integer.parseInt(codigocc3);

                    Log.e("CODIGO CENTRO COSTO", "CODIGO: " + centroCostoCODIGO);
                    setCentroCosto();
                }
                break;

            case 12:
                if (resultCode == RESULT_OK) {
                    pasajeroEmail = data.getStringExtra("EXTRA_KEY_PASAJERO_CORREO");
                    pasajeroNombre = data.getStringExtra("ExtraKeyPasajero");
                    String codigocc_p1 = data.getStringExtra("ExtraKeyIdPasajero");

                    String codigocc_p2 = data.getStringExtra("ExtraKeyIdCcPasajero");
                    String codigocc_pi040 = data.getStringExtra("ExtraKeyI040Pasajero");
                    String codigocc_pf1 = data.getStringExtra("ExtraKeyFlagPasajero");
                    pasajeroCentroCosto = data.getStringExtra("ExtraKeyCcPasajero");
                    pasajeroTelefono = data.getStringExtra("ExtraKeyTelfPasajero");

                    // All four extras must be numeric strings, or parseInt throws
                    // NumberFormatException.
                    pasajeroID = Integer.parseInt(codigocc_p1);
                    pasajeroCentroCostoID = Integer.parseInt(codigocc_p2);
                    pasajeroi040 = Integer.parseInt(codigocc_pi040);
                    pasajeroFLAG = Integer.parseInt(codigocc_pf1);

                    Log.e("DATOS PASAJERO", "IDPASAJERO: " + pasajeroID);

                    // setCentroCosto is skipped for the passenger when the cost-centre flag from
                    // case 11 is 2.
                    if (centroCostoFLAG != 2) {
                        setCentroCosto();
                    }

                }
                break;

            //******************Inicio(Nueva busqueda de conductor)*****************//
            case 5:
                // Runs for every result code, before the result is inspected.
                subConfigViewSearchDriver(true);

                if (resultCode == RESULT_OK) {
                    String extra = data.getStringExtra("com.fenlero.client.KEY_EXTRA_FROM_SEARCH_CONDUCTOR");
                    switch (extra) {
                        case "com.fenlero.client.KEY_SEARCH_CONDUCTOR_TO_SERVICIO_CURSO":
                            subGoToServicioCurso();
                            break;
                        case "com.fenlero.client.KEY_SEARCH_CONDUCTOR_CANCELLED":
                            finish();
                            break;
                        case "com.fenlero.client.KEY_SEARCH_CONDUCTOR_NO_RESPONSE":
                            Log.i(getClass().getSimpleName(), "REQUEST_CODE_SEARCH_CONDUCTOR.result:OK");
                            subVolverConsultarBuscarConductor();
                            break;
                        // An unknown or missing-key extra is treated like a cancel and closes the
                        // screen. A null extra throws in the switch.
                        default:
                            finish();
                            break;
                    }
                }

                // A result code other than OK or CANCELED only reconfigures the view and leaves
                // the screen open.
                if (resultCode == RESULT_CANCELED) {
                    Log.i(getClass().getSimpleName(), "REQUEST_CODE_SEARCH_CONDUCTOR.result:CANCELED");
                    finish();
                }
                break;
        }
    }

    //******************Fin(Nueva busqueda de conductor)*****************//

    public int idPromoActivacion;
    public BeanPromocion beanPromocion;

    private BeanPrice beanPrice;
    private String flujoServicio;
    private int centroCostoID ;
    private String centroCostoCODIGO;
    private int centroCostoFLAG;
    private String centroCostoCODIGO_TEMP;
    private int centroCostoID_TEMP;


    //************************Fin cod. cambio CC*******************************//
    @Override
    public void onBackPressed() {
        // Back is swallowed while searchDriver is true.
        if (!searchDriver) {
            finish();
        }
    }

    /* Eventos de la vista */
    @Override
    public void onClick(View v) {
        // Debounce: a click within 1000 ms of the last accepted click is dropped, and only
        // accepted clicks move the timestamp. For example, clicks at 5000, 5800 and 6100 ms: 5800
        // is ignored (800 < 1000) and 6100 is accepted (1100 since 5000). elapsedRealtime is used
        // because it never jumps when the wall clock is changed.
        if ((SystemClock.elapsedRealtime() - mLastClickTime) < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        if (v == imbToolBarBack) {
            finish();
        } else if (v == lytTipoServicio || v == btnExpandTipoServicio) {
            subShowDialogTipoServicio();
        } else if (v == lytTipoPago || v == btnExpandTipoPago) {
            subShowDialogTipoPago();
        } else if (v == lytOptions) {
            subShowDialogOpciones();
        } else if (v == lyttodoTipoPago) {
            subShowDialogOpciones();
        } else if (v == lytPago) {
            subShowDialogOpciones();
        } else if (v == lytConductor) {
            subShowDialogConductor();
        } else if (v == lytMenuTipoVehiculo) {
            subShowDialogTipoVehiculo();
        } else if (v == lytCentroCosto) {
            irActivityCentroCostoNuevo();
        } else if (v == btnReservarTaxi) {
            // Payment type 7 cannot be used without a destination. Apart from that check, both
            // branches run the same steps.
            if (beanServicioDetalle.getIdTipoPago() == 7) {
                if (beanServicioDetalle.isSinDestino()) {
                    //toast information
                    SDToast.showToastCustom(context, "No se puede reservar/pedir un servicio con tarjeta si no hay destino.");
                    return;
                }
                if (isPrice()) {
                    // Set before showing the dialog because case 9 of onActivityResult reads it to
                    // choose reserve or immediate.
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
        } else if (v == btnPedirTaxi || v == customPedir) {
            if (beanServicioDetalle.getIdTipoPago() == 7) {
                if (beanServicioDetalle.isSinDestino()) {
                    //toast information
                    SDToast.showToastCustom(context, "No se puede reservar/pedir un servicio con tarjeta si no hay destino.");
                    return;
                }
            }
            if (isPrice()) {
                flujoServicio = "SERVICIO_MOMENTO";
                setCentroCosto();
                dialogPrice.show();
            } else {
                subServicioAlMomento();
            }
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
            irOrigen = true;
            saveFavorito(true);
        } else if (v == viewFavDestino) {
            irOrigen = false;
            saveFavorito(false);
        } else if (v == lytDetalleVuelo) {
            subShowDialogVueloDetalle();
        }else if (v == viewPasajero) {
            ActServiceDetailNewV2.this.dialogOtro();
        } else if (v == lytFacturacion) {
            ActServiceDetailNewV2.this.goToFactura();
        }
    }

    /* METODOS DE SOBRESCRITURA */
    public String detBeanCamposXml;
    /**
     * Time of the last accepted click in elapsedRealtime milliseconds.
     */
    private long mLastClickTime = 0;
    private boolean irOrigen;


    @Override
    public void onCreate(final Bundle savedInstanceState, PersistableBundle persistentState) {
        // Runs before super.onCreate. Android calls this two-argument overload only for activities
        // declared with persistableMode persistAcrossReboots.
        subIdServicioDelete();
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public GoogleMap mMap;

    @Override
    protected void onResume() {
        super.onResume();
        // Service-state and card-return checks are skipped while the driver search is running.
        if (!searchDriver) {
            subValidarEstadoServicio();
            subValidateBackFromVisa();
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setMapStyle(SDUtilMap.getMapStyle(getContext()));
        //*Setear la configuracion de visualizacion de los botones del mapa*//
        mMap.getUiSettings().setMapToolbarEnabled(false);
        mMap.getUiSettings().setCompassEnabled(false);
        mMap.getUiSettings().setRotateGesturesEnabled(false);
        mMap.getUiSettings().setTiltGesturesEnabled(false);

        mMap.setOnCameraMoveStartedListener(new GoogleMap.OnCameraMoveStartedListener() {
            @Override
            public void onCameraMoveStarted(int i) {
                // Kept so onCameraIdle knows whether the finished move was started by the app.
                mapReason = i;
                // The recenter button shrinks away during the app's own camera animations and
                // reappears for gestures or other API moves.
                if (i == GoogleMap.OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION) {
                    btnSetPosition.animate().scaleX(0f).scaleY(0f).start();
                } else {
                    btnSetPosition.animate().scaleX(1f).scaleY(1f).start();
                }
            }
        });

        mMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                // Only after a programmatic animation during the driver search does the marker
                // show. The pulsator scales in after 500 ms; ViewPropertyAnimator starts on its
                // own without start().
                if (searchDriver && mapReason == GoogleMap.OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION) {
                    viewMarker.setVisibility(View.VISIBLE);
                    viewPulsator.animate().scaleX(1f).scaleY(1f).setStartDelay(500);
                }
            }
        });

        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                                          @Override
                                          public boolean onMarkerClick(Marker marker) {
                                              // Returning true consumes the click, so during the
                                              // search markers get no info window or camera
                                              // centering.
                                              return searchDriver;
                                          }
                                      }
        );

        // Without fine or coarse location the method stops here. Padding, origin and the route are
        // then never applied.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mMap.setMyLocationEnabled(false);
        // getDimension returns pixels as a float; the cast truncates the fraction.
        int left = (int) getResources().getDimension(R.dimen.map_margin_detail_left);
        int right = (int) getResources().getDimension(R.dimen.map_margin_detail_right);
        int top = (int) getResources().getDimension(R.dimen.map_margin_detail_top);
        int bottom = (int) getResources().getDimension(R.dimen.map_margin_detail_bottom);
        mMap.setPadding(left, top, right, bottom);

        posicionOrigen();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The route and zoom are drawn 500 ms later, after the padding has taken effect.
                // The Handler binds to the main looper because it is created inside runOnUiThread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        subPrintRouteAndZoom(true);
                    }
                }, 500);

            }
        });
    }

    public BeanServicioDet beanServicioDetalle;
    public SDDialogBottomSheet dialogPrice;
    private String cardDNI;
    private String idTokenMD5;

    /**
     * Boxed Boolean, unboxed wherever it is tested. It gates back, resume checks and the map
     * listeners.
     */
    private Boolean searchDriver;
    @SDBindView(R.id.det_serv_lyt_marker)
    View viewMarker;
    @SDBindView(R.id.det_serv_lyt_pulsator)
    View viewPulsator;
    @SDBindView(R.id.asds_btn_tipo_servicio)
    ImageButton btnExpandTipoServicio;
    @SDBindView(R.id.asds_btn_tipo_pago)
    ImageButton btnExpandTipoPago;
    @SDBindView(R.id.det_serv_toolbar_imb_back)
    View imbToolBarBack;
    @SDBindView(R.id.det_serv_btn_reservar_taxi)
    Button btnReservarTaxi;
    @SDBindView(R.id.det_serv_btn_pedir_taxi)
    Button btnPedirTaxi;
    @SDBindView(R.id.det_serv_lyt_tipo_servicio)
    View lytTipoServicio;
    @SDBindView(R.id.det_serv_lyt_tipo_pago)
    View lytTipoPago;
    @SDBindView(R.id.det_serv_position)
    ImageButton btnSetPosition;
    @SDBindView(R.id.det_serv_lyt_reselect_origin)
    LinearLayout lytReselectOrigin;
    @SDBindView(R.id.det_serv_lyt_reselect_destiny)
    LinearLayout lytReselectDestiny;
    @SDBindView(R.id.det_serv_lyt_conductor)
    LinearLayout lytConductor;
    @SDBindView(R.id.det_serv_custom_pedir_taxi)
    View customPedir;
    @SDBindView(R.id.det_serv_lyt_options)
    LinearLayout lytOptions;
    @SDBindView(R.id.det_serv_ly_todoTipoPago)
    LinearLayout lyttodoTipoPago;
    @SDBindView(R.id.det_serv_lyt_t_pago)
    LinearLayout lytPago;
    @SDBindView(R.id.det_serv_lyt_detalle_envio)
    LinearLayout lytDetalleEnvio;
    @SDBindView(R.id.det_serv_lyt_detalle_promocion)
    LinearLayout lytDetallePromocion;
    @SDBindView(R.id.det_serv_lyt_aeropuerto)
    LinearLayout lytDetalleVuelo;
    @SDBindView(R.id.det_serv_icon_fav_origin)
    ImageView viewFavOrigen;
    @SDBindView(R.id.det_serv_icon_fav_destiny)
    ImageView viewFavDestino;

    @SDBindView(R.id.det_serv_lyt_tipo_vehiculo)
    LinearLayout lytMenuTipoVehiculo;
    @SDBindView(R.id.det_serv_lyt_costo)
    View lytCentroCosto;

    @SDBindView(R.id.det_serv_lyt_pasajero)
    View viewPasajero;

    /**
     * Last GoogleMap.OnCameraMoveStartedListener REASON_* value received.
     */
    private int mapReason;

    @SDBindView(R.id.det_serv_lyt_facturacion)
    LinearLayout lytFacturacion;
}
