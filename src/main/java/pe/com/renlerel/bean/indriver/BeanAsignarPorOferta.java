package pe.com.renlerel.bean.indriver;

/**
 * Body of IServiceIndriver.wmAsignarPorOferta: the client accepts the driver's offer
 * idServicioOferta for its service (and destination).
 */
public class BeanAsignarPorOferta {

    private int idCliente;
    private int idServicio;
    private int idDestino;
    private int idServicioOferta;

    public void setIdCliente(int idCliente) {
        this.idCliente = idCliente;
    }

    public void setIdServicio(int idServicio) {
        this.idServicio = idServicio;
    }

    public void setIdDestino(int idDestino) {
        this.idDestino = idDestino;
    }

    public void setIdServicioOferta(int idServicioOferta) {
        this.idServicioOferta = idServicioOferta;
    }
}
