package pe.com.renlerel.bean;

import pe.com.selnelia.bean.SDBean;

/**
 * Dynamic-field values of a client, sent as one XML string (campoXml) to actualizarCamposXml; the
 * reply carries the result code and message.
 */
public class BeanCamposXMLActualizados extends SDBean {
    private int idCliente;
    private String campoXml;
    private int idResultado;
    private String resultado;

    public void setIdCliente(int idCliente) {
        this.idCliente = idCliente;
    }

    public String getCampoXml() {
        return campoXml;
    }

    public void setCampoXml(String campoXml) {
        this.campoXml = campoXml;
    }

    public int getIdResultado() {
        return idResultado;
    }

    public String getResultado() {
        return resultado;
    }
}
