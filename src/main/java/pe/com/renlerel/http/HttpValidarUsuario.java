/*
 * Sends the login bean and lets the server's own outcome decide the result. OnPreConnect stops on
 * no signal, OnConnect executes the Retrofit call and stores the client bean of a 200 reply, and
 * OnPostConnect copies that bean's idResultado and resultado into the base class's id and message.
 * So an HTTP 200 can still end as an error if the server says so, while transport failures record
 * ERROR_MSG with a text. The stored reply and the id/message pair held by HttpConexion are the
 * state the hooks share.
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
import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Login with e-mail and password (api/usuario/wmValidarUsuario). The reply is the client, with
 * idResultado/resultado as the outcome and lstQueryMaestro with the master SQL.
 */
public class HttpValidarUsuario extends HttpConexion {

    /**
     * Source of the server URL, timeouts and messages.
     */
    private Context ioContext;
    /**
     * Holds the credentials; it is sent as the body but never serialized into the log.
     */
    private BeanClienteUsuario ioClienteUsuario;

    public HttpValidarUsuario(Context context, BeanClienteUsuario clienteUsuario, ConfiguracionLib.EnumTypeActivity typeActivity, int processKey) {
        super(context, context.getString(R.string.ws_msg_conectando), typeActivity, processKey);
        this.ioContext = context;
        this.ioClienteUsuario = clienteUsuario;
    }

    @Override
    public void OnConnect() {
        suConnectHttp();
    }

    @Override
    public void OnPostConnect() {
        if (getHttpResponseObject() != null) {
            // The cast holds because suConnectHttp stores only a BeanClienteUsuario body.
            BeanClienteUsuario respuesta = (BeanClienteUsuario) getHttpResponseObject();
            // Whatever idResultado and resultado the server sent become the outcome unchanged, so
            // the caller sees the server's own message.
            subSetHttpResponseIdMessage(respuesta.getIdResultado(), respuesta.getResultado());
        }
    }

    @Override
    public boolean OnPreConnect() {
        // No signal is recorded as ERROR_MSG with the coverage text, and the method returns false.
        if (!SDPhone.fnVerSignal(ioContext)) {
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.sd_msg_fueracobertura));
            return false;
        }
        return true;
    }

    /**
     * call.execute() blocks, so callers must keep this off the main thread; OkHttp and Retrofit
     * are rebuilt each time with timeouts read from Parameters, in seconds.
     */
    protected void suConnectHttp() {
        try {
            String url = Util.fnGetUrlServer(ioContext);
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .callTimeout(Parameters.httpCallTimeout(ioContext), TimeUnit.SECONDS)
                    .connectTimeout(Parameters.httpConnectionTimeout(ioContext), TimeUnit.SECONDS)
                    .readTimeout(Parameters.httpReadTimeout(ioContext), TimeUnit.SECONDS)
                    .writeTimeout(Parameters.httpWriteTimeout(ioContext), TimeUnit.SECONDS)
                    .pingInterval(Parameters.httpPing(ioContext), TimeUnit.SECONDS)
                    .build();

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .client(okHttpClient)
                    .build();

            Call<BeanClienteUsuario> call = retrofit.create(STLogicRetrofit.class).validarUsuario(ioClienteUsuario);
            Log.i(getClass().getSimpleName(), "URL: " + call.request().url().toString());
            // Only a fixed label is logged for the request, so the e-mail and password do not
            // reach the log; the reply is serialized in full below.
            Log.i(getClass().getSimpleName(), "request: validarUsuario");
            Response<BeanClienteUsuario> response = call.execute();

            // A 200 without a body is handled like an error status.
            if (response.code() == 200 && response.body() != null) {
                Log.i(getClass().getSimpleName(), "response: " + BeanMapper.toJson(response.body()));
                setHttpResponseObject(response.body());
            } else {
                Log.e(getClass().getSimpleName(), "error code " + response.code());
                // The HTTP status goes into the message (for example, "Error code:503"), and no
                // reply object is stored on this path.
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error code:" + response.code());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Timeouts, connection failures and parse errors end here with the generic try-again
            // text.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
        }
    }
}
