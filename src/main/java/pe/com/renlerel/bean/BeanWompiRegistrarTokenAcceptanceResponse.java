package pe.com.renlerel.bean;

import pe.com.selnelia.bean.SDBean;

/**
 * Reply of getAcceptanceTokenWompi.
 */
public class BeanWompiRegistrarTokenAcceptanceResponse extends SDBean {
}
