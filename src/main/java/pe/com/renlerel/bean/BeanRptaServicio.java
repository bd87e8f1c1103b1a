/*
 * Carries the fields of one service reply as a mutable bean built on SDBean. Every field is
 * private and is read or assigned directly by its own getter and setter pair. There is no
 * validation, no derived value and no initialiser, so an unset int or double reads as 0, a boolean
 * as false, and a String or the list as null.
 */
package pe.com.renlerel.bean;

import java.util.List;

import pe.com.selnelia.bean.SDBean;

/**
 * The fields below are the only state this class adds. Each setter overwrites its field, so the
 * last call wins.
 */
public class BeanRptaServicio extends SDBean {
  private int idServicio;
  private String idMovil;
  /**
   * The two boolean flags use is-prefixed getters, isAireAcondicionado and isMaleteraAmplia,
   * rather than get.
   */
  private boolean aireAcondicionado;
  private boolean maleteraAmplia;
  private String idConductor;
  /**
   * The driver coordinates are plain doubles with no range check. An unset pair reads as 0.0, 0.0,
   * not as missing.
   */
  private double latitudConductor;
  private double longitudConductor;
  private String placa;
  private String color;
  private int tiempo;
  private String tipovehiculo;
  private String pasajero;
  private String nombreCompleto;
  private String telefonoMovil;
  /**
   * rating is a double with no bounds enforced here. Any value passed to setRating is kept as
   * given.
   */
  private double rating;
  /**
   * estado is a String, while estadoServicio further down is a separate int. Setting one never
   * changes the other.
   */
  private String estado;
  private String resultado;
  private int idResultado;
  private String formaCalculo;
  /**
   * The accessors keep the lowercase t of the field name, gettInicio and settInicio. Callers must
   * use those exact spellings.
   */
  private int tInicio;
  private double distancia;
  private double montocondescuento;
  /**
   * setDestinos stores the caller's list reference and getDestinos hands that same reference back.
   * Adding to or removing from the list through either side changes what this bean holds.
   */
  private List<BeanDestinoServicio> destinos;
  private int idDestino;
  private String currencySymbol;
  /**
   * fechaFabricacion is stored as an int, not as a date type. No conversion or check happens in
   * its accessors.
   */
  private int fechaFabricacion;
  private String distrito;
  private String centroCostroCodigo;

  private String urlCarro;

  public String getColor() {
    return color;
  }

  public void setColor(String color) {
    this.color = color;
  }

  public String getCurrencySymbol() {
    return currencySymbol;
  }

  public void setCurrencySymbol(String currencySymbol) {
    this.currencySymbol = currencySymbol;
  }

  /**
   * This returns null if setDestinos was never called. Callers iterating the result must check for
   * that.
   */
  public List<BeanDestinoServicio> getDestinos() {
    return destinos;
  }

  public void setDestinos(List<BeanDestinoServicio> destinos) {
    this.destinos = destinos;
  }

  public double getDistancia() {
    return distancia;
  }

  public void setDistancia(double distancia) {
    this.distancia = distancia;
  }

  public String getDistrito() {
    return distrito;
  }

  public void setDistrito(String distrito) {
    this.distrito = distrito;
  }

  public String getEstado() {
    return estado;
  }

  public void setEstado(String estado) {
    this.estado = estado;
  }

  /**
   * This field is declared between the accessors instead of with the others above, but it behaves
   * the same. It is private and defaults to 0.
   */
  private int estadoServicio;

  public int getEstadoServicio() {
    return estadoServicio;
  }

  public void setEstadoServicio(int estadoServicio) {
    this.estadoServicio = estadoServicio;
  }

  public int getFechaFabricacion() {
    return fechaFabricacion;
  }

  public void setFechaFabricacion(int fechaFabricacion) {
    this.fechaFabricacion = fechaFabricacion;
  }

  public String getFormaCalculo() {
    return formaCalculo;
  }

  public void setFormaCalculo(String formaCalculo) {
    this.formaCalculo = formaCalculo;
  }

  public String getIdConductor() {
    return idConductor;
  }

  public void setIdConductor(String idConductor) {
    this.idConductor = idConductor;
  }

  public int getIdDestino() {
    return idDestino;
  }

  public void setIdDestino(int idDestino) {
    this.idDestino = idDestino;
  }

  public String getIdMovil() {
    return idMovil;
  }

  public void setIdMovil(String idMovil) {
    this.idMovil = idMovil;
  }

  public int getIdResultado() {
    return idResultado;
  }

  public void setIdResultado(int idResultado) {
    this.idResultado = idResultado;
  }

  public int getIdServicio() {
    return idServicio;
  }

  public void setIdServicio(int idServicio) {
    this.idServicio = idServicio;
  }

  public double getLatitudConductor() {
    return latitudConductor;
  }

  public void setLatitudConductor(double latitudConductor) {
    this.latitudConductor = latitudConductor;
  }

  public double getLongitudConductor() {
    return longitudConductor;
  }

  public void setLongitudConductor(double longitudConductor) {
    this.longitudConductor = longitudConductor;
  }

  public double getMontocondescuento() {
    return montocondescuento;
  }

  public void setMontocondescuento(double montocondescuento) {
    this.montocondescuento = montocondescuento;
  }

  public String getNombreCompleto() {
    return nombreCompleto;
  }

  public void setNombreCompleto(String nombreCompleto) {
    this.nombreCompleto = nombreCompleto;
  }

  public String getPlaca() {
    return placa;
  }

  public void setPlaca(String placa) {
    this.placa = placa;
  }

  public double getRating() {
    return rating;
  }

  public void setRating(double rating) {
    this.rating = rating;
  }

  public String getResultado() {
    return resultado;
  }

  public void setResultado(String resultado) {
    this.resultado = resultado;
  }

  public String getTelefonoMovil() {
    return telefonoMovil;
  }

  public void setTelefonoMovil(String telefonoMovil) {
    this.telefonoMovil = telefonoMovil;
  }

  public int getTiempo() {
    return tiempo;
  }

  public void setTiempo(int tiempo) {
    this.tiempo = tiempo;
  }

  public String getTipovehiculo() {
    return tipovehiculo;
  }

  public void setTipovehiculo(String tipovehiculo) {
    this.tipovehiculo = tipovehiculo;
  }

  public String getUrlCarro() {
    return urlCarro;
  }

  public void setUrlCarro(String urlCarro) {
    this.urlCarro = urlCarro;
  }

  /**
   * The getter for tInicio returns the raw int exactly as it was stored.
   */
  public int gettInicio() {
    return tInicio;
  }

  public void settInicio(int tInicio) {
    this.tInicio = tInicio;
  }

  /**
   * This returns false until setAireAcondicionado(true) is called.
   */
  public boolean isAireAcondicionado() {
    return aireAcondicionado;
  }

  public void setAireAcondicionado(boolean aireAcondicionado) {
    this.aireAcondicionado = aireAcondicionado;
  }

  public boolean isMaleteraAmplia() {
    return maleteraAmplia;
  }

  public void setMaleteraAmplia(boolean maleteraAmplia) {
    this.maleteraAmplia = maleteraAmplia;
  }


  public String getPasajero() {
    return pasajero;
  }

  public void setPasajero(String pasajero) {
    this.pasajero = pasajero;
  }

  /**
   * The accessor names follow the field's own spelling, centroCostroCodigo.
   */
  public String getCentroCostroCodigo() {
    return centroCostroCodigo;
  }

  public void setCentroCostroCodigo(String centroCostroCodigo) {
    this.centroCostroCodigo = centroCostroCodigo;
  }

}
