package pe.com.renlerel.bean.zona;

import java.util.ArrayList;

import pe.com.renlerel.bean.BeanAprobador;
import pe.com.selnelia.bean.BeanHTTP;

/**
 * Reply of STLogicRetrofit.aprobarServicios: the approvers the client can pick, under the key
 * listaPasajero (the key BeanPasajero uses for its list too; the rows here are approvers).
 */
public class ResponseAprobador extends BeanHTTP {

    private ArrayList<BeanAprobador> listaPasajero;

    public ArrayList<BeanAprobador> getListaPasajero() {
        return listaPasajero;
    }
}
