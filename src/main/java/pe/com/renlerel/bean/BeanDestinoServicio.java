package pe.com.renlerel.bean;

/**
 * Destination leg of a service as sent with the driver assignment and the history rows; the same
 * record as BeanDestino.
 */
public class BeanDestinoServicio extends BeanDestino {
}
