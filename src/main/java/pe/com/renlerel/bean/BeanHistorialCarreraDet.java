/*
 * Holds the details of one ride as a plain data carrier: ids, names, addresses, state codes,
 * amounts, ratings, coordinates, destination lists and flags, each reached through get, is and set
 * accessors that only read or assign the field. No method derives one value from another, so
 * figures such as totalServicio, descuento and totalConDescuento are stored independently, and
 * whoever fills the object must keep them consistent. Primitive fields start at 0, 0.0 or false
 * and reference fields at null unless given an initializer here, so a reader cannot tell an unset
 * number from a real zero.
 */
package pe.com.renlerel.bean;

import java.util.List;

import pe.com.selnelia.bean.SDBean;
import pe.com.renlerel.bean.promocion.BeanPromocion;

/**
 * Subclasses SDBean, so an instance can be passed wherever an SDBean is expected.
 */
public class BeanHistorialCarreraDet extends SDBean {

    /**
     * Identifiers are mixed in type: idConductor and idMovil are strings that stay null until set,
     * while idServicio and idTipoServicio are ints that read as 0 until set.
     */
    private String idConductor;
    private String idMovil;
    private int idServicio;
    private int idTipoServicio;
    private String nombreConductor;
    private String tipoServicio;
    private String dirOrigen;
    private String dirDestino;
    /**
     * The service date is kept as a String; nothing here parses or checks its format, so it holds
     * exactly what the setter was given.
     */
    private String dtfechaServicio;
    private String formaCalculo;
    /**
     * Both state fields are bare int codes with no validation, so any int is accepted and an unset
     * state reads as 0.
     */
    private int estadoServicio;
    private int estadoReserva;

    /**
     * Amounts are binary doubles, so sums can carry tiny errors, for example 0.1 + 0.2 gives
     * 0.30000000000000004; rounding for display or comparison is left to callers.
     */
    private double totalServicio;
    private double ratingConductor;
    private double ratingServicio;
    private double recargoHorario;
    private double tarifaBase;
    /**
     * Initialised to an empty string rather than null, so getStringFlagPagoVisa returns a non-null
     * value until setStringFlagPagoVisa is called with null.
     */
    private String stringFlagPagoVisa = "";

    /**
     * This is one of three independent lists of BeanDestinoServicio, alongside destinos and
     * ListDestino; setting one leaves the others untouched.
     */
    private List<BeanDestinoServicio> listHistorialCarrera;

    /**
     * With JavaBeans naming, the accessors getPagina and getTamaño expose these capitalized fields
     * as properties named pagina and tamaño.
     */
    private int Pagina;
    private int Tamaño;

    private String comentario;
    private String placaMovil;
    private String vehiculoModelo;
    private String vehiculoMarca;

    private String currencySymbol;
    private String symbolMoney;

    private List<BeanDestinoServicio> destinos;

    /**
     * The amounts from descuento through dsctoAeropuerto are separate stored values, and no
     * accessor adds them into totalServicio or totalConDescuento.
     */
    private double descuento;
    private double totalCarSeat;
    private double parqueo;
    private double peaje;
    private String pasajero;
    private double totalOtro;
    private double totalConDescuento;

    /**
     * Stays null until setPromocion is called, so a reader must check for null before using it.
     */
    private BeanPromocion promocion;

    private int numAsientoNino;

    private String centroCostroCodigo;
    private String grupo;
    private double propina;
    private double dsctoAeropuerto;

    /**
     * Defaults to false, like the other boolean flags here.
     */
    private boolean anticipadoalmomento;

    /**
     * Kept as a String, not a number, so a caller has to parse it before doing any arithmetic with
     * it.
     */
    private String tiempoMinimoEdicion;
    /**
     * The accessors isService_calficado and setService_calficado expose this field as the bean
     * property service_calficado.
     */
    private boolean service_calficado;
    /**
     * The coordinates start at 0.0, so an unset origin or destination reads as the point (0.0,
     * 0.0) instead of null and looks like a real location.
     */
    private double origenLat = 0.0;
    private double origenLong = 0.0;
    private double destinoLat = 0.0;
    private double destinoLong = 0.0;
    private String observacion;
    private String telefonoConductor;
    private int idCliente;
    private String tipoVehiculoConductor;
    private String nombreCliente;
    /**
     * The accessors isPorTiempo and setPorTiempo expose this field as the property porTiempo,
     * without the leading "is".
     */
    private boolean isPorTiempo;
    /**
     * Distinct from the destinos field despite the similar name; each has its own accessors and
     * its own list reference.
     */
    private List<BeanDestinoServicio> ListDestino;
    /**
     * With JavaBeans naming, these capitalized fields are exposed as the properties idResultado
     * and resultado.
     */
    private int IdResultado;
    private String Resultado;
    /**
     * The accessors isClienteColectivo and setClienteColectivo expose this field as the property
     * clienteColectivo.
     */
    private boolean isClienteColectivo;
    private String descripcionViaje;
    private int flujo;

    private int tipoPago;
    private String urlPreview;
    private boolean tipoCliente;
    /**
     * The flag is independent of recargoHorario: setting recargoHorario to 3.5 leaves tieneRecargo
     * false unless setTieneRecargo(true) is also called.
     */
    private boolean tieneRecargo;
    /**
     * Independent of service_calficado; each boolean is set on its own and neither mirrors the
     * other.
     */
    private boolean calificado;

    private String tipoVehiculo;

    public int getFlujo() {
        return flujo;
    }

    public void setFlujo(int flujo) {
        this.flujo = flujo;
    }

    public String getDescripcionViaje() {
        return descripcionViaje;
    }

    public void setDescripcionViaje(String descripcionViaje) {
        this.descripcionViaje = descripcionViaje;
    }

    public boolean isService_calficado() {
        return service_calficado;
    }

    public void setService_calficado(boolean service_calficado) {
        this.service_calficado = service_calficado;
    }

    public double getOrigenLat() {
        return origenLat;
    }

    public void setOrigenLat(double origenLat) {
        this.origenLat = origenLat;
    }

    public double getOrigenLong() {
        return origenLong;
    }

    public void setOrigenLong(double origenLong) {
        this.origenLong = origenLong;
    }

    public double getDestinoLat() {
        return destinoLat;
    }

    public void setDestinoLat(double destinoLat) {
        this.destinoLat = destinoLat;
    }

    public double getDestinoLong() {
        return destinoLong;
    }

    public void setDestinoLong(double destinoLong) {
        this.destinoLong = destinoLong;
    }

    public String getTelefonoConductor() {
        return telefonoConductor;
    }

    public void setTelefonoConductor(String telefonoConductor) {
        this.telefonoConductor = telefonoConductor;
    }

    public String getObservacion() {
        return observacion;
    }

    public void setObservacion(String observacion) {
        this.observacion = observacion;
    }

    public String getNombreCliente() {
        return nombreCliente;
    }

    public void setNombreCliente(String nombreCliente) {
        this.nombreCliente = nombreCliente;
    }

    public String getTipoVehiculoConductor() {
        return tipoVehiculoConductor;
    }

    public void setTipoVehiculoConductor(String tipoVehiculoConductor) {
        this.tipoVehiculoConductor = tipoVehiculoConductor;
    }

    public int getIdCliente() {
        return idCliente;
    }

    public int getPagina() {
        return Pagina;
    }

    public void setPagina(int pagina) {
        Pagina = pagina;
    }

    public int getTamaño() {
        return Tamaño;
    }

    public void setTamaño(int tamaño) {
        Tamaño = tamaño;
    }

    public void setIdCliente(int idCliente) {
        this.idCliente = idCliente;
    }

    public int getIdResultado() {
        return IdResultado;
    }

    public void setIdResultado(int idResultado) {
        IdResultado = idResultado;
    }

    public String getResultado() {
        return Resultado;
    }

    public void setResultado(String resultado) {
        Resultado = resultado;
    }

    public boolean isPorTiempo() {
        return isPorTiempo;
    }

    /**
     * The parameter name differs from the field name, so the assignment reaches the field without
     * "this.".
     */
    public void setPorTiempo(boolean porTiempo) {
        isPorTiempo = porTiempo;
    }

    public List<BeanDestinoServicio> getListHistorialCarrera() {
        return listHistorialCarrera;
    }

    /**
     * The setter stores the list reference it is given, so later changes to the caller's list are
     * also seen through this bean.
     */
    public void setListHistorialCarrera(List<BeanDestinoServicio> listHistorialCarrera) {
        this.listHistorialCarrera = listHistorialCarrera;
    }

    public List<BeanDestinoServicio> getListDestino() {
        return ListDestino;
    }

    public void setListDestino(List<BeanDestinoServicio> listDestino) {
        ListDestino = listDestino;
    }

    public boolean isTipoCliente() {
        return tipoCliente;
    }

    public void setTipoCliente(boolean tipoCliente) {
        this.tipoCliente = tipoCliente;
    }

    public double getParqueo() {
        return parqueo;
    }

    public void setParqueo(double parqueo) {
        this.parqueo = parqueo;
    }

    public double getPeaje() {
        return peaje;
    }

    public void setPeaje(double peaje) {
        this.peaje = peaje;
    }

    public String getPasajero() {
        return pasajero;
    }

    public void setPasajero(String pasajero) {
        this.pasajero = pasajero;
    }

    public String getCentroCostroCodigo() {
        return centroCostroCodigo;
    }

    public void setCentroCostroCodigo(String centroCostroCodigo) {
        this.centroCostroCodigo = centroCostroCodigo;
    }

    public String getComentario() {
        return comentario;
    }

    public void setComentario(String comentario) {
        this.comentario = comentario;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public double getDescuento() {
        return descuento;
    }

    public void setDescuento(double descuento) {
        this.descuento = descuento;
    }

    public List<BeanDestinoServicio> getDestinos() {
        return destinos;
    }

    public void setDestinos(List<BeanDestinoServicio> destinos) {
        this.destinos = destinos;
    }

    public String getDirDestino() {
        return dirDestino;
    }

    public void setDirDestino(String dirDestino) {
        this.dirDestino = dirDestino;
    }

    public String getDirOrigen() {
        return dirOrigen;
    }

    public void setDirOrigen(String dirOrigen) {
        this.dirOrigen = dirOrigen;
    }

    public String getDtfechaServicio() {
        return dtfechaServicio;
    }

    public void setDtfechaServicio(String dtfechaServicio) {
        this.dtfechaServicio = dtfechaServicio;
    }

    public int getEstadoReserva() {
        return estadoReserva;
    }

    public void setEstadoReserva(int estadoReserva) {
        this.estadoReserva = estadoReserva;
    }

    public int getEstadoServicio() {
        return estadoServicio;
    }

    public void setEstadoServicio(int estadoServicio) {
        this.estadoServicio = estadoServicio;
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

    public String getIdMovil() {
        return idMovil;
    }

    public void setIdMovil(String idMovil) {
        this.idMovil = idMovil;
    }

    public int getIdServicio() {
        return idServicio;
    }

    public void setIdServicio(int idServicio) {
        this.idServicio = idServicio;
    }

    public int getIdTipoServicio() {
        return idTipoServicio;
    }

    public void setIdTipoServicio(int idTipoServicio) {
        this.idTipoServicio = idTipoServicio;
    }

    public String getNombreConductor() {
        return nombreConductor;
    }

    public void setNombreConductor(String nombreConductor) {
        this.nombreConductor = nombreConductor;
    }

    public int getNumAsientoNino() {
        return numAsientoNino;
    }

    public void setNumAsientoNino(int numAsientoNino) {
        this.numAsientoNino = numAsientoNino;
    }

    public String getPlacaMovil() {
        return placaMovil;
    }

    public void setPlacaMovil(String placaMovil) {
        this.placaMovil = placaMovil;
    }

    public BeanPromocion getPromocion() {
        return promocion;
    }

    public void setPromocion(BeanPromocion promocion) {
        this.promocion = promocion;
    }

    public double getRatingConductor() {
        return ratingConductor;
    }

    public void setRatingConductor(double ratingConductor) {
        this.ratingConductor = ratingConductor;
    }

    public double getRatingServicio() {
        return ratingServicio;
    }

    public void setRatingServicio(double ratingServicio) {
        this.ratingServicio = ratingServicio;
    }

    public double getRecargoHorario() {
        return recargoHorario;
    }

    public void setRecargoHorario(double recargoHorario) {
        this.recargoHorario = recargoHorario;
    }

    public String getStringFlagPagoVisa() {
        return stringFlagPagoVisa;
    }

    public void setStringFlagPagoVisa(String stringFlagPagoVisa) {
        this.stringFlagPagoVisa = stringFlagPagoVisa;
    }

    public String getSymbolMoney() {
        return symbolMoney;
    }

    public void setSymbolMoney(String symbolMoney) {
        this.symbolMoney = symbolMoney;
    }

    public double getTarifaBase() {
        return tarifaBase;
    }

    public void setTarifaBase(double tarifaBase) {
        this.tarifaBase = tarifaBase;
    }

    public int getTipoPago() {
        return tipoPago;
    }

    public void setTipoPago(int tipoPago) {
        this.tipoPago = tipoPago;
    }

    public String getTipoServicio() {
        return tipoServicio;
    }

    public void setTipoServicio(String tipoServicio) {
        this.tipoServicio = tipoServicio;
    }

    public String getTipoVehiculo() {
        return tipoVehiculo;
    }

    public void setTipoVehiculo(String tipoVehiculo) {
        this.tipoVehiculo = tipoVehiculo;
    }

    public double getTotalCarSeat() {
        return totalCarSeat;
    }

    public void setTotalCarSeat(double totalCarSeat) {
        this.totalCarSeat = totalCarSeat;
    }

    public double getTotalConDescuento() {
        return totalConDescuento;
    }

    /**
     * Not recomputed from other fields: with totalServicio 20.0 and descuento 5.0, this still
     * reads 0.0 until it is set explicitly.
     */
    public void setTotalConDescuento(double totalConDescuento) {
        this.totalConDescuento = totalConDescuento;
    }

    public double getTotalOtro() {
        return totalOtro;
    }

    public void setTotalOtro(double totalOtro) {
        this.totalOtro = totalOtro;
    }

    public double getTotalServicio() {
        return totalServicio;
    }

    public void setTotalServicio(double totalServicio) {
        this.totalServicio = totalServicio;
    }

    public String getUrlPreview() {
        return urlPreview;
    }

    public void setUrlPreview(String urlPreview) {
        this.urlPreview = urlPreview;
    }

    public String getVehiculoMarca() {
        return vehiculoMarca;
    }

    public void setVehiculoMarca(String vehiculoMarca) {
        this.vehiculoMarca = vehiculoMarca;
    }

    public String getVehiculoModelo() {
        return vehiculoModelo;
    }

    public void setVehiculoModelo(String vehiculoModelo) {
        this.vehiculoModelo = vehiculoModelo;
    }

    public boolean isCalificado() {
        return calificado;
    }

    public void setCalificado(boolean calificado) {
        this.calificado = calificado;
    }

    public boolean isTieneRecargo() {
        return tieneRecargo;
    }

    public void setTieneRecargo(boolean tieneRecargo) {
        this.tieneRecargo = tieneRecargo;
    }

    public String getGrupo() {
        return grupo;
    }

    public void setGrupo(String grupo) {
        this.grupo = grupo;
    }

    public boolean isAnticipadoalmomento() {
        return anticipadoalmomento;
    }

    public void setAnticipadoalmomento(boolean anticipadoalmomento) {
        this.anticipadoalmomento = anticipadoalmomento;
    }

    public String getTiempoMinimoEdicion() {
        return tiempoMinimoEdicion;
    }

    public void setTiempoMinimoEdicion(String tiempoMinimoEdicion) {
        this.tiempoMinimoEdicion = tiempoMinimoEdicion;
    }

    public double getPropina() {
        return propina;
    }

    public void setPropina(double propina) {
        this.propina = propina;
    }

    public double getDsctoAeropuerto() {
        return dsctoAeropuerto;
    }

    public void setDsctoAeropuerto(double dsctoAeropuerto) {
        this.dsctoAeropuerto = dsctoAeropuerto;
    }

    public boolean isClienteColectivo() {
        return isClienteColectivo;
    }

    /**
     * This assigns the field isClienteColectivo; the parameter drops the "is" prefix, so no
     * "this." is needed.
     */
    public void setClienteColectivo(boolean clienteColectivo) {
        isClienteColectivo = clienteColectivo;
    }
}
