package pe.com.renlerel.bean;

import pe.com.selnelia.bean.SDBean;

/**
 * Body of calificarTerminar: the rating together with the electronic voucher of the service; the
 * reply carries the result code and message.
 */
public class BeanTerminarCalificar extends SDBean {
    private BeanServicioCalif beanServicioCalif;
    private BeanVerificaValeElectronico beanVerificaValeElectronico;
    private int idResultado;
    private String resultado;

    public void setBeanServicioCalif(BeanServicioCalif beanServicioCalif) {
        this.beanServicioCalif = beanServicioCalif;
    }

    public void setBeanVerificaValeElectronico(BeanVerificaValeElectronico beanVerificaValeElectronico) {
        this.beanVerificaValeElectronico = beanVerificaValeElectronico;
    }

    public int getIdResultado() {
        return idResultado;
    }

    public String getResultado() {
        return resultado;
    }
}
