package pe.com.renlerel.listener;

/**
 * Row tap of a list, with the row's position.
 */
public interface OnItemSelectedPositionListener {

    void onItemSelected(Object obj, int position);
}
