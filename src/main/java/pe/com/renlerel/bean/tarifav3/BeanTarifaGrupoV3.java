package pe.com.renlerel.bean.tarifav3;

import java.io.Serializable;
import java.util.List;

/**
 * One group of the V3 fare reply: the quoted vehicle/service types it holds. It is the V3 form of
 * tarifav2.BeanTarifaGrupo, whose rows are of another type.
 */
public class BeanTarifaGrupoV3 implements Serializable {

    private List<BeanRespConsTarifaTipoVehiculoServicio> listTipoVehServicio;

    public List<BeanRespConsTarifaTipoVehiculoServicio> getListTipoVehServicio() {
        return listTipoVehServicio;
    }
}
