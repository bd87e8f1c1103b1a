/*
 * Carries the result of a fare query: a status code and text, an offer id, a route polyline,
 * distance and travel time, flags, airport data, a minimum booking time, a list of fare groups, a
 * string map, and country and currency text. Every field is public and also has a getter and
 * setter, so callers may use either path and both see the same value. Because it implements
 * Serializable, default Java serialization of the whole object also needs the airport object, the
 * list and its BeanTarifaGrupoV3 elements to be serializable.
 */
package pe.com.renlerel.bean.tarifav3;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class BeanResponseConsultarTarifaV3 implements Serializable {
    public int idResultado;
    public String resultado;
    public int idOferta;
    public String polyline;
    /**
     * The three distance doubles are independent: setting one never updates the others, so each
     * must be filled on its own.
     */
    public double kilometrosMostrar;
    public double kilometros;
    /**
     * Likewise the three travel-time doubles are set separately; none is derived from another in
     * this class.
     */
    public double tiempoViajeMostrar;
    public double tiempoViaje;
    public double tiempoViajeSinAjuste;
    /**
     * Both flags read false until set, so an unfilled response looks like neither case applies.
     */
    public boolean porTiempo;
    public boolean conductoresCercanos;

    public BeanResponseConsTarifaAeropuerto aeropuerto;
    /**
     * An int that reads 0 until set, with no range check in its setter.
     */
    public int tiempoMinimoReserva;

    /**
     * The setter stores the caller's list itself and the getter returns it, so changes made
     * through either reference show up in this response.
     */
    public List<BeanTarifaGrupoV3> listTarifaGrupo;

    /**
     * Declared as HashMap rather than Map, so setValues accepts only HashMap instances; it is
     * stored and returned by reference and stays null until set.
     */
    public HashMap<String, String> values;

    public String ISOCountryCode;
    public String currencySymbol;
    public double kilometrosSinAjuste;

    /**
     * The no-argument constructor leaves every reference null and every number at zero, so a fresh
     * response has idResultado 0 and no fare groups.
     */
    public BeanResponseConsultarTarifaV3() {
    }

    public int getIdResultado() {
        return idResultado;
    }

    public void setIdResultado(int idResultado) {
        this.idResultado = idResultado;
    }

    public String getResultado() {
        return resultado;
    }

    public void setResultado(String resultado) {
        this.resultado = resultado;
    }

    public int getIdOferta() {
        return idOferta;
    }

    public void setIdOferta(int idOferta) {
        this.idOferta = idOferta;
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

    public boolean isPorTiempo() {
        return porTiempo;
    }

    public void setPorTiempo(boolean porTiempo) {
        this.porTiempo = porTiempo;
    }

    public boolean isConductoresCercanos() {
        return conductoresCercanos;
    }

    public void setConductoresCercanos(boolean conductoresCercanos) {
        this.conductoresCercanos = conductoresCercanos;
    }

    public BeanResponseConsTarifaAeropuerto getAeropuerto() {
        return aeropuerto;
    }

    public void setAeropuerto(BeanResponseConsTarifaAeropuerto aeropuerto) {
        this.aeropuerto = aeropuerto;
    }

    public int getTiempoMinimoReserva() {
        return tiempoMinimoReserva;
    }

    public void setTiempoMinimoReserva(int tiempoMinimoReserva) {
        this.tiempoMinimoReserva = tiempoMinimoReserva;
    }

    public HashMap<String, String> getValues() {
        return values;
    }

    public void setValues(HashMap<String, String> values) {
        this.values = values;
    }

    public String getISOCountryCode() {
        return ISOCountryCode;
    }

    public void setISOCountryCode(String isoCountryCode) {
        this.ISOCountryCode = isoCountryCode;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public List<BeanTarifaGrupoV3> getListTarifaGrupo() {
        return listTarifaGrupo;
    }

    public void setListTarifaGrupo(List<BeanTarifaGrupoV3> listTarifaGrupo) {
        this.listTarifaGrupo = listTarifaGrupo;
    }
}
