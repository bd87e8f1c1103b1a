/*
 * Sends a password update to the server and files the answer in the HttpConexion base class as a
 * status/message pair and a response object. OnPreConnect checks signal, OnConnect runs the
 * synchronous Retrofit call, and suConnectHttp chooses the status from the HTTP code. A 200 stores
 * the success body, a 400 stores the error body parsed as BeanServerError, and any other code or
 * exception stores only an ERROR_MSG. OnPostConnect is empty, so the status set during the request
 * is the final one.
 */
package pe.com.renlerel.http.cliente;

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
import pe.com.renlerel.bean.BeanUpdatePass;
import pe.com.renlerel.bean.bean.BeanServerError;
import pe.com.renlerel.http.STLogicRetrofit;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;

import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpActualizarClave
        extends HttpConexion {

    private Context ioContext;
    /**
     * Request body passed unchanged to actualizarClave.
     */
    private BeanUpdatePass ioEditarPerfil;

    public HttpActualizarClave(Context loContext,
            BeanUpdatePass loEditarPerfil, String lsMensaje,
            ConfiguracionLib.EnumTypeActivity loTypeActivity,
            int liTimeLimit) {
        // Unlike the chat classes, the message given to the base class comes from the caller
        // instead of a resource.
        super(loContext, lsMensaje, loTypeActivity, liTimeLimit);
        this.ioContext = loContext;
        this.ioEditarPerfil = loEditarPerfil;
    }

    @Override
    public void OnConnect() {
        suConnectHttp();
    }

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
            String lsUrlServer = Util.fnGetUrlServer(ioContext);

            // Timeouts and ping interval come from Parameters in seconds; a new client is built on
            // every call.
            OkHttpClient loHttpClient = new OkHttpClient.Builder()
                    .callTimeout(Parameters.httpCallTimeout(ioContext), TimeUnit.SECONDS)
                    .connectTimeout(Parameters.httpConnectionTimeout(ioContext), TimeUnit.SECONDS)
                    .readTimeout(Parameters.httpReadTimeout(ioContext), TimeUnit.SECONDS)
                    .writeTimeout(Parameters.httpWriteTimeout(ioContext), TimeUnit.SECONDS)
                    .pingInterval(Parameters.httpPing(ioContext), TimeUnit.SECONDS)
                    .build();

            Retrofit loRetrofit = new Retrofit.Builder()
                    .baseUrl(lsUrlServer)
                    .addConverterFactory(
                            SDGsonConverterFactory.create())
                    .client(loHttpClient)
                    .build();
            // Only a log line; the logged path is text built here and does not control which
            // endpoint the call below uses.
            Log.i(getClass().getSimpleName(), "suConnectHttp URL: "+lsUrlServer+"api/usuario/wmVerUpdContrasena");
            Response<?> loResponse = loRetrofit
                    .create(STLogicRetrofit.class).actualizarClave(ioEditarPerfil).execute();

            int code = loResponse.code();
            // Picks the outcome from the HTTP code alone; the body content does not change the
            // status in the 200 case.
            switch (code) {
                case 200:
                    Log.i(getClass().getSimpleName(), "Json Response 200 = "+ BeanMapper.toJson(loResponse.body()));
                    // Success always reports OK_NOMSG with the text "OK", whatever the body holds.
                    subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.OK_NOMSG, "OK");
                    setHttpResponseObject(loResponse.body());
                    break;
                case 400:
                    // The error body can be consumed once, so it is kept in json_ and reused for
                    // both the log and the parse.
                    String json_ = loResponse.errorBody().string();
                    Log.i(getClass().getSimpleName(), "Json Response 400 = "+json_);

                    subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_NOMSG, "OK");
                    // After a 400 the response object is a BeanServerError, not the success type,
                    // so readers must check its type before casting.
                    setHttpResponseObject(BeanMapper.fromJson(json_, BeanServerError.class));
                    break;
                default:
                    // For a 503, for example, the log shows the code and error text and the status
                    // becomes ERROR_MSG with "Error code:503".
                    Log.e(getClass().getSimpleName(),
                            "error code "+loResponse.code()+" - "+(loResponse.errorBody() != null ? loResponse.errorBody().string() : ""));
                    subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error code:"+loResponse.code());
            }


        } catch (Exception e) {
            e.printStackTrace();
            // Reached by network errors, timeouts, a bad base URL or a 400 body that cannot be
            // parsed.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error :" + e.getMessage());

        }
    }
}
