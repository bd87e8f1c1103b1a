package pe.com.renlerel.bean.bbva;

import java.util.LinkedHashMap;

/**
 * User data returned by the BBVA sign-in. The app never reads a field of it: ActVerCorreo turns it
 * back into JSON and hands it on to the server as BeanClienteUsuario.userInfo. Being a map, it
 * keeps every key the reply carries, in the order received, so nothing is lost on the way.
 */
public class BeanBBVAUserInfo extends LinkedHashMap<String, Object> {
}
