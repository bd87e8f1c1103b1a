package pe.com.renlerel.listener;

/**
 * Favourite star of a place or favourite row.
 */
public interface OnItemFavoritoListener {

    /** The star of a found place was set (save it as a favourite) or cleared. */
    void onItemFavsNew(Object bean, boolean marcado);

    /**
     * The star of a favourite at position changed: nuevo saves it as a new favourite, otherwise
     * marcado turns it back on or off.
     */
    void onItemFavsUpdate(Object bean, boolean nuevo, int position, boolean marcado);
}
