package pe.com.renlerel.bean.contacto;

import java.util.ArrayList;

import pe.com.selnelia.bean.SDBean;

/**
 * Request and reply of the RUC list: the client asks with its idCliente and gets its RUCs in
 * lstRucFactura. Register and remove answer with the same shape; the Http classes fill
 * idResultado and resultado themselves when a call fails.
 */
public class BeanMisRuc extends SDBean {

    private int idResultado;
    private String resultado;
    private int idCliente;
    private ArrayList<BeanFactura> lstRucFactura = new ArrayList<>();

    public int getIdResultado() {
        return idResultado;
    }

    public void setIdResultado(int idResultado) {
        this.idResultado = idResultado;
    }

    public String getResultado() {
        return resultado;
    }

    public void setResultado(String resultado) {
        this.resultado = resultado;
    }

    public void setIdCliente(int idCliente) {
        this.idCliente = idCliente;
    }

    public ArrayList<BeanFactura> getLstRucFactura() {
        return lstRucFactura;
    }
}
