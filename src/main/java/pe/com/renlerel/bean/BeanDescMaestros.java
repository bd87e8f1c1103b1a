/*
 * Holds the server's master data as eight lists plus a result code and message, read through
 * getters only. Nothing in this class assigns any field, so on a bean built with new every list
 * getter returns null and getIdResultado returns 0. Callers need a null check before walking a
 * list.
 */
package pe.com.renlerel.bean;

import java.util.List;

import pe.com.selnelia.bean.SDBean;

/**
 * Master data the server sends after login; each list is written to the local database.
 */
public class BeanDescMaestros extends SDBean {
    private List<BeanTipoServicio> listBeanTServicio;
    private List<GrParametro> listParametro;
    private List<BeanMotivoCancelacion> listMotivoCancelacion;
    /**
     * Favourite places set up for the client on the server, kept with the favourites.
     */
    private List<BeanFavorito> listLugarFavorito;
    private List<BeanCamposXMLCombo> listBeanCamposXMLCombo;
    private List<BeanCamposXMLTexto> listBeanCamposXMLTexto;
    /**
     * Same element type as listLugarFavorito but a separate list, so a reader must use the getter
     * for the list it wants.
     */
    private List<BeanFavorito> listBeanFavoritos;
    private List<BeanTipoPago> listBeanTipoPago;
    private int idResultado;
    private String resultado;

    /**
     * Each list getter returns the stored list itself, not a copy, so a caller that changes it
     * changes this bean's list too.
     */
    public List<BeanTipoServicio> getListBeanTServicio() {
        return listBeanTServicio;
    }

    public List<GrParametro> getListParametro() {
        return listParametro;
    }

    public List<BeanMotivoCancelacion> getListMotivoCancelacion() {
        return listMotivoCancelacion;
    }

    public List<BeanFavorito> getListLugarFavorito() {
        return listLugarFavorito;
    }

    public List<BeanCamposXMLCombo> getListBeanCamposXMLCombo() {
        return listBeanCamposXMLCombo;
    }

    public List<BeanCamposXMLTexto> getListBeanCamposXMLTexto() {
        return listBeanCamposXMLTexto;
    }

    public List<BeanFavorito> getListBeanFavoritos() {
        return listBeanFavoritos;
    }

    public List<BeanTipoPago> getListBeanTipoPago() {
        return listBeanTipoPago;
    }

    public int getIdResultado() {
        return idResultado;
    }

    public String getResultado() {
        return resultado;
    }
}
