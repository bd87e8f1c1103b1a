package pe.com.renlerel.bean.contacto;

import pe.com.selnelia.bean.BeanHTTP;

/**
 * Panic report sent to the base (STLogicRetrofit.informarBase): which service, driver, car and
 * client it concerns and which message was chosen. The reply comes back in the same shape, with
 * idResultado and resultado filled in.
 */
public class BeanBase extends BeanHTTP {

    private int idServicio;
    private String idConductor;
    private String idMovil;
    private int idCliente;
    private int idMensaje;

    public void setIdServicio(int idServicio) {
        this.idServicio = idServicio;
    }

    public void setIdConductor(String idConductor) {
        this.idConductor = idConductor;
    }

    public void setIdMovil(String idMovil) {
        this.idMovil = idMovil;
    }

    public void setIdCliente(int idCliente) {
        this.idCliente = idCliente;
    }

    public void setIdMensaje(int idMensaje) {
        this.idMensaje = idMensaje;
    }
}
