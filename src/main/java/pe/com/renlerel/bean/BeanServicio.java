package pe.com.renlerel.bean;

import pe.com.selnelia.bean.SDBean;

/**
 * Reply of the cancel, abandon and rating calls: the result code and message.
 */
public class BeanServicio extends SDBean {
    private int idResultado;
    private String resultado;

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
}
