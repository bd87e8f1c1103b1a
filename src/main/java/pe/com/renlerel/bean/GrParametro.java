/*
 * One parameter lookup. codCliente, codProducto and operacion are set to ask for it, and
 * codParametro and valor are read from the answer, each side only through its own accessors.
 */
package pe.com.renlerel.bean;

import pe.com.selnelia.bean.SDBean;

/**
 * Master parameter (key and value) of a client and product.
 */
public class GrParametro extends SDBean {
    private String codParametro;
    private String valor;
    private String codCliente;
    private String codProducto;
    private int operacion;

    public String getCodParametro() {
        return codParametro;
    }

    public String getValor() {
        return valor;
    }

    public void setCodCliente(String codCliente) {
        this.codCliente = codCliente;
    }

    public void setCodProducto(String codProducto) {
        this.codProducto = codProducto;
    }

    public void setOperacion(int operacion) {
        this.operacion = operacion;
    }
}
