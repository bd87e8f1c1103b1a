package pe.com.renlerel.bean;

import pe.com.selnelia.bean.SDBean;

/**
 * Body of actualizarClave: the new password of the client and the device it is set from.
 */
public class BeanUpdatePass extends SDBean {
    private int idCliente;
    private String clave;
    private String imei;
    private boolean update;

    public void setIdCliente(int idCliente) {
        this.idCliente = idCliente;
    }

    public void setClave(String clave) {
        this.clave = clave;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }
}
