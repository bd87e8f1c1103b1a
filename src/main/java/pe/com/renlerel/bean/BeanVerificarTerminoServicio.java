package pe.com.renlerel.bean;

import pe.com.selnelia.bean.SDBean;

/**
 * Body and reply of verificarEstadoServicio: asks whether the service of that driver has ended. The
 * reply carries the state text, the fare rule and whether the end PIN is skipped.
 */
public class BeanVerificarTerminoServicio extends SDBean {
    private int idServicio;
    private String idConductor;
    private String formaCalculo;
    private boolean excluirPin;
    private int idResultado;
    private String resultado;

    public void setIdServicio(int idServicio) {
        this.idServicio = idServicio;
    }

    public void setIdConductor(String idConductor) {
        this.idConductor = idConductor;
    }

    public String getFormaCalculo() {
        return formaCalculo;
    }

    public boolean isExcluirPin() {
        return excluirPin;
    }

    public int getIdResultado() {
        return idResultado;
    }

    public String getResultado() {
        return resultado;
    }
}
