/*
 * Confirms a ride request before it is sent. The screen reads the service and fare from the
 * launching intent, draws the origin, destination and route on a Google map, and lets the user
 * choose service, payment and vehicle types, passenger, cost centre and options through dialogs
 * built once in subSetControles. The request-now and reserve buttons lead to optional price-mode,
 * date-time, delivery and flight dialogs, then to price and save HTTP calls. Each HTTP call is
 * tagged with a process key, and subAccDesMensaje dispatches its answer by that key, while helper
 * screens report back through onActivityResult by request code. After a save for now, the same
 * activity switches into a driver-search view, registers a receiver for three broadcast actions
 * and starts SrvListener. Shared fields carry the request between these steps:
 * beanServicioDetalle, the reservation date and time strings, and the cost-centre and passenger
 * values.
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
import com.fenlero.client.activity.adapter.AdapterPrice;
import com.fenlero.client.activity.adapter.AdapterTipoPago;
import com.fenlero.client.activity.adapter.AdapterTipoServicioHorizontal;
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
import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.os.SystemClock;
import androidx.core.app.ActivityCompat;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.util.map.SDUtilMap;
import pe.com.selnelia.view.SDToast;
import pe.com.renlerel.bean.contacto.BeanFactura;
import com.google.android.gms.maps.MapsInitializer;
import com.fenlero.client.ApplicationClass;
import com.fenlero.client.activity.factura.ActFacturaRuc;
import com.fenlero.client.activity.pasajero.ActPasajeroEmpresa;
import com.fenlero.client.activity.pasajero.ActPasajeroVisita;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.SDDateTime;
import pe.com.renlerel.dao.DaoMaestros;
import pe.com.renlerel.util.Client;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.UtilClient;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.widget.Toast;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.fenlero.client.service.SrvListener;
import java.util.Calendar;
import java.util.Locale;
import pe.com.selnelia.location.Gps;
import pe.com.selnelia.util.SDPreference;
import pe.com.selnelia.util.SDUtil;
import pe.com.selnelia.util.Utilitario;
import pe.com.selnelia.util.type.SDString;
import pe.com.selnelia.view.dialog.SDDialog;
import pe.com.renlerel.http.place.HttpSaveFavoritos;
import pe.com.renlerel.listener.OnItemSelectedListener;
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;
import androidx.recyclerview.widget.GridLayoutManager;
import java.util.Arrays;
import pe.com.selnelia.view.dialog.SDDialogBuilder;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.CompoundButton;
import java.util.regex.Pattern;
import pe.com.renlerel.dao.DaoTipoServicio;
import androidx.recyclerview.widget.LinearLayoutManager;
import java.util.concurrent.TimeUnit;
import pe.com.selnelia.view.picker.SDPickerUtil;
import pe.com.renlerel.bean.BeanEstadoServicio;
import pe.com.renlerel.http.HttpAnularServicio;
import android.graphics.Bitmap;
import com.fenlero.client.util.UtilOneSignal;
import pe.com.selnelia.GlideApp;
import pe.com.selnelia.util.SDUtilImage;
import pe.com.renlerel.Configuracion;
import pe.com.renlerel.async.AsyncSearchAddressPlacePre;
import pe.com.renlerel.bean.BeanLocationPlaces;
import pe.com.renlerel.bean.BeanVerificarTerminoServicio;
import pe.com.renlerel.bean.tarifav2.BeanSolicitarTarifa;
import pe.com.renlerel.http.HttpGuardarServicioNew;
import pe.com.renlerel.http.HttpSolicitarPrecioV2;
import pe.com.renlerel.http.HttpVerificarEstadoServicio;
import pe.com.renlerel.listener.OnAsyncSearchAddressPlace;
import pe.com.renlerel.util.Enums;
import pe.com.renlerel.util.Util;
import pe.com.renlerel.util.UtilText;
import android.util.DisplayMetrics;
import android.widget.TimePicker;
import com.google.android.gms.maps.model.LatLngBounds;
import java.util.Date;
import pe.com.selnelia.util.SDView;
import pe.com.renlerel.estados.TipoPago;
import pe.com.renlerel.estados.TipoServicios;

/**
 * Screen for a service request. The activity is its own click listener and map-ready callback, and
 * it removes its broadcast receiver in finish().
 *
 * Service detail screen that shows the route on a map and switches between a detail mode and a
 * driver-search mode, with pickers for service and vehicle types.
 *
 * Activity that builds the request dialogs and binds their views into fields. Accepting a dialog
 * moves the request forward only while flagSolicitarServicio is set, and cancelling clears that
 * flag.
 *
 * Service detail screen that hosts the reservation, payment type, service type, vehicle type and
 * no-vehicle dialogs, and routes to the search, progress or resume screens.
 *
 * Shows the route, fare and request buttons for one service, and sends the price, save and status
 * calls. Each network step catches its own exceptions and only logs them.
 */
public class ActServiceDetailNewV2 extends SDCompactActivity implements View.OnClickListener, OnMapReadyCallback {
    /**
     * Tapping it redraws the route and zooms to fit. The camera-move listener in onMapReady scales
     * it to zero while the code animates the camera, and back to full size when the user moves the
     * map.
     */
    @SDBindView(R.id.det_serv_position)
    ImageButton btnSetPosition;
    /**
     * subSetControlesActSearchDriver gives it the origin marker bitmap from subMarker and a bottom
     * margin equal to that bitmap's height, so a 120-pixel bitmap gets a 120-pixel margin.
     */
    @SuppressWarnings("unused")
    @SDBindView(R.id.search_driver_img_marker)
    ImageView imgMarker;
    private BeanConfig beanConfigPreference;
    /**
     * The vehicle entry chosen inside the selected fare group. The service-type loaders reset it
     * to the first entry of the group at item_selection. Its fare, discount and service id feed
     * the fare texts, the summary, the total and the save. reConfigDetailService and
     * subValidateFlujoServicio read it, so a loader must run before them.
     */
    public BeanDetalleTipoServicio beanDetalleTipoServicio;
    /**
     * Built in saveFavorito and kept here so that the PROCESS_SAVE_PLACES answer can give it the
     * returned id and store it locally.
     */
    private BeanFavorito beanFavorito;
    private BeanGeneric ioPrefBeanGeneric;
    /**
     * Parsed from the JSON that the promotion screen returns. setDataDialogReserva reads its code,
     * modality and value only while idPromoActivacion is non-zero.
     */
    public BeanPromocion beanPromocion;
    public BeanRptaServicio ioPrefBeanRptaServicio;
    private BeanServicioDet ioPrefBeanServicioDet;
    /**
     * The request being assembled. subObtenerExtras replaces this default instance with the one
     * parsed from the launching intent, and the dialogs, price calls and save all read from or
     * write into it.
     */
    public BeanServicioDet beanServicioDetalle = new BeanServicioDet();
    /**
     * The fare group last picked in a service-type list. Its vehicle list becomes
     * listDetalleTipoServicio.
     */
    public BeanTarifaGrupo beanTarifaGrupo;
    private CountDownTimer countDownTimer;
    /**
     * Request code of the invoice screen. Its result sets the RUC, the business name and the
     * invoice flag on beanServicioDetalle.
     */
    private final int REQUEST_RUC_FACTURA = 13;
    /**
     * Promotion activation id. It goes into each price request and into the saved service. A
     * non-zero value turns on the promotion rows of the summary and the discounted fare text.
     */
    @SuppressWarnings("unused")
    public int idPromoActivacion;
    //dialog detalle vuelo
    private AlertDialog dialogVueloDetalle;
    /**
     * Fields of the flight dialog. Every save copies them into the service, whether they are
     * filled or empty.
     */
    private EditText txtDialogVueloDetalleLinea;
    private EditText txtDialogVueloDetalleNumero;
    /* Datos para los Vuelos */
    private EditText txtDialogVueloDetalleProcedencia;
    /**
     * The summary's cost-centre, invoice and promotion rows, bound in
     * subCreateDialogReservaDetalle and shown or hidden by setDataDialogReserva.
     */
    @SuppressWarnings("unused")
    public View lytReservaCentroCosto;
    @SuppressWarnings("unused")
    public View lytReservaFactura;
    @SuppressWarnings("unused")
    public View lytReservaPromocion;
    /**
     * Text and row for the authoriser in the reservation summary. They are filled with the
     * supervisor parameter when it is set, and the row is hidden otherwise.
     */
    public TextView txtAturizador;
    private LinearLayout lytAutorizador;
    /**
     * The summary's text views. setDataDialogReserva fills them from the service, the extra
     * direction lines, the passenger and the reservation date each time the summary opens.
     */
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
    /**
     * Contact name fields of the delivery dialog, one for the destination and one for the origin.
     * subContactoOrigen refills the origin fields from the stored service reference.
     */
    private EditText txtDialogDetalleContactoName, txtDialogDetalleContactoNameOrigen;
    //Detalle Contacto
    public EditText txtDialogDetalleContactoObs;
    /**
     * Origin note of the delivery dialog. Its text becomes the third part of the joined reference
     * when it is not empty.
     */
    private EditText txtDialogDetalleContactoObsOrigen;

    /**
     * Contact phone fields of the delivery dialog. For one client flavour the destination phone is
     * limited to 10 characters.
     */
    private EditText txtDialogDetalleContactoPhone, txtDialogDetalleContactoPhoneOrigen;
    /**
     * RUC field of the options dialog. The vehicle dialog's accept button also reads and clears
     * it.
     */
    private EditText edtDlgOpcionesRuc;
    @SDBindView(R.id.det_serv_icon_map_origin)
    ImageView imgIconMapOrigin;
    /**
     * Labels of the search view. subSetControlesActSearchDriver fills them with the searching
     * message for the service name and with the origin address.
     */
    @SDBindView(R.id.asd_txvBuscando)
    TextView txvBuscando;
    @SDBindView(R.id.asd_txvDireccion)
    TextView txvDireccion;
    /* INICIA - INICIALIZA CAMPOS */
    @SDBindView(R.id.det_serv_txv_dir_origen)
    TextView txvDirOrigen;
    /**
     * Destination address, shown with capitalised words by subMotrarData.
     */
    @SDBindView(R.id.det_serv_txv_dir_destino)
    TextView txvDirDestino;
    /**
     * Extra direction lines from the launching intent. They are empty when those extras are
     * absent.
     */
    @SDBindView(R.id.det_serv_txv_dir_origen_two)
    TextView txvDirOrigenTwo;
    @SDBindView(R.id.det_serv_txv_dir_destino_two)
    EditText txvDirDestinoTwo;
    /**
     * Distance text. Its paint flags are also the base for the strike-through on the undiscounted
     * amounts.
     */
    @SDBindView(R.id.det_serv_txv_distancia)
    TextView txvDistancia;
    /**
     * Hint line of the reservation dialog. Its "?" is replaced with the minimum number of minutes.
     */
    @SuppressWarnings("unused")
    public TextView txvInformacionHoraNew;
    /**
     * Body of the terms dialog, filled with six joined resource strings.
     */
    private TextView txvTerminosCondicionesInfo;

    /**
     * Card token returned by the payment-method screen. While it is empty and the payment type is
     * card, subValidarEfectivoYParticular opens that screen instead of going on. Other payment
     * types send an empty token.
     */
    private String idTokenMD5 = "";
    /**
     * Separator placed between the two observation texts in getObservacion. The delivery note
     * "ring" and the options note "fragile" are sent as "ring-space-fragile".
     */
    public String key = "-space-";
    /**
     * Service name from the search extras, used in the searching message.
     */
    private String tipoServicio = "";
    /**
     * The _TEMP pair holds the last cost centre that the cost-centre screen returned.
     * setCentroCosto copies it into the live pair, which is what the save sends.
     */
    private String centroCostoCODIGO_TEMP = "";
    private String centroCostoCODIGO = "";
    /**
     * Flag from the cost-centre screen. At 1, setCentroCosto uses the _TEMP pair. At 2, the
     * passenger result does not call setCentroCosto.
     */
    private int centroCostoFLAG;
    /**
     * Live cost-centre id sent on save. subSetControles seeds it and its _TEMP twin from the
     * current user, and the "Oficina" price option overwrites it.
     */
    private int centroCostoID;
    private int centroCostoID_TEMP;
    /**
     * Cost-centre code and id that came with the chosen passenger. setCentroCosto uses them when
     * pasajeroFLAG is 2.
     */
    private String pasajeroCentroCosto = "";
    private int pasajeroCentroCostoID;
    /* Datos del pasajero */
    private String pasajeroEmail = "";
    /**
     * Passenger flag from the passenger screens. At 2, the save sends the passenger's phone
     * instead of the user's, setCentroCosto may take the passenger's cost centre, and the summary
     * shows the passenger row.
     */
    private int pasajeroFLAG;
    /**
     * Passenger id and name from the passenger screens, both sent on save.
     */
    private int pasajeroID;
    private String pasajeroNombre = "";
    /**
     * Passenger phone, sent only when pasajeroFLAG is 2.
     */
    private String pasajeroTelefono = "";
    /**
     * Visit marker from the passenger screens, sent as the visit field on save. At 1, the visit
     * screen reopens with the stored name, email and phone, the company screen opens with an empty
     * name, and setCentroCosto takes the _TEMP cost centre.
     */
    private int pasajeroi040;
    //Dialog
    public DatePicker drDatePickerNew;
    /**
     * Time picker of the reservation dialog. Its minute step comes from a parameter, and
     * subSetValueTimePicker seeds it.
     */
    public TimePickerInterval drTimePickerNew;
    /**
     * horaSumar is the offset given to getCurrentStringDateAddTime for the minimum time in
     * subCompararFechasYGuardaServicio. iiMinutosSumar is the minimum number of minutes ahead for
     * a reservation, read from parameters.
     */
    public int horaSumar, iiMinutosSumar;
    /**
     * horaReserva is kept as "HH:mm:59" and fechaReserva as "dd/MM/yyyy". Together they form the
     * service date. fechaReservaMinima holds the earliest accepted date and time for the check in
     * progress.
     */
    public String horaReserva = "", fechaReserva = "", fechaReservaMinima = "";
    /**
     * Time of the last accepted click in elapsedRealtime milliseconds.
     *
     * Start in milliseconds of the current retry window. A retry resets the retry id once 5 or
     * more minutes have passed since this time.
     */
    private long mLastClickTime = 0, nowPedir = 0;
    /**
     * Answer to the last save. Its values map supplies idservicio, conductoresnotificados,
     * busquedaForzosa and the counter values, and the whole object is stored for the search.
     */
    public BeanGeneric ioBeanGeneric = new BeanGeneric();
    /* INICIA - VARIABLES GLOBALES */
    public BeanTarifaV2 bTarifa = new BeanTarifaV2();
    /**
     * Set to true only by the automatic-reservation branch of subVolverConsultarBuscarConductor.
     * subValidarSiEsReserva then shows a unit-assigned sheet instead of the reservation toast.
     */
    boolean FLAG_RESERVA_AUTOMATICA;
    /**
     * Price mode from the price-data screen: tipo 1 for a client charge with a company id, tipo 2
     * for an office. It stays null until that screen returns and is attached to the service on
     * save.
     */
    private BeanPrice beanPrice;
    /**
     * Read only by getTypeService.
     */
    public BeanTipoServicio itemBeanTipoServicio;
    //Variables activity
    public boolean flagSolicitarServicio;
    /**
     * Selects the pink variants of the origin marker and of the route and pulse colours.
     */
    private boolean isRosa;

    /**
     * Parking note under the fare. It is hidden when the parameter says not to show it.
     */
    @SDBindView(R.id.asds_viewNoTarifa)
    View viewNoTarifa;
    /* INICIA - VIEWTARIFA */
    @SDBindView(R.id.asds_viewTarifa)
    View asds_viewTarifa;
    /* FINALIZA - VIEWTARIFA */
    @SDBindView(R.id.asds_viewDistancia)
    View asds_viewDistancia;

    /**
     * Receiver for the search broadcasts. It stays null until onCreateActSearchDriver runs, so
     * every unregister call is wrapped in a try and only prints the failure.
     */
    public BroadcastListenerServicex broadcastListenerService;

    /*Search Vehiculo*/
    @SDBindView(R.id.progress_custom_texview)
    TextView txvNumero;

    /**
     * Pulse animation of the search view. It is coloured by getColorService and started in
     * subSetControlesActSearchDriver.
     */
    @SDBindView(R.id.pulsator)
    SDPulsatorLayout pulsator;

    /**
     * Holder of the pulse. subConfigViewSearchDriver shrinks it to zero scale. The camera-idle
     * listener grows it back with a 500 ms delay once the search camera move ends.
     */
    @SDBindView(R.id.det_serv_lyt_pulsator)
    View viewPulsator;
    /**
     * Service-type icon in the search view, chosen from the keyIdTipoServicio extra.
     */
    @SDBindView(R.id.asd_imvIcono)
    ImageView imvIcono;

    /**
     * Amount text. For one client flavour with user type "P", it shows the negotiable-fare string
     * at 15 sp.
     */
    @SDBindView(R.id.det_serv_txv_monto)
    TextView txvMonto;
    /* FINALIZA - INICIALIZA CAMPOS */

    @SDBindView(R.id.det_serv_txv_monto_sin_descuento)
    TextView txvMontoSinDescuento;

    /**
     * Promotion discount text of the main panel.
     */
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

    /**
     * Expand button of the service-type row. It and the row both open dialogTipoServ.
     */
    @SDBindView(R.id.asds_btn_tipo_servicio)
    ImageButton btnExpandTipoServicio;

    /**
     * Origin pin shown during the search. subConfigViewSearchDriver hides it, and the camera-idle
     * listener shows it again.
     */
    @SDBindView(R.id.det_serv_lyt_marker)
    View viewMarker;

    @SDBindView(R.id.det_serv_viewStatusBar)
    View viewStatusBar;

    @SDBindView(R.id.det_serv_viewNavigation)
    View viewNavigation;

    /**
     * Address block. It is hidden in search mode and restored in detail mode.
     */
    @SDBindView(R.id.det_serv_lyt_content_directions)
    LinearLayout viewDirecciones;

    @SDBindView(R.id.det_serv_lyt_content_destiny)
    LinearLayout lytContentDestiny;

    /**
     * Favourite stars for the origin and destination. After a successful save the matching star
     * turns black and is disabled, so the same place is not saved twice from this screen.
     */
    @SDBindView(R.id.det_serv_icon_fav_destiny)
    ImageView viewFavDestino;

    //Bindeo de Vistas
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

    /**
     * Service-type row. One client flavour hides it and shows the inline grid instead.
     */
    @SDBindView(R.id.det_serv_lyt_tipo_servicio)
    View lytTipoServicio;

    @SDBindView(R.id.det_serv_lyt_tipo_pago)
    View lytTipoPago;

    @SDBindView(R.id.det_serv_lyt_toolbar)
    View viewToolbar;

    /**
     * Reselect rows for the origin and destination. Each returns the service to the caller and
     * closes this screen.
     */
    @SDBindView(R.id.det_serv_lyt_reselect_origin)
    LinearLayout lytReselectOrigin;

    @SDBindView(R.id.det_serv_lyt_reselect_destiny)
    LinearLayout lytReselectDestiny;

    /**
     * Driver-search panel. subConfigViewSearchDriver switches it against the toolbar, the main
     * panel and the address block.
     */
    @SDBindView(R.id.det_serv_lyt_search_driver)
    View viewSearchDriver;

    /**
     * Fare text. subSetTextIconTipoServ shows either this text or txvTarifaDescuento, never both.
     */
    @SDBindView(R.id.det_serv_txv_tatifa)
    TextView txvTarifa;

    @SDBindView(R.id.det_serv_txv_tatifa_descuento)
    TextView txvTarifaDescuento;

    /**
     * Reserve button, shown according to CONFIG_RESERVA. The no-vehicle sheet also triggers it
     * through performClick.
     */
    @SDBindView(R.id.det_serv_btn_reservar_taxi)
    Button btnReservarTaxi;
    /* INICIA - INICIALIZA DIALOGO */
    @SDBindView(R.id.det_serv_btn_pedir_taxi)
    Button btnPedirTaxi;

    /**
     * Second tap target that acts like btnPedirTaxi.
     */
    @SDBindView(R.id.det_serv_custom_pedir_taxi)
    View customPedir;

    /**
     * Inline two-column grid filled by subCargarTipoServicios.
     */
    @SDBindView(R.id.det_serv_rv_tipo_servicio)
    RecyclerView rvTipoServicio;
    /**
     * Vehicle list inside dialogTipoVehiculo, looked up by hand in subCreateDialogTipoVehiculo.
     */
    private RecyclerView rvTipoVehiculo;

    /**
     * Menu row that opens the vehicle dialog. Two client flavours show it, and it is hidden when
     * no vehicle types are stored.
     */
    @SDBindView(R.id.det_serv_lyt_tipo_vehiculo)
    LinearLayout lytMenuTipoVehiculo;

    @SDBindView(R.id.det_serv_lyt_content_details)
    LinearLayout lytContentDetails;

    @SDBindView(R.id.det_serv_lyt_viewDetails)
    View viewDetails;

    /**
     * Passenger row. A parameter shows it, and tapping it runs dialogOtro.
     */
    @SDBindView(R.id.det_serv_lyt_pasajero)
    View viewPasajero;

    @SDBindView(R.id.det_serv_lyt_conductor)
    LinearLayout lytConductor;

    /**
     * Payment button. subCargarListaTipoPago hides it together with lyttodoTipoPago.
     */
    @SDBindView(R.id.det_serv_btn_t_pago)
    LinearLayout btnTipoPago;

    @SDBindView(R.id.det_serv_lyt_t_pago)
    LinearLayout lytPago;

    /**
     * Invoice row. It starts hidden, and subSetTextIconTipoPago then shows or hides it by payment
     * type.
     */
    @SDBindView(R.id.det_serv_lyt_facturacion)
    LinearLayout lytFacturacion;

    /**
     * Delivery detail row. reConfigDetailService shows it for service types 10, 100 and 101.
     */
    @SDBindView(R.id.det_serv_lyt_detalle_envio)
    LinearLayout lytDetalleEnvio;

    @SDBindView(R.id.det_serv_lyt_detalle_promocion)
    LinearLayout lytDetallePromocion;

    @SDBindView(R.id.det_serv_lyt_aeropuerto)
    LinearLayout lytDetalleVuelo;

    /**
     * Cost-centre row. It is visible only when cost centres are stored and the user type is not
     * "P".
     */
    @SDBindView(R.id.det_serv_lyt_costo)
    View lytCentroCosto;

    @SDBindView(R.id.det_serv_lyt_main)
    View viewMain;

    /**
     * Adapters whose selection listeners push each choice into beanServicioDetalle.
     */
    private AdapterTipoServicioHorizontal adapterTipoServicio;
    private AdapterPrice adapterPrice;
    private AdapterTipoVehiculo adapterTipoVehiculo;
    private AdapterTipoPago adapterTipoPago;

    /**
     * Lists inside the service-type and payment-type sheets, looked up when those sheets are
     * built.
     */
    public RecyclerView lvTipoServicioR;
    public RecyclerView lvTipoPagoR;

    /**
     * Hang-up button of the search view. It opens the cancel confirmation.
     */
    @SDBindView(R.id.call_custom_btn_colgar)
    Button btnColgar;

    @SDBindView(R.id.det_serv_imv_tipo_pago)
    ImageView imvTipoPago;

    @SDBindView(R.id.det_serv_txv_tipo_pago)
    TextView txvTipoPago;

    @SDBindView(R.id.det_serv_txv_t_pago)
    TextView txvTipPago;

    /**
     * Another row that opens the options dialog. It is hidden once payment types are loaded.
     */
    @SDBindView(R.id.det_serv_ly_todoTipoPago)
    LinearLayout lyttodoTipoPago;

    //Botones Despegables
    @SDBindView(R.id.asds_btn_tipo_pago)
    ImageButton btnExpandTipoPago;

    /**
     * Passenger row of the reservation summary, visible only when pasajeroFLAG is 2.
     */
    private LinearLayout lyDialogPasajero;

    /**
     * Reason of the last camera move. It is recorded when the move starts and read when the camera
     * goes idle.
     */
    private int mapReason;

    /**
     * No-vehicle sheet with retry, reserve and cancel buttons, built by subCreateNoMovil.
     */
    private SDDialogBottomSheet sdDialogBottomSheet;
    /**
     * Tells the favourite answer which star to fill: the origin star when true, the destination
     * star when false.
     */
    private boolean irOrigen = false;

    /**
     * Previous route line. It is removed before a new polyline is drawn whenever it is set.
     */
    private Polyline polylineRoute = null;

    /*Tipo Vehiculo*/
    public List<BeanTipoVehiculo> itemsTipoVehiculo;
    /**
     * Vehicle type last picked in the vehicle dialog.
     */
    public BeanTipoVehiculo itemTipoVehiculo;
    /**
     * Payment types from the local database. Index 0 is the default, and also the fallback on save
     * and when card entry is cancelled.
     */
    public List<BeanTipoPago> itemsTipoPago;
    public BeanTipoPago itemBeanTipoPago;
    public LinearLayout lytTipoVehiculo;
    public RadioGroup rgpTipoVehiculo;
    public RadioButton rbVehiculoGrande;
    public RadioButton rbVehiculoPequeño;

    /**
     * A boxed Boolean that starts as false, so unboxing it does not throw unless something later
     * sets it to null.
     *
     * Boxed Boolean, unboxed wherever it is tested. It gates back, resume checks and the map
     * listeners.
     */
    private Boolean searchDriver = false;
    /**
     * Driver-code dialog. The code it accepts is kept in the "conductorCodigo" preference, so it
     * survives between screens.
     */
    public AlertDialog dialogConductor;
    private RecyclerView lvTipoVehiculo;

    //search driver
    private Marker markerOrigen;
    /**
     * Both markers are added again by every subPrintRouteAndZoom after the map is cleared. Detail
     * mode makes markerOrigen visible again, so the route must already have been drawn once.
     */
    private Marker markerDestino;

    /**
     * Passed as isFavoritos to subAddMarkerCustom. True hides the star in the marker layout.
     */
    private boolean flagOrigen = true;
    private boolean flagIniciar = false;
    private boolean flagDestino = true;
    /**
     * XML from the dynamic-fields screen. While it is empty, cash or type 6 payment sends the user
     * to that screen first. The reservation dialogs clear it on cancel.
     */
    public String detBeanCamposXml = "";
    /**
     * Extra direction lines from the launching intent, shown under the addresses and in the
     * summary.
     */
    public String xtraDirOrigen = "";
    public String xtraDirDestino = "";

    /**
     * Document number returned with the card token.
     */
    private String cardDNI;
    //TipoVer2
    public int item_selection;

    //Dilog Precio
    public SDDialogBottomSheet dialogPrice;
    /**
     * Payment-type sheet. Its accept button is hidden, so a pick in the list does the work.
     */
    public SDDialogBottomSheet dialogTipoPago;
    /**
     * Service-type sheet. It is closed by the adapter's listener after a pick.
     */
    public SDDialogBottomSheet dialogTipoServ;
    /**
     * Vehicle-type dialog.
     */
    public AlertDialog dialogTipoVehiculo;

    /**
     * Driver-code field of the driver dialog.
     */
    private EditText edtDlgConductorCodigo;

    private ImageView edtDlgConductorFoto;

    /**
     * Message label of the delivery dialog. It gets the description of service type 100 when the
     * parameter asks for it.
     */
    private TextView lblMessageEnvio;

    private AlertDialog dialogTerminosCondiciones;
    private AlertDialog dlgNoTelefono;
    //dialog detalle envio
    private AlertDialog dialogDetalleEnvio;

    /**
     * Air-conditioning row of the options dialog. Its switch sets the service flag on accept.
     */
    public LinearLayout dlgOptionsLytAireAcondicionado;
    public SwitchCompat chkDlgOpcionesAireAcondi;

    /**
     * Invoice fields of the options dialog. The vehicle dialog's accept button also reads them.
     */
    public EditText edtDlgOpcionesRazonSocial;
    public LinearLayout dlgOptionsLytFactura;
    public LinearLayout lytDlgOpcionesFactura;
    public SwitchCompat chkDlgOpcionesFactura;

    //Opciones
    public EditText edtDlgOpcionesObservacion;

    //dialog opciones
    public AlertDialog dialogOpciones;

    /**
     * Confirmation shown before a service is cancelled from the search view.
     */
    private AlertDialog dlgConfirmarAnular;
    /**
     * Amount row of the summary, hidden for one client flavour.
     */
    public LinearLayout lytMontoPagar;
    /**
     * Date and time dialog for reservations. Its accept button checks the minimum lead time.
     */
    public AlertDialog dialogReservaNew;
    //dialog reserva detalle
    public AlertDialog dialogReservaDetalle;

    /**
     * Fare groups from bTarifa after empty groups are removed, and the vehicle entries of the
     * selected group.
     */
    public List<BeanTarifaGrupo> listTarifaGrupo;
    public List<BeanDetalleTipoServicio> listDetalleTipoServicio;

    /**
     * Service id used by a retry. Zero asks for a new service. subIdServicioSave sets it from the
     * save answer, and subIdServicioDelete resets it.
     */
    private int idServicioReintento;

    /**
     * JSON copy of the fare, taken before a new fare replaces it. beanTarifaBackupRestore uses it
     * up once.
     */
    private BeanTarifaV2 bTarifaBackup;


    /**
     * Process keys tag each HTTP task, and subAccDesMensaje dispatches on them. The price calls
     * pass 3, 4 and 5 as literals, equal to the three PROCESS_SOLICITAR_PRECIO keys. Request codes
     * reach onActivityResult instead, so a request code equal to a process key does not clash with
     * it.
     */
    private final int PROCESS_ANULAR_SERVICIO = 101;
    private final int PROCESS_REGISTRAR_SERVICIO_EX2 = 10;
    private final int PROCESS_SAVE_PLACES = 2;
    private final int PROCESS_SOLICITAR_PRECIO = 3;
    private final int PROCESS_SOLICITAR_PRECIO_MOMENTO = 5;
    private final int PROCESS_SOLICITAR_PRECIO_RESERVA = 4;
    private final int PROCESS_VALIDAR_ESTADO_SERVICIO = 1;
    /**
     * Request codes for helper screens. Each case of onActivityResult matches one of them.
     */
    private final int REQUEST_CODE_CAMPOS_ACTIVITY_DINAMICOS = 2;
    private final int REQUEST_CODE_CENTRO_COSTO = 11;
    private final int REQUEST_CODE_CENTRO_COSTO_PRICE = 9;
    private final int REQUEST_CODE_PASAJERO = 12;
    private final int REQUEST_CODE_PAY_METHOD = 6;
    private final int REQUEST_CODE_PROMOTION = 7;
    private final int REQUEST_CODE_SEARCH_CONDUCTOR = 5;

    /**
     * Payment type treated as card. A card request needs a destination and a card token.
     */
    private final int TIPO_PAGO_TARJETA = 7;
    /**
     * Zoom level used whenever the camera centres on the origin.
     */
    private final int ZOOM_MAP = 17;

    /**
     * Set in onMapReady. Calls that use it before then throw, and the methods that use it catch
     * and log that.
     */
    public GoogleMap mMap;
    //Espacio Mapa
    public SupportMapFragment mapFragment;

    /**
     * Unregisters the search receiver before the screen closes. When the receiver was never
     * registered or was already removed, the exception is printed and the screen still closes.
     */
    @Override
    public void finish() {
        try {
            unregisterReceiver(broadcastListenerService);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        super.finish();
    }

    /**
     * Origin address shown in the search view.
     */
    private String direccionOrigen = "";

    /**
     * Holds "SERVICIO_RESERVA" or "SERVICIO_MOMENTO". It is set before the price sheet opens and
     * read when the price-data screen returns, to pick the reserve or the request-now path.
     */
    private String flujoServicio = "";

    /**
     * Service in progress, parsed from the "ServicioCurso" preference. It is used for the status
     * check and for routing by state.
     */
    private BeanServicioEnCurso ioBeanServicioEnCurso;

    /**
     * Handles helper-screen results, and also direct calls with REQUEST_CODE_SEARCH_CONDUCTOR that
     * this class makes to move between detail mode, the progress screen and a retry. Most branches
     * update shared fields and then either ask for a new price or continue the chosen flow.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_CAMPOS_ACTIVITY_DINAMICOS:
                if (resultCode == Activity.RESULT_OK) {
                    // The XML is kept, and a price request with key 5 follows. Its answer reaches
                    // subResponseCalcularTarifa with action 5, which resumes the save or opens the
                    // reservation dialog.
                    detBeanCamposXml = data.getStringExtra("EXTRA_KEY_CAMPOS_DINAMICOS_DATA");
                    subHttpSolicitarPrecio(5, false);
                }
                break;
            case REQUEST_RUC_FACTURA:
                if (resultCode == Activity.RESULT_OK) {
                    String rucSeleccionado = data.getStringExtra("ruc_seleccionado");
                    // The invoice screen returns a BeanFactura as JSON. Its RUC and business name
                    // mark the service as invoiced.
                    BeanFactura beanSelec = BeanMapper.fromJson(rucSeleccionado, BeanFactura.class);
                    beanServicioDetalle.setRuc(beanSelec.getRuc());
                    beanServicioDetalle.setRazonSocial(beanSelec.getRazonSocial());
                    beanServicioDetalle.setFactura(true);
                    Log.i("FacturaSelec", "bean_extraido" + rucSeleccionado);
                }
                break;
            case REQUEST_CODE_PROMOTION:
                if (resultCode == RESULT_OK) {
                    String json = data.getStringExtra("ExtraKeyPromocionBean");
                    beanPromocion = BeanMapper.fromJson(json, BeanPromocion.class);
                    idPromoActivacion = beanPromocion.getIdPromoActivacion();
                    // Key 3 only refreshes the shown fare, now including the new promotion id.
                    subHttpSolicitarPrecio(3, false);
                }
                break;
            case REQUEST_CODE_CENTRO_COSTO_PRICE: {
                // The price sheet is hidden whatever the result, so a cancelled search also closes
                // it.
                dialogPrice.hide();
                if (resultCode == Activity.RESULT_OK) {
                    String dataId = data.getStringExtra("EXTRA_KEY_DATA_ID");
                    String dataVal = data.getStringExtra("EXTRA_KEY_DATA_VALUE");
                    String dataTipo = data.getStringExtra("EXTRA_KEY_PRICE_TIPO");
                    //Actualizar parametros del precio
                    beanPrice = new BeanPrice();
                    beanPrice.setDefaults();
                    // A new price bean replaces any earlier choice. "Cliente" stores tipo 1 with
                    // the returned text and the numeric company id. "Oficina" stores tipo 2 and
                    // overwrites the live cost centre, so an id of "12" sets centroCostoID to 12.
                    // Any other tipo keeps only the defaults.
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

                    // flujoServicio was set by the button that opened the sheet, so the same
                    // request continues on the reserve or the request-now path.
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
            case REQUEST_CODE_PAY_METHOD:
                if (resultCode == Activity.RESULT_OK) {
                    // On success a card token and document number arrive, and the fare is
                    // requested again with key 3. On cancel, requestTipoPago resets the payment
                    // type to the first stored one, so card does not stay selected without a
                    // token.
                    String tokenDni = data.getStringExtra("ExtraKeyTokenDNI");
                    String token = data.getStringExtra("ExtraKeyTokenId");
                    idTokenMD5 = token;
                    cardDNI = tokenDni;
                    subHttpSolicitarPrecio(3, false);
                }
                if (resultCode == Activity.RESULT_CANCELED) {
                    requestTipoPago();
                }
                break;

            //*************************Inicio cod. cambio CC*****************************//
            case REQUEST_CODE_CENTRO_COSTO:
                if (resultCode == RESULT_OK) {
                    String codigocc2 = data.getStringExtra("ExtraKeyIdCc");
                    String codigocc3 = data.getStringExtra("ExtraKeyFlagCodigoCc");
                    // The selection lands in the _TEMP fields, and centroCostoFLAG is set here.
                    // The REQUEST_CODE_PASAJERO case reads this flag to decide whether to call setCentroCosto.
                    centroCostoID_TEMP = Integer.parseInt(codigocc2);
                    centroCostoCODIGO_TEMP = data.getStringExtra("ExtraKeyCodigoCc");
                    centroCostoFLAG = Integer.parseInt(codigocc3);

                    // The log shows the live code, not the _TEMP one set just above.
                    Log.e("CODIGO CENTRO COSTO", "CODIGO: " + centroCostoCODIGO);
                    setCentroCosto();
                }
                break;

            case REQUEST_CODE_PASAJERO:
                if (resultCode == RESULT_OK) {
                    // Passenger data arrives as strings. The ids are parsed below, and a missing
                    // or non-numeric value throws at parseInt.
                    pasajeroEmail = data.getStringExtra("EXTRA_KEY_PASAJERO_CORREO");
                    pasajeroNombre = data.getStringExtra("ExtraKeyPasajero");
                    String codigocc_p1 = data.getStringExtra("ExtraKeyIdPasajero");

                    String codigocc_p2 = data.getStringExtra("ExtraKeyIdCcPasajero");
                    String codigocc_pi040 = data.getStringExtra("ExtraKeyI040Pasajero");
                    String codigocc_pf1 = data.getStringExtra("ExtraKeyFlagPasajero");
                    pasajeroCentroCosto = data.getStringExtra("ExtraKeyCcPasajero");
                    pasajeroTelefono = data.getStringExtra("ExtraKeyTelfPasajero");

                    pasajeroID = Integer.parseInt(codigocc_p1);
                    pasajeroCentroCostoID = Integer.parseInt(codigocc_p2);
                    pasajeroi040 = Integer.parseInt(codigocc_pi040);
                    pasajeroFLAG = Integer.parseInt(codigocc_pf1);

                    Log.e("DATOS PASAJERO", "IDPASAJERO: " + pasajeroID);

                    // setCentroCosto is skipped for the passenger when the cost-centre flag from
                    // the REQUEST_CODE_CENTRO_COSTO case is 2.
                    if (centroCostoFLAG != 2) {
                        setCentroCosto();
                    }

                }
                break;

            //******************Inicio(Nueva busqueda de conductor)*****************//
            case REQUEST_CODE_SEARCH_CONDUCTOR:
                // Detail mode is restored before any branch, so every search outcome returns to
                // the normal layout first.
                subConfigViewSearchDriver(true);

                if (resultCode == RESULT_OK) {
                    String extra = data.getStringExtra("com.fenlero.client.KEY_EXTRA_FROM_SEARCH_CONDUCTOR");
                    // TO_SERVICIO_CURSO opens the progress screen. CANCELLED and unknown values
                    // close this screen. NO_RESPONSE offers a retry through
                    // subVolverConsultarBuscarConductor.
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
                        default:
                            finish();
                            break;
                    }
                }

                // A cancelled search closes the screen.
                if (resultCode == RESULT_CANCELED) {
                    Log.i(getClass().getSimpleName(), "REQUEST_CODE_SEARCH_CONDUCTOR.result:CANCELED");
                    finish();
                }
                break;
        }
    }

    //******************Fin(Nueva busqueda de conductor)*****************//


    //************************Fin cod. cambio CC*******************************//
    @Override
    public void onBackPressed() {
        // Back does nothing while a driver search runs. Leaving then goes through the hang-up
        // button or a search outcome.
        if (!searchDriver) {
            finish();
        }
    }

    /* Eventos de la vista */
    @Override
    public void onClick(View v) {
        // Routes taps on the screen's own views. Taps less than 1000 ms after the last accepted
        // one are dropped: of taps at 10000 ms and 10600 ms only the first counts, and a tap at
        // 11100 ms is accepted again. The price sheet's buttons share this timestamp with a 500 ms
        // window.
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
            // Card payment cannot be used without a destination. Apart from that check, both
            // branches run the same steps.
            if (beanServicioDetalle.getIdTipoPago() == TIPO_PAGO_TARJETA) {
                if (beanServicioDetalle.isSinDestino()) {
                    //toast information
                    SDToast.showToastCustom(context, "No se puede reservar/pedir un servicio con tarjeta si no hay destino.");
                    return;
                }
                if (isPrice()) {
                    // Set before showing the dialog because the price-data case of onActivityResult reads it to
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
            // Request-now repeats the card check. When the price sheet applies, it picks the price
            // mode first; otherwise subServicioAlMomento starts the request.
            if (beanServicioDetalle.getIdTipoPago() == TIPO_PAGO_TARJETA) {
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
            // Reselecting the origin or destination hands the current service back to the caller
            // and closes this screen.
            subResultActivityOkOrigin();
        } else if (v == lytReselectDestiny) {
            subResultActivityOkDestiny();
        } else if (v == btnSetPosition) {
            // Redraws the route and zooms to fit it.
            subPrintRouteAndZoom(true);
        } else if (v == lytDetalleEnvio) {
            subShowDialogDetalleEnvio();
        } else if (v == lytDetallePromocion) {
            subResultActivityPromocion();
        } else if (v == viewFavOrigen) {
            // irOrigen tells the favourite answer which star to fill.
            irOrigen = true;
            saveFavorito(true);
        } else if (v == viewFavDestino) {
            irOrigen = false;
            saveFavorito(false);
        } else if (v == lytDetalleVuelo) {
            subShowDialogVueloDetalle();
        }else if (v == viewPasajero) {
            // The passenger flow depends on a parameter; see dialogOtro.
            ActServiceDetailNewV2.this.dialogOtro();
        } else if (v == lytFacturacion) {
            ActServiceDetailNewV2.this.goToFactura();
        }
    }

    /* METODOS DE SOBRESCRITURA */


    @Override
    public void onCreate(final Bundle savedInstanceState, PersistableBundle persistentState) {
        // Clears the retry id before the base setup. Android calls this two-argument overload only
        // for activities that persist across reboots.
        subIdServicioDelete();
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Outside a driver search, each resume checks whether a stored service is already active or
     * finished, and whether the card flow asked for this screen to close.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!searchDriver) {
            subValidarEstadoServicio();
            subValidateBackFromVisa();
        }
    }

    /**
     * Configures the map once it loads: style, no toolbar, no compass, no rotate or tilt gestures,
     * and listeners that depend on the search state. The camera is centred on the origin first,
     * and the route is drawn 500 ms later.
     */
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
                // Code-driven moves hide the position button and user moves show it. The reason is
                // kept for the idle listener.
                mapReason = i;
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
                // The pin appears and the pulse grows, with a 500 ms start delay, only after the
                // code-driven camera move of search mode.
                if (searchDriver && mapReason == GoogleMap.OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION) {
                    viewMarker.setVisibility(View.VISIBLE);
                    viewPulsator.animate().scaleX(1f).scaleY(1f).setStartDelay(500);
                }
            }
        });

        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                                          @Override
                                          public boolean onMarkerClick(Marker marker) {
                                              // Returning true consumes the tap, so marker taps do
                                              // nothing during a search. In detail mode the map's
                                              // default handling runs.
                                              return searchDriver;
                                          }
                                      }
        );

        // The my-location layer is touched only with fine or coarse location granted. Padding,
        // origin and the route are applied either way.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mMap.setMyLocationEnabled(false);
        }
        int left = (int) getResources().getDimension(R.dimen.map_margin_detail_left);
        int right = (int) getResources().getDimension(R.dimen.map_margin_detail_right);
        int top = (int) getResources().getDimension(R.dimen.map_margin_detail_top);
        int bottom = (int) getResources().getDimension(R.dimen.map_margin_detail_bottom);
        // The padding keeps route fitting and centring inside the area that the panels leave
        // visible.
        mMap.setPadding(left, top, right, bottom);

        // Centres on the origin at once, before the route is drawn.
        posicionOrigen();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The Handler posts on the main thread, so the route is drawn 500 ms after the
                // origin move.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        subPrintRouteAndZoom(true);
                    }
                }, 500);

            }
        });
    }

    /**
     * Dispatches finished HTTP tasks by result and process key. Successful price answers 3, 4 and
     * 5 go to subResponseCalcularTarifa with the same number, the status check goes to
     * subValidarRespBeanVerifServ, and the save goes to subValidarSiEsReserva. Cancellation ends
     * the service for every result.
     */
    @Override
    public void subAccDesMensaje(long process) {
        Log.v(getClass().getSimpleName(), "subAccDesMensaje");
        Log.v(getClass().getSimpleName(), "process:[" + process + "]");
        Log.v(getClass().getSimpleName(), "getIdHttpResultado():[" + getIdHttpResultado(process) + "]");
        switch (getIdHttpResultado(process)) {
            case OK_MSG:
            case OK_NOMSG:
                // Successful answers are handled here, whether or not the server attached a
                // message.
                switch (getHttpConexion(process).getIiProcessKey()) {
                    case 3:

                        subResponseCalcularTarifa((BeanTarifaV2) getHttpConexion(process).getHttpResponseObject(), 3);
                        break;

                    case 4:

                        subResponseCalcularTarifa((BeanTarifaV2) getHttpConexion(process).getHttpResponseObject(), 4);

                        break;

                    case 5:

                        subResponseCalcularTarifa((BeanTarifaV2) getHttpConexion(process).getHttpResponseObject(), 5);

                        break;

                    case PROCESS_VALIDAR_ESTADO_SERVICIO:
                        subValidarRespBeanVerifServ(process);
                        break;

                    case PROCESS_REGISTRAR_SERVICIO_EX2:
                        subValidarSiEsReserva(process);
                        break;

                    case PROCESS_ANULAR_SERVICIO:
                        subTerminarServicio();
                        break;
                }
                break;
            // Errors without a message: price failures offer to repeat the same price call, and a
            // failed status check offers to ask again.
            case ERROR_NOMSG:
                switch (getHttpConexion(process).getIiProcessKey()) {
                    case 3:

                        subVolverASolicitarPrecio(process, 3);
                        break;

                    case 4:

                        subVolverASolicitarPrecio(process, 4);
                        break;

                    case 5://RESERVA

                        subVolverASolicitarPrecio(process, 5);
                        break;

                    case PROCESS_VALIDAR_ESTADO_SERVICIO:
                        subVolverAConsultar();
                        break;

                    case PROCESS_ANULAR_SERVICIO:
                        subTerminarServicio();
                        break;
                }
                break;
            // Errors with a message are acted on only for cancellation.
            case ERROR_MSG:
                switch (getHttpConexion(process).getIiProcessKey()) {
                    case PROCESS_ANULAR_SERVICIO://IR A terminar servicio
                        subTerminarServicio();
                        break;
                }
                break;
        }

        // Guardar favorito
        if (getHttpConexion(process).getIiProcessKey() == PROCESS_SAVE_PLACES) {
            // Favourite saves are handled after the switch for every result. On success, the
            // returned value must be numeric: it becomes the favourite's id, the favourite is
            // stored, and the matching star is filled. Any other result shows a failure toast.
            if (getIdHttpResultado(process) == ConfiguracionLib.EnumServerResponse.OK_MSG || getIdHttpResultado(process) == ConfiguracionLib.EnumServerResponse.OK_NOMSG) {
                BeanGeneric beanGeneric = (BeanGeneric) getHttpConexion(process).getHttpResponseObject();
                beanFavorito.setIdClienteFavorito(Integer.parseInt(beanGeneric.getValue()));
                beanFavorito.setFavorito(true);
                new DaoMaestros(this).fnGrabarFavorito(beanFavorito);
                SDToast.showToastCustom(this, getString(R.string.mp_act_search_place_fav, beanFavorito.getNombreOrigen()));
                if (irOrigen == true) {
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
     * Builds the whole screen in a fixed order. subConfig reads the intent extras first, because
     * the service and fare feed the service-type loaders, the dialogs and reConfigDetailService.
     * The dialogs must exist before setCentroCosto and before any click reaches them.
     */
    @Override
    protected void subSetControles() {
        // The layout must be set before the bound views are used below.
        setContentView(R.layout.activity_service_detail_search);

        //InitializeMap
        MapsInitializer.initialize(context);

        //Listener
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

        //Mapa
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // onMapReady is called later, once the map is available.
        mapFragment.getMapAsync(this);

        //ocultar facturación
        lytFacturacion.setVisibility(View.GONE);

        // Parameters decide whether the parking note, the driver row, the favourite stars and the
        // promotion row are shown.
        if (!Parameters.mostrarNoIncluyeTarifaParqueo(this)) {
            viewNoTarifa.setVisibility(View.GONE);
        }
        if(!Parameters.mostrarOpcionConductor(this)){
            lytConductor.setVisibility(View.GONE);
        }

        if (!Parameters.showBtnGuardarFavorito(this)) {
            viewFavOrigen.setVisibility(View.GONE);
            viewFavDestino.setVisibility(View.GONE);
        }

        if (!Parameters.clienteMenuPromocion(getContext())) {
            lytDetallePromocion.setVisibility(View.GONE);
        }

        // The cost-centre row needs at least one stored cost centre and a user type other than
        // "P".
        if (!new DaoMaestros(getContext()).fnAllCentroCosto("").isEmpty() &&
                !ApplicationClass.getInstance().getCurrentUsuario().getTipoCliente().equals("P")) {
            lytCentroCosto.setVisibility(View.VISIBLE);
        } else {
            lytCentroCosto.setVisibility(View.GONE);
            lytCentroCosto.setVisibility(View.GONE);
        }

        // Reads the extras and fills the texts before anything below reads beanServicioDetalle or
        // bTarifa.
        subConfig();

        //CARGAR MINUTOS MINIMOS DE RESERVA
        subObtenerMinutosMinimosReserva();

        subCreateDialogReservaDetalle();

        subCreateNoMovil();

        subCreateDialogDetalleVuelo();

        // One client flavour shows service types as an inline grid, and the others use the
        // service-type sheet.
        if (Client.isTaxi24Horas(context)) {
            lytTipoServicio.setVisibility(View.GONE);
            subCargarTipoServicios();
        } else {
            lytTipoServicio.setVisibility(View.VISIBLE);
            subCreateDialogTipoServicio();
        }

        subCreateDialogTipoPago();
        subCreateDialogOpciones();
        subCreateDialogConductor();
        subCreateDialogReservaNew();
        subCreateDialogDetalleEnvio();
        subObtenerPreferenceConfig();
        subCreateDialoPrice();
        setTipoServicioEnabled();

        // Needs beanDetalleTipoServicio, which the service-type loader above sets.
        reConfigDetailService();

        showSnackbarMessage();

        // Both the live and the _TEMP cost centre are then set to the user's defaults, so those
        // defaults hold at start.
        setCentroCosto();
        centroCostoID_TEMP = centroCostoID = ApplicationClass.getInstance().getCurrentUsuario().getIdCentroCosto();
        centroCostoCODIGO = ApplicationClass.getInstance().getCurrentUsuario().getCodCentroCosto();

        //MENÚ TIPOS VEHÍCULOS
        if (Client.isTaxiAlo45(context) || Client.isMiTaxi(context)) {
            // Two client flavours show the vehicle menu. The vehicle dialog is built either way.
            lytMenuTipoVehiculo.setVisibility(View.VISIBLE);
        } else {
            lytMenuTipoVehiculo.setVisibility(View.GONE);
        }
        // Must run after subCreateDialogOpciones, because its accept button reads the invoice
        // fields of that dialog.
        subCreateDialogTipoVehiculo();

        if (Parameters.clientePedirOtros(getContext())) {
            viewPasajero.setVisibility(View.VISIBLE);
        }else{
            viewPasajero.setVisibility(View.GONE);
        }

        if(Parameters.ocultarServicioDetaleKM(context)){
            asds_viewDistancia.setVisibility(View.GONE);
        }

        subMostrarFotografia();
    }

    /**
     * Reads a flag from an answer's values map. "1" gives true. A missing key, a null value or any
     * other text gives false.
     */
    private boolean getBeanGenericValue(BeanGeneric beanGeneric, String key) {
        if (beanGeneric.getValues().containsKey(key)) {
            String value = beanGeneric.getValues().get(key);
            if (value == null) {
                return false;
            }
            return value.equals("1") ? true : false;
        }
        return false;
    }

    /**
     * Copies the origin (when true) or the destination into the favourite's origin fields,
     * upper-cased, with an empty description. The favourite is marked as not a route and tied to
     * the current client.
     */
    public BeanFavorito getBeanFavorito(boolean bFavoritoNew) {
        BeanFavorito beanFavorito = new BeanFavorito();

        if (bFavoritoNew == true) {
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

    /**
     * Card payment needs a destination. Without one, nothing is reserved. Otherwise both
     * branches run the same flow: the price dialog when a price must be shown, else a direct
     * reservation.
     */
    public void flujoNormalReserva() {

        if (beanServicioDetalle.getIdTipoPago() == TIPO_PAGO_TARJETA){
            if(beanServicioDetalle.isSinDestino()){
                SDToast.showToastCustom(context,"No se puede reservar/pedir un servicio con tarjeta si no hay destino.");
                return;
            }

            if (isPrice()) {
                flujoServicio = "SERVICIO_RESERVA";
                setCentroCosto();
                dialogPrice.show();
            } else {
                subServicioReservar();
            }
        }else {
            if (isPrice()) {
                flujoServicio = "SERVICIO_RESERVA";
                setCentroCosto();
                dialogPrice.show();
            } else {
                subServicioReservar();
            }
        }
    }

    /**
     * Builds fechaReserva as "dd/MM/yyyy" from the date picker. The picker counts months from
     * zero, so the month is incremented before padding: day 5 with picker month 2 gives "05/03/"
     * followed by the year.
     */
    private void getFechaReservaCalendar() {
        int year = drDatePickerNew.getYear();
        int month = drDatePickerNew.getMonth();
        int day = drDatePickerNew.getDayOfMonth();

        fechaReserva = (day < 10 ? "0" + String.valueOf(day) : String.valueOf(day)) + "/" +
                (++month < 10 ? "0" + String.valueOf(month) : String.valueOf(month)) +
                "/" + year;

        Log.v("onDateChanged", "fecha reserva: " + fechaReserva);

    }

    /**
     * Sets the service date to the current date and time with the seconds forced to 59. The date
     * is the part of the current date string before its first space.
     */
    private void inmediatoReserva() {
        fechaReserva = SDDateTime.getCurrentStringDate().split(" ")[0];

        horaReserva = SDDateTime.convertToString(SDDateTime.getCurrentDateAddMinutes(0), SDDateTime.FORMAT.HOUR_24K);

        // substring(0, 6) keeps "HH:mm:", so "14:07:23" becomes "14:07:59".
        horaReserva = horaReserva.substring(0, 6) + "59";

        beanServicioDetalle.setDtfechaServicio(fechaReserva + " " + horaReserva);
    }

    private void goToFactura() {
        Intent intent = new Intent(this, ActFacturaRuc.class);
        // The request code identifies the invoice result.
        startActivityForResult(intent, REQUEST_RUC_FACTURA);
    }

    /**
     * Opens the payment screen in payment mode. Its result arrives under REQUEST_CODE_PAY_METHOD.
     */
    private void goToMetodoPago() {
        Intent intent = new Intent(this, ActMetodoPago.class);
        intent.putExtra("ExtraKeyIsPayment", true);
        // The request code identifies the payment-method result.
        startActivityForResult(intent, REQUEST_CODE_PAY_METHOD);
    }

    /**
     * Registers the receiver and starts the listener service before the search controls are bound.
     */
    private void initActSearchDriver(Bundle bundle) {
        onCreateActSearchDriver();
        subSetControlesActSearchDriver(bundle);
    }

    /**
     * Opens the price-data screen for "Cliente" or "Oficina". The office search starts from the
     * user's cost-centre description.
     */
    private void irActivityCentroCosto(String tipo, String busqueda) {
        Intent mIntent = new Intent(getApplication(), ActPriceData.class);
        mIntent.putExtra("EXTRA_KEY_PRICE_TIPO", tipo);
        mIntent.putExtra("EXTRA_KEY_PRICE_BUSQUEDA", busqueda);
        // The request code identifies the price-data search result.
        startActivityForResult(mIntent, REQUEST_CODE_CENTRO_COSTO_PRICE);
    }

    private void irActivityCentroCostoNuevo() {
        Intent mIntent = new Intent(getContext(), ActCentroCosto.class);
        mIntent.putExtra("CENTRO_COSTO", centroCostoCODIGO);
        // This request returns the chosen cost center. The current code is sent so it can be
        // preselected.
        startActivityForResult(mIntent, REQUEST_CODE_CENTRO_COSTO);
    }

    /**
     * When the last pick was a visit (pasajeroi040 is 1), the company passenger screen opens with
     * no preselected name.
     */
    private void irActivityPasajero() {
        Intent intent = new Intent(getContext(), ActPasajeroEmpresa.class);
        if (pasajeroi040 == 1) {
            intent.putExtra("KEY_PASAJERO", "");
        } else {
            intent.putExtra("KEY_PASAJERO", pasajeroNombre);
        }
        // Both passenger screens use REQUEST_CODE_PASAJERO, so their results arrive under one code.
        startActivityForResult(intent, REQUEST_CODE_PASAJERO);
    }

    /**
     * Passes the stored passenger to the visit screen only when the last pick was a visit.
     * Otherwise all three fields start empty.
     */
    private void irActivityVisita() {
        Intent intent = new Intent(getContext(), ActPasajeroVisita.class);
        if (pasajeroi040 == 1) {
            intent.putExtra("KEY_PASAJERO", pasajeroNombre);
            intent.putExtra("EXTRA_KEY_PASAJERO_CORREO", pasajeroEmail);
            intent.putExtra("ExtraKeyTelfPasajero", pasajeroTelefono);

        } else {
            intent.putExtra("KEY_PASAJERO", "");
            intent.putExtra("EXTRA_KEY_PASAJERO_CORREO", "");
            intent.putExtra("ExtraKeyTelfPasajero", "");
        }
        startActivityForResult(intent, REQUEST_CODE_PASAJERO);
    }

    /**
     * A parameter picks the passenger flow. 1 opens visits, 2 opens company passengers, and 3
     * opens a sheet offering both. Any other value opens company passengers.
     */
    private void dialogOtro() {
        switch (Parameters.pedirParaOtrosTipo(context)) {
            case 1:
                irActivityVisita();
                break;
            case 2:
                irActivityPasajero();
                break;
            case 3:
                final SDDialogBottomSheet sdDialog = new SDDialogBottomSheet(this, R.layout.dialog_servicio_otro, "\u00c2\u00bfPara qui\u00c3\u00a9n es el servicio?");
                sdDialog.setCancelable(true);
                sdDialog.setNegativeButton(getString(R.string.mp_dlg_button_cancelar), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sdDialog.dismiss();
                    }
                });
                sdDialog.findViewById(R.id.dlg_view_visitas).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sdDialog.dismiss();
                        irActivityVisita();
                    }
                });
                sdDialog.findViewById(R.id.dlg_view_empresa).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sdDialog.dismiss();
                        irActivityPasajero();
                    }
                });
                sdDialog.show();
                break;
            default:
                irActivityPasajero();
                break;
        }
    }

    /**
     * Sends both observation texts, joined by key.
     */
    private String getObservacion() {
        return txtDialogDetalleContactoObs.getText().toString() + key + edtDlgOpcionesObservacion.getText().toString();
    }

    /**
     * Deep copy by JSON round trip, so later changes to bTarifa do not reach the backup.
     */
    private void beanTarifaBackup() {
        bTarifaBackup = BeanMapper.fromJson(BeanMapper.toJson(bTarifa), BeanTarifaV2.class);
    }


    /**
     * Brings back the copy taken before the last fare replaced bTarifa, then clears it, so a
     * second restore does nothing.
     */
    private void beanTarifaBackupRestore() {
        if (bTarifaBackup == null) {
            return;
        }
        String resultJSON = BeanMapper.toJson(bTarifaBackup);
        bTarifaBackup = null;
        bTarifa = BeanMapper.fromJson(resultJSON, BeanTarifaV2.class);
    }

    /**
     * Falls back to the currency resource string only when the given text is empty.
     */
    private String getMoney(String price) {
        if (!price.isEmpty())
            return price;
        else return getString(R.string.ms_money);
    }

    /**
     * Origin marker drawable, with a pink variant when isRosa is set.
     */
    private int getMarkerOrigin() {
        if (isRosa) {
            return R.drawable.vector_ic_marker_origen_rosa_1;
        } else {
            return R.drawable.vector_ic_marker_origen_1;
        }
    }

    /**
     * Pulse colour: cyan for one client flavour, pink when isRosa is set, otherwise the primary
     * colour.
     */
    private int getColorService() {
        if (Client.isBlackCab(this)) {
            return getColor(this, R.color.colorBlackcabCyan);
        } else if (isRosa) {
            return getColor(this, R.color.sd_color_rosa);
        } else {
            return getColor(this, R.color.colorPrimary);
        }
    }

    /**
     * Route colour: the custom colour for custom clients, pink when isRosa is set, otherwise the
     * primary colour.
     */
    private int getColorRoute() {
        if (UtilClient.fnIfClientIsCustom(this)) {
            return getColor(this, R.color.sd_color_custom);
        } else if (isRosa) {
            return getColor(this, R.color.sd_color_rosa);
        } else {
            return getColor(this, R.color.colorPrimary);
        }
    }

    /**
     * Upper-cased description of itemBeanTipoServicio, which must be set before this is called.
     */
    private String getTypeService() {
        return itemBeanTipoServicio.getDescripcion().toUpperCase();
    }

    /**
     * The price sheet applies only when the parameter enables it and the configured company id
     * equals the user's company id as text: "12" matches a user of company 12.
     */
    private boolean isPrice() {
        if (Parameters.priceUseLogica(context)) {
            String idEmpresa = String.valueOf(ApplicationClass.getInstance().getCurrentUsuario().getIdEmpresa());
            return Parameters.priceIdEmpresa(context).equals(idEmpresa);
        }
        return false;
    }

    /**
     * Creates and registers the receiver for the three search actions, then starts SrvListener.
     */
    private void onCreateActSearchDriver() {
        broadcastListenerService = new BroadcastListenerServicex();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.mostrarcontador");
        intentFilter.addAction("action.gotoserviciocurso");
        intentFilter.addAction("action.backtosolicitarservicio");
        registerReceiver(broadcastListenerService, intentFilter);
        Intent intentA = new Intent(this, SrvListener.class);
        startService(intentA);
    }

    /**
     * Same unregister step as finish, for paths that stay on the screen or close it later.
     */
    public void onFinishRegisterReceiver() {
        try {
            unregisterReceiver(broadcastListenerService);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves the camera straight to the origin at ZOOM_MAP. The GPS position is read only for the
     * log, but if that read fails or the map is not ready, the method stops before the camera
     * moves and the error is logged.
     */
    private void posicionOrigen() {
        try {
            Toast.makeText(context, "Aquiiiiiiiiiiiiiiiiiiii", Toast.LENGTH_LONG).show();
            LatLng latlng = new LatLng(beanServicioDetalle.getOrigenLatitud(), beanServicioDetalle.getOrigenLongitud());
            String estado1 = Gps.getLocation().getLatitude() + " - " + Gps.getLocation().getLongitude();
            Log.e("Log setUpMapIfNeeded", estado1);

            CameraPosition camPos = new CameraPosition.Builder()
                    .target(latlng)
                    .zoom(ZOOM_MAP)
                    .build();
            CameraUpdate camUpd3 = CameraUpdateFactory.newCameraPosition(camPos);
            mMap.moveCamera(camUpd3);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error <setUpMapIfNeeded>: " + e.getMessage());
        }
    }

    /**
     * Service types 10, 100 and 101 show the delivery detail row, and every other type hides it.
     * isRosa is false on both paths.
     */
    private void reConfigDetailService() {
        switch (beanDetalleTipoServicio.getIdTipoServicio()) {
            case 10:
            case 100:
            case 101:
                lytDetalleEnvio.setVisibility(View.VISIBLE);
                isRosa = false;
                break;
            default:
                lytDetalleEnvio.setVisibility(View.GONE);
                isRosa = false;
                break;
        }
    }

    /**
     * Resets the payment choice to the first stored type in the adapter, the service and the row
     * text.
     */
    public void requestTipoPago() {
        adapterTipoPago.selected_item = 0;
        adapterTipoPago.notifyDataSetChanged();
        itemBeanTipoPago = itemsTipoPago.get(0);
        beanServicioDetalle.setIdTipoPago(itemBeanTipoPago.getIdTipoPago());
        subSetTextIconTipoPago(itemBeanTipoPago.getIdTipoPago(), itemBeanTipoPago
                .getDescripcion());
    }

    /**
     * Asks for confirmation, then sends the favourite with PROCESS_SAVE_PLACES. subAccDesMensaje
     * completes the save.
     */
    private void saveFavorito(boolean origen) {
        beanFavorito = new BeanFavorito();
        beanFavorito = getBeanFavorito(origen);

        SDDialog.showAlertDialogListenerWithCancel(
                context,
                getString(R.string.mp_act_search_place_save, beanFavorito.getNombreOrigen()),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new HttpSaveFavoritos(getContext(),
                                beanFavorito,
                                ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY,
                                PROCESS_SAVE_PLACES).execute();
                    }
                }
        );
    }

    /**
     * Picks which cost centre is sent. With flag 1 or a visit passenger, the last pick from the
     * cost-centre screen wins. Otherwise, a passenger with flag 2 brings the passenger's cost
     * centre, and in every other case the live values stay. For example, with centroCostoFLAG 0,
     * pasajeroi040 0 and pasajeroFLAG 2, the passenger's code and id are copied.
     */
    private void setCentroCosto() {
        if (centroCostoFLAG == 1 || pasajeroi040 == 1) {
            centroCostoCODIGO = centroCostoCODIGO_TEMP;
            centroCostoID = centroCostoID_TEMP;
        } else {
            if (pasajeroFLAG == 2) {
                centroCostoCODIGO = pasajeroCentroCosto;
                centroCostoID = pasajeroCentroCostoID;
            }
        }
    }

    /**
     * Fills the reservation summary and shows it. The passenger, authoriser, cost-centre and
     * amount rows are shown or hidden after show, while the dialog is already open.
     */
    public void setDataDialogReserva(String nombreServicio, String tipoPago) {
        String signo = getMoney("S/.");

        String precio = beanDetalleTipoServicio.getTarifa();
        String descuento = beanDetalleTipoServicio.getDescuento();

        // An empty or "0" discount keeps the full fare. Otherwise both texts must parse as
        // numbers: fare "25" with discount "5" gives 20, shown with two decimals.
        if (descuento.equals("0") || descuento.isEmpty()) {
            txtReservaPrecioTotal.setText(String.format("%s %s", signo, Utilitario.fnFormatDecimal(Double.parseDouble(precio), 2)));
        } else {
            double totalPagar = Double.parseDouble(precio) - Double.parseDouble(descuento);
            txtReservaPrecioTotal.setText(String.format("%s %s", signo, Utilitario.fnFormatDecimal(totalPagar, 2)));
        }

        // With a promotion, the undiscounted fare is struck through, and the discount shows as a
        // fixed amount for modality 1 and as a percentage otherwise.
        if (idPromoActivacion != 0) {
            lytReservaPromocion.setVisibility(View.VISIBLE);
            txtReservaPromocion.setText(getString(R.string.mp_dlg_reserva_descuento, beanPromocion.getCodigo()));
            txtReservaPrecioServicio.setPaintFlags(txvDistancia.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            txtReservaPrecioServicio.setText(String.format("%s %s", signo, Utilitario.fnFormatDecimal(Double.parseDouble(beanDetalleTipoServicio.getTarifa()), 2)));

            if (beanPromocion.getI057_ModalidadPromocion() == 1) {
                txtReservaDescuento.setText(String.format("-%s %s", signo, Utilitario.fnFormatDecimal(beanPromocion.getValorPromocion().doubleValue(), 2)));
            } else {
                txtReservaDescuento.setText(Utilitario.fnFormatDecimal(beanPromocion.getValorPromocion().doubleValue(), 0).concat("%"));
            }
        } else {
            lytReservaPromocion.setVisibility(View.GONE);
        }

        // The invoice rows show the business name and RUC only when the service is marked for an
        // invoice.
        if (beanServicioDetalle.isFactura()) {
            lytReservaFactura.setVisibility(View.VISIBLE);
            txtReservaRazonSocial.setText(getString(R.string.mp_dlg_reserva_factura, beanServicioDetalle.getRazonSocial()));
            txtReservaRuc.setText(getString(R.string.mp_dlg_reserva_ruc, beanServicioDetalle.getRuc()));
        } else {
            lytReservaFactura.setVisibility(View.GONE);
        }

        txtDialogReservaOrigen.setText(beanServicioDetalle.getDirOrigen());
        txtDialogReservaDestino.setText(beanServicioDetalle.getDirDestino());
        txtDialogReservaOrigenTwo.setText(xtraDirOrigen);
        txtDialogReservaDestinoTwo.setText(xtraDirDestino);
        txtDialogReservaServicio.setText(nombreServicio);
        txtDialogPasajero.setText(getString(R.string.mp_dlg_reserva_pasajero, pasajeroNombre));
        txtDialogReservaPago.setText(tipoPago);
        // Only the "HH:mm" part of horaReserva is shown.
        txtDialogReservaFecha.setText(getString(R.string.mp_dlg_reserva_fecha, fechaReserva + " " + horaReserva.substring(0, 5)));
        dialogReservaDetalle.show();

        if (pasajeroFLAG == 2) {
            lyDialogPasajero.setVisibility(View.VISIBLE);
        } else {
            lyDialogPasajero.setVisibility(View.GONE);
        }

        // The authoriser row appears only when the supervisor parameter is set and not empty.
        String SUPER = Parameters.supervisor(getContext());
        if (SUPER == null || SUPER.equals("")) {
            lytAutorizador.setVisibility(View.GONE);
        } else {
            lytAutorizador.setVisibility(View.VISIBLE);
            txtAturizador.setText(SUPER);
        }

        // The cost-centre row hides for user type "P", for an empty code, and for payment types 7
        // and 2.
        if (ApplicationClass.getInstance().getCurrentUsuario().getTipoCliente().equals("P")) {
            lytReservaCentroCosto.setVisibility(View.GONE);
        } else {
            if (SDString.isEmpty(centroCostoCODIGO)) {
                lytReservaCentroCosto.setVisibility(View.GONE);
            } else {
                if (beanServicioDetalle.getIdTipoPago() == TIPO_PAGO_TARJETA || beanServicioDetalle.getIdTipoPago() == 2) {
                    lytReservaCentroCosto.setVisibility(View.GONE);
                } else {
                    txtReservaCentroCosto.setText(getString(R.string.mp_dlg_reserva_centro_costo, centroCostoCODIGO));
                    lytReservaCentroCosto.setVisibility(View.VISIBLE);
                }
            }
        }

        //OCULTAR MONTO A PAGAR APP GO506
        if (Client.isGo506(context)) {
            // The amount row is hidden for one client flavour.
            lytMontoPagar.setVisibility(View.GONE);
        }

    }

    // Shows the guide prompts once, one after the other as each is closed
    private void showPrompMaterial() {
        // Runs only for one client combination.
        if (Client.isUltra(context) && Client.isCorporativo(context)) {
            String PREF_KEY_MOSTRAR_PROMP_MATERIAL = SDPreference.fnRead(context, "PREF_KEY_MOSTRAR_PROMP_MATERIAL");
            // The preference is written before the first prompt shows, so an empty value means the
            // prompts were never shown and later visits skip them.
            if (PREF_KEY_MOSTRAR_PROMP_MATERIAL.isEmpty()) {
                SDPreference.fnWrite(context, "PREF_KEY_MOSTRAR_PROMP_MATERIAL", "VISIBLE");

                MaterialTapTargetPrompt.Builder builder1 = showPrompMaterial(lytTipoServicio, "Â¡Atento!", "Usted puede cambiar el Tipo de Servicio para su mejor comodidad.");
                builder1.setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                    @Override
                    public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
                        // Each prompt's listener builds the next one when its state becomes 6 or
                        // 3.
                        if (state == 6 || state == 3) {
                            MaterialTapTargetPrompt.Builder builder2 = showPrompMaterial(lytTipoPago, "Â¡AdemÃ¡s!", "Puede cambiar el Tipo de Pago, dispone de Efectivo y otros medios de pago.");
                            builder2.setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                                @Override
                                public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
                                    if (state == 6 || state == 3) {
                                        MaterialTapTargetPrompt.Builder builder3 = showPrompMaterial(lytOptions, "Â¡TambiÃ©n!", "Puede ingresar observaciones para el Conductor.");
                                        builder3.setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                                            @Override
                                            public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
                                                if (state == 6 || state == 3) {
                                                    // The last prompt is skipped when the promotion row
                                                    // is gone.
                                                    if (lytDetallePromocion.getVisibility() != View.GONE) {
                                                        showPrompMaterial(lytDetallePromocion, "Â¡Y!", "El ingreso de CÃ³digos Promocionales para descuentos en sus viajes.").show();
                                                    }
                                                }
                                            }
                                        });

                                        builder3.show();
                                    }
                                }
                            });

                            builder2.show();
                        }
                    }
                });

                builder1.show();
            }
        }
    }

    /**
     * Builds a prompt on whatever view is passed. Back-button dismissal is off, and touches on the
     * target are captured.
     */
    private MaterialTapTargetPrompt.Builder showPrompMaterial(View lytTipoServicio, String beforeText, String contenido) {
        return new MaterialTapTargetPrompt.Builder(getActivity())
                .setTarget(lytTipoServicio)
                .setClipToView(null)
                .setPrimaryText(getString(R.string.app_name))
                .setSecondaryText(beforeText + "\n" + contenido)
                .setBackgroundColour(SDUtil.getColor(getContext(), R.color.colorPrimary))
                .setPrimaryTextColour(SDUtil.getColor(getContext(), R.color.colorButtonPrimaryText))
                .setSecondaryTextColour(SDUtil.getColor(getContext(), R.color.colorButtonPrimaryText))
                .setBackButtonDismissEnabled(false)
                .setCaptureTouchEventOnFocal(true);
    }

    public void showSnackbarMessage() {
        if (Client.isBlackCab(this)) {
            Calendar datetime = Calendar.getInstance();
            datetime.get(Calendar.HOUR_OF_DAY);
        }
    }

    /**
     * Inflates the marker layout, hides its star when isFavoritos is true, sets the icon, renders
     * the view to a bitmap and adds the marker at the given position.
     */
    private Marker subAddMarkerCustom(LatLng lagLon, int idDrawable, boolean isFavoritos) {
        Marker marker = null;
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customMarkerView = inflater.inflate(R.layout.custom_marker_fav, null);

        ImageView markerImageView = (ImageView) customMarkerView.findViewById(R.id.cmf_imv_icon);
        if (isFavoritos) {
            View viewCmv = customMarkerView.findViewById(R.id.cmf_imv_star);
            viewCmv.setVisibility(View.GONE);
        }
        markerImageView.setImageResource(idDrawable);

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(lagLon);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(SDUtilMap
                .createDrawableFromView(this, customMarkerView)));
        marker = mMap.addMarker(markerOptions);
        return marker;
    }

    /**
     * The back-to-request broadcast is handled like a search that got no answer.
     */
    private void subBackToSolicitarServicio() {
        subResultActivityOk();
    }

    /**
     * Clearing "ServicioCurso" stops subValidarEstadoServicio from checking a service on later
     * resumes.
     */
    private void subBorrarPrefServicio() {
        SDPreference.fnWrite(context, "ServicioCurso", "");
    }

    /**
     * Loads payment types and wires the selection. A pick is stored, the row text is updated, the
     * invoice block of the options dialog is toggled and the sheet closes. Then card opens the
     * payment screen, and any other type requests a new price with key 3. The first type is the
     * default; an empty list throws at get(0), which is caught and logged.
     */
    private void subCargarListaTipoPago() {
        try {
            DaoMaestros daoMaestros = new DaoMaestros(getContext());
            itemsTipoPago = daoMaestros.fnAllTipoPago();
            adapterTipoPago = new AdapterTipoPago(itemsTipoPago, this);
            adapterTipoPago.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(Object obj) {
                    itemBeanTipoPago = (BeanTipoPago) obj;
                    beanServicioDetalle.setIdTipoPago(itemBeanTipoPago.getIdTipoPago());
                    subSetTextIconTipoPago(itemBeanTipoPago.getIdTipoPago(),
                            itemBeanTipoPago.getDescripcion());
                    try {
                        // With the invoice parameter on, type 2 hides the invoice block, and every
                        // other case shows it. The try covers an options dialog that is not built
                        // yet.
                        if (Parameters.useFactura(context) && (itemBeanTipoPago.getIdTipoPago() == 2)) {
                            dlgOptionsLytFactura.setVisibility(View.GONE);
                        } else {
                            dlgOptionsLytFactura.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        Log.i("Error null TIPO PAGO ", "" + e);
                    }
                    dialogTipoPago.dismiss();
                    // Card payment opens the payment-method screen instead of requesting a new
                    // price.
                    if (beanServicioDetalle.getIdTipoPago() == TIPO_PAGO_TARJETA) {
                        goToMetodoPago();
                    } else {
                        subHttpSolicitarPrecio(3, false);
                    }
                }
            });
            lvTipoPagoR.setAdapter(adapterTipoPago);
            beanServicioDetalle.setIdTipoPago(itemsTipoPago.get(0).getIdTipoPago());

            // Once the types are loaded, payment changes go only through the payment row and its
            // expand button.
            btnTipoPago.setVisibility(View.GONE);
            lyttodoTipoPago.setVisibility(View.GONE);

        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "error <subCargarListaTipoServicio>: " + e.getMessage());
        }
    }

    /*-----------------TIPO VEHICULO-------------------*/
    private void subCargarListaTipoVehiculo() {
        // Loads vehicle types. An empty list hides the menu and leaves the vehicle type unset.
        // Otherwise the first type is applied, and each later pick updates the service.
        try {
            DaoMaestros daoMaestros = new DaoMaestros(getContext());

            // Recuperamos los items del DAO
            itemsTipoVehiculo = daoMaestros.fnAllTipoVehiculo();

            // Validación de lista vacía
            if (itemsTipoVehiculo.size() == 0) {
                // Returning early also leaves adapterTipoVehiculo unset.
                lytMenuTipoVehiculo.setVisibility(View.GONE);
                return;
            }

            adapterTipoVehiculo = new AdapterTipoVehiculo(itemsTipoVehiculo, ActServiceDetailNewV2.this);
            adapterTipoVehiculo.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(Object item) {
                    rvTipoVehiculo.getAdapter().notifyDataSetChanged();
                    itemTipoVehiculo = (BeanTipoVehiculo) item;
                    beanServicioDetalle.setTipoVehiculo(itemTipoVehiculo.getIdTipoVehiculo());
                }
            });
            rvTipoVehiculo.setAdapter(adapterTipoVehiculo);
            beanServicioDetalle.setTipoVehiculo(itemsTipoVehiculo.get(0).getIdTipoVehiculo());

        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "error <subCargarListaTipoServicio>: " + e.getMessage());
        }
    }

    /**
     * Cargar lista de tipos de servicio (Modalidades)
     * -
     */
    public void subCargarListaTipoServicio() {
        // Rebuilds the service-type sheet's list from bTarifa. The group at item_selection gives
        // the vehicle list, and its first vehicle becomes current. An index past the end or an
        // empty list throws and is logged, leaving the earlier values.
        try {
            subTarifaGrupo();

            listDetalleTipoServicio = listTarifaGrupo.get(item_selection).getListTipoVehServicio();
            beanDetalleTipoServicio = listDetalleTipoServicio.get(0);
            subObtenerTipoServicio();

            adapterTipoServicio = new AdapterTipoServicioHorizontal(this.listTarifaGrupo, this, android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
            adapterTipoServicio.setSelectedItem(item_selection);
            adapterTipoServicio.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(Object item) {
                    // Keeping item_selection lets a later fare reload reopen the same group.
                    item_selection = adapterTipoServicio.getSelectedItem();
                    adapterTipoServicio.setSelectedItem(item_selection);
                    lvTipoServicioR.getAdapter().notifyDataSetChanged();
                    beanTarifaGrupo = (BeanTarifaGrupo) item;
                    listDetalleTipoServicio = beanTarifaGrupo.getListTipoVehServicio();
                    //inicializar en la posicion 0
                    beanDetalleTipoServicio = listDetalleTipoServicio.get(0);
                    subObtenerTipoServicio();
                    //cambiar texto tipo servicio
                    subSetTextIconTipoServ(
                            beanDetalleTipoServicio.getIdTipoServicio(),
                            beanDetalleTipoServicio.getNomServicio(),
                            beanDetalleTipoServicio.getTarifa(),
                            beanDetalleTipoServicio.getDescuento()
                    );

                    reConfigDetailService();

                    // Redraws the route after the fare text and delivery row change, then closes
                    // the sheet.
                    subPrintRouteAndZoom(true);
                    dialogTipoServ.dismiss();
                }
            });

            lvTipoServicioR.setAdapter(adapterTipoServicio);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "error <subCargarListaTipoServicio>: " + e.getMessage());
        }

    }

    /**
     * Cargar tipo de servicios
     * -
     */
    public void subCargarTipoServicios() {
        // Same loading for the inline two-column grid used when the service-type sheet is hidden.
        // A pick redraws the route, and there is no sheet to close.
        try {
            subTarifaGrupo();

            listDetalleTipoServicio = listTarifaGrupo.get(item_selection).getListTipoVehServicio();
            beanDetalleTipoServicio = listDetalleTipoServicio.get(0);
            subObtenerTipoServicio();
            subSetTextIconTipoServ(
                    beanDetalleTipoServicio.getIdTipoServicio(),
                    beanDetalleTipoServicio.getNomServicio(),
                    beanDetalleTipoServicio.getTarifa(),
                    beanDetalleTipoServicio.getDescuento()
            );

            adapterTipoServicio = new AdapterTipoServicioHorizontal(this.listTarifaGrupo, this, android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);


            adapterTipoServicio.setSelectedItem(item_selection);
            adapterTipoServicio.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(Object item) {
                    item_selection = adapterTipoServicio.getSelectedItem();
                    adapterTipoServicio.setSelectedItem(item_selection);

                    beanTarifaGrupo = (BeanTarifaGrupo) item;
                    listDetalleTipoServicio = beanTarifaGrupo.getListTipoVehServicio();
                    //inicializar en la posicion 0
                    beanDetalleTipoServicio = listDetalleTipoServicio.get(0);
                    //cambiar texto tipo servicio
                    subSetTextIconTipoServ(
                            beanDetalleTipoServicio.getIdTipoServicio(),
                            beanDetalleTipoServicio.getNomServicio(),
                            beanDetalleTipoServicio.getTarifa(),
                            beanDetalleTipoServicio.getDescuento()
                    );

                    subObtenerTipoServicio();
                    reConfigDetailService();
                    subPrintRouteAndZoom(true);
                }
            });


            rvTipoServicio.setLayoutManager(new GridLayoutManager(getActivity() ,2));
            rvTipoServicio.setAdapter(adapterTipoServicio);

        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "error <subCargarListaTipoServicio>: " + e.getMessage());
        }

    }

    /**
     * Shows the counter text from the mostrarcontador broadcast.
     */
    private void subChangeTextContador(String number) {
        txvNumero.setText(number);
    }

    /**
     * For a reservation, the chosen time plus 10 minutes must not be earlier than now shifted by
     * horaSumar; if it is, a toast shows and nothing is saved. A request for now skips the check.
     * Both paths save with id 0, which asks for a new service.
     */
    private void subCompararFechasYGuardaServicio() {
        try {
            if (beanServicioDetalle.isAnticipada()) {//anticipadas
                fechaReservaMinima = SDDateTime.getCurrentStringDateAddTime(true, horaSumar);
                String fechaReservacompare = subSumarMinutosFecha(fechaReserva + " " + horaReserva, 10);
                System.out.println("subCompararFechas-Fecha reserva: " + fechaReserva);
                System.out.println("subCompararFechas-Hora reserva: " + horaReserva);
                System.out.println("subCompararFechas-Fecha Hora actual: " + fechaReservaMinima);
                System.out.println("subCompararFechas-Fecha Hora actual minutos sumados: " + fechaReservacompare);
                System.out.println("subCompararFechas-return fecha compareDate: " + SDDateTime.compareDate(fechaReservacompare, SDDateTime.FORMAT.DEFAULT_FORMAT_24H, fechaReservaMinima, SDDateTime.FORMAT.DEFAULT_FORMAT_24H));
                // For example, with a minimum of 10:15, a choice of 10:00 becomes 10:10, which is
                // earlier, so the reservation is refused.
                if (SDDateTime.compareDate(fechaReservacompare, SDDateTime.FORMAT.DEFAULT_FORMAT_24H, fechaReservaMinima, SDDateTime.FORMAT.DEFAULT_FORMAT_24H) < 0) {
                    String msj = getString(R.string.mp_solicicar_servicio_horas_minimas).replace(getString(R.string.mp_solicicar_servicio_valor_remplazar), String.valueOf(horaSumar));
                    SDToast.showToastCustom(getContext(), msj);
                } else {
                    ApplicationClass.setAnswerEvent("Servicios reservados");

                    subHttpGuardarServicio_Ex2(0);
                }
            } else {//al momento
                ApplicationClass.setAnswerEvent("Servicios al momento");
                subHttpGuardarServicio_Ex2(0);
            }
        } catch (Exception ex) {
            Log.e(getContext().getClass().getSimpleName(), "ERROR <subCompararFechas> " + ex.getMessage());
        }
    }

    /**
     * Without a usable service in the extras the screen closes; otherwise the texts are filled.
     */
    public void subConfig() {
                /*Obtenemos los data enviados*/
        if (!subObtenerExtras()) {
            finish();
            return;
        }
        subMotrarData();
    }

    /**
     * Switches between detail mode (true) and search mode (false), and sets searchDriver to match.
     * Detail mode restores the panels, the origin marker, the padding and the gestures, and
     * redraws the route without zoom. Search mode hides the panels, clears the padding, animates
     * to the origin and locks the gestures.
     */
    private void subConfigViewSearchDriver(boolean detail) {
        int pb = (int) getResources().getDimension(R.dimen.map_margin_detail_bottom);

        try {
            viewMarker.setVisibility(View.GONE);

            // inicio centro de puntero de busqueda de conductor
            viewPulsator.setScaleX(0f);
            viewPulsator.setScaleY(0f);
            // markerOrigen comes from a previous subPrintRouteAndZoom; without one the call throws
            // and is printed.
            if (detail) {
                searchDriver = false;
                // inicio detalle
                viewToolbar.setVisibility(View.VISIBLE);
                viewMain.setVisibility(View.VISIBLE);
                viewDirecciones.setVisibility(View.VISIBLE);
                viewSearchDriver.setVisibility(View.GONE);
                markerOrigen.setVisible(true);

                int pl = (int) getResources().getDimension(R.dimen.map_margin_detail_left);
                int pr = (int) getResources().getDimension(R.dimen.map_margin_detail_right);
                int pt = (int) getResources().getDimension(R.dimen.map_margin_detail_top);
                mMap.setPadding(pl, pt, pr, pb);
                mMap.getUiSettings().setAllGesturesEnabled(true);
                subPrintRouteAndZoom(false);


            } else {
                searchDriver = true;
                // inicio centro de puntero de busqueda de conductor
                viewToolbar.setVisibility(View.GONE);
                viewMain.setVisibility(View.GONE);
                viewDirecciones.setVisibility(View.GONE);
                viewSearchDriver.setVisibility(View.VISIBLE);

                viewMarker.setPadding(0, 0, 0, 0);
                mMap.setPadding(0, 0, 0, 0);

                LatLng destination = new LatLng(beanServicioDetalle.getOrigenLatitud(), beanServicioDetalle.getOrigenLongitud());
                CameraPosition cameraPosition = new CameraPosition.Builder().target(destination).zoom(ZOOM_MAP).build();
                // This code-driven move is what the idle listener waits for before showing the
                // pin.
                mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                mMap.getUiSettings().setAllGesturesEnabled(false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends users with no phone number to profile editing.
     */
    private void subCreateDialogCompletePhoneNumber() {
        SDDialogBuilder dialog = new SDDialogBuilder(context, getString(R.string.mp_dlg_nro_telefono));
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
    /**
     * Price-mode sheet with a client option and an office option, each opening the price-data
     * screen. Taps within 500 ms of the last accepted tap are dropped, using the same
     * mLastClickTime as onClick.
     */
    private void subCreateDialoPrice() {
        SDDialogBottomSheet dialog = new SDDialogBottomSheet(this, R.layout.dialog_price, getString(R.string.mp_solicicar_servicio_price));

        dialog.findViewById(R.id.dp_viewCliente).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                irActivityCentroCosto("Cliente", "");
            }
        });
        dialog.findViewById(R.id.dp_viewEmpresa).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                irActivityCentroCosto("Oficina", ApplicationClass.getInstance().getCurrentUsuario().getDescCentroCosto());
            }
        });

        dialog.setCancelable(true);
        dialogPrice = dialog;
    }


    /**
     * Yes dismisses the confirmation and cancels the service; no only closes it.
     */
    private void subConfirmAnular() {
        SDDialogBuilder dialog = new SDDialogBuilder(context, getString(R.string.mp_act_search_conductor_cancelar_servicio));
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


    //region Contacto

    private void subContactoOrigen() {
        // Splits the stored reference on commas into name, phone and note for the origin fields.
        // Missing parts stay empty and parts after the third are ignored: "Ana,999,gate" fills all
        // three, and "Ana" fills only the name.
        List<String> lstRefOrigen = Arrays.asList(beanServicioDetalle.getReferencia().split(","));
        Log.e(TAG, "lstRefOrigen: " + lstRefOrigen);
        String nombre ="";
        String telefono = "";
        String observacion = "";
        if (lstRefOrigen.size() > 0) {
            nombre = lstRefOrigen.get(0);
        }

        if (lstRefOrigen.size() > 1) {
            telefono = lstRefOrigen.get(1);
        }

        if (lstRefOrigen.size() > 2) {
            observacion = lstRefOrigen.get(2);
        }

        txtDialogDetalleContactoNameOrigen.setText(nombre);
        txtDialogDetalleContactoPhoneOrigen.setText(telefono);
        txtDialogDetalleContactoObsOrigen.setText(observacion);
    }


    //endregion

    //region Conductor
    private void subCreateDialogConductor() {
        // Driver-code dialog. Accepting a non-empty code stores it in the preference and the
        // service and loads the driver photo; an empty code only closes the dialog.
        SDDialogBuilder dialog = new SDDialogBuilder(this, R.layout.dialog_conductor, R.string.mp_dlg_conductor_title);
        dialog.setPositiveButton(getString(R.string.mp_dlg_button_aceptar), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String conductorCodigo = edtDlgConductorCodigo.getText().toString().trim();
                if (!conductorCodigo.isEmpty()) {
                    SDPreference.fnWrite(getContext(), "conductorCodigo", conductorCodigo);
                    beanServicioDetalle.setIdConductor(conductorCodigo);
                    subObtenerFotoConductor(conductorCodigo);
                }

                dialogConductor.dismiss();
            }
        });

        dialog.setNegativeButton(getString(R.string.mp_dlg_button_cancelar), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel clears the preference, the service value, the photo and the field.
                SDPreference.fnWrite(getContext(), "conductorCodigo", "");
                beanServicioDetalle.setIdConductor("");
                subObtenerFotoConductor("");
                edtDlgConductorCodigo.setText("");
                dialogConductor.dismiss();
            }
        });

        dialogConductor = dialog.getAlertDialog();
        edtDlgConductorFoto = (ImageView) dialog.findViewById(R.id.dlg_conductor_edt_foto);
        edtDlgConductorCodigo = (EditText) dialog.findViewById(R.id.dlg_conductor_edt_codigo);

        // A code saved earlier is loaded again when the dialog is built.
        String conductorCodigo = SDPreference.fnRead(getContext(), "conductorCodigo");
        if (!conductorCodigo.isEmpty()) {
            subObtenerFotoConductor(conductorCodigo);
            edtDlgConductorCodigo.setText(conductorCodigo);
        }
    }
    //endregion

    /*
     * SUB - CREAR DIALOGO DETALLE DEL ENVIO
     */
    public void subCreateDialogDetalleEnvio() {
        // Delivery contact dialog. Accept checks the origin name, origin phone, destination name
        // and destination phone in that order, and focuses the first empty one. It then continues
        // the request only while flagSolicitarServicio is set.
        SDDialogBuilder dialogBuilder = new SDDialogBuilder(this,
                R.layout.dialog_detalles_envio, R.string.msg_detalle_del_servicio);
        dialogBuilder.setPositiveButton(getString(R.string.mp_dlg_button_aceptar), new
                View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String name_origen = txtDialogDetalleContactoNameOrigen.getText().toString();
                        String phone_origen = txtDialogDetalleContactoPhoneOrigen.getText().toString();
                        String name = txtDialogDetalleContactoName.getText().toString();
                        String phone = txtDialogDetalleContactoPhone.getText().toString();

                        if (name_origen.equals("")) {
                            SDToast.showToastCustom(getContext(), getString(R.string.str_asd_dialog_detalle_nombre_obligatorio));
                            txtDialogDetalleContactoNameOrigen.requestFocus();
                            return;
                        }
                        if (phone_origen.equals("")) {
                            SDToast.showToastCustom(getContext(), getString(R.string.str_asd_dialog_detalle_telefono_obligatorio));
                            txtDialogDetalleContactoPhoneOrigen.requestFocus();
                            return;
                        }

                        if (name.equals("")) {
                            SDToast.showToastCustom(getContext(), getString(R.string.str_asd_dialog_detalle_nombre_obligatorio));
                            txtDialogDetalleContactoName.requestFocus();
                            return;
                        }
                        if (phone.equals("")) {
                            SDToast.showToastCustom(getContext(), getString(R.string.str_asd_dialog_detalle_telefono_obligatorio));
                            txtDialogDetalleContactoPhone.requestFocus();
                            return;
                        }

                        // For one client flavour both phones need at least 10 characters, which
                        // matches the 10-character limit set below.
                        if (Client.isIvanCar(context)) {
                            if (phone.length() < 10 || phone_origen.length() < 10) {
                                SDToast.showToastCustom(getContext(), getString(R.string.str_asd_dialog_detalle_telefono_obligatorio_tamaño));
                                txtDialogDetalleContactoPhone.requestFocus();
                                return;
                            }
                        }

                        keyboardHide();
                        dialogDetalleEnvio.dismiss();

                        if (flagSolicitarServicio) {
                            subSolicitarServicio();
                        }
                    }
                });
        dialogBuilder.setNegativeButton(getString(R.string.mp_dlg_button_cancelar), new
                View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        keyboardHide();
                        dialogDetalleEnvio.dismiss();
                        // Cancel also stops the pending request and refills every field from the
                        // service.
                        flagSolicitarServicio = false;
                        subContactoOrigen();

                        txtDialogDetalleContactoName.setText(beanServicioDetalle.getClienteCargo());
                        txtDialogDetalleContactoPhone.setText(beanServicioDetalle.getNumeroContacto());
                        txtDialogDetalleContactoObs.setText(beanServicioDetalle.getObservacion());
                    }
                });
        dialogDetalleEnvio = dialogBuilder.getAlertDialog();
        txtDialogDetalleContactoNameOrigen = (EditText) dialogBuilder.findViewById(R.id.detalles_envio_txv_name_origen);
        txtDialogDetalleContactoPhoneOrigen = (EditText) dialogBuilder.findViewById(R.id.detalles_envio_txv_phone_origen);
        txtDialogDetalleContactoObsOrigen = (EditText) dialogBuilder.findViewById(R.id.detalles_envio_txv_comentario_origen);
        txtDialogDetalleContactoName = (EditText) dialogBuilder.findViewById(R.id.detalles_envio_txv_name_destino);
        txtDialogDetalleContactoPhone = (EditText) dialogBuilder.findViewById(R.id.detalles_envio_txv_phone_destino);
        txtDialogDetalleContactoObs = (EditText) dialogBuilder.findViewById(R.id.detalles_envio_txv_comentario);
        lblMessageEnvio = (TextView) dialogBuilder.findViewById(R.id.detalles_envio_lbl_message);

        if(Client.isIvanCar(context)) {
            txtDialogDetalleContactoPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        }

        // Uses the description of service type 100 as the dialog message.
        if (Parameters.showDescripcionServicio(this)) {
            lblMessageEnvio.setText(new DaoTipoServicio(context).fnDescripcionTipoServicio(100));
        }

        // The fields start from the values already stored in the service.
        subContactoOrigen();
        txtDialogDetalleContactoName.setText(beanServicioDetalle.getClienteCargo());
        txtDialogDetalleContactoPhone.setText(beanServicioDetalle.getNumeroContacto());
        txtDialogDetalleContactoObs.setText(beanServicioDetalle.getObservacion());
    }

    /********************************************************************************************************************
     * METODOS PUBLICOS SOLICITAR SERVICIO
     *******************************************************************************************************************/

    /*
     * SUB - CREAR DIALOGO DETALLE DEL VUELO
     */
    public void subCreateDialogDetalleVuelo() {
        // Creando Dialog para el detalle del vuelo
        SDDialogBuilder dialogBuilder = new SDDialogBuilder(getContext(),
                R.layout.dialog_vuelo_detalle, getString(R.string.mp_dlg_reserva_informacion_vuelo));
        // Flight dialog. When flight data is mandatory, all three fields must be filled, and their
        // hints are cleared at build time. Continue goes on to the payment and save checks while
        // flagSolicitarServicio is set. Cancel clears the fields and the flag.
        dialogBuilder.setPositiveButton(getString(R.string.mp_dlg_button_continuar), new
                View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (Parameters.informacionDeVueloObligatorio(getContext()) && (txtDialogVueloDetalleNumero.getText().toString().isEmpty()
                                || txtDialogVueloDetalleProcedencia.getText().toString().isEmpty()
                                || txtDialogVueloDetalleLinea.getText().toString().isEmpty())) {

                            SDToast.showToastCustom(getContext(), "Los campos son obligatorios");
                            return;
                        }

                        dialogVueloDetalle.dismiss();
                        // llamado al metodo solictar servicio
                        if (flagSolicitarServicio) subValidarEfectivoYParticular();
                    }
                });
        dialogBuilder.setNegativeButton(getString(R.string.mp_dlg_button_cancelar), new
                View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        txtDialogVueloDetalleNumero.setText("");
                        txtDialogVueloDetalleProcedencia.setText("");
                        txtDialogVueloDetalleLinea.setText("");
                        flagSolicitarServicio = false;
                        dialogVueloDetalle.dismiss();
                    }
                });
        dialogVueloDetalle = dialogBuilder.getAlertDialog();
        txtDialogVueloDetalleNumero = (EditText) dialogBuilder.findViewById(R.id.dlg_vuelo_detalle_numero);
        txtDialogVueloDetalleProcedencia = (EditText) dialogBuilder.findViewById(R.id.dlg_vuelo_detalle_procedencia);
        txtDialogVueloDetalleLinea = (EditText) dialogBuilder.findViewById(R.id.dlg_vuelo_detalle_linea_aerea);

        if (Parameters.informacionDeVueloObligatorio(getContext())) {
            txtDialogVueloDetalleNumero.setHint("");
            txtDialogVueloDetalleLinea.setHint("");
            txtDialogVueloDetalleProcedencia.setHint("");
        }
    }

    /*
     * SUB - CREAR DIALOGO DE OPCIONES
     */
    public void subCreateDialogOpciones() {
        // Creando Dialog para las opciones
        SDDialogBuilder dialogBuilder = new SDDialogBuilder(this,
                R.layout.dialog_opciones, R.string.mp_dlg_opciones_opciones);
        // Options dialog. Accept stores the air-conditioning switch. With invoice on, it needs
        // both business name and RUC and keeps the dialog open with a toast otherwise. With
        // invoice off, it clears both fields.
        dialogBuilder.setPositiveButton(getString(R.string.mp_dlg_button_aceptar), new
                View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (chkDlgOpcionesAireAcondi.isChecked()) {
                            beanServicioDetalle.setAireAcondicionado(true);
                        } else {
                            beanServicioDetalle.setAireAcondicionado(false);
                        }

                        if (chkDlgOpcionesFactura.isChecked()) {
                            String razon_social = edtDlgOpcionesRazonSocial.getText().toString();
                            String ruc = edtDlgOpcionesRuc.getText().toString();
                            String observacion = edtDlgOpcionesObservacion.getText().toString();

                            if (razon_social.isEmpty() || ruc.isEmpty()) {
                                SDToast.showToastCustom(getContext(), getString(R.string.mp_solicicar_servicio_ruc_no_vacio));

                            } else {
                                beanServicioDetalle.setFactura(true);
                                beanServicioDetalle.setRazonSocial(razon_social);
                                beanServicioDetalle.setRuc(ruc);

                                dialogOpciones.dismiss();
                            }
                        } else {
                            beanServicioDetalle.setFactura(false);
                            edtDlgOpcionesRuc.setText("");
                            edtDlgOpcionesRazonSocial.setText("");

                            dialogOpciones.dismiss();
                        }
                    }
                });
        dialogOpciones = dialogBuilder.getAlertDialog();
        dlgOptionsLytAireAcondicionado = (LinearLayout) dialogBuilder.findViewById(R.id.dlg_opciones_lyt_aire_acondicionado);
        dlgOptionsLytFactura = (LinearLayout) dialogBuilder.findViewById(R.id.dlg_opciones_lyt_aire_factura);
        chkDlgOpcionesFactura = (SwitchCompat) dialogBuilder.findViewById(R.id.dlg_opciones_swt_aire_factura);
        chkDlgOpcionesAireAcondi = (SwitchCompat) dialogBuilder.findViewById(R.id.dlg_opciones_swt_aire_acondicionado);
        edtDlgOpcionesRuc = (EditText) dialogBuilder.findViewById(R.id.dlg_opciones_edt_ruc);
        edtDlgOpcionesRazonSocial = (EditText) dialogBuilder.findViewById(R.id.dlg_opciones_edt_razon_social);
        edtDlgOpcionesObservacion = (EditText) dialogBuilder.findViewById(R.id.dlg_opciones_edt_observacion);
        lytDlgOpcionesFactura = (LinearLayout) dialogBuilder.findViewById(R.id.dlg_opciones_lyt_factura);

        // One client flavour accepts up to 20 letters or digits for the RUC; the others use a
        // numeric keyboard.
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
                public void afterTextChanged(Editable editable) {
                    String value = editable.toString();
                    int count = value.length();

                    // only letters and digits are allowed; drop the last typed character otherwise
                    if (count > 0) {
                        // Deleting inside afterTextChanged runs the watcher again, so characters
                        // keep dropping from the end until the text matches or is empty. "AB1-"
                        // becomes "AB1", and a pasted "A-B" ends as "A".
                        String UserName = "^[a-zA-Z0-9]+$";
                        if (!Pattern.matches(UserName, value)) {
                            editable.delete(count - 1, count);
                        }
                    }
                }
            });
        }else{
            edtDlgOpcionesRuc.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        // The switch enables the invoice fields and shows the invoice block.
        chkDlgOpcionesFactura.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    edtDlgOpcionesRuc.setEnabled(true);
                    edtDlgOpcionesRazonSocial.setEnabled(true);
                    lytDlgOpcionesFactura.setVisibility(View.VISIBLE);
                } else {
                    edtDlgOpcionesRuc.setEnabled(false);
                    edtDlgOpcionesRazonSocial.setEnabled(false);
                    lytDlgOpcionesFactura.setVisibility(View.GONE);
                }
            }
        });

        if (chkDlgOpcionesFactura.isChecked()) {
            lytDlgOpcionesFactura.setVisibility(View.VISIBLE);
        } else {
            lytDlgOpcionesFactura.setVisibility(View.GONE);
        }

        // The air-conditioning row shows when either parameter asks for it, and hides only when
        // both are off.
        if(Parameters.mostrarAireAcondicionado(context)) dlgOptionsLytAireAcondicionado.setVisibility(View.VISIBLE);
        else dlgOptionsLytAireAcondicionado.setVisibility(View.GONE);

        if(Parameters.mostrarClienteCabina(context))  dlgOptionsLytAireAcondicionado.setVisibility(View.VISIBLE);
        else if (!Parameters.mostrarAireAcondicionado(context)) dlgOptionsLytAireAcondicionado.setVisibility(View.GONE);
    }

    /*
     * SUB - CREAR DIALOGO DETALLE DE LA RESERVA
     */
    public void subCreateDialogReservaDetalle() {
        // Creando Dialog para reservar
        SDDialogBuilder dialogBuilder = new SDDialogBuilder(this,
                R.layout.dialog_reserva_detalle, R.string.mp_dlg_reserva_informacion_title);
        // Reservation summary dialog. Reserve restores the fare backed up before the last price
        // call, then runs subValidateFlujoServicio. Cancel clears the reservation mark and the
        // dynamic fields.
        dialogBuilder.setPositiveButton(getString(R.string.mp_dlg_button_reservar), new
                View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        beanTarifaBackupRestore();
                        dialogReservaDetalle.dismiss();
                        subValidateFlujoServicio();
                    }
                });
        dialogBuilder.setNegativeButton(getString(R.string.mp_dlg_button_cancelar), new
                View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        beanServicioDetalle.setAnticipada(false);
                        dialogReservaDetalle.dismiss();
                        detBeanCamposXml = "";
                    }
                });
        dialogReservaDetalle = dialogBuilder.getAlertDialog();
        txtReservaCentroCosto = (TextView) dialogBuilder.findViewById(R.id.drd_txv_centrocosto);
        lytReservaCentroCosto = dialogBuilder.findViewById(R.id.drd_lyt_centrocosto);
        lytReservaFactura = dialogBuilder.findViewById(R.id.drd_lyt_factura);
        lytReservaPromocion = dialogBuilder.findViewById(R.id.drd_lyt_promocion);
        txtDialogReservaOrigen = (TextView) dialogBuilder.findViewById(R.id.drd_txv_dir_origen);
        txtDialogReservaOrigenTwo = (TextView) dialogBuilder.findViewById(R.id.drd_txv_dir_origen_two);
        txtDialogReservaDestino = (TextView) dialogBuilder.findViewById(R.id.drd_txv_dir_destino);
        txtDialogReservaDestinoTwo = (TextView) dialogBuilder.findViewById(R.id.drd_txv_dir_destino_two);
        txtDialogReservaServicio = (TextView) dialogBuilder.findViewById(R.id.drd_txv_servicio);
        txtDialogPasajero = (TextView) dialogBuilder.findViewById(R.id.drd_txv_pasajero);
        lyDialogPasajero = (LinearLayout) dialogBuilder.findViewById(R.id.drd_ly_pasajero);
        txtDialogReservaPago = (TextView) dialogBuilder.findViewById(R.id.drd_txv_pago);
        txtDialogReservaFecha = (TextView) dialogBuilder.findViewById(R.id.drd_txv_fecha);
        txtReservaRazonSocial = (TextView) dialogBuilder.findViewById(R.id.drd_txv_razon_social);
        txtReservaRuc = (TextView) dialogBuilder.findViewById(R.id.drd_txv_ruc);
        txtReservaPrecioServicio = (TextView) dialogBuilder.findViewById(R.id.drd_txv_precio_servicio);
        txtReservaPromocion = (TextView) dialogBuilder.findViewById(R.id.drd_txv_promocion);
        txtReservaDescuento = (TextView) dialogBuilder.findViewById(R.id.drd_txv_descuento);
        txtReservaPrecioTotal = (TextView) dialogBuilder.findViewById(R.id.drd_txv_precio_total);
        lytAutorizador = (LinearLayout) dialogBuilder.findViewById(R.id.drd_lyt_autorizado);
        txtAturizador = (TextView) dialogBuilder.findViewById(R.id.drd_txv_autorizado);
        lytMontoPagar = (LinearLayout) dialogBuilder.findViewById(R.id.drd_lyt_monto_pagar);
    }

    /**
     * Feeds the result straight into this activity's own onActivityResult with REQUEST_CODE_SEARCH_CONDUCTOR
     * instead of returning it to a caller. It then stops the receiver and closes the screen.
     */
    private void subGoToServicioEnCurso() {
        // Clear-top asks the system to drop screens above an existing instance of the target.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("com.fenlero.client.KEY_EXTRA_FROM_SEARCH_CONDUCTOR", "com.fenlero.client.KEY_SEARCH_CONDUCTOR_TO_SERVICIO_CURSO");
        onActivityResult(REQUEST_CODE_SEARCH_CONDUCTOR, Activity.RESULT_OK, intent);

        onFinishRegisterReceiver();
        finish();
    }

    /**
     * After a save for now, the returned service id is kept for retries. The search starts when
     * the immediate-reservation parameter is on, when drivers were notified, or when the answer
     * forces the search. With no notified drivers and busquedaForzosa not "1", the no-vehicle flow
     * runs.
     */
    public void subGoToSearchConductor_ex1() {


        try {

            String sIdConductores = "";
            if (ioBeanGeneric.getValues().get("conductoresnotificados") != null)
                sIdConductores = ioBeanGeneric.getValues().get("conductoresnotificados");

            this.subIdServicioSave();

            boolean lbAsignarServicioForzoso=false;
            lbAsignarServicioForzoso = this.getBeanGenericValue(ioBeanGeneric,"busquedaForzosa");


                    if(Parameters.inmediatoReserva(context)){
                        this.valueGoToSearchConductor();
                    }else{
                        if((sIdConductores == null|| sIdConductores.equalsIgnoreCase("") ) && lbAsignarServicioForzoso==false){
                            this.subVolverConsultarBuscarConductor();
                        }else{
                            this.valueGoToSearchConductor();
                        }
                    }

        } catch (Exception ex) {
            Log.e(this.getClass().getSimpleName(), "subGoToSearchConductor.Exception:[ "+ ex.getMessage()+ "]");
            ex.printStackTrace();
        }
    }

    /**
     * Feeds CANCELLED into onActivityResult, which restores detail mode and closes the screen,
     * then unregisters the receiver.
     */
    private void subGoToSolicitaServicio() {
        Intent intent = new Intent();
        intent.putExtra("com.fenlero.client.KEY_EXTRA_FROM_SEARCH_CONDUCTOR", "com.fenlero.client.KEY_SEARCH_CONDUCTOR_CANCELLED");
        onActivityResult(REQUEST_CODE_SEARCH_CONDUCTOR, Activity.RESULT_OK, intent);
        this.onFinishRegisterReceiver();
    }

    /**
     * Date and time dialog for reservations. Accept reads the date picker, sets the minimum to now
     * plus iiMinutosSumar, and accepts only a choice after it. The service is then marked as a
     * reservation and the summary opens.
     */
    public void subCreateDialogReservaNew() {
        SDDialogBuilder builder = new SDDialogBuilder(this, R.layout.dialog_reserva, R.string.mp_dlg_reserva_reservar);
        builder.setPositiveButton(getString(R.string.mp_dlg_reserva_aceptar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    getFechaReservaCalendar();
                    fechaReservaMinima = SDDateTime.getStringDateAddMinutes(SDDateTime.getCurrentStringDate(), iiMinutosSumar);

                    System.out.println("Fecha Hora Actual: " + SDDateTime.getCurrentStringDate());
                    System.out.println("Fecha Hora ReservaMinima: " + fechaReservaMinima);
                    System.out.println("Fecha Hora Reserva: " + fechaReserva + " " + horaReserva);

                    // With 30 minutes and a current time of 10:00, 10:30:59 is accepted and
                    // 10:20:59 brings the minimum-time toast.
                    boolean bObtieneBooleanCompareDates = SDDateTime.Before(fechaReservaMinima, SDDateTime.FORMAT.DEFAULT_FORMAT_24H, fechaReserva + " " + horaReserva, SDDateTime.FORMAT.DEFAULT_FORMAT_24H);
                    System.out.println("return fecha Before: " + bObtieneBooleanCompareDates);

                    if (bObtieneBooleanCompareDates) {
                        beanServicioDetalle.setDtfechaServicio(fechaReserva + " " + horaReserva);
                        beanServicioDetalle.setAnticipada(true);
                        dialogReservaNew.dismiss();
                        subShowDialogReservaDetalle();
                    } else {
                        Context context = getContext();
                        String sMenMinimo = getString(R.string.mp_solicicar_servicio_horas_minimas).replace(getString(R.string.mp_solicicar_servicio_valor_remplazar), String.valueOf(iiMinutosSumar));
                        SDToast.showToastCustom(context, sMenMinimo);
                    }

                } catch (Exception ex) {
                    Log.e(getContext().getClass().getSimpleName(), "ERROR: comparando fechas > " + ex.getMessage());
                }
            }
        });
        builder.setNegativeButton(getString(R.string.mp_dlg_button_cancelar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel clears the reservation mark and the dynamic fields.
                beanServicioDetalle.setAnticipada(false);
                dialogReservaNew.dismiss();
                detBeanCamposXml = "";
            }
        });
        dialogReservaNew = builder.getAlertDialog();
        drTimePickerNew = (TimePickerInterval) builder.findViewById(R.id.dlg_reserva_n_time_picker);
        drDatePickerNew = (DatePicker) builder.findViewById(R.id.dlg_reserva_n_date_picker);
        // The time picker steps minutes by the configured interval.
        int iIntervaloMinutos = Parameters.intervaloMinutosReserva(context);
        drTimePickerNew.setTimePickerMinuteInterval(iIntervaloMinutos);
        SDPickerUtil.setFontTimePicker(this, drTimePickerNew);
        SDPickerUtil.setFontDatePicker(this, drDatePickerNew);
        txvInformacionHoraNew = (TextView) builder.findViewById(R.id.dlg_reserva_n_txv_informacion);
        txvInformacionHoraNew.setText(txvInformacionHoraNew.getText().toString().replace("?", String.valueOf(iiMinutosSumar)));
    }

    /**
     * Terms dialog. Its text is six resource strings joined with " \n".
     */
    private void subCreateDialogTerminosCondiciones() {
        SDDialogBuilder builder = new SDDialogBuilder(this, R.layout.dialog_terminos_condiciones, R.string.mp_solicicar_servicio_terminos_condiciones_title);
        builder.setPositiveButton(getString(R.string.mp_solicicar_servicio_terminos_condiciones_yes), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTerminosCondiciones.dismiss();
            }
        });
        dialogTerminosCondiciones = builder.getAlertDialog();

        txvTerminosCondicionesInfo = (TextView) builder.findViewById(R.id.dlg_terminos_condiciones_info);

        StringBuilder sbCad = new StringBuilder();
        sbCad.append(getString(R.string.mp_solicicar_servicio_terminos_condiciones_sup)).append(" \n");
        sbCad.append(getString(R.string.mp_solicicar_servicio_terminos_condiciones_1)).append(" \n");
        sbCad.append(getString(R.string.mp_solicicar_servicio_terminos_condiciones_2)).append(" \n");
        sbCad.append(getString(R.string.mp_solicicar_servicio_terminos_condiciones_3)).append(" \n");
        sbCad.append(getString(R.string.mp_solicicar_servicio_terminos_condiciones_4)).append(" \n");
        sbCad.append(getString(R.string.mp_solicicar_servicio_terminos_condiciones_5));
        txvTerminosCondicionesInfo.setText(sbCad.toString());


    }

    /**
     * Payment-type sheet. Its accept button is hidden, so a pick in the list does the work. The
     * first type's icon and name show right away.
     */
    private void subCreateDialogTipoPago() {
        SDDialogBottomSheet dialog = new SDDialogBottomSheet(this, R.layout.dialog_tipo_pago, getString(R.string.mp_solicicar_servicio_tipo_pago_title));


        dialog.setPositiveButton(getString(R.string.mp_dlg_button_aceptar), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogTipoPago.dismiss();

                if(beanServicioDetalle.getIdTipoPago()==TIPO_PAGO_TARJETA){
                    goToMetodoPago();

                }else{
                    subHttpSolicitarPrecio(3, false);
                }

            }
        });
        dialog.setNegativeButton(getString(R.string.mp_dialog_cancelar), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogTipoPago.dismiss();
            }
        });
        dialog.hidePositiveButton();
        dialogTipoPago = dialog;

        lvTipoPagoR = (RecyclerView) dialogTipoPago.findViewById(R.id.dlg_tipo_pago_rlist);
        lvTipoPagoR.setLayoutManager(new LinearLayoutManager(this));


        subCargarListaTipoPago();
        if (!itemsTipoPago.isEmpty()) {
            subSetTextIconTipoPago(itemsTipoPago.get(0).getIdTipoPago(), itemsTipoPago.get(0).getDescripcion());

        }
    }

    /**
     * Service-type sheet. A pick runs the adapter listener, which also closes the sheet.
     */
    private void subCreateDialogTipoServicio() {
        SDDialogBottomSheet dialog = new SDDialogBottomSheet(this, R.layout.dialog_tipo_servicio, getString(R.string.mp_solicicar_servicio_tipo_servicio_title));
        dialog.hidePositiveButton();
        dialog.setNegativeButton(getString(R.string.mp_dialog_cancelar), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogTipoServ.dismiss();
            }
        });
        dialogTipoServ = dialog;

        lvTipoServicioR = (RecyclerView) dialogTipoServ.findViewById(R.id.dlg_tipo_serv_rlist);
        lvTipoServicioR.setLayoutManager(new LinearLayoutManager(this));

        subCargarListaTipoServicio();
        // Shows the first entry's name and fare when the group has entries.
        if (!listDetalleTipoServicio.isEmpty()) {
            subSetTextIconTipoServ(beanDetalleTipoServicio.getIdTipoServicio(),
                    beanDetalleTipoServicio.getNomServicio(),
                    beanDetalleTipoServicio.getTarifa(),
                    beanDetalleTipoServicio.getDescuento() );
        }
    }

    /**
     * Vehicle-type dialog. The adapter applies a vehicle pick at once. Accept only handles the
     * invoice fields of the options dialog, which must already exist, and closes the dialog in
     * every case.
     */
    public void subCreateDialogTipoVehiculo() {
        SDDialogBuilder builder = new SDDialogBuilder(this, R.layout.dialog_tipo_vehiculo, "Tipo de vehiculo");
        builder.setPositiveButton(getString(R.string.mp_dlg_button_aceptar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An invoice is stored only with both business name and RUC. The dialog closes
                // either way.
                if (chkDlgOpcionesFactura.isChecked()) {
                    String rs = edtDlgOpcionesRazonSocial.getText().toString();
                    String ruc = edtDlgOpcionesRuc.getText().toString();

                    String observacion = edtDlgOpcionesObservacion.getText().toString();

                    if (!rs.isEmpty() && !ruc.isEmpty()) {
                        beanServicioDetalle.setFactura(true);
                        beanServicioDetalle.setRazonSocial(rs);
                        beanServicioDetalle.setRuc(ruc);
                        dialogTipoVehiculo.dismiss();
                    } else {
                        dialogTipoVehiculo.dismiss();
                    }
                } else {
                    beanServicioDetalle.setFactura(false);
                    edtDlgOpcionesRuc.setText("");
                    edtDlgOpcionesRazonSocial.setText("");
                    dialogTipoVehiculo.dismiss();
                }

            }
        });

        dialogTipoVehiculo = builder.getAlertDialog();

        rvTipoVehiculo = (RecyclerView) builder.findViewById(R.id.dlg_op_tipo_vehiculo);
        rvTipoVehiculo.setLayoutManager(new LinearLayoutManager(getActivity()));



        subCargarListaTipoVehiculo();
    }

    /**
     * No-vehicle sheet. Retry saves again, and cancel drops the retry id, stops listening and
     * closes the screen.
     */
    private void subCreateNoMovil() {

        sdDialogBottomSheet = new SDDialogBottomSheet(context, R.layout.dialog_no_movil);

        View btnReintentar = sdDialogBottomSheet.findViewById(R.id.dlg_no_movil_btn_reintentar);
        View btnReservar = sdDialogBottomSheet.findViewById(R.id.dlg_no_movil_btn_reserva);
        View btnCancelar = sdDialogBottomSheet.findViewById(R.id.dlg_no_movil_btn_cancelar);

        btnReintentar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long now = System.currentTimeMillis();
                long diffInMin = TimeUnit.MILLISECONDS.toMinutes((now - nowPedir));
                // The retry keeps the service id unless five or more minutes have passed since
                // nowPedir. With nowPedir at minute 0, a retry at minute 3 reuses the id, and one
                // at minute 6 sends 0 and starts a new window.
                if (diffInMin >= 5) {
                    idServicioReintento =0;
                    nowPedir = System.currentTimeMillis();
                }

                ActServiceDetailNewV2.this.subHttpGuardarServicio_Ex2(idServicioReintento);
                searchDriver=true;
                sdDialogBottomSheet.dismiss();


            }
        });
        btnReservar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchDriver=false;
                sdDialogBottomSheet.dismiss();
                // Reuses the reserve button's full click handling, including the card and price
                // checks and its 1000 ms tap guard.
                btnReservarTaxi.performClick();
            }
        });
        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActServiceDetailNewV2.this.subIdServicioDelete();
                searchDriver=false;

                try{
                    unregisterReceiver(broadcastListenerService);
                }catch(Exception ex){
                    ex.printStackTrace();
                }
                sdDialogBottomSheet.dismiss();
                finish();
            }
        });
    }

    /**
     * Turns the stored favourite route into a recent place. Its destination becomes the origin,
     * the destination is emptied, and it is saved only if both DAO checks pass.
     */
    public void subFavoritoRuta() {
        String sObj = SDPreference.fnRead(this, "key_beanFavorito");
        if ("".equals(sObj) || sObj == null)
            return;
        int iIdCliente = ApplicationClass.getInstance().getCurrentUsuario().getIdCliente();
        BeanFavorito objFavorito = BeanMapper.fromJson(sObj, BeanFavorito.class);
        DaoMaestros ioDaoMaestros = new DaoMaestros(this);
        if (ioDaoMaestros.fnValidateFavorito(objFavorito)) {
            if (ioDaoMaestros.fnValidateFavoritoReciente(objFavorito)) {
                objFavorito.setIdCliente(iIdCliente);
                objFavorito.setNombreOrigen(objFavorito.getNombreDestino());
                objFavorito.setDescripcionOrigen(objFavorito.getDescripcionDestino());
                objFavorito.setLatitudOrigen(objFavorito.getLatitudDestino());
                objFavorito.setLongitudOrigen(objFavorito.getLongitudDestino());
                objFavorito.setNombreDestino("");
                objFavorito.setDescripcionDestino("");
                objFavorito.setLatitudDestino(0.0);
                objFavorito.setLongitudDestino(0.0);

                ioDaoMaestros.fnGrabarFavoritoReciente(objFavorito);
            }
        }

    }

    /**
     * Opens the dynamic fields screen with REQUEST_CODE_CAMPOS_ACTIVITY_DINAMICOS.
     */
    private void subGoToCamposDinamicos() {
        Intent intent = new Intent(ActServiceDetailNewV2.this, ActCamposDinamicos.class);
        intent.putExtra("CamposDinamicos", "guardarServicio");
        startActivityForResult(intent, REQUEST_CODE_CAMPOS_ACTIVITY_DINAMICOS);
    }

    /**
     * Opens the resume screen class chosen by the application and closes this one.
     */
    private void subGoToResumenServicioFinal() {
        Intent intent = new Intent(ActServiceDetailNewV2.this, ApplicationClass.getInstance().flujoServiceResume());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        ActServiceDetailNewV2.this.finish();
    }


    /**
     * Stops listening for search broadcasts, opens the progress screen and closes this one.
     */
    private void subGoToServicioCurso() {
        this.onFinishRegisterReceiver();
        Intent localIntent = new Intent(this, ActServiceProgress.class);
        startActivity(localIntent);
        finish();
    }

    /**
     * Routes by the stored service state: 2, 4 and 6 open the progress screen, 14 opens the final
     * resume, and any other state stays here.
     */
    private void subGotoActiviyCorrespondiente() {
        switch (ioBeanServicioEnCurso.getFlagEstado()) {
            case 2:
            case 4:
            case 6:
                subGoToServicioCurso();
                break;
            case 14:
                subGoToResumenServicioFinal();
                break;
            default:
                break;
        }
    }

    /**
     * Cancels the current search. The service id comes from the stored save answer, and without
     * that answer a toast shows instead. The answer arrives under PROCESS_ANULAR_SERVICIO, which
     * ends the service for every result.
     */
    private void subHttpAnularServicio_ex1() {

        try {
            String sDatos = SDPreference.fnRead(this, "key_beanGeneric");
            if (sDatos == null || sDatos.isEmpty()) {
                SDToast.showToastCustom(this, getString(R.string.mp_act_search_conductor_no_datos));
                return;
            }


            BeanGeneric objDatos = BeanMapper.fromJson(sDatos, BeanGeneric.class);
            String sIdServicio = objDatos.getValues().get("idservicio");
            int iIdServicio = Integer.parseInt(sIdServicio);

            BeanEstadoServicio objEstado = new BeanEstadoServicio();
            objEstado.setIdServicio(iIdServicio);
            // State 10 with motive 0 and an empty reason is sent, notifying the driver but not the
            // client.
            objEstado.setEstado(10);
            objEstado.setMotivoCancelacion("");
            objEstado.setIdMotivoCancelacion(0); //OTROS
            objEstado.setNotificarConductor(true);
            objEstado.setNotificarCliente(false);

            String params = BeanMapper.toJson(objEstado);
            // Sent with PROCESS_ANULAR_SERVICIO for this compact activity type.
            new HttpAnularServicio(context, objEstado, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_ANULAR_SERVICIO).execute();
        } catch (Exception e) {

            Log.e(this.getClass().getSimpleName(), "Error <subHttpAnularServicio>: " + e.getMessage());
        }

    }

    /**
     * Asks for fares on the current route. resultCode is the process key the answer returns with:
     * 3 refreshes the display, 4 opens the reservation summary, and 5 continues the save. The
     * service type is sent as -1 and the service date as empty.
     */
    public void subHttpSolicitarPrecio(int resultCode, boolean esPorTiempo)
    {
        try {
            BeanSolicitarTarifa beanSolicitarTarifa = new BeanSolicitarTarifa();
            beanSolicitarTarifa.setTipoServicio(-1);
            beanSolicitarTarifa.setIdCliente(ApplicationClass.getInstance().getCurrentUsuario().getIdCliente());
            beanSolicitarTarifa.setIdEmpresa(ApplicationClass.getInstance().getCurrentUsuario().getIdEmpresa());
            beanSolicitarTarifa.setOrigenLatitud(beanServicioDetalle.getMOrigen().getLatitud());
            beanSolicitarTarifa.setOrigenLongitud(beanServicioDetalle.getMOrigen().getLongitud());
            beanSolicitarTarifa.setDestinoLatitud(beanServicioDetalle.getMDestino().getLatitud());
            beanSolicitarTarifa.setDestinoLongitud(beanServicioDetalle.getMDestino().getLongitud());
            beanSolicitarTarifa.setIdPromoActivacion(idPromoActivacion);
            beanSolicitarTarifa.setPorTiempo(esPorTiempo);
            beanSolicitarTarifa.setDtfechaServicio("");
            beanSolicitarTarifa.setImei(UtilOneSignal.fnOneSignalID());
            BeanMapper.toJson(beanSolicitarTarifa);

            new HttpSolicitarPrecioV2(context, beanSolicitarTarifa, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, resultCode).execute();
        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "Error <subHttpSolicitarPrecio>: " + ex.getMessage());
        }
    }

    /**
     * Fills the service bean from the current user, passenger fields, payment type and flight
     * fields, then posts it with PROCESS_REGISTRAR_SERVICIO_EX2. The service date must be set before the trim
     * below.
     */
    private void subHttpGuardarServicio_Ex2(int iiGuardarServicio)
    {
        try {
            // The dynamic fields, client, company, service type and observation are set before the
            // delivery check, so they are on the bean even when nothing is sent.
            beanServicioDetalle.setCampoXml(detBeanCamposXml);
            beanServicioDetalle.setIdCliente(ApplicationClass.getInstance().getCurrentUsuario().getIdCliente());
            beanServicioDetalle.setIdEmpresa(ApplicationClass.getInstance().getCurrentUsuario().getIdEmpresa());
            subObtenerTipoServicio();
            beanServicioDetalle.setObservacion(getObservacion());
            beanServicioDetalle.setReferenciaDestino("");

            // For delivery types with missing contacts, the check opens the delivery dialog and
            // nothing is sent.
            if (valdiateDetalleEnvio()) {
                beanServicioDetalle.setBeanPrice(beanPrice);
                beanServicioDetalle.setCentroCostoCodigo(centroCostoCODIGO);
                beanServicioDetalle.setIdCentroCosto(centroCostoID);

                /* INICIA - CAMPOS DEL PASAJERO */
                beanServicioDetalle.setEmail(pasajeroEmail);
                beanServicioDetalle.setPasajero(pasajeroNombre);
                beanServicioDetalle.setIdPasajero(pasajeroID);
                beanServicioDetalle.setI040_Visita(pasajeroi040);

                if (pasajeroFLAG == 2) {
                    beanServicioDetalle.setTelefono(pasajeroTelefono);
                } else {
                    beanServicioDetalle.setTelefono(ApplicationClass.getInstance().getCurrentUsuario().getCelular());
                }
                /* FINALIZA - CAMPOS DEL PASAJERO */

                if (itemBeanTipoPago != null) {
                    // Without a picked type, the first stored payment type is sent.
                    beanServicioDetalle.setIdTipoPago(itemBeanTipoPago.getIdTipoPago());
                } else {
                    beanServicioDetalle.setIdTipoPago(itemsTipoPago.get(0).getIdTipoPago());
                }

                // Three date cases: an immediate reservation takes the current time with seconds
                // at 59; a scheduled reservation takes fechaReserva and horaReserva; a request for
                // now takes the current date string and also the given id, so a retry reuses the
                // service.
                if(beanServicioDetalle.isAnticipadoAlMomento())
                {
                    inmediatoReserva();
                }
                else
                {
                    if (beanServicioDetalle.isAnticipada() && !beanServicioDetalle.isAnticipadoAlMomento()) {
                        beanServicioDetalle.setDtfechaServicio(fechaReserva + " " + horaReserva);
                    } else {
                        beanServicioDetalle.setDtfechaServicio(SDDateTime.getCurrentStringDate());
                        beanServicioDetalle.setIdServicio(iiGuardarServicio);
                    }
                }

                beanServicioDetalle.setNumeroVuelo(txtDialogVueloDetalleNumero.getText().toString());
                beanServicioDetalle.setProcedenciaVuelo(txtDialogVueloDetalleProcedencia.getText().toString());
                beanServicioDetalle.setLineaAerea(txtDialogVueloDetalleLinea.getText().toString());

                // Only the first 19 characters are kept, which is the length of a date built from
                // fechaReserva and horaReserva. A longer value loses its tail.
                if(beanServicioDetalle.getDtfechaServicio().length()>=20){
                    String fechautc = beanServicioDetalle.getDtfechaServicio();

                    fechautc = fechautc.substring(0,19);
                    beanServicioDetalle.setDtfechaServicio(fechautc);
                }

                // The estimated total is sent only when the fare text is numeric.
                String tarifaEstimada = beanDetalleTipoServicio.getTarifa();
                if(Util.isNumeric(tarifaEstimada)) {
                    beanServicioDetalle.setTotalTarifa(Double.parseDouble(tarifaEstimada));
                }
                beanServicioDetalle.setIdPromoActivacion(idPromoActivacion);
                beanServicioDetalle.setModificoUsuario(ApplicationClass.getInstance().getCurrentUsuario().getEmail());
                beanServicioDetalle.setModoReserva(Configuracion.SERVICIO_TIPO_SMARTPHONE);
                beanServicioDetalle.setCreacionUsuario(ApplicationClass.getInstance().getCurrentUsuario().getEmail());
                beanServicioDetalle.setIdCompany(ApplicationClass.getInstance().getGrupoNegocio());
                String beanServicioDetalleLOG = BeanMapper.toJson(beanServicioDetalle);
                Log.e(TAG , "beanServicioDetalle = " + beanServicioDetalleLOG);

                // The push id is added just before sending. The answer arrives under
                // PROCESS_REGISTRAR_SERVICIO_EX2.
                beanServicioDetalle.setImei(UtilOneSignal.fnOneSignalID());
                new HttpGuardarServicioNew(context, beanServicioDetalle, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_REGISTRAR_SERVICIO_EX2).execute();
            }
        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "Error <subHttpGuardarServicio_Ex2>: " + ex.getMessage());
        }
    }

    /**
     * Asks the server for the state of the stored service and driver. The answer reaches
     * subValidarRespBeanVerifServ, and an error without a message offers to ask again.
     */
    private void subHttpVerificarEstadoServicio()
    {
        try {
            BeanVerificarTerminoServicio beanVerificarEstadoServicio = new BeanVerificarTerminoServicio();
            beanVerificarEstadoServicio.setIdServicio(ioBeanServicioEnCurso.getIdServicio());
            beanVerificarEstadoServicio.setIdConductor(ioBeanServicioEnCurso.getIdConductor());
            BeanMapper.toJson(beanVerificarEstadoServicio);

            new HttpVerificarEstadoServicio(context, beanVerificarEstadoServicio, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_VALIDAR_ESTADO_SERVICIO).execute();
        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "Error <subHttpVerificarEstadoServicio>: " + ex.getMessage());
        }
    }
    /**
     * The parsed id becomes the retry id. A blank idservicio counts as "0", and a missing key
     * throws, which the caller catches.
     */
    private void subIdServicioSave()
    {
        String idServicio = ioBeanGeneric.getValues().get("idservicio");
        if(idServicio.trim().equals("")) {
            idServicio = "0";
        }
        idServicioReintento = Integer.parseInt(idServicio);
    }
    /**
     * Zero means the next save asks for a new service.
     */
    private void subIdServicioDelete()
    {
        idServicioReintento = 0;
    }
    /**
     * Renders the origin marker layout to a bitmap for the search pin.
     */
    private Bitmap subMarker()
    {
        LayoutInflater mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View customView = mInflater.inflate(R.layout.custom_marker_from_xml, null);

        ImageView imageView = (ImageView) customView.findViewById(R.id.cmf_imv_icon);
        imageView.setImageResource(R.drawable.vector_ic_marker_origen_1);

        return SDUtilMap.createDrawableFromView(this, customView);
    }
    /**
     * Loads the stored profile photo of the current client. The placeholder stays when none is
     * found.
     */
    private void subMostrarFotografia()
    {
        Bitmap bitmap = SDUtilImage.getBitmapFromPath(SDUtilImage.getImageUri(getContext(), SDUtilImage.NAME_PHOTO_PERFIL+ApplicationClass.getInstance().getCurrentUsuario().getIdCliente()));
        if (bitmap != null) {
            imvFotoPerfil.setImageBitmap(bitmap);
        }
    }

    /**
     * Fills the addresses and resets the undiscounted amount. One client flavour hides the fare
     * for service type 5, and a service without a destination always hides the fare.
     */
    public void subMotrarData() {
        txvDirOrigen.setText(UtilText.capitalizeFully(beanServicioDetalle.getDirOrigen()));
        txvDirDestino.setText(UtilText.capitalizeFully(beanServicioDetalle.getDirDestino()));
        txvDirOrigenTwo.setText(xtraDirOrigen);
        txvDirDestinoTwo.setText(xtraDirDestino);

        getMoney(getString(R.string.ms_money));

        txvMontoSinDescuento.setText("");

        /** INICIA - CONTROL DE VISIBILIDAD DEL VIEWTARIFA **/
        if (Client.isTaxiMolinaTour(context)) {
            if (beanServicioDetalle.getTipoServicio() == 5) asds_viewTarifa.setVisibility(View.GONE);
            else asds_viewTarifa.setVisibility(View.VISIBLE);
        }
        /** FINALIZA - CONTROL DE VISIBILIDAD DEL VIEWTARIFA **/

        txvMontoSinDescuento.setPaintFlags(txvDistancia.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        /** VETS: TIPO CLIENTE == P **/
        if (Client.isVets(context)) {
            if (ApplicationClass.getInstance().getCurrentUsuario().getTipoCliente().equals("P")) {
                txvMonto.setText(getString(R.string.mp_tarifa_negociar));
                txvMonto.setTextSize(15f);
            }
        }
        // With the minimum-fare rule on, a fare under the minimum hides the promotion row: 4.50
        // against 5 hides it. The fare text must parse as a number.
        if (Parameters.usarTarifaMinima(context)) {
            if (beanDetalleTipoServicio != null && Double.parseDouble(beanDetalleTipoServicio.getTarifa()) < Parameters.tarifaMinima(context)) {
                lytDetallePromocion.setVisibility(View.GONE);
            } else {
                lytDetallePromocion.setVisibility(View.VISIBLE);
            }
        }

        /** INICIA - SERVICIO SIN DESTINO, ESCONDER LA TARIFA **/
        if (beanServicioDetalle.isSinDestino()) {
            asds_viewTarifa.setVisibility(View.GONE);
        }
        /** FINALIZA - SERVICIO SIN DESTINO, ESCONDER LA TARIFA **/
    }

    /**
     * Loads the stored save answer, reply and service JSON. Empty values leave the fields
     * unchanged.
     */
    private void subObtenerDatosPreferencia(){
        try {
            String jsonBeanGeneric = "";
            String jsonBeanRptaServicio = "";
            String jsonBeanServicioDet = "";

            jsonBeanGeneric = SDPreference.fnRead(this, "key_beanGeneric");
            jsonBeanRptaServicio = SDPreference.fnRead(this, "key_beanRptaServicio");
            jsonBeanServicioDet = SDPreference.fnRead(this, "key_beanServicioEnCurso");

            Log.v(getClass().getSimpleName(),"subObtenerDatosPreferencia.jsonBeanGeneric"        + jsonBeanGeneric);
            Log.v(getClass().getSimpleName(),"subObtenerDatosPreferencia.jsonBeanRptaServicio"   + jsonBeanRptaServicio);
            Log.v(getClass().getSimpleName(),"subObtenerDatosPreferencia.jsonBeanServicioDet"   + jsonBeanServicioDet);

            if( jsonBeanGeneric != null && !jsonBeanGeneric.isEmpty() )
                ioPrefBeanGeneric = BeanMapper.fromJson(jsonBeanGeneric, BeanGeneric.class);
            if( jsonBeanRptaServicio != null && !jsonBeanRptaServicio.isEmpty())
                ioPrefBeanRptaServicio  = BeanMapper.fromJson(jsonBeanRptaServicio, BeanRptaServicio.class);
            if( jsonBeanServicioDet != null && !jsonBeanServicioDet.isEmpty() )
                ioPrefBeanServicioDet = BeanMapper.fromJson(jsonBeanServicioDet, BeanServicioDet.class);

        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(),"subObtenerDatosPreferencia.Exception: " + ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * Reads the service and fare JSON and the two extra direction lines from the intent. It
     * returns true only when extras exist and the service parses to an object.
     */
    public boolean subObtenerExtras()
    {
        Bundle bun = getIntent().getExtras();
        if (bun != null) {
            String json;
            boolean btipo;
            json = bun.getString("com.fenlero.client.KEY_EXTRA_DETAIL_SERVICE_SERVICE");
            String jsonTarifa = bun.getString("com.fenlero.client.KEY_EXTRA_DETAIL_SERVICE_TARIFA");

            xtraDirOrigen = (bun.getString("com.fenlero.client.KEY_EXTRA_DETAIL_SERVICE_DIRECTIONS_ORI") == null) ? "" : bun.getString("com.fenlero.client.KEY_EXTRA_DETAIL_SERVICE_DIRECTIONS_ORI");
            xtraDirDestino = (bun.getString("com.fenlero.client.KEY_EXTRA_DETAIL_SERVICE_DIRECTIONS_DES") == null) ? "" : bun.getString("com.fenlero.client.KEY_EXTRA_DETAIL_SERVICE_DIRECTIONS_DES");

            beanServicioDetalle = BeanMapper.fromJson(json, BeanServicioDet.class);
            bTarifa = BeanMapper.fromJson(jsonTarifa, BeanTarifaV2.class);

            BeanMapper.toJsonLog(context, bTarifa);

            btipo = (beanServicioDetalle != null);

            // For clients that use only a destination, the origin address is looked up again from
            // its coordinates, and the text is updated when the answer arrives.
            if (UtilClient.fnIfClientUseOnlyDestiny()) {
                try {
                    LatLng latLng = new LatLng(beanServicioDetalle.getOrigenLatitud(), beanServicioDetalle.getOrigenLongitud());
                    CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(15).build();
                    BeanLocationPlaces beanUbicar = new BeanLocationPlaces(cameraPosition.target.latitude, cameraPosition.target.longitude);
                    AsyncSearchAddressPlacePre asyncSearchAddressPlace = new AsyncSearchAddressPlacePre(this, new OnAsyncSearchAddressPlace() {
                        @Override
                        public void onAsyncSearchAddressPlace(BeanLocationPlaces beanLocationPlaces) {
                            String addressIdiom = beanLocationPlaces.getAddress();
                            beanLocationPlaces.getAddressDesc();

                            beanServicioDetalle.setDirOrigen(Utilitario.fnConvertStringToUnicode(addressIdiom));
                            txvDirOrigen.setText(UtilText.capitalizeFully(beanServicioDetalle.getDirOrigen()));
                        }
                    }, beanUbicar );
                    asyncSearchAddressPlace.execute(cameraPosition);
                } catch (Exception ex){
                    Log.e(getClass().getSimpleName(), "Error <subPosicionarUbicacionActual>: " +  ex.getMessage());
                }
            }

            return btipo;
        }
        return false;
    }

    /**
     * An empty code shows the placeholder. Otherwise the URL is the driver-photo path on the
     * server, then the code, then ".jpg", so code "123" ends in "123.jpg".
     */
    private void subObtenerFotoConductor(String url)
    {
        if (url.trim().isEmpty()) {
            GlideApp.with(context).load(R.drawable.vector_driver_holder).error(R.drawable.vector_driver_holder).placeholder(R.drawable.vector_driver_holder).into(edtDlgConductorFoto);
            return;
        }

        String pcCompany = SDPreference.fnRead(ActServiceDetailNewV2.this, "key_ParameterConnection");
        // The server comes from "key_Server" when the connection preference is "key_pcCompany",
        // and from the properties otherwise.
        String urlServer = (pcCompany.equals("key_pcCompany")) ? SDPreference.fnRead(ActServiceDetailNewV2.this, "key_Server") : Enums.ParamProperties.SERVER.getProperty(ActServiceDetailNewV2.this);

        url = Configuracion.fnUrl( Configuracion.EnumUrl.DESCARGARFOTOCONDUCTOR, urlServer) + url + ".jpg";
        Log.e("Picasso", url);

        GlideApp.with(context).load(url).error(R.drawable.vector_driver_holder).placeholder(R.drawable.vector_driver_holder).into(edtDlgConductorFoto);
    }

    /**
     * Minimum number of minutes ahead for a reservation, read from parameters.
     */
    public void subObtenerMinutosMinimosReserva()
    {
        iiMinutosSumar = Parameters.minutosMinimoReserva(context);
    }

    /**
     * Shows the request-now button according to CONFIG_SERVICIO and the reserve button according
     * to CONFIG_RESERVA. When both are off, only the reserve button shows.
     */
    private void subObtenerPreferenceConfig()
    {
        /* INICIA - MOSTRAR BOTON SEGUN CONFIGURACION */
        boolean isConfigServicio = new DaoMaestros(getContext()).fnGetParameterFromMasterBoolean("CONFIG_SERVICIO");
        boolean isConfigReserva = new DaoMaestros(getContext()).fnGetParameterFromMasterBoolean("CONFIG_RESERVA");
        // Sin servicio ni reserva configurados: solo se muestra el boton de reserva
        boolean isConfigG5 = !isConfigServicio && !isConfigReserva;

        Log.i(getClass().getSimpleName(), "subObtenerPreferenceConfig.isServicio[" + isConfigServicio + "]");
        Log.i(getClass().getSimpleName(), "subObtenerPreferenceConfig.isReserva[" + isConfigReserva + "]");

        if (isConfigServicio) {
            btnPedirTaxi.setVisibility(View.VISIBLE);
        } else {
            btnPedirTaxi.setVisibility(View.GONE);
        }

        if (isConfigReserva) {
            btnReservarTaxi.setVisibility(View.VISIBLE);
        } else {
            btnReservarTaxi.setVisibility(View.GONE);
        }

        if(isConfigG5) {
            btnReservarTaxi.setVisibility(View.VISIBLE);
            btnPedirTaxi.setVisibility(View.GONE);

            // One client flavour relabels the reserve button as a taxi search.
            if (Client.isG5Full(context)) btnReservarTaxi.setText(getString(R.string.str_asd_buscar_taxi));
        }
        /* FINALIZA - MOSTRAR BOTON SEGUN CONFIGURACION */
    }

    /**
     * Seeds the date picker from the service date, or from today when it has none. Every later
     * pick goes through getFechaReservaCalendar.
     */
    private void subSetValueDatePicker() {
        int year;
        int month;
        int day;

        // date part of "dd/MM/yyyy HH:mm:ss"
        String TimeDate = beanServicioDetalle.getDtfechaServicio().trim().split(" ")[0];
        // An empty date part, or one longer than 10 characters, falls back to today.
        if (TimeDate.isEmpty() || TimeDate.length() > 10) {
            Calendar calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
        } else {
            String[] date = TimeDate.split("/");
            day = Integer.parseInt(date[0]);
            // "07/03/" followed by a year gives day 7 and picker month 2, because the picker
            // counts months from zero, and fechaReserva "07/03/" plus the year.
            month = (Integer.parseInt(date[1]) - 1);
            year = Integer.parseInt(date[2]);
            fechaReserva = String.format(Locale.US, "%02d/%02d/%d", day, month + 1, year);
        }
        // Every date the user picks afterwards is passed to getFechaReservaCalendar, so the
        // reservation date follows the picker.
        drDatePickerNew.init(year, month, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                getFechaReservaCalendar();
            }
        });
    }

    /**
     * Seeds the time picker from the time part of the service date, or from now plus the minimum
     * minutes. Every later change rewrites horaReserva.
     */
    public void subSetValueTimePicker() {
        int hour;
        int min;
        String TimeDay = "";
        // The time is the second space-separated part. A date without a space throws here.
        if (!beanServicioDetalle.getDtfechaServicio().trim().isEmpty()) {
            TimeDay = beanServicioDetalle.getDtfechaServicio().trim().split(" ")[1];
        }
        Calendar calendar = Calendar.getInstance();
        if (TimeDay.isEmpty()) {
            calendar.setTime(SDDateTime.getCurrentDate());
            calendar.add(Calendar.MINUTE, iiMinutosSumar);
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            min = calendar.get(Calendar.MINUTE);
        } else {
            String[] hrs = TimeDay.split(":");
            hour = Integer.parseInt(hrs[0]);
            min = Integer.parseInt(hrs[1]);
            // A stored time such as "9:5" becomes "09:05:59".
            horaReserva = String.format(Locale.US, "%02d:%02d:59", hour, min);
        }
        drTimePickerNew.setCurrentHour(hour);
        drTimePickerNew.setCurrentMinute(min);
        drTimePickerNew.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

            @Override
            public void onTimeChanged(TimePicker timePicker, int selectedHour, int selectedMinute) {
                String strHour = String.valueOf(selectedHour);
                String strMinute = String.valueOf(selectedMinute);
                // Hour 9 and minute 5 become "09:05:59".
                strHour = (strHour.length() < 2 ? "0" + strHour : strHour);
                strMinute = (strMinute.length() < 2 ? "0" + strMinute : strMinute);
                horaReserva = strHour + ":" + strMinute + ":59";
            }
        });
    }

    /**
     * Sets the default reservation to now plus the minimum minutes, then lets a date and time
     * already stored in the service override it in the pickers.
     */
    public void subSetValueDialogReserva() {
        /*variables para capturar fecha y hora*/
        fechaReserva = fechaReservaMinima = SDDateTime.getCurrentStringDateAddMinutes(iiMinutosSumar);

        fechaReservaMinima = fechaReserva;
        // Only the part before the space is kept as the date, while the full value stays as the
        // minimum.
        fechaReserva = fechaReserva.split(" ")[0];

        Date horaRe = SDDateTime.getCurrentDateAddMinutes(iiMinutosSumar);
        horaReserva = SDDateTime.convertToString(horaRe, SDDateTime.FORMAT.HOUR_24K);
        // substring(0, 6) keeps "HH:mm:", and the seconds are forced to 59.
        horaReserva = horaReserva.substring(0, 6) + "59";

        Log.i(getClass().getSimpleName(), "INFO " + "horaReserva: " + horaReserva);
        Log.i(getClass().getSimpleName(), "INFO " + "fechaReserva: " + fechaReserva);
        Log.i(getClass().getSimpleName(), "INFO " + "fechaReservaMinima: " + fechaReservaMinima);

        subSetValueDatePicker();
        subSetValueTimePicker();
    }

    /**
     * Binds the search view. The pulse starts, hang-up asks for cancel confirmation, and the
     * stored answers are loaded. The extras give the service name, the origin and the icon.
     */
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
        // The pin's bottom margin equals its bitmap height.
        int bottomMargin = bitmap.getHeight();
        SDView.setMargins(imgMarker, 0, 0, 0, bottomMargin);
        imgMarker.setImageBitmap(bitmap);

        if (extras != null) {
            tipoServicio = extras.getString("keyTipoServicio");
            direccionOrigen = extras.getString("keyDireccionOrigen");

            String buscando = String.format(getString(R.string.mp_act_search_conductor_buscando_msg), tipoServicio);
            this.txvBuscando.setText(buscando);
            this.txvDireccion.setText(direccionOrigen);

            int tipoServ = extras.getInt("keyIdTipoServicio", 0);
            imvIcono.setImageResource(TipoServicios.subTipoServicioIcon(tipoServ));
        }
    }

    /**
     * Redraws everything on the map. A fare with an overview polyline draws the route, with or
     * without fitting, and shows the guide prompts 1500 ms later. Without one, a service with no
     * destination jumps to the origin, and other services animate to fit both points.
     */
    public void subPrintRouteAndZoom(boolean isZoomToRoute) {
        try {
            Log.e("MAPS GOOGLE", "=====================EVENT CALL subPrintRouteAndZoom ==============");
            Log.i(this.getClass().getSimpleName(), "subPrintRouteAndZoom.bTarifa[" + BeanMapper.toJson(bTarifa) + "]");
            // Clearing the map removes the earlier markers and lines, so both markers are added
            // again below.
            this.mMap.clear();
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            // 48 dp of padding is kept around fitted bounds.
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
            // With no destination, the camera jumps to the origin at ZOOM_MAP. Otherwise it
            // animates to fit both points, with 48 dp of padding.
            if (beanServicioDetalle.isSinDestino()) {
                CameraUpdate yourLocation = CameraUpdateFactory.newLatLngZoom(origenPoint, ZOOM_MAP);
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

    /**
     * Takes a new fare answer. A null answer shows a toast and changes nothing. Otherwise the old
     * fare is backed up, the new one replaces it, the service lists reload, and the action decides
     * the next step.
     */
    private void subResponseCalcularTarifa(BeanTarifaV2 bTarifa, int accion) {
        if (bTarifa == null) {
            SDToast.showToastCustom(this, getString(R.string.msg_no_pudo_registrar_tarifa_ruta));
            return;
        }
        bTarifa.setDefaults();
        beanTarifaBackup();
        this.bTarifa = bTarifa;
        // One client flavour reloads the sheet list, and the others reload the inline grid.
        if (Client.isLevelTaxi(context)) {
            subCargarListaTipoServicio();
            subSetTextIconTipoServ(beanDetalleTipoServicio.getIdTipoServicio(),
                    beanDetalleTipoServicio.getNomServicio(), beanDetalleTipoServicio.getTarifa(),
                    beanDetalleTipoServicio.getDescuento());
        } else {
            subCargarTipoServicios();
        }
        // Action 4 opens the reservation summary. Action 3 only refreshes the texts.
        if (accion == 4) {
            subShowDialogReservaDetalle();
            return;
        }
        subMotrarData();
        // Action 5 opens the date dialog for a scheduled reservation, and otherwise checks the
        // date and saves.
        if (accion == 5) {
            if (beanServicioDetalle.isAnticipada() && !beanServicioDetalle.isAnticipadoAlMomento()) {
                subSetValueDialogReserva();
                subShowDialogReservaNew();
                return;
            }
            subCompararFechasYGuardaServicio();
        }
    }

    /**
     * The promotion screen is opened in service-detail mode. Its result arrives under
     * REQUEST_CODE_PROMOTION.
     */
    private void subResultActivityPromocion() {
        Intent intent = new Intent(this, ActPromociones.class);
        intent.putExtra("ExtraKeyIsServicioDetail", true);
        startActivityForResult(intent, REQUEST_CODE_PROMOTION);
    }

    /**
     * Marks the service as a scheduled reservation, then either collects the dynamic fields or
     * opens the date dialog.
     */
    private void subServicioReservar() {

        beanServicioDetalle.setAnticipadoAlMomento(false);
        beanServicioDetalle.setAnticipada(true);
        subValidarReservaConfig();
    }

    /**
     * With the immediate-reservation parameter, a request for now becomes a reservation at the
     * current time. Otherwise it stays a request for now, and nowPedir starts the five-minute
     * retry window.
     */
    private void subServicioAlMomento() {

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
     * Adds minutes to a date string. If that fails, the input comes back unchanged.
     */
    public String subSumarMinutosFecha(String strFechaReserva, int minutosSum) {
        try {
            return SDDateTime.getStringDateAddMinutes(strFechaReserva, minutosSum);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "ERROR <subSumarMinutosFecha> " + e.getMessage());
        }
        return strFechaReserva;
    }

    /**
     * Copies the current service type into the request, falling back to the first entry of the
     * list.
     */
    public void subObtenerTipoServicio() {
        if (beanDetalleTipoServicio != null)
            beanServicioDetalle.setTipoServicio(beanDetalleTipoServicio.getIdTipoServicio());
        else
            beanServicioDetalle.setTipoServicio(listDetalleTipoServicio.get(0).getIdTipoServicio());
    }

    /**
     * Feeds NO_RESPONSE into onActivityResult, which restores detail mode and offers a retry, then
     * unregisters the receiver.
     */
    private void subResultActivityOk() {
        try {
            Intent intent = new Intent();
            intent.putExtra("com.fenlero.client.KEY_EXTRA_FROM_SEARCH_CONDUCTOR",
                    "com.fenlero.client.KEY_SEARCH_CONDUCTOR_NO_RESPONSE");
            // Delivers the result to this activity's own onActivityResult with REQUEST_CODE_SEARCH_CONDUCTOR,
            // rather than returning it to a caller.
            onActivityResult(REQUEST_CODE_SEARCH_CONDUCTOR, RESULT_OK, intent);
            onFinishRegisterReceiver();
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "ERROR <subResultActivityOk>" + e.getMessage());
        }
    }

    /**
     * Returns the service to the caller with type -1 and the process "DESTINY" or "ORIGIN".
     */
    private void subResultActivityOkDestiny() {
        try {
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

    /**
     * Sets the payment row. Types 1 and 6 hide the invoice row, and every other type shows it.
     */
    private void subSetTextIconTipoPago(int idTipoPago, String tipoPago) {
        imvTipoPago.setImageResource(TipoPago.subMetodoPagoIcon(idTipoPago));
        txvTipoPago.setText(tipoPago);
        Log.i(tipoPago, tipoPago);
        if (idTipoPago == 1 || idTipoPago == 6) {
            lytFacturacion.setVisibility(View.GONE);
        } else {
            lytFacturacion.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the service row. A numeric fare gets the currency prefix and two decimals, and other
     * text shows as it is. Fare "20" with discount "3" gives a discounted text of the prefix plus
     * 17 with two decimals.
     */
    private void subSetTextIconTipoServ(int idTipoServicio, String nomServicio, String tarifa, String descuento) {
        String money = getMoney(getString(R.string.ms_money));
        if (Util.isNumeric(tarifa)) {
            txvTarifa.setText(money + Utilitario.fnFormatDecimal(Double.parseDouble(tarifa), 2));
        } else {
            txvTarifa.setText(tarifa);
        }
        imvTipoServicio.setImageResource(TipoServicios.subTipoServicioIcon(idTipoServicio));
        txvTipoServicio.setText(nomServicio);

        String tarifaConDescuento = txvTarifa.getText().toString();
        if (Util.isNumeric(tarifa) && Util.isNumeric(descuento)) {
            tarifaConDescuento = money + Utilitario.fnFormatDecimal(Double.parseDouble(
                    String.valueOf(Double.parseDouble(tarifa) - Double.parseDouble(descuento))), 2);
        }
        txvMontoSinDescuento.setText("");
        txvTarifaDescuento.setText(tarifaConDescuento);

        // The discounted text replaces the fare only when the current entry's discount is not "0"
        // and a promotion is active.
        if (!beanDetalleTipoServicio.getDescuento().equals("0") && idPromoActivacion != 0) {
            txvTarifaDescuento.setVisibility(View.VISIBLE);
            txvTarifa.setVisibility(View.GONE);
        } else {
            txvTarifaDescuento.setVisibility(View.GONE);
            txvTarifa.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Service types 5 and 70 send a total of zero. The others send the fare when it is numeric.
     */
    private void subTotalServicio() {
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

    /**
     * Shows the invoice block in the options dialog for payment types 1 and 6, and hides it
     * otherwise. The picked type is used when there is one, and the service's type otherwise.
     */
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

    /**
     * Opens the summary with the current service and payment texts.
     */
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

    /**
     * Marks a request as pending. Delivery types without contacts open the delivery dialog, whose
     * accept continues the request; the others go straight on.
     */
    private void subSolicitarServicio() {
        flagSolicitarServicio = true;
        if (!subValidateMotoDetalle()) {
            subShowDialogDetalleEnvio();
            return;
        }
        subValidarEfectivoYParticular();
    }

    /**
     * Ends the current service: clears the stored service, stops SrvListener and closes the screen
     * through the cancelled path.
     */
    private void subTerminarServicio() {
        SDPreference.fnWrite(context, "ServicioCurso", "");
        stopService(new Intent(this, SrvListener.class));
        subGoToSolicitaServicio();
    }

    /**
     * Takes the fare groups from bTarifa and removes the ones without vehicles, in the same list
     * object.
     */
    private void subTarifaGrupo() {
        listTarifaGrupo = bTarifa.getListTarifaGrupo();
        try {
            // drop groups without vehicle types
            for (int i = 0; i < listTarifaGrupo.size(); i++) {
                if (listTarifaGrupo.get(i).getListTipoVehServicio().size() == 0) {
                    listTarifaGrupo.remove(i);
                    // Stepping back makes the element shifted into slot i get checked too: in [A,
                    // empty, empty, B] both empty groups go.
                    i--;
                }
            }
        } catch (IndexOutOfBoundsException e) {
            System.out.println("There is no value in that position");
        }

    }

    /**
     * Runs the pre-save checks in order: a phone number, a card token for card, and dynamic fields
     * for payment types 1 and 6. Each missing item opens its screen and stops here.
     */
    private void subValidarEfectivoYParticular() {
        if (ApplicationClass.getInstance().getCurrentUsuario().getCelular().isEmpty()) {
            subCreateDialogCompletePhoneNumber();
            return;
        } else {
            subObtenerTipoServicio();
        }

        // Card payment needs a card token, and without one the user is sent to choose a payment
        // method. Other types clear the token so a previous one is not sent.
        if (beanServicioDetalle.getIdTipoPago() == TIPO_PAGO_TARJETA) { // si metodo de pago es tarjeta de credito
            if (idTokenMD5.equals("")) {
                goToMetodoPago();
                return;
            }
            beanServicioDetalle.setIdToken(idTokenMD5);
        } else {
            beanServicioDetalle.setIdToken("");
        }

        if (Util.fnContentCamposDinamicos(this) && (beanServicioDetalle.getIdTipoPago() == 1 || beanServicioDetalle.getIdTipoPago() == 6)) {
            if ("".equals(detBeanCamposXml)) {
                subGoToCamposDinamicos();
                return;
            }
        }

        // A service without a destination, or an immediate reservation, first gets a price with
        // key 5. Otherwise the date check and save run directly.
        if (beanServicioDetalle.servicioSinDestino() || beanServicioDetalle.isAnticipadoAlMomento()) {
            subHttpSolicitarPrecio(5, false);
        } else {
            subCompararFechasYGuardaServicio();
        }
    }

    // Valida si el servicio esta siendo procesado por el servidor
    private void subValidarEstadoServicio() {
        // An empty "ServicioCurso" means there is no service to check.
        String jsonServicio = SDPreference.fnRead(context, "ServicioCurso");
        Log.v(getClass().getSimpleName(), "<subValidarEstadoServicio> jsonServicio = "+ jsonServicio);
        if (!jsonServicio.isEmpty()) {
            ioBeanServicioEnCurso = BeanMapper.fromJson(jsonServicio, BeanServicioEnCurso.class);
            subHttpVerificarEstadoServicio();
        }
    }

    /**
     * For payment types 1 and 6 with dynamic fields, the pre-save checks run first. Otherwise the
     * date dialog opens with default values.
     */
    private void subValidarReservaConfig() {
        if (Util.fnContentCamposDinamicos(this) && (beanServicioDetalle.getIdTipoPago() == 1 || beanServicioDetalle.getIdTipoPago() == 6)) {
            subValidarEfectivoYParticular();
        } else {
            subSetValueDialogReserva();
            subShowDialogReservaNew();
        }
    }

    /**
     * "1" routes to the screen for the active service. "2" checks whether the finished service was
     * rated. "3" and any other answer clear the stored service.
     */
    private void subValidarRespBeanVerifServ(long idConexion) {
        String resultado = ((BeanVerificarTerminoServicio) getHttpConexion(idConexion).getHttpResponseObject()).getResultado();
        switch (resultado) {
            case "1":
                Log.i(getClass().getSimpleName(),"INFO <subValidarRespBeanVerifServ> RESPUESTA_SERVICIO_ACTIVO");
                subGotoActiviyCorrespondiente();
                break;
            case "2":
                Log.i(getClass().getSimpleName(),"INFO <subValidarRespBeanVerifServ> RESPUESTA_SERVICIO_YA_TERMINADO");
                subValidateRating();
                break;
            case "3":
                Log.i(getClass().getSimpleName(),"INFO <subValidarRespBeanVerifServ> RESPUESTA_SERVICIO_YA_TERMINADO");
                subBorrarPrefServicio();
                break;
            default:
                subBorrarPrefServicio();
        }
    }

    // Guarda la respuesta del registro: si es reserva cierra la pantalla, si no busca conductor
    public void subValidarSiEsReserva(long idConexion) {
        // Keeps the save answer, and updates recent places from the stored favourite route.
        try {
            ioBeanGeneric = (BeanGeneric) getHttpConexion(idConexion).getHttpResponseObject();
            Log.i(getClass().getSimpleName(),"subValidarSiEsReserva.BEAN ioBeanGeneric:["+ BeanMapper.toJson(ioBeanGeneric)+"]");

            subFavoritoRuta();

            // A reservation closes the screen, after a unit-assigned sheet in automatic mode or a
            // toast otherwise. A request for now goes on to the driver search.
            if (beanServicioDetalle.isAnticipada()) {
                if (FLAG_RESERVA_AUTOMATICA) {
                    SDDialog.showDialogBottomSheetListener(context, "Su unidad ha sido asignada correctamente.", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                } else {
                    SDToast.showToastCustom(this, getString(R.string.mp_registrar_servicio_reserva_creada));
                    finish();
                }
                return;
            }

            subGoToSearchConductor_ex1();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes this screen when the application flag asks for a reset, clearing the flag first so it
     * acts once.
     */
    private void subValidateBackFromVisa() {
        if (ApplicationClass.getInstance().isResetViewSolicitarServicio()) {
            ApplicationClass.getInstance().setResetViewSolicitarServicio(false);
            finish();
        }
    }

    /**
     * Service types 100 and 101 refuse a request whose destination is the no-destination text.
     * Every type that passes goes to subSolicitarServicio.
     */
    public void subValidateFlujoServicio(){
        switch (beanDetalleTipoServicio.getIdTipoServicio()) {
            case 100:
                if (beanServicioDetalle.getDirDestino().equals(getString(R.string.msg_sin_destino))) {
                    SDToast.showToastCustom(getContext(), getString(R.string.msg_opcion_sin_destino_no_disponible));
                } else {
                    subSolicitarServicio();
                }
                break;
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

    //efectivo-paqueteria
    private boolean subValidateMotoDetalle() {
        // For types 10, 100 and 101, all four contact fields must be filled. The reference is then
        // saved as a comma list.
        int tipoServicio = beanServicioDetalle.getTipoServicio();
        if (tipoServicio == 100 || tipoServicio == 10 || tipoServicio == 101) {
            String nombreOrigen = txtDialogDetalleContactoNameOrigen.getText().toString();
            String contactoOrigen = txtDialogDetalleContactoPhoneOrigen.getText().toString();
            String referencia = txtDialogDetalleContactoObsOrigen.getText().toString();

            String array[];

            if (!referencia.equals("") && !referencia.isEmpty()) {
                array = new String[]{nombreOrigen, contactoOrigen, referencia};
            } else {
                array = new String[]{nombreOrigen, contactoOrigen};
            }
            String cargaDestino = txtDialogDetalleContactoName.getText().toString();
            String contactoDestino = txtDialogDetalleContactoPhone.getText().toString();
            if (cargaDestino.equals("") || contactoDestino.equals("") || nombreOrigen.equals("") || contactoOrigen.equals("")) {
                return false;
            } else {
                beanServicioDetalle.setClienteCargo(cargaDestino);
                beanServicioDetalle.setNumeroContacto(contactoDestino);
                // The array's text form "[Ana, 999, gate]" loses its brackets and becomes "Ana,
                // 999, gate".
                beanServicioDetalle.setReferencia(Arrays.toString(array).replaceAll("(^\\[|\\]$)", ""));
                Log.e(TAG, "Referencia" + BeanMapper.toJson(beanServicioDetalle.getReferencia()));
            }
        }
        // Other types pass without checks.
        return true;
    }

    /**
     * Clears the stored service when the driver was already rated, and opens the rating screen
     * otherwise.
     */
    private void subValidateRating() {
        if(Util.fnRateDriveRead(this)){     //leemos si ya califico
            subBorrarPrefServicio();
        }else {                          //si no ha calificado llevar a calificacion
            Intent intent = new Intent(this, ActCalificar.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Offers to repeat the status check after a failed send.
     */
    private void subVolverAConsultar() {
        SDDialog.showAlertDialogListener(context,getString(R.string.msg_lo_sentimos_no_se_envio_data), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subHttpVerificarEstadoServicio();
            }
        });
    }

    //msg error
    private void subVolverASolicitarPrecio(long idConexion, int PROCESS) {
        // Shows the server's message and repeats the same price call with the same key when it is
        // accepted.
        BeanTarifaV2 ioBeanTarifaV2 = (BeanTarifaV2) getHttpConexion(idConexion).getHttpResponseObject();
        SDDialog.showAlertDialogListener(context, ioBeanTarifaV2.getResultado(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subHttpSolicitarPrecio(PROCESS, false);
            }
        });
    }

    /**
     * Handles a search that found no driver, in three ways by client flavour. One flavour shows
     * the no-vehicle sheet. Another saves the service at once as a reservation for now. All the
     * others offer retry or cancel.
     */
    private void subVolverConsultarBuscarConductor() {
        searchDriver=true;
        if(Client.isTaxi24Horas(context)){
            sdDialogBottomSheet.show();
        }else if(!Client.isIvanCar(context)){
            SDDialog.showDialogBottomSheetListener(context, getString(R.string.mp_act_detail_service_error_busqueda), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Retry keeps the service id unless five or more minutes have passed since
                    // nowPedir.
                    long nowMinutos = System.currentTimeMillis();
                    long min = TimeUnit.MILLISECONDS.toMinutes(nowMinutos - nowPedir);
                    if(min>=5){
                        idServicioReintento=0;
                        nowPedir=System.currentTimeMillis();
                    }
                    subHttpGuardarServicio_Ex2(idServicioReintento);
                    searchDriver=true;
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel drops the retry id and the dynamic fields and stops listening, but
                    // stays on this screen.
                    subIdServicioDelete();
                    detBeanCamposXml = "";
                    searchDriver=false;
                    try {
                        unregisterReceiver(broadcastListenerService);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }else {
            // The service is saved as a reservation at the current time with seconds at 59, and
            // FLAG_RESERVA_AUTOMATICA makes the answer show the unit-assigned sheet.
            FLAG_RESERVA_AUTOMATICA = true;
            long nowMinutos = System.currentTimeMillis();
            long min = TimeUnit.MILLISECONDS.toMinutes(nowMinutos - nowPedir);
            if(min>=5){
                idServicioReintento=0;
                nowPedir=System.currentTimeMillis();
            }
            beanServicioDetalle.setAnticipada(true);
            fechaReserva = SDDateTime.getCurrentStringDateAddMinutes(0).split(" ")[0];
            horaReserva = SDDateTime.convertToString(SDDateTime.getCurrentDateAddMinutes(0), SDDateTime.FORMAT.HOUR_24K);
            horaReserva = horaReserva.substring(0,6) + "59";
            subHttpGuardarServicio_Ex2(0);
        }

    }

    // Delivery - paquetes
    private boolean valdiateDetalleEnvio(){
        // Checks the delivery contacts before a save. Types 100 and 101 need all four fields; if
        // one is missing the delivery dialog opens and false is returned, and otherwise the
        // contacts are saved. Other types return true.
        String nombreOrigen = txtDialogDetalleContactoNameOrigen.getText().toString();
        String contactoOrigen = txtDialogDetalleContactoPhoneOrigen.getText().toString();
        String referencia = txtDialogDetalleContactoObsOrigen.getText().toString();

        String array[];

        if (!referencia.equals("") && !referencia.isEmpty()){
            array = new String[]{nombreOrigen, contactoOrigen, referencia};
        }else{
            array = new String[]{nombreOrigen, contactoOrigen};
        }

        String cargaDestino = txtDialogDetalleContactoName.getText().toString();
        String contactoDestino = txtDialogDetalleContactoPhone.getText().toString();

        if(beanServicioDetalle.getTipoServicio() == 100 || beanServicioDetalle.getTipoServicio() == 101){

            if(cargaDestino.equals("") || contactoDestino.equals("") || nombreOrigen.equals("") || contactoOrigen.equals("") ){
                subShowDialogDetalleEnvio();
            }else{
                beanServicioDetalle.setClienteCargo(cargaDestino);
                beanServicioDetalle.setNumeroContacto(contactoDestino);
                beanServicioDetalle.setReferencia(Arrays.toString(array).replaceAll("(^\\[|\\]$)", ""));
                return true;
            }
            return false;
        }else
            return true;
    }

    public void setTipoServicioEnabled() {
    }

    /**
     * Stores the save answer, the service and the counter values in preferences, switches to
     * search mode, and starts listening with the search extras.
     */
    public void valueGoToSearchConductor(){
        String json0 = BeanMapper.toJson(ioBeanGeneric);
        String json1 = BeanMapper.toJson(beanServicioDetalle);
        String intervalo = ioBeanGeneric.getValues().get("INTERVALO_CONTADOR");
        String idCliente = ioBeanGeneric.getValues().get("CLIENTE_CONTADOR");
        String idConductor = ioBeanGeneric.getValues().get("CONDUCTOR_CONTADOR");
        SDPreference.fnWrite(this,"key_beanGeneric",json0);
        SDPreference.fnWrite(this,"key_beanServicioEnCurso",json1);
        SDPreference.fnWrite(this,"prefkey_IntervaloContador",intervalo);
        SDPreference.fnWrite(this,"prefkey_ClienteContador",idCliente);
        SDPreference.fnWrite(this,"prefkey_IntervaloConductor",idConductor);

        Intent intentAux = new Intent();
        intentAux.putExtra("keyIdTipoServicio", beanDetalleTipoServicio.getIdTipoServicio());
        intentAux.putExtra("keyTipoServicio", beanDetalleTipoServicio.getNomServicio());
        intentAux.putExtra("keyDireccionOrigen", beanServicioDetalle.getDirOrigen());
        // Search mode hides the toolbar, so no alerts show there during the search.
        subConfigViewSearchDriver(false);//ocultar alertas en toolbar cuando se busca conductor
        initActSearchDriver(intentAux.getExtras());
    }

    public void calculateCarSeat(){}

    // Reacts to the countdown, go-to-current-service and back-to-request broadcasts
    public class BroadcastListenerServicex extends BroadcastReceiver {

        /**
         * Only the first matching action runs.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(getClass().getSimpleName(), "Configuracion.onReceive/ intent.getAction:[" + intent.getAction() + "]");

            // Actions are compared ignoring case, and only the first matching branch runs. Any
            // other action is logged and otherwise ignored.
            // Actions are matched case-insensitively. Unknown actions are ignored.
            // Actions are compared ignoring case. Any other action is ignored.
            if (intent.getAction().equalsIgnoreCase("action.mostrarcontador")) {
                // The counter text comes in the "keyContador" extra.
                String keyContador = intent.getExtras().getString("keyContador");
                subChangeTextContador(keyContador);
            } else if (intent.getAction().equalsIgnoreCase("action.gotoserviciocurso")) {
                // The service is under way: this opens the progress screen and closes this one.
                subGoToServicioEnCurso();
            } else if (intent.getAction().equalsIgnoreCase("action.backtosolicitarservicio")) {
                // The search got no answer, so the retry flow is offered.
                subBackToSolicitarServicio();
            }
        }

    }

}
