package com.fenlero.client.activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Polyline;
import com.fenlero.client.R;
import java.util.ArrayList;
import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.view.SDToast;
import pe.com.selnelia.view.dialog.SDDialogBottomSheet;
import pe.com.renlerel.bean.BeanAprobador;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.BeanMultiDestination;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.bean.contacto.BeanFactura;
import pe.com.renlerel.bean.price.BeanPrice;
import pe.com.renlerel.bean.promocion.BeanPromocion;
import pe.com.renlerel.bean.tarifav2.BeanTarifaV2;
import pe.com.renlerel.bean.tarifav3.BeanDestinos;
import pe.com.renlerel.bean.tarifav3.BeanRespConsTarifaRecargoHorario;
import pe.com.renlerel.bean.tarifav3.BeanResponseConsultarTarifaV3;

/**
 * Service detail screen. It gathers price, cost center, passenger, approvers, invoice data and
 * custom fields from child screens, then resumes the reservation or the immediate request.
 */
public class ActServiceDetailNew extends SDCompactActivity implements View.OnClickListener, OnMapReadyCallback {

    ///PROCESOS
    private final int PROCESS_ANULAR_SERVICIO = 101;
    /**
     * Process ids tell async calls apart. They are a separate set from the request codes, so
     * values such as 2 and 5 may appear in both.
     */
    private final int PROCESS_REGISTRAR_SERVICIO_EX2 = 10;
    private final int PROCESS_SAVE_PLACES = 2;
    private final int PROCESS_SOLICITAR_PRECIO = 3;
    private final int PROCESS_SOLICITAR_PRECIO_MOMENTO = 8;
    private final int PROCESS_SOLICITAR_PRECIO_RESERVA = 4;
    private final int PROCESS_VALIDAR_ESTADO_SERVICIO = 1;


    /**
     * Request codes must be unique among themselves, because onActivityResult routes on them
     * alone.
     */
    private final int REQUEST_CODE_CAMPOS_ACTIVITY_DINAMICOS = 2;
    private final int REQUEST_CODE_CENTRO_COSTO = 11;
    private final int REQUEST_CODE_APROBADOR = 55;
    private final int REQUEST_CODE_CENTRO_COSTO_PRICE = 9;
    private final int REQUEST_CODE_PASAJERO = 12;
    private final int REQUEST_CODE_PAY_METHOD = 6;
    private final int REQUEST_CODE_PROMOTION = 7;
    private final int REQUEST_CODE_SEARCH_CONDUCTOR = 5;
    private final int REQUEST_RUC_FACTURA = 13;
    /**
     * Payment type id for card, compared as a literal 7 in the approver listener.
     */
    private final int TIPO_PAGO_TARJETA = 7;
    private final int ZOOM_MAP = 17;
    private final int PROCESS_RECALCULAR_TARIFA = 20;


    public BeanResponseConsultarTarifaV3 bTarifa = new BeanResponseConsultarTarifaV3();
    public BeanPromocion beanPromocion;

    public int idPromoActivacion;

    public  BeanServicioDet beanServicioDetalle = new BeanServicioDet();
    public String detBeanCamposXml = "";
    private String cardDNI;
    public String fechaReserva = "";
    public String fechaReservaMinima = "";
    public boolean flagSolicitarServicio = false;
    public String horaReserva = "";
    public int horaSumar = 0;
    public int iiMinutosSumar = 0;
    public BeanGeneric ioBeanGeneric = new BeanGeneric();

    public int item_selection = 0;
    public String key = "-space-";
    public BroadcastListenerServicex broadcastListenerService;
    public TextView txtDialogPasajero, txtTelefono;
    public String xtraDirDestino = "";
    public String xtraDirOrigen = "";

    boolean FLAG_RESERVA_AUTOMATICA = false;
    boolean FLAG_MAS_INFO = false;

    @SDBindView(R.id.det_serv_btn_reservar_taxi)
    Button btnReservarTaxi;
    @SDBindView(R.id.det_serv_lyt_detalle_aprovador)
    LinearLayout lytdetAprobador;

    private Polyline polylineRoute;
    private boolean dlgReservaAceptado;

    private ArrayList<Integer> listaIds = new ArrayList<>();
    private ArrayList<String> listdobleaprobador = new ArrayList<>();
    private  ArrayList<BeanAprobador> beanAprobadors = new ArrayList<>();

    private BeanPrice beanPrice = null;
    public SDDialogBottomSheet
            dialogPrice;
    private String centroCostoCODIGO = "";
    private String centroCostoCODIGO_TEMP = "";
    private  int centroCostoFLAG = 0;
    private  int centroCostoID = 0;
    private int centroCostoID_TEMP = 0;
    private boolean flagDestino = true;
    private boolean flagIniciar = false;
    private boolean flagOrigen = true;
    private String flujoServicio = "";
    private int idServicioReintento = 0;
    private  String idTokenMD5 = "";
    private boolean irOrigen = false;
    private long mLastClickTime = 0;
    private long nowPedir = 0;
    private String pasajeroCentroCosto = "";
    private int pasajeroCentroCostoID = 0;
    private String pasajeroEmail = "";
    private int pasajeroFLAG = 0;
    private int pasajeroID = 0;
    private String pasajeroNombre = "";
    private String pasajeroTelefono = "";
    private int pasajeroi040 = 0;
    private String direccionOrigen = "";
    private Boolean searchDriver = false;
    private String tipoServicio = "";
    double tarifaConRecargo = 0;
    private BeanRespConsTarifaRecargoHorario tmpRecargo = new BeanRespConsTarifaRecargoHorario();
    private final int PROCESS_APROBADOR = 5;
    String nombrepasajero = "";
    private int tipo_pasajero = 0;
    private int flagPasajero = 0;
    private int normal = 1;
    private int i040pasajero = 0;
    private String telefonopasajero = "";
    private String centroCostopasajero = "";
    private int centroCostoIDpasajero = 0;
    public BeanTarifaV2 beanTarifaV2new = new BeanTarifaV2();
    public boolean timeOk = false;
    public ArrayList<BeanAprobador> listAprobador = new ArrayList<>();
    private boolean flag_primera_carga = true;
    private final ArrayList<BeanMultiDestination> listMultiDestination = new ArrayList<>();
    BeanResponseConsultarTarifaV3 beanResponseConsultarTarifaV3 = new BeanResponseConsultarTarifaV3();
    ArrayList<BeanDestinos> lisDestinos = new ArrayList<>();

    /**
     * Unregistering a receiver that was never registered throws, so the failure is caught and
     * logged and the activity still finishes.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String dataId = "";
        String dataValue = "";

        switch (requestCode) {
            // The price dialog is hidden for every result, including a cancel; only RESULT_OK
            // changes beanPrice or resumes a flow.
            case REQUEST_CODE_CENTRO_COSTO_PRICE:
                dialogPrice.hide();
                if (resultCode == RESULT_OK) {
                    dataId = data.getStringExtra("EXTRA_KEY_DATA_ID");
                    dataValue = data.getStringExtra("EXTRA_KEY_DATA_VALUE");
                    String tipo = data.getStringExtra("EXTRA_KEY_PRICE_TIPO");

                    // Each pick starts from a fresh BeanPrice with defaults, so nothing from an
                    // earlier pick is kept. An unknown tipo leaves it at defaults and the flow
                    // still resumes.
                    beanPrice = new BeanPrice();
                    beanPrice.setDefaults();
                    // tipo and flujoServicio must not be null, because switching on a null String
                    // throws.
                    switch (tipo){
                        case "Oficina":
                            beanPrice.setTipoPrice(2);
                            // dataId must be numeric, or parseInt throws NumberFormatException.
                            centroCostoID = Integer.parseInt(dataId);
                            centroCostoCODIGO = dataValue;
                            break;
                        case "Cliente":
                            beanPrice.setTipoPrice(1);
                            beanPrice.setClienteEncargo(dataValue);
                            beanPrice.setCompania(Integer.parseInt(dataId));
                            break;
                    }
                    // This resumes the flow that was saved in flujoServicio before the dialog
                    // opened. Any other value resumes nothing.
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
                // This runs for every result code, before the result is checked.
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
                        // With no driver response the search starts again instead of closing the
                        // screen.
                        case "com.fenlero.client.KEY_SEARCH_CONDUCTOR_NO_RESPONSE":
                            Log.i(getClass().getSimpleName(), "REQUEST_CODE_SEARCH_CONDUCTOR.result:OK");
                            subVolverConsultarBuscarConductor();
                            break;
                        default:
                            finish();
                            break;
                    }
                }
                // A result code other than OK or CANCELED leaves the screen open.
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
                    // Cancelling the card screen means cash, so the payment type is asked for
                    // again.
                    requestTipoPago();
                }
                break;

            case REQUEST_CODE_PROMOTION:
                if (resultCode == RESULT_OK){
                    String jsonPromocion = data.getStringExtra("ExtraKeyPromocionBean");
                    beanPromocion = BeanMapper.fromJson(jsonPromocion, BeanPromocion.class);
                    idPromoActivacion = beanPromocion.getIdPromoActivacion();
                    // The price is requested again so the chosen promotion is applied to it.
                    subHttpSolicitarPrecio(PROCESS_SOLICITAR_PRECIO, -1, true);

                }
                break;
            case REQUEST_CODE_CENTRO_COSTO:
                if (resultCode == RESULT_OK) {
                    String datId = data.getStringExtra("ExtraKeyIdCc");
                    String datCcFlag = data.getStringExtra("ExtraKeyFlagCodigoCc");

                    // The values go into the _TEMP fields; setCentroCosto decides how they are
                    // applied. The flag is set directly and is checked again after a passenger is
                    // picked.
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

                    // All four extras must be numeric, or parseInt throws before any of the
                    // passenger data is shown.
                    pasajeroID = Integer.parseInt(datId);
                    pasajeroCentroCostoID = Integer.parseInt(datCc);
                    pasajeroi040 = Integer.parseInt(datI040);
                    pasajeroFLAG = Integer.parseInt(datFlag);

                    txtDialogPasajero.setText(getString(R.string.mp_dlg_reserva_pasajero, pasajeroNombre));
                    txtTelefono.setText(getString(R.string.mp_dlg_reserva_telefono, pasajeroTelefono));

                    // The approver screen can only be opened for a real passenger id; with id 0
                    // any earlier listener stays in place.
                    if (pasajeroID != 0){
                        lytdetAprobador.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                gotoAprovador();
                            }
                        });
                    }

                    // A flag of 2 keeps the cost center the user already chose instead of applying
                    // the passenger's one.
                    if (centroCostoFLAG != 2) {
                        setCentroCosto();
                    }

                    // Approvers depend on the passenger, so they are fetched again after every
                    // change.
                    subHttpAprobador();


                }
                break;

            case REQUEST_RUC_FACTURA:
                if (resultCode == RESULT_OK) {

                    String bean_extraido = data.getStringExtra("ruc_seleccionado");
                    BeanFactura facturaSelec = BeanMapper.fromJson(bean_extraido, BeanFactura.class);

                    beanServicioDetalle.setRuc(facturaSelec.getRuc());
                    beanServicioDetalle.setRazonSocial(facturaSelec.getRazonSocial());
                    // Invoice mode is only switched on here; nothing in this method switches it
                    // off.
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
                    // An advance booking that is not "al momento" still needs its date and time,
                    // so the reservation dialog is shown; every other case checks the dates and
                    // saves directly.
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
                        // The list is cleared first so approvers from an earlier pick do not add
                        // up.
                        beanServicioDetalle.setLstAprobadores(new ArrayList<BeanAprobador>());
                        listaIds = data.getIntegerArrayListExtra("listaIds");
                        listdobleaprobador = data.getStringArrayListExtra("lstdobleaprobador");

                        // This replaces the button's listener, so from here on booking uses the
                        // approvers just chosen.
                        btnReservarTaxi.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View view) {
                                // 7 matches TIPO_PAGO_TARJETA. A card payment needs a destination;
                                // otherwise both branches do the same thing.
                                if (beanServicioDetalle.getIdTipoPago() == 7) {

                                    if(beanServicioDetalle.isSinDestino()) {
                                        SDToast.showToastCustom(context, "No se puede reservar/pedir un servicio con tarjeta si no hay destino.");
                                        return;
                                    }
                                    // When a price must be chosen, the flow is saved first so the
                                    // price result can resume it.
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


                        for (Integer id :listaIds) {
                            BeanAprobador beanAprobador = new BeanAprobador();
                            beanAprobador.setIdCliente(id);
                            beanServicioDetalle.getLstAprobadores().add(beanAprobador);
                        }
                        for (String doble: listdobleaprobador){
                            // A single "true" is enough to set the double-approver flag; it is
                            // never set back to false here.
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

    @Override
    public void onBackPressed() {
        // Back does nothing while a driver search is running.
        if(searchDriver)return;
        startActivity(new Intent(this, ActServiceBeforeCreateNew.class));

        finish();
    }



}
