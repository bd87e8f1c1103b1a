/*
 * Asks the app server to delete the account described by a BeanRequestReserva and records the
 * reply as a status on the inherited HttpConexion state. suConnectHttp sets the status from the
 * server's BeanGeneric reply and stores that reply. OnPostConnect then maps the stored reply's id
 * through EnumServerResponse.get again or, when nothing was stored, sets the generic try-again
 * message. OnPreConnect returns false when there is no signal.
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
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.BeanRequestReserva;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpEliminarCuenta extends HttpConexion {

    private Context ioContext;
    BeanRequestReserva beanRequestReserva;

    public HttpEliminarCuenta(Context ioContext, BeanRequestReserva beanRequestReserva, ConfiguracionLib.EnumTypeActivity typeActivity,
            final int RESP_INT) {
        // The progress text is read from resources before any field is set, so ioContext must not
        // be null here.
        super(ioContext, ioContext.getString(R.string.ws_msg_conectando), typeActivity, RESP_INT);
        this.ioContext = ioContext;
        this.beanRequestReserva = beanRequestReserva;

    }

    @Override
    public void OnConnect() {
        suConnectHttp();
    }

    @Override
    public void OnPostConnect() {
        // A reply is stored only after an HTTP 200 with a body, so the else branch covers every
        // other outcome. It replaces the more specific message suConnectHttp may have set, such as
        // "Error code:500".
        if (getHttpResponseObject() != null) {
            // The cast holds because suConnectHttp only ever stores the body of a
            // Call<BeanGeneric>.
            BeanGeneric bean = (BeanGeneric) getHttpResponseObject();
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.get(bean.getIdResultado()), bean.getResultado());
        } else {
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
        }
    }

    @Override
    public boolean OnPreConnect() {
        if (!SDPhone.fnVerSignal(ioContext)) {
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.sd_msg_fueracobertura));
            return false;
        } else {
            return true;
        }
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

            Retrofit oRetrofit = new Retrofit.Builder().baseUrl(strUrl)
                    .client(oClient)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .build();
            STLogicRetrofit oList = oRetrofit.create(STLogicRetrofit.class);
            Call<BeanGeneric> oRespEnt = oList.eliminarCuenta(beanRequestReserva);
            Log.i(getClass().getSimpleName(), "Url: " + oRespEnt.request().url().toString());
            Log.i(getClass().getSimpleName(), "HttpListarReservas request: " + BeanMapper.toJson(beanRequestReserva));
            Response<BeanGeneric> response = oRespEnt.execute();

            // Only exactly 200 counts as success.
            if (response.code() == HttpURLConnection.HTTP_OK) {
                Log.e("Retrofit", "response "+BeanMapper.toJson(response.body()));
                Log.e("marco/HttpListarReservas", response + BeanMapper.toJson(response.body()));
                // A 200 with no body makes body() null; the NullPointerException is caught below
                // before anything is stored.
                subSetHttpResponseIdMessage(response.body().getIdResultado(), response.body().getResultado());
                setHttpResponseObject(response.body());
            } else {
                // string() reads the whole error body and can throw IOException, which also ends
                // in the catch.
                Log.e("Retrofit", "error code " + response.code() + " - "+(response.errorBody() != null ? response.errorBody().string() : ""));
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error code:" + response.code());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // The exception text only goes to the stack trace; the user sees the generic try-again
            // message.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
        }
    }
}
