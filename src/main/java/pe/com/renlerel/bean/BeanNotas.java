package pe.com.renlerel.bean;

import pe.com.selnelia.bean.SDBean;

/**
 * Reply of getObtenerNotas.
 */
public class BeanNotas extends SDBean {
}
