package com.fenlero.client.activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.card.MaterialCardView;
import com.fenlero.client.R;
import com.fenlero.client.activity.adapter.AdapterMultidestino;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pe.com.selnelia.actividad.SDMapActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.SDActivityGestor;
import pe.com.selnelia.view.SDFloatingActionButton;
import pe.com.selnelia.view.SDImageViewCompat;
import pe.com.selnelia.view.SDToast;
import pe.com.selnelia.view.dialog.SDDialog;
import pe.com.renlerel.async.AsyncHttpGetDrivers;
import pe.com.renlerel.async.AsyncSearchAddressPlacePre;
import pe.com.renlerel.async.AsyncSearchAddressServer;
import pe.com.renlerel.async.CoroutinesAsyncTask;
import pe.com.renlerel.bean.BeanAirport;
import pe.com.renlerel.bean.BeanLocationPlaces;
import pe.com.renlerel.bean.BeanMultiDestination;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.bean.BeanTracking;
import pe.com.renlerel.bean.tarifav3.BeanDestinos;
import pe.com.renlerel.bean.tarifav3.BeanResponseConsultarTarifaV3;
import pe.com.renlerel.listener.OnAsyncSearchAddressPlace;
import pe.com.renlerel.listener.OnItemSelectedMultidestino;
import pe.com.renlerel.util.CustomArrayList;
import pe.com.renlerel.util.Enums;

/**
 * Map screen that steps through picking the origin and then the destinations. The current step
 * lives in ieCurrentProcessService, and subReconfigViews redraws the toolbar, cards, button and
 * pin from it.
 */
public class ActServiceBeforeCreateNew extends SDMapActivity implements OnMapReadyCallback, View.OnClickListener, AsyncHttpGetDrivers.OnAsyncGetDrivers, OnItemSelectedMultidestino {

    @SDBindView(R.id.asbc_viewContinuar)
    MaterialCardView materialCardContinuar;
    @SDBindView(R.id.asbc_viewAeropuerto)
    MaterialCardView materialCardAeropuerto;
    @SDBindView(R.id.drawer_layout)
    DrawerLayout dlyMenu;
    @SDBindView(R.id.pre_serv_toolbar_home_custom)
    ImageView customHomeIcon;
    @SDBindView(R.id.pre_serv_lyt_circle_directions_second)
    View lytCircleDirectionsSecondary;
    @SDBindView(R.id.pre_serv_lyt_dir_origen)
    LinearLayout lytDirectionsOrigen;
    @SDBindView(R.id.pre_serv_lyt_dir_destino)
    LinearLayout lytDirectionsDestino;
    @SDBindView(R.id.pre_serv_lyt_stroke_directions)
    LinearLayout lytStrokeDirections;
    @SDBindView(R.id.pre_serv_lyt_stroke_directions_left)
    LinearLayout lytStrokeDirectionsLeft;
    @SDBindView(R.id.pre_serv_txv_dir_origen)
    TextView txvDirectionsOrigen;
    @SDBindView(R.id.pre_serv_txv_dir_origen_two)
    TextView txvDirectionsOrigenTwo;
    @SDBindView(R.id.pre_serv_txv_dir_destino)
    TextView txvDirectionsDestino;
    @SDBindView(R.id.pre_serv_txv_dir_destino_two)
    TextView txvDirectionsDestinoTwo;
    @SDBindView(R.id.pre_serv_btn_continue)
    Button btnContinue;
    @SDBindView(R.id.asbc_txvTitleContinuar)
    TextView txvTitleContinuar;
    @SDBindView(R.id.asbc_txvSubTitleContinuar)
    TextView txvSubTitleContinuar;
    @SDBindView(R.id.asbc_txvTitleAirport)
    TextView txvTitleAirport;
    @SDBindView(R.id.pre_serv_txv_info_origin)
    TextView txvInfoOrigen;
    @SDBindView(R.id.pre_serv_imv_marker)
    ImageView imvMarker;
    @SDBindView(R.id.pre_serv_imv_separator)
    SDImageViewCompat imvSeparator;
    @SDBindView(R.id.logo_app)
    SDImageViewCompat logo;
    @SDBindView(R.id.pre_serv_imv_search_origin)
    SDImageViewCompat imvSearchOrigin;
    @SDBindView(R.id.pre_serv_imv_search_custom_origin)
    SDImageViewCompat customSearchOrigin;
    @SDBindView(R.id.asbc_title_toolbar)
    TextView titleToolbar;
    @SDBindView(R.id.pre_serv_imb_aeropuerto)
    ImageButton imbAeropuerto;
    @SDBindView(R.id.pre_serv_imb_posicion_actual)
    View customPosition;

    /**
     * Drives the back button, the view setup and the GPS button tint. Change it only together with
     * a subReconfigViews call, or the screen shows the previous step.
     */
    public Enums.ProcesoSolicitarServicio ieCurrentProcessService;
    OnAsyncSearchAddressPlace onAsyncSearchAddressPlace;
    private AsyncSearchAddressPlacePre asyncSearchAddressPlacePre;
    private AsyncSearchAddressServer asyncSearchAddressServer;
    /**
     * Selects the reverse-geocoding source in subSeachPlaceCameraPosition: 0 uses the place search
     * and 1 the server search. Any other value triggers no lookup.
     */
    int TIPO_BUSQUEDA;

    private GoogleMap mMap;
    private MenuArrowDrawable drawerArrowDrawable;
    private AnimationDrawable frameAnimation;
    private int idTipoServicio;
    private AdapterMultidestino adapterMultidestino;

    private Marker markerOrigin;
    private Marker markerDestination;
    private Marker markerSecondDestination;
    /**
     * Backs adapterMultidestino. Clear it in place and notify the adapter; reassigning it is not
     * possible because the field is final.
     */
    private final ArrayList<BeanMultiDestination> listMultiDestination;
    ArrayList<BeanDestinos> lisDestinos;
    private BeanServicioDet beanServicioDetalle;
    private EditText txtContactoName, txtContactoPhone,txtContactoObs;

    /*region drivers*/
    private HashMap<String, CustomArrayList<BeanTracking>> hashMapCustom;
    /*endregion*/



    /*region custom*/
    private AlertDialog dialogDetalleEnvio;

    /*endregion*/

    /*region Change Process Service*/

    private void subProcessBack() {
        // Any exception here is only printed, so a failed back step leaves the screen in its
        // current state.
        try {
            // Extra destinations are discarded on any back press, whatever the current step is.
            if (lisDestinos != null && !lisDestinos.isEmpty()) {
                listMultiDestination.clear();
                adapterMultidestino.notifyDataSetChanged();
            }
            switch (ieCurrentProcessService) {
                // On the first step, back offers to leave the app instead of moving to an earlier
                // step.
                case UBICAR_ORIGEN:
                    String message = String.format(getString(R.string.msg_salir_aplicacion), getString(R.string.app_name));
                    SDDialog.showDialogBottomSheetListenerWithCancel(context, message, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new SDActivityGestor().exitApplication(ActServiceBeforeCreateNew.this, false);
                        }
                    });
                    break;
                case UBICAR_DESTINO:
                case UBICAR_SEGUNDO_DESTINO:
                case UBICAR_TERCER_DESTINO:
                    // Leaving any destination step goes all the way back to the origin step. All
                    // placed markers are therefore removed, not just the last one.
                    if (markerOrigin != null) {
                        markerOrigin.remove();
                    }
                    if (markerDestination != null) {
                        markerDestination.remove();
                    }
                    if (markerSecondDestination != null) {
                        markerSecondDestination.remove();
                    }
                    txvDirectionsDestino.setText("");
                    // The state must change before subReconfigViews, which reads it to choose the
                    // layout.
                    ieCurrentProcessService = Enums.ProcesoSolicitarServicio.UBICAR_ORIGEN;
                    subReconfigViews();
                    initLocationMap(true);
                    break;
                case RESELECCIONAR_ORIGEN:
                case RESELECCIONAR_DESTINO:
                    subCancelReselection();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void subReconfigCustomGPS() {
        // Tinting only applies when the layout inflates a SDFloatingActionButton. Any other view
        // keeps its own colour.
        if (customPosition instanceof SDFloatingActionButton) {
            SDFloatingActionButton fab = (SDFloatingActionButton) customPosition;
            int idColor;
            switch (ieCurrentProcessService) {
                case UBICAR_ORIGEN:
                case RESELECCIONAR_ORIGEN:
                    idColor = R.color.colorButtonPrimary;
                    break;
                case UBICAR_DESTINO:
                case RESELECCIONAR_DESTINO:
                    idColor = R.color.colorButtonSecondary;
                    break;
                // Second and third destination steps fall here and get black.
                default:
                    idColor = R.color.md_black_1000;
                    break;
            }
            ImageViewCompat.setImageTintList(fab,
                    ColorStateList.valueOf(ContextCompat.getColor(getContext(), idColor)));
        }
    }

    private void subReconfigViews() {
        // Run first so the GPS button colour matches the new step even if a later view call fails.
        subReconfigCustomGPS();
        // The outer cases set what both steps of a phase share. The inner switch on the same state
        // then applies what differs between the first pass and a reselection.
        switch (ieCurrentProcessService) {
            case UBICAR_ORIGEN:
            case RESELECCIONAR_ORIGEN:
                // Tag "1" means no airport has been picked yet. subSetearPuntoAirport sets "0",
                // and the destination phase then greys the airport card.
                materialCardAeropuerto.setTag("1");
                txvTitleContinuar.setText(getString(R.string.mp_solicitar_title_continue_origen));
                txvSubTitleContinuar.setText(getString(R.string.mp_solicitar_sub_title_continue_origen));
                txvTitleAirport.setText(getString(R.string.mp_solicitar_title_airport_origen));
                btnContinue.setText(getString(R.string.mp_solicicar_servicio_recoger_aqui));
                btnContinue.setTextColor(getColor(this,R.color.colorButtonPrimaryText));
                txvInfoOrigen.setText(getString(R.string.mp_solicicar_servicio_donde_recogemos));
                subSetMarker();
                subAnimOrigen();
                lytCircleDirectionsSecondary.setVisibility(View.GONE);
                lytStrokeDirections.setVisibility(View.GONE);
                lytStrokeDirectionsLeft.setVisibility(View.GONE);

                lytDirectionsOrigen.setVisibility(View.VISIBLE);
                lytDirectionsDestino.setVisibility(View.GONE);
                titleToolbar.setVisibility(View.GONE);
                logo.setVisibility(View.VISIBLE);
                imvSearchOrigin.setVisibility(View.VISIBLE);
                customSearchOrigin.setVisibility(View.VISIBLE);
                switch (ieCurrentProcessService) {
                    case UBICAR_ORIGEN:
                        drawerArrowDrawable.animateDrawable(false);
                        customHomeIcon.setImageResource(R.drawable.vector_custom_icon_home);
                        dlyMenu.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                        break;
                    case RESELECCIONAR_ORIGEN:
                        // The origin is picked again with the centre pin, so the placed markers
                        // are taken off the map.
                        if (markerOrigin != null) {
                            markerOrigin.remove();
                            markerDestination.remove();
                            markerSecondDestination.remove();
                        }
                        drawerArrowDrawable.animateDrawable(true);
                        customHomeIcon.setImageResource(R.drawable.vector_custom_icon_back);
                        dlyMenu.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                        break;
                }
                materialCardContinuar.setCardBackgroundColor(getColor(context,R.color.colorButtonPrimary));
                materialCardAeropuerto.setCardBackgroundColor(getColor(context,R.color.colorButtonPrimary));
                btnContinue.setBackground(getDrawable(this,R.drawable.selector_btn_origen_v3));
                imbAeropuerto.setBackground(getDrawable(this,R.drawable.shape_circle));
                imbAeropuerto.setColorFilter(ContextCompat.getColor(context,R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
                txvDirectionsOrigen.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                txvDirectionsOrigen.setTextColor(Color.parseColor("#878786"));
                imvSeparator.setVisibility(View.VISIBLE);
                break;
            case UBICAR_DESTINO:
            case RESELECCIONAR_DESTINO:
                txvTitleAirport.setText(getString(R.string.mp_solicitar_title_airport_destino));
                btnContinue.setTextColor(getColor(this,R.color.colorButtonSecondaryText));
                subSetMarker();
                customHomeIcon.setImageResource(R.drawable.vector_custom_icon_back);
                drawerArrowDrawable.animateDrawable(true);
                lytDirectionsDestino.setVisibility(View.VISIBLE);
                titleToolbar.setVisibility(View.VISIBLE);
                logo.setVisibility(View.GONE);
                subAnimDestiny();

                dlyMenu.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

                txvDirectionsOrigen.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                txvDirectionsOrigen.setTextColor(Color.parseColor("#474026"));
                drawerArrowDrawable.setColor(ContextCompat.getColor(context,R.color.colorGray));

                switch (ieCurrentProcessService) {
                    case UBICAR_DESTINO:
                        txvDirectionsDestino.setText(getString(R.string.mp_registrar_servicio_buscar_destino));
                        txvDirectionsDestinoTwo.setText(getString(R.string.mp_registrar_servicio_buscar_destino_mover));
                        // Without a chosen destination the card offers to continue with no
                        // destination.
                        txvTitleContinuar.setText("SIN");
                        txvSubTitleContinuar.setText("DESTINO");
                        txvInfoOrigen.setText("");
                        btnContinue.setText(getString(R.string.mp_solicicar_servicio_btn_continuar_continuar));

                        lytCircleDirectionsSecondary.setVisibility(View.VISIBLE);
                        lytStrokeDirections.setVisibility(View.VISIBLE);
                        lytStrokeDirectionsLeft.setVisibility(View.VISIBLE);
                        imvSearchOrigin.setVisibility(View.GONE);
                        imvSeparator.setVisibility(View.GONE);
                        customSearchOrigin.setVisibility(View.GONE);
                        break;
                    case RESELECCIONAR_DESTINO:
                        txvInfoOrigen.setText(getString(R.string.mp_solicicar_servicio_adonde_ir));
                        btnContinue.setText(getString(R.string.mp_solicicar_servicio_dejar_aqui));

                        lytCircleDirectionsSecondary.setVisibility(View.GONE);
                        lytStrokeDirections.setVisibility(View.GONE);
                        lytStrokeDirectionsLeft.setVisibility(View.GONE);
                        lytDirectionsOrigen.setVisibility(View.GONE);
                        imvSearchOrigin.setVisibility(View.VISIBLE);
                        imvSeparator.setVisibility(View.VISIBLE);
                        customSearchOrigin.setVisibility(View.VISIBLE);
                        // Reselecting the destination hides the origin row and shows the search
                        // icons, the same as the origin layout.
                        subAnimOrigen();
                        if (markerOrigin != null) {
                            markerOrigin.remove();
                            markerDestination.remove();
                            markerSecondDestination.remove();
                        }
                        break;
                }
                materialCardContinuar.setCardBackgroundColor(getColor(context,R.color.colorButtonSecondary));
                // "0" is set after an airport was chosen, so the airport shortcut is shown greyed
                // on the destination step.
                if(materialCardAeropuerto.getTag().equals("0")){
                    materialCardAeropuerto.setCardBackgroundColor(getColor(context,R.color.materialCardGrey));
                }else{
                    materialCardAeropuerto.setCardBackgroundColor(getColor(context,R.color.colorButtonSecondary));
                }
                btnContinue.setBackground(getDrawable(this,R.drawable.selector_btn_destino_v3));
                imbAeropuerto.setBackground(getDrawable(this,R.drawable.shape_circle));
                imbAeropuerto.setColorFilter(ContextCompat.getColor(context,R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
                break;
        }

    }
    /*endregion*/

    private void subRemoveDriversMarkersNoPosition(List<BeanTracking> listDrivers) {
        // Every known driver marker is kept in hashMapCustom and only shown or hidden here.
        // Markers are never removed or recreated, so a driver who reappears in listDrivers is
        // shown again at its old marker.
        for (Map.Entry<String, CustomArrayList<BeanTracking>> entry : hashMapCustom.entrySet()) {
            String key = entry.getKey();
            CustomArrayList<BeanTracking> customArrayList = entry.getValue();
            boolean isExist = subIsExistDriverInMap(listDrivers, key);
            if (isExist) {
                customArrayList.driverMarker.setVisible(true);
            } else {
                customArrayList.driverMarker.setVisible(false);
            }
        }
    }

    private void subResponseCalcularTarifa(BeanResponseConsultarTarifaV3 response) {
        // A null response means no fare could be computed. The user gets a toast and stays on this
        // screen.
        if (response != null) {
            subGoToDetailService(response);
        } else {
            SDToast.showToastCustom(this, getString(R.string.msg_no_pudo_registrar_tarifa_ruta));
        }
    }

    private void subSaveReselectBackUp(String beanServicioDetalle, String process) {
        try {
            // Only "ORIGIN" and "DESTINY" switch to a reselection step. Any other value keeps the
            // current step.
            switch (process) {
                case "ORIGIN":
                    ieCurrentProcessService = Enums.ProcesoSolicitarServicio.RESELECCIONAR_ORIGEN;
                    break;
                case "DESTINY":
                    ieCurrentProcessService = Enums.ProcesoSolicitarServicio.RESELECCIONAR_DESTINO;
                    break;
            }
            // The JSON replaces the whole detail bean. The other point is kept as it was in the
            // JSON, and only the reselected one is shown.
            this.beanServicioDetalle = BeanMapper.fromJson(beanServicioDetalle, BeanServicioDet.class);
            LatLng latLng = null;
            switch (ieCurrentProcessService) {
                case RESELECCIONAR_ORIGEN:
                    txvDirectionsOrigen.setText(this.beanServicioDetalle.getMOrigen().getDireccion());
                    txvDirectionsOrigenTwo.setText(this.beanServicioDetalle.getMOrigen().getDistrito());
                    latLng = new LatLng(this.beanServicioDetalle.getMOrigen().getLatitud(), this.beanServicioDetalle.getMOrigen().getLongitud());
                    break;
                case RESELECCIONAR_DESTINO:
                    txvDirectionsDestino.setText(this.beanServicioDetalle.getMDestino().getDireccion());
                    txvDirectionsDestinoTwo.setText(this.beanServicioDetalle.getMDestino().getDistrito());
                    latLng = new LatLng(this.beanServicioDetalle.getMDestino().getLatitud(), this.beanServicioDetalle.getMDestino().getLongitud());
                    break;
            }
            // Zoom 15 centres the camera on the point being reselected. The map idle callback can
            // then geocode from there.
            CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(15).build();
            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            subReconfigViews();

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(getClass().getSimpleName(), "EXCEPTION.ERROR:[" + e.getMessage() + "]");
        }


    }

    private void subSaveOrigin() {
        // Requires beanServicioDetalle to already hold an origin with coordinates.
        markerOrigin = subAddMarkerCustom(new LatLng(beanServicioDetalle.getMOrigen().getLatitud(), beanServicioDetalle.getMOrigen().getLongitud()), getMarkerOrigin());
    }

    // Reverse-geocodes the camera target: 0 = place search, 1 = server search
    private void subSeachPlaceCameraPosition(CameraPosition cameraPosition) {
        BeanLocationPlaces beanLocationPlaces = new BeanLocationPlaces(cameraPosition.target.latitude, cameraPosition.target.longitude);
        try {
            switch (TIPO_BUSQUEDA) {
                case 0:
                    // A lookup that is still running is cancelled so that only the latest camera
                    // position answers. Rapid pans would otherwise deliver results out of order.
                    if (asyncSearchAddressPlacePre != null && asyncSearchAddressPlacePre.getStatus() == CoroutinesAsyncTask.Status.RUNNING) {
                        asyncSearchAddressPlacePre.cancel(true);
                    }
                    asyncSearchAddressPlacePre = new AsyncSearchAddressPlacePre(this, onAsyncSearchAddressPlace, beanLocationPlaces);
                    asyncSearchAddressPlacePre.execute(new CameraPosition[]{cameraPosition});
                    break;
                case 1:
                    if (asyncSearchAddressServer != null && asyncSearchAddressServer.getStatus() == CoroutinesAsyncTask.Status.RUNNING) {
                        asyncSearchAddressServer.cancel(true);
                    }
                    asyncSearchAddressServer = new AsyncSearchAddressServer(this, onAsyncSearchAddressPlace, beanLocationPlaces);
                    asyncSearchAddressServer.execute(new CameraPosition[]{cameraPosition});
                    break;
            }
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "ERROR.EXCEPTION:[" + e.getMessage() + "]");
            e.printStackTrace();
        }
    }

    private void subSetMarker() {
        // The old frame animation is stopped before the background is replaced, so it does not
        // keep running detached.
        if (frameAnimation != null) {
            frameAnimation.stop();
        }
        // getMarkerBackground must return an animation-list drawable. Otherwise the cast on the
        // next line throws.
        imvMarker.setBackgroundResource(getMarkerBackground());
        frameAnimation = (AnimationDrawable) imvMarker.getBackground();
        frameAnimation.start();
    }

    private void subShowDialogDetalleEnvio() {
        // dialogDetalleEnvio must be built before this is called.
        dialogDetalleEnvio.show();
    }

    private void subSetearPuntoAirport(final BeanAirport beanAirport) {

        Enums.ProcesoSolicitarServicio processAux;
        // The step is saved first because the next calls can advance ieCurrentProcessService. The
        // final check needs the step the airport was picked on.
        processAux = ieCurrentProcessService;

        BeanLocationPlaces beanLocationPlaces = new BeanLocationPlaces();
        beanLocationPlaces.setmLatitude(beanAirport.getLatitud());
        beanLocationPlaces.setmLongitude(beanAirport.getLongitud());
        beanLocationPlaces.setmAddress(beanAirport.getNombre());
        beanLocationPlaces.setmAddressDesc(beanAirport.getDescripcion());

        // The airport is fed through the same path as a geocoding result, so it fills the address
        // rows like a map pick.
        subOnAsyncSearchAddressPlace(beanLocationPlaces);
        // Set before subBtnContinueClick so that the following subReconfigViews greys the airport
        // card.
        materialCardAeropuerto.setTag("0");
        subBtnContinueClick(false);
        // When the airport became the origin, the map is moved back to the current location for
        // the destination step.
        if(processAux == Enums.ProcesoSolicitarServicio.UBICAR_ORIGEN){
            subPosicionarUbicacionActualAndSetValues();
        }
    }

    private void subSetMotoService() {
        // Contact name, phone and notes are copied from the inputs only for service type 100.
        if (idTipoServicio == 100) {
            beanServicioDetalle.setClienteCargo(txtContactoName.getText().toString());
            beanServicioDetalle.setObservacion(txtContactoObs.getText().toString());
            beanServicioDetalle.setNumeroContacto(txtContactoPhone.getText().toString());
        } else {
            // All other types get empty strings, so no value from an earlier contact entry stays
            // in the detail bean.
            beanServicioDetalle.setObservacion("");
            beanServicioDetalle.setClienteCargo("");
            beanServicioDetalle.setNumeroContacto("");
        }
    }
}
