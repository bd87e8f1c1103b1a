package pe.com.renlerel.bean;

import pe.com.selnelia.bean.SDBean;

/**
 * Body of preAprobacion.
 */
public class BeanRequestPreAprobacion extends SDBean {
}
