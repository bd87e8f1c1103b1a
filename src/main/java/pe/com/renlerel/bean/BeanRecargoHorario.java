package pe.com.renlerel.bean;

import pe.com.selnelia.bean.SDBean;

/**
 * Time-of-day surcharge of a service type.
 */
public class BeanRecargoHorario extends SDBean {
}
