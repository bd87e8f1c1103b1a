/*
 * Describes one service awaiting approval: client name and email, creating user, origin and
 * destination, date and time, driver id, total and currency symbol, creation and service dates,
 * base fare, a preview link, a product, a double-approver flag and a map of extra text fields.
 * Some fields are private behind accessors while others are public with accessors as well, so
 * either form can be read or written. Each getter returns the stored value and each setter
 * replaces it.
 */
package pe.com.renlerel.bean.pendingapprovals;

import java.util.HashMap;

public class BeanServicePendingApprovals {

	private String nombreCliente;
	private String creacionUsuario;
	private String direccionOrigen;
	private String direccionDestino;
	private String fecha;
	private String hora;
	/**
	 * Primitive int, so an id that was never set reads as 0 rather than null.
	 */
	private int idServicio;
	private String idConductor;
	/**
	 * Boxed Double, so an unset total is null and unboxing it in arithmetic would throw a
	 * NullPointerException.
	 */
	private Double totalServicio;
	private String simboloMoneda;


	public String fechaCreacion;
	public String fechaServicio;
	/**
	 * Boxed like the total, so it is null until set.
	 */
	public Double tarifaBase;
	public String emailCliente;
	public String urlPreview;
	/**
	 * Starts as an empty map so entries can be added without calling the setter first; the setter
	 * swaps in the given instance, and passing null leaves the field null.
	 */
	public HashMap<String,String> camposDinamicos = new HashMap<>();
	public String producto;
	/**
	 * Field name starts with a capital letter, but the accessors expose it as
	 * dobleApprobador-style isDobleAprobador and setDobleAprobador; it defaults to false.
	 */
	public boolean DobleAprobador;

	public boolean isDobleAprobador() {
		return DobleAprobador;
	}

	public void setDobleAprobador(boolean dobleAprobador) {
		DobleAprobador = dobleAprobador;
	}

	public String getFecha() {
		return fecha;
	}

	public void setFecha(String fecha) {
		this.fecha = fecha;
	}

	public String getHora() {
		return hora;
	}

	public void setHora(String hora) {
		this.hora = hora;
	}

	public int getIdServicio() {
		return idServicio;
	}

	public void setIdServicio(int idServicio) {
		this.idServicio = idServicio;
	}
	public String getIdConductor() {
		return idConductor;
	}
	public void setIdConductor(String idConductor) {
		this.idConductor = idConductor;
	}
	public String getNombreCliente() {
		return nombreCliente;
	}
	public void setNombreCliente(String nombreCliente) {
		this.nombreCliente = nombreCliente;
	}

	public String getCreacionUsuario() {
		return creacionUsuario;
	}
	public void setCreacionUsuario(String creacionUsuario) {
		this.creacionUsuario = creacionUsuario;
	}
	public String getDireccionOrigen() {
		return direccionOrigen;
	}
	public void setDireccionOrigen(String direccionOrigen) {
		this.direccionOrigen = direccionOrigen;
	}
	public String getDireccionDestino() {
		return direccionDestino;
	}
	public void setDireccionDestino(String direccionDestino) {
		this.direccionDestino = direccionDestino;
	}
	public Double getTotalServicio() {
		return totalServicio;
	}
	public void setTotalServicio(Double totalServicio) {
		this.totalServicio = totalServicio;
	}
	public String getSimboloMoneda() {
		return simboloMoneda;
	}
	public void setSimboloMoneda(String simboloMoneda) {
		this.simboloMoneda = simboloMoneda;
	}

	public String getFechaCreacion() {
		return fechaCreacion;
	}
	public void setFechaCreacion(String fechaCreacion) {
		this.fechaCreacion = fechaCreacion;
	}
	public String getFechaServicio() {
		return fechaServicio;
	}
	public void setFechaServicio(String fechaServicio) {
		this.fechaServicio = fechaServicio;
	}
	public Double getTarifaBase() {
		return tarifaBase;
	}
	public void setTarifaBase(Double tarifaBase) {
		this.tarifaBase = tarifaBase;
	}
	public String getEmailCliente() {
		return emailCliente;
	}
	public void setEmailCliente(String emailCliente) {
		this.emailCliente = emailCliente;
	}
	public String getUrlPreview() {
		return urlPreview;
	}
	public void setUrlPreview(String urlPreview) {
		this.urlPreview = urlPreview;
	}
	public String getProducto() {
		return producto;
	}
	public void setProducto(String producto) {
		this.producto = producto;
	}
	/**
	 * Returns the live map, so a caller's changes to it are seen by this object.
	 */
	public HashMap<String,String> getCamposDinamicos () {
		return camposDinamicos;
	}
	public void setCamposDinamicos (HashMap<String,String> camposDinamicos) {
		this.camposDinamicos = camposDinamicos;
	}
}
