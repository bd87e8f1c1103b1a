/*
 * Stores one latitude/longitude pair tagged with its zone id; the coordinates can be read back,
 * but idZona can only be set.
 */
package pe.com.renlerel.bean.zona;

/**
 * One corner of a zone's polygon (GRZonaPuntos).
 */
public class BeanZonaPunto {

    /**
     * Set on each point so all points of one zone share the value.
     */
    private int idZona;
    private double latitud;
    private double longitud;

    public void setIdZona(int idZona) {
        this.idZona = idZona;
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
