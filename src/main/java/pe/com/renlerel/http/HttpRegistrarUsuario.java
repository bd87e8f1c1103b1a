/*
 * Registers a user by passing a BeanClienteUsuario to STLogicRetrofit.registrarUsuario and keeps
 * the BeanResSuscriptor reply for the HttpConexion base class. OnPreConnect stops the flow without
 * signal, OnConnect runs suConnectHttp, and OnPostConnect is empty. suConnectHttp builds a new
 * client from the Parameters timeouts, executes the call synchronously and records the outcome.
 * Only an exact 200 stores the reply object. Every other status and every exception is recorded as
 * an ERROR_MSG.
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
import pe.com.renlerel.bean.BeanResSuscriptor;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpRegistrarUsuario extends HttpConexion {

    private Context ioContext;
    /**
     * Registration data passed to registrarUsuario. Its contents are not written to the log,
     * unlike the request beans in the sibling classes.
     */
    private BeanClienteUsuario ioBeanClienteUsuario;

    public HttpRegistrarUsuario(Context iocontext, BeanClienteUsuario ioBeanClienteUsuario, ConfiguracionLib.EnumTypeActivity ienActivity, int ioResId){
        // "Registrando Usuario..." is the progress text handed to the base class with the activity
        // type and resource id.
        super(iocontext, "Registrando Usuario...", ienActivity, ioResId);
        this.ioContext = iocontext;
        this.ioBeanClienteUsuario = ioBeanClienteUsuario;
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
        // Returns false after recording the out-of-coverage message when there is no signal, and
        // true otherwise.
        if (!SDPhone.fnVerSignal(ioContext)) {
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.sd_msg_fueracobertura));
            return false;
        }
        return true;
    }

    //api/usuario/wmRegistrarUsuario
    protected void suConnectHttp(){
        try {
            // Retrofit requires this URL to end in "/". If it does not, build() throws and the
            // catch records "Error :" with the message.
            String url = Util.fnGetUrlServer(ioContext);
            // Timeouts in seconds. callTimeout limits the full exchange, and connect, read and
            // write limit each phase.
            OkHttpClient client = new OkHttpClient.Builder()
                    .callTimeout(Parameters.httpCallTimeout(ioContext), TimeUnit.SECONDS)
                    .connectTimeout(Parameters.httpConnectionTimeout(ioContext),TimeUnit.SECONDS)
                    .readTimeout(Parameters.httpReadTimeout(ioContext), TimeUnit.SECONDS)
                    .writeTimeout(Parameters.httpWriteTimeout(ioContext), TimeUnit.SECONDS)
                    .pingInterval(Parameters.httpPing(ioContext), TimeUnit.SECONDS)
                    .build();

            // The base URL is used as is. The appended path in the log below is text only, and the
            // real path comes from the registrarUsuario annotation.
            String ruta = url;
            Log.i(this.getClass().getSimpleName(), "suConnectHttp URL: " + ruta + "api/usuario/wmRegistrarUsuario");
            Log.i(this.getClass().getSimpleName(), "ioBeanClienteUsuario: enviando registro");

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(ruta)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .client(client)
                    .build();
            STLogicRetrofit service = retrofit.create(STLogicRetrofit.class);

            Call<BeanResSuscriptor> call = service.registrarUsuario(ioBeanClienteUsuario);
            // Blocks the current thread until the server replies or a timeout fires.
            Response<BeanResSuscriptor> response = call.execute();

            // Only an exact 200 is success. A 201 is reported as "Error code:201". The server's
            // idResultado and resultado become the recorded id and message unchanged. A null body
            // throws NullPointerException into the catch.
            if (response.code() == 200) {

                Log.e("Retrofit",response.body().getIdResultado() + " - " + response.body().getResultado());
                subSetHttpResponseIdMessage(response.body().getIdResultado(), response.body().getResultado());
                setHttpResponseObject(response.body());
                // The stored reply is serialized again only for the info log.
                String respuesta = BeanMapper.toJson(response.body());
                Log.i(this.getClass().getSimpleName(), "RESPONSE bean cliente : "  + respuesta);
            } else {
                // Reading the error body consumes it. If it throws, the catch below replaces this
                // branch's message with "Error :".
                Log.e("Retrofit", "error code " + response.code() + " - " + (response.errorBody() != null ? response.errorBody().string() : ""));
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error code:" + response.code());
            }

        } catch (Exception e) {
            // Network, timeout and conversion failures land here. A null exception message gives
            // "Error :null".
            e.printStackTrace();
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error :" + e.getMessage());
        }
    }

}
