package pe.com.renlerel.bean;

import pe.com.selnelia.bean.SDBean;

/**
 * Cost centre of the client company, offered in the price-data search.
 */
public class BeanCentroCosto extends SDBean {
    private int idCentroCosto;
    private String codigo;
    private String descripcion;

    public int getIdCentroCosto() {
        return idCentroCosto;
    }

    public String getCodigo() {
        return codigo;
    }

    public String getDescripcion() {
        return descripcion;
    }
}
