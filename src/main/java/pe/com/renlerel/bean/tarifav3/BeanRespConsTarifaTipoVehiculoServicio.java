/*
 * Holds the fare result for one vehicle type or service: its id and name, passenger and luggage
 * counts, a detail text with a flag to show it, route and time figures, several price values as
 * text, and three nested objects for information, surcharge and ride sharing. Per-destination
 * figures go into listDestinos as BeanRespConsTarifaDestino entries, which repeat the polyline,
 * distance, time and price fields at destination level. Every field is public and also has a
 * getter and setter, and the setters store what they receive without copying or checking it.
 */
package pe.com.renlerel.bean.tarifav3;

import java.util.ArrayList;
import java.util.List;

import pe.com.selnelia.bean.SDBean;

public class BeanRespConsTarifaTipoVehiculoServicio extends SDBean {

    /**
     * The numeric id is kept alongside the text name in tipoServicio, and each is set on its own.
     */
    public int idTipoServicio;
    public String tipoServicio;
    public int numeroPasajeros;
    public int numeroMaletas;
    /**
     * This is only a flag beside detail. Setting detail does not set it, and setting it does not
     * require detail to be non-null.
     */
    public boolean mostrarDetalle;
    public String detalle;
    /**
     * The nested objects informacion, recargo and compartirAuto all start null, so a reader has to
     * null-check each one before reaching into it.
     */
    public BeanRespConsTarifaInformacion informacion;
    public String polyline;
    /**
     * These are route-level figures. Each entry in listDestinos holds its own three distance
     * variants and three time variants, and nothing here sums them or keeps them in step with
     * these fields.
     */
    public double kilometrosMostrar;
    public double kilometros;
    public double kilometrosSinAjuste;
    public double tiempoViajeMostrar;
    public double tiempoViaje;
    public double tiempoViajeSinAjuste;
    /**
     * tarifaMostrar and tarifa start as empty strings, while totalCarga, totalCourier, totalAjuste
     * and descuento start null. Code that reads these price texts has to handle both empty and
     * null.
     */
    public String tarifaMostrar = "";
    public String tarifa = "";
    public String totalCarga;
    public String totalCourier;
    public String totalAjuste;
    public String descuento;
    public BeanRespConsTarifaRecargoHorario recargo;
    public BeanResponseCompartirAuto compartirAuto;
    /**
     * The list is created empty, so a result with no destinations iterates zero times.
     * setListDestinos can replace it with any list, including null, and getListDestinos returns
     * the list itself rather than a copy.
     */
    public List<BeanRespConsTarifaDestino> listDestinos = new ArrayList<>();

    public BeanResponseCompartirAuto getCompartirAuto() {
        return compartirAuto;
    }

    public void setCompartirAuto(BeanResponseCompartirAuto compartirAuto) {
        this.compartirAuto = compartirAuto;
    }

    public int getIdTipoServicio() {
        return idTipoServicio;
    }

    public void setIdTipoServicio(int idTipoServicio) {
        this.idTipoServicio = idTipoServicio;
    }

    public String getTipoServicio() {
        return tipoServicio;
    }

    public void setTipoServicio(String tipoServicio) {
        this.tipoServicio = tipoServicio;
    }

    public int getNumeroPasajeros() {
        return numeroPasajeros;
    }

    public void setNumeroPasajeros(int numeroPasajeros) {
        this.numeroPasajeros = numeroPasajeros;
    }

    public int getNumeroMaletas() {
        return numeroMaletas;
    }

    public void setNumeroMaletas(int numeroMaletas) {
        this.numeroMaletas = numeroMaletas;
    }

    public boolean isMostrarDetalle() {
        return mostrarDetalle;
    }

    public void setMostrarDetalle(boolean mostrarDetalle) {
        this.mostrarDetalle = mostrarDetalle;
    }

    public String getDetalle() {
        return detalle;
    }

    public void setDetalle(String detalle) {
        this.detalle = detalle;
    }

    public BeanRespConsTarifaInformacion getInformacion() {
        return informacion;
    }

    public void setInformacion(BeanRespConsTarifaInformacion informacion) {
        this.informacion = informacion;
    }

    public String getPolyline() {
        return polyline;
    }

    public void setPolyline(String polyline) {
        this.polyline = polyline;
    }

    public double getKilometrosMostrar() {
        return kilometrosMostrar;
    }

    public void setKilometrosMostrar(double kilometrosMostrar) {
        this.kilometrosMostrar = kilometrosMostrar;
    }

    public double getKilometros() {
        return kilometros;
    }

    public void setKilometros(double kilometros) {
        this.kilometros = kilometros;
    }

    public double getKilometrosSinAjuste() {
        return kilometrosSinAjuste;
    }

    public void setKilometrosSinAjuste(double kilometrosSinAjuste) {
        this.kilometrosSinAjuste = kilometrosSinAjuste;
    }

    public double getTiempoViajeMostrar() {
        return tiempoViajeMostrar;
    }

    public void setTiempoViajeMostrar(double tiempoViajeMostrar) {
        this.tiempoViajeMostrar = tiempoViajeMostrar;
    }

    public double getTiempoViaje() {
        return tiempoViaje;
    }

    public void setTiempoViaje(double tiempoViaje) {
        this.tiempoViaje = tiempoViaje;
    }

    public double getTiempoViajeSinAjuste() {
        return tiempoViajeSinAjuste;
    }

    public void setTiempoViajeSinAjuste(double tiempoViajeSinAjuste) {
        this.tiempoViajeSinAjuste = tiempoViajeSinAjuste;
    }

    public String getTarifaMostrar() {
        return tarifaMostrar;
    }

    public void setTarifaMostrar(String tarifaMostrar) {
        this.tarifaMostrar = tarifaMostrar;
    }

    public String getTarifa() {
        return tarifa;
    }

    public void setTarifa(String tarifa) {
        this.tarifa = tarifa;
    }

    public String getTotalCarga() {
        return totalCarga;
    }

    public void setTotalCarga(String totalCarga) {
        this.totalCarga = totalCarga;
    }

    public String getTotalCourier() {
        return totalCourier;
    }

    public void setTotalCourier(String totalCourier) {
        this.totalCourier = totalCourier;
    }

    public String getTotalAjuste() {
        return totalAjuste;
    }

    public void setTotalAjuste(String totalAjuste) {
        this.totalAjuste = totalAjuste;
    }

    public String getDescuento() {
        return descuento;
    }

    public void setDescuento(String descuento) {
        this.descuento = descuento;
    }

    public BeanRespConsTarifaRecargoHorario getRecargo() {
        return recargo;
    }

    public void setRecargo(BeanRespConsTarifaRecargoHorario recargo) {
        this.recargo = recargo;
    }

    public List<BeanRespConsTarifaDestino> getListDestinos() {
        return listDestinos;
    }

    public void setListDestinos(List<BeanRespConsTarifaDestino> listDestinos) {
        this.listDestinos = listDestinos;
    }
}
