package pe.com.renlerel.bean.contacto;

/**
 * Reply of the trusted-contact calls (register, list, remove) and body of the list call. Several
 * Http classes also use it to carry their own error code and message when a call fails.
 */
public class BeanContactoPanico {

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
