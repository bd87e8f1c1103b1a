/*
 * Each field has a getter and none has a setter. Money fields are doubles, the two dates and
 * totalMinutosEspera are strings, and the legs are a list of BeanDestino, each with its own espera
 * and tarifa.
 */
package pe.com.renlerel.bean;

import java.util.List;

import pe.com.selnelia.bean.SDBean;

/**
 * Summary pushed when a service ends: addresses, payment, amounts, times and the legs travelled.
 */
public class BeanResumenServicio extends SDBean {
    private String dirOrigen;
    private String dirDestino;
    private int idTipoPago;
    private int tipoServicio;
    private double totalParqueo;
    private double totalPeaje;
    private double totalOtro;
    /**
     * Kept as received; nothing here adds totalParqueo, totalPeaje, totalOtro or totalEspera into
     * it.
     */
    private double totalPagar;
    private double totalEspera;
    private boolean factura;
    private String fechaInicio;
    private String fechaTermino;
    /**
     * Waiting minutes are held as text, next to totalEspera, which is a double.
     */
    private String totalMinutosEspera;
    private List<BeanDestino> listBeanDestino;

    public String getDirOrigen() {
        return dirOrigen;
    }

    public String getDirDestino() {
        return dirDestino;
    }

    public int getIdTipoPago() {
        return idTipoPago;
    }

    public int getTipoServicio() {
        return tipoServicio;
    }

    public double getTotalParqueo() {
        return totalParqueo;
    }

    public double getTotalPeaje() {
        return totalPeaje;
    }

    public double getTotalOtro() {
        return totalOtro;
    }

    public double getTotalPagar() {
        return totalPagar;
    }

    public double getTotalEspera() {
        return totalEspera;
    }

    public boolean isFactura() {
        return factura;
    }

    public String getFechaInicio() {
        return fechaInicio;
    }

    public String getFechaTermino() {
        return fechaTermino;
    }

    public String getTotalMinutosEspera() {
        return totalMinutosEspera;
    }

    /**
     * Returns the stored list itself, so a caller that edits it edits this summary.
     */
    public List<BeanDestino> getListBeanDestino() {
        return listBeanDestino;
    }
}
