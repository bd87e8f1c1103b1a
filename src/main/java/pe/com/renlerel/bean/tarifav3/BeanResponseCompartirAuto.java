/*
 * Holds ride-sharing data for a service result: an on or off flag, a maximum passenger count, an
 * int flujo value and a list of BeanResponseCompartirAutoServicio entries, each with a plain
 * getter and setter.
 */
package pe.com.renlerel.bean.tarifav3;

import java.util.ArrayList;

import pe.com.selnelia.bean.SDBean;

public class BeanResponseCompartirAuto extends SDBean {

    public boolean compartirAuto;
    public int cantidadMaximaPasajeros;
    public int flujo;
    /**
     * This list is null until set, unlike listDestinos in BeanRespConsTarifaTipoVehiculoServicio,
     * which starts empty. getListServicio returns the list itself, so changes made through it
     * change this bean.
     */
    public ArrayList<BeanResponseCompartirAutoServicio> listServicio;

    public boolean isCompartirAuto() {
        return compartirAuto;
    }

    public void setCompartirAuto(boolean compartirAuto) {
        this.compartirAuto = compartirAuto;
    }

    public int getCantidadMaximaPasajeros() {
        return cantidadMaximaPasajeros;
    }

    public void setCantidadMaximaPasajeros(int cantidadMaximaPasajeros) {
        this.cantidadMaximaPasajeros = cantidadMaximaPasajeros;
    }

    public int getFlujo() {
        return flujo;
    }

    public void setFlujo(int flujo) {
        this.flujo = flujo;
    }

    public ArrayList<BeanResponseCompartirAutoServicio> getListServicio() {
        return listServicio;
    }

    public void setListServicio(ArrayList<BeanResponseCompartirAutoServicio> listServicio) {
        this.listServicio = listServicio;
    }
}
