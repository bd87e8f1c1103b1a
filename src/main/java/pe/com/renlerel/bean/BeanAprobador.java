package pe.com.renlerel.bean;

/**
 * Approver of a corporate service: a passenger record of the company (id and name come from
 * BeanPasajero) that can be picked in the approvers list.
 */
public class BeanAprobador extends BeanPasajero {
    private String descripcion;
    /**
     * The approver asks for a second approval.
     */
    private boolean dobleaprobador;
    /**
     * Picked in the approvers list.
     */
    private boolean seleccionado;

    public String getDescripcion() {
        return descripcion;
    }

    public boolean isDobleaprobador() {
        return dobleaprobador;
    }

    public boolean isSeleccionado() {
        return seleccionado;
    }

    public void setSeleccionado(boolean seleccionado) {
        this.seleccionado = seleccionado;
    }
}
