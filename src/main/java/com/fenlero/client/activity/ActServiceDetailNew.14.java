package com.fenlero.client.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;
import com.fenlero.client.activity.adapter.AdapterMultiPasajero;
import java.util.ArrayList;
import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.SDPreference;
import pe.com.selnelia.view.SDToast;
import pe.com.selnelia.view.dialog.SDDialogBuilder;
import pe.com.renlerel.bean.BeanCompartirAutoRequest;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.BeanRequestAprobador;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.bean.tarifav3.BeanDestinos;
import pe.com.renlerel.bean.tarifav3.BeanRequestConsultarTarifa;
import pe.com.renlerel.bean.tarifav3.BeanRespConsTarifaTipoVehiculoServicio;
import pe.com.renlerel.bean.tarifav3.BeanResponseCompartirAutoServicio;
import pe.com.renlerel.bean.tarifav3.BeanResponseConsultarTarifaV3;
import pe.com.renlerel.bean.tarifav3.BeanResponseListPasajero;
import pe.com.renlerel.bean.tarifav3.BeanTarifaGrupoV3;
import pe.com.renlerel.http.HttpCalcularTarifaV3;
import pe.com.renlerel.http.aprobador.HttpAprobadorextends;

public class ActServiceDetailNew extends SDCompactActivity implements View.OnClickListener, OnMapReadyCallback {
    public BeanServicioDet beanServicioDetalle;
    public BeanResponseConsultarTarifaV3 bTarifa;
    public BeanRespConsTarifaTipoVehiculoServicio beanDetalleTipoServicio;
    public AlertDialog dialog_recomendacion_reserva,
    dialog_multi_pasajero,
    dialogReservaDetalle,
    dialogReservaNew;
    public int iiMinutosSumar;
    public boolean timeOk;
    public String fechaReserva, horaReserva;
    public BeanGeneric ioBeanGeneric;
    int idPasajero;
    ArrayList<BeanDestinos> lisDestinos;
    @SDBindView(R.id.rcv_multidestino22)
    RecyclerView rcv_multidestino222;
    /**
     * Set to true only when a reservation time passes the check and is accepted in the
     * recommendation dialog.
     */
    private boolean dlgReservaAceptado;

    private int pasajeroID;
    public AdapterMultiPasajero adapterMultiPasajero;

    /**
     * While true, invertir does nothing.
     */
    private boolean primera_carga;

    public void valueGoToSearchConductor() {
        String jsonDetalleCompleto = BeanMapper.toJson(ioBeanGeneric);
        String jsonServicioDetalle = BeanMapper.toJson(beanServicioDetalle);
        // These casts assume the values map holds Strings under these keys. Any other type throws
        // ClassCastException before any preference is written.
        String intervaloContador = (String) ioBeanGeneric.getValues().get("INTERVALO_CONTADOR");
        String clienteContador = (String) ioBeanGeneric.getValues().get("CLIENTE_CONTADOR");
        String conductorContador = (String) ioBeanGeneric.getValues().get("CONDUCTOR_CONTADOR");
        // The full generic bean and the service detail are persisted as JSON so they can be read
        // back from preferences.
        SDPreference.fnWrite(this, "key_beanGeneric",
                jsonDetalleCompleto);
        SDPreference.fnWrite(this, "key_beanServicioEnCurso",
                jsonServicioDetalle);

        SDPreference.fnWrite(this, "prefkey_IntervaloContador",
                intervaloContador);
        SDPreference.fnWrite(this, "prefkey_ClienteContador",
                clienteContador);
        // The driver counter is stored under the key prefkey_IntervaloConductor.
        SDPreference.fnWrite(this, "prefkey_IntervaloConductor",
                conductorContador);

        // This intent has no target component. It only carries the extras handed to
        // initActSearchDriver.
        Intent intent = new Intent();
        intent.putExtra("keyIdTipoServicio", beanDetalleTipoServicio.getIdTipoServicio());
        intent.putExtra("keyTipoServicio", beanDetalleTipoServicio.getTipoServicio());

        intent.putExtra("keyDireccionOrigen", beanServicioDetalle.getDirOrigen());
        SDPreference.fnWrite(context, "PREF_KEY_NOMBRE_SERVICIO", beanDetalleTipoServicio.getTipoServicio());

        SDPreference.fnWrite(context, "PREF_KEY_DIR_ORIGEN", beanServicioDetalle.getDirOrigen());

        SDPreference.fnWrite(context, "PREF_KEY_ID_TIPO_SERVICIO", String.valueOf(beanDetalleTipoServicio.getIdTipoServicio()));

        subConfigViewSearchDriver(false);
        initActSearchDriver(intent.getExtras());
    }

    public void gotoAprovador(){
        Intent intent = new Intent(getContext(), ActAprobador.class);
        // pasajeroID wins over idPasajero, and each goes out under a different extra key
        // ("idPasajero" and "pasajeroId"). When both are 0, no passenger extra is sent. The result
        // comes back with request code 55.
        if (pasajeroID!=0){
            intent.putExtra("idPasajero",pasajeroID);
        }else if (idPasajero!=0){
            intent.putExtra("pasajeroId", idPasajero);
        }
        startActivityForResult(intent, 55);
    }

    public void subHttpAprobador() {
        try {
            // This local shadows the idPasajero field; the field is not read here.
            int idPasajero = getIntent().getIntExtra("idPasajero",0);
            Log.e("idPasajero", "subSetControles: "+idPasajero );
            BeanRequestAprobador beanRequestAprobador = new BeanRequestAprobador();
            beanRequestAprobador.setNombreCompleto("");
            // Client id priority: the pasajeroID field, then the "idPasajero" intent extra (0 when
            // absent), then the logged-in user's own client id. The company always comes from the
            // logged-in user.
            if(pasajeroID!=0){
                beanRequestAprobador.setIdCliente(pasajeroID);
            }else{
                if (idPasajero==0)
                    beanRequestAprobador.setIdCliente(ApplicationClass.getInstance().getCurrentUsuario().getIdCliente());
                else beanRequestAprobador.setIdCliente(idPasajero);
            }
            beanRequestAprobador.setIdEmpresa(ApplicationClass.getInstance().getCurrentUsuario().getIdEmpresa());
            new HttpAprobadorextends(this, beanRequestAprobador, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, 5).execute();
        } catch(Exception ioExce) {
            Log.e(this.getClass().getSimpleName(), "subHttpDescargaHistorialServicio.Exception:["+ioExce.getMessage()+"]");
            ioExce.printStackTrace();
        }
    }

    // Swaps origin and destination and requests the fare for the reversed route.
    public void invertir() {
        Log.e(TAG, "invertir: "+ BeanMapper.toJson(beanServicioDetalle));
        // The original coordinates and addresses are copied into locals before anything is
        // changed, so each side still gets the pre-swap value after the other side is overwritten.
        double originLatitud = beanServicioDetalle.getOrigenLatitud();
        double originLongitud = beanServicioDetalle.getOrigenLongitud();
        double destineLatitud = beanServicioDetalle.getDestinoLatitud();
        double destineLongitud = beanServicioDetalle.getDestinoLongitud();
        String originDirection = beanServicioDetalle.getDirOrigen();
        String destinationDirection = beanServicioDetalle.getDirDestino();
        BeanRequestConsultarTarifa beanRequest = new BeanRequestConsultarTarifa();

        // Nothing is swapped or requested while primera_carga is true, so the button has no effect
        // during the first load.
        if (!primera_carga) {
            BeanDestinos destinos = new BeanDestinos();
            beanServicioDetalle.getMOrigen().setLatitud(destineLatitud);
            beanServicioDetalle.getMOrigen().setLongitud(destineLongitud);
            beanServicioDetalle.getMDestino().setLatitud(originLatitud);
            beanServicioDetalle.getMDestino().setLongitud(originLongitud);
            beanRequest.setIdTipoServicio(-1);
            beanRequest.setIdCliente(ApplicationClass.getInstance().getCurrentUsuario().getIdCliente());
            beanRequest.setIdEmpresa(ApplicationClass.getInstance().getCurrentUsuario().getIdEmpresa());
            beanRequest.setIdTipoPago(0);
            beanRequest.setOrigenLatitud(beanServicioDetalle.getMOrigen().getLatitud());
            beanRequest.setOrigenLongitud(beanServicioDetalle.getMOrigen().getLongitud());
            beanRequest.setDestinoLatitud(beanServicioDetalle.getMDestino().getLatitud());
            beanRequest.setDestinoLongitud(beanServicioDetalle.getMDestino().getLongitud());
            beanRequest.setListDestino(lisDestinos);
            destinos.setOrigenLatitud(beanServicioDetalle.getMOrigen().getLatitud());
            destinos.setOrigenLongitud(beanServicioDetalle.getMOrigen().getLongitud());
            destinos.setDestinoLatitud(beanServicioDetalle.getMDestino().getLatitud());
            destinos.setDestinoLongitud(beanServicioDetalle.getMDestino().getLongitud());
            destinos.setPrimerDestino(true);
            // The fare request carries exactly one leg, the reversed origin to destination marked
            // as the first destination, whatever intermediate stops lisDestinos held.
            beanRequest.getListDestino().clear();
            beanRequest.getListDestino().add(destinos);
            // The request is built from the already swapped MOrigen and MDestino, while the flat
            // coordinates and addresses are only swapped after execute is called.
            HttpCalcularTarifaV3 peticion = new HttpCalcularTarifaV3(context, beanRequest, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, 3);
            peticion.execute();

            beanServicioDetalle.setDirOrigen(destinationDirection);
            beanServicioDetalle.setDirDestino(originDirection);
            beanServicioDetalle.setOrigenLatitud(destineLatitud);
            beanServicioDetalle.setOrigenLongitud(destineLongitud);
            beanServicioDetalle.setDestinoLatitud(originLatitud);
            beanServicioDetalle.setDestinoLongitud(originLongitud);
            // The route now has a single leg, so the multi-destination list is hidden.
            rcv_multidestino222.setVisibility(View.GONE);

        }
    }

    public void dialog_fecha_recomendacion() {
        SDDialogBuilder builder = new SDDialogBuilder(this, R.layout.dialog_fecha_limite);
        builder.setTitleEmpty(true);
        Button btn_aceptar = (Button) builder.findViewById(R.id.btn_aceptar);
        btn_aceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_recomendacion_reserva.dismiss();
                // Only a time that passed the minimum-advance check books ahead. The service date
                // becomes the date and time joined by one space, and the price is then requested
                // with code 4.
                if (timeOk) {
                    dlgReservaAceptado = true;
                    beanServicioDetalle.setDtfechaServicio(fechaReserva+" "+horaReserva);
                    beanServicioDetalle.setAnticipada(true);
                    // dialogReservaNew must already exist when the user accepts, since it is
                    // dismissed here.
                    dialogReservaNew.dismiss();
                    subHttpSolicitarPrecio(4, beanDetalleTipoServicio.getIdTipoServicio(), false);
                } else {
                    // On a rejected time the dialog still closes, and the toast states the
                    // required minimum by putting iiMinutosSumar in place of the placeholder
                    // string.
                    String mensaje = getString(R.string.mp_solicicar_servicio_horas_minimas).replace(getString(R.string.mp_solicicar_servicio_valor_remplazar), String.valueOf(iiMinutosSumar));
                    SDToast.showToastCustom(getContext(), mensaje);
                }

            }
        });
        Button btn_cerrar = (Button) builder.findViewById(R.id.btn_cerrar);
        btn_cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_recomendacion_reserva.dismiss();
            }
        });
        dialog_recomendacion_reserva = builder.getAlertDialog();
        // The window background is made transparent so only the layout's own background shows
        // around the content.
        dialog_recomendacion_reserva.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog_recomendacion_reserva.show();
    }
    public void dialog_multi_pasajero() {

        SDDialogBuilder builder = new SDDialogBuilder(this, R.layout.dialog_multi_pasajero);
        builder.setTitleEmpty(true);
        LinearLayout lyt_unirte = (LinearLayout) builder.findViewById(R.id.lyt_unirte);
        RecyclerView rcv_list_pasajero = (RecyclerView) builder.findViewById(R.id.rcv_list_pasajero);
        TextView txt_cantidad_maximo = (TextView) builder.findViewById(R.id.txt_cantidad_maximo);
        TextView txt_cantidad = (TextView) builder.findViewById(R.id.txt_cantidad);
        TextView txv_titulo = (TextView) builder.findViewById(R.id.txv_titulo);
        TextView txv_origin = (TextView) builder.findViewById(R.id.txv_origin);
        TextView txv_destination = (TextView) builder.findViewById(R.id.txv_destination);

        // Every value in this dialog comes from element 0 of the fare groups, then its vehicle
        // service types, then its shared-car services. An empty list at any level throws
        // IndexOutOfBoundsException before the dialog is built.
        txv_origin.setText(((BeanResponseCompartirAutoServicio) ((BeanRespConsTarifaTipoVehiculoServicio) ((BeanTarifaGrupoV3) bTarifa.getListTarifaGrupo().get(0)).getListTipoVehServicio().get(0)).getCompartirAuto().getListServicio().get(0)).getDirOrigen());
        txv_destination.setText(((BeanResponseCompartirAutoServicio) ((BeanRespConsTarifaTipoVehiculoServicio) ((BeanTarifaGrupoV3) bTarifa.getListTarifaGrupo().get(0)).getListTipoVehServicio().get(0)).getCompartirAuto().getListServicio().get(0)).getDirDestino());
        txt_cantidad.setText(String.valueOf(((BeanResponseCompartirAutoServicio) ((BeanRespConsTarifaTipoVehiculoServicio) ((BeanTarifaGrupoV3) bTarifa.getListTarifaGrupo().get(0)).getListTipoVehServicio().get(0)).getCompartirAuto().getListServicio().get(0)).getCantidadPasajeros()));
        txt_cantidad_maximo.setText(String.valueOf(((BeanRespConsTarifaTipoVehiculoServicio) ((BeanTarifaGrupoV3) bTarifa.getListTarifaGrupo().get(0)).getListTipoVehServicio().get(0)).getCompartirAuto().getCantidadMaximaPasajeros()));
        txv_titulo.setText(((BeanResponseCompartirAutoServicio) ((BeanRespConsTarifaTipoVehiculoServicio) ((BeanTarifaGrupoV3) bTarifa.getListTarifaGrupo().get(0)).getListTipoVehServicio().get(0)).getCompartirAuto().getListServicio().get(0)).getTitulo());
        rcv_list_pasajero.setLayoutManager(new LinearLayoutManager(this));
        ArrayList<BeanResponseListPasajero> listPasajero = ((BeanResponseCompartirAutoServicio) ((BeanRespConsTarifaTipoVehiculoServicio) ((BeanTarifaGrupoV3) bTarifa.getListTarifaGrupo().get(0)).getListTipoVehServicio().get(0)).getCompartirAuto().getListServicio().get(0)).getListPasajero();

        adapterMultiPasajero = new AdapterMultiPasajero(listPasajero, context);
        rcv_list_pasajero.setAdapter(adapterMultiPasajero);

        lyt_unirte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BeanCompartirAutoRequest beanCompartirAutoRequest = new BeanCompartirAutoRequest();
                beanCompartirAutoRequest.setNombreCompleto(ApplicationClass.getInstance().getCurrentUsuario().getNombreCompleto());
                beanCompartirAutoRequest.setEmail(ApplicationClass.getInstance().getCurrentUsuario().getEmail());
                beanCompartirAutoRequest.setIdServicio(((BeanResponseCompartirAutoServicio) ((BeanRespConsTarifaTipoVehiculoServicio) ((BeanTarifaGrupoV3) bTarifa.getListTarifaGrupo().get(0)).getListTipoVehServicio().get(0)).getCompartirAuto().getListServicio().get(0)).getIdServicio());
                // Joining a shared car attaches the user's name, email and the shared service id,
                // and sets I040_Visita to 3 before the detail dialog takes over.
                beanServicioDetalle.setCompartirAuto(beanCompartirAutoRequest);
                beanServicioDetalle.setI040_Visita(3);
                dialog_multi_pasajero.dismiss();
                // dialogReservaDetalle must already be built when this is clicked, or this throws.
                dialogReservaDetalle.show();
            }
        });

        LinearLayout btn_reserva = (LinearLayout) builder.findViewById(R.id.lyt_reserva);
        btn_reserva.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_recomendacion_reserva.dismiss();
            }
        });
        btn_reserva.setVisibility(View.GONE);
        dialog_multi_pasajero = builder.getAlertDialog();
        dialog_multi_pasajero.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog_multi_pasajero.setCancelable(true);
        dialog_multi_pasajero.show();
    }

    public class BroadcastListenerServicex extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(this.getClass().getSimpleName(), "Configuracion.onReceive/ intent.getAction:["+intent.getAction()+"]");
            // Actions are matched ignoring case. The counter action must carry a "keyContador"
            // extra, because getExtras() returns null on an intent with no extras.
            if (intent.getAction().equalsIgnoreCase("action.mostrarcontador")) {
                String keyContador = intent.getExtras().getString("keyContador");
                subChangeTextContador(keyContador);
            } else if (intent.getAction().equalsIgnoreCase("action.gotoserviciocurso")) {
                subGoToServicioEnCurso();
            } else if (intent.getAction().equalsIgnoreCase("action.backtosolicitarservicio")) {
                subBackToSolicitarServicio();
            }
        }
    }
    public void calculateCarSeat() {
    }
    public void setTipoServicioEnabled() {
    }
}
