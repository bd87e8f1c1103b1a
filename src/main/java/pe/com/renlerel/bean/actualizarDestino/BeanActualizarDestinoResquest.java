package pe.com.renlerel.bean.actualizarDestino;

/**
 * Body of STLogicRetrofit.actualizarDestino. HttpEditarDestino sends it as handed over by its
 * caller; no caller fills any field yet.
 */
public class BeanActualizarDestinoResquest {
}
