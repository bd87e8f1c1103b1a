package pe.com.renlerel.bean;

import pe.com.selnelia.bean.SDBean;

/**
 * Payment type the client may use (cash, card, voucher...).
 */
public class BeanTipoPago extends SDBean {
    private int idTipoPago;
    private String descripcion;

    public int getIdTipoPago() {
        return idTipoPago;
    }

    public String getDescripcion() {
        return descripcion;
    }
}
