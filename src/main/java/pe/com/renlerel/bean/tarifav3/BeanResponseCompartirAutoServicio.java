package pe.com.renlerel.bean.tarifav3;

import java.util.ArrayList;

/**
 * A shared-car service the client can join: its title, route, how many passengers it already
 * carries and who they are.
 */
public class BeanResponseCompartirAutoServicio {

    private int idServicio;
    private String titulo;
    private String dirOrigen;
    private String dirDestino;
    private int cantidadPasajeros;
    private ArrayList<BeanResponseListPasajero> listPasajero;

    public int getIdServicio() {
        return idServicio;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getDirOrigen() {
        return dirOrigen;
    }

    public String getDirDestino() {
        return dirDestino;
    }

    public int getCantidadPasajeros() {
        return cantidadPasajeros;
    }

    public ArrayList<BeanResponseListPasajero> getListPasajero() {
        return listPasajero;
    }
}
