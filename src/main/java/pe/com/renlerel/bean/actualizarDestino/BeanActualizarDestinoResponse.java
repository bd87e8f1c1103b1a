package pe.com.renlerel.bean.actualizarDestino;

import pe.com.selnelia.bean.BeanHTTP;

/**
 * Reply of STLogicRetrofit.actualizarDestino: the usual idResultado and resultado pair.
 */
public class BeanActualizarDestinoResponse extends BeanHTTP {
}
