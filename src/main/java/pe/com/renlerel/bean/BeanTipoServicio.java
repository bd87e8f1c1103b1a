/*
 * Plain holder of one service type: an id with a short and a long description, each readable and
 * writable without checks. An unset id reads 0 and unset texts read null.
 */
package pe.com.renlerel.bean;

import pe.com.selnelia.bean.SDBean;

/**
 * Service type offered by the company, kept in TRTipoServicio.
 */
public class BeanTipoServicio extends SDBean {
    private int idTipoServicio;
    private String descripcion;
    /**
     * Longer text kept beside descripcion. Neither text is derived from the other.
     */
    private String descripcionLarga;

    public int getIdTipoServicio() {
        return idTipoServicio;
    }

    public void setIdTipoServicio(int idTipoServicio) {
        this.idTipoServicio = idTipoServicio;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getDescripcionLarga() {
        return descripcionLarga;
    }

    public void setDescripcionLarga(String descripcionLarga) {
        this.descripcionLarga = descripcionLarga;
    }
}
