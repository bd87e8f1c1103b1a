package pe.com.renlerel.bean;

import pe.com.selnelia.bean.SDBean;

/**
 * Reply of the public-IP lookup.
 */
public class BeanIP extends SDBean {
}
