package pe.com.renlerel.bean;

import pe.com.selnelia.bean.SDBean;

/**
 * Body of wmGuardarFacturaServicio.
 */
public class BeanGuardarFactura extends SDBean {
}
