package pe.com.renlerel.util;

import java.util.ArrayList;
import java.util.Collection;

import pe.com.selnelia.bean.BeanMapper;

/**
 * Conversion de respuestas HTTP a listas tipadas.
 */
public final class UtilArray {

    private UtilArray() {
    }

    /**
     * Pasa la respuesta (una lista de beans o de mapas de Gson) a una lista del bean pedido. Una
     * respuesta nula o que no es una lista da una lista vacia.
     */
    public static <T> ArrayList<T> objectToArrayList(Object respuesta, Class<T> clase) {
        ArrayList<T> lista = new ArrayList<>();
        if (respuesta instanceof Collection) {
            for (Object objeto : (Collection<?>) respuesta) {
                if (objeto != null) {
                    lista.add(clase.isInstance(objeto) ? clase.cast(objeto) : BeanMapper.fromJson(BeanMapper.toJson(objeto), clase));
                }
            }
        }
        return lista;
    }
}
