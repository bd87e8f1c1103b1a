package pe.com.renlerel.bean;

import java.util.List;

import pe.com.selnelia.bean.SDBean;

/**
 * One dynamic field shown as a spinner. Its options are lstBeanCamposXMLComboItems; itemSelected is
 * the stored position of the chosen option.
 */
public class BeanCamposXMLCombo extends SDBean {
    private String codigoCombo;
    private String nombre;
    private boolean requerido;
    private int itemSelected;
    private List<BeanCamposXMLComboItems> lstBeanCamposXMLComboItems;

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

    public List<BeanCamposXMLComboItems> getLstBeanCamposXMLComboItems() {
        return lstBeanCamposXMLComboItems;
    }
}
