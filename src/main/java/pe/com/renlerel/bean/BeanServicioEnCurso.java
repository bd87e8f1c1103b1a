/*
 * Gathers the assigned service into one object. copiarValores merges the driver assignment, the
 * original request and the active account from the local database, and the setters then record
 * state changes and the summary amounts. The same type is the servicio carried by the
 * BeanStatusService position reply. Apart from copiarValores, no member computes anything, and
 * each total is stored exactly as given.
 */
package pe.com.renlerel.bean;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import pe.com.renlerel.dao.DaoMaestros;
import pe.com.selnelia.bean.SDBean;

/**
 * The service in progress, kept in preferences as JSON while it lasts: the trip (from the request),
 * the driver and vehicle (from the assignment), its state (flagEstado) and, at the end, the amounts
 * of the summary.
 */
public class BeanServicioEnCurso extends SDBean {
    private int idServicio;
    private int idCliente;
    /**
     * Set only by copiarValores, and only when an active account is found. Otherwise it keeps its
     * previous value, which is null on a new object.
     */
    private String tipoCliente;
    /**
     * Service state code, set through setFlagEstado and never by copiarValores. The only state
     * named in this class is 16, in the servicioXTerminar comment.
     */
    private int flagEstado;
    private String fechaHoraEstados;
    /**
     * Has a getter but no setter, and copiarValores does not set it.
     */
    private int flujo;
    private int tipoServicio;
    private String dtfechaServicio;
    private String dirOrigen;
    private double origenLatitud;
    private double origenLongitud;
    private String referencia;
    private String dirDestino;
    private double destinoLatitud;
    private double destinoLongitud;
    /**
     * Legs as given by the assignment reply. copiarValores replaces the list only when the reply
     * has one.
     */
    private List<BeanDestino> listBeanDestino;
    private String idConductor;
    private String nombreCompleto;
    private String celular;
    private double rating;
    private String idMovil;
    private String placa;
    private String color;
    private String tipovehiculo;
    private double distancia;
    private int tiempo;
    /**
     * End point of the service the driver is finishing when this one was pre-assigned to it (state
     * 16).
     */
    private BeanPunto servicioXTerminar;
    private String pasajero;
    private String centroCostroCodigo;
    private String currencySymbol;
    private int idTipoPago;
    private boolean factura;
    /**
     * Service total taken from the request at copy time. The summary amounts below each have their
     * own setter, and totalPagar is not computed from them here.
     */
    private double totalServicio;
    private double totalParqueo;
    private double totalPeaje;
    private double totalOtro;
    private double totalEspera;
    private double totalPagar;
    /**
     * Waiting minutes as text, kept apart from the totalEspera amount.
     */
    private String totalMinutosEspera;
    private String fechaInicio;
    private String fechaTermino;

    public int getIdServicio() {
        return idServicio;
    }

    public int getIdCliente() {
        return idCliente;
    }

    public String getTipoCliente() {
        return tipoCliente;
    }

    public int getFlagEstado() {
        return flagEstado;
    }

    public void setFlagEstado(int flagEstado) {
        this.flagEstado = flagEstado;
    }

    public String getFechaHoraEstados() {
        return fechaHoraEstados;
    }

    public void setFechaHoraEstados(String fechaHoraEstados) {
        this.fechaHoraEstados = fechaHoraEstados;
    }

    public int getFlujo() {
        return flujo;
    }

    public int getTipoServicio() {
        return tipoServicio;
    }

    public void setTipoServicio(int tipoServicio) {
        this.tipoServicio = tipoServicio;
    }

    public String getDtfechaServicio() {
        return dtfechaServicio;
    }

    public String getDirOrigen() {
        return dirOrigen;
    }

    public void setDirOrigen(String dirOrigen) {
        this.dirOrigen = dirOrigen;
    }

    public double getOrigenLatitud() {
        return origenLatitud;
    }

    public double getOrigenLongitud() {
        return origenLongitud;
    }

    public String getReferencia() {
        return referencia;
    }

    public String getDirDestino() {
        return dirDestino;
    }

    public void setDirDestino(String dirDestino) {
        this.dirDestino = dirDestino;
    }

    public double getDestinoLatitud() {
        return destinoLatitud;
    }

    public double getDestinoLongitud() {
        return destinoLongitud;
    }

    public List<BeanDestino> getListBeanDestino() {
        return listBeanDestino;
    }

    public void setListBeanDestino(List<BeanDestino> listBeanDestino) {
        this.listBeanDestino = listBeanDestino;
    }

    public String getIdConductor() {
        return idConductor;
    }

    public String getNombreCompleto() {
        return nombreCompleto;
    }

    public String getCelular() {
        return celular;
    }

    public double getRating() {
        return rating;
    }

    public String getIdMovil() {
        return idMovil;
    }

    public String getPlaca() {
        return placa;
    }

    public String getColor() {
        return color;
    }

    public String getTipovehiculo() {
        return tipovehiculo;
    }

    public double getDistancia() {
        return distancia;
    }

    public int getTiempo() {
        return tiempo;
    }

    public BeanPunto getServicioXTerminar() {
        return servicioXTerminar;
    }

    public String getPasajero() {
        return pasajero;
    }

    public String getCentroCostroCodigo() {
        return centroCostroCodigo;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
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

    public double getTotalServicio() {
        return totalServicio;
    }

    public double getTotalParqueo() {
        return totalParqueo;
    }

    public void setTotalParqueo(double totalParqueo) {
        this.totalParqueo = totalParqueo;
    }

    public double getTotalPeaje() {
        return totalPeaje;
    }

    public void setTotalPeaje(double totalPeaje) {
        this.totalPeaje = totalPeaje;
    }

    public double getTotalOtro() {
        return totalOtro;
    }

    public void setTotalOtro(double totalOtro) {
        this.totalOtro = totalOtro;
    }

    public double getTotalEspera() {
        return totalEspera;
    }

    public void setTotalEspera(double totalEspera) {
        this.totalEspera = totalEspera;
    }

    public double getTotalPagar() {
        return totalPagar;
    }

    public void setTotalPagar(double totalPagar) {
        this.totalPagar = totalPagar;
    }

    public String getTotalMinutosEspera() {
        return totalMinutosEspera;
    }

    public void setTotalMinutosEspera(String totalMinutosEspera) {
        this.totalMinutosEspera = totalMinutosEspera;
    }

    public void setFechaInicio(String fechaInicio) {
        this.fechaInicio = fechaInicio;
    }

    public void setFechaTermino(String fechaTermino) {
        this.fechaTermino = fechaTermino;
    }

    /**
     * Fills the service from the driver assignment (rpta: service id, driver, vehicle, estimate and
     * legs) and from the request it answers (det: route, schedule, payment and fare). The client
     * id and type come from the active account of the local database.
     */
    public void copiarValores(Context context, BeanRptaServicio rpta, BeanServicioDet det) {
        // Assignment data comes first. The id, driver and vehicle come only from rpta, even though
        // det also has an idServicio.
        idServicio = rpta.getIdServicio();
        idConductor = rpta.getIdConductor();
        nombreCompleto = rpta.getNombreCompleto();
        celular = rpta.getTelefonoMovil();
        rating = rpta.getRating();
        idMovil = rpta.getIdMovil();
        placa = rpta.getPlaca();
        color = rpta.getColor();
        tipovehiculo = rpta.getTipovehiculo();
        distancia = rpta.getDistancia();
        tiempo = rpta.getTiempo();
        pasajero = rpta.getPasajero();
        centroCostroCodigo = rpta.getCentroCostroCodigo();
        currencySymbol = rpta.getCurrencySymbol();
        // A null list leaves listBeanDestino as it was. Otherwise the list is copied into a new
        // ArrayList, so later changes to the reply's list do not reach this service, though the
        // BeanDestino items themselves are shared.
        if (rpta.getDestinos() != null) {
            listBeanDestino = new ArrayList<BeanDestino>(rpta.getDestinos());
        }

        // Route, schedule, payment and total come from the request, so det must hold them before
        // the call. State, summary amounts and dates are not touched here.
        tipoServicio = det.getTipoServicio();
        dtfechaServicio = det.getDtfechaServicio();
        dirOrigen = det.getDirOrigen();
        origenLatitud = det.getOrigenLatitud();
        origenLongitud = det.getOrigenLongitud();
        referencia = det.getReferencia();
        dirDestino = det.getDirDestino();
        destinoLatitud = det.getDestinoLatitud();
        destinoLongitud = det.getDestinoLongitud();
        idTipoPago = det.getIdTipoPago();
        factura = det.isFactura();
        totalServicio = det.getTotalServicio();
        // The request's client id is only a fallback, because the account read below overwrites
        // it.
        idCliente = det.getIdCliente();

        // Must stay after the det copy so that the local account wins. If the lookup returns null,
        // idCliente stays as det gave it and tipoCliente is left unchanged.
        BeanClienteUsuario cliente = new DaoMaestros(context).fnObtenerClienteActivo();
        if (cliente != null) {
            idCliente = cliente.getIdCliente();
            tipoCliente = cliente.getTipoCliente();
        }
    }
}
