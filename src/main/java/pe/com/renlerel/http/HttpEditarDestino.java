/*
 * Sends a destination update to the app server through Retrofit and records the outcome in the
 * state inherited from HttpConexion. OnPreConnect refuses to go on without signal. OnConnect hands
 * off to suConnectHttp, which blocks on the call and stores either the response body or an error
 * id and message. OnPostConnect turns a stored body into a result status.
 */
package pe.com.renlerel.http;

import android.content.Context;
import android.util.Log;

import java.net.HttpURLConnection;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import pe.com.selnelia.conection.HttpConexion;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.converter.SDGsonConverterFactory;
import pe.com.selnelia.util.device.SDPhone;
import pe.com.renlerel.R;
import pe.com.renlerel.bean.actualizarDestino.BeanActualizarDestinoResquest;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpEditarDestino extends HttpConexion{

    /**
     * Request body passed straight to actualizarDestino; only the reference is kept, so any change
     * the caller makes before the call runs is what gets sent.
     */
    private BeanActualizarDestinoResquest mapParamsRequest;
    private Context ioContext;

    public HttpEditarDestino(Context ioContext, BeanActualizarDestinoResquest map, ConfiguracionLib.EnumTypeActivity typeActivity,
                           final int RESP_INT, boolean showDialog) {
        super(ioContext, "Actualizando destino", typeActivity, RESP_INT, showDialog);
        this.ioContext = ioContext;
        this.mapParamsRequest = map;
    }

    @Override
    public void OnConnect() {
        suConnectHttp();
    }

    @Override
    public void OnPostConnect() {
        // A body is stored only after an HTTP 200, so on failure this leaves the error id and
        // message from suConnectHttp untouched.
        if (getHttpResponseObject() != null) {
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.get(2), "");
        }
    }

    @Override
    public boolean OnPreConnect() {
        // Without signal, the out-of-coverage text is recorded as the error and false is returned.
        if (!SDPhone.fnVerSignal(ioContext)) {
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.sd_msg_fueracobertura));
            return false;
        } else
            return true;
    }

    protected void suConnectHttp() {

        try {
            OkHttpClient oClient;
            // Retrofit rejects a base URL that does not end in "/"; that IllegalArgumentException
            // lands in the catch below and yields the fixed failure message.
            String strUrl = Util.fnGetUrlServer(ioContext);
            oClient = new OkHttpClient.Builder()
                    .callTimeout(Parameters.httpCallTimeout(ioContext), TimeUnit.SECONDS)
                    .connectTimeout(Parameters.httpConnectionTimeout(ioContext), TimeUnit.SECONDS)
                    .readTimeout(Parameters.httpReadTimeout(ioContext), TimeUnit.SECONDS)
                    .writeTimeout(Parameters.httpWriteTimeout(ioContext), TimeUnit.SECONDS)
                    .pingInterval(Parameters.httpPing(ioContext),TimeUnit.SECONDS)
                    .build();

            Retrofit oRetrofit = new Retrofit.Builder().baseUrl(strUrl)
                    .client(oClient)
                    .addConverterFactory(SDGsonConverterFactory.create()).build();
            STLogicRetrofit oDestino = oRetrofit.create(STLogicRetrofit.class);
            Call<?> call = oDestino.actualizarDestino(mapParamsRequest);
            Log.i(getClass().getSimpleName(),"suConnectHttp URL: "+call.request().url().toString());
            // execute() blocks the current thread until the server answers or a timeout fires;
            // network failures throw IOException into the catch.
            Response<?> response = call.execute();

            // Only exactly 200 counts as success; a 204, for example, is recorded as "Error
            // code:204".
            if (response.code() == HttpURLConnection.HTTP_OK) {
                setHttpResponseObject(response.body());
            } else {
                Log.e("Retrofit", "error code " + response.code());
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error code:" + response.code());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Lo sentimos, no se pudo actualizar su destino");
        }
    }
}
