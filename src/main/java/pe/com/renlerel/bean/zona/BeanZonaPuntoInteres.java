/*
 * Holds a point of interest's zone id, name and coordinates; every field has only a setter, so
 * nothing is read back through this class.
 */
package pe.com.renlerel.bean.zona;

/**
 * A named point of interest inside a zone.
 */
public class BeanZonaPuntoInteres {

    private int idZona;
    private String descripcion;
    private double latitud;
    private double longitud;

    public void setIdZona(int idZona) {
        this.idZona = idZona;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public void setLatitud(double latitud) {
        this.latitud = latitud;
    }

    public void setLongitud(double longitud) {
        this.longitud = longitud;
    }
}
