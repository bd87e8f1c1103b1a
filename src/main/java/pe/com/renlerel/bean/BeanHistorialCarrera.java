package pe.com.renlerel.bean;

import java.util.ArrayList;

import pe.com.selnelia.bean.SDBean;

/**
 * Paged trip-history request and its reply. The request names the client (or driver and dates for
 * the driver report) and the page; the reply carries the rows of that page and the report totals.
 */
public class BeanHistorialCarrera extends SDBean {
    private String idCliente;
    private String idconductor;
    private String nombreConductor;
    private String fechaInicio;
    private String fechaFin;
    private int pagina;
    private int paginaTamanio;
    private ArrayList<BeanHistorialCarreraDet> listHistorialCarrera;
    private int totalRegistros;
    private double totalMonto;
    private int idResultado;
    private String resultado;

    public void setIdCliente(String idCliente) {
        this.idCliente = idCliente;
    }

    public void setIdconductor(String idconductor) {
        this.idconductor = idconductor;
    }

    public void setNombreConductor(String nombreConductor) {
        this.nombreConductor = nombreConductor;
    }

    public void setFechaInicio(String fechaInicio) {
        this.fechaInicio = fechaInicio;
    }

    public void setFechaFin(String fechaFin) {
        this.fechaFin = fechaFin;
    }

    public void setPagina(int pagina) {
        this.pagina = pagina;
    }

    public void setPaginaTamanio(int paginaTamanio) {
        this.paginaTamanio = paginaTamanio;
    }

    public ArrayList<BeanHistorialCarreraDet> getListHistorialCarrera() {
        return listHistorialCarrera;
    }

    public int getTotalRegistros() {
        return totalRegistros;
    }

    public double getTotalMonto() {
        return totalMonto;
    }

    public int getIdResultado() {
        return idResultado;
    }

    public String getResultado() {
        return resultado;
    }
}
