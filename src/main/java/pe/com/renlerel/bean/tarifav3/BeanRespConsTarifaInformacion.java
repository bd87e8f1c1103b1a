package pe.com.renlerel.bean.tarifav3;

import pe.com.renlerel.bean.solicitarServicio.BeanDetalleTipoServicioInformacion;

/**
 * The "informacion" block of a service type in the V3 fare reply, the same block as in V2.
 */
public class BeanRespConsTarifaInformacion extends BeanDetalleTipoServicioInformacion {
}
