package pe.com.renlerel.bean.solicitarServicio;

import java.io.Serializable;

/**
 * The "informacion" block of a service type in a fare reply. The app reads none of it.
 */
public class BeanDetalleTipoServicioInformacion implements Serializable {
}
