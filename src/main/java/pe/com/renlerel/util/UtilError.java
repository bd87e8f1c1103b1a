package pe.com.renlerel.util;

/**
 * Mensajes para los codigos de error (BeanServerError.codeError) que el servidor envia con un
 * HTTP 400. 0 es "sin detalle".
 */
public final class UtilError {

    private UtilError() {
    }

    /** Verificar la clave actual: 1 = clave incorrecta, 2 = usuario no encontrado. */
    public static String subVerificarClaveMessageError(int codigo) {
        switch (codigo) {
            case 1:
                return "La contraseña actual no es correcta.";
            case 2:
                return "No se encontró el usuario.";
            default:
                return "No se pudo verificar la contraseña, inténtelo nuevamente.";
        }
    }

    /** Cambiar la clave: 1 = igual a la actual, 2 = no cumple el formato, 3 = clave actual incorrecta. */
    public static String subActualizarClaveMessageError(int codigo) {
        switch (codigo) {
            case 1:
                return "La nueva contraseña debe ser distinta de la actual.";
            case 2:
                return "La nueva contraseña no cumple el formato requerido.";
            case 3:
                return "La contraseña actual no es correcta.";
            default:
                return "No se pudo actualizar la contraseña, inténtelo nuevamente.";
        }
    }

    /** Activar una promocion: 1 = no existe, 2 = ya activada, 3 = vencida, 4 = agotada. */
    public static String subPromocionMessageError(int codigo) {
        switch (codigo) {
            case 1:
                return "El código de promoción no existe.";
            case 2:
                return "Ya activó esta promoción.";
            case 3:
                return "La promoción ha vencido.";
            case 4:
                return "La promoción ya no está disponible.";
            default:
                return "No se pudo activar la promoción, inténtelo nuevamente.";
        }
    }
}
