package pe.com.renlerel.bean.tarifav2;

import java.io.Serializable;
import java.util.List;

import pe.com.renlerel.bean.BeanTipoServicio;
import pe.com.renlerel.bean.solicitarServicio.BeanDetalleTipoServicio;

/**
 * One group of the V2 fare reply: the quoted service types it holds. As a BeanTipoServicio it
 * shows as its first (default) service type in the service-type picker.
 */
public class BeanTarifaGrupo extends BeanTipoServicio implements Serializable {

    private List<BeanDetalleTipoServicio> listTipoVehServicio;

    public List<BeanDetalleTipoServicio> getListTipoVehServicio() {
        return listTipoVehServicio;
    }

    @Override
    public int getIdTipoServicio() {
        return listTipoVehServicio.get(0).getIdTipoServicio();
    }

    @Override
    public String getDescripcion() {
        return listTipoVehServicio.get(0).getNomServicio();
    }
}
