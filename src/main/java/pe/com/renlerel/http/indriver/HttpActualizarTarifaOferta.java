/*
 * Sends a service-detail bean to the wmActualizarTarifaOferta endpoint and turns the server's
 * reply into the result id and message held by HttpConexion. OnPreConnect checks for phone signal,
 * OnConnect runs the blocking request through suConnectHttp, and OnPostConnect maps the stored
 * BeanGeneric body to a server response code and text. The constructor's context and bean are
 * shared by all three hooks. OnPostConnect only has something to translate after suConnectHttp has
 * stored a body.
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
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.retrofit.IServiceIndriver;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpActualizarTarifaOferta extends HttpConexion {

    /**
     * Built from the runtime class, so a subclass would log under its own name.
     */
    private final String TAG = this.getClass().getSimpleName();
    private Context ioContext = null;
    /**
     * This is the request payload. It is sent unchanged and also serialised to JSON for the log.
     */
    private BeanServicioDet ioBeanServicioDet = null;

    public HttpActualizarTarifaOferta(Context context, BeanServicioDet beanServicioDet, ConfiguracionLib.EnumTypeActivity etaActividad, int id) {
        // The connecting message is read from resources and passed to the base class with the
        // activity type and id.
        super(context, context.getString(R.string.ws_msg_conectando), etaActividad, id);
        this.ioContext = context;
        this.ioBeanServicioDet = beanServicioDet;
    }

    @Override
    public void OnConnect() {
        suConnectHttp();
    }

    @Override
    public void OnPostConnect() {
        // Only a stored body is translated. The failure paths in suConnectHttp store none and have
        // already set an error message. A successful reply with an empty body stores null, so no
        // message is set here.
        if (getHttpResponseObject() != null) {
            // This cast must match the Call type used in suConnectHttp, or it throws
            // ClassCastException.
            BeanGeneric beanRptaServicio = (BeanGeneric) getHttpResponseObject();
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.get(beanRptaServicio.getIdResultado()), beanRptaServicio.getResultado());
        }
    }

    @Override
    public boolean OnPreConnect() {
        // With no signal, the out-of-coverage message is recorded and false is returned before any
        // client is built.
        if (!SDPhone.fnVerSignal(ioContext)) {
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.sd_msg_fueracobertura));
            return false;
        }
        return true;
    }

    protected void suConnectHttp() {
        try {
            String url = Util.fnGetUrlServer(ioContext);

            // A new client is built on every call. Its call, connect, read and write timeouts and
            // its ping interval come from Parameters, in seconds.
            OkHttpClient client = new OkHttpClient.Builder()
                    .callTimeout(Parameters.httpCallTimeout(ioContext), TimeUnit.SECONDS)
                    .connectTimeout(Parameters.httpConnectionTimeout(ioContext), TimeUnit.SECONDS)
                    .readTimeout(Parameters.httpReadTimeout(ioContext), TimeUnit.SECONDS)
                    .writeTimeout(Parameters.httpWriteTimeout(ioContext), TimeUnit.SECONDS)
                    .pingInterval(Parameters.httpPing(ioContext), TimeUnit.SECONDS) // Implementa un ping cada X tiempo
                    .build();

            Retrofit.Builder builder = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(client)
                    .addConverterFactory(SDGsonConverterFactory.create());

            Retrofit retrofit = builder.build();
            IServiceIndriver indriverApi = retrofit.create(IServiceIndriver.class);

            // The request URL is logged before call.execute, which runs synchronously and blocks
            // the current thread until a reply or a timeout.
            Call<BeanGeneric> call = indriverApi.wmActualizarTarifaOferta(ioBeanServicioDet);
            Log.i(TAG, "suConnectHttp URL: " + call.request().url().toString());
            Log.i(TAG, "ioBeanServicioOfertaRequest: " + BeanMapper.toJson(ioBeanServicioDet));

            Response<BeanGeneric> response = call.execute();
            // isSuccessful covers HTTP 200 to 299. Any other status, such as 500, is logged and
            // replaced by the generic retry message.
            if (response.isSuccessful()) {
                Log.i(this.getClass().getSimpleName(), "response: " + BeanMapper.toJson(response.body()));
                setHttpResponseObject(response.body());
            } else {
                Log.e(TAG, "error code " + response.code());
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
            }


        } catch (Exception e) {
            // Any exception, such as a bad base URL, a timeout or a JSON conversion error, ends in
            // the same retry message as an HTTP error.
            e.printStackTrace();
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
        }
    }

}
