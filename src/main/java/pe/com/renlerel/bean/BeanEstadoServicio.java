/*
 * Every field here has a setter and none has a getter. idServicio is an int while idCliente and
 * idConductor are strings, so callers pass the two party ids as text.
 */
package pe.com.renlerel.bean;

import pe.com.selnelia.bean.SDBean;

/**
 * Body of anularServicio/abandonarServicio: the service, the new state and the reason, and whom to
 * notify.
 */
public class BeanEstadoServicio extends SDBean {
    private int idServicio;
    private String idCliente;
    private String idConductor;
    private int estado;
    /**
     * A reason id and a free-text reason are kept side by side; whichever the caller leaves unset
     * stays 0 or null.
     */
    private int idMotivoCancelacion;
    private String motivoCancelacion;
    /**
     * Both flags start false, so nobody is marked to be notified unless the caller sets them.
     */
    private boolean notificarCliente;
    private boolean notificarConductor;

    public void setIdServicio(int idServicio) {
        this.idServicio = idServicio;
    }

    public void setIdCliente(String idCliente) {
        this.idCliente = idCliente;
    }

    public void setIdConductor(String idConductor) {
        this.idConductor = idConductor;
    }

    public void setEstado(int estado) {
        this.estado = estado;
    }

    public void setIdMotivoCancelacion(int idMotivoCancelacion) {
        this.idMotivoCancelacion = idMotivoCancelacion;
    }

    public void setMotivoCancelacion(String motivoCancelacion) {
        this.motivoCancelacion = motivoCancelacion;
    }

    public void setNotificarCliente(boolean notificarCliente) {
        this.notificarCliente = notificarCliente;
    }

    public void setNotificarConductor(boolean notificarConductor) {
        this.notificarConductor = notificarConductor;
    }
}
