/*
 * Sends a chat request through the chatRecuperar call of STLogicRetrofit and records the outcome
 * in the HttpConexion base class as a status/message pair plus a response object. OnPreConnect
 * checks for signal, OnConnect runs the blocking request, and OnPostConnect derives the status
 * again from the stored BeanChatResponse. The context and request bean live in fields so every
 * hook can reach them. Transport and HTTP failures end as an ERROR_MSG status instead of an
 * exception leaving the class.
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

public class HttpChatListar
        extends HttpConexion {

    private Context ioContext;
    /**
     * Held by reference and sent as-is, so changes the caller makes to it before OnConnect runs
     * are part of the request.
     */
    private BeanChatRequest bean;

    public HttpChatListar(Context loContext,
                          BeanChatRequest bean,
                          ConfiguracionLib.EnumTypeActivity loTypeActivity,
                          int liTimeLimit) {
        // Only the context and bean are kept here; the resource text, activity type, time limit
        // and trailing false flag go to HttpConexion.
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
        // An object is stored only after a 200 with a body, so after HTTP errors or exceptions
        // this block does nothing and the ERROR_MSG set in suConnectHttp stands.
        if (getHttpResponseObject() != null) {
            BeanChatResponse loResponse = (BeanChatResponse) getHttpResponseObject();
            // Maps the result id through EnumServerResponse.get, overwriting the pair
            // suConnectHttp set from the same bean.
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
     * Retrofit's execute is synchronous, so this blocks the calling thread until a response,
     * timeout or error.
     */
    protected void suConnectHttp() {
        try {
            // Retrofit needs this base URL to end with a slash; a bad value makes build throw, and
            // the catch reports it as ERROR_MSG.
            String lsUrlServer = Util.fnGetUrlServer(ioContext);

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

            Response<BeanChatResponse> loResponse = loRetrofit.create(STLogicRetrofit.class)
                    .chatRecuperar(bean).execute();

            // Only exactly 200 is success; other 2xx codes such as 204 take the error branch.
            if (loResponse.code() == 200) {
                BeanChatResponse liResult = loResponse.body();
                if (liResult != null) {
                    liResult.setDefaults();
                    subSetHttpResponseIdMessage(liResult.getIdResultado(), liResult.getResultado());
                    setHttpResponseObject(liResult);
                } else {
                    // Sent to the catch below, which turns it into the message "Error :Objeto
                    // nulo".
                    throw new Exception("Objeto nulo");
                }
            } else {
                ResponseBody loError = loResponse.errorBody();
                Log.e("Retrofit", new StringBuilder().append("error code ")
                        .append(loResponse.code()).append(" - ")
                        .append((loError != null ? loError.string() : "")).toString());
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error code:" + loResponse.code());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Covers IOExceptions, timeouts and converter failures; a null exception message gives
            // the text "Error :null".
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error :" + e.getMessage());

        }
    }
}
