package pe.com.renlerel.bean;

import pe.com.selnelia.bean.SDBean;

/**
 * Reply of createTokenCardWompi.
 */
public class BeanWompiRegistrarTokenResponse extends SDBean {
}
