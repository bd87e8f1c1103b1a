/*
 * Holds one destination's share of a fare result: price values and an airport total as text, a
 * route polyline, three distance figures and three travel-time figures as doubles, and a map of
 * company parameters. It has no superclass and no logic, and each getter returns its field as
 * stored.
 */
package pe.com.renlerel.bean.tarifav3;

import java.util.HashMap;

public class BeanRespConsTarifaDestino {


    public String tarifaMostrar;
    public String tarifa;
    /**
     * This is the only String here that starts as an empty string. The other text fields stay null
     * until set, so getTotalAeropuerto returns non-null unless a caller explicitly sets null.
     */
    public String totalAeropuerto = "";
    public String totalAjuste;
    public String polyline;
    /**
     * The distance and time figures each come in three variants, Mostrar, plain and SinAjuste,
     * kept in separate fields. Setting one does not update the others.
     */
    public double kilometrosMostrar;
    public double kilometros;
    public double kilometrosSinAjuste;
    public double tiempoViajeMostrar;
    public double tiempoViaje;
    public double tiempoViajeSinAjuste;
    /**
     * This map is null until set. getParametrosEmpresa returns the map object itself, so entries
     * changed through it change this bean.
     */
    public HashMap<String, String> parametrosEmpresa;

    public String getTotalAeropuerto() {
        return totalAeropuerto;
    }

    public void setTotalAeropuerto(String totalAeropuerto) {
        this.totalAeropuerto = totalAeropuerto;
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

    public String getTotalAjuste() {
        return totalAjuste;
    }

    public void setTotalAjuste(String totalAjuste) {
        this.totalAjuste = totalAjuste;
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

    public HashMap<String, String> getParametrosEmpresa() {
        return parametrosEmpresa;
    }

    public void setParametrosEmpresa(HashMap<String, String> parametrosEmpresa) {
        this.parametrosEmpresa = parametrosEmpresa;
    }
}
