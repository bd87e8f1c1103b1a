/*
 * Sends edited profile data to the server and records the server's own result id and message in
 * the HttpConexion base class. OnPreConnect checks signal and OnConnect runs suConnectHttp, which
 * picks one of two Retrofit calls based on Client.isAloTaxi for this context. Both calls return a
 * subtype of BeanClienteUsuario, so the rest of the flow treats them alike. OnPostConnect is
 * empty, so the status set during the request is final.
 */
package pe.com.renlerel.http.cliente;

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
import pe.com.renlerel.http.STLogicRetrofit;
import pe.com.renlerel.util.Client;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpActualizarPerfil
        extends HttpConexion {

    private Context ioContext;
    /**
     * Profile data sent by whichever call is chosen and also serialized for the log.
     */
    private BeanClienteUsuario ioEditarPerfil;

    public HttpActualizarPerfil(Context loContext,
                                BeanClienteUsuario loEditarPerfil,
                         ConfiguracionLib.EnumTypeActivity loTypeActivity,
                         int liTimeLimit) {
        // Passes the context, a resource text, the activity type and the time limit to
        // HttpConexion.
        super(loContext, loContext.getString(R.string.mp_editar_perfil_http_actualizar_perfil),
                loTypeActivity, liTimeLimit);
        this.ioContext = loContext;
        this.ioEditarPerfil = loEditarPerfil;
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
        if (!SDPhone.fnVerSignal(ioContext)) {
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.sd_msg_fueracobertura));
            return false;
        }

        return true;

    }

    /**
     * Blocking, because execute is synchronous; a new client and Retrofit instance are made on
     * each call.
     */
    protected void suConnectHttp() {
        try {
            String lsUrlServer = Util.fnGetUrlServer(ioContext);

            // Timeouts and ping interval are in seconds from Parameters; a zero value means no
            // limit in OkHttp.
            OkHttpClient loHttpClient = new OkHttpClient.Builder()
                    .callTimeout(Parameters.httpCallTimeout(ioContext), TimeUnit.SECONDS)
                    .connectTimeout(Parameters.httpConnectionTimeout(ioContext), TimeUnit.SECONDS)
                    .readTimeout(Parameters.httpReadTimeout(ioContext), TimeUnit.SECONDS)
                    .writeTimeout(Parameters.httpWriteTimeout(ioContext), TimeUnit.SECONDS)
                    .pingInterval(Parameters.httpPing(ioContext), TimeUnit.SECONDS)
                    .build();

            Retrofit loRetrofit = new Retrofit.Builder()
                    .baseUrl(lsUrlServer)
                    .addConverterFactory(
                            SDGsonConverterFactory.create())
                    .client(loHttpClient)
                    .build();
            // Both log lines are informational only; the logged path does not select the endpoint.
            Log.i(getClass().getSimpleName(), "suConnectHttp URL: "+lsUrlServer+"api/usuario/wmEditarPerfil");
            Log.i(getClass().getSimpleName(), "ioEditarPerfil: "+BeanMapper.toJson(ioEditarPerfil));
            STLogicRetrofit loLogic = loRetrofit.create(STLogicRetrofit.class);

            // The wildcard lets either call be held here, since each returns some subtype of
            // BeanClienteUsuario.
            Call<? extends BeanClienteUsuario> loResponseCall;
            // When isAloTaxi returns true the V2 call is used, otherwise the original one; the
            // same bean goes to both.
            if (Client.isAloTaxi(ioContext)) {
                loResponseCall = loLogic.actualizarPerfil_V2(ioEditarPerfil);
            } else {
                loResponseCall = loLogic.actualizarPerfil(ioEditarPerfil);
            }

            Response<? extends BeanClienteUsuario> loResponse = loResponseCall.execute();

            // Only exactly 200 succeeds; any other code is logged and reported, for example "Error
            // code:401".
            if (loResponse.code() == 200) {
                // Status and message come from the server body; a 200 with no body throws a
                // NullPointerException here, which the catch reports as ERROR_MSG.
                subSetHttpResponseIdMessage(loResponse.body().getIdResultado(), loResponse.body().getResultado());
                setHttpResponseObject(loResponse.body());
            } else {
                Log.e("Retrofit", new StringBuilder().append("error code ")
                        .append(loResponse.code()).append(" - ")
                    .append(loResponse.errorBody() != null ? loResponse.errorBody().string() : "").toString());
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error code:" + loResponse.code());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Covers network errors, timeouts, a bad base URL and that missing-body case.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error :" + e.getMessage());

        }
    }
}
