/*
 * Carries the inputs of a fare query: service type, payment, client, company and promotion ids, a
 * service date as text, one origin and one destination coordinate pair, a list of BeanDestinos,
 * five flags and a reservation mode number. Every field is public and also has a getter and
 * setter, so it can be filled either way and both reach the same storage. Nothing is validated.
 * Unset ints and doubles are 0, flags are false, and the date and list are null.
 */
package pe.com.renlerel.bean.tarifav3;

import java.util.ArrayList;

import pe.com.selnelia.bean.SDBean;

public class BeanRequestConsultarTarifa extends SDBean {
    public int idTipoServicio;
    public int idTipoPago;
    /**
     * This is free text with no format check, and it is stored exactly as set.
     */
    public String fechaServicio;
    public int idCliente;
    public int idEmpresa;
    public int idPromoActivacion;
    public double origenLatitud;
    public double origenLongitud;
    /**
     * These single destination coordinates sit beside listDestino, and nothing here links them to
     * the list's entries. Each is set and read on its own.
     */
    public double destinoLatitud;
    public double destinoLongitud;
    public boolean porTiempo;
    public boolean sinDestino;
    public boolean primeraConsulta;
    public boolean seleccionoTipoPago;
    public boolean anticipada;
    /**
     * This is the only field with a non-default starting value. It stays 2 until setModoReserva or
     * a direct write changes it, so a request that never touches it still carries 2.
     */
    public int modoReserva = 2;
    /**
     * This list is null until set, so a caller that iterates getListDestino has to check for null
     * first. The getter returns the list object itself, so adding to it changes this request.
     */
    public ArrayList<BeanDestinos> listDestino;

    public int getIdTipoServicio() {
        return idTipoServicio;
    }

    public void setIdTipoServicio(int idTipoServicio) {
        this.idTipoServicio = idTipoServicio;
    }

    public int getIdTipoPago() {
        return idTipoPago;
    }

    public void setIdTipoPago(int idTipoPago) {
        this.idTipoPago = idTipoPago;
    }

    public String getFechaServicio() {
        return fechaServicio;
    }

    public void setFechaServicio(String fechaServicio) {
        this.fechaServicio = fechaServicio;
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

    public ArrayList<BeanDestinos> getListDestino() {
        return listDestino;
    }

    public void setListDestino(ArrayList<BeanDestinos> listDestino) {
        this.listDestino = listDestino;
    }

    public int getIdPromoActivacion() {
        return idPromoActivacion;
    }

    public void setIdPromoActivacion(int idPromoActivacion) {
        this.idPromoActivacion = idPromoActivacion;
    }

    public boolean isPorTiempo() {
        return porTiempo;
    }

    public void setPorTiempo(boolean porTiempo) {
        this.porTiempo = porTiempo;
    }

    public boolean isSinDestino() {
        return sinDestino;
    }

    public void setSinDestino(boolean sinDestino) {
        this.sinDestino = sinDestino;
    }

    public boolean isPrimeraConsulta() {
        return primeraConsulta;
    }

    public void setPrimeraConsulta(boolean primeraConsulta) {
        this.primeraConsulta = primeraConsulta;
    }

    public boolean isSeleccionoTipoPago() {
        return seleccionoTipoPago;
    }

    public void setSeleccionoTipoPago(boolean seleccionoTipoPago) {
        this.seleccionoTipoPago = seleccionoTipoPago;
    }

    public boolean isAnticipada() {
        return anticipada;
    }

    public void setAnticipada(boolean anticipada) {
        this.anticipada = anticipada;
    }

    public int getModoReserva() {
        return modoReserva;
    }

    public void setModoReserva(int modoReserva) {
        this.modoReserva = modoReserva;
    }
}
