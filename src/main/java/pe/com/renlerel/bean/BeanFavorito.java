/*
 * Every field is private and has a setter, and only the origin, destination and ruta fields also
 * have getters. idClienteFavorito, idCliente, favorito, reciente and estado can be set but not
 * read back through this class, so code holding a BeanFavorito cannot check them here.
 */
package pe.com.renlerel.bean;

import pe.com.selnelia.bean.SDBean;

/**
 * Saved place or route of a client. A place uses the origin fields only; a route (ruta) also has a
 * destination. reciente marks one taken from the recent places; estado, sent on updates, is true to
 * keep it as a favourite and false to unmark it.
 */
public class BeanFavorito extends SDBean {
    private int idClienteFavorito;
    private int idCliente;
    private String nombreOrigen;
    private String descripcionOrigen;
    private String referenciaDireccionOrigen;
    /**
     * Coordinates are plain doubles with no range check. An unset origin or destination reads 0.0,
     * 0.0, which is a real point on the map rather than a marker for a missing one.
     */
    private double latitudOrigen;
    private double longitudOrigen;
    /**
     * For a single place the destination fields are left unset, so nombreDestino is null and both
     * destination coordinates read 0.0; isRuta is the check for whether they carry data.
     */
    private String nombreDestino;
    private String descripcionDestino;
    private double latitudDestino;
    private double longitudDestino;
    private boolean favorito;
    private boolean ruta;
    private boolean reciente;
    /**
     * Starts false, so an update sent without setEstado(true) asks to unmark the favourite instead
     * of keeping it.
     */
    private boolean estado;

    public void setIdClienteFavorito(int idClienteFavorito) {
        this.idClienteFavorito = idClienteFavorito;
    }

    public void setIdCliente(int idCliente) {
        this.idCliente = idCliente;
    }

    public String getNombreOrigen() {
        return nombreOrigen;
    }

    public void setNombreOrigen(String nombreOrigen) {
        this.nombreOrigen = nombreOrigen;
    }

    public String getDescripcionOrigen() {
        return descripcionOrigen;
    }

    public void setDescripcionOrigen(String descripcionOrigen) {
        this.descripcionOrigen = descripcionOrigen;
    }

    public String getReferenciaDireccionOrigen() {
        return referenciaDireccionOrigen;
    }

    public void setReferenciaDireccionOrigen(String referenciaDireccionOrigen) {
        this.referenciaDireccionOrigen = referenciaDireccionOrigen;
    }

    public double getLatitudOrigen() {
        return latitudOrigen;
    }

    public void setLatitudOrigen(double latitudOrigen) {
        this.latitudOrigen = latitudOrigen;
    }

    public double getLongitudOrigen() {
        return longitudOrigen;
    }

    public void setLongitudOrigen(double longitudOrigen) {
        this.longitudOrigen = longitudOrigen;
    }

    public String getNombreDestino() {
        return nombreDestino;
    }

    public void setNombreDestino(String nombreDestino) {
        this.nombreDestino = nombreDestino;
    }

    public String getDescripcionDestino() {
        return descripcionDestino;
    }

    public void setDescripcionDestino(String descripcionDestino) {
        this.descripcionDestino = descripcionDestino;
    }

    public double getLatitudDestino() {
        return latitudDestino;
    }

    public void setLatitudDestino(double latitudDestino) {
        this.latitudDestino = latitudDestino;
    }

    public double getLongitudDestino() {
        return longitudDestino;
    }

    public void setLongitudDestino(double longitudDestino) {
        this.longitudDestino = longitudDestino;
    }

    public void setFavorito(boolean favorito) {
        this.favorito = favorito;
    }

    public boolean isRuta() {
        return ruta;
    }

    public void setRuta(boolean ruta) {
        this.ruta = ruta;
    }

    public void setReciente(boolean reciente) {
        this.reciente = reciente;
    }

    public void setEstado(boolean estado) {
        this.estado = estado;
    }
}
