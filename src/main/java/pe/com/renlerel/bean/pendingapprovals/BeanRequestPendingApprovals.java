package pe.com.renlerel.bean.pendingapprovals;

/**
 * Body of STLogicRetrofit.serviciosPorAprobar: the approver whose pending services are listed.
 */
public class BeanRequestPendingApprovals {

    private String idCliente;

    public void setIdCliente(String idCliente) {
        this.idCliente = idCliente;
    }
}
