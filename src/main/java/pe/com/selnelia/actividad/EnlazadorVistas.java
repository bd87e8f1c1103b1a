package pe.com.selnelia.actividad;

import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import pe.com.selnelia.binder.SDBindView;

/**
 * Enlaza los campos marcados con {@link SDBindView} con sus vistas, en la clase de la pantalla y
 * en sus superclases hasta la clase base del framework (sin incluirla).
 */
final class EnlazadorVistas {

    /** Busca una vista por id en el contenido de la pantalla. */
    interface Buscador {
        View buscar(int piId);
    }

    private EnlazadorVistas() {
    }

    static void subEnlazar(Object poDestino, Class<?> poTope, Buscador poBuscador) {
        for (Class<?> loClase = poDestino.getClass(); loClase != null && loClase != poTope; loClase = loClase.getSuperclass()) {
            for (Field loCampo : loClase.getDeclaredFields()) {
                SDBindView loEnlace = loCampo.getAnnotation(SDBindView.class);
                if (loEnlace == null || Modifier.isStatic(loCampo.getModifiers())) {
                    continue;
                }
                View loVista = poBuscador.buscar(loEnlace.value());
                try {
                    loCampo.setAccessible(true);
                    loCampo.set(poDestino, loVista);
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    throw new IllegalStateException("No se pudo enlazar " + loClase.getSimpleName() + "." + loCampo.getName()
                            + " con la vista " + (loVista == null ? "null" : loVista.getClass().getName()), e);
                }
            }
        }
    }
}
