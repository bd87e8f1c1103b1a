package pe.com.renlerel.bean;

import pe.com.selnelia.bean.SDBean;

/**
 * Vehicle type the client may ask for.
 */
public class BeanTipoVehiculo extends SDBean {
    private int idTipoVehiculo;
    private String descripcion;

    public int getIdTipoVehiculo() {
        return idTipoVehiculo;
    }

    public String getDescripcion() {
        return descripcion;
    }
}
