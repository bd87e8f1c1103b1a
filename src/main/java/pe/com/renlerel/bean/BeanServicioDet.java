/*
 * Holds every field of one service request as plain state, with no logic besides two destination
 * checks. isSinDestino looks at the route points inherited from BeanServicioDetMulti, while
 * servicioSinDestino looks at dirDestino and the destination coordinates of this class, and
 * nothing here keeps the two in step. BeanServicioEnCurso.copiarValores reads the route, schedule,
 * payment, totalServicio and idCliente getters when a driver is assigned, so those values must be
 * set before that call. Many fields have only a setter, so in this class they are written but
 * never read back.
 */
package pe.com.renlerel.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pe.com.renlerel.bean.price.BeanPrice;
import pe.com.renlerel.bean.tarifav3.DestinoGuardar;

/**
 * The service request being built: client and company, the route (the points inherited from
 * BeanServicioDetMulti and the origin/destination fields sent to the server), schedule, payment,
 * fare, flight, invoice and approval data. It is the body of guardarServicioNew, actualizarReserva
 * and the indriver calls, and is kept in preferences as JSON while the request is open.
 */
public class BeanServicioDet extends BeanServicioDetMulti {
    /**
     * Server id of the service. copiarValores does not read it and takes the id from the
     * assignment reply instead.
     */
    private int idServicio;
    /**
     * Fallback client id. copiarValores copies it first, then replaces it with the active
     * account's id when the local database returns one.
     */
    private int idCliente;
    private int idEmpresa;
    private int idCompany;
    private int idPasajero;
    private String pasajero;
    private String telefono;
    private String email;
    private String imei;
    private String idToken;
    /**
     * The driver id is a String, unlike the int ids around it. BeanServicioEnCurso and
     * BeanTracking also hold it as a String.
     */
    private String idConductor;
    private int tipoServicio;
    private int tipoVehiculo;
    private boolean aireAcondicionado;
    private String dirOrigen;
    private String dirOrigenDistrito;
    /**
     * Origin coordinates. Nothing here checks their range or that they were set, so an unset
     * origin reads as 0.0, 0.0.
     */
    private double origenLatitud;
    private double origenLongitud;
    /** Courier contact at the origin, "name, phone"; empty until given. */
    private String referencia = "";
    private String dirDestino;
    private String dirDestinoDistrito;
    /**
     * Destination coordinates. servicioSinDestino treats the pair 0.0, 0.0 (the default of an
     * unset double) as no destination, so a real point must differ from it in at least one
     * coordinate.
     */
    private double destinoLatitud;
    private double destinoLongitud;
    /**
     * Starts empty like referencia, so reading it before it is set gives an empty string rather
     * than null. copiarValores copies referencia into the service in progress, but not this field.
     */
    private String referenciaDestino = "";
    /**
     * Per-leg fares of the route. Starts empty, so a request can be cleared before the new legs are
     * set.
     */
    private List<DestinoGuardar> destinos = new ArrayList<>();
    /** "dd/MM/yyyy HH:mm:ss" of a reservation; empty for a service now. */
    private String dtfechaServicio = "";
    /**
     * Two independent booleans. Nothing here keeps anticipada and anticipadoAlMomento consistent
     * with each other or with dtfechaServicio.
     */
    private boolean anticipada;
    private boolean anticipadoAlMomento;
    private int modoReserva;
    private String observacion;
    private String instruccion;
    private String numeroContacto;
    private String clienteCargo;
    /**
     * The flight data (number, airline, origin) have setters only. They are not read back in this
     * class and copiarValores does not copy them.
     */
    private String numeroVuelo;
    private String lineaAerea;
    private String procedenciaVuelo;
    /**
     * Payment type id. copiarValores copies it together with factura into the service in progress,
     * where both can later be changed through their setters.
     */
    private int idTipoPago;
    private boolean factura;
    /**
     * Invoice data. ruc and razonSocial are independent of factura here, and nothing clears them
     * when factura is false.
     */
    private String ruc;
    private String razonSocial;
    private int idOferta;
    private int idPromoActivacion;
    /**
     * Price object stored by reference. The fare doubles below are separate fields, so setting
     * beanPrice does not fill them.
     */
    private BeanPrice beanPrice;
    private double tarifaBase;
    private double totalTarifa;
    /**
     * The only fare amount with a getter, and the one copiarValores copies as the service total.
     * tarifaBase, totalTarifa and ajusteTarifa are not combined into it here.
     */
    private double totalServicio;
    private double ajusteTarifa;
    /**
     * The surcharge flag, the kind of increment and its amount are stored separately. No code here
     * applies valorRecargoIncremento to any total.
     */
    private boolean tieneRecargo;
    private int tipoIncremento;
    private double valorRecargoIncremento;
    /**
     * Distance and travel time each come as a pair, with and without adjustment. The pairs are set
     * independently, and nothing here derives one value from the other.
     */
    private double kilometraje;
    private double kilometrosSinAjuste;
    private double tiempoViaje;
    private double tiempoViajeSinAjuste;
    private String totalEta;
    /**
     * Company parameters as a string-to-string map stored by reference, so later changes the
     * caller makes to that map show through here.
     */
    private HashMap<String, String> parametrosEmpresa;
    private int idCentroCosto;
    private String centroCostoCodigo;
    private int i040_Visita;
    private String campoXml;
    private String motivoTraslado;
    /**
     * The approver list and the double-approval flag are set separately. Nothing here checks how
     * many entries the list holds when dobleaprobador is true.
     */
    private List<BeanAprobador> lstAprobadores;
    private boolean dobleaprobador;
    private BeanCompartirAutoRequest compartirAuto;
    private String creacionUsuario;
    private String modificoUsuario;

    public int getIdServicio() {
        return idServicio;
    }

    public void setIdServicio(int idServicio) {
        this.idServicio = idServicio;
    }

    public int getIdCliente() {
        return idCliente;
    }

    public void setIdCliente(int idCliente) {
        this.idCliente = idCliente;
    }

    public void setIdEmpresa(int idEmpresa) {
        this.idEmpresa = idEmpresa;
    }

    public void setIdCompany(int idCompany) {
        this.idCompany = idCompany;
    }

    public void setIdPasajero(int idPasajero) {
        this.idPasajero = idPasajero;
    }

    public void setPasajero(String pasajero) {
        this.pasajero = pasajero;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setIdToken(String idToken) {
        this.idToken = idToken;
    }

    public void setIdConductor(String idConductor) {
        this.idConductor = idConductor;
    }

    public int getTipoServicio() {
        return tipoServicio;
    }

    public void setTipoServicio(int tipoServicio) {
        this.tipoServicio = tipoServicio;
    }

    public void setTipoVehiculo(int tipoVehiculo) {
        this.tipoVehiculo = tipoVehiculo;
    }

    public void setAireAcondicionado(boolean aireAcondicionado) {
        this.aireAcondicionado = aireAcondicionado;
    }

    public String getDirOrigen() {
        return dirOrigen;
    }

    public void setDirOrigen(String dirOrigen) {
        this.dirOrigen = dirOrigen;
    }

    public String getDirOrigenDistrito() {
        return dirOrigenDistrito;
    }

    public void setDirOrigenDistrito(String dirOrigenDistrito) {
        this.dirOrigenDistrito = dirOrigenDistrito;
    }

    public double getOrigenLatitud() {
        return origenLatitud;
    }

    public void setOrigenLatitud(double origenLatitud) {
        this.origenLatitud = origenLatitud;
    }

    public double getOrigenLongitud() {
        return origenLongitud;
    }

    public void setOrigenLongitud(double origenLongitud) {
        this.origenLongitud = origenLongitud;
    }

    public String getReferencia() {
        return referencia;
    }

    public void setReferencia(String referencia) {
        this.referencia = referencia;
    }

    public String getDirDestino() {
        return dirDestino;
    }

    public void setDirDestino(String dirDestino) {
        this.dirDestino = dirDestino;
    }

    public String getDirDestinoDistrito() {
        return dirDestinoDistrito;
    }

    public void setDirDestinoDistrito(String dirDestinoDistrito) {
        this.dirDestinoDistrito = dirDestinoDistrito;
    }

    public double getDestinoLatitud() {
        return destinoLatitud;
    }

    public void setDestinoLatitud(double destinoLatitud) {
        this.destinoLatitud = destinoLatitud;
    }

    public double getDestinoLongitud() {
        return destinoLongitud;
    }

    public void setDestinoLongitud(double destinoLongitud) {
        this.destinoLongitud = destinoLongitud;
    }

    public String getReferenciaDestino() {
        return referenciaDestino;
    }

    public void setReferenciaDestino(String referenciaDestino) {
        this.referenciaDestino = referenciaDestino;
    }

    /**
     * Returns the live list, so a caller that adds legs changes this request directly.
     */
    public List<DestinoGuardar> getDestinos() {
        return destinos;
    }

    /**
     * Replaces the list reference. Passing null leaves getDestinos returning null instead of the
     * empty default set at construction.
     */
    public void setDestinos(List<DestinoGuardar> destinos) {
        this.destinos = destinos;
    }

    public String getDtfechaServicio() {
        return dtfechaServicio;
    }

    /**
     * Expects the dd/MM/yyyy HH:mm:ss text. The value is stored without parsing, so a wrong format
     * is not caught here.
     */
    public void setDtfechaServicio(String dtfechaServicio) {
        this.dtfechaServicio = dtfechaServicio;
    }

    public boolean isAnticipada() {
        return anticipada;
    }

    public void setAnticipada(boolean anticipada) {
        this.anticipada = anticipada;
    }

    public boolean isAnticipadoAlMomento() {
        return anticipadoAlMomento;
    }

    public void setAnticipadoAlMomento(boolean anticipadoAlMomento) {
        this.anticipadoAlMomento = anticipadoAlMomento;
    }

    public void setModoReserva(int modoReserva) {
        this.modoReserva = modoReserva;
    }

    public String getObservacion() {
        return observacion;
    }

    public void setObservacion(String observacion) {
        this.observacion = observacion;
    }

    public String getInstruccion() {
        return instruccion;
    }

    public void setInstruccion(String instruccion) {
        this.instruccion = instruccion;
    }

    public String getNumeroContacto() {
        return numeroContacto;
    }

    public void setNumeroContacto(String numeroContacto) {
        this.numeroContacto = numeroContacto;
    }

    public String getClienteCargo() {
        return clienteCargo;
    }

    public void setClienteCargo(String clienteCargo) {
        this.clienteCargo = clienteCargo;
    }

    public void setNumeroVuelo(String numeroVuelo) {
        this.numeroVuelo = numeroVuelo;
    }

    public void setLineaAerea(String lineaAerea) {
        this.lineaAerea = lineaAerea;
    }

    public void setProcedenciaVuelo(String procedenciaVuelo) {
        this.procedenciaVuelo = procedenciaVuelo;
    }

    public int getIdTipoPago() {
        return idTipoPago;
    }

    public void setIdTipoPago(int idTipoPago) {
        this.idTipoPago = idTipoPago;
    }

    public boolean isFactura() {
        return factura;
    }

    public void setFactura(boolean factura) {
        this.factura = factura;
    }

    public String getRuc() {
        return ruc;
    }

    public void setRuc(String ruc) {
        this.ruc = ruc;
    }

    public String getRazonSocial() {
        return razonSocial;
    }

    public void setRazonSocial(String razonSocial) {
        this.razonSocial = razonSocial;
    }

    public void setIdOferta(int idOferta) {
        this.idOferta = idOferta;
    }

    public void setIdPromoActivacion(int idPromoActivacion) {
        this.idPromoActivacion = idPromoActivacion;
    }

    public void setBeanPrice(BeanPrice beanPrice) {
        this.beanPrice = beanPrice;
    }

    public void setTarifaBase(double tarifaBase) {
        this.tarifaBase = tarifaBase;
    }

    public void setTotalTarifa(double totalTarifa) {
        this.totalTarifa = totalTarifa;
    }

    public double getTotalServicio() {
        return totalServicio;
    }

    public void setTotalServicio(double totalServicio) {
        this.totalServicio = totalServicio;
    }

    public void setAjusteTarifa(double ajusteTarifa) {
        this.ajusteTarifa = ajusteTarifa;
    }

    public boolean isTieneRecargo() {
        return tieneRecargo;
    }

    public void setTieneRecargo(boolean tieneRecargo) {
        this.tieneRecargo = tieneRecargo;
    }

    public int getTipoIncremento() {
        return tipoIncremento;
    }

    public void setTipoIncremento(int tipoIncremento) {
        this.tipoIncremento = tipoIncremento;
    }

    public double getValorRecargoIncremento() {
        return valorRecargoIncremento;
    }

    public void setValorRecargoIncremento(double valorRecargoIncremento) {
        this.valorRecargoIncremento = valorRecargoIncremento;
    }

    public void setKilometraje(double kilometraje) {
        this.kilometraje = kilometraje;
    }

    public void setKilometrosSinAjuste(double kilometrosSinAjuste) {
        this.kilometrosSinAjuste = kilometrosSinAjuste;
    }

    public void setTiempoViaje(double tiempoViaje) {
        this.tiempoViaje = tiempoViaje;
    }

    public void setTiempoViajeSinAjuste(double tiempoViajeSinAjuste) {
        this.tiempoViajeSinAjuste = tiempoViajeSinAjuste;
    }

    public void setTotalEta(String totalEta) {
        this.totalEta = totalEta;
    }

    public void setParametrosEmpresa(HashMap<String, String> parametrosEmpresa) {
        this.parametrosEmpresa = parametrosEmpresa;
    }

    public void setIdCentroCosto(int idCentroCosto) {
        this.idCentroCosto = idCentroCosto;
    }

    public void setCentroCostoCodigo(String centroCostoCodigo) {
        this.centroCostoCodigo = centroCostoCodigo;
    }

    public void setI040_Visita(int i040_Visita) {
        this.i040_Visita = i040_Visita;
    }

    public void setCampoXml(String campoXml) {
        this.campoXml = campoXml;
    }

    public void setMotivoTraslado(String motivoTraslado) {
        this.motivoTraslado = motivoTraslado;
    }

    public List<BeanAprobador> getLstAprobadores() {
        return lstAprobadores;
    }

    public void setLstAprobadores(List<BeanAprobador> lstAprobadores) {
        this.lstAprobadores = lstAprobadores;
    }

    public void setDobleaprobador(boolean dobleaprobador) {
        this.dobleaprobador = dobleaprobador;
    }

    public void setCompartirAuto(BeanCompartirAutoRequest compartirAuto) {
        this.compartirAuto = compartirAuto;
    }

    public void setCreacionUsuario(String creacionUsuario) {
        this.creacionUsuario = creacionUsuario;
    }

    public void setModificoUsuario(String modificoUsuario) {
        this.modificoUsuario = modificoUsuario;
    }

    /**
     * True when the route has no real destination (see {@link #sinMDestino()}): the destination
     * point is missing, blank, the "no destination" text, or the origin itself.
     */
    public boolean isSinDestino() {
        // Delegates to the inherited check on the route points. It can therefore report a
        // destination while dirDestino and the destination coordinates of this class are still
        // empty, and the other way round.
        return sinMDestino();
    }

    /**
     * True when the destination sent to the server is missing: no destination address, or no
     * destination coordinates.
     */
    public boolean servicioSinDestino() {
        // Null is tested before trim, so a null address returns true without an exception, and an
        // address of only spaces trims to empty and also returns true. Both coordinates must be
        // 0.0 to count as missing. A filled address with -12.1 and 0.0 gives false, while a filled
        // address with 0.0 and 0.0 gives true.
        return dirDestino == null || dirDestino.trim().isEmpty() || (destinoLatitud == 0.0 && destinoLongitud == 0.0);
    }
}
