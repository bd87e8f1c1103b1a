package pe.com.renlerel.bean.contacto;

/**
 * A trusted contact of the client: picked from the phone's address book (id is the address-book
 * contact id), registered or removed on the server, and kept locally for the panic message.
 */
public class BeanContacto {

    private long id;
    private int idCliente;
    private String nombre;
    private String telefono;
    private boolean activo;

    public void setId(long id) {
        this.id = id;
    }

    public void setIdCliente(int idCliente) {
        this.idCliente = idCliente;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getTelefono() {
        return telefono;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    public void setActivo(boolean activo) {
        this.activo = activo;
    }
}
