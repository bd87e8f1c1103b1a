package pe.com.renlerel.bean.promocion;

/**
 * Body of STLogicRetrofit.subRegistrarPromocion: the code the client typed to activate a
 * promotion.
 */
public class BeanPromocionSend {

    private int idCliente;
    private String activacion;

    public void setIdCliente(int idCliente) {
        this.idCliente = idCliente;
    }

    public void setActivacion(String activacion) {
        this.activacion = activacion;
    }
}
