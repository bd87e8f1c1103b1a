package pe.com.renlerel.bean;

import pe.com.selnelia.bean.SDBean;

/**
 * Reply of downloadQRBanColombia.
 */
public class BeanQRBanColombia extends SDBean {
}
