package pe.com.renlerel.bean;

import pe.com.selnelia.bean.SDBean;

/**
 * Body of createTokenCardWompi.
 */
public class BeanWompiRegistrarTokenRequest extends SDBean {
}
