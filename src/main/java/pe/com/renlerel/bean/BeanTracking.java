/*
 * Serves both directions of the nearby-driver call. The client and company ids have setters only
 * and go out in the request, while the service id, work mode and approximate distance have getters
 * only and come back in the reply. The driver id and the coordinates are both readable and
 * writable. BeanStatusService carries this type as the driver position.
 */
package pe.com.renlerel.bean;

import pe.com.selnelia.bean.SDBean;

/**
 * Driver position: request body of getConductoresCercanos (client, company and point) and, in the
 * replies, one driver near that point.
 */
public class BeanTracking extends SDBean {
    private int idCliente;
    private int idEmpresa;
    private int idServicio;
    private String idConductor;
    private double latitud;
    private double longitud;
    private int modalidadTrabajo;
    /**
     * Only read here; this class never computes it from the coordinates.
     */
    private double distanciaAproximado;

    public void setIdCliente(int idCliente) {
        this.idCliente = idCliente;
    }

    public void setIdEmpresa(int idEmpresa) {
        this.idEmpresa = idEmpresa;
    }

    public int getIdServicio() {
        return idServicio;
    }

    public String getIdConductor() {
        return idConductor;
    }

    public void setIdConductor(String idConductor) {
        this.idConductor = idConductor;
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

    public int getModalidadTrabajo() {
        return modalidadTrabajo;
    }

    public double getDistanciaAproximado() {
        return distanciaAproximado;
    }
}
