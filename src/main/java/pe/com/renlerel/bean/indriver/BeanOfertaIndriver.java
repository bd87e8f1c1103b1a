package pe.com.renlerel.bean.indriver;

/**
 * A driver's offer for a service, one row of the offer list polled while the client waits.
 */
public class BeanOfertaIndriver {

    private int idServicio;
    private int idDestino;
    private int idServicioOferta;

    public int getIdServicio() {
        return idServicio;
    }

    public int getIdDestino() {
        return idDestino;
    }

    public int getIdServicioOferta() {
        return idServicioOferta;
    }
}
