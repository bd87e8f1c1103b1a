package pe.com.renlerel.listener;

import pe.com.renlerel.bean.BeanLocationPlaces;

/**
 * Result of an address search for a point of the map.
 */
public interface OnAsyncSearchAddressPlace {

    void onAsyncSearchAddressPlace(BeanLocationPlaces beanLocationPlaces);
}
