package pe.com.renlerel.bean.oferta;

import pe.com.selnelia.bean.BeanHTTP;

/**
 * Reply of STLogicRetrofit.ofertaVerifica: idResultado and resultado.
 */
public class BeanOfertaConsultarResponse extends BeanHTTP {
}
