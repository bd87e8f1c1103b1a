/*
 * Sends a BeanClienteUsuarioV2 profile update through the actualizarPerfil_V2 call of
 * STLogicRetrofit and records the server's result id and message in the HttpConexion base class.
 * OnPreConnect checks signal and OnConnect runs the blocking request. suConnectHttp sets the final
 * status on every path, and OnPostConnect leaves it as it is. It differs from HttpActualizarPerfil
 * only in always using the V2 call and bean type.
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
import pe.com.renlerel.bean.BeanClienteUsuarioV2;
import pe.com.renlerel.http.STLogicRetrofit;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;

import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpActualizarPerfilV2
        extends HttpConexion {

    private Context ioContext;
    /**
     * V2 profile data sent in the request and written to the log.
     */
    private BeanClienteUsuarioV2 ioEditarPerfil;

    public HttpActualizarPerfilV2(Context loContext,
                                BeanClienteUsuarioV2 loEditarPerfil,
                         ConfiguracionLib.EnumTypeActivity loTypeActivity,
                         int liTimeLimit) {
        // Gives the base class the context, a resource text, the activity type and the time limit.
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
     * Runs synchronously on the calling thread, building a new client and Retrofit instance each
     * time.
     */
    protected void suConnectHttp() {
        try {
            String lsUrlServer = Util.fnGetUrlServer(ioContext);

            // Every limit is read from Parameters in seconds; OkHttp reads zero as no limit.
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
            // Only logs; the logged path is text built here and does not choose the endpoint.
            Log.i(getClass().getSimpleName(), "suConnectHttp URL: "+lsUrlServer+"api/usuario/wmEditarPerfilV2");
            Log.i(getClass().getSimpleName(), "ioEditarPerfil_V2: "+BeanMapper.toJson(ioEditarPerfil));

            Response<BeanClienteUsuarioV2> loResponse = loRetrofit.create(STLogicRetrofit.class)
                    .actualizarPerfil_V2(ioEditarPerfil).execute();

            // Success requires exactly 200; a 500, for example, becomes ERROR_MSG with "Error
            // code:500".
            if (loResponse.code() == 200) {
                // Uses the server's own id and message; a 200 without a body throws a
                // NullPointerException, which the catch reports.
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
            // Network, timeout, URL and conversion errors end here as ERROR_MSG with the exception
            // text.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error :" + e.getMessage());

        }
    }
}
