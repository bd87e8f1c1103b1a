package pe.com.renlerel.bean.oferta;

/**
 * Body of STLogicRetrofit.ofertaAcepta, sent as the caller built it.
 */
public class BeanOferta {
}
