/*
 * Shows a quoted trip before it is confirmed and carries it through to a saved service, a
 * reservation or a driver search. subSetControles reads the intent extras into
 * beanServicioDetalle, bTarifa, lisDestinos and listMultiDestination through subConfig, builds
 * every dialog, then lets user choices edit beanServicioDetalle. Fare, save, status, cancel,
 * approver and favourite requests all answer in subAccDesMensaje, dispatched by process key. A
 * save is sent only while flag_primera_carga is true. After an immediate save,
 * valueGoToSearchConductor switches the same screen into search-driver mode, registers
 * BroadcastListenerServicex and starts SrvListener, and SDPreference keys carry the service state
 * between screens.
 */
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
import com.fenlero.client.activity.adapter.AdapterTipoServicioHorizontal;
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
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.view.SDToast;
import pe.com.renlerel.bean.BeanMultiDestination;
import pe.com.renlerel.bean.contacto.BeanFactura;
import pe.com.renlerel.bean.tarifav2.BeanTarifaV2;
import pe.com.renlerel.bean.tarifav3.BeanDestinos;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.os.SystemClock;
import android.widget.Toast;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import com.google.gson.Gson;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.SDPreference;
import pe.com.selnelia.util.map.SDUtilMap;
import pe.com.renlerel.bean.zona.ResponseAprobador;
import pe.com.renlerel.dao.DaoMaestros;
import pe.com.renlerel.util.Parameters;
import android.content.DialogInterface;
import com.google.android.gms.maps.MapsInitializer;
import com.fenlero.client.ApplicationClass;
import com.fenlero.client.activity.factura.ActFacturaRuc;
import java.util.HashMap;
import pe.com.renlerel.util.Client;
import pe.com.renlerel.util.UtilClient;
import android.content.IntentFilter;
import android.graphics.Paint;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.fenlero.client.activity.pasajero.ActPasajeroEmpresa;
import com.fenlero.client.activity.pasajero.ActPasajeroVisita;
import com.fenlero.client.service.SrvListener;
import java.util.Calendar;
import java.util.Locale;
import pe.com.selnelia.util.SDDateTime;
import pe.com.selnelia.util.SDUtil;
import pe.com.selnelia.util.Utilitario;
import pe.com.selnelia.util.type.SDString;
import pe.com.selnelia.view.dialog.SDDialog;
import pe.com.renlerel.bean.tarifav3.BeanResponseCompartirAuto;
import pe.com.renlerel.http.place.HttpSaveFavoritos;
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;
import android.view.LayoutInflater;
import androidx.recyclerview.widget.GridLayoutManager;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import pe.com.renlerel.listener.OnItemSelectedListener;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import pe.com.selnelia.view.dialog.SDDialogBuilder;
import pe.com.renlerel.dao.DaoTipoServicio;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.CompoundButton;
import java.util.regex.Pattern;
import androidx.recyclerview.widget.LinearLayoutManager;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import pe.com.selnelia.view.picker.SDPickerUtil;
import com.fenlero.client.util.UtilOneSignal;
import pe.com.renlerel.Configuracion;
import pe.com.renlerel.bean.BeanEstadoServicio;
import pe.com.renlerel.bean.BeanVerificarTerminoServicio;
import pe.com.renlerel.bean.tarifav3.BeanRequestConsultarTarifa;
import pe.com.renlerel.bean.tarifav3.BeanRespConsTarifaDestino;
import pe.com.renlerel.bean.tarifav3.DestinoGuardar;
import pe.com.renlerel.http.HttpAnularServicio;
import pe.com.renlerel.http.HttpCalcularTarifaV3;
import pe.com.renlerel.http.HttpGuardarServicioNew;
import pe.com.renlerel.http.HttpVerificarEstadoServicio;
import pe.com.renlerel.util.Util;
import android.graphics.Bitmap;
import android.net.Uri;
import com.google.gson.reflect.TypeToken;
import pe.com.selnelia.GlideApp;
import pe.com.selnelia.util.SDUtilImage;
import pe.com.renlerel.async.AsyncSearchAddressPlacePre;
import pe.com.renlerel.bean.BeanLocationPlaces;
import pe.com.renlerel.listener.OnAsyncSearchAddressPlace;
import pe.com.renlerel.listener.OnItemSelectedMultidestino;
import pe.com.renlerel.util.Enums;
import pe.com.renlerel.util.UtilText;
import android.util.DisplayMetrics;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.model.LatLngBounds;
import java.util.Arrays;
import pe.com.selnelia.util.SDView;
import pe.com.renlerel.estados.TipoPago;
import pe.com.renlerel.estados.TipoServicios;
import android.widget.TimePicker;
import android.graphics.Color;
import pe.com.renlerel.bean.BeanCompartirAutoRequest;
import pe.com.renlerel.bean.BeanRequestAprobador;
import pe.com.renlerel.bean.tarifav3.BeanResponseCompartirAutoServicio;
import pe.com.renlerel.bean.tarifav3.BeanResponseListPasajero;
import pe.com.renlerel.http.aprobador.HttpAprobadorextends;

/**
 * The activity is its own click listener and its own map-ready callback, so both kinds of events
 * are handled in this class.
 *
 * Service detail screen. It gathers price, cost center, passenger, approvers, invoice data and
 * custom fields from child screens, then resumes the reservation or the immediate request.
 *
 * Service detail screen. It builds the reservation, terms, payment type, service type, vehicle
 * type and no-driver dialogs, and routes to the next screen from the service state.
 *
 * Activity that builds the service detail from the fare response and passenger fields, and sends
 * the save, fare, status check and cancel requests.
 *
 * Shows the quoted service before it is confirmed: origin and destination, fare and promotion,
 * optional budget cards, and the order and reserve buttons, driven by the extras passed in and the
 * tariff response.
 */
public class ActServiceDetailNew extends SDCompactActivity implements View.OnClickListener, OnMapReadyCallback {

    /**
     * Looked up in subSetControles; the map arrives later through getMapAsync, which calls
     * onMapReady on this activity.
     */
    public SupportMapFragment mapFragment;
    /**
     * Null until onMapReady runs, so every method that draws on the map wraps its work in
     * try/catch and just logs the failure when the map is not ready yet.
     */
    public GoogleMap mMap;
    @SDBindView(R.id.det_serv_lyt_toolbar)
    View viewToolbar;
    @SDBindView(R.id.det_serv_toolbar_imb_back)
    View imbToolBarBack;


    /**
     * Scaled to zero while the app itself animates the camera and back to full size after a user
     * gesture; a tap redraws the route and zooms to fit it.
     */
    @SDBindView(R.id.det_serv_position)
    ImageButton btnSetPosition;
    private CountDownTimer countDownTimer;
    /**
     * The selected vehicle-service entry, always the first element of the chosen group's list.
     * subResponseCalcularTarifa lets validateRecargoHorario move it across every group, so
     * subCargarTipoServicios must run after it to point it back at the group at item_selection.
     */
    public BeanRespConsTarifaTipoVehiculoServicio beanDetalleTipoServicio;
    /*XML CAMPOS DINAMICOS*/
    public String detBeanCamposXml = "";
    /*MANEJADORES*/
    public BroadcastListenerServicex broadcastListenerService;
    public AlertDialog dialogTipoVehiculo;
    /**
     * Set by subSolicitarServicio so that accepting the shipment-detail or flight dialog resumes
     * the request; each dialog's cancel button clears it, leaving the dialog as a plain editor.
     */
    public boolean flagSolicitarServicio = false;
    /**
     * Payment types loaded from DaoMaestros; index 0 is the default payment type and
     * requestTipoPago falls back to it.
     */
    public List<BeanTipoPago> itemsTipoPago;
    public LinearLayout lytTipoVehiculo;
    public SDDialogBottomSheet dialogTipoServ;
    public SDDialogBottomSheet dialogTipoPago;
    public TextView txtTelefono;
    public DatePicker drDatePickerNew;
    public TimePickerInterval drTimePickerNew;
    public BeanTipoServicio itemBeanTipoServicio;
    /**
     * Index into listTarifaGrupo of the chosen service group; both service-type adapters read and
     * write it when a row is picked.
     */
    public int item_selection = 0;
    public AlertDialog dialogReservaNew;
    public AlertDialog dialogConductor;
    /**
     * Passenger id taken from the "idPasajero" intent extra; when non-zero it overrides the
     * passenger chosen on the passenger screen at save time.
     */
    int idPasajero;
    /**
     * True while the search-driver overlay is showing. Back presses are then ignored, onResume
     * skips the status checks, and marker taps are consumed.
     */
    private Boolean searchDriver = false;
    /* OBJETOS TIPO PASAJERO */
    String nombrepasajero = "";
    private String cardDNI;
    /*DECLARACION DE EDITEXT*/
    // Datos de vuelo
    private EditText txtDialogVueloDetalleProcedencia, txtDialogVueloDetalleLinea, txtDialogVueloDetalleNumero;
    /**
     * Contact fields of the shipment-detail dialog; subContactoOrigen and subContactoDestino fill
     * them, and the save path builds the references back from them.
     */
    private EditText txtDialogDetalleContactoName, txtDialogDetalleContactoPhone;
    public EditText txtDialogDetalleContactoObs;
    private EditText txtDialogDetalleContactoNameOrigen, txtDialogDetalleContactoPhoneOrigen, txtDialogDetalleContactoObsOrigen;
    /**
     * Driver code typed in the driver dialog; an accepted non-empty code is also written to the
     * "conductorCodigo" preference.
     */
    private EditText edtDlgConductorCodigo;
    public EditText edtDlgOpcionesObservacion;
    public EditText edtDlgOpcionesRazonSocial;
    private EditText edtDlgOpcionesRuc;
    /*DECLARACION DE IMAGEVIEW*/
    private ImageView edtDlgConductorFoto;
    /**
     * Summary-dialog line that shows the chosen date and time without seconds.
     */
    public TextView txtDialogReservaFecha;
    /**
     * Markers are re-created on every route draw, because subPrintRouteAndZoom clears the map
     * first.
     */
    private Marker markerOrigen, markerDestino;
    public BeanTarifaGrupoV3 beanTarifaGrupo;
    private BeanFavorito beanFavorito;
    /**
     * Response of the last save. Its values map supplies "idservicio", "conductoresnotificados",
     * "busquedaForzosa" and the three counter intervals used when the driver search starts.
     */
    public BeanGeneric ioBeanGeneric = new BeanGeneric();
    //TARIFAS
    public BeanResponseConsultarTarifaV3 bTarifa = new BeanResponseConsultarTarifaV3();
    /**
     * Earliest accepted reservation moment, rebuilt from the current time before every comparison.
     */
    public String fechaReservaMinima = "";
    public AlertDialog dialogOpciones;
    private int recuperar_lading;
    private int carga_recuperada;
    /**
     * Rows of the reservation summary dialog, bound in subCreateDialogReservaDetalle and shown or
     * hidden by setDataDialogReserva.
     */
    public View lytReservaCentroCosto;
    public View lytReservaCentroCostoDestino;
    private SDDialogBottomSheet sdDialogBottomSheet;
    /**
     * Beans read back from preferences by subObtenerDatosPreferencia when the search-driver
     * overlay is set up.
     */
    private BeanGeneric ioPrefBeanGeneric;
    public BeanRptaServicio ioPrefBeanRptaServicio;
    private BeanServicioDet ioPrefBeanServicioDet;
    private BeanConfig beanConfigPreference;
    private AdapterTipoVehiculo adapterTipoVehiculo;
    private AdapterTipoPago adapterTipoPago;
    public SwitchCompat chkDlgOpcionesAireAcondi;
    public SwitchCompat chkDlgOpcionesFactura;
    public View lytReservaFactura;
    /**
     * JSON-copied snapshot of bTarifa taken before a fare response replaces it; accepting the
     * reservation summary restores it once and then drops it.
     */
    private BeanResponseConsultarTarifaV3 bTarifaBackup;
    private boolean flagPrimeraCarga;
    /**
     * Reason code of the last camera move; the idle listener uses it to tell app animations from
     * user gestures.
     */
    private int mapReason;
    private boolean isRosa;
    /**
     * invertir swaps origin and destination only while this is false.
     */
    private boolean primera_carga;
    /**
     * Surcharge messages inside the reservation summary dialog, filled by setearInfoRecargo with
     * isAutoselect false.
     */
    private TextView msgReservaLine1;
    private TextView msgReservaLine2;
    private AlertDialog dlgConfirmarAnular;
    private String tipoServicio = "";
    /**
     * Prefix that getObservacion puts before the observation text sent with the service.
     */
    public String key = "-space-";
    public View lytReservaPromocion;
    private LinearLayout lytAutorizador;
    /**
     * Holds "SERVICIO_RESERVA" or "SERVICIO_MOMENTO" while the price dialog is open, so the
     * price-data result can resume the same flow; any other value resumes nothing.
     */
    private String flujoServicio = "";
    /**
     * Fare text saved by subSetRecargoHorario before a surcharge is applied; the reservation-date
     * dialog's dismiss listener writes it back when the date was not accepted.
     */
    private String tmpTarifa;
    /**
     * RECARGO HORARIO
     *
     * This is set from the tarifa field whenever a surcharge is applied or cleared.
     */
    double tarifaConRecargo = 0;
    /**
     * Together with the next three fields, a snapshot of the surcharge state taken by
     * subSetRecargoHorario. The dismiss listener of dialogReservaNew restores all of them when
     * dlgReservaAceptado is false, and the save reads totalEta from this bean.
     */
    private BeanRespConsTarifaRecargoHorario tmpRecargo = new BeanRespConsTarifaRecargoHorario();
    private boolean tmpTieneRecargo;
    private double tmpValorRecargoIncremento;
    private int tmpTipoIncremento;
    /**
     * Bottom sheet built by subCreateDialoPrice; it opens instead of reserving or ordering
     * whenever isPrice holds.
     */
    public SDDialogBottomSheet dialogPrice;

    /**
     * Budget cards, shown by subMotrarData only when both values of each pair are present in the
     * fare response.
     */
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

    /**
     * Centre-pin marker view, visible only while searching for a driver, once the camera has
     * settled after the app's own animation.
     */
    @SDBindView(R.id.det_serv_lyt_marker)
    View viewMarker;

    @SDBindView(R.id.det_serv_lyt_main)
    View viewMain;

    /**
     * Overlay shown in place of the main content during the driver search, toggled by
     * subConfigViewSearchDriver.
     */
    @SDBindView(R.id.det_serv_lyt_search_driver)
    View viewSearchDriver;

    @SDBindView(R.id.det_serv_lyt_pulsator)
    View viewPulsator;

    /**
     * Opens the pick-a-passenger flow; its visibility depends on clientePedirOtros and
     * LOGICA_BOTON_PASAJERO.
     */
    @SDBindView(R.id.det_serv_lyt_pasajero)
    View viewPasajero;

    @SDBindView(R.id.view_presupuesto_viaje)
    View view_presupuesto_viaje;

    @SDBindView(R.id.det_serv_lyt_options)
    LinearLayout lytOptions;

    /**
     * Approver row. Its visibility and the reserve button's listener are decided together by
     * paintResponseAprobador and subSetTextIconTipoPago.
     */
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

    /**
     * Its click listener is replaced at run time by the approver and payment-type logic, so a
     * click does not always reach onClick.
     */
    @SDBindView(R.id.det_serv_btn_reservar_taxi)
    Button btnReservarTaxi;

    @SDBindView(R.id.det_serv_lyt_stroke_directions)
    LinearLayout lytStrokeDirections;

    /**
     * Hidden unless the fare response reports nearby drivers, because subObtenerPreferenceConfig
     * ends with that check.
     */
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

    /**
     * Parking-fee notice, hidden unless mostrarNoIncluyeTarifaParqueo holds.
     */
    @SDBindView(R.id.asds_viewNoTarifa)
    View viewNoTarifa;

    /**
     * Fare block, hidden for trips without a destination.
     */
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


    /**
     * Opens the options dialog like lytOptions, but subCargarListaTipoPago hides it.
     */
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

    /**
     * Reverse-route button container, shown only when the invert parameter is on and there is at
     * most one destination.
     */
    @SDBindView(R.id.lyt_View_invertir)
    LinearLayout lyt_View_invertir;
    /**
     * Built each time dialog_multi_pasajero runs, so every shared-car offer gets a fresh dialog.
     */
    public AlertDialog dialog_multi_pasajero;
    private LinearLayout lyDialogPasajero;
    public TextView txtDialogPasajero;
    public TextView txtDialogReservaDestinoTwo;
    @SDBindView(R.id.btn_invertir)
    View btn_invertir;
    public TextView txtDialogReservaOrigenTwo;


    /**
     * Lists the stops when the trip has more than one destination; invertir hides it after
     * swapping.
     */
    @SDBindView(R.id.rcv_multidestino22)
    RecyclerView rcv_multidestino222;
    public AdapterMultidestino adapterMultidestino;
    public AdapterMultiPasajero adapterMultiPasajero;
    private AlertDialog dialogDetalleEnvio;
    private AlertDialog dialogVueloDetalle;
    private AlertDialog dialogTerminosCondiciones;
    private AlertDialog dlgNoTelefono;


    /**
     * The options-dialog invoice widgets below are bound in subCreateDialogOpciones and are also
     * read by the vehicle-type dialog's accept button.
     */
    public RadioGroup rgpTipoVehiculo;

    public TextView txvInformacionHoraNew;
    public RadioButton rbVehiculoPequeño, rbVehiculoGrande;
    /**
     * Vehicle-service entries of the selected group; index 0 becomes beanDetalleTipoServicio.
     */
    public List<BeanRespConsTarifaTipoVehiculoServicio> listDetalleTipoServicio;
    /**
     * Groups taken from bTarifa by subTarifaGrupo, with the empty groups removed.
     */
    public List<BeanTarifaGrupoV3> listTarifaGrupo;
    /**
     * Promotion returned by ActPromociones; setDataDialogReserva reads its code, value and mode.
     */
    public BeanPromocion beanPromocion;
    private AdapterPrice adapterPrice;
    public BeanTipoVehiculo itemTipoVehiculo;
    public List<BeanTipoVehiculo> itemsTipoVehiculo;
    public AlertDialog dialogReservaDetalle;
    private Polyline polylineRoute;
    /**
     * VARIABLES PARA TIPO DE SERVICIO
     */
    private AdapterTipoServicioHorizontal adapterTipoServicio;
    /**
     * List inside the service-type bottom sheet, used when the inline grid is not shown.
     */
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
    /**
     * Cost-center code picked on ActCentroCosto, copied into centroCostoCODIGO only by
     * setCentroCosto.
     */
    private String centroCostoCODIGO_TEMP = "";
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
    private BeanPrice beanPrice = null;

    /**
     * Serialized helpers kept as plain strings.
     */
    String jsonDetailV2, jsonDetalletarifaV2;

    /**
     * DETALLE DE ENVIO
     **/
    private boolean flagOrigen = true;
    private boolean flagDestino = true;
    /**
     * Tells the favourite-save response which star to fill: origin when true, destination when
     * false.
     */
    private boolean irOrigen = false;
    private String direccionOrigen = "";
    /**
     * Time of the last immediate request. A retry at least 5 minutes later starts over with
     * idServicioReintento 0 and a fresh timestamp.
     */
    private long nowPedir = 0;
    /**
     * Zoom level used whenever the camera centres on a single point.
     */
    private final int ZOOM_MAP = 17;
    /**
     * Service id from the last save response, sent back to the save endpoint on a retry; 0 asks
     * for a new service.
     */
    private int idServicioReintento = 0;
    private boolean flagIniciar = false;
    private  ArrayList<BeanAprobador> beanAprobadors = new ArrayList<>();
    public AlertDialog dialog_recomendacion_reserva;
    /**
     * Passenger data from the intent extras, used at save time and in the reservation summary.
     */
    private int i040pasajero = 0;
    private int tipo_pasajero = 0;
    private int flagPasajero = 0;
    private String telefonopasajero = "";
    private String centroCostopasajero = "";
    private int centroCostoIDpasajero = 0;
    /**
     * Request codes for startActivityForResult; they share numbers with some process keys but
     * onActivityResult and subAccDesMensaje keep them apart.
     */
    private final int REQUEST_CODE_PROMOTION = 7;
    private final int REQUEST_CODE_CENTRO_COSTO = 11;
    private final int REQUEST_CODE_CENTRO_COSTO_PRICE = 9;
    /**
     * Request code 2, like PROCESS_SAVE_PLACES; only onActivityResult reads request codes, so the
     * two never meet.
     */
    private final int REQUEST_CODE_CAMPOS_ACTIVITY_DINAMICOS = 2;
    private final int REQUEST_CODE_PASAJERO = 12;
    private final int REQUEST_CODE_APROBADOR = 55;
    /**
     * Also used by this class calling onActivityResult directly to route the search-driver
     * outcomes.
     */
    private final int REQUEST_CODE_SEARCH_CONDUCTOR = 5;
    private final int REQUEST_CODE_PAY_METHOD = 6;
    /**
     * SALDO CON TARJETA
     *
     * Payment type id for card.
     */
    private final int TIPO_PAGO_TARJETA = 7;
    /**
     * Process keys passed to the HTTP tasks and returned through getIiProcessKey in
     * subAccDesMensaje. Some callers pass the literals 4 and 20, which equal
     * PROCESS_SOLICITAR_PRECIO_RESERVA and PROCESS_RECALCULAR_TARIFA.
     */
    private final int PROCESS_SOLICITAR_PRECIO = 3;
    private final int PROCESS_SOLICITAR_PRECIO_RESERVA = 4;
    private final int PROCESS_SOLICITAR_PRECIO_MOMENTO = 8;
    private final int PROCESS_REGISTRAR_SERVICIO_EX2 = 10;
    private final int PROCESS_VALIDAR_ESTADO_SERVICIO = 1;
    private final int PROCESS_SAVE_PLACES = 2;
    ///PROCESOS
    private final int PROCESS_ANULAR_SERVICIO = 101;
    /**
     * The response under this key saves the service right after the fare is processed.
     */
    private final int PROCESS_RECALCULAR_TARIFA = 20;
    //ATRIBUTOS
    private String pasajeroNombre = "";
    /**
     * Passenger picked on the passenger screens; the flag and i040 values steer the cost center,
     * the phone and the screen reopened next.
     */
    private String pasajeroTelefono = "";
    private String pasajeroEmail = "";
    private int pasajeroi040 = 0;
    private int pasajeroID = 0;
    private int pasajeroFLAG = 0;
    private int pasajeroCentroCostoID = 0;
    private String pasajeroCentroCosto = "";
    /**
     * Cost center sent with the service; it defaults to the current user's and is changed by
     * setCentroCosto.
     */
    private String centroCostoCODIGO = "";
    private  int centroCostoID = 0;
    private  int centroCostoFLAG = 0;
    /**
     * Card token from the payment-method screen; card payments cannot be saved while it is empty.
     */
    private  String idTokenMD5 = "";
    //Actualizar servicio
    private BeanServicioEnCurso ioBeanServicioEnCurso;
    /**
     * Starts at 0 as a default long, so the first stored click time is always later than it.
     *
     * Variable para evitar el doble click.
     */
    private long mLastClickTime = 0;
    /**
     * Approver process key and invoice request code.
     */
    private final int PROCESS_APROBADOR = 5;
    private final int REQUEST_RUC_FACTURA = 13;


    /**
     * Approver ids and double-approval flags returned by ActAprobador.
     */
    private ArrayList<String> listdobleaprobador = new ArrayList<>();
    private ArrayList<Integer> listaIds = new ArrayList<>();
    private int normal = 1;
    /**
     * Set when a reservation date is accepted, so the date dialog's dismiss listener keeps the
     * surcharge that was just applied.
     */
    private boolean dlgReservaAceptado;
    /**
     * Package-private flags that default to false until they are set.
     *
     * Set only by the IvanCar retry path, so the saved reservation is reported as assigned
     * automatically.
     */
    boolean FLAG_RESERVA_AUTOMATICA = false;
    /**
     * Toggles the "how the fare is calculated" panel in the reservation summary.
     */
    boolean FLAG_MAS_INFO = false;
    /**
     * Promotion activation id sent with fare requests and saves; a non-zero value shows the
     * promotion row in the summary.
     */
    public int idPromoActivacion;

    /**
     * Hours added to now as the minimum in subCompararFechasYGuardaServicio, and shown in its
     * message.
     */
    public int horaSumar = 0;
    //time
    public int iiMinutosSumar = 0;
    //Reservas
    public String fechaReserva = "";
    public String horaReserva = "";
    private int centroCostoID_TEMP = 0;
    //Bean registrar servicio
    public  BeanServicioDet beanServicioDetalle = new BeanServicioDet(); //Clase principal

    /**
     * Secondary address lines from the intent, or "" when the extras are absent.
     */
    public String xtraDirOrigen = "";
    public String xtraDirDestino = "";
    public BeanTarifaV2 beanTarifaV2new = new BeanTarifaV2();
    /**
     * Result of the last check that the chosen time is after the minimum; the recommendation
     * dialog reads it.
     */
    public boolean timeOk = false;
    /**
     * Approvers returned by the approver request; a non-empty list can block reserving until one
     * is chosen.
     */
    public ArrayList<BeanAprobador> listAprobador = new ArrayList<>();
    /**
     * Gates the save request so only one goes out per attempt. It is cleared after sending and set
     * again on save errors and before each retry.
     */
    private boolean flag_primera_carga = true;
    /**
     * Stops as shown to the user, one per leg; save pairs them with lisDestinos by index.
     */
    private final ArrayList<BeanMultiDestination> listMultiDestination = new ArrayList<>(); // Informacion de Usuario con la direccion a modo de Texto;
    BeanResponseConsultarTarifaV3 beanResponseConsultarTarifaV3 = new BeanResponseConsultarTarifaV3();
    /**
     * Same order and size as listMultiDestination when a save builds the legs.
     *
     * Filled from the "Extra_lista_multidestino" extra in subObtenerExtras.
     */
    ArrayList<BeanDestinos> lisDestinos = new ArrayList<>(); // Puntos de origen y destino de cada tramo


    /**
     * Unregisters the search receiver before finishing; when it was never registered the exception
     * is caught and only logged.
     */
    @Override
    public void finish() {
        try {
            unregisterReceiver(broadcastListenerService);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.finish();
    }

    /**
     * Handles results from the child screens by request code. This class also calls it directly
     * with REQUEST_CODE_SEARCH_CONDUCTOR to route search outcomes through one place.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String dataId = "";
        String dataValue = "";

        switch (requestCode) {
            case REQUEST_CODE_CENTRO_COSTO_PRICE:
                // The price sheet is hidden first, whether the user picked an option or backed
                // out.
                dialogPrice.hide();
                if (resultCode == RESULT_OK) {
                    dataId = data.getStringExtra("EXTRA_KEY_DATA_ID");
                    dataValue = data.getStringExtra("EXTRA_KEY_DATA_VALUE");
                    String tipo = data.getStringExtra("EXTRA_KEY_PRICE_TIPO");

                    // A fresh BeanPrice with defaults is built per selection. "Oficina" sets type
                    // 2 and the office cost center, for example id "15" and code "OF-1" give
                    // centroCostoID 15; "Cliente" sets type 1 with the client name and company id.
                    beanPrice = new BeanPrice();
                    beanPrice.setDefaults();
                    switch (tipo){
                        case "Oficina":
                            beanPrice.setTipoPrice(2);
                            centroCostoID = Integer.parseInt(dataId);
                            centroCostoCODIGO = dataValue;
                            break;
                        case "Cliente":
                            beanPrice.setTipoPrice(1);
                            beanPrice.setClienteEncargo(dataValue);
                            beanPrice.setCompania(Integer.parseInt(dataId));
                            break;
                    }
                    // Resumes the flow that opened the price dialog; with any other value of
                    // flujoServicio nothing continues.
                    switch (flujoServicio){
                        case "SERVICIO_RESERVA":
                            subServicioReservar();
                            break;
                        case "SERVICIO_MOMENTO":
                            subServicioAlMomento();
                            break;
                    }
                }
                break;


            case REQUEST_CODE_SEARCH_CONDUCTOR:
                // The main view comes back first, whatever the result, so the next step starts
                // from the normal layout.
                subConfigViewSearchDriver(true);
                if (resultCode == RESULT_OK) {
                    String result = data.getStringExtra("com.fenlero.client.KEY_EXTRA_FROM_SEARCH_CONDUCTOR");
                    switch (result) {
                        case "com.fenlero.client.KEY_SEARCH_CONDUCTOR_TO_SERVICIO_CURSO":
                            subGoToServicioCurso();
                            break;
                        case "com.fenlero.client.KEY_SEARCH_CONDUCTOR_CANCELLED":
                            finish();
                            break;
                        // No driver answered: the retry or reservation choices are offered again
                        // through subVolverConsultarBuscarConductor.
                        case "com.fenlero.client.KEY_SEARCH_CONDUCTOR_NO_RESPONSE":
                            Log.i(getClass().getSimpleName(), "REQUEST_CODE_SEARCH_CONDUCTOR.result:OK");
                            subVolverConsultarBuscarConductor();
                            break;
                        default:
                            finish();
                            break;
                    }
                }
                if (resultCode == RESULT_CANCELED) {
                    Log.i(getClass().getSimpleName(), "REQUEST_CODE_SEARCH_CONDUCTOR.result:CANCELED");
                    finish();
                }
                break;
            case REQUEST_CODE_PAY_METHOD:
                // NUEVA TARJETA AGREGADA
                if (resultCode == RESULT_OK) {
                    cardDNI = data.getStringExtra("ExtraKeyTokenDNI");
                    idTokenMD5 = data.getStringExtra("ExtraKeyTokenId");
                }
                // PAGO EN EFECTIVO
                if (resultCode == RESULT_CANCELED) {
                    requestTipoPago();
                }
                break;

            case REQUEST_CODE_PROMOTION:
                if (resultCode == RESULT_OK){
                    String jsonPromocion = data.getStringExtra("ExtraKeyPromocionBean");
                    beanPromocion = BeanMapper.fromJson(jsonPromocion, BeanPromocion.class);
                    idPromoActivacion = beanPromocion.getIdPromoActivacion();
                    // A new promotion changes the price, so all service types are quoted again
                    // with no date, and the response arrives under PROCESS_SOLICITAR_PRECIO.
                    subHttpSolicitarPrecio(PROCESS_SOLICITAR_PRECIO, -1, true);

                }
                break;
            case REQUEST_CODE_CENTRO_COSTO:
                if (resultCode == RESULT_OK) {
                    String datId = data.getStringExtra("ExtraKeyIdCc");
                    String datCcFlag = data.getStringExtra("ExtraKeyFlagCodigoCc");

                    // The chosen values go to the TEMP fields first; setCentroCosto copies them
                    // into the values sent when the returned flag is 1.
                    centroCostoID_TEMP = Integer.parseInt(datId);
                    centroCostoCODIGO_TEMP = data.getStringExtra("ExtraKeyCodigoCc");
                    centroCostoFLAG = Integer.parseInt(datCcFlag);

                    setCentroCosto();
                }
                break;
            case REQUEST_CODE_PASAJERO:
                if (resultCode == RESULT_OK) {
                    pasajeroEmail = data.getStringExtra("EXTRA_KEY_PASAJERO_CORREO");
                    pasajeroNombre = data.getStringExtra("ExtraKeyPasajero");

                    String datId = data.getStringExtra("ExtraKeyIdPasajero");
                    String datCc = data.getStringExtra("ExtraKeyIdCcPasajero");
                    String datI040 = data.getStringExtra("ExtraKeyI040Pasajero");
                    String datFlag = data.getStringExtra("ExtraKeyFlagPasajero");
                    pasajeroCentroCosto = data.getStringExtra("ExtraKeyCcPasajero");
                    pasajeroTelefono = data.getStringExtra("ExtraKeyTelfPasajero");

                    // All four ids arrive as strings and are parsed here; a non-numeric extra
                    // throws NumberFormatException.
                    pasajeroID = Integer.parseInt(datId);
                    pasajeroCentroCostoID = Integer.parseInt(datCc);
                    pasajeroi040 = Integer.parseInt(datI040);
                    pasajeroFLAG = Integer.parseInt(datFlag);

                    txtDialogPasajero.setText(getString(R.string.mp_dlg_reserva_pasajero, pasajeroNombre));
                    txtTelefono.setText(getString(R.string.mp_dlg_reserva_telefono, pasajeroTelefono));

                    // Once a real passenger is chosen, tapping the approver row opens the approver
                    // screen for that passenger.
                    if (pasajeroID != 0){
                        lytdetAprobador.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                gotoAprovador();
                            }
                        });
                    }

                    // With centroCostoFLAG 2 the passenger choice leaves the cost center alone.
                    if (centroCostoFLAG != 2) {
                        setCentroCosto();
                    }

                    // Approvers depend on the passenger, so they are requested again for the new
                    // pasajeroID.
                    subHttpAprobador();


                }
                break;

            case REQUEST_RUC_FACTURA:
                if (resultCode == RESULT_OK) {

                    String bean_extraido = data.getStringExtra("ruc_seleccionado");
                    BeanFactura facturaSelec = BeanMapper.fromJson(bean_extraido, BeanFactura.class);

                    // The chosen tax record is put straight into the service bean and marks the
                    // service as invoiced.
                    beanServicioDetalle.setRuc(facturaSelec.getRuc());
                    beanServicioDetalle.setRazonSocial(facturaSelec.getRazonSocial());
                    beanServicioDetalle.setFactura(true);

                    Log.i("FacturaSelec","bean_extraido"+bean_extraido);

                }
                break;

            case REQUEST_CODE_CAMPOS_ACTIVITY_DINAMICOS:
                if (resultCode == RESULT_OK) {
                    //DESCRIPCION MOTIVO DE TRASLADO
                    String dataString = data.getStringExtra("EXTRA_KEY_CAMPOS_DINAMICOS_EDITTEXT");
                    //CAMPOS DINAMICOS
                    detBeanCamposXml = data.getStringExtra("EXTRA_KEY_CAMPOS_DINAMICOS_DATA");
                    beanServicioDetalle.setMotivoTraslado(dataString);
                    // A reservation goes on to the date dialog; an immediate request, or a
                    // reservation made "al momento", goes straight to the date check and save.
                    if (beanServicioDetalle.isAnticipada() && !beanServicioDetalle.isAnticipadoAlMomento()) {
                        subSetValueDialogReserva();

                        subShowDialogReservaNew();
                    } else {
                        subCompararFechasYGuardaServicio();
                    }

                }

                break;

            case REQUEST_CODE_APROBADOR:
                try {
                    if (resultCode == RESULT_OK) {
                        // Earlier approver choices are dropped before the new ids are added.
                        beanServicioDetalle.setLstAprobadores(new ArrayList<BeanAprobador>());
                        listaIds = data.getIntegerArrayListExtra("listaIds");
                        listdobleaprobador = data.getStringArrayListExtra("lstdobleaprobador");

                        // Now that approvers are chosen, the reserve button is wired to the normal
                        // reserve flow in place of the "choose an approver" toast.
                        btnReservarTaxi.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View view) {
                                // A card payment needs a destination;
                                // otherwise both branches do the same thing.
                                if (beanServicioDetalle.getIdTipoPago() == TIPO_PAGO_TARJETA) {

                                    if(beanServicioDetalle.isSinDestino()) {
                                        SDToast.showToastCustom(context, "No se puede reservar/pedir un servicio con tarjeta si no hay destino.");
                                        return;
                                    }
                                    if(isPrice()){
                                        flujoServicio = "SERVICIO_RESERVA";
                                        setCentroCosto();
                                        dialogPrice.show();
                                    } else {
                                        subServicioReservar();
                                    }
                                } else {
                                    if(isPrice()){
                                        flujoServicio = "SERVICIO_RESERVA";
                                        setCentroCosto();
                                        dialogPrice.show();
                                    } else {
                                        subServicioReservar();
                                    }
                                }
                            }
                        });


                        // Each returned id becomes a BeanAprobador holding only the client id.
                        for (Integer id :listaIds) {
                            BeanAprobador beanAprobador = new BeanAprobador();
                            beanAprobador.setIdCliente(id);
                            beanServicioDetalle.getLstAprobadores().add(beanAprobador);
                        }
                        // One "true" entry is enough to mark the service as needing a double
                        // approval.
                        for (String doble: listdobleaprobador){
                            if (doble.equals("true")){
                                beanServicioDetalle.setDobleaprobador(true);
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e("AprobadorException",e.getMessage().toString());
                }

                break;
        }
    }

    /**
     * Ignored during the driver search; otherwise it returns to ActServiceBeforeCreateNew and
     * closes this screen.
     */
    @Override
    public void onBackPressed() {
        if(searchDriver)return;
        startActivity(new Intent(this, ActServiceBeforeCreateNew.class));

        finish();
    }

    @Override
    public void onClick(View v) {
        //Evitar el doble click de la opción.
        if (SystemClock.elapsedRealtime() - mLastClickTime >= 1000) {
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
                // The payment type is read from the bean, which the payment-type adapter keeps up
                // to date.
                int idTipoPago = beanServicioDetalle.getIdTipoPago();
                // A card payment with no destination is refused. The return also skips the tariff
                // and detail writes below.
                if (idTipoPago == TIPO_PAGO_TARJETA && beanServicioDetalle.isSinDestino()) {
                    SDToast.showToastCustom(context, "No se puede reservar/pedir un servicio con tarjeta si no hay destino.");
                    return;
                } else {
                    if (isPrice()) {
                        flujoServicio = "SERVICIO_MOMENTO";
                        setCentroCosto();
                        dialogPrice.show();
                    } else
                        subServicioAlMomento();
                }
                // The offer and the detail are stored after the flow starts; the no-driver sheet
                // and the hang-up button clear both keys.
                recuperar_lading=1;
                SDPreference.fnWrite(this, "OfertaServicio", new Gson().toJson(bTarifa));
                SDPreference.fnWrite(this, "OfertaDetalle", new Gson().toJson(beanServicioDetalle));

            } else if (v == lytReselectOrigin) {
                // Reselecting an endpoint hands the bean back to the caller with service type -1
                // and closes the screen.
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
                // irOrigen must be set before saving, because the PROCESS_SAVE_PLACES response reads it to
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
            } else if (v == btnReservarTaxi) {
                flujoNormalReserva();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
            // Android calls this overload only for activities declared to persist across reboots;
            // the retry id is cleared before the base class runs.
            subIdServicioDelete();
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onMapReady(GoogleMap mMap) {
        // Sets the style and disables the toolbar, compass, rotation and tilt so the route view
        // stays flat and north-up.
        this.mMap = mMap;

        this.mMap.setMapStyle(SDUtilMap.getMapStyle(getContext()));

        this.mMap.getUiSettings().setMapToolbarEnabled(false);
        this.mMap.getUiSettings().setCompassEnabled(false);
        this.mMap.getUiSettings().setRotateGesturesEnabled(false);
        this.mMap.getUiSettings().setTiltGesturesEnabled(false);
        this.mMap.setOnCameraMoveStartedListener(new GoogleMap.OnCameraMoveStartedListener() {
            @Override
            public void onCameraMoveStarted(int reason) {
                // The button hides while the app moves the camera and reappears after any user
                // gesture, so it offers a recentre only when the view was moved by hand.
                mapReason = reason;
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
                // During the driver search the pin and pulsator appear only after the app's own
                // zoom to the origin has settled; the pulsator grows after 500 ms.
                if (searchDriver && mapReason == GoogleMap.OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION) {
                    viewMarker.setVisibility(View.VISIBLE);
                    viewPulsator.animate().scaleX(1F).scaleY(1F).setStartDelay(500);
                }
            }
        });
        this.mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Returning true consumes the tap, so markers do nothing during the search and
                // behave normally otherwise.
                return searchDriver;
            }
        });

        // Without fine or coarse location permission the method stops here, before padding,
        // centring and drawing the route.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        this.mMap.setMyLocationEnabled(false);

        int left = (int) getResources().getDimension(R.dimen.map_margin_detail_left);
        int right = (int) getResources().getDimension(R.dimen.map_margin_detail_right);
        int top = (int) getResources().getDimension(R.dimen.map_margin_detail_top);
        int bottom = (int) getResources().getDimension(R.dimen.map_margin_detail_bottom);
        // Padding from dimension resources keeps the route clear of the overlays;
        // subConfigViewSearchDriver sets it back to these values.
        this.mMap.setPadding(left, top, right, bottom);

        // Centres on the origin at once, then draws the route and fits the camera 500 ms later
        // through a main-thread Handler.
        posicionOrigen();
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
        if (!searchDriver) {
            // Outside the search, a stored service is checked against the server, and a pending
            // reset request closes the screen.
            subValidarEstadoServicio();
            subValidateBackFromVisa();
        }
    }

    @Override
    public void subAccDesMensaje(long process) {
        Log.v(this.getClass().getSimpleName(), "subAccDesMensaje");
        Log.v(this.getClass().getSimpleName(), "process:[" + process + "]");
        Log.v(this.getClass().getSimpleName(), "getIdHttpResultado():[" + getIdHttpResultado(process) + "]");
        // OK_MSG and OK_NOMSG are treated alike; the process key selects how the response is
        // handled.
        switch (getIdHttpResultado(process)) {
            case OK_MSG:
            case OK_NOMSG:
                switch (getHttpConexion(process).getIiProcessKey()) {
                    case PROCESS_REGISTRAR_SERVICIO_EX2:
                        subValidarSiEsReserva(process);
                        break;
                    case PROCESS_VALIDAR_ESTADO_SERVICIO:
                        subValidarRespBeanVerifServ(process);
                        break;
                    case PROCESS_SOLICITAR_PRECIO_MOMENTO:
                        // Each fare key stores the response in bTarifa and passes its own number
                        // as the action, for example key 4 makes subResponseCalcularTarifa apply
                        // the surcharge and show the reservation summary.
                        bTarifa = (BeanResponseConsultarTarifaV3) getHttpConexion(process).getHttpResponseObject();
                        subResponseCalcularTarifa(bTarifa, 8);
                        break;
                    case PROCESS_SOLICITAR_PRECIO:
                        bTarifa = (BeanResponseConsultarTarifaV3) getHttpConexion(process).getHttpResponseObject();
                        subResponseCalcularTarifa(bTarifa, 3);
                        break;
                    case PROCESS_SOLICITAR_PRECIO_RESERVA:
                        bTarifa = (BeanResponseConsultarTarifaV3) getHttpConexion(process).getHttpResponseObject();
                        subResponseCalcularTarifa(bTarifa, 4);
                        Log.e("tracer/PROCESS_SOLICITAR_PRECIO_RESERVA", BeanMapper.toJson(bTarifa));
                        break;
                    case PROCESS_RECALCULAR_TARIFA:
                        bTarifa = (BeanResponseConsultarTarifaV3) getHttpConexion(process).getHttpResponseObject();
                        subResponseCalcularTarifa(bTarifa, 20);
                        // This key saves the service immediately after its tariff is processed.
                        subHttpGuardarServicio_Ex2(0);
                        break;
                    case PROCESS_ANULAR_SERVICIO:
                        subTerminarServicio();
                        break;
                    case PROCESS_APROBADOR:
                        paintResponseAprobador(process);
                        break;
                }
                break;
            // A failed save sets flag_primera_carga again so that the next attempt sends.
            case ERROR_MSG:
                // PROCESS_ANULAR_SERVICIO ends the service on success and on both error kinds.
                if (getHttpConexion(process).getIiProcessKey() == PROCESS_ANULAR_SERVICIO) {
                    subTerminarServicio();
                }else if ( getHttpConexion(process).getIiProcessKey() == PROCESS_REGISTRAR_SERVICIO_EX2) {
                    // A failed call sets flag_primera_carga, whether or not the error
                    // carries a message.
                    flag_primera_carga = true;
                }
                break;
            case ERROR_NOMSG:
                switch (getHttpConexion(process).getIiProcessKey()) {
                    case PROCESS_VALIDAR_ESTADO_SERVICIO:
                        subVolverAConsultar();
                        break;
                    case PROCESS_SOLICITAR_PRECIO_RESERVA:
                        // Silent tariff errors are retried. This key retries with the current service
                        // type and false, while the other two pass -1 and true. For this key,
                        // beanDetalleTipoServicio must be non-null.
                        subVolverASolicitarPrecio(process, PROCESS_SOLICITAR_PRECIO_RESERVA,
                                beanDetalleTipoServicio.getIdTipoServicio(), false);
                        break;
                    case PROCESS_SOLICITAR_PRECIO:
                        subVolverASolicitarPrecio(process, PROCESS_SOLICITAR_PRECIO, -1, true);
                        break;
                    case PROCESS_SOLICITAR_PRECIO_MOMENTO:
                        subVolverASolicitarPrecio(process, PROCESS_SOLICITAR_PRECIO_MOMENTO, -1, true);
                        break;
                    case PROCESS_ANULAR_SERVICIO:
                        subTerminarServicio();
                        break;
                    case PROCESS_REGISTRAR_SERVICIO_EX2:
                        flag_primera_carga = true;
                        break;
                }

                break;
        }

        // Respuesta al guardado de un favorito
        if (getHttpConexion(process).getIiProcessKey() == PROCESS_SAVE_PLACES) {
            if (getIdHttpResultado(process) == ConfiguracionLib.EnumServerResponse.OK_MSG ||
                    getIdHttpResultado(process) == ConfiguracionLib.EnumServerResponse.OK_NOMSG) {
                BeanGeneric beanGeneric = (BeanGeneric) getHttpConexion(process).getHttpResponseObject();
                beanFavorito.setIdClienteFavorito(Integer.parseInt(beanGeneric.getValue()));
                beanFavorito.setFavorito(true);
                DaoMaestros daoMaestros = new DaoMaestros(this);
                daoMaestros.fnGrabarFavorito(beanFavorito);

                SDToast.showToastCustom(this, getString(R.string.mp_act_search_place_fav, beanFavorito.getNombreOrigen()));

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

    /**
     * Stores the approver list and sets the approver row together with the reserve button's
     * listener. The response list must be non-null because size() is called before any check.
     */
    private void paintResponseAprobador(long process) {
        ResponseAprobador beanResponse = (ResponseAprobador) getHttpConexion(process).getHttpResponseObject();
        beanResponse.getListaPasajero().size();

        listAprobador = beanResponse.getListaPasajero();

        Log.v("beanResponse.getListaPasajero().size()", "beanResponse.getListaPasajero().size() > " + beanResponse.getListaPasajero().size());
        if (Parameters.REQUIERE_APROBACION(context)) {
            // && binds tighter than ||, so this reads as (personal-company approval and
            // tipo_pasajero 1) or client-passenger approval.
            if (Parameters.APROBADOR_PASAJERO_PERSONAL_EMPRESA(context) && tipo_pasajero == 1 ||
                    Parameters.APROBADOR_CLIENTE_PASAJERO(context)) {
                // Reserving is blocked only while approvers exist and none has been picked yet;
                // afterwards the normal reserve flow is wired in.
                if (beanResponse.getListaPasajero().size() > 0 && (listaIds.isEmpty())) {
                    lytdetAprobador.setVisibility(View.VISIBLE);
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
                            if (beanServicioDetalle.getIdTipoPago() == TIPO_PAGO_TARJETA) {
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
                // When approval is not required for this passenger, the approver row is hidden and
                // reserving works directly.
                lytdetAprobador.setVisibility(View.GONE);
                btnReservarTaxi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (beanServicioDetalle.getIdTipoPago() == TIPO_PAGO_TARJETA) {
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
                    if (beanServicioDetalle.getIdTipoPago() == TIPO_PAGO_TARJETA) {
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

    @Override
    protected void subSetControles() {
        // Builds the whole screen. The order matters: subConfig parses the extras before anything
        // reads beanServicioDetalle or bTarifa, and the dialogs exist before their fields are
        // used.
        setContentView(R.layout.activity_service_detail_search_v2);
        MapsInitializer.initialize(context);

        viewFavOrigen.setOnClickListener(this);
        viewFavDestino.setOnClickListener(this);
        imbToolBarBack.setOnClickListener(this);
        lytTipoPago.setOnClickListener(this);
        btnExpandTipoPago.setOnClickListener(this);
        btnExpandTipoServicio.setOnClickListener(this);
        lytConductor.setOnClickListener(this);
        lytFacturacion.setOnClickListener(this);
        lytDetallePromocion.setOnClickListener(this);
        lytTipoServicio.setOnClickListener(this);
        lytOptions.setOnClickListener(this);
        lytPago.setOnClickListener(this);
        btnReservarTaxi.setOnClickListener(this);
        btnPedirTaxi.setOnClickListener(this);
        lytReselectOrigin.setOnClickListener(this);
        lytReselectDestiny.setOnClickListener(this);
        lytDetalleEnvio.setOnClickListener(this);
        lytDetalleVuelo.setOnClickListener(this);
        btnSetPosition.setOnClickListener(this);
        customPedir.setOnClickListener(this);
        lytMenuTipoVehiculo.setOnClickListener(this);
        lytCentroCosto.setOnClickListener(this);
        viewPasajero.setOnClickListener(this);
        lytdetAprobador.setOnClickListener(this);
        btn_invertir.setOnClickListener(this);
        // Requests the map; onMapReady draws the route once it is ready.
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        if (!Parameters.mostrarNoIncluyeTarifaParqueo(this)) {
            viewNoTarifa.setVisibility(View.GONE);
        }
        // CONDUCTOR
        if (Parameters.mostrarOpcionConductor(this))
            lytConductor.setVisibility(View.VISIBLE);
        // FAVORITOS
        if (!Parameters.showBtnGuardarFavorito(this)) {
            viewFavOrigen.setVisibility(View.GONE);
            viewFavDestino.setVisibility(View.GONE);
        }
        if(!Parameters.clienteMenuPromocion(getContext()))
            lytDetallePromocion.setVisibility(View.GONE);

        DaoMaestros daoMaestros = new DaoMaestros(getContext());
        // The cost-center row is hidden when there are no stored cost centers or the user's client
        // type is "P".
        if(daoMaestros.fnAllCentroCosto("").isEmpty() || ApplicationClass.getInstance().getCurrentUsuario().getTipoCliente().equals("P"))
        {
            lytCentroCosto.setVisibility(View.GONE);
            lytCentroCosto.setVisibility(View.GONE);
        }
        else
            lytCentroCosto.setVisibility(View.VISIBLE);

        subConfig();
        // Must run before subCreateDialogReservaNew, which writes iiMinutosSumar into the dialog's
        // information text.
        subObtenerMinutosMinimosReserva();


        subCreateDialogReservaDetalle();
        subCreateNoMovil();
        subCreateDialogDetalleVuelo();


        // For two client flavours the service types are shown as an inline two-column grid; the
        // others use the bottom sheet behind lytTipoServicio.
        if (Client.isTaxi24Horas(context) || (Client.isAloTaxi(context))) {

            lytTipoServicio.setVisibility(View.GONE);
            subCargarTipoServicios();
        } else {

            lytTipoServicio.setVisibility(View.VISIBLE);
            subCreateDialogTipoServicio();
        }
        // OCULTAR  INVERTIR RUTA ESCALAS//

        if (Parameters.INVERTIR_DIRECCIONES_CLIENTE(context)) {
            // With several stops the invert option is hidden. Once the feature is on, reselecting
            // origin or destination is disabled either way.
            if (listMultiDestination.size() > 1)
                lyt_View_invertir.setVisibility(View.GONE);
            else
                lyt_View_invertir.setVisibility(View.VISIBLE);
            lytReselectDestiny.setEnabled(false);
            lytReselectOrigin.setEnabled(false);

        } else {
            lyt_View_invertir.setVisibility(View.GONE);
        }



        // Clears the stored driver code before subCreateDialogConductor reads it, so the driver
        // dialog opens empty.
        SDPreference.fnWrite(getContext(), "conductorCodigo", "");
        subCreateDialogTipoPago();

        subCreateDialogOpciones();
        subCreateDialogConductor();
        subCreateDialogReservaNew();
        subCreateDialogDetalleEnvio();
        subObtenerPreferenceConfig();
        subCreateDialoPrice();
        setTipoServicioEnabled();
        reConfigDetailService();
        subConfigVuelo();
        showSnackbarMessage();
        setCentroCosto();
        // The user's cost center becomes both the current and the TEMP value, replacing what the
        // earlier setCentroCosto call produced.
        centroCostoID_TEMP = centroCostoID = ApplicationClass.getInstance().getCurrentUsuario().getIdCentroCosto(); // default
        centroCostoCODIGO = ApplicationClass.getInstance().getCurrentUsuario().getCodCentroCosto();
        if (Client.isTaxiAlo45(context) || Client.isMiTaxi(context)) {
            lytMenuTipoVehiculo.setVisibility(View.VISIBLE);
        } else {
            lytMenuTipoVehiculo.setVisibility(View.GONE);
        }
        subCreateDialogTipoVehiculo();

        if (Parameters.clientePedirOtros(getContext())) {
            final int flujoBtnPasajero = Parameters.LOGICA_BOTON_PASAJERO(context);
            // Only value 1 hides the passenger button; 0, 2 and any other value show it.
            switch (flujoBtnPasajero) {
                case 0:
                    viewPasajero.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    viewPasajero.setVisibility(View.GONE);
                    break;
                case 2:
                    viewPasajero.setVisibility(View.VISIBLE);
                    break;
                default:
                    viewPasajero.setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            viewPasajero.setVisibility(View.GONE);
        }

        viewPasajero.invalidate();
        // The distance label comes from the fare response unless a parameter hides it.
        if (Parameters.ocultarServicioDetaleKM(context)) {
            asds_viewDistancia.setVisibility(View.GONE);
        } else {
            String distancia = String.valueOf(bTarifa.getKilometros()) + " km";
            txvDistancia.setText(distancia);
        }
        if (!Parameters.opcionFactura(context)) {
            lytFacturacion.setVisibility(View.GONE);
        }
        subMostrarFotografia();
        // Closing the date dialog without accepting puts back the surcharge state that
        // subSetRecargoHorario saved.
        dialogReservaNew.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!dlgReservaAceptado) {
                    beanDetalleTipoServicio.setRecargo(tmpRecargo);
                    beanServicioDetalle.setTieneRecargo(tmpTieneRecargo);
                    beanServicioDetalle.setTipoIncremento(tmpTipoIncremento);
                    beanServicioDetalle.setValorRecargoIncremento(tmpValorRecargoIncremento);
                    beanDetalleTipoServicio.setTarifa(tmpTarifa);
                    dlgReservaAceptado = false;
                }
            }
        });
        subHttpAprobador();
        // The passenger extras are read after subHttpAprobador, which is why that method reads
        // "idPasajero" from the intent itself.
        idPasajero = getIntent().getIntExtra("idPasajero", 0);
        flagPasajero = getIntent().getIntExtra("flag", 0);
        nombrepasajero = getIntent().getStringExtra("nombreCliente");
        tipo_pasajero = getIntent().getIntExtra("tipo_pasajero", 0);
        telefonopasajero = getIntent().getStringExtra("pasajeroTelefono");
        i040pasajero = getIntent().getIntExtra("pasajeroi040", 0);
        centroCostopasajero = getIntent().getStringExtra("pasajeroCentroCosto");
        centroCostoIDpasajero = getIntent().getIntExtra("pasajeroCentroCostoID", 0);
        // Overrides the user's phone that subCreateDialogReservaDetalle put into the summary,
        // since it ran before this extra was read.
        if (telefonopasajero != null && !telefonopasajero.isEmpty()) {
            txtTelefono.setText(getString(R.string.mp_dlg_reserva_telefono, telefonopasajero));
        }
        SDPreference.fnRead(context, "OfertaServicio");
        Log.e(TAG, "subSetControles: telefono" + telefonopasajero);

    }

    private void beanTarifaBackup() {
        // Copies by a JSON round trip, so later edits to bTarifa do not reach the backup.
        String json = BeanMapper.toJson(bTarifa);
        bTarifaBackup = BeanMapper.fromJson(json, BeanResponseConsultarTarifaV3.class);
    }

    private void beanTarifaBackupRestore() {
        // The backup is restored at most once; it is set to null so a second call changes nothing.
        if (bTarifaBackup == null)
            return;
        String json = BeanMapper.toJson(bTarifaBackup);
        bTarifaBackup = null;
        bTarifa = BeanMapper.fromJson(json, BeanResponseConsultarTarifaV3.class);
    }

    private void dialogOtro() {

        // Values 0, 2 and any unknown value open the company passenger list, 1 opens the visitor
        // form, and 3 lets the user choose between the two.
        int opcion = Parameters.pedirParaOtrosTipo(context);
        switch (opcion) {
            case 0:
                irActivityPasajero();
                break;
            case 1:
                irActivityVisita();
                break;
            case 2:
                irActivityPasajero();
                break;
            case 3: {
                final SDDialogBottomSheet dialog = new SDDialogBottomSheet(this, R.layout.dialog_servicio_otro, "¿Para quién es el servicio?");
                dialog.setCancelable(true);
                dialog.setNegativeButton((getString(R.string.mp_dlg_button_cancelar)), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.findViewById(R.id.dlg_view_visitas).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        irActivityVisita();
                    }
                });
                dialog.findViewById(R.id.dlg_view_empresa).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        irActivityPasajero();

                    }
                });
                dialog.show();
                break;
            }
            default:
                irActivityPasajero();
                break;
        }
    }

    public void flujoNormalReserva() {
        // With card payment and no destination, the request stops at a toast. With a
        // destination, it follows the same price-dialog or direct-reserve path as every other
        // payment type.
        if (beanServicioDetalle.getIdTipoPago() == TIPO_PAGO_TARJETA) {
            if (beanServicioDetalle.isSinDestino()) {
                SDToast.showToastCustom(context, "No se puede reservar/pedir un servicio con tarjeta si no hay destino.");
            } else {
                if (isPrice()) {
                    flujoServicio = "SERVICIO_RESERVA";
                    setCentroCosto();
                    dialogPrice.show();
                } else {
                    subServicioReservar();
                }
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

    public BeanFavorito getBeanFavorito(boolean origen) {
        // The chosen endpoint always goes into the origin fields; the name is upper-cased and the
        // favourite is saved as a place, not a route.
        BeanFavorito beanFavorito = new BeanFavorito();
        if (origen) {
            beanFavorito.setNombreOrigen(beanServicioDetalle.getDirOrigen().toUpperCase());
            beanFavorito.setDescripcionOrigen("");
            beanFavorito.setLatitudOrigen(beanServicioDetalle.getOrigenLatitud());
            beanFavorito.setLongitudOrigen(beanServicioDetalle.getOrigenLongitud());
        } else {
            beanFavorito.setNombreOrigen(beanServicioDetalle.getDirDestino().toUpperCase());
            beanFavorito.setDescripcionOrigen("");
            beanFavorito.setLatitudOrigen(beanServicioDetalle.getDestinoLatitud());
            beanFavorito.setLongitudOrigen(beanServicioDetalle.getDestinoLongitud());
        }
        beanFavorito.setRuta(false);
        beanFavorito.setIdCliente(ApplicationClass.getInstance().getCurrentUsuario().getIdCliente());
        return beanFavorito;
    }

    private boolean getBeanGenericValue(BeanGeneric beanGeneric, String key) {
        boolean returnValue;
        // Only the exact string "1" counts as true; a missing key, a null or any other text such
        // as "true" gives false.
        if (beanGeneric.getValues().containsKey(key)) {
            String value = beanGeneric.getValues().get(key);
            if (value == null)
                return false;
            returnValue = value.equals("1");
        } else {
            returnValue = false;
        }
        return returnValue;
    }

    private String getBeanGenericValueString(HashMap<String, String> values, String key) {
        String returnValue = "";
        try {
            // A missing key or a null value gives ""; exceptions are only logged and "" is
            // returned.
            if (values.containsKey(key)) {
                String value = values.get(key);
                if (value == null)
                    return returnValue;
                returnValue = value;
            }
        } catch (Exception ex) {
            Log.e("devlog", ex.getMessage().toString());
        }
        return returnValue;
    }

    private int getColorRoute() {
        // Route color: the custom color for custom clients, then pink when isRosa is set,
        // otherwise the primary color.
        if (UtilClient.fnIfClientIsCustom(this)) {
            return getColor(this, R.color.sd_color_custom);
        } else if (isRosa) {
            return getColor(this, R.color.sd_color_rosa);
        } else {
            return getColor(this, R.color.colorPrimary);
        }
    }

    private int getColorService() {
        if (Client.isBlackCab(this)) {
            return getColor(this, R.color.colorBlackcabCyan);
        } else if (isRosa) {
            return getColor(this, R.color.sd_color_rosa);
        } else {
            return getColor(this, R.color.colorPrimary);
        }
    }

    private void getFechaReservaCalendar() {
        String dia;
        String mes;
        // DatePicker months start at 0, hence the pre-increment. Day 5 with month index 2 becomes
        // "05/03/" followed by the year.
        int year = drDatePickerNew.getYear();
        int month = drDatePickerNew.getMonth();
        int day = drDatePickerNew.getDayOfMonth();
        if (day < 10) {
            dia = "0" + String.valueOf(day);
        } else {
            dia = String.valueOf(day);
        }
        if (++month < 10) {
            mes = "0" + String.valueOf(month);
        } else {
            mes = String.valueOf(month);
        }
        fechaReserva = dia + "/" + mes + "/" + year;
        Log.v("onDateChanged", "fecha reserva: " + fechaReserva);
    }

    private void getHoraReservaCalendar() {
        String sHora;
        String sMinutos;
        int hora = drTimePickerNew.getCurrentHour();
        int minutos = drTimePickerNew.getCurrentMinute();
        if (hora < 10) {
            sHora = "0" + String.valueOf(hora);
        } else {
            sHora = String.valueOf(hora);
        }
        if (minutos < 10) {
            sMinutos = "0" + String.valueOf(minutos);
        } else {
            sMinutos = String.valueOf(minutos);
        }
        // Seconds are always written as 59, so 9:05 becomes "09:05:59"; the minimum-time checks
        // compare against this value.
        horaReserva = sHora + ":" + sMinutos + ":" + "59";
        Log.v("onDateChanged", "hora reserva: " + horaReserva);
    }

    private int getMarkerOrigin() {
        if (isRosa)
            return R.drawable.vector_ic_marker_origen_rosa_1;
        return R.drawable.vector_ic_marker_origen_1;
    }

    private String getMoney(String sMoney) {
        if (!sMoney.isEmpty()) {
            return sMoney;
        } else {
            return getString(R.string.ms_money);
        }
    }

    /**
     * Shipment types 10, 100 and 101 take the comment from the shipment dialog; every other type
     * takes it from the options dialog.
     */
    private String getObservacion() {
        String msg;
        switch (beanDetalleTipoServicio.getIdTipoServicio()) {
            case 10:
            case 100:
            case 101:
                msg = key + txtDialogDetalleContactoObsOrigen.getText().toString();
                break;
            default:
                msg = key + edtDlgOpcionesObservacion.getText().toString();
                break;
        }
        return msg;
    }
    private String getTypeService() {
        return ((itemBeanTipoServicio.getDescripcion()).toUpperCase());
    }


    private void goToFactura() {
        Intent irFactura = new Intent(ActServiceDetailNew.this, ActFacturaRuc.class);
        // The request code identifies the invoice screen's result.
        startActivityForResult(irFactura, REQUEST_RUC_FACTURA);
    }

    private void goToMetodoPago() {
        Intent intent = new Intent(ActServiceDetailNew.this, ActMetodoPago.class);
        intent.putExtra("ExtraKeyIsPayment", true);
        // The request code identifies the payment method screen's result, and the extra opens it in
        // payment mode.
        startActivityForResult(intent, REQUEST_CODE_PAY_METHOD);
    }

    private void initActSearchDriver(Bundle savedInstanceState) {
        // Registers the receiver and starts SrvListener first, then sets up the search overlay
        // from the extras.
        onCreateActSearchDriver();
        subSetControlesActSearchDriver(savedInstanceState);
    }

	private void inmediatoReserva() {
		// Uses the current date and time, keeping the first six characters "HH:mm:" and forcing
		// seconds to 59, so 14:07:32 becomes 14:07:59.
		fechaReserva=SDDateTime.getCurrentStringDate().split(" ")[0];
		horaReserva=SDDateTime.convertToString(SDDateTime.getCurrentDateAddMinutes(0),SDDateTime.FORMAT.HOUR_24K);
		horaReserva = horaReserva.substring(0, 6).concat("59");
		beanServicioDetalle.setDtfechaServicio(fechaReserva.concat(" ").concat(horaReserva));
	}

	private void irActivityCentroCosto(String id, String codigoBusqueda){
		// The first argument, "Cliente" or "Oficina", tells ActPriceData what to list and comes
		// back as EXTRA_KEY_PRICE_TIPO.
		Intent intent = new Intent(getApplication(), ActPriceData.class);
		intent.putExtra("EXTRA_KEY_PRICE_TIPO",id);
		intent.putExtra("EXTRA_KEY_PRICE_BUSQUEDA",codigoBusqueda);
		// The request code identifies the result from the price-data screen.
		startActivityForResult(intent, REQUEST_CODE_CENTRO_COSTO_PRICE);
	}

	private void irActivityCentroCostoNuevo(){
		Intent intent_final = new Intent(getContext(), ActCentroCosto.class);
		intent_final.putExtra("CENTRO_COSTO",centroCostoCODIGO);
		// The request code identifies the result from the cost-center screen.
		startActivityForResult(intent_final,REQUEST_CODE_CENTRO_COSTO);

	}

	private void irActivityPasajero(){
		Intent intent_final = new Intent(getContext(), ActPasajeroEmpresa.class);
		String nombre =pasajeroNombre;
		// When the last passenger was a visitor (i040 equal to 1), the company list opens with no
		// preset name.
		if(pasajeroi040==1){
			intent_final.putExtra("KEY_PASAJERO","");
		}else{
			intent_final.putExtra("KEY_PASAJERO",nombre);
		}
		startActivityForResult(intent_final,REQUEST_CODE_PASAJERO);
	}

	private void irActivityVisita(){
		Intent intent_final = new Intent(getContext(), ActPasajeroVisita.class);
		String nompasajero = pasajeroNombre;
		String mailPasajero =pasajeroEmail;
		String telefPasajero =pasajeroTelefono;


		// The visitor form is prefilled only when the last passenger was a visitor; otherwise all
		// three fields are sent empty.
		if(pasajeroi040==1){
			intent_final.putExtra("KEY_PASAJERO",nompasajero);
			intent_final.putExtra("EXTRA_KEY_PASAJERO_CORREO",mailPasajero);
			intent_final.putExtra("ExtraKeyTelfPasajero",telefPasajero);
		}else{
			intent_final.putExtra("KEY_PASAJERO","");
			intent_final.putExtra("EXTRA_KEY_PASAJERO_CORREO","");
			intent_final.putExtra("ExtraKeyTelfPasajero","");
		}
		// Shares REQUEST_CODE_PASAJERO with the company-passenger screen, so the result handler cannot
		// tell the two screens apart by code.
		startActivityForResult(intent_final,REQUEST_CODE_PASAJERO);
	}


	private boolean isPrice() {
		boolean flag = false;
		// True only when the price logic is on and the parameter equals the company id as text,
		// for example parameter "12" with getIdEmpresa 12.
		if (Parameters.priceUseLogica(context)) {
			String id_emp = String.valueOf(ApplicationClass.getInstance().getCurrentUsuario().getIdEmpresa());
			flag = Parameters.priceIdEmpresa(context).equals(id_emp);
		}
		return flag;
	}

	private void onCreateActSearchDriver() {
		broadcastListenerService = new BroadcastListenerServicex();
		IntentFilter intentFilter = new IntentFilter();
		// Listens for the counter, go-to-service and back-to-request actions.
		// RECEIVER_NOT_EXPORTED keeps other apps from sending them.
		intentFilter.addAction("action.mostrarcontador");
		intentFilter.addAction("action.gotoserviciocurso");
		intentFilter.addAction("action.backtosolicitarservicio");
		registerReceiver(broadcastListenerService, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		startService(new Intent(ActServiceDetailNew.this, SrvListener.class));
	}


	public void onFinishRegisterReceiver() {
		// Unregistering a receiver that is not registered throws IllegalArgumentException, which
		// is caught here.
		try {
			unregisterReceiver(broadcastListenerService);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Centres the map on the origin before the route is drawn.
	 */
	private void posicionOrigen(){
		try {
		LatLng ll;

			// Centers the camera on the origin at ZOOM_MAP. Any exception, including a null map
			// before it is ready, is only logged.
			ll = new LatLng(beanServicioDetalle.getOrigenLatitud(),
					beanServicioDetalle.getOrigenLongitud());
			CameraPosition cameraPosition = new CameraPosition.Builder().target(ll).zoom(ZOOM_MAP).build();
			mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
			Log.e("<Prueba MarioRuiz>", "Locacion es "+ll);


		} catch (Exception e) {
			Log.e(getClass().getSimpleName(), "Error <setUpMapIfNeeded>: " + e.getMessage());
		}
	}

	private void reConfigDetailService() {
		try {
			int id = beanDetalleTipoServicio.getIdTipoServicio();
				// Shipment types 10, 100 and 101 show the shipment-detail row in place of options.
				// A null beanDetalleTipoServicio throws here and is only printed.
				if(id == 10 || id == 100 || id == 101)
				{
					lytDetalleEnvio.setVisibility(View.VISIBLE);
					lytOptions.setVisibility(View.GONE);
					isRosa= false;

				}else{
					lytDetalleEnvio.setVisibility(View.GONE);
					lytOptions.setVisibility(View.VISIBLE);
					isRosa= false;
				}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void requestTipoPago() {
		// Resets the adapter and the bean to the first payment type; itemsTipoPago must not be
		// empty.
		adapterTipoPago.selected_item = 0;
		adapterTipoPago.notifyDataSetChanged();

		itemBeanTipoPago = itemsTipoPago.get(0);
		beanServicioDetalle.setIdTipoPago(itemBeanTipoPago.getIdTipoPago());
		subSetTextIconTipoPago(itemBeanTipoPago.getIdTipoPago(), itemBeanTipoPago.getDescripcion());
	}


	private void saveFavorito(boolean isOrigen) {
		// The field keeps the favourite because the PROCESS_SAVE_PLACES response stores it and
		// shows its name.
		beanFavorito = new BeanFavorito();
		beanFavorito = getBeanFavorito(isOrigen);
		SDDialog.showAlertDialogListenerWithCancel(context,
				getString(R.string.mp_act_search_place_save, beanFavorito.getNombreOrigen()),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
							new HttpSaveFavoritos(getContext(), beanFavorito,
									ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_SAVE_PLACES).execute();
				}
			});
	}

	private void setCentroCosto(){
		// Precedence: an explicitly chosen cost center (flag 1) or a visitor passenger uses the
		// TEMP values; otherwise a passenger with flag 2 supplies its own; in every other case the
		// current values stay.
		if(centroCostoFLAG==1 || pasajeroi040==1){
			centroCostoCODIGO=centroCostoCODIGO_TEMP;
			centroCostoID=centroCostoID_TEMP;
		}
		else if(pasajeroFLAG == 2){
			centroCostoCODIGO=pasajeroCentroCosto;
			centroCostoID=pasajeroCentroCostoID;
		}
	}

	public void setDataDialogReserva(String des_sub, String des_total) {
		// The passed text is not empty, so the "S/." prefix is used as given.
		String iface= getMoney("S/.");
		// The total shown is the first group's first vehicle-service tarifaMostrar; it must parse
		// as a double.
		String price = bTarifa.getListTarifaGrupo().get(0).getListTipoVehServicio().get(0).getTarifaMostrar();


		BeanResponseCompartirAuto beanResponseCompartirAuto = bTarifa.getListTarifaGrupo().get(0).getListTipoVehServicio().get(0).getCompartirAuto();


		txtReservaPrecioTotal.setText(String.format("%s %s", iface, Utilitario.fnFormatDecimal(Double.parseDouble(price), 2)));
		// With a promotion the base price is struck through. Mode 1 shows a fixed discount such as
		// "-S/. 5.00"; any other mode shows a whole percentage such as "10%".
		if (idPromoActivacion != 0) {
			lytReservaPromocion.setVisibility(View.VISIBLE);
			txtReservaPromocion.setText(getString(R.string.mp_dlg_reserva_descuento, beanPromocion.getCodigo()));
			txtReservaPrecioServicio.setPaintFlags(txvDistancia.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			txtReservaPrecioServicio.setText(String.format("%s %s", iface, Utilitario.fnFormatDecimal(Double.parseDouble(price), 2)));
			if (beanPromocion.getI057_ModalidadPromocion() == 1) {
				txtReservaDescuento.setText(String.format("-%s %s", iface, Utilitario.fnFormatDecimal(beanPromocion.getValorPromocion().doubleValue(), 2)));
			} else {
				txtReservaDescuento.setText(Utilitario.fnFormatDecimal(beanPromocion.getValorPromocion().doubleValue(), 0).concat("%"));
			}
		} else {
			lytReservaPromocion.setVisibility(View.GONE);
		}
		if (beanServicioDetalle.isFactura()) {
			lytReservaFactura.setVisibility(View.VISIBLE);
			txtReservaRazonSocial.setText(getString(R.string.mp_dlg_reserva_factura, beanServicioDetalle.getRazonSocial()));
			txtReservaRuc.setText(getString(R.string.mp_dlg_reserva_ruc, beanServicioDetalle.getRuc()));
		} else {
			lytReservaFactura.setVisibility(View.GONE);
		}
		BeanMultiDestination beanMultiDestination = listMultiDestination.get(listMultiDestination.size()-1);

		txtDialogReservaOrigen.setText(beanServicioDetalle.getDirOrigen());
		txtDialogReservaDestino.setText(beanServicioDetalle.getDirDestino());
		txtDialogReservaOrigenTwo.setText(xtraDirOrigen);
		txtDialogReservaDestinoTwo.setText(xtraDirDestino);

		txtDialogReservaServicio.setText(des_sub);
		String nom_pasajero = pasajeroNombre;
		if ("".equals(nom_pasajero)){
			txtDialogPasajero.setText(getString(R.string.mp_dlg_reserva_pasajero,nombrepasajero));
		} else {
			txtDialogPasajero.setText(getString(R.string.mp_dlg_reserva_pasajero,nom_pasajero));
		}
		txtDialogReservaPago.setText(des_total);
		// Only "HH:mm" of the time is shown: "14:07:59" appears as "14:07".
		txtDialogReservaFecha.setText(getString(R.string.mp_dlg_reserva_fecha, fechaReserva.concat(" ").concat(horaReserva.substring(0,5))));

		// A shared-car offer first opens the join dialog, which then shows this summary; otherwise
		// the summary opens directly.
		if (beanResponseCompartirAuto != null){
			dialog_multi_pasajero();
		} else {
			dialogReservaDetalle.show();
		}

		// The passenger row shows when either the intent flag or the picked passenger's flag is 2.
		if(flagPasajero == 2){
			lyDialogPasajero.setVisibility(View.VISIBLE);
		}else if(pasajeroFLAG == 2) {
			lyDialogPasajero.setVisibility(View.VISIBLE);
		}else{
			lyDialogPasajero.setVisibility(View.GONE);
		}


		String supervisor = Parameters.supervisor(getContext());
		if (supervisor != null && !supervisor.equals("")) {
			lytAutorizador.setVisibility(View.VISIBLE);
			txtAturizador.setText(supervisor);
		} else {
			lytAutorizador.setVisibility(View.GONE);
		}

		if (ApplicationClass.getInstance().getCurrentUsuario().getTipoCliente().equals("P")) {
			lytReservaCentroCosto.setVisibility(View.GONE);
		} else {
			if (SDString.isEmpty(centroCostoCODIGO)) {
				lytReservaCentroCosto.setVisibility(View.GONE);
			} else {
				// The cost-center row is hidden for payment types 7 and 2 as well as for client
				// type "P" or an empty code.
				if (beanServicioDetalle.getIdTipoPago() == TIPO_PAGO_TARJETA || beanServicioDetalle.getIdTipoPago() == 2) {
					lytReservaCentroCosto.setVisibility(View.GONE);
				} else {
					if(flagPasajero == 2){
						txtReservaCentroCosto.setText(getString(R.string.mp_dlg_reserva_centro_costo, centroCostopasajero));
					}else{
						txtReservaCentroCosto.setText(getString(R.string.mp_dlg_reserva_centro_costo, centroCostoCODIGO));
					}
					lytReservaCentroCosto.setVisibility(View.VISIBLE);
				}
			}
		}

		if(!Client.isSenorTaxi(context)){
			lytReservaCentroCostoDestino.setVisibility(View.GONE);
		}
	}


	private void showPrompMaterial() {
		// Shown once per install: the empty preference marks the first visit and is then set to
		// "VISIBLE". Each prompt starts the next one when it reports state 6 or 3.
		if (Client.isUltra(context) && Client.isCorporativo(context)) {
			String mostrarTarget = SDPreference.fnRead(context, "PREF_KEY_MOSTRAR_PROMP_MATERIAL");
			if (mostrarTarget.isEmpty()) {
				SDPreference.fnWrite(context, "PREF_KEY_MOSTRAR_PROMP_MATERIAL", "VISIBLE");

				MaterialTapTargetPrompt.Builder materialTapTarget = showPrompMaterial(lytTipoServicio, "¡Atento!", "Usted puede cambiar el Tipo de Servicio para su mejor comodidad.");
				materialTapTarget.setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
					@Override
					public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
						if (state == 6 || state == 3) {
							MaterialTapTargetPrompt.Builder secondMaterialTapTarget = showPrompMaterial(lytTipoPago, "¡Además!", "Puede cambiar el Tipo de Pago, dispone de Efectivo y otros medios de pago.");
							secondMaterialTapTarget.setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
								@Override
								public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
									if (state == 6 || state == 3) {
										MaterialTapTargetPrompt.Builder threeMaterialTapTarget = showPrompMaterial(lytOptions, "¡También!", "Puede ingresar observaciones para el Conductor.");
										threeMaterialTapTarget.setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
											@Override
											public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
												if (state == 6 || state == 3) {
													// The last prompt is skipped when the promotion row
													// is hidden.
													if (lytDetallePromocion.getVisibility() != View.GONE) {
														MaterialTapTargetPrompt.Builder fourMaterialTapTarget = showPrompMaterial(lytDetallePromocion, "¡Y!", "El ingreso de Códigos Promocionales para descuentos en sus viajes.");
														fourMaterialTapTarget.show();
													}
												}
											}
										});
										threeMaterialTapTarget.show();
									}
								}
							});
							secondMaterialTapTarget.show();
						}
					}
				});
				materialTapTarget.show();
			}
		}
	}

	private MaterialTapTargetPrompt.Builder showPrompMaterial(View view, String principal, String contenido) {
		// Common builder; focal touches are captured and the back button does not dismiss the
		// prompt.
		return new MaterialTapTargetPrompt.Builder(getActivity())
				.setTarget(view)
				.setClipToView(null)
				.setPrimaryText(getString(R.string.app_name))
				.setSecondaryText(principal + "\n" + contenido)
				.setBackgroundColour(SDUtil.getColor(getContext(), R.color.colorPrimary))
				.setPrimaryTextColour(SDUtil.getColor(getContext(), R.color.colorButtonPrimaryText))
				.setSecondaryTextColour(SDUtil.getColor(getContext(), R.color.colorButtonPrimaryText))
				.setBackButtonDismissEnabled(false)
				.setCaptureTouchEventOnFocal(true);
	}

	public void showSnackbarMessage() {
		if (Client.isBlackCab(this)) {
			Calendar calendar = Calendar.getInstance();
			calendar.get(Calendar.HOUR_OF_DAY);
		}
	}

    /**
     * Draws the inflated view into a bitmap for the marker icon. isLoading hides the star, and
     * mMap must be ready.
     */
    private Marker subAddMarkerCustom(LatLng latLng, int type, boolean isLoading) {
        Marker marcador;
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View customMarkerView = inflater.inflate(R.layout.custom_marker_fav, null);
        ImageView markerImageView = (ImageView) customMarkerView.findViewById(R.id.cmf_imv_icon);

        if (isLoading) {
            View markerstar = customMarkerView.findViewById(R.id.cmf_imv_star);
            markerstar.setVisibility(View.GONE);
        }

        markerImageView.setImageResource(type);

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(SDUtilMap.createDrawableFromView(this, customMarkerView)));
        marcador = mMap.addMarker(markerOptions);
        return marcador;
    }
    private void subBackToSolicitarServicio() {
        subResultActivityOk();
    }

    private void subBorrarPrefServicio() {
        // With "ServicioCurso" empty, subValidarEstadoServicio skips the status check.
        SDPreference.fnWrite(this.context, "ServicioCurso", "");
    }

    private void subCargarListaTipoPago() {
        // Loads the payment types, makes the first the default and hides the payment-type buttons.
        // An empty list throws at get(0) and is only logged, so the caller checks isEmpty again.
        try {

            DaoMaestros daoMaestros = new DaoMaestros(this.getContext());
            itemsTipoPago = (daoMaestros.fnAllTipoPago());
            adapterTipoPago = new AdapterTipoPago(itemsTipoPago, this);
            adapterTipoPago.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(Object selectedRow) {
                    itemBeanTipoPago = (BeanTipoPago) selectedRow;

                    beanServicioDetalle.setIdTipoPago(itemBeanTipoPago.getIdTipoPago());
                    subSetTextIconTipoPago(itemBeanTipoPago.getIdTipoPago(), itemBeanTipoPago.getDescripcion());
                    subSetVisibilityLytFactura(itemBeanTipoPago.getIdTipoPago());
                    dialogTipoPago.dismiss();
                    // Picking card payment goes straight to the payment-method screen to get a
                    // token.
                    if (beanServicioDetalle.getIdTipoPago()==TIPO_PAGO_TARJETA){
                        goToMetodoPago();
                    }
                }

            });
            lvTipoPagoR.setAdapter(adapterTipoPago);

            beanServicioDetalle.setIdTipoPago(itemsTipoPago.get(0).getIdTipoPago());

            btnTipoPago.setVisibility(View.GONE);
            lyttodoTipoPago.setVisibility(View.GONE);

        } catch (Exception e) {
            Log.e(this.getClass().getSimpleName(), "error <subCargarListaTipoServicio>: " + e.getMessage());
        }
    }

    public void subCargarListaTipoServicio() {
        try {

            // The bottom-sheet variant; listTarifaGrupo must contain index item_selection, or the
            // exception is only logged.
            subTarifaGrupo();

            listDetalleTipoServicio = listTarifaGrupo.get(item_selection).getListTipoVehServicio();
            beanDetalleTipoServicio = listDetalleTipoServicio.get(0);
            subSetRecargoDefaul();
            subObtenerTipoServicio();

            Log.i("LIST_SERVICIOS", "LISTA: "+BeanMapper.toJson(listTarifaGrupo));
            adapterTipoServicio = new AdapterTipoServicioHorizontal(listTarifaGrupo, this, android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
            adapterTipoServicio.setSelectedItem(item_selection);

            adapterTipoServicio.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(Object selectedRow) {

                    // The adapter already holds the tapped index, so it is read back before the
                    // group bean is taken from the row.
                    item_selection = adapterTipoServicio.getSelectedItem();
                    adapterTipoServicio.setSelectedItem(item_selection);

                    lvTipoServicioR.getAdapter().notifyDataSetChanged();
                    beanTarifaGrupo = (BeanTarifaGrupoV3) selectedRow;
                    Log.e(TAG, "onItemSelected:11 "+BeanMapper.toJson(beanTarifaGrupo));
                    listDetalleTipoServicio=beanTarifaGrupo.getListTipoVehServicio();
                    beanDetalleTipoServicio=listDetalleTipoServicio.get(0);
                    // Each new selection copies its surcharge into the service bean, updates
                    // labels and layout, then redraws the route.
                    subSetRecargoDefaul();
                    subObtenerTipoServicio();
                    subSetTextIconTipoServ(beanDetalleTipoServicio.getIdTipoServicio(), beanDetalleTipoServicio.getTipoServicio(), beanDetalleTipoServicio.getTarifa(),beanDetalleTipoServicio.getDescuento());
                    reConfigDetailService();
                    subPrintRouteAndZoom(true);
                    dialogTipoServ.dismiss();
                }

            });
            lvTipoServicioR.setAdapter(adapterTipoServicio);

        } catch (Exception e) {
            Log.e(this.getClass().getSimpleName(), "error <subCargarListaTipoServicio>: " + e.getMessage());
        }
    }

    private void subSetRecargoHorario(BeanResponseConsultarTarifaV3 responseConsultaTarde){
         // Reads the reservation fare response's first entry. The current surcharge state is saved
         // first so the dismiss listener can undo it.
         BeanRespConsTarifaTipoVehiculoServicio bean= responseConsultaTarde.getListTarifaGrupo().get(0).getListTipoVehServicio().get(0);
        tmpRecargo=beanDetalleTipoServicio.getRecargo();
        tmpTieneRecargo=beanServicioDetalle.isTieneRecargo();
        tmpTipoIncremento=beanServicioDetalle.getTipoIncremento();
        tmpValorRecargoIncremento=beanServicioDetalle.getValorRecargoIncremento();
        tmpTarifa=beanDetalleTipoServicio.getTarifa();
        if(bean.getRecargo()!=null){
            BeanRespConsTarifaRecargoHorario recargo_new= bean.getRecargo();
            if(recargo_new.getRecargoHorario()!=null){
                // The fare from the response is kept as is and the surcharge amount and type are
                // recorded separately.
                if(recargo_new.isTieneRecargo()){
                    double tarifa_ = Double.parseDouble(bean.getTarifa());
                    double recargo = Double.parseDouble(recargo_new.getRecargoHorario());
                    tarifaConRecargo=tarifa_;
                    beanDetalleTipoServicio.setRecargo(recargo_new);
                    beanServicioDetalle.setTieneRecargo(true);
                    beanServicioDetalle.setValorRecargoIncremento(Double.parseDouble(recargo_new.getRecargoHorario()));
                    beanServicioDetalle.setTipoIncremento(recargo_new.getTipoIncremento());
                    beanDetalleTipoServicio.setTarifa(String.valueOf(tarifaConRecargo));

                    setearInfoRecargo(recargo_new,false);
                }
            }
        }else{
            tarifaConRecargo= Double.parseDouble(bean.getTarifa());
            beanDetalleTipoServicio.setRecargo(null);
            beanServicioDetalle.setTieneRecargo(false);
            beanServicioDetalle.setTipoIncremento(0);
            beanServicioDetalle.setValorRecargoIncremento(0);
            beanDetalleTipoServicio.setTarifa(bean.getTarifa());
            subBorrarMensajeRecargo(false);
        }

    }
    private void subSetRecargoDefaul(){
        // Copies the entry's surcharge into the service bean; a missing amount counts as 0. With
        // no surcharge object, nothing changes.
        if(beanDetalleTipoServicio.getRecargo()!=null){
            if (beanDetalleTipoServicio.getRecargo().isTieneRecargo()) {
                beanServicioDetalle.setTieneRecargo(true);
                if(beanDetalleTipoServicio.getRecargo().getRecargoHorario()!=null){
                    beanServicioDetalle.setValorRecargoIncremento(Double.parseDouble(beanDetalleTipoServicio.getRecargo().getRecargoHorario()));
                }else{
                    beanServicioDetalle.setValorRecargoIncremento(0);
                }
                beanServicioDetalle.setTipoIncremento(beanDetalleTipoServicio.getRecargo().getTipoIncremento());
                tarifaConRecargo= Double.parseDouble(beanDetalleTipoServicio.getTarifa());
            } else {
                beanServicioDetalle.setTieneRecargo(false);
                beanServicioDetalle.setTipoIncremento(0);
                beanServicioDetalle.setValorRecargoIncremento(0);
                beanDetalleTipoServicio.setTarifa(beanDetalleTipoServicio.getTarifa());
            }
        }
    }

    private void subCargarListaTipoVehiculo() {
        try {

            DaoMaestros daoMaestros = new DaoMaestros(this.getContext());
            itemsTipoVehiculo = daoMaestros.fnAllTipoVehiculo();

            // With no vehicle types the menu is hidden and no adapter is built.
            if (itemsTipoVehiculo.size() == 0) {
                lytMenuTipoVehiculo.setVisibility(View.GONE);
                return;
            }


            adapterTipoVehiculo = new AdapterTipoVehiculo(itemsTipoVehiculo, this);
            adapterTipoVehiculo.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(Object selectedRow) {
                    rvTipoVehiculo.getAdapter().notifyDataSetChanged();
                    itemTipoVehiculo = (BeanTipoVehiculo) selectedRow;
                    beanServicioDetalle.setTipoVehiculo(itemTipoVehiculo.getIdTipoVehiculo());

                }

            });
            rvTipoVehiculo.setAdapter(adapterTipoVehiculo);

            // The first vehicle type is the default until the user picks another.
            beanServicioDetalle.setTipoVehiculo(itemsTipoVehiculo.get(0).getIdTipoVehiculo());
        } catch (Exception e) {
            Log.e(this.getClass().getSimpleName(), "error <subCargarListaTipoServicio>: " + e.getMessage());
        }
    }

    public void subCargarTipoServicios() {
        try {
            // Inline-grid variant: groups are filtered, the chosen group's first entry becomes
            // current and its surcharge message is shown or cleared.
            subTarifaGrupo();
            listDetalleTipoServicio = listTarifaGrupo.get(item_selection).getListTipoVehServicio();
            beanDetalleTipoServicio = listDetalleTipoServicio.get(0);
            subObtenerTipoServicio();

            if (beanDetalleTipoServicio.getRecargo()!=null){
                setearInfoRecargo(beanDetalleTipoServicio.getRecargo(), true);
            }else{
                subBorrarMensajeRecargo(true);
            }

            Log.e(TAG, "subCargarTipoServicios: "+BeanMapper.toJson(listTarifaGrupo));
            subSetTextIconTipoServ(beanDetalleTipoServicio.getIdTipoServicio(), beanDetalleTipoServicio.getTipoServicio(), beanDetalleTipoServicio.getTarifa(),beanDetalleTipoServicio.getDescuento());

            adapterTipoServicio = new AdapterTipoServicioHorizontal(listTarifaGrupo, this, android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
            adapterTipoServicio.setSelectedItem(item_selection);

            adapterTipoServicio.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(Object selectedRow) {

                    item_selection = adapterTipoServicio.getSelectedItem();
                    adapterTipoServicio.setSelectedItem(item_selection);
                    beanTarifaGrupo = (BeanTarifaGrupoV3) selectedRow;
                    Log.e(TAG, "onItemSelected: "+BeanMapper.toJson(beanTarifaGrupo));
                    listDetalleTipoServicio=beanTarifaGrupo.getListTipoVehServicio();
                    beanDetalleTipoServicio=listDetalleTipoServicio.get(0);
                    subSetTextIconTipoServ(beanDetalleTipoServicio.getIdTipoServicio(), beanDetalleTipoServicio.getTipoServicio(), beanDetalleTipoServicio.getTarifa(),beanDetalleTipoServicio.getDescuento());

                    if (beanDetalleTipoServicio.getRecargo()!=null){
                        setearInfoRecargo(beanDetalleTipoServicio.getRecargo(), true);
                    }else{
                        subBorrarMensajeRecargo(true);
                    }

                    subObtenerTipoServicio();
                    reConfigDetailService();
                    subPrintRouteAndZoom(true);
                }

            });
            // Two columns of service types.
            rvTipoServicio.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            rvTipoServicio.setAdapter(adapterTipoServicio);


        } catch (Exception e) {
            Log.e(this.getClass().getSimpleName(), "error <subCargarListaTipoServicio>: " + e.getMessage());
        }
    }
    private void setearInfoRecargo(BeanRespConsTarifaRecargoHorario mRecargo, boolean isAutoselect){
        // Only one client flavour shows surcharge messages. isAutoselect true fills the inline
        // title; false fills the two lines of the reservation summary. Null or empty messages
        // leave those views as they were.
        if (Client.isAloTaxi(context)){
            if(isAutoselect) {
                if (mRecargo.getMensajeInmediato() != null) {
                    if(!mRecargo.getMensajeInmediato().isEmpty()) {
                        txttitle_recargo.setVisibility(View.VISIBLE);
                        txttitle_recargo.setText(mRecargo.getMensajeInmediato());
                    }
                }
            }else{
                if (mRecargo.getMensajeReservaLine1() != null) {
                    if(!mRecargo.getMensajeReservaLine1().isEmpty()) {
                        msgReservaLine1.setText(mRecargo.getMensajeReservaLine1());
                        msgReservaLine1.setVisibility(View.VISIBLE);
                    }
                }
                if (mRecargo.getMsgReservaLine2() != null) {
                    if(!mRecargo.getMsgReservaLine2().isEmpty()) {
                        msgReservaLine2.setText(mRecargo.getMsgReservaLine2());
                        msgReservaLine2.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

    }

    private void subBorrarMensajeRecargo(boolean isAutoselect){
        // Clears the same views that setearInfoRecargo fills for the same isAutoselect value.
        if (Client.isAloTaxi(context)){
            if(isAutoselect) {
                txttitle_recargo.setVisibility(View.GONE);
                txttitle_recargo.setText("");
            }else{
                msgReservaLine1.setText("");
                msgReservaLine1.setVisibility(View.GONE);
                msgReservaLine2.setText("");
                msgReservaLine2.setVisibility(View.GONE);
            }
        }

    }

    private void subChangeTextContador(String tiempo) {
        txvNumero.setText(tiempo);

    }

    public void subConfig() {
        // Without valid extras the activity finishes.
        if (!subObtenerExtras()) {
            finish();
            return;
        }
        subMotrarData();
    }

    private void subCompararFechasYGuardaServicio() {
        try {
            // A reservation plus 10 minutes must not be earlier than now plus horaSumar. For
            // example, a 10:00 reservation gives 10:10, which is accepted when the minimum is
            // 10:05 and rejected at 10:15.
            if (beanServicioDetalle.isAnticipada()) {
                // la reserva, con 10 minutos sumados, no puede ser anterior a la fecha minima permitida
                fechaReservaMinima = SDDateTime.getCurrentStringDateAddTime(true, horaSumar);
                String fechaHoraReserva = subSumarMinutosFecha(fechaReserva + " " + horaReserva, 10);
                System.out.println("subCompararFechas-Fecha reserva: " + fechaReserva);
                System.out.println("subCompararFechas-Hora reserva: " + horaReserva);
                System.out.println("subCompararFechas-Fecha Hora actual: " + fechaReservaMinima);
                System.out.println("subCompararFechas-Fecha Hora actual minutos sumados: " + fechaHoraReserva);
                System.out.println("subCompararFechas-return fecha compareDate: " + SDDateTime.compareDate(fechaHoraReserva, SDDateTime.FORMAT.DEFAULT_FORMAT_24H, fechaReservaMinima, SDDateTime.FORMAT.DEFAULT_FORMAT_24H));
                if (SDDateTime.compareDate(fechaHoraReserva, SDDateTime.FORMAT.DEFAULT_FORMAT_24H, fechaReservaMinima, SDDateTime.FORMAT.DEFAULT_FORMAT_24H) < 0) {
                    String msgHorasMinimas = getString(R.string.mp_solicicar_servicio_horas_minimas).replace(getString(R.string.mp_solicicar_servicio_valor_remplazar), String.valueOf(horaSumar));
                    SDToast.showToastCustom(getContext(), msgHorasMinimas);
                } else {
                    ApplicationClass.setAnswerEvent("Servicios reservados");
                    subHttpGuardarServicio_Ex2(0);
                    Log.e("crisangel", "ANSWER_SERVICE_RESERVATION");
                }
            } else {
                // Immediate requests are re-quoted under key 20 (PROCESS_RECALCULAR_TARIFA); that
                // response saves the service.
                ApplicationClass.setAnswerEvent("Servicios al momento");
                subHttpSolicitarPrecio(20, beanDetalleTipoServicio.getIdTipoServicio(), false);
                Log.e("crisangel", "ANSWER_SERVICE_SEARCH");
            }
        } catch (Exception ex) {
            Log.e(getContext().getClass().getSimpleName(), "ERROR <subCompararFechas> " + ex.getMessage());
            // After a failure the dynamic fields are dropped, so they are asked for again.
            detBeanCamposXml = "";
        }
    }

    private void subConfigViewSearchDriver(boolean flag) {
        // true leaves search mode: toolbar, content and gestures return, the map padding is
        // restored and the route is redrawn. false hides them, removes padding, locks gestures and
        // animates to the origin.
        int px = (int) getResources().getDimension(R.dimen.map_margin_detail_bottom);
        try {
            viewMarker.setVisibility(View.GONE);
            viewPulsator.setScaleX(0);
            viewPulsator.setScaleY(0);
            if (flag) {
                searchDriver = false;

                viewToolbar.setVisibility(View.VISIBLE);
                viewMain.setVisibility(View.VISIBLE);

                viewDirecciones.setVisibility(View.VISIBLE);
                viewSearchDriver.setVisibility(View.GONE);

                // markerOrigen must exist already; a null here is caught and the rest of the
                // restore is skipped.
                markerOrigen.setVisible(true);

                int px1 = (int) getResources().getDimension(R.dimen.map_margin_detail_left);
                int px2 = (int) getResources().getDimension(R.dimen.map_margin_detail_right);
                int px3 = (int) getResources().getDimension(R.dimen.map_margin_detail_top);

                mMap.setPadding(px1, px3, px2, px);
                mMap.getUiSettings().setAllGesturesEnabled(true);

                subPrintRouteAndZoom(false);

            } else {
                searchDriver = true;

                viewToolbar.setVisibility(View.GONE);
                viewMain.setVisibility(View.GONE);

                viewDirecciones.setVisibility(View.GONE);
                viewSearchDriver.setVisibility(View.VISIBLE);

                viewMarker.setPadding(0, 0, 0, 0);
                mMap.setPadding(0, 0, 0, 0);

                LatLng latLng = new LatLng(beanServicioDetalle.getOrigenLatitud(), beanServicioDetalle.getOrigenLongitud());
                CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(ZOOM_MAP).build();
                mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                mMap.getUiSettings().setAllGesturesEnabled(false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    private void subConfigVuelo() {
        try {
            // The flight row stays as it is when either end is an airport; otherwise it is hidden.
            if (bTarifa.getAeropuerto() != null) {
                if (bTarifa.getAeropuerto().isAeropuertoOrigen() || bTarifa.getAeropuerto().isAeropuertoDestino())
                    return;
                lytDetalleVuelo.setVisibility(View.GONE);
            } else
                lytDetalleVuelo.setVisibility(View.GONE);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void subConfirmAnular() {
        // The cancel request runs only after "yes"; its response ends the search through
        // subTerminarServicio.
        SDDialogBuilder dialog = new SDDialogBuilder(this.context, getString(R.string.mp_act_search_conductor_cancelar_servicio));
        dialog.setPositiveButton(getString(R.string.mp_dialog_si), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlgConfirmarAnular.dismiss();
                subHttpAnularServicio_ex1();
            }
        });
        dialog.setNegativeButton(getString(R.string.mp_dialog_no), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlgConfirmarAnular.dismiss();
            }
        });

        dlgConfirmarAnular = dialog.getAlertDialog();
        dlgConfirmarAnular.show();
    }

    private void subCreateDialoPrice() {
        final SDDialogBottomSheet dialog = new SDDialogBottomSheet(this, R.layout.dialog_price, getString(R.string.mp_solicicar_servicio_price));
        dialog.findViewById(R.id.dp_viewCliente).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // evita dobles pulsaciones
                if (SystemClock.elapsedRealtime() - mLastClickTime < 500L)
                    return;
                mLastClickTime = SystemClock.elapsedRealtime();

                irActivityCentroCosto("Cliente", "");
            }
        });
        dialog.findViewById(R.id.dp_viewEmpresa).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 500L)
                    return;
                mLastClickTime = SystemClock.elapsedRealtime();

                // The office option searches with the user's cost-center description.
                irActivityCentroCosto("Oficina", ApplicationClass.getInstance().getCurrentUsuario().getDescCentroCosto());
            }
        });
        // Accept only reminds the user to pick an option; the two option rows do the real work.
        dialog.setPositiveButton(getString(R.string.mp_dialog_aceptar), view -> {
            SDToast.showToastCustom(getApplicationContext(), "Seleccione alguna de las opciones");
        });

        dialog.setNegativeButton(getString(R.string.mp_dialog_cancelar), view ->
                dialogPrice.dismiss());
        dialog.setCancelable(true);
        dialogPrice = dialog;

    }

    private void subCreateDialogCompletePhoneNumber() {
        // Shown when the user's phone is empty; it leads to ActEditarPerfil.
        SDDialogBuilder dialog = new SDDialogBuilder(this.context, getString(R.string.mp_dlg_nro_telefono));
        dialog.setPositiveButton(getString(R.string.mp_dlg_nro_telefono_ir), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlgNoTelefono.dismiss();
                startActivity(new Intent(getContext(), ActEditarPerfil.class));
            }
        });

        dlgNoTelefono = dialog.getAlertDialog();
        dlgNoTelefono.show();
    }


    private void subCreateDialogConductor() {
        final SDDialogBuilder dialogConductor = new SDDialogBuilder(this, R.layout.dialog_conductor);
        dialogConductor.setTitleEmpty(true);

        Button btnCancelar = (Button) dialogConductor.findViewById(R.id.btn_cancelar);
        Button btnAceptar = (Button) dialogConductor.findViewById(R.id.btn_aceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank code leaves the previous driver and preference untouched. Cancel clears
                // all of them and shows the placeholder photo.
                String conductorCodigo = edtDlgConductorCodigo.getText().toString().trim();
                if (!conductorCodigo.isEmpty()) {
                    SDPreference.fnWrite(getContext(), "conductorCodigo", conductorCodigo);
                    beanServicioDetalle.setIdConductor(conductorCodigo);
                    subObtenerFotoConductor(conductorCodigo);
                }
                ActServiceDetailNew.this.dialogConductor.dismiss();
            }
        });
        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SDPreference.fnWrite(getContext(), "conductorCodigo", "");
                beanServicioDetalle.setIdConductor("");
                subObtenerFotoConductor("");
                edtDlgConductorCodigo.setText("");
                ActServiceDetailNew.this.dialogConductor.dismiss();
            }
        });

        ActServiceDetailNew.this.dialogConductor = dialogConductor.getAlertDialog();
        ActServiceDetailNew.this.dialogConductor.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        edtDlgConductorFoto = (ImageView) dialogConductor.findViewById(R.id.dlg_conductor_edt_foto);
        edtDlgConductorCodigo = (EditText) dialogConductor.findViewById(R.id.dlg_conductor_edt_codigo);

        // Preloads a saved code and its photo; subSetControles empties the preference just before,
        // so normally none is found.
        String conductorCodigo = SDPreference.fnRead(getContext(), "conductorCodigo");
        if (!conductorCodigo.isEmpty()) {
            subObtenerFotoConductor(conductorCodigo);
            edtDlgConductorCodigo.setText(conductorCodigo);
        }

    }

    public void subCreateDialogDetalleEnvio() {

        SDDialogBuilder dialog = new SDDialogBuilder(this, R.layout.dialog_detalles_envio, R.string.msg_detalle_del_servicio);
        dialog.setTitleEmpty(true);
        dialog.setPositiveButton(getString(R.string.mp_dlg_button_aceptar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String nameOrigen = txtDialogDetalleContactoNameOrigen.getText().toString();
                final String phoneOrigen = txtDialogDetalleContactoPhoneOrigen.getText().toString();
                final String name = txtDialogDetalleContactoName.getText().toString();
                final String phone = txtDialogDetalleContactoPhone.getText().toString();

                // The four fields are checked in order and the first empty one gets focus. For one
                // client flavour both phones must then have at least 10 characters.
                if (nameOrigen.equals("")) {
                    SDToast.showToastCustom(getContext(), getString(R.string.str_asd_dialog_detalle_nombre_obligatorio));
                    txtDialogDetalleContactoNameOrigen.requestFocus();
                } else if (phoneOrigen.equals("")) {
                    SDToast.showToastCustom(getContext(), getString(R.string.str_asd_dialog_detalle_telefono_obligatorio));
                    txtDialogDetalleContactoPhoneOrigen.requestFocus();
                } else if (name.equals("")) {
                    SDToast.showToastCustom(getContext(), getString(R.string.str_asd_dialog_detalle_nombre_obligatorio));
                    txtDialogDetalleContactoName.requestFocus();
                } else if (phone.equals("")) {
                    SDToast.showToastCustom(getContext(), getString(R.string.str_asd_dialog_detalle_telefono_obligatorio));
                    txtDialogDetalleContactoPhone.requestFocus();
                } else if (Client.isIvanCar(context) && (phone.length() < 10 || phoneOrigen.length() < 10)) {
                    SDToast.showToastCustom(getContext(), getString(R.string.str_asd_dialog_detalle_telefono_obligatorio_tamaño));
                    txtDialogDetalleContactoPhone.requestFocus();
                } else {
                    keyboardHide();
                    dialogDetalleEnvio.dismiss();
                    // When opened from a request, accepting resumes it.
                    if (flagSolicitarServicio)
                        subSolicitarServicio();
                }
            }
        });
        dialog.setNegativeButton(getString(R.string.mp_dlg_button_cancelar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyboardHide();
                dialogDetalleEnvio.dismiss();
                flagSolicitarServicio = false;
                // Cancel puts back the values stored in the service bean.
                subContactoOrigen();
                subContactoDestino();
            }
        });

        dialogDetalleEnvio = dialog.getAlertDialog();

        txtDialogDetalleContactoNameOrigen = (EditText) dialog.findViewById(R.id.detalles_envio_txv_name_origen);
        txtDialogDetalleContactoPhoneOrigen = (EditText) dialog.findViewById(R.id.detalles_envio_txv_phone_origen);
        txtDialogDetalleContactoObsOrigen = (EditText) dialog.findViewById(R.id.detalles_envio_txv_comentario_origen);

        txtDialogDetalleContactoName = (EditText) dialog.findViewById(R.id.detalles_envio_txv_name_destino);
        txtDialogDetalleContactoPhone = (EditText) dialog.findViewById(R.id.detalles_envio_txv_phone_destino);
        txtDialogDetalleContactoObs = (EditText) dialog.findViewById(R.id.detalles_envio_txv_comentario);
        lblMessageEnvio = (TextView) dialog.findViewById(R.id.detalles_envio_lbl_message);
        txv_tipo_servicio = (TextView) dialog.findViewById(R.id.txv_tipo_servicio);

        // That client's destination phone is limited to 10 characters, the same length the accept
        // check requires.
        if(Client.isIvanCar(context)) {
            txtDialogDetalleContactoPhone.setFilters(new InputFilter[] {new InputFilter.LengthFilter(10)});
        }

        if (Parameters.showDescripcionServicio(this))
            lblMessageEnvio.setText(new DaoTipoServicio(context).fnDescripcionTipoServicio(100));

        // The contact fields start from the bean's references and comments.
        subContactoOrigen();
        subContactoDestino();
    }

    // la referencia tiene la forma "nombre, telefono"
    private void subContactoOrigen() {
        // The reference has the form "name, phone": "Name, 12345" gives "Name" and "12345", and
        // text without a comma leaves the phone empty.
        String[] splited = beanServicioDetalle.getReferencia().split(",");
        String name = splited.length > 0 ? splited[0].trim() : "";
        String phone = splited.length > 1 ? splited[1].trim() : "";

        txtDialogDetalleContactoNameOrigen.setText(name);
        txtDialogDetalleContactoPhoneOrigen.setText(phone);
        txtDialogDetalleContactoObsOrigen.setText(beanServicioDetalle.getObservacion());


    }
    private void subContactoDestino() {
        // Same format for the destination reference, with the instruction as its comment.
        String[] splited = beanServicioDetalle.getReferenciaDestino().split(",");
        String name = splited.length > 0 ? splited[0].trim() : "";
        String phone = splited.length > 1 ? splited[1].trim() : "";

        txtDialogDetalleContactoName.setText(name);
        txtDialogDetalleContactoPhone.setText(phone);
        txtDialogDetalleContactoObs.setText(beanServicioDetalle.getInstruccion());


    }

    public void subCreateDialogDetalleVuelo() {
        SDDialogBuilder builder = new SDDialogBuilder(getContext(), R.layout.dialog_vuelo_detalle,
                getString(R.string.mp_dlg_reserva_informacion_vuelo));
        builder.setPositiveButton(getString(R.string.mp_dlg_button_continuar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the parameter says so, all three flight fields are required before
                // continuing.
                if (Parameters.informacionDeVueloObligatorio(getContext())) {
                    if (txtDialogVueloDetalleNumero.getText().toString().isEmpty() || txtDialogVueloDetalleProcedencia.getText().toString().isEmpty() || txtDialogVueloDetalleLinea.getText().toString().isEmpty()) {
                        SDToast.showToastCustom(getContext(), "Los campos son obligatorios");
                        return;
                    }
                }
                dialogVueloDetalle.dismiss();



                if (flagSolicitarServicio) {
                    // A request paused for flight data continues with the phone and payment
                    // checks.
                    subValidarEfectivoYParticular();
                }
            }

        });
        builder.setNegativeButton(getString(R.string.mp_dlg_button_cancelar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtDialogVueloDetalleNumero.setText("");
                txtDialogVueloDetalleProcedencia.setText("");
                
                txtDialogVueloDetalleLinea.setText("");
                flagSolicitarServicio = false;

                dialogVueloDetalle.dismiss();
            }
        });

        dialogVueloDetalle = builder.getAlertDialog();
        txtDialogVueloDetalleNumero = builder.findViewById(R.id.dlg_vuelo_detalle_numero);
        txtDialogVueloDetalleProcedencia = builder.findViewById(R.id.dlg_vuelo_detalle_procedencia);
    
        txtDialogVueloDetalleLinea = builder.findViewById(R.id.dlg_vuelo_detalle_linea_aerea);

        // With mandatory fields the hints are removed.
        if (Parameters.informacionDeVueloObligatorio(getContext())) {
            txtDialogVueloDetalleNumero.setHint("");
            txtDialogVueloDetalleLinea.setHint("");
            txtDialogVueloDetalleProcedencia.setHint("");
        }
    }

    public void subCreateDialogOpciones() {

        SDDialogBuilder builder = new SDDialogBuilder(this, R.layout.dialog_opciones,
                R.string.mp_dlg_opciones_opciones);

        builder.setPositiveButton(this.getString(R.string.mp_dlg_button_aceptar), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (chkDlgOpcionesAireAcondi.isChecked()) {
                    beanServicioDetalle.setAireAcondicionado(true);
                } else {
                    beanServicioDetalle.setAireAcondicionado(false);
                }
                if (chkDlgOpcionesFactura.isChecked()) {
                    // The business-name field is stored as RazonSocial and the RUC field as Ruc,
                    // despite the local names; both must be non-empty.
                    String ruc = edtDlgOpcionesRazonSocial.getText().toString();
                    String razon_sicial = edtDlgOpcionesRuc.getText().toString();
                    String observacion_struc = edtDlgOpcionesObservacion.getText().toString();

                    if(ruc.isEmpty() || razon_sicial.isEmpty()){
                        SDToast.showToastCustom(getContext(), getString(R.string.mp_solicicar_servicio_ruc_no_vacio));
                        return;
                    }
                    beanServicioDetalle.setFactura(true);
                    beanServicioDetalle.setRazonSocial( ruc);
                    beanServicioDetalle.setRuc(razon_sicial);
                    dialogOpciones.dismiss();

                } else {
                    beanServicioDetalle.setFactura(false);
                    edtDlgOpcionesRuc.setText("");
                    edtDlgOpcionesRazonSocial.setText("");
                    dialogOpciones.dismiss();
                }


            }

        });

        dialogOpciones = builder.getAlertDialog();

        dlgOptionsLytAireAcondicionado = builder
                .findViewById(R.id.dlg_opciones_lyt_aire_acondicionado);

        dlgOptionsLytFactura = builder
                .findViewById(R.id.dlg_opciones_lyt_aire_factura);

        chkDlgOpcionesFactura = builder.findViewById(R.id.dlg_opciones_swt_aire_factura);
        chkDlgOpcionesAireAcondi = builder
                .findViewById(R.id.dlg_opciones_swt_aire_acondicionado);

       edtDlgOpcionesRuc = builder.findViewById(R.id.dlg_opciones_edt_ruc);
        edtDlgOpcionesRazonSocial = builder.findViewById(R.id.dlg_opciones_edt_razon_social);

        edtDlgOpcionesObservacion = builder.findViewById(R.id.dlg_opciones_edt_observacion);
        lytDlgOpcionesFactura = builder.findViewById(R.id.dlg_opciones_lyt_factura);



        // One client flavour accepts up to 20 letters and digits; the others get a numeric
        // keyboard.
        if (Client.isVets(context)) {
            edtDlgOpcionesRuc.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            edtDlgOpcionesRuc.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String string = s.toString();
                    int tam= string.length();
                    // Any invalid character removes the last character and the edit fires this
                    // listener again, so a pasted "A-BC" shrinks to "A-B", then "A-", then "A".
                    if (tam > 0  && !Pattern.matches("^[a-zA-Z0-9]+$", string)) {

                        s.delete(tam-1, tam);
                    }
                }
            });
        } else {
            edtDlgOpcionesRuc.setInputType(InputType.TYPE_CLASS_NUMBER);
        }


        /**Estado inicial de la factura*/


         chkDlgOpcionesFactura.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
             // The invoice fields are enabled and shown only while the switch is on.
             @Override
             public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                 if (isChecked){
                     edtDlgOpcionesRuc.setEnabled(true);
                     edtDlgOpcionesRazonSocial.setEnabled(true);
                     lytDlgOpcionesFactura.setVisibility(View.VISIBLE);
                 }else {

                     edtDlgOpcionesRuc.setEnabled(false);
                     edtDlgOpcionesRazonSocial.setEnabled(false);
                     lytDlgOpcionesFactura.setVisibility(View.GONE);

                 }
             }
         });

        if (chkDlgOpcionesFactura.isChecked()){
            lytDlgOpcionesFactura.setVisibility(View.VISIBLE);
        }else{
            lytDlgOpcionesFactura.setVisibility(View.GONE);
        }

        /** fin estado inicial **/
        if (Parameters.mostrarAireAcondicionado(context)) {
            dlgOptionsLytAireAcondicionado.setVisibility(View.VISIBLE);
        } else {
            dlgOptionsLytAireAcondicionado.setVisibility(View.GONE);
        }
        // The cabin option shows the air-conditioning row even when the air-conditioning parameter
        // is off.
        if (Parameters.mostrarClienteCabina(context)) {
            dlgOptionsLytAireAcondicionado.setVisibility(View.VISIBLE);
        } else if (!Parameters.mostrarAireAcondicionado(context)) {
            dlgOptionsLytAireAcondicionado.setVisibility(View.GONE);
        }


    }

    public void subCreateDialogReservaDetalle() {
        SDDialogBuilder builder = new SDDialogBuilder(this, R.layout.dialog_reserva_detalle,
                R.string.mp_dlg_reserva_informacion_title);
        builder.setPositiveButton(getString(R.string.mp_dlg_button_reservar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Accepting rechecks that now plus iiMinutosSumar is still before the chosen
                    // time, since time passes while the summary is open.
                    fechaReservaMinima = SDDateTime.getStringDateAddMinutes(SDDateTime.getCurrentStringDate(), iiMinutosSumar);
                    timeOk = SDDateTime.Before(fechaReservaMinima, SDDateTime.FORMAT.DEFAULT_FORMAT_24H, fechaReserva + " " + horaReserva, SDDateTime.FORMAT.DEFAULT_FORMAT_24H);
                    if (timeOk) {
                        // The fare backup taken before the reservation quote is restored, and the
                        // request then continues through subValidateFlujoServicio.
                        beanTarifaBackupRestore();
                        dialogReservaDetalle.dismiss();
                        subValidateFlujoServicio();
                    } else {
                        String msg = getString(R.string.mp_solicicar_servicio_horas_minimas).replace(getString(R.string.mp_solicicar_servicio_valor_remplazar), String.valueOf(iiMinutosSumar));
                        SDToast.showToastCustom(getContext(), msg);
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        });
        builder.setNegativeButton(getString(R.string.mp_dlg_button_cancelar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel takes the surcharge from the selected entry again and turns the service
                // back into an immediate one.
                subSetRecargoDefaul();
                beanServicioDetalle.setAnticipada(false);
                dialogReservaDetalle.dismiss();
                detBeanCamposXml = "";
            }
        });
        dialogReservaDetalle = builder.getAlertDialog();
        msgReservaLine1 = builder.findViewById(R.id.msgReservaLine1);
        msgReservaLine2 = builder.findViewById(R.id.msgReservaLine2);
        txtReservaCentroCosto = builder.findViewById(R.id.drd_txv_centrocosto);
        lytReservaCentroCosto = builder.findViewById(R.id.drd_lyt_centrocosto);
        lytReservaFactura = builder.findViewById(R.id.drd_lyt_factura);
        lytReservaPromocion = builder.findViewById(R.id.drd_lyt_promocion);
        txtDialogReservaOrigen = builder.findViewById(R.id.drd_txv_dir_origen);
        txtDialogReservaOrigenTwo = builder.findViewById(R.id.drd_txv_dir_origen_two);
        txtDialogReservaDestino = builder.findViewById(R.id.drd_txv_dir_destino);
        txtDialogReservaDestinoTwo = builder.findViewById(R.id.drd_txv_dir_destino_two);
        txtDialogReservaServicio = builder.findViewById(R.id.drd_txv_servicio);
        txtDialogPasajero = builder.findViewById(R.id.drd_txv_pasajero);
        lyDialogPasajero = builder.findViewById(R.id.drd_ly_pasajero);
        txtDialogReservaPago = builder.findViewById(R.id.drd_txv_pago);
        txtDialogReservaFecha = builder.findViewById(R.id.drd_txv_fecha);
        txtReservaRazonSocial = builder.findViewById(R.id.drd_txv_razon_social);
        txtReservaRuc = builder.findViewById(R.id.drd_txv_ruc);
        txtReservaPrecioServicio = builder.findViewById(R.id.drd_txv_precio_servicio);
        txtReservaPromocion = builder.findViewById(R.id.drd_txv_promocion);
        txtReservaDescuento = builder.findViewById(R.id.drd_txv_descuento);
        txtReservaPrecioTotal = builder.findViewById(R.id.drd_txv_precio_total);

        lytAutorizador = builder.findViewById(R.id.drd_lyt_autorizado);
        txtAturizador = builder.findViewById(R.id.drd_txv_autorizado);


        txt_mas_info = builder.findViewById(R.id.txt_info_tarifa);
        lytMontoPagar = builder.findViewById(R.id.drd_lyt_monto_pagar);
        lytmasinfo = builder.findViewById(R.id.drd_lyt_masinfo);
        lyt_expandirInfo = builder.findViewById(R.id.info_expandir);
        lytTarifa_view = builder.findViewById(R.id.lytTarifa_view);
        txtTelefono = builder.findViewById(R.id.drd_txv_telefono);
        // Runs before the intent's phone is read, so the field initializer's "" applies and the
        // user's own phone is shown first.
        if (!telefonopasajero.isEmpty()) {
            txtTelefono.setText(getString(R.string.mp_dlg_reserva_telefono,telefonopasajero));
        } else {
            String telefono_usuario = ApplicationClass.getInstance().getCurrentUsuario().getCelular();
            txtTelefono.setText(getString(R.string.mp_dlg_reserva_telefono,telefono_usuario));
        }

        if(Parameters.PAR_OCULTAR_TARIFA_CLIENTE(this)){
            lytTarifa_view.setVisibility(View.GONE);
        }else {
            lytTarifa_view.setVisibility(View.VISIBLE);
        }

        lytmasinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the fare explanation and its link text.
                if (FLAG_MAS_INFO) {
                    FLAG_MAS_INFO = false;
                    lyt_expandirInfo.setVisibility(View.GONE);
                    txt_mas_info.setText("Como se calcula la tarifa");
                }
                else {
                    lyt_expandirInfo.setVisibility(View.VISIBLE);
                    FLAG_MAS_INFO = true;
                    txt_mas_info.setText("Ocultar Detalle");
                }
            }
        });

        lytReservaCentroCostoDestino = builder.findViewById(R.id.drd_lyt_centro_costo_destino);
    }

    public void subCreateDialogReservaNew() {
        SDDialogBuilder sdDialogBuilder = new SDDialogBuilder(this, R.layout.dialog_reserva, R.string.mp_dlg_reserva_reservar);
        sdDialogBuilder.setPositiveButton(getString(R.string.mp_dlg_reserva_aceptar), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    // Re-reads both pickers in case their change listeners were not fired.
                    getFechaReservaCalendar();
                    getHoraReservaCalendar();

                    fechaReservaMinima = SDDateTime.getStringDateAddMinutes(SDDateTime.getCurrentStringDate(), iiMinutosSumar);

                    System.out.println("Minutos agregados: " + iiMinutosSumar);
                    System.out.println("Fecha Hora Actual: " + SDDateTime.getCurrentStringDate());
                    System.out.println("Fecha Hora ReservaMinima: " + fechaReservaMinima);
                    System.out.println("Fecha Hora Reserva: " + fechaReserva + " " + horaReserva);

                    timeOk = SDDateTime.Before(fechaReservaMinima,
                            SDDateTime.FORMAT.DEFAULT_FORMAT_24H, fechaReserva + " " + horaReserva, SDDateTime.FORMAT.DEFAULT_FORMAT_24H);
                    System.out.println("return fecha Before: " + timeOk);

                    Date date1 = new Date();
                    DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                    Date date2 = dateFormat.parse(fechaReserva + " " + horaReserva);

                    // Now minus the chosen time is negative for future dates, so only its size
                    // counts: ten days ahead gives -10 and 10 exceeds 7.
                    long diff = date1.getTime() - date2.getTime();
                    long differenceDays = TimeUnit.MILLISECONDS.toDays(diff);

                    // Reservations more than a week away show a recommendation dialog first
                    if (Math.abs(differenceDays) > 7 && Parameters.MOSTRAR_DIALOG_RECOMENDACION_RESERVA(getContext())) {
                        dialog_fecha_recomendacion();
                    } else {
                        if (timeOk) {
                            dlgReservaAceptado = true;
                            beanServicioDetalle.setDtfechaServicio(fechaReserva + " " + horaReserva);
                            beanServicioDetalle.setAnticipada(true);
                            dialogReservaNew.dismiss();

                            // Quotes the fare for the accepted date under key 4; that response
                            // applies the surcharge and opens the summary.
                            subHttpSolicitarPrecio(4, beanDetalleTipoServicio.getIdTipoServicio(), false);
                        } else {
                            String mensaje = getString(R.string.mp_solicicar_servicio_horas_minimas).replace(getString(R.string.mp_solicicar_servicio_valor_remplazar), String.valueOf(iiMinutosSumar));
                            SDToast.showToastCustom(getContext(), mensaje);
                        }
                    }
                } catch (Exception e) {
                    Log.e(getContext().getClass().getSimpleName(), "ERROR: comparando fechas > " + e.getMessage());
                }
            }
        });
        sdDialogBuilder.setNegativeButton(getString(R.string.mp_dlg_button_cancelar), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                beanServicioDetalle.setAnticipada(false);
                dialogReservaNew.dismiss();
                detBeanCamposXml = "";
            }
        });
        dialogReservaNew = sdDialogBuilder.getAlertDialog();
        drTimePickerNew = (TimePickerInterval) sdDialogBuilder.findViewById(R.id.dlg_reserva_n_time_picker);
        drDatePickerNew = (DatePicker) sdDialogBuilder.findViewById(R.id.dlg_reserva_n_date_picker);

        int intervalos = Parameters.intervaloMinutosReserva(context);
        // The time picker moves in steps of the configured number of minutes.
        drTimePickerNew.setTimePickerMinuteInterval(intervalos);

        SDPickerUtil.setFontTimePicker(this, drTimePickerNew);
        SDPickerUtil.setFontDatePicker(this, drDatePickerNew);

        txvInformacionHoraNew = (TextView) sdDialogBuilder.findViewById(R.id.dlg_reserva_n_txv_informacion);
        // The "?" in the layout text becomes the minimum number of minutes.
        String textInformacion = txvInformacionHoraNew.getText().toString().replace("?", String.valueOf(iiMinutosSumar));
        txvInformacionHoraNew.setText(textInformacion);
    }

    private void subCreateDialogTerminosCondiciones() {
        SDDialogBuilder sdDialogBuilder = new SDDialogBuilder(this, R.layout.dialog_terminos_condiciones, R.string.mp_solicicar_servicio_terminos_condiciones_title);
        sdDialogBuilder.setPositiveButton(getString(R.string.mp_solicicar_servicio_terminos_condiciones_yes),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogTerminosCondiciones.dismiss();
                    }
                });

        dialogTerminosCondiciones = sdDialogBuilder.getAlertDialog();
        txvTerminosCondicionesInfo = (TextView) sdDialogBuilder.findViewById(R.id.dlg_terminos_condiciones_info);

        StringBuilder infoBuilder = new StringBuilder();
        infoBuilder.append(getString(R.string.mp_solicicar_servicio_terminos_condiciones_sup));
        infoBuilder.append(" \n");
        infoBuilder.append(getString(R.string.mp_solicicar_servicio_terminos_condiciones_1));
        infoBuilder.append(" \n");
        infoBuilder.append(getString(R.string.mp_solicicar_servicio_terminos_condiciones_2));
        infoBuilder.append(" \n");
        infoBuilder.append(getString(R.string.mp_solicicar_servicio_terminos_condiciones_3));
        infoBuilder.append(" \n");
        infoBuilder.append(getString(R.string.mp_solicicar_servicio_terminos_condiciones_4));
        infoBuilder.append(" \n");
        infoBuilder.append(getString(R.string.mp_solicicar_servicio_terminos_condiciones_5));
        txvTerminosCondicionesInfo.setText(infoBuilder.toString());
    }

    private void subCreateDialogTipoPago() {
        SDDialogBottomSheet sdDialogBottomSheet = new SDDialogBottomSheet(this, R.layout.dialog_tipo_pago, getString(R.string.mp_solicicar_servicio_tipo_pago_title));
        // The positive button is hidden; picking a row closes the sheet, and card payment then
        // opens the payment-method screen.
        sdDialogBottomSheet.setPositiveButton(getString(R.string.mp_dlg_button_aceptar), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogTipoPago.dismiss();
                if (beanServicioDetalle.getIdTipoPago() == TIPO_PAGO_TARJETA)
                    goToMetodoPago();
            }
        });
        sdDialogBottomSheet.setNegativeButton(getString(R.string.mp_dialog_cancelar), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogTipoPago.dismiss();
            }
        });
        sdDialogBottomSheet.hidePositiveButton();
        dialogTipoPago = sdDialogBottomSheet;
        lvTipoPagoR = (RecyclerView) sdDialogBottomSheet.findViewById(R.id.dlg_tipo_pago_rlist);
        lvTipoPagoR.setLayoutManager(new LinearLayoutManager(this));

        // Loads the list and shows the first type on the main screen.
        subCargarListaTipoPago();

        if (!itemsTipoPago.isEmpty()) {

            subSetTextIconTipoPago(itemsTipoPago.get(0).getIdTipoPago(), itemsTipoPago.get(0).getDescripcion());
        }
    }

    private void subCreateDialogTipoServicio() {
        SDDialogBottomSheet sdDialogBottomSheet = new SDDialogBottomSheet(this, R.layout.dialog_tipo_servicio, getString(R.string.mp_solicicar_servicio_tipo_servicio_title));
        // Rows close the sheet on selection, so only a close button is needed.
        sdDialogBottomSheet.hidePositiveButton();
        sdDialogBottomSheet.setNegativeButton(getString(R.string.mp_dialog_cerrar), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogTipoServ.dismiss();
            }
        });
        dialogTipoServ = sdDialogBottomSheet;
        lvTipoServicioR = (RecyclerView) sdDialogBottomSheet.findViewById(R.id.dlg_tipo_serv_rlist);
        lvTipoServicioR.setLayoutManager(new LinearLayoutManager(this));

        // Sets the current group and its first entry before the labels are filled.
        subCargarListaTipoServicio();

        if (!listDetalleTipoServicio.isEmpty()) {
            /* id, descripcion, tarifa, descuento */
            subSetTextIconTipoServ(beanDetalleTipoServicio.getIdTipoServicio(), beanDetalleTipoServicio.getTipoServicio(), beanDetalleTipoServicio.getTarifa(), beanDetalleTipoServicio.getDescuento());
        }
    }

    public void subCreateDialogTipoVehiculo() {
        // The vehicle list is filled by subCargarListaTipoVehiculo; picking a row writes the
        // vehicle id to the service bean.
        SDDialogBuilder sdDialogBuilder = new SDDialogBuilder(this, R.layout.dialog_tipo_vehiculo, "Tipo de vehiculo");
        sdDialogBuilder.setPositiveButton(getString(R.string.mp_dlg_button_aceptar),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // With invoice checked, the invoice is stored only when both business name
                        // and RUC are non-empty; the dialog closes either way. Unchecked clears the
                        // invoice flag and both fields.
                        if (chkDlgOpcionesFactura.isChecked()) {
                            String txtRazonSocial = edtDlgOpcionesRazonSocial.getText().toString();
                            String txtRuc = edtDlgOpcionesRuc.getText().toString();
                            String txtObservacion = edtDlgOpcionesObservacion.getText().toString();
                            if (!txtRazonSocial.isEmpty() && !txtRuc.isEmpty()) {
                                beanServicioDetalle.setFactura(true);
                                beanServicioDetalle.setRazonSocial(txtRazonSocial);
                                beanServicioDetalle.setRuc(txtRuc);
                                dialogTipoVehiculo.dismiss();
                            } else
                                dialogTipoVehiculo.dismiss();
                        } else {
                            beanServicioDetalle.setFactura(false);
                            edtDlgOpcionesRuc.setText("");
                            edtDlgOpcionesRazonSocial.setText("");
                            dialogTipoVehiculo.dismiss();
                        }
                    }
                });

        dialogTipoVehiculo = sdDialogBuilder.getAlertDialog();
        rvTipoVehiculo = (RecyclerView) sdDialogBuilder.findViewById(R.id.dlg_op_tipo_vehiculo);
        rvTipoVehiculo.setLayoutManager(new LinearLayoutManager(getActivity()));

        subCargarListaTipoVehiculo();

    }

    private void subCreateNoMovil() {
        // No-driver sheet: retry saves again, reserve turns the trip into a reservation, and
        // cancel closes the screen.
        sdDialogBottomSheet = new SDDialogBottomSheet(context, R.layout.dialog_no_movil);
        View btnDlgNoMovilReintentar = sdDialogBottomSheet.findViewById(R.id.dlg_no_movil_btn_reintentar);
        View btnDlgNoMovilReserva = sdDialogBottomSheet.findViewById(R.id.dlg_no_movil_btn_reserva);
        View btnDlgNoMovilCancelar = sdDialogBottomSheet.findViewById(R.id.dlg_no_movil_btn_cancelar);

        btnDlgNoMovilReintentar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag_primera_carga = true;
                long diff;
                diff = System.currentTimeMillis() - nowPedir;
                // After 5 minutes the retry starts over as a new request
                if (TimeUnit.MILLISECONDS.toMinutes(diff) >= 5) {
                    idServicioReintento = 0;
                    nowPedir = System.currentTimeMillis();
                }
                subHttpGuardarServicio_Ex2(idServicioReintento);
                searchDriver = true;
                sdDialogBottomSheet.dismiss();

            }
        });

        btnDlgNoMovilReserva.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag_primera_carga = true;
                searchDriver = false;
                sdDialogBottomSheet.dismiss();
                // the search is over: the home screen must not show it again
                SDPreference.fnWrite(context, "OfertaServicio", "");
                SDPreference.fnWrite(context, "OfertaDetalle", "");
                // Starts the reservation through the reserve button's current listener.
                btnReservarTaxi.performClick();
            }
        });

        btnDlgNoMovilCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancel drops the retry id, unregisters the receiver, closes and clears the
                // stored offer.
                subIdServicioDelete();
                searchDriver = false;
                try {
                    unregisterReceiver(broadcastListenerService);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                sdDialogBottomSheet.dismiss();
                finish();
                SDPreference.fnWrite(context, "OfertaServicio", "");
                SDPreference.fnWrite(context, "OfertaDetalle", "");
            }
        });
    }

    public void subFavoritoRuta() {
        // For a stored favourite that passes both checks, the destination is moved into the origin
        // fields, the destination is set to empty and 0.0 coordinates, and the result is saved as
        // a recent place.
        String str_beanFavorito = SDPreference.fnRead(this, "key_beanFavorito");
        if (!"".equals(str_beanFavorito) && str_beanFavorito != null) {
            int idCliente = ApplicationClass.getInstance().getCurrentUsuario().getIdCliente();
            BeanFavorito favorito = BeanMapper.fromJson(str_beanFavorito, BeanFavorito.class);
            DaoMaestros dao = new DaoMaestros(this);
            if (dao.fnValidateFavorito(favorito)) {
                if (dao.fnValidateFavoritoReciente(favorito)) {
                    favorito.setIdCliente(idCliente);
                    favorito.setNombreOrigen(favorito.getNombreDestino());
                    favorito.setDescripcionOrigen(favorito.getDescripcionDestino());
                    favorito.setLatitudOrigen(favorito.getLatitudDestino());
                    favorito.setLongitudOrigen(favorito.getLongitudDestino());
                    favorito.setNombreDestino("");
                    favorito.setDescripcionDestino("");
                    favorito.setLatitudDestino(0.000000);
                    favorito.setLongitudDestino(0.000000);
                    dao.fnGrabarFavoritoReciente(favorito);
                }
            }
        }
    }

    private void subGoToCamposDinamicos() {
        // The extra tells the dynamic-fields screen that it was opened to save a service.
        Intent intent = new Intent(this, ActCamposDinamicos.class);
        intent.putExtra("CamposDinamicos", "guardarServicio");
        startActivityForResult(intent, REQUEST_CODE_CAMPOS_ACTIVITY_DINAMICOS);
    }

    private void subGoToResumenServicioFinal() {
        Intent intent = new Intent(this, ActCalificar.class);
        // Clears the screens above the rating screen and closes this one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();

    }

    public void subGoToSearchConductor_ex1() {
        try {
            String respuesta = ioBeanGeneric.getValues().get("conductoresnotificados");
            // Keeps the new service id for retries.
            subIdServicioSave();

            boolean flagBusquedaForzosa = getBeanGenericValue(ioBeanGeneric, "busquedaForzosa");

            // Immediate-reservation mode always starts the search; otherwise the search starts
            // only when drivers were notified or a forced search was flagged, and in the remaining
            // cases the retry choices are offered.
            if (Parameters.inmediatoReserva(context)) {
                valueGoToSearchConductor();
            } else {
                if ((respuesta != null && !respuesta.equalsIgnoreCase("")) || flagBusquedaForzosa) {
                    valueGoToSearchConductor();
                } else {
                    subVolverConsultarBuscarConductor();
                }
            }
        } catch (Exception error) {
            Log.e(getClass().getSimpleName(), "subGoToSearchConductor.Exception:[ " + error.getMessage() + "]");
            error.printStackTrace();
        }
    }

    private void subGoToServicioCurso() {
        // The receiver is unregistered before leaving for ActServiceProgress.
        onFinishRegisterReceiver();
        Intent intent = new Intent(this, ActServiceProgress.class);
        startActivity(intent);
        finish();
    }


    /**
     * Sends the cancel-or-progress result through this activity's own onActivityResult with
     * REQUEST_CODE_SEARCH_CONDUCTOR, then finishes.
     */
    private void subGoToServicioEnCurso() {
        Intent intent2 = new Intent();
        intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent2.putExtra("com.fenlero.client.KEY_EXTRA_FROM_SEARCH_CONDUCTOR", "com.fenlero.client.KEY_SEARCH_CONDUCTOR_TO_SERVICIO_CURSO");
        onActivityResult(REQUEST_CODE_SEARCH_CONDUCTOR, RESULT_OK, intent2);
        onFinishRegisterReceiver();
        finish();
    }

    private void subGoToSolicitaServicio() {
        Intent intent = new Intent();
        intent.putExtra("com.fenlero.client.KEY_EXTRA_FROM_SEARCH_CONDUCTOR", "com.fenlero.client.KEY_SEARCH_CONDUCTOR_CANCELLED");
        // Routes the cancel through onActivityResult, which finishes the screen.
        onActivityResult(REQUEST_CODE_SEARCH_CONDUCTOR, RESULT_OK, intent);
        onFinishRegisterReceiver();
    }

    private void subGotoActiviyCorrespondiente() {
        // States 2, 4 and 6 open the service in progress, 14 opens rating, and 1, 3, 5, 7 or any
        // other state stay here.
        int estado = ioBeanServicioEnCurso.getFlagEstado();
        switch (estado) {
            case 1:
            case 3:
            case 5:
            case 7:
                break;
            case 2:
            case 4:
            case 6:
                subGoToServicioCurso();
                break;
            case 14:
                subGoToResumenServicioFinal();
                break;
        }
    }

    private void subHttpGuardarServicio_Ex2(int idServicio) {
        try {
            Log.e(TAG, "subHttpGuardarServicio_Ex2: ");
            // Fills the request in a fixed order, and later steps overwrite earlier ones. The
            // destination reference is cleared before valdiateDetalleEnvio, which rebuilds it for
            // types 100 and 101.
            beanServicioDetalle.setCampoXml(this.detBeanCamposXml); //Ingresar datos adicionales xml
            beanServicioDetalle.setIdCliente(ApplicationClass.getInstance().getCurrentUsuario().getIdCliente());
            beanServicioDetalle.setIdEmpresa(ApplicationClass.getInstance().getCurrentUsuario().getIdEmpresa());
            subObtenerTipoServicio();
            beanServicioDetalle.setTiempoViaje(this.bTarifa.getTiempoViaje());
            beanServicioDetalle.setObservacion(getObservacion());
            beanServicioDetalle.setReferenciaDestino("");

            // For types 100 and 101 with missing contacts, the shipment dialog opens and nothing
            // is sent.
            if (valdiateDetalleEnvio()) {
                beanServicioDetalle.setBeanPrice(beanPrice);
                beanServicioDetalle.setCentroCostoCodigo(centroCostoCODIGO);
                beanServicioDetalle.setIdCentroCosto(centroCostoID);
                beanServicioDetalle.setEmail(pasajeroEmail);
                beanServicioDetalle.setPasajero(pasajeroNombre);
                beanServicioDetalle.setIdPasajero(pasajeroID);
                beanServicioDetalle.setI040_Visita(pasajeroi040);
                // Con pasajeroFLAG 2 se usa el telefono del pasajero, si no el del usuario actual
                if (pasajeroFLAG == 2) {
                    beanServicioDetalle.setTelefono(pasajeroTelefono);
                } else {
                    beanServicioDetalle.setTelefono(ApplicationClass.getInstance().getCurrentUsuario().getCelular());
                }

                // Intent passenger data override the picked passenger; a non-zero i040 from the
                // intent then sets phone, name and visit type again.
                if (idPasajero != 0) {
                    beanServicioDetalle.setIdPasajero(idPasajero);
                    beanServicioDetalle.setTelefono(telefonopasajero);
                    beanServicioDetalle.setPasajero(nombrepasajero);
                    beanServicioDetalle.setI040_Visita(i040pasajero);
                    beanServicioDetalle.setCentroCostoCodigo(centroCostopasajero);
                    beanServicioDetalle.setIdCentroCosto(centroCostoIDpasajero);
                }

                if (i040pasajero != 0) {

                    beanServicioDetalle.setTelefono(telefonopasajero);
                    beanServicioDetalle.setPasajero(nombrepasajero);
                    beanServicioDetalle.setI040_Visita(i040pasajero);
                    beanServicioDetalle.setCentroCostoCodigo(centroCostopasajero);
                }

                // Forma de pago
                if (itemBeanTipoPago != null) {
                    beanServicioDetalle.setIdTipoPago(itemBeanTipoPago.getIdTipoPago());
                } else {
                    beanServicioDetalle.setIdTipoPago(itemsTipoPago.get(0).getIdTipoPago());
                }

                // Reserva
                if (beanServicioDetalle.isAnticipadoAlMomento()) {
                    inmediatoReserva();
                } else {
                    if (beanServicioDetalle.isAnticipada() && !beanServicioDetalle.isAnticipadoAlMomento()) {
                        beanServicioDetalle.setDtfechaServicio(fechaReserva + " " + horaReserva);
                        beanServicioDetalle.setIdServicio(idServicio);
                    } else {
                        beanServicioDetalle.setDtfechaServicio(SDDateTime.getCurrentStringDate());
                        beanServicioDetalle.setIdServicio(idServicio);
                    }
                }


                // Datos extra por si el servicio es un viaje a un aeropuerto
                beanServicioDetalle.setNumeroVuelo(txtDialogVueloDetalleNumero.getText().toString());
                beanServicioDetalle.setProcedenciaVuelo(txtDialogVueloDetalleProcedencia.getText().toString());
                beanServicioDetalle.setLineaAerea(txtDialogVueloDetalleLinea.getText().toString());
                // Only the first 19 characters are kept, the length of "dd/MM/yyyy HH:mm:ss".
                if (beanServicioDetalle.getDtfechaServicio().length() >= 20) {
                    beanServicioDetalle.setDtfechaServicio(beanServicioDetalle.getDtfechaServicio().substring(0, 19));
                }
                if (beanDetalleTipoServicio.getRecargo() != null) {
                    BeanRespConsTarifaRecargoHorario objRecargo = beanDetalleTipoServicio.getRecargo();
                    if (objRecargo.isTieneRecargo()) {
                        //TieneRecargo
                        beanServicioDetalle.setTieneRecargo(true);

                        //Tipo de Recargo
                        beanServicioDetalle.setTipoIncremento(objRecargo.getTipoIncremento());

                        // The surcharge amount is sent only when it is numeric.
                        if (Util.isNumeric(objRecargo.getRecargoHorario())) {
                            beanServicioDetalle.setValorRecargoIncremento(Double.parseDouble(objRecargo.getRecargoHorario()));
                        }
                    }
                }

                if (tmpRecargo != null && tmpRecargo.getTotalEta() != null) {
                    beanServicioDetalle.setTotalEta(tmpRecargo.getTotalEta().toString());
                } else {
                    beanServicioDetalle.setTotalEta("0.00");
                }


                // Fares go out only when the entry's fare is numeric; the total service comes from
                // the first group's first entry.
                String taxfata = beanDetalleTipoServicio.getTarifa();
                if (Util.isNumeric(taxfata)) {
                    beanServicioDetalle.setTarifaBase(getTarifaBase());
                    beanServicioDetalle.setTotalTarifa(Double.parseDouble(taxfata));
                    beanServicioDetalle.setTotalServicio(Double.parseDouble(bTarifa.getListTarifaGrupo().get(0).getListTipoVehServicio().get(0).getTarifa()));
                    beanServicioDetalle.setTarifaBase(getTarifaBase());
                }

                double kilometros = bTarifa.getKilometros();
                Log.i(getClass().getSimpleName(), "TarifaJson[" + BeanMapper.toJson(bTarifa) + "]");
                // These reads expect at least one group, one vehicle-service and one destination;
                // any exception ends the save with a log.
                beanServicioDetalle.setParametrosEmpresa(bTarifa.getListTarifaGrupo().get(0).getListTipoVehServicio().get(0).getListDestinos().get(0).getParametrosEmpresa());
                beanServicioDetalle.setAjusteTarifa(Double.parseDouble(bTarifa.getListTarifaGrupo().get(0).getListTipoVehServicio().get(0).getTotalAjuste()));
                beanServicioDetalle.setKilometrosSinAjuste(bTarifa.getListTarifaGrupo().get(0).getListTipoVehServicio().get(0).getKilometrosSinAjuste());
                beanServicioDetalle.setTiempoViajeSinAjuste(bTarifa.getListTarifaGrupo().get(0).getListTipoVehServicio().get(0).getTiempoViajeSinAjuste());
                beanServicioDetalle.setKilometraje(kilometros);
                beanServicioDetalle.setIdCompany(ApplicationClass.getInstance().getGrupoNegocio());

                beanServicioDetalle.setIdPromoActivacion(idPromoActivacion);
                beanServicioDetalle.setModificoUsuario(ApplicationClass.getInstance().getCurrentUsuario().getEmail());

                beanServicioDetalle.setModoReserva(Configuracion.SERVICIO_TIPO_SMARTPHONE);
                beanServicioDetalle.setCreacionUsuario(ApplicationClass.getInstance().getCurrentUsuario().getEmail());



                // Realizar destinos para el detalle de servicio;
                ArrayList<DestinoGuardar> listDestinos = new ArrayList<>();
                List<BeanRespConsTarifaDestino> listBeanDestinoGuardar = new ArrayList<BeanRespConsTarifaDestino>();
                listBeanDestinoGuardar.addAll(beanDetalleTipoServicio.getListDestinos());

                beanServicioDetalle.getDestinos().clear();

                Log.e(TAG, "subGoToDetailService: aeropuerto"+BeanMapper.toJson(bTarifa) );

                // verificar si son iguales para hacerlo manual
                if(listBeanDestinoGuardar.size() == lisDestinos.size() && lisDestinos.size()==listMultiDestination.size()){
                    for (int i = 0; i < listBeanDestinoGuardar.size(); i++) {
                        DestinoGuardar destinoG = new DestinoGuardar();
                        // Each leg takes its fare, adjustment, distances, times and airport total
                        // from the fare response's matching destination.
                        destinoG.setTarifa(Double.parseDouble(bTarifa.getListTarifaGrupo().get(0).getListTipoVehServicio().get(0).getListDestinos().get(i).getTarifa()));
                        destinoG.setTotal(Double.parseDouble(bTarifa.getListTarifaGrupo().get(0).getListTipoVehServicio().get(0).getListDestinos().get(i).getTarifa()));
                        destinoG.setZona_Origen(0);
                        destinoG.setZona_Destino(0);
                        destinoG.setPos_Origen_Latitud(lisDestinos.get(i).getOrigenLatitud());
                        destinoG.setPos_Origen_Longitud(lisDestinos.get(i).getOrigenLongitud());
                        destinoG.setPos_Destino_Latitud(lisDestinos.get(i).getDestinoLatitud());
                        destinoG.setPos_Destino_Longitud(lisDestinos.get(i).getDestinoLongitud());
                        destinoG.setDirDestino(listMultiDestination.get(i).getAddress());
                        // Origen del tramo: el origen del servicio o una parada anterior
                        if (i == 0){
                            destinoG.setDirOrigen(beanServicioDetalle.getDirOrigen());
                        }else if(i==1){
                            destinoG.setDirOrigen(listMultiDestination.get(0).getAddress());
                        }else{
                            // Every leg from index 2 onward takes the address of the previous stop
                            // as its origin.
                            destinoG.setDirOrigen(listMultiDestination.get(i - 1).getAddress());
                        }
                        destinoG.setDirOrigenNumero("");
                        destinoG.setDirDestinoNumero("");
                        // Referencias
                        destinoG.setReferencia(beanServicioDetalle.getReferencia());
                        // Ajustes de tarifas
                        destinoG.setAjusteTarifa(Double.parseDouble(bTarifa.getListTarifaGrupo().get(0).getListTipoVehServicio().get(0).getListDestinos().get(i).getTotalAjuste()));
                        //Info Aeropuerto
                        destinoG.setKilometros(bTarifa.getListTarifaGrupo().get(0).getListTipoVehServicio().get(0).getListDestinos().get(i).getKilometros());
                        destinoG.setKilometrosSinAjuste(bTarifa.getListTarifaGrupo().get(0).getListTipoVehServicio().get(0).getListDestinos().get(i).getKilometrosSinAjuste());
                        destinoG.setTiempoViaje(bTarifa.getListTarifaGrupo().get(0).getListTipoVehServicio().get(0).getListDestinos().get(i).getTiempoViaje());
                        destinoG.setTiempoViajeSinAjuste(bTarifa.getListTarifaGrupo().get(0).getListTipoVehServicio().get(0).getListDestinos().get(i).getTiempoViajeSinAjuste());
                        destinoG.setParametrosEmpresa(bTarifa.getListTarifaGrupo().get(0).getListTipoVehServicio().get(0).getListDestinos().get(i).getParametrosEmpresa());
                        destinoG.setTotalAeropuerto(Double.parseDouble(bTarifa.getListTarifaGrupo().get(0).getListTipoVehServicio().get(0).getListDestinos().get(i).getTotalAeropuerto()));
                        // Agregar a la lista
                        listDestinos.add(destinoG);
                    }
                }
                beanServicioDetalle.setDestinos(listDestinos);

                beanServicioDetalle.setIdOferta(bTarifa.getIdOferta());


                String jsonServicio = BeanMapper.toJson(beanServicioDetalle);


                beanServicioDetalle.setImei(UtilOneSignal.fnOneSignalID());

                Log.i("devuser/1","beanServicioDetalle = "+BeanMapper.toJson(beanServicioDetalle));

                // Later calls still rebuild the bean but send nothing. The last argument is the
                // process key PROCESS_REGISTRAR_SERVICIO_EX2.
                if(flag_primera_carga) {
                    HttpGuardarServicioNew servicioNew = new HttpGuardarServicioNew(context, beanServicioDetalle, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_REGISTRAR_SERVICIO_EX2);
                    servicioNew.execute();
                    flag_primera_carga = false;
                }

            }

        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "Error <subHttpGuardarServicio_Ex2>: " + ex.getMessage());
        }

    }

    /**
     * Quotes fares for the current route. The first argument is the process key of the response.
     * -1 asks for every service type, and acceptApp true sends an empty date.
     */
    public void subHttpSolicitarPrecio(int ioTipoServicio, int idTipoServicio, boolean acceptApp) {

        BeanRequestConsultarTarifa beanSolicitarTarifas = new BeanRequestConsultarTarifa();
        int tamanio = lisDestinos.size();
        // lisDestinos must not be empty; the last leg's end is the destination sent.
        BeanDestinos item = lisDestinos.get(tamanio - 1);


        beanSolicitarTarifas.setIdTipoServicio(idTipoServicio);
        beanSolicitarTarifas.setIdCliente(ApplicationClass.getInstance().getCurrentUsuario().getIdCliente());
        beanSolicitarTarifas.setIdEmpresa(ApplicationClass.getInstance().getCurrentUsuario().getIdEmpresa());

        beanSolicitarTarifas.setOrigenLatitud(beanServicioDetalle.getMOrigen().getLatitud());
        beanSolicitarTarifas.setOrigenLongitud(beanServicioDetalle.getMOrigen().getLongitud());

        beanSolicitarTarifas.setDestinoLatitud(item.getDestinoLatitud());
        beanSolicitarTarifas.setDestinoLongitud(item.getDestinoLongitud());
        beanSolicitarTarifas.setIdTipoPago(beanServicioDetalle.getIdTipoPago());
        beanSolicitarTarifas.setIdPromoActivacion(idPromoActivacion);
        beanSolicitarTarifas.setListDestino(lisDestinos);
        beanSolicitarTarifas.setPorTiempo(false);
        if (acceptApp) {
            beanSolicitarTarifas.setFechaServicio("");
        } else{
            beanSolicitarTarifas.setFechaServicio(beanServicioDetalle.getDtfechaServicio());
        }


        String beanSolicitarTarifaJson = BeanMapper.toJson(beanSolicitarTarifas);
        Log.i(getClass().getSimpleName(), "beanSolicitarTarifaJson: " + beanSolicitarTarifaJson);

        HttpCalcularTarifaV3 taxfata = new HttpCalcularTarifaV3(context, beanSolicitarTarifas, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, ioTipoServicio);
        taxfata.execute();

    }

    private void subHttpVerificarEstadoServicio() {
        try {

            //Request
            BeanVerificarTerminoServicio beanVerificar = new BeanVerificarTerminoServicio();
            // Asks whether the stored service is still active; the answer is handled by
            // subValidarRespBeanVerifServ.
            beanVerificar.setIdServicio(ioBeanServicioEnCurso.getIdServicio());
            beanVerificar.setIdConductor(ioBeanServicioEnCurso.getIdConductor());

            String JsonRequest = BeanMapper.toJson(beanVerificar);

            HttpVerificarEstadoServicio servicioNew = new HttpVerificarEstadoServicio(context, beanVerificar, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_VALIDAR_ESTADO_SERVICIO);
            servicioNew.execute();

        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "Error <subHttpVerificarEstadoServicio>: " + ex.getMessage());
        }

    }

    private void subHttpAnularServicio_ex1(){
        try {

            // Needs the save response stored by valueGoToSearchConductor, because that is where
            // the service id comes from.
            String tmp = SDPreference.fnRead(this, "key_beanGeneric");

            if (tmp == null || tmp.isEmpty()) {
                SDToast.showToastCustom(this, getString(R.string.mp_act_search_conductor_no_datos));
                return;
            }

            BeanGeneric ioBean = BeanMapper.fromJson(tmp, BeanGeneric.class);
            int idServicio = Integer.parseInt(ioBean.getValues().get("idservicio"));
            BeanEstadoServicio bean = new BeanEstadoServicio();
            bean.setIdServicio(idServicio);
            // The cancellation notifies the driver but not the client.
            bean.setEstado(10); // Anulado
            bean.setMotivoCancelacion("");
            bean.setIdMotivoCancelacion(0);
            bean.setNotificarConductor(true);
            bean.setNotificarCliente(false);

            String json = BeanMapper.toJson(bean);

            HttpAnularServicio httpAnularServicio = new HttpAnularServicio(context, bean, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_ANULAR_SERVICIO);
            httpAnularServicio.execute();


        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "Error <subHttpAnularServicio>: " + ex.getMessage());
        }
    }


    private void subIdServicioSave() {
        String Key_idServicio = ioBeanGeneric.getValues().get("idservicio");
        // A blank id becomes 0: " " gives 0 and "123" gives 123.
        idServicioReintento = Integer.parseInt((Key_idServicio.trim().equals("")) ? "0" : Key_idServicio);
    }

    private void subIdServicioDelete() {
        idServicioReintento = 0;
    }

    private Bitmap subMarker() {
        // Origin pin bitmap for the search overlay.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View marker = inflater.inflate(R.layout.custom_marker_from_xml, null);

        ImageView clubLogoIV = (ImageView) marker.findViewById(R.id.cmf_imv_icon);
        clubLogoIV.setImageResource(R.drawable.vector_ic_marker_origen_1);
        return SDUtilMap.createDrawableFromView(this, marker);
    }

    private void subMostrarFotografia() {
        // Shows the saved profile photo when a bitmap exists at its path.
        String addUsuario = SDUtilImage.getImageUri(getContext(), SDUtilImage.NAME_PHOTO_PERFIL + ApplicationClass.getInstance().getCurrentUsuario().getIdCliente());
        Bitmap bitmap = SDUtilImage.getBitmapFromPath(addUsuario);
        if (bitmap != null) {
            imvFotoPerfil.setImageBitmap(bitmap);
        }
    }

    public void subMotrarData() {
        // Fills the address lines and resets the strike-through label.
        txvDirOrigen.setText(UtilText.capitalizeFully(beanServicioDetalle.getDirOrigen()));
        txvDirDestino.setText(UtilText.capitalizeFully(beanServicioDetalle.getDirDestino()));
        txvDirOrigenTwo.setText(xtraDirOrigen);
        txvDirDestinoTwo.setText(xtraDirDestino);
        getMoney(getString(R.string.ms_money));
        txvMontoSinDescuento.setText("");
        txvMontoSinDescuento.setPaintFlags(txvDistancia.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);


        if (Parameters.usarTarifaMinima(context)) {

            // With the minimum-fare rule on, fares below the minimum hide the promotion row.
            if (beanDetalleTipoServicio != null && Double.parseDouble(beanDetalleTipoServicio.getTarifa()) < Parameters.tarifaMinima(context)) {

                lytDetallePromocion.setVisibility(View.GONE);

            } else {
                lytDetallePromocion.setVisibility(View.VISIBLE);

            }
        }

        if (beanServicioDetalle.isSinDestino()) {
            asds_viewTarifa.setVisibility(View.GONE);

        }

        // One client flavour shows monthly budget and service counts from the fare response.
        if (Client.isAloTaxi(context)) {

            view_presupuesto_viaje.setVisibility(View.VISIBLE);

            String presupuesto_mensual = getBeanGenericValueString(bTarifa.getValues(), "PRESUPUESTO_MENSUAL");
            String presupuesto_pendiente = getBeanGenericValueString(bTarifa.getValues(), "PRESUPUESTO_PENDIENTE");
            String servicios_mensual = getBeanGenericValueString(bTarifa.getValues(), "SERVICIO_MENSUAL");
            String servicios_pendiente = getBeanGenericValueString(bTarifa.getValues(), "SERVICIO_PENDIENTE");

            if (!presupuesto_mensual.isEmpty() && !presupuesto_pendiente.isEmpty()) {
                crdPresupuesto.setVisibility(View.VISIBLE);
                txvPresupuestoPendiente.setText(presupuesto_pendiente);
                txvPresupuestoMensual.setText(presupuesto_mensual);
            } else {
                crdPresupuesto.setVisibility(View.GONE);
            }

            if (!servicios_mensual.isEmpty() && !servicios_pendiente.isEmpty()) {
                crdServicios.setVisibility(View.VISIBLE);
                txvServiciosPendiente.setText(servicios_pendiente);
                txvServiciosMensual.setText(servicios_mensual);
            } else {
                crdServicios.setVisibility(View.GONE);
            }
        }
    }

    private void subObtenerDatosPreferencia() {

        try {

            // Each stored JSON is parsed only when present and non-empty.
            String jsonBeanGeneric = SDPreference.fnRead(this, "key_beanGeneric");
            String jsonBeanRptaServicio = SDPreference.fnRead(this, "key_beanRptaServicio");
            String jsonBeanServicioDet = SDPreference.fnRead(this, "key_beanServicioEnCurso");

            Log.v(this.getClass().getSimpleName(), "subObtenerDatosPreferencia.jsonBeanGeneric" + jsonBeanGeneric);
            Log.v(this.getClass().getSimpleName(), "subObtenerDatosPreferencia.jsonBeanRptaServicio" + jsonBeanRptaServicio);
            Log.v(this.getClass().getSimpleName(), "subObtenerDatosPreferencia.jsonBeanServicioDet" + jsonBeanServicioDet);


            if (jsonBeanGeneric != null && !jsonBeanGeneric.isEmpty()) {
                ioPrefBeanGeneric = BeanMapper.fromJson(jsonBeanGeneric, BeanGeneric.class);
            }
            if (jsonBeanRptaServicio != null && !jsonBeanRptaServicio.isEmpty()) {
                ioPrefBeanRptaServicio = BeanMapper.fromJson(jsonBeanRptaServicio, BeanRptaServicio.class);
            }
            if (jsonBeanServicioDet != null && !jsonBeanServicioDet.isEmpty()) {
                ioPrefBeanServicioDet = BeanMapper.fromJson(jsonBeanServicioDet, BeanServicioDet.class);
            }


        } catch (Exception ex) {
            Log.e(this.getClass().getSimpleName(), "subObtenerDatosPreferencia.Exception: " + ex.getMessage());
            ex.printStackTrace();
        }
    }

    public boolean subObtenerExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {

            String jsonBeanServicioDetalle = bundle.getString("com.fenlero.client.KEY_EXTRA_DETAIL_SERVICE_SERVICE");
            String jsonBeanTarifaDetalle = bundle.getString("com.fenlero.client.KEY_EXTRA_DETAIL_SERVICE_TARIFA");
            String jsonListMultidestination = bundle.getString("lista_destino_v3");
            String jsonDireOrigen = bundle.getString("Extra_lista_multidestino");
            // Both lists must be present in the extras; their elements are appended to lisDestinos
            // and listMultiDestination.
            ArrayList<BeanDestinos> listDestinos = (ArrayList<BeanDestinos>) BeanMapper.fromJson(jsonDireOrigen, new TypeToken<ArrayList<BeanDestinos>>() {
            }.getType());
            lisDestinos.addAll(listDestinos);

            ArrayList<BeanMultiDestination> listMultiDestinationExtra = (ArrayList<BeanMultiDestination>) BeanMapper.fromJson(jsonListMultidestination, new TypeToken<ArrayList<BeanMultiDestination>>() {
            }.getType());
            listMultiDestination.addAll(listMultiDestinationExtra);

            // More than one stop shows the stop list and hides the single-destination reselect
            // row.
            if (listMultiDestinationExtra.size() > 1) {
                rcv_multidestino222.setLayoutManager(new LinearLayoutManager(this));
                adapterMultidestino = new AdapterMultidestino(listMultiDestinationExtra, this, true, true, new OnItemSelectedMultidestino() {
                    @Override
                    public void onItemSelected(Object object) {
                    }
                });
                rcv_multidestino222.setAdapter(adapterMultidestino);
                lytReselectDestiny.setVisibility(View.GONE);
            } else {

                lytReselectDestiny.setVisibility(View.VISIBLE);
            }


            xtraDirOrigen = (bundle.getString("com.fenlero.client.KEY_EXTRA_DETAIL_SERVICE_DIRECTIONS_ORI") == null) ? "" :
                    bundle.getString("com.fenlero.client.KEY_EXTRA_DETAIL_SERVICE_DIRECTIONS_ORI");
            xtraDirDestino = bundle.getString("com.fenlero.client.KEY_EXTRA_DETAIL_SERVICE_DIRECTIONS_DES") == null ? "" :
                    bundle.getString("com.fenlero.client.KEY_EXTRA_DETAIL_SERVICE_DIRECTIONS_DES");


            beanServicioDetalle = BeanMapper.fromJson(jsonBeanServicioDetalle, BeanServicioDet.class);
            bTarifa = BeanMapper.fromJson(jsonBeanTarifaDetalle, BeanResponseConsultarTarifaV3.class);
            Log.e(TAG, "subObtenerExtras: detalle " + BeanMapper.toJson(beanServicioDetalle));
            Log.i(TAG, "subObtenerExtras: " + BeanMapper.toJson(bTarifa));


            BeanMapper.toJsonLog(context, bTarifa);

            // Only the service bean must parse for the screen to stay open.
            boolean bValidate = beanServicioDetalle != null;

            // For clients that use only a destination, the origin address is looked up from the
            // origin coordinates and shown when the lookup answers.
            if (UtilClient.fnIfClientUseOnlyDestiny()) {
                // Resolve the origin address from the origin coordinates
                try {
                    LatLng latLng = new LatLng(beanServicioDetalle.getOrigenLatitud(), beanServicioDetalle.getOrigenLongitud());
                    CameraPosition cameraPositionRutaActual = new CameraPosition.Builder().target(latLng).zoom(15).build();
                    BeanLocationPlaces beanLocationPlaces = new BeanLocationPlaces(cameraPositionRutaActual.target.latitude, cameraPositionRutaActual.target.longitude);
                    new AsyncSearchAddressPlacePre(this, new OnAsyncSearchAddressPlace() {
                        @Override
                        public void onAsyncSearchAddressPlace(BeanLocationPlaces beanLocationPlaces) {
                            String stExtra1 = beanLocationPlaces.getAddress();
                            beanLocationPlaces.getAddressDesc();
                            beanServicioDetalle.setDirOrigen(Utilitario.fnConvertStringToUnicode(stExtra1));
                            txvDirOrigen.setText(UtilText.capitalizeFully(beanServicioDetalle.getDirOrigen()));

                        }
                    }, beanLocationPlaces).execute(cameraPositionRutaActual);
                } catch (Exception ex) {
                    Log.e(this.getClass().getSimpleName(), "Error <subPosicionarUbicacionActual>: " + ex.getMessage());
                }


            }
            return bValidate;
        }
        return false;
    }

    private void subObtenerFotoConductor(String codigo) {
        // A blank code shows the placeholder image.
        if (codigo.trim().isEmpty()) {
            GlideApp.with(context)
                    .load(R.drawable.vector_driver_holder)
                    .error(R.drawable.vector_driver_holder)
                    .placeholder(R.drawable.vector_driver_holder)
                    .into(edtDlgConductorFoto);

            return;
        }


        String servidorEU = SDPreference.fnRead(this, "key_ParameterConnection");

        // The server is taken from the preference when the connection setting says so, otherwise
        // from the properties; the photo address is the download base plus the code and ".jpg",
        // for example "A12.jpg".
        if (servidorEU.equals("key_pcCompany")) {
            servidorEU = SDPreference.fnRead(this, "key_Server");
        } else {
            servidorEU = Enums.ParamProperties.SERVER.getProperty(this);
        }

        String urlServer = Configuracion.fnUrl(Configuracion.EnumUrl.DESCARGARFOTOCONDUCTOR, servidorEU);

        urlServer = urlServer + codigo + ".jpg";
        GlideApp.with(context)
                .load(urlServer)
                .error(R.drawable.vector_driver_holder)
                .placeholder(R.drawable.vector_driver_holder)
                .into(edtDlgConductorFoto);
    }

    public void subObtenerMinutosMinimosReserva() {
        // One client flavour uses the minimum lead time from the fare response instead of the
        // parameter.
        iiMinutosSumar = Parameters.minutosMinimoReserva(context);

        if (Client.isAloTaxi(context)) {

            iiMinutosSumar = bTarifa.getTiempoMinimoReserva();
        }

    }

    private void subObtenerPreferenceConfig() {
        boolean isServicio = new DaoMaestros(getContext())
                .fnGetParameterFromMasterBoolean("CONFIG_SERVICIO");
        boolean isReserva = new DaoMaestros(getContext())
                .fnGetParameterFromMasterBoolean("CONFIG_RESERVA");
        boolean nings = true;
        // When neither service nor reservation is enabled, only reserving is offered.
        if (!isServicio && !isReserva) {
            nings = true;
        } else {
            nings = false;
        }
        Log.i(this.getClass().getSimpleName(), "subObtenerPreferenceConfig.isServicio[" + isServicio + "]");
        Log.i(this.getClass().getSimpleName(), "subObtenerPreferenceConfig.isReserva[" + isReserva + "]");
        if (isServicio) {
            btnPedirTaxi.setVisibility(View.VISIBLE);


        } else {
            btnPedirTaxi.setVisibility(View.GONE);


        }
        if (isReserva) {
            btnReservarTaxi.setVisibility(View.VISIBLE);
        } else {
            btnReservarTaxi.setVisibility(View.GONE);
        }
        if (nings) {
            btnReservarTaxi.setVisibility(View.VISIBLE);
            btnPedirTaxi.setVisibility(View.GONE);
        }

        // The nearby-drivers flag decides the order button last and overrides the earlier
        // visibility choice.
        if (!bTarifa.isConductoresCercanos()) {
            Log.i("no hay conductor", "no hay conductor cercano");
            btnPedirTaxi.setVisibility(View.GONE);
            return;

        }
        btnPedirTaxi.setVisibility(View.VISIBLE);
    }

    public void subObtenerTipoServicio() {
        Log.e("TAG", "subObtenerTipoServicio: " + BeanMapper.toJson(beanDetalleTipoServicio));
        // Falls back to the first entry when no current entry is set.
        if (beanDetalleTipoServicio != null) {
            beanServicioDetalle.setTipoServicio(beanDetalleTipoServicio.getIdTipoServicio());
        } else {
            beanServicioDetalle.setTipoServicio(listDetalleTipoServicio.get(0).getIdTipoServicio());
        }
    }

    public void subPrintRouteAndZoom(boolean withSomeAnimation) {
        try {
            Log.e(TAG, "subPrintRouteAndZoom: " + BeanMapper.toJson(bTarifa));
            Log.e("MAPS GOOGLE", "=====================EVENT CALL subPrintRouteAndZoom ==============");
            Log.i(getClass().getSimpleName(), "subPrintRouteAndZoom.bTarifa[" + BeanMapper.toJson(bTarifa) + "]");
            // Clears all markers and lines, then adds the destination markers, the route and
            // finally the origin marker.
            mMap.clear();

            LatLngBounds.Builder builderBounds = new LatLngBounds.Builder();
            int padding = Util.dpToPx(this, 48);
            DisplayMetrics metrics = new DisplayMetrics();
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

            // One destination gets the plain pin, two get the first-stop pin and then the plain
            // pin, three or more get first, second and then plain pins.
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

            BeanDestinos dest = lisDestinos.get(lisDestinos.size() - 1);
             latLngHasta = new LatLng(dest.getDestinoLatitud(), dest.getDestinoLongitud());

            // With a polyline the route is drawn and the camera fitted to it, and the tutorial
            // prompts run 1.5 s later; otherwise the camera is fitted to origin and destination.
            if (bTarifa.getPolyline() != null && !bTarifa.getPolyline().isEmpty()) {
                if(polylineRoute != null){
                    polylineRoute.remove();
                }
                SDUtilMap.drawOverviewPolyAndZoomPadding(mMap, polylineRoute, latLngDesde, latLngHasta, bTarifa.getPolyline(), withSomeAnimation,
                        widthPixels, heightPixels, padding, getColorRoute());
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
                // ZOOM_MAP on the origin without animation.
                if(beanServicioDetalle.isSinDestino()){
                    CameraUpdate camUpdateOldVersion  = CameraUpdateFactory.newLatLngZoom(latLngDesde, ZOOM_MAP);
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

    private void subResponseCalcularTarifa(final BeanResponseConsultarTarifaV3 bean, int accion) {

        //FLAG ACCION EXISTE Q DETALLE - RESERVA
        if (bean != null) {
            // Action 4 (reservation quote) applies the surcharge and opens the summary without
            // replacing the service list.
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
     * Walks every group and sets beanDetalleTipoServicio on each in turn, so it ends on the last
     * group.
     */
    private BeanResponseConsultarTarifaV3 validateRecargoHorario(BeanResponseConsultarTarifaV3 bean) {

        List<BeanTarifaGrupoV3> list = bean.getListTarifaGrupo();

        List<BeanTarifaGrupoV3> list2 = new ArrayList<>();

        for (BeanTarifaGrupoV3 bean2 : list) {

            beanDetalleTipoServicio = bean2.getListTipoVehServicio().get(0);

            BeanRespConsTarifaRecargoHorario recargo = beanDetalleTipoServicio.getRecargo();

            if (recargo != null && recargo.isTieneRecargo()) {

                double tarifa = Double.parseDouble(beanDetalleTipoServicio.getTarifa());
                double recargoHorario = Double.parseDouble(recargo.getRecargoHorario());

                double totalFinal = tarifa;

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
            // Reports that no driver answered.
            returnIntent.putExtra("com.fenlero.client.KEY_EXTRA_FROM_SEARCH_CONDUCTOR",
                    "com.fenlero.client.KEY_SEARCH_CONDUCTOR_NO_RESPONSE");
            // Delivers the result to this activity's own onActivityResult with REQUEST_CODE_SEARCH_CONDUCTOR
            // instead of calling setResult, and does not finish.
            onActivityResult(REQUEST_CODE_SEARCH_CONDUCTOR, RESULT_OK, returnIntent);
            onFinishRegisterReceiver();
        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "ERROR <subResultActivityOk>" + ex.getMessage());
        }
    }

    private void subResultActivityOkDestiny() {
        try {
            // Service type -1 makes the caller quote all types again after the endpoint changes.
            beanServicioDetalle.setTipoServicio(-1);

            Intent returnIntent = new Intent();
            returnIntent.putExtra("com.fenlero.client.KEY_EXTRA_FROM_DETAIL_SERVICE_BEAN", BeanMapper.toJson(beanServicioDetalle));

            returnIntent.putExtra("com.fenlero.client.KEY_EXTRA_FROM_DETAIL_SERVICE_PROCESS", "DESTINY");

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

        // Opens promotions in the mode used from this screen.
        showHistory.putExtra("ExtraKeyIsServicioDetail", true);
        // The request code identifies the return from promotions.
        startActivityForResult(showHistory, REQUEST_CODE_PROMOTION);

    }


    private void subServicioAlMomento() {

        // Immediate-reservation mode turns the request into a reservation at the current time;
        // otherwise the request time is recorded for the 5-minute retry rule.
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

    private void subServicioReservar() {
        // A normal reservation; the date is chosen later in the reservation dialog.
        beanServicioDetalle.setAnticipadoAlMomento(false);
        beanServicioDetalle.setAnticipada(true);
        //validar cuando se realiza la reserva
        subValidarReservaConfig();
    }


    ////CONTROLS ACT na searchDriver
    public void subSetControlesActSearchDriver(Bundle extras) {

        //----pulsatorService color service selected
        pulsator.setColor(getColorService());

        // The pulsator takes the service color and starts pulsing.
        pulsator.start();

        btnColgar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hang-up asks for confirmation and clears the stored offer straight away.
                subConfirmAnular();

                SDPreference.fnWrite(context, "OfertaServicio", "");
                SDPreference.fnWrite(context, "OfertaDetalle", "");
            }
        });

        subObtenerDatosPreferencia();

        setStatusBarDark(true);

        Bitmap bitmap = subMarker();
        // The pin is raised by its own height so its tip sits on the map centre.
        final int height = bitmap.getHeight();

        SDView.setMargins(imgMarker, 0, 0, 0, height);
        imgMarker.setImageBitmap(bitmap);

        Bundle bundle = null;
        if (extras != null) {
            bundle = extras;
        }

        if (bundle != null) {

            // Search texts and the icon come from the extras built by valueGoToSearchConductor.
            tipoServicio = bundle.getString("keyTipoServicio");
            direccionOrigen = bundle.getString("keyDireccionOrigen");

            String msg = String.format(getString(R.string.mp_act_search_conductor_buscando_msg), tipoServicio);
            txvBuscando.setText(msg);
            txvDireccion.setText(direccionOrigen);

            int idTipoServicio = bundle.getInt("keyIdTipoServicio", 0);

            this.imvIcono.setImageResource(TipoServicios.subTipoServicioIcon(idTipoServicio));
        }
    }

    private void subSetTextIconTipoPago(int idTipoPago, String tipoPago) {

        this.imvTipoPago.setImageResource(TipoPago.subMetodoPagoIcon(idTipoPago));
        this.txvTipoPago.setText(tipoPago);
        Log.i(tipoPago, tipoPago);

        if (Parameters.opcionFactura(context)) {
            // The invoice row is hidden for payment types 1 and 6, while
            // subSetVisibilityLytFactura shows the dialog's invoice block for those same types.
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
            // Excluded types are "|"-separated; with "2|7", choosing type 7 removes approvers and
            // lets reserving proceed.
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

                // Card payment without a destination is rejected. Otherwise both branches do the
                // same thing: open the price dialog when isPrice holds, or reserve directly.
                btnReservarTaxi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (beanServicioDetalle.getIdTipoPago() == TIPO_PAGO_TARJETA) {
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
                // For other types, approvers found before block reserving until one is picked.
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

    private void subSetTextIconTipoServ(int idTipoServicio, String descTipoServicio, String tarifa,
                                        String descuento) {
        try {

            String money = getMoney(getString(R.string.ms_money));

            // A numeric fare is formatted with two decimals and the currency, and any other text
            // is shown as is.
            if (Util.isNumeric(tarifa)) {
                String tarifaFinal = money + Utilitario.fnFormatDecimal(Double.parseDouble(tarifa), 2);

                this.txvTarifa.setText(tarifaFinal);
            } else {
                this.txvTarifa.setText(tarifa);
            }

            this.imvTipoServicio.setImageResource(TipoServicios.subTipoServicioIcon(idTipoServicio));
            this.txvTipoServicio.setText(descTipoServicio);

            // Fare "20" with discount "5" shows 15.00 after the currency. Only the exact text "0"
            // hides the discounted price, and a non-numeric value aborts silently.
            double tarifaconDescuento = Double.parseDouble(tarifa) - Double.parseDouble(descuento);
            String tarifaConDescFinal;

            tarifaConDescFinal = money + Utilitario.fnFormatDecimal(Double.parseDouble(String.valueOf(tarifaconDescuento)), 2);

            txvMontoSinDescuento.setText("");

            txvTarifaDescuento.setText(tarifaConDescFinal);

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
            fechaReserva = String.format(Locale.US, "%02d/%02d/%d", day, month + 1, year);
        } else {
            c = Calendar.getInstance();
            day = c.get(Calendar.DAY_OF_MONTH);
            month = c.get(Calendar.MONTH);
            year = c.get(Calendar.YEAR);
        }

        // Sets the picker and re-reads the date whenever it changes.
        drDatePickerNew.init(year, month, day,
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                        getFechaReservaCalendar();
                    }
                });
    }

    public void subSetValueDialogReserva() {
        // Create object and format date.
        Date date = SDDateTime.getCurrentDateAddMinutes(iiMinutosSumar);

        fechaReservaMinima = SDDateTime.getCurrentStringDateAddMinutes(iiMinutosSumar);
        fechaReserva = fechaReservaMinima.split(" ")[0];

        horaReserva = SDDateTime.convertToString(date, SDDateTime.FORMAT.HOUR_24K);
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

        // A non-empty service date must contain a time after a space, as "dd/MM/yyyy HH:mm:ss".
        if (!(beanServicioDetalle.getDtfechaServicio().trim().isEmpty())) {

            String dtFechaServicio = beanServicioDetalle.getDtfechaServicio();
            time = dtFechaServicio.trim().split(" ");
            sHora = time[1];

        }

        Calendar calenderIni = Calendar.getInstance();
        int hour = -1, minute = -1;
        // Without a time, now plus the minimum minutes is used; with one, its hour and minute are
        // used and horaReserva is rebuilt with 59 seconds.
        if (sHora.isEmpty()) {
            calenderIni.setTime(SDDateTime.getCurrentDate());
            calenderIni.add(Calendar.MINUTE, iiMinutosSumar);

            hour = calenderIni.get(Calendar.HOUR_OF_DAY);
            minute = calenderIni.get(Calendar.MINUTE);
        } else {
            time = sHora.split(":");
            hour = Integer.parseInt(time[0]);
            minute = Integer.parseInt(time[1]);
            horaReserva = String.format(Locale.US, "%02d:%02d:59", hour, minute);
        }

        drTimePickerNew.setCurrentHour(hour);
        drTimePickerNew.setCurrentMinute(minute);
        // Any time change updates horaReserva.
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
        // The adapter's selection wins over the bean when there is one.
        if (itemBeanTipoPago != null) {
            tipoPago = itemBeanTipoPago.getIdTipoPago();
        } else {
            tipoPago = beanServicioDetalle.getIdTipoPago();
        }

        subSetVisibilityLytFactura(tipoPago);
        dialogOpciones.show();
    }

    private void subSetVisibilityLytFactura(int idTipoPago) {

        // With invoicing on, the dialog's invoice block shows only for types 1 and 6, except for
        // one client flavour that always shows it.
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
        // Uses the labels on the main screen for the service and payment lines.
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
        // Shipment contacts come first, then flight data when an airport is involved, then the
        // phone and payment checks.
        flagSolicitarServicio = true;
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
            // On a parse error the original text is returned unchanged.
            dsFecha = SDDateTime.getStringDateAddMinutes(dsFechori, Minutos);
        } catch (Exception e) {
            Log.e(this.getClass().getSimpleName(), "ERROR <subSumarMinutosFecha> " + e.getMessage());
            dsFecha = dsFechori;
        }
        return dsFecha;
    }


    private void subTarifaGrupo() {

        // Removes groups with no vehicle services from bTarifa's own list; i-- keeps the index on
        // the element that moved up, so sizes [2,0,0,1] leave [2,1].
        listTarifaGrupo = bTarifa.getListTarifaGrupo();

        try {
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
        // Clears the service, stops the listener service and routes the cancel.
        SDPreference.fnWrite(context, "ServicioCurso", "");
        stopService(new Intent(ActServiceDetailNew.this, SrvListener.class));
        subGoToSolicitaServicio();
    }

    private void subValidarEfectivoYParticular() {
        // A missing phone asks the user to complete the profile.
        if (ApplicationClass.getInstance().getCurrentUsuario().getCelular().isEmpty()) {
            subCreateDialogCompletePhoneNumber();
        } else {
            subObtenerTipoServicio();


            // Card payment needs a token. Without one the user is sent to choose a payment
            // method and saving stops here. Other types clear the token so none is sent with them.
            if (beanServicioDetalle.getIdTipoPago() == TIPO_PAGO_TARJETA) {
                if (idTokenMD5.equals("")) {
                    goToMetodoPago();
                    return;
                } else {
                    beanServicioDetalle.setIdToken(idTokenMD5);
                }
            } else {
                beanServicioDetalle.setIdToken("");
            }

            // Dynamic fields are asked only for payment types 1 and 6, and only until they are
            // filled.
            if (Util.fnContentCamposDinamicos(ActServiceDetailNew.this)) {
                if (beanServicioDetalle.getIdTipoPago() == 1
                        || beanServicioDetalle.getIdTipoPago() == 6
                ) {

                    if ("".equals(detBeanCamposXml)) {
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
        // Checks the server only when a service is stored.
        if (!jsonServicio.isEmpty()) {
            ioBeanServicioEnCurso = BeanMapper.fromJson(jsonServicio, BeanServicioEnCurso.class);
            subHttpVerificarEstadoServicio();
        }
    }

    private void subValidarReservaConfig() {
        // With dynamic fields enabled and payment types 1 or 6, a reservation opens the date
        // dialog only after the fields are filled, otherwise it collects them first; without
        // dynamic fields, the date dialog opens directly.
        if (Util.fnContentCamposDinamicos(ActServiceDetailNew.this)) {
            if (beanServicioDetalle.getIdTipoPago() == 1
                    || beanServicioDetalle.getIdTipoPago() == 6
            ) {

                Log.e("ERROR", "STEP 2");
                if (!(!beanServicioDetalle.isAnticipada() || beanServicioDetalle.isAnticipadoAlMomento())) {

                    if (!"".equals(detBeanCamposXml)) {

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
        // "1" means active, "2" finished (rate it), "3" and anything else clear the stored
        // service.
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

            // The route is saved as a recent place before either branch.
            subFavoritoRuta();

            // Immediate requests start the driver search; reservations confirm and close.
            if (!beanServicioDetalle.isAnticipada() || beanServicioDetalle.isAnticipadoAlMomento()) {
                subGoToSearchConductor_ex1();

            } else {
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
            e.printStackTrace();
        }
    }

    private void subValidateBackFromVisa() {
        // Consumes the reset flag once and closes.
        if (ApplicationClass.getInstance().isResetViewSolicitarServicio()) {
            ApplicationClass.getInstance().setResetViewSolicitarServicio(false);
            finish();
        }
    }

    public void subValidateFlujoServicio() {
        // For one client flavour a missing phone stops the flow.
        if (ApplicationClass.getInstance().getCurrentUsuario().getCelular().isEmpty() && Client.isAloTaxi(context)) {
            subCreateDialogCompletePhoneNumber();
        } else {
            int tipoServicio = beanDetalleTipoServicio.getIdTipoServicio();

            switch (tipoServicio) {
                case 100:
                case 101:
                    // Types 100 and 101 need a real destination, recognised by the "no
                    // destination" string.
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
        // Types 100, 10 and 101 need all four contacts; when present they are written as "name,
        // phone" references.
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
        // Rates only when rating was not already recorded.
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

            // A missing airport block counts as no airport.
            flag = bTarifa.getAeropuerto().isAeropuertoDestino() || bTarifa.getAeropuerto().isAeropuertoOrigen();

        } catch (Exception e) {
            flag = false;
        }

        return flag;
    }

    private void subVolverAConsultar() {
        // Retries the status check when the user agrees.
        SDDialog.showAlertDialogListener(context,
                getString(R.string.msg_lo_sentimos_no_se_envio_data),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        subHttpVerificarEstadoServicio();
                    }
                });
    }

    private void subVolverASolicitarPrecio(long idServicio, final int PROCESS, final int tipoServicio, final boolean flag) {

        // Shows the server's message and repeats the same request when the user agrees.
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

        // Search mode stays on while the user decides.
        searchDriver = true;

        // Two client flavours use the no-driver sheet. Another turns the request into a
        // reservation for now and saves it again, and the rest offer retry or cancel.
        if (Client.isTaxi24Horas(context) || Client.isAloTaxi(context)) {

            sdDialogBottomSheet.show();

        } else if (Client.isIvanCar(context)) {

            FLAG_RESERVA_AUTOMATICA = true;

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
            flag_primera_carga = true;
            subHttpGuardarServicio_Ex2(0);
        } else {
            SDDialog.showDialogBottomSheetListener(context,
                    getString(R.string.mp_act_detail_service_error_busqueda),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            long nowDebounce = System.currentTimeMillis();
                            long diff = nowDebounce - nowPedir;
                            long diffInMin = TimeUnit.MILLISECONDS.toMinutes(diff);
                            if (diffInMin >= 5) {
                                idServicioReintento = 0;
                                nowPedir = System.currentTimeMillis();
                            }

                            flag_primera_carga = true;
                            subHttpGuardarServicio_Ex2(idServicioReintento);
                            searchDriver = true;
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            subIdServicioDelete();
                            detBeanCamposXml = "";
                            searchDriver = false;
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

        // Only types 100 and 101 are checked here; type 10 is checked by subValidateMotoDetalle.
        if (beanServicioDetalle.getTipoServicio() == 100 || beanServicioDetalle.getTipoServicio() == 101) {
            if (contactoNombreDestino.equals("") || contactoTelefonoDestino.equals("") || contactoNombreOrigen.equals("") || contactoTelefonoOrigen.equals("")) {
                sw_valido = false;

                subShowDialogDetalleEnvio();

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

        if (beanDetalleTipoServicio.getRecargo() != null) {
            // Base fare is the fare minus the surcharge: 25.0 with surcharge "5.0" gives 20.0.
            // With a surcharge object the amount must be numeric.
            double tarifa = Double.parseDouble(beanDetalleTipoServicio.getTarifa());
            double recargoHorario = Double.parseDouble(beanDetalleTipoServicio.getRecargo().getRecargoHorario());

            tarifaBase = tarifa - recargoHorario;
        } else {
            tarifaBase = Double.parseDouble(beanDetalleTipoServicio.getTarifa());
        }

        return tarifaBase;

    }

    public void valueGoToSearchConductor() {
        // Stores the save response and the service for the search and cancel screens, then
        // switches this screen into search mode.
        String jsonDetalleCompleto = BeanMapper.toJson(ioBeanGeneric);
        String jsonServicioDetalle = BeanMapper.toJson(beanServicioDetalle);
        String intervaloContador = ioBeanGeneric.getValues().get("INTERVALO_CONTADOR");
        String clienteContador = ioBeanGeneric.getValues().get("CLIENTE_CONTADOR");
        String conductorContador = ioBeanGeneric.getValues().get("CONDUCTOR_CONTADOR");
        SDPreference.fnWrite(this, "key_beanGeneric",
                jsonDetalleCompleto);
        SDPreference.fnWrite(this, "key_beanServicioEnCurso",
                jsonServicioDetalle);

        SDPreference.fnWrite(this, "prefkey_IntervaloContador",
                intervaloContador);
        SDPreference.fnWrite(this, "prefkey_ClienteContador",
                clienteContador);
        SDPreference.fnWrite(this, "prefkey_IntervaloConductor",
                conductorContador);

        Intent intent = new Intent();
        intent.putExtra("keyIdTipoServicio", beanDetalleTipoServicio.getIdTipoServicio());
        intent.putExtra("keyTipoServicio", beanDetalleTipoServicio.getTipoServicio());

        intent.putExtra("keyDireccionOrigen", beanServicioDetalle.getDirOrigen());
        SDPreference.fnWrite(context, "PREF_KEY_NOMBRE_SERVICIO", beanDetalleTipoServicio.getTipoServicio());

        SDPreference.fnWrite(context, "PREF_KEY_DIR_ORIGEN", beanServicioDetalle.getDirOrigen());

        SDPreference.fnWrite(context, "PREF_KEY_ID_TIPO_SERVICIO", String.valueOf(beanDetalleTipoServicio.getIdTipoServicio()));

        subConfigViewSearchDriver(false);
        initActSearchDriver(intent.getExtras());
    }

    public void gotoAprovador(){
        Intent intent = new Intent(getContext(), ActAprobador.class);
        // pasajeroID wins over idPasajero, and each goes out under a different extra key
        // ("idPasajero" and "pasajeroId"). When both are 0, no passenger extra is sent. The result
        // comes back with REQUEST_CODE_APROBADOR.
        if (pasajeroID!=0){
            intent.putExtra("idPasajero",pasajeroID);
        }else if (idPasajero!=0){
            intent.putExtra("pasajeroId", idPasajero);
        }
        startActivityForResult(intent, REQUEST_CODE_APROBADOR);
    }

    public void subHttpAprobador() {
        try {
            // Reads the extra directly, because this can run before the idPasajero field is set.
            int idPasajero = getIntent().getIntExtra("idPasajero",0);
            Log.e("idPasajero", "subSetControles: "+idPasajero );
            BeanRequestAprobador beanRequestAprobador = new BeanRequestAprobador();
            beanRequestAprobador.setNombreCompleto("");
            // Asks for approvers of the picked passenger, else the intent passenger, else the
            // current user.
            if(pasajeroID!=0){
                beanRequestAprobador.setIdCliente(pasajeroID);
            }else{
                if (idPasajero==0)
                    beanRequestAprobador.setIdCliente(ApplicationClass.getInstance().getCurrentUsuario().getIdCliente());
                else beanRequestAprobador.setIdCliente(idPasajero);
            }
            beanRequestAprobador.setIdEmpresa(ApplicationClass.getInstance().getCurrentUsuario().getIdEmpresa());
            new HttpAprobadorextends(this, beanRequestAprobador, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_APROBADOR).execute();
        } catch(Exception ioExce) {
            Log.e(this.getClass().getSimpleName(), "subHttpDescargaHistorialServicio.Exception:["+ioExce.getMessage()+"]");
            ioExce.printStackTrace();
        }
    }

    // Swaps origin and destination and requests the fare for the reversed route.
    public void invertir() {
        Log.e(TAG, "invertir: "+ BeanMapper.toJson(beanServicioDetalle));
        double originLatitud = beanServicioDetalle.getOrigenLatitud();
        double originLongitud = beanServicioDetalle.getOrigenLongitud();
        double destineLatitud = beanServicioDetalle.getDestinoLatitud();
        double destineLongitud = beanServicioDetalle.getDestinoLongitud();
        String originDirection = beanServicioDetalle.getDirOrigen();
        String destinationDirection = beanServicioDetalle.getDirDestino();
        BeanRequestConsultarTarifa beanRequest = new BeanRequestConsultarTarifa();

        // Quotes the reversed single leg with all types and payment 0, then swaps the addresses
        // and coordinates in the bean.
        if (!primera_carga) {
            BeanDestinos destinos = new BeanDestinos();
            beanServicioDetalle.getMOrigen().setLatitud(destineLatitud);
            beanServicioDetalle.getMOrigen().setLongitud(destineLongitud);
            beanServicioDetalle.getMDestino().setLatitud(originLatitud);
            beanServicioDetalle.getMDestino().setLongitud(originLongitud);
            beanRequest.setIdTipoServicio(-1);
            beanRequest.setIdCliente(ApplicationClass.getInstance().getCurrentUsuario().getIdCliente());
            beanRequest.setIdEmpresa(ApplicationClass.getInstance().getCurrentUsuario().getIdEmpresa());
            beanRequest.setIdTipoPago(0);
            beanRequest.setOrigenLatitud(beanServicioDetalle.getMOrigen().getLatitud());
            beanRequest.setOrigenLongitud(beanServicioDetalle.getMOrigen().getLongitud());
            beanRequest.setDestinoLatitud(beanServicioDetalle.getMDestino().getLatitud());
            beanRequest.setDestinoLongitud(beanServicioDetalle.getMDestino().getLongitud());
            beanRequest.setListDestino(lisDestinos);
            destinos.setOrigenLatitud(beanServicioDetalle.getMOrigen().getLatitud());
            destinos.setOrigenLongitud(beanServicioDetalle.getMOrigen().getLongitud());
            destinos.setDestinoLatitud(beanServicioDetalle.getMDestino().getLatitud());
            destinos.setDestinoLongitud(beanServicioDetalle.getMDestino().getLongitud());
            destinos.setPrimerDestino(true);
            beanRequest.getListDestino().clear();
            beanRequest.getListDestino().add(destinos);
            HttpCalcularTarifaV3 peticion = new HttpCalcularTarifaV3(context, beanRequest, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_SOLICITAR_PRECIO);
            peticion.execute();

            beanServicioDetalle.setDirOrigen(destinationDirection);
            beanServicioDetalle.setDirDestino(originDirection);
            beanServicioDetalle.setOrigenLatitud(destineLatitud);
            beanServicioDetalle.setOrigenLongitud(destineLongitud);
            beanServicioDetalle.setDestinoLatitud(originLatitud);
            beanServicioDetalle.setDestinoLongitud(originLongitud);
            rcv_multidestino222.setVisibility(View.GONE);

        }
    }

    public void dialog_fecha_recomendacion() {
        // Opens when the chosen date is more than a week away; accepting continues exactly as the
        // date dialog would.
        SDDialogBuilder builder = new SDDialogBuilder(this, R.layout.dialog_fecha_limite);
        builder.setTitleEmpty(true);
        Button btn_aceptar = (Button) builder.findViewById(R.id.btn_aceptar);
        btn_aceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_recomendacion_reserva.dismiss();
                if (timeOk) {
                    dlgReservaAceptado = true;
                    beanServicioDetalle.setDtfechaServicio(fechaReserva+" "+horaReserva);
                    beanServicioDetalle.setAnticipada(true);
                    dialogReservaNew.dismiss();
                    subHttpSolicitarPrecio(4, beanDetalleTipoServicio.getIdTipoServicio(), false);
                } else {
                    String mensaje = getString(R.string.mp_solicicar_servicio_horas_minimas).replace(getString(R.string.mp_solicicar_servicio_valor_remplazar), String.valueOf(iiMinutosSumar));
                    SDToast.showToastCustom(getContext(), mensaje);
                }

            }
        });
        Button btn_cerrar = (Button) builder.findViewById(R.id.btn_cerrar);
        btn_cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_recomendacion_reserva.dismiss();
            }
        });
        dialog_recomendacion_reserva = builder.getAlertDialog();
        dialog_recomendacion_reserva.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog_recomendacion_reserva.show();
    }
    public void dialog_multi_pasajero() {

        // Fills the shared-car offer from the first group's first entry and its first listed
        // service.
        SDDialogBuilder builder = new SDDialogBuilder(this, R.layout.dialog_multi_pasajero);
        builder.setTitleEmpty(true);
        LinearLayout lyt_unirte = (LinearLayout) builder.findViewById(R.id.lyt_unirte);
        RecyclerView rcv_list_pasajero = (RecyclerView) builder.findViewById(R.id.rcv_list_pasajero);
        TextView txt_cantidad_maximo = (TextView) builder.findViewById(R.id.txt_cantidad_maximo);
        TextView txt_cantidad = (TextView) builder.findViewById(R.id.txt_cantidad);
        TextView txv_titulo = (TextView) builder.findViewById(R.id.txv_titulo);
        TextView txv_origin = (TextView) builder.findViewById(R.id.txv_origin);
        TextView txv_destination = (TextView) builder.findViewById(R.id.txv_destination);

        txv_origin.setText(bTarifa.getListTarifaGrupo().get(0).getListTipoVehServicio().get(0).getCompartirAuto().getListServicio().get(0).getDirOrigen());
        txv_destination.setText(bTarifa.getListTarifaGrupo().get(0).getListTipoVehServicio().get(0).getCompartirAuto().getListServicio().get(0).getDirDestino());
        txt_cantidad.setText(String.valueOf(bTarifa.getListTarifaGrupo().get(0).getListTipoVehServicio().get(0).getCompartirAuto().getListServicio().get(0).getCantidadPasajeros()));
        txt_cantidad_maximo.setText(String.valueOf(bTarifa.getListTarifaGrupo().get(0).getListTipoVehServicio().get(0).getCompartirAuto().getCantidadMaximaPasajeros()));
        txv_titulo.setText(bTarifa.getListTarifaGrupo().get(0).getListTipoVehServicio().get(0).getCompartirAuto().getListServicio().get(0).getTitulo());
        rcv_list_pasajero.setLayoutManager(new LinearLayoutManager(this));
        ArrayList<BeanResponseListPasajero> listPasajero = bTarifa.getListTarifaGrupo().get(0).getListTipoVehServicio().get(0).getCompartirAuto().getListServicio().get(0).getListPasajero();

        adapterMultiPasajero = new AdapterMultiPasajero(listPasajero, context);
        rcv_list_pasajero.setAdapter(adapterMultiPasajero);

        lyt_unirte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joining attaches the shared-car request, sets visit type 3 and opens the
                // summary.
                BeanCompartirAutoRequest beanCompartirAutoRequest = new BeanCompartirAutoRequest();
                beanCompartirAutoRequest.setNombreCompleto(ApplicationClass.getInstance().getCurrentUsuario().getNombreCompleto());
                beanCompartirAutoRequest.setEmail(ApplicationClass.getInstance().getCurrentUsuario().getEmail());
                beanCompartirAutoRequest.setIdServicio(bTarifa.getListTarifaGrupo().get(0).getListTipoVehServicio().get(0).getCompartirAuto().getListServicio().get(0).getIdServicio());
                beanServicioDetalle.setCompartirAuto(beanCompartirAutoRequest);
                beanServicioDetalle.setI040_Visita(3);
                dialog_multi_pasajero.dismiss();
                dialogReservaDetalle.show();
            }
        });

        LinearLayout btn_reserva = (LinearLayout) builder.findViewById(R.id.lyt_reserva);
        btn_reserva.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_recomendacion_reserva.dismiss();
            }
        });
        btn_reserva.setVisibility(View.GONE);
        dialog_multi_pasajero = builder.getAlertDialog();
        dialog_multi_pasajero.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog_multi_pasajero.setCancelable(true);
        dialog_multi_pasajero.show();
    }
    public void calculateCarSeat() {
    }
    public void setTipoServicioEnabled() {
    }

    /**
     * Runs on the main thread and reacts to the three actions registered in
     * onCreateActSearchDriver.
     */
    public class BroadcastListenerServicex
            extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(getClass().getSimpleName(), "Configuracion.onReceive/ intent.getAction:[" + intent.getAction() + "]");

            // Action matching ignores case. The intent must carry an action, because getAction()
            // returns null without one and the call on it would throw. Only the first matching
            // branch runs.
            // Actions are matched case-insensitively. A null action or missing extras would throw
            // here.
            // Actions are matched ignoring case. The counter action must carry a "keyContador"
            // extra, because getExtras() returns null on an intent with no extras.
            if (intent.getAction().equalsIgnoreCase("action.mostrarcontador")) {
                String keyContador = intent.getExtras().getString("keyContador");
                // Shows the remaining time sent by the listener service.
                subChangeTextContador(keyContador);
            } else if (intent.getAction().equalsIgnoreCase("action.gotoserviciocurso")) {
                // The service has started; go to the service in progress.
                subGoToServicioEnCurso();
            } else if (intent.getAction().equalsIgnoreCase("action.backtosolicitarservicio")) {
                // No driver answered; offer the retry choices.
                subBackToSolicitarServicio();

            }
        }
    }

}
