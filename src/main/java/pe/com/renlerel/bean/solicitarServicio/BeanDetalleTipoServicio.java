/*
 * Describes one service type for a request: its id and name, luggage and passenger counts, fare,
 * discount and detail text, a display flag, two BeanRecargoHorario surcharges, company parameters,
 * availability, an airport discount, a fare adjustment, a car seat total, and distance and travel
 * time without adjustment. It extends SDBean and adds only fields with getters and setters.
 */
package pe.com.renlerel.bean.solicitarServicio;

import java.util.HashMap;

import pe.com.selnelia.bean.SDBean;
import pe.com.renlerel.bean.BeanRecargoHorario;

public class BeanDetalleTipoServicio extends SDBean {

	private int idTipoServicio;
	/**
	 * Nested information object; null until set.
	 */
	private BeanDetalleTipoServicioInformacion informacion;
	private String nomServicio;
	private int numMaletas;
	private int numPasajeros;
	/**
	 * Fare, discount and detail are text, so any arithmetic on them needs the caller to parse them
	 * first.
	 */
	private String tarifa;
	private String descuento;
	private String detalle;
	/**
	 * Defaults to false until setShowDetalle is called.
	 */
	private boolean showDetalle;
	private BeanRecargoHorario recargo;
	/**
	 * A second surcharge, set and read on its own apart from recargo; both are null until set.
	 */
	private BeanRecargoHorario recargoReserva;
    /**
     * Stored by reference with no default, so it is null until the setter runs and later changes
     * to the given map show here.
     */
    private HashMap<String,String> parametrosEmpresa;
    /**
     * The field keeps its is prefix, while its accessors are isNoDisponible and setNoDisponible;
     * it defaults to false.
     */
    private boolean isNoDisponible;
	/**
	 * Airport discount kept as text like the other discount.
	 */
	private String dsctoAeropuerto;
	/**
	 * Primitive double, so it reads as 0.0 when never set.
	 */
	private double ajusteTarifa;
    /**
     * Car seat total is held as a string, not a number.
     */
    private String totalCarSeat;
	/**
	 * Public fields, so they can be read directly as well as through the getters; the distance
	 * getter and setter use a lowercase k after get and set.
	 */
	public double kilometrosSinAjuste;
	public double tiempoViajeSinAjuste;

	/**
	 * Returns the stored distance as is; both values default to 0.0.
	 */
	public double getkilometrosSinAjuste() {
		return kilometrosSinAjuste;
	}

	public void setkilometrosSinAjuste(double kilometrosSinAjuste) {
		this.kilometrosSinAjuste = kilometrosSinAjuste;
	}

	public double getTiempoViajeSinAjuste() {
		return tiempoViajeSinAjuste;
	}

	public void setTiempoViajeSinAjuste(double tiempoViajeSinAjuste) {
		this.tiempoViajeSinAjuste = tiempoViajeSinAjuste;
	}

	public String getDetalle() {
		return detalle;
	}

	public void setDetalle(String detalle) {
		this.detalle = detalle;
	}

	public int getIdTipoServicio() {
		return idTipoServicio;
	}

	public void setIdTipoServicio(int idTipoServicio) {
		this.idTipoServicio = idTipoServicio;
	}


	public BeanDetalleTipoServicioInformacion getInformacion() {
		return informacion;
	}

	public void setInformacion(BeanDetalleTipoServicioInformacion informacion) {
		this.informacion = informacion;
	}



	public String getNomServicio() {
		return nomServicio;
	}

	public void setNomServicio(String nomServicio) {
		this.nomServicio = nomServicio;
	}

	public int getNumMaletas() {
		return numMaletas;
	}

	public void setNumMaletas(int numMaletas) {
		this.numMaletas = numMaletas;
	}

	public int getNumPasajeros() {
		return numPasajeros;
	}

	public void setNumPasajeros(int numPasajeros) {
		this.numPasajeros = numPasajeros;
	}

	public String getTarifa() {
		return tarifa;
	}

	public void setTarifa(String tarifa) {
		this.tarifa = tarifa;
	}

	public String getDescuento() {
		return descuento;
	}

	public void setDescuento(String descuento) {
		this.descuento = descuento;
	}

	public boolean isShowDetalle() {
		return showDetalle;
	}

	public void setShowDetalle(boolean showDetalle) {
		this.showDetalle = showDetalle;
	}

	public BeanRecargoHorario getRecargo() {
		return recargo;
	}

	public void setRecargo(BeanRecargoHorario recargo) {
		this.recargo = recargo;
	}

	public boolean isNoDisponible() {
		return isNoDisponible;
	}

	/**
	 * Writes the is-prefixed field, so bean tools see the property as noDisponible.
	 */
	public void setNoDisponible(boolean noDisponible) {
		isNoDisponible = noDisponible;
	}

	public String getTotalCarSeat() {
		return totalCarSeat;
	}

	public void setTotalCarSeat(String totalCarSeat) {
		this.totalCarSeat = totalCarSeat;
	}


	public String getDsctoAeropuerto() {
		return dsctoAeropuerto;
	}

	public void setDsctoAeropuerto(String dsctoAeropuerto) {
		this.dsctoAeropuerto = dsctoAeropuerto;
	}

	public BeanRecargoHorario getRecargoReserva() {
		return recargoReserva;
	}

	public void setRecargoReserva(BeanRecargoHorario recargoReserva) {
		this.recargoReserva = recargoReserva;
	}

	/**
	 * Returns the stored map itself, which may be null.
	 */
	public HashMap<String,String> getParametrosEmpresa () {
		return parametrosEmpresa;
	}

	public void setParametrosEmpresa ( HashMap<String,String> parametrosEmpresa ) {
		this.parametrosEmpresa = parametrosEmpresa;
	}

	public double getAjusteTarifa() {
		return ajusteTarifa;
	}

	/**
	 * Replaces the stored adjustment; nothing here applies it to the fare.
	 */
	public void setAjusteTarifa(double ajusteTarifa) {
		this.ajusteTarifa = ajusteTarifa;
	}
}
