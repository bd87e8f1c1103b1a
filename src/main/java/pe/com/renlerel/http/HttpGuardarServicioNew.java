/*
 * Sends a BeanServicioDet to the guardarServicioNew endpoint and records the outcome entirely
 * inside OnConnect, so OnPostConnect has nothing left to do. On a 200 reply the body's own
 * idResultado and resultado become the result, and the body is also stored as the response object.
 * Non-200 replies and any exception become ERROR_MSG results. Without signal, OnPreConnect records
 * an out-of-coverage message and returns false.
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
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpGuardarServicioNew extends HttpConexion {
    private Context ioContext;

    /**
     * Request payload, logged as JSON before it is sent.
     */
    BeanServicioDet beanServicioDetalle;

    public HttpGuardarServicioNew(Context oContext, BeanServicioDet beanServicioDetalle, ConfiguracionLib.EnumTypeActivity type, int idmessage) {
        super(oContext, oContext.getString(R.string.ws_msg_conectando), type, idmessage);
        this.ioContext = oContext;
        this.beanServicioDetalle = beanServicioDetalle;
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
            String url = Util.fnGetUrlServer(ioContext);

            // The client is rebuilt for each request, with timeouts and the ping interval taken
            // from Parameters as seconds.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()//
                    .callTimeout(Parameters.httpCallTimeout(ioContext), TimeUnit.SECONDS)//
                    .connectTimeout(Parameters.httpConnectionTimeout(ioContext), TimeUnit.SECONDS)//
                    .readTimeout(Parameters.httpReadTimeout(ioContext), TimeUnit.SECONDS)//
                    .writeTimeout(Parameters.httpWriteTimeout(ioContext), TimeUnit.SECONDS)//
                    .pingInterval(Parameters.httpPing(ioContext), TimeUnit.SECONDS)
                    .build();

            Retrofit retrofit = new Retrofit.Builder()//
                    .baseUrl(url)//
                    .client(okHttpClient)//
                    .addConverterFactory(SDGsonConverterFactory.create())//
                    .build();
            STLogicRetrofit service = retrofit.create(STLogicRetrofit.class);
            Call<BeanGeneric> call = service.guardarServicioNew(beanServicioDetalle);
            Log.i(this.getClass().getSimpleName(), "Url: " + call.request().url().toString());
            Log.i(this.getClass().getSimpleName(), "HttpGuardarServicioNew request: " + BeanMapper.toJson(beanServicioDetalle));
            // Synchronous call that holds the current thread until the reply arrives or the call
            // timeout expires.
            Response<BeanGeneric> response = call.execute();

            if (response.code() == 200) {
                Log.e("Retrofit", "response "+ BeanMapper.toJson(response.body()));
                Log.e("dev/HttpGuardarServicioNew",response+BeanMapper.toJson(response.body()));
                // Uses the raw numeric idResultado from the body, not an enum lookup, together
                // with the server's resultado text.
                subSetHttpResponseIdMessage(response.body().getIdResultado(),response.body().getResultado());
                setHttpResponseObject(response.body());
            }else{
                Log.e("Retrofit","error code "+response.code()+" - "+(response.errorBody() != null ? response.errorBody().string() : ""));
                // Unlike the sibling requests, this uses the numeric status, so a 503 reply reads
                // "Error code:503".
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error code:" + response.code());
            }
        } catch (Exception e) {
            // Any exception while building, sending or converting, including a timeout, ends with
            // the generic retry message as ERROR_MSG.
            e.printStackTrace();
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG,ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
        }
    }
}
