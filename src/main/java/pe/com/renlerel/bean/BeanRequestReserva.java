/*
 * Carries idCliente as a string; its accessors name the bean property idcliente instead.
 */
package pe.com.renlerel.bean;

public class BeanRequestReserva {

    public String idCliente = "";

    public String getIdcliente() {
        return idCliente;
    }

    public void setIdcliente(String idcliente) {
        this.idCliente = idcliente;
    }
}
