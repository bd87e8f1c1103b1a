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
import com.fenlero.client.activity.adapter.AdapterMultiPasajero;
import com.fenlero.client.activity.adapter.AdapterMultidestino;
import com.fenlero.client.activity.adapter.AdapterPrice;
import com.fenlero.client.activity.adapter.AdapterTipoPago;
import com.fenlero.client.activity.adapter.AdapterTipoServicioV3;
import com.fenlero.client.activity.adapter.place.AdapterTipoVehiculo;
import java.util.ArrayList;
import java.util.List;
import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.view.SDPulsatorLayout;
import pe.com.selnelia.view.dialog.SDDialogBottomSheet;
import pe.com.renlerel.bean.BeanAprobador;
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
import pe.com.renlerel.bean.tarifav3.BeanRespConsTarifaRecargoHorario;
import pe.com.renlerel.bean.tarifav3.BeanRespConsTarifaTipoVehiculoServicio;
import pe.com.renlerel.bean.tarifav3.BeanResponseConsultarTarifaV3;
import pe.com.renlerel.bean.tarifav3.BeanTarifaGrupoV3;
import pe.com.renlerel.view.TimePickerInterval;

/**
 * The activity is its own click listener and its own map-ready callback, so both kinds of events
 * are handled in this class.
 */
public class ActServiceDetailNew extends SDCompactActivity implements View.OnClickListener, OnMapReadyCallback {

    public SupportMapFragment mapFragment;
    public GoogleMap mMap;
    @SDBindView(R.id.det_serv_lyt_toolbar)
    View viewToolbar;
    @SDBindView(R.id.det_serv_toolbar_imb_back)
    View imbToolBarBack;


    @SDBindView(R.id.det_serv_position)
    ImageButton btnSetPosition;
    private CountDownTimer countDownTimer;
    public BeanRespConsTarifaTipoVehiculoServicio beanDetalleTipoServicio;
    /*XML CAMPOS DINAMICOS*/
    public String detBeanCamposXml;
    /*MANEJADORES*/
    public BroadcastListenerServicex broadcastListenerService;
    public AlertDialog dialogTipoVehiculo;
    public boolean flagSolicitarServicio;
    public List<BeanTipoPago> itemsTipoPago;
    public LinearLayout lytTipoVehiculo;
    public SDDialogBottomSheet dialogTipoServ;
    public SDDialogBottomSheet dialogTipoPago;
    public TextView txtTelefono;
    public DatePicker drDatePickerNew;
    public TimePickerInterval drTimePickerNew;
    public BeanTipoServicio itemBeanTipoServicio;
    public int item_selection;
    public AlertDialog dialogReservaNew;
    public AlertDialog dialogConductor;
    /**
     * Defaults to 0 until it is assigned, so 0 cannot be told apart from an unassigned passenger
     * id.
     */
    int idPasajero;
    /**
     * A Boolean wrapper, not a primitive, so it starts as null. Unboxing it in a condition before
     * the first assignment throws NullPointerException.
     */
    private Boolean searchDriver;
    /* OBJETOS TIPO PASAJERO */
    String nombrepasajero;
    private String cardDNI;
    /*DECLARACION DE EDITEXT*/
    private EditText txtDialogVueloDetalleProcedencia, txtDialogVueloDetalleLinea, txtDialogVueloDetalleNumero;
    private EditText txtDialogDetalleContactoName, txtDialogDetalleContactoPhone;
    public EditText txtDialogDetalleContactoObs;
    private EditText txtDialogDetalleContactoNameOrigen, txtDialogDetalleContactoPhoneOrigen, txtDialogDetalleContactoObsOrigen;
    private EditText edtDlgConductorCodigo;
    public EditText edtDlgOpcionesObservacion;
    public EditText edtDlgOpcionesRazonSocial;
    private EditText edtDlgOpcionesRuc;
    /*DECLARACION DE IMAGEVIEW*/
    private ImageView edtDlgConductorFoto;
    public TextView txtDialogReservaFecha;
    private Marker markerOrigen, markerDestino;
    public BeanTarifaGrupoV3 beanTarifaGrupo;
    private BeanFavorito beanFavorito;
    public BeanGeneric ioBeanGeneric;
    public BeanResponseConsultarTarifaV3 bTarifa;
    public String fechaReservaMinima;
    public AlertDialog dialogOpciones;
    private int recuperar_lading;
    private int carga_recuperada;
    public View lytReservaCentroCosto;
    public View lytReservaCentroCostoDestino;
    private SDDialogBottomSheet sdDialogBottomSheet;
    private BeanGeneric ioPrefBeanGeneric;
    public BeanRptaServicio ioPrefBeanRptaServicio;
    private BeanServicioDet ioPrefBeanServicioDet;
    private BeanConfig beanConfigPreference;
    private AdapterTipoVehiculo adapterTipoVehiculo;
    private AdapterTipoPago adapterTipoPago;
    public SwitchCompat chkDlgOpcionesAireAcondi;
    public SwitchCompat chkDlgOpcionesFactura;
    public View lytReservaFactura;
    private BeanResponseConsultarTarifaV3 bTarifaBackup;
    private boolean flagPrimeraCarga;
    private int mapReason;
    private boolean isRosa;
    private boolean primera_carga;
    private TextView msgReservaLine1;
    private TextView msgReservaLine2;
    private AlertDialog dlgConfirmarAnular;
    private String tipoServicio;
    public String key;
    public View lytReservaPromocion;
    private LinearLayout lytAutorizador;
    private String flujoServicio;
    private String tmpTarifa;
    /**
     * RECARGO HORARIO
     */
    double tarifaConRecargo;
    private BeanRespConsTarifaRecargoHorario tmpRecargo;
    private boolean tmpTieneRecargo;
    private double tmpValorRecargoIncremento;
    private int tmpTipoIncremento;
    public SDDialogBottomSheet dialogPrice;

    @SDBindView(R.id.det_serv_crd_servicios)
    View crdServicios;
    @SDBindView(R.id.det_serv_crd_presupuesto)
    View crdPresupuesto;

    @SDBindView(R.id.det_serv_lyt_content_details)
    LinearLayout lytContentDetails;

    @SDBindView(R.id.det_serv_lyt_conductor)
    LinearLayout lytConductor;

    @SDBindView(R.id.asd_txvBuscando)
    TextView txvBuscando;

    @SDBindView(R.id.progress_custom_texview)
    TextView txvNumero;

    @SDBindView(R.id.det_serv_lyt_marker)
    View viewMarker;

    @SDBindView(R.id.det_serv_lyt_main)
    View viewMain;

    @SDBindView(R.id.det_serv_lyt_search_driver)
    View viewSearchDriver;

    @SDBindView(R.id.det_serv_lyt_pulsator)
    View viewPulsator;

    @SDBindView(R.id.det_serv_lyt_pasajero)
    View viewPasajero;

    @SDBindView(R.id.view_presupuesto_viaje)
    View view_presupuesto_viaje;

    @SDBindView(R.id.det_serv_lyt_options)
    LinearLayout lytOptions;

    @SDBindView(R.id.det_serv_lyt_detalle_aprovador)
    LinearLayout lytdetAprobador;

    @SDBindView(R.id.det_serv_lyt_tipo_pago)
    View lytTipoPago;

    @SDBindView(R.id.det_serv_lyt_tipo_servicio)
    View lytTipoServicio;

    @SDBindView(R.id.det_serv_lyt_t_pago)
    LinearLayout lytPago;

    @SDBindView(R.id.det_serv_lyt_costo)
    View lytCentroCosto;

    @SDBindView(R.id.det_serv_lyt_viewDetails)
    View viewDetails;

    @SDBindView(R.id.det_serv_lyt_facturacion)
    LinearLayout lytFacturacion;

    @SDBindView(R.id.det_serv_lyt_content_options)
    LinearLayout lyOptions;

    @SDBindView(R.id.det_serv_lyt_content_destiny)
    LinearLayout lytContentDestiny;

    @SDBindView(R.id.det_serv_lyt_content_directions)
    LinearLayout viewDirecciones;

    @SDBindView(R.id.det_serv_lyt_reselect_origin)
    LinearLayout lytReselectOrigin;

    @SDBindView(R.id.det_serv_lyt_reselect_destiny)
    LinearLayout lytReselectDestiny;

    @SDBindView(R.id.det_serv_txv_tatifa)
    TextView txvTarifa;

    @SDBindView(R.id.det_serv_txv_tatifa_descuento)
    TextView txvTarifaDescuento;

    @SDBindView(R.id.det_serv_txv_mensaje_tarifa)
    TextView txvMensajeTarifa;

    @SDBindView(R.id.txttitle_recargo)
    TextView txttitle_recargo;

    @SDBindView(R.id.det_serv_txv_monto)
    TextView txvMonto;

    @SDBindView(R.id.det_serv_txv_monto_sin_descuento)
    TextView txvMontoSinDescuento;

    @SDBindView(R.id.det_serv_txv_promo_descuento)
    TextView txvPromocionDescuento;

    @SDBindView(R.id.det_serv_txv_dir_origen)
    TextView txvDirOrigen;

    @SDBindView(R.id.det_serv_txv_dir_origen_two)
    TextView txvDirOrigenTwo;

    @SDBindView(R.id.det_serv_txv_tipo_servicio)
    TextView txvTipoServicio;

    @SDBindView(R.id.det_serv_txv_dir_destino)
    TextView txvDirDestino;

    @SDBindView(R.id.det_serv_txv_dir_destino_two)
    EditText txvDirDestinoTwo;

    @SDBindView(R.id.det_serv_txv_distancia)
    TextView txvDistancia;

    @SDBindView(R.id.det_serv_rv_tipo_servicio)
    RecyclerView rvTipoServicio;

    @SDBindView(R.id.det_serv_icon_fav_destiny)
    ImageView viewFavDestino;

    @SDBindView(R.id.det_serv_icon_fav_origin)
    ImageView viewFavOrigen;

    @SDBindView(R.id.det_serv_icon_map_origin)
    ImageView imgIconMapOrigin;

    @SDBindView(R.id.det_serv_btn_reservar_taxi)
    Button btnReservarTaxi;

    @SDBindView(R.id.det_serv_lyt_stroke_directions)
    LinearLayout lytStrokeDirections;

    @SDBindView(R.id.det_serv_btn_pedir_taxi)
    Button btnPedirTaxi;

    @SDBindView(R.id.det_serv_custom_pedir_taxi)
    View customPedir;

    @SDBindView(R.id.call_custom_btn_colgar)
    Button btnColgar;

    @SDBindView(R.id.pulsator)
    SDPulsatorLayout pulsator;

    @SDBindView(R.id.det_serv_lyt_tipo_vehiculo)
    LinearLayout lytMenuTipoVehiculo;

    @SDBindView(R.id.det_serv_btn_t_pago)
    LinearLayout btnTipoPago;

    @SDBindView(R.id.det_serv_imv_tipo_pago)
    ImageView imvTipoPago;

    @SDBindView(R.id.det_serv_txv_t_pago)
    TextView txvTipPago;

    @SDBindView(R.id.det_serv_txv_presupuesto_mensual)
    TextView txvPresupuestoMensual;

    @SDBindView(R.id.det_serv_txv_presupuesto_pendiente)
    TextView txvPresupuestoPendiente;

    @SDBindView(R.id.det_serv_txv_servicios_mensual)
    TextView txvServiciosMensual;

    @SDBindView(R.id.det_serv_txv_servicios_pendiente)
    TextView txvServiciosPendiente;

    @SDBindView(R.id.det_serv_txv_tipo_pago)
    TextView txvTipoPago;

    @SDBindView(R.id.det_serv_imv_tipo_servicio)
    ImageView imvTipoServicio;

    @SDBindView(R.id.asds_btn_tipo_pago)
    ImageButton btnExpandTipoPago;

    @SDBindView(R.id.asds_btn_tipo_servicio)
    ImageButton btnExpandTipoServicio;

    @SDBindView(R.id.det_serv_viewStatusBar)
    View viewStatusBar;

    @SDBindView(R.id.det_serv_viewNavigation)
    View viewNavigation;

    @SDBindView(R.id.asd_imvIcono)
    ImageView imvIcono;

    @SDBindView(R.id.det_serv_lyt_detalle_envio)
    LinearLayout lytDetalleEnvio;

    @SDBindView(R.id.asds_viewNoTarifa)
    View viewNoTarifa;

    @SDBindView(R.id.asds_viewTarifa)
    View asds_viewTarifa;

    @SDBindView(R.id.asds_viewDistancia)
    View asds_viewDistancia;

    @SDBindView(R.id.det_serv_imv_foto_perfil)
    ImageView imvFotoPerfil;

    @SDBindView(R.id.det_serv_lyt_detalle_promocion)
    LinearLayout lytDetallePromocion;

    @SDBindView(R.id.det_serv_lyt_aeropuerto)
    LinearLayout lytDetalleVuelo;

    @SDBindView(R.id.asd_txvDireccion)
    TextView txvDireccion;

    @SDBindView(R.id.search_driver_img_marker)
    ImageView imgMarker;


    @SDBindView(R.id.det_serv_ly_todoTipoPago)
    LinearLayout lyttodoTipoPago;


    public LinearLayout dlgOptionsLytFactura;
    public LinearLayout dlgOptionsLytAireAcondicionado;
    public LinearLayout lytDlgOpcionesFactura;
    public LinearLayout lytMontoPagar;
    public LinearLayout lytTarifa_view;
    public LinearLayout lyt_expandirInfo;

    public TextView txv_tipo_servicio;
    public TextView txtAturizador;

    public TextView txt_mas_info;
    public LinearLayout lytmasinfo;

    @SDBindView(R.id.lyt_View_invertir)
    LinearLayout lyt_View_invertir;
    public AlertDialog dialog_multi_pasajero;
    private LinearLayout lyDialogPasajero;
    public TextView txtDialogPasajero;
    public TextView txtDialogReservaDestinoTwo;
    @SDBindView(R.id.btn_invertir)
    View btn_invertir;
    public TextView txtDialogReservaOrigenTwo;


    @SDBindView(R.id.rcv_multidestino22)
    RecyclerView rcv_multidestino222;
    public AdapterMultidestino adapterMultidestino;
    public AdapterMultiPasajero adapterMultiPasajero;
    private AlertDialog dialogDetalleEnvio;
    private AlertDialog dialogVueloDetalle;
    private AlertDialog dialogTerminosCondiciones;
    private AlertDialog dlgNoTelefono;


    public RadioGroup rgpTipoVehiculo;

    public TextView txvInformacionHoraNew;
    /**
     * The identifier contains a non-ASCII letter. This file must be compiled with a source
     * encoding that keeps that character, or the name will not resolve.
     */
    public RadioButton rbVehiculoPequeño, rbVehiculoGrande;
    public List<BeanRespConsTarifaTipoVehiculoServicio> listDetalleTipoServicio;
    public List<BeanTarifaGrupoV3> listTarifaGrupo;
    public BeanPromocion beanPromocion;
    private AdapterPrice adapterPrice;
    public BeanTipoVehiculo itemTipoVehiculo;
    public List<BeanTipoVehiculo> itemsTipoVehiculo;
    public AlertDialog dialogReservaDetalle;
    private Polyline polylineRoute;
    /**
     * VARIABLES PARA TIPO DE SERVICIO
     */
    private AdapterTipoServicioV3 adapterTipoServicio;
    public RecyclerView lvTipoServicioR;
    /**
     * VARIABLES PARA TIPO DE PAGO
     **/
    public BeanTipoPago itemBeanTipoPago;
    public RecyclerView lvTipoPagoR;
    public TextView txtDialogReservaServicio, txtDialogReservaOrigen, txtDialogReservaDestino, txtDialogReservaPago;
    public TextView txtReservaPrecioServicio, txtReservaPrecioTotal, txtReservaPromocion, txtReservaDescuento;
    private TextView lblMessageEnvio;
    private TextView txvTerminosCondicionesInfo;
    private String centroCostoCODIGO_TEMP;
    public TextView txtReservaCentroCosto;
    public TextView txtReservaRuc;
    public TextView txtReservaRazonSocial;

    /**
     * VARIABLES PARA TIPO DE VEHICULO
     **/
    private RecyclerView lvTipoVehiculo, rvTipoVehiculo;

    /**
     * CALCULAR TARIFA
     **/
    private BeanPrice beanPrice;

    String jsonDetailV2, jsonDetalletarifaV2;

    /**
     * DETALLE DE ENVIO
     **/
    private boolean flagOrigen, flagDestino;
    private boolean irOrigen;
    private String direccionOrigen;
    private long nowPedir;
    /**
     * Blank final field: Java requires each constructor to assign it exactly once, and it cannot
     * be changed after that.
     */
    private final int ZOOM_MAP;
    private int idServicioReintento;
    private boolean flagIniciar;
    private ArrayList<BeanAprobador> beanAprobadors;
    public AlertDialog dialog_recomendacion_reserva;
    private int i040pasajero;
    private int tipo_pasajero;
    private int flagPasajero;
    private String telefonopasajero;
    private String centroCostopasajero;
    private int centroCostoIDpasajero;
    /**
     * Blank final request code, with the same rule as ZOOM_MAP. It must be assigned in every
     * constructor and is fixed after that.
     */
    private final int REQUEST_CODE_PROMOTION;
    private final int REQUEST_CODE_CENTRO_COSTO;
    private final int REQUEST_CODE_CENTRO_COSTO_PRICE;
    private final int REQUEST_CODE_CAMPOS_ACTIVITY_DINAMICOS;
    private final int REQUEST_CODE_PASAJERO;
    private final int REQUEST_CODE_APROBADOR;
    private final int REQUEST_CODE_SEARCH_CONDUCTOR;
    private final int REQUEST_CODE_PAY_METHOD;
    /**
     * SALDO CON TARJETA
     **/
    private final int TIPO_PAGO_TARJETA;
    /**
     * The PROCESS_* values below are blank finals. Each constructor must assign all of them, and
     * they are fixed for the life of the instance.
     */
    private final int PROCESS_SOLICITAR_PRECIO;
    private final int PROCESS_SOLICITAR_PRECIO_RESERVA;
    private final int PROCESS_SOLICITAR_PRECIO_MOMENTO;
    private final int PROCESS_REGISTRAR_SERVICIO_EX2;
    private final int PROCESS_VALIDAR_ESTADO_SERVICIO;
    private final int PROCESS_SAVE_PLACES;
    private final int PROCESS_ANULAR_SERVICIO;
    private final int PROCESS_RECALCULAR_TARIFA;
    private String pasajeroNombre;
    private String pasajeroTelefono;
    private String pasajeroEmail;
    private int pasajeroi040;
    private int pasajeroID;
    private int pasajeroFLAG;
    private int pasajeroCentroCostoID;
    private String pasajeroCentroCosto;
    private String centroCostoCODIGO;
    private int centroCostoID;
    private int centroCostoFLAG;
    private String idTokenMD5;
    private BeanServicioEnCurso ioBeanServicioEnCurso;
    /**
     * Starts at 0 as a default long, so the first stored click time is always later than it.
     */
    private long mLastClickTime;
    /**
     * Blank final, assigned in the constructor like the other PROCESS_* values.
     */
    private final int PROCESS_APROBADOR;
    /**
     * Blank final, assigned in the constructor like the REQUEST_CODE_* values.
     */
    private final int REQUEST_RUC_FACTURA;


    private ArrayList<String> listdobleaprobador;
    private ArrayList<Integer> listaIds;
    private int normal;
    private boolean dlgReservaAceptado;
    /**
     * Package-private flags that default to false until they are set.
     */
    boolean FLAG_RESERVA_AUTOMATICA;
    boolean FLAG_MAS_INFO;
    public int idPromoActivacion;

    public int horaSumar;
    public int iiMinutosSumar;
    public String fechaReserva;
    public String horaReserva;
    private int centroCostoID_TEMP;
    public BeanServicioDet beanServicioDetalle;

    public String xtraDirOrigen;
    public String xtraDirDestino;


    /**
     * Non-static inner receiver: it holds a reference to the enclosing activity, so any registered
     * instance keeps that activity alive until it is unregistered. It turns three action strings
     * into calls on the activity and ignores any other action.
     */
    public class BroadcastListenerServicex
            extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Inside the inner class, getClass() is the receiver's class, so the log tag is the
            // receiver's simple name, not the activity's. Every received action is logged before
            // dispatch, including ones that match no branch.
            Log.i(getClass().getSimpleName(), "Configuracion.onReceive/ intent.getAction:[" + intent.getAction() + "]");

            // Action matching ignores case. The intent must carry an action, because getAction()
            // returns null without one and the call on it would throw. Only the first matching
            // branch runs.
            if (intent.getAction().equalsIgnoreCase("action.mostrarcontador")) {
                // This branch needs extras containing "keyContador". getExtras() returns null when
                // the intent has no extras, and getString gives null when the key is absent. That
                // value is passed on as is.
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
