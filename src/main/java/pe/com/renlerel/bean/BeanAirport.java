package pe.com.renlerel.bean;

import pe.com.selnelia.bean.SDBean;

/**
 * Airport offered as a quick origin/destination; one row of the list the server returns through
 * BeanGeneric.getList().
 */
public class BeanAirport extends SDBean {
    private String nombre;
    private String descripcion;
    private double latitud;
    private double longitud;

    public String getNombre() {
        return nombre;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public double getLatitud() {
        return latitud;
    }

    public double getLongitud() {
        return longitud;
    }
}
