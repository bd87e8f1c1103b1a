package pe.com.renlerel.bean.banner;

import pe.com.selnelia.bean.BeanHTTP;

/**
 * Reply of STLogicRetrofit.obtenerBannerDemanda; HttpObtenerBannerDemanda reads its idResultado.
 */
public class BeanBannerResponse extends BeanHTTP {
}
