/*
 * Sends the BeanRequestReserva supplied at construction to the server at Util.fnGetUrlServer
 * through STLogicRetrofit.listarReservas, and keeps the decoded BeanHistorialCarrera as the
 * response object. The class can be built from a Context or from a Fragment, and both routes fill
 * the local ioContext used by every later step. OnPreConnect records an out-of-coverage error when
 * there is no signal, and OnConnect delegates to suConnectHttp. OnPostConnect then derives the
 * final id and message from the stored body, or falls back to a generic retry message.
 */
package pe.com.renlerel.http;

import android.content.Context;
import android.util.Log;

import androidx.fragment.app.Fragment;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.conection.HttpConexion;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.converter.SDGsonConverterFactory;
import pe.com.selnelia.util.device.SDPhone;
import pe.com.renlerel.R;
import pe.com.renlerel.bean.BeanHistorialCarrera;
import pe.com.renlerel.bean.BeanRequestReserva;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpListarReservas extends HttpConexion {
    /**
     * This private field hides the ioContext inherited from HttpConexion, so every method in this
     * class reads the value set by its own constructors.
     */
    private Context ioContext;
    BeanRequestReserva beanRequestReserva;

    public HttpListarReservas(Context context, BeanRequestReserva beanRequestReserva,
                              ConfiguracionLib.EnumTypeActivity typeActivity, int iRequestCode) {
        super(context, context.getString(R.string.ws_msg_consultando_servicios), typeActivity, iRequestCode);
        this.ioContext = context;
        this.beanRequestReserva = beanRequestReserva;
    }

    /**
     * fragment.getContext() returns null while the fragment is not attached, and
     * fragment.getString throws in that state, so this constructor needs an attached fragment.
     */
    public HttpListarReservas(Fragment fragment, BeanRequestReserva beanRequestReserva, ConfiguracionLib.EnumTypeActivity typeActivity, int iRequestCode) {
        super(fragment, fragment.getString(R.string.ws_msg_consultando_servicios), typeActivity, iRequestCode);
        this.ioFragment = fragment;
        this.ioContext = fragment.getContext();
        this.beanRequestReserva = beanRequestReserva;
    }

    @Override
    public void OnConnect() {
        suConnectHttp();
    }

    @Override
    public void OnPostConnect() {
        // When a body was stored, this sets again the id and message already set in suConnectHttp,
        // now mapped through EnumServerResponse.get. When no body was stored, it records the
        // generic retry message in place of the error set earlier, such as "Error code:500".
        if (!(getHttpResponseObject() == null)) {
            BeanHistorialCarrera response = (BeanHistorialCarrera) getHttpResponseObject();
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.get(response.getIdResultado()), response.getResultado());
        } else {
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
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

    protected void suConnectHttp() {
        try {
            // Retrofit requires this base URL to end in "/". If it does not, baseUrl throws and
            // the catch records the generic retry message.
            String urlServer = Util.fnGetUrlServer(ioContext);
            OkHttpClient httpClient = new OkHttpClient.Builder()
                    .callTimeout(Parameters.httpCallTimeout(ioContext), TimeUnit.SECONDS)
                    .connectTimeout(Parameters.httpConnectionTimeout(ioContext), TimeUnit.SECONDS)
                    .readTimeout(Parameters.httpReadTimeout(ioContext), TimeUnit.SECONDS)
                    .writeTimeout(Parameters.httpWriteTimeout(ioContext), TimeUnit.SECONDS)
                    .pingInterval(Parameters.httpPing(ioContext), TimeUnit.SECONDS)
                    .build();

            Retrofit.Builder adapter = new Retrofit.Builder()
                    .baseUrl(urlServer)
                    .client(httpClient)
                    .addConverterFactory(SDGsonConverterFactory.create());

            Retrofit retrofit = adapter.build();
            STLogicRetrofit apiService = retrofit.create(STLogicRetrofit.class);

            // Creating the call does not send it. request() below only builds the request for
            // logging, and execute() sends it and blocks until a response or a timeout.
            Call<BeanHistorialCarrera> obtenerHistorialCarrera = apiService.listarReservas(beanRequestReserva);

            Log.i(getClass().getSimpleName(), "Url: " + obtenerHistorialCarrera.request().url().toString());
            Log.i(getClass().getSimpleName(), "HttpListarReservas request: " + BeanMapper.toJson(beanRequestReserva));

            Response<BeanHistorialCarrera> response = obtenerHistorialCarrera.execute();
            // Any code other than 200, including other 2xx codes, is logged with its error body
            // and recorded as ERROR_MSG with the code. On a 200 answer, a null body makes
            // getIdResultado throw, and that failure lands in the catch.
            if (response.code() == 200) {
                Log.e("Retrofit", "response " + BeanMapper.toJson(response.body()));

                Log.e("dev/HttpListarReservas", response + "" + BeanMapper.toJson(response.body()));

                // The id and message are recorded before the body is stored. OnPostConnect later
                // reads that body to set them again.
                subSetHttpResponseIdMessage(response.body().getIdResultado(), response.body().getResultado());
                setHttpResponseObject(response.body());

                return;
            } else {
                Log.e("Retrofit", "error code " + response.code() + " - " + (response.errorBody() != null ? response.errorBody().string() : ""));
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error code:" + response.code());
                return;
            }
        } catch (Exception e) {
            // Every failure, from timeouts to decoding errors, ends with the same generic retry
            // message, and the detail goes only to the stack trace.
            e.printStackTrace();
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
        }
    }
}
