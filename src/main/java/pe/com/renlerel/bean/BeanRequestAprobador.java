package pe.com.renlerel.bean;

/**
 * Body of aprobarServicios: the passenger (client, company and name) whose approvers are asked for.
 * Same record as BeanPasajero.
 */
public class BeanRequestAprobador extends BeanPasajero {
}
