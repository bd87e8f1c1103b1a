/*
 * Sends the BeanLocalizacionCliente supplied at construction to the server at Util.fnGetUrlServer
 * through STLogicRetrofit.LocalizacionCliente, and stores the decoded BeanGeneric as the response
 * object. OnPreConnect records an out-of-coverage error when there is no signal, and OnConnect
 * runs the blocking call in suConnectHttp. OnPostConnect does nothing, so the id and message left
 * by suConnectHttp are final. On a 200 answer only the body is stored, and no id or message is
 * set.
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
import pe.com.renlerel.bean.BeanLocalizacionCliente;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpLocalizacionCliente extends HttpConexion {

    private Context ioContext;
    private BeanLocalizacionCliente ioLocalizacionCliente;

    public HttpLocalizacionCliente(Context context,
                                   BeanLocalizacionCliente beanLocalizacionCliente,
                                   ConfiguracionLib.EnumTypeActivity typeActivity,
                                   int iRequestCode) {
        // Uses the literal "..." as the message and passes false as the fifth argument, as
        // HttpObtenerNotas and HttpObtenerBannerDemanda also do.
        super(context, "...", typeActivity, iRequestCode, false);
        this.ioContext = context;
        this.ioLocalizacionCliente = beanLocalizacionCliente;
    }

    @Override
    public void OnConnect() {
        suConnectHttp();
    }

    @Override
    public void OnPostConnect() {
        // no es necesario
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
            String urlServer = Util.fnGetUrlServer(ioContext);
            // The client is built for each call, with per-context timeouts read in seconds from
            // Parameters.
            OkHttpClient httpClient = new OkHttpClient.Builder()
                    .callTimeout(Parameters.httpCallTimeout(ioContext), TimeUnit.SECONDS)
                    .connectTimeout(Parameters.httpConnectionTimeout(ioContext), TimeUnit.SECONDS)
                    .readTimeout(Parameters.httpReadTimeout(ioContext), TimeUnit.SECONDS)
                    .writeTimeout(Parameters.httpWriteTimeout(ioContext), TimeUnit.SECONDS)
                    .pingInterval(Parameters.httpPing(ioContext), TimeUnit.SECONDS)
                    .build();

            // The order of client and converter on the builder does not matter, because Retrofit
            // reads both at build time. The base URL must still end in "/", or baseUrl throws into
            // the catch.
            Retrofit.Builder adapter = new Retrofit.Builder()
                    .baseUrl(urlServer)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .client(httpClient);

            Retrofit retrofit = adapter.build();
            STLogicRetrofit apiService = retrofit.create(STLogicRetrofit.class);
            // Creating the call does not send it. execute() below sends it and blocks until a
            // response arrives or a timeout fires.
            Call<BeanGeneric> servicioLocalizacionCliente = apiService.LocalizacionCliente(ioLocalizacionCliente);

            Log.i(getClass().getSimpleName(), "LocalizacionCliente URL: " + servicioLocalizacionCliente.request().url().toString());
            Log.i(getClass().getSimpleName(), "localizacionCliente: " + BeanMapper.toJson(ioLocalizacionCliente));

            final Response<BeanGeneric> response = servicioLocalizacionCliente.execute();
            // A code outside 2xx is recorded as an error with its status code.
            if (response.isSuccessful()) {
                // A 2xx code other than 200, such as 204, is also recorded, as "Error HTTP: 204".
                if (response.code() == 200) {
                    setHttpResponseObject(response.body());
                } else {
                    subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error HTTP: " + response.code());
                }
            } else {
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error HTTP: " + response.code());
            }
        } catch (Exception e) {
            // Every exception, HTTP or not, is recorded under the "Error HTTP: " prefix. An
            // exception with a null message yields "Error HTTP: null".
            e.printStackTrace();
            Log.e(this.getClass().getSimpleName(), "Error: " + e.getMessage());
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error HTTP: " +  e.getMessage());
        }
    }
}
