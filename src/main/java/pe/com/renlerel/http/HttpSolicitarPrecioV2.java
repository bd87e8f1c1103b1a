/*
 * Requests a fare quote from the server. OnPreConnect refuses to proceed without signal and
 * records an out-of-coverage error. OnConnect calls suConnectHttp, which builds a fresh OkHttp
 * client and Retrofit service, sends the BeanSolicitarTarifa synchronously and expects a
 * BeanTarifaV2. The server's own result id and text, or an ERROR_MSG status, are stored through
 * the inherited setters, and with a 200 the BeanTarifaV2 itself is kept as the response object.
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
import pe.com.renlerel.bean.tarifav2.BeanSolicitarTarifa;
import pe.com.renlerel.bean.tarifav2.BeanTarifaV2;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpSolicitarPrecioV2 extends HttpConexion {
    private Context ioContext;
    /**
     * Fare request sent unchanged; the answer arrives as a separate BeanTarifaV2.
     */
    private BeanSolicitarTarifa poDetBeanServ;

    public HttpSolicitarPrecioV2(Context context, BeanSolicitarTarifa poDetBeanServ, ConfiguracionLib.EnumTypeActivity poTypeActivity, int piRequestCode) {
        // The progress text passed to the base class is the fare-calculation string rather than
        // the generic connecting one.
        super(context, context.getString(R.string.ws_msg_canculando_tarifa), poTypeActivity, piRequestCode );
        ioContext = context;
        this.poDetBeanServ = poDetBeanServ;
    }

    @Override
    public void OnConnect() {
        suConnectHttp();
    }

    @Override
    public void OnPostConnect() {

    }

    /*Verifica y valida antes de conectar*/
    @Override
    public boolean OnPreConnect() {
        // No signal stores the coverage message and returns false before any client is built.
        if (!SDPhone.fnVerSignal(ioContext)) {
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG,ioContext.getString(R.string.sd_msg_fueracobertura));
            return false;
        }
        return true;
    }

    /**
     * Conecta a internet.
     */
    protected void suConnectHttp() {

        try{
            String urlBase = Util.fnGetUrlServer(ioContext);


            // Each timeout comes from Parameters in seconds and is read again on every request,
            // because the client is rebuilt each time.
            OkHttpClient client = new OkHttpClient.Builder()
                    .callTimeout(Parameters.httpCallTimeout(ioContext), TimeUnit.SECONDS)
                    .connectTimeout(Parameters.httpConnectionTimeout(ioContext), TimeUnit.SECONDS)
                    .readTimeout(Parameters.httpReadTimeout(ioContext), TimeUnit.SECONDS)
                    .writeTimeout(Parameters.httpWriteTimeout(ioContext), TimeUnit.SECONDS)
                    .pingInterval(Parameters.httpPing(ioContext), TimeUnit.SECONDS)
                    .build();

            // The base URL must end in '/', or Retrofit throws IllegalArgumentException, which the
            // catch turns into the generic retry message.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(urlBase)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .client(client)
                    .build();

            STLogicRetrofit service = retrofit.create(STLogicRetrofit.class);

            Call<BeanTarifaV2> call = service.SolicitarPrecio_V2(poDetBeanServ);

            // call.request() builds the request without sending it, so the URL can be logged
            // before execute.
            Log.i(getClass().getSimpleName(), "Url: " + call.request().url().toString());
            Log.i(getClass().getSimpleName(), "SolicitarPrecio_V2 request: " + BeanMapper.toJson(poDetBeanServ));

            // Blocks the calling thread until the server answers or a timeout raises an exception.
            Response<BeanTarifaV2> resWs = call.execute();

            // Only an exact 200 is read as a quote; within it the server's idResultado decides the
            // status, so a quote can still report a server-side error.
            if(resWs.code() == 200) {
                Log.e("Retrofit", "response " + BeanMapper.toJson(resWs.body()));
                Log.e("ramiro/solicitarprevioV2", resWs + BeanMapper.toJson(resWs.body()));
                subSetHttpResponseIdMessage(resWs.body().getIdResultado(), resWs.body().getResultado());
                setHttpResponseObject(resWs.body());
            }else {
                // string() consumes the error body, which is read only for this log line.
                Log.e("Retrofit", "error code " + resWs.code() + " - " + (resWs.errorBody() != null ? resWs.errorBody().string() : ""));
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error code:" + resWs.code());
            }

        }catch (Exception e){
            e.printStackTrace();
            // Exceptions of any kind, including timeouts, are shown as the generic retry string
            // instead of their own text.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
        }

    }

}
