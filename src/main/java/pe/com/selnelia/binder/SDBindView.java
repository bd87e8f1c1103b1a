package pe.com.selnelia.binder;

import androidx.annotation.IdRes;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marca un campo de una SDCompactActivity o SDFragment que se enlaza con la vista de ese id al
 * fijar el contenido de la pantalla.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SDBindView {
    @IdRes int value();
}
