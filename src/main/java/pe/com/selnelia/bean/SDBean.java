package pe.com.selnelia.bean;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Base de los beans. setDefaults reemplaza por un valor vac&iacute;o cada campo null de la clase y
 * de sus superclases: texto "", n&uacute;meros 0, booleanos false y listas vac&iacute;as. Los campos
 * de otros tipos siguen en null.
 */
public class SDBean {

    public void setDefaults() {
        for (Class<?> loClase = getClass(); loClase != null && loClase != Object.class; loClase = loClase.getSuperclass()) {
            for (Field loCampo : loClase.getDeclaredFields()) {
                int liModificadores = loCampo.getModifiers();
                if (Modifier.isStatic(liModificadores) || Modifier.isFinal(liModificadores) || loCampo.isSynthetic()) {
                    continue;
                }
                try {
                    loCampo.setAccessible(true);
                    if (loCampo.get(this) == null) {
                        Object loDefecto = fnValorDefecto(loCampo.getType());
                        if (loDefecto != null) {
                            loCampo.set(this, loDefecto);
                        }
                    }
                } catch (IllegalAccessException | RuntimeException e) {
                    // Un campo inaccesible se deja como est&aacute;.
                }
            }
        }
    }

    private static Object fnValorDefecto(Class<?> poTipo) {
        if (poTipo == String.class) return "";
        if (poTipo == Integer.class) return 0;
        if (poTipo == Long.class) return 0L;
        if (poTipo == Double.class) return 0.0d;
        if (poTipo == Float.class) return 0.0f;
        if (poTipo == Short.class) return (short) 0;
        if (poTipo == Byte.class) return (byte) 0;
        if (poTipo == Boolean.class) return Boolean.FALSE;
        if (poTipo == BigDecimal.class) return BigDecimal.ZERO;
        if (poTipo.isAssignableFrom(ArrayList.class) && List.class.isAssignableFrom(poTipo)) return new ArrayList<>();
        return null;
    }
}
