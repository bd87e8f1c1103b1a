/*
 * Sends a BeanRequestAprobador through the aprobarServicios call and records the outcome on the
 * HttpConexion base. OnPreConnect stores an out-of-coverage ERROR_MSG and returns false when
 * SDPhone finds no signal. OnConnect only delegates to suConnectHttp, which builds the OkHttp
 * client and Retrofit service, logs the URL and request JSON, runs the call synchronously, and
 * sets the result id, message and response object itself. OnPostConnect has no work left because
 * the result is complete once suConnectHttp returns.
 */
package pe.com.renlerel.http.aprobador;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.conection.HttpConexion;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.ConfiguracionLib.EnumServerResponse;
import pe.com.selnelia.util.converter.SDGsonConverterFactory;
import pe.com.selnelia.util.device.SDPhone;
import pe.com.renlerel.R;
import pe.com.renlerel.bean.BeanRequestAprobador;
import pe.com.renlerel.bean.zona.ResponseAprobador;
import pe.com.renlerel.http.STLogicRetrofit;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;

import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpAprobadorextends  extends HttpConexion {
    /**
     * Context declared in this class and read by every method here, assigned in the constructor
     * from the same argument given to super.
     */
    private Context ioContext;
    private BeanRequestAprobador requestAprobador;

    public HttpAprobadorextends(Context ioContext, BeanRequestAprobador bean, ConfiguracionLib.EnumTypeActivity enumTypeActivity, int idTypeHttp) {
        // Uses the four-argument HttpConexion constructor with the fixed text "cargando" rather
        // than a string resource.
        super(ioContext, "cargando", enumTypeActivity, idTypeHttp);
        this.ioContext = ioContext;
        this.requestAprobador = bean;
    }

    @Override
    public void OnConnect() {
        suConnectHttp();
    }

    @Override
    public boolean OnPreConnect() {
        if (!SDPhone.fnVerSignal(ioContext)) {
            // No toast is shown here. The coverage message is recorded as an ERROR_MSG result for
            // the caller to read.
            this.subSetHttpResponseIdMessage(EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.sd_msg_fueracobertura));
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void OnPostConnect() {

    }

    /**
     * Protected, so a subclass can replace the request while OnConnect still delegates to it.
     */
    protected void suConnectHttp() {
        try {
            String strUrlServer = Util.fnGetUrlServer(this.ioContext);
            // Timeouts come from Parameters in seconds. A call timeout of 30, for instance, ends
            // the whole exchange after 30 s with an exception that is caught below.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .callTimeout(Parameters.httpCallTimeout(this.ioContext), TimeUnit.SECONDS)
                    .connectTimeout(Parameters.httpConnectionTimeout(this.ioContext), TimeUnit.SECONDS)
                    .readTimeout(Parameters.httpReadTimeout(this.ioContext), TimeUnit.SECONDS)
                    .writeTimeout(Parameters.httpWriteTimeout(this.ioContext), TimeUnit.SECONDS)
                    .pingInterval(Parameters.httpPing(this.ioContext), TimeUnit.SECONDS)
                    .build();
            // The logged path is a literal appended to the base URL for tracing only and does not
            // set the request path.
            Log.i(this.getClass().getSimpleName(), "suConnectHttp URL: " + strUrlServer + "api/aprobacion/wmBuscarAprobador");
            // Serializes the full request to JSON for logcat, so every field of requestAprobador
            // appears in the log.
            Log.i(this.getClass().getSimpleName(), "requestAprobador: " + BeanMapper.toJson(this.requestAprobador));
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(strUrlServer)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .client(okHttpClient)
                    .build();
            STLogicRetrofit api = retrofit.create(STLogicRetrofit.class);
            // execute() blocks until the reply or a timeout, so this must run off the main thread.
            Response<ResponseAprobador> response = api.aprobarServicios(requestAprobador).execute();
            // Only exactly 200 counts as success. Any other code, including 201 or 204, takes the
            // else branch and yields "Error code:<n>".
            if (response.code() == 200) {
                Log.e("Retrofit", response.body().getIdResultado() + " - " + response.body().getResultado());
                // The server's own id and text become the result, so a 200 reply can still carry
                // an error id from the server.
                this.subSetHttpResponseIdMessage(response.body().getIdResultado(), response.body().getResultado());
                this.setHttpResponseObject(response.body());
                String strJson = BeanMapper.toJson(response.body());
                Log.i(this.getClass().getSimpleName(), "RESPONSE bean cliente : " + strJson);
            } else {
                // errorBody().string() reads and consumes the error body, and an I/O failure while
                // reading it is caught below.
                Log.e("Retrofit", "error code " + response.code() + " - " + (response.errorBody() != null ? response.errorBody().string() : ""));
                this.subSetHttpResponseIdMessage(EnumServerResponse.ERROR_MSG, "Error code:" + response.code());
            }

        } catch (Exception e) {
            e.printStackTrace();

            // A null exception message is concatenated as the text "null", giving "Error :null",
            // and no response object is stored on this path.
            this.subSetHttpResponseIdMessage(EnumServerResponse.ERROR_MSG, "Error :" + e.getMessage());

        }
    }
}
