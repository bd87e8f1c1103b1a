package pe.com.renlerel.bean;

import pe.com.selnelia.bean.SDBean;

/**
 * Driver of the client company, listed in the driver report.
 */
public class BeanListConductor extends SDBean {
    private String idconductor;
    private String nombreCompleto;

    public String getIdconductor() {
        return idconductor;
    }

    public String getNombreCompleto() {
        return nombreCompleto;
    }
}
