package pe.com.renlerel.bean;

import pe.com.selnelia.bean.SDBean;

/**
 * Reason a client can give when cancelling or abandoning a service.
 */
public class BeanMotivoCancelacion extends SDBean {
    private int idMotivoCancel;
    private String descripcion;

    public int getIdMotivoCancel() {
        return idMotivoCancel;
    }

    public String getDescripcion() {
        return descripcion;
    }
}
