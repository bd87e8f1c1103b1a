/*
 * Sends an edited reservation (BeanServicioDet) to the app server and takes the result status
 * straight from the server reply inside suConnectHttp. OnPreConnect stops when there is no signal,
 * and OnConnect runs the blocking Retrofit call. OnPostConnect adds nothing, so whatever
 * suConnectHttp records is the final outcome.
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
import pe.com.renlerel.bean.BeanHistorialCarrera;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpEditarReservas extends HttpConexion {

    private BeanServicioDet beanServicioDet;
    private Context ioContext;

    public HttpEditarReservas(Context ioContext, BeanServicioDet beanServicioDet, ConfiguracionLib.EnumTypeActivity typeActivity,
            final int RESP_INT) {
        // The four-argument base constructor is used, so no showDialog flag is passed here.
        super(ioContext, "Actualizando Reserva", typeActivity, RESP_INT);
        this.ioContext = ioContext;
        this.beanServicioDet = beanServicioDet;
    }

    @Override
    public void OnConnect() {
        suConnectHttp();
    }

    /**
     * Empty: the id and message are already set in suConnectHttp, either from the server reply or
     * from an error.
     */
    @Override
    public void OnPostConnect() {
    }

    @Override
    public boolean OnPreConnect() {
        if (!SDPhone.fnVerSignal(ioContext)) {
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.sd_msg_fueracobertura));
            return false;
        } else
            return true;
    }

    protected void suConnectHttp() {
        try {
            OkHttpClient oClient;
            String strUrl = Util.fnGetUrlServer(ioContext);
            oClient = new OkHttpClient.Builder()
                    .callTimeout(Parameters.httpCallTimeout(ioContext), TimeUnit.SECONDS)
                    .connectTimeout(Parameters.httpConnectionTimeout(ioContext), TimeUnit.SECONDS)
                    .readTimeout(Parameters.httpReadTimeout(ioContext), TimeUnit.SECONDS)
                    .writeTimeout(Parameters.httpWriteTimeout(ioContext), TimeUnit.SECONDS)
                    .pingInterval(Parameters.httpPing(ioContext), TimeUnit.SECONDS)
                    .build();

            // Logs a hand-built path; the URL actually requested is logged once the call exists.
            Log.i(getClass().getSimpleName(), "suConnectHttp URL: " + strUrl + "api/Service/EditarReserva");
            Log.i(getClass().getSimpleName(), "ioEditarReserva: " + BeanMapper.toJson(beanServicioDet));

            Retrofit oRetrofit = new Retrofit.Builder().baseUrl(strUrl)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .client(oClient)
                    .build();
            STLogicRetrofit oSerHis = oRetrofit.create(STLogicRetrofit.class);
            Call<BeanHistorialCarrera> call = oSerHis.actualizarReserva(beanServicioDet);

            Log.i(getClass().getSimpleName(), "suConnectHttp URL: " + call.request().url().toString());

            Response<BeanHistorialCarrera> response = call.execute();
            // Only exactly 200 counts as success; other 2xx codes such as 201 take the error
            // branch.
            if (response.code() == HttpURLConnection.HTTP_OK) {
                // The server's own result id and text become the status before the body is stored.
                // A 200 with an empty body makes body() null, so the NullPointerException falls
                // into the catch and the message ends with that exception's text.
                subSetHttpResponseIdMessage(response.body().getIdResultado(), response.body().getResultado());
                setHttpResponseObject(response.body());
            } else {
                Log.e("Retrofit", "error code " + response.code());
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error code:" + response.code());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any failure, including timeouts and parse errors, appends ex.getMessage(), which
            // reads "null" when the exception carries no message.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Lo sentimos, no se pudo actualizar su reserva: " + ex.getMessage());
        }
    }
}
