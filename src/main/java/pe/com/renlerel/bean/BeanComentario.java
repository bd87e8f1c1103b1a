/*
 * A request built through its setters and then filled with the reply's result pair; each setter
 * stores its value as given, with no trimming or checks.
 */
package pe.com.renlerel.bean;

import pe.com.selnelia.bean.SDBean;

/**
 * Comment or suggestion sent to wmGuardarComentario; the reply carries the result code and message.
 */
public class BeanComentario extends SDBean {
    private int idCliente;
    private String nombres;
    private String email;
    private String telefono;
    private String comentario;
    /**
     * No setters: on a bean built for a request these stay 0 and null until a reply fills them.
     */
    private int idResultado;
    private String resultado;

    public void setIdCliente(int idCliente) {
        this.idCliente = idCliente;
    }

    public void setNombres(String nombres) {
        this.nombres = nombres;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    public void setComentario(String comentario) {
        this.comentario = comentario;
    }

    public int getIdResultado() {
        return idResultado;
    }

    public String getResultado() {
        return resultado;
    }
}
