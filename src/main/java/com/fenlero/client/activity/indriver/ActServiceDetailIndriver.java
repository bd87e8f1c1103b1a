package com.fenlero.client.activity.indriver;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.os.SystemClock;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.gson.reflect.TypeToken;
import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;
import com.fenlero.client.activity.ActCalificar;
import com.fenlero.client.activity.ActCamposDinamicos;
import com.fenlero.client.activity.ActCentroCosto;
import com.fenlero.client.activity.ActEditarPerfil;
import com.fenlero.client.activity.ActMetodoPago;
import com.fenlero.client.activity.ActPriceData;
import com.fenlero.client.activity.ActPromociones;
import com.fenlero.client.activity.ActServiceProgress;
import com.fenlero.client.activity.ActServiceResume;
import com.fenlero.client.activity.adapter.AdapterTipoPago;
import com.fenlero.client.activity.adapter.AdapterTipoServicioHorizontal;
import com.fenlero.client.activity.adapter.indriver.AdapterOfertas;
import com.fenlero.client.activity.adapter.place.AdapterTipoVehiculo;
import com.fenlero.client.activity.pasajero.ActPasajeroEmpresa;
import com.fenlero.client.activity.pasajero.ActPasajeroVisita;
import com.fenlero.client.service.SrvListenerIndriver;
import com.fenlero.client.util.UtilOneSignal;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pe.com.selnelia.GlideApp;
import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.location.Gps;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.SDDateTime;
import pe.com.selnelia.util.SDPreference;
import pe.com.selnelia.util.SDView;
import pe.com.selnelia.util.Utilitario;
import pe.com.selnelia.util.map.SDUtilMap;
import pe.com.selnelia.util.type.SDString;
import pe.com.selnelia.view.SDFloatingActionButton;
import pe.com.selnelia.view.SDImageViewCompat;
import pe.com.selnelia.view.SDPulsatorLayout;
import pe.com.selnelia.view.SDToast;
import pe.com.selnelia.view.dialog.SDDialog;
import pe.com.selnelia.view.dialog.SDDialogBottomSheet;
import pe.com.selnelia.view.dialog.SDDialogBuilder;
import pe.com.selnelia.view.picker.SDPickerUtil;
import pe.com.renlerel.Configuracion;
import pe.com.renlerel.async.AsyncSearchAddressPlacePre;
import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.bean.BeanEstadoServicio;
import pe.com.renlerel.bean.BeanFavorito;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.BeanLocationPlaces;
import pe.com.renlerel.bean.BeanRptaServicio;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.bean.BeanServicioEnCurso;
import pe.com.renlerel.bean.BeanTipoPago;
import pe.com.renlerel.bean.BeanTipoServicio;
import pe.com.renlerel.bean.BeanTipoVehiculo;
import pe.com.renlerel.bean.BeanVerificarTerminoServicio;
import pe.com.renlerel.bean.indriver.BeanAsignarPorOferta;
import pe.com.renlerel.bean.indriver.BeanOfertaIndriver;
import pe.com.renlerel.bean.indriver.response.BeanMetrajePuntosResponse;
import pe.com.renlerel.bean.price.BeanPrice;
import pe.com.renlerel.bean.promocion.BeanPromocion;
import pe.com.renlerel.dao.DaoMaestros;
import pe.com.renlerel.dao.DaoTipoServicio;
import pe.com.renlerel.estados.TipoPago;
import pe.com.renlerel.http.HttpAnularServicio;
import pe.com.renlerel.http.HttpGuardarServicioNew;
import pe.com.renlerel.http.HttpVerificarEstadoServicio;
import pe.com.renlerel.http.indriver.HttpAsignarPorOferta;
import pe.com.renlerel.http.place.HttpSaveFavoritos;
import pe.com.renlerel.listener.OnAsyncSearchAddressPlace;
import pe.com.renlerel.listener.OnItemSelectedListener;
import pe.com.renlerel.util.Client;
import pe.com.renlerel.util.Enums;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;
import pe.com.renlerel.util.UtilClient;
import pe.com.renlerel.util.UtilMapPolylineCurve;
import pe.com.renlerel.util.UtilText;
import pe.com.renlerel.view.TimePickerInterval;

public class ActServiceDetailIndriver extends SDCompactActivity implements View.OnClickListener, OnMapReadyCallback {

    public SupportMapFragment mapFragment;
    /**
     * Set only in onMapReady; every use outside onMapReady sits inside a try block that logs the
     * exception when the map is not ready yet.
     */
    public GoogleMap mMap;
    public DatePicker drDatePickerNew;
    public TimePickerInterval drTimePickerNew;
    public TextView txvInformacionHoraNew;
    public AlertDialog dialogConductor;
    public List<BeanTipoPago> itemsTipoPago;
    public BeanTipoPago itemBeanTipoPago;
    public LinearLayout lytMontoPagar;
    public AlertDialog dialogTipoVehiculo;
    /**
     * The service being built. subObtenerExtras replaces it with the bean parsed from the intent,
     * later steps fill in price, payment, type, contacts and dates, and subHttpGuardarServicio_Ex2
     * sends it. It is also serialized back to the caller when origin or destination is re-picked,
     * and stored in preferences when search starts.
     */
    public BeanServicioDet beanServicioDetalle = new BeanServicioDet();
    public AlertDialog dialogBuilderTipoServ, dialogReservaDetalle;
    public SDDialogBottomSheet dialogBottomSheetTipoServ;
    public AlertDialog dialogBuilderTipoPago;
    public AlertDialog dialogOpciones;
    public AlertDialog dialogReservaNew;
    public BeanRptaServicio ioPrefBeanRptaServicio;
    /**
     * XML answers from the dynamic-fields screen. Empty means not collected yet, which makes
     * subValidarEfectivoYParticular open that screen for payment types 1 and 6. The cancel paths
     * reset it to empty so the next attempt asks again.
     */
    public String detBeanCamposXml = "";
    /**
     * Reservation date as dd/MM/yyyy, joined with a space to horaReserva (HH:mm with seconds
     * forced to 59) to form the service date string.
     */
    public String fechaReserva = "";
    /**
     * Earliest allowed reservation moment, recomputed right before each comparison rather than
     * kept up to date.
     */
    public String fechaReservaMinima = "";
    /**
     * True while the request chain is running, so the Accept buttons of the delivery-contact and
     * flight dialogs continue the chain; when false those dialogs only keep what was typed.
     */
    public boolean flagSolicitarServicio = false;
    public boolean isShowingDialogFactura = false;
    public String horaReserva = "";
    /**
     * Hours added to the current time for the minimum reservation check in
     * subCompararFechasYGuardaServicio, and the number written into its rejection message.
     */
    public int horaSumar = 0;
    /**
     * Minimum minutes ahead a reservation must be, read from Parameters by
     * subObtenerMinutosMinimosReserva; subSetControles loads it before subCreateDialogReservaNew
     * writes it into the picker's info text.
     */
    public int iiMinutosSumar = 0;
    public TextView txtAturizador;
    public TextView txtDialogReservaFecha;
    public TextView txtDialogReservaPago;
    public TextView txtDialogPasajero;
    public TextView txtDialogReservaDestino;
    public TextView txtDialogReservaOrigen;
    public TextView txtDialogReservaDestinoTwo;
    public TextView txtDialogReservaOrigenTwo;
    public TextView txtDialogReservaServicio;
    public TextView txtReservaRuc;
    public TextView txtReservaPrecioServicio;
    public TextView txtReservaPromocion;
    public TextView txtReservaDescuento;
    /**
     * Reason of the last camera move start; the idle listener reveals the search pin only when
     * that move was started by the code's own camera animation.
     */
    private int mapReason;
    /**
     * Activation id of the applied promotion; 0 means none, which hides the promotion rows in
     * setDataDialogReserva.
     */
    public int idPromoActivacion;
    public BeanPromocion beanPromocion;
    public BeanTipoServicio itemBeanTipoServicio;
    public List<BeanTipoServicio> itemsTipoServicio;
    public LinearLayout lytTipoVehiculo;
    private AlertDialog dialogTerminosCondiciones;
    private TextView txvTerminosCondicionesInfo;
    public LinearLayout lytDlgOpcionesButtons;
    public EditText edtDlgOpcionesObservacion;
    /**
     * Set only by the automatic-reservation branch of subVolverConsultarBuscarConductor;
     * subValidarSiEsReserva then confirms a scheduled reply with an "assigned" dialog instead of a
     * toast.
     */
    boolean FLAG_RESERVA_AUTOMATICA = false;
    public View lytPrecioServicio;
    public View lytReservaPromocion;
    public TextView txtReservaRazonSocial;
    public View lytReservaFactura;
    public View lytReservaCentroCosto;
    public TextView txtReservaCentroCosto;
    public View lytReservaCentroCostoDestino;
    public TextView txtReservaCentroCostoDestino;
    public RadioButton rbVehiculoGrande;
    public TextView txtReservaPrecioTotal;
    private AdapterTipoServicioHorizontal adapterTipoServicio;
    private AdapterTipoPago adapterTipoPago;
    private AdapterTipoVehiculo adapterTipoVehiculo;
    private AdapterOfertas adapterOfertas;
    public List<BeanTipoVehiculo> itemsTipoVehiculo;
    public BeanTipoVehiculo itemTipoVehiculo;
    public SDDialogBottomSheet dialogPrice;
    private BeanFavorito beanFavorito;
    private AlertDialog dlgNoTelefono;
    private AlertDialog dlgConfirmarAnular;

    private ImageView edtDlgConductorFoto;
    private EditText edtDlgConductorCodigo;
    private RecyclerView rvTipoVehiculo;
    private RecyclerView lvTipoVehiculo;
    private LinearLayout lyDialogPasajero;
    private LinearLayout lytAutorizador;
    public EditText txtDialogDetalleContactoObs;
    private EditText txtDialogDetalleContactoObsOrigen;
    private EditText txtDialogDetalleContactoPhone;
    private EditText txtDialogDetalleContactoPhoneOrigen;
    private EditText txtDialogDetalleContactoName;
    private EditText txtDialogDetalleContactoNameOrigen;
    private TextView lblMessageEnvio;
    private AlertDialog dialogDetalleEnvio;
    private AlertDialog dialogVueloDetalle;
    private EditText txtDialogVueloDetalleLinea;
    private EditText txtDialogVueloDetalleNumero;
    private EditText txtDialogVueloDetalleProcedencia;
    //--------------------------------------------------------------------------------------------//
    private SDDialogBottomSheet sdDialogBottomSheet;
    private SDDialogBottomSheet sdDialogBottomSheetObservaciones;
    //--------------------------------------------------------------------------------------------//
    private int centroCostoFLAG = 0;
    private int centroCostoID = 0;
    /**
     * Holds the cost center picked on the cost-center screen until setCentroCosto decides whether
     * it replaces centroCostoID and centroCostoCODIGO.
     */
    private int centroCostoID_TEMP = 0;
    public RecyclerView lvTipoPagoR;
    public RecyclerView lvTipoServicioR;
    /**
     * Secondary address lines from the intent, shown under origin and destination in the
     * reservation summary; missing extras become empty strings.
     */
    public String xtraDirDestino = "";
    public String xtraDirOrigen = "";
    /**
     * Billing choice from the price screen, null unless the user went through it; sent with the
     * service by subHttpGuardarServicio_Ex2.
     */
    private BeanPrice beanPrice = null;
    private String centroCostoCODIGO = "";
    private String centroCostoCODIGO_TEMP = "";
    private boolean flagDestino = true;
    private boolean tieneTarifa = false;
    /**
     * Which flow opened the price screen, "SERVICIO_MOMENTO" or "SERVICIO_RESERVA", so the
     * screen's result resumes that same flow.
     */
    private String flujoServicio = "";
    private boolean flagIniciar = false;
    /**
     * Service id from the last registration reply, sent as the service id when the request goes
     * out again. It is reset to 0 on cancel, or once five minutes have passed since nowPedir.
     */
    private int idServicioReintento = 0;
    /**
     * Card token returned by the payment screen; empty means no card chosen yet, which sends card
     * requests to that screen first.
     */
    private String idTokenMD5 = "";
    /**
     * True when the payment screen was opened from the request chain, so its OK result continues
     * to subCompararFechasYGuardaServicio. When it is opened from the payment dialog this stays
     * false, and the result only stores the token.
     */
    private boolean pagoDesdeSolicitud = false;
    /**
     * Which favorite star, origin or destination, the save-place reply fills in.
     */
    private boolean irOrigen = false;
    /**
     * mLastClickTime debounces taps and is shared by onClick (1 second) and the price sheet (500
     * ms). nowPedir is when the request was made and starts the five-minute retry window.
     */
    private long mLastClickTime = 0, nowPedir = 0;
    private String pasajeroCentroCosto = "";
    private String pasajeroNombre = "";
    private String pasajeroEmail = "";
    private String pasajeroTelefono = "";
    private int pasajeroCentroCostoID = 0;
    /**
     * 1 when the passenger is a visitor; it decides which passenger screen gets pre-filled and
     * makes setCentroCosto use the _TEMP cost center.
     */
    private int pasajeroi040 = 0;
    /**
     * 2 means the passenger's own cost center and phone are used for the service.
     */
    private int pasajeroFLAG = 0;
    /**
     * Separator that getObservacion puts between the delivery note and the options note, and that
     * getObservacionContacto splits on; both must use the same value to read stored observations
     * back.
     */
    public String key = "-space-";
    private int pasajeroID = 0;
    /**
     * Reply of the last registration; its values map supplies idservicio, the notified drivers,
     * the forced-search flag and the counter intervals.
     */
    public BeanGeneric ioBeanGeneric = new BeanGeneric();
    /**
     * Created and registered only when driver search starts. Unregistering it before that throws,
     * so every unregister call is wrapped in try.
     */
    public BroadcastListenerServicex broadcastListenerService;
    private BeanGeneric ioPrefBeanGeneric;
    private BeanServicioDet ioPrefBeanServicioDet;
    /**
     * The in-progress service stored under "ServicioCurso"; its status is checked with the server
     * on resume.
     */
    private BeanServicioEnCurso ioBeanServicioEnCurso;
    private boolean flagOrigen = true;
    private String direccionOrigen = "", direccionDestino = "", tarifaServicio = "", metodoPago = "";
    private String tipoServicio = "";
    /**
     * True while the screen is in driver-search mode. It blocks the back key, consumes marker
     * taps, skips the onResume checks and gates the pin reveal on camera idle.
     */
    private Boolean searchDriver = false;
    private Marker markerDestino;
    private Marker markerOrigen;
    private Polyline polylineRoute = null;
    private String cardDNI;
    /**
     * Index of the selected service type in itemsTipoServicio; it comes from the intent and is
     * sent back when origin or destination is re-picked.
     */
    private int posTypeService = 0;
    private boolean isRosa;
    private int tipoServicioSeleccionado;
    private double aumentoOferta = 0;
    private double tarifaAumento = 0.5;
    /**
     * PROCESS_ keys identify HTTP calls in subAccDesMensaje and REQUEST_CODE_ values identify
     * child screens in onActivityResult. The two sets are matched in different places, so equal
     * values across them (2, 11) do not clash, but values within one set must stay distinct.
     */
    private final int PROCESS_VALIDAR_ESTADO_SERVICIO = 1;
    private final int PROCESS_REGISTRAR_SERVICIO_EX2 = 10;
    private final int PROCESS_ANULAR_SERVICIO = 101;
    private final int REQUEST_CODE_CENTRO_COSTO = 11;
    private final int REQUEST_CODE_CENTRO_COSTO_PRICE = 9;
    private final int REQUEST_CODE_PASAJERO = 12;
    public BeanMetrajePuntosResponse bMetrajePuntos = new BeanMetrajePuntosResponse();
    private final int REQUEST_CODE_CAMPOS_ACTIVITY_DINAMICOS = 2;
    private final int PROCESS_SAVE_PLACES = 2;
    private final int PROCESS_ACEPTAR_OFERTA = 11;
    private final int REQUEST_CODE_SEARCH_CONDUCTOR = 5;
    private final int REQUEST_CODE_PAY_METHOD = 6;
    private final int REQUEST_CODE_PROMOTION = 7;
    /**
     * Payment type id treated as card: such a request needs a destination and a card token.
     */
    private final int TIPO_PAGO_TARJETA = 7;
    private final int ZOOM_MAP = 17;

    /**
     * Unregisters the offer receiver before finishing. The receiver is registered only once driver
     * search starts, and unregistering one that is not registered throws, so the exception is
     * caught; several paths unregister first and then call finish, and the second attempt just
     * lands in the catch.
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
     * Resumes the flow that opened each child screen. subGoToServicioEnCurso,
     * subGoToSolicitaServicio and subResultActivityOk also call it directly with built intents to
     * reuse the REQUEST_CODE_SEARCH_CONDUCTOR branch. The OK branches read extras from data
     * without a null check, so each child screen has to return its extras.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_CAMPOS_ACTIVITY_DINAMICOS:
                if (resultCode == RESULT_OK) {
                    // The dynamic-field answers were the last missing input, so the save check
                    // runs again from here.
                    detBeanCamposXml = data.getStringExtra("EXTRA_KEY_CAMPOS_DINAMICOS_DATA");
                    subCompararFechasYGuardaServicio();
                }
                break;
            case REQUEST_CODE_CENTRO_COSTO_PRICE: {

                // The price sheet closes whatever the result; on cancel the request simply stops
                // here.
                dialogPrice.hide();

                if (resultCode == RESULT_OK) {

                    String id = data.getStringExtra("EXTRA_KEY_DATA_ID");
                    String codigo = data.getStringExtra("EXTRA_KEY_DATA_VALUE");
                    String tipo = data.getStringExtra("EXTRA_KEY_PRICE_TIPO");

                    beanPrice = new BeanPrice();
                    beanPrice.setDefaults();

                    // The returned type picks billing. "Oficina" bills a cost center (price type
                    // 2, cost center id and code), "Cliente" bills a client company (price type 1,
                    // client and company id), and any other type keeps the values from
                    // setDefaults.
                    switch (tipo) {
                        case "Oficina":
                            beanPrice.setTipoPrice(2);
                            centroCostoID = Integer.parseInt(id);
                            centroCostoCODIGO = codigo;
                            break;
                        case "Cliente":
                            beanPrice.setTipoPrice(1);
                            beanPrice.setClienteEncargo(codigo);
                            beanPrice.setCompania(Integer.parseInt(id));
                            break;
                    }


                    // Continues the flow that opened the price screen, as recorded in
                    // flujoServicio by onClick or flujoNormalReserva.
                    switch (flujoServicio) {

                        case "SERVICIO_MOMENTO":
                            subServicioAlMomento();
                            break;

                        case "SERVICIO_RESERVA":
                            subServicioReservar();
                            break;
                    }

                }
            }

            break;
            case REQUEST_CODE_PAY_METHOD:

                if (resultCode == RESULT_OK) {
                    // Stores the card token. When the request chain opened the screen, the chain
                    // resumes at the reservation-time check and the flag is cleared so a later
                    // pick does not resend.
                    cardDNI = data.getStringExtra("ExtraKeyTokenDNI");
                    idTokenMD5 = data.getStringExtra("ExtraKeyTokenId");
                    beanServicioDetalle.setIdToken(idTokenMD5);
                    if (pagoDesdeSolicitud) {
                        pagoDesdeSolicitud = false;
                        subCompararFechasYGuardaServicio();
                    }
                }
                // Cancelling the card screen moves the selection back to the first payment type,
                // so the card type is not left selected without a token.
                if (resultCode == RESULT_CANCELED) {
                    requestTipoPago();
                }
                break;
            case REQUEST_CODE_PROMOTION:

                if (resultCode == RESULT_OK) {

                    String json = data.getStringExtra("ExtraKeyPromocionBean");
                    // Keeps the promotion for the summary dialog and runs the save check again.
                    beanPromocion = BeanMapper.fromJson(json, BeanPromocion.class);
                    idPromoActivacion = beanPromocion.getIdPromoActivacion();
                    subCompararFechasYGuardaServicio();
                }
                break;

            case REQUEST_CODE_SEARCH_CONDUCTOR:

                // Every search outcome first restores the request view, and then the returned key
                // chooses the next step.
                subConfigViewSearchDriver(true);

                int option = -1;
                if (resultCode == RESULT_OK) {

                    // Maps the returned key to an option. Cancelled finishes the screen, no
                    // response goes to the retry handling, in-progress opens the service progress
                    // screen, and an unknown key also finishes. A null key throws in the switch.
                    switch (data.getStringExtra("com.fenlero.client.KEY_EXTRA_FROM_SEARCH_CONDUCTOR")) {
                        case "com.fenlero.client.KEY_SEARCH_CONDUCTOR_CANCELLED":
                            option = 0;
                            break;

                        case "com.fenlero.client.KEY_SEARCH_CONDUCTOR_NO_RESPONSE":
                            option = 1;
                            break;

                        case "com.fenlero.client.KEY_SEARCH_CONDUCTOR_TO_SERVICIO_CURSO":
                            option = 2;
                            break;
                    }

                    switch (option) {
                        case 0:
                            finish();
                            break;
                        case 1:
                            Log.i(getClass().getSimpleName(), "REQUEST_CODE_SEARCH_CONDUCTOR.result:OK");
                            subVolverConsultarBuscarConductor();
                            break;
                        case 2:
                            subGoToServicioCurso();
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

            case REQUEST_CODE_CENTRO_COSTO:

                if (resultCode == RESULT_OK) {

                    String _id = data.getStringExtra("ExtraKeyIdCc");
                    String flag = data.getStringExtra("ExtraKeyFlagCodigoCc");

                    // The picked cost center stays in the _TEMP fields; setCentroCosto copies it
                    // into the current values only when centroCostoFLAG is 1 or the passenger is a
                    // visitor. A non-numeric id or flag throws NumberFormatException here.
                    centroCostoID_TEMP = Integer.parseInt(_id);
                    centroCostoCODIGO_TEMP = data.getStringExtra("ExtraKeyCodigoCc");

                    centroCostoFLAG = Integer.parseInt(flag);

                    Log.e("CODIGO CENTRO COSTO", "CODIGO: " + centroCostoCODIGO);
                    setCentroCosto();
                }
                break;

            case REQUEST_CODE_PASAJERO: {
                if (resultCode == RESULT_OK) {


                    pasajeroEmail = data.getStringExtra("EXTRA_KEY_PASAJERO_CORREO");
                    pasajeroNombre = data.getStringExtra("ExtraKeyPasajero");
                    String id = data.getStringExtra("ExtraKeyIdPasajero");
                    String idCC = data.getStringExtra("ExtraKeyIdCcPasajero");
                    String i040 = data.getStringExtra("ExtraKeyI040Pasajero");
                    String flag = data.getStringExtra("ExtraKeyFlagPasajero");
                    pasajeroCentroCosto = data.getStringExtra("ExtraKeyCcPasajero");
                    pasajeroTelefono = data.getStringExtra("ExtraKeyTelfPasajero");

                    // The ids and flags arrive as strings and are parsed here; a non-numeric value
                    // throws NumberFormatException.
                    pasajeroID = Integer.parseInt(id);
                    pasajeroCentroCostoID = Integer.parseInt(idCC);

                    pasajeroi040 = Integer.parseInt(i040);
                    pasajeroFLAG = Integer.parseInt(flag);

                    Log.e("DATOS PASAJERO", "IDPASAJERO: " + pasajeroID);

                    // A passenger choice may replace the cost center only when the user did not
                    // pick one with flag 2 on the cost-center screen.
                    if (centroCostoFLAG != 2) {
                        setCentroCosto();
                    }
                }
            }
            break;
        }
    }

    /**
     * Annotated with their layout view ids; onClick compares the tapped view against these fields
     * by reference.
     */
    @SDBindView(R.id.indriver_det_serv_toolbar_imb_back)
    ImageButton imbToolBarBack;
    @SDBindView(R.id.indriver_det_serv_position)
    SDFloatingActionButton btnSetPosition;
    @SDBindView(R.id.indriver_det_serv_btn_type_of_pay)
    MaterialButton btnTypeOfPay;
    @SDBindView(R.id.indriver_det_serv_btn_observations)
    MaterialButton btnObservations;
    @SDBindView(R.id.indriver_det_serv_lyt_reselect_origin)
    View lytReselectOrigin;
    @SDBindView(R.id.indriver_det_serv_lyt_reselect_destiny)
    View lytReselectDestiny;
    @SDBindView(R.id.indriver_det_serv_btn_order_taxi)
    MaterialButton btnPedirTaxi;
    @SDBindView(R.id.indriver_det_serv_txv_dir_origin)
    AppCompatTextView txvDirOrigen;
    @SDBindView(R.id.indriver_det_serv_txv_dir_destino)
    AppCompatTextView txvDirDestino;
    @SDBindView(R.id.indriver_det_serv_txv_currency_symbol)
    AppCompatTextView txvCurrencySymbol;
    @SDBindView(R.id.indriver_asds_viewNoTarifa)
    View viewNoTarifa;
    @SDBindView(R.id.indriver_det_serv_edt_precio)
    AppCompatEditText txtPrecio;
    @SDBindView(R.id.indriver_det_serv_icon_fav_origin)
    SDImageViewCompat viewFavOrigen;
    @SDBindView(R.id.indriver_det_serv_icon_fav_destiny)
    SDImageViewCompat viewFavDestino;
    @SDBindView(R.id.indriver_det_serv_lyt_toolbar)
    View viewToolbar;
    @SDBindView(R.id.indriver_det_serv_lyt_price_and_options)
    View viewPriceAndOptions;
    @SDBindView(R.id.indriver_det_serv_lyt_search_driver)
    View viewSearchDriver;
    @SDBindView(R.id.indriver_det_serv_lyt_service_cancel)
    View viewServiceCancel;
    @SDBindView(R.id.indriver_det_serv_rv_offer)
    RecyclerView rvOfertasServicio;
    @SDBindView(R.id.indriver_det_serv_view_ofertas)
    View viewOfertas;
    @SDBindView(R.id.indriver_det_serv_view_detalle)
    LinearLayout viewDetalleServicio;
    @SDBindView(R.id.indriver_det_serv_txv_price_and_type_of_pay)
    AppCompatTextView txvPriceAndTypeOfPay;
    @SDBindView(R.id.indriver_det_serv_btn_service_cancel)
    MaterialButton btnServiceCancel;
    @SDBindView(R.id.indriver_det_serv_lyt_marker)
    View viewMarker;
    @SDBindView(R.id.indriver_search_driver_img_marker)
    ImageView imgMarker;
    @SDBindView(R.id.indriver_pulsator)
    SDPulsatorLayout pulsator;
    @SDBindView(R.id.indriver_det_serv_lyt_pulsator)
    View viewPulsator;
    @SDBindView(R.id.indriver_det_serv_lyt_precio)
    MaterialCardView viewIngresarPrecio;

    @Override
    public void onBackPressed() {
        // During driver search the back key is ignored, so the screen stays until the search ends
        // or the service is cancelled.
        if(searchDriver){
            return;
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View view) {

        // Taps within one second of the last accepted tap are dropped, which keeps a double tap
        // from sending the request twice. The price sheet shares mLastClickTime but uses a 500 ms
        // window.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        } else {
            mLastClickTime = SystemClock.elapsedRealtime();
        }

        if(view == imbToolBarBack){

            finish();

        } else if(view == btnPedirTaxi){

            // Card payment is refused when there is no destination.
            if (beanServicioDetalle.getIdTipoPago() == TIPO_PAGO_TARJETA) {
                //PAGO: TARJETA (OBLIGATORIO TENER DESTINO)
                if (beanServicioDetalle.isSinDestino()) {
                    // The same destination rule is checked again in flujoNormalReserva for
                    // reservations.
                    SDToast.showToastCustom(context, "No se puede reservar/pedir un servicio con tarjeta si no hay destino.");
                    return;
                }
            }
            //------------------------------------------------------------------------------------//
            //SI EL CLIENTE LOGEADO ES UN CLIENTE (EMPRESA)
            if( isPrice() ) {

                // Companies that use price logic must first choose how to bill; the price screen's
                // result resumes this request through "SERVICIO_MOMENTO".
                flujoServicio = "SERVICIO_MOMENTO";
                setCentroCosto();
                dialogPrice.show();
                return;
            }
            //------------------------------------------------------------------------------------//
            double tarifaMinima = Double.parseDouble(Parameters.clienteTarifaMinima(context));
            // Normalizes the typed price into total, base fare and total fare before the minimum
            // check; text that does not parse becomes 0 and the field is cleared.
            setPrecioOfrecido(txtPrecio.getText().toString());
            //------------------------------------------------------------------------------------//
            if(beanServicioDetalle.getTotalServicio() == 0 || beanServicioDetalle.getTotalServicio() < tarifaMinima) {
                // Rejects offers under the configured minimum. Example: a minimum of 5 and a typed
                // "4.5" give 4.5 < 5, so the toast shows the minimum as "5" through numberToString
                // and nothing is sent; an empty field gives 0 and is rejected as well.
                Object obj[] = {String.format(getString(R.string.mp_act_indriver_det_serv_tarifa_minima), getString(R.string.ms_money), numberToString(tarifaMinima))};
                String msg = String.format(getString(R.string.mp_act_indriver_det_serv_elevar_tarifa), obj);
                SDToast.showToastCustom(context, msg);
                return;
            }
            //------------------------------------------------------------------------------------//
            keyboardHide();
            // subServicioAlMomento sets the reservation flags and starts the request chain.
            subServicioAlMomento();
            //------------------------------------------------------------------------------------//
        } else if(view == lytReselectOrigin){
            // Re-picking origin or destination returns the current bean to the caller and closes
            // this screen.
            subResultActivityOkOrigin();
        } else if(view == lytReselectDestiny){
            subResultActivityOkDestiny();
        } else if(view == btnSetPosition){
            // Redraws markers and route and fits the camera with animation.
            subPrintRouteAndZoom(true);
        } else if(view == viewFavOrigen){
            irOrigen = true;
            // irOrigen tells the save reply which star to fill in.
            saveFavorito(true);
        } else if(view == viewFavDestino){
            irOrigen = false;
            saveFavorito(false);
        }
    }

    /**
     * Reservation entry point. Card payment still needs a destination; price-logic companies go
     * through the price screen tagged "SERVICIO_RESERVA", and all others go straight to
     * subServicioReservar.
     */
    public void flujoNormalReserva (){

        if (beanServicioDetalle.getIdTipoPago() == TIPO_PAGO_TARJETA) {

            //PAGO: TARJETA (OBLIGATORIO TENER DESTINO)
            if (beanServicioDetalle.isSinDestino()) {

                SDToast.showToastCustom(context, "No se puede reservar/pedir un servicio con tarjeta si no hay destino.");
                return;
            }
            //------------------------------------------------------------------------------------//
            if (isPrice()) {

                flujoServicio = "SERVICIO_RESERVA";
                setCentroCosto();
                dialogPrice.show();
                return;
            }

            subServicioReservar();
            //------------------------------------------------------------------------------------//
            return;
        }
        //----------------------------------------------------------------------------------------//
        if (isPrice()) {
            flujoServicio = "SERVICIO_RESERVA";
            setCentroCosto();
            dialogPrice.show();
            return;
        }
        subServicioReservar();
    }

    /**
     * Clears the retry id before the base creation runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {

        subIdServicioDelete();
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Configures the map once it is ready: style, no toolbar, compass, rotation or tilt, camera
     * listeners for search mode and padding for the overlay panels. It then centers on the origin
     * and draws the route half a second later through a Handler.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {

        mMap = googleMap;
        mMap.setMapStyle(SDUtilMap.getMapStyle(getContext()));
        mMap.getUiSettings().setMapToolbarEnabled(false);
        mMap.getUiSettings().setCompassEnabled(false);
        mMap.getUiSettings().setRotateGesturesEnabled(false);
        mMap.getUiSettings().setTiltGesturesEnabled(false);

        /***** EVENTOS DE ARRASTRE DE MAPA *****/
        mMap.setOnCameraMoveStartedListener(new GoogleMap.OnCameraMoveStartedListener() {
            @Override
            public void onCameraMoveStarted(int reason) {
                mapReason = reason;
                // User drags show the recenter button; moves started by the code's own camera
                // animations hide it.
                if(reason == GoogleMap.OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION){
                    btnSetPosition.hide();
                } else {
                    btnSetPosition.show();
                }
            }
        });
        mMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                // In search mode the pin appears once the animation to the origin stops, and the
                // pulsator scales up from 0 after a 500 ms delay.
                if(searchDriver){
                    if(mapReason == GoogleMap.OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION){
                        viewMarker.setVisibility(View.VISIBLE);
                        viewPulsator.animate().scaleX(1).scaleY(1).setStartDelay(500);
                    }
                }
            }
        });
        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Returning true consumes the tap, so markers do nothing while searching;
                // otherwise the map handles it as usual.
                return searchDriver;
            }
        });

        mMap.setMyLocationEnabled(false);

        // The padding keeps the route clear of the toolbar and the price panel.
        // subConfigViewSearchDriver drops it to 0 for search and sets these values again
        // afterwards.
        int left = (int) getResources().getDimension(R.dimen.map_margin_detail_left);
        int right = (int) getResources().getDimension(R.dimen.map_margin_detail_right);
        int top = (int) getResources().getDimension(R.dimen.map_margin_detail_top);
        int bottom = (int) getResources().getDimension(R.dimen.map_margin_detail_bottom);

        mMap.setPadding(left, top, right, bottom);

        // Jumps to the origin first, so the camera has a sensible position until the route is
        // drawn.
        posicionOrigen();

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The delayed call draws markers and route with animation.
                new Handler().postDelayed(new Runnable() {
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

        // Outside search, every return to the screen checks whether a stored service is still in
        // progress and whether the app asked this screen to close.
        if(!searchDriver){

            subValidarEstadoServicio();
            subValidateBackFromVisa();
        }
    }

    /**
     * Receives every HTTP result, first by outcome and then by the PROCESS_ key the call was
     * started with. A cancellation always ends in subTerminarServicio, whether the server accepted
     * it or returned an error, and a status check that fails without a message offers a retry.
     * Saving a place is handled after the switch because its key is not among the switch cases.
     */
    @Override
    public void subAccDesMensaje(long idHttpProceso) {

        Log.v(getClass().getSimpleName(), "subAccDesMensaje");
        Log.v(getClass().getSimpleName(), "process:[" + idHttpProceso + "]");
        Log.v(getClass().getSimpleName(), "getIdHttpResultado():[" + getIdHttpResultado(idHttpProceso) + "]");

        switch (getIdHttpResultado(idHttpProceso)) {

            case OK_MSG:
            case OK_NOMSG:

                switch (getHttpConexion(idHttpProceso).getIiProcessKey()) {

                    case PROCESS_VALIDAR_ESTADO_SERVICIO:
                        subValidarRespBeanVerifServ(idHttpProceso);
                        break;

                    case PROCESS_REGISTRAR_SERVICIO_EX2:
                        subValidarSiEsReserva(idHttpProceso);
                        break;

                    case PROCESS_ANULAR_SERVICIO:
                        subTerminarServicio();
                        break;
                    case PROCESS_ACEPTAR_OFERTA:
                        guardarServicioOferta(idHttpProceso);
                        break;
                }
                break;

            case ERROR_NOMSG:

                switch (getHttpConexion(idHttpProceso).getIiProcessKey()) {

                    case PROCESS_VALIDAR_ESTADO_SERVICIO:
                        subVolverAConsultar();
                        break;
                    case PROCESS_ANULAR_SERVICIO:
                        subTerminarServicio();
                        break;
                }
                break;

            case ERROR_MSG:

                switch (getHttpConexion(idHttpProceso).getIiProcessKey()) {

                    case PROCESS_ANULAR_SERVICIO:
                        subTerminarServicio();
                        break;
                }
                break;
        }

        if (getHttpConexion(idHttpProceso).getIiProcessKey() == PROCESS_SAVE_PLACES) {
            switch (getIdHttpResultado(idHttpProceso)) {

                case OK_MSG:
                case OK_NOMSG:

                    // The server returns the new favorite id as a string value. It is stored with
                    // the favorite in the local table, and the matching star becomes filled and
                    // disabled; a non-numeric value throws here.
                    BeanGeneric ioBeanGeneric = (BeanGeneric) getHttpConexion(idHttpProceso).getHttpResponseObject();
                    int favoritoId = Integer.parseInt(ioBeanGeneric.getValue());
                    beanFavorito.setIdClienteFavorito(favoritoId);
                    beanFavorito.setFavorito(true);

                    new DaoMaestros(ActServiceDetailIndriver.this).fnGrabarFavorito(beanFavorito);
                    SDToast.showToastCustom(ActServiceDetailIndriver.this, getString(R.string.mp_act_search_place_fav, beanFavorito.getNombreOrigen()));

                    if (irOrigen) {
                        viewFavOrigen.setImageResource(R.drawable.vector_ic_star_black);
                        viewFavOrigen.setEnabled(false);
                    } else {
                        viewFavDestino.setImageResource(R.drawable.vector_ic_star_black);
                        viewFavDestino.setEnabled(false);
                    }

                    break;

                default:
                    SDToast.showToastCustom(ActServiceDetailIndriver.this, getString(R.string.msg_problema_guardar_favorito));
                    break;
            }
        }
    }

    @Override
    protected void subSetControles() {
        // setContentView must come first, because the map fragment lookup and the listeners below
        // need the inflated layout.
        setContentView(R.layout.activity_service_detail_search_indriver);
        MapsInitializer.initialize(context);

        viewFavOrigen.setOnClickListener(this);
        viewFavDestino.setOnClickListener(this);
        imbToolBarBack.setOnClickListener(this);
        btnPedirTaxi.setOnClickListener(this);
        lytReselectOrigin.setOnClickListener(this);
        lytReselectDestiny.setOnClickListener(this);
        btnSetPosition.setOnClickListener(this);

        mapFragment = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map));
        mapFragment.getMapAsync(this);

        btnSetPosition.setColorFilter(Color.WHITE);

        // The parking-fee notice is hidden unless the parameter enables it.
        if(!Parameters.mostrarNoIncluyeTarifaParqueo(this)) viewNoTarifa.setVisibility(View.GONE);
        if(!Parameters.showBtnGuardarFavorito(this)) {
            viewFavOrigen.setVisibility(View.GONE);
            viewFavDestino.setVisibility(View.GONE);
        }


        // subConfig parses the intent into beanServicioDetalle and bMetrajePuntos before any
        // dialog is built, since subCreateDialogDetalleEnvio reads the bean. The minimum minutes
        // are loaded before subCreateDialogReservaNew uses them, and subCreateDialogTipoServicio
        // sets the itemBeanTipoServicio that reConfigDetailService reads.
        subConfig();
        subObtenerMinutosMinimosReserva();
        subCreateDialogReservaDetalle();
        subCreateNoMovil();
        subCreateDialogDetalleVuelo();
        subCreateDialogTipoServicio();
        subCreateDialogTipoPago();
        subCreateDialogOpciones();
        subCreateDialogConductor();
        subCreateDialogReservaNew();
        subCreateDialogDetalleEnvio();
        subObtenerPreferenceConfig();
        subCreateDialogTipoVehiculo();
        subCreateDialoPrice();
        reConfigDetailService();

        // With no cost center or passenger chosen yet, setCentroCosto changes nothing here; the
        // user's own cost center then becomes both the current and the _TEMP value.
        setCentroCosto();

        centroCostoID_TEMP = centroCostoID = ApplicationClass.getInstance().getCurrentUsuario().getIdCentroCosto();
        centroCostoCODIGO = ApplicationClass.getInstance().getCurrentUsuario().getCodCentroCosto();

        subConfigOfertas();
    }

    /**
     * Chooses the passenger screen by the configured option: 1 visitor, 2 company passenger, 3 a
     * sheet offering both, and anything else the company passenger screen. Both screens answer
     * under REQUEST_CODE_PASAJERO.
     */
    private void dialogOtro() {
        int opcion = Parameters.pedirParaOtrosTipo(context);
        switch (opcion) {
            case 1:
                irActivityVisita();
                break;
            case 2:
                irActivityPasajero();
                break;
            case 3:
                final SDDialogBottomSheet sdDialogBottomSheet = new SDDialogBottomSheet(ActServiceDetailIndriver.this, R.layout.dialog_servicio_otro, "¿Para quién es el servicio?");
                sdDialogBottomSheet.setCancelable(true);
                sdDialogBottomSheet.setPositiveButton(getString(R.string.mp_dialog_cerrar), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sdDialogBottomSheet.dismiss();
                    }
                });
                sdDialogBottomSheet.hideNegativeButton();
                sdDialogBottomSheet.findViewById(R.id.dlg_view_visitas).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sdDialogBottomSheet.dismiss();
                        irActivityVisita();
                    }
                });
                sdDialogBottomSheet.findViewById(R.id.dlg_view_empresa).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sdDialogBottomSheet.dismiss();
                        irActivityPasajero();
                    }
                });
                sdDialogBottomSheet.show();
                break;
            default:
                irActivityPasajero();
                break;
        }
    }


    /**
     * Builds a favorite from the origin (true) or the destination (false). Either point goes into
     * the origin fields of the bean, with the address upper-cased, an empty description and route
     * set to false, tied to the current client.
     */
    public BeanFavorito getBeanFavorito(boolean isOrigen) {

        BeanFavorito favorito = new BeanFavorito();

        if (isOrigen) {
            favorito.setNombreOrigen(beanServicioDetalle.getDirOrigen().toUpperCase());
            favorito.setDescripcionOrigen("");
            favorito.setLatitudOrigen(beanServicioDetalle.getOrigenLatitud());
            favorito.setLongitudOrigen(beanServicioDetalle.getOrigenLongitud());
        } else {
            favorito.setNombreOrigen(beanServicioDetalle.getDirDestino().toUpperCase());
            favorito.setDescripcionOrigen("");
            favorito.setLatitudOrigen(beanServicioDetalle.getDestinoLatitud());
            favorito.setLongitudOrigen(beanServicioDetalle.getDestinoLongitud());
        }

        favorito.setRuta(false);

        int idCliente = ApplicationClass
                .getInstance()
                .getCurrentUsuario()
                .getIdCliente();

        favorito.setIdCliente(idCliente);

        return favorito;
    }

    /**
     * True only when the key exists and its value is exactly "1"; a missing key, null, "0" or
     * "true" all give false.
     */
    private boolean getBeanGenericValue(BeanGeneric beanGeneric, String keyValue) {
        if(beanGeneric.getValues().containsKey(keyValue)){
            String value = beanGeneric.getValues().get(keyValue);
            if(value == null) return false;
            return value.equals("1");
        } else {
            return false;
        }
    }

    /**
     * Route color precedence: the custom-client color, then pink when isRosa, then the primary
     * color.
     */
    private int getColorRoute() {
        return UtilClient.fnIfClientIsCustom(this) ? getColor(this, R.color.sd_color_custom) : isRosa ? getColor(this, R.color.sd_color_rosa) : getColor(this, R.color.colorPrimary);
    }

    /**
     * Pulsator color with the same precedence, except that a specific client flavor's color comes
     * first.
     */
    private int getColorService() {
        return Client.isBlackCab(this) ? getColor(this, R.color.colorBlackcabCyan) : isRosa ? getColor(this, R.color.sd_color_rosa) : getColor(this, R.color.colorPrimary);
    }

    private int getMarkerOrigin() {
        return isRosa ? R.drawable.vector_ic_marker_origen_rosa_1 : R.drawable.vector_ic_marker_origen_1;
    }

    /**
     * An empty currency symbol from the route reply falls back to the default money string.
     */
    private String getMoney(String ms_money) {
        return ms_money.isEmpty() ? getString(R.string.ms_money) : ms_money;
    }

    /**
     * Joins the delivery note and the options note with key. Example: "Gate 3" and "No stops" give
     * "Gate 3-space-No stops", and two empty notes give "-space-".
     */
    private String getObservacion() {
        return txtDialogDetalleContactoObs.getText().toString() + key + edtDlgOpcionesObservacion.getText().toString();
    }

    /**
     * The contact part of the stored observation, without the options text that getObservacion
     * places after key.
     */
    private String getObservacionContacto() {
        String obs = beanServicioDetalle.getObservacion();
        // Example: "Gate 3-space-No stops" has key at index 6, so "Gate 3" is returned. A value
        // without key is returned whole, and null stays null.
        int pos = obs == null ? -1 : obs.indexOf(key);
        return pos < 0 ? obs : obs.substring(0, pos);
    }

    private String getTypeService() {
        return itemBeanTipoServicio.getDescripcion().toUpperCase();
    }

    /**
     * Opens the payment screen in payment mode; the token comes back under
     * REQUEST_CODE_PAY_METHOD.
     */
    private void goToMetodoPago() {
        Intent intent = new Intent(this, ActMetodoPago.class);
        intent.putExtra("ExtraKeyIsPayment", true);
        startActivityForResult(intent, REQUEST_CODE_PAY_METHOD);
    }

    /**
     * Registers the offer receiver and starts the listener service first, then sets up the search
     * panel from the extras.
     */
    private void initActSearchDriver(Bundle bundleExtras) {

        onCreateActSearchDriver();
        subSetControlesActSearchDriver(bundleExtras);
    }

    /**
     * The type is "Cliente" or "Oficina"; the screen answers under
     * REQUEST_CODE_CENTRO_COSTO_PRICE, where the returned type picks the billing fields.
     */
    private void irActivityCentroCosto(String tipo, String busqueda) {

        Intent intent = new Intent(getApplication(), ActPriceData.class);
        intent.putExtra("EXTRA_KEY_PRICE_TIPO", tipo);
        intent.putExtra("EXTRA_KEY_PRICE_BUSQUEDA", busqueda);
        startActivityForResult(intent, REQUEST_CODE_CENTRO_COSTO_PRICE);
    }

    private void irActivityCentroCostoNuevo() {

        Intent intent = new Intent(getContext(), ActCentroCosto.class);
        // Sends the current cost center code along; the choice comes back under
        // REQUEST_CODE_CENTRO_COSTO.
        intent.putExtra("CENTRO_COSTO", centroCostoCODIGO);
        startActivityForResult(intent, REQUEST_CODE_CENTRO_COSTO);
    }

    private void irActivityPasajero() {

        Intent intent = new Intent(getContext(), ActPasajeroEmpresa.class);
        // Pre-fills the name only when the current passenger is not a visitor; irActivityVisita
        // does the opposite and also passes email and phone.
        if (pasajeroi040 == 1) {
            intent.putExtra("KEY_PASAJERO", "");
        } else {
            intent.putExtra("KEY_PASAJERO", pasajeroNombre);
        }
        startActivityForResult(intent, REQUEST_CODE_PASAJERO);
    }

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
     * True only when price logic is enabled and the configured company id string equals the
     * current user's company id. Example: configured "14" and idEmpresa 14 give true; with the
     * logic disabled the result is false whatever the ids.
     */
    private boolean isPrice() {
        if( Parameters.priceUseLogica(context) ) {
            String idE = String.valueOf(ApplicationClass.getInstance().getCurrentUsuario().getIdEmpresa());

            return Parameters.priceIdEmpresa(context).equals(idE);
        }

        return false;
    }

    ///////////////////////////////////////////////////////
    /* SEARCH DRIVER*/

    private void onCreateActSearchDriver() {

        // Listens for three actions: a list of offers to show, a jump to the service in progress,
        // and a return to the request view. RECEIVER_NOT_EXPORTED keeps broadcasts from other apps
        // out. Mode 0 with empty data starts the listener service for a new search, and
        // guardarServicioOferta later sends it mode 1 with the accepted offer.
        broadcastListenerService = new BroadcastListenerServicex();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.mostrarcontador");
        filter.addAction("action.gotoserviciocurso");
        filter.addAction("action.backtosolicitarservicio");
        registerReceiver(broadcastListenerService, filter, Context.RECEIVER_NOT_EXPORTED);

        iniciarServicioOferta(0,"");
    }

    /**
     * Same guarded unregister as in finish; a second call only reaches the catch.
     */
    public void onFinishRegisterReceiver() {
        try {
            unregisterReceiver(broadcastListenerService);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inner, non-static receiver, so it calls the activity's methods directly. It is active from
     * onCreateActSearchDriver until the next unregister.
     */
    public class BroadcastListenerServicex extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(getClass().getSimpleName(), "Configuracion.onReceive/ intent.getAction:[" + intent.getAction() + "]");
            String action = intent.getAction();
            switch (action) {
                case "action.mostrarcontador":

                    Bundle extras = intent.getExtras();
                    // The extra "keyContador" carries the current offers as a JSON list.
                    String beanContador = extras.getString("keyContador");
                    mostrarOfertasAceptadas(beanContador);
                    break;
                case "action.gotoserviciocurso":
                    subGoToServicioEnCurso();
                    break;
                case "action.backtosolicitarservicio":
                    subBackToSolicitarServicio();
                    break;
            }
        }
    }

    /**
     * Moves the camera to the origin at ZOOM_MAP without animation; any exception is logged and
     * the camera is left as it was.
     */
    private void posicionOrigen() {

        try {

            LatLng latLng = new LatLng(beanServicioDetalle.getOrigenLatitud(), beanServicioDetalle.getOrigenLongitud());
            Log.e("Log setUpMapIfNeeded", Gps.getLocation().getLatitude() + " - " + Gps.getLocation().getLongitude());
            CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(ZOOM_MAP).build();
            mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        } catch (Exception ex) {

            Log.e(getClass().getSimpleName(), "Error <setUpMapIfNeeded>: " + ex.getMessage());
        }
    }

    /**
     * Every service type, including 10, 100 and 101, sets isRosa to false, so route, marker and
     * pulsator use their non-pink choices. It reads itemBeanTipoServicio, which must already be
     * set.
     */
    private void reConfigDetailService() {

        int tipoServicioDetalle = itemBeanTipoServicio.getIdTipoServicio();

        switch (tipoServicioDetalle) {
            case 10:
            case 100:
            case 101:

                isRosa = false;

                break;

            default:

                isRosa = false;

                break;
        }
    }

    /**
     * Resets the payment choice to the first item in the list, both in the adapter and on the
     * bean, and updates the button.
     */
    public void requestTipoPago() {

        adapterTipoPago.selected_item = 0;
        adapterTipoPago.notifyDataSetChanged();

        itemBeanTipoPago = itemsTipoPago.get(0);
        beanServicioDetalle.setIdTipoPago(itemBeanTipoPago.getIdTipoPago());

        subSetTextIconTipoPago();
    }

    /**
     * beanFavorito is kept in a field because the save reply, handled at the end of
     * subAccDesMensaje, completes it with the server id and stores it locally. Nothing is sent
     * until the user confirms.
     */
    private void saveFavorito(boolean condition) {

        beanFavorito = new BeanFavorito();
        beanFavorito = getBeanFavorito(condition);

        SDDialog.showAlertDialogListenerWithCancel(context, getString(R.string.mp_act_search_place_save, beanFavorito.getNombreOrigen()), new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                new HttpSaveFavoritos(getContext(), beanFavorito, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_SAVE_PLACES).execute();
            }
        });
    }

    /**
     * Decides which cost center the service uses. A pick from the cost-center screen with flag 1,
     * or a visitor passenger, takes the _TEMP values; otherwise a passenger with flag 2 brings
     * their own; otherwise the current values stay. Example: flag 0, visitor 0, passenger flag 2
     * with id 33 gives centroCostoID 33.
     */
    private void setCentroCosto() {

        if( centroCostoFLAG == 1 || pasajeroi040 == 1 ) {

            centroCostoCODIGO = centroCostoCODIGO_TEMP;
            centroCostoID = centroCostoID_TEMP;
            return;
        } else if( pasajeroFLAG == 2 ) {

            centroCostoCODIGO = pasajeroCentroCosto;
            centroCostoID = pasajeroCentroCostoID;
            return;
        }
    }

    /**
     * Fills and shows the reservation summary for the given service and payment texts; all its
     * views come from subCreateDialogReservaDetalle, which must run first.
     */
    @SuppressLint("SetTextI18n")
    public void setDataDialogReserva(String servicios, String metodosPago) {

        String currencySymbol = bMetrajePuntos.getCurrencySymbol();
        currencySymbol = getMoney(currencySymbol);

        // Service type 5 shows a fixed text instead of an amount, in a smaller font.
        if(beanServicioDetalle.getTipoServicio() == 5){

            txtReservaPrecioTotal.setText(R.string.mp_dlg_reserva_monto_serv_tiempo);
            txtReservaPrecioTotal.setTextSize(14);
        } else {

            Object obj[] = {currencySymbol, Utilitario.fnFormatDecimal(beanServicioDetalle.getTotalServicio(), 2)};
            txtReservaPrecioTotal.setText(String.format("%s %s", obj));
            txtReservaPrecioTotal.setTextSize(30);
        }

        //Mostar si se aplico una promocion
        if(idPromoActivacion != 0){

            // With a promotion, modality 1 shows the discount as a negative amount in the
            // currency, and any other modality shows the value with no decimals followed by "%".
            lytReservaPromocion.setVisibility(View.VISIBLE);
            txtReservaPromocion.setText(getString(R.string.mp_dlg_reserva_descuento, beanPromocion.getCodigo()));
            Object obj2[] = {currencySymbol, Utilitario.fnFormatDecimal(beanServicioDetalle.getTotalServicio(), 2)};
            txtReservaPrecioServicio.setText(String.format("%s %s", obj2));

            if (beanServicioDetalle.getTipoServicio() == 5) {
                lytPrecioServicio.setVisibility(View.GONE);
            } else {
                lytPrecioServicio.setVisibility(View.VISIBLE);
            }

            if (beanPromocion.getI057_ModalidadPromocion() == 1){
                Object obj3[] = {currencySymbol, Utilitario.fnFormatDecimal(beanPromocion.getValorPromocion().doubleValue(), 2)};
                txtReservaDescuento.setText(String.format("-%s %s", obj3));
            } else {
                txtReservaDescuento.setText(Utilitario.fnFormatDecimal(beanPromocion.getValorPromocion().doubleValue(), 0).concat("%"));
            }
        } else {
            lytReservaPromocion.setVisibility(View.GONE);
        }

        //Mostrar factura si esta activado
        if(beanServicioDetalle.isFactura()){

            // Invoice data is shown only when the service requests an invoice.
            lytReservaFactura.setVisibility(View.VISIBLE);
            txtReservaRazonSocial.setText(getString(R.string.mp_dlg_reserva_factura, beanServicioDetalle.getRazonSocial()));
            txtReservaRuc.setText(getString(R.string.mp_dlg_reserva_ruc, beanServicioDetalle.getRuc()));

        } else {
            lytReservaFactura.setVisibility(View.GONE);
        }

        txtDialogReservaOrigen.setText( beanServicioDetalle.getDirOrigen() );

        txtDialogReservaDestino.setText( beanServicioDetalle.getDirDestino() );

        txtDialogReservaOrigenTwo.setText( xtraDirOrigen );
        txtDialogReservaDestinoTwo.setText( xtraDirDestino );

        txtDialogReservaServicio.setText(servicios);

        txtDialogPasajero.setText(getString(R.string.mp_dlg_reserva_pasajero, pasajeroNombre));

        txtDialogReservaPago.setText(metodosPago);

        // Only HH:mm of horaReserva is shown: "14:30:59" becomes "14:30".
        txtDialogReservaFecha.setText(getString(R.string.mp_dlg_reserva_fecha, fechaReserva + " " + horaReserva.substring(0,5)));
        // The dialog is shown before the remaining rows are adjusted, so those changes apply to it
        // while it is visible.
        dialogReservaDetalle.show();

        if (pasajeroFLAG == 2) {
            lyDialogPasajero.setVisibility(View.VISIBLE);
        } else {
            lyDialogPasajero.setVisibility(View.GONE);
        }

        // The authorizer row appears only when a supervisor is configured.
        String autorizador = Parameters.supervisor(getContext());
        if(autorizador == null || autorizador.equals("")){
            lytAutorizador.setVisibility(View.GONE);
        } else {
            lytAutorizador.setVisibility(View.VISIBLE);
            txtAturizador.setText(autorizador);
        }


        BeanClienteUsuario currentUsuario = ApplicationClass.getInstance().getCurrentUsuario();
        // The cost center row is hidden for personal ("P") clients, when no code is set, and for
        // card (7) or type 2 payments; otherwise it shows the code.
        if( currentUsuario.getTipoCliente().equals("P") ) {

            lytReservaCentroCosto.setVisibility(View.GONE);
        } else if( SDString.isEmpty(centroCostoCODIGO) ) {
            lytReservaCentroCosto.setVisibility(View.GONE);
        } else if( beanServicioDetalle.getIdTipoPago() == TIPO_PAGO_TARJETA || beanServicioDetalle.getIdTipoPago() == 2 ) {

            lytReservaCentroCosto.setVisibility(View.GONE);
        } else {

            txtReservaCentroCosto.setText(getString(R.string.mp_dlg_reserva_centro_costo, centroCostoCODIGO));
            lytReservaCentroCosto.setVisibility(View.VISIBLE);
        }

        // When the destination cost center does not apply, its row is hidden. When it does apply,
        // validarCentroCostoDestino has already shown it and hidden the regular row.
        if(!validarCentroCostoDestino(currentUsuario)){
            lytReservaCentroCostoDestino.setVisibility(View.GONE);
        }

        // Two client flavors never show the amount-to-pay row.
        if(Client.isGo506(context)|| Client.isTaxisCTG(context)){
            lytMontoPagar.setVisibility(View.GONE);
        }
    }

    /**
     * True only when every check passes: one specific client flavor, a client type other than "P",
     * company 14, payment type 1 or 6, and dynamic-field XML with a non-null
     * "Centro_de_costos_destino" value. In that case it also shows the value and hides the regular
     * cost center row.
     */
    private boolean validarCentroCostoDestino(BeanClienteUsuario currentUsuario) {
        if(!Client.isSenorTaxi(context)){
            return false;
        }

        if( currentUsuario.getTipoCliente().equals("P") ) {
            return false;
        }

        if( currentUsuario.getIdEmpresa() != 14){
            return false;
        }

        if( !isPaymentTypeValeOrEVale() ){
            return false;
        }

        if("".equals(detBeanCamposXml)){
            return false;
        }

        if(!detBeanCamposXml.contains("Centro_de_costos_destino")){
            return false;
        }

        HashMap<String, String> hmCamposDinamicos = Util.fnXmlFromHashMap(detBeanCamposXml, "d", "e", "t");
        if(hmCamposDinamicos == null || !(hmCamposDinamicos.size() > 0)){

            return false;
        } else {

            String cc_destino = hmCamposDinamicos.get("Centro_de_costos_destino");
            if(cc_destino == null){
                return false;
            }

            lytReservaCentroCostoDestino.setVisibility(View.VISIBLE);
            lytReservaCentroCosto.setVisibility(View.GONE);
            txtReservaCentroCostoDestino.setText( getString(R.string.mp_dlg_reserva_centro_costo_destino, cc_destino) );

            return true;
        }
    }

    /**
     * Renders the marker layout into a bitmap and adds it at the position. The third argument
     * hides the star overlay when true; both call sites pass flagDestino and flagOrigen, which
     * hold true, so neither marker shows the star.
     */
    private Marker subAddMarkerCustom(LatLng latLng, int drawable, boolean isOrigin) {

        LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        View markerView = inflater.inflate(R.layout.custom_marker_fav, null);
        ImageView markerImage = (ImageView)markerView.findViewById(R.id.cmf_imv_icon);

        if (isOrigin){

            markerView.findViewById(R.id.cmf_imv_star).setVisibility(View.GONE);
        }

        markerImage.setImageResource(drawable);

        MarkerOptions markerOptions = new MarkerOptions();

        markerOptions.position(latLng);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(SDUtilMap.createDrawableFromView(this, markerView)));

        return mMap.addMarker(markerOptions);
    }

    /**
     * Treated as a search with no response, which leads to the retry handling.
     */
    private void subBackToSolicitarServicio() {

        subResultActivityOk();
    }

    /**
     * Clearing "ServicioCurso" stops later onResume calls from checking a service with the server.
     */
    private void subBorrarPrefServicio() {
        SDPreference.fnWrite(context, "ServicioCurso", "");
    }

    /**
     * Loads service types from the local database and selects posTypeService from the intent; an
     * out-of-range index throws inside the try and is only logged. A tap updates
     * itemBeanTipoServicio and posTypeService, but the bean's type is copied only when the dialog
     * closes.
     */
    private void subCargarListaTipoServicio() {

        try {

            itemsTipoServicio = new DaoTipoServicio(ActServiceDetailIndriver.this).fnAllTipoServicios();
            adapterTipoServicio = new AdapterTipoServicioHorizontal(itemsTipoServicio, ActServiceDetailIndriver.this, android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
            adapterTipoServicio.setSelectedItem(posTypeService);
            adapterTipoServicio.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(Object object) {

                    lvTipoServicioR.getAdapter().notifyDataSetChanged();
                    itemBeanTipoServicio = (BeanTipoServicio) object;
                    posTypeService = adapterTipoServicio.selected_item;
                }
            });
            lvTipoServicioR.setAdapter(adapterTipoServicio);
            itemBeanTipoServicio = itemsTipoServicio.get(posTypeService);
        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "error <subCargarListaTipoServicio>: " + ex.getMessage());
        }
    }

    /**
     * With no vehicle types the adapter is not created and the bean's vehicle type is left as it
     * was; otherwise the first type is the default.
     */
    private void subCargarListaTipoVehiculo() {

        try {

            itemsTipoVehiculo = new DaoMaestros(getContext()).fnAllTipoVehiculo();
            if(itemsTipoVehiculo.size() == 0){
                return;
            }

            adapterTipoVehiculo = new AdapterTipoVehiculo(itemsTipoVehiculo, this);
            adapterTipoVehiculo.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(Object object) {
                    rvTipoVehiculo.getAdapter().notifyDataSetChanged();

                    itemTipoVehiculo = (BeanTipoVehiculo) object;

                    beanServicioDetalle.setTipoVehiculo(itemTipoVehiculo.getIdTipoVehiculo());
                }
            });
            rvTipoVehiculo.setAdapter(adapterTipoVehiculo);

            beanServicioDetalle.setTipoVehiculo(itemsTipoVehiculo.get(0).getIdTipoVehiculo());
        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "error <subCargarListaTipoVehiculo>: " + ex.getMessage());
        }
    }

    /**
     * Last check before sending. For a reservation, 10 minutes are added to the chosen date and
     * time and compared with now plus horaSumar hours; if compareDate reports the padded
     * reservation as earlier, a toast with horaSumar is shown and nothing is sent. Immediate
     * services skip the check, and both paths send with retry id 0.
     */
    @SuppressLint("SimpleDateFormat")
    private void subCompararFechasYGuardaServicio() {

        try {

            if (beanServicioDetalle.isAnticipada()) {

                fechaReservaMinima = SDDateTime.getCurrentStringDateAddTime(true, horaSumar);
                String fechaReservaTimeStr = fechaReserva + " " + horaReserva;
                // Example: a chosen "… 10:00:59" becomes "… 10:10:59"; if the string cannot be
                // parsed, subSumarMinutosFecha returns it unchanged.
                String reservaHoraActual = subSumarMinutosFecha(fechaReservaTimeStr, 10);

                System.out.println("subCompararFechas-Fecha reserva: " + fechaReserva);
                System.out.println("subCompararFechas-Hora reserva: " + horaReserva);
                System.out.println("subCompararFechas-Fecha Hora actual: " + fechaReservaMinima);
                System.out.println("subCompararFechas-Fecha Hora actual minutos sumados: " + reservaHoraActual);

                System.out.println("subCompararFechas-return fecha compareDate: " + SDDateTime.compareDate(reservaHoraActual, SDDateTime.FORMAT.DEFAULT_FORMAT_24H, fechaReservaMinima, SDDateTime.FORMAT.DEFAULT_FORMAT_24H));

                boolean compararFechaReservaValido = SDDateTime.compareDate(reservaHoraActual, SDDateTime.FORMAT.DEFAULT_FORMAT_24H, fechaReservaMinima, SDDateTime.FORMAT.DEFAULT_FORMAT_24H) < 0;

                if (compararFechaReservaValido) {
                    String sms = getString(R.string.mp_solicicar_servicio_horas_minimas);
                    String msms = sms.replace(getString(R.string.mp_solicicar_servicio_valor_remplazar), String.valueOf(horaSumar));
                    SDToast.showToastCustom(getContext(), msms);
                    return;
                }
                ApplicationClass.setAnswerEvent("Servicios reservados");
                subHttpGuardarServicio_Ex2(0);
                return;
            }
            //----------------------------------------------------------------------------------------//
            ApplicationClass.setAnswerEvent("Servicios al momento");
            subHttpGuardarServicio_Ex2(0);
            //----------------------------------------------------------------------------------------//
        } catch (Exception ex) {
            Log.e(getContext().getClass().getSimpleName(), "ERROR <subCompararFechas> " + ex.getMessage());
        }
    }

    /**
     * Without a readable service in the intent the screen finishes; otherwise addresses, currency
     * and price field are filled.
     */
    public void subConfig() {
        if (!subObtenerExtras()) {
            finish();
            return;
        }

        subMotrarData();
    }

    /**
     * Switches the shared layout between request and search modes. Both modes start with the pin
     * hidden, the pulsator scaled to 0 and the offers cleared.
     */
    private void subConfigViewSearchDriver(boolean backToSolicitar) {

        int marginBottom = (int) getResources().getDimension(R.dimen.map_margin_detail_bottom);

        try {

            viewMarker.setVisibility(View.GONE);
            viewPulsator.setScaleX(0);
            viewPulsator.setScaleY(0);

            adapterOfertas.clearData();

            // Back to request: click listeners, panels, map padding and gestures are restored, and
            // the route is redrawn without animation.
            if (backToSolicitar) {
                searchDriver = false;

                viewFavDestino.setOnClickListener(this);
                viewFavOrigen.setOnClickListener(this);
                lytReselectDestiny.setOnClickListener(this);
                lytReselectOrigin.setOnClickListener(this);

                viewToolbar.setVisibility(View.VISIBLE);
                viewPriceAndOptions.setVisibility(View.VISIBLE);
                btnSetPosition.setVisibility(View.VISIBLE);

                viewSearchDriver.setVisibility(View.GONE);
                viewServiceCancel.setVisibility(View.GONE);
                viewOfertas.setVisibility(View.GONE);

                markerOrigen.setVisible(true);

                int left = (int) getResources().getDimension(R.dimen.map_margin_detail_left);
                int right = (int) getResources().getDimension(R.dimen.map_margin_detail_right);
                int top = (int) getResources().getDimension(R.dimen.map_margin_detail_top);

                mMap.setPadding(left, top, right, marginBottom);
                mMap.getUiSettings().setAllGesturesEnabled(true);

                subPrintRouteAndZoom(false);

            } else {

                // Search mode: the request panels hide and the address and favorite listeners are
                // removed, so nothing can be re-picked. Padding drops to 0 and the camera animates
                // to the origin, which lets the idle listener reveal the pin and pulsator;
                // gestures are then disabled.
                searchDriver = true;

                viewToolbar.setVisibility(View.GONE);
                viewPriceAndOptions.setVisibility(View.GONE);
                btnSetPosition.setVisibility(View.GONE);

                viewSearchDriver.setVisibility(View.VISIBLE);
                viewServiceCancel.setVisibility(View.VISIBLE);
                viewOfertas.setVisibility(View.VISIBLE);

                viewFavDestino.setOnClickListener(null);
                viewFavOrigen.setOnClickListener(null);
                lytReselectDestiny.setOnClickListener(null);
                lytReselectOrigin.setOnClickListener(null);
                viewMarker.setPadding(0, 0, 0, 0);

                mMap.setPadding(0, 0, 0, 0);

                LatLng latLng = new LatLng(beanServicioDetalle.getOrigenLatitud(), beanServicioDetalle.getOrigenLongitud());
                CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(ZOOM_MAP).build();
                mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                mMap.getUiSettings().setAllGesturesEnabled(false);
            }
        } catch (Exception npe) {
            npe.printStackTrace();
        }
    }

    /**
     * Asks for confirmation; only Yes sends the cancellation.
     */
    private void subConfirmAnular() {

        SDDialogBuilder builder = new SDDialogBuilder(context, getString(R.string.mp_act_search_conductor_cancelar_servicio));
        builder.setPositiveButton(getString(R.string.mp_dialog_si), new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dlgConfirmarAnular.dismiss();
                subHttpAnularServicio_ex1();
            }
        });

        builder.setNegativeButton(getString(R.string.mp_dialog_no), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlgConfirmarAnular.dismiss();
            }
        });
        dlgConfirmarAnular = builder.getAlertDialog();
        dlgConfirmarAnular.show();
    }

    /**
     * Builds the billing sheet once; onClick and flujoNormalReserva show it. "Cliente" opens the
     * search empty, while "Oficina" seeds it with the user's cost center description, and taps
     * within 500 ms of the last accepted tap are ignored.
     */
    private void subCreateDialoPrice() {

        final SDDialogBottomSheet sdDialogBottomSheet = new SDDialogBottomSheet(this, R.layout.dialog_price, getString(R.string.mp_solicicar_servicio_price));

        sdDialogBottomSheet.findViewById(R.id.dp_viewCliente).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                    return;
                } else {
                    mLastClickTime = SystemClock.elapsedRealtime();
                }

                irActivityCentroCosto("Cliente", "");
            }
        });
        sdDialogBottomSheet.findViewById(R.id.dp_viewEmpresa).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                    return;
                } else {
                    mLastClickTime = SystemClock.elapsedRealtime();
                }

                String buscarcc = ApplicationClass.getInstance().getCurrentUsuario().getDescCentroCosto();
                irActivityCentroCosto("Oficina", buscarcc);
            }
        });
        sdDialogBottomSheet.setCancelable(true);
        dialogPrice = sdDialogBottomSheet;
    }

    /**
     * Shown when the profile has no phone; a new dialog is created on each call and leads to
     * profile editing.
     */
    private void subCreateDialogCompletePhoneNumber() {

        SDDialogBuilder builder = new SDDialogBuilder(context, getString(R.string.mp_dlg_nro_telefono));
        builder.setPositiveButton(getString(R.string.mp_dlg_nro_telefono_ir), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlgNoTelefono.dismiss();
                startActivity(new Intent(getContext(), ActEditarPerfil.class));
            }
        });
        dlgNoTelefono = builder.getAlertDialog();
        dlgNoTelefono.show();
    }

    /**
     * The driver code is kept in the "conductorCodigo" preference. Accept stores a non-blank code,
     * sets it on the bean and loads the photo, while a blank code changes nothing; Cancel clears
     * all three. On creation a stored code is restored into the field and the photo.
     */
    private void subCreateDialogConductor() {

        SDDialogBuilder builder = new SDDialogBuilder(this, R.layout.dialog_conductor, R.string.mp_dlg_conductor_title);
        builder.setPositiveButton(getString(R.string.mp_dlg_button_aceptar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String codigo = edtDlgConductorCodigo.getText().toString().trim();
                if (!codigo.isEmpty()) {

                    SDPreference.fnWrite(getContext(), "conductorCodigo", codigo);
                    beanServicioDetalle.setIdConductor(codigo);
                    subObtenerFotoConductor(codigo);
                }

                dialogConductor.dismiss();
            }
        });
        builder.setNegativeButton(getString(R.string.mp_dlg_button_cancelar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SDPreference.fnWrite(getContext(), "conductorCodigo", "");
                beanServicioDetalle.setIdConductor("");
                subObtenerFotoConductor("");
                edtDlgConductorCodigo.setText("");

                dialogConductor.dismiss();
            }
        });

        dialogConductor = builder.getAlertDialog();
        edtDlgConductorFoto = (ImageView) builder.findViewById(R.id.dlg_conductor_edt_foto);
        edtDlgConductorCodigo = (EditText) builder.findViewById(R.id.dlg_conductor_edt_codigo);

        String jsonBeanConductor = SDPreference.fnRead(getContext(), "conductorCodigo");
        if (!jsonBeanConductor.isEmpty()) {
            subObtenerFotoConductor(jsonBeanConductor);
            edtDlgConductorCodigo.setText(jsonBeanConductor);
        }
    }

    /**
     * Collects origin and destination contacts for delivery services. Accept checks origin name,
     * destination name, origin phone and destination phone in that order and focuses the first
     * empty one. It continues only while the request chain runs, calling subSolicitarServicio,
     * which validates again.
     */
    public void subCreateDialogDetalleEnvio() {

        SDDialogBuilder builder = new SDDialogBuilder(this, R.layout.dialog_detalles_envio, R.string.msg_detalle_del_servicio);
        builder.setPositiveButton(getString(R.string.mp_dlg_button_aceptar), new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String orgName = txtDialogDetalleContactoNameOrigen.getText().toString();
                String orgPhone = txtDialogDetalleContactoPhoneOrigen.getText().toString();
                String desName = txtDialogDetalleContactoName.getText().toString();
                String desPhone = txtDialogDetalleContactoPhone.getText().toString();


                if (orgName.equals("")) {
                    SDToast.showToastCustom(getContext(), getString(R.string.str_asd_dialog_detalle_nombre_obligatorio));
                    txtDialogDetalleContactoNameOrigen.requestFocus();
                    return;
                }

                if (desName.equals("")) {
                    SDToast.showToastCustom(getContext(), getString(R.string.str_asd_dialog_detalle_nombre_obligatorio));
                    txtDialogDetalleContactoName.requestFocus();
                    return;
                }

                if (orgPhone.equals("")) {
                    SDToast.showToastCustom(getContext(), getString(R.string.str_asd_dialog_detalle_telefono_obligatorio));
                    txtDialogDetalleContactoPhoneOrigen.requestFocus();
                    return;
                }

                if (desPhone.equals("")) {
                    SDToast.showToastCustom(getContext(), getString(R.string.str_asd_dialog_detalle_telefono_obligatorio));
                    txtDialogDetalleContactoPhone.requestFocus();
                    return;
                }

                if(Client.isIvanCar(context)){

                    // For one client flavor both phones need at least 10 characters; the
                    // destination field is capped at 10 by the filter below, so it must be exactly
                    // 10.
                    if( desPhone.length() < 10 || orgPhone.length() < 10 ){

                        SDToast.showToastCustom(getContext(), getString(R.string.str_asd_dialog_detalle_telefono_obligatorio_tamaño));
                        txtDialogDetalleContactoPhone.requestFocus();
                        return;
                    }
                }

                keyboardHide();
                dialogDetalleEnvio.dismiss();

                if (flagSolicitarServicio) subSolicitarServicio();
            }

        });
        builder.setNegativeButton(getString(R.string.mp_dlg_button_cancelar), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                keyboardHide();
                dialogDetalleEnvio.dismiss();
                flagSolicitarServicio = false;

                // Cancel restores the fields from the bean; the note uses getObservacionContacto,
                // so the options text after key is not put into this field.
                subContactoOrigen();
                txtDialogDetalleContactoName.setText(beanServicioDetalle.getClienteCargo());
                txtDialogDetalleContactoPhone.setText(beanServicioDetalle.getNumeroContacto());
                txtDialogDetalleContactoObs.setText(getObservacionContacto());
            }
        });

        dialogDetalleEnvio = builder.getAlertDialog();
        txtDialogDetalleContactoNameOrigen = (EditText) builder.findViewById(R.id.detalles_envio_txv_name_origen);
        txtDialogDetalleContactoPhoneOrigen = (EditText) builder.findViewById(R.id.detalles_envio_txv_phone_origen);
        txtDialogDetalleContactoObsOrigen = (EditText) builder.findViewById(R.id.detalles_envio_txv_comentario_origen);
        txtDialogDetalleContactoName = (EditText) builder.findViewById(R.id.detalles_envio_txv_name_destino);
        txtDialogDetalleContactoPhone = (EditText) builder.findViewById(R.id.detalles_envio_txv_phone_destino);
        txtDialogDetalleContactoObs = (EditText) builder.findViewById(R.id.detalles_envio_txv_comentario);
        lblMessageEnvio = (TextView) builder.findViewById(R.id.detalles_envio_lbl_message);


        // Same client flavor as the length check in Accept.
        if(Client.isIvanCar(context)){
            txtDialogDetalleContactoPhone.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
        }

        if(Parameters.showDescripcionServicio(this)){
            // The message shows the description of service type 100.
            lblMessageEnvio.setText(new DaoTipoServicio(context).fnDescripcionTipoServicio(100));
        }

        subContactoOrigen();
        txtDialogDetalleContactoName.setText(beanServicioDetalle.getClienteCargo());
        txtDialogDetalleContactoPhone.setText(beanServicioDetalle.getNumeroContacto());
        txtDialogDetalleContactoObs.setText(beanServicioDetalle.getObservacion());
    }

    /**
     * When flight data is mandatory, all three fields must be filled and the hints are cleared.
     * Continue goes on only while the request chain runs, and it jumps to
     * subValidarEfectivoYParticular, so this dialog is not shown again; Cancel clears the fields
     * and stops the chain.
     */
    public void subCreateDialogDetalleVuelo() {

        SDDialogBuilder builder = new SDDialogBuilder(getContext(), R.layout.dialog_vuelo_detalle, getString(R.string.mp_dlg_reserva_informacion_vuelo));
        builder.setPositiveButton(getString(R.string.mp_dlg_button_continuar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Parameters.informacionDeVueloObligatorio(getContext())) {

                    String numeroVuelo = txtDialogVueloDetalleNumero.getText().toString();
                    String aereopuerto = txtDialogVueloDetalleProcedencia.getText().toString();
                    String lineaAerea = txtDialogVueloDetalleLinea.getText().toString();

                    if (numeroVuelo.isEmpty() || aereopuerto.isEmpty() || lineaAerea.isEmpty()) {

                        SDToast.showToastCustom(getContext(), "Los campos son obligatorios");
                        return;
                    }
                }

                dialogVueloDetalle.dismiss();

                if (flagSolicitarServicio) subValidarEfectivoYParticular();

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
        txtDialogVueloDetalleNumero = (EditText) builder.findViewById(R.id.dlg_vuelo_detalle_numero);
        txtDialogVueloDetalleProcedencia = (EditText) builder.findViewById(R.id.dlg_vuelo_detalle_procedencia);
        txtDialogVueloDetalleLinea = (EditText) builder.findViewById(R.id.dlg_vuelo_detalle_linea_aerea);

        if(Parameters.informacionDeVueloObligatorio(getContext())) {

            txtDialogVueloDetalleNumero.setHint("");
            txtDialogVueloDetalleLinea.setHint("");
            txtDialogVueloDetalleProcedencia.setHint("");
        }
    }

    /**
     * Both buttons close the dialog, and cancel also clears the typed note. The note is read only
     * when the service is saved, through getObservacion.
     */
    public void subCreateDialogOpciones() {
        SDDialogBuilder builder = new SDDialogBuilder(this, R.layout.dialog_opciones_indriver);

        builder.setTitleEmpty(true);

        builder.findViewById(R.id.dlg_opciones_btn_aceptar).setOnClickListener(v -> hideView());
        builder.findViewById(R.id.dlg_opciones_btn_cancelar).setOnClickListener(v -> {
            edtDlgOpcionesObservacion.setText("");
            hideView();
        });

        AlertDialog alertDialog = dialogOpciones = builder.getAlertDialog();

        Util.dialogWindowTransparent(alertDialog);

        edtDlgOpcionesObservacion = (EditText) builder.findViewById(R.id.dlg_opciones_edt_observacion);
        lytDlgOpcionesButtons = (LinearLayout) builder.findViewById(R.id.dlg_opciones_lyt_btns);

        edtDlgOpcionesObservacion.requestFocus();
    }

    /**
     * Hides the keyboard and turns fitsSystemWindows back on, which subShowDialogOpciones turned
     * off before showing the dialog.
     */
    private void hideView() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edtDlgOpcionesObservacion.getWindowToken(), 0);
        viewDetalleServicio.setFitsSystemWindows(true);
        dialogOpciones.dismiss();
    }

    /**
     * Builds the reservation summary once and keeps its views in fields for setDataDialogReserva.
     * Reserve continues with subValidateFlujoServicio; Cancel drops the reservation flag and the
     * dynamic-field answers, so the next attempt collects them again.
     */
    @SuppressLint("InflateParams")
    public void subCreateDialogReservaDetalle() {

        SDDialogBuilder builder = new SDDialogBuilder(this, R.layout.dialog_reserva_detalle, R.string.mp_dlg_reserva_informacion_title);
        builder.setPositiveButton(getString(R.string.mp_dlg_button_reservar), new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialogReservaDetalle.dismiss();
                subValidateFlujoServicio();
            }
        });
        builder.setNegativeButton(getString(R.string.mp_dlg_button_cancelar), new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                beanServicioDetalle.setAnticipada(false);
                dialogReservaDetalle.dismiss();
                detBeanCamposXml = "";
            }
        });
        dialogReservaDetalle = builder.getAlertDialog();

        txtReservaCentroCosto = (TextView)builder.findViewById(R.id.drd_txv_centrocosto);
        lytReservaCentroCosto = builder.findViewById(R.id.drd_lyt_centrocosto);
        lytReservaFactura = builder.findViewById(R.id.drd_lyt_factura);
        lytPrecioServicio = builder.findViewById(R.id.drd_lyt_precio_servicio);
        lytReservaPromocion = builder.findViewById(R.id.drd_lyt_promocion);
        txtDialogReservaOrigen = (TextView) builder.findViewById(R.id.drd_txv_dir_origen);
        txtDialogReservaOrigenTwo = (TextView) builder.findViewById(R.id.drd_txv_dir_origen_two);
        txtDialogReservaDestino = (TextView) builder.findViewById(R.id.drd_txv_dir_destino);
        txtDialogReservaDestinoTwo = (TextView) builder.findViewById(R.id.drd_txv_dir_destino_two);
        txtDialogReservaServicio = (TextView) builder.findViewById(R.id.drd_txv_servicio);
        txtDialogPasajero = (TextView) builder.findViewById(R.id.drd_txv_pasajero);
        lyDialogPasajero = (LinearLayout) builder.findViewById(R.id.drd_ly_pasajero);
        txtDialogReservaPago = (TextView) builder.findViewById(R.id.drd_txv_pago);
        txtDialogReservaFecha = (TextView) builder.findViewById(R.id.drd_txv_fecha);
        txtReservaRazonSocial = (TextView) builder.findViewById(R.id.drd_txv_razon_social);
        txtReservaRuc = (TextView) builder.findViewById(R.id.drd_txv_ruc);
        txtReservaPrecioServicio = (TextView) builder.findViewById(R.id.drd_txv_precio_servicio);
        txtReservaPromocion = (TextView) builder.findViewById(R.id.drd_txv_promocion);
        txtReservaDescuento = (TextView) builder.findViewById(R.id.drd_txv_descuento);
        txtReservaPrecioTotal = (TextView) builder.findViewById(R.id.drd_txv_precio_total);
        lytAutorizador = (LinearLayout) builder.findViewById(R.id.drd_lyt_autorizado);
        txtAturizador = (TextView) builder.findViewById(R.id.drd_txv_autorizado);
        lytMontoPagar = (LinearLayout) builder.findViewById(R.id.drd_lyt_monto_pagar);
        txtReservaCentroCostoDestino = (TextView)builder.findViewById(R.id.drd_txv_centro_costo_destino);
        lytReservaCentroCostoDestino = builder.findViewById(R.id.drd_lyt_centro_costo_destino);
    }

    /**
     * Builds the date and time picker dialog used for reservations.
     */
    public void subCreateDialogReservaNew() {

        SDDialogBuilder builder = new SDDialogBuilder(this, R.layout.dialog_reserva, R.string.mp_dlg_reserva_reservar);
        builder.setPositiveButton(getString(R.string.mp_dlg_reserva_aceptar), new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {

                    // Accept rebuilds fechaReserva from the picker, sets the minimum to now plus
                    // iiMinutosSumar, and accepts only when Before reports the minimum as earlier
                    // than the chosen time. Example: with 60 minutes at 10:00, 10:30 is rejected
                    // with a toast showing 60. 11:30 is accepted, stored as the service date with
                    // the reservation flag set, and the summary opens.
                    getFechaReservaCalendar();
                    fechaReservaMinima = SDDateTime.getStringDateAddMinutes(SDDateTime.getCurrentStringDate(), iiMinutosSumar);
                    String horaReservaTemporal = fechaReserva + " " + horaReserva;
                    System.out.println("Fecha Hora Actual: " + SDDateTime.getCurrentStringDate());
                    System.out.println("Fecha Hora ReservaMinima: " + fechaReservaMinima);
                    System.out.println("Fecha Hora Reserva: " + horaReservaTemporal);
                    boolean compararFechaValido = SDDateTime.Before(fechaReservaMinima, SDDateTime.FORMAT.DEFAULT_FORMAT_24H, horaReservaTemporal, SDDateTime.FORMAT.DEFAULT_FORMAT_24H);
                    System.out.println("return fecha Before: " + compararFechaValido);
                    if (compararFechaValido) {
                        String horaReservaTemporal2 = fechaReserva + " " + horaReserva;
                        beanServicioDetalle.setDtfechaServicio(horaReservaTemporal2);
                        beanServicioDetalle.setAnticipada(true);
                        dialogReservaNew.dismiss();
                        subShowDialogReservaDetalle();
                    } else {
                        String sms = getString(R.string.mp_solicicar_servicio_horas_minimas);
                        String msms = sms.replace(getString(R.string.mp_solicicar_servicio_valor_remplazar), String.valueOf(iiMinutosSumar));
                        SDToast.showToastCustom(getContext(), msms);
                    }
                } catch (Exception ex) {
                    Log.e(getContext().getClass().getSimpleName(), "ERROR: comparando fechas > " + ex.getMessage());
                }
            }
        });
        builder.setNegativeButton(getString(R.string.mp_dlg_button_cancelar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beanServicioDetalle.setAnticipada(false);
                dialogReservaNew.dismiss();
                detBeanCamposXml = "";
            }
        });

        dialogReservaNew = builder.getAlertDialog();
        drTimePickerNew = (TimePickerInterval) builder.findViewById(R.id.dlg_reserva_n_time_picker);
        drDatePickerNew = (DatePicker) builder.findViewById(R.id.dlg_reserva_n_date_picker);
        // The minute step of the time picker comes from Parameters.
        int interval = Parameters.intervaloMinutosReserva(context);
        drTimePickerNew.setTimePickerMinuteInterval(interval);
        SDPickerUtil.setFontTimePicker(this, drTimePickerNew);
        SDPickerUtil.setFontDatePicker(this, drDatePickerNew);
        txvInformacionHoraNew = (TextView)builder.findViewById(R.id.dlg_reserva_n_txv_informacion);
        // The "?" in the info text becomes the minimum minutes, e.g. 60.
        txvInformacionHoraNew.setText(txvInformacionHoraNew.getText().toString().replace("?",String.valueOf(iiMinutosSumar)));
    }

    ////////////////////////////////////////////////////////////////
    //*********************DIALOG NUEVO RESERVA*****************////////
    ////////////////////////////////////////////////////////////////
    private void getFechaReservaCalendar() {

        // fecha seleccionada en el selector (dd/MM/yyyy)
        int year = drDatePickerNew.getYear();
        // DatePicker months are zero-based, so month is incremented before formatting: day 7 and
        // month index 2 give "07/03/" followed by the year.
        int month = drDatePickerNew.getMonth();
        int day = drDatePickerNew.getDayOfMonth();

        String dayStr = day < 10 ? "0" + String.valueOf(day) : String.valueOf(day);
        String monthStr = ++month < 10 ? "0" + String.valueOf(month) : String.valueOf(month);
        String yearStr = String.valueOf(year);
        String date = dayStr + "/" + monthStr + "/" + yearStr;

        fechaReserva = date;

        Log.v("onDateChanged", "fecha reserva: " + fechaReserva);
    }

    /**
     * Joins six text resources, each but the last followed by a space and a newline.
     */
    private void subCreateDialogTerminosCondiciones() {

        SDDialogBuilder builder = new SDDialogBuilder(this, R.layout.dialog_terminos_condiciones, R.string.mp_solicicar_servicio_terminos_condiciones_title);
        builder.setPositiveButton(getString(R.string.mp_solicicar_servicio_terminos_condiciones_yes), new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialogTerminosCondiciones.dismiss();
            }
        });

        dialogTerminosCondiciones = builder.getAlertDialog();
        txvTerminosCondicionesInfo = (TextView) builder.findViewById(R.id.dlg_terminos_condiciones_info);

        StringBuilder str = new StringBuilder();
        str.append(getString(R.string.mp_solicicar_servicio_terminos_condiciones_sup)).append(" \n");
        str.append(getString(R.string.mp_solicicar_servicio_terminos_condiciones_1)).append(" \n");
        str.append(getString(R.string.mp_solicicar_servicio_terminos_condiciones_2)).append(" \n");
        str.append(getString(R.string.mp_solicicar_servicio_terminos_condiciones_3)).append(" \n");
        str.append(getString(R.string.mp_solicicar_servicio_terminos_condiciones_4)).append(" \n");
        str.append(getString(R.string.mp_solicicar_servicio_terminos_condiciones_5));

        txvTerminosCondicionesInfo.setText(str.toString());
    }

    /**
     * Both buttons apply the current selection, and there is no separate cancel. If the payment
     * list is empty, subCargarListaTipoPago throws on get(0) inside its try, and the check below
     * skips the button update that would read a null itemBeanTipoPago.
     */
    private void subCreateDialogTipoPago() {

        SDDialogBuilder builder = new SDDialogBuilder(context, R.layout.dialog_tipo_pago);

        builder.setTitleEmpty(true);

        builder.findViewById(R.id.dlg_tipo_pago_btn_aceptar).setOnClickListener(v -> subSetValueTipoPago());
        builder.findViewById(R.id.dlg_tipo_pago_btn_cancelar).setOnClickListener(v -> subSetValueTipoPago());

        dialogBuilderTipoPago = builder.getAlertDialog();

        Util.dialogWindowTransparent(dialogBuilderTipoPago);

        lvTipoPagoR = (RecyclerView) builder.findViewById(R.id.dlg_tipo_pago_rlist);
        lvTipoPagoR.setLayoutManager(new LinearLayoutManager(this));

        subCargarListaTipoPago();

        if (!itemsTipoPago.isEmpty()) {

            subSetTextIconTipoPago();
        }
    }

    private void subCargarListaTipoPago() {
        try {
            DaoMaestros dao = new DaoMaestros(getContext());
            itemsTipoPago = dao.fnAllTipoPago();
            adapterTipoPago = new AdapterTipoPago(itemsTipoPago, this);
            adapterTipoPago.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(Object object) {

                    // A tap changes the selection on the bean right away; the button text waits
                    // for subSetValueTipoPago.
                    itemBeanTipoPago = (BeanTipoPago) object;
                    beanServicioDetalle.setIdTipoPago(itemBeanTipoPago.getIdTipoPago());
                }
            });
            lvTipoPagoR.setAdapter(adapterTipoPago);

            itemBeanTipoPago = itemsTipoPago.get(0);
            beanServicioDetalle.setIdTipoPago(itemsTipoPago.get(0).getIdTipoPago());
        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "error <subCargarListaTipoPago>: " + ex.getMessage());
        }
    }

    /**
     * Choosing card opens the payment screen with pagoDesdeSolicitud false, so its result only
     * stores the token and sends nothing.
     */
    private void subSetValueTipoPago() {

        subSetTextIconTipoPago();

        if(beanServicioDetalle.getIdTipoPago() == TIPO_PAGO_TARJETA){
            pagoDesdeSolicitud = false;
            goToMetodoPago();
        }

        dialogBuilderTipoPago.dismiss();
    }

    /**
     * Icon and tint come from the TipoPago mapping for the selected id, and the text is the type's
     * description.
     */
    private void subSetTextIconTipoPago() {

        int idTipoPago = itemBeanTipoPago.getIdTipoPago();

        int drawable = TipoPago.subMetodoPagoIcon(idTipoPago);
        int color = TipoPago.subMetodoPagoColorFilter(idTipoPago);


        btnTypeOfPay.setIconResource(drawable);
        btnTypeOfPay.setIconTintResource(color);
        btnTypeOfPay.setText(itemBeanTipoPago.getDescripcion());
        btnTypeOfPay.setTextColor(ContextCompat.getColor(context, color));
    }

    /**
     * Both builders assign lvTipoServicioR, so it is set before the layout manager and the list
     * load below.
     */
    private void subCreateDialogTipoServicio() {

        if (UtilClient.fnIfClientUseDialogBuilder(context)) {

            subDialogBuilderTipoServicio();
        } else {
            subDialogBottomSheetTipoServicio();
        }

        lvTipoServicioR.setLayoutManager(new LinearLayoutManager(this));
        subCargarListaTipoServicio();
    }

    private void subDialogBuilderTipoServicio() {

        SDDialogBuilder builder = new SDDialogBuilder(context, R.layout.dialog_tipo_servicio);

        builder.setTitleEmpty(true);

        AlertDialog alertDialog = dialogBuilderTipoServ = builder.getAlertDialog();

        Util.dialogWindowTransparent(alertDialog);

        MaterialButton buttonAceptar = (MaterialButton) builder.findViewById(R.id.dlg_tipo_servicio_btn_aceptar);
        MaterialButton buttonCancelar = (MaterialButton) builder.findViewById(R.id.dlg_tipo_servicio_btn_cancelar);

        buttonAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                subSetOnItemSelectTipoServicio(dialogBuilderTipoServ);
            }
        });

        buttonCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                subSetOnItemSelectTipoServicio(dialogBuilderTipoServ);
            }
        });

        lvTipoServicioR = (RecyclerView) builder.findViewById(R.id.dlg_tipo_serv_rlist);
    }

    private void subDialogBottomSheetTipoServicio() {

        final SDDialogBottomSheet sdDialogBottomSheet = new SDDialogBottomSheet(this, R.layout.dialog_tipo_servicio, getString(R.string.mp_solicicar_servicio_tipo_servicio_title));
        sdDialogBottomSheet.hideNegativeButton();
        dialogBottomSheetTipoServ = sdDialogBottomSheet;
        lvTipoServicioR = (RecyclerView) dialogBottomSheetTipoServ.findViewById(R.id.dlg_tipo_serv_rlist);
        sdDialogBottomSheet.setPositiveButton(getString(R.string.mp_dlg_button_cerrar), new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                subSetOnItemSelectTipoServicio(dialogBottomSheetTipoServ);
            }
        });
    }

    /**
     * Closing the service-type dialog copies the choice into the bean, recomputes the color flag
     * and redraws the route in the new color.
     */
    private void subSetOnItemSelectTipoServicio(AppCompatDialog dialog) {

        subObtenerTipoServicio();
        reConfigDetailService();

        subPrintRouteAndZoom(true);

        dialog.dismiss();
    }

    public void subCreateDialogTipoVehiculo() {

        SDDialogBuilder builder = new SDDialogBuilder(this, R.layout.dialog_tipo_vehiculo, "Tipo de vehiculo");
        builder.setPositiveButton(getString(R.string.mp_dlg_button_aceptar), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialogTipoVehiculo.dismiss();
            }
        });

        dialogTipoVehiculo = builder.getAlertDialog();
        rvTipoVehiculo = (RecyclerView) builder.findViewById(R.id.dlg_op_tipo_vehiculo);
        rvTipoVehiculo.setLayoutManager(new LinearLayoutManager(getActivity()));

        subCargarListaTipoVehiculo();
    }

    private void subGoToCamposDinamicos() {

        Intent intent = new Intent(this, ActCamposDinamicos.class);
        // The "guardarServicio" mode asks the screen for the fields needed to save; the answers
        // come back as XML under REQUEST_CODE_CAMPOS_ACTIVITY_DINAMICOS.
        intent.putExtra("CamposDinamicos", "guardarServicio");
        startActivityForResult(intent, REQUEST_CODE_CAMPOS_ACTIVITY_DINAMICOS);
    }

    /**
     * Opens the final summary with CLEAR_TOP and closes this screen.
     */
    private void subGoToResumenServicioFinal() {

        Intent intent = new Intent(this, ActServiceResume.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Runs after a registration that is not a scheduled reservation. It keeps the returned id for
     * retries, then starts search mode when immediate reservation is configured, when drivers were
     * notified, or when busquedaForzosa is "1"; otherwise it goes to the no-driver handling.
     * Example: an empty "conductoresnotificados" and busquedaForzosa "0" lead to the no-driver
     * handling.
     */
    public void subGoToSearchConductor_ex1() {

        try {

            String notiItay = ioBeanGeneric.getValues().get("conductoresnotificados");
            subIdServicioSave();
            boolean busquedaForzada = getBeanGenericValue(ioBeanGeneric, "busquedaForzosa");
            if( Parameters.inmediatoReserva(context) ) {

                valueGoToSearchConductor();
            } else {

                if ((notiItay != null && !notiItay.equalsIgnoreCase("")) || busquedaForzada) {
                    valueGoToSearchConductor();
                } else {

                    subVolverConsultarBuscarConductor();
                }
            }
        } catch (Exception ex) {

            Log.e(getClass().getSimpleName(), "subGoToSearchConductor.Exception:[ " + ex.getMessage() + "]");
            ex.printStackTrace();
        }
    }

    /**
     * Saves the registration reply, the service and the counter intervals to preferences, where
     * subObtenerDatosPreferencia and subHttpAnularServicio_ex1 read them back, and then switches
     * to search mode. The Intent only carries extras into initActSearchDriver; it is never
     * started.
     */
    public void valueGoToSearchConductor() {

        String groupJson = BeanMapper.toJson(ioBeanGeneric);
        String servDetJson = BeanMapper.toJson(beanServicioDetalle);
        String intervaloContador = ioBeanGeneric.getValues().get("INTERVALO_CONTADOR");
        String clienteContador = ioBeanGeneric.getValues().get("CLIENTE_CONTADOR");
        Log.e(TAG, "clienteContador: " + clienteContador);
        String conductorContador = ioBeanGeneric.getValues().get("CONDUCTOR_CONTADOR");

        SDPreference.fnWrite(this, "key_beanGeneric", groupJson);
        SDPreference.fnWrite(this, "key_beanServicioEnCurso", servDetJson);
        SDPreference.fnWrite(this, "prefkey_IntervaloContador", intervaloContador);
        SDPreference.fnWrite(this, "prefkey_ClienteContador", clienteContador);
        SDPreference.fnWrite(this, "prefkey_IntervaloConductor", conductorContador);

        //----------------------------------------------------------------------------------------//
        Intent intent = new Intent();
        intent.putExtra("keyIdTipoServicio", itemBeanTipoServicio.getIdTipoServicio());
        intent.putExtra("keyTipoServicio", itemBeanTipoServicio.getDescripcion());
        intent.putExtra("keyDireccionOrigen", beanServicioDetalle.getDirOrigen());

        subConfigViewSearchDriver(false);
        initActSearchDriver(intent.getExtras());

    }

    private void subGoToServicioCurso() {

        // Unregisters the offer receiver before leaving for the progress screen.
        onFinishRegisterReceiver();
        Intent intent = new Intent(this, ActServiceProgress.class);
        startActivity(intent);
        finish();
    }

    /**
     * Reuses the search-result branch of onActivityResult with the in-progress key, which opens
     * the progress screen and finishes; the unregister and finish after it then repeat and only
     * reach the catch.
     */
    private void subGoToServicioEnCurso() {

        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("com.fenlero.client.KEY_EXTRA_FROM_SEARCH_CONDUCTOR", "com.fenlero.client.KEY_SEARCH_CONDUCTOR_TO_SERVICIO_CURSO");
        onActivityResult(REQUEST_CODE_SEARCH_CONDUCTOR, RESULT_OK, intent);
        onFinishRegisterReceiver();
        finish();
    }

    /**
     * Feeds a cancelled search result into onActivityResult, which finishes the screen.
     */
    private void subGoToSolicitaServicio() {

        Intent intent = new Intent();
        intent.putExtra("com.fenlero.client.KEY_EXTRA_FROM_SEARCH_CONDUCTOR", "com.fenlero.client.KEY_SEARCH_CONDUCTOR_CANCELLED");
        onActivityResult(REQUEST_CODE_SEARCH_CONDUCTOR, RESULT_OK, intent);
        onFinishRegisterReceiver();
    }

    /**
     * Routes a stored service that the server reports as active by its state: 2, 4 and 6 open the
     * progress screen, 14 opens the final summary, and any other state stays here.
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
        }
    }

    /**
     * Cancels the service whose id comes from the stored registration reply, sending state 10 with
     * the driver notified and the client not. With no stored reply it only shows a toast, and a
     * missing or non-numeric id throws and is logged.
     */
    private void subHttpAnularServicio_ex1() {

        try {

            String jsonBeanGeneric = SDPreference.fnRead(this, "key_beanGeneric");
            if (jsonBeanGeneric == null || jsonBeanGeneric.isEmpty()) {

                SDToast.showToastCustom(this, getString(R.string.mp_act_search_conductor_no_datos));
                return;
            }

            BeanGeneric ioBeanGeneric = BeanMapper.fromJson(jsonBeanGeneric, BeanGeneric.class);
            int idServicio = Integer.parseInt(ioBeanGeneric.getValues().get("idservicio"));

            BeanEstadoServicio beanEstadoServicio = new BeanEstadoServicio();
            beanEstadoServicio.setIdServicio(idServicio);
            beanEstadoServicio.setEstado(10);
            beanEstadoServicio.setMotivoCancelacion("");
            beanEstadoServicio.setIdMotivoCancelacion(0);
            beanEstadoServicio.setNotificarConductor(true);
            beanEstadoServicio.setNotificarCliente(false);

            String bean = BeanMapper.toJson(beanEstadoServicio);

            new HttpAnularServicio(context, beanEstadoServicio, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_ANULAR_SERVICIO).execute();
        } catch (Exception ex) {

            Log.e(getClass().getSimpleName(), "Error <subHttpAnularServicio>: " + ex.getMessage());
        }
    }

    /**
     * Assembles the whole service from the screen state and sends it; the reply returns through
     * subAccDesMensaje as PROCESS_REGISTRAR_SERVICIO_EX2. Any exception is logged and then nothing
     * is sent.
     */
    private void subHttpGuardarServicio_Ex2(int idServicioReintento) {

        try {

            // Keeps only the digits and dots of the distance text: "12.5 km" gives 12.5. Text with
            // no digits parses as empty and throws, which stops the send.
            beanServicioDetalle.setKilometraje(
                    Double.parseDouble(bMetrajePuntos.getDistancia()
                            .replaceAll("[^\\d.]", "")));

            beanServicioDetalle.setCampoXml(detBeanCamposXml);
            beanServicioDetalle.setIdCliente(ApplicationClass.getInstance().getCurrentUsuario().getIdCliente());
            beanServicioDetalle.setIdEmpresa(ApplicationClass.getInstance().getCurrentUsuario().getIdEmpresa());
            subObtenerTipoServicio();

            // The note is written before the contact check, so it stays on the bean even when the
            // contact dialog stops the send.
            beanServicioDetalle.setObservacion(getObservacion());
            beanServicioDetalle.setReferenciaDestino("");

            // For delivery types 100 and 101, missing contacts open the contact dialog and stop
            // here.
            if (!valdiateDetalleEnvio())
                return;

            beanServicioDetalle.setBeanPrice(beanPrice);
            beanServicioDetalle.setCentroCostoCodigo(centroCostoCODIGO);
            beanServicioDetalle.setIdCentroCosto(centroCostoID);
            beanServicioDetalle.setEmail(pasajeroEmail);
            beanServicioDetalle.setPasajero(pasajeroNombre);
            beanServicioDetalle.setIdPasajero(pasajeroID);
            beanServicioDetalle.setI040_Visita(pasajeroi040);

            // A passenger with flag 2 supplies the phone; otherwise the user's own phone is used.
            if (pasajeroFLAG == 2) {
                beanServicioDetalle.setTelefono(pasajeroTelefono);
            } else {
                beanServicioDetalle.setTelefono(ApplicationClass.getInstance().getCurrentUsuario().getCelular());
            }

            if (itemBeanTipoPago != null) {

                beanServicioDetalle.setIdTipoPago(itemBeanTipoPago.getIdTipoPago());
            } else {
                beanServicioDetalle.setIdTipoPago(itemsTipoPago.get(0).getIdTipoPago());
            }

            // Service date: an immediate reservation takes the current time with seconds 59, a
            // scheduled reservation takes the chosen date and time, and anything else takes the
            // current time.
            if (beanServicioDetalle.isAnticipadoAlMomento()) {

                inmediatoReserva();
            } else if (beanServicioDetalle.isAnticipada() && !beanServicioDetalle.isAnticipadoAlMomento()) {

                beanServicioDetalle.setDtfechaServicio(fechaReserva + " " + horaReserva);
            } else {

                beanServicioDetalle.setDtfechaServicio(SDDateTime.getCurrentStringDate());
            }

            beanServicioDetalle.setIdServicio(idServicioReintento);
            beanServicioDetalle.setNumeroVuelo(txtDialogVueloDetalleNumero.getText().toString());
            beanServicioDetalle.setProcedenciaVuelo(txtDialogVueloDetalleProcedencia.getText().toString());
            beanServicioDetalle.setLineaAerea(txtDialogVueloDetalleLinea.getText().toString());

            String fecha = beanServicioDetalle.getDtfechaServicio();
            // Dates of 20 or more characters are cut to their first 19, the length of "dd/MM/yyyy
            // HH:mm:ss".
            if(fecha.length() >= 20){

                String fechaTemp = beanServicioDetalle.getDtfechaServicio();
                fecha = fechaTemp.substring(0,19);
                beanServicioDetalle.setDtfechaServicio(fecha);
            }

            beanServicioDetalle.setModificoUsuario(ApplicationClass.getInstance().getCurrentUsuario().getEmail());
            beanServicioDetalle.setModoReserva(Configuracion.SERVICIO_TIPO_SMARTPHONE);
            beanServicioDetalle.setCreacionUsuario(ApplicationClass.getInstance().getCurrentUsuario().getEmail());
            beanServicioDetalle.setIdCompany(ApplicationClass.getInstance().getGrupoNegocio());

            // The push id from UtilOneSignal is sent in the imei field.
            beanServicioDetalle.setImei(UtilOneSignal.fnOneSignalID());
            new HttpGuardarServicioNew(
                    context,
                    beanServicioDetalle,
                    ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY,
                    PROCESS_REGISTRAR_SERVICIO_EX2).execute();
        } catch (Exception ex) {

            Log.e(getClass().getSimpleName(), "Error <subHttpGuardarServicio_Ex2>: " + ex.getMessage());
        }
    }

    /**
     * Fills client, company, promotion and service type on the bean and logs its JSON.
     */
    public void subHttpSolicitarPrecio(int idServicioReintento) {

        try {

            DaoTipoServicio daoTipoServicio = new DaoTipoServicio(ActServiceDetailIndriver.this);
            List<BeanTipoServicio> tipoPuntos = daoTipoServicio.fnAllTipoServicios();

            beanServicioDetalle.setIdCliente(ApplicationClass.getInstance().getCurrentUsuario().getIdCliente());
            beanServicioDetalle.setIdEmpresa(ApplicationClass.getInstance().getCurrentUsuario().getIdEmpresa());
            beanServicioDetalle.setIdPromoActivacion(idPromoActivacion);
            subObtenerTipoServicio();

            Log.i("Solicitar Precio", "JSON:" + BeanMapper.toJson(beanServicioDetalle));
        } catch (Exception ex) {

            Log.e(getClass().getSimpleName(), "Error <subHttpSolicitarPrecio>: " + ex.getMessage());
        }
    }

    /**
     * Asks the server about the stored in-progress service by service and driver id; the answer
     * arrives as PROCESS_VALIDAR_ESTADO_SERVICIO.
     */
    private void subHttpVerificarEstadoServicio() {

        try {

            final BeanVerificarTerminoServicio bVerificarTerminoServicios = new BeanVerificarTerminoServicio();
            bVerificarTerminoServicios.setIdServicio(ioBeanServicioEnCurso.getIdServicio());
            bVerificarTerminoServicios.setIdConductor(ioBeanServicioEnCurso.getIdConductor());

            String jsonTerminoServicio = BeanMapper.toJson(bVerificarTerminoServicios);

            new HttpVerificarEstadoServicio(context, bVerificarTerminoServicios, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_VALIDAR_ESTADO_SERVICIO).execute();
        } catch (Exception ex) {

            Log.e(getClass().getSimpleName(), "Error <subHttpVerificarEstadoServicio>: " + ex.getMessage());
        }
    }

    private void subIdServicioDelete() {
        idServicioReintento = 0;
    }

    /**
     * Reads "idservicio" from the registration reply, with a blank value becoming 0: "845" gives
     * 845 and "" gives 0. A missing key throws, and subGoToSearchConductor_ex1 catches it.
     */
    private void subIdServicioSave() {

        String idServicio = ioBeanGeneric.getValues().get("idservicio");
        idServicio = idServicio.trim().equals("") ? "0" : idServicio;
        idServicioReintento = Integer.parseInt(idServicio);
    }

    /**
     * Splits the stored origin reference on commas into name, phone and note, and missing parts
     * stay empty. Example: "Name,555,Gate" fills all three, while "Name" fills only the name.
     */
    private void subContactoOrigen() {

        List<String> lstRefOrigen = Arrays.asList(beanServicioDetalle.getReferencia().split(","));
        Log.e(TAG, "lstRefOrigen: " + lstRefOrigen);

        String nombre = "";
        String telefono = "";
        String obs = "";

        if (lstRefOrigen.size() > 0)
            nombre = lstRefOrigen.get(0);

        if (lstRefOrigen.size() > 1)
            telefono = lstRefOrigen.get(1);

        if (lstRefOrigen.size() > 2)
            obs = lstRefOrigen.get(2);

        txtDialogDetalleContactoNameOrigen.setText(nombre);
        txtDialogDetalleContactoPhoneOrigen.setText(telefono);
        txtDialogDetalleContactoObsOrigen.setText(obs);
    }

    /**
     * Bitmap of the origin pin for the search overlay; subSetControlesActSearchDriver uses its
     * height as the pin's bottom margin.
     */
    private Bitmap subMarker() {

        LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        View markerView = inflater.inflate(R.layout.custom_marker_from_xml, null);
        ImageView markerImage = (ImageView)markerView.findViewById(R.id.cmf_imv_icon);

        int drawable = R.drawable.vector_ic_marker_origen_1;

        markerImage.setImageResource(drawable);
        return SDUtilMap.createDrawableFromView(this, markerView);
    }

    /**
     * Shows the addresses, the currency label and the price field with its input filter and the
     * caret at the end, and wires the payment and options buttons.
     */
    public void subMotrarData() {


        txvDirOrigen.setText(beanServicioDetalle.getDirOrigen());
        txvDirDestino.setText(beanServicioDetalle.getDirDestino());

        txvCurrencySymbol.setText(getString(R.string.mp_act_indriver_det_serv_precio, getMoney(bMetrajePuntos.getCurrencySymbol())));
        // 4 and 1 are the limits given to the filter; DecimalDigitsInputFilter turns them into the
        // allowed pattern.
        txtPrecio.setFilters(new InputFilter[] {new DecimalDigitsInputFilter(4,1)});
        txtPrecio.setSelection(txtPrecio.getText().toString().length());
        txtPrecio.requestFocus();

        btnTypeOfPay.setOnClickListener(view -> subShowDialogTipoPago());


        btnObservations.setOnClickListener(view -> subShowDialogOpciones());
    }

    /**
     * Writes the offered price into total, base fare and total fare, and rewrites the field in
     * normal form. Empty or unparsable text sets all three to 0 and clears the field, with an
     * unparsable value recursing once with "". "7.0" becomes 7.0 and is shown as "7".
     */
    private void setPrecioOfrecido(String precio) {

        if (precio.isEmpty()) {
            beanServicioDetalle.setTotalServicio(0.0);
            beanServicioDetalle.setTarifaBase(0.0);
            beanServicioDetalle.setTotalTarifa(0.0);
            txtPrecio.setText("");
        } else {
            double precioOfrecido;
            try {
                precioOfrecido = Double.parseDouble(precio);
            } catch (NumberFormatException e) {
                setPrecioOfrecido("");
                return;
            }
            beanServicioDetalle.setTotalServicio(precioOfrecido);
            beanServicioDetalle.setTarifaBase(precioOfrecido);
            beanServicioDetalle.setTotalTarifa(precioOfrecido);
            txtPrecio.setText(numberToString(precioOfrecido));
        }

        txtPrecio.setSelection(txtPrecio.getText().toString().length());
    }

    /**
     * Reads back three stored JSON objects; each missing or empty one leaves its field unchanged,
     * and parse errors are logged.
     */
    private void subObtenerDatosPreferencia() {
        try {

            String jsonBeanGeneric;
            jsonBeanGeneric = SDPreference.fnRead(this, "key_beanGeneric");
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
        } catch (Exception ex) {

            Log.e(getClass().getSimpleName(), "subObtenerDatosPreferencia.Exception: " + ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * Reads the service and the route metrics from the intent; the result is true only when the
     * service JSON parsed to a non-null bean, and the route metrics are not checked.
     */
    public boolean subObtenerExtras() {

        boolean result = false;

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {

            String detailServiceBeanJson = bundle.getString("com.fenlero.client.KEY_EXTRA_DETAIL_SERVICE_SERVICE");
            String resultMetrajePuntosJson = bundle.getString("com.fenlero.client.KEY_EXTRA_DETAIL_SERVICE_TARIFA");
            posTypeService = bundle.getInt("com.fenlero.client.KEY_EXTRA_DETAIL_SERVICE_TYPE");
            xtraDirOrigen = bundle.getString("com.fenlero.client.KEY_EXTRA_DETAIL_SERVICE_DIRECTIONS_ORI") == null ? "" : bundle.getString("com.fenlero.client.KEY_EXTRA_DETAIL_SERVICE_DIRECTIONS_ORI");
            xtraDirDestino = bundle.getString("com.fenlero.client.KEY_EXTRA_DETAIL_SERVICE_DIRECTIONS_DES") == null ? "" : bundle.getString("com.fenlero.client.KEY_EXTRA_DETAIL_SERVICE_DIRECTIONS_DES");

            beanServicioDetalle = BeanMapper.fromJson(detailServiceBeanJson, BeanServicioDet.class);
            bMetrajePuntos = BeanMapper.fromJson(resultMetrajePuntosJson, BeanMetrajePuntosResponse.class);

            result = beanServicioDetalle != null;

            // In destination-only mode, the origin text is replaced with a reverse lookup of the
            // origin coordinates once the async search answers.
            if (UtilClient.fnIfClientUseOnlyDestiny()) {
                //--------------------------------------------------------------INFO ORIGEN--------------------------------------------------------------//
                try {
                    LatLng latLng = new LatLng(beanServicioDetalle.getOrigenLatitud(), beanServicioDetalle.getOrigenLongitud());

                    CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(15).build();
                    BeanLocationPlaces beanLocationPlaces = new BeanLocationPlaces(cameraPosition.target.latitude, cameraPosition.target.longitude);

                    // Busca la dirección de origen a partir de la posición
                    OnAsyncSearchAddressPlace listener = new OnAsyncSearchAddressPlace() {
                        @Override
                        public void onAsyncSearchAddressPlace(BeanLocationPlaces beanAddressInfo) {
                            String orgName = beanAddressInfo.getAddress();
                            String orgDesc = beanAddressInfo.getAddressDesc();

                            beanServicioDetalle.setDirOrigen(Utilitario.fnConvertStringToUnicode(orgName));
                            txvDirOrigen.setText(beanServicioDetalle.getDirOrigen());
                        }
                    };

                    new AsyncSearchAddressPlacePre(ActServiceDetailIndriver.this, listener, beanLocationPlaces).execute(cameraPosition);
                } catch (Exception ex) {
                    Log.e(getClass().getSimpleName(), "Error <subPosicionarUbicacionActual>: " + ex.getMessage());
                }
            }
        }

        return result;
    }

    /**
     * An empty id shows the placeholder. Otherwise the photo URL is the download base for the
     * configured server plus the id and ".jpg", with the server taken from the company preference
     * when the connection type is "key_pcCompany" and from the app properties otherwise.
     */
    private void subObtenerFotoConductor(String idConductor) {

        if (idConductor.trim().isEmpty()) {
            GlideApp.with(context).load(R.drawable.vector_driver_holder)
                    .error(R.drawable.vector_driver_holder)
                    .placeholder(R.drawable.vector_driver_holder)
                    .into(edtDlgConductorFoto);
            return;
        }

        String prmttype = SDPreference.fnRead(this, "key_ParameterConnection");
        String server = "";
        if (prmttype.equals("key_pcCompany")) {
            server = SDPreference.fnRead(this, "key_Server");
        } else {
            server = Enums.ParamProperties.SERVER.getProperty(this);
        }

        String servidor = Configuracion.fnUrl(Configuracion.EnumUrl.DESCARGARFOTOCONDUCTOR, server);
        String url = (servidor + idConductor + ".jpg");
        Log.e("Picasso", url);
        GlideApp.with(context).load(url)
                .error(R.drawable.vector_driver_holder)
                .placeholder(R.drawable.vector_driver_holder)
                .into(edtDlgConductorFoto);
    }

    public void subObtenerMinutosMinimosReserva() {
        iiMinutosSumar = Parameters.minutosMinimoReserva(context);
    }

    /**
     * Reads two configuration flags and only logs them.
     */
    private void subObtenerPreferenceConfig(){

        boolean isServicio = new DaoMaestros(getContext()).fnGetParameterFromMasterBoolean("CONFIG_SERVICIO");
        boolean isReserva = new DaoMaestros(getContext()).fnGetParameterFromMasterBoolean("CONFIG_RESERVA");

        Log.i(getClass().getSimpleName(), "subObtenerPreferenceConfig.isServicio["+isServicio+"]");
        Log.i(getClass().getSimpleName(), "subObtenerPreferenceConfig.isReserva["+isReserva+"]");
    }

    /**
     * Falls back to the first service type when none is selected.
     */
    public void subObtenerTipoServicio(){

        if (itemBeanTipoServicio != null) {
            beanServicioDetalle.setTipoServicio(itemBeanTipoServicio.getIdTipoServicio());
        } else {
            beanServicioDetalle.setTipoServicio(itemsTipoServicio.get(0).getIdTipoServicio());
        }
    }

    /**
     * Clears the map, adds both markers and shows the route. With curve mode on a curve is drawn;
     * otherwise the route reply's overview polyline is drawn when present, or else the camera
     * covers both points. animate goes to the drawing helpers, while the last case uses its own
     * camera moves.
     */
    @SuppressLint("CheckResult")
    public void subPrintRouteAndZoom(boolean animate) {

        try {
            Log.e("MAPS GOOGLE", "=====================EVENT CALL subPrintRouteAndZoom ==============");
            Log.i(getClass().getSimpleName(), "subPrintRouteAndZoom.bMetrajePuntos[" + BeanMapper.toJson(bMetrajePuntos) + "]");

            // clear removes every marker and polyline, so markerOrigen and markerDestino are
            // recreated on each call.
            mMap.clear();
            LatLngBounds.Builder builder = new LatLngBounds.Builder();

            // 48 dp of padding around the fitted route.
            int padding = Util.dpToPx(this, 48);

            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int height = displayMetrics.heightPixels;
            int width = displayMetrics.widthPixels;

            LatLng latLngOrigen = new LatLng(beanServicioDetalle.getOrigenLatitud(), beanServicioDetalle.getOrigenLongitud());
            LatLng latLngDestino = new LatLng(beanServicioDetalle.getDestinoLatitud(), beanServicioDetalle.getDestinoLongitud());

            markerDestino = subAddMarkerCustom(latLngDestino, R.drawable.vector_ic_marker_destino_1, flagDestino);
            markerOrigen = subAddMarkerCustom(latLngOrigen, getMarkerOrigin(), flagOrigen);


            if (Parameters.polylineCurve(context)) {

                if (polylineRoute != null) polylineRoute.remove();
                UtilMapPolylineCurve.drawCurvePolygonAndZoomPadding(mMap, latLngOrigen, latLngDestino, animate, width, height, padding, getColorRoute());
            } else {

                if (bMetrajePuntos.getOverviewPolyline() != null && !bMetrajePuntos.getOverviewPolyline().isEmpty()) {

                    if (polylineRoute != null) polylineRoute.remove();
                    SDUtilMap.drawOverviewPolyAndZoomPadding(mMap, polylineRoute, latLngOrigen, latLngDestino, bMetrajePuntos.getOverviewPolyline(), animate, width, height, padding, getColorRoute());
                } else {

                    builder.include(latLngOrigen);
                    builder.include(latLngDestino);

                    LatLngBounds bounds = builder.build();

                    // Without a destination, the camera jumps to the origin at ZOOM_MAP instead of
                    // fitting both points.
                    if(beanServicioDetalle.isSinDestino()){

                        CameraUpdate center = CameraUpdateFactory.newLatLngZoom(latLngOrigen, ZOOM_MAP);
                        mMap.moveCamera(center);
                    }else {

                        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
                        mMap.animateCamera(cu);
                    }
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e(getClass().getSimpleName(), "Exception[" + ex.getMessage() + "]");
        }
    }

    /**
     * Feeds a no-response search result into onActivityResult, which runs the retry handling, and
     * then unregisters the receiver.
     */
    private void subResultActivityOk() {

        try{

            Intent intent = new Intent();
            intent.putExtra("com.fenlero.client.KEY_EXTRA_FROM_SEARCH_CONDUCTOR", "com.fenlero.client.KEY_SEARCH_CONDUCTOR_NO_RESPONSE");
            onActivityResult(REQUEST_CODE_SEARCH_CONDUCTOR, RESULT_OK, intent);
            onFinishRegisterReceiver();
        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(),"ERROR <subResultActivityOk>" + ex.getMessage());}
    }

    /**
     * Returns the current service with process "DESTINY" and the service type index so the caller
     * can re-pick the destination, and closes this screen.
     */
    private void subResultActivityOkDestiny() {

        try {

            Intent intent;
            intent = new Intent();

            String beanJson = BeanMapper.toJson(beanServicioDetalle);
            intent.putExtra("com.fenlero.client.KEY_EXTRA_FROM_DETAIL_SERVICE_BEAN", beanJson);
            intent.putExtra("com.fenlero.client.KEY_EXTRA_FROM_DETAIL_SERVICE_PROCESS", "DESTINY");
            intent.putExtra("com.fenlero.client.KEY_EXTRA_DETAIL_SERVICE_TYPE", posTypeService);

            setResult(RESULT_OK, intent);
            finish();
        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(),"ERROR <subResultActivityOk>" + ex.getMessage());}
    }

    /**
     * Same as the destination case, with process "ORIGIN".
     */
    private void subResultActivityOkOrigin() {

        try{

            Intent intent;
            intent = new Intent();

            String beanJson = BeanMapper.toJson(beanServicioDetalle);
            intent.putExtra("com.fenlero.client.KEY_EXTRA_FROM_DETAIL_SERVICE_BEAN", beanJson);
            intent.putExtra("com.fenlero.client.KEY_EXTRA_FROM_DETAIL_SERVICE_PROCESS", "ORIGIN");
            intent.putExtra("com.fenlero.client.KEY_EXTRA_DETAIL_SERVICE_TYPE", posTypeService);

            setResult(RESULT_OK, intent);
            finish();
        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(),"ERROR <subResultActivityOk>" + ex.getMessage());}
    }

    /**
     * Opens promotions; the chosen one comes back under REQUEST_CODE_PROMOTION.
     */
    private void subResultActivityPromocion() {

        Intent intent = new Intent(this, ActPromociones.class);
        intent.putExtra("ExtraKeyIsServicioDetail", true);
        startActivityForResult(intent, REQUEST_CODE_PROMOTION);
    }

    /**
     * Immediate request. With immediate reservation configured, the service is sent as a
     * reservation for now; otherwise both reservation flags are cleared and nowPedir starts the
     * five-minute retry window. Either way the chain continues at subValidateFlujoServicio.
     */
    private void subServicioAlMomento() {

        if(Parameters.inmediatoReserva(context)){

            beanServicioDetalle.setAnticipadoAlMomento(true);
            beanServicioDetalle.setAnticipada(true);
            inmediatoReserva();
        } else{

            beanServicioDetalle.setAnticipadoAlMomento(false);
            beanServicioDetalle.setAnticipada(false);
            nowPedir = System.currentTimeMillis();
        }

        subValidateFlujoServicio();
    }

    /**
     * Marks a scheduled reservation and continues to the reservation setup.
     */
    private void subServicioReservar() {

        beanServicioDetalle.setAnticipadoAlMomento(false);
        beanServicioDetalle.setAnticipada(true);
        subValidarReservaConfig();
    }

    /**
     * Sets the reservation to now with seconds forced to 59. Example: "14:07:33" keeps "14:07:"
     * and becomes "14:07:59".
     */
    private void inmediatoReserva() {

        String fullDate = SDDateTime.getCurrentStringDate();
        String[] dateAndHour = fullDate.split(" ");

        fechaReserva = dateAndHour[0];
        horaReserva = SDDateTime.convertToString(SDDateTime.getCurrentDateAddMinutes(0), SDDateTime.FORMAT.HOUR_24K);  //Solo Hora
        horaReserva = horaReserva.substring(0, 6) + "59";

        beanServicioDetalle.setDtfechaServicio(fechaReserva + " " + horaReserva);
    }

    /**
     * Starts the pulsator, wires the cancel button, reloads the stored data and places the pin
     * bitmap. With extras present, the panel shows the price and the payment type description.
     */
    public void subSetControlesActSearchDriver(Bundle bundleExtras) {

        pulsator.setColor(getColorService());
        pulsator.start();

        btnServiceCancel.setOnClickListener(v -> subConfirmAnular());

        subObtenerDatosPreferencia();

        setStatusBarDark(true);

        Bitmap bitmap = subMarker();
        int alturaIconFinal = bitmap.getHeight();
        SDView.setMargins(imgMarker, 0, 0, 0, alturaIconFinal);

        imgMarker.setImageBitmap(bitmap);

        if (bundleExtras != null) {

            String textPriceAndPayMethod = getString(R.string.mp_act_indriver_det_serv_price_and_type_of_pay,
                    getMoney(bMetrajePuntos.getCurrencySymbol()),
                    Utilitario.fnFormatDecimal(beanServicioDetalle.getTotalServicio(),2 ),
                    UtilText.capitalizeFully(itemBeanTipoPago.getDescripcion()));

            txvPriceAndTypeOfPay.setText(textPriceAndPayMethod);
        }
    }

    /**
     * Whole numbers drop the fraction: 7.0 gives "7" and 7.5 gives "7.5".
     */
    private String numberToString(double d) {
        long l = (long) d;
        if (d == l) {
            return String.format("%d", l);
        } else {
            return String.format("%s", d);
        }
    }

    /**
     * Sets the date picker from the stored service date. An empty date part, or one longer than 10
     * characters, uses today; otherwise "dd/MM/yyyy" is split, so "07/03/…" gives day 7 and month
     * index 2, and fechaReserva is rewritten in the same format. Each later change reads the
     * picker into fechaReserva again.
     */
    private void subSetValueDatePicker() {

        String fecha = beanServicioDetalle.getDtfechaServicio().trim();
        String[] fecha1 = fecha.split(" ");
        fecha = fecha1[0];

        int day;
        int month;
        int year;

        if (fecha.isEmpty() || fecha.length() > 10) {
            Calendar calendar = Calendar.getInstance();
            day = calendar.get(Calendar.DAY_OF_MONTH);
            month = calendar.get(Calendar.MONTH);
            year = calendar.get(Calendar.YEAR);
        } else {
            String[] split = fecha.split("/");
            day = Integer.parseInt(split[0]);
            month = Integer.parseInt(split[1]) - 1;
            year = Integer.parseInt(split[2]);
            fechaReserva = String.format(Locale.US, "%02d/%02d/%d", day, month + 1, year);
        }

        drDatePickerNew.init(year, month, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker datePicker, int year, int month, int day) {
                getFechaReservaCalendar();
            }
        });
    }

    /**
     * Prepares the picker dialog: the date part of now plus iiMinutosSumar becomes fechaReserva,
     * and then the pickers may replace both values from a stored service date.
     */
    public void subSetValueDialogReserva() {

        fechaReservaMinima = SDDateTime.getCurrentStringDateAddMinutes(iiMinutosSumar);
        String[] split = fechaReservaMinima.split(" ");
        fechaReserva = split[0];

        horaReserva = SDDateTime.convertToString(SDDateTime.getCurrentDateAddMinutes(iiMinutosSumar), SDDateTime.FORMAT.HOUR_24K);
        // The initial reservation time is now plus the minimum minutes, with seconds forced to 59,
        // matching what the time picker listener produces. A stored service date replaces both
        // values in the picker setup below.
        horaReserva = horaReserva.substring(0, 6) + "59";

        Log.i(getClass().getSimpleName(), "INFO horaReserva: " + horaReserva);
        Log.i(getClass().getSimpleName(), "INFO fechaReserva: " + fechaReserva);
        Log.i(getClass().getSimpleName(), "INFO fechaReservaMinima: " + fechaReservaMinima);

        subSetValueDatePicker();
        subSetValueTimePicker();
    }

    /**
     * Sets the time picker from the time part of the stored service date, or from now plus
     * iiMinutosSumar when no date is stored. Example: "… 14:30:59" gives 14 and 30, and
     * horaReserva "14:30:59".
     */
    public void subSetValueTimePicker() {

        String hora = beanServicioDetalle.getDtfechaServicio().trim().isEmpty() ? ""
                : beanServicioDetalle.getDtfechaServicio().trim().split(" ")[1];

        Calendar calendar = Calendar.getInstance();

        int hour;
        int minute;

        if (hora.isEmpty()) {

            calendar.setTime(SDDateTime.getCurrentDate());
            calendar.add(Calendar.MINUTE, iiMinutosSumar);
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);
        } else {
            String[] split = hora.split(":");
            hour = Integer.parseInt(split[0]);
            minute = Integer.parseInt(split[1]);
            horaReserva = String.format(Locale.US, "%02d:%02d:59", hour, minute);
        }

        drTimePickerNew.setCurrentHour(hour);
        drTimePickerNew.setCurrentMinute(minute);
        drTimePickerNew.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hour, int minute) {

                String sMinutos = "";
                String sHour = "";

                if (hour < 10) {
                    sHour = "0" + String.valueOf(hour);
                } else {
                    sHour = String.valueOf(hour);
                }

                if (minute < 10) {
                    sMinutos = "0" + String.valueOf(minute);
                } else {
                    sMinutos = String.valueOf(minute);
                }


                // Each change rebuilds horaReserva with two-digit fields and seconds 59: hour 9
                // and minute 5 give "09:05:59".
                horaReserva = sHour + ":" + sMinutos + ":"+ "59";
            }
        });
    }

    public void subShowDialogConductor() {
        dialogConductor.show();
    }

    private void subShowDialogDetalleEnvio() {
        dialogDetalleEnvio.show();
    }

    /**
     * Hides the keyboard, then 50 ms later turns off fitsSystemWindows and shows the options
     * dialog; hideView turns it back on.
     */
    public void subShowDialogOpciones() {
        keyboardHide();
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            viewDetalleServicio.setFitsSystemWindows(false);
            dialogOpciones.show();
        },50);
    }

    /**
     * Fills the summary with the selected service type and payment type descriptions.
     */
    public void subShowDialogReservaDetalle() {

        setDataDialogReserva(getString(R.string.mp_dlg_reserva_servicio, itemBeanTipoServicio.getDescripcion()), getString(R.string.mp_dlg_reserva_pago, itemBeanTipoPago.getDescripcion()));
    }

    public void subShowDialogReservaNew() {
        dialogReservaNew.show();
    }

    private void subShowDialogTipoPago() {
        dialogBuilderTipoPago.show();
    }

    private void subShowDialogTipoServicio() {
        dialogBottomSheetTipoServ.show();
    }

    public void subShowDialogTipoVehiculo() {
        dialogTipoVehiculo.show();
    }

    public void subShowDialogVueloDetalle() {
        dialogVueloDetalle.show();
    }

    /**
     * Start of the input chain. Missing delivery contacts open the contact dialog, whose Accept
     * calls this method again; an airport route opens the flight dialog, whose Continue goes on to
     * the payment checks; otherwise the payment checks run now.
     */
    private void subSolicitarServicio() {

        flagSolicitarServicio = true;

        if(!subValidateMotoDetalle()){
            subShowDialogDetalleEnvio();
            return;
        }

        if(subValidateVueloDetalle()) {
            subShowDialogVueloDetalle();
            return;
        }

        subValidarEfectivoYParticular();
    }

    /**
     * Returns the date plus the minutes, or the input unchanged when it cannot be parsed.
     */
    @SuppressLint("SimpleDateFormat")
    public String subSumarMinutosFecha(String fechaReservaTimeStr, int minutosSumar) {

        try {

            return SDDateTime.getStringDateAddMinutes(fechaReservaTimeStr, minutosSumar);
        } catch (Exception ex) {

            Log.e(getClass().getSimpleName(), "ERROR <subSumarMinutosFecha> " + ex.getMessage());
        }

        return fechaReservaTimeStr;
    }

    /**
     * After a cancellation: clears the stored service, stops the listener service and finishes
     * through the cancelled search result.
     */
    private void subTerminarServicio() {

        SDPreference.fnWrite(context, "ServicioCurso", "");
        stopService(new Intent(this, SrvListenerIndriver.class));
        subGoToSolicitaServicio();
    }

    /**
     * Checks the user's phone, the card token and the dynamic fields before the final time check.
     * An empty phone opens the profile prompt and stops. With dynamic fields enabled, payment
     * types 1 and 6 need their answers first, and the dynamic-field screen resumes at
     * subCompararFechasYGuardaServicio.
     */
    private void subValidarEfectivoYParticular() {

        String celular = ApplicationClass.getInstance().getCurrentUsuario().getCelular();
        if (celular.isEmpty()){

            subCreateDialogCompletePhoneNumber();
            return;
        }

        subObtenerTipoServicio();

        // Card payment needs a card token. Without one, the card screen opens and the
        // flow resumes from its result in onActivityResult.
        if (beanServicioDetalle.getIdTipoPago() == TIPO_PAGO_TARJETA) {
            if (idTokenMD5.equals("")) {

                pagoDesdeSolicitud = true;
                goToMetodoPago();
                return;
            }
            beanServicioDetalle.setIdToken(idTokenMD5);
        } else {

            beanServicioDetalle.setIdToken("");
        }

        if(Util.fnContentCamposDinamicos(this)){
            if( (beanServicioDetalle.getIdTipoPago() == 1 || beanServicioDetalle.getIdTipoPago() == 6) && "".equals(detBeanCamposXml)) {

                subGoToCamposDinamicos();
                return;
            }
        }

        subCompararFechasYGuardaServicio();
    }

    /**
     * The server is asked only when a service is stored under "ServicioCurso".
     */
    private void subValidarEstadoServicio() {

        String jsonServicio = SDPreference.fnRead(context, "ServicioCurso");
        Log.v(getClass().getSimpleName(), "<subValidarEstadoServicio> jsonServicio = " + jsonServicio);
        if (!jsonServicio.isEmpty()) {
            ioBeanServicioEnCurso = BeanMapper.fromJson(jsonServicio, BeanServicioEnCurso.class);
            subHttpVerificarEstadoServicio();
        }
    }

    /**
     * With dynamic fields enabled and payment type 1 or 6, the chain goes straight to the payment
     * checks; otherwise the date and time picker opens first.
     */
    private void subValidarReservaConfig() {

        if(Util.fnContentCamposDinamicos(this)) {
            if (beanServicioDetalle.getIdTipoPago() == 1 || beanServicioDetalle.getIdTipoPago() == 6) {
                subValidarEfectivoYParticular();
                return;
            }
        }

        subSetValueDialogReserva();
        subShowDialogReservaNew();
    }

    /**
     * "1" means still active and routes by state, "2" means finished and leads to rating, and "3"
     * or any other value just clears the stored service.
     */
    private void subValidarRespBeanVerifServ(long idHttpProceso) {

        BeanVerificarTerminoServicio beanClienteResultado = (BeanVerificarTerminoServicio) getHttpConexion(idHttpProceso).getHttpResponseObject();

        switch (beanClienteResultado.getResultado()) {
            case "1":
                Log.i(getClass().getSimpleName(), "INFO <subValidarRespBeanVerifServ> RESPUESTA_SERVICIO_ACTIVO");
                subGotoActiviyCorrespondiente();
                break;
            case "2":

                Log.i(getClass().getSimpleName(), "INFO <subValidarRespBeanVerifServ> RESPUESTA_SERVICIO_YA_TERMINADO");
                subValidateRating();
                break;

            case "3":
                Log.i(getClass().getSimpleName(), "INFO <subValidarRespBeanVerifServ> RESPUESTA_SERVICIO_YA_TERMINADO");
                subBorrarPrefServicio();
                break;

            default:
                subBorrarPrefServicio();
                break;
        }
    }

    /**
     * Handles a successful registration and keeps its reply in ioBeanGeneric. A scheduled
     * reservation (reservation flag on, not reserved for now) ends the screen: with a dialog for
     * automatic reservations and a toast for others. Everything else goes on to the driver search.
     */
    public void subValidarSiEsReserva(long idHttpProceso) {

        try {

            ioBeanGeneric = (BeanGeneric) getHttpConexion(idHttpProceso).getHttpResponseObject();
            Log.i(getClass().getSimpleName(), "subValidarSiEsReserva.BEAN ioBeanGeneric:[" + BeanMapper.toJson(ioBeanGeneric) + "]");

            if( beanServicioDetalle.isAnticipada() && !beanServicioDetalle.isAnticipadoAlMomento()) {

                if( FLAG_RESERVA_AUTOMATICA ) {

                    SDDialog.showDialogBottomSheetListener(context, "Su unidad ha sido asignada correctamente.", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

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
        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    /**
     * The flag is cleared before finishing, so it closes this screen only once.
     */
    private void subValidateBackFromVisa() {
        if( ApplicationClass.getInstance().isResetViewSolicitarServicio() ) {
            ApplicationClass.getInstance().setResetViewSolicitarServicio(false);
            finish();
        }
    }

    /**
     * Delivery types 100 and 101 cannot be requested without a destination, detected by comparing
     * the destination text with the no-destination string; every other case continues to
     * subSolicitarServicio.
     */
    public void subValidateFlujoServicio() {

        int idTipoServicio = itemBeanTipoServicio.getIdTipoServicio();
        if ( idTipoServicio == 100 || idTipoServicio == 101 ) {

            if (beanServicioDetalle.getDirDestino().equals(getString(R.string.msg_sin_destino))) {
                SDToast.showToastCustom(getContext(), getString(R.string.msg_opcion_sin_destino_no_disponible));
                return;
            }

            subSolicitarServicio();
            return;
        }
        //----------------------------------------------------------------------------------------//
        subSolicitarServicio();
    }

    /**
     * True for service types other than 100, 10 and 101; for those three, all four contact fields
     * are required. When they are filled, they go on the bean and the origin reference is built by
     * Arrays.toString minus the brackets: name "Name" and phone "555" give "Name, 555", with the
     * note appended when not empty.
     */
    private boolean subValidateMotoDetalle(){

        int tipoServicio = beanServicioDetalle.getTipoServicio();
        if( tipoServicio != 100 &&
                tipoServicio != 10 &&
                tipoServicio != 101)
            return true;

        String orgName = txtDialogDetalleContactoNameOrigen.getText().toString();
        String orgPhone = txtDialogDetalleContactoPhoneOrigen.getText().toString();
        String orgObs = txtDialogDetalleContactoObsOrigen.getText().toString();

        String[] referencia = {orgName, orgPhone};
        if (!orgObs.equals("") && !orgObs.isEmpty())
            referencia = new String[]{orgName, orgPhone, orgObs};

        String desName = txtDialogDetalleContactoName.getText().toString();
        String desPhone = txtDialogDetalleContactoPhone.getText().toString();

        if (!desName.equals("") &&
                !desPhone.equals("") &&
                !orgName.equals("") &&
                !orgPhone.equals("")) {

            beanServicioDetalle.setClienteCargo(desName);
            beanServicioDetalle.setNumeroContacto(desPhone);
            beanServicioDetalle.setReferencia(Arrays.toString(referencia).replaceAll("(^\\[|\\]$)", ""));
            return true;
        }
        return false;
    }

    /**
     * If the driver was already rated the stored service is cleared; otherwise the rating screen
     * opens.
     */
    private void subValidateRating() {

        boolean rateDrive = Util.fnRateDriveRead(this);
        if (rateDrive) {
            subBorrarPrefServicio();
            return;
        }

        Intent intent = new Intent(this, ActCalificar.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * An airport route, as flagged in the route reply, needs flight data.
     */
    public boolean subValidateVueloDetalle() {
        return bMetrajePuntos.isAirport();
    }

    /**
     * On confirm the status check is sent again; another failure shows this dialog again.
     */
    private void subVolverAConsultar() {

        SDDialog.showAlertDialogListener(context, getString(R.string.msg_lo_sentimos_no_se_envio_data), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subHttpVerificarEstadoServicio();
            }
        });
    }

    /**
     * Builds the no-driver sheet used by one client flavor. Retry resends with the last service
     * id, or with 0 after five minutes since nowPedir; Reserve only closes the sheet; Cancel
     * clears the retry id, unregisters the receiver and finishes.
     */
    private void subCreateNoMovil() {

        sdDialogBottomSheet = new SDDialogBottomSheet(context, R.layout.dialog_no_movil);

        View btnReintentar = sdDialogBottomSheet.findViewById(R.id.dlg_no_movil_btn_reintentar);
        View btnReservar = sdDialogBottomSheet.findViewById(R.id.dlg_no_movil_btn_reserva);
        View btnCancelar = sdDialogBottomSheet.findViewById(R.id.dlg_no_movil_btn_cancelar);

        btnReintentar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                long nowReintentar = System.currentTimeMillis();
                // toMinutes truncates, so 4 min 59 s counts as 4 and keeps the id, while exactly 5
                // resets it. Example: a request at 10:00 and a retry at 10:06 give 6, so the
                // service goes out as new with id 0.
                long millisReintentar = TimeUnit.MILLISECONDS.toMinutes(nowReintentar - nowPedir);

                if(millisReintentar >= 5){
                    idServicioReintento = 0;
                    nowPedir = System.currentTimeMillis();
                }

                subHttpGuardarServicio_Ex2(idServicioReintento);
                searchDriver = true;
                sdDialogBottomSheet.dismiss();
            }
        });

        btnReservar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                searchDriver = false;
                sdDialogBottomSheet.dismiss();
            }
        });

        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                subIdServicioDelete();
                searchDriver = false;
                try {
                    unregisterReceiver(broadcastListenerService);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                sdDialogBottomSheet.dismiss();
                finish();
            }
        });
    }

    /**
     * Handles a search that found no driver, by client flavor: one shows the retry sheet, one
     * reserves the service for now, and the rest get a retry-or-cancel dialog. searchDriver stays
     * true, so the back key is still ignored.
     */
    private void subVolverConsultarBuscarConductor(){

        searchDriver = true;

        //------------------ CLIENTE CON DIÁLOGO DE REINTENTO / RESERVA -------------//
        if( Client.isTaxi24Horas(context) ) {

            sdDialogBottomSheet.show();
            return;
        }
        //--------------------------------------------------------------------------//

        //------------------ CLIENTE CON RESERVA AUTOMÁTICA ------------------------//
        if( Client.isIvanCar(context) ) {

            // Automatic reservation: the service is resent as a reservation for the current minute
            // with seconds 59 and id 0, and FLAG_RESERVA_AUTOMATICA makes subValidarSiEsReserva
            // confirm a scheduled reply with a dialog.
            FLAG_RESERVA_AUTOMATICA= true;

            long now = System.currentTimeMillis();
            long milliseconds = TimeUnit.MILLISECONDS.toMinutes(now - nowPedir);

            if(milliseconds >= 5){
                idServicioReintento = 0;
                nowPedir = System.currentTimeMillis();
            }
            beanServicioDetalle.setAnticipada(true);
            String fullDate = SDDateTime.getCurrentStringDateAddMinutes(0);
            String[] dateAndHour = fullDate.split(" ");

            fechaReserva = dateAndHour[0];
            horaReserva = SDDateTime.convertToString(SDDateTime.getCurrentDateAddMinutes(0), SDDateTime.FORMAT.HOUR_24K);  //Solo Hora
            horaReserva = horaReserva.substring(0, 6) + "59";
            subHttpGuardarServicio_Ex2(0);
            return;
        }
        //--------------------------------------------------------------------------//
        //------------------ PARA LOS DEMAS CLIENTES -------------------------------//
        SDDialog.showDialogBottomSheetListener(context, getString(R.string.mp_act_detail_service_error_busqueda), new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Retry keeps the last service id unless five minutes have passed since nowPedir.
                long now = System.currentTimeMillis();
                long milliseconds = TimeUnit.MILLISECONDS.toMinutes(now - nowPedir);

                if(milliseconds >= 5){
                    idServicioReintento = 0;
                    nowPedir = System.currentTimeMillis();
                }

                subHttpGuardarServicio_Ex2(idServicioReintento);
                searchDriver = true;
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Cancel forgets the retry id and the dynamic-field answers and unregisters the
                // receiver; the screen stays open.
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

    /**
     * True for payment types 1 and 6 of the selected item; it reads itemBeanTipoPago, not the
     * bean.
     */
    private boolean isPaymentTypeValeOrEVale() {
        return itemBeanTipoPago.getIdTipoPago() == 1 || itemBeanTipoPago.getIdTipoPago() == 6;
    }

    /**
     * Send-time contact check, only for types 100 and 101, while type 10 is checked earlier in
     * subValidateMotoDetalle. Missing fields open the contact dialog and return false; otherwise
     * the contacts and the origin reference are written to the bean.
     */
    private boolean valdiateDetalleEnvio() {

        String orgName = txtDialogDetalleContactoNameOrigen.getText().toString();
        String orgPhone = txtDialogDetalleContactoPhoneOrigen.getText().toString();
        String orgObs = txtDialogDetalleContactoObsOrigen.getText().toString();

        String[] referencia = {orgName, orgPhone};
        if (!orgObs.equals("") && !orgObs.isEmpty())
            referencia = new String[]{orgName, orgPhone, orgObs};

        String desName = txtDialogDetalleContactoName.getText().toString();
        String desPhone = txtDialogDetalleContactoPhone.getText().toString();

        int tipoServicio = beanServicioDetalle.getTipoServicio();
        if( tipoServicio == 100 ||
                tipoServicio == 101 ) {

            if (desName.equals("") ||
                    desPhone.equals("") ||
                    orgName.equals("") ||
                    orgPhone.equals("")) {
                subShowDialogDetalleEnvio();
                return false;
            }

            beanServicioDetalle.setClienteCargo(desName);
            beanServicioDetalle.setNumeroContacto(desPhone);
            beanServicioDetalle.setReferencia(Arrays.toString(referencia).replaceAll("(^\\[|\\]$)", ""));
            return true;
        }

        return true;
    }

    /**
     * Tapping an offer asks the server to assign that driver to the service; the reply arrives as
     * PROCESS_ACEPTAR_OFERTA and goes to guardarServicioOferta.
     */
    private void subConfigOfertas() {

        viewOfertas.setVisibility(View.GONE);

        LinearLayoutManager llm = new LinearLayoutManager(this);
        rvOfertasServicio.setLayoutManager(llm);

        adapterOfertas = new AdapterOfertas(context, new OnItemSelectedListener() {
            @Override
            public void onItemSelected(Object object) {

                BeanOfertaIndriver oferta = (BeanOfertaIndriver) object;
                BeanAsignarPorOferta beanAsignarPorOferta = new BeanAsignarPorOferta();

                beanAsignarPorOferta.setIdCliente(ApplicationClass.getInstance().getCurrentUsuario().getIdCliente());
                beanAsignarPorOferta.setIdServicio(oferta.getIdServicio());
                beanAsignarPorOferta.setIdDestino(oferta.getIdDestino());
                beanAsignarPorOferta.setIdServicioOferta(oferta.getIdServicioOferta());
                new HttpAsignarPorOferta(context, beanAsignarPorOferta, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_ACEPTAR_OFERTA).execute();
            }
        });

        rvOfertasServicio.setAdapter(adapterOfertas);
    }

    /**
     * Replaces the shown offers with the list from the broadcast. An empty list hides the panel,
     * and a null JSON changes nothing.
     */
    private void mostrarOfertasAceptadas(String jsonListOfertas){

        if (jsonListOfertas != null) {

            Type listType = new TypeToken<ArrayList<BeanOfertaIndriver>>() {}.getType();
            ArrayList<BeanOfertaIndriver> listaOfertas = (ArrayList<BeanOfertaIndriver>) BeanMapper.fromJson(jsonListOfertas, listType);

            if (listaOfertas.isEmpty()) {
                viewOfertas.setVisibility(View.GONE);
            } else {
                viewOfertas.setVisibility(View.VISIBLE);
            }

            adapterOfertas.updateOfertaListItems(listaOfertas);
        }
    }

    /**
     * Passes the assignment reply to the listener service in mode 1, as JSON.
     */
    private void guardarServicioOferta(long idHttpProceso){

        BeanRptaServicio beanRptaServicio = (BeanRptaServicio) getHttpConexion(idHttpProceso).getHttpResponseObject();
        String jsonRespuesta = BeanMapper.toJson(beanRptaServicio);

        Log.i(getClass().getSimpleName(), "*****************************************************************");
        Log.i(getClass().getSimpleName(), "****** EL CLIENTE ACEPTO UNA OFERTA Y SE AUTOASIGNO  *********");
        Log.i(getClass().getSimpleName(), "*****************************************************************");

        iniciarServicioOferta(1, jsonRespuesta);
    }

    /**
     * Starts SrvListenerIndriver or sends it a new command, with the mode (0 for a new search, 1
     * for an accepted offer) and its JSON data.
     */
    private void iniciarServicioOferta(int peticion, String json) {

        Intent intentService = new Intent(this, SrvListenerIndriver.class);
        intentService.putExtra("EXTRA_KEY_SERVICIO_OFERTA_MODO", peticion);
        intentService.putExtra("EXTRA_KEY_SERVICIO_OFERTA_DATA", json);
        startService(intentService);
    }

    /**
     * Limits the price field by checking the text as it was before each edit.
     */
    private class DecimalDigitsInputFilter implements InputFilter {

        Pattern mPattern;

        /**
         * With (4, 1) the pattern is "[0-9]{0,3}+((\.[0-9]{0,0})?)||(\.)?": up to three digits
         * with an optional trailing dot, an empty string, or a lone dot.
         */
        public DecimalDigitsInputFilter(int digitsBeforeZero, int digitsAfterZero) {
            mPattern=Pattern.compile("[0-9]{0," + (digitsBeforeZero-1) + "}+((\\.[0-9]{0," + (digitsAfterZero-1) + "})?)||(\\.)?");
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            // Returning "" drops the insertion and null accepts it. Existing text "123" or "12."
            // matches, so one more character is accepted; "1234" or "12.5" does not, so further
            // typing is dropped. On a deletion the replacement is already empty, so the text can
            // always be shortened.
            Matcher matcher=mPattern.matcher(dest);
            if(!matcher.matches())
                return "";
            return null;
        }
    }
}
