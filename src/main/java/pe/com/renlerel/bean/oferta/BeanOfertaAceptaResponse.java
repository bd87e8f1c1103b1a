package pe.com.renlerel.bean.oferta;

import pe.com.selnelia.bean.BeanHTTP;

/**
 * Reply of STLogicRetrofit.ofertaAcepta: idResultado and resultado.
 */
public class BeanOfertaAceptaResponse extends BeanHTTP {
}
