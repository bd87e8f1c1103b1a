package pe.com.renlerel.bean.tarifav3;

import java.io.Serializable;
import java.util.List;

import pe.com.renlerel.bean.BeanTipoServicio;

/**
 * One group of the V3 fare reply: the quoted vehicle/service types it holds. It is the V3 form of
 * tarifav2.BeanTarifaGrupo, whose rows are of another type. As a BeanTipoServicio it shows as its
 * first (default) vehicle-service in the service-type picker.
 */
public class BeanTarifaGrupoV3 extends BeanTipoServicio implements Serializable {

    private List<BeanRespConsTarifaTipoVehiculoServicio> listTipoVehServicio;

    public List<BeanRespConsTarifaTipoVehiculoServicio> getListTipoVehServicio() {
        return listTipoVehServicio;
    }

    @Override
    public int getIdTipoServicio() {
        return listTipoVehServicio.get(0).getIdTipoServicio();
    }

    @Override
    public String getDescripcion() {
        return listTipoVehServicio.get(0).getTipoServicio();
    }
}
