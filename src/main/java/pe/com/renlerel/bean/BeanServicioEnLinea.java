package pe.com.renlerel.bean;

import pe.com.selnelia.bean.SDBean;

/**
 * Reply of obtenerServiciosV2.
 */
public class BeanServicioEnLinea extends SDBean {
}
