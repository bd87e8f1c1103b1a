/*
 * Carries the result of a fare calculation: a list of BeanTarifaGrupo entries, a route polyline, a
 * distance and a display distance as text, travel times, flags, a minimum reservation time and a
 * free-form String map. It extends BeanHTTP and is Serializable. For the whole object to be
 * written, every field it holds, including the list and each of its elements, must itself be
 * serializable.
 */
package pe.com.renlerel.bean.tarifav2;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import pe.com.selnelia.bean.BeanHTTP;

public class BeanTarifaV2 extends BeanHTTP implements Serializable {
	private List<BeanTarifaGrupo> listTarifaGrupo;
	private String overviewPolyline;
	private boolean isPorTiempo;
	private boolean isAirportOrigin;
	private boolean isAirport;
	private String distancia;
	private boolean conductoresCercanos;
	/**
	 * The map is created empty, so getValues returns a usable map until setValues replaces it.
	 * getValues hands out the live map itself, so entries a caller puts there change this bean.
	 */
	private HashMap<String, String> values = new HashMap<String, String>();
	private String KilometrosDisplay;
	/**
	 * This field is boxed, unlike tiempoViajeSinAjuste, so getTiempoViaje returns null until it is
	 * set.
	 */
	private Double tiempoViaje;
	/**
	 * This field is public, unlike its neighbours, so it can be written directly as well as
	 * through setTiempoViajeSinAjuste. Both routes change the same primitive, which starts at 0.0.
	 */
	public double tiempoViajeSinAjuste;
	private int tiempoMinimoReserva;

	public Double getTiempoViaje() {
		return tiempoViaje;
	}

	public void setTiempoViaje(Double tiempoViaje) {
		this.tiempoViaje = tiempoViaje;
	}

	public void setKilometrosDisplay(String kilometrosDisplay) {
		KilometrosDisplay = kilometrosDisplay;
	}

	public String getKilometrosDisplay() {
		return KilometrosDisplay;
	}

	public HashMap<String, String> getValues() {
		return values;
	}

	public int getTiempoMinimoReserva() {
		return tiempoMinimoReserva;
	}

	public void setTiempoMinimoReserva(int tiempoMinimoReserva) {
		this.tiempoMinimoReserva = tiempoMinimoReserva;
	}

	public void setValues(HashMap<String, String> values) {
		this.values = values;
	}

	public boolean isConductoresCercanos() {
		return conductoresCercanos;
	}

	public void setConductoresCercanos(boolean conductoresCercanos) {
		this.conductoresCercanos = conductoresCercanos;
	}

	public List<BeanTarifaGrupo> getListTarifaGrupo() {
		return listTarifaGrupo;
	}

	public void setListTarifaGrupo(List<BeanTarifaGrupo> listTarifaGrupo) {
		this.listTarifaGrupo = listTarifaGrupo;
	}

	public String getOverviewPolyline() {
		return overviewPolyline;
	}

	public void setOverviewPolyline(String overviewPolyline) {
		this.overviewPolyline = overviewPolyline;
	}

	public boolean isPorTiempo() {
		return isPorTiempo;
	}

	public void setPorTiempo(boolean isPorTiempo) {
		this.isPorTiempo = isPorTiempo;
	}

	public boolean isAirportOrigin() {
		return isAirportOrigin;
	}

	public void setAirportOrigin(boolean isAirportOrigin) {
		this.isAirportOrigin = isAirportOrigin;
	}

	public boolean isAirport() {
		return isAirport;
	}

	public void setAirport(boolean isAirport) {
		this.isAirport = isAirport;
	}

	public String getDistancia() {
		return distancia;
	}

	public void setDistancia(String distancia) {
		this.distancia = distancia;
	}

	public double getTiempoViajeSinAjuste() {
		return tiempoViajeSinAjuste;
	}

	public void setTiempoViajeSinAjuste(double tiempoViajeSinAjuste) {
		this.tiempoViajeSinAjuste = tiempoViajeSinAjuste;
	}
}
