/*
 * Fills the address fields of the given BeanLocationPlaces from a coordinate and passes that same
 * bean to the listener. doInBackground takes the coordinate from the camera if one is given, then
 * calls fnBuscar with a two-slot array that subclasses may fill another way; whatever the slots
 * hold afterwards is written into the bean.
 */
package pe.com.renlerel.async;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.util.Log;

import com.google.android.gms.maps.model.CameraPosition;

import java.util.List;
import java.util.Locale;

import pe.com.renlerel.bean.BeanLocationPlaces;
import pe.com.renlerel.listener.OnAsyncSearchAddressPlace;

/**
 * Direccion del centro de la camara con el geocodificador del equipo. Llena la direccion (calle y
 * numero) y su descripcion (distrito) del BeanLocationPlaces recibido y lo entrega al listener;
 * sin resultado quedan vacias. AsyncSearchAddressServer hace lo mismo con el servidor.
 */
public class AsyncSearchAddressPlacePre extends CoroutinesAsyncTask<CameraPosition, Void, BeanLocationPlaces> {

    protected final Context ioContext;
    private final OnAsyncSearchAddressPlace ioListener;
    /**
     * Changed in place and returned, so the caller's own bean carries the result.
     */
    private final BeanLocationPlaces ioLocation;

    public AsyncSearchAddressPlacePre(Context poContext, OnAsyncSearchAddressPlace poListener, BeanLocationPlaces poLocation) {
        this.ioContext = poContext;
        this.ioListener = poListener;
        this.ioLocation = poLocation;
    }

    @Override
    protected BeanLocationPlaces doInBackground(CameraPosition... camaras) {
        // With no camera, or a null one, the bean keeps the coordinates it already had.
        if (camaras != null && camaras.length > 0 && camaras[0] != null) {
            ioLocation.setmLatitude(camaras[0].target.latitude);
            ioLocation.setmLongitude(camaras[0].target.longitude);
        }
        // Slots start empty, so a lookup that finds nothing or throws still clears any older
        // address in the bean instead of leaving it.
        String[] direccion = {"", ""};
        try {
            fnBuscar(ioLocation.getLatitude(), ioLocation.getLongitude(), direccion);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "fnBuscar: " + e.getMessage());
        }
        ioLocation.setmAddress(direccion[0]);
        ioLocation.setmAddressDesc(direccion[1]);
        return ioLocation;
    }

    /** Deja en direccion[0] la calle y numero y en direccion[1] el distrito. */
    protected void fnBuscar(double latitud, double longitud, String[] direccion) throws Exception {
        if (!Geocoder.isPresent()) {
            return;
        }
        // Asks for one result only; this call can block and can throw on network trouble, which
        // doInBackground catches.
        List<Address> resultados = new Geocoder(ioContext, Locale.getDefault()).getFromLocation(latitud, longitud, 1);
        if (resultados == null || resultados.isEmpty()) {
            return;
        }
        Address address = resultados.get(0);
        // Street with number when known: "Calle A" and "120" give "Calle A 120", and a missing
        // number gives "Calle A"; with no street, the first full address line is used.
        if (address.getThoroughfare() != null) {
            direccion[0] = address.getThoroughfare() + (address.getSubThoroughfare() == null ? "" : " " + address.getSubThoroughfare());
        } else if (address.getMaxAddressLineIndex() >= 0 && address.getAddressLine(0) != null) {
            direccion[0] = address.getAddressLine(0);
        }
        // Sub-locality is preferred over locality; if both are null the district is "".
        String distrito = address.getSubLocality() != null ? address.getSubLocality() : address.getLocality();
        direccion[1] = distrito == null ? "" : distrito;
    }

    @Override
    protected void onPostExecute(BeanLocationPlaces poLocation) {
        if (ioListener != null) {
            ioListener.onAsyncSearchAddressPlace(poLocation);
        }
    }
}
