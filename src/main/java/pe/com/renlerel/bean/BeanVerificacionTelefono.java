/*
 * Carries the phone number out and the verification code back in one object. Every field except
 * versionApp is readable. idResultado and resultado also have setters, so a caller can set a
 * result locally as well as receive one.
 */
package pe.com.renlerel.bean;

import pe.com.selnelia.bean.SDBean;

/**
 * Body and reply of getEnviarSMS: the phone to verify and the code the server sent to it.
 */
public class BeanVerificacionTelefono extends SDBean {
    private String nroTelefono;
    private String codigoVerificacion;
    private String versionApp;
    /**
     * Result code and message. No code here maps the code to a meaning.
     */
    private int idResultado;
    private String resultado;

    public String getNroTelefono() {
        return nroTelefono;
    }

    public void setNroTelefono(String nroTelefono) {
        this.nroTelefono = nroTelefono;
    }

    public String getCodigoVerificacion() {
        return codigoVerificacion;
    }

    public void setCodigoVerificacion(String codigoVerificacion) {
        this.codigoVerificacion = codigoVerificacion;
    }

    public void setVersionApp(String versionApp) {
        this.versionApp = versionApp;
    }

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
