package pe.com.renlerel.bean.rpp;

import pe.com.selnelia.bean.BeanHTTP;

/**
 * A van service (STLogicRetrofit.rppServicioObtener reply, rppServicioAbandonar body):
 * idResultado and resultado.
 */
public class BeanServicioRPP extends BeanHTTP {
}
