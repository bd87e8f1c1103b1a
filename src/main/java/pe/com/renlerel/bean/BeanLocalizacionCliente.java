/*
 * idCliente, latitud and longitud each have a setter and no getter; an unset id stays 0 and unset
 * coordinates stay 0.0.
 */
package pe.com.renlerel.bean;

import pe.com.selnelia.bean.SDBean;

/**
 * Client position sent to LocalizacionCliente.
 */
public class BeanLocalizacionCliente extends SDBean {
    private int idCliente;
    private double latitud;
    private double longitud;

    public void setIdCliente(int idCliente) {
        this.idCliente = idCliente;
    }

    public void setLatitud(double latitud) {
        this.latitud = latitud;
    }

    public void setLongitud(double longitud) {
        this.longitud = longitud;
    }
}
