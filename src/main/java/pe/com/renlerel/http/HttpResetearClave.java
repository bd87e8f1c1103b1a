/*
 * Asks the server to reset a user's password by posting a BeanResetearClave and receiving the same
 * bean type back. OnPreConnect records an out-of-coverage error and returns false when there is no
 * signal. OnConnect delegates to suConnectHttp, which builds a fresh OkHttp client and Retrofit
 * service, logs the URL and request, and runs the call synchronously. The server's result id and
 * text, or an ERROR_MSG status, are stored through the inherited setters, together with the body
 * when the status is 200.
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
import pe.com.renlerel.bean.BeanResetearClave;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpResetearClave extends HttpConexion {
    private Context ioContext;
    /**
     * Request bean, sent as-is and logged as JSON before the call.
     */
    private BeanResetearClave beanResetearClave;

    public HttpResetearClave(Context context, BeanResetearClave poDetBeanClienteUsuario, ConfiguracionLib.EnumTypeActivity poTypeActivity, int piRequestCode) {
        super(context, context.getString(R.string.ws_msg_conectando), poTypeActivity, piRequestCode );
        ioContext = context;
        beanResetearClave = poDetBeanClienteUsuario;
    }

    @Override
    public void OnConnect() { suConnectHttp(); }

    @Override
    public void OnPostConnect() { }

    /**
     * Verifica y valida antes de conectar
     */
    @Override
    public boolean OnPreConnect() {
        // No signal means the coverage message is stored and false is returned before any network
        // setup.
        if (!SDPhone.fnVerSignal(ioContext)) {
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG,ioContext.getString(R.string.sd_msg_fueracobertura));
            return false;
        }
        return true;
    }

    /**
     * Conecta a internet.
     */
    protected void suConnectHttp() {
        try{
            String urlBase = Util.fnGetUrlServer(ioContext);
            // Timeouts come from Parameters in seconds and are read again on every request, since
            // the client is rebuilt each time.
            OkHttpClient client = new OkHttpClient.Builder()
                    .callTimeout(Parameters.httpCallTimeout(ioContext), TimeUnit.SECONDS)
                    .connectTimeout(Parameters.httpConnectionTimeout(ioContext), TimeUnit.SECONDS)
                    .readTimeout(Parameters.httpReadTimeout(ioContext), TimeUnit.SECONDS)
                    .writeTimeout(Parameters.httpWriteTimeout(ioContext), TimeUnit.SECONDS)
                    .pingInterval(Parameters.httpPing(ioContext), TimeUnit.SECONDS)
                    .build();

            // A base URL without a trailing '/' makes Retrofit throw IllegalArgumentException
            // here, reported through the catch as the generic retry message.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(urlBase)
                    .client(client)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .build();

            STLogicRetrofit service = retrofit.create(STLogicRetrofit.class);
            // The answer comes back as a BeanResetearClave, whose idResultado and resultado carry
            // the server's verdict.
            Call<BeanResetearClave> call = service.resetearClave(beanResetearClave);

            // call.request() builds the OkHttp request without sending it, so the final URL can be
            // logged before execute.
            Log.i(getClass().getSimpleName(), "Url: " + call.request().url().toString());
            Log.i(getClass().getSimpleName(), "HttpResetearClave request: " + BeanMapper.toJson(beanResetearClave));

            Response<BeanResetearClave> resWs = call.execute();

            // Only an exact 200 is treated as an answer: for example, a 204 becomes ERROR_MSG
            // 'Error code:204'.
            if(resWs.code() == 200) {
                Log.e("Retrofit", "response " + BeanMapper.toJson(resWs.body()));
                Log.e("tomas/HttpResetearClave", resWs + BeanMapper.toJson(resWs.body()));
                subSetHttpResponseIdMessage(resWs.body().getIdResultado(), resWs.body().getResultado());
                setHttpResponseObject(resWs.body());
            }else {
                // The error body is consumed by string(), so it is read once, for the log only.
                Log.e("Retrofit", "error code " + resWs.code() + " - " + (resWs.errorBody() != null ? resWs.errorBody().string() : ""));
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error code:" + resWs.code());
            }

        }catch (Exception e){
            e.printStackTrace();
            // Any exception, including a timeout, is shown as the generic retry string resource
            // instead of the exception text.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
        }

    }


}
