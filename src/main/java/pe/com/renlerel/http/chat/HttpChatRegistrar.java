/*
 * Registers a chat entry by sending a BeanChatRequest through the chatRegistrar call of
 * STLogicRetrofit and stores the parsed BeanChatResponse in the HttpConexion base class. The three
 * hooks share the context and bean fields: OnPreConnect checks signal, OnConnect performs the
 * request, and OnPostConnect rebuilds the status from the stored response. Every outcome inside
 * suConnectHttp, including a missing body or an exception, ends by setting a status/message pair,
 * so callers read results from the base class rather than catching errors.
 */
package pe.com.renlerel.http.chat;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import pe.com.selnelia.conection.HttpConexion;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.converter.SDGsonConverterFactory;
import pe.com.selnelia.util.device.SDPhone;
import pe.com.renlerel.R;
import pe.com.renlerel.bean.chat.BeanChatRequest;
import pe.com.renlerel.bean.chat.BeanChatResponse;
import pe.com.renlerel.http.STLogicRetrofit;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;

import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpChatRegistrar
        extends HttpConexion {

    /**
     * Source for resource strings, the signal check, the server URL and all timeout values.
     */
    private Context ioContext;
    private BeanChatRequest bean;

    public HttpChatRegistrar(Context loContext,
                             BeanChatRequest bean,
                         ConfiguracionLib.EnumTypeActivity loTypeActivity,
                         int liTimeLimit) {
        // The base class gets the context, a resource text, the activity type, the time limit and
        // a false flag; this class keeps only the context and bean.
        super(loContext, loContext.getString(R.string.mp_editar_perfil_http_actualizar_perfil),
                loTypeActivity, liTimeLimit, false);
        this.ioContext = loContext;
        this.bean = bean;
    }

    @Override
    public void OnConnect() {
        suConnectHttp();
    }

    @Override
    public void OnPostConnect() {
        // The object is set only when a 200 arrived with a body, so the ERROR_MSG from any failed
        // attempt is not overwritten here.
        if (getHttpResponseObject() != null) {
            BeanChatResponse loResponse = (BeanChatResponse) getHttpResponseObject();
            // Converts the stored result id with EnumServerResponse.get and replaces the pair
            // recorded during the request.
            subSetHttpResponseIdMessage(
                    ConfiguracionLib.EnumServerResponse.get(loResponse.getIdResultado()),
                    loResponse.getResultado());
        }

    }

    @Override
    public boolean OnPreConnect() {
        if (!SDPhone.fnVerSignal(ioContext)) {
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.sd_msg_fueracobertura));
            return false;
        }

        return true;

    }

    /**
     * Blocks the calling thread because execute is synchronous; a fresh OkHttpClient and Retrofit
     * instance are built on each call.
     */
    protected void suConnectHttp() {
        try {
            String lsUrlServer = Util.fnGetUrlServer(ioContext);

            // Each limit is read from Parameters and applied in seconds; OkHttp treats zero as no
            // limit and a zero ping interval as no pings.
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

            Response<BeanChatResponse> loResponse =
                    loRetrofit.create(STLogicRetrofit.class)
                    .chatRegistrar(bean).execute();

            // Any other code, including other 2xx values, is logged and reported; a 404, for
            // example, becomes ERROR_MSG with "Error code:404".
            if (loResponse.code() == 200) {
                BeanChatResponse liResult = loResponse.body();
                if (liResult != null) {
                    // Runs before the id and result are read, so both see the bean as it stands
                    // after this call.
                    liResult.setDefaults();
                    subSetHttpResponseIdMessage(liResult.getIdResultado(), liResult.getResultado());
                    setHttpResponseObject(liResult);
                } else {
                    throw new Exception("Objeto nulo");
                }
            } else {
                // An error body can be read only once, so it is consumed just for the log line.
                ResponseBody loError = loResponse.errorBody();
                Log.e("Retrofit", new StringBuilder().append("error code ")
                        .append(loResponse.code()).append(" - ")
                        .append((loError != null ? loError.string() : "")).toString());
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error code:" + loResponse.code());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Parse, timeout and network failures all arrive here and are reported as ERROR_MSG
            // with the exception text appended.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error :" + e.getMessage());

        }
    }
}
