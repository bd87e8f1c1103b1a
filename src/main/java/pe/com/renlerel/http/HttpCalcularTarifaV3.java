/*
 * Asks the server for a fare by sending a BeanRequestConsultarTarifa through SolicitarPrecio_V3
 * and records the outcome on the HttpConexion base. OnPreConnect stops with an error message when
 * SDPhone.fnVerSignal returns false, and OnConnect hands off to suConnectHttp. In every branch
 * suConnectHttp sets the result id and message, but it stores the BeanResponseConsultarTarifaV3
 * only on status 200, which leaves OnPostConnect empty.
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
import pe.com.renlerel.bean.tarifav3.BeanRequestConsultarTarifa;
import pe.com.renlerel.bean.tarifav3.BeanResponseConsultarTarifaV3;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpCalcularTarifaV3 extends HttpConexion {

    private Context ioContext;
    private BeanRequestConsultarTarifa poDetBeanServ;


    public HttpCalcularTarifaV3(Context ioContext, BeanRequestConsultarTarifa poDetBeanServ, ConfiguracionLib.EnumTypeActivity poDetTypeActv, int iStTimeout) {
        // ioContext.getString runs while the super arguments are evaluated, so a null context
        // throws NullPointerException before the object exists.
        super(ioContext, ioContext.getString(R.string.ws_msg_canculando_tarifa), poDetTypeActv, iStTimeout);
        this.ioContext = ioContext;
        this.poDetBeanServ = poDetBeanServ;
    }

    @Override
    public void OnConnect() {
        suConnectHttp();
    }

    @Override
    public boolean OnPreConnect() {
        if (!SDPhone.fnVerSignal(ioContext)) {
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.sd_msg_fueracobertura));
            return false;
        }
        return true;
    }

    @Override
    public void OnPostConnect() {
    }

    protected void suConnectHttp() {
        try {
            String urlserver = Util.fnGetUrlServer(ioContext);

            // The five limits are read from Parameters in seconds; OkHttp's callTimeout bounds the
            // whole call, from connecting through to reading the reply.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .callTimeout(Parameters.httpCallTimeout(ioContext), TimeUnit.SECONDS)
                    .connectTimeout(Parameters.httpConnectionTimeout(ioContext), TimeUnit.SECONDS)
                    .readTimeout(Parameters.httpReadTimeout(ioContext), TimeUnit.SECONDS)
                    .writeTimeout(Parameters.httpWriteTimeout(ioContext), TimeUnit.SECONDS)
                    .pingInterval(Parameters.httpPing(ioContext), TimeUnit.SECONDS).build();

            // Retrofit.Builder.baseUrl throws IllegalArgumentException unless the URL ends in '/',
            // and that exception lands in the catch below as the generic retry message.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(urlserver)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .client(okHttpClient).build();

            STLogicRetrofit softtaxiInterface = retrofit.create(STLogicRetrofit.class);
            Call<BeanResponseConsultarTarifaV3> service1 = softtaxiInterface.SolicitarPrecio_V3(poDetBeanServ);

            Log.i(getClass().getSimpleName(), "Url: " + service1.request().url().toString());
            Log.i(getClass().getSimpleName(), "SolicitarPrecio_V2 request: " + BeanMapper.toJson(poDetBeanServ));

            // execute blocks until a reply arrives or a timeout fires, so OnConnect must run off
            // Android's main thread, where network work throws NetworkOnMainThreadException.
            Response<BeanResponseConsultarTarifaV3> response = service1.execute();

            if (response.code() == 200) {
                Log.e("Retrofit", "response " + BeanMapper.toJson(response.body()));
                Log.e("dev/solicitarprevioV2", response + BeanMapper.toJson(response.body()));
                // The server's own id and text become the reported result, so a 200 can still
                // report an error id; if the body is null, this line throws and the catch takes
                // over.
                subSetHttpResponseIdMessage(response.body().getIdResultado(), response.body().getResultado());
                setHttpResponseObject(response.body());
            } else {
                Log.e("Retrofit", "error code " + response.code() + " - " + (response.errorBody() != null ? response.errorBody().string() : ""));
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error code:" + response.code());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The exception is printed and logged, but the user sees only the localized retry
            // message.
            Log.e("TAG", "suConnectHttp: "+e );
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
        }
    }
}
