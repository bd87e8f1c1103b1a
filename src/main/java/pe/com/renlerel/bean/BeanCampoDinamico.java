package pe.com.renlerel.bean;

import pe.com.selnelia.bean.SDBean;

/**
 * Body and reply of obtenerPregunta: the reply only carries the result code and message.
 */
public class BeanCampoDinamico extends SDBean {
    private int idResultado;
    private String resultado;

    public int getIdResultado() {
        return idResultado;
    }

    public String getResultado() {
        return resultado;
    }
}
