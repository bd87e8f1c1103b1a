package pe.com.renlerel.bean.tarifav2;

import java.io.Serializable;
import java.util.List;

import pe.com.renlerel.bean.solicitarServicio.BeanDetalleTipoServicio;

/**
 * One group of the V2 fare reply: the quoted service types it holds.
 */
public class BeanTarifaGrupo implements Serializable {

    private List<BeanDetalleTipoServicio> listTipoVehServicio;

    public List<BeanDetalleTipoServicio> getListTipoVehServicio() {
        return listTipoVehServicio;
    }
}
