package pe.com.renlerel.bean;

import pe.com.selnelia.bean.SDBean;

/**
 * One dynamic field shown as an autocomplete box. itemSelected holds the idCombo of the chosen
 * option, not a position.
 */
public class BeanCamposXMLFiltroCombo extends SDBean {
    private String codigoCombo;
    private String nombre;
    private boolean requerido;
    private int itemSelected;

    /**
     * Kind of widget the dynamic-fields screen built for this field. Screen state only, so it is
     * left out of the JSON.
     */
    public transient int TAG;

    public String getCodigoCombo() {
        return codigoCombo;
    }

    public String getNombre() {
        return nombre;
    }

    public boolean isRequerido() {
        return requerido;
    }

    public int getItemSelected() {
        return itemSelected;
    }
}
