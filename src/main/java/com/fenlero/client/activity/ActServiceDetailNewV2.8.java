package com.fenlero.client.activity;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;
import com.fenlero.client.util.UtilOneSignal;
import java.util.List;

import pe.com.selnelia.GlideApp;
import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.SDDateTime;
import pe.com.selnelia.util.SDPreference;
import pe.com.selnelia.util.SDUtilImage;
import pe.com.selnelia.util.Utilitario;
import pe.com.selnelia.util.map.SDUtilMap;
import pe.com.renlerel.Configuracion;
import pe.com.renlerel.async.AsyncSearchAddressPlacePre;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.BeanLocationPlaces;
import pe.com.renlerel.bean.BeanRptaServicio;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.bean.BeanServicioEnCurso;
import pe.com.renlerel.bean.BeanTipoPago;
import pe.com.renlerel.bean.BeanVerificarTerminoServicio;
import pe.com.renlerel.bean.price.BeanPrice;
import pe.com.renlerel.bean.solicitarServicio.BeanDetalleTipoServicio;
import pe.com.renlerel.bean.tarifav2.BeanSolicitarTarifa;
import pe.com.renlerel.bean.tarifav2.BeanTarifaV2;
import pe.com.renlerel.dao.DaoMaestros;
import pe.com.renlerel.http.HttpGuardarServicioNew;
import pe.com.renlerel.http.HttpSolicitarPrecioV2;
import pe.com.renlerel.http.HttpVerificarEstadoServicio;
import pe.com.renlerel.listener.OnAsyncSearchAddressPlace;
import pe.com.renlerel.util.Client;
import pe.com.renlerel.util.Enums;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;
import pe.com.renlerel.util.UtilClient;
import pe.com.renlerel.util.UtilText;

/**
 * Shows the route, fare and request buttons for one service, and sends the price, save and status
 * calls. Each network step catches its own exceptions and only logs them.
 */
public class ActServiceDetailNewV2 extends SDCompactActivity implements View.OnClickListener, OnMapReadyCallback {

    /* INICIA - INICIALIZA CAMPOS */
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
    @SDBindView(R.id.det_serv_txv_monto_sin_descuento)
    TextView txvMontoSinDescuento;
    @SDBindView(R.id.det_serv_txv_monto)
    TextView txvMonto;
    /* FINALIZA - INICIALIZA CAMPOS */

    /* INICIA - INICIALIZA DIALOGO */
    @SDBindView(R.id.det_serv_btn_pedir_taxi)
    Button btnPedirTaxi;
    @SDBindView(R.id.det_serv_btn_reservar_taxi)
    Button btnReservarTaxi;
    @SDBindView(R.id.det_serv_imv_foto_perfil)
    ImageView imvFotoPerfil;

    @SDBindView(R.id.det_serv_lyt_detalle_promocion)
    LinearLayout lytDetallePromocion;

    /* Datos para los Vuelos */
    private EditText txtDialogVueloDetalleProcedencia;
    private EditText txtDialogVueloDetalleLinea;
    private EditText txtDialogVueloDetalleNumero;

    private ImageView edtDlgConductorFoto;

    /* INICIA - VARIABLES GLOBALES */
    public BeanTarifaV2 bTarifa;
    private BeanPrice beanPrice;
    public BeanServicioDet beanServicioDetalle;
    public BeanDetalleTipoServicio beanDetalleTipoServicio;
    public String xtraDirOrigen;
    public String xtraDirDestino;
    public String detBeanCamposXml;
    public int iiMinutosSumar;
    public List<BeanTipoPago> itemsTipoPago;
    public BeanTipoPago itemBeanTipoPago;
    public int idPromoActivacion;
    public BeanGeneric ioBeanGeneric;
    private BeanServicioEnCurso ioBeanServicioEnCurso;
    private BeanServicioDet ioPrefBeanServicioDet;
    private BeanGeneric ioPrefBeanGeneric;
    public BeanRptaServicio ioPrefBeanRptaServicio;

    public String fechaReserva;
    public String horaReserva;

    /* Datos del pasajero */
    private String pasajeroEmail;
    private String pasajeroTelefono;
    private String pasajeroNombre;
    private String centroCostoCODIGO;
    private int pasajeroID;
    private int pasajeroFLAG;
    private int pasajeroi040;
    private int centroCostoID;

    /* INICIA - VIEWTARIFA */
    @SDBindView(R.id.asds_viewTarifa)
    View asds_viewTarifa;
    /* FINALIZA - VIEWTARIFA */

    public void subHttpSolicitarPrecio(int resultCode, boolean esPorTiempo)
    {
        // Any failure, such as a missing origin or destination, is only logged, and no price
        // request goes out.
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

            // resultCode is passed through unchanged, so responses can be told apart by the
            // caller's code.
            new HttpSolicitarPrecioV2(context, beanSolicitarTarifa, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, resultCode).execute();
        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "Error <subHttpSolicitarPrecio>: " + ex.getMessage());
        }
    }

    /**
     * Fills the service bean from the current user, passenger fields, payment type and flight
     * fields, then posts it with request code 10. The service date must be set before the trim
     * below.
     */
    private void subHttpGuardarServicio_Ex2(int iiGuardarServicio)
    {
        try {
            beanServicioDetalle.setCampoXml(detBeanCamposXml);
            beanServicioDetalle.setIdCliente(ApplicationClass.getInstance().getCurrentUsuario().getIdCliente());
            beanServicioDetalle.setIdEmpresa(ApplicationClass.getInstance().getCurrentUsuario().getIdEmpresa());
            subObtenerTipoServicio();
            beanServicioDetalle.setObservacion(getObservacion());
            beanServicioDetalle.setReferenciaDestino("");

            // When validation fails nothing is sent, and this method shows no message of its own.
            if (valdiateDetalleEnvio()) {
                beanServicioDetalle.setBeanPrice(beanPrice);
                beanServicioDetalle.setCentroCostoCodigo(centroCostoCODIGO);
                beanServicioDetalle.setIdCentroCosto(centroCostoID);

                /* INICIA - CAMPOS DEL PASAJERO */
                beanServicioDetalle.setEmail(pasajeroEmail);
                beanServicioDetalle.setPasajero(pasajeroNombre);
                beanServicioDetalle.setIdPasajero(pasajeroID);
                beanServicioDetalle.setI040_Visita(pasajeroi040);

                // A flag of 2 sends the passenger's own phone; any other value sends the logged-in
                // user's mobile.
                if (pasajeroFLAG == 2) {
                    beanServicioDetalle.setTelefono(pasajeroTelefono);
                } else {
                    beanServicioDetalle.setTelefono(ApplicationClass.getInstance().getCurrentUsuario().getCelular());
                }
                /* FINALIZA - CAMPOS DEL PASAJERO */

                if (itemBeanTipoPago != null) {
                    beanServicioDetalle.setIdTipoPago(itemBeanTipoPago.getIdTipoPago());
                } else {
                    // Falls back to the first payment type when none was picked. An empty or null
                    // list throws, the catch below swallows it, and no save request goes out.
                    beanServicioDetalle.setIdTipoPago(itemsTipoPago.get(0).getIdTipoPago());
                }

                // Only the immediate branch stores iiGuardarServicio as the service id.
                // Reservations keep whatever id the bean already held.
                if(beanServicioDetalle.isAnticipadoAlMomento())
                {
                    inmediatoReserva();
                }
                else
                {
                    if (beanServicioDetalle.isAnticipada() && !beanServicioDetalle.isAnticipadoAlMomento()) {
                        // Reservation date and hour are joined with one space before the
                        // 19-character trim below.
                        beanServicioDetalle.setDtfechaServicio(fechaReserva + " " + horaReserva);
                    } else {
                        beanServicioDetalle.setDtfechaServicio(SDDateTime.getCurrentStringDate());
                        beanServicioDetalle.setIdServicio(iiGuardarServicio);
                    }
                }

                // The flight fields must be bound before this runs, or the save is dropped by the
                // catch.
                beanServicioDetalle.setNumeroVuelo(txtDialogVueloDetalleNumero.getText().toString());
                beanServicioDetalle.setProcedenciaVuelo(txtDialogVueloDetalleProcedencia.getText().toString());
                beanServicioDetalle.setLineaAerea(txtDialogVueloDetalleLinea.getText().toString());

                // Only the first 19 characters of the service date are kept: a 23-character value
                // is cut to 19, and anything of 19 or fewer passes unchanged. A null date throws
                // here, and the outer catch then drops the whole save.
                if(beanServicioDetalle.getDtfechaServicio().length()>=20){
                    String fechautc = beanServicioDetalle.getDtfechaServicio();

                    fechautc = fechautc.substring(0,19);
                    beanServicioDetalle.setDtfechaServicio(fechautc);
                }

                String tarifaEstimada = beanDetalleTipoServicio.getTarifa();
                // A non-numeric estimated fare leaves the total fare untouched instead of failing
                // the save.
                if(Util.isNumeric(tarifaEstimada)) {
                    beanServicioDetalle.setTotalTarifa(Double.parseDouble(tarifaEstimada));
                }
                beanServicioDetalle.setIdPromoActivacion(idPromoActivacion);
                beanServicioDetalle.setModificoUsuario(ApplicationClass.getInstance().getCurrentUsuario().getEmail());
                beanServicioDetalle.setModoReserva(Configuracion.SERVICIO_TIPO_SMARTPHONE);
                beanServicioDetalle.setCreacionUsuario(ApplicationClass.getInstance().getCurrentUsuario().getEmail());
                beanServicioDetalle.setIdCompany(ApplicationClass.getInstance().getGrupoNegocio());
                // The JSON is logged before the OneSignal id is set, so the log shows the imei the
                // bean held earlier.
                String beanServicioDetalleLOG = BeanMapper.toJson(beanServicioDetalle);
                Log.e(TAG , "beanServicioDetalle = " + beanServicioDetalleLOG);

                beanServicioDetalle.setImei(UtilOneSignal.fnOneSignalID());
                new HttpGuardarServicioNew(context, beanServicioDetalle, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, 10).execute();
            }
        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "Error <subHttpGuardarServicio_Ex2>: " + ex.getMessage());
        }
    }

    private void subHttpVerificarEstadoServicio()
    {
        try {
            BeanVerificarTerminoServicio beanVerificarEstadoServicio = new BeanVerificarTerminoServicio();
            // ioBeanServicioEnCurso must be loaded first; if it is null, the error is caught and
            // logged and no request is sent.
            beanVerificarEstadoServicio.setIdServicio(ioBeanServicioEnCurso.getIdServicio());
            beanVerificarEstadoServicio.setIdConductor(ioBeanServicioEnCurso.getIdConductor());
            BeanMapper.toJson(beanVerificarEstadoServicio);

            new HttpVerificarEstadoServicio(context, beanVerificarEstadoServicio, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, 1).execute();
        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "Error <subHttpVerificarEstadoServicio>: " + ex.getMessage());
        }
    }

    private int idServicioReintento;
    private void subIdServicioSave()
    {
        // The "idservicio" value must be a String. Blank becomes 0, null throws at trim, and
        // non-digit text throws NumberFormatException from parseInt.
        String idServicio = (String) ioBeanGeneric.getValues().get("idservicio");
        if(idServicio.trim().equals("")) {
            idServicio = "0";
        }
        idServicioReintento = Integer.parseInt(idServicio);
    }
    private void subIdServicioDelete()
    {
        // 0 matches what subIdServicioSave stores for a blank id.
        idServicioReintento = 0;
    }
    private Bitmap subMarker()
    {
        // Inflated without a parent because the view is only drawn into a marker bitmap, never
        // attached.
        LayoutInflater mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View customView = mInflater.inflate(R.layout.custom_marker_from_xml, null);

        ImageView imageView = (ImageView) customView.findViewById(R.id.cmf_imv_icon);
        imageView.setImageResource(R.drawable.vector_ic_marker_origen_1);

        return SDUtilMap.createDrawableFromView(this, customView);
    }
    private void subMostrarFotografia()
    {
        // The profile photo is looked up by a fixed prefix plus the client id. With no bitmap, the
        // layout's default image stays.
        Bitmap bitmap = SDUtilImage.getBitmapFromPath(SDUtilImage.getImageUri(getContext(), SDUtilImage.NAME_PHOTO_PERFIL+ApplicationClass.getInstance().getCurrentUsuario().getIdCliente()));
        if (bitmap != null) {
            imvFotoPerfil.setImageBitmap(bitmap);
        }
    }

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
            // Calls equals on the client type, so it must be non-null. For "P" the amount is
            // replaced by the negotiation text, and because it is set after getMoney(...) this
            // text wins.
            if (ApplicationClass.getInstance().getCurrentUsuario().getTipoCliente().equals("P")) {
                txvMonto.setText(getString(R.string.mp_tarifa_negociar));
                txvMonto.setTextSize(15f);
            }
        }
        if (Parameters.usarTarifaMinima(context)) {
            // Unlike the save path, the fare is parsed with no isNumeric check, so a non-numeric
            // value throws out of this method. A fare equal to the minimum still shows the
            // promotion detail.
            if (Double.parseDouble(beanDetalleTipoServicio.getTarifa()) < Parameters.tarifaMinima(context)) {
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

            // Each stored JSON is parsed only when present and non-empty; otherwise the field
            // keeps its previous value. All three share one try, so a parse failure skips the
            // reads after it.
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

    public boolean subObtenerExtras()
    {
        Bundle bun = getIntent().getExtras();
        if (bun != null) {
            String json;
            boolean btipo;
            json = bun.getString("com.fenlero.client.KEY_EXTRA_DETAIL_SERVICE_SERVICE");
            String jsonTarifa = bun.getString("com.fenlero.client.KEY_EXTRA_DETAIL_SERVICE_TARIFA");

            // Missing direction extras become empty strings.
            xtraDirOrigen = (bun.getString("com.fenlero.client.KEY_EXTRA_DETAIL_SERVICE_DIRECTIONS_ORI") == null) ? "" : bun.getString("com.fenlero.client.KEY_EXTRA_DETAIL_SERVICE_DIRECTIONS_ORI");
            xtraDirDestino = (bun.getString("com.fenlero.client.KEY_EXTRA_DETAIL_SERVICE_DIRECTIONS_DES") == null) ? "" : bun.getString("com.fenlero.client.KEY_EXTRA_DETAIL_SERVICE_DIRECTIONS_DES");

            beanServicioDetalle = BeanMapper.fromJson(json, BeanServicioDet.class);
            bTarifa = BeanMapper.fromJson(jsonTarifa, BeanTarifaV2.class);

            BeanMapper.toJsonLog(context, bTarifa);

            // The result depends only on the service JSON parsing to non-null; the address lookup
            // below never changes it.
            btipo = (beanServicioDetalle != null);

            // If beanServicioDetalle is null, the origin access throws and the inner catch only
            // logs it, so the method still returns false.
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

    private void subObtenerFotoConductor(String url)
    {
        // url must be non-null. A blank id shows the driver placeholder and skips the server
        // lookup.
        if (url.trim().isEmpty()) {
            GlideApp.with(context).load(R.drawable.vector_driver_holder).error(R.drawable.vector_driver_holder).placeholder(R.drawable.vector_driver_holder).into(edtDlgConductorFoto);
            return;
        }

        String pcCompany = SDPreference.fnRead(ActServiceDetailNewV2.this, "key_ParameterConnection");
        // Uses the stored key_Server only when key_ParameterConnection holds "key_pcCompany", and
        // the SERVER property otherwise. The read must be non-null, since equals is called on it.
        String urlServer = (pcCompany.equals("key_pcCompany")) ? SDPreference.fnRead(ActServiceDetailNewV2.this, "key_Server") : Enums.ParamProperties.SERVER.getProperty(ActServiceDetailNewV2.this);

        // The id is appended to the photo base URL with ".jpg", so id "45" becomes base +
        // "45.jpg".
        url = Configuracion.fnUrl( Configuracion.EnumUrl.DESCARGARFOTOCONDUCTOR, urlServer) + url + ".jpg";
        Log.e("Picasso", url);

        GlideApp.with(context).load(url).error(R.drawable.vector_driver_holder).placeholder(R.drawable.vector_driver_holder).into(edtDlgConductorFoto);
    }

    public void subObtenerMinutosMinimosReserva()
    {
        iiMinutosSumar = Parameters.minutosMinimoReserva(context);
    }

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

        // Runs after the two independent toggles, which hid both buttons in this case, and shows
        // the reservation button instead.
        if(isConfigG5) {
            btnReservarTaxi.setVisibility(View.VISIBLE);
            btnPedirTaxi.setVisibility(View.GONE);

            if (Client.isG5Full(context)) btnReservarTaxi.setText(getString(R.string.str_asd_buscar_taxi));
        }
        /* FINALIZA - MOSTRAR BOTON SEGUN CONFIGURACION */
    }

}
