package com.fenlero.client.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.util.SDDateTime;
import pe.com.selnelia.util.SDPreference;
import pe.com.selnelia.view.SDToast;
import pe.com.selnelia.view.dialog.SDDialog;
import pe.com.selnelia.view.dialog.SDDialogBottomSheet;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.bean.BeanServicioEnCurso;
import pe.com.renlerel.bean.BeanVerificarTerminoServicio;
import pe.com.renlerel.bean.solicitarServicio.BeanDetalleTipoServicio;
import pe.com.renlerel.bean.tarifav2.BeanTarifaV2;
import pe.com.renlerel.util.Client;
import pe.com.renlerel.util.Util;

public class ActServiceDetailNewV2 extends SDCompactActivity
        implements View.OnClickListener, OnMapReadyCallback {
    private int idServicioReintento = 0;

    public BeanDetalleTipoServicio beanDetalleTipoServicio;
    private BeanServicioEnCurso ioBeanServicioEnCurso;
    public BeanGeneric ioBeanGeneric;

    public BeanServicioDet beanServicioDetalle;
    public String detBeanCamposXml;

    public BroadcastListenerServicex broadcastListenerService;
    private EditText txtDialogDetalleContactoName;
    private EditText txtDialogDetalleContactoPhone;
    private EditText txtDialogDetalleContactoPhoneOrigen;
    private EditText txtDialogDetalleContactoNameOrigen;
    private EditText txtDialogDetalleContactoObsOrigen;

    private SDDialogBottomSheet sdDialogBottomSheet;

    private long nowPedir=0;
    private Boolean searchDriver=null;

    boolean FLAG_RESERVA_AUTOMATICA=false;
    public String horaReserva, fechaReserva;

    private String idTokenMD5;

    private void subValidarEfectivoYParticular() {
        // A missing phone number stops the whole flow until the dialog is completed. Otherwise the
        // service type is loaded before the payment checks.
        if (ApplicationClass.getInstance().getCurrentUsuario().getCelular().isEmpty()) {
            subCreateDialogCompletePhoneNumber();
            return;
        } else {
            subObtenerTipoServicio();
        }

        // Payment type 7 needs a card token, and without one the user is sent to choose a payment
        // method. Other types clear the token so a previous one is not sent.
        if (beanServicioDetalle.getIdTipoPago() == 7) { // si metodo de pago es tarjeta de credito
            if (idTokenMD5.equals("")) {
                goToMetodoPago();
                return;
            }
            beanServicioDetalle.setIdToken(idTokenMD5);
        } else {
            beanServicioDetalle.setIdToken("");
        }

        // Dynamic fields apply only to payment types 1 and 6. The request stops until they are
        // filled.
        if (Util.fnContentCamposDinamicos(this) && (beanServicioDetalle.getIdTipoPago() == 1 || beanServicioDetalle.getIdTipoPago() == 6)) {
            if (detBeanCamposXml == "") {
                subGoToCamposDinamicos();
                return;
            }
        }

        // Services without destination or advance-at-the-moment first request a price with process
        // 5. The rest go straight to date comparison and saving.
        if (beanServicioDetalle.servicioSinDestino() || beanServicioDetalle.isAnticipadoAlMomento()) {
            subHttpSolicitarPrecio(5, false);
        } else {
            subCompararFechasYGuardaServicio();
        }
    }

    // Valida si el servicio esta siendo procesado por el servidor
    private void subValidarEstadoServicio() {
        // An empty preference means there is no service in progress, so the server is only queried
        // when one was saved.
        String jsonServicio = SDPreference.fnRead(context, "ServicioCurso");
        Log.v(getClass().getSimpleName(), "<subValidarEstadoServicio> jsonServicio = "+ jsonServicio);
        if (!jsonServicio.isEmpty()) {
            ioBeanServicioEnCurso = BeanMapper.fromJson(jsonServicio, BeanServicioEnCurso.class);
            subHttpVerificarEstadoServicio();
        }
    }

    private void subValidarReservaConfig() {
        // The same condition as the dynamic-fields check. These payment types skip the reservation
        // dialog and go through the full validation.
        if (Util.fnContentCamposDinamicos(this) && (beanServicioDetalle.getIdTipoPago() == 1 || beanServicioDetalle.getIdTipoPago() == 6)) {
            subValidarEfectivoYParticular();
        } else {
            subSetValueDialogReserva();
            subShowDialogReservaNew();
        }
    }

    private void subValidarRespBeanVerifServ(long idConexion) {
        String resultado = ((BeanVerificarTerminoServicio) getHttpConexion(idConexion).getHttpResponseObject()).getResultado();
        // "2" goes through the rating check. "3" and any unknown result only clear the stored
        // service.
        switch (resultado) {
            case "1":
                Log.i(getClass().getSimpleName(),"INFO <subValidarRespBeanVerifServ> RESPUESTA_SERVICIO_ACTIVO");
                subGotoActiviyCorrespondiente();
                break;
            case "2":
                Log.i(getClass().getSimpleName(),"INFO <subValidarRespBeanVerifServ> RESPUESTA_SERVICIO_YA_TERMINADO");
                subValidateRating();
                break;
            case "3":
                Log.i(getClass().getSimpleName(),"INFO <subValidarRespBeanVerifServ> RESPUESTA_SERVICIO_YA_TERMINADO");
                subBorrarPrefServicio();
                break;
            default:
                subBorrarPrefServicio();
        }
    }

    // Guarda la respuesta del registro: si es reserva cierra la pantalla, si no busca conductor
    public void subValidarSiEsReserva(long idConexion) {
        try {
            ioBeanGeneric = (BeanGeneric) getHttpConexion(idConexion).getHttpResponseObject();
            Log.i(getClass().getSimpleName(),"subValidarSiEsReserva.BEAN ioBeanGeneric:["+ BeanMapper.toJson(ioBeanGeneric)+"]");

            // Runs before the reservation branch, so it applies to both reservations and immediate
            // requests.
            subFavoritoRuta();

            // An advance reservation never reaches the driver search. With an automatic
            // reservation the screen waits for the user to tap the "assigned" dialog before
            // closing; otherwise it shows a toast and closes at once.
            if (beanServicioDetalle.isAnticipada()) {
                if (FLAG_RESERVA_AUTOMATICA) {
                    SDDialog.showDialogBottomSheetListener(context, "Su unidad ha sido asignada correctamente.", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                } else {
                    SDToast.showToastCustom(this, getString(R.string.mp_registrar_servicio_reserva_creada));
                    finish();
                }
                return;
            }

            subGoToSearchConductor_ex1();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void subValidateBackFromVisa() {
        if (ApplicationClass.getInstance().isResetViewSolicitarServicio()) {
            // The flag is cleared before finishing so the next check does not close the screen
            // again.
            ApplicationClass.getInstance().setResetViewSolicitarServicio(false);
            finish();
        }
    }

    public void subValidateFlujoServicio(){
        // Types 100 and 101 reject a destination equal to the "no destination" text. Every other
        // type is requested directly.
        switch (beanDetalleTipoServicio.getIdTipoServicio()) {
            case 100:
                if (beanServicioDetalle.getDirDestino().equals(getString(R.string.msg_sin_destino))) {
                    SDToast.showToastCustom(getContext(), getString(R.string.msg_opcion_sin_destino_no_disponible));
                } else {
                    subSolicitarServicio();
                }
                break;
            case 101:
                if (beanServicioDetalle.getDirDestino().equals(getString(R.string.msg_sin_destino))) {
                    SDToast.showToastCustom(getContext(), getString(R.string.msg_opcion_sin_destino_no_disponible));
                } else {
                    subSolicitarServicio();
                }
                break;
            default:
                subSolicitarServicio();
        }
    }

    //efectivo-paqueteria
    private boolean subValidateMotoDetalle() {
        int tipoServicio = beanServicioDetalle.getTipoServicio();
        if (tipoServicio == 100 || tipoServicio == 10 || tipoServicio == 101) {
            String nombreOrigen = txtDialogDetalleContactoNameOrigen.getText().toString();
            String contactoOrigen = txtDialogDetalleContactoPhoneOrigen.getText().toString();
            String referencia = txtDialogDetalleContactoObsOrigen.getText().toString();

            String array[];

            if (!referencia.equals("") && !referencia.isEmpty()) {
                array = new String[]{nombreOrigen, contactoOrigen, referencia};
            } else {
                array = new String[]{nombreOrigen, contactoOrigen};
            }
            String cargaDestino = txtDialogDetalleContactoName.getText().toString();
            String contactoDestino = txtDialogDetalleContactoPhone.getText().toString();
            // Missing contact data returns false without touching the bean. Service types other
            // than 100, 10 and 101 always return true.
            if (cargaDestino.equals("") || contactoDestino.equals("") || nombreOrigen.equals("") || contactoOrigen.equals("")) {
                return false;
            } else {
                beanServicioDetalle.setClienteCargo(cargaDestino);
                beanServicioDetalle.setNumeroContacto(contactoDestino);
                // Arrays.toString yields "[a, b, c]" and the regex strips only the leading "[" and
                // trailing "]", leaving "a, b, c". The reference is left out of the array when
                // empty, so no trailing ", " appears.
                beanServicioDetalle.setReferencia(Arrays.toString(array).replaceAll("(^\\[|\\]$)", ""));
                Log.e(TAG, "Referencia" + BeanMapper.toJson(beanServicioDetalle.getReferencia()));
            }
        }
        return true;
    }

    private void subValidateRating() {
        // Already rated: the stored service is cleared. Otherwise the rating screen opens with
        // CLEAR_TOP, removing activities above it.
        if(Util.fnRateDriveRead(this)){     //leemos si ya califico
            subBorrarPrefServicio();
        }else {                          //si no ha calificado llevar a calificacion
            Intent intent = new Intent(this, ActCalificar.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    private void subVolverAConsultar() {
        SDDialog.showAlertDialogListener(context,getString(R.string.msg_lo_sentimos_no_se_envio_data), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subHttpVerificarEstadoServicio();
            }
        });
    }

    //msg error
    private void subVolverASolicitarPrecio(long idConexion, int PROCESS) {
        BeanTarifaV2 ioBeanTarifaV2 = (BeanTarifaV2) getHttpConexion(idConexion).getHttpResponseObject();
        SDDialog.showAlertDialogListener(context, ioBeanTarifaV2.getResultado(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subHttpSolicitarPrecio(PROCESS, false);
            }
        });
    }

    private void subVolverConsultarBuscarConductor() {
        // searchDriver is true while the retry dialog is open. Only the cancel button sets it back
        // to false.
        searchDriver=true;
        if(Client.isTaxi24Horas(context)){
            sdDialogBottomSheet.show();
        }else if(!Client.isIvanCar(context)){
            SDDialog.showDialogBottomSheetListener(context, getString(R.string.mp_act_detail_service_error_busqueda), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The retry id is reset only when 5 or more whole minutes have passed since
                    // nowPedir. toMinutes truncates, so 4 min 59 s keeps the id. Because nowPedir
                    // starts at 0, the first retry always resets it.
                    long nowMinutos = System.currentTimeMillis();
                    long min = TimeUnit.MILLISECONDS.toMinutes(nowMinutos - nowPedir);
                    if(min>=5){
                        idServicioReintento=0;
                        nowPedir=System.currentTimeMillis();
                    }
                    subHttpGuardarServicio_Ex2(idServicioReintento);
                    searchDriver=true;
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    subIdServicioDelete();
                    // Resetting to "" makes the next request collect the dynamic fields again.
                    detBeanCamposXml = "";
                    searchDriver=false;
                    // unregisterReceiver throws if the receiver is not registered, so a repeated
                    // cancel would fail without this catch.
                    try {
                        unregisterReceiver(broadcastListenerService);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }else {
            // In this branch no dialog is shown. The request becomes an advance reservation for
            // the current date and time, saved with retry id 0, and FLAG_RESERVA_AUTOMATICA makes
            // subValidarSiEsReserva show the "assigned" dialog.
            FLAG_RESERVA_AUTOMATICA = true;
            long nowMinutos = System.currentTimeMillis();
            long min = TimeUnit.MILLISECONDS.toMinutes(nowMinutos - nowPedir);
            if(min>=5){
                idServicioReintento=0;
                nowPedir=System.currentTimeMillis();
            }
            beanServicioDetalle.setAnticipada(true);
            // Takes the text before the first space, the date part of the current date-time
            // string.
            fechaReserva = SDDateTime.getCurrentStringDateAddMinutes(0).split(" ")[0];
            horaReserva = SDDateTime.convertToString(SDDateTime.getCurrentDateAddMinutes(0), SDDateTime.FORMAT.HOUR_24K);
            // Keeps the first six characters of the time and replaces the rest with "59". For a
            // value shaped like 14:37:12 this gives 14:37:59.
            horaReserva = horaReserva.substring(0,6) + "59";
            subHttpGuardarServicio_Ex2(0);
        }

    }

    // Delivery - paquetes
    private boolean valdiateDetalleEnvio(){
        String nombreOrigen = txtDialogDetalleContactoNameOrigen.getText().toString();
        String contactoOrigen = txtDialogDetalleContactoPhoneOrigen.getText().toString();
        String referencia = txtDialogDetalleContactoObsOrigen.getText().toString();

        String array[];

        if (!referencia.equals("") && !referencia.isEmpty()){
            array = new String[]{nombreOrigen, contactoOrigen, referencia};
        }else{
            array = new String[]{nombreOrigen, contactoOrigen};
        }

        String cargaDestino = txtDialogDetalleContactoName.getText().toString();
        String contactoDestino = txtDialogDetalleContactoPhone.getText().toString();

        // Only types 100 and 101 need shipping details. When any field is empty the dialog is
        // shown again and false is returned.
        if(beanServicioDetalle.getTipoServicio() == 100 || beanServicioDetalle.getTipoServicio() == 101){

            if(cargaDestino.equals("") || contactoDestino.equals("") || nombreOrigen.equals("") || contactoOrigen.equals("") ){
                subShowDialogDetalleEnvio();
            }else{
                beanServicioDetalle.setClienteCargo(cargaDestino);
                beanServicioDetalle.setNumeroContacto(contactoDestino);
                beanServicioDetalle.setReferencia(Arrays.toString(array).replaceAll("(^\\[|\\]$)", ""));
                return true;
            }
            return false;
        }else
            return true;
    }

    public void setTipoServicioEnabled() {
    }

    public void valueGoToSearchConductor(){
        String json0 = BeanMapper.toJson(ioBeanGeneric);
        String json1 = BeanMapper.toJson(beanServicioDetalle);
        // The counter values are read from the server response map and saved to preferences before
        // the search screen starts.
        String intervalo = (String) ioBeanGeneric.getValues().get("INTERVALO_CONTADOR");
        String idCliente = (String) ioBeanGeneric.getValues().get("CLIENTE_CONTADOR");
        String idConductor = (String) ioBeanGeneric.getValues().get("CONDUCTOR_CONTADOR");
        SDPreference.fnWrite(this,"key_beanGeneric",json0);
        SDPreference.fnWrite(this,"key_beanServicioEnCurso",json1);
        SDPreference.fnWrite(this,"prefkey_IntervaloContador",intervalo);
        SDPreference.fnWrite(this,"prefkey_ClienteContador",idCliente);
        SDPreference.fnWrite(this,"prefkey_IntervaloConductor",idConductor);

        Intent intentAux = new Intent();
        intentAux.putExtra("keyIdTipoServicio", beanDetalleTipoServicio.getIdTipoServicio());
        intentAux.putExtra("keyTipoServicio", beanDetalleTipoServicio.getNomServicio());
        intentAux.putExtra("keyDireccionOrigen", beanServicioDetalle.getDirOrigen());
        // Toolbar alerts are hidden before the driver search screen opens.
        subConfigViewSearchDriver(false);//ocultar alertas en toolbar cuando se busca conductor
        initActSearchDriver(intentAux.getExtras());
    }

    public void calculateCarSeat(){}

    public class BroadcastListenerServicex extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(getClass().getSimpleName(), "Configuracion.onReceive/ intent.getAction:["+intent.getAction()+"]");
            // Actions are compared ignoring case. Any other action is ignored.
            if (intent.getAction().equalsIgnoreCase("action.mostrarcontador")) {
                String retorno = intent.getExtras().getString("keyContador");
                subChangeTextContador(retorno);
            }else if (intent.getAction().equalsIgnoreCase("action.gotoserviciocurso")) {
                subGoToServicioEnCurso();
            }else if (intent.getAction().equalsIgnoreCase("action.backtosolicitarservicio")){
                subBackToSolicitarServicio();
            }
        }
    }

}
