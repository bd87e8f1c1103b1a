package pe.com.renlerel.bean;

import pe.com.selnelia.bean.SDBean;

/**
 * Reply of getUltimaPosConductorCustom.
 */
public class BeanPosicionCustom extends SDBean {
}
