/*
 * Fetches the drivers of a company from the server with a Retrofit call built on an OkHttp client
 * whose timeouts and ping interval come from Parameters, in seconds. OnPreConnect checks the
 * signal with SDPhone and records an out-of-coverage error message when there is none. OnConnect
 * runs suConnectHttp, which executes the call synchronously and, on HTTP 200, stores the decoded
 * BeanResponseGetConductores as the response object together with the server's own result id and
 * text. OnPostConnect adds nothing, so the status comes only from the two earlier steps.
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
import pe.com.renlerel.bean.BeanRequestConductor;
import pe.com.renlerel.bean.BeanResponseGetConductores;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Retrofit;

public class HttpGetConductor extends HttpConexion {

    /**
     * Request body handed as-is to getConductoresEmpresa; it is set once in the constructor and
     * read on every connect.
     */
    private BeanRequestConductor ioBeanRequestConductor;
    private Context iocontext;

    public HttpGetConductor(final Context poContext, BeanRequestConductor poBeanRequestConductor, final ConfiguracionLib.EnumTypeActivity poEnumTypeActivity, final int piIdDestino){
        // The progress text for the base class is resolved from resources through poContext,
        // because fields cannot be assigned before super runs.
        super(poContext, poContext.getString(R.string.mp_login_http_buscando_servicios), poEnumTypeActivity, piIdDestino);
        this.iocontext = poContext;
        this.ioBeanRequestConductor = poBeanRequestConductor;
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
        //valida si hay cobertura
        if(!SDPhone.fnVerSignal(ioContext)) {
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.sd_msg_fueracobertura));
            return false;
        }
        return true;
    }


    protected void suConnectHttp(){
        try {
            OkHttpClient client;
            String baseUrl = Util.fnGetUrlServer(ioContext);
            client = new OkHttpClient.Builder()
                    .callTimeout(Parameters.httpCallTimeout(ioContext), TimeUnit.SECONDS)
                    .connectTimeout(Parameters.httpConnectionTimeout(ioContext), TimeUnit.SECONDS)
                    .readTimeout(Parameters.httpReadTimeout(ioContext), TimeUnit.SECONDS)
                    .writeTimeout(Parameters.httpWriteTimeout(ioContext), TimeUnit.SECONDS)
                    .pingInterval(Parameters.httpPing(ioContext), TimeUnit.SECONDS)
                    .build();

            Retrofit.Builder builder = new Retrofit.Builder().baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(SDGsonConverterFactory.create());

            Retrofit retrofit = builder.build();
            STLogicRetrofit client1 = retrofit.create(STLogicRetrofit.class);
            // Creating the Call only prepares the request; nothing is sent until execute below.
            Call<BeanResponseGetConductores> callWS = client1.getConductoresEmpresa(this.ioBeanRequestConductor);


            // The logged URL is the one the call will actually hit, the base URL joined with the
            // path declared in STLogicRetrofit.
            Log.i(getClass().getSimpleName(), "suConnectHttp URL: " + callWS.request().url().toString());
            // execute blocks the current thread until the reply arrives or one of the timeouts
            // above expires; network and conversion failures go to the catch at the end, which
            // only logs them.
            retrofit2.Response<BeanResponseGetConductores> response = callWS.execute();
            if (response.isSuccessful()) {

                // isSuccessful is true for every 2xx code, so this else branch handles the other
                // 2xx codes: a 204 reply, for example, reports "Error HTTP: el servidor respondio
                // 204".
                if (response.code() == 200) {

                    Log.e("Retrofit", response.body().getIdResultado() + " - "
                            + response.body().getResultado());
                    Log.e("Respuesta response", "Response xxxxx: " + BeanMapper.toJson(response.body()));
                    this.setHttpResponseObject(response.body());
                    // The result id and message come from the body, so an application-level error
                    // sent inside a 200 reply still reaches the caller as its status.
                    subSetHttpResponseIdMessage(response.body().getIdResultado(), response.body().getResultado());

                    return;
                } else {
                    subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error HTTP: el servidor respondio " + response.code());

                    Log.e("respuesta", String.valueOf(response.errorBody()));
                    return;
                }

            }


        } catch(Exception e){
            Log.e("Error", String.valueOf(e.getMessage()));
        }
    }
}
