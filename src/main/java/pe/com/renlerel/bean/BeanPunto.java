/*
 * All fields have setters; especificacion is the one without a getter, so the extra reference can
 * be written into a point but not read back through this class.
 */
package pe.com.renlerel.bean;

import pe.com.selnelia.bean.SDBean;

/**
 * One point of a route: address, district, extra reference and position.
 */
public class BeanPunto extends SDBean {
    private String direccion;
    private String distrito;
    private String especificacion;
    /**
     * Coordinates carry no range check and read 0.0 until set, while direccion and distrito read
     * null until set.
     */
    private double latitud;
    private double longitud;

    public String getDireccion() {
        return direccion;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    public String getDistrito() {
        return distrito;
    }

    public void setDistrito(String distrito) {
        this.distrito = distrito;
    }

    public void setEspecificacion(String especificacion) {
        this.especificacion = especificacion;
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
}
