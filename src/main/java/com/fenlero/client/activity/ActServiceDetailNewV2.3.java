package com.fenlero.client.activity;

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
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;
import com.fenlero.client.activity.factura.ActFacturaRuc;
import com.fenlero.client.activity.pasajero.ActPasajeroEmpresa;
import com.fenlero.client.activity.pasajero.ActPasajeroVisita;
import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.SDDateTime;
import pe.com.selnelia.view.SDToast;
import pe.com.selnelia.view.dialog.SDDialogBottomSheet;
import pe.com.renlerel.bean.BeanFavorito;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.bean.BeanTipoServicio;
import pe.com.renlerel.bean.tarifav2.BeanTarifaV2;
import pe.com.renlerel.dao.DaoMaestros;
import pe.com.renlerel.util.Client;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.UtilClient;

public class ActServiceDetailNewV2 extends SDCompactActivity implements View.OnClickListener, OnMapReadyCallback {

    private SDDialogBottomSheet sdDialogBottomSheet;

    public BeanServicioDet beanServicioDetalle;
    private boolean irOrigen;
    private BeanFavorito beanFavorito;
    public String fechaReserva;

    //Bindeo de Vistas
    @SDBindView(R.id.det_serv_icon_fav_origin)
    ImageView viewFavOrigen;
    @SDBindView(R.id.det_serv_icon_fav_destiny)
    ImageView viewFavDestino;
    @SDBindView(R.id.det_serv_toolbar_imb_back)
    View imbToolBarBack;
    @SDBindView(R.id.det_serv_btn_pedir_taxi)
    Button btnPedirTaxi;
    @SDBindView(R.id.det_serv_btn_reservar_taxi)
    Button btnReservarTaxi;
    @SDBindView(R.id.det_serv_position)
    ImageButton btnSetPosition;
    @SDBindView(R.id.det_serv_lyt_tipo_pago)
    View lytTipoPago;
    @SDBindView(R.id.asds_viewNoTarifa)
    View viewNoTarifa;
    @SDBindView(R.id.det_serv_lyt_conductor)
    LinearLayout lytConductor;
    @SDBindView(R.id.det_serv_lyt_facturacion)
    LinearLayout lytFacturacion;
    @SDBindView(R.id.det_serv_lyt_detalle_promocion)
    LinearLayout lytDetallePromocion;
    @SDBindView(R.id.det_serv_lyt_detalle_envio)
    LinearLayout lytDetalleEnvio;
    @SDBindView(R.id.det_serv_lyt_aeropuerto)
    LinearLayout lytDetalleVuelo;
    @SDBindView(R.id.det_serv_lyt_reselect_origin)
    LinearLayout lytReselectOrigin;
    @SDBindView(R.id.det_serv_lyt_reselect_destiny)
    LinearLayout lytReselectDestiny;
    @SDBindView(R.id.det_serv_lyt_tipo_servicio)
    View lytTipoServicio;
    @SDBindView(R.id.det_serv_lyt_options)
    LinearLayout lytOptions;
    @SDBindView(R.id.det_serv_lyt_t_pago)
    LinearLayout lytPago;

    @SDBindView(R.id.det_serv_custom_pedir_taxi)
    View customPedir;
    @SDBindView(R.id.det_serv_lyt_tipo_vehiculo)
    LinearLayout lytMenuTipoVehiculo;

    @SDBindView(R.id.det_serv_lyt_costo)
    View lytCentroCosto;
    @SDBindView(R.id.det_serv_lyt_pasajero)
    View viewPasajero;

    @SDBindView(R.id.asds_viewDistancia)
    View asds_viewDistancia;

    //Botones Despegables
    @SDBindView(R.id.asds_btn_tipo_pago)
    ImageButton btnExpandTipoPago;
    @SDBindView(R.id.asds_btn_tipo_servicio)
    ImageButton btnExpandTipoServicio;

    //Espacio Mapa
    public SupportMapFragment mapFragment;

    //Detalle Contacto
    public EditText txtDialogDetalleContactoObs;

    //Opciones
    public EditText edtDlgOpcionesObservacion;

    //Dialog
    public DatePicker drDatePickerNew;

    //Dilog Precio
    public SDDialogBottomSheet dialogPrice;
    public String key;

    public BeanTipoServicio itemBeanTipoServicio;
    private boolean isRosa;

    private String pasajeroNombre;
    private String pasajeroTelefono;
    private String pasajeroEmail;
    private int pasajeroi040;

    private int centroCostoID_TEMP;
    private int centroCostoID;
    private String centroCostoCODIGO;

    private String flujoServicio;
    public String horaReserva;
    public BeanTarifaV2 bTarifa;
    private BeanTarifaV2 bTarifaBackup;

    @Override
    public void subAccDesMensaje(long process) {
        Log.v(getClass().getSimpleName(), "subAccDesMensaje");
        Log.v(getClass().getSimpleName(), "process:[" + process + "]");
        Log.v(getClass().getSimpleName(), "getIdHttpResultado():[" + getIdHttpResultado(process) + "]");
        // An ERROR_MSG result for keys 1, 3, 4, 5 and 10 does nothing in this switch. Key 2 is
        // handled after it.
        switch (getIdHttpResultado(process)) {
            case OK_MSG:
            case OK_NOMSG:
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

                    case 1:
                        subValidarRespBeanVerifServ(process);
                        break;

                    case 10:
                        subValidarSiEsReserva(process);
                        break;

                    case 101:
                        subTerminarServicio();
                        break;
                }
                break;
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

                    case 1:
                        subVolverAConsultar();
                        break;

                    case 101:
                        subTerminarServicio();
                        break;
                }
                break;
            case ERROR_MSG:
                switch (getHttpConexion(process).getIiProcessKey()) {
                    case 101://IR A terminar servicio
                        subTerminarServicio();
                        break;
                }
                break;
        }

        // Guardar favorito
        if (getHttpConexion(process).getIiProcessKey() == 2) {
            if (getIdHttpResultado(process) == ConfiguracionLib.EnumServerResponse.OK_MSG || getIdHttpResultado(process) == ConfiguracionLib.EnumServerResponse.OK_NOMSG) {
                BeanGeneric beanGeneric = (BeanGeneric) getHttpConexion(process).getHttpResponseObject();
                // The server value must parse as an int, or parseInt throws before the favorite is
                // stored locally.
                beanFavorito.setIdClienteFavorito(Integer.parseInt(beanGeneric.getValue()));
                beanFavorito.setFavorito(true);
                new DaoMaestros(this).fnGrabarFavorito(beanFavorito);
                SDToast.showToastCustom(this, getString(R.string.mp_act_search_place_fav, beanFavorito.getNombreOrigen()));
                // irOrigen decides which star is filled. Disabling it stops further clicks on that
                // star from this screen.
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

    @Override
    protected void subSetControles() {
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
        mapFragment.getMapAsync(this);

        //ocultar facturación
        lytFacturacion.setVisibility(View.GONE);

        if (!Parameters.mostrarNoIncluyeTarifaParqueo(this)) {
            viewNoTarifa.setVisibility(View.GONE);
        }
        if(Parameters.mostrarOpcionConductor(this)){
            lytConductor.setVisibility(View.GONE);
        }

        if (!Parameters.showBtnGuardarFavorito(this)) {
            viewFavOrigen.setVisibility(View.GONE);
            viewFavDestino.setVisibility(View.GONE);
        }

        if (!Parameters.clienteMenuPromocion(getContext())) {
            lytDetallePromocion.setVisibility(View.GONE);
        }

        // The cost-center row shows only when local cost centers exist and the user type is not
        // "P".
        if (!new DaoMaestros(getContext()).fnAllCentroCosto("").isEmpty() &&
                !ApplicationClass.getInstance().getCurrentUsuario().getTipoCliente().equals("P")) {
            lytCentroCosto.setVisibility(View.VISIBLE);
        } else {
            lytCentroCosto.setVisibility(View.GONE);
            lytCentroCosto.setVisibility(View.GONE);
        }

        subConfig();

        //CARGAR MINUTOS MINIMOS DE RESERVA
        subObtenerMinutosMinimosReserva();

        subCreateDialogReservaDetalle();

        subCreateNoMovil();

        subCreateDialogDetalleVuelo();

        // For Taxi24Horas the service-type row is hidden and the types are loaded directly instead
        // of through the selection dialog.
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

        reConfigDetailService();

        showSnackbarMessage();

        setCentroCosto();
        // The working and temporary cost-center ids both start from the user's default.
        centroCostoID_TEMP = centroCostoID = ApplicationClass.getInstance().getCurrentUsuario().getIdCentroCosto();
        centroCostoCODIGO = ApplicationClass.getInstance().getCurrentUsuario().getCodCentroCosto();

        //MENÚ TIPOS VEHÍCULOS
        if (Client.isTaxiAlo45(context) || Client.isMiTaxi(context)) {
            lytMenuTipoVehiculo.setVisibility(View.VISIBLE);
        } else {
            lytMenuTipoVehiculo.setVisibility(View.GONE);
        }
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
     * Returns true only when the key is present and its value is exactly "1". A missing key, a
     * null value or any other text gives false.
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
     * true builds the favorite from the origin, false from the destination. Both go into the
     * "Origen" fields. The name is upper-cased, the description is left empty and the favorite is
     * never a route.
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
     * Payment type 7 needs a destination. Without one, nothing is reserved. Otherwise both
     * branches run the same flow: the price dialog when a price must be shown, else a direct
     * reservation.
     */
    public void flujoNormalReserva() {

        if (beanServicioDetalle.getIdTipoPago() == 7){
            if(beanServicioDetalle.isSinDestino()){
                SDToast.showToastCustom(context,"No se puede reservar/pedir un servicio con tarjeta si no hay destino.");
                return;
            }

            if (isPrice()) {
                // flujoServicio tells the price dialog which flow to continue once it is
                // confirmed.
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
     * Builds fechaReserva as dd/MM/yyyy from the picker. For example, day 5 with month index 2
     * gives "05/03/" followed by the year.
     */
    private void getFechaReservaCalendar() {
        int year = drDatePickerNew.getYear();
        int month = drDatePickerNew.getMonth();
        int day = drDatePickerNew.getDayOfMonth();

        // DatePicker months are zero-based, so the month is incremented before padding.
        fechaReserva = (day < 10 ? "0" + String.valueOf(day) : String.valueOf(day)) + "/" +
                (++month < 10 ? "0" + String.valueOf(month) : String.valueOf(month)) +
                "/" + year;

        Log.v("onDateChanged", "fecha reserva: " + fechaReserva);

    }

    /**
     * An immediate reservation uses the current date and time as the service date.
     */
    private void inmediatoReserva() {
        // Keeps only the date part, before the first space, of the current date-time text.
        fechaReserva = SDDateTime.getCurrentStringDate().split(" ")[0];

        horaReserva = SDDateTime.convertToString(SDDateTime.getCurrentDateAddMinutes(0), SDDateTime.FORMAT.HOUR_24K);

        // Keeps the first six characters and forces the seconds to 59. If HOUR_24K yields
        // HH:mm:ss, "14:07:23" becomes "14:07:59". The time text must be at least six characters
        // long, or substring throws.
        horaReserva = horaReserva.substring(0, 6) + "59";

        beanServicioDetalle.setDtfechaServicio(fechaReserva + " " + horaReserva);
    }

    private void goToFactura() {
        Intent intent = new Intent(this, ActFacturaRuc.class);
        // Request code 13 identifies the invoice result.
        startActivityForResult(intent, 13);
    }

    private void goToMetodoPago() {
        Intent intent = new Intent(this, ActMetodoPago.class);
        intent.putExtra("ExtraKeyIsPayment", true);
        // Request code 6 identifies the payment-method result.
        startActivityForResult(intent, 6);
    }

    private void initActSearchDriver(Bundle bundle) {
        onCreateActSearchDriver();
        subSetControlesActSearchDriver(bundle);
    }

    private void irActivityCentroCosto(String tipo, String busqueda) {
        Intent mIntent = new Intent(getApplication(), ActPriceData.class);
        mIntent.putExtra("EXTRA_KEY_PRICE_TIPO", tipo);
        mIntent.putExtra("EXTRA_KEY_PRICE_BUSQUEDA", busqueda);
        // Request code 9 identifies the price-data search result.
        startActivityForResult(mIntent, 9);
    }

    private void irActivityCentroCostoNuevo() {
        Intent mIntent = new Intent(getContext(), ActCentroCosto.class);
        mIntent.putExtra("CENTRO_COSTO", centroCostoCODIGO);
        // Request code 11 returns the chosen cost center. The current code is sent so it can be
        // preselected.
        startActivityForResult(mIntent, 11);
    }

    /**
     * When pasajeroi040 is 1, the stored name is not passed here. irActivityVisita passes the
     * stored data only in that case.
     */
    private void irActivityPasajero() {
        Intent intent = new Intent(getContext(), ActPasajeroEmpresa.class);
        if (pasajeroi040 == 1) {
            intent.putExtra("KEY_PASAJERO", "");
        } else {
            intent.putExtra("KEY_PASAJERO", pasajeroNombre);
        }
        // Both passenger screens use request code 12, so their results arrive under one code.
        startActivityForResult(intent, 12);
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
        startActivityForResult(intent, 12);
    }

    /**
     * Parameter value 1 opens visits, 2 opens company passengers and 3 lets the user choose. Any
     * other value falls back to company passengers.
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
                // Each choice closes the sheet before opening its screen.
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

    private String getObservacion() {
        // The three parts are joined with no separator between them.
        return txtDialogDetalleContactoObs.getText().toString() + key + edtDlgOpcionesObservacion.getText().toString();
    }

    /**
     * A JSON round trip gives a deep copy, so later changes to bTarifa do not reach the backup.
     */
    private void beanTarifaBackup() {
        bTarifaBackup = BeanMapper.fromJson(BeanMapper.toJson(bTarifa), BeanTarifaV2.class);
    }


    /**
     * The backup is used up on restore. A second call with no new backup leaves bTarifa unchanged.
     * The restore goes through JSON again, so bTarifa is a fresh object.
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
     * price must not be null. An empty price falls back to the ms_money text.
     */
    private String getMoney(String price) {
        if (!price.isEmpty())
            return price;
        else return getString(R.string.ms_money);
    }

    private int getMarkerOrigin() {
        if (isRosa) {
            return R.drawable.vector_ic_marker_origen_rosa_1;
        } else {
            return R.drawable.vector_ic_marker_origen_1;
        }
    }

    private int getColorService() {
        // BlackCab's color takes precedence over the rosa color.
        if (Client.isBlackCab(this)) {
            return getColor(this, R.color.colorBlackcabCyan);
        } else if (isRosa) {
            return getColor(this, R.color.sd_color_rosa);
        } else {
            return getColor(this, R.color.colorPrimary);
        }
    }

    private int getColorRoute() {
        // A custom client's route color takes precedence over rosa.
        if (UtilClient.fnIfClientIsCustom(this)) {
            return getColor(this, R.color.sd_color_custom);
        } else if (isRosa) {
            return getColor(this, R.color.sd_color_rosa);
        } else {
            return getColor(this, R.color.colorPrimary);
        }
    }

    private String getTypeService() {
        // itemBeanTipoServicio must be set before this is called.
        return itemBeanTipoServicio.getDescripcion().toUpperCase();
    }


}
