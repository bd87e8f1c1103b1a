package pe.com.renlerel.bean.price;

/**
 * A company the service can be charged to, one of the choices of the price-data screen. Its
 * compania id becomes BeanPrice.compania when chosen.
 */
public class BeanClienteEncargo {

    private String codigo;
    private int compania;

    public String getCodigo() {
        return codigo;
    }

    public int getCompania() {
        return compania;
    }
}
