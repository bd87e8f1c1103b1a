package pe.com.renlerel.bean;

/**
 * Client account sent to the V2 profile endpoint (wmEditarPerfilV2); the same record as
 * BeanClienteUsuario.
 */
public class BeanClienteUsuarioV2 extends BeanClienteUsuario {
}
