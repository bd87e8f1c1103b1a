package pe.com.renlerel.bean.promocion;

/**
 * The same error body as {@link pe.com.renlerel.bean.bean.BeanServerError}, under the name the
 * promotion classes import.
 */
public class BeanServerError extends pe.com.renlerel.bean.bean.BeanServerError {
}
