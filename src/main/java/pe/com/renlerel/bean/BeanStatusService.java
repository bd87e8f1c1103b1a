package pe.com.renlerel.bean;

import pe.com.selnelia.bean.SDBean;

/**
 * Reply of getUltimaPosConductorV3: the state of the service, the driver position, the service when
 * it changed, and the push text of a state change.
 */
public class BeanStatusService extends SDBean {
    private int estado;
    private BeanTracking tracking;
    private BeanServicioEnCurso servicio;
    private String notificacion;

    public int getEstado() {
        return estado;
    }

    public BeanTracking getTracking() {
        return tracking;
    }

    public BeanServicioEnCurso getServicio() {
        return servicio;
    }

    public String getNotificacion() {
        return notificacion;
    }
}
