/*
 * Posts a BeanEstadoServicio to the anularServicioV2 endpoint. OnPreConnect checks for signal,
 * then suConnectHttp builds a client and sends the bean synchronously. It records the server's
 * result id, message and BeanServicio body on a 200, or an error message otherwise. OnPostConnect
 * is empty, so those values are final.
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

public class HttpAnularServicioV2 extends HttpConexion {

    private Context ioContext;
    /**
     * Package-private payload field, so classes in the same package can replace it before
     * suConnectHttp sends it.
     */
    BeanEstadoServicio beanEstadoServicio;

    public HttpAnularServicioV2(Context context, BeanEstadoServicio abbeanEstadoServicio, ConfiguracionLib.EnumTypeActivity atypeActivity, int aRequestCode) {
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
        if (SDPhone.fnVerSignal(ioContext) == false) {
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.sd_msg_fueracobertura));
            return false;
        }
        return true;
    }

    protected void suConnectHttp() {
        try {
            String lsUrl = Util.fnGetUrlServer(ioContext);

            // Timeouts are read from Parameters each time this method runs, not at construction.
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
            // Only the endpoint differs from anularServicio; the request and response types are
            // the same.
            Call<BeanServicio> call = serverRetrofit.anularServicioV2(beanEstadoServicio);
            Log.i(getClass().getSimpleName(), "Url: " + call.request().url().toString());
            Log.i(getClass().getSimpleName(), "HttpAnularServicio request: " + BeanMapper.toJson(beanEstadoServicio));
            // Blocking call; an IOException from a timeout or a lost connection goes straight to
            // the catch.
            Response<BeanServicio> response = call.execute();
            // Any status other than exactly 200, including other 2xx codes, goes to the error
            // branch with "Error code:" plus the number.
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
            // Conversion errors from a malformed JSON body also land here and show the generic
            // retry text.
            ex.printStackTrace();
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
        }
    }
}
