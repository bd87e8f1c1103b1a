/*
 * Every field has a matching getter and setter with no checks. No counting happens in this class:
 * contador changes only when setContador is called with a new value.
 */
package pe.com.renlerel.bean;

import pe.com.selnelia.bean.SDBean;

/**
 * Recently used place, kept in TRRecientes and ranked by contador (times used).
 */
public class BeanRecientes extends SDBean {
    /**
     * The id is a String rather than an int, so an unset id is null, not 0.
     */
    private String idRecientes;
    private String nombre;
    private String descripcion;
    private double latitud;
    private double longitud;
    /**
     * Starts at 0. Since there is no increment method, one more use means reading getContador,
     * adding one and writing it back, for example 3 becomes 4.
     */
    private int contador;
    /**
     * A bare int with no constants defined here; it reads 0 until set.
     */
    private int tipo;

    public String getIdRecientes() {
        return idRecientes;
    }

    public void setIdRecientes(String idRecientes) {
        this.idRecientes = idRecientes;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public double getLatitud() {
        return latitud;
    }

    public void setLatitud(double latitud) {
        this.latitud = latitud;
    }

    public double getLongitud() {
        return longitud;
    }

    public void setLongitud(double longitud) {
        this.longitud = longitud;
    }

    public int getContador() {
        return contador;
    }

    public void setContador(int contador) {
        this.contador = contador;
    }

    public int getTipo() {
        return tipo;
    }

    public void setTipo(int tipo) {
        this.tipo = tipo;
    }
}
