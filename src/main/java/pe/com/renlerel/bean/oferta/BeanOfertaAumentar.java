package pe.com.renlerel.bean.oferta;

/**
 * Body of STLogicRetrofit.ofertaAumentar, sent as the caller built it.
 */
public class BeanOfertaAumentar {
}
