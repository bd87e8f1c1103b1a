package pe.com.renlerel.async;

import android.content.Context;

import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.BeanTracking;
import pe.com.renlerel.http.HttpGetConductoresCercanos;

/**
 * Conductores cercanos para el mapa, sin dialogo de espera: la consulta de
 * HttpGetConductoresCercanos, entregada a un listener en vez de a la pantalla.
 */
public class AsyncHttpGetDrivers extends HttpGetConductoresCercanos {

    private final OnAsyncGetDrivers ioListener;

    public interface OnAsyncGetDrivers {
        void onAsyncGetDrivers(BeanGeneric poBeanGeneric);
    }

    public AsyncHttpGetDrivers(Context poContext, BeanTracking poBeanTracking, OnAsyncGetDrivers poListener) {
        super(poContext, poBeanTracking, ConfiguracionLib.EnumTypeActivity.CUSTOM_ACTIVITY, 0);
        this.ioListener = poListener;
    }

    /** Solo una respuesta recibida llega al listener; sin respuesta no hay llamada. */
    @Override
    protected void subCallHttpResponse(boolean pbShowProgress) {
        BeanGeneric loGeneric = (BeanGeneric) getHttpResponseObject();
        if (loGeneric != null && ioListener != null) {
            ioListener.onAsyncGetDrivers(loGeneric);
        }
    }
}
