package pe.com.renlerel.bean;

import java.util.List;

import pe.com.selnelia.bean.SDBean;

/**
 * Reply of the parameter download: a list of raw objects, each one a GrParametro.
 */
public class BeanRespuesta extends SDBean {
    private List<Object> lista;

    public List<Object> getLista() {
        return lista;
    }
}
