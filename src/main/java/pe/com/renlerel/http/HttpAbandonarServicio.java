/*
 * Asks the server to abandon a service by posting a BeanEstadoServicio and storing the outcome in
 * the response state inherited from HttpConexion. OnPreConnect refuses when the phone reports no
 * signal. OnConnect hands off to suConnectHttp, which builds a new OkHttp client and Retrofit
 * instance for each call, sends the bean synchronously, and records either the server's result id,
 * message and BeanServicio body or an error message. OnPostConnect adds nothing, so whatever
 * suConnectHttp recorded stands.
 */
package pe.com.renlerel.http;

import android.content.Context;
import android.util.Log;

import java.net.HttpURLConnection;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.conection.HttpConexion;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.converter.SDGsonConverterFactory;
import pe.com.selnelia.util.device.SDPhone;
import pe.com.renlerel.R;
import pe.com.renlerel.bean.BeanEstadoServicio;
import pe.com.renlerel.bean.BeanServicio;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Usado para solictar abandonar el servicio.
 *
 */
public class HttpAbandonarServicio extends HttpConexion {

    private Context ioContext;
    BeanEstadoServicio beanEstadoServicio;

    public HttpAbandonarServicio(Context context, BeanEstadoServicio abbeanEstadoServicio, ConfiguracionLib.EnumTypeActivity atypeActivity, int aRequestCode) {
        super(context, context.getString(R.string.ws_msg_conectando), atypeActivity, aRequestCode);
        ioContext =  context;
        beanEstadoServicio = abbeanEstadoServicio;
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
        // With no signal, the out-of-coverage message is recorded as ERROR_MSG before returning
        // false, so a caller that stops on false still has text to show.
        if (SDPhone.fnVerSignal(ioContext) == false) {
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.sd_msg_fueracobertura));
            return false;
        }
        return true;
    }

    protected void suConnectHttp() {
        try {
            String lsUrl = Util.fnGetUrlServer(ioContext);

            // Each timeout is read from Parameters as seconds; callTimeout bounds the whole
            // exchange, while the other values bound individual phases.
            OkHttpClient cliente = new OkHttpClient.Builder()
                    .callTimeout(Parameters.httpCallTimeout(ioContext), TimeUnit.SECONDS)
                    .connectTimeout(Parameters.httpConnectionTimeout(ioContext), TimeUnit.SECONDS)
                    .readTimeout(Parameters.httpReadTimeout(ioContext), TimeUnit.SECONDS)
                    .writeTimeout(Parameters.httpWriteTimeout(ioContext), TimeUnit.SECONDS)
                    .pingInterval(Parameters.httpPing(ioContext), TimeUnit.SECONDS)
                    .build();

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(lsUrl).client(cliente)
                    .addConverterFactory(SDGsonConverterFactory.create()).build();
            STLogicRetrofit serverRetrofit = retrofit.create(pe.com.renlerel.http.STLogicRetrofit.class);
            Call<BeanServicio> call = serverRetrofit.abandonarServicio(beanEstadoServicio);
            Log.i(getClass().getSimpleName(), "Url: " + call.request().url().toString());
            Log.i(getClass().getSimpleName(), "HttpAnularServicio request: " + BeanMapper.toJson(beanEstadoServicio));
            // execute() blocks until a response arrives or a timeout fires, so this method has to
            // run off the Android main thread.
            Response<BeanServicio> response = call.execute();
            // Only status 200 counts, so 201 or 204 take the error branch. A 200 records the
            // server's own result id and text, so it can still report a business error. A null
            // body throws here and lands in the catch.
            if (response.code() == HttpURLConnection.HTTP_OK) {
                Log.e("Retrofit", "response "+ BeanMapper.toJson(response.body()));
                Log.e("mario/HttpAnularServicio", response +BeanMapper.toJson(response.body()) );
                subSetHttpResponseIdMessage(response.body().getIdResultado(), response.body().getResultado());
                setHttpResponseObject(response.body());
            }else {
                Log.e("Retrofit", "error code " + response.code() + " - " + (response.errorBody() != null ? response.errorBody().string() : ""));
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error code:" + response.code());
            }

        } catch (Exception ex) {
            // Network, timeout, conversion and URL failures all end as the same retry message; the
            // detail goes only to the stack trace.
            ex.printStackTrace();
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
        }
    }
}
