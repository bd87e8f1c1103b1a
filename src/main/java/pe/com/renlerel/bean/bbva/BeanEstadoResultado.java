/*
 * Maps integer result codes to two named states, with a linear lookup that turns a code back into
 * its constant.
 */
package pe.com.renlerel.bean.bbva;

public enum BeanEstadoResultado {

    PROCESANDO( 1),
    EXITOSO( 2);

    private final int value;

    BeanEstadoResultado(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static BeanEstadoResultado fromInt(int value) {
        for (BeanEstadoResultado status : values()) {
            if (status.getValue() == value) {
                return status;
            }
        }
        // Any code without a constant, such as 0 or 3, gives null.
        return null;
    }
}
