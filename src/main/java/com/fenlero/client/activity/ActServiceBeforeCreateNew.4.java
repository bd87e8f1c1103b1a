package com.fenlero.client.activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.material.card.MaterialCardView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;
import com.fenlero.client.activity.dialog.DialogServiceApproved;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pe.com.selnelia.actividad.SDMapActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.SDPreference;
import pe.com.selnelia.util.SDUtilImage;
import pe.com.selnelia.view.SDToast;
import pe.com.renlerel.async.AsyncHttpGetDrivers;
import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.bean.BeanFavorito;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.BeanLocalizacionCliente;
import pe.com.renlerel.bean.tarifav3.BeanRespConsTarifaTipoVehiculoServicio;
import pe.com.renlerel.bean.tarifav3.BeanResponseConsultarTarifaV3;
import pe.com.renlerel.bean.tarifav3.BeanTarifaGrupoV3;
import pe.com.renlerel.dao.DaoMaestros;
import pe.com.renlerel.http.HttpLocalizacionCliente;
import pe.com.renlerel.listener.OnItemSelectedMultidestino;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;
import pe.com.renlerel.util.UtilClient;

/**
 * Map screen shown before a service is created. All of its HTTP replies come back through
 * subAccDesMensaje, which tells the requests apart by their process key.
 */
public class ActServiceBeforeCreateNew extends SDMapActivity implements View.OnClickListener, OnMapReadyCallback, AsyncHttpGetDrivers.OnAsyncGetDrivers, OnItemSelectedMultidestino {
    //Componentes de la vista
    @SDBindView(R.id.pre_serv_imb_posicion_actual)
    View customPosition;
    @SDBindView(R.id.pre_serv_btn_continue)
    Button btnContinue;
    @SDBindView(R.id.pre_serv_imb_aeropuerto)
    ImageButton imbAeropuerto;
    @SDBindView(R.id.pre_serv_toolbar_home_custom)
    ImageView customHomeIcon;
    @SDBindView(R.id.pre_serv_btn_favorito)
    View btnFavorito;
    @SDBindView(R.id.asbc_position)
    ImageView btnSetPosition;
    @SDBindView(R.id.pre_serv_lyt_dir_origen)
    LinearLayout lytDirectionsOrigen;
    @SDBindView(R.id.pre_serv_lyt_dir_destino)
    LinearLayout lytDirectionsDestino;
    @SDBindView(R.id.lyt_libro_reclamaciones)
    View lyt_libro_reclamaciones;

    //Botones para ancho custom
    @SDBindView(R.id.pre_serv_custom_continue)
    View customContinue;
    @SDBindView(R.id.pre_serv_custom_aeropuerto)
    View customAeropuerto;

    //MENU DRAWER
    @SDBindView(value = R.id.asbc_toolbar)
    Toolbar toolbarMain;
    @SDBindView(value = R.id.drawer_layout)
    DrawerLayout dlyMenu;

    public ActionBarDrawerToggle actionBarDrawerToggle;
    @SDBindView(R.id.asbc_viewAeropuerto)
    MaterialCardView materialCardAeropuerto;

    private MenuArrowDrawable drawerArrowDrawable;
    @SDBindView(R.id.pre_serv_dmenu_btn_mis_servicios)
    View dMenuButtonServicioCurso;
    @SDBindView(R.id.pre_serv_dmenu_btn_mis_reservas)
    View dMenuButtonMisReservas;
    @SDBindView(R.id.main_dmenu_lst_serv)
    RecyclerView dMenuListServicios;
    @SDBindView(R.id.pre_serv_dmenu_btn_configurar_perfil)
    ImageView btnConfigPerfil;
    @SDBindView(R.id.floating_add_multiDestination)
    View floatingAddMultiDestination;
    @SDBindView(R.id.pre_serv_dmenu_btn_favoritos)
    View dMenuButtonFavoritos;
    @SDBindView(R.id.pre_serv_dmenu_btn_metodo_pagos)
    View dMenuButtonMetodoPago;
    @SDBindView(R.id.pre_serv_dmenu_btn_hist_serv)
    View dMenuButtonHistorialServ;
    @SDBindView(R.id.pre_serv_dmenu_btn_aprobaciones)
    View dMenuButtonaprobacionesPendientes;

    @SDBindView(R.id.pre_serv_dmenu_btn_terminos_condiciones)
    View dMenuButtonTerminosYCondiciones;
    @SDBindView(R.id.pre_serv_dmenu_btn_politicas_privacidad)
    View dMenuButtonPoliticasDePrivacidad;
    @SDBindView(R.id.pre_serv_dmenu_btn_edit_reservas)
    View dMenuButtonEditReservas;
    @SDBindView(R.id.pre_serv_dmenu_btn_datos_empresa)
    View dMenuButtonDatosEmpresa;
    @SDBindView(R.id.dmenu_btn_conduce_nosotros)
    View dMenuButtonConduceNosotros;
    @SDBindView(R.id.pre_serv_dmenu_btn_reservas)
    View dMenuButtonReservas;
    @SDBindView(R.id.pre_serv_dmenu_imv_foto_perfil)
    ImageView imvFotoPerfil;
    @SDBindView(R.id.pre_serv_dmenu_btn_vuelos)
    View dMenuButtonVuelos;
    @SDBindView(R.id.pre_serv_dmenu_btn_ayuda)
    View dMenuButtonAyuda;
    @SDBindView(R.id.pre_serv_dmenu_btn_acerca_de)
    View dMenuButtonAcercaDe;
    @SDBindView(R.id.main_dmenu_btn_llamar_central)
    View dMenuButtonLlamarCentral;
    @SDBindView(R.id.pre_serv_dmenu_btn_close_menu)
    View btnCloseMenu;
    @SDBindView(R.id.main_dmenu_btn_sugerencias)
    View dMenuButtonBuzonSugerencias;
    @SDBindView(R.id.pre_serv_dmenu_btn_promociones)
    View dMenuButtonPromociones;
    @SDBindView(R.id.main_dmenu_btn_reporte_gastos)
    View dMenuButtonReporteGastos;
    @SDBindView(R.id.main_dmenu_btn_informacion_tarifa)
    View dMenuButtonInformacionTarifas;
    @SDBindView(R.id.main_dmenu_btn_mis_ruc)
    View dMenuButtonMisRuc;
    public BeanResponseConsultarTarifaV3 beanTarifaGeneral;
    BeanResponseConsultarTarifaV3 beanResponseConsultarTarifaV3;
    private AlertDialog dialogCalificar;
    private BeanFavorito beanFavorito;

    @Override
    public void subAccDesMensaje(long procesKey) {
        Log.v(getClass().getSimpleName(), "subAccDesMensaje.process :[" + procesKey + "]");
        Log.v(getClass().getSimpleName(), "subAccDesMensaje.getIiProcessKey :[" + getHttpConexion(procesKey).getIiProcessKey() + "]");
        //Verificar respuesta del servidor
        switch (getIdHttpResultado(procesKey)) {
            case OK_MSG:
            case OK_NOMSG:
                // Only success replies reach these handlers. The keys are 1, 5, 7, 18, 20 and 30,
                // and any other key is ignored in this pass.
                switch (getHttpConexion(procesKey).getIiProcessKey()) {
                    case 1:
                        subValidarRespBeanVerifServ(procesKey);
                        break;
                    case 5:
                        subGetAirportsResponse(procesKey);
                        break;
                    case 7:
                        configFotoPerfil(procesKey);
                        break;
                    case 18:
                        loadServicios(procesKey);
                        break;
                    case 20:
                        // The session close stops the wakeup alarm, leaves for the registration
                        // type screen and records the logout flag as "1".
                        Util.detenerAlarmaWakeup(this);
                        subGotoTipoRegistro();
                        SDPreference.fnWrite(context, "PREF_KEY_CERRAR_SESION", "1");
                        break;
                    case 30: {
                        try {
                            if (getHttpConexion(procesKey).getHttpResponseObject() != null) {
                                // Both fields are filled from the same response object, and both
                                // get the rebuilt group list below.
                                beanResponseConsultarTarifaV3 = ((BeanResponseConsultarTarifaV3) getHttpConexion(procesKey).getHttpResponseObject());

                                this.beanTarifaGeneral = ((BeanResponseConsultarTarifaV3) getHttpConexion(procesKey).getHttpResponseObject());

                                if (this.beanResponseConsultarTarifaV3 != null) {
                                    List<BeanTarifaGrupoV3> listTarifaGrupoBean = this.beanResponseConsultarTarifaV3.getListTarifaGrupo();
                                    List<BeanTarifaGrupoV3> newLista = new ArrayList<>();

                                    // Every group is copied into the new list in its original
                                    // order. A group whose vehicle list is empty makes get(0)
                                    // throw. The catch below then logs the error to Crashlytics,
                                    // and subResponseCalcularTarifa is skipped.
                                    for (BeanTarifaGrupoV3 beanTarifaGrupo : listTarifaGrupoBean) {
                                        List<BeanRespConsTarifaTipoVehiculoServicio> tipoVehiculoServicioList = beanTarifaGrupo.getListTipoVehServicio();
                                        BeanRespConsTarifaTipoVehiculoServicio firstVehicle = tipoVehiculoServicioList.get(0);
                                        firstVehicle.getRecargo();

                                        newLista.add(beanTarifaGrupo);

                                    }
                                    this.beanResponseConsultarTarifaV3.setListTarifaGrupo(newLista);
                                    this.beanTarifaGeneral.setListTarifaGrupo(newLista);

                                }

                            }
                            // This also runs when the response object is null. In that case it
                            // receives whatever beanResponseConsultarTarifaV3 already held, which
                            // is null on the first reply or the previous tariff otherwise.
                            subResponseCalcularTarifa(this.beanResponseConsultarTarifaV3);

                            android.util.Log.e(TAG, "subAccDesMensaje: respuesta calcular tarifa v3" + BeanMapper.toJson(beanResponseConsultarTarifaV3));

                        } catch (Exception EX) {

                            EX.printStackTrace();
                            FirebaseCrashlytics.getInstance().recordException(EX);
                        }
                        break;
                    }
                }
                break;
            case ERROR_NOMSG:
                // A failure without a message retries the request. Key 1 consults again, and keys
                // 3 and 4 request the price again under their own key.
                switch (getHttpConexion(procesKey).getIiProcessKey()) {
                    case 1:
                        subVolverAConsultar();
                        break;
                    case 3:
                        subVolverASolicitarPrecio(3L);
                        break;
                    case 4:
                        subVolverASolicitarPrecio(4L);
                        break;
                }
                break;
            case ERROR_MSG:
                int process = getHttpConexion(procesKey).getIiProcessKey();
                break;
        }
        // Reached for every result type, including errors.
        int process = getHttpConexion(procesKey).getIiProcessKey();
        switch (process) {
            case 6:
                if (getIdHttpResultado(procesKey) == ConfiguracionLib.EnumServerResponse.OK_MSG || getIdHttpResultado(procesKey) == ConfiguracionLib.EnumServerResponse.OK_NOMSG) {
                    BeanGeneric beanGeneric = (BeanGeneric) getHttpConexion(procesKey).getHttpResponseObject();
                    // Requires beanFavorito to have been set before the key 6 request was sent.
                    // The value must be a numeric string, since a NumberFormatException is not
                    // caught here. The favorite is stored locally only after the server returns
                    // its id.
                    beanFavorito.setIdClienteFavorito(Integer.parseInt(beanGeneric.getValue()));
                    beanFavorito.setFavorito(Boolean.TRUE);
                    DaoMaestros daoMaestros = new DaoMaestros(this);
                    daoMaestros.fnGrabarFavorito(beanFavorito);
                    SDToast.showToastCustom(this, getString(R.string.mp_act_search_place_fav, beanFavorito.getNombreOrigen()));
                } else {
                    SDToast.showToastCustom(this, getString(R.string.msg_problema_guardar_favorito));
                }
                break;
            case 77:
                getIdHttpResultado(procesKey).ordinal();
                // The result type is not checked, so the rating dialog is dismissed and the
                // service preference cleared on failure as well. dialogCalificar must be non-null
                // by the time a key 77 reply arrives.
                dialogCalificar.dismiss();
                subBorrarPrefServicio();
                break;
        }
    }

    /**
     * Shows the approved-service dialog on every call. subSetControles calls it unconditionally.
     */
    private void showMessageApproved() {
        String mensajemp = Parameters.MENSAJE_SERVICIO_APROBADO(this);
        DialogServiceApproved dialogServiceApproved = new DialogServiceApproved(mensajemp);
        dialogServiceApproved.show(getSupportFragmentManager(), "dialogServiceApproved");

    }

    /**
     * Offers a shortcut to pending approvals. It appears only for users with role 13 or 5, and
     * only when the configured message is not empty. Any exception is logged and the dialog is not
     * shown.
     */
    private void validatestatusservice(){
        try {
            String mensajemp = Parameters.MENSAJE_SERVICIO_POR_APROBAR(context);
            Log.e("devlog/mporaprobar",mensajemp);

            if ((ApplicationClass.getInstance().getCurrentUsuario().getRol() == 13
                    || ApplicationClass.getInstance().getCurrentUsuario().getRol() == 5) && mensajemp.isEmpty() == false){
                final Dialog dialog = new Dialog(this);
                dialog.setContentView(R.layout.dialog_service_status);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                final TextView btnAcceso = (TextView) dialog.findViewById(R.id.btn_acceso_map);
                final TextView txt_cancel = (TextView) dialog.findViewById(R.id.btn_cancelar);
                final TextView txt_info = (TextView) dialog.findViewById(R.id.txt_textobienvenida);

                txt_info.setText(mensajemp);

                btnAcceso.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The approvals screen is started before the dialog is dismissed.
                        Intent intent = new Intent(getApplicationContext(), ActPendingApprovals.class);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });
                txt_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // Back and outside touches do not close the dialog, so the user must pick one of
                // its two buttons.
                dialog.setCancelable(false);
                dialog.show();
            }

        }catch (Exception e){
            Log.e("validatestatusservice",e.getMessage().toString());
        }
    }

    @Override
    protected void subSetControles() {
        notificarPromocion();
        setContentView(R.layout.activity_service_before_create_v2);
        setStatusBarDark(true);
        SDPreference.fnWrite(getContext(), "PREF_KEY_SERVICIO_EN_CURSO", "1");
        validatestatusservice();
        showMessageApproved();

        setSupportActionBar(this.toolbarMain);
        Log.e("devlog", Parameters.urlReporteAprobacion(context));

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(0);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayUseLogoEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(true);
            drawerArrowDrawable = new MenuArrowDrawable(this, getSupportActionBar());
        }
        // Assigned unconditionally, so drawerArrowDrawable is non-null when animateDrawable is
        // called further down, even without an action bar.
        drawerArrowDrawable = new com.fenlero.client.activity.MenuArrowDrawable(this,getSupportActionBar());




        // Both description resources are 0. An open drawer forces the non-light tool color, and
        // closing it restores the style stored in isLightStatusBarNow.
        actionBarDrawerToggle = new ActionBarDrawerToggle(this, dlyMenu,
                0,
                0) {
            @Override
            public void onDrawerClosed(View drawerView) {
                subChangeToolColor(isLightStatusBarNow); // drawer cerrado: evalua el estilo anterior
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                subChangeToolColor(false);  // drawer abierto
            }
        };
        dlyMenu.addDrawerListener(actionBarDrawerToggle);
        // Aligns the toggle indicator with the drawer's current open or closed state after the
        // listener is attached.
        actionBarDrawerToggle.syncState();
        loadMAPS();
        estrellas_minimas = getEstrellasMinimas();

        // Inicializando Componentes
        customHomeIcon.setOnClickListener(this);
        customContinue.setOnClickListener(this);
        customAeropuerto.setOnClickListener(this);
        customPosition.setOnClickListener(this);

        dMenuListServicios.setLayoutManager(new LinearLayoutManager(this));
        dMenuListServicios.setHasFixedSize(true);
        dMenuListServicios.setNestedScrollingEnabled(false);

        subHttpListarReservas();

        // A non-empty message is shown in the developer banner. An empty one hides the banner.
        String message = Util.validarInstanciaProduccion(context);
        if (!message.isEmpty()) {
            viewDeveloper.setText(message);
        } else {
            viewDeveloper.setVisibility(View.GONE);
        }
        TIPO_BUSQUEDA = Parameters.tipoBusquedaGeocoder(this);

        subButtonFavorito();
        subSetMarker();

        dMenuButtonaprobacionesPendientes.setOnClickListener(this);

        btnFavorito.setOnClickListener(this);
        materialCardContinuar.setOnClickListener(this);
        dMenuButtonServicioCurso.setOnClickListener(this);
        dMenuButtonMetodoPago.setOnClickListener(this);
        dMenuButtonHistorialServ.setOnClickListener(this);
        dMenuButtonTerminosYCondiciones.setOnClickListener(this);
        dMenuButtonPoliticasDePrivacidad.setOnClickListener(this);
        lyt_libro_reclamaciones.setOnClickListener(this);
        dMenuButtonReservas.setOnClickListener(this);
        dMenuButtonMisReservas.setOnClickListener(this);
        dMenuButtonEditReservas.setOnClickListener(this);
        dMenuButtonFavoritos.setOnClickListener(this);
        dMenuButtonAcercaDe.setOnClickListener(this);
        dMenuButtonLlamarCentral.setOnClickListener(this);
        dMenuButtonAyuda.setOnClickListener(this);
        dMenuButtonPromociones.setOnClickListener(this);
        dMenuButtonVuelos.setOnClickListener(this);
        imvFotoPerfil.setOnClickListener(this);
        btnConfigPerfil.setOnClickListener(this);
        btnCloseMenu.setOnClickListener(this);
        dMenuButtonDatosEmpresa.setOnClickListener(this);
        dMenuButtonConduceNosotros.setOnClickListener(this);
        dMenuButtonReporteGastos.setOnClickListener(this);
        dMenuButtonInformacionTarifas.setOnClickListener(this);
        dMenuButtonMisRuc.setOnClickListener(this);
        btnContinue.setOnClickListener(this);
        imbAeropuerto.setOnClickListener(this);
        materialCardAeropuerto.setOnClickListener(this);
        lytDirectionsOrigen.setOnClickListener(this);
        lytDirectionsDestino.setOnClickListener(this);
        btnSetPosition.setOnClickListener(this);
        dMenuButtonBuzonSugerencias.setOnClickListener(this);

        customHomeIcon.setImageResource(R.drawable.vector_custom_icon_home);
        drawerArrowDrawable.animateDrawable(false);


        //PARAMETRO PARA DAR ESTILO AL ICONO STATUS BAR "hamburguesa"
        isLightStatusBarNow = UtilClient.fnIfClientStatusBarDark(this);
        //FIN PARAMETRO
        pre_serv_dmenu_btn_reportes.setOnClickListener(this);
        floatingAddMultiDestination.setOnClickListener(this);

        // Overrides the setStatusBarDark(true) applied at the start, using the client setting read
        // just above. It has to run after isLightStatusBarNow is assigned, because the
        // drawer-close callback reuses that value.
        setStatusBarDark(isLightStatusBarNow);
        // The photo file is named per client id. It is downloaded only when no local file exists,
        // and subMostrarFotografia runs either way.
        String uriFile = SDUtilImage.getImageUri(getContext(), SDUtilImage.NAME_PHOTO_PERFIL + ApplicationClass.getInstance().getCurrentUsuario().getIdCliente());
        File file = new File(uriFile);
        if (!file.exists()) {
            downloadFotoPerfil();
        }
        subMostrarFotografia();
        subConfigDrawerForClient();
        subCreateDialogAeropuertoVuelos();
        subCreateDialogDetalleEnvio();
        subCreateDialogGPS();
        // The airport button is hidden by parameter, while materialCardAeropuerto keeps its
        // listener.
        if (Parameters.ocultarAereopuerto(context)) {
            imbAeropuerto.setVisibility(View.GONE);
        }
        if (Parameters.mostrarInformacionTarifa(context)) {
            dMenuButtonInformacionTarifas.setVisibility(View.VISIBLE);
        } else {
            dMenuButtonInformacionTarifas.setVisibility(View.GONE);
        }

        viewPasajero.setOnClickListener(this);
        if (Parameters.clientePedirOtros(getContext())) {
            int Logicabotonpasajero = Parameters.LOGICA_BOTON_PASAJERO(context);
            // Only applies when clients may request for others. Value 0 hides the passenger view,
            // and any other value shows it.
            switch (Logicabotonpasajero) {
                case 0:
                    viewPasajero.setVisibility(View.GONE);
                    break;
                case 1:
                    viewPasajero.setVisibility(View.VISIBLE);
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
        Log.e("xxx", "parametro cerrar sesion" + Parameters.PAR_FORZAR_LOGOUT(context));
        // A forced logout parameter closes the session as soon as the screen is built.
        if (Parameters.PAR_FORZAR_LOGOUT(context))
        {
            subHttpCerrarSession();
        }
        // Cleared to an empty value on every setup.
        SDPreference.fnWrite(context,"PREF_KEY_PRIMERA_CARGA","");

        if (Parameters.MENU_HISTORIAL_SERVICIO(context)) {

            pre_serv_dmenu_btn_reportes.setVisibility(View.VISIBLE);

        } else {
            pre_serv_dmenu_btn_reportes.setVisibility(View.GONE);

        }
        // The image access dialog is offered only while its preference has never been written.
        if (SDPreference.fnRead(context, "PREF_KEY_DIALOG_IMAGE").isEmpty()) {
            dialog_acces_imagen();
        }
        rcv_multidestino.setLayoutManager(
                new LinearLayoutManager(this));
    }


    /**
     * Sends the current client's id with the given coordinates under process key 8.
     * subAccDesMensaje has no case for key 8, so the reply triggers no handler there.
     */
    public void LocalizacionCliente(double latitud,double longitud)
    {
        BeanClienteUsuario clienteLocalizCliente = ApplicationClass.getInstance().getCurrentUsuario();

        BeanLocalizacionCliente beanLocalizacionCliente= new BeanLocalizacionCliente();

        beanLocalizacionCliente.setIdCliente(clienteLocalizCliente.getIdCliente());
        beanLocalizacionCliente.setLatitud(latitud);
        beanLocalizacionCliente.setLongitud(longitud);

        android.util.Log.e(TAG, "LocalizacionCliente: "+BeanMapper.toJson(beanLocalizacionCliente));

        HttpLocalizacionCliente localizacionCliente= new HttpLocalizacionCliente(this, beanLocalizacionCliente, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, 8);
        localizacionCliente.execute();
    }
}
