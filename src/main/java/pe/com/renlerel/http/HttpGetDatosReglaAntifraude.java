/*
 * Fetches anti-fraud rule data for a client from a fixed payment-gateway base URL, not the one
 * Util supplies, sending the BeanClienteUsuario as the request. suConnectHttp executes the
 * Retrofit call synchronously and maps the HTTP code to a status. On 200 it stores the BeanGeneric
 * body with its result id and message, on 401 it gives a silent error with a retry text from
 * resources, and on any other code an error showing the HTTP reason phrase. OnPostConnect then
 * sets the status again from whether a body was stored, so the earlier status is followed by
 * OK_NOMSG or ERROR_NOMSG.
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
import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.util.Parameters;

import retrofit2.Call;
import retrofit2.Retrofit;

public class HttpGetDatosReglaAntifraude extends HttpConexion {

    private BeanClienteUsuario ioBeanClienteUsuario;
    private Context ioContext;
    private String TAG = "HttpGetDatosReglaAntifraude";

    public HttpGetDatosReglaAntifraude(final Context poContext, BeanClienteUsuario poBeanClienteUsuario, final ConfiguracionLib.EnumTypeActivity poEnumTypeActivity, final int piIdDestino){
        super(poContext, poContext.getString(R.string.ws_msg_conectando), poEnumTypeActivity, piIdDestino, false);
        this.ioContext = poContext;
        this.ioBeanClienteUsuario = poBeanClienteUsuario;
    }

    @Override
    public void OnConnect() {
        suConnectHttp();
    }

    @Override
    public void OnPostConnect() {
        if(this.getHttpResponseObject() != null ){
            // Whatever result id the server sent, a stored body is reported as OK_NOMSG carrying
            // the body's result text.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.OK_NOMSG, ((BeanGeneric)getHttpResponseObject()).getResultado());
        } else {
            // Reached on 401, on other error codes and after an exception, since none of those
            // paths store a response object.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_NOMSG, "Lo sentimos, :'(");
        }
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

    /**
     * Metodo ejecutado en el segundo plano, obtiene del servidor los datos de la regla
     * antifraude para el cliente.
     * */
    protected void suConnectHttp(){
        try {
            OkHttpClient client;

            String baseUrl;

            // The base URL is fixed here rather than read through Util.fnGetUrlServer or the
            // settings.
            baseUrl = "https://payments.example/PASARELA_VISA/";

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
            Call<BeanGeneric> callWS = client1.getDatosReglaAntifraude(this.ioBeanClienteUsuario);


            Log.i(getClass().getSimpleName(), "URL: " + callWS.request().url().toString());
            Log.i(getClass().getSimpleName(), "ioBeanClienteUsuario: " + BeanMapper.toJson(ioBeanClienteUsuario));

            retrofit2.Response<BeanGeneric> response = callWS.execute();
            // The code is compared directly instead of through isSuccessful, so only exactly 200
            // stores a body; a 201 reply falls to the last branch.
            if(response.code() == 200) {
                this.setHttpResponseObject(response.body());
                subSetHttpResponseIdMessage(response.body().getIdResultado(), response.body().getResultado());
            } else if(response.code() == 401) {
                // errorBody().string() reads and consumes the error body, so it can be read only
                // once; here it is only logged.
                Log.e("Retrofit", "error code " + response.code() + " - " +  response.errorBody().string() );
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_NOMSG, ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
            } else {
                Log.e("Retrofit", "error code " + response.code() + " - " +  response.errorBody().string() );
                // response.message() is the HTTP reason phrase, for example "Not Found" for a 404
                // reply.
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error code:" + response.message());
            }


        } catch(Exception e){
            e.printStackTrace();
        }
    }
}
