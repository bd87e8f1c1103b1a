package pe.com.renlerel.bean;

import pe.com.selnelia.bean.SDBean;

/**
 * Body of codigologinact: asks the server to mail an activation code to email. The reply carries
 * the result code and message.
 */
public class BeanCodigoActivacion extends SDBean {
    private String email;
    private int idResultado;
    private String resultado;

    public void setEmail(String email) {
        this.email = email;
    }

    public int getIdResultado() {
        return idResultado;
    }

    public String getResultado() {
        return resultado;
    }
}
