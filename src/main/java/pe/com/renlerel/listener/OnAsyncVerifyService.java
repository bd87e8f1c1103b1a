package pe.com.renlerel.listener;

/**
 * Result of a service-state check; result is the server's reply.
 */
public interface OnAsyncVerifyService {

    void subValidarEstadoServicio_ex1(Object result);
}
