package pe.com.renlerel.bean;

import pe.com.selnelia.bean.SDBean;

/**
 * Body of getCalificarConductorV2.
 */
public class BeanServicioCalifRef extends SDBean {
}
