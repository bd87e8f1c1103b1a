/*
 * Asks the server, through wmAsignarPorOferta, to assign a service from an offer, and records the
 * outcome as the result id and message kept by HttpConexion. The three overridden hooks share the
 * context and the BeanAsignarPorOferta request from the constructor. OnPreConnect rejects the work
 * when there is no signal. OnConnect delegates to suConnectHttp, which performs a synchronous
 * Retrofit call and stores the BeanRptaServicio body. OnPostConnect then converts that body's
 * result id and text into the base class's response state.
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
import pe.com.renlerel.bean.BeanRptaServicio;
import pe.com.renlerel.bean.indriver.BeanAsignarPorOferta;
import pe.com.renlerel.retrofit.IServiceIndriver;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpAsignarPorOferta extends HttpConexion {

    private final String TAG = this.getClass().getSimpleName();
    private Context ioContext = null;
    /**
     * Request bean holding the offer assignment data. It is read by suConnectHttp both for the
     * call and for the JSON log line.
     */
    private BeanAsignarPorOferta ioBeanAsignarPorOferta = null;

    public HttpAsignarPorOferta(Context context, BeanAsignarPorOferta beanAsignarPorOferta, ConfiguracionLib.EnumTypeActivity etaActividad, int id) {
        // The base class receives the localized connecting text together with the activity type
        // and request id.
        super(context, context.getString(R.string.ws_msg_conectando), etaActividad, id);
        this.ioContext = context;
        this.ioBeanAsignarPorOferta = beanAsignarPorOferta;
    }

    @Override
    public void OnConnect() {
        suConnectHttp();
    }

    @Override
    public void OnPostConnect() {
        // A null object means suConnectHttp stored nothing, because it failed and already set the
        // retry message, or the server answered 2xx with no body, which leaves no message set
        // here.
        if (getHttpResponseObject() != null) {
            // Safe only while suConnectHttp stores a BeanRptaServicio. Changing the Call type
            // there requires changing this cast too.
            BeanRptaServicio beanRptaServicio = (BeanRptaServicio) getHttpResponseObject();
            // EnumServerResponse.get maps the numeric result id from the server to its enum value,
            // and getResultado supplies the text shown with it.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.get(beanRptaServicio.getIdResultado()), beanRptaServicio.getResultado());
        }
    }

    @Override
    public boolean OnPreConnect() {
        // Checking signal first stores the out-of-coverage message, so the user sees that instead
        // of a generic network failure.
        if (!SDPhone.fnVerSignal(ioContext)) {
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.sd_msg_fueracobertura));
            return false;
        }
        return true;
    }

    /**
     * Llama al método wmAsignarPorOferta
     */
    protected void suConnectHttp() {
        try {
            String url = Util.fnGetUrlServer(ioContext);

            // The client is rebuilt for every request. All timeout values and the ping interval
            // are taken from Parameters in seconds.
            OkHttpClient client = new OkHttpClient.Builder()
                    .callTimeout(Parameters.httpCallTimeout(ioContext), TimeUnit.SECONDS)
                    .connectTimeout(Parameters.httpConnectionTimeout(ioContext), TimeUnit.SECONDS)
                    .readTimeout(Parameters.httpReadTimeout(ioContext), TimeUnit.SECONDS)
                    .writeTimeout(Parameters.httpWriteTimeout(ioContext), TimeUnit.SECONDS)
                    .pingInterval(Parameters.httpPing(ioContext), TimeUnit.SECONDS) // Implementa un ping cada X tiempo
                    .build();

            // Base URL is read from Util at call time, so a changed server setting applies to the
            // next request.
            Retrofit.Builder builder = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(client)
                    .addConverterFactory(SDGsonConverterFactory.create());

            Retrofit retrofit = builder.build();
            IServiceIndriver indriverApi = retrofit.create(IServiceIndriver.class);

            Call<BeanRptaServicio> call = indriverApi.wmAsignarPorOferta(ioBeanAsignarPorOferta);
            Log.i(TAG, "suConnectHttp URL: " + call.request().url().toString());
            Log.i(TAG, "ioBeanAsignarPorOferta: " + BeanMapper.toJson(ioBeanAsignarPorOferta));

            // Blocking execution, so this must run off the Android main thread or a
            // NetworkOnMainThreadException is thrown and caught below.
            Response<BeanRptaServicio> response = call.execute();
            // Statuses outside 200 to 299 are logged with their code and reported with the generic
            // retry message, and no body is stored.
            if (response.isSuccessful()) {
                Log.i(this.getClass().getSimpleName(), "response: " + BeanMapper.toJson(response.body()));
                setHttpResponseObject(response.body());
            } else {
                Log.e(TAG, "error code " + response.code());
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
            }

        } catch (Exception e) {
            // Catches every exception, including timeouts and conversion errors, and reports it
            // with the same retry message as an HTTP failure.
            e.printStackTrace();
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
        }
    }


}
