package pe.com.renlerel.bean;

import pe.com.selnelia.bean.SDBean;

/**
 * Row of GRGeneral (group, code, value, extra), written by DaoGeneral.
 */
public class BeanGeneral extends SDBean {
    public String grupo;
    public int codigo;
    public String valor;
    public String extra;
}
