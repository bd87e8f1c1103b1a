package pe.com.renlerel.bean;

import pe.com.selnelia.bean.SDBean;

/**
 * Shared-car part of a service request: the service to join and who joins it.
 */
public class BeanCompartirAutoRequest extends SDBean {
    private int idServicio;
    private String nombreCompleto;
    private String email;

    public void setIdServicio(int idServicio) {
        this.idServicio = idServicio;
    }

    public void setNombreCompleto(String nombreCompleto) {
        this.nombreCompleto = nombreCompleto;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
