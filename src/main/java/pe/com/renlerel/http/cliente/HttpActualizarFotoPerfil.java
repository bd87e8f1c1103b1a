/*
 * Uploads a profile photo held in a BeanFotoPerfil and reports the result through the HttpConexion
 * base class. OnPreConnect checks signal, OnConnect runs a blocking Retrofit call, and
 * OnPostConnect sets the status afterwards. On a 200 suConnectHttp stores the body but no status;
 * the status is set only in OnPostConnect from the presence of that object. Failed codes and
 * exceptions set ERROR_MSG directly and store no object, so OnPostConnect leaves them untouched.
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
import pe.com.renlerel.bean.BeanFotoPerfil;
import pe.com.renlerel.http.STLogicRetrofit;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;

import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpActualizarFotoPerfil
        extends HttpConexion {

    private Context ioContext;
    /**
     * Photo payload sent to actualizarFoto and also serialized for the log.
     */
    private BeanFotoPerfil ioActualizarPerfil;

    public HttpActualizarFotoPerfil(Context loContext,
                             BeanFotoPerfil loActualizarPerfil,
                             ConfiguracionLib.EnumTypeActivity loTypeActivity,
                             int liTimeLimit) {
        // The base class receives a photo-specific resource text, the activity type and the time
        // limit.
        super(loContext, loContext.getString(R.string.mp_editar_perfil_http_actualizar_foto),
                loTypeActivity, liTimeLimit);
        this.ioContext = loContext;
        this.ioActualizarPerfil = loActualizarPerfil;
    }

    @Override
    public void OnConnect() {
        suConnectHttp();
    }

    @Override
    public void OnPostConnect() {
        // The object exists only after a 200, so this is where a successful upload gets its
        // status.
        if (getHttpResponseObject() != null) {
            // Uses the response kind returned for id 2 with an empty message; the body's content
            // is not read.
            subSetHttpResponseIdMessage(
                    ConfiguracionLib.EnumServerResponse.get(2), "");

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

    /**
     * Runs synchronously on the calling thread; each call builds its own client and Retrofit
     * instance.
     */
    protected void suConnectHttp() {
        try {
            String lsUrlServer = Util.fnGetUrlServer(ioContext);

            // All limits are in seconds from Parameters; zero means no limit in OkHttp.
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
            // The serialized request is used only for the log line below and does not affect what
            // is sent.
            String lsMensajeRequest = BeanMapper.toJson(ioActualizarPerfil, false);
            Log.i(getClass().getSimpleName(), "suConnectHttp URL: "+lsUrlServer+"api/service/wmActualizarFotoPerfil");
            Log.i(getClass().getSimpleName(), "ioActualizarPerfil: "+lsMensajeRequest);
            Response<?> loResponse =
                    loRetrofit.create(STLogicRetrofit.class)
                            .actualizarFoto(ioActualizarPerfil).execute();

            // A 200 stores the body without a status, leaving OnPostConnect to set it; any other
            // code, 201 included, is an error.
            if (loResponse.code() == 200) {
                setHttpResponseObject(loResponse.body());
            } else {
                // The error body is consumed here for logging, then the status is ERROR_MSG with
                // the code, such as "Error code:500".
                Log.e("Retrofit", new StringBuilder().append("error code ")
                        .append(loResponse.code()).append(" - ")
                        .append(loResponse.errorBody() != null ? loResponse.errorBody().string() : "").toString());
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error code:" + loResponse.code());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Network, timeout, URL and conversion failures are reported as ERROR_MSG with the
            // exception text.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error :" + e.getMessage());

        }
    }
}
