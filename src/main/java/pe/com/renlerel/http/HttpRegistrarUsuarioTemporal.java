/*
 * Sends a BeanClienteUsuario through STLogicRetrofit.registrarUsuarioTemporal and keeps the
 * BeanResSuscriptor reply for the HttpConexion base class. The base class runs OnPreConnect first,
 * which refuses without signal. OnConnect runs suConnectHttp, and OnPostConnect does nothing.
 * suConnectHttp logs the request bean as JSON, runs the call synchronously, and on an exact 200
 * records the server's own id and message and stores the reply. Any other status or exception is
 * recorded as an ERROR_MSG.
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

public class HttpRegistrarUsuarioTemporal extends HttpConexion{

    private Context ioContext;
    /**
     * User data for the call. It is logged in full as JSON before sending.
     */
    private BeanClienteUsuario ioBeanClienteUsuario;

    public HttpRegistrarUsuarioTemporal(Context iocontext, BeanClienteUsuario ioBeanClienteUsuario, ConfiguracionLib.EnumTypeActivity ienActivity, int ioResId) {
        // Uses the same "Registrando Usuario..." progress text as the full registration request.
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
        // Returns false with the out-of-coverage message when there is no signal, and true
        // otherwise.
        if (!SDPhone.fnVerSignal(ioContext)) {
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.sd_msg_fueracobertura));
            return false;
        }
        return true;
    }


    //api/plaza/getTelefono
    protected void suConnectHttp(){
        try {
            // The base URL must end with "/" for Retrofit. Otherwise build() throws and the catch
            // reports "Error :" plus the message.
            String url = Util.fnGetUrlServer(ioContext);
            // All timeouts are in seconds and are read from Parameters on every call.
            OkHttpClient client = new OkHttpClient.Builder()
                    .callTimeout(Parameters.httpCallTimeout(ioContext), TimeUnit.SECONDS)
                    .connectTimeout(Parameters.httpConnectionTimeout(ioContext),TimeUnit.SECONDS)
                    .readTimeout(Parameters.httpReadTimeout(ioContext), TimeUnit.SECONDS)
                    .writeTimeout(Parameters.httpWriteTimeout(ioContext), TimeUnit.SECONDS)
                    .pingInterval(Parameters.httpPing(ioContext), TimeUnit.SECONDS)
                    .build();

            String ruta = url;
            // The appended path appears only in the log. The request uses the path declared on
            // registrarUsuarioTemporal.
            Log.i(this.getClass().getSimpleName(), "suConnectHttp URL: " + ruta + "api/plaza/getTelefono");
            // The whole request bean, with any personal fields it holds, is written to the info
            // log.
            Log.i(this.getClass().getSimpleName(), "ioBeanValidarCelular: " + BeanMapper.toJson(ioBeanClienteUsuario));

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(ruta)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .client(client)
                    .build();
            STLogicRetrofit service = retrofit.create(STLogicRetrofit.class);

            Call<BeanResSuscriptor> call = service.registrarUsuarioTemporal(ioBeanClienteUsuario);
            // execute() blocks until a reply arrives or a timeout fires.
            Response<BeanResSuscriptor> response = call.execute();

            // Exact 200 only, so a 204 is reported as "Error code:204". The body's id and message
            // are recorded unchanged. A null body throws NullPointerException, which the catch
            // handles.
            if (response.code() == 200) {
                subSetHttpResponseIdMessage(response.body().getIdResultado(), response.body().getResultado());
                setHttpResponseObject(response.body());
            } else {
                // errorBody().string() consumes the body. An IOException here sends control to the
                // catch, which records "Error :" instead.
                Log.e("Retrofit", "error code " + response.code() + " - " + (response.errorBody() != null ? response.errorBody().string() : ""));
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error code:" + response.code());
            }
        } catch (Exception e) {
            // Every exception is printed and recorded as "Error :" with its message, which reads
            // "null" when the message is absent.
            e.printStackTrace();
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error :" + e.getMessage());
        }
    }

}
