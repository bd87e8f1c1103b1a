/*
 * Holds a response with a result id and text, a numeric status, user info and an access token,
 * where the enum status is derived from the integer on each read.
 */
package pe.com.renlerel.bean.bbva;

public class BeanResponseBBVA {

    public int idResultado;
    public String resultado;
    /**
     * Status code kept as an int; 1 and 2 are the only values that map to named states.
     */
    public int estado;
    public BeanBBVAUserInfo usuarioBBVA;
    public String accessToken;
    public  BeanEstadoResultado estadoEnum;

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

    public int getEstado() {
        return estado;
    }

    public void setEstado(int estado) {
        this.estado = estado;
    }

    public BeanBBVAUserInfo getUsuarioBBVA() {
        return usuarioBBVA;
    }

    public void setUsuarioBBVA(BeanBBVAUserInfo usuarioBBVA) {
        this.usuarioBBVA = usuarioBBVA;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public BeanEstadoResultado getEstadoEnum()
    {
        // Recomputed from estado on every call, so 1 gives PROCESANDO, 2 gives EXITOSO and any
        // other value gives null; changing estado is how to change this result.
        return BeanEstadoResultado.fromInt( estado );
    }

}
