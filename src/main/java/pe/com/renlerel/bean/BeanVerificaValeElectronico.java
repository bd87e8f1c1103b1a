package pe.com.renlerel.bean;

import pe.com.selnelia.bean.SDBean;

/**
 * Electronic voucher of a finished service, signed with the passenger document: body of
 * crearValeElectronico, whose reply carries the result code and message.
 */
public class BeanVerificaValeElectronico extends SDBean {
    private int idServicio;
    private String dni;
    private int idResultado;
    private String resultado;

    public void setIdServicio(int idServicio) {
        this.idServicio = idServicio;
    }

    public void setDni(String dni) {
        this.dni = dni;
    }

    public int getIdResultado() {
        return idResultado;
    }

    public String getResultado() {
        return resultado;
    }
}
