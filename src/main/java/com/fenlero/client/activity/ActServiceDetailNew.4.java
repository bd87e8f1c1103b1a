package com.fenlero.client.activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;
import com.fenlero.client.activity.factura.ActFacturaRuc;
import java.util.ArrayList;
import java.util.HashMap;
import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.SDPreference;
import pe.com.selnelia.view.SDToast;
import pe.com.selnelia.view.dialog.SDDialogBottomSheet;
import pe.com.renlerel.bean.BeanFavorito;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.BeanMultiDestination;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.bean.BeanTipoServicio;
import pe.com.renlerel.bean.tarifav3.BeanRespConsTarifaRecargoHorario;
import pe.com.renlerel.bean.tarifav3.BeanRespConsTarifaTipoVehiculoServicio;
import pe.com.renlerel.bean.tarifav3.BeanResponseConsultarTarifaV3;
import pe.com.renlerel.dao.DaoMaestros;
import pe.com.renlerel.util.Client;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.UtilClient;
import pe.com.renlerel.view.TimePickerInterval;

public class ActServiceDetailNew
        extends SDCompactActivity
        implements View.OnClickListener, OnMapReadyCallback {
    public SupportMapFragment mapFragment;

    public String key;

    public BeanResponseConsultarTarifaV3 bTarifa;
    private BeanResponseConsultarTarifaV3 bTarifaBackup;
    public TimePickerInterval drTimePickerNew;
    public DatePicker drDatePickerNew;
    public AlertDialog dialogReservaNew;
    private boolean dlgReservaAceptado;
    public SDDialogBottomSheet dialogPrice;
    public EditText edtDlgOpcionesObservacion;
    private EditText txtDialogDetalleContactoObsOrigen;

    public BeanRespConsTarifaTipoVehiculoServicio beanDetalleTipoServicio;

    public BeanTipoServicio itemBeanTipoServicio;
    public BeanServicioDet beanServicioDetalle;

    public String horaReserva;
    public String fechaReserva;

    private boolean tmpTieneRecargo;
    private int tmpTipoIncremento;
    private double tmpValorRecargoIncremento;
    private String tmpTarifa;
    private BeanRespConsTarifaRecargoHorario tmpRecargo;

    private int centroCostoID;
    private int centroCostoID_TEMP;
    private String centroCostoCODIGO;
    private boolean isRosa;
    private String flujoServicio;
    private SDDialogBottomSheet sdDialogBottomSheet;
    int idPasajero;
    private int flagPasajero;
    String nombrepasajero;
    private int tipo_pasajero;
    private String telefonopasajero;
    private int i040pasajero;
    private String centroCostopasajero;
    private int centroCostoIDpasajero;
    @SDBindView(R.id.det_serv_lyt_options)
    LinearLayout lytOptions;
    @SDBindView(R.id.det_serv_btn_reservar_taxi)
    Button btnReservarTaxi;
    @SDBindView(R.id.det_serv_btn_pedir_taxi)
    Button btnPedirTaxi;
    @SDBindView(R.id.det_serv_position)
    ImageButton btnSetPosition;
    @SDBindView(R.id.asds_viewDistancia)
    View asds_viewDistancia;
    @SDBindView(R.id.det_serv_lyt_reselect_destiny)
    LinearLayout lytReselectDestiny;
    @SDBindView(R.id.det_serv_lyt_reselect_origin)
    LinearLayout lytReselectOrigin;
    @SDBindView(R.id.det_serv_toolbar_imb_back)
    View imbToolBarBack;
    @SDBindView(R.id.det_serv_icon_fav_origin)
    ImageView viewFavOrigen;
    @SDBindView(R.id.det_serv_icon_fav_destiny)
    ImageView viewFavDestino;
    @SDBindView(R.id.asds_viewNoTarifa)
    View viewNoTarifa;
    @SDBindView(R.id.det_serv_lyt_pasajero)
    View viewPasajero;
    @SDBindView(R.id.det_serv_lyt_t_pago)
    LinearLayout lytPago;
    @SDBindView(R.id.det_serv_lyt_conductor)
    LinearLayout lytConductor;
    @SDBindView(R.id.det_serv_lyt_tipo_pago)
    View lytTipoPago;
    @SDBindView(R.id.det_serv_lyt_costo)
    View lytCentroCosto;
    @SDBindView(R.id.det_serv_lyt_tipo_vehiculo)
    LinearLayout lytMenuTipoVehiculo;

    @SDBindView(R.id.det_serv_lyt_facturacion)
    LinearLayout lytFacturacion;


    @SDBindView(R.id.det_serv_lyt_tipo_servicio)
    View lytTipoServicio;

    @SDBindView(R.id.det_serv_lyt_detalle_envio)
    LinearLayout lytDetalleEnvio;

    @SDBindView(R.id.det_serv_lyt_aeropuerto)
    LinearLayout lytDetalleVuelo;
    @SDBindView(R.id.det_serv_lyt_detalle_aprovador)
    LinearLayout lytdetAprobador;
    @SDBindView(R.id.det_serv_lyt_detalle_promocion)
    LinearLayout lytDetallePromocion;
    @SDBindView(R.id.det_serv_txv_distancia)
    TextView txvDistancia;
    @SDBindView(R.id.asds_btn_tipo_pago)
    ImageButton btnExpandTipoPago;
    @SDBindView(R.id.asds_btn_tipo_servicio)
    ImageButton btnExpandTipoServicio;

    @SDBindView(R.id.det_serv_custom_pedir_taxi)
    View customPedir;
    @SDBindView(R.id.btn_invertir)
    View btn_invertir;
    @SDBindView(R.id.lyt_View_invertir)
    LinearLayout lyt_View_invertir;

    private final ArrayList<BeanMultiDestination> listMultiDestination;

    @Override
    protected void subSetControles() {
        setContentView(R.layout.activity_service_detail_search_v2);
        // Maps is initialized before the map fragment asks for its map below.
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
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // The map arrives asynchronously through onMapReady, so map work cannot happen in this
        // method.
        mapFragment.getMapAsync(this);
        // The parking-not-included notice is hidden unless the parameter asks to show it.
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
        // The cost center row is hidden when no cost centers are stored or the client type is "P".
        if(daoMaestros.fnAllCentroCosto("").isEmpty() || ApplicationClass.getInstance().getCurrentUsuario().getTipoCliente().equals("P"))
        {
            lytCentroCosto.setVisibility(View.GONE);
            lytCentroCosto.setVisibility(View.GONE);
        }
        else
            lytCentroCosto.setVisibility(View.VISIBLE);

        subConfig();
        subObtenerMinutosMinimosReserva();


        subCreateDialogReservaDetalle();
        subCreateNoMovil();
        subCreateDialogDetalleVuelo();


        // For these two clients the service type row is hidden and the types are loaded directly.
        // Otherwise the user picks a type through its dialog.
        if (Client.isTaxi24Horas(context) || (Client.isAloTaxi(context))) {

            lytTipoServicio.setVisibility(View.GONE);
            subCargarTipoServicios();
        } else {

            lytTipoServicio.setVisibility(View.VISIBLE);
            subCreateDialogTipoServicio();
        }
        // OCULTAR  INVERTIR RUTA ESCALAS//

        if (Parameters.INVERTIR_DIRECCIONES_CLIENTE(context)) {
            // Route inversion is offered only for a single destination. Whenever inversion is
            // enabled, re-selecting origin or destination is turned off, even if the invert button
            // is hidden.
            if (listMultiDestination.size() > 1)
                lyt_View_invertir.setVisibility(View.GONE);
            else
                lyt_View_invertir.setVisibility(View.VISIBLE);
            lytReselectDestiny.setEnabled(false);
            lytReselectOrigin.setEnabled(false);

        } else {
            lyt_View_invertir.setVisibility(View.GONE);
        }



        // Empties the stored driver code before the driver dialog is built, so this screen starts
        // with no driver code.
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
        // This runs after setCentroCosto() above, so that call sees whatever cost center fields
        // held before the user's default is copied into both the working and the temporary ID
        // here.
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
            // Only flow 1 hides the passenger button. 0, 2 and any other value show it.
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
        if (Parameters.ocultarServicioDetaleKM(context)) {
            asds_viewDistancia.setVisibility(View.GONE);
        } else {
            // bTarifa must be set by this point, since its kilometers are read whenever the
            // distance is not hidden.
            String distancia = String.valueOf(bTarifa.getKilometros()) + " km";
            txvDistancia.setText(distancia);
        }
        if (!Parameters.opcionFactura(context)) {
            lytFacturacion.setVisibility(View.GONE);
        }
        subMostrarFotografia();
        // If the reservation dialog closes without being accepted, the surcharge, increment and
        // fare are put back from the tmp fields. Those fields must already hold the values from
        // before the dialog changed them, or a cancel writes stale data.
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
        // Passenger extras are read after all dialogs are built. Missing int extras become 0 and
        // missing string extras become null.
        idPasajero = getIntent().getIntExtra("idPasajero", 0);
        flagPasajero = getIntent().getIntExtra("flag", 0);
        nombrepasajero = getIntent().getStringExtra("nombreCliente");
        tipo_pasajero = getIntent().getIntExtra("tipo_pasajero", 0);
        telefonopasajero = getIntent().getStringExtra("pasajeroTelefono");
        i040pasajero = getIntent().getIntExtra("pasajeroi040", 0);
        centroCostopasajero = getIntent().getStringExtra("pasajeroCentroCosto");
        centroCostoIDpasajero = getIntent().getIntExtra("pasajeroCentroCostoID", 0);
        SDPreference.fnRead(context, "OfertaServicio");
        Log.e(TAG, "subSetControles: telefono" + telefonopasajero);

    }

    /**
     * Rebuilds a separate instance from the JSON of bTarifa, so the backup is not the same object
     * that later edits to bTarifa reach.
     */
    private void beanTarifaBackup() {
        String json = BeanMapper.toJson(bTarifa);
        bTarifaBackup = BeanMapper.fromJson(json, BeanResponseConsultarTarifaV3.class);
    }

    /**
     * Restoring is one-shot: the backup is cleared before bTarifa is replaced, so a second call
     * without a new backup returns early and leaves bTarifa unchanged.
     */
    private void beanTarifaBackupRestore() {
        if (bTarifaBackup == null)
            return;
        String json = BeanMapper.toJson(bTarifaBackup);
        bTarifaBackup = null;
        bTarifa = BeanMapper.fromJson(json, BeanResponseConsultarTarifaV3.class);
    }

    private void dialogOtro() {

        int opcion = Parameters.pedirParaOtrosTipo(context);
        // Option 1 goes to visits and option 3 lets the user choose between visits and passenger.
        // Every other value goes to the passenger screen.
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
        // With payment type 7 and no destination, the request stops at a toast. With a
        // destination, type 7 follows the same price-dialog or direct-reserve path as every other
        // payment type.
        if (beanServicioDetalle.getIdTipoPago() == 7) {
            if (beanServicioDetalle.isSinDestino()) {
                SDToast.showToastCustom(context, "No se puede reservar/pedir un servicio con tarjeta si no hay destino.");
            } else {
                // When isPrice() holds, the reservation goes through the price dialog instead of
                // being sent directly. flujoServicio marks which flow the dialog continues, and
                // the cost center is set before it is shown.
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

    /**
     * Origin and destination are both written into the origin fields of the favorite; the flag
     * decides only which address and coordinates are used. The name is uppercased.
     */
    public BeanFavorito getBeanFavorito(boolean origen) {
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

    /**
     * True only when the key is present and its value is exactly "1". A missing key, a null value
     * or any other text gives false.
     */
    private boolean getBeanGenericValue(BeanGeneric beanGeneric, String key) {
        boolean returnValue;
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

    /**
     * Gives an empty string when the key is missing or mapped to null, and otherwise the stored
     * value unchanged.
     */
    private String getBeanGenericValueString(HashMap<String, String> values, String key) {
        String returnValue = "";
        try {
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
        // The custom client color takes priority over the pink variant, which takes priority over
        // the primary color.
        if (UtilClient.fnIfClientIsCustom(this)) {
            return getColor(this, R.color.sd_color_custom);
        } else if (isRosa) {
            return getColor(this, R.color.sd_color_rosa);
        } else {
            return getColor(this, R.color.colorPrimary);
        }
    }

    private int getColorService() {
        // Black cab color takes priority over the pink variant, which takes priority over the
        // primary color.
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
        int year = drDatePickerNew.getYear();
        int month = drDatePickerNew.getMonth();
        int day = drDatePickerNew.getDayOfMonth();
        if (day < 10) {
            dia = "0" + String.valueOf(day);
        } else {
            dia = String.valueOf(day);
        }
        // DatePicker months are zero-based, so the increment turns them into 1 to 12 before
        // padding. Day 5 with month index 2 gives "05/03/" followed by the year.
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
        // Hour and minute are padded to two digits and seconds are fixed at 59. 9 and 5 give
        // "09:05:59".
        horaReserva = sHora + ":" + sMinutos + ":" + "59";
        Log.v("onDateChanged", "hora reserva: " + horaReserva);
    }

    private int getMarkerOrigin() {
        if (isRosa)
            return R.drawable.vector_ic_marker_origen_rosa_1;
        return R.drawable.vector_ic_marker_origen_1;
    }

    /**
     * An empty currency falls back to the default currency string resource.
     */
    private String getMoney(String sMoney) {
        if (!sMoney.isEmpty()) {
            return sMoney;
        } else {
            return getString(R.string.ms_money);
        }
    }

    /**
     * Service types 10, 100 and 101 take the observation from the contact dialog's origin field.
     * All other types take it from the options dialog. In both cases it is prefixed with key.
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
        // Request code 13 identifies the invoice screen's result.
        startActivityForResult(irFactura, 13);
    }

    private void goToMetodoPago() {
        Intent intent = new Intent(ActServiceDetailNew.this, ActMetodoPago.class);
        intent.putExtra("ExtraKeyIsPayment", true);
        // Request code 6 identifies the payment method screen's result, and the extra opens it in
        // payment mode.
        startActivityForResult(intent, 6);
    }

    private void initActSearchDriver(Bundle savedInstanceState) {
        // The search driver creation step runs before its controls are set up with the saved
        // state.
        onCreateActSearchDriver();
        subSetControlesActSearchDriver(savedInstanceState);
    }


}
