package com.fenlero.client.activity;
import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;

import pe.com.selnelia.actividad.SDMapActivity;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.location.LocationAssistant_v2;
import pe.com.selnelia.util.SDPreference;
import pe.com.selnelia.util.map.SDUtilMap;
import pe.com.selnelia.view.SDToast;
import pe.com.renlerel.SDMapView;
import pe.com.renlerel.async.AsyncHttpGetDrivers;
import pe.com.renlerel.listener.OnItemSelectedMultidestino;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;
import pe.com.renlerel.util.UtilClient;

/**
 * Map screen shown before a service is created. One listener serves the header, the drawer menu
 * and the map controls; it also takes map-ready, location-assistant, driver-lookup and
 * multi-destination callbacks.
 */
public class ActServiceBeforeCreateNew extends SDMapActivity
        implements View.OnClickListener, OnMapReadyCallback, AsyncHttpGetDrivers.OnAsyncGetDrivers, OnItemSelectedMultidestino {

    @SDBindView(R.id.pre_serv_lyt_dir_origen)
    LinearLayout lytDirectionsOrigen;
    @SDBindView(R.id.pre_serv_lyt_dir_destino)
    LinearLayout lytDirectionsDestino;
    @SDBindView(R.id.pre_serv_btn_continue)
    Button btnContinue;
    @SDBindView(R.id.pre_serv_btn_favorito)
    View btnFavorito;
    @SDBindView(R.id.pre_serv_imb_posicion_actual)
    View customPosition;
    @SDBindView(R.id.pre_serv_custom_aeropuerto)
    View customAeropuerto;
    @SDBindView(R.id.pre_serv_custom_continue)
    View customContinue;
    @SDBindView(R.id.pre_serv_imb_aeropuerto)
    ImageButton imbAeropuerto;
    @SDBindView(R.id.asbc_position)
    ImageView btnSetPosition;
    @SDBindView(R.id.floating_add_multiDestination)
    View floatingAddMultiDestination;
    @SDBindView(R.id.asbc_viewContinuar)
    MaterialCardView materialCardContinuar;
    @SDBindView(R.id.asbc_viewAeropuerto)
    MaterialCardView materialCardAeropuerto;
    @SDBindView(R.id.det_serv_lyt_pasajero)
    ImageButton viewPasajero;

    //Menu Dmenu
    @SDBindView(R.id.pre_serv_toolbar_home_custom)
    ImageView customHomeIcon;
    @SDBindView(R.id.pre_serv_dmenu_imv_foto_perfil)
    ImageView imvFotoPerfil;
    @SDBindView(R.id.pre_serv_dmenu_btn_configurar_perfil)
    ImageView btnConfigPerfil;
    @SDBindView(R.id.pre_serv_dmenu_btn_close_menu)
    View btnCloseMenu;
    @SDBindView(R.id.main_dmenu_btn_llamar_central)
    View dMenuButtonLlamarCentral;
    @SDBindView(R.id.main_dmenu_btn_sugerencias)
    View dMenuButtonBuzonSugerencias;
    @SDBindView(R.id.pre_serv_dmenu_btn_metodo_pagos)
    View dMenuButtonMetodoPago;
    @SDBindView(R.id.pre_serv_dmenu_btn_hist_serv)
    View dMenuButtonHistorialServ;
    @SDBindView(R.id.pre_serv_dmenu_btn_reservas)
    View dMenuButtonReservas;
    @SDBindView(R.id.pre_serv_dmenu_btn_mis_reservas)
    View dMenuButtonMisReservas;
    @SDBindView(R.id.pre_serv_dmenu_btn_aprobaciones)
    View dMenuButtonaprobacionesPendientes;
    @SDBindView(R.id.pre_serv_dmenu_btn_edit_reservas)
    View dMenuButtonEditReservas;
    @SDBindView(R.id.pre_serv_dmenu_btn_favoritos)
    View dMenuButtonFavoritos;
    @SDBindView(R.id.pre_serv_dmenu_btn_acerca_de)
    View dMenuButtonAcercaDe;
    @SDBindView(R.id.pre_serv_dmenu_btn_mis_servicios)
    View dMenuButtonServicioCurso;
    @SDBindView(R.id.pre_serv_dmenu_btn_ayuda)
    View dMenuButtonAyuda;
    @SDBindView(R.id.main_dmenu_btn_solicitar_factura)
    View dMenuButtonSolicitarFactura;
    @SDBindView(R.id.main_dmenu_btn_reporte_gastos)
    View dMenuButtonReporteGastos;
    @SDBindView(R.id.pre_serv_dmenu_btn_terminos_condiciones)
    View dMenuButtonTerminosYCondiciones;
    @SDBindView(R.id.pre_serv_dmenu_btn_politicas_privacidad)
    View dMenuButtonPoliticasDePrivacidad;
    @SDBindView(R.id.lyt_libro_reclamaciones)
    View lyt_libro_reclamaciones;
    @SDBindView(R.id.main_dmenu_btn_informacion_tarifa)
    View dMenuButtonInformacionTarifas;
    @SDBindView(R.id.main_dmenu_btn_mis_ruc)
    View dMenuButtonMisRuc;
    @SDBindView(R.id.pre_serv_dmenu_btn_promociones)
    View dMenuButtonPromociones;
    @SDBindView(R.id.pre_serv_dmenu_btn_vuelos)
    View dMenuButtonVuelos;
    @SDBindView(R.id.pre_serv_dmenu_btn_datos_empresa)
    View dMenuButtonDatosEmpresa;
    @SDBindView(R.id.dmenu_btn_conduce_nosotros)
    View dMenuButtonConduceNosotros;
    @SDBindView(R.id.pre_serv_dmenu_btn_reportes)
     View pre_serv_dmenu_btn_reportes;

    @SDBindView(R.id.drawer_layout)
    DrawerLayout  dlyMenu;

    /**
     * Starts false and flips each time the floating add button is pressed.
     */
    private boolean isMultiDestination;
    /**
     * Passed to startHandler as the GPS handler interval; as an int field it is 0 until something
     * assigns it.
     */
    private int intevaloGpsHandler;

    /**
     * Null until onMapReady runs. onResume and onNewLocationAvailable check it so nothing touches
     * the map before it exists.
     */
    private GoogleMap mMap;



    /**
     * Header, continue, airport, address, passenger, favourite and position views act at once and
     * return. Drawer branches only choose an intent, which the single startActivity at the end
     * launches.
     */
    @Override
    public void onClick(View view) {
        // Stays null for branches that only close the drawer or do nothing, so the final check
        // skips startActivity for them.
        Intent intent = null;
        //region Headers
        if (view == customPosition) {
            subCurrentPosition();
            return;
        }
        if (view == customHomeIcon) {
            subHomeButton();
            return;
        }
        if (view == imvFotoPerfil) {
            dlyMenu.closeDrawer(GravityCompat.START);
            intent = new Intent(this, ActCuentas.class);
            // Started for result with request code 5, so the account screen's result arrives in
            // onActivityResult under that code.
            startActivityForResult(intent, 5);
            return;
        }
        if (view == btnConfigPerfil) {
            dlyMenu.closeDrawer(GravityCompat.START);
            intent = new Intent(this, ActCuentas.class);
            startActivityForResult(intent, 5);
            return;
        }
        //endregion

        if (view == btnCloseMenu) {
            dlyMenu.closeDrawer(GravityCompat.START);
            return;
        }
        if (view == dMenuButtonLlamarCentral) {
            dlyMenu.closeDrawer(GravityCompat.START);
            String strTelefonoEmpresa = Parameters.telefonoEmpresa(context);
            android.util.Log.e("numero",strTelefonoEmpresa);
            intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + strTelefonoEmpresa));
        }else if (view == dMenuButtonBuzonSugerencias) {
            String strIdCliente = ApplicationClass.getInstance().getCurrentUsuario().getIdCliente();
            // The client id is appended straight onto the configured URL with no separator, so the
            // base must end exactly where the id belongs.
            String strUrlSugerencias = Parameters.urlSugerencias(context) + strIdCliente;

            intent = new Intent(this, ActWebView.class);
            intent.putExtra("com.fenlero.client.KEY_EXTRA_WEB_VIEW_URL", strUrlSugerencias);
            intent.putExtra("com.fenlero.client.KEY_EXTRA_WEB_VIEW_WITH_TOOLBAR", "no_toolbar");
        }else if (view == dMenuButtonMetodoPago) {
            dlyMenu.closeDrawer(GravityCompat.START);
            intent = new Intent(this, ActMetodoPago.class);
        }else if (view == dMenuButtonHistorialServ) {
            dlyMenu.closeDrawer(GravityCompat.START);
            intent = new Intent(this, ActHistorialServicios.class);
        }else if (view == dMenuButtonReservas) {
            dlyMenu.closeDrawer(GravityCompat.START);
            intent = new Intent(this, ActReservas.class);
        }else if (view == dMenuButtonMisReservas) {
            dlyMenu.closeDrawer(GravityCompat.START);
            intent = new Intent(this, ActMisReservas.class);
        }else if (view == pre_serv_dmenu_btn_reportes) {
            dlyMenu.closeDrawer(GravityCompat.START);
            intent = new Intent(this, ActReporteConductor.class);
        }else if (view == dMenuButtonaprobacionesPendientes) {
            dlyMenu.closeDrawer(GravityCompat.START);
            intent = new Intent(this, ActPendingApprovals.class);
        }else if (view == dMenuButtonEditReservas) {
            dlyMenu.closeDrawer(GravityCompat.START);
            intent = new Intent(this, ActEditarReservas.class);
        }else if (view == dMenuButtonFavoritos) {
            dlyMenu.closeDrawer(GravityCompat.START);
        }else if (view == dMenuButtonAcercaDe) {
            dlyMenu.closeDrawer(GravityCompat.START);
        }else if (view == dMenuButtonServicioCurso) {
            dlyMenu.closeDrawer(GravityCompat.START);
            intent = new Intent(this, ActServicios.class);
        }else if (view == dMenuButtonAyuda) {
            dlyMenu.closeDrawer(GravityCompat.START);
            intent = new Intent(this, ActTerminosPoliticas.class);
        }else if (view == dMenuButtonSolicitarFactura) {
            dlyMenu.closeDrawer(GravityCompat.START);
            intent = new Intent(this, ActWebView.class);
            intent.putExtra("com.fenlero.client.KEY_EXTRA_WEB_VIEW_URL", Parameters.urlSolicitarFactura(context));
            intent.putExtra("com.fenlero.client.KEY_EXTRA_WEB_VIEW_TITLE", "Solicitar Factura");
            intent.putExtra("com.fenlero.client.KEY_EXTRA_WEB_VIEW_WITH_TOOLBAR", "with_toolbar");
        }else if (view == dMenuButtonReporteGastos) {
            dlyMenu.closeDrawer(GravityCompat.START);
            String strIdEmpresa = ApplicationClass.getInstance().getCurrentUsuario().getIdEmpresa();
            // The company id is appended directly, the same way as the client id on the
            // suggestions URL.
            String strUrl = Parameters.urlReporteGastos(context) + strIdEmpresa;
            intent = new Intent(this, ActWebView.class);
            intent.putExtra("com.fenlero.client.KEY_EXTRA_WEB_VIEW_URL", strUrl);
            intent.putExtra("com.fenlero.client.KEY_EXTRA_WEB_VIEW_TITLE", "Reportia");
            intent.putExtra("com.fenlero.client.KEY_EXTRA_WEB_VIEW_WITH_TOOLBAR", "no_toolbar");
        }else if (view == dMenuButtonTerminosYCondiciones) {
            dlyMenu.closeDrawer(GravityCompat.START);
            intent = new Intent(this, ActWebView.class);
            intent.putExtra("com.fenlero.client.KEY_EXTRA_WEB_VIEW_URL", Parameters.UrlTerminosYCondiciones(context));
            intent.putExtra("com.fenlero.client.KEY_EXTRA_WEB_VIEW_TITLE", getString(R.string.mp_ayuda_terminos_y_condiciones));
            intent.putExtra("com.fenlero.client.KEY_EXTRA_WEB_VIEW_WITH_TOOLBAR", "with_toolbar");
        }else if (view == dMenuButtonPoliticasDePrivacidad) {
            intent = new Intent(this, ActWebViewPoliticas.class);
            intent.putExtra("com.fenlero.client.KEY_EXTRA_WEB_VIEW_TITLE", getString(R.string.mp_ayuda_politicas_privacidad));
            intent.putExtra("com.fenlero.client.KEY_EXTRA_WEB_VIEW_WITH_TOOLBAR", "with_toolbar");
        }else if (view == lyt_libro_reclamaciones) {
            intent = new Intent(this, ActWebView.class);
            intent.putExtra("com.fenlero.client.KEY_EXTRA_WEB_VIEW_URL", Parameters.urlLibroReclamaciones(context));
            intent.putExtra("com.fenlero.client.KEY_EXTRA_WEB_VIEW_TITLE", getString(R.string.mp_ayuda_libro_reclamos));
            intent.putExtra("com.fenlero.client.KEY_EXTRA_WEB_VIEW_WITH_TOOLBAR", "with_toolbar");
        }else if (view == dMenuButtonInformacionTarifas) {
            dlyMenu.closeDrawer(GravityCompat.START);
            intent = new Intent(this, ActWebView.class);
            intent.putExtra("com.fenlero.client.KEY_EXTRA_WEB_VIEW_URL", Parameters.urlTarifa(context));
            intent.putExtra("com.fenlero.client.KEY_EXTRA_WEB_VIEW_TITLE", getString(R.string.mp_solicicar_servicio_informacion_tarifa));
            intent.putExtra("com.fenlero.client.KEY_EXTRA_WEB_VIEW_WITH_TOOLBAR", "with_toolbar");
        }else if (view == dMenuButtonMisRuc) {
            dlyMenu.closeDrawer(GravityCompat.START);
            intent = new Intent(this, ActMisRuc.class);
        }else if (view == dMenuButtonPromociones) {
            dlyMenu.closeDrawer(GravityCompat.START);
            intent = new Intent(this, ActPromociones.class);
        }else if (view == dMenuButtonVuelos) {
            dlyMenu.closeDrawer(GravityCompat.START);
            intent = new Intent(this, ActVuelos.class);
        }else if (view == dMenuButtonDatosEmpresa) {
            dlyMenu.closeDrawer(GravityCompat.START);
            // The drawer is already closing when this check fails. The toast is shown and the
            // method returns before any intent is built.
            if (!Util.fnContentCamposDinamicos(this)){
                SDToast.showToastCustom(this, getString(R.string.mp_solicicar_servicio_no_datos_empresas));
                return;
            }
            intent = new Intent(this, ActCamposDinamicos.class);
            intent.putExtra("CamposDinamicos", "solicitarServicio");
        }else if (view == dMenuButtonConduceNosotros) {

        }else if (view == btnContinue || view == customContinue || view == materialCardContinuar){
            // All three continue views share one action and then hide the passenger button.
            subBtnContinueClick(false);
            viewPasajero.setVisibility(View.GONE);
            return;
        }
        if (view == imbAeropuerto  || view == customAeropuerto || view == materialCardAeropuerto) {
            subHttpGetAirports();
            return;
        }
        if (view == lytDirectionsOrigen) {
            subLytDirectionsOriginClick();
            return;
        }
        if (view == viewPasajero) {
            dialogOtro();
            return;
        }
        if (view == lytDirectionsDestino) {
            subLytDirectionsDestinyClick();
            return;
        }
        if (view == btnFavorito) {
            saveFavorito();
            return;
        }
        if (view == btnSetPosition) {
            subCurrentPosition();
            return;
        }

        // Both branches call subBtnContinueClick(true); only the flag differs. Execution then
        // falls through to the intent check with intent still null.
        if (view == floatingAddMultiDestination) {
            if (!isMultiDestination) {
                subBtnContinueClick(true);
                isMultiDestination = true;
            } else {
                subBtnContinueClick(true);
                isMultiDestination = false;
            }
        }
        // Reached only by the drawer branches and the floating add button. Every other view has
        // already returned.
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // mapFragment is initialised with the map before mMap is stored. Code that sees a non-null
        // mMap can therefore rely on the fragment being set up.
        mapFragment.init(googleMap);
        mMap = googleMap;
        mMap.setMapStyle(SDUtilMap.getMapStyle(context));

        // The toolbar, compass, rotate, tilt and built-in location button are all turned off,
        // leaving the screen's own position controls.
        mMap.getUiSettings().setMapToolbarEnabled(false);
        mMap.getUiSettings().setCompassEnabled(false);
        mMap.getUiSettings().setRotateGesturesEnabled(false);
        mMap.getUiSettings().setTiltGesturesEnabled(false);
        mMap.getUiSettings().setMyLocationButtonEnabled(false);

        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            mMap.setMyLocationEnabled(true);
            return;
        }
        // The GPS handler starts only when this point is reached; otherwise onResume starts it
        // once mMap is set.
        startHandler(intevaloGpsHandler);
    }

    //region CICLOS
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the GPS setup sees whatever the base activity prepared.
        configGPS();
        addGpsListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reanudar MapView
        try {
            if (mapFragment != null) {
                mapFragment.onResume();
            }
        }catch (Exception e){ }

        // Before the map is ready, mMap is null and the handler is left for onMapReady to start.
        if (mMap != null) startHandler(intevaloGpsHandler);
        startLocation();
        subValidarEstadoServicio();

        Util.fnRequiredToUpdateGooglePlayServicesAndShowDialog(this);

        if (mMap != null) {
         startHandler(intevaloGpsHandler);
        }

        SDPreference.fnRead(context, "OfertaServicio");
        SDPreference.fnRead(context, "OfertaDetalle");

    }

    @Override
    protected void onPause() {
        // The handler is stopped before the map view pauses and location stops, so no tick runs
        // against a paused map.
        pauseHandler();
        try {
            if (mapFragment != null) {
                mapFragment.onPause();
            }
        }catch (Exception e){ }
        // Closing the drawer here means the screen comes back with the menu shut.
        dlyMenu.closeDrawer(GravityCompat.START);
        stopLocation();
        pauseHandler();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Destruir MapView
        try {
            mapFragment.onDestroy();
        }catch (Exception e){ }

        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // The frame animation is stopped and its reference dropped on every stop; later code must
        // recreate it rather than reuse it.
        if (frameAnimation != null) {
            frameAnimation.stop();
            frameAnimation = null;
        }
        super.onStop();
    }
   //endregion

    //region ================================ OTROS ================================

    @Override
    public void onExplainLocationPermission() {
        requestLocationPermission();
    }

    @Override
    public void onNeedLocationPermission() {

        android.util.Log.e("SDMapActivity", "onNeedLocationPermission");

        requestAndPossiblyExplainLocationPermission();
    }

    @Override
    public void onFallBackToSystemSettings(View.OnClickListener listener, DialogInterface.OnClickListener dialogListener) {
        // Runs the supplied listener immediately through a throwaway View's performClick instead
        // of showing a prompt first.
        View view = new View(context);
        view.setOnClickListener(listener);
        view.performClick();
    }

    @Override
    public void onNeedLocationSettingsChange() {
        validateGPS();
    }

    @Override
    public void onError(LocationAssistant_v2.ErrorType errorType, String message) {
        SDToast.showToastCustom(context, message);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // When the assistant reports the permission granted, the maps are loaded. Otherwise a
        // non-cancelable dialog offers only a route to the app settings.
        if (assistant.onPermissionsUpdated(requestCode, grantResults))
            loadMAPS();
        else{
            new MaterialAlertDialogBuilder(this,R.style.AlertDialogTheme)
                    .setTitle("Movil Demo")
                    .setMessage("Habilita los sevicios de locación para poder recogerte")
                    .setCancelable(false)
                    .setPositiveButton("ACEPTAR", new DialogInterface.OnClickListener() {
                        @Override      public void onClick(DialogInterface dialogInterface, int i) {
                            try {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                // NEW_TASK opens settings in their own task. This activity then
                                // finishes, so the user relaunches the screen after granting
                                // access.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // Builds a "package:" URI naming this app, which opens its own
                                // details page.
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                                finish();

                            } catch (Exception r) {
                                // If the settings screen cannot be opened, the dialog is already
                                // dismissed and the activity stays open.
                                Toast.makeText(getApplicationContext(),"error",Toast.LENGTH_LONG).show();
                            }
                        }
                    }).show();
        }
    }

    @Override
    public void onNewLocationAvailable(Location location) {
        // Only the first fix after the map is ready is handled. A null fix or a missing map leaves
        // firstGPS set, so the next update tries again.
        if (location == null || !firstGPS || mMap == null)
            return;
        // Cleared before the map work, so later updates skip this method even if anything below
        // throws.
        firstGPS = false;

        initLocationMap(false);

        // Payment-method menu visibility is decided once, on the first usable fix.
        if (validatePayu()) {
            dMenuButtonMetodoPago.setVisibility(View.VISIBLE);
        } else {
            dMenuButtonMetodoPago.setVisibility(View.GONE);
        }

        try {
            // Any exception from the client-location step is swallowed; nothing after it depends
            // on it succeeding.
            LocalizacionCliente(location.getLatitude(), location.getLongitude());
        }catch (Exception e){}
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_gps, menu);

        MenuItem menuItem = menu.findItem(R.id.menu_asbc_gps);
        // With the new branding the GPS menu item is hidden; the on-screen position views still
        // call subCurrentPosition.
        if (UtilClient.fnIfClientUseNewBranding(context)){
            menuItem.setVisible(false);
        } else {
            menuItem.setVisible(true);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Home and GPS items consume the event by returning true; all others go to the base class.
        if (id == android.R.id.home) {
            subHomeButton();
            return true;
        } else if (id == R.id.menu_asbc_gps) {
            subCurrentPosition();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
//endregion
}
