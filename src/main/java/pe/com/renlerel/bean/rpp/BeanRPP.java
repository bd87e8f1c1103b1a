package pe.com.renlerel.bean.rpp;

import pe.com.selnelia.bean.BeanHTTP;

/**
 * Request and reply of the van calls (STLogicRetrofit.rpp*): idResultado and resultado.
 */
public class BeanRPP extends BeanHTTP {
}
