package com.fenlero.client.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.reflect.TypeToken;
import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;
import com.fenlero.client.activity.adapter.AdapterMultidestino;
import java.util.ArrayList;
import java.util.List;

import pe.com.selnelia.GlideApp;
import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.SDPreference;
import pe.com.selnelia.util.SDUtilImage;
import pe.com.selnelia.util.Utilitario;
import pe.com.selnelia.util.map.SDUtilMap;
import pe.com.renlerel.Configuracion;
import pe.com.renlerel.async.AsyncSearchAddressPlacePre;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.BeanLocationPlaces;
import pe.com.renlerel.bean.BeanMultiDestination;
import pe.com.renlerel.bean.BeanRptaServicio;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.bean.tarifav3.BeanDestinos;
import pe.com.renlerel.bean.tarifav3.BeanRespConsTarifaTipoVehiculoServicio;
import pe.com.renlerel.bean.tarifav3.BeanResponseConsultarTarifaV3;
import pe.com.renlerel.dao.DaoMaestros;
import pe.com.renlerel.listener.OnAsyncSearchAddressPlace;
import pe.com.renlerel.listener.OnItemSelectedMultidestino;
import pe.com.renlerel.util.Client;
import pe.com.renlerel.util.Enums;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.UtilClient;
import pe.com.renlerel.util.UtilText;

/**
 * Shows the quoted service before it is confirmed: origin and destination, fare and promotion,
 * optional budget cards, and the order and reserve buttons, driven by the extras passed in and the
 * tariff response.
 */
public class ActServiceDetailNew extends SDCompactActivity implements View.OnClickListener, OnMapReadyCallback {

    @SDBindView(R.id.det_serv_txv_dir_origen)
    TextView txvDirOrigen;
    @SDBindView(R.id.det_serv_txv_dir_destino)
    TextView txvDirDestino;
    @SDBindView(R.id.det_serv_lyt_detalle_promocion)
    LinearLayout lytDetallePromocion;
    @SDBindView(R.id.det_serv_btn_pedir_taxi)
    Button btnPedirTaxi;
    @SDBindView(R.id.det_serv_btn_reservar_taxi)
    Button btnReservarTaxi;
    @SDBindView(R.id.det_serv_txv_dir_origen_two)
    TextView txvDirOrigenTwo;
    @SDBindView(R.id.det_serv_lyt_reselect_destiny)
    LinearLayout lytReselectDestiny;

    @SDBindView(R.id.det_serv_txv_dir_destino_two)
    EditText txvDirDestinoTwo;
    //time
    public int iiMinutosSumar;
    public String xtraDirOrigen;
    public String xtraDirDestino;
    @SDBindView(R.id.det_serv_imv_foto_perfil)
    ImageView imvFotoPerfil;
    @SDBindView(R.id.det_serv_txv_distancia)
    TextView txvDistancia;
    @SDBindView(R.id.det_serv_crd_presupuesto)
    View crdPresupuesto;
    @SDBindView(R.id.det_serv_crd_servicios)
    View crdServicios;
    @SDBindView(R.id.det_serv_txv_presupuesto_mensual)
    TextView txvPresupuestoMensual;
    @SDBindView(R.id.det_serv_txv_presupuesto_pendiente)
    TextView txvPresupuestoPendiente;
    @SDBindView(R.id.det_serv_txv_servicios_mensual)
    TextView txvServiciosMensual;
    @SDBindView(R.id.det_serv_txv_servicios_pendiente)
    TextView txvServiciosPendiente;
    @SDBindView(R.id.view_presupuesto_viaje)
    View view_presupuesto_viaje;
    private ImageView edtDlgConductorFoto;
    private BeanGeneric ioPrefBeanGeneric;
    public BeanRptaServicio ioPrefBeanRptaServicio;
    private BeanServicioDet ioPrefBeanServicioDet;
    public BeanRespConsTarifaTipoVehiculoServicio beanDetalleTipoServicio;
    public List<BeanRespConsTarifaTipoVehiculoServicio> listDetalleTipoServicio;

    /**
     * Renders the origin marker layout into a bitmap so it can be used as a map marker icon.
     */
    private Bitmap subMarker() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View marker = inflater.inflate(R.layout.custom_marker_from_xml, null);

        ImageView clubLogoIV = (ImageView) marker.findViewById(R.id.cmf_imv_icon);
        clubLogoIV.setImageResource(R.drawable.vector_ic_marker_origen_1);
        return SDUtilMap.createDrawableFromView(this, marker);
    }

    /**
     * The profile photo is stored per client id; when no bitmap is found the view keeps its
     * default image.
     */
    private void subMostrarFotografia() {
        Uri addUsuario = SDUtilImage.getImageUri(getContext(), SDUtilImage.NAME_PHOTO_PERFIL + ApplicationClass.getInstance().getCurrentUsuario().getIdCliente());
        Bitmap bitmap = SDUtilImage.getBitmapFromPath(addUsuario);
        if (bitmap != null) {
            imvFotoPerfil.setImageBitmap(bitmap);
        }
    }

    /**
     * Filled from the "Extra_lista_multidestino" extra in subObtenerExtras.
     */
    ArrayList<BeanDestinos> lisDestinos = new ArrayList<>();

    /**
     * Expects subObtenerExtras and the vehicle type selection to have run first, since it reads
     * beanServicioDetalle, bTarifa and beanDetalleTipoServicio.
     */
    public void subMotrarData() {
        txvDirOrigen.setText(UtilText.capitalizeFully(beanServicioDetalle.getDirOrigen()));
        txvDirDestino.setText(UtilText.capitalizeFully(beanServicioDetalle.getDirDestino()));
        txvDirOrigenTwo.setText(xtraDirOrigen);
        txvDirDestinoTwo.setText(xtraDirDestino);
        getMoney(getString(R.string.ms_money));
        txvMontoSinDescuento.setText("");
        txvMontoSinDescuento.setPaintFlags(txvDistancia.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);


        // The promotion panel is touched only when the minimum tariff rule is on: hidden below the
        // minimum, shown at or above it. The tariff string must parse as a number or parseDouble
        // throws.
        if (Parameters.usarTarifaMinima(context)) {

            if (Double.parseDouble(beanDetalleTipoServicio.getTarifa()) < Parameters.tarifaMinima(context)) {

                lytDetallePromocion.setVisibility(View.GONE);

            } else {
                lytDetallePromocion.setVisibility(View.VISIBLE);

            }
        }

        // Services without a destination have no fare to show.
        if (beanServicioDetalle.isSinDestino()) {
            asds_viewTarifa.setVisibility(View.GONE);

        }

        if (Client.isAloTaxi(context)) {

            view_presupuesto_viaje.setVisibility(View.VISIBLE);

            String presupuesto_mensual = getBeanGenericValueString(bTarifa.getValues(), "PRESUPUESTO_MENSUAL");
            String presupuesto_pendiente = getBeanGenericValueString(bTarifa.getValues(), "PRESUPUESTO_PENDIENTE");
            String servicios_mensual = getBeanGenericValueString(bTarifa.getValues(), "SERVICIO_MENSUAL");
            String servicios_pendiente = getBeanGenericValueString(bTarifa.getValues(), "SERVICIO_PENDIENTE");

            // Each budget card appears only when both its monthly and pending values are
            // non-empty; one value alone hides the whole card.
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

    @SDBindView(R.id.det_serv_txv_monto_sin_descuento)
    TextView txvMontoSinDescuento;
    @SDBindView(R.id.asds_viewTarifa)
    View asds_viewTarifa;
    @SDBindView(R.id.rcv_multidestino22)
    RecyclerView rcv_multidestino222;
    public AdapterMultidestino adapterMultidestino;

    /**
     * Keeps every destination from the "lista_destino_v3" extra; the adapter receives the parsed
     * list itself, not this one.
     */
    private final ArrayList<BeanMultiDestination> listMultiDestination = new ArrayList<>();
    public BeanServicioDet beanServicioDetalle;

    public BeanResponseConsultarTarifaV3 bTarifa;

    /**
     * Restores the beans saved in preferences. Empty or null entries leave their field unchanged;
     * any exception is only logged, so fields parsed before it keep their new values and the rest
     * stay as they were.
     */
    private void subObtenerDatosPreferencia() {

        try {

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

    /**
     * Returns true only when extras exist and the service detail parses. It also fills the
     * destination lists and may start a reverse-geocoding lookup of the origin as a side effect.
     */
    public boolean subObtenerExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {

            String jsonBeanServicioDetalle = bundle.getString("com.fenlero.client.KEY_EXTRA_DETAIL_SERVICE_SERVICE");
            String jsonBeanTarifaDetalle = bundle.getString("com.fenlero.client.KEY_EXTRA_DETAIL_SERVICE_TARIFA");
            String jsonListMultidestination = bundle.getString("lista_destino_v3");
            String jsonDireOrigen = bundle.getString("Extra_lista_multidestino");
            ArrayList<BeanDestinos> listDestinos = (ArrayList<BeanDestinos>) BeanMapper.fromJson(jsonDireOrigen, new TypeToken<ArrayList<BeanDestinos>>() {
            }.getType());
            lisDestinos.addAll(listDestinos);

            ArrayList<BeanMultiDestination> listMultiDestinationExtra = (ArrayList<BeanMultiDestination>) BeanMapper.fromJson(jsonListMultidestination, new TypeToken<ArrayList<BeanMultiDestination>>() {
            }.getType());
            listMultiDestination.addAll(listMultiDestinationExtra);

            // A route with more than one destination is shown as a list and cannot be re-chosen;
            // with one destination or none the reselect row is shown instead.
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


            // A missing extra becomes an empty string, so the later setText calls never receive
            // null.
            xtraDirOrigen = (bundle.getString("com.fenlero.client.KEY_EXTRA_DETAIL_SERVICE_DIRECTIONS_ORI") == null) ? "" :
                    bundle.getString("com.fenlero.client.KEY_EXTRA_DETAIL_SERVICE_DIRECTIONS_ORI");
            xtraDirDestino = bundle.getString("com.fenlero.client.KEY_EXTRA_DETAIL_SERVICE_DIRECTIONS_DES") == null ? "" :
                    bundle.getString("com.fenlero.client.KEY_EXTRA_DETAIL_SERVICE_DIRECTIONS_DES");


            beanServicioDetalle = BeanMapper.fromJson(jsonBeanServicioDetalle, BeanServicioDet.class);
            bTarifa = BeanMapper.fromJson(jsonBeanTarifaDetalle, BeanResponseConsultarTarifaV3.class);
            Log.e(TAG, "subObtenerExtras: detalle " + BeanMapper.toJson(beanServicioDetalle));
            Log.i(TAG, "subObtenerExtras: " + BeanMapper.toJson(bTarifa));


            BeanMapper.toJsonLog(context, bTarifa);

            // The result depends only on the service detail parsing; a missing tariff extra does
            // not make this return false.
            boolean bValidate = beanServicioDetalle != null;

            if (UtilClient.fnIfClientUseOnlyDestiny()) {
                // Resolve the origin address from the origin coordinates
                try {
                    LatLng latLng = new LatLng(beanServicioDetalle.getOrigenLatitud(), beanServicioDetalle.getOrigenLongitud());
                    CameraPosition cameraPositionRutaActual = new CameraPosition.Builder().target(latLng).zoom(15).build();
                    BeanLocationPlaces beanLocationPlaces = new BeanLocationPlaces(cameraPositionRutaActual.target.latitude, cameraPositionRutaActual.target.longitude);
                    // The address lookup finishes later and then overwrites the service's origin
                    // and the origin text, replacing whatever subMotrarData wrote there before.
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
        // A blank driver code shows the placeholder and skips the network load entirely.
        if (codigo.trim().isEmpty()) {
            GlideApp.with(context)
                    .load(R.drawable.vector_driver_holder)
                    .error(R.drawable.vector_driver_holder)
                    .placeholder(R.drawable.vector_driver_holder)
                    .into(edtDlgConductorFoto);

            return;
        }


        String servidorEU = SDPreference.fnRead(this, "key_ParameterConnection");

        // Only the company connection mode reads the server from preferences; every other mode
        // uses the configured SERVER property.
        if (servidorEU.equals("key_pcCompany")) {
            servidorEU = SDPreference.fnRead(this, "key_Server");
        } else {
            servidorEU = Enums.ParamProperties.SERVER.getProperty(this);
        }

        String urlServer = Configuracion.fnUrl(Configuracion.EnumUrl.DESCARGARFOTOCONDUCTOR, servidorEU);

        // The photo file is named after the driver code, e.g. code "123" gives the download URL
        // followed by "123.jpg".
        urlServer = urlServer + codigo + ".jpg";
        GlideApp.with(context)
                .load(urlServer)
                .error(R.drawable.vector_driver_holder)
                .placeholder(R.drawable.vector_driver_holder)
                .into(edtDlgConductorFoto);
    }

    /**
     * Sets how many minutes from now the earliest reservation may be; bTarifa must be loaded first
     * for AloTaxi.
     */
    public void subObtenerMinutosMinimosReserva() {
        iiMinutosSumar = Parameters.minutosMinimoReserva(context);

        // For AloTaxi the tariff response's minimum reservation time replaces the general
        // parameter.
        if (Client.isAloTaxi(context)) {

            iiMinutosSumar = bTarifa.getTiempoMinimoReserva();
        }

    }

    private void subObtenerPreferenceConfig() {
        boolean isServicio = new DaoMaestros(getContext())
                .fnGetParameterFromMasterBoolean("CONFIG_SERVICIO");
        boolean isReserva = new DaoMaestros(getContext())
                .fnGetParameterFromMasterBoolean("CONFIG_RESERVA");
        // True only when both CONFIG_SERVICIO and CONFIG_RESERVA are off; in that case reserving
        // is still offered and ordering is hidden, so the screen never shows no action at all.
        boolean nings = true;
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

        // Whatever the flags above decided, the order button ends hidden when the tariff reports
        // no nearby drivers and visible when it does; only the reserve button keeps the result of
        // the configuration. bTarifa must already be loaded from the extras.
        if (!bTarifa.isConductoresCercanos()) {
            Log.i("no hay conductor", "no hay conductor cercano");
            btnPedirTaxi.setVisibility(View.GONE);
            return;

        }
        btnPedirTaxi.setVisibility(View.VISIBLE);
    }

    public void subObtenerTipoServicio() {
        Log.e("TAG", "subObtenerTipoServicio: " + BeanMapper.toJson(beanDetalleTipoServicio));
        if (beanDetalleTipoServicio != null) {
            // The chosen vehicle type decides the service type sent with the request.
            beanServicioDetalle.setTipoServicio(beanDetalleTipoServicio.getIdTipoServicio());
        } else {
            // With no selected vehicle type, the first entry of listDetalleTipoServicio is used,
            // so that list must be set and non-empty whenever beanDetalleTipoServicio is null.
            beanServicioDetalle.setTipoServicio(listDetalleTipoServicio.get(0).getIdTipoServicio());
        }
    }

}
