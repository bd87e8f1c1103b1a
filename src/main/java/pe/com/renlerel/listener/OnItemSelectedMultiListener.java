package pe.com.renlerel.listener;

/**
 * Row tap of a list whose rows have several actions: code says which one was tapped.
 */
public interface OnItemSelectedMultiListener {

    void onItemSelected(int code, Object bean);
}
