/*
 * Posts a BeanCamposXMLActualizados to the actualizarCamposXml endpoint and records the server's
 * answer, which comes back as the same bean type, on the inherited HttpConexion state.
 * OnPreConnect always returns true, so no signal check happens. suConnectHttp then builds its
 * client, sends the bean synchronously, and sets either the result id, message and body or an
 * error message.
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
import pe.com.renlerel.R;
import pe.com.renlerel.bean.BeanCamposXMLActualizados;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpActualizarCampoXml extends HttpConexion {

    private Context ioContext;
    /**
     * Request payload, held by reference and serialized only when suConnectHttp runs.
     */
    BeanCamposXMLActualizados beanCamposXMLActualizados;

    public HttpActualizarCampoXml(Context context, BeanCamposXMLActualizados abeanCamposXMLActualizados, ConfiguracionLib.EnumTypeActivity atypeActivity, int aRequestCode) {
        super(context, context.getString(R.string.ws_msg_conectando), atypeActivity, aRequestCode);
        ioContext =  context;
        beanCamposXMLActualizados = abeanCamposXMLActualizados;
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
        // Always true, with no signal check, so when offline the failure shows up only as an
        // exception in suConnectHttp, reported as the generic retry message.
        return true;
    }

    protected void suConnectHttp() {
        try {
            String lsUrl = Util.fnGetUrlServer(ioContext);

            OkHttpClient cliente = new OkHttpClient.Builder()
                    .callTimeout(Parameters.httpCallTimeout(ioContext), TimeUnit.SECONDS)
                    .connectTimeout(Parameters.httpConnectionTimeout(ioContext), TimeUnit.SECONDS)
                    .readTimeout(Parameters.httpReadTimeout(ioContext), TimeUnit.SECONDS)
                    .writeTimeout(Parameters.httpWriteTimeout(ioContext), TimeUnit.SECONDS)
                    .pingInterval(Parameters.httpPing(ioContext), TimeUnit.SECONDS)
                    .build();

            // Retrofit rejects a base URL that does not end in a slash; that
            // IllegalArgumentException is thrown here and reported through the catch as the
            // generic retry message.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(lsUrl).client(cliente)
                    .addConverterFactory(SDGsonConverterFactory.create()).build();

            STLogicRetrofit serverRetrofit = retrofit.create(pe.com.renlerel.http.STLogicRetrofit.class);
            // call.request() below builds the HTTP request without sending it, which lets the URL
            // be logged before execute().
            Call<BeanCamposXMLActualizados> call = serverRetrofit.actualizarCamposXml(beanCamposXMLActualizados);
            Log.i(getClass().getSimpleName(), "Url: " + call.request().url().toString());
            Log.i(getClass().getSimpleName(), "HttpActualizarCampoXml request: " + BeanMapper.toJson(beanCamposXMLActualizados));
            Response<BeanCamposXMLActualizados> response = call.execute();
            // On 200 the returned bean, not the one sent, becomes the response object, and its own
            // result id and text are recorded.
            if (response.code() == HttpURLConnection.HTTP_OK) {
                Log.e("Retrofit", "response "+ BeanMapper.toJson(response.body()));
                Log.e("mario/HttpActualizarCampoXml", response + BeanMapper.toJson(response.body()) );
                subSetHttpResponseIdMessage(response.body().getIdResultado(), response.body().getResultado());
                setHttpResponseObject(response.body());
            }else {
                // string() consumes the error body, which is only logged; the recorded message
                // carries just the status, e.g. "Error code:404".
                Log.e("Retrofit", "error code " + response.code() + " - " + (response.errorBody() != null ? response.errorBody().string() : ""));
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error code:" + response.code());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
        }
    }
}
