/*
 * Sends a BeanRequestPreAprobacion through STLogicRetrofit.preAprobacion and keeps the BeanGeneric
 * reply for the HttpConexion base class. The base class calls OnPreConnect first, which blocks the
 * request when there is no signal. OnConnect then runs suConnectHttp, which builds a new client,
 * executes the call synchronously and records the outcome. OnPostConnect adds nothing. Only an
 * exact 200 stores the response object; every other status and every exception becomes an
 * ERROR_MSG with a short text.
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
import pe.com.renlerel.bean.BeanRequestPreAprobacion;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpPreAprobacion extends HttpConexion{

    private Context ioContext;
    /**
     * Request bean. It is handed to preAprobacion unchanged and is not logged.
     */
    private BeanRequestPreAprobacion beanRequestPreAprobacion;

    public HttpPreAprobacion(Context iocontext, BeanRequestPreAprobacion beanRequestPreAprobacion, ConfiguracionLib.EnumTypeActivity ienActivity, int ioResId) {
        // The lowercase "cargando" text is the progress message handed to the base class.
        super(iocontext, "cargando", ienActivity, ioResId);
        this.ioContext = iocontext;
        this.beanRequestPreAprobacion = beanRequestPreAprobacion;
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
        // No signal: records the out-of-coverage string and returns false. Otherwise returns true.
        if(!SDPhone.fnVerSignal(ioContext)){
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.sd_msg_fueracobertura));
            return false;
        }
        return true;
    }

    protected void suConnectHttp(){
        try {
            // The base URL must end with "/". Otherwise Retrofit's build() throws, and the catch
            // reports "Error :" plus the exception text.
            String ruta = Util.fnGetUrlServer(ioContext);
            // Timeouts in seconds from Parameters. The call timeout covers the whole request, and
            // the others cover each phase.
            OkHttpClient client = new OkHttpClient.Builder()
                    .callTimeout(Parameters.httpCallTimeout(ioContext), TimeUnit.SECONDS)
                    .connectTimeout(Parameters.httpConnectionTimeout(ioContext),TimeUnit.SECONDS)
                    .readTimeout(Parameters.httpReadTimeout(ioContext), TimeUnit.SECONDS)
                    .writeTimeout(Parameters.httpWriteTimeout(ioContext), TimeUnit.SECONDS)
                    .pingInterval(Parameters.httpPing(ioContext), TimeUnit.SECONDS)
                    .build();
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(ruta)
                    .client(client)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .build();
            STLogicRetrofit service = retrofit.create(STLogicRetrofit.class);
            // The request path and HTTP method come from the preAprobacion declaration on
            // STLogicRetrofit. execute() blocks until a reply arrives or a timeout fires.
            Call<BeanGeneric> call = service.preAprobacion(beanRequestPreAprobacion);
            Response<BeanGeneric> response = call.execute();

            // Only an exact 200 counts, so a 201 becomes "Error code:201". The body's idResultado
            // and resultado are recorded as the id and message without any check. A null body
            // throws NullPointerException, which the catch below handles.
            if (response.code() == 200) {
                Log.e("Retrofit",response.body().getIdResultado() + " - " + response.body().getResultado());
                subSetHttpResponseIdMessage(response.body().getIdResultado(), response.body().getResultado());
                setHttpResponseObject(response.body());
                // The reply is serialized back to JSON only for the info log, after it has already
                // been stored.
                String respuesta = BeanMapper.toJson(response.body());
                Log.i(this.getClass().getSimpleName(), "RESPONSE bean cliente : "  + respuesta);
            }else{
                // Reading errorBody().string() consumes the body. An IOException here skips the
                // next line and is reported by the catch instead.
                Log.e("Retrofit", "error code " + response.code() + " - " + (response.errorBody() != null ? response.errorBody().string() : ""));
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error code:" + response.code());
            }

        } catch (Exception e) {
            // Covers network errors, timeouts and conversion errors alike. A null message produces
            // "Error :null".
            e.printStackTrace();
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error :" + e.getMessage());
        }
    }

}
