package com.fenlero.client.activity;

import android.Manifest;
import android.animation.Animator;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.card.MaterialCardView;
import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;
import com.fenlero.client.util.UtilNotification;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pe.com.selnelia.actividad.SDMapActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.location.LocationAssistant_v2;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.SDUtilImage;
import pe.com.selnelia.util.map.SDUtilMap;
import pe.com.selnelia.view.SDImageViewCompat;
import pe.com.selnelia.view.dialog.SDDialog;
import pe.com.renlerel.SDMapView;
import pe.com.renlerel.async.AsyncHttpGetDrivers;
import pe.com.renlerel.async.AsyncSearchAddressPlacePre;
import pe.com.renlerel.async.AsyncSearchAddressServer;
import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.bean.BeanFavorito;
import pe.com.renlerel.bean.BeanFotoPerfil;
import pe.com.renlerel.bean.BeanLocationPlaces;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.bean.BeanTipoPago;
import pe.com.renlerel.bean.BeanTipoServicio;
import pe.com.renlerel.bean.BeanTracking;
import pe.com.renlerel.bean.push.BeanNotificationOS;
import pe.com.renlerel.dao.DaoMaestros;
import pe.com.renlerel.dao.DaoTipoServicio;
import pe.com.renlerel.http.HttpDownloadFotoPerfil;
import pe.com.renlerel.http.place.HttpSaveFavoritos;
import pe.com.renlerel.listener.OnAsyncSearchAddressPlace;
import pe.com.renlerel.listener.OnItemSelectedMultidestino;
import pe.com.renlerel.util.CustomArrayList;
import pe.com.renlerel.util.Enums;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.UtilMapAnim;

/**
 * Map screen where the client places the origin and destination before requesting a service. The
 * address shown always follows the camera centre once the camera stops.
 */
public class ActServiceBeforeCreateNew extends SDMapActivity implements
        View.OnClickListener,
        OnMapReadyCallback, AsyncHttpGetDrivers.OnAsyncGetDrivers, OnItemSelectedMultidestino {

    public Enums.ProcesoSolicitarServicio ieCurrentProcessService;
    @SDBindView(R.id.asbc_mapView)
    SDMapView mapFragment;
    @SDBindView(R.id.pre_serv_lyt_directions)
    LinearLayout lytDirections;
    @SDBindView(R.id.pre_serv_txv_dir_origen)
    TextView txvDirectionsOrigen;
    @SDBindView(R.id.pre_serv_txv_dir_origen_two)
    TextView txvDirectionsOrigenTwo;
    @SDBindView(R.id.pre_serv_lyt_dir_destino)
    LinearLayout lytDirectionsDestino;
    @SDBindView(R.id.pre_serv_txv_dir_destino)
    TextView txvDirectionsDestino;
    @SDBindView(R.id.pre_serv_txv_dir_destino_two)
    TextView txvDirectionsDestinoTwo;
    @SDBindView(R.id.det_serv_lyt_pasajero)
    ImageButton viewPasajero;
    @SDBindView(R.id.pre_serv_btn_favorito)
    View btnFavorito;
    @SDBindView(R.id.pre_serv_imv_search_origin)
    SDImageViewCompat imvSearchOrigin;
    @SDBindView(R.id.pre_serv_imv_separator)
    SDImageViewCompat imvSeparator;
    @SDBindView(R.id.pre_serv_imv_search_destiny)
    SDImageViewCompat imvSearchDestiny;
    @SDBindView(R.id.pre_serv_btn_continue)
    Button btnContinue;
    @SDBindView(R.id.pre_serv_custom_continue)
    View customContinue;
    @SDBindView(R.id.pre_serv_custom_aeropuerto)
    View customAeropuerto;
    @SDBindView(R.id.pre_serv_imb_aeropuerto)
    ImageButton imbAeropuerto;
    @SDBindView(R.id.viewLoadingGPS)
    View viewLoadingGPS;
    @SDBindView(R.id.asbc_viewAeropuerto)
    MaterialCardView materialCardAeropuerto;
    @SDBindView(R.id.asbc_viewContinuar)
    MaterialCardView materialCardContinuar;
    int TIPO_BUSQUEDA;
    private long MOVE_ANIMATION_DURATION;
    private BeanServicioDet beanServicioDetalle;
    private BeanFavorito beanFavorito;
    private GoogleMap mMap;
    private boolean firstGPS;
    public double latitudpasajero, longitudpasajero;
    private CameraPosition cameraPosition;
    private EditText txtContactoName, txtContactoPhone, txtContactoObs;
    OnAsyncSearchAddressPlace onAsyncSearchAddressPlace;
    private boolean placesSeleccionarDireccion;
    private int mapReason;

    private HashMap<String, CustomArrayList<BeanTracking>> hashMapCustom;

    private BeanClienteUsuario getCurrentUsuario() {
        return ApplicationClass.getInstance().getCurrentUsuario();
    }

    /**
     * Returns 1 when the parameter is set, otherwise 0.
     */
    private int getEstrellasMinimas() {
        int puntuar=0;
        if(Parameters.minimaPuntuacion1(context)){
            puntuar=1;
        }
        return puntuar;
    }

    private LatLng getMapCenter() {
        return mMap.getCameraPosition().target;
    }

    public void _subHabilitarBotones(boolean habilitar) {
        materialCardContinuar.setEnabled(habilitar);
        // The airport card's tag must be set. With tag "0" the card stays disabled even when the
        // other buttons are enabled.
        if (materialCardAeropuerto.getTag().equals("0")) {
            materialCardAeropuerto.setEnabled(false);
        }else{
            materialCardAeropuerto.setEnabled(habilitar);
        }

        btnFavorito.setEnabled(habilitar);
        customContinue.setEnabled(habilitar);
        customAeropuerto.setEnabled(habilitar);

        btnContinue.setEnabled(habilitar);
        imbAeropuerto.setEnabled(habilitar);
        lytDirections.setEnabled(habilitar);

        lytDirectionsDestino.setEnabled(habilitar);
        viewPasajero.setEnabled(habilitar);

        if (habilitar) {
            imvSearchOrigin.setTint(R.color.md_black_1000_75);
            imvSearchDestiny.setTint(R.color.md_black_1000_75);
            imvSeparator.setTint(R.color.md_black_1000_75);
        } else {
            imvSearchOrigin.setTint(R.color.md_black_1000_10);
            imvSearchDestiny.setTint(R.color.md_black_1000_10);
            imvSeparator.setTint(R.color.md_black_1000_10);

        }
    }

    private void configFotoPerfil(long idTask) {
        BeanFotoPerfil response = (BeanFotoPerfil) getHttpConexion(idTask).getHttpResponseObject();
        // Only a result id of 2 together with image bytes replaces the stored photo; any other
        // response keeps the current one.
        if (response.getIdResultado() == 2 && response.getImage() != null) {
            String pathFoto = SDUtilImage.getImageUri(getContext(), SDUtilImage.NAME_PHOTO_PERFIL + ApplicationClass.getInstance().getCurrentUsuario().getIdCliente());
            File newFileImage = new File(pathFoto);
            // mkdirs on the full path creates the parent folders and also a folder named like the
            // photo; deleting that leaf again leaves the parents in place, so FileOutputStream can
            // then create the photo as a plain file.
            newFileImage.mkdirs();
            if (newFileImage.exists()) {
                newFileImage.delete();
            }
            // The photo is shown again only after the bytes are written and the stream is closed.
            try {
                FileOutputStream out = new FileOutputStream(pathFoto);
                out.write(response.getImage());
                out.flush();
                out.close();
                subMostrarFotografia();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void configGPS() {
        LocationAssistant_v2.AssistantConf assistantConf = new LocationAssistant_v2.AssistantConf();
        // Passive accuracy only takes fixes that other apps request; the 5 s interval is the
        // requested update rate.
        assistantConf.setAccuracy(LocationAssistant_v2.Accuracy.PASSIVE);
        assistantConf.setInterval(5000); // in milliseconds
        assistantConf.setLog(true);
        assistantConf.setMockup(true);
        initLocation(assistantConf);
    }

    /**
     * Animates the driver marker from the current tracking point to the next over
     * MOVE_ANIMATION_DURATION. The store must have both points.
     */
    private void debug_subStartAnimation(CustomArrayList<BeanTracking> internalStore) {
        UtilMapAnim.animateCarMove(internalStore.driverMarker,
                new LatLng(internalStore.getCurr().getLatitud(), internalStore.getCurr().getLongitud()),
                new LatLng(internalStore.getNext().getLatitud(), internalStore.getNext().getLongitud()), MOVE_ANIMATION_DURATION, internalStore);
    }

    public void downloadFotoPerfil() {
        BeanClienteUsuario bean = ApplicationClass.getInstance().getCurrentUsuario();
        BeanFotoPerfil perfil = new BeanFotoPerfil();
        perfil.setIdCliente(bean.getIdCliente());
        perfil.setIdEmpresa(bean.getIdEmpresa());
        HttpDownloadFotoPerfil httpDownloadFotoPerfil = new HttpDownloadFotoPerfil(this, perfil, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, 7);
        httpDownloadFotoPerfil.execute();
    }

    private boolean existEmpresa() {
        String idEmpresaCurrent = String.valueOf(ApplicationClass.getInstance().getCurrentUsuario().getIdEmpresa());
        // The comparison ignores case and uses only the part before the first dash, so "12-1-3"
        // matches company 12.
        String empresasParam = Parameters.empresasObligatorias(context);
        String empresas[] = empresasParam.split(",");
        if (empresas.length > 0) {
            for (String empID : empresas) {
                if (empID.split("-")[0].equalsIgnoreCase(idEmpresaCurrent)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean existEmpresaComentario() {
        String idEmpresaCurrent = String.valueOf(ApplicationClass.getInstance().getCurrentUsuario().getIdEmpresa());
        // Same list as existEmpresa; the second dash-separated field decides. With "12-1-3"
        // company 12 gets true, and with "12-0-3" it gets false. An entry with no dash throws once
        // its id matches.
        String empresasParam = Parameters.empresasObligatorias(context);
        String empresas[] = empresasParam.split(",");
        if (empresas.length > 0) {
            for (String empID : empresas) {
                String ID_DATA[] = empID.split("-");
                if (ID_DATA[0].equalsIgnoreCase(idEmpresaCurrent)) {
                    return ID_DATA[1].equalsIgnoreCase("1");
                }
            }
        }
        return false;
    }

    private int existEmpresaEstrellasMinimas() {
        String idEmpresaCurrent = String.valueOf(ApplicationClass.getInstance().getCurrentUsuario().getIdEmpresa());
        String empresasParam = Parameters.empresasObligatorias(context);
        // Each entry of the parameter reads "id-flag-stars", comma-separated, and only the first
        // entry whose id matches counts. With "12-1-3,40-0-5" and company 12 this returns 3. An
        // entry with fewer than three dash-separated parts throws here, and a non-numeric third
        // part makes parseInt throw.
        String empresas[] = empresasParam.split(",");
        if (empresas.length > 0) {
            for (String empID : empresas) {
                String ID_DATA[] = empID.split("-");
                if (ID_DATA[0].equalsIgnoreCase(idEmpresaCurrent)) {
                    return Integer.parseInt(ID_DATA[2]);
                }
            }
        }
        return 0;
    }

    /**
     * Returns null for a phone that has no tracking list.
     */
    private CustomArrayList<BeanTracking> getArrayFromMap(String phone) {
        return hashMapCustom.get(phone);
    }


    /**
     * The origin is the camera centre, not a marker position. The name is upper-cased, and
     * setRuta(false) marks it as a single place, so no destination fields are filled.
     */
    public BeanFavorito getBeanFavorito() {
        BeanFavorito beanFavorito = new BeanFavorito();

        String nombreOrigen = txvDirectionsOrigen.getText().toString().toUpperCase();
        String conversiones = txvDirectionsOrigenTwo.getText().toString();

        beanFavorito.setNombreOrigen(nombreOrigen);
        beanFavorito.setDescripcionOrigen(conversiones);
        beanFavorito.setLatitudOrigen(mMap.getCameraPosition().target.latitude);
        beanFavorito.setLongitudOrigen(mMap.getCameraPosition().target.longitude);
        beanFavorito.setRuta(false);
        beanFavorito.setIdCliente(getCurrentUsuario().getIdCliente());
        return beanFavorito;
    }

    private int getMarkerBackground() {
        subButtonFavorito();
        // subButtonFavorito runs first as a side effect on every call. States other than origin
        // and destination selection return 0, meaning no drawable.
        switch (ieCurrentProcessService) {
            case UBICAR_ORIGEN:
            case RESELECCIONAR_ORIGEN: {
                return R.drawable.drawable_list_marker_origin;
            }
            case UBICAR_DESTINO:
            case RESELECCIONAR_DESTINO: {
                return R.drawable.drawable_list_marker_destiny;
            }
        }
        return 0;
    }

    /**
     * A fresh detail object is created on every call, so any origin or destination chosen earlier
     * is discarded.
     */
    private void initLocationMap(boolean animate) {
        beanServicioDetalle = new BeanServicioDet();
        Location l = getBestLocation();
        // The device fix is only used as the default origin coordinates here; the camera target is
        // chosen below.
        if (l != null) {
            Double lat = l.getLatitude();
            Double lon = l.getLongitude();
            beanServicioDetalle.getMOrigen().setLatitud(lat);
            beanServicioDetalle.getMOrigen().setLongitud(lon);
        }
        try {
            LatLng locationOrigen;
            // Order of preference for the origin: the passenger's coordinates, then the user's
            // saved address, then the device location. A pair of exactly 0,0 counts as "not set"
            // at each step. If the device location is needed but null, the exception is logged
            // below and the camera does not move.
            if (Parameters.DIRECCION_ORIGEN_CLIENTE(context)) {
                if (latitudpasajero == 0 && longitudpasajero == 0) {
                    if (getCurrentUsuario().getDireccionLatitud() == 0 && getCurrentUsuario().getDireccionLongitud() == 0) {
                        locationOrigen = new LatLng(l.getLatitude(), l.getLongitude());
                    } else {
                        locationOrigen = new LatLng(getCurrentUsuario().getDireccionLatitud(), getCurrentUsuario().getDireccionLongitud());
                    }
                } else {
                    locationOrigen = new LatLng(latitudpasajero, longitudpasajero);
                }
            } else {
                locationOrigen = new LatLng(l.getLatitude(), l.getLongitude());
            }
            CameraPosition cameraOrigen = new CameraPosition.Builder()
                    .target(locationOrigen)
                    .zoom(15)                   // Sets the zoom
                    .build();
            if (animate) {
                mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraOrigen));
            } else {
                mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraOrigen));
            }
            BeanLocationPlaces locationPlaceOrigen = new BeanLocationPlaces(cameraOrigen.target.latitude, cameraOrigen.target.longitude);
            // 0 reverse-geocodes through the place search and 1 through the server. Any other
            // value starts no lookup, so searchInitLocation never runs and the loading view stays
            // visible.
            switch (TIPO_BUSQUEDA) {
                case 0:
                    AsyncSearchAddressPlacePre asapp = new AsyncSearchAddressPlacePre(getContext(), searchInitLocation(animate), locationPlaceOrigen);
                    asapp.execute(cameraOrigen);
                    break;
                case 1:
                    AsyncSearchAddressServer asas = new AsyncSearchAddressServer(getContext(), searchInitLocation(animate), locationPlaceOrigen);
                    asas.execute(cameraOrigen);
                    break;
            }
        } catch (Exception e) {
            android.util.Log.e(this.getClass().getSimpleName(), "Error <subPosicionarUbicacion>: " + e.getMessage());
        }
    }

    private void loadMAPS() {
        // Either fine or coarse permission is enough. Without both, the map is never created and
        // onMapReady is never called.
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            MapsInitializer.initialize(context);
            mapFragment.onCreate(getIntent().getExtras());
            mapFragment.getMapAsync(this);
        }
    }

    private void notificarPromocion() {
        String mensaje = Parameters.getPromocionMensaje(context);

        // An empty message sends no notification.
        if (!mensaje.isEmpty()) {
            BeanNotificationOS notificationOS = new BeanNotificationOS();
            notificationOS.setTitle(getString(R.string.app_name));
            notificationOS.setBody(mensaje);
            UtilNotification.fnNotificarMensaje(notificationOS, null, this);
        }
    }

    /**
     * If the DAO throws, the empty list created above is returned.
     */
    private List<BeanTipoPago> obtenerTipoDePago() {
        List<BeanTipoPago> array = new ArrayList<>();
        try {
            DaoMaestros daoMaestros = new DaoMaestros(context);
            array = daoMaestros.fnAllTipoPago();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return array;
    }

    /**
     * If the DAO throws, the empty list created above is returned.
     */
    private List<BeanTipoServicio> obtenerTipoDeServicio() {
        List<BeanTipoServicio> array = new ArrayList<>();
        try {
            DaoTipoServicio daoTipoServicios = new DaoTipoServicio(context);
            array = daoTipoServicios.fnAllTipoServicios();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return array;
    }

    /**
     * Focus is moved to the name field first so the user starts typing there after the reset.
     */
    private void reConfigDetalleEnvio() {
        txtContactoName.requestFocus();
        txtContactoName.setText("");
        txtContactoPhone.setText("");
        txtContactoObs.setText("");
    }

    /**
     * The dialog listener reads the field when it is clicked, so it sends whatever the latest call
     * to this method stored.
     */
    private void saveFavorito() {
        beanFavorito = new BeanFavorito();
        beanFavorito = getBeanFavorito();
        String title = getString(R.string.mp_act_search_place_save, beanFavorito.getNombreOrigen());
        SDDialog.showAlertDialogListenerWithCancel(context, title,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HttpSaveFavoritos http = new HttpSaveFavoritos(getContext(), beanFavorito, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, 6);
                        http.execute();
                    }
                });
    }

    /**
     * The callback fills in the found address, then fades out the GPS loading view.
     */
    private OnAsyncSearchAddressPlace searchInitLocation(boolean animate) {
        return new OnAsyncSearchAddressPlace() {
            @Override
            public void onAsyncSearchAddressPlace(BeanLocationPlaces localPlaces) {
                subOnAsyncSearchAddressPlace(localPlaces);

                // Only the non-animated first placement moves straight on via
                // subBtnContinueClick(false), and only when the parameter asks for the destination
                // first.
                if (!animate) {
                    if (Parameters.seleccionarPrimeroDestino(context)) {
                        subBtnContinueClick(false);
                    }
                }

                // The camera listeners are attached only after this fade ends, about 2 s after the
                // first address arrives. Because of that, the initial camera move never starts a
                // second address lookup.
                viewLoadingGPS.animate().alpha(0.0f)
                        .setDuration(2000)
                        .setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                viewLoadingGPS.setVisibility(View.GONE);
                                setListenerCameraChange();
                            }

                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
            }
        };

    }

    private void setListenerCameraChange() {
        // Returning true consumes the click, so the map does not open an info window or centre on
        // the marker.
        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                return true;
            }
        });
        // While firstGPS is set, camera moves change nothing. Otherwise the buttons stay disabled
        // until the camera is idle, and the address line shows the "searching" text unless a place
        // was just picked.
        mMap.setOnCameraMoveStartedListener(new GoogleMap.OnCameraMoveStartedListener() {
            @Override
            public void onCameraMoveStarted(int reason) {
                if (!firstGPS) {
                    mapReason = reason;
                    _subHabilitarBotones(false);
                    String placeMapFragment = getString(R.string.mp_registrar_servicio_buscando);
                    switch (ieCurrentProcessService) {
                        case UBICAR_ORIGEN:
                        case RESELECCIONAR_ORIGEN: {
                            txvDirectionsOrigenTwo.setVisibility(View.GONE);
                            if (placesSeleccionarDireccion) {
                                placeMapFragment = beanServicioDetalle.getMOrigen().getDireccion();
                                txvDirectionsOrigenTwo.setVisibility(View.VISIBLE);
                            }
                            txvDirectionsOrigen.setText(placeMapFragment);
                        }
                        break;
                        case UBICAR_DESTINO:
                        case RESELECCIONAR_DESTINO: {
                            txvDirectionsDestinoTwo.setVisibility(View.GONE);
                            if (placesSeleccionarDireccion) {
                                placeMapFragment = beanServicioDetalle.getMDestino().getDireccion();
                                txvDirectionsDestinoTwo.setVisibility(View.VISIBLE);
                            }

                            txvDirectionsDestino.setText(placeMapFragment);
                        }
                        break;
                    }
                }

            }
        });
        // A move that follows a picked place keeps that place's address: the flag is cleared once
        // and the buttons come back without a new lookup. Any other stop looks up the address at
        // the new camera centre.
        mMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                if (!firstGPS) {
                    if (placesSeleccionarDireccion) {
                        placesSeleccionarDireccion = false;
                        _subHabilitarBotones(true);
                    } else {
                        CameraPosition cameraPosition = mMap.getCameraPosition();
                        if (cameraPosition != null) {
                            subSeachPlaceCameraPosition(cameraPosition);
                        }
                    }
                }
            }
        });
    }

    /**
     * Origin and destination both come from the stored favourite JSON. If parsing fails, the error
     * is only logged and no fare is calculated.
     */
    private void setRoute(String strFavorito) {
        try {
            BeanFavorito beanFavoritoSet = BeanMapper.fromJson(strFavorito, BeanFavorito.class);
            beanServicioDetalle.getMOrigen().setLatitud(beanFavoritoSet.getLatitudOrigen());
            beanServicioDetalle.getMOrigen().setLongitud(beanFavoritoSet.getLongitudOrigen());
            beanServicioDetalle.getMOrigen().setDireccion(beanFavoritoSet.getNombreOrigen());
            beanServicioDetalle.getMOrigen().setDistrito(beanFavoritoSet.getDescripcionOrigen());
            beanServicioDetalle.getMDestino().setLatitud(beanFavoritoSet.getLatitudDestino());
            beanServicioDetalle.getMDestino().setLongitud(beanFavoritoSet.getLongitudDestino());
            beanServicioDetalle.getMDestino().setDireccion(beanFavoritoSet.getNombreDestino());
            beanServicioDetalle.getMDestino().setDistrito(beanFavoritoSet.getDescripcionDestino());
            subHttpCalcularTarifaV3();
        } catch (Exception e) {
            android.util.Log.e(this.getClass().getSimpleName(), "Error Expection:" + e.getMessage());
        }
    }


    private Bitmap subAddBitmap(int iconServicio) {
        LayoutInflater inf = (LayoutInflater) getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
        final View view = inf.inflate(R.layout.custom_marker_driver, null);
        // The value 100 picks the motorbike icon; every other value gets the car icon.
        if(iconServicio != 100) {
            ((ImageView) view.findViewById(R.id.cmd_imv_icon)).setImageResource(R.drawable.ic_driver_auto_top);
        }else{
            ((ImageView) view.findViewById(R.id.cmd_imv_icon)).setImageResource(R.drawable.ic_driver_moto_top);
        }
        return SDUtilMap.createDrawableFromView(this, view);

    }
    /**
     * The marker icon is rendered from an inflated layout into a bitmap, with the given drawable
     * in its image view.
     */
    private Marker subAddMarkerCustom(LatLng latLngOrigen, int drawable) {
        LayoutInflater inf = (LayoutInflater) getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
        final View view = inf.inflate(R.layout.custom_marker_from_xml, null);
        ((ImageView) view.findViewById(R.id.cmf_imv_icon)).setImageResource(drawable);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLngOrigen);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(SDUtilMap.createDrawableFromView(this, view)));
        return mMap.addMarker(markerOptions);
    }
}
