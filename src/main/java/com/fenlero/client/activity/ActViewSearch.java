package com.fenlero.client.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;
import com.fenlero.client.service.SrvListener;
import com.fenlero.client.util.UtilOneSignal;

import java.util.List;
import java.util.Locale;

import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.SDDateTime;
import pe.com.selnelia.util.SDPreference;
import pe.com.selnelia.util.SDView;
import pe.com.selnelia.util.map.SDUtilMap;
import pe.com.selnelia.view.SDPulsatorLayout;
import pe.com.selnelia.view.SDToast;
import pe.com.selnelia.view.dialog.SDDialog;
import pe.com.selnelia.view.dialog.SDDialogBottomSheet;
import pe.com.selnelia.view.dialog.SDDialogBuilder;
import pe.com.renlerel.bean.BeanEstadoServicio;
import pe.com.renlerel.bean.BeanFavorito;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.BeanHistorialCarreraDet;
import pe.com.renlerel.bean.BeanRptaServicio;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.bean.solicitarServicio.BeanDetalleTipoServicio;
import pe.com.renlerel.bean.tarifav2.BeanTarifaV2;
import pe.com.renlerel.dao.DaoMaestros;
import pe.com.renlerel.estados.TipoServicios;
import pe.com.renlerel.http.HttpAnularServicio;
import pe.com.renlerel.http.HttpGuardarServicioNew;
import pe.com.renlerel.util.Client;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;

/**
 * Overrides the base activity's subSetControles and subAccDesMensaje hooks; HTTP requests built
 * here with SD_COMPACT_ACTIVITY report back through subAccDesMensaje, which tells them apart by
 * the process key passed to each request.
 */
public class ActViewSearch  extends SDCompactActivity implements View.OnClickListener, OnMapReadyCallback {

    //<editor-fold desc="Objetos">
    public BeanDetalleTipoServicio beanDetalleTipoServicio;
    /**
     * Fallback source for the service type in subObtenerTipoServicio when beanDetalleTipoServicio
     * is null; only its first entry is read, so it must then hold at least one element.
     */
    public List<BeanDetalleTipoServicio> listDetalleTipoServicio;
    /**
     * Set only in onMapReady; the drawing and camera methods assume it is set, and their catch
     * blocks absorb the failure if they run earlier.
     */
    public GoogleMap mMap;

    /**
     * Replaced by the response object of the save request in subValidarSiEsReserva; its values map
     * later supplies idservicio, conductoresnotificados, busquedaForzosa and the counter settings.
     */
    public BeanGeneric ioBeanGeneric = new BeanGeneric();
    /**
     * Request body for HttpGuardarServicioNew; its anticipada flag also takes part in the
     * reservation check, its sinDestino flag picks the camera move in subPrintRouteAndZoom, and
     * valueGoToSearchConductor stores it as key_beanServicioEnCurso.
     */
    public BeanServicioDet beanServicioDetalle = new BeanServicioDet();
    /**
     * Only logged in subPrintRouteAndZoom; the route itself is read from the OfertaServicio
     * preference.
     */
    public BeanTarifaV2 bTarifa = new BeanTarifaV2();
    /**
     * Passed as showFavorito to subAddMarkerCustom, so while true the destination marker shows the
     * star view; flagOrigen does the same for the origin marker.
     */
    private boolean flagDestino = true;
    /**
     * Zoom level used for each camera move centred on the origin alone.
     */
    private final int ZOOM_MAP = 17;
    private boolean flagOrigen = true;
    /**
     * Hold the markers added by subPrintRouteAndZoom; the mMap.clear at the start of each redraw
     * takes the previous ones off the map.
     */
    private Marker markerOrigen, markerDestino;
    /**
     * Removed before each polyline redraw when non-null, then handed to SDUtilMap together with
     * the new route.
     */
    private Polyline polylineRoute = null;
    /**
     * Process key for the cancel request, matched in subAccDesMensaje.
     */
    private final int PROCESS_ANULAR_SERVICIO = 101;
    /**
     * Start, in epoch milliseconds, of the current retry window. It starts at 0, so the first
     * retry after launch counts as more than five minutes late, resets idServicioReintento and
     * opens a new window.
     */
    private long nowPedir = 0;
    /**
     * Service id sent on retry: set from the idservicio response value by subIdServicioSave, and
     * reset to 0 on cancel, on decline or when the retry window has expired.
     */
    private int idServicioReintento = 0;


    /**
     * This bean and the two below are loaded by subObtenerDatosPreferencia and keep their earlier
     * value, null at first, when their preference is empty.
     */
    private BeanServicioDet ioPrefBeanServicioDet;
    private BeanGeneric ioPrefBeanGeneric;
    public BeanRptaServicio ioPrefBeanRptaServicio;
    /****************************************************************************/

    private Boolean searchDriver = false;
    /**
     * Created and registered in onCreateActSearchDriver. Unregistering a null or already
     * unregistered receiver throws, so every unregister call in this class is wrapped in
     * try/catch.
     */
    public BroadcastListenerServicex broadcastListenerService;

    /**
     * Request code this class passes to its own onActivityResult when it builds a result for the
     * driver search.
     */
    private final int REQUEST_CODE_SEARCH_CONDUCTOR = 5;
    public String detBeanCamposXml = "";

    /****************************************************************/
    private String tipoServicio = "";
    /**
     * Origin address read from PREF_KEY_DIR_ORIGEN and shown under the searching message.
     */
    private String direccionOrigen = "";

    //<editor-fold desc="VIEWS">
    @SDBindView(R.id.search_driver_img_marker)
    ImageView imgMarker;
    /**
     * No-driver sheet built once in subCreateNoMovil. It is shown again each time the first
     * client-variant branch of subVolverConsultarBuscarConductor runs.
     */
    private SDDialogBottomSheet sdDialogBottomSheet;

    /**
     * Cancel button; its listener is attached in subSetControlesActSearchDriver and opens the
     * confirmation dialog.
     */
    @SDBindView(R.id.call_custom_btn_colgar)
    Button btnColgar;

    @SDBindView(R.id.asd_txvBuscando)
    TextView txvBuscando;

    @SDBindView(R.id.asd_txvDireccion)
    TextView txvDireccion;

    @SDBindView(R.id.pulsator)
    SDPulsatorLayout pulsator;

    @SDBindView(R.id.asd_imvIcono)
    ImageView imvIcono;

    /**
     * Counter text replaced by the keyContador extra of each action.mostrarcontador broadcast.
     */
    @SDBindView(R.id.progress_custom_texview)
    TextView txvNumero;

    /**
     * Scaled to 0 when the search view opens and grown back to full size by the camera-idle
     * listener in onMapReady.
     */
    @SDBindView(R.id.det_serv_lyt_pulsator)
    View viewPulsator;

    @SDBindView(R.id.det_serv_lyt_search_driver)
    View viewSearchDriver;

    @SDBindView(R.id.det_serv_lyt_marker)
    View viewMarker;

    /**
     * Process key for the save-service request, routed in subAccDesMensaje to
     * subValidarSiEsReserva.
     */
    private final int PROCESS_REGISTRAR_SERVICIO_EX2 = 10;
    /**
     * Prefix that getObservacion puts in front of the observation text.
     */
    public String key = "-space-";
    /**
     * Set only on the automatic-reservation branch of subVolverConsultarBuscarConductor;
     * subValidarSiEsReserva then shows a confirmation dialog instead of the toast and screen
     * change.
     */
    boolean FLAG_RESERVA_AUTOMATICA = false;
    /**
     * Date and time of the automatic reservation, both filled in subVolverConsultarBuscarConductor
     * just before the save request.
     */
    public String fechaReserva = "";
    public String horaReserva = "";
    public SupportMapFragment mapFragment;


    //Obtencion del cuadro de texto donde se ingresan datos.
    private EditText txtDialogDetalleContactoNameOrigen, txtDialogDetalleContactoPhoneOrigen, txtDialogDetalleContactoObsOrigen;
    /**
     * Observation field read by getObservacion for service types other than 10, 100 and 101.
     */
    public EditText edtDlgOpcionesObservacion;
    /**
     * Built in subConfirmAnular and stored before show, because both button handlers dismiss the
     * dialog through this field.
     */
    private AlertDialog dlgConfirmarAnular;

    private BeanHistorialCarreraDet item;

    //</editor-fold>

    @Override
    protected void subSetControles()
    {
        // Runs as the base activity's setup hook. The layout must be set before the map fragment
        // can be found by id.
        Log.v("V3V","subSetControles ini");
        setContentView(R.layout.activity_view_search_conductor);

        // Initialises the Maps SDK so that factories such as BitmapDescriptorFactory and
        // CameraUpdateFactory can be used as soon as the map arrives.
        MapsInitializer.initialize(context);

        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // onMapReady runs later, once the map is available; everything that touches mMap waits for
        // it.
        mapFragment.getMapAsync(this);

        Log.v("V3V","subSetControles fin");
        // Set before the map exists, so marker taps are consumed from the first frame.
        searchDriver = true;
        // Builds the sheet here, once, so its Retry and Cancel listeners already exist when a
        // search first ends without a driver.
        subCreateNoMovil();

    }

    /**
     * Called by the framework and also directly by subResultActivityOk and subGoToServicioEnCurso
     * with a built Intent. For the search request code it first marks the search finished. On OK
     * it routes on the extra: NO_RESPONSE retries, TO_SERVICIO_CURSO opens the in-progress screen,
     * and CANCELLED or any other value finishes the activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SEARCH_CONDUCTOR) {
            subConfigViewSearchDriver(true);
            if (resultCode == RESULT_OK) {
                String _valorFromSearchConductor = data.getStringExtra("com.fenlero.client.KEY_EXTRA_FROM_SEARCH_CONDUCTOR");
                switch (_valorFromSearchConductor) {
                    case "com.fenlero.client.KEY_SEARCH_CONDUCTOR_NO_RESPONSE":
                        Log.i(getClass().getSimpleName(), "REQUEST_CODE_SEARCH_CONDUCTOR.result:OK");
                        subVolverConsultarBuscarConductor();
                        break;
                    case "com.fenlero.client.KEY_SEARCH_CONDUCTOR_TO_SERVICIO_CURSO":
                        subGoToServicioCurso();
                        break;
                    case "com.fenlero.client.KEY_SEARCH_CONDUCTOR_CANCELLED":
                    default:
                        finish();
                        break;
                }
            }
            // A cancelled result closes this screen without any retry.
            if (resultCode == RESULT_CANCELED) {
                Log.i(getClass().getSimpleName(), "REQUEST_CODE_SEARCH_CONDUCTOR.result:CANCELED");
                finish();
            }
        }
    }

    //<editor-fold desc="Override Methods">
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Keeps the map for all later drawing and applies the style from SDUtilMap before anything
        // is drawn.
        mMap = googleMap;
        mMap.setMapStyle(SDUtilMap.getMapStyle(getContext()));

        mMap.getUiSettings().setMapToolbarEnabled(false);
        mMap.getUiSettings().setCompassEnabled(false);
        mMap.getUiSettings().setRotateGesturesEnabled(false);
        mMap.getUiSettings().setTiltGesturesEnabled(false);

        // Returning true consumes the tap, so while searchDriver is true a tapped marker neither
        // moves the camera nor opens an info window; when false, the default behaviour runs.
        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                return searchDriver;
            }
        });

        // Without either location permission the method stops here, so padding, the origin camera,
        // the delayed route drawing, the receiver registration and the search panel all stay
        // unset.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // The my-location layer stays off even when permission is granted; the camera follows the
        // stored origin instead.
        mMap.setMyLocationEnabled(false);

        // These padding values move the map's centre and its fitting area inward;
        // subConfigViewSearchDriver(false) resets the padding to zero.
        int paddingLeft = (int) getResources().getDimension(R.dimen.map_margin_detail_left);
        int paddingRight = (int) getResources().getDimension(R.dimen.map_margin_detail_right);
        int paddingTop = (int) getResources().getDimension(R.dimen.map_margin_detail_top);
        int paddingBottom = (int) getResources().getDimension(R.dimen.map_margin_detail_bottom) ;

        mMap.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        // Jumps, without animation, to the origin so the map is not blank during the 500 ms wait.
        posicionOrigen();

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Handler handler = new Handler();
                // After 500 ms the route is drawn first. Then subConfigViewSearchDriver(false)
                // animates to the origin at ZOOM_MAP, which interrupts the route framing. Swapping
                // these leaves the search view framed on the whole route.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        subPrintRouteAndZoom(true);
                        subConfigViewSearchDriver(false);
                        initActSearchDriver();
                    }
                }, 500);
            }
        });
        Log.e("V3V", "onMapReady: " + searchDriver);
        // Each time the camera stops while searching, the marker is shown and the pulsator,
        // collapsed to scale 0 by subConfigViewSearchDriver, grows back to 1 after a 500 ms start
        // delay.
        mMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                if (searchDriver) {
                    viewMarker.setVisibility(View.VISIBLE);
                    viewPulsator.animate().scaleX(1f).scaleY(1f).setStartDelay(500);
                }
            }
        });
    }

    /**
     * Centres the camera at ZOOM_MAP on the trip origin stored under OfertaDetalle. Any failure,
     * such as a missing preference or an unset map, is only logged.
     */
    private void posicionOrigen() {
        try {

            String beanDet = SDPreference.fnRead(this, "OfertaDetalle");
            BeanServicioDet beanServicioDet = BeanMapper.fromJson(beanDet, BeanServicioDet.class);
            LatLng myLatLngKT = new LatLng(beanServicioDet.getOrigenLatitud(), beanServicioDet.getOrigenLongitud());

            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(myLatLngKT)
                    .zoom(ZOOM_MAP)
                    .build();
            mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            Log.e("<Prueba DevA>", "Locacion es " + myLatLngKT);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error <setUpMapIfNeeded>: " + e.getMessage());
        }
    }

    /**
     * Redraws the trip from the OfertaServicio and OfertaDetalle preferences. It clears the map
     * and adds the destination and origin markers. With an encoded overview polyline, SDUtilMap
     * draws the polyline and frames it; without one, the camera either fits both points or centres
     * on the origin alone.
     */
    public void subPrintRouteAndZoom(boolean beShowAnim) {
        try {
            Log.e("MAPS GOOGLE", "=====================EVENT CALL subPrintRouteAndZoom ==============");
            Log.i(getClass().getSimpleName(), "subPrintRouteAndZoom.bTarifa[" + BeanMapper.toJson(bTarifa) + "]");

            // Clears every marker and polyline on the map, including those held in markerOrigen,
            // markerDestino and polylineRoute, before they are added again.
            mMap.clear();     //*****************************************************************
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            // 48 dp converted to pixels, used as the edge padding when fitting the route into the
            // screen.
            int zoomPadding = Util.dpToPx(this, 48);

            // The full display size serves as the width and height for the bounds fit.
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int alto = metrics.heightPixels;
            int ancho = metrics.widthPixels;

            String beanServicio = SDPreference.fnRead(this, "OfertaServicio");
            String beanDet = SDPreference.fnRead(this, "OfertaDetalle");
            BeanTarifaV2 beanServicioOferta = BeanMapper.fromJson(beanServicio, BeanTarifaV2.class);
            BeanServicioDet beanServicioDet = BeanMapper.fromJson(beanDet, BeanServicioDet.class);
            LatLng ptoOrigen = new LatLng(beanServicioDet.getOrigenLatitud(), beanServicioDet.getOrigenLongitud());
            LatLng ptoDestino = new LatLng(beanServicioDet.getDestinoLatitud(), beanServicioDet.getDestinoLongitud());

            markerDestino = subAddMarkerCustom(ptoDestino, R.drawable.vector_ic_marker_destino_1, flagDestino);
            markerOrigen = subAddMarkerCustom(ptoOrigen, getMarkerOrigin(), flagOrigen);

            // A null or empty overview polyline falls through to the simpler two-point framing
            // below.
            if (beanServicioOferta.getOverviewPolyline() != null && !beanServicioOferta.getOverviewPolyline().isEmpty()) {
                if (polylineRoute != null) {
                    polylineRoute.remove();
                }
                //Aquí imprimimos la ruta
                SDUtilMap.drawOverviewPolyAndZoomPadding(mMap, polylineRoute, ptoOrigen, ptoDestino, beanServicioOferta.getOverviewPolyline(), beShowAnim, ancho, alto, zoomPadding, getColorRoute());
                Log.e("dev_b", "subPrintRouteAndZoom: "+beanServicioOferta.getOverviewPolyline() );

            } else {
                Log.e("dev_b", "subPrintRouteAndZoom: "+beanServicioOferta.getOverviewPolyline() );
                builder.include(ptoOrigen);
                builder.include(ptoDestino);
                LatLngBounds bounds = builder.build();

                // Reads sinDestino from the request bean, not from the stored detail. When set,
                // the camera jumps to the origin at ZOOM_MAP instead of fitting both points.
                if (beanServicioDetalle.isSinDestino()) {
                    CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(ptoOrigen, ZOOM_MAP);
                    mMap.moveCamera(cu);
                } else {
                    //animar zoom camara
                    CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, ancho, alto, zoomPadding);
                    mMap.animateCamera(cu);
                }
                Log.e("polyline", "subPrintRouteAndZoom: "+polylineRoute );

                Log.e("polyline2", "subPrintRouteAndZoom: "+polylineRoute );
            }
            Log.e("polyline3", "subPrintRouteAndZoom: "+polylineRoute );

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(getClass().getSimpleName(), "Exception[" + e.getMessage() + "]");
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Renders the custom_marker_fav layout, with iRes as its icon, into a bitmap and adds it as a
     * marker at ptoLatLng. The star view is made visible only when showFavorito is true and
     * otherwise keeps the visibility set in its layout.
     */
    private Marker subAddMarkerCustom(LatLng ptoLatLng, int iRes, boolean showFavorito) {
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customMarkerView = mInflater.inflate(R.layout.custom_marker_fav, null);
        ImageView markerImageView = customMarkerView.findViewById(R.id.cmf_imv_icon);

        if (showFavorito) {
            ImageView markerImageStar = customMarkerView.findViewById(R.id.cmf_imv_star);
            markerImageStar.setVisibility(View.VISIBLE);
        }
        markerImageView.setImageResource(iRes);

        MarkerOptions marker = new MarkerOptions();
        marker.position(ptoLatLng);
        marker.icon(BitmapDescriptorFactory.fromBitmap(SDUtilMap.createDrawableFromView(this, customMarkerView)));
        return mMap.addMarker(marker);
    }

    private int getColorRoute() {
        return getColor(this, R.color.colorPrimary);
    }

    /**
     * Sends the cancel request for the service whose idservicio is stored in key_beanGeneric. With
     * no stored data it only shows a toast. A missing or non-numeric id makes parseInt throw,
     * which is only logged, and no request is sent.
     */
    private void subHttpAnularServicio_ex1() {
        try {
            String beanGn = SDPreference.fnRead(this, "key_beanGeneric");
            if (beanGn == null || beanGn.isEmpty()) {
                SDToast.showToastCustom(this, getString(R.string.mp_act_search_conductor_no_datos));
            }
            else {

                BeanGeneric beanGeneric = BeanMapper.fromJson(beanGn, BeanGeneric.class);

                int beanResponse = Integer.parseInt(beanGeneric.getValues().get("idservicio"));
                BeanEstadoServicio beanEstadoServicio = new BeanEstadoServicio();
                beanEstadoServicio.setIdServicio(beanResponse);

                beanEstadoServicio.setEstado(10);
                beanEstadoServicio.setMotivoCancelacion("");
                beanEstadoServicio.setIdMotivoCancelacion(0);
                // The cancellation notifies the driver but not the client; the response comes back
                // in subAccDesMensaje under PROCESS_ANULAR_SERVICIO.
                beanEstadoServicio.setNotificarConductor(true);
                beanEstadoServicio.setNotificarCliente(false);

                String beanEstado = BeanMapper.toJson(beanEstadoServicio);
                HttpAnularServicio http = new HttpAnularServicio(context, beanEstadoServicio, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_ANULAR_SERVICIO);
                http.execute();
            }
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error <subHttpAnularServicio>: " + e.getMessage());
        }
    }


    /**
     * Asks for confirmation. Only the positive button sends the cancel request, and it clears both
     * offer preferences as soon as the request is started, before its response arrives. The
     * negative button just closes the dialog.
     */
    private void subConfirmAnular() {
        try {

            SDDialogBuilder dlgBap = new SDDialogBuilder(context, getString(R.string.mp_act_search_conductor_cancelar_servicio));
            dlgBap.setPositiveButton(getString(R.string.mp_dialog_si), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dlgConfirmarAnular.dismiss();
                    subHttpAnularServicio_ex1();
                    //Borrado de la preferencia para cerrar
                    SDPreference.fnWrite(context, "OfertaServicio", "");
                    SDPreference.fnWrite(context, "OfertaDetalle", "");
                }
            });

            dlgBap.setNegativeButton(getString(R.string.mp_dialog_no), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dlgConfirmarAnular.dismiss();
                }
            });

            dlgConfirmarAnular = dlgBap.getAlertDialog();
            dlgConfirmarAnular.show();

        } catch (Exception e) {
            String mensajeError = e.getMessage().toLowerCase(Locale.ROOT);
        }
     }

    /**
     * Builds the no-driver sheet with the reservation button hidden. Retry resends the service and
     * resumes searching. Cancel drops the retry id, stops the receiver, clears both offer
     * preferences and moves to ActServiceBeforeCreateNew, which finishes this screen.
     */
    private void subCreateNoMovil() {
        sdDialogBottomSheet = new SDDialogBottomSheet(context, R.layout.dialog_no_movil);
        View btnReintentar = sdDialogBottomSheet.findViewById(R.id.dlg_no_movil_btn_reintentar);
        View btnReserva = sdDialogBottomSheet.findViewById(R.id.dlg_no_movil_btn_reserva);
        View btnCancelar = sdDialogBottomSheet.findViewById(R.id.dlg_no_movil_btn_cancelar);
        btnReserva.setVisibility(View.GONE);

        btnReintentar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example of the retry window: if it started 7 minutes ago, 420000 / 60000 is 7,
                // so the id resets to 0 and a new window starts now. At 4 min 59 s, integer
                // division gives 4 and the saved id is sent again.
                long now = System.currentTimeMillis();
                long diff = now - nowPedir;
                long secondsInMilli = 1000;
                long minutesInMilli = secondsInMilli * 60;
                long elapsedMinutes = diff / minutesInMilli;
                if (elapsedMinutes >= 5) {
                    idServicioReintento = 0;
                    nowPedir = System.currentTimeMillis();
                }
                subHttpGuardarServicio_Ex2(idServicioReintento);
                searchDriver = true;
                sdDialogBottomSheet.dismiss();
            }
        });

        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subIdServicioDelete();
                searchDriver = false;
                try {
                    // Unregistered before leaving, so no later broadcast acts on this closing
                    // screen.
                    unregisterReceiver(broadcastListenerService);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                sdDialogBottomSheet.dismiss();
                viewBeforeCreate();
                SDPreference.fnWrite(context, "OfertaServicio", "");
                SDPreference.fnWrite(context, "OfertaDetalle", "");
            }
        });
    }

    private void subIdServicioDelete() {
        idServicioReintento = 0;
    }

    private void subChangeTextContador(String newcontador) {
        txvNumero.setText(newcontador);
    }

    /**
     * Handles the go-to-in-progress broadcast by passing a TO_SERVICIO_CURSO result through
     * onActivityResult, which unregisters the receiver, starts ActServiceProgress and finishes.
     */
    private void subGoToServicioEnCurso() {
        Intent i = new Intent();
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("com.fenlero.client.KEY_EXTRA_FROM_SEARCH_CONDUCTOR", "com.fenlero.client.KEY_SEARCH_CONDUCTOR_TO_SERVICIO_CURSO");
        onActivityResult(REQUEST_CODE_SEARCH_CONDUCTOR, RESULT_OK, i);
        onFinishRegisterReceiver();
        finish();
    }

    /**
     * Unregisters the broadcast receiver; an exception from a null or already unregistered
     * receiver is printed and ignored, so callers may call this more than once.
     */
    public void onFinishRegisterReceiver() {
        try {
            unregisterReceiver(broadcastListenerService);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * With true it only marks the search as finished. With false it opens the search view: it
     * shows the marker and panel, collapses the pulsator for the idle listener to grow back,
     * removes all map padding, animates to the stored origin at ZOOM_MAP and turns off every map
     * gesture.
     */
    private void subConfigViewSearchDriver(boolean beShowFinishSearch) {
        try {
            Log.v("V3V", "subConfigViewSearchDriver > " + beShowFinishSearch);
            if (beShowFinishSearch) {
                searchDriver = false;
            } else {
                searchDriver = true;
                viewMarker.setVisibility(View.VISIBLE);

                // Starting from scale 0 lets the camera-idle animation to 1 make the pulse grow
                // from nothing once the camera has settled.
                viewPulsator.setScaleX(0);
                viewPulsator.setScaleY(0);

                viewSearchDriver.setVisibility(View.VISIBLE);
                BeanServicioDet beanServicio = BeanMapper.fromJson(SDPreference.fnRead(this, "OfertaDetalle"), BeanServicioDet.class);

                viewMarker.setPadding(0, 0, 0, 0);

                // Zero padding puts the animated camera target at the exact centre of the map
                // view.
                mMap.setPadding(0, 0, 0, 0);

                LatLng ptoLatLng = new LatLng(beanServicio.getOrigenLatitud(), beanServicio.getOrigenLongitud());
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(ptoLatLng).zoom(ZOOM_MAP)
                        .build();
                mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));


                mMap.getUiSettings().setAllGesturesEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Stops receiving broadcasts before opening ActServiceProgress, then finishes this screen.
     */
    private void subGoToServicioCurso() {
        onFinishRegisterReceiver();
        Intent iServicioCurso = new Intent(this, ActServiceProgress.class);
        startActivity(iServicioCurso);
        finish();
    }


    /**
     * Runs when a search ends without a driver, and the client variant picks the next step. The
     * first two variants show the retry sheet. The next one books an automatic reservation at
     * once. Every other variant shows a dialog with retry and decline.
     */
    private void subVolverConsultarBuscarConductor() {
        searchDriver = true;

        if (Client.isTaxi24Horas(context) || Client.isAloTaxi(context)) {
            sdDialogBottomSheet.show();
        } else if (Client.isIvanCar(context)) {
            //reserva automatica
            FLAG_RESERVA_AUTOMATICA = true;

            long now = System.currentTimeMillis();
            long diff = now - nowPedir;
            long secondsInMilli = 1000;
            long minutesInMilli = secondsInMilli * 60;
            long elapsedMinutes = diff / minutesInMilli;
            if (elapsedMinutes >= 5) {
                idServicioReintento = 0;
                nowPedir = System.currentTimeMillis();
            }
            // Marking the request bean as anticipada makes subValidarSiEsReserva treat the save
            // response as a reservation, unless the stored detail is anticipadoAlMomento.
            beanServicioDetalle.setAnticipada(true);
            // Keeps only the date part, the text before the first space of the current date-time
            // string.
            fechaReserva = SDDateTime.getCurrentStringDateAddMinutes(0).split(" ")[0];
            horaReserva = SDDateTime.convertToString(SDDateTime.getCurrentDateAddMinutes(0), SDDateTime.FORMAT.HOUR_24K);
            // If the formatted time is 14:07:23, the first six characters 14:07: are kept and the
            // seconds become 59, giving 14:07:59.
            horaReserva = horaReserva.substring(0, 6) + "59";
            // Passes 0, so a new service is requested whatever idServicioReintento holds.
            subHttpGuardarServicio_Ex2(0);
        } else {
            // The first listener retries within the five-minute window. The second declines: it
            // clears the retry id and stops the receiver but stays on this screen and keeps the
            // offer preferences, unlike the sheet's Cancel.
            SDDialog.showDialogBottomSheetListener(context, getString(R.string.mp_act_detail_service_error_busqueda), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            long now = System.currentTimeMillis();
                            long diff = now - nowPedir;
                            long secondsInMilli = 1000;
                            long minutesInMilli = secondsInMilli * 60;
                            long elapsedMinutes = diff / minutesInMilli;
                            if (elapsedMinutes >= 5) {
                                idServicioReintento = 0;
                                nowPedir = System.currentTimeMillis();
                            }
                            subHttpGuardarServicio_Ex2(idServicioReintento);
                            searchDriver = true;
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            subIdServicioDelete();
                            detBeanCamposXml = "";
                            searchDriver = false;
                            try {
                                unregisterReceiver(broadcastListenerService);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
            );
        }
    }


    /**
     * A back-to-request broadcast becomes a NO_RESPONSE result, which restarts the no-driver
     * handling.
     */
    private void subBackToSolicitarServicio() {
        subResultActivityOk();
    }


    /**
     * Calls onActivityResult directly, which marks the search finished and runs
     * subVolverConsultarBuscarConductor. It then unregisters, so no broadcasts arrive until
     * onCreateActSearchDriver registers a new receiver.
     */
    private void subResultActivityOk() {
        try {
            Intent i = new Intent();
            i.putExtra("com.fenlero.client.KEY_EXTRA_FROM_SEARCH_CONDUCTOR", "com.fenlero.client.KEY_SEARCH_CONDUCTOR_NO_RESPONSE");
            onActivityResult(REQUEST_CODE_SEARCH_CONDUCTOR, RESULT_OK, i);
            onFinishRegisterReceiver();
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "ERROR <subResultActivityOk>" + e.getMessage());
        }
    }

    /**
     * Registers a new receiver for the three actions handled by BroadcastListenerServicex, with
     * RECEIVER_NOT_EXPORTED so other apps cannot deliver them, and then starts SrvListener. Each
     * call creates a new receiver and replaces the field.
     */
    private void onCreateActSearchDriver() {
        Log.e("dev_b", "onCreateActSearchDriver: entroo");
        broadcastListenerService = new BroadcastListenerServicex();
        IntentFilter intfil = new IntentFilter();
        intfil.addAction("action.mostrarcontador");
        intfil.addAction("action.gotoserviciocurso");
        intfil.addAction("action.backtosolicitarservicio");
        registerReceiver(broadcastListenerService, intfil, Context.RECEIVER_NOT_EXPORTED);
        Intent is = new Intent(this, SrvListener.class);
        startService(is);
    }

    /**
     * Clears ServicioCurso and stops SrvListener; any exception is swallowed.
     */
    private void subTerminarServicio() {
        try {
            //Borrado de la preferencia para cerrar
            SDPreference.fnWrite(context, "ServicioCurso", "");
            Intent is = new Intent(this, SrvListener.class);
            stopService(is);
        } catch (Exception e) {
            String mensajeError = e.getMessage().toLowerCase(Locale.ROOT);
        }
    }
    /**
     * Opens ActServiceBeforeCreateNew and finishes this screen, so back navigation does not return
     * here.
     */
    public void viewBeforeCreate() {
        Intent intent = new Intent(this, ActServiceBeforeCreateNew.class);
        startActivity(intent);
        finish();
    }

    /**
     * An inner class so it can call this activity's methods directly. Actions are compared
     * ignoring case, and mostrarcontador expects its counter text in the keyContador string extra.
     */
    public class BroadcastListenerServicex extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(getClass().getSimpleName(), "Configuracion.onReceive/ intent.getAction:[" + intent.getAction() + "]");
            if (intent.getAction().equalsIgnoreCase("action.mostrarcontador")) {
                String newcontador = intent.getExtras().getString("keyContador");
                subChangeTextContador(newcontador);
            } else if (intent.getAction().equalsIgnoreCase("action.gotoserviciocurso")) {
                subGoToServicioEnCurso();
            } else if (intent.getAction().equalsIgnoreCase("action.backtosolicitarservicio")) {
                subBackToSolicitarServicio();
            }
        }
    }

    /**
     * Receives the outcome of each HTTP request started here. Only OK results, with or without a
     * message, are acted on. A cancel stops the service listener, unregisters the receiver and
     * returns to the before-create screen. A save goes to subValidarSiEsReserva. Any other result
     * or process key is ignored here.
     */
    @Override
    public void subAccDesMensaje(long idHttpConexion) {
        switch (getIdHttpResultado(idHttpConexion)) {
            case OK_MSG:
            case OK_NOMSG:
                int iProcess = getHttpConexion(idHttpConexion).getIiProcessKey();
                switch (iProcess) {
                    case PROCESS_ANULAR_SERVICIO:
                        subTerminarServicio();
                        onFinishRegisterReceiver();
                        viewBeforeCreate();
                        break;
                    case PROCESS_REGISTRAR_SERVICIO_EX2:
                        subValidarSiEsReserva(idHttpConexion);
                        break;
                }
                break;
            default:
                break;
        }
    }

    private int getColorService() {
        return getColor(this, R.color.colorPrimary);
    }

    /**
     * Renders the origin pin from custom_marker_from_xml into a bitmap;
     * subSetControlesActSearchDriver uses its height as imgMarker's bottom margin.
     */
    private Bitmap subMarker() {
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customMarkerView = mInflater.inflate(R.layout.custom_marker_from_xml, null);
        ImageView markerImageView = customMarkerView.findViewById(R.id.cmf_imv_icon);
        markerImageView.setImageResource(R.drawable.vector_ic_marker_origen_1);

        return SDUtilMap.createDrawableFromView(this, customMarkerView);
    }

    /**
     * Fills the search panel. It starts the pulsator, wires the cancel button and loads the stored
     * beans. It then places the origin pin image and shows the service name, origin address and
     * the icon chosen by the stored detail's getIdServicio value.
     */
    public void subSetControlesActSearchDriver() {
        Log.v("V3V", "1");
        pulsator.setColor(getColorService());
        Log.v("V3V", "1.1");

        pulsator.start();
        Log.v("V3V", "1.2");

        String beanServicioDet = SDPreference.fnRead(this, "OfertaDetalle");
        Log.v("V3V", "1.3");

        BeanServicioDet servicioConductorAsignado = BeanMapper.fromJson(beanServicioDet, BeanServicioDet.class);

       Log.v("V3V", "1.4");

        // subConfirmAnular only shows the dialog and returns. OfertaServicio and OfertaDetalle
        // are cleared only when the user confirms the cancellation.
        btnColgar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("V3V", "2");
                subConfirmAnular();
                Log.v("V3V", "2");
            }
        });
        Log.v("V3V", "1.5");
        subObtenerDatosPreferencia();
        Log.v("V3V", "1.6");
        setStatusBarDark(true);
        Bitmap markerImage = subMarker();
        // A bottom margin equal to the bitmap height raises the image by its own height; for
        // example, a 96-pixel tall bitmap gets a 96-pixel bottom margin.
        int altoImagen= markerImage.getHeight();

        SDView.setMargins(imgMarker,0,0,0,altoImagen);


        imgMarker.setImageBitmap(markerImage);
        tipoServicio = SDPreference.fnRead(context, "PREF_KEY_NOMBRE_SERVICIO");
        direccionOrigen = SDPreference.fnRead(context, "PREF_KEY_DIR_ORIGEN");

        // The service name read from PREF_KEY_NOMBRE_SERVICIO fills the placeholder in the
        // searching message.
        String texto = String.format(getString(R.string.mp_act_search_conductor_buscando_msg) ,tipoServicio);
        txvBuscando.setText(texto);
        txvDireccion.setText(direccionOrigen);

        int idTipoServicio = servicioConductorAsignado.getIdServicio();

        imvIcono.setImageResource(TipoServicios.subTipoServicioIcon(idTipoServicio));



    }

    /**
     * Registers the receiver and starts SrvListener before filling the panel. Called after the
     * first delayed map setup and again from valueGoToSearchConductor.
     */
    private void initActSearchDriver() {
        onCreateActSearchDriver();
        subSetControlesActSearchDriver();
    }

    /******************************************************************************************/
    private void subObtenerDatosPreferencia() {
        // Loads the beans stored under key_beanGeneric, key_beanRptaServicio and
        // key_beanServicioEnCurso; valueGoToSearchConductor writes the first and third. A failed
        // parse is logged and leaves the remaining fields unchanged.
        try {
            String jsonBeanGeneric = SDPreference.fnRead(this, "key_beanGeneric");
            String jsonBeanRptaServicio = SDPreference.fnRead(this, "key_beanRptaServicio");
            String jsonBeanServicioDet = SDPreference.fnRead(this, "key_beanServicioEnCurso");

            Log.v(getClass().getSimpleName(), "subObtenerDatosPreferencia.jsonBeanGeneric" + jsonBeanGeneric);
            Log.v(getClass().getSimpleName(), "subObtenerDatosPreferencia.jsonBeanRptaServicio" + jsonBeanRptaServicio);
            Log.v(getClass().getSimpleName(), "subObtenerDatosPreferencia.jsonBeanServicioDet" + jsonBeanServicioDet);

            if (jsonBeanGeneric != null && !jsonBeanGeneric.isEmpty()) {
                ioPrefBeanGeneric = BeanMapper.fromJson(jsonBeanGeneric, BeanGeneric.class);
            }

            if (jsonBeanRptaServicio != null && !jsonBeanRptaServicio.isEmpty()) {
                ioPrefBeanRptaServicio = BeanMapper.fromJson(jsonBeanRptaServicio, BeanRptaServicio.class);
            }

            if (jsonBeanServicioDet != null && !jsonBeanServicioDet.isEmpty()) {
                ioPrefBeanServicioDet = BeanMapper.fromJson(jsonBeanServicioDet, BeanServicioDet.class);
            }

        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "subObtenerDatosPreferencia.Exception: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Copies the selected service type into the request bean. When none is selected it falls back
     * to the first entry of listDetalleTipoServicio.
     */
    public void subObtenerTipoServicio() {
        if (beanDetalleTipoServicio != null) {
            beanServicioDetalle.setTipoServicio(beanDetalleTipoServicio.getIdTipoServicio());
        } else {
            beanServicioDetalle.setTipoServicio(listDetalleTipoServicio.get(0).getIdTipoServicio());
        }
    }


    /**
     * For type ids 10, 100 and 101 the text comes from the origin contact observation field, and
     * otherwise from the options dialog field; key is put in front in both cases.
     */
    private String getObservacion() {
        switch (beanDetalleTipoServicio.getIdTipoServicio()) {
            case 10:
            case 100:
            case 101:
                return this.key + txtDialogDetalleContactoObsOrigen.getText().toString();
            default:
                return this.key + edtDlgOpcionesObservacion.getText().toString();
        }
    }

    /**
     * What is sent is the beanServicioDetalle field, stamped with the OneSignal id and the given
     * id (0 asks for a new service, a retry id reuses it), not the detail read from preferences.
     * The response is handled under PROCESS_REGISTRAR_SERVICIO_EX2.
     */
    private void subHttpGuardarServicio_Ex2(int idServicio) {
        try {
            String beanDet = SDPreference.fnRead(this, "OfertaDetalle");
            BeanServicioDet servicioADetalle = BeanMapper.fromJson(beanDet, BeanServicioDet.class);
            String json = BeanMapper.toJson(servicioADetalle);
            Log.e("deva/1","beanServicioDetalle = "+ BeanMapper.toJson(beanServicioDetalle));
            beanServicioDetalle.setImei( UtilOneSignal.fnOneSignalID() );
            beanServicioDetalle.setIdServicio(idServicio);
            HttpGuardarServicioNew http = new HttpGuardarServicioNew(context, beanServicioDetalle, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_REGISTRAR_SERVICIO_EX2);
            http.execute();
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error <subHttpGuardarServicio_Ex2>: " + e.getMessage());
        }
    }

    /**
     * Handles a successful save: it stores the response as ioBeanGeneric and records a recent
     * favourite. It treats the service as a reservation when the stored detail or the request bean
     * is anticipada and the stored detail is not anticipadoAlMomento. For example, the automatic
     * reservation flag is true, so with anticipadoAlMomento false the confirmation dialog appears.
     */
    public void subValidarSiEsReserva(long idHttpConexion) {
        try {
            BeanServicioDet _BeanServicio = BeanMapper.fromJson(SDPreference.fnRead(this, "OfertaDetalle"), BeanServicioDet.class);
            ioBeanGeneric = (BeanGeneric) getHttpConexion(idHttpConexion).getHttpResponseObject();
            Log.i(getClass().getSimpleName(), "subValidarSiEsReserva.BEAN ioBeanGeneric:[" + BeanMapper.toJson(ioBeanGeneric) + "]");

            // Para favoritos
            subFavoritoRuta();

            if ((_BeanServicio.isAnticipada() || beanServicioDetalle.isAnticipada()) && !_BeanServicio.isAnticipadoAlMomento()) {
                // Broadcast handling stops before either reservation exit.
                onFinishRegisterReceiver();
                if (FLAG_RESERVA_AUTOMATICA) {
                    SDDialog.showDialogBottomSheetListener(context
                            , "Su unidad ha sido asignada correctamente."
                            , new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            });
                } else {
                    Toast.makeText(this, getString(R.string.mp_registrar_servicio_reserva_creada), Toast.LENGTH_LONG).show();
                    Intent iBeforeServicio = new Intent(this, ActServiceBeforeCreateNew.class);
                    startActivity(iBeforeServicio);
                    finish();
                }

            } else {
                // Not a reservation, so the search goes on with the id just returned.
                subGoToSearchConductor_ex1();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the returned id for retries, then resumes searching. When the inmediatoReserva
     * parameter is on and the response has neither notified drivers nor busquedaForzosa equal to
     * 1, the no-driver handling runs at once instead; for example, conductoresnotificados "" with
     * busquedaForzosa "0" takes that path.
     */
    public void subGoToSearchConductor_ex1() {
        try {
            String sConductoresAsignados =ioBeanGeneric.getValues().get("conductoresnotificados");

            subIdServicioSave();
            boolean beBusquedaForzosa = getBeanGenericValue(ioBeanGeneric, "busquedaForzosa");

            if (!Parameters.inmediatoReserva(context)) {
                valueGoToSearchConductor();
            }
            else {
                // Grouping is (drivers non-null and non-empty) or forced search, so a forced
                // search continues even when no driver was notified.
                if (sConductoresAsignados != null && !sConductoresAsignados.equalsIgnoreCase("") || beBusquedaForzosa) {
                    valueGoToSearchConductor();
                }
                else {
                    subVolverConsultarBuscarConductor();
                }
            }

        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "subGoToSearchConductor.Exception:[ " + e.getMessage() + "]");
            e.printStackTrace();
        }
    }

    /**
     * When a favourite is stored and both DAO checks pass, saves it as a recent favourite for the
     * current client. Its destination name, description and coordinates move into the origin
     * fields, and the destination is set to empty strings and 0, 0.
     */
    public void subFavoritoRuta() {
        final String beanFavoritoStr = SDPreference.fnRead(this, "key_beanFavorito");

        // "".equals(null) is false, so a null string passes the first test and is stopped by the
        // second.
        if (!"".equals(beanFavoritoStr) && beanFavoritoStr != null) {
            int idUsuario = ApplicationClass.getInstance().getCurrentUsuario().getIdCliente();
            BeanFavorito beanFavorito = BeanMapper.fromJson(beanFavoritoStr, BeanFavorito.class);
            DaoMaestros dao = new DaoMaestros(ActViewSearch.this);
            if (dao.fnValidateFavorito(beanFavorito) && dao.fnValidateFavoritoReciente(beanFavorito)) {
                beanFavorito.setIdCliente(idUsuario);
                beanFavorito.setNombreOrigen(beanFavorito.getNombreDestino());
                beanFavorito.setDescripcionOrigen(beanFavorito.getDescripcionDestino());
                beanFavorito.setLatitudOrigen(beanFavorito.getLatitudDestino());
                beanFavorito.setLongitudOrigen(beanFavorito.getLongitudDestino());

                beanFavorito.setNombreDestino("");
                beanFavorito.setDescripcionDestino("");
                beanFavorito.setLatitudDestino(0);
                beanFavorito.setLongitudDestino(0);
                dao.fnGrabarFavoritoReciente(beanFavorito);
            }
        }
    }


    /**
     * A blank idservicio such as " " becomes 0. A missing key yields null and throws at trim,
     * which the try in subGoToSearchConductor_ex1 catches before the search continues.
     */
    private void subIdServicioSave() {

        String _valor = ioBeanGeneric.getValues().get("idservicio");

        _valor = _valor.trim().equals("") ? "0" : _valor;

        idServicioReintento = Integer.parseInt(_valor);
    }

    /**
     * True only when the key exists and its value is exactly "1"; "true", " 1", "0" and null all
     * give false.
     */
    private boolean getBeanGenericValue(BeanGeneric bGeneric, String key) {
        if (bGeneric.getValues().containsKey(key)) {
            String _valorKey = bGeneric.getValues().get(key);
            if (_valorKey == null) return false;
            return _valorKey.equals("1");
        } else {
            return false;
        }
    }

    /**
     * Persists the response bean, the request bean and three counter settings from the response
     * for later reads; CONDUCTOR_CONTADOR goes under prefkey_IntervaloConductor. It then reopens
     * the search view, registers a new receiver, restarts SrvListener and refills the panel.
     */
    public void valueGoToSearchConductor()
    {
        String strBeanGeneric = BeanMapper.toJson(ioBeanGeneric);
        String strBeanServicioDetalle = BeanMapper.toJson(beanServicioDetalle);

        String INTERVALO_CONTADOR= ioBeanGeneric.getValues().get("INTERVALO_CONTADOR");
        String CLIENTE_CONTADOR= ioBeanGeneric.getValues().get("CLIENTE_CONTADOR");
        String CONDUCTOR_CONTADOR= ioBeanGeneric.getValues().get("CONDUCTOR_CONTADOR");

        SDPreference.fnWrite(this, "key_beanGeneric", strBeanGeneric);
        SDPreference.fnWrite(this, "key_beanServicioEnCurso", strBeanServicioDetalle);
        SDPreference.fnWrite(this, "prefkey_IntervaloContador", INTERVALO_CONTADOR);
        SDPreference.fnWrite(this, "prefkey_ClienteContador", CLIENTE_CONTADOR);
        SDPreference.fnWrite(this, "prefkey_IntervaloConductor", CONDUCTOR_CONTADOR);

        Intent intent = new Intent();

        String direccionOrigen = SDPreference.fnRead(context, "PREF_KEY_DIR_ORIGEN");
        String tipoServicio = SDPreference.fnRead(context, "PREF_KEY_NOMBRE_SERVICIO");
        String idTipoServicio = SDPreference.fnRead(context, "PREF_KEY_ID_TIPO_SERVICIO");
        intent.putExtra("keyIdTipoServicio", idTipoServicio);
        intent.putExtra("keyTipoServicio", tipoServicio);
        intent.putExtra("keyDireccionOrigen", beanServicioDetalle.getDirOrigen());


         subConfigViewSearchDriver(false);
        initActSearchDriver();

    }

    private int getMarkerOrigin() {
        return R.drawable.vector_ic_marker_origen_1;

    }
    //</editor-fold>
}
