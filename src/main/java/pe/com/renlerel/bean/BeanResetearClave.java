package pe.com.renlerel.bean;

import pe.com.selnelia.bean.SDBean;

/**
 * Body and reply of resetearClave. flagRespuestaWeb in the reply tells how the reset went.
 */
public class BeanResetearClave extends SDBean {
    private String email;
    private int flagRespuestaWeb;
    private int idResultado;
    private String resultado;

    public void setEmail(String email) {
        this.email = email;
    }

    public int getFlagRespuestaWeb() {
        return flagRespuestaWeb;
    }

    public int getIdResultado() {
        return idResultado;
    }

    public String getResultado() {
        return resultado;
    }
}
