/*
 * Sends a BeanCampoDinamico to the server through STLogicRetrofit.obtenerPregunta and keeps the
 * decoded reply for the HttpConexion base class. The base class calls the overridden hooks:
 * OnPreConnect checks for signal, OnConnect runs suConnectHttp, and OnPostConnect is empty.
 * Nothing is returned to the caller. Every path through suConnectHttp records an id and a message
 * with subSetHttpResponseIdMessage, and only a 200 reply also stores the body with
 * setHttpResponseObject.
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
import pe.com.renlerel.bean.BeanCampoDinamico;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpObtenerPregunta extends HttpConexion {

    private Context ioContext;
    /**
     * Request bean. It is passed unchanged to obtenerPregunta and is also written to the info log
     * as JSON before sending.
     */
    private BeanCampoDinamico ioBeanCampoDinamico;

    public HttpObtenerPregunta(Context iocontext, BeanCampoDinamico ioBeanCampoDinamico, ConfiguracionLib.EnumTypeActivity ienActivity, int ioResId) {
        // The fixed "Cargando..." text goes to the base class together with the activity type and
        // the resource id.
        super(iocontext, "Cargando...", ienActivity, ioResId);
        this.ioContext = iocontext;
        this.ioBeanCampoDinamico = ioBeanCampoDinamico;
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
        // With no signal, the out-of-coverage string is recorded as an ERROR_MSG and false is
        // returned before any client is built. Otherwise the method returns true.
        if (!SDPhone.fnVerSignal(ioContext)) {
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.sd_msg_fueracobertura));
            return false;
        }
        return true;
    }

    // api/Encuesta/GetEncuesta
    protected void suConnectHttp(){
        // A new OkHttp client and Retrofit instance are built on each call, so the timeout values
        // from Parameters are read again every time. call.execute() then blocks the calling thread
        // until a reply arrives or a timeout fires.
        try {
            String url = Util.fnGetUrlServer(ioContext);
            // All values are in seconds. callTimeout limits the whole call, the connect, read and
            // write timeouts limit each phase, and pingInterval sets keep-alive pings.
            OkHttpClient client = new OkHttpClient.Builder()
                    .callTimeout(Parameters.httpCallTimeout(ioContext), TimeUnit.SECONDS)
                    .connectTimeout(Parameters.httpConnectionTimeout(ioContext),TimeUnit.SECONDS)
                    .readTimeout(Parameters.httpReadTimeout(ioContext), TimeUnit.SECONDS)
                    .writeTimeout(Parameters.httpWriteTimeout(ioContext), TimeUnit.SECONDS)
                    .pingInterval(Parameters.httpPing(ioContext), TimeUnit.SECONDS)
                    .build();

            // Retrofit requires a base URL that ends with "/". Without it, build() throws
            // IllegalArgumentException, and the catch below turns that into an "Error :" message.
            String ruta = url;
            // The path in this log line is text only. The request goes to the path declared on
            // STLogicRetrofit.obtenerPregunta.
            Log.i(this.getClass().getSimpleName(), "suConnectHttp URL: " + ruta + "api/Encuesta/GetEncuesta");
            Log.i(this.getClass().getSimpleName(), "ioBeanCampoDinamico: " + BeanMapper.toJson(ioBeanCampoDinamico));

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(ruta)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .client(client)
                    .build();
            // retrofit.create returns a proxy that builds each request from the annotations on the
            // STLogicRetrofit interface.
            STLogicRetrofit service = retrofit.create(STLogicRetrofit.class);

            Call<BeanCampoDinamico> call = service.obtenerPregunta(ioBeanCampoDinamico);
            Response<BeanCampoDinamico> response = call.execute();

            // Only an exact 200 counts. A 201 or 204 goes to the else branch as "Error code:201".
            // The server's own idResultado and resultado are passed on unchanged. A null body
            // throws NullPointerException, which the catch below handles.
            if (response.code() == 200) {
                subSetHttpResponseIdMessage(response.body().getIdResultado(), response.body().getResultado());
                setHttpResponseObject(response.body());
            } else {
                // errorBody().string() consumes the body. If it throws an IOException, the next
                // line is skipped and the catch records "Error :" instead.
                Log.e("Retrofit", "error code " + response.code() + " - " + (response.errorBody() != null ? response.errorBody().string() : ""));
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error code:" + response.code());
            }
        } catch (Exception e) {
            // Network, timeout, URL and conversion failures all end here. A null exception message
            // yields "Error :null".
            e.printStackTrace();
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error :" + e.getMessage());
        }
    }

}
