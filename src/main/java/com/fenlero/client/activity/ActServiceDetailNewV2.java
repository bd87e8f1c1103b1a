package com.fenlero.client.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.fenlero.client.R;
import com.fenlero.client.activity.adapter.AdapterPrice;
import com.fenlero.client.activity.adapter.AdapterTipoPago;
import com.fenlero.client.activity.adapter.AdapterTipoServicioV2;
import com.fenlero.client.activity.adapter.place.AdapterTipoVehiculo;
import java.util.List;
import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.view.SDPulsatorLayout;
import pe.com.selnelia.view.dialog.SDDialogBottomSheet;
import pe.com.selnelia.view.material.TimePickerInterval;
import pe.com.renlerel.bean.BeanConfig;
import pe.com.renlerel.bean.BeanFavorito;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.BeanRptaServicio;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.bean.BeanServicioEnCurso;
import pe.com.renlerel.bean.BeanTipoPago;
import pe.com.renlerel.bean.BeanTipoServicio;
import pe.com.renlerel.bean.BeanTipoVehiculo;
import pe.com.renlerel.bean.price.BeanPrice;
import pe.com.renlerel.bean.promocion.BeanPromocion;
import pe.com.renlerel.bean.solicitarServicio.BeanDetalleTipoServicio;
import pe.com.renlerel.bean.tarifav2.BeanTarifaGrupo;
import pe.com.renlerel.bean.tarifav2.BeanTarifaV2;

/**
 * Screen for a service request. The activity is its own click listener and map-ready callback, and
 * it removes its broadcast receiver in finish().
 */
public class ActServiceDetailNewV2 extends SDCompactActivity implements View.OnClickListener, OnMapReadyCallback {
    @SDBindView(R.id.det_serv_position)
    ImageButton btnSetPosition;
    @SuppressWarnings("unused")
    @SDBindView(R.id.search_driver_img_marker)
    ImageView imgMarker;
    private BeanConfig beanConfigPreference;
    public BeanDetalleTipoServicio beanDetalleTipoServicio;
    private BeanFavorito beanFavorito;
    private BeanGeneric ioPrefBeanGeneric;
    public BeanPromocion beanPromocion;
    public BeanRptaServicio ioPrefBeanRptaServicio;
    private BeanServicioDet ioPrefBeanServicioDet;
    /**
     * Created up front, so it is never null before its first assignment. The other beans above
     * start as null.
     */
    public BeanServicioDet beanServicioDetalle = new BeanServicioDet();
    public BeanTarifaGrupo beanTarifaGrupo;
    private CountDownTimer countDownTimer;
    /**
     * Request code 13 must stay distinct from the REQUEST_CODE_ values further down, because a
     * returned activity result is told apart only by its request code.
     */
    private final int REQUEST_RUC_FACTURA = 13;
    @SuppressWarnings("unused")
    public int idPromoActivacion;
    private AlertDialog dialogVueloDetalle;
    private EditText txtDialogVueloDetalleLinea;
    private EditText txtDialogVueloDetalleNumero;
    private EditText txtDialogVueloDetalleProcedencia;
    @SuppressWarnings("unused")
    public View lytReservaCentroCosto;
    @SuppressWarnings("unused")
    public View lytReservaFactura;
    @SuppressWarnings("unused")
    public View lytReservaPromocion;
    public TextView txtAturizador;
    private LinearLayout lytAutorizador;
    public TextView txtDialogPasajero;
    public TextView txtDialogReservaDestino, txtDialogReservaDestinoTwo;
    public TextView txtDialogReservaFecha;
    public TextView txtDialogReservaOrigen, txtDialogReservaOrigenTwo;
    public TextView txtDialogReservaPago;
    public TextView txtDialogReservaServicio;
    public TextView txtReservaCentroCosto;
    public TextView txtReservaDescuento;
    public TextView txtReservaPrecioServicio;
    public TextView txtReservaPrecioTotal;
    public TextView txtReservaPromocion;
    public TextView txtReservaRazonSocial;
    public TextView txtReservaRuc;
    private EditText txtDialogDetalleContactoName, txtDialogDetalleContactoNameOrigen;
    public EditText txtDialogDetalleContactoObs;
    private EditText txtDialogDetalleContactoObsOrigen;

    private EditText txtDialogDetalleContactoPhone, txtDialogDetalleContactoPhoneOrigen;
    private EditText edtDlgOpcionesRuc;
    @SDBindView(R.id.det_serv_icon_map_origin)
    ImageView imgIconMapOrigin;
    @SDBindView(R.id.asd_txvBuscando)
    TextView txvBuscando;
    @SDBindView(R.id.asd_txvDireccion)
    TextView txvDireccion;
    @SDBindView(R.id.det_serv_txv_dir_origen)
    TextView txvDirOrigen;
    @SDBindView(R.id.det_serv_txv_dir_destino)
    TextView txvDirDestino;
    @SDBindView(R.id.det_serv_txv_dir_origen_two)
    TextView txvDirOrigenTwo;
    @SDBindView(R.id.det_serv_txv_dir_destino_two)
    EditText txvDirDestinoTwo;
    @SDBindView(R.id.det_serv_txv_distancia)
    TextView txvDistancia;
    @SuppressWarnings("unused")
    public TextView txvInformacionHoraNew;
    private TextView txvTerminosCondicionesInfo;

    /**
     * The "" defaults keep these strings non-null before their first assignment.
     */
    private String idTokenMD5 = "";
    public String key = "-space-";
    private String tipoServicio = "";
    private String centroCostoCODIGO_TEMP = "";
    private String centroCostoCODIGO = "";
    private int centroCostoFLAG;
    private int centroCostoID;
    private int centroCostoID_TEMP;
    private String pasajeroCentroCosto = "";
    private int pasajeroCentroCostoID;
    private String pasajeroEmail = "";
    private int pasajeroFLAG;
    private int pasajeroID;
    private String pasajeroNombre = "";
    private String pasajeroTelefono = "";
    private int pasajeroi040;
    public DatePicker drDatePickerNew;
    public TimePickerInterval drTimePickerNew;
    public int horaSumar, iiMinutosSumar;
    public String horaReserva = "", fechaReserva = "", fechaReservaMinima = "";
    private long mLastClickTime = 0, nowPedir = 0;
    /**
     * Both beans are created with the activity, so they can be read before any response fills
     * them.
     */
    public BeanGeneric ioBeanGeneric = new BeanGeneric();
    public BeanTarifaV2 bTarifa = new BeanTarifaV2();
    boolean FLAG_RESERVA_AUTOMATICA;
    private BeanPrice beanPrice;
    public BeanTipoServicio itemBeanTipoServicio;
    public boolean flagSolicitarServicio;
    private boolean isRosa;

    @SDBindView(R.id.asds_viewNoTarifa)
    View viewNoTarifa;
    @SDBindView(R.id.asds_viewTarifa)
    View asds_viewTarifa;
    @SDBindView(R.id.asds_viewDistancia)
    View asds_viewDistancia;

    /**
     * Must be the same instance that was passed to registerReceiver, because unregisterReceiver
     * matches by instance, not by class.
     */
    public BroadcastListenerServicex broadcastListenerService;

    @SDBindView(R.id.progress_custom_texview)
    TextView txvNumero;

    @SDBindView(R.id.pulsator)
    SDPulsatorLayout pulsator;

    @SDBindView(R.id.det_serv_lyt_pulsator)
    View viewPulsator;
    @SDBindView(R.id.asd_imvIcono)
    ImageView imvIcono;

    @SDBindView(R.id.det_serv_txv_monto)
    TextView txvMonto;

    @SDBindView(R.id.det_serv_txv_monto_sin_descuento)
    TextView txvMontoSinDescuento;

    @SDBindView(R.id.det_serv_txv_promo_descuento)
    TextView txvPromocionDescuento;

    @SDBindView(R.id.det_serv_imv_tipo_servicio)
    ImageView imvTipoServicio;

    @SDBindView(R.id.det_serv_txv_tipo_servicio)
    TextView txvTipoServicio;

    @SDBindView(R.id.det_serv_txv_mensaje_tarifa)
    TextView txvMensajeTarifa;

    @SDBindView(R.id.det_serv_lyt_stroke_directions)
    LinearLayout lytStrokeDirections;

    @SDBindView(R.id.asds_btn_tipo_servicio)
    ImageButton btnExpandTipoServicio;

    @SDBindView(R.id.det_serv_lyt_marker)
    View viewMarker;

    @SDBindView(R.id.det_serv_viewStatusBar)
    View viewStatusBar;

    @SDBindView(R.id.det_serv_viewNavigation)
    View viewNavigation;

    @SDBindView(R.id.det_serv_lyt_content_directions)
    LinearLayout viewDirecciones;

    @SDBindView(R.id.det_serv_lyt_content_destiny)
    LinearLayout lytContentDestiny;

    @SDBindView(R.id.det_serv_icon_fav_destiny)
    ImageView viewFavDestino;

    @SDBindView(R.id.det_serv_icon_fav_origin)
    ImageView viewFavOrigen;

    @SDBindView(R.id.det_serv_imv_foto_perfil)
    ImageView imvFotoPerfil;

    @SDBindView(R.id.det_serv_toolbar_imb_back)
    View imbToolBarBack;

    @SDBindView(R.id.det_serv_lyt_options)
    LinearLayout lytOptions;

    @SDBindView(R.id.det_serv_lyt_content_options)
    LinearLayout lyOptions;

    @SDBindView(R.id.det_serv_lyt_tipo_servicio)
    View lytTipoServicio;

    @SDBindView(R.id.det_serv_lyt_tipo_pago)
    View lytTipoPago;

    @SDBindView(R.id.det_serv_lyt_toolbar)
    View viewToolbar;

    @SDBindView(R.id.det_serv_lyt_reselect_origin)
    LinearLayout lytReselectOrigin;

    @SDBindView(R.id.det_serv_lyt_reselect_destiny)
    LinearLayout lytReselectDestiny;

    @SDBindView(R.id.det_serv_lyt_search_driver)
    View viewSearchDriver;

    @SDBindView(R.id.det_serv_txv_tatifa)
    TextView txvTarifa;

    @SDBindView(R.id.det_serv_txv_tatifa_descuento)
    TextView txvTarifaDescuento;

    @SDBindView(R.id.det_serv_btn_reservar_taxi)
    Button btnReservarTaxi;
    @SDBindView(R.id.det_serv_btn_pedir_taxi)
    Button btnPedirTaxi;

    @SDBindView(R.id.det_serv_custom_pedir_taxi)
    View customPedir;

    @SDBindView(R.id.det_serv_rv_tipo_servicio)
    RecyclerView rvTipoServicio;
    private RecyclerView rvTipoVehiculo;

    @SDBindView(R.id.det_serv_lyt_tipo_vehiculo)
    LinearLayout lytMenuTipoVehiculo;

    @SDBindView(R.id.det_serv_lyt_content_details)
    LinearLayout lytContentDetails;

    @SDBindView(R.id.det_serv_lyt_viewDetails)
    View viewDetails;

    @SDBindView(R.id.det_serv_lyt_pasajero)
    View viewPasajero;

    @SDBindView(R.id.det_serv_lyt_conductor)
    LinearLayout lytConductor;

    @SDBindView(R.id.det_serv_btn_t_pago)
    LinearLayout btnTipoPago;

    @SDBindView(R.id.det_serv_lyt_t_pago)
    LinearLayout lytPago;

    @SDBindView(R.id.det_serv_lyt_facturacion)
    LinearLayout lytFacturacion;

    @SDBindView(R.id.det_serv_lyt_detalle_envio)
    LinearLayout lytDetalleEnvio;

    @SDBindView(R.id.det_serv_lyt_detalle_promocion)
    LinearLayout lytDetallePromocion;

    @SDBindView(R.id.det_serv_lyt_aeropuerto)
    LinearLayout lytDetalleVuelo;

    @SDBindView(R.id.det_serv_lyt_costo)
    View lytCentroCosto;

    @SDBindView(R.id.det_serv_lyt_main)
    View viewMain;

    private AdapterTipoServicioV2 adapterTipoServicio;
    private AdapterPrice adapterPrice;
    private AdapterTipoVehiculo adapterTipoVehiculo;
    private AdapterTipoPago adapterTipoPago;

    public RecyclerView lvTipoServicioR;
    public RecyclerView lvTipoPagoR;

    @SDBindView(R.id.call_custom_btn_colgar)
    Button btnColgar;

    @SDBindView(R.id.det_serv_imv_tipo_pago)
    ImageView imvTipoPago;

    @SDBindView(R.id.det_serv_txv_tipo_pago)
    TextView txvTipoPago;

    @SDBindView(R.id.det_serv_txv_t_pago)
    TextView txvTipPago;

    @SDBindView(R.id.det_serv_ly_todoTipoPago)
    LinearLayout lyttodoTipoPago;

    @SDBindView(R.id.asds_btn_tipo_pago)
    ImageButton btnExpandTipoPago;

    private LinearLayout lyDialogPasajero;

    private int mapReason;

    private SDDialogBottomSheet sdDialogBottomSheet;
    private boolean irOrigen = false;

    /**
     * Null until a route polyline is assigned.
     */
    private Polyline polylineRoute = null;

    public List<BeanTipoVehiculo> itemsTipoVehiculo;
    public BeanTipoVehiculo itemTipoVehiculo;
    public List<BeanTipoPago> itemsTipoPago;
    public BeanTipoPago itemBeanTipoPago;
    public LinearLayout lytTipoVehiculo;
    public RadioGroup rgpTipoVehiculo;
    public RadioButton rbVehiculoGrande;
    public RadioButton rbVehiculoPequeño;

    /**
     * A boxed Boolean that starts as false, so unboxing it does not throw unless something later
     * sets it to null.
     */
    private Boolean searchDriver = false;
    public AlertDialog dialogConductor;
    private RecyclerView lvTipoVehiculo;

    private Marker markerOrigen;
    private Marker markerDestino;

    private boolean flagOrigen = true;
    private boolean flagIniciar = false;
    private boolean flagDestino = true;
    public String detBeanCamposXml = "";
    public String xtraDirOrigen = "";
    public String xtraDirDestino = "";

    private String cardDNI;
    public int item_selection;

    public SDDialogBottomSheet dialogPrice;
    public SDDialogBottomSheet dialogTipoPago;
    public SDDialogBottomSheet dialogTipoServ;
    public AlertDialog dialogTipoVehiculo;

    private EditText edtDlgConductorCodigo;

    private ImageView edtDlgConductorFoto;

    private TextView lblMessageEnvio;

    private AlertDialog dialogTerminosCondiciones;
    private AlertDialog dlgNoTelefono;
    private AlertDialog dialogDetalleEnvio;

    public LinearLayout dlgOptionsLytAireAcondicionado;
    public SwitchCompat chkDlgOpcionesAireAcondi;

    public EditText edtDlgOpcionesRazonSocial;
    public LinearLayout dlgOptionsLytFactura;
    public LinearLayout lytDlgOpcionesFactura;
    public SwitchCompat chkDlgOpcionesFactura;

    public EditText edtDlgOpcionesObservacion;

    public AlertDialog dialogOpciones;

    private AlertDialog dlgConfirmarAnular;
    public LinearLayout lytMontoPagar;
    public AlertDialog dialogReservaNew;
    public AlertDialog dialogReservaDetalle;

    public List<BeanTarifaGrupo> listTarifaGrupo;
    public List<BeanDetalleTipoServicio> listDetalleTipoServicio;

    private int idServicioReintento;

    private BeanTarifaV2 bTarifaBackup;


    /**
     * Process ids (1, 2, 3, 4, 5, 10, 101) are all distinct, so one handler can switch on them
     * without ambiguity.
     */
    private final int PROCESS_ANULAR_SERVICIO = 101;
    private final int PROCESS_REGISTRAR_SERVICIO_EX2 = 10;
    private final int PROCESS_SAVE_PLACES = 2;
    private final int PROCESS_SOLICITAR_PRECIO = 3;
    private final int PROCESS_SOLICITAR_PRECIO_MOMENTO = 5;
    private final int PROCESS_SOLICITAR_PRECIO_RESERVA = 4;
    private final int PROCESS_VALIDAR_ESTADO_SERVICIO = 1;
    /**
     * Activity request codes (2, 5, 6, 7, 9, 11, 12) are distinct from each other and from
     * REQUEST_RUC_FACTURA (13). Any new code must avoid all of them.
     */
    private final int REQUEST_CODE_CAMPOS_ACTIVITY_DINAMICOS = 2;
    private final int REQUEST_CODE_CENTRO_COSTO = 11;
    private final int REQUEST_CODE_CENTRO_COSTO_PRICE = 9;
    private final int REQUEST_CODE_PASAJERO = 12;
    private final int REQUEST_CODE_PAY_METHOD = 6;
    private final int REQUEST_CODE_PROMOTION = 7;
    private final int REQUEST_CODE_SEARCH_CONDUCTOR = 5;

    private final int TIPO_PAGO_TARJETA = 7;
    /**
     * Camera zoom level for the map. Larger values zoom closer.
     */
    private final int ZOOM_MAP = 17;

    public GoogleMap mMap;
    public SupportMapFragment mapFragment;

    /**
     * The receiver is removed before super.finish(), so broadcasts stop reaching this screen once
     * it starts closing.
     */
    @Override
    public void finish() {
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver was never
            // registered or was already removed. Catching it lets super.finish() still run, so the
            // activity closes either way.
            unregisterReceiver(broadcastListenerService);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        super.finish();
    }

    private String direccionOrigen = "";

    private String flujoServicio = "";

    private BeanServicioEnCurso ioBeanServicioEnCurso;

    // Reacts to the countdown, go-to-current-service and back-to-request broadcasts
    public class BroadcastListenerServicex extends BroadcastReceiver {

        /**
         * This is a non-static inner class, so it holds the enclosing activity and can call its
         * sub... methods directly on the UI instance.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every received action is logged, including ones that no branch below handles.
            Log.i(getClass().getSimpleName(), "Configuracion.onReceive/ intent.getAction:[" + intent.getAction() + "]");

            // Actions are compared ignoring case, and only the first matching branch runs. Any
            // other action is logged and otherwise ignored.
            if (intent.getAction().equalsIgnoreCase("action.mostrarcontador")) {
                // The counter text arrives as the "keyContador" string extra and is passed on
                // unchanged.
                String keyContador = intent.getExtras().getString("keyContador");
                subChangeTextContador(keyContador);
            } else if (intent.getAction().equalsIgnoreCase("action.gotoserviciocurso")) {
                subGoToServicioEnCurso();
            } else if (intent.getAction().equalsIgnoreCase("action.backtosolicitarservicio")) {
                subBackToSolicitarServicio();
            }
        }

    }

}
