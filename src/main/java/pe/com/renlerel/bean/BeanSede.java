package pe.com.renlerel.bean;

import pe.com.selnelia.bean.SDBean;

/**
 * Site of the client company, offered as a place in the search screen.
 */
public class BeanSede extends SDBean {
    private String direccion;
    private double latitud;
    private double longitud;

    public String getDireccion() {
        return direccion;
    }

    public double getLatitud() {
        return latitud;
    }

    public double getLongitud() {
        return longitud;
    }
}
