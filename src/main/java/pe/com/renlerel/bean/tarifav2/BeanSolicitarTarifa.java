/*
 * Carries the inputs of one fare query as mutable properties: a service type, client, company and
 * payment ids, origin and destination coordinates, a promotion id, five flags, a service date kept
 * as text, a display distance and a device identifier. Callers fill it through the setters and
 * read it back through the getters. None of the setters checks or converts its argument, so every
 * value comes back exactly as it was set. Unset numbers stay at 0 or 0.0, unset flags stay false,
 * and the boxed and String fields stay null, except the device identifier, which starts empty.
 */
package pe.com.renlerel.bean.tarifav2;

import pe.com.selnelia.bean.SDBean;

public class BeanSolicitarTarifa extends SDBean {

	private int tipoServicio;
	private int idCliente;
	private int idEmpresa;
	private double origenLatitud;
	private double origenLongitud;
	private double destinoLatitud;
	private double destinoLongitud;
	private int idTipoPago;
	private int idPromoActivacion;
	/**
	 * Each flag field carries an is prefix, but its accessors are isX and setX without a doubled
	 * prefix. A bean tool therefore sees a property named porTiempo, for example, rather than
	 * isPorTiempo.
	 */
	private boolean isPrimeraConsulta;
	private boolean isPorTiempo;
	private boolean isSinDestino;
	private boolean isSelecTipoPago;
	private boolean anticipadoAlMomento;
	private Double totalTarifa;
	private Double tiempoViaje;
	/**
	 * This is free text; nothing here checks its format or parses it.
	 */
	private String dtfechaServicio;
	/**
	 * The field name starts with a capital letter, so the setter below assigns it without this.
	 * The parameter's lowercase k is what keeps the two names apart.
	 */
	private String KilometrosDisplay;


	/**
	 * This starts as an empty string rather than null, so getImei returns "" until setImei is
	 * called. Passing null to the setter does make it null.
	 */
	private String imei = "";

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	/**
	 * Returns a primitive, so the boxed field is unboxed here. If setTotalTarifa was never called
	 * or was passed null, this returns 0.0. getTiempoViaje returns the boxed value
	 * instead and can return null.
	 */
	public double getTotalTarifa() {
		return totalTarifa == null ? 0.0 : totalTarifa;
	}

	public void setTotalTarifa(Double totalTarifa) {
		this.totalTarifa = totalTarifa;
	}

	public String getKilometrosDisplay() {
		return KilometrosDisplay;
	}

	public void setKilometrosDisplay(String kilometrosDisplay) {
		KilometrosDisplay = kilometrosDisplay;
	}

	public Double getTiempoViaje() {
		return tiempoViaje;
	}

	public void setTiempoViaje(Double tiempoViaje) {
		this.tiempoViaje = tiempoViaje;
	}

	public boolean isAnticipadoAlMomento() {
		return anticipadoAlMomento;
	}

	public void setAnticipadoAlMomento(boolean anticipadoAlMomento) {
		this.anticipadoAlMomento = anticipadoAlMomento;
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

	public String getDtfechaServicio() {
		return dtfechaServicio;
	}

	public void setDtfechaServicio(String dtfechaServicio) {
		this.dtfechaServicio = dtfechaServicio;
	}

	public int getIdCliente() {
		return idCliente;
	}

	public void setIdCliente(int idCliente) {
		this.idCliente = idCliente;
	}

	public int getIdEmpresa() {
		return idEmpresa;
	}

	public void setIdEmpresa(int idEmpresa) {
		this.idEmpresa = idEmpresa;
	}

	public int getIdPromoActivacion() {
		return idPromoActivacion;
	}

	public void setIdPromoActivacion(int idPromoActivacion) {
		this.idPromoActivacion = idPromoActivacion;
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

	public int getTipoServicio() {
		return tipoServicio;
	}

	public void setTipoServicio(int tipoServicio) {
		this.tipoServicio = tipoServicio;
	}

	public int getIdTipoPago() {
		return idTipoPago;
	}

	public void setIdTipoPago(int idTipoPago) {
		this.idTipoPago = idTipoPago;
	}

	public boolean isPorTiempo() {
		return isPorTiempo;
	}

	public void setPorTiempo(boolean isPorTiempo) {
		this.isPorTiempo = isPorTiempo;
	}

	public boolean isSinDestino() {
		return isSinDestino;
	}

	public void setSinDestino(boolean isSinDestino) {
		this.isSinDestino = isSinDestino;
	}

	public boolean isPrimeraConsulta() {
		return isPrimeraConsulta;
	}

	public void setPrimeraConsulta(boolean isPrimeraConsulta) {
		this.isPrimeraConsulta = isPrimeraConsulta;
	}

	public boolean isSelecTipoPago() {
		return isSelecTipoPago;
	}

	public void setSelecTipoPago(boolean isSelecTipoPago) {
		this.isSelecTipoPago = isSelecTipoPago;
	}
}
