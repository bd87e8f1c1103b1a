package pe.com.renlerel.bean.tarifav3;

/**
 * A passenger already on a shared car: name, photo and the time shown next to it.
 */
public class BeanResponseListPasajero {

    private String nombreCompleto;
    private String hora;
    public String urlFotoCliente;

    public String getNombreCompleto() {
        return nombreCompleto;
    }

    public String getHora() {
        return hora;
    }
}
