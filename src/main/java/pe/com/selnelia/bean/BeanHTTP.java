package pe.com.selnelia.bean;

/**
 * Respuesta gen&eacute;rica del servidor: c&oacute;digo (ConfiguracionLib.EnumServerResponse) y mensaje.
 */
public class BeanHTTP extends SDBean {
    private int idResultado;
    private String resultado;

    public int getIdResultado() {
        return idResultado;
    }

    public String getResultado() {
        return resultado;
    }
}
