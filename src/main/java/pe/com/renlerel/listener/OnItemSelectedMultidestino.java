package pe.com.renlerel.listener;

/**
 * Interface para listener del botón del listado de multidestinos
 */
public interface OnItemSelectedMultidestino {

    /**
     * The payload is an untyped Object, so caller and implementer must agree on its runtime type
     * before casting.
     */
    void onItemSelected(Object ioParams);
}
