package pe.com.renlerel.bean.promocion;

import pe.com.selnelia.bean.SDBean;

/**
 * A promotion of the client. i057_ModalidadPromocion 1 = a fixed amount off (valorPromocion in
 * money), otherwise a percentage (valorPromocion in %). cantidad is how many uses it grants and
 * consumido how many were used (the list hides both when cantidad is 0). fechaFin is its end date
 * as sent by the server.
 */
public class BeanPromocion extends SDBean {

    private int idPromoActivacion;
    private String codigo;
    private String nombre;
    private String descripcion;
    private int i057_ModalidadPromocion;
    private Double valorPromocion;
    private int cantidad;
    private int consumido;
    private String fechaFin;
    private String urlPromocion;

    public int getIdPromoActivacion() {
        return idPromoActivacion;
    }

    public String getCodigo() {
        return codigo;
    }

    public String getNombre() {
        return nombre;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public int getI057_ModalidadPromocion() {
        return i057_ModalidadPromocion;
    }

    public Double getValorPromocion() {
        return valorPromocion;
    }

    public int getCantidad() {
        return cantidad;
    }

    public int getConsumido() {
        return consumido;
    }

    public String getFechaFin() {
        return fechaFin;
    }

    public String getUrlPromocion() {
        return urlPromocion;
    }
}
