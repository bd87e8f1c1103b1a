/*
 * Fetches one client's services with a blocking Retrofit call and reports the outcome to the
 * HttpConexion base through its reply object and status setter. OnPreConnect checks signal,
 * OnConnect runs suConnectHttp, which builds a fresh OkHttp client and Retrofit instance each
 * time, and OnPostConnect marks a stored reply as a success.
 */
package pe.com.renlerel.http.servicio;

import android.content.Context;
import android.util.Log;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.conection.HttpConexion;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.converter.SDGsonConverterFactory;
import pe.com.selnelia.util.device.SDPhone;
import pe.com.renlerel.R;
import pe.com.renlerel.bean.BeanServicioEnCurso;
import pe.com.renlerel.http.STLogicRetrofit;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Services of the client in course (api/usuario/wmObtenerServicios?idCliente=N); the reply is a
 * list of BeanServicioEnCurso. Failures are ERROR_NOMSG, which the callers show as an empty list.
 */
public class HttpObtenerServicios extends HttpConexion {

    private Context ioContext;
    private String isIdCliente;

    /**
     * The progress text goes to the base class; the context is kept for the signal check, resource
     * strings and server settings.
     */
    public HttpObtenerServicios(Context context, String idCliente, ConfiguracionLib.EnumTypeActivity typeActivity, int processKey) {
        super(context, context.getString(R.string.ws_msg_consultando_servicios), typeActivity, processKey);
        this.ioContext = context;
        this.isIdCliente = idCliente;
    }

    public HttpObtenerServicios(Fragment fragment, String idCliente, ConfiguracionLib.EnumTypeActivity typeActivity, int processKey) {
        super(fragment, fragment.getString(R.string.ws_msg_consultando_servicios), typeActivity, processKey);
        // The fragment must be attached: its context is needed by the signal check and the URL.
        this.ioContext = fragment.getContext();
        this.isIdCliente = idCliente;
    }

    @Override
    public void OnConnect() {
        suConnectHttp();
    }

    @Override
    public void OnPostConnect() {
        // The caller reads the body (a JSON array of services),
        // so a stored reply is a success without message.
        if (getHttpResponseObject() != null) {
            // Only the success branch of suConnectHttp stores a reply object, so a failed call
            // keeps the ERROR_NOMSG status it set there.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.OK_NOMSG, "");
        }
    }

    @Override
    public boolean OnPreConnect() {
        if (!SDPhone.fnVerSignal(ioContext)) {
            // With no signal the out-of-coverage message is stored as ERROR_MSG and false is
            // returned before any network work.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.sd_msg_fueracobertura));
            return false;
        }
        return true;
    }

    protected void suConnectHttp() {
        try {
            String url = Util.fnGetUrlServer(ioContext);
            // Timeouts are read from Parameters, in seconds, on every call; callTimeout bounds the
            // whole exchange.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .callTimeout(Parameters.httpCallTimeout(ioContext), TimeUnit.SECONDS)
                    .connectTimeout(Parameters.httpConnectionTimeout(ioContext), TimeUnit.SECONDS)
                    .readTimeout(Parameters.httpReadTimeout(ioContext), TimeUnit.SECONDS)
                    .writeTimeout(Parameters.httpWriteTimeout(ioContext), TimeUnit.SECONDS)
                    .pingInterval(Parameters.httpPing(ioContext), TimeUnit.SECONDS)
                    .build();

            // Retrofit requires the base URL to end in "/"; a malformed one throws here and lands
            // in the catch below.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .client(okHttpClient)
                    .build();

            Call<ArrayList<BeanServicioEnCurso>> call = retrofit.create(STLogicRetrofit.class).obtenerServicios(isIdCliente);
            Log.i(getClass().getSimpleName(), "URL: " + call.request().url().toString());
            Log.i(getClass().getSimpleName(), "request: " + BeanMapper.toJson(isIdCliente));
            // execute() blocks the current thread until the reply arrives or a timeout fires, so
            // this must not run on the main thread.
            Response<ArrayList<BeanServicioEnCurso>> response = call.execute();

            // Only a 200 with a non-null body counts: for example a 204 reply, which has no body,
            // is stored as ERROR_NOMSG with "Error code:204".
            if (response.code() == 200 && response.body() != null) {
                Log.i(getClass().getSimpleName(), "response: " + BeanMapper.toJson(response.body()));
                setHttpResponseObject(response.body());
            } else {
                Log.e(getClass().getSimpleName(), "error code " + response.code());
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_NOMSG, "Error code:" + response.code());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Network failures, timeouts and a bad base URL all end here with the generic
            // try-again text.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_NOMSG, ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
        }
    }
}
