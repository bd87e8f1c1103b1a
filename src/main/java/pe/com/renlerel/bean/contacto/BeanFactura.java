package pe.com.renlerel.bean.contacto;

/**
 * A tax id (RUC) the client invoices to: number, company name and address. The fields are public
 * because the edit screen reads them directly.
 */
public class BeanFactura {

    public int idCliente;
    public String ruc;
    public String razonSocial;
    public String direccion;

    public void setIdCliente(int idCliente) {
        this.idCliente = idCliente;
    }

    public String getRuc() {
        return ruc;
    }

    public void setRuc(String ruc) {
        this.ruc = ruc;
    }

    public String getRazonSocial() {
        return razonSocial;
    }

    public void setRazonSocial(String razonSocial) {
        this.razonSocial = razonSocial;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }
}
