/*
 * Fetches places from the server for a parameter map and keeps the decoded body as the
 * connection's response object. Construction from a Context or a Fragment stores the context and
 * the map; OnPreConnect stops the request when there is no signal, OnConnect delegates to
 * suConnectHttp for the synchronous Retrofit call, and OnPostConnect sets a response id only when
 * a body was stored. Failures from the HTTP status or from exceptions are reported directly
 * through subSetHttpResponseIdMessage.
 */
package pe.com.renlerel.http.place;

import android.content.Context;
import android.util.Log;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.conection.HttpConexion;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.converter.SDGsonConverterFactory;
import pe.com.selnelia.util.device.SDPhone;
import pe.com.renlerel.R;
import pe.com.renlerel.retrofit.IServicePlace;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpGetPlaces extends HttpConexion {
    /**
     * Used for the signal check, resource strings, the server address and the timeouts read
     * through Parameters.
     */
    private Context ioContext;
    /**
     * Sent through getPlaces and also logged as JSON just before the call runs.
     */
    private HashMap<String, String> mapParamsRequest;

    public HttpGetPlaces(Context ioContext, HashMap<String, String> poRequestParams, ConfiguracionLib.EnumTypeActivity poEnumTypeActivityInit, int pnRequestCode, boolean showMensaje) {
        super(ioContext, "Obteniendo lugares", poEnumTypeActivityInit, pnRequestCode, showMensaje);
        this.ioContext = ioContext;
        this.mapParamsRequest = poRequestParams;
    }

    public HttpGetPlaces(Fragment poFragmentInit, HashMap<String, String> poRequestParams, ConfiguracionLib.EnumTypeActivity poEnumTypeActivityInit, int pnRequestCode, boolean showMensaje) {
        super(poFragmentInit, "Obteniendo lugares", poEnumTypeActivityInit, pnRequestCode, showMensaje);
        // getContext() is null for a fragment that is not attached, and every later use of
        // ioContext depends on it.
        this.ioContext = poFragmentInit.getContext();
        this.mapParamsRequest = poRequestParams;
    }

    @Override
    public void OnConnect() {
        suConnectHttp();
    }

    @Override
    public void OnPostConnect() {
        // A stored body only exists after a 200, so this sets the response id for the success case
        // alone.
        if (getHttpResponseObject() != null) {
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.get(2), "");
        }
    }

    @Override
    public boolean OnPreConnect() {

        // verificar si hay conexion
        if (!SDPhone.fnVerSignal(ioContext)) {

            // The out-of-coverage text becomes an error message, and false tells the caller not to
            // connect.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.sd_msg_fueracobertura));

            return false;
        }

        return true;

    }

    protected void suConnectHttp() {
        String url = null;
        Call<?> loadDataCall;
        Response<?> response;

        try {

            // Retrofit resolves the path declared for getPlaces against this base address; a
            // malformed address throws into the catch below.
            url = Util.fnGetUrlServer(ioContext);

            OkHttpClient client = new OkHttpClient.Builder()
                    .callTimeout(Parameters.httpCallTimeout(ioContext), TimeUnit.SECONDS)
                    .connectTimeout(Parameters.httpConnectionTimeout(ioContext), TimeUnit.SECONDS)
                    .readTimeout(Parameters.httpReadTimeout(ioContext), TimeUnit.SECONDS)
                    .writeTimeout(Parameters.httpWriteTimeout(ioContext), TimeUnit.SECONDS)
                    .pingInterval(Parameters.httpPing(ioContext), TimeUnit.SECONDS)
                    .build();

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(client)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .build();

            IServicePlace requestInterface = retrofit.create(IServicePlace.class);

            // Creating the call sends nothing; request() below builds the URL locally so it can be
            // logged before execute().
            loadDataCall = requestInterface.getPlaces(mapParamsRequest);
            /****************Lugares****************/
            Log.e("Marco_diaz", "suConnectHttp: "+url);
            Log.i(getClass().getSimpleName(), "suConnectHttp URL: " + loadDataCall.request().url().toString());
            Log.i(getClass().getSimpleName(), "requestAprobador: " + BeanMapper.toJson(mapParamsRequest));

            response = loadDataCall.execute();

            // Only exactly 200 stores the body; for example a 201 leads to "Error code:201" and no
            // stored object.
            if (response.code() == 200) {

                setHttpResponseObject(response.body());

            } else {

                Log.e("Retrofit", "error code " + response.code());

                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error code:" + response.code());
            }

        } catch (Exception e) {
            e.printStackTrace();
            // The same fixed text is shown for any exception, and the exception's own message is
            // not kept.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Lo sentimos, no se pudo obtener direccion");
        }
    }
}
