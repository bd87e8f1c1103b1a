package pe.com.renlerel.listener;

/**
 * Row tap of a list: the adapter hands over the bean of the tapped row.
 */
public interface OnItemSelectedListener {

    void onItemSelected(Object item);
}
