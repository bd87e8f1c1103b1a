package pe.com.renlerel.bean.price;

import pe.com.selnelia.bean.SDBean;

/**
 * Who the service is charged to, sent with it: tipoPrice 1 = a client company (clienteEncargo,
 * id compania), tipoPrice 2 = an office cost centre (sent in the service's own cost-centre fields).
 */
public class BeanPrice extends SDBean {

    private int tipoPrice;
    private String clienteEncargo;
    private int compania;

    public void setTipoPrice(int tipoPrice) {
        this.tipoPrice = tipoPrice;
    }

    public void setClienteEncargo(String clienteEncargo) {
        this.clienteEncargo = clienteEncargo;
    }

    public void setCompania(int compania) {
        this.compania = compania;
    }
}
