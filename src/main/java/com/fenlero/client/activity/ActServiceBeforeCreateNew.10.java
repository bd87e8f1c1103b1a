package com.fenlero.client.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.card.MaterialCardView;
import com.google.maps.android.PolyUtil;
import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;
import com.fenlero.client.activity.adapter.AdapterServiciosV2;
import com.fenlero.client.activity.pasajero.ActPasajeroEmpresa;
import com.fenlero.client.activity.pasajero.ActPasajeroVisita;
import java.util.ArrayList;
import java.util.List;

import pe.com.selnelia.actividad.SDMapActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.SDPreference;
import pe.com.selnelia.view.dialog.SDDialog;
import pe.com.selnelia.view.dialog.SDDialogBottomSheet;
import pe.com.selnelia.view.dialog.SDDialogBuilder;
import pe.com.renlerel.Configuracion;
import pe.com.renlerel.async.AsyncHttpGetDrivers;
import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.bean.BeanMultiDestination;
import pe.com.renlerel.bean.BeanPunto;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.bean.BeanServicioEnCurso;
import pe.com.renlerel.bean.BeanTipoPago;
import pe.com.renlerel.bean.BeanTracking;
import pe.com.renlerel.bean.BeanVerificarTerminoServicio;
import pe.com.renlerel.bean.tarifav2.BeanTarifaV2;
import pe.com.renlerel.bean.tarifav3.BeanDestinos;
import pe.com.renlerel.bean.tarifav3.BeanRequestConsultarTarifa;
import pe.com.renlerel.bean.zona.BeanZona;
import pe.com.renlerel.bean.zona.BeanZonaPunto;
import pe.com.renlerel.dao.DaoMaestros;
import pe.com.renlerel.estados.EstadoServicios;
import pe.com.renlerel.http.HttpCalcularTarifaV3;
import pe.com.renlerel.http.HttpCerrarSesion;
import pe.com.renlerel.http.servicio.HttpObtenerServicios;
import pe.com.renlerel.listener.OnItemSelectedListener;
import pe.com.renlerel.listener.OnItemSelectedMultidestino;
import pe.com.renlerel.util.Enums;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;
import pe.com.renlerel.util.UtilArray;

/**
 * Map screen shown before a service is created. It shows nearby drivers, checks a stored
 * in-progress service, lists the client's services in the drawer, computes fares over multiple
 * destinations and handles booking for other people and logout.
 */
public class ActServiceBeforeCreateNew extends SDMapActivity implements View.OnClickListener, OnMapReadyCallback, AsyncHttpGetDrivers.OnAsyncGetDrivers, OnItemSelectedMultidestino {

    @SDBindView(R.id.frag_main_toolbar_imb_notification)
    View imbDrawerNotificationText;
    // Drawer
    @SDBindView(R.id.main_dmenu_lst_serv)
    RecyclerView dMenuListServicios;
    @SDBindView(R.id.drawer_layout)
    DrawerLayout dlyMenu;
    @SDBindView(R.id.pre_serv_dmenu_btn_mis_servicios2)
    View dMenuButtonServicioCurso2;
    private AdapterServiciosV2 adapterServicios;
    @SDBindView(R.id.alertaServicio)
    TextView alertaTienesServicio;
    @SDBindView(R.id.frag_main_toolbar_message_notification)
    TextView toolbarMessageNotification;

    private BeanServicioEnCurso ioBeanServicioEnCurso;
    public Enums.ProcesoSolicitarServicio ieCurrentProcessService;
    private SDDialogBottomSheet dialogGPS;
    private BeanServicioDet beanServicioDetalle;
    public AlertDialog dialog_acces_image;
    private BeanMultiDestination beanMultiDestination;
    private Marker markerDestination;
    private Marker markerSecondDestination;
    private int pasajeroi040;
    private String pasajeroNombre;
    private String pasajeroEmail;
    private String pasajeroTelefono;
    @SDBindView(R.id.asbc_viewAeropuerto)
    MaterialCardView materialCardAeropuerto;
    private final ArrayList<BeanMultiDestination> listMultiDestination;
    ArrayList<BeanDestinos> lisDestinos;
    /**
     * Nearby drivers are queried around the map center, not the device position. Any exception is
     * logged and swallowed, so a failed refresh is simply skipped.
     */
    private void subUpdatePosDrivers() {
        try {
            double latitud = getMapCenter().latitude;
            double longitud = getMapCenter().longitude;
            android.util.Log.v("XXX", "subUpdatePosConductor latitud = " + latitud + " - longitud = " + longitud);
            //evita actualizar con coordenadas 0.0
            if(latitud!=0.0 && longitud!=0.0) {
                BeanTracking beanTracking = new BeanTracking();
                beanTracking.setIdConductor("0");
                beanTracking.setLatitud(getMapCenter().latitude);
                beanTracking.setLongitud(getMapCenter().longitude);
                beanTracking.setIdCliente(ApplicationClass.getInstance().getCurrentUsuario().getIdCliente());
                beanTracking.setIdEmpresa(ApplicationClass.getInstance().getCurrentUsuario().getIdEmpresa());
                android.util.Log.i(getClass().getSimpleName(), "INFO <subHttpObtenerConductoresCercanos> beanTracking :[" + BeanMapper.toJson(beanTracking) + "]");
                AsyncHttpGetDrivers asyncHttpGetDrivers = new AsyncHttpGetDrivers(this, beanTracking, this);
                asyncHttpGetDrivers.execute();
            }
        } catch (Exception exception) {
            android.util.Log.e(getClass().getSimpleName(), "Error <subUpdatePosConductor>: " + exception.getMessage());
        }
    }
    /**
     * An absent or empty "ServicioCurso" value means no service, and ioBeanServicioEnCurso keeps
     * whatever it held before.
     */
    private void subValidarEstadoServicio() {
        String fIoServicioString = SDPreference.fnRead(context, "ServicioCurso");
        android.util.Log.v(getClass().getSimpleName(), "<subValidarEstadoServicio> jsonServicio = " + fIoServicioString);
        //si no existe parametro no hay servicio
        if (fIoServicioString != null && !fIoServicioString.isEmpty()) {
            ioBeanServicioEnCurso = BeanMapper.fromJson(fIoServicioString, BeanServicioEnCurso.class);
            subHttpVerificarEstadoServicio();
        }
    }

    /**
     * Result "1" opens the screen matching the active service and "2" goes through the rating
     * check. "3" and any other value, including unknown ones, clear the stored service. A null
     * result throws NullPointerException at the switch.
     */
    private void subValidarRespBeanVerifServ(long requestId) {
        //VALIDA LA RESPUESTA DEL ESTADO DEL SERVICIO
        BeanVerificarTerminoServicio beanVerificarTerminoServicio = (BeanVerificarTerminoServicio) getHttpConexion(requestId).getHttpResponseObject();
        String validarEstadoServicio = beanVerificarTerminoServicio.getResultado();
        switch (validarEstadoServicio) {
            case "1":
                android.util.Log.i(getClass().getSimpleName(), "INFO <subValidarRespBeanVerifServ> RESPUESTA_SERVICIO_ACTIVO");
                subGotoActiviyCorrespondiente();
                break;
            case "2":
                android.util.Log.i(getClass().getSimpleName(), "INFO <subValidarRespBeanVerifServ> RESPUESTA_SERVICIO_YA_TERMINADO");
                subValidateRating();
                break;
            case "3":
                android.util.Log.i(getClass().getSimpleName(), "INFO <subValidarRespBeanVerifServ> RESPUESTA_SERVICIO_YA_TERMINADO");
                subBorrarPrefServicio();
                break;
            default:
                subBorrarPrefServicio();
        }
    }

    /**
     * When the stored flag is true the service is cleared without rating; otherwise the rating
     * screen opens.
     */
    private void subValidateRating() {
        // Se valida el campo que compruebe si se puede o no validar
        boolean oIoRate = Util.fnRateDriveRead(this);
        if (oIoRate) {
            subBorrarPrefServicio();
        } else {
            goToCalificar();
        }
    }

    /**
     * Each confirm reissues the status check.
     */
    private void subVolverAConsultar() {
        SDDialog.showAlertDialogListener(context, getString(R.string.msg_lo_sentimos_no_se_envio_data), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subHttpVerificarEstadoServicio();
            }
        });
    }

    /**
     * Shows the server's message from the failed fare reply and, on confirm, recalculates using
     * the current destination list.
     */
    private void subVolverASolicitarPrecio(long requestId) {
        BeanTarifaV2 beanTarifaV2coord = (BeanTarifaV2) getHttpConexion(requestId).getHttpResponseObject();
        SDDialog.showAlertDialogListener(context, beanTarifaV2coord.getResultado(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subHttpCalcularTarifaV3();
            }
        });
    }

    /**
     * Returns on the first zone whose polygon contains the point, checked with geodesic edges. As
     * a side effect it greys the airport card and tags it "0". When no zone matches, the card is
     * left as it was.
     */
    private boolean validarZonaAeropuerto(double fLatitud,double fLongitud){
        LatLng latLng = new LatLng(fLatitud, fLongitud);
        DaoMaestros daoZonas = new DaoMaestros(context);
        for (BeanZona zonas : daoZonas.fnAllZonas()) {
            ArrayList<BeanZonaPunto> puntoZonas = new DaoMaestros(context).fnAllZonasPuntos(zonas.getIdZona());
            List<LatLng> listPolygon = new ArrayList<>();
            for (BeanZonaPunto punto : puntoZonas) {
                LatLng puntosPolygon = new LatLng(punto.getLatitud(), punto.getLongitud());
                listPolygon.add(puntosPolygon);
            }
            boolean inside = PolyUtil.containsLocation(latLng, listPolygon, true);
            if (inside) {
                materialCardAeropuerto.setTag("0");
                materialCardAeropuerto.setCardBackgroundColor(getColor(context,R.color.materialCardGrey));
                return true;
            }
        }
        return false;
    }
    //validar gps encendido
    private void validateGPS() {
        if (!isLocationEnabled()) {
            if (!dialogGPS.isShowing()) {
                dialogGPS.show();
            }
        } else {
            if (dialogGPS.isShowing()) {
                startLocation();
                dialogGPS.dismiss();
            }
        }
    }

    //validar pago con Payu
    private boolean validatePayu(){
        try {
            for (BeanTipoPago pago : obtenerTipoDePago()) {
                // Valida si es el id de Payu
                if (pago.getIdTipoPago()==7) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
    //validar servicios en curso
    private void loadServicios(long requestId) {

        final Intent intent = new Intent(ActServiceBeforeCreateNew.this, ActServiceProgress.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Object object = getHttpConexion(requestId).getHttpResponseObject();
        ArrayList<BeanServicioEnCurso> servicio = UtilArray.objectToArrayList(object, BeanServicioEnCurso.class);
        if (servicio.isEmpty() || servicio == null) {
            dMenuButtonServicioCurso2.setVisibility(View.GONE);
            alertaTienesServicio.setVisibility(View.GONE);
        } else {

            //VER SINO HAY SERVICIOS LA LISTA NO MUESTRA AL BOTON
            imbDrawerNotificationText.setVisibility(View.VISIBLE);
            viewNotification(servicio.get(0).getFlagEstado());

            adapterServicios = new AdapterServiciosV2(servicio, context, new OnItemSelectedListener() {
                @Override
                public void onItemSelected(Object obj) {
                    dlyMenu.closeDrawer(Gravity.START);
                    BeanServicioEnCurso beanSerE = (BeanServicioEnCurso) obj;
                    String jsonServicio = BeanMapper.toJson(beanSerE);
                    intent.putExtra("KEY_SERVICIO_CURSO", jsonServicio);
                    startActivity(intent);
                    ActServiceBeforeCreateNew.this.finish();
                }
            });
            dMenuListServicios.setAdapter(adapterServicios);
        }
    }

    private void subHttpListarReservas() {
        String idCliente = String.valueOf(ApplicationClass.getInstance().getCurrentUsuario().getIdCliente());
        // The trailing number tags this request; the other calls in this class use 20 and 30.
        final HttpObtenerServicios http = new HttpObtenerServicios(context, idCliente, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, 18);
        http.execute();
    }

    /**
     * The localized state name is formatted into the message, and the icon animates back to full
     * scale.
     */
    private void viewNotification(int idEstado) {
        String message = String.format(getString(R.string.mp_main_notificacion_mensaje), EstadoServicios.subEstadoServicio(context, idEstado));
        toolbarMessageNotification.setText(message);

        imbDrawerNotificationText.animate()
                .scaleX(1.0f).scaleY(1.0f)
                .start();
    }

    /**
     * The empty name goes out when pasajeroi040 is 1, the inverse of irActivityVisita, which sends
     * the stored data only in that case. Both use request code 11, so the result cannot be told
     * apart by code.
     */
    private void irActivityPasajero() {
        final Intent intent = new Intent(getContext(), ActPasajeroEmpresa.class);
        if (pasajeroi040 == 1) {
            intent.putExtra("KEY_PASAJERO", "");
        } else {
            intent.putExtra("KEY_PASAJERO", pasajeroNombre);
        }
        // Aqui empieza la Activity que devuelva la respuesta.
        startActivityForResult(intent, 11);
    }

    private void irActivityVisita() {
        final Intent intent = new Intent(getContext(), ActPasajeroVisita.class);

        if (pasajeroi040 == 1) {
            intent.putExtra("KEY_PASAJERO", pasajeroNombre);
            intent.putExtra("EXTRA_KEY_PASAJERO_CORREO", pasajeroEmail);
            intent.putExtra("ExtraKeyTelfPasajero", pasajeroTelefono);

        } else {
            intent.putExtra("KEY_PASAJERO", "");
            intent.putExtra("EXTRA_KEY_PASAJERO_CORREO", "");
            intent.putExtra("ExtraKeyTelfPasajero", "");
        }
        // Aqui empieza la Activity que devuelva la respuesta.
        startActivityForResult(intent, 11);

    }

    /**
     * 1 opens the visitor screen, 2 the company passenger screen and 3 lets the user pick in a
     * bottom sheet. Any other value falls back to the company passenger. Each choice dismisses the
     * sheet before navigating.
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
                final SDDialogBottomSheet sdDialogBottomSheet = new SDDialogBottomSheet(this, R.layout.dialog_servicio_otro, "¿Para quién es el servicio?");
                sdDialogBottomSheet.setCancelable(true);
                sdDialogBottomSheet.setNegativeButton(getString(R.string.mp_dlg_button_cancelar), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sdDialogBottomSheet.dismiss();
                    }
                });

                sdDialogBottomSheet.findViewById(R.id.dlg_view_visitas).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sdDialogBottomSheet.dismiss();
                        irActivityVisita();

                    }
                });
                sdDialogBottomSheet.findViewById(R.id.dlg_view_empresa).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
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
     * This screen closes so back does not return to it.
     */
    private void RecuperarView(String tipoOferta, String jsonView) {
        Intent recuperar = new Intent(this, ActViewSearch.class);
        recuperar.putExtra("com.fenlero.client.KEY_EXTRA_DETAIL_OFERTA_SERVICE", jsonView);
        recuperar.putExtra("com.fenlero.client.KEY_EXTRA_DETAIL_OFERTA_DETALLE", tipoOferta);
        startActivity(recuperar);
        finish();
    }

    /**
     * Errors are only logged; the session is not cleared locally here.
     */
    private void subHttpCerrarSession() {
        try {
            BeanClienteUsuario beanCliente = ApplicationClass.getInstance().getCurrentUsuario();
            String jsonCliente = BeanMapper.toJson(beanCliente);
            android.util.Log.i(getClass().getSimpleName(), "request" + jsonCliente);
            HttpCerrarSesion http = new HttpCerrarSesion(context, beanCliente, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, 20);
            http.execute();
        } catch (Exception exception) {
            android.util.Log.e(getClass().getSimpleName(), "Error <subHttpEditarPerfil>: " + exception.getMessage());
        }
    }

    /**
     * On success the caller gets result 1 and this screen closes. Otherwise the wakeup alarm is
     * stopped and the app's launch activity is restarted in a new task on top of a cleared stack.
     */
    private void subGotoTipoRegistro() {
        //BORRAR DATOS DE SESION ANTERIOR
        boolean resultado = subBorrarDatosDeSession();
        if (resultado) {
            try {
                Intent intent = new Intent();
                setResult(1, intent);
                finish();
                android.util.Log.i(getClass().getSimpleName(), "PASOOOOOOOOOO POR AQUI  11111111111111111");
            } catch (Exception e) {
                android.util.Log.e("ActivityGestor", "NexActivityGestor.exitApplication", e);
            }
        } else {
            //DETENER ALARMA WAKEUP
            Util.detenerAlarmaWakeup(ActServiceBeforeCreateNew.this);
            ActServiceBeforeCreateNew.this.finish();
            Intent intent = getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            android.util.Log.i(getClass().getSimpleName(), "PASOOOOOO POR AQUI 22222222222222222222222 ");
        }

    }

    /**
     * Tables and the current client are deleted before another stored client is looked up. If none
     * exists, or any step throws, the result is false and the deletions already made are not
     * undone here.
     */
    private boolean subBorrarDatosDeSession() {
        try {
            BeanClienteUsuario beanClienteUsuario = ApplicationClass.getInstance().getCurrentUsuario();
            DaoMaestros daoMaestros = new DaoMaestros(this);
            daoMaestros.fnBorrarDatosBD();
            daoMaestros.fnBorrarTRCamposXMLCombo();
            daoMaestros.fnBorrarTRCamposXMLComboItems();
            daoMaestros.fnBorrarTRCamposXMLTexto();
            daoMaestros.fnBorrarCliente(beanClienteUsuario.getIdCliente());
            BeanClienteUsuario fnObtenerClienteNuevoBD = daoMaestros.fnObtenerClienteNuevo();
            if (fnObtenerClienteNuevoBD == null) {
                return false;
            }
            daoMaestros.fnSetClienteActivo(fnObtenerClienteNuevoBD.getIdCliente());
            subBorrarFechaDescargaDiaria();

            return true;
        } catch (Exception ex) {
            android.util.Log.e(getClass().getSimpleName(), "ERROR <>:" + ex.getMessage());
            return false;
        }
    }

    private void subBorrarFechaDescargaDiaria() {
        SDPreference.fnWrite(this, "", "");
    }

    //dialogo de imagen
    public void dialog_acces_imagen() {
        SDDialogBuilder dialogBuilder = new SDDialogBuilder(this, R.layout.dialog_acces_image);
        dialogBuilder.setTitleEmpty(true);

        Button btn_aceptar = (Button) dialogBuilder.findViewById(R.id.btn_aceptar);
        btn_aceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_acces_image.dismiss();
                SDPreference.fnWrite(context, "PREF_KEY_DIALOG_IMAGE", "1");

            }
        });

        Button btn_cancel = (Button) dialogBuilder.findViewById(R.id.btn_cerrar);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_acces_image.dismiss();
            }
        });
        dialog_acces_image = dialogBuilder.getAlertDialog();
        // A transparent window lets the layout's own background shape show.
        dialog_acces_image.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog_acces_image.show();
    }

    /**
     * The pending destination is cleared after its marker is placed, so the same one is not drawn
     * twice; it does nothing when none is pending.
     */
    private void subSaveDestination() {
        if (beanMultiDestination != null) {
            markerDestination = subAddMarkerCustom(new LatLng(beanMultiDestination.getLatitude(), beanMultiDestination.getLongitude()), R.drawable.primer_destino);
            beanMultiDestination = null;
        }
    }

    private void subSaveSecondDestination() {
        if (beanMultiDestination != null) {
            markerSecondDestination = subAddMarkerCustom(new LatLng(beanMultiDestination.getLatitude(), beanMultiDestination.getLongitude()), R.drawable.segundo_destino);
            beanMultiDestination = null;
        }
    }

    /**
     * Copies the origin from getMOrigen and takes the destination from the last entry of
     * listMultiDestination, so with several stops only the final one becomes the destination. For
     * example, with 3 entries index 2 is used. An empty list throws IndexOutOfBoundsException, so
     * at least one destination must exist before calling.
     */
    private void setDirecciones() {

        BeanPunto beanOrigen = beanServicioDetalle.getMOrigen(); // obtener bean punto del origen
        // ORIGEN
        beanServicioDetalle.setDirOrigen(beanOrigen.getDireccion()); //Direccion de origen
        beanServicioDetalle.setDirOrigenDistrito(beanOrigen.getDistrito()); // Distrito del Origen
        beanServicioDetalle.setOrigenLatitud(beanOrigen.getLatitud()); // Latitud del Origen
        beanServicioDetalle.setOrigenLongitud(beanOrigen.getLongitud()); // Longitud del Origen
        beanServicioDetalle.getMDestino();

        // DESTINOS
        int lastDestination = listMultiDestination.size() - 1; //obtenemos ultimo destion de la lista de destinos
        BeanMultiDestination beanMultiDestination = listMultiDestination.get(lastDestination);

        beanServicioDetalle.setDirDestino(beanMultiDestination.getAddress());  // Direccion del destino
        beanServicioDetalle.setDirDestinoDistrito(beanMultiDestination.getLocality()); // Distrito del destino
        beanServicioDetalle.setDestinoLatitud(beanMultiDestination.getLatitude()); // latitud del destino
        beanServicioDetalle.setDestinoLongitud(beanMultiDestination.getLongitude()); // longitud del destino

    }

    //consultar precio
    public void subHttpCalcularTarifaV3() {
        android.util.Log.e(TAG, "subHttpCalcularTarifaV3: 111 2 " + BeanMapper.toJson(lisDestinos));

        setDirecciones();
        //consulta tipo de pagos
        List<BeanTipoPago> tipoPagos = obtenerTipoDePago();
        if (tipoPagos.isEmpty()) {
            SDDialog.showDialogBottomSheet(context, "Usted no dispone de métodos de pago, por favor contacte con soporte.");
            return;
        }
        beanServicioDetalle.setIdCliente(ApplicationClass.getInstance().getCurrentUsuario().getIdCliente());
        beanServicioDetalle.setIdEmpresa(ApplicationClass.getInstance().getCurrentUsuario().getIdEmpresa());
        //asigna el primer tipo pago
        if (ieCurrentProcessService == Enums.ProcesoSolicitarServicio.UBICAR_ORIGEN || ieCurrentProcessService == Enums.ProcesoSolicitarServicio.UBICAR_DESTINO) {
            beanServicioDetalle.setIdToken("");
            beanServicioDetalle.setIdTipoPago(tipoPagos.get(0).getIdTipoPago());
        }

        BeanRequestConsultarTarifa beanRequestConsultarTarifa = new BeanRequestConsultarTarifa();
        beanRequestConsultarTarifa.setListDestino(lisDestinos);
        int lastDestination = lisDestinos.size() - 1; //obtiene el último destino
        BeanDestinos beanDestinoss = lisDestinos.get(lastDestination);

        //Valores por defecto vacíos
        beanRequestConsultarTarifa.setIdTipoServicio(-1);
        beanRequestConsultarTarifa.setIdTipoPago(0);
        beanRequestConsultarTarifa.setFechaServicio("");

        //Valores que nos acarrearemos
        beanRequestConsultarTarifa.setIdCliente(ApplicationClass.getInstance().getCurrentUsuario().getIdCliente());
        beanRequestConsultarTarifa.setIdEmpresa(ApplicationClass.getInstance().getCurrentUsuario().getIdEmpresa());
        beanRequestConsultarTarifa.setOrigenLatitud(lisDestinos.get(0).getOrigenLatitud());  //Latitud del Origen
        beanRequestConsultarTarifa.setOrigenLongitud(lisDestinos.get(0).getOrigenLongitud());  //Longitud del Origen
        beanRequestConsultarTarifa.setDestinoLatitud(beanDestinoss.getDestinoLatitud());  //Latitud del Destino
        beanRequestConsultarTarifa.setDestinoLongitud(beanDestinoss.getDestinoLongitud());  //Longitud del Destino

        //Valores que van de duro
        beanRequestConsultarTarifa.setIdPromoActivacion(0);
        beanRequestConsultarTarifa.setPorTiempo(false);
        beanRequestConsultarTarifa.setSinDestino(false);
        beanRequestConsultarTarifa.setPrimeraConsulta(false);
        beanRequestConsultarTarifa.setSeleccionoTipoPago(false);
        beanRequestConsultarTarifa.setAnticipada(false);
        beanRequestConsultarTarifa.setModoReserva(Configuracion.SERVICIO_TIPO_SMARTPHONE);

        android.util.Log.e(TAG, "subHttpCalcularTarifaV3: " + BeanMapper.toJson(beanRequestConsultarTarifa));

        HttpCalcularTarifaV3 http = new HttpCalcularTarifaV3(context, beanRequestConsultarTarifa, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, 30);
        http.execute();
    }

    private int getMarkerOrigin() {
        return R.drawable.vector_ic_marker_origen_1;
    }

    /**
     * Selections from the multi-destination listener are ignored on this screen.
     */
    @Override
    public void onItemSelected(Object object) {
    }
}
