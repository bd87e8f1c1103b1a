package pe.com.renlerel.bean;

import pe.com.selnelia.bean.SDBean;

/**
 * One dynamic field typed as free text; valorTexto is the stored answer.
 */
public class BeanCamposXMLTexto extends SDBean {
    private String codigoTexto;
    private String nombre;
    private boolean requerido;
    private String valorTexto;

    public String getCodigoTexto() {
        return codigoTexto;
    }

    public String getNombre() {
        return nombre;
    }

    public boolean isRequerido() {
        return requerido;
    }

    public String getValorTexto() {
        return valorTexto;
    }
}
