package pe.com.renlerel.bean;

import java.util.List;

import pe.com.selnelia.bean.SDBean;

/**
 * Reply of the sign-up and phone-check calls: the new client, its company and token, and the SQL
 * that fills the local masters.
 */
public class BeanResSuscriptor extends SDBean {
    private int idCliente;
    private int idEmpresa;
    private String userTokenId;
    private List<String> lstQueryMaestro;
    private int idResultado;
    private String resultado;

    public int getIdCliente() {
        return idCliente;
    }

    public int getIdEmpresa() {
        return idEmpresa;
    }

    public String getUserTokenId() {
        return userTokenId;
    }

    public List<String> getLstQueryMaestro() {
        return lstQueryMaestro;
    }

    public int getIdResultado() {
        return idResultado;
    }

    public String getResultado() {
        return resultado;
    }
}
