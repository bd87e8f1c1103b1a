/*
 * Three getters and no setters, so on an instance built with new getListConductor returns null,
 * not an empty list.
 */
package pe.com.renlerel.bean;

import java.util.ArrayList;

import pe.com.selnelia.bean.SDBean;

/**
 * Reply of getConductoresEmpresa: the drivers of the company.
 */
public class BeanResponseGetConductores extends SDBean {
    private ArrayList<BeanListConductor> listConductor;
    private int idResultado;
    private String resultado;

    public ArrayList<BeanListConductor> getListConductor() {
        return listConductor;
    }

    public int getIdResultado() {
        return idResultado;
    }

    public String getResultado() {
        return resultado;
    }
}
