package com.fenlero.client.activity;

import android.util.Log;
import android.view.View;
import android.widget.EditText;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;
import com.fenlero.client.util.UtilOneSignal;
import java.util.ArrayList;
import java.util.List;
import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.SDDateTime;
import pe.com.selnelia.util.SDPreference;
import pe.com.selnelia.view.SDToast;
import pe.com.renlerel.Configuracion;
import pe.com.renlerel.bean.BeanEstadoServicio;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.BeanMultiDestination;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.bean.BeanServicioEnCurso;
import pe.com.renlerel.bean.BeanTipoPago;
import pe.com.renlerel.bean.BeanVerificarTerminoServicio;
import pe.com.renlerel.bean.price.BeanPrice;
import pe.com.renlerel.bean.tarifav3.BeanDestinos;
import pe.com.renlerel.bean.tarifav3.BeanRequestConsultarTarifa;
import pe.com.renlerel.bean.tarifav3.BeanRespConsTarifaDestino;
import pe.com.renlerel.bean.tarifav3.BeanRespConsTarifaRecargoHorario;
import pe.com.renlerel.bean.tarifav3.BeanRespConsTarifaTipoVehiculoServicio;
import pe.com.renlerel.bean.tarifav3.BeanResponseConsultarTarifaV3;
import pe.com.renlerel.bean.tarifav3.BeanTarifaGrupoV3;
import pe.com.renlerel.bean.tarifav3.DestinoGuardar;
import pe.com.renlerel.http.HttpAnularServicio;
import pe.com.renlerel.http.HttpCalcularTarifaV3;
import pe.com.renlerel.http.HttpGuardarServicioNew;
import pe.com.renlerel.http.HttpVerificarEstadoServicio;
import pe.com.renlerel.util.Util;

/**
 * Activity that builds the service detail from the fare response and passenger fields, and sends
 * the save, fare, status check and cancel requests.
 */
public class ActServiceDetailNew extends SDCompactActivity implements View.OnClickListener, OnMapReadyCallback {


    /**
     * Lets the save request go out only once per activity instance; it is cleared right after the
     * first send.
     */
    private boolean flag_primera_carga = true;

    public BeanServicioDet beanServicioDetalle; //Clase principal

    public BeanGeneric ioBeanGeneric;
    private int idServicioReintento;
    public String detBeanCamposXml;


    int idPasajero;


    //TARIFAS
    public BeanResponseConsultarTarifaV3 bTarifa;
    public BeanRespConsTarifaTipoVehiculoServicio beanDetalleTipoServicio;


    //ATRIBUTOS
    private String pasajeroNombre;
    private int pasajeroID;
    private String pasajeroEmail;
    private String pasajeroTelefono;
    private BeanPrice beanPrice;
    private int pasajeroFLAG;
    private String centroCostoCODIGO;
    private int centroCostoID;
    private int pasajeroi040;
    private BeanRespConsTarifaRecargoHorario tmpRecargo;
    String nombrepasajero;
    private int i040pasajero;
    private String telefonopasajero;
    private String centroCostopasajero;
    private int centroCostoIDpasajero;

    // Datos de vuelo
    private EditText txtDialogVueloDetalleLinea;
    private EditText txtDialogVueloDetalleNumero;
    private EditText txtDialogVueloDetalleProcedencia;


    //Actualizar servicio
    private BeanServicioEnCurso ioBeanServicioEnCurso;

    public BeanTipoPago itemBeanTipoPago;
    public List<BeanTipoPago> itemsTipoPago;

    //Reservas
    public String fechaReserva;
    public String horaReserva;
    public int idPromoActivacion;


    /**
     * Fills beanServicioDetalle and sends the save request. Any exception is only logged, and then
     * no request is sent.
     */
    private void subHttpGuardarServicio_Ex2(int idServicio) {
        try {
            Log.e(TAG, "subHttpGuardarServicio_Ex2: ");
            beanServicioDetalle.setCampoXml(this.detBeanCamposXml); //Ingresar datos adicionales xml
            beanServicioDetalle.setIdCliente(ApplicationClass.getInstance().getCurrentUsuario().getIdCliente());
            beanServicioDetalle.setIdEmpresa(ApplicationClass.getInstance().getCurrentUsuario().getIdEmpresa());
            subObtenerTipoServicio();
            beanServicioDetalle.setTiempoViaje(this.bTarifa.getTiempoViaje());
            beanServicioDetalle.setObservacion(getObservacion());
            beanServicioDetalle.setReferenciaDestino("");

            if (valdiateDetalleEnvio()) {
                beanServicioDetalle.setBeanPrice(beanPrice);
                beanServicioDetalle.setCentroCostoCodigo(centroCostoCODIGO);
                beanServicioDetalle.setIdCentroCosto(centroCostoID);
                beanServicioDetalle.setEmail(pasajeroEmail);
                beanServicioDetalle.setPasajero(pasajeroNombre);
                beanServicioDetalle.setIdPasajero(pasajeroID);
                beanServicioDetalle.setI040_Visita(pasajeroi040);
                // Con pasajeroFLAG 2 se usa el telefono del pasajero, si no el del usuario actual
                if (pasajeroFLAG == 2) {
                    beanServicioDetalle.setTelefono(pasajeroTelefono);
                } else {
                    beanServicioDetalle.setTelefono(ApplicationClass.getInstance().getCurrentUsuario().getCelular());
                }

                // These blocks run after the passenger fields above, so their values win. A
                // nonzero idPasajero replaces the id, phone, name, i040, cost center code and cost
                // center id.
                if (idPasajero != 0) {
                    beanServicioDetalle.setIdPasajero(idPasajero);
                    beanServicioDetalle.setTelefono(telefonopasajero);
                    beanServicioDetalle.setPasajero(nombrepasajero);
                    beanServicioDetalle.setI040_Visita(i040pasajero);
                    beanServicioDetalle.setCentroCostoCodigo(centroCostopasajero);
                    beanServicioDetalle.setIdCentroCosto(centroCostoIDpasajero);
                }

                // A nonzero i040pasajero replaces the phone, name, i040 and cost center code
                // again, but leaves the passenger id and cost center id alone.
                if (i040pasajero != 0) {

                    beanServicioDetalle.setTelefono(telefonopasajero);
                    beanServicioDetalle.setPasajero(nombrepasajero);
                    beanServicioDetalle.setI040_Visita(i040pasajero);
                    beanServicioDetalle.setCentroCostoCodigo(centroCostopasajero);
                }

                // Forma de pago
                if (itemBeanTipoPago != null) {
                    beanServicioDetalle.setIdTipoPago(itemBeanTipoPago.getIdTipoPago());
                } else {
                    // With no selected payment type, the first entry is used. A null or empty list
                    // throws, and the catch below skips the save.
                    beanServicioDetalle.setIdTipoPago(itemsTipoPago.get(0).getIdTipoPago());
                }

                // Reserva
                if (beanServicioDetalle.isAnticipadoAlMomento()) {
                    inmediatoReserva();
                } else {
                    // The second condition always holds here, so only isAnticipada decides between
                    // the reservation date and the current date.
                    if (beanServicioDetalle.isAnticipada() && !beanServicioDetalle.isAnticipadoAlMomento()) {
                        // The date and time strings are joined with one space between them.
                        beanServicioDetalle.setDtfechaServicio(fechaReserva + " " + horaReserva);
                        beanServicioDetalle.setIdServicio(idServicio);
                    } else {
                        beanServicioDetalle.setDtfechaServicio(SDDateTime.getCurrentStringDate());
                        beanServicioDetalle.setIdServicio(idServicio);
                    }
                }


                // Datos extra por si el servicio es un viaje a un aeropuerto
                beanServicioDetalle.setNumeroVuelo(txtDialogVueloDetalleNumero.getText().toString());
                beanServicioDetalle.setProcedenciaVuelo(txtDialogVueloDetalleProcedencia.getText().toString());
                beanServicioDetalle.setLineaAerea(txtDialogVueloDetalleLinea.getText().toString());
                // Values of 20 or more characters are cut to their first 19. A 23-character value
                // keeps characters 0 to 18. Values of 19 or fewer are left as they are.
                if (beanServicioDetalle.getDtfechaServicio().length() >= 20) {
                    beanServicioDetalle.setDtfechaServicio(beanServicioDetalle.getDtfechaServicio().substring(0, 19));
                }
                if (beanDetalleTipoServicio.getRecargo() != null) {
                    BeanRespConsTarifaRecargoHorario objRecargo = beanDetalleTipoServicio.getRecargo();
                    if (objRecargo.isTieneRecargo()) {
                        //TieneRecargo
                        beanServicioDetalle.setTieneRecargo(true);

                        //Tipo de Recargo
                        beanServicioDetalle.setTipoIncremento(objRecargo.getTipoIncremento());

                        // A non-numeric surcharge leaves ValorRecargoIncremento unchanged, while
                        // TieneRecargo and TipoIncremento are still set.
                        if (Util.isNumeric(objRecargo.getRecargoHorario())) {
                            beanServicioDetalle.setValorRecargoIncremento(Double.parseDouble(objRecargo.getRecargoHorario()));
                        }
                    }
                }

                // Without a surcharge or an ETA, the total ETA goes as the text "0.00".
                if (tmpRecargo != null && tmpRecargo.getTotalEta() != null) {
                    beanServicioDetalle.setTotalEta(tmpRecargo.getTotalEta().toString());
                } else {
                    beanServicioDetalle.setTotalEta("0.00");
                }


                String taxfata = beanDetalleTipoServicio.getTarifa();
                // If the selected type's fare is not numeric, TarifaBase, TotalTarifa and
                // TotalServicio are not set. TotalServicio comes from the first group's first
                // vehicle type, not from beanDetalleTipoServicio.
                if (Util.isNumeric(taxfata)) {
                    beanServicioDetalle.setTarifaBase(getTarifaBase());
                    beanServicioDetalle.setTotalTarifa(Double.parseDouble(taxfata));
                    beanServicioDetalle.setTotalServicio(Double.parseDouble(bTarifa.getListTarifaGrupo().get(0).getListTipoVehServicio().get(0).getTarifa()));
                    beanServicioDetalle.setTarifaBase(getTarifaBase());
                }

                double kilometros = bTarifa.getKilometros();
                Log.i(getClass().getSimpleName(), "TarifaJson[" + BeanMapper.toJson(bTarifa) + "]");
                // Needs group 0, vehicle type 0 and destination 0 to exist, and a numeric
                // TotalAjuste. Otherwise it throws, the catch logs it, and nothing is saved.
                beanServicioDetalle.setParametrosEmpresa(bTarifa.getListTarifaGrupo().get(0).getListTipoVehServicio().get(0).getListDestinos().get(0).getParametrosEmpresa());
                beanServicioDetalle.setAjusteTarifa(Double.parseDouble(bTarifa.getListTarifaGrupo().get(0).getListTipoVehServicio().get(0).getTotalAjuste()));
                beanServicioDetalle.setKilometrosSinAjuste(bTarifa.getListTarifaGrupo().get(0).getListTipoVehServicio().get(0).getKilometrosSinAjuste());
                beanServicioDetalle.setTiempoViajeSinAjuste(bTarifa.getListTarifaGrupo().get(0).getListTipoVehServicio().get(0).getTiempoViajeSinAjuste());
                beanServicioDetalle.setKilometraje(kilometros);
                beanServicioDetalle.setIdCompany(ApplicationClass.getInstance().getGrupoNegocio());

                beanServicioDetalle.setIdPromoActivacion(idPromoActivacion);
                beanServicioDetalle.setModificoUsuario(ApplicationClass.getInstance().getCurrentUsuario().getEmail());

                beanServicioDetalle.setModoReserva(Configuracion.SERVICIO_TIPO_SMARTPHONE);
                beanServicioDetalle.setCreacionUsuario(ApplicationClass.getInstance().getCurrentUsuario().getEmail());



                // Realizar destinos para el detalle de servicio;
                ArrayList<DestinoGuardar> listDestinos = new ArrayList<>();
                // Only its size is used below, to compare against the other two lists.
                List<BeanRespConsTarifaDestino> listBeanDestinoGuardar = new ArrayList<BeanRespConsTarifaDestino>();
                listBeanDestinoGuardar.addAll(beanDetalleTipoServicio.getListDestinos());

                // Cleared first so destinations from an earlier call are not kept. setDestinos
                // then puts in the new list.
                beanServicioDetalle.getDestinos().clear();

                Log.e(TAG, "subGoToDetailService: aeropuerto"+BeanMapper.toJson(bTarifa) );

                // verificar si son iguales para hacerlo manual
                if(listBeanDestinoGuardar.size() == lisDestinos.size() && lisDestinos.size()==listMultiDestination.size()){
                    for (int i = 0; i < listBeanDestinoGuardar.size(); i++) {
                        DestinoGuardar destinoG = new DestinoGuardar();
                        // Tarifa and Total both take the same per-leg fare, parsed as a double. A
                        // non-numeric value throws and stops the save.
                        destinoG.setTarifa(Double.parseDouble(bTarifa.getListTarifaGrupo().get(0).getListTipoVehServicio().get(0).getListDestinos().get(i).getTarifa()));
                        destinoG.setTotal(Double.parseDouble(bTarifa.getListTarifaGrupo().get(0).getListTipoVehServicio().get(0).getListDestinos().get(i).getTarifa()));
                        destinoG.setZona_Origen(0);
                        destinoG.setZona_Destino(0);
                        // Coordinates come from lisDestinos and the addresses from
                        // listMultiDestination, so both must keep the same leg order.
                        destinoG.setPos_Origen_Latitud(lisDestinos.get(i).getOrigenLatitud());
                        destinoG.setPos_Origen_Longitud(lisDestinos.get(i).getOrigenLongitud());
                        destinoG.setPos_Destino_Latitud(lisDestinos.get(i).getDestinoLatitud());
                        destinoG.setPos_Destino_Longitud(lisDestinos.get(i).getDestinoLongitud());
                        destinoG.setDirDestino(listMultiDestination.get(i).getAddress());
                        // Origen del tramo: el origen del servicio o una parada anterior
                        if (i == 0){
                            destinoG.setDirOrigen(beanServicioDetalle.getDirOrigen());
                        }else if(i==1){
                            destinoG.setDirOrigen(listMultiDestination.get(0).getAddress());
                        }else{
                            // Every leg from index 2 onward takes the address of the stop at index
                            // 1 as its origin.
                            destinoG.setDirOrigen(listMultiDestination.get(1).getAddress());
                        }
                        destinoG.setDirOrigenNumero("");
                        destinoG.setDirDestinoNumero("");
                        // Referencias
                        destinoG.setReferencia(beanServicioDetalle.getReferencia());
                        // Ajustes de tarifas
                        destinoG.setAjusteTarifa(Double.parseDouble(bTarifa.getListTarifaGrupo().get(0).getListTipoVehServicio().get(0).getListDestinos().get(i).getTotalAjuste()));
                        //Info Aeropuerto
                        destinoG.setKilometros(bTarifa.getListTarifaGrupo().get(0).getListTipoVehServicio().get(0).getListDestinos().get(i).getKilometros());
                        destinoG.setKilometrosSinAjuste(bTarifa.getListTarifaGrupo().get(0).getListTipoVehServicio().get(0).getListDestinos().get(i).getKilometrosSinAjuste());
                        destinoG.setTiempoViaje(bTarifa.getListTarifaGrupo().get(0).getListTipoVehServicio().get(0).getListDestinos().get(i).getTiempoViaje());
                        destinoG.setTiempoViajeSinAjuste(bTarifa.getListTarifaGrupo().get(0).getListTipoVehServicio().get(0).getListDestinos().get(i).getTiempoViajeSinAjuste());
                        destinoG.setParametrosEmpresa(bTarifa.getListTarifaGrupo().get(0).getListTipoVehServicio().get(0).getListDestinos().get(i).getParametrosEmpresa());
                        // TotalAeropuerto must be numeric on every leg, even when the trip is not
                        // to an airport.
                        destinoG.setTotalAeropuerto(Double.parseDouble(bTarifa.getListTarifaGrupo().get(0).getListTipoVehServicio().get(0).getListDestinos().get(i).getTotalAeropuerto()));
                        // Agregar a la lista
                        listDestinos.add(destinoG);
                    }
                }
                beanServicioDetalle.setDestinos(listDestinos);

                beanServicioDetalle.setIdOferta(bTarifa.getIdOferta());


                String jsonServicio = BeanMapper.toJson(beanServicioDetalle);


                // Set after jsonServicio is built, so only the log line below includes it.
                beanServicioDetalle.setImei(UtilOneSignal.fnOneSignalID());

                Log.i("devuser/1","beanServicioDetalle = "+BeanMapper.toJson(beanServicioDetalle));

                // Later calls still rebuild the bean but send nothing. The last argument is the
                // request code 10.
                if(flag_primera_carga) {
                    HttpGuardarServicioNew servicioNew = new HttpGuardarServicioNew(context, beanServicioDetalle, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, 10);
                    servicioNew.execute();
                    flag_primera_carga = false;
                }

            }

        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "Error <subHttpGuardarServicio_Ex2>: " + ex.getMessage());
        }

    }

    /**
     * Same order and size as listMultiDestination when a save builds the legs.
     */
    ArrayList<BeanDestinos> lisDestinos; // Puntos de origen y destino de cada tramo
    private final ArrayList<BeanMultiDestination> listMultiDestination; // Informacion de Usuario con la direccion a modo de Texto;

    /**
     * Asks for a fare from the service origin to the last leg's destination, sending every leg.
     * Unlike the other requests, it has no try/catch.
     */
    public void subHttpSolicitarPrecio(int ioTipoServicio, int idTipoServicio, boolean acceptApp) {

        BeanRequestConsultarTarifa beanSolicitarTarifas = new BeanRequestConsultarTarifa();
        int tamanio = lisDestinos.size();
        // An empty lisDestinos throws here, before any request is built.
        BeanDestinos item = lisDestinos.get(tamanio - 1);


        beanSolicitarTarifas.setIdTipoServicio(idTipoServicio);
        beanSolicitarTarifas.setIdCliente(ApplicationClass.getInstance().getCurrentUsuario().getIdCliente());
        beanSolicitarTarifas.setIdEmpresa(ApplicationClass.getInstance().getCurrentUsuario().getIdEmpresa());

        beanSolicitarTarifas.setOrigenLatitud(beanServicioDetalle.getMOrigen().getLatitud());
        beanSolicitarTarifas.setOrigenLongitud(beanServicioDetalle.getMOrigen().getLongitud());

        beanSolicitarTarifas.setDestinoLatitud(item.getDestinoLatitud());
        beanSolicitarTarifas.setDestinoLongitud(item.getDestinoLongitud());
        beanSolicitarTarifas.setIdTipoPago(beanServicioDetalle.getIdTipoPago());
        beanSolicitarTarifas.setIdPromoActivacion(idPromoActivacion);
        beanSolicitarTarifas.setListDestino(lisDestinos);
        beanSolicitarTarifas.setPorTiempo(false);
        // With acceptApp, an empty service date is sent instead of the bean's date.
        if (acceptApp) {
            beanSolicitarTarifas.setFechaServicio("");
        } else{
            beanSolicitarTarifas.setFechaServicio(beanServicioDetalle.getDtfechaServicio());
        }


        String beanSolicitarTarifaJson = BeanMapper.toJson(beanSolicitarTarifas);
        Log.i(getClass().getSimpleName(), "beanSolicitarTarifaJson: " + beanSolicitarTarifaJson);

        HttpCalcularTarifaV3 taxfata = new HttpCalcularTarifaV3(context, beanSolicitarTarifas, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, ioTipoServicio);
        taxfata.execute();

    }

    /**
     * Checks the in-progress service with its service and driver ids. If ioBeanServicioEnCurso is
     * missing, the exception is only logged.
     */
    private void subHttpVerificarEstadoServicio() {
        try {

            //Request
            BeanVerificarTerminoServicio beanVerificar = new BeanVerificarTerminoServicio();
            beanVerificar.setIdServicio(ioBeanServicioEnCurso.getIdServicio());
            beanVerificar.setIdConductor(ioBeanServicioEnCurso.getIdConductor());

            String JsonRequest = BeanMapper.toJson(beanVerificar);

            HttpVerificarEstadoServicio servicioNew = new HttpVerificarEstadoServicio(context, beanVerificar, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, 1);
            servicioNew.execute();

        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "Error <subHttpVerificarEstadoServicio>: " + ex.getMessage());
        }

    }

    private void subHttpAnularServicio_ex1(){
        try {

            // The service to cancel comes from the BeanGeneric JSON stored under
            // "key_beanGeneric", not from beanServicioDetalle.
            String tmp = SDPreference.fnRead(this, "key_beanGeneric");

            // Without stored data, a toast is shown and no request is sent.
            if (tmp == null || tmp.isEmpty()) {
                SDToast.showToastCustom(this, getString(R.string.mp_act_search_conductor_no_datos));
                return;
            }

            BeanGeneric ioBean = (BeanGeneric) BeanMapper.fromJson(tmp, BeanGeneric.class);
            // "idservicio" must be stored as a numeric String. Otherwise the cast or the parse
            // throws and the catch only logs it.
            int idServicio = Integer.parseInt((String) ioBean.getValues().get("idservicio"));
            BeanEstadoServicio bean = new BeanEstadoServicio();
            bean.setIdServicio(idServicio);
            bean.setEstado(10); // Anulado
            bean.setMotivoCancelacion("");
            bean.setIdMotivoCancelacion(0);
            // Only the driver is notified, with an empty reason and reason id 0.
            bean.setNotificarConductor(true);
            bean.setNotificarCliente(false);

            String json = BeanMapper.toJson(bean);

            HttpAnularServicio httpAnularServicio = new HttpAnularServicio(context, bean, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, 101);
            httpAnularServicio.execute();


        } catch (Exception ex) {
            Log.e(getClass().getSimpleName(), "Error <subHttpAnularServicio>: " + ex.getMessage());
        }
    }


    /**
     * Keeps the current service id for a retry. A blank or whitespace-only value stores 0.
     */
    private void subIdServicioSave() {
        String Key_idServicio = (String) ioBeanGeneric.getValues().get("idservicio");
        idServicioReintento = Integer.parseInt((Key_idServicio.trim().equals("")) ? "0" : Key_idServicio);
    }

    /**
     * 0 means no service is kept for a retry.
     */
    private void subIdServicioDelete() {
        idServicioReintento = 0;
    }
}
