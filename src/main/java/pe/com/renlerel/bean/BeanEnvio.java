package pe.com.renlerel.bean;

import pe.com.selnelia.bean.SDBean;

/**
 * Envelope of a cloud-sync request: the operation code and the object it applies to.
 */
public class BeanEnvio extends SDBean {
    private int operacion;
    private GrParametro objeto;

    public void setOperacion(int operacion) {
        this.operacion = operacion;
    }

    public void setObjeto(GrParametro objeto) {
        this.objeto = objeto;
    }
}
