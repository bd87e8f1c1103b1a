/*
 * Sends the BeanConfig given at construction to the server at Util.fnGetUrlServer through
 * STLogicRetrofit.obtenerConfiguracioens, and stores the BeanConfig returned as the response
 * object. OnPreConnect records an out-of-coverage error when there is no signal, and OnConnect
 * runs the blocking call in suConnectHttp. OnPostConnect is empty, so the id and message set in
 * suConnectHttp are final.
 */
package pe.com.renlerel.http;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.conection.HttpConexion;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.converter.SDGsonConverterFactory;
import pe.com.selnelia.util.device.SDPhone;
import pe.com.renlerel.R;
import pe.com.renlerel.bean.BeanConfig;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpObtenerConfiguraciones extends HttpConexion {

    /**
     * This private field hides the ioContext inherited from HttpConexion, so this class reads only
     * the value set by its constructor.
     */
    private Context ioContext;

    /**
     * This is the request bean passed to the call. The reply, also a BeanConfig, is kept as the
     * response object rather than in this field.
     */
    BeanConfig beanConfig;

    public HttpObtenerConfiguraciones(Context context, BeanConfig beanConfig,
                                      ConfiguracionLib.EnumTypeActivity typeActivity, int iRequestCode) {
        super(context, context.getString(R.string.ws_msg_sincronizando), typeActivity, iRequestCode);
        this.ioContext = context;
        this.beanConfig = beanConfig;
    }

    @Override
    public void OnConnect() {
        suConnectHttp();
    }

    /**
     * Left empty, so nothing set by suConnectHttp is overwritten after the call.
     */
    @Override
    public void OnPostConnect() {
    }

    @Override
    public boolean OnPreConnect() {
        if (!SDPhone.fnVerSignal(ioContext)) {
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.sd_msg_fueracobertura));
            return false;
        }
        return true;
    }

    protected void suConnectHttp() {
        try {
            // The base URL must end in "/" for Retrofit. Otherwise baseUrl throws, and the catch
            // records the generic retry message.
            String urlServer = Util.fnGetUrlServer(ioContext);
            OkHttpClient httpClient = new OkHttpClient.Builder()
                    .callTimeout(Parameters.httpCallTimeout(ioContext), TimeUnit.SECONDS)
                    .connectTimeout(Parameters.httpConnectionTimeout(ioContext), TimeUnit.SECONDS)
                    .readTimeout(Parameters.httpReadTimeout(ioContext), TimeUnit.SECONDS)
                    .writeTimeout(Parameters.httpWriteTimeout(ioContext), TimeUnit.SECONDS)
                    .pingInterval(Parameters.httpPing(ioContext), TimeUnit.SECONDS)
                    .build();

            Retrofit.Builder adapter = new Retrofit.Builder()
                    .baseUrl(urlServer)
                    .client(httpClient)
                    .addConverterFactory(SDGsonConverterFactory.create());

            Retrofit retrofit = adapter.build();
            STLogicRetrofit apiService = retrofit.create(STLogicRetrofit.class);
            // Creating the call only prepares it. request() below builds the request for logging,
            // and execute() sends it and blocks.
            Call<BeanConfig> obtenerConfiguracioens = apiService.obtenerConfiguracioens(beanConfig);

            Log.i(getClass().getSimpleName(), "Url: " + obtenerConfiguracioens.request().url().toString());
            Log.i(getClass().getSimpleName(), "HttpObtenerConfiguraciones request: " + BeanMapper.toJson(beanConfig));

            Response<BeanConfig> responseConfig = obtenerConfiguracioens.execute();
            // Only 200 counts as success. The id and message come from the body itself, so a
            // failure reported inside a 200 answer still reaches the caller through that id. A
            // null body throws here and ends in the catch.
            if (responseConfig.code() == 200) {
                Log.e("Retrofit", "response " + BeanMapper.toJson(responseConfig.body()));
                Log.e("dev/HttpListarReservas", responseConfig + "" + BeanMapper.toJson(responseConfig.body()));

                subSetHttpResponseIdMessage(responseConfig.body().getIdResultado(), responseConfig.body().getResultado());
                setHttpResponseObject(responseConfig.body());
            } else {
                // The error body is read only for the log. The recorded message keeps just the
                // code, for example "Error code:500".
                Log.e("Retrofit", "error code " + responseConfig.code() + " - " + (responseConfig.errorBody() != null ? responseConfig.errorBody().string() : ""));
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error code:" + responseConfig.code());
            }
        } catch (Exception e) {
            // Every exception ends with the same localized retry text, and the detail goes only to
            // the stack trace.
            e.printStackTrace();
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
        }
    }
}
