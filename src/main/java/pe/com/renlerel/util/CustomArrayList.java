package pe.com.renlerel.util;

import android.graphics.Bitmap;

import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;

/**
 * Posiciones recibidas de un conductor, con su marcador en el mapa. currentPosition es la posicion
 * donde esta dibujado el marcador; UtilMapAnim lo mueve hacia las siguientes.
 */
public class CustomArrayList<T> extends ArrayList<T> {

    public String idConductor;
    public Marker driverMarker;
    public Bitmap markerBitmap;
    public int currentPosition = 0;
    public int contVisibleDriver = 0;

    public void addNewPosition(T posicion) {
        add(posicion);
    }

    public T getCurr() {
        return get(currentPosition);
    }

    public T getNext() {
        return get(currentPosition + 1);
    }
}
