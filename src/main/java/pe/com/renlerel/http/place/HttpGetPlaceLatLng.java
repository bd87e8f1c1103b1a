/*
 * Asks the server for a place's coordinates using a parameter map and keeps the decoded body as
 * the connection's response object. Either constructor stores a context and the map, the Fragment
 * variant taking the context from the fragment. OnPreConnect checks for signal, OnConnect runs the
 * blocking Retrofit call in suConnectHttp, and OnPostConnect sets a response id only when that
 * call stored a body.
 */
package pe.com.renlerel.http.place;

import android.content.Context;
import android.util.Log;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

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

public class HttpGetPlaceLatLng extends HttpConexion {
    /**
     * Needed by the signal check, resource strings, server address and timeouts, so it must be
     * non-null before OnPreConnect runs.
     */
    private Context ioContext;
    /**
     * Passed unchanged to getPlaceLatLng, which decides how its entries go into the request.
     */
    private HashMap<String, String> mapParamsRequest;

    public HttpGetPlaceLatLng(Context ioContext, HashMap<String, String> poRequestParams, ConfiguracionLib.EnumTypeActivity poEnumTypeActivityInit, int pnRequestCode, boolean showMensaje) {
        super(ioContext, "Obteniendo coordenadas", poEnumTypeActivityInit, pnRequestCode, showMensaje);
        this.ioContext = ioContext;
        this.mapParamsRequest = poRequestParams;
    }

    public HttpGetPlaceLatLng(Fragment poFragmentInit, HashMap<String, String> poRequestParams, ConfiguracionLib.EnumTypeActivity poEnumTypeActivityInit, int pnRequestCode, boolean showMensaje) {
        super(poFragmentInit, "Obteniendo coordenadas", poEnumTypeActivityInit, pnRequestCode, showMensaje);
        // Fragment.getContext() returns null when the fragment is not attached, which would break
        // every later use of ioContext, so create this while the fragment is attached.
        this.ioContext = poFragmentInit.getContext();
        this.mapParamsRequest = poRequestParams;
    }

    @Override
    public void OnConnect() {
        suConnectHttp();
    }

    @Override
    public void OnPostConnect() {
        // On a 200 suConnectHttp sets no id itself, so this is where the response id for a stored
        // body is chosen.
        if (getHttpResponseObject() != null) {
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.get(2), "");
        }
    }

    @Override
    public boolean OnPreConnect() {

        // verificar si hay conexion
        if (!SDPhone.fnVerSignal(ioContext)) {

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

            // Retrofit resolves the path declared for getPlaceLatLng against this base address; a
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

            loadDataCall = requestInterface.getPlaceLatLng(mapParamsRequest);

            // request() assembles the request locally without sending it, so the final URL can be
            // logged before execute().
            Log.i(getClass().getSimpleName(), "suConnectHttp URL: " + loadDataCall.request().url().toString());

            response = loadDataCall.execute();

            // Any code other than 200, including other 2xx codes such as 204, is reported as
            // "Error code:" plus the code and stores no body.
            if (response.code() == 200) {

                setHttpResponseObject(response.body());

            } else {

                Log.e("Retrofit", "error code " + response.code());

                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error code:" + response.code());
            }

        } catch (Exception e) {
            e.printStackTrace();
            // The exception's own message is dropped, so every failure here shows the same fixed
            // text.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Lo sentimos, no se pudo obtener direccion");
        }
    }
}
