/*
 * Fetches notes from the server at Util.fnGetUrlServer through STLogicRetrofit.getObtenerNotas,
 * which takes no request argument, and stores the decoded BeanGeneric as the response object.
 * OnPreConnect records an out-of-coverage error when there is no signal, and OnConnect runs the
 * blocking call in suConnectHttp. OnPostConnect then replaces the id and message when a body was
 * stored.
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
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpObtenerNotas extends HttpConexion {

    private Context ioContext;

    /**
     * Uses the literal "..." as the message and passes false as the fifth argument. This class
     * takes no request data.
     */
    public HttpObtenerNotas(Context context, ConfiguracionLib.EnumTypeActivity typeActivity, int iRequestCode) {
        super(context, "...", typeActivity, iRequestCode, false);
        this.ioContext = context;
    }

    @Override
    public void OnConnect() {
        suConnectHttp();
    }

    @Override
    public void OnPostConnect() {
        if (getHttpResponseObject() != null) {
            // Replaces the OK_NOMSG and "OK" pair set in suConnectHttp with
            // EnumServerResponse.get(2) and an empty message. Error paths store no body, so their
            // id and message stay as set.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.get(2), "");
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
            String urlServer = Util.fnGetUrlServer(ioContext);
            OkHttpClient httpClient = new OkHttpClient.Builder()
                    .callTimeout(Parameters.httpCallTimeout(ioContext), TimeUnit.SECONDS)
                    .connectTimeout(Parameters.httpConnectionTimeout(ioContext), TimeUnit.SECONDS)
                    .readTimeout(Parameters.httpReadTimeout(ioContext), TimeUnit.SECONDS)
                    .writeTimeout(Parameters.httpWriteTimeout(ioContext), TimeUnit.SECONDS)
                    .pingInterval(Parameters.httpPing(ioContext), TimeUnit.SECONDS)
                    .build();

            // The logged address is built by appending "api/service/notas" to the base URL as
            // text, before the call exists, rather than by reading it from the request.
            Log.i(getClass().getSimpleName(), "suConnectHttp URL: " + urlServer + "api/service/notas");

            // Retrofit requires this base URL to end in "/". Otherwise baseUrl throws, and the
            // catch records "Error :" with the exception message.
            Retrofit.Builder adapter = new Retrofit.Builder()
                    .baseUrl(urlServer)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .client(httpClient);

            Retrofit retrofit = adapter.build();
            STLogicRetrofit apiService = retrofit.create(STLogicRetrofit.class);
            Call<BeanGeneric> getObtenerNotas = apiService.getObtenerNotas();

            Response<BeanGeneric> response = getObtenerNotas.execute();
            // Only 200 counts as success. Other codes, 2xx included, record "Error code:" followed
            // by the code.
            if (response.code() == 200) {
                Log.i(getClass().getSimpleName(), "Json Response = " +  BeanMapper.toJson(response.body()));

                // The message is set before the body is stored. OnPostConnect reads only the body
                // and then overrides this id and message.
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.OK_NOMSG, "OK");
                setHttpResponseObject(response.body());
            } else {
                Log.e(getClass().getSimpleName(), "error code " + response.code() + " - " + (response.errorBody() != null ? response.errorBody().string() : ""));
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error code:" + response.code());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The exception message is appended as is, so a null message gives "Error :null".
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error :" + e.getMessage());
        }
    }
}
