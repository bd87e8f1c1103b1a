/*
 * Every field except idPlace has both a getter and a setter; idPlace can only be read, so on an
 * instance built with new it stays 0.
 */
package pe.com.renlerel.bean;

import pe.com.selnelia.bean.SDBean;

/**
 * Place shown in the search lists (name, description, position). route marks a saved route rather
 * than a single place.
 */
public class BeanPlaces extends SDBean {
    private int idPlace;
    private String nombre;
    private String descripcion;
    /**
     * Latitude and longitude are unchecked doubles and read 0.0 until set.
     */
    private double latitud;
    private double longitud;
    /**
     * Defaults to false, so a place reads as a single point unless setRoute(true) is called.
     */
    private boolean route;

    public int getIdPlace() {
        return idPlace;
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

    public boolean isRoute() {
        return route;
    }

    public void setRoute(boolean route) {
        this.route = route;
    }
}
