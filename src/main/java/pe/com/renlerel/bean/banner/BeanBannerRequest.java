package pe.com.renlerel.bean.banner;

/**
 * Body of STLogicRetrofit.obtenerBannerDemanda, sent as the caller of HttpObtenerBannerDemanda
 * built it.
 */
public class BeanBannerRequest {
}
