/*
 * Sends a tariff request bean to wmObtenerMetrajePuntos and records the server's answer as the
 * result id and message of HttpConexion. OnPreConnect stops the work when the phone has no signal.
 * OnConnect runs suConnectHttp, which builds the OkHttp and Retrofit clients, executes the call
 * synchronously and stores the BeanMetrajePuntosResponse body. OnPostConnect reads that stored
 * body back and maps its result id and text. All hooks share the context and request bean set by
 * the constructor.
 */
package pe.com.renlerel.http.indriver;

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
import pe.com.renlerel.bean.indriver.response.BeanMetrajePuntosResponse;
import pe.com.renlerel.bean.tarifav2.BeanSolicitarTarifa;
import pe.com.renlerel.retrofit.IServiceIndriver;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpObtenerMetrajePuntos extends HttpConexion {

    private final String TAG = this.getClass().getSimpleName();
    private Context ioContext = null;
    /**
     * Tariff request sent as the body of the call and logged as JSON before execution.
     */
    private BeanSolicitarTarifa ioBeanSolicitarTarifa = null;

    public HttpObtenerMetrajePuntos(Context context, BeanSolicitarTarifa beanSolicitarTarifa, ConfiguracionLib.EnumTypeActivity etaActividad, int id) {
        // Passes the connecting text from resources, plus the activity type and id, to the base
        // connection.
        super(context, context.getString(R.string.ws_msg_conectando), etaActividad, id);
        this.ioContext = context;
        this.ioBeanSolicitarTarifa = beanSolicitarTarifa;
    }

    @Override
    public void OnConnect() {
        suConnectHttp();
    }

    @Override
    public void OnPostConnect() {
        // Nothing is mapped when no body was stored. On HTTP or exception failures suConnectHttp
        // has already set the retry message. A 2xx reply without a body stores null and leaves no
        // message.
        if (getHttpResponseObject() != null) {
            // The cast depends on suConnectHttp storing a BeanMetrajePuntosResponse. A different
            // Call type there would make this throw.
            BeanMetrajePuntosResponse beanTarifaCalculadoResponse = (BeanMetrajePuntosResponse) getHttpResponseObject();
            // The server's numeric result id is turned into an EnumServerResponse value, and its
            // result text becomes the message.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.get(beanTarifaCalculadoResponse.getIdResultado()), beanTarifaCalculadoResponse.getResultado());
        }
    }

    @Override
    public boolean OnPreConnect() {
        // No signal records the out-of-coverage message and returns false, so no network objects
        // are created.
        if (!SDPhone.fnVerSignal(ioContext)) {
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.sd_msg_fueracobertura));
            return false;
        }
        return true;
    }

    /**
     * Llama al método wmObtenerMetrajePuntos
     */
    protected void suConnectHttp() {
        try {
            String url = Util.fnGetUrlServer(ioContext);

            // Built anew for each request. Call, connect, read and write timeouts and the ping
            // interval all come from Parameters and are read as seconds.
            OkHttpClient client = new OkHttpClient.Builder()
                    .callTimeout(Parameters.httpCallTimeout(ioContext), TimeUnit.SECONDS)
                    .connectTimeout(Parameters.httpConnectionTimeout(ioContext), TimeUnit.SECONDS)
                    .readTimeout(Parameters.httpReadTimeout(ioContext), TimeUnit.SECONDS)
                    .writeTimeout(Parameters.httpWriteTimeout(ioContext), TimeUnit.SECONDS)
                    .pingInterval(Parameters.httpPing(ioContext), TimeUnit.SECONDS) // Implementa un ping cada X tiempo
                    .build();

            // The server address comes from Util, and responses are parsed with
            // SDGsonConverterFactory into the response bean.
            Retrofit.Builder builder = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(client)
                    .addConverterFactory(SDGsonConverterFactory.create());

            Retrofit retrofit = builder.build();
            IServiceIndriver indriverApi = retrofit.create(IServiceIndriver.class);

            Call<BeanMetrajePuntosResponse> call = indriverApi.wmObtenerMetrajePuntos(ioBeanSolicitarTarifa);
            // call.request() exposes the built URL before sending, so the logged address is the
            // one actually requested.
            Log.i(TAG, "suConnectHttp URL: " + call.request().url().toString());
            Log.i(TAG, "ioBeanSolicitarTarifa: " + BeanMapper.toJson(ioBeanSolicitarTarifa));

            // Synchronous call that blocks the current thread until a reply arrives or one of the
            // timeouts fires.
            Response<BeanMetrajePuntosResponse> response = call.execute();
            // Only HTTP 200 to 299 stores the body. For example, a 404 logs "error code 404" and
            // sets the generic retry message.
            if (response.isSuccessful()) {
                Log.i(this.getClass().getSimpleName(), "response: " + BeanMapper.toJson(response.body()));
                setHttpResponseObject(response.body());
            } else {
                Log.e(TAG, "error code " + response.code());
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
            }


        } catch (Exception e) {
            // Every exception, from a bad URL to a timeout or parse error, becomes the same retry
            // message as an unsuccessful status.
            e.printStackTrace();
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
        }
    }
}
