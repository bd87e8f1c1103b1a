package pe.com.renlerel.bean;

import java.util.ArrayList;

import pe.com.selnelia.bean.SDBean;

/**
 * Rating of a finished service: stars, a comment and the ids of the chosen rating options.
 */
public class BeanServicioCalif extends SDBean {
    private int idServicio;
    private double estrellas;
    private String observacion;
    private ArrayList<Integer> ids;

    public void setIdServicio(int idServicio) {
        this.idServicio = idServicio;
    }

    public double getEstrellas() {
        return estrellas;
    }

    public void setEstrellas(double estrellas) {
        this.estrellas = estrellas;
    }

    public void setObservacion(String observacion) {
        this.observacion = observacion;
    }

    public void setIds(ArrayList<Integer> ids) {
        this.ids = ids;
    }
}
