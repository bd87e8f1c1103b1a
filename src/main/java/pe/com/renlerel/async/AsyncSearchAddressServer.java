/*
 * Replaces the device geocoder lookup of the parent with one synchronous call to the server. The
 * parent still sets the coordinate, catches any exception thrown here and writes both slots into
 * the bean.
 */
package pe.com.renlerel.async;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import pe.com.selnelia.util.converter.SDGsonConverterFactory;
import pe.com.selnelia.util.device.SDPhone;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.BeanLocationPlaces;
import pe.com.renlerel.http.STLogicRetrofit;
import pe.com.renlerel.listener.OnAsyncSearchAddressPlace;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Como AsyncSearchAddressPlacePre, pero la direccion la da el servidor
 * (GET api/zona/RecuperarDescripcion?latitud=&longitud=): values "direccion" y "distrito".
 */
public class AsyncSearchAddressServer extends AsyncSearchAddressPlacePre {

    public AsyncSearchAddressServer(Context poContext, OnAsyncSearchAddressPlace poListener, BeanLocationPlaces poLocation) {
        super(poContext, poListener, poLocation);
    }

    @Override
    protected void fnBuscar(double latitud, double longitud, String[] direccion) throws Exception {
        // Without signal the slots keep the empty strings the parent put in them.
        if (!SDPhone.fnVerSignal(ioContext)) {
            return;
        }
        // Same timeouts, in seconds and read from Parameters for this context, as
        // AsyncHttpUltimaPosConductorV3.
        OkHttpClient client = new OkHttpClient.Builder()
                .callTimeout(Parameters.httpCallTimeout(ioContext), TimeUnit.SECONDS)
                .connectTimeout(Parameters.httpConnectionTimeout(ioContext), TimeUnit.SECONDS)
                .readTimeout(Parameters.httpReadTimeout(ioContext), TimeUnit.SECONDS)
                .writeTimeout(Parameters.httpWriteTimeout(ioContext), TimeUnit.SECONDS)
                .pingInterval(Parameters.httpPing(ioContext), TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Util.fnGetUrlServer(ioContext))
                .client(client)
                .addConverterFactory(SDGsonConverterFactory.create())
                .build();
        Response<BeanGeneric> response = retrofit.create(STLogicRetrofit.class).recuperarZona(latitud, longitud).execute();
        // Any other code, an empty body or a reply without values leaves both slots empty, with
        // nothing logged.
        if (response.code() == 200 && response.body() != null && response.body().getValues() != null) {
            Map<String, String> values = response.body().getValues();
            // A missing key gives "" rather than null, so this path never writes a null address
            // into the bean.
            direccion[0] = values.get("direccion") == null ? "" : values.get("direccion");
            direccion[1] = values.get("distrito") == null ? "" : values.get("distrito");
        }
    }
}
