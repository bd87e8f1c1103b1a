/*
 * Shows a client's ride that is in progress and keeps it in step with the server. The service is
 * read as JSON from the launch extras or from the "ServicioCurso" preference into
 * ioBeanServicioEnCurso, and subSetValuesViews binds it to the views. Once the map is ready, a
 * timer from the base activity calls jobHandler on each tick, which requests the driver's last
 * position. That reply goes through onAsyncUltimaPosConductor to subResponseUltimaPosConductor,
 * which may change the stored state, show or hide dialogs, and redraw markers and routes; route
 * geometry comes back later in onCompleteRequestDirectionPoints. Push messages reach update()
 * through the shared ObservableObject, and HTTP results for cancel, state checks and panic reports
 * return to subAccDesMensaje, told apart by their process keys.
 */
package com.fenlero.client.activity;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.os.Vibrator;
import android.telephony.SmsManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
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
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.PolyUtil;
import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;
import com.fenlero.client.activity.adapter.AdapterMensajePredeterminado;
import com.fenlero.client.activity.adapter.AdapterMotivoCancel;
import com.fenlero.client.push.OSPushServicio;
import com.fenlero.client.util.UtilNotification;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Observable;
import java.util.Observer;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import pe.com.selnelia.GlideApp;
import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.SDMath;
import pe.com.selnelia.util.SDPreference;
import pe.com.selnelia.util.SDUtil;
import pe.com.selnelia.util.SDUtilGPS;
import pe.com.selnelia.util.Utilitario;
import pe.com.selnelia.util.map.SDUtilMap;
import pe.com.selnelia.view.SDFloatingActionButton;
import pe.com.selnelia.view.SDToast;
import pe.com.selnelia.view.dialog.SDDialog;
import pe.com.selnelia.view.dialog.SDDialogBottomSheet;
import pe.com.selnelia.view.dialog.SDDialogBuilder;
import pe.com.renlerel.Configuracion;
import pe.com.renlerel.async.AsyncHttpUltimaPosConductorV3;
import pe.com.renlerel.bean.BeanEstadoServicio;
import pe.com.renlerel.bean.BeanMaestro;
import pe.com.renlerel.bean.BeanMotivoCancelacion;
import pe.com.renlerel.bean.BeanServicioEnCurso;
import pe.com.renlerel.bean.BeanStatusService;
import pe.com.renlerel.bean.BeanTracking;
import pe.com.renlerel.bean.BeanVerificarTerminoServicio;
import pe.com.renlerel.bean.contacto.BeanBase;
import pe.com.renlerel.bean.contacto.BeanContacto;
import pe.com.renlerel.bean.direction.DirectionRequest;
import pe.com.renlerel.bean.direction.DirectionResult;
import pe.com.renlerel.bean.push.BeanNotificationOS;
import pe.com.renlerel.dao.DaoMaestros;
import pe.com.renlerel.estados.TipoServicios;
import pe.com.renlerel.http.HttpAnularServicio;
import pe.com.renlerel.http.HttpDirectionPointsServer;
import pe.com.renlerel.http.HttpVerificarEstadoServicio;
import pe.com.renlerel.http.IHttpDirectionCallBack;
import pe.com.renlerel.http.contacto.HttpInformarBase;
import pe.com.renlerel.listener.OnAsyncUltimaPosConductorV3;
import pe.com.renlerel.listener.OnItemSelectedListener;
import pe.com.renlerel.listener.observable.ObservableObject;
import pe.com.renlerel.util.CustomArrayList;
import pe.com.renlerel.util.Enums;
import pe.com.renlerel.util.Maestros;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;
import pe.com.renlerel.util.UtilClient;
import pe.com.renlerel.util.UtilMapAnim;
import pe.com.renlerel.util.UtilText;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

/**
 * The class takes events from six sources: view clicks, route results, reason-list selections,
 * push observation, polling replies and map readiness. Each source enters through its own
 * interface method, and all of them act on the same service bean, markers and polylines.
 */
public class ActServiceProgress extends SDCompactActivity implements
        View.OnClickListener,
        IHttpDirectionCallBack,
        OnItemSelectedListener,
        Observer,
        OnAsyncUltimaPosConductorV3,
        OnMapReadyCallback
{

    /**
     * onActivityResult shows the security alert only when the returned request code equals this
     * value. Any other request code is passed to the base class and ignored here.
     */
    private static final int REQUEST_CODE_SMS = 1;

    /**
     * This is the process key given to HttpInformarBase. subAccDesMensaje checks for it in the OK,
     * ERROR_MSG and ERROR_NOMSG branches, so the panic confirmation alert appears whatever the
     * outcome of the request.
     */
    private final int PROCESS_INFORMAR_BASE = 8;

    /**
     * update() compares a push notification's type with this value. A match clears the stored
     * service and returns to the flow that comes before a service is created, just as an unknown
     * type does.
     */
    private final int TIPO_MENSAJE_ERROR = 404;
    /**
     * These process codes are passed to HttpDirectionPointsServer and come back as the switch
     * cases of onCompleteRequestDirectionPoints. Each selects its own polyline field, so redrawing
     * one leg never removes another leg.
     */
    private final int PROCESS_ROUTE_MOVIL_EMPALME = 3;
    private final int PROCESS_ROUTE_EMPALME_ORIGEN = 2;
    private SupportMapFragment mapFragment;
    private SDDialogBottomSheet   bottomDialogSeguridad;
    private View dlgES_btnSMS;
    private View dlgES_btnCompartir ;
    /**
     * This counter starts above its threshold of 1, so the first call to
     * subPrintRouteDriverServicioPorTerminar sends a request at once. After that the counter
     * resets to 0 and a request goes out on every second call.
     */
    private int consultRouteDriveEmpalme = 10;
    private int CANTIDAD_CONSULTA_RUTA_MOVIL_EMPALME = 1;
    /**
     * onCreate overwrites this from Parameters. onResume copies it into consultRouteDrive, so the
     * first route check after a resume always passes the threshold test and requests a route
     * straight away.
     */
    private int CANTIDAD_CONSULTA_RUTA = 1;
    /**
     * This duration is handed to UtilMapAnim.animateCarMove for each step of the driver marker's
     * movement between two tracked points.
     */
    private long MOVE_ANIMATION_DURATION = 4000;

    /**
     * Fields marked with SDBindView are looked up by the given layout id. The code here first uses
     * them in subSetControles, after setContentView, and again in onResume and later callbacks.
     */
    @SDBindView(R.id.res_cal_rtb_stars)
    MaterialRatingBar rtbConductorEstrellas;

    @SDBindView(R.id.serv_c_imb_llamada)
    View imvCall;

    @SDBindView(R.id.serv_c_imb_mensaje)
    View imvMsg;

    @SDBindView(R.id.serv_c_txv_nombre)
    TextView txtConductor;

    @SDBindView(R.id.txv_centro_costo)
    TextView txv_centro_costo;

    @SDBindView(R.id.txv_pasajero)
    TextView txv_pasajero;

    @SDBindView(R.id.lyt_centro_costo)
    LinearLayout lyt_centro_costo;

    @SDBindView(R.id.lyt_pasajero)
    LinearLayout lyt_pasajero;

    @SDBindView(R.id.serv_c_txv_rating)
    TextView txtRating;

    @SDBindView(R.id.serv_c_txv_placa)
    TextView txtPlaca;

    @SDBindView(R.id.serv_c_txv_vehiculo)
    TextView txtTipoVehiculo;

    @SDBindView(R.id.serv_c_txv_color)
    TextView txtColor;

    @SDBindView(R.id.serv_c_txv_tiemp_estimado)
    TextView txtTiempoEst;

    @SDBindView(R.id.serv_c_txv_distancia)
    TextView txtDistanciaAprox;

    @SDBindView(R.id.serv_c_txv_monto)
    TextView txtMonto;

    @SDBindView(R.id.serv_c_txv_sub_monto)
    TextView txtSubMonto;

    @SDBindView(R.id.edtrp_imv_foto)
    ImageView imvFotoConductor;

    @SDBindView(R.id.serv_c_lyt_menajes_servicio)
    LinearLayout lytMensajesServicio;

    @SDBindView(R.id.serv_c_lyt_menajes_centro)
    LinearLayout lytMensajeCentro;

    @SDBindView(R.id.serv_c_ly_monto)
    LinearLayout lyMonto;

    @SDBindView(R.id.serv_c_lyt_min_aprox)
    LinearLayout lytMinAprox;

    @SDBindView(R.id.serv_c_lyt_distancia)
    LinearLayout lytDistancia;

    @SDBindView(R.id.serv_c_txv_mensaje_centro)
    TextView txvMensjaeCentro;

    @SDBindView(R.id.serv_curso_lyt_panic_servicio)
    LinearLayout lytBotonPanico;

    @SDBindView(R.id.serv_curso_txt_time)
    TextView timePanicMesg;

    @SDBindView(R.id.serv_c_txv_servicio)
    TextView txvServicioHora;

    @SDBindView(R.id.serv_c_txv_servicio_titulo)
    TextView txvServicioHoraTitulo;

    @SDBindView(R.id.serv_curso_imb_share)
    View imbShare;

    /**
     * This holds the dialog built and shown by subCreateDialogUbicado. Each call of that method
     * replaces it with a new instance.
     */
    private Dialog AlertDialogUbicado;

    @SDBindView(R.id.serv_curso_btn_cancel)
    View btnCancelar;
    /**
     * This is the cancel button inside the waiting-for-driver sheet. onClick treats it like
     * btnCancelar and opens the same cancellation-reason dialog.
     */
    private View btnDialogCancelar;

    @SDBindView(R.id.serv_curso_btn_abandonar)
    View btnAbandonar;

    @SDBindView(R.id.serv_curso_lyt_seguridad_icon)
    LinearLayout lytSeguridad;

    @SDBindView(R.id.serv_curso_lyt_abandonar_servicio)
    LinearLayout lytAbandonarServicio;

    @SDBindView(R.id.serv_curso_lyt_cancelar_servicio)
    LinearLayout lytCancelarServicio;

    @SDBindView(R.id.serv_curso_btn_seguridad_icon)
    SDFloatingActionButton btnSeguridadIcon;

    @SDBindView(R.id.view_detallesServicioKM)
    View view_detallesServicioKM;

    /**
     * This is the accept button of the operator-cancelled sheet. Its click clears the stored
     * service and leaves through goTO, which also finishes this activity.
     */
    private View btnDialogCanceladoOperadorCancelar;
    /**
     * The cancel and abandon dialogs are created lazily on their first show, and later shows reuse
     * the same instance.
     */
    private Dialog                dialogMotivoCancel;
    private Dialog                dialogMotivoAbandono;
    private SDDialogBottomSheet dialogMensajePredeterminado;

    private View btnAlertaAceptar;

    /**
     * This is the waiting-for-driver sheet. subResponseUltimaPosConductor shows it when the server
     * reports state 1 and hides it for any other state; hiding it may restart the activity once
     * (see hideDialogNoConductor).
     */
    private SDDialogBottomSheet myBottomSheetDialog;

    private SDDialogBottomSheet bottomDialogCanceladoOperador;

    /**
     * This is one alert sheet used for every informational message. subShowDialogAlerta swaps its
     * text before each show, so it must be created in subSetControles before any caller runs.
     */
    private SDDialogBottomSheet dialogAlerta;
    private TextView            txtAlertaMensaje;

    private RecyclerView lvMotivoCancel;
    private RecyclerView rvDialogMensajesPredeterminados;

    private EditText editMotivoOtro;

    /**
     * These reasons are loaded from DaoMaestros each time a reason dialog is created. With an
     * empty list, the preselection for custom clients fails and is only logged.
     */
    private ArrayList<BeanMotivoCancelacion> itemsMotivoCancel;
    private ArrayList<Marker> listMarkers;
    /**
     * This is the currently chosen reason. It is shared by the cancel and abandon dialogs, so a
     * choice made in one stays in effect when the other opens. While it is null, both send buttons
     * refuse to submit.
     */
    private BeanMotivoCancelacion itemMotivoCancelacion;
    private AdapterMotivoCancel   adapterMotivosCancel;

    private AdapterMensajePredeterminado adapterMensajePredeterminado;

    /**
     * The service starts as an empty bean so that getters called before loading find an object
     * instead of null. subCargaValidaPreferencia and subValidarEstadoServicio replace it with the
     * parsed JSON.
     */
    private BeanServicioEnCurso ioBeanServicioEnCurso = new BeanServicioEnCurso();
    /**
     * This is the driver's position history together with its marker and bitmap. It stays null
     * until the first tracking reply, which seeds it with that point three times; later points are
     * appended only when they differ from the last one.
     */
    private CustomArrayList<BeanTracking> ioCurrentBeanTracking;

    /**
     * Each route leg has its own polyline, so a new result for one leg removes only that leg's old
     * line before drawing.
     */
    private Polyline polylineRoute;
    private Polyline polylineRouteMovilEmpalme;
    private Polyline polylineRouteEmpalmeOrigen;
    private LinearLayout lytMotivoOtro;
    private TextView txvUbicado;
    /**
     * The origin and destination markers are added once and reused. subMostrarMultiPuntos and
     * subMostrarConductorOrigen remove them and add them again on each call.
     */
    private Marker markerDestino;
    private Marker markerOrigenEmpalme;
    private Marker markerOrigen;
    private Marker markerEmpalme;

    private Marker markerDriver;

    //region CONSTANTES
    private int PROCESS_ANULAR_SERVICIO = 1;
    /**
     * This process key is for HttpVerificarEstadoServicio. Success is handled by
     * subValidarRespBeanVerifServ; an ERROR_NOMSG result opens a retry dialog.
     */
    private int PROCESS_VALIDAR_ESTADO_SERVICIO = 300;
    //endregion

    //region VARIABLES
    private int consultRouteDrive = 10;
    //endregion

    private boolean flagConsultDirections = true;
    /**
     * This handler, created on the UI thread, is used only to delay the panic action while the
     * panic area is held down.
     */
    private Handler handler = new Handler();
    /**
     * This is the polling interval in milliseconds. subSetControles replaces it with the
     * configured seconds times 1000, so a setting of 5 gives 5000. It is passed to startHandler
     * from onMapReady and onResume.
     */
    private int intevaloGpsHandler = 4000;

    /**
     * This runnable is posted when the panic area is pressed and removed on move or release.
     * callButtonPanic therefore runs only if the press lasts the full configured delay.
     */
    private Runnable mLongPressed = new Runnable() {
        public void run() {
            callButtonPanic();
        }
    };

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * The observer added in onCreate is removed here. Otherwise the shared ObservableObject would
     * keep this destroyed activity and keep calling update(), which touches its views.
     */
    @Override
    protected void onDestroy() {
        ObservableObject.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    /**
     * The base activity's timer calls this on each tick. Polling starts only after the map is
     * ready, so the replies it triggers can draw on mMap.
     */
    @Override
    protected void jobHandler() {
        subUpdatePosConductor();
    }

    @Override
    public void onAsyncUltimaPosConductor(final BeanStatusService bean) {
        // The reply is handled on the UI thread because subResponseUltimaPosConductor changes
        // views, dialogs and map objects.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                subResponseUltimaPosConductor(bean);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_SMS)
            subShowDialogAlerta(getString(R.string.msg_seguridad));
    }

    /**
     * Buttons are matched by object identity against the stored view fields. A click on a view
     * that was never registered with this listener falls through every branch and does nothing.
     */
    @Override
    public void onClick(View view)
    {
        if (view == imvCall)
        {
            subLlamarConductor();
        }
        else if (view == imvMsg)
        {
            subEnviarMensaje();
        }
        else if (view == imbShare)
        {
            subCompartirViaje();
        }
        else if (view == btnCancelar || view == btnDialogCancelar)
        {
            subShowDialogMotivoCancel();
        }
        else if (view == btnAbandonar)
        {
            subShowDialogMotivoAbandono();
        }
        else if (view == btnDialogCanceladoOperadorCancelar)
        {
            // The stored service is cleared before leaving. goTO then starts the pre-create flow
            // with a cleared task stack and finishes this activity.
            UtilNotification.subBorrarPrefServicioCurso(context);
            goTO(new Intent(context, ApplicationClass.getInstance().flujoServiceBeforeCreate()));
        }
        else if(view == btnSeguridadIcon)
        {
            showDialogSeguridad();
        }
    }

    /**
     * A null result is ignored, so the old line stays on the map. Process 0 draws polylineRoute
     * with SDUtilMap's helper. The two junction codes use the local static helper, which draws the
     * line but does not move the camera.
     */
    @Override
    public void onCompleteRequestDirectionPoints(DirectionResult result, int process)
    {

        Log.i(getClass().getSimpleName(), "onCompleteRequestDirectionPoints: result [" + result + "]");
        if (result == null)
            return;
        switch (process)
        {
            case 0:
                Log.i(getClass().getSimpleName(), "onCompleteRequestDirectionPoints: result [" + result + "]");
                // The MINOR overview is an encoded polyline string. PolyUtil can decode it into
                // points.
                String pool =
                result.getRouteOverviewDistance(DirectionResult.DirectionOverview.MINOR);
                Log.i(getClass().getSimpleName(),"pool:[" + pool + "]");
                // The previous driver route is removed first so the map never shows two versions
                // of it.
                if (polylineRoute != null)
                {
                    polylineRoute.remove();
                }
                polylineRoute = SDUtilMap.drawOverviewPolyAndZoom(getContext(), mMap, polylineRoute, pool, getColorRoute(), false);
                break;
            case PROCESS_ROUTE_EMPALME_ORIGEN:
                String pool3 =  result.getRouteOverviewDistance (DirectionResult.DirectionOverview.MINOR);
                Log.i(getClass().getSimpleName(),"pool:[" + pool3 + "]");
                if (polylineRouteEmpalmeOrigen != null)
                    polylineRouteEmpalmeOrigen.remove();
                polylineRouteEmpalmeOrigen = drawOverviewPolyAndZoom(getContext(), mMap, polylineRouteEmpalmeOrigen, pool3, getColorRoute(), false);
                break;
            case PROCESS_ROUTE_MOVIL_EMPALME:
                String pool2 =  result.getRouteOverviewDistance (DirectionResult.DirectionOverview.MINOR);
                Log.i(getClass().getSimpleName(),"pool:[" + pool2 + "]");
                if (polylineRouteMovilEmpalme != null)
                    polylineRouteMovilEmpalme.remove();
                // The driver-to-junction leg is drawn in the black background color to set it
                // apart from the route color used for the other legs.
                polylineRouteMovilEmpalme = drawOverviewPolyAndZoom(getContext(), mMap, polylineRouteMovilEmpalme, pool2, getColorRouteEmpale(),false);
                break;
        }

    }
    /**
     * This is the line color for the driver-to-junction leg. requireNonNull throws if getContext
     * returns null rather than passing null on to SDUtil.
     */
    private int getColorRouteEmpale() {
        return SDUtil.getColor(Objects.requireNonNull(getContext()), R.color.background_black);
    }
    public static Polyline drawOverviewPolyAndZoom(Context context, GoogleMap mMap, Polyline mapPolyline, String pool, int Color, boolean animar) {

        try {
            LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();

            if (mapPolyline != null) {
                mapPolyline.remove();
            }

            List<LatLng> latLngs = PolyUtil.decode(pool);

            PolylineOptions polylineOptions = new PolylineOptions().width(5).color(Color).geodesic(true);
            for (int z = 0; z < latLngs.size(); z++) {
                LatLng point = latLngs.get(z);
                polylineOptions.add(point);
                boundsBuilder.include(point);
            }

            return mMap.addPolyline(polylineOptions);
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
        return mapPolyline;
    }
    /**
     * The service bean is loaded, and the notification for its state cancelled, before
     * super.onCreate runs. subBorrarNotificacion picks the notification id from the loaded state,
     * so it must come after subCargaValidaPreferencia. The rating flag is reset to false here; a
     * successful cancellation later sets it to true.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        System.out.println("CREATE");
        subCargaValidaPreferencia();
        subBorrarNotificacion();
        subRatingPreferences(false);
        super.onCreate(savedInstanceState);
        // A thread policy of permitAll lifts every StrictMode thread check for this thread,
        // including network access on the main thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // Push messages reach update() only while this activity is registered. onDestroy removes
        // it again.
        ObservableObject.getInstance().addObserver(this);
        CANTIDAD_CONSULTA_RUTA = Parameters.cantidadConsultasPintadoRutaApp(context);

    }

    /**
     * AdapterMotivoCancel calls this with the tapped reason, because subCargarListaMotivoCancel
     * passes this activity as its listener. The adapter is refreshed so its highlight follows the
     * new choice. Picking "Otro" shows the free-text row and clears any earlier text; any other
     * reason hides the row.
     */
    @Override
    public void onItemSelected(Object bean)
    {
        lvMotivoCancel.getAdapter().notifyDataSetChanged();
        itemMotivoCancelacion = (BeanMotivoCancelacion) bean;

        if (itemMotivoCancelacion.getDescripcion().equals("Otro")) {
            lytMotivoOtro.setVisibility(View.VISIBLE);
            editMotivoOtro.setText("");
        } else {
            lytMotivoOtro.setVisibility(View.GONE);
        }
    }

    private GoogleMap mMap;

    /**
     * The method applies the map style, turns off the toolbar, compass, rotation and tilt, and
     * centers at zoom 17 on the destination when the flag is 6 and on the origin otherwise.
     * Polling starts only here and in onResume when mMap is set, so position replies never arrive
     * before the map exists.
     */
    @Override
    public void onMapReady(GoogleMap googleMap)
    {
        this.mMap = googleMap;
        this.mMap.setMapStyle(SDUtilMap.getMapStyle(getContext()));

        //Deshabilitar los botones del mapa de google
        this.mMap.getUiSettings().setMapToolbarEnabled(false);
        mMap.getUiSettings().setCompassEnabled(false);
        mMap.getUiSettings().setRotateGesturesEnabled(false);
        mMap.getUiSettings().setTiltGesturesEnabled(false);

        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener()
        {
            @Override
            public boolean onMarkerClick(Marker marker)
            {
                // Returning true consumes marker taps, so the map neither opens an info window nor
                // moves the camera when a marker is tapped.
                return true;
            }
        });

        try {
            LatLng latlng;

            if( ioBeanServicioEnCurso.getFlagEstado() == 6 )
                latlng = new LatLng(ioBeanServicioEnCurso.getDestinoLatitud(),
                        ioBeanServicioEnCurso.getDestinoLongitud()
                );
            else
                latlng = new LatLng(ioBeanServicioEnCurso.getOrigenLatitud(),
                        ioBeanServicioEnCurso.getOrigenLongitud()
                );

            if (SDUtilGPS.getCurrentLocation() != null)
                Log.e("Log setUpMapIfNeeded", SDUtilGPS.getCurrentLocation().getLatitude() + " - "+SDUtilGPS.getCurrentLocation().getLongitude());


            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(latlng)
                    .zoom(17.0f)
                    .build();

            // moveCamera jumps with no animation. Any failure, such as missing coordinates, is
            // logged and polling still starts below.
            mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
        catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "Error <setUpMapIfNeeded>: "+ex.getMessage());
        }
        startHandler(intevaloGpsHandler);
    }

    /**
     * Pausing stops both the polling timer and route requests, so no map or route work runs while
     * the activity is hidden.
     */
    @Override
    protected void onPause() {
        super.onPause();
        flagConsultDirections = false;
        pauseHandler();
    }

    /**
     * Resetting the counter to its threshold makes the first route check after a resume request a
     * route. The service is re-read before the flujo check. Flujo 1 shows the abandon button and
     * any other value shows cancel. The polling timer restarts only if onMapReady has already set
     * mMap.
     */
    @Override
    protected void onResume()
    {
        consultRouteDrive = CANTIDAD_CONSULTA_RUTA;
        flagConsultDirections = true;
        subValidarEstadoServicio();
        if(mMap!=null)
            startHandler(intevaloGpsHandler);

        if (ioBeanServicioEnCurso.getFlujo() == 1)
        {
            lytAbandonarServicio.setVisibility(View.VISIBLE);
            lytCancelarServicio.setVisibility(View.GONE);
        }
        else
        {
            lytAbandonarServicio.setVisibility(View.GONE);
            lytCancelarServicio.setVisibility(View.VISIBLE);
        }

        super.onResume();
    }

    /**
     * The base activity calls this with the outcome of each HTTP request, and the process key
     * decides what follows. A successful cancellation sets the rating flag, clears the service and
     * goes to the request screen. A state check is evaluated by subValidarRespBeanVerifServ, or
     * offered again on ERROR_NOMSG. A panic report shows the alert in every branch.
     */
    @Override
    public void subAccDesMensaje(long process) {
        Log.v(getClass().getSimpleName(), "subAccDesMensaje");
        Log.v(getClass().getSimpleName(), "ACTFRAGSERVICIOCURSO-subAccDesMensaje.process["+process+"]getIdHttpResultado()[" + getIdHttpResultado(process) + "]");
        switch (getIdHttpResultado(process)){
            case OK_MSG:
            case OK_NOMSG:

                if (getHttpConexion(process).getIiProcessKey() == PROCESS_ANULAR_SERVICIO) {
                    subRatingPreferences(true);
                    subTerminarServicio();
                }  else if (getHttpConexion(process).getIiProcessKey() == PROCESS_VALIDAR_ESTADO_SERVICIO) {
                    subValidarRespBeanVerifServ(process);
                }

                if(getHttpConexion(process).getIiProcessKey() == PROCESS_INFORMAR_BASE)
                    postNotificacionBase();

                break;

            case ERROR_MSG:

                if(getHttpConexion(process).getIiProcessKey() == PROCESS_INFORMAR_BASE)
                    postNotificacionBase();

                break;

            case ERROR_NOMSG:

                if (getHttpConexion(process).getIiProcessKey() == PROCESS_VALIDAR_ESTADO_SERVICIO) {
                    subVolverAConsultar();
                }
                if(getHttpConexion(process).getIiProcessKey() == PROCESS_INFORMAR_BASE)
                    postNotificacionBase();

                break;
        }
    }

    /**
     * The method inflates the layout, initializes Maps and clears the two offer preferences.
     * getMapAsync leads to onMapReady, which starts polling. The configured interval in seconds is
     * turned into milliseconds here.
     */
    @Override
    protected void subSetControles()
    {
        setContentView(R.layout.activity_service_progress);
        MapsInitializer.initialize(context);
        SDPreference.fnWrite(context, "OfertaServicio", "");
        SDPreference.fnWrite(context, "OfertaDetalle", "");
        SDPreference.fnRead(context, "PREF_KEY_SERVICIO_EN_CURSO");

        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        intevaloGpsHandler = Parameters.intervaloGPSCliente(context) * 1000;
        // This button drops the stored service and moves to the pre-create flow without telling
        // the server. A client setting can hide it.
        findViewById(R.id.serv_c_eliminar_servicio).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UtilNotification.subBorrarPrefServicioCurso(context);
                Intent intent = new Intent(context, ApplicationClass.getInstance().flujoServiceBeforeCreate());
                goTO(intent);
            }
        });
        if (Parameters.clienteHideServiciosEnCurso(this))
            findViewById(R.id.serv_c_eliminar_servicio).setVisibility(View.GONE);
        loadFotoConductor(ioBeanServicioEnCurso.getIdConductor(), imvFotoConductor);

        imvCall.setOnClickListener(this);
        imvMsg.setOnClickListener(this);

        imbShare.setOnClickListener(this);

        btnCancelar.setOnClickListener(this);
        btnAbandonar.setOnClickListener(this);

        btnSeguridadIcon.setOnClickListener(this);
        // The hold time comes in seconds and is turned into milliseconds for postDelayed; a value
        // of 3 gives 3000 ms. ACTION_DOWN schedules the panic action, and a move or release
        // cancels it. Returning false leaves the touch event unconsumed.
        final int timePanic = Parameters.tiempoBotonPanico(this);
        // Mantener presionado el boton de panico durante timePanic segundos lo activa
        lytBotonPanico.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    handler.postDelayed(mLongPressed, timePanic * 1000);
                }
                if ((motionEvent.getAction() == MotionEvent.ACTION_MOVE) || (motionEvent.getAction() == MotionEvent.ACTION_UP)) {
                    handler.removeCallbacks(mLongPressed);
                }
                return false;
            }
        });
        timePanicMesg.setText(timePanic + " SEG");


        // The sheets are created before subSetValuesViews, because that method begins by calling
        // hideDialogNoConductor and hideDialogCanceladoOperador, which read these sheets. The
        // alert sheet must also exist before any subShowDialogAlerta call.
        subCreateDialogNoConductor();
        subCreateDialogCanceladoOperador();
        subCreateDialogSeguridad();
        subCreateDialogMensajePredeterminados();
        subCreateDialogInformarBase();
        subSetValuesViews();

        // A client setting decides whether the fare row is shown.
        if (Parameters.PAR_OCULTAR_TARIFA_CLIENTE(context))
            lyMonto.setVisibility(View.GONE);
        else
            lyMonto.setVisibility(View.VISIBLE);
        
        // The security row stays visible only if the panic feature is enabled and the service flag
        // is 6. Either check alone hides it.
        if (!Parameters.activarBotonPanico(context))
            lytSeguridad.setVisibility(View.GONE);

        if(ioBeanServicioEnCurso.getFlagEstado() != 6) {
            lytSeguridad.setVisibility(View.GONE);
        }

        // INVISIBLE hides the distance and time details but keeps their space in the layout,
        // unlike GONE.
        if (Parameters.ocultarServicioDetaleKM(context))
            view_detallesServicioKM.setVisibility(View.INVISIBLE);
    }

    /**
     * Push messages arrive here from ObservableObject. Types 2, 4 and 6 hide the security row and
     * reload the service. Type 7 also shows the security row and its prompt when panic is enabled.
     * Types 5, 8 and 10 go to the resume flow. The error type and any unknown type show a toast,
     * clear the service and return to the pre-create flow.
     */
    @Override
    public void update(Observable observable, Object arg)
    {
        BeanNotificationOS beanNotificationOS = (BeanNotificationOS)arg;

        if (beanNotificationOS == null)
            return;

        Log.v(getClass().getSimpleName(), "INFO <validarTipoMensaje> tipoMensaje : " + beanNotificationOS.getType());
        switch (beanNotificationOS.getType()) {
            case 2:
            case 4:
            case 6:
            {
                lytSeguridad.setVisibility(View.GONE);
                // reconfigNotification reloads the bean, giving the launch extras priority over
                // the preference, and then rebinds every view.
                reconfigNotification();
                break;
            }
            case 7:
            {
                if(Parameters.activarBotonPanico(context)){
                    lytSeguridad.setVisibility(View.VISIBLE);
                    mostrarInformacionSeguridad();
                }
                reconfigNotification();
                break;
            }
            case 5:
            case 8:
            case 10:
            {
                goTO(new Intent(this, ApplicationClass.getInstance().flujoServiceResume()));
                break;
            }
            case TIPO_MENSAJE_ERROR:
            {
                SDToast.showToastCustom(this, getString(R.string.msg_lo_sentimos_error_recibir_datos));
                UtilNotification.subBorrarPrefServicioCurso(this);
                goTO(new Intent(this, ApplicationClass.getInstance().flujoServiceBeforeCreate()));
                break;
            }
            default:
                Log.e(getClass().getSimpleName(), "idTipoMensaje: "+ beanNotificationOS.getType());
                SDToast.showToastCustom(this, getString(R.string.msg_lo_sentimos_error_recibir_datos));
                UtilNotification.subBorrarPrefServicioCurso(this);
                goTO(new Intent(this, ApplicationClass.getInstance().flujoServiceBeforeCreate()));
                break;
        }
    }

    /**
     * The method vibrates for 300 ms when the long press completes, then runs its send loop for
     * each entry of the local list, catching failures one by one so a single failure does not stop
     * the others.
     */
    private void callButtonPanic()
    {
        Vibrator vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(300);
        ArrayList<BeanMaestro> arrayList = new ArrayList<>();

        for (BeanMaestro bean : arrayList)
        {
            try
            {
                sendSMS(bean.getValue(), bean.getDescription());
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * The method moves the driver marker from the list's current point to its next point over
     * MOVE_ANIMATION_DURATION. The tracking list itself is passed to the animator too.
     */
    private void debug_subStartAnimation(final CustomArrayList<BeanTracking> ioCurrentBeanTracking) {
        UtilMapAnim.animateCarMove(
                ioCurrentBeanTracking.driverMarker,
                new LatLng(ioCurrentBeanTracking.getCurr().getLatitud(),
                        ioCurrentBeanTracking.getCurr().getLongitud()),
                new LatLng(ioCurrentBeanTracking.getNext().getLatitud(),
                        ioCurrentBeanTracking.getNext().getLongitud()),
                MOVE_ANIMATION_DURATION, ioCurrentBeanTracking);
    }

    /**
     * This sends a text directly through the default SmsManager, with no sent or delivery
     * callbacks.
     */
    private void enviarSMS(String numero, String mensaje)
    {
        SmsManager smsManager = SmsManager.getDefault();
        smsManager.sendTextMessage(numero, null, mensaje, null, null);
    }

    /**
     * All trusted-contact phone numbers are joined with a trailing ';' each. Two contacts "111"
     * and "222" give "111;222;". With no contacts the string is empty, and the composer opens with
     * no recipient.
     */
    private void enviarSMSSeguridad(String mensaje)
    {
        DaoMaestros daoMaestros = new DaoMaestros(getContext());

        String numero = "";

        List<BeanContacto> Listcontactos = daoMaestros.fnAllContactosConfianza();

        for (BeanContacto datosContactos: Listcontactos)
            numero = numero + datosContactos.getTelefono() + ";";


        enviarSMSsinPermiso(numero, mensaje);
    }

    /**
     * ACTION_SENDTO with an smsto: URI opens the user's messaging app already filled in, so the
     * user sends the message. resolveActivity returns null when no app can handle the intent, and
     * in that case nothing is started and no exception is thrown.
     */
    private void enviarSMSsinPermiso(String numero, String mensaje)
    {
        Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + numero));
        i.putExtra("sms_body", mensaje);

        if(i.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(i);
        }
    }

    /**
     * Custom clients get their own route color; every other client gets the primary color.
     */
    private int getColorRoute()
    {
        if(UtilClient.fnIfClientIsCustom(this))
            return getColor(this, R.color.sd_color_custom);
        else
            return getColor(this, R.color.colorPrimary);
    }

    /**
     * A null or empty currency symbol is replaced with the default money string resource, so the
     * fare text always has a prefix.
     */
    private String getMoney(String simbolo)
    {
        if (simbolo == null || simbolo.isEmpty())
            return getString(R.string.ms_money);

        return simbolo;
    }

    /**
     * CLEAR_TOP with NEW_TASK and the launcher category starts the target as a fresh entry point.
     * finish then removes this activity even if it was not cleared.
     */
    private void goTO(Intent intent)
    {
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        startActivity(intent);
        finish();
    }

    private void hideDialogCanceladoOperador()
    {
        if (bottomDialogCanceladoOperador.isShowing())
        {
            bottomDialogCanceladoOperador.dismiss();
        }
    }

    /**
     * When the waiting sheet was showing and the first-load preference is still empty, the
     * activity restarts itself once. It then writes a value to that preference, so later hides do
     * not restart it until the preference is cleared.
     */
    private void hideDialogNoConductor()
    {
        if (myBottomSheetDialog.isShowing())
        {
            myBottomSheetDialog.dismiss();
            if(SDPreference.fnRead(context,"PREF_KEY_PRIMERA_CARGA").isEmpty()){
                finish();
                startActivity(new Intent(this,ActServiceProgress.class));
                SDPreference.fnWrite(context, "PREF_KEY_PRIMERA_CARGA", "datos");
            }
        }
    }

    /**
     * The URL is the configured server base plus the service bean's driver id plus ".jpg". Memory
     * and disk caching are both off, so each call downloads the photo again. The placeholder
     * drawable is also shown when loading fails.
     */
    private void loadFotoConductor(String idConductor,final ImageView imageView) {
        String strFotoUrl = Util.fnGetUrlServer(context, Enums.ParamProperties.SERVER);
        final String URL = Configuracion.fnUrl(Configuracion.EnumUrl.DESCARGARFOTOCONDUCTOR, strFotoUrl);

        String urlPhoto = URL+ioBeanServicioEnCurso.getIdConductor()+".jpg";

        Log.e("URL-FOTO",urlPhoto);

        GlideApp.with(context).load(urlPhoto)
                .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                .error(R.drawable.vector_driver_holder)
                .placeholder(R.drawable.vector_driver_holder)
                .into(imageView);
    }
    //SEGURIDAD
    public void mostrarInformacionSeguridad()
    {
        try
        {
            if(Parameters.mostrarInformacionPanico(getContext()))
            {
                final String titulo = Parameters.botonPanicoTitulo(getContext());
                final String subtitulo = Parameters.botonPanicoSubtitulo(getContext());
                Handler mHandler = new Handler();
                mHandler.post(new Runnable() {
                    @Override
                    public void run()
                    {
                        new MaterialTapTargetPrompt.Builder(getActivity())
                                .setTarget(btnSeguridadIcon)
                                .setClipToView(null)
                                .setPrimaryText(titulo)
                                .setSecondaryText(subtitulo)
                                .setBackgroundColour(SDUtil.getColor(getContext(), R.color.colorPrimary))
                                .setPrimaryTextColour(SDUtil.getColor(getContext(), R.color.colorButtonPrimaryText))
                                .setSecondaryTextColour(SDUtil.getColor(getContext(), R.color.colorButtonPrimaryText))
                                .setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener()
                                {
                                    @Override
                                    public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state)
                                    {
                                    }
                                }).show();
                    }
                });
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * The panic-report result shows the standard alert text with a fixed sentence added, whether
     * the report succeeded or failed.
     */
    private void postNotificacionBase()
    {
        subShowDialogAlerta(getText(R.string.mp_alerta_mensaje).toString() + " Además, también se envió un mensaje informando a sus contactos de confianza.");
    }

    private void reconfigNotification() {
        subCargaValidaPreferencia();
        subSetValuesViews();
    }

    /**
     * The message is the chosen text, the service id, a map search link for the current GPS fix
     * and the user's full name, separated by blank lines. When there is no location, reading the
     * coordinates throws and a fixed "location not available" text is used instead. The message
     * goes directly through SmsManager.
     */
    private void sendSMS(String numero, String mensaje)
    {
        SmsManager smsManager = SmsManager.getDefault();
        String mandarMensaje = "";
        try {
            String lat = String.valueOf(SDUtilGPS.getCurrentLocation().getLatitude());
            String log = String.valueOf(SDUtilGPS.getCurrentLocation().getLongitude());
            mandarMensaje = "https://www.google.com/maps/search/?api=1&query="+lat+","+log;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            mandarMensaje = "Ubicacion no disponible";
        }

        StringBuilder builder = new StringBuilder();
        builder.append(mensaje+"\n\n");
        builder.append("Servicio : ");
        builder.append(ioBeanServicioEnCurso.getIdServicio()+"\n\n");
        builder.append(mandarMensaje+"\n\n");
        builder.append("Usuario : \n");
        String who = ApplicationClass.getInstance().getCurrentUsuario().getNombreCompleto();
        builder.append(who);
        smsManager.sendTextMessage(numero, null, builder.toString(), null, null);
    }

    /**
     * Checking isShowing first keeps repeated polling replies from stacking the same sheet.
     */
    private void showDialogCanceladoOperador()
    {
        if (!bottomDialogCanceladoOperador.isShowing())
        {
            bottomDialogCanceladoOperador.show();
        }
    }

    private void showDialogNoConductor()
    {
        if (!myBottomSheetDialog.isShowing())
            myBottomSheetDialog.show();
    }

    private void showDialogSeguridad()
    {
        if (!bottomDialogSeguridad.isShowing())
            bottomDialogSeguridad.show();
    }

    /**
     * The method renders the driver marker layout, with the icon for the service type, into a
     * bitmap. That bitmap is kept in the tracking list's markerBitmap.
     */
    private Bitmap subAddBitmap()
    {
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View markerView = mInflater.inflate(R.layout.custom_marker_driver, null);
        int resIcon = TipoServicios.subTipoServicioIconTaxiMarker(ioBeanServicioEnCurso.getTipoServicio());
        ImageView imageView = markerView.findViewById(R.id.cmd_imv_icon);
        imageView.setImageResource(resIcon);
        return SDUtilMap.createDrawableFromView(getContext(),markerView);
    }

    /**
     * The method inflates the marker layout, sets the given icon, and turns the view into a bitmap
     * icon. The default anchor places the bottom center of the image on the coordinate.
     */
    private Marker subAddMarkerCustom(LatLng bean, int iconResource)
    {
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View markerView = mInflater.inflate(R.layout.custom_marker_from_xml, null);

        ((ImageView) markerView.findViewById(R.id.cmf_imv_icon)).setImageResource(iconResource);

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(bean);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(SDUtilMap.createDrawableFromView(this, markerView)));
        return mMap.addMarker(markerOptions);
    }

    private Marker subAddMarkerDriver(LatLng latLng, int tipoServicio) {
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View markerView = mInflater.inflate(R.layout.custom_marker_driver, null);

        Log.e("subAddMarkerDriver","Configuracion.TIPO_SERVICIO = "+tipoServicio);

        // 100 = moto; cualquier otro tipo se muestra como auto
        if (tipoServicio != 100)
        {
            ((ImageView) markerView.findViewById(R.id.cmd_imv_icon)).setImageResource(R.drawable.ic_driver_auto_top);
        }
        else
        {
            ((ImageView) markerView.findViewById(R.id.cmd_imv_icon)).setImageResource(R.drawable.ic_driver_moto_top);
        }

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        // A center anchor puts the middle of the vehicle image on the driver's position instead of
        // its bottom edge.
        markerOptions.anchor(0.5f,0.5f);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(SDUtilMap.createDrawableFromView(this, markerView)));
        return mMap.addMarker(markerOptions);
    }

    /**
     * The notification id to cancel is chosen from the current flag: 2 cancels id 2, 4 cancels id
     * 6 and 6 cancels id 7. Any other flag leaves notifications as they are. The bean must already
     * be loaded, or the check sees the empty default.
     */
    private void subBorrarNotificacion()
    {
        NotificationManager mNotifyMgr =
                (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);

        switch (ioBeanServicioEnCurso.getFlagEstado())
        {
            case 2:
                mNotifyMgr.cancel(2);
                break;

            case 4:
                mNotifyMgr.cancel(6);
                break;

            case 6:
                mNotifyMgr.cancel(7);
                break;
        }
    }

    /**
     * Clears the stored service and moves to the service request screen.
     */
    private void subBorrarPrefServicio()
    {
        SDPreference.fnWrite(context, "ServicioCurso", "");
        subGoToSolicitaServicio();
    }

    private void subBorrarPrefServicioCurso()
    {
        SDPreference.fnWrite(context, "ServicioCurso", "");
    }

    /**
     * Launch extras, when present, win over the stored preference, and this holds on every reload
     * through reconfigNotification. A null parse result clears the preference and goes to the
     * request screen. A parse exception also shows an error alert before doing the same.
     */
    private void subCargaValidaPreferencia() {
        String jsonServicio = SDPreference.fnRead(context, "ServicioCurso");
        Log.i(getClass().getSimpleName(), "<onCreate> jsonServicio = " + jsonServicio);
        try
        {
            Bundle bundle = getIntent().getExtras();

            if (bundle != null) {
                String json = bundle.getString("KEY_SERVICIO_CURSO");
                Log.i("ENTRE A VERIFICAR","ENTREEEEEEEEEE");
                ioBeanServicioEnCurso = BeanMapper.fromJson(json, BeanServicioEnCurso.class);
                Log.e(TAG, "subCargaValidaPreferencia:servicio : "+ BeanMapper.toJson(ioBeanServicioEnCurso));
            }
            else
            {
                ioBeanServicioEnCurso = BeanMapper.fromJson(jsonServicio, BeanServicioEnCurso.class);
            }

            if (ioBeanServicioEnCurso == null)
            {
                subBorrarPrefServicioCurso();
                subGoToSolicitaServicio();
            }
        }
        catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "Error <subCargaValidaPreferencia>: "+ex.getMessage());
            subBorrarPrefServicioCurso();
            SDDialog.showAlertDialog(this, getString(R.string.msg_lo_sentimos_error_recibir_datos));
            subGoToSolicitaServicio();
        }
    }

    /**
     * The method loads the reasons and creates an adapter that reports taps to onItemSelected. For
     * custom clients the last reason is preselected; with 3 reasons, index 2 is chosen. With an
     * empty list, index -1 throws and the catch only logs it.
     */
    private void subCargarListaMotivoCancel()
    {
        try
        {

            DaoMaestros daoMaestros = new DaoMaestros(this);
            itemsMotivoCancel = daoMaestros.fnAllMotivoCancelacion();

            adapterMotivosCancel = new AdapterMotivoCancel(itemsMotivoCancel, this, this);
            lvMotivoCancel.setAdapter(adapterMotivosCancel);

            if(UtilClient.fnIfClientIsCustom(this))
            {
                int position = itemsMotivoCancel.size() - 1;
                itemMotivoCancelacion = itemsMotivoCancel.get(position);
            }
        }
        catch (Exception ex)
        {
            Log.e(getClass().getSimpleName(), "error <subGoToLoginActivity>: "+ex.getMessage());
        }
    }

    /**
     * The adapter records the chosen row in its own selected_item field, which the send button
     * reads later. The listener set here does nothing.
     */
    private void subCargarMensajesPredeterminados()
    {
        try
        {
            ArrayList<BeanMaestro> arrayList = Maestros.mensajeDePanico(getContext());

            adapterMensajePredeterminado = new AdapterMensajePredeterminado(arrayList, context);
            adapterMensajePredeterminado  .setOnItemSelectedListener(new OnItemSelectedListener()
            {
                @Override
                public void onItemSelected(Object bean)
                {

                }
            });

            rvDialogMensajesPredeterminados.setAdapter(adapterMensajePredeterminado);
        }
        catch (Exception ex)
        {
            Log.e(getClass().getSimpleName(), "error <subCargarListaTipoServicio>: "+ex.getMessage());
        }
    }

    /**
     * The text is the share description, a space, the domain parameter and the service id. For
     * example, "D", "U" and 45 give "D U45". If both parameters are empty nothing is shared,
     * though the share event has already been recorded. Any exception is logged.
     */
    private void subCompartirViaje()
    {
        try
        {
            DaoMaestros daoMaestros         = new DaoMaestros(this);

            String pcMsjCompartirServicio   = daoMaestros.fnGetParameterFromMaster("URL_DOMAIN");
            String pcLinkRecurso = daoMaestros.fnGetParameterFromMaster("COMPARTIR_SERVICIO_DESCRIPCION");

            ApplicationClass.setAnswerEvent("Compartir servicio");
            if (pcMsjCompartirServicio.equals("") && pcLinkRecurso.equals(""))
            {
                return;
            }

            pcMsjCompartirServicio = pcLinkRecurso + " " + pcMsjCompartirServicio + ioBeanServicioEnCurso.getIdServicio();
            Util.fnShareText(this, pcMsjCompartirServicio, "COMPARTIR MI VIAJE");
        }
        catch(Exception ex)
        {
            Log.e(getClass().getSimpleName(), "ERROR.EXCEPTION:["+ex.getMessage()+"]");
        }
    }

    /**
     * This builds the operator-cancelled sheet once, with onClick as the handler for its accept
     * button.
     */
    private void subCreateDialogCanceladoOperador()
    {
        bottomDialogCanceladoOperador = new SDDialogBottomSheet(this, R.layout.dialog_cancelado_operador, getString(R.string.app_name));
        btnDialogCanceladoOperadorCancelar = bottomDialogCanceladoOperador.findViewById(R.id.dco_btnAceptar);
        btnDialogCanceladoOperadorCancelar.setOnClickListener(this);
    }

    /**
     * The sheet's built-in buttons are hidden and replaced by a single accept button from the
     * layout, which only dismisses the sheet.
     */
    private void subCreateDialogInformarBase()
    {
        dialogAlerta = new SDDialogBottomSheet(getContext(),R.layout.dialog_alerta);

        dialogAlerta.setCancelable(true);
        dialogAlerta.hideNegativeButton();
        dialogAlerta.hidePositiveButton();

        txtAlertaMensaje = (TextView)dialogAlerta.findViewById(R.id.dlg_alerta_mensaje);

        btnAlertaAceptar = dialogAlerta.findViewById(R.id.dlg_alerta_aceptar);

        btnAlertaAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogAlerta.dismiss();
            }
        });
    }

    /**
     * The send button reads the same panic message list again and uses the adapter's selected_item
     * as an index into it. A negative index means nothing was chosen, so the sheet only closes.
     * Otherwise the message goes to the trusted contacts through the SMS composer and is reported
     * to the base by its id.
     */
    private void subCreateDialogMensajePredeterminados()
    {
        dialogMensajePredeterminado = new SDDialogBottomSheet(getContext(),R.layout.dialog_mensaje_predeterminado,"Mensajes de emergencia");

        dialogMensajePredeterminado.setCancelable(true);
        dialogMensajePredeterminado.enabledDrag(false);

        rvDialogMensajesPredeterminados = (RecyclerView)dialogMensajePredeterminado.findViewById(R.id.dlg_tipo_pago_rlist);
        rvDialogMensajesPredeterminados.setLayoutManager(new LinearLayoutManager(getActivity()));
        dialogMensajePredeterminado.findViewById(R.id.dlg_tipo_pago_btnEnviarSMS).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                ArrayList<BeanMaestro> arrayList = Maestros.mensajeDePanico(getContext());

                int position = adapterMensajePredeterminado.selected_item;

                if(position >= 0)
                {
                    BeanMaestro bean = arrayList.get(position);
                    enviarSMSSeguridad(bean.getDescription());
                    subHttpInformarBase(bean.getId());
                }

                dialogMensajePredeterminado.dismiss();
            }
        });

        subCargarMensajesPredeterminados();
    }

    /**
     * The method builds the dialog, fills its message with the app name through the format string,
     * makes the window background transparent and shows it straight away.
     */
    private void subCreateDialogUbicado()
    {
        SDDialogBuilder dialogUbicado = new SDDialogBuilder(this, R.layout.dialog_dervicio_progress_ubicado);
        dialogUbicado.setCancelable(true);
        dialogUbicado.setTitleEmpty(true);
        AlertDialogUbicado = dialogUbicado.getAlertDialog();
        txvUbicado = (TextView) dialogUbicado.findViewById(R.id.dlg_ubicado_txv_mensaje);
        txvUbicado.setText(String.format(getString(R.string.mp_dlg_ubicado_title), getString(R.string.app_name)));
        Util.dialogWindowTransparent((AlertDialog) AlertDialogUbicado);

        AlertDialogUbicado.show();
        Log.e(getClass().getName(),"No audio/Alo Taxi");
    }

    /**
     * A reason is required. When "Otro" is visible, its trimmed text is required and is sent
     * instead of the reason's description. This dialog and the abandon dialog write the same
     * fields (lvMotivoCancel, editMotivoOtro, lytMotivoOtro), so those fields are rebound to
     * whichever is shown.
     */
    private void subCreateDialogMotivoCancel()
    {
        SDDialogBuilder builder = new SDDialogBuilder(this, R.layout.dialog_det_servicio_cancel, R.string.mp_dlg_serv_cancel_motivo);
        builder.setPositiveButton(getString(R.string.mp_dlg_serv_cancel_enviar), new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                if (itemMotivoCancelacion == null)
                {
                    SDToast.showToastCustom(ActServiceProgress.this, getString(R.string.mp_servicio_curso_seleccione_motivo));
                    return;
                }

                if (lytMotivoOtro.getVisibility() == View.VISIBLE)
                {
                    String msg = editMotivoOtro.getText().toString().trim();
                    if (msg.isEmpty())
                    {
                        SDToast.showToastCustom(ActServiceProgress.this, getString(R.string.mp_servicio_curso_seleccione_motivo));
                        return;
                    }

                    subHttpAnularServicio(itemMotivoCancelacion.getIdMotivoCancel(), msg);
                }
                else
                {
                    subHttpAnularServicio(itemMotivoCancelacion.getIdMotivoCancel(), itemMotivoCancelacion.getDescripcion());
                }
            }
        });

        builder.setNegativeButton(getString(R.string.mp_dlg_serv_cancel_regresar), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogMotivoCancel.dismiss();
            }
        });

        // After the dialog is built, the fields shared with the abandon dialog are pointed at this
        // dialog's list, free-text box and row. The reason list is then loaded into that list.
        dialogMotivoCancel = builder.getAlertDialog();
        lvMotivoCancel = (RecyclerView) builder.findViewById(R.id.dlg_dts_cancel_list);
        lvMotivoCancel.setLayoutManager(new LinearLayoutManager(this));
        editMotivoOtro = (EditText) builder.findViewById(R.id.dialog_motivo_cancelacion_txv_otro);
        lytMotivoOtro = (LinearLayout) builder.findViewById(R.id.dialog_motivo_cancelacion_lty_otro);

        subCargarListaMotivoCancel();
    }

    /**
     * Two controls open the cancellation-reason dialog: the cancel button in the layout, handled
     * by onClick, and the sheet's own negative button. The positive button stays hidden.
     */
    private void subCreateDialogNoConductor()
    {
        myBottomSheetDialog = new SDDialogBottomSheet(this, R.layout.dialog_esperando_conductor, getString(R.string.app_name));
        btnDialogCancelar = myBottomSheetDialog.findViewById(R.id.serv_curso_dlg_btn_cancel);
        myBottomSheetDialog.hidePositiveButton();
        btnDialogCancelar.setOnClickListener(this);
        myBottomSheetDialog.setNegativeButton("Cancelar", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subShowDialogMotivoCancel();
            }
        });
        myBottomSheetDialog.hidePositiveButton();
    }

    /**
     * The SMS option closes this sheet and opens the panic message chooser. The share option
     * closes it and shows the security alert instead.
     */
    private void subCreateDialogSeguridad()
    {
        bottomDialogSeguridad = new SDDialogBottomSheet(getContext(),R.layout.dialog_enviar_sms,"Opciones de seguridad");
        bottomDialogSeguridad.setCancelable(true);
        dlgES_btnSMS = bottomDialogSeguridad.findViewById(R.id.dlgES_btnSMS);
        dlgES_btnCompartir = bottomDialogSeguridad.findViewById(R.id.dlgES_btnCompartir);

        dlgES_btnSMS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomDialogSeguridad.dismiss();
                validarExisteContactosConfianza();
                dialogMensajePredeterminado.show();
            }
        });

        dlgES_btnCompartir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validarExisteContactosConfianza();
                bottomDialogSeguridad.dismiss();
                subShowDialogAlerta(getString(R.string.msg_seguridad));
            }
        });

    }

    /**
     * The method opens a messaging app addressed to the driver's trimmed phone number, with a
     * short greeting already filled in. A null phone number throws here, because nothing catches
     * the exception.
     */
    private void subEnviarMensaje()
    {
        Log.e(getClass().getSimpleName(), "ENVIAR SMS AL CONDUCTOR CON NUMERO:["+ioBeanServicioEnCurso.getCelular().trim()+"]");
        Intent smsIntent = new Intent(Intent.ACTION_VIEW);
        smsIntent.setData(Uri.parse("sms:"+ioBeanServicioEnCurso.getCelular().trim()));
        smsIntent.putExtra("sms_body", "Buen día, ");
        startActivity(smsIntent);
    }

    /**
     * The method compares the new point with the last stored one using exact double equality, so
     * any tiny change counts as movement. The list is never empty here, since it is created with
     * three entries.
     */
    private boolean subEqualsPosition(CustomArrayList<BeanTracking> ioCurrentBeanTracking, BeanTracking beanTracking) {
        BeanTracking lastBeanTracking = ioCurrentBeanTracking.get(ioCurrentBeanTracking.size() - 1);
        if (lastBeanTracking.getLatitud() == beanTracking.getLatitud() && lastBeanTracking.getLongitud() == beanTracking.getLongitud()) {
            Log.i(getClass().getSimpleName(), "POSICION IGUAL EN EL CONDUCTOR :[" + ioCurrentBeanTracking.idConductor + "]");
            return true;
        }
        Log.i(getClass().getSimpleName(), "POSICION DISTINTA EN EL CONDUCTOR :[" + ioCurrentBeanTracking.idConductor + "]");
        return false;
    }

    /**
     * CLEAR_TOP alone is used here. subGoToSolicitaServicio below adds SINGLE_TOP, which reuses an
     * existing top instance of the target instead of creating a new one.
     */
    private void subGoToResumenServicioFinal() {
        Intent intent = new Intent(this, ApplicationClass.getInstance().flujoServiceResume());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    public void subGoToSolicitaServicio() {
        Intent intent = new Intent(this, ApplicationClass.getInstance().flujoServiceBeforeCreate());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Only flag 14 leads anywhere; for any other value the activity stays where it is.
     */
    private void subGotoActiviyCorrespondiente() {
        switch (ioBeanServicioEnCurso.getFlagEstado()) {
            case 14:
                subGoToResumenServicioFinal();
                break;
        }
    }

    /**
     * The request sends state 10 with the reason id and text and asks the server to notify the
     * driver but not the client. Its result reaches subAccDesMensaje under
     * PROCESS_ANULAR_SERVICIO.
     */
    private void subHttpAnularServicio(int motivo,String description)
    {
        try
        {
            BeanEstadoServicio bean = new BeanEstadoServicio();
            bean.setIdServicio(ioBeanServicioEnCurso.getIdServicio());
            bean.setIdConductor(ioBeanServicioEnCurso.getIdConductor());
            bean.setEstado(10);
            bean.setMotivoCancelacion(description);
            bean.setIdMotivoCancelacion(motivo);
            bean.setNotificarConductor(true);
            bean.setNotificarCliente(false);
            Log.d("subHttpAnularServicio",BeanMapper.toJson(bean));

            HttpAnularServicio http = new HttpAnularServicio(context, bean, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_ANULAR_SERVICIO);
            http.execute();

        }
        catch (Exception ex)
        {
            Log.e(getClass().getSimpleName(), "Error <subHttpAnularServicio>: "+ex.getMessage());
        }
    }

    /**
     * The method reports the chosen panic message id together with the client, service, driver and
     * vehicle ids. The result is handled under PROCESS_INFORMAR_BASE, which always shows the
     * alert.
     */
    private void subHttpInformarBase(int idMensaje)
    {
        try
        {
            BeanBase bean = new BeanBase();
            bean.setIdCliente(ApplicationClass.getInstance().getCurrentUsuario().getIdCliente());
            bean.setIdMensaje(idMensaje);
            bean.setIdServicio(ioBeanServicioEnCurso.getIdServicio());
            bean.setIdConductor(ioBeanServicioEnCurso.getIdConductor());
            bean.setIdMovil(ioBeanServicioEnCurso.getIdMovil());

            ApplicationClass.setAnswerEvent("Boton de Panico - Base");
            Log.i("ENVIANDO MENSAJE ","ESTOY ENVIANDO MENSAJE");

            HttpInformarBase http = new HttpInformarBase(getContext(), bean, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_INFORMAR_BASE);
            http.execute();
        }
        catch (Exception ex)
        {
            Log.e(getClass().getSimpleName(), "Error <subHttpCalifConductor>: "+ex.getMessage());
        }
    }

    /**
     * The method asks the server about this service and driver. The JSON built before the request
     * is not used. The reply is handled under PROCESS_VALIDAR_ESTADO_SERVICIO.
     */
    private void subHttpVerificarEstadoServicio()
    {
        try
        {
            BeanVerificarTerminoServicio bean = new BeanVerificarTerminoServicio();
            bean.setIdServicio(ioBeanServicioEnCurso.getIdServicio());
            bean.setIdConductor(ioBeanServicioEnCurso.getIdConductor());

            BeanMapper.toJson(bean);
            HttpVerificarEstadoServicio http = new HttpVerificarEstadoServicio(context, bean, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_VALIDAR_ESTADO_SERVICIO);
            http.execute();
        }
        catch (Exception ex)
        {
            Log.e(getClass().getSimpleName(), "Error <subHttpObtenerVersionApp>: "+ex.getMessage());
        }
    }

    /**
     * ACTION_DIAL only opens the dialer with the number already entered; the user still places the
     * call.
     */
    private void subLlamarConductor()
    {
        Log.e(getClass().getSimpleName(), "LLAMANDO AL CONDUCTOR CON NUMERO:["+ioBeanServicioEnCurso.getCelular().trim()+"]");
        String url = "tel:"+ioBeanServicioEnCurso.getCelular().trim();
        Intent i = new Intent(Intent.ACTION_DIAL);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    private void subMostrarEstrellas(double ranking) {
        rtbConductorEstrellas.setRating((float) ranking);
    }

    /**
     * The destination marker is added only the first time. Later calls leave the existing marker
     * in place.
     */
    private void subMostrarPosicionDestino() {
        if (markerDestino == null)
            markerDestino = subAddMarkerCustom(new LatLng(
                        ioBeanServicioEnCurso.getDestinoLatitud(),
                        ioBeanServicioEnCurso.getDestinoLongitud()),
                R.drawable.vector_ic_marker_destino_1
        );
    }

    private void subMostrarPosicionOrigen() {
        if (markerOrigen == null) {
            markerOrigen = subAddMarkerCustom(
                    new LatLng(ioBeanServicioEnCurso.getOrigenLatitud(), ioBeanServicioEnCurso.getOrigenLongitud()),
                    R.drawable.vector_ic_marker_origen_1
            );
        }
    }
    private void subOcultarPosicionOrigen() {
        if (markerOrigen != null) {
            markerOrigen.remove();
        }
    }
    /**
     * This throttles route requests. With threshold 3, a call at counter 3 sends a request and
     * resets to 0, and the next three calls only raise it to 1, 2 and 3, so a request goes out on
     * every fourth call. The request runs from the second argument to the first.
     */
    private void subPrintRouteDriver(LatLng coorOrigin, LatLng coorDriver) {
        if (consultRouteDrive >= CANTIDAD_CONSULTA_RUTA) {
            consultRouteDrive = 0;
            Log.i(getClass().getSimpleName(), "coorOrigin -> " + coorOrigin.latitude + "," + coorOrigin.longitude + "   coorDriver -> " + coorDriver.latitude + "," + coorDriver.longitude);

            DirectionRequest request = new DirectionRequest();
            request.latitudOrigen = coorDriver.latitude;
            request.longitudOrigen = coorDriver.longitude;
            request.latitudDestino = coorOrigin.latitude;
            request.longitudDestino = coorOrigin.longitude;

            HttpDirectionPointsServer http = new HttpDirectionPointsServer(this, request, this);
            http.execute("");
        } else {
            consultRouteDrive += 1;
        }
    }

    private void subRatingPreferences(boolean estado) {
        Util.fnRateDriveWrite(this, estado);
    }

    /**
     * setDefaults runs before any getter. If a new push notification was processed this tick, the
     * state comparison is skipped. Otherwise a server state that differs from the stored flag is
     * written to the preference. If the reply carries a new service, that replaces the stored one
     * and the views are rebound. The map update runs in either case.
     */
    public void subResponseUltimaPosConductor(BeanStatusService bean)
    {
        if (bean != null)
        {
            try
            {
                Log.i(getClass().getSimpleName(), "responsePosConductorv2 ############################");
                Log.i(getClass().getSimpleName(), "responsePosConductorv2.beanGeneric.json:[" + BeanMapper.toJson(bean) + "]");
                Log.e(getClass().getSimpleName(), "devlog/beanstatusservice"+ BeanMapper.toJson(bean));
                bean.setDefaults();
                boolean notificacionPushEjecutada = verificarEstadoNotificacion(bean);

                if (notificacionPushEjecutada == false)
                {
                    String jsonServicioPreferencia = SDPreference.fnRead(context, "ServicioCurso");
                    Log.i(getClass().getSimpleName(), "responsePosConductorv2.jsonServicioPreferencia:[" + jsonServicioPreferencia + "]");
                    if (!jsonServicioPreferencia.isEmpty()) {
                        int estadoServicio = bean.getEstado();
                        BeanServicioEnCurso beanServicioEnCurso = BeanMapper.fromJson(jsonServicioPreferencia, BeanServicioEnCurso.class);
                        Log.i(getClass().getSimpleName(), "responsePosConductorv2.getFlagEstado:[" + beanServicioEnCurso.getFlagEstado() + "]");
                        Log.i(getClass().getSimpleName(), "responsePosConductorv2.estadoServicio:[" + estadoServicio + "]");
                        // The comparison is against the stored preference, not
                        // ioBeanServicioEnCurso. A state change that comes without a new service
                        // object updates only the preference, not the bound views.
                        if (beanServicioEnCurso.getFlagEstado() != estadoServicio) {
                            Log.i(getClass().getSimpleName(), "responsePosConductorv2.diferente Estado");
                            Log.i(getClass().getSimpleName(), "responsePosConductorv2.diferente Estado -> estado servicio");
                            Log.e("dev_trace", "subResponseUltimaPosConductor: "+ BeanMapper.toJson(beanServicioEnCurso) );
                            beanServicioEnCurso.setDefaults();
                            beanServicioEnCurso.setFlagEstado(estadoServicio);
                            SDPreference.fnWrite(this, "ServicioCurso", BeanMapper.toJson(beanServicioEnCurso));
                            BeanServicioEnCurso nuevoServicio = bean.getServicio();
                            if (nuevoServicio != null) {
                                Log.i(getClass().getSimpleName(), "responsePosConductorv2.diferente Estado -> nuevo servicio");
                                nuevoServicio.setDefaults();
                                SDPreference.fnWrite(this, "ServicioCurso", BeanMapper.toJson(nuevoServicio));
                                Log.e("dev_trace", "subResponseUltimaPosConductor: 3"+ BeanMapper.toJson(nuevoServicio) );
                                reconfigNotification();
                            }

                            // Each of these checks runs on every state change. State 8 shows the
                            // operator-cancelled sheet, and state 1 shows the waiting sheet; any
                            // other state hides both.
                            if (estadoServicio == 8) {
                                showDialogCanceladoOperador();
                            } else {
                                hideDialogCanceladoOperador();
                            }

                            if (estadoServicio == 1) {
                                // Servicio en espera de conductor
                                showDialogNoConductor();
                            } else {
                                hideDialogNoConductor();
                            }

                            // State 7 stops polling and route requests before leaving for the
                            // resume flow, so no more ticks reach this finishing activity.
                            if (estadoServicio == 7) {
                                flagConsultDirections = false;
                                pauseHandler();
                                goTO(new Intent(this, ApplicationClass.getInstance().flujoServiceResume()));
                            }

                            if (estadoServicio == 3) {
                                lytMensajeCentro.setVisibility(View.VISIBLE);
                            } else {
                                lytMensajeCentro.setVisibility(View.GONE);
                            }
                        }
                    }
                }

                subUpdatePosConductorMapView_ex1(bean.getTracking());
            }
            catch (Exception ex)
            {
                Log.e(getClass().getSimpleName(), "subResponseUltimaPosConductor.Exception:" + ex.getMessage());
                ex.printStackTrace();
            }
        }
    }


    /**
     * The method first hides both state sheets, then fills the driver, vehicle, fare and rating
     * views from the current bean. A state switch then decides which message, time and action rows
     * are visible. Cost center and passenger rows are hidden when their value is null or empty.
     */
    private void subSetValuesViews()
    {
        hideDialogNoConductor();
        hideDialogCanceladoOperador();

        Log.i(getClass().getSimpleName(), "subSetValuesViews :[" + ioBeanServicioEnCurso.getFlagEstado() + "]");
        Log.e("dev_trace", "subSetValuesViews: "+BeanMapper.toJson(ioBeanServicioEnCurso) );
        String simbolo = getMoney(ioBeanServicioEnCurso.getCurrencySymbol());

        txtConductor.setText(UtilText.capitalizeFully(ioBeanServicioEnCurso.getNombreCompleto()));
        if (ioBeanServicioEnCurso.getCentroCostroCodigo() != null && !ioBeanServicioEnCurso.getCentroCostroCodigo().isEmpty()){
            txv_centro_costo.setText(ioBeanServicioEnCurso.getCentroCostroCodigo());
        }else {
            lyt_centro_costo.setVisibility(View.GONE);
        }
        if (ioBeanServicioEnCurso.getPasajero() != null && !ioBeanServicioEnCurso.getPasajero().isEmpty()){
            txv_pasajero.setText(ioBeanServicioEnCurso.getPasajero());
        }else {
            lyt_pasajero.setVisibility(View.GONE);
        }

        txtTipoVehiculo.setText(ioBeanServicioEnCurso.getTipovehiculo());
        txtColor.setText(ioBeanServicioEnCurso.getColor());
        txtPlaca.setText(ioBeanServicioEnCurso.getPlaca());
        txv_pasajero.setText(ioBeanServicioEnCurso.getPasajero());
        txv_centro_costo.setText(ioBeanServicioEnCurso.getCentroCostroCodigo());

        txtDistanciaAprox.setText(String.valueOf(ioBeanServicioEnCurso.getDistancia()));
        txtTiempoEst.setText(String.valueOf(ioBeanServicioEnCurso.getTiempo()));
        // The fare is the currency symbol, a space and the total formatted to two decimals.
        txtMonto.setText(String.format("%s %s", simbolo, Utilitario.fnFormatDecimal(ioBeanServicioEnCurso.getTotalServicio(), 2)));
        loadFotoConductor(ioBeanServicioEnCurso.getIdConductor(), imvFotoConductor);
        // When the rounded rating text is one character, such as "4", ".0" is added to give "4.0".
        // Longer text such as "4.7" is kept as it is.
        String rating = SDMath.roundStr(ioBeanServicioEnCurso.getRating(), 1);
        String ratingFinal =
        rating.length() == 1 ? rating + ".0" : rating;
        txtRating.setText(ratingFinal);
        subMostrarEstrellas(ioBeanServicioEnCurso.getRating());

        Log.i(getClass().getSimpleName(), "ioBeanServicioEnCurso.getFlagEstado():[" + ioBeanServicioEnCurso.getFlagEstado() + "]");
        switch (ioBeanServicioEnCurso.getFlagEstado())
        {
            case 3:
            case 16:
            {
                lytMensajesServicio.setVisibility(View.GONE);
                lytMensajeCentro.setVisibility(View.VISIBLE);
                break;
            }

            case 6: {
                try {
                    // The time text takes the first five characters of the part after the first
                    // space and puts them before the part that came before it. If there is no
                    // second part, or it has fewer than five characters, the exception handler
                    // shows the raw value.
                    String[] str = String.valueOf(ioBeanServicioEnCurso.getFechaHoraEstados()).split(" ");
                    String hora = str[1];
                    String format = hora.substring(0, 5) + " " + str[0];
                    Log.i(getClass().getSimpleName(), "INFO AL CONVERTIR LA FECHA :" + format);
                    txvServicioHora.setText(format);
                } catch (Exception e) {
                    Log.e(getClass().getSimpleName(), "ERROR AL CONVERTIR LA FECHA :" + e.getMessage());
                    txvServicioHora.setText(ioBeanServicioEnCurso.getFechaHoraEstados());
                }
                txvServicioHoraTitulo.setText(getString(R.string.mp_servicio_curso_servicio_inicio));

                lytAbandonarServicio.setVisibility(View.GONE);
                lytCancelarServicio.setVisibility(View.GONE);

                if (Parameters.activarBotonPanico(context))
                    lytSeguridad.setVisibility(View.VISIBLE);
                else
                    lytSeguridad.setVisibility(View.GONE);

                // For flag 6 the time row gets the service-started title, cancel and abandon are
                // hidden, the security row follows the panic setting, and the estimate rows are
                // hidden.
                mostrarInformacionSeguridad();

                lytMensajesServicio.setVisibility(View.VISIBLE);
                lytMensajeCentro.setVisibility(View.GONE);

                lytMinAprox.setVisibility(View.GONE);
                lytDistancia.setVisibility(View.GONE);

                break;
            }

            case 7: {
                lytCancelarServicio.setVisibility(View.GONE);
                lytAbandonarServicio.setVisibility(View.GONE);
                break;
            }
            // For flags 4 and 5 the time row gets the driver-arrived title, and the panic,
            // security, estimate, cancel and abandon rows are all hidden.
            case 4:
            case 5:
            {
                try {
                    String[] str = String.valueOf(ioBeanServicioEnCurso.getFechaHoraEstados()).split(" ");
                    String hora = str[1];
                    String format = hora.substring(0, 5) + " " + str[0];
                    Log.i(getClass().getSimpleName(), "INFO AL CONVERTIR LA FECHA :" + format);
                    txvServicioHora.setText(format);
                } catch (Exception e) {
                    Log.e(getClass().getSimpleName(), "ERROR AL CONVERTIR LA FECHA :" + e.getMessage());
                    txvServicioHora.setText(ioBeanServicioEnCurso.getFechaHoraEstados());
                }

                txvServicioHoraTitulo.setText(getString(R.string.mp_servicio_curso_mensaje_llego));
                if (Parameters.ocultarCancelarServicio(context)) {
                    lytAbandonarServicio.setVisibility(View.GONE);
                    lytCancelarServicio.setVisibility(View.GONE);
                } else {
                    lytAbandonarServicio.setVisibility(View.GONE);
                    lytCancelarServicio.setVisibility(View.GONE);
                }

                lytMensajesServicio.setVisibility(View.VISIBLE);
                lytMensajeCentro.setVisibility(View.GONE);

                lytBotonPanico.setVisibility(View.GONE);
                lytMinAprox.setVisibility(View.GONE);
                lytDistancia.setVisibility(View.GONE);
                lytSeguridad.setVisibility(View.GONE);

                break;
            }

            // Any other flag clears the time row and hides both message panels. Cancel and abandon
            // are hidden only when the client setting says so; otherwise their visibility is left
            // as onResume set it.
            default: {
                txvServicioHora.setText("");
                txvServicioHoraTitulo.setText("");
                if (Parameters.ocultarCancelarServicio(context)) {
                    lytCancelarServicio.setVisibility(View.GONE);
                    lytAbandonarServicio.setVisibility(View.GONE);
                }
                lytMensajesServicio.setVisibility(View.GONE);
                lytMensajeCentro.setVisibility(View.GONE);
                break;
            }
        }
    }

    /**
     * The alert sheet is created in subSetControles, so this must not run before that.
     */
    private void subShowDialogAlerta(String mensaje)
    {
        txtAlertaMensaje.setText(mensaje);
        dialogAlerta.show();
    }

    /**
     * The dialog is created on first use. The shared reason fields are bound again after every
     * show, because the abandon dialog may have pointed them at its own views. Binding after show
     * also lets findViewById reach content that the dialog installs when it is shown.
     */
    private void subShowDialogMotivoCancel()
    {
        if (dialogMotivoCancel == null)
        {

            subCreateDialogMotivoCancel();
            dialogMotivoCancel.show();
        }
        else
        {
            dialogMotivoCancel.show();
        }
        subVincularMotivo(dialogMotivoCancel);
    }

    /**
     * The list, free-text box and row are looked up in whichever reason dialog was just shown, so
     * onItemSelected and the send checks act on the visible one.
     */
    private void subVincularMotivo(Dialog dialog)
    {
        lvMotivoCancel = (RecyclerView) dialog.findViewById(R.id.dlg_dts_cancel_list);
        editMotivoOtro = (EditText) dialog.findViewById(R.id.dialog_motivo_cancelacion_txv_otro);
        lytMotivoOtro = (LinearLayout) dialog.findViewById(R.id.dialog_motivo_cancelacion_lty_otro);
    }

    /**
     * Clears the stored service and moves to the request screen once the cancellation succeeds.
     */
    private void subTerminarServicio()
    {
        SDPreference.fnWrite(context, "ServicioCurso", "");
        subGoToSolicitaServicio();
    }

    /**
     * The method starts one asynchronous position request per timer tick. Its reply comes back
     * through onAsyncUltimaPosConductor, and a failure to start is only logged.
     */
    private void subUpdatePosConductor() {
        try {

            AsyncHttpUltimaPosConductorV3 builder = new AsyncHttpUltimaPosConductorV3(context, ioBeanServicioEnCurso.getIdServicio(), this);
            builder.execute();

        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "Error <subUpdatePosConductor>: " + ex.getMessage());
        }
    }

    /**
     * On each call the origin and destination markers are removed and added again. The camera then
     * animates to fit both points, with 130 dp of padding, within the full screen size.
     */
    public void subMostrarMultiPuntos() {
        try {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            int padding = Util.dpToPx(this, 130);
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int height = metrics.heightPixels;
            int width = metrics.widthPixels;

            LatLng polylineOrigen = new LatLng(ioBeanServicioEnCurso.getOrigenLatitud(),ioBeanServicioEnCurso.getOrigenLongitud());
            LatLng polylineDestino = new LatLng(ioBeanServicioEnCurso.getDestinoLatitud(), ioBeanServicioEnCurso.getDestinoLongitud());

            if (markerOrigen != null)
                markerOrigen.remove();
            if (markerDestino != null)
                markerDestino.remove();
            markerOrigen = subAddMarkerCustom(polylineOrigen, R.drawable.vector_ic_marker_origen_1);
            markerDestino = subAddMarkerCustom(polylineDestino, R.drawable.vector_ic_marker_destino_1);

            builder.include(polylineOrigen);
            builder.include(polylineDestino);

            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(
                    builder.build(), width, height, padding);

            //Camera position
            mMap.animateCamera(cu);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(getClass().getSimpleName(), "Exception[" + e.getMessage() + "]");
        }

    }

    /**
     * The method redraws the origin marker and fits the camera to the origin and the driver's
     * point. On the first call it seeds the tracking list and creates the driver marker. Later
     * calls append a changed point and animate while the marker is behind the newest point.
     */
    public void subMostrarConductorOrigen(BeanTracking bean)
    {
        try
        {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            int padding = Util.dpToPx(this, 130);
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int height = metrics.heightPixels;
            int width = metrics.widthPixels;

            LatLng polylineOrigen = new LatLng(ioBeanServicioEnCurso.getOrigenLatitud(), ioBeanServicioEnCurso.getOrigenLongitud());
            if (markerOrigen != null)
                markerOrigen.remove();
            markerOrigen = subAddMarkerCustom(polylineOrigen, R.drawable.vector_ic_marker_origen_1);
            builder.include(polylineOrigen);

            if (ioCurrentBeanTracking == null)
            {
                Log.i(getClass().getSimpleName(), "ioCurrentBeanTracking:[" + ioCurrentBeanTracking + "]");
                ioCurrentBeanTracking = new CustomArrayList<>();
                ioCurrentBeanTracking.addNewPosition(bean);
                ioCurrentBeanTracking.addNewPosition(bean);
                ioCurrentBeanTracking.addNewPosition(bean);
                ioCurrentBeanTracking.idConductor = bean.getIdConductor();
                ioCurrentBeanTracking.driverMarker = subAddMarkerDriver(new LatLng(bean.getLatitud(), bean.getLongitud()), ioBeanServicioEnCurso.getTipoServicio());
                ioCurrentBeanTracking.markerBitmap = subAddBitmap();
            }
            else
            {
                if (!subEqualsPosition(ioCurrentBeanTracking, bean))
                {
                    ioCurrentBeanTracking.addNewPosition(bean);
                    ioCurrentBeanTracking.driverMarker.setVisible(true);
                }

                // currentPosition below the last index means stored points remain that the marker
                // has not yet moved to, so the next step is animated.
                if (ioCurrentBeanTracking.currentPosition < (ioCurrentBeanTracking.size() - 1))
                {
                    debug_subStartAnimation(ioCurrentBeanTracking);
                }
                else
                {
                    Log.e(getClass().getSimpleName(), "");
                }
            }

            LatLng polylineDriver = new LatLng(bean.getLatitud(), bean.getLongitud());
            builder.include(polylineDriver);

            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(
                    builder.build(), width, height, padding);

            //Camera position
            mMap.animateCamera(cu);


        } catch (Exception e) {
            e.printStackTrace();
            Log.e(getClass().getSimpleName(), "Exception[" + e.getMessage() + "]");
        }

    }

    /**
     * This follows the same tracking logic as subMostrarConductorOrigen but never moves the
     * camera. The first call only seeds the list and creates the marker, then returns without
     * animating.
     */
    private void debug_subGetDrivers(final BeanTracking bean) {

        try {

            if (ioCurrentBeanTracking == null) {
                Log.i(getClass().getSimpleName(), "ioCurrentBeanTracking:[" + ioCurrentBeanTracking + "]");
                ioCurrentBeanTracking = new CustomArrayList<>();
                ioCurrentBeanTracking.addNewPosition(bean);
                ioCurrentBeanTracking.addNewPosition(bean);
                ioCurrentBeanTracking.addNewPosition(bean);
                ioCurrentBeanTracking.idConductor = bean.getIdConductor();
                ioCurrentBeanTracking.driverMarker = subAddMarkerDriver(
                        new LatLng(bean.getLatitud(), bean.getLongitud()),
                        ioBeanServicioEnCurso.getTipoServicio()
                );
                ioCurrentBeanTracking.markerBitmap = subAddBitmap();
                return;
            }

            if (!subEqualsPosition(ioCurrentBeanTracking, bean)) {
                ioCurrentBeanTracking.addNewPosition(bean);
                ioCurrentBeanTracking.driverMarker.setVisible(true);
            }

            if (ioCurrentBeanTracking.currentPosition < (ioCurrentBeanTracking.size() - 1)) {
                debug_subStartAnimation(ioCurrentBeanTracking);
            } else {
                Log.e(getClass().getSimpleName(), "");
            }
        }
        catch (Exception ex) {

            ex.printStackTrace();
            Log.e(getClass().getSimpleName(), "subGetDrivers.Exception:[" + ex.getMessage() + "]");
        }

    }

    /**
     * When the old-version setting is off, the method updates distance and time, refits origin and
     * destination, moves the driver marker and returns. Otherwise it picks a route and camera mode
     * from the flag. Because && binds tighter than ||, the driver-and-origin view is used for flag
     * 2 always and for flag 3 only when its setting is on.
     */
    public void subUpdatePosConductorMapView_ex1(final BeanTracking bean)
    {
        Log.i("JSON TRACKING","JSON TRACKING -->"+BeanMapper.toJson(bean));
        if (!Parameters.activarVersionAntiguaActProcess(context)) {
            txtDistanciaAprox.setText(SDMath.roundStr(bean.getDistanciaAproximado(), 2));
            txtTiempoEst.setText(SDUtilMap.getTimeTravelStr(bean.getDistanciaAproximado(), 0));
            Log.i("ENTRE VERSION NUEVA", "ENTRE A LA VERSION NUEVA");
            subMostrarMultiPuntos();
            debug_subGetDrivers(bean);
            return;
        }

        if(Parameters.mostrarOrigenConductor(context) && ioBeanServicioEnCurso.getFlagEstado() == 3  || ioBeanServicioEnCurso.getFlagEstado() == 2)
        {
            subMostrarConductorOrigen(bean);
            Log.i("ORIGEN CONDUCTOR","MUESTRO ORIGEN CONDUCTOR");
            return;
        }

        // Flag 6 hides the junction drawings and the origin marker; other flags show the origin
        // marker. The destination marker is added for every flag except 16.
        if( ioBeanServicioEnCurso.getFlagEstado() == 6 ){
            ocultarPolyLinesMarkerEmpalme();
            subOcultarPosicionOrigen();
        }
        else
            subMostrarPosicionOrigen();

        if(ioBeanServicioEnCurso.getFlagEstado() != 16)
            subMostrarPosicionDestino();

        txtDistanciaAprox.setText(SDMath.roundStr(bean.getDistanciaAproximado(), 2));

        LatLng coorDriver = new LatLng(bean.getLatitud(), bean.getLongitud());
        LatLng coorOrigin = new LatLng(ioBeanServicioEnCurso.getOrigenLatitud(), ioBeanServicioEnCurso.getOrigenLongitud());
        txtTiempoEst.setText(SDUtilMap.getTimeTravelStr(bean.getDistanciaAproximado(), 0));
        Log.i(getClass().getSimpleName(),"Coordenadas, ioBeanServicioEnCurso.getFlagEstado() [" + ioBeanServicioEnCurso.getFlagEstado());
        Log.i(getClass().getSimpleName(),"Coordenadas, flagConsultDirections [" + flagConsultDirections);
        // Coordinates of exactly 0,0 are treated as having no fix. The method returns before the
        // marker update, so the driver marker keeps its last position.
        if (coorDriver.latitude == 0 && coorDriver.longitude == 0)
        {
            Log.e(getClass().getSimpleName(), "COORDENADAS 0");
            return;
        }
        else {
            int flagEstado = ioBeanServicioEnCurso.getFlagEstado();
            Log.e(getClass().getSimpleName(), "flagConsultDirections = " + flagConsultDirections + " - " + flagEstado+" - "+consultRouteDrive);
            // Flags below 4 draw the route from the driver to the origin. Flag 3 reaches the next
            // branch only when route requests are paused. For flag 6 the endpoints are replaced so
            // the route joins the driver and the destination.
            if (flagConsultDirections && flagEstado < 4)
            {
                ocultarPolyLinesMarkerEmpalme();
                subPrintRouteDriver(coorOrigin, coorDriver);
            }
            else if (Parameters.clienteMostrarPolylineEnCurso(context) && (flagEstado == 5 || flagEstado == 6 || flagEstado == 3 ))
            {
                if(flagEstado == 6){
                    coorOrigin = new LatLng(bean.getLatitud(), bean.getLongitud());
                    coorDriver = new LatLng(ioBeanServicioEnCurso.getDestinoLatitud(), ioBeanServicioEnCurso.getDestinoLongitud());
                }
                subPrintRouteDriver(coorOrigin, coorDriver);
            }
            else if(flagConsultDirections && ioBeanServicioEnCurso.getFlagEstado() == 16)
            {
                Log.i("ENTRA_PREASIGNADO","ENTRA_PREASIGNADO");
                LatLng coorEmpalme = new LatLng(ioBeanServicioEnCurso.getServicioXTerminar().getLatitud(),ioBeanServicioEnCurso.getServicioXTerminar().getLongitud());
                subPrintRouteDriverServicioPorTerminar(coorDriver,coorEmpalme);

                subMostrarPosicionEmpalme(ioBeanServicioEnCurso);

                subPrintRoutePuntoAInicio( coorEmpalme, coorOrigin);
                zoomCamera(coorOrigin, 15.5f);
            }
            else {
                // With no route to draw, the camera follows the driver at zoom 17. zoomCamera also
                // removes the driver route.
                zoomCamera(coorDriver, 17.0f);
            }
        }

        debug_subGetDrivers(bean);
    }

    /**
     * The driver route is removed before the camera moves, so a route from an earlier state does
     * not stay while the camera only follows the driver.
     */
    private void zoomCamera(LatLng coorDriver, final float zoomInicialMapa) {

        if (polylineRoute != null)
        {
            polylineRoute.remove();
        }

        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(coorDriver)
                .zoom(zoomInicialMapa)
                .build();
        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    /**
     * Junction markers are set to null after removal so they can be added again later. The two
     * polylines are only removed, and the next result replaces their fields.
     */
    public void ocultarPolyLinesMarkerEmpalme()
    {
        if(markerOrigenEmpalme != null)
        {
            markerOrigenEmpalme.remove();
            markerOrigenEmpalme = null;
        }

        if(polylineRouteMovilEmpalme != null)
        {
            polylineRouteMovilEmpalme.remove();
        }

        if(polylineRouteEmpalmeOrigen != null)
        {
            polylineRouteEmpalmeOrigen.remove();
        }

        if(markerEmpalme != null)
        {
            markerEmpalme.remove();
            markerEmpalme = null;
        }
    }

    /**
     * This shares consultRouteDrive with subPrintRouteDriver but uses a fixed threshold of 1. It
     * is called with the junction first and the origin second, so the request runs from the
     * service origin to the junction and is drawn as PROCESS_ROUTE_EMPALME_ORIGEN.
     */
    private void subPrintRoutePuntoAInicio( LatLng coorOrigin, LatLng coorDriver) {

        if (consultRouteDrive >= (1)) {
            consultRouteDrive = 0;
            Log.i(getClass().getSimpleName(), "coorOrigin -> " + coorOrigin.latitude + "," + coorOrigin.longitude + "   coorDriver -> " + coorDriver.latitude + "," + coorDriver.longitude);

            DirectionRequest request = new DirectionRequest();
            request.latitudOrigen = coorDriver.latitude;
            request.longitudOrigen = coorDriver.longitude;
            request.latitudDestino = coorOrigin.latitude;
            request.longitudDestino = coorOrigin.longitude;

            HttpDirectionPointsServer http = new HttpDirectionPointsServer(getContext(), request, this, PROCESS_ROUTE_EMPALME_ORIGEN);
            http.execute("");
        } else {
            consultRouteDrive += 1;
        }
    }

    /**
     * The junction marker is added once from the point of the service being finished, and stays
     * until ocultarPolyLinesMarkerEmpalme sets it back to null.
     */
    private void subMostrarPosicionEmpalme(BeanServicioEnCurso beanServicioEnCurso)
    {
        if (markerEmpalme == null)
        {
            markerEmpalme = subAddMarkerDestinoEmpalme(new LatLng(beanServicioEnCurso.getServicioXTerminar().getLatitud(),beanServicioEnCurso.getServicioXTerminar().getLongitud()));
        }
    }

    private Marker subAddMarkerDestinoEmpalme(LatLng destino)
    {
        View markerView = getLayoutInflater().inflate(R.layout.custom_marker_from_empalme, null);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(destino);

        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(SDUtilMap.createDrawableFromView(getContext(), markerView)));
        return mMap.addMarker(markerOptions);
    }

    /**
     * The caller passes the driver first and the junction second, so the request runs from the
     * junction to the driver. Its own counter sends a request on the first call and then on every
     * second call.
     */
    private void subPrintRouteDriverServicioPorTerminar(LatLng coorEmpale,LatLng coorDriver)
    {
        if (consultRouteDriveEmpalme >= (CANTIDAD_CONSULTA_RUTA_MOVIL_EMPALME)) {
            consultRouteDriveEmpalme = 0;
            Log.i(getClass().getSimpleName(), "coorEmpalme -> " + coorEmpale.latitude + "," + coorEmpale.longitude + "   coorDriver -> " + coorDriver.latitude + "," + coorDriver.longitude);

            DirectionRequest request = new DirectionRequest();
            request.latitudOrigen = coorDriver.latitude;
            request.longitudOrigen = coorDriver.longitude;
            request.latitudDestino = coorEmpale.latitude;
            request.longitudDestino = coorEmpale.longitude;

            HttpDirectionPointsServer http = new HttpDirectionPointsServer(getContext(), request, this, PROCESS_ROUTE_MOVIL_EMPALME);
            http.execute("");
        } else {
            consultRouteDriveEmpalme += 1;
        }
    }

    /**
     * The method re-reads the service on each resume, with launch extras before the preference, in
     * the same way as subCargaValidaPreferencia but without its null redirect or error dialog.
     */
    private void subValidarEstadoServicio()
    {
        String jsonServicio = SDPreference.fnRead(context, "ServicioCurso");
        Log.v(getClass().getSimpleName(), "<subValidarEstadoServicio> jsonServicio = " + jsonServicio);
        Bundle bundle = getIntent().getExtras();

        if(bundle != null) {
            String json = bundle.getString("KEY_SERVICIO_CURSO");
            Log.i("ENTRE A VERIFICAR","ENTREEEEEEEEEE");
            ioBeanServicioEnCurso = BeanMapper.fromJson(json, BeanServicioEnCurso.class);
        } else {
            Log.i("ENTRE A VERIFICAR","ENTREEEEEEEEEE22222");
            Log.e("dev_trace", "subValidarEstadoServicio: "+BeanMapper.toJson(jsonServicio) );
            ioBeanServicioEnCurso = BeanMapper.fromJson(jsonServicio, BeanServicioEnCurso.class);
        }
    }

    /**
     * Result "1" means the service is still active, and only flag 14 then leads to the summary.
     * Result "4" shows the operator-cancelled sheet. "2", "3" and any other value clear the
     * service and go to the request screen. A null response object changes nothing.
     */
    private void subValidarRespBeanVerifServ(long process) {
        try {
            if (getHttpConexion(process).getHttpResponseObject()!=null) {
                switch (((BeanVerificarTerminoServicio) getHttpConexion(process).getHttpResponseObject()).getResultado()) {
                    case "1":
                        Log.i(getClass().getSimpleName(), "INFO <subValidarRespBeanVerifServ> RESPUESTA_SERVICIO_ACTIVO");
                        subGotoActiviyCorrespondiente();
                        break;
                    case "2":
                        Log.i(getClass().getSimpleName(), "INFO <subValidarRespBeanVerifServ> RESPUESTA_SERVICIO_YA_TERMINADO");
                        subBorrarPrefServicio();
                        break;
                    case "3":
                        Log.i(getClass().getSimpleName(), "INFO <subValidarRespBeanVerifServ> RESPUESTA_SERVICIO_YA_TERMINADO");
                        subBorrarPrefServicio();
                        break;
                    case "4":
                        Log.i(getClass().getSimpleName(), "INFO <subValidarRespBeanVerifServ> RESPUESTA_SERVICIO_CANCELADO_OPERADOR");
                        showDialogCanceladoOperador();
                        break;
                    default:
                        subBorrarPrefServicio();
                        break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e(getClass().getSimpleName(), "subValidarRespBeanVerifServ.Exception[" + ex.getMessage() + "]");
        }
    }

    /**
     * The method shows a dialog whose button sends the state check again, so the user can retry
     * after a request that failed without a message.
     */
    private void subVolverAConsultar() {
        SDDialog.showAlertDialogListener(context, getString(R.string.msg_existe_servicio_memoria), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subHttpVerificarEstadoServicio();
            }
        });
    }

    /**
     * Returns true when the user has no trusted contacts.
     */
    private boolean validarExisteContactosConfianza(){
        DaoMaestros daoMaestros = new DaoMaestros(getContext());
        return daoMaestros.fnAllContactosConfianza().isEmpty();
    }

    /**
     * Procesa la notificacion incluida en la respuesta si aun no fue recibida.
     * Devuelve true solo cuando se proceso una notificacion nueva.
     */
    private boolean verificarEstadoNotificacion(BeanStatusService bean) {
        int estadoServicio = bean.getEstado();

        // Only server states 2 to 7 and 14 can carry a notification to process; any other state
        // returns false.
        switch (estadoServicio) {
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 14: {

                String strBeanNotificationOS = bean.getNotificacion();
                if (strBeanNotificationOS != null && !strBeanNotificationOS.isEmpty()) {
                    BeanNotificationOS beanNotificationOS = BeanMapper.fromJson(strBeanNotificationOS, BeanNotificationOS.class);
                    // Notification ids already known to ApplicationClass are skipped, so the same
                    // push seen in several polling replies is handled only once.
                    boolean isExist = ApplicationClass.getInstance().existIdNotificacion(beanNotificationOS.getIdNotification());
                    if (isExist == false) {
                        int tipo = beanNotificationOS.getType();
                        switch (tipo) {
                            case 2:
                            case 4:
                            case 6:
                            case 10:
                                 OSPushServicio.getInstance(this).subRecibirMensaje(beanNotificationOS);
                                break;
                            case 7:
                            case 8:
                                 OSPushServicio.getInstance(this).subRecibirMensaje(beanNotificationOS);
                                break;
                        }
                        // Any new notification id returns true, including types that are not
                        // forwarded. That makes the caller skip its state comparison for this
                        // tick.
                        return true;
                    }
                }
                return false;
            }
            default: {
                return false;
            }
        }
    }

    /**
     * The back button does nothing, so the user leaves only through the flows this activity
     * starts.
     */
    @Override
    public void onBackPressed() {
    }

    //region MOTIVO ABANDONO
    private void subCreateDialogMotivoAbandono()
    {
        // This mirrors subCreateDialogMotivoCancel, with the abandon title and its own dialog
        // field. It rebinds the same shared reason fields and reloads the reasons, which also
        // resets the preselection for custom clients.
        SDDialogBuilder builder = new SDDialogBuilder(this, R.layout.dialog_det_servicio_cancel, R.string.mp_dlg_serv_abandono_motivo);
        builder.setPositiveButton(getString(R.string.mp_dlg_serv_cancel_enviar), new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                if (itemMotivoCancelacion == null)
                {
                    SDToast.showToastCustom(ActServiceProgress.this, getString(R.string.mp_servicio_curso_seleccione_motivo));
                    return;
                }

                if (lytMotivoOtro.getVisibility() == View.VISIBLE)
                {
                    String msg = editMotivoOtro.getText().toString().trim();
                    if (msg.isEmpty())
                    {
                        SDToast.showToastCustom(ActServiceProgress.this, getString(R.string.mp_servicio_curso_seleccione_motivo));
                        return;
                    }

                    subHttpAnularServicio(itemMotivoCancelacion.getIdMotivoCancel(), msg);
                }
                else
                {
                    subHttpAnularServicio(itemMotivoCancelacion.getIdMotivoCancel(), itemMotivoCancelacion.getDescripcion());
                }
            }
        });

        builder.setNegativeButton(getString(R.string.mp_dlg_serv_cancel_regresar), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogMotivoAbandono.dismiss();
            }
        });

        dialogMotivoAbandono = builder.getAlertDialog();
        lvMotivoCancel = (RecyclerView) builder.findViewById(R.id.dlg_dts_cancel_list);
        lvMotivoCancel.setLayoutManager(new LinearLayoutManager(this));
        editMotivoOtro = (EditText) builder.findViewById(R.id.dialog_motivo_cancelacion_txv_otro);
        lytMotivoOtro = (LinearLayout) builder.findViewById(R.id.dialog_motivo_cancelacion_lty_otro);

        subCargarListaMotivoCancel();
    }
    /**
     * The dialog is created on first use and shown. The shared reason fields are then pointed at
     * its views, so later selections and checks act on this dialog.
     */
    private void subShowDialogMotivoAbandono()
    {
        if (dialogMotivoAbandono == null)
        {
            subCreateDialogMotivoAbandono();
            dialogMotivoAbandono.show();
        }
        else
        {
            dialogMotivoAbandono.show();
        }
        subVincularMotivo(dialogMotivoAbandono);
    }
    //endregion
}
