/*
 * Five setters and no getters. idEmpresa and idUsuario are ints while idConductor and both dates
 * are strings, so dates go in already formatted as text.
 */
package pe.com.renlerel.bean;

import pe.com.selnelia.bean.SDBean;

/**
 * Body of descargaReporte: the driver report of a company for a date range.
 */
public class BeanRequestDescargarReporte extends SDBean {
    private int idEmpresa;
    private int idUsuario;
    /**
     * Stays null if no driver is set.
     */
    private String idConductor;
    private String fechaInicio;
    private String fechaFin;

    public void setIdEmpresa(int idEmpresa) {
        this.idEmpresa = idEmpresa;
    }

    public void setIdUsuario(int idUsuario) {
        this.idUsuario = idUsuario;
    }

    public void setIdConductor(String idConductor) {
        this.idConductor = idConductor;
    }

    public void setFechaInicio(String fechaInicio) {
        this.fechaInicio = fechaInicio;
    }

    public void setFechaFin(String fechaFin) {
        this.fechaFin = fechaFin;
    }
}
