/*
 * Each accessor reads or writes one field with no checks, so an unset idCombo is 0 and unset names
 * are null.
 */
package pe.com.renlerel.bean;

import pe.com.selnelia.bean.SDBean;

/**
 * One option of a dynamic-field spinner, tied to its field by codigoCombo.
 */
public class BeanCamposXMLComboItems extends SDBean {
    private int idCombo;
    private String codigoCombo;
    private String nombre;

    public int getIdCombo() {
        return idCombo;
    }

    public void setIdCombo(int idCombo) {
        this.idCombo = idCombo;
    }

    public void setCodigoCombo(String codigoCombo) {
        this.codigoCombo = codigoCombo;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }
}
