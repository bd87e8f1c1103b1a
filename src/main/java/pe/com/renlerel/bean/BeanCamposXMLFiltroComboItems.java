package pe.com.renlerel.bean;

import pe.com.selnelia.bean.SDBean;

/**
 * One option of a dynamic-field autocomplete box.
 */
public class BeanCamposXMLFiltroComboItems extends SDBean {
    private int idCombo;
    private String nombre;

    public int getIdCombo() {
        return idCombo;
    }

    public String getNombre() {
        return nombre;
    }
}
