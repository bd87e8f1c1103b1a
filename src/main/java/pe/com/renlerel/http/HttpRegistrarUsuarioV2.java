/*
 * Registers a client user on the server. OnPreConnect stops early with an out-of-coverage message
 * when SDPhone reports no signal. OnConnect hands off to suConnectHttp, which builds a fresh
 * OkHttp client and Retrofit service and posts the BeanClienteUsuario synchronously. It stores the
 * outcome through the inherited subSetHttpResponseIdMessage and setHttpResponseObject. A missing
 * signal, a non-200 status and an exception each end as an ERROR_MSG status with a text.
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

public class HttpRegistrarUsuarioV2 extends HttpConexion {
    private Context ioContext;
    /**
     * Sent unchanged as the request body; when not null it is also serialized to JSON for the log.
     */
    private BeanClienteUsuario ioBeanClienteUsuario;

    public HttpRegistrarUsuarioV2(Context context, BeanClienteUsuario poDetBeanClienteUsuario, ConfiguracionLib.EnumTypeActivity poTypeActivity, int piRequestCode) {
        super(context, "Registrando Usuario...", poTypeActivity, piRequestCode );
        ioContext = context;
        ioBeanClienteUsuario = poDetBeanClienteUsuario;
    }

    @Override
    public void OnConnect() {
        suConnectHttp();
    }

    @Override
    public void OnPostConnect() {

    }

    /**
     * Verifica y valida antes de conectar
     */
    @Override
    public boolean OnPreConnect() {
        // With no signal it records the coverage message and returns false, without opening any
        // connection itself.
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

            // A new client is built on every call, with each timeout read from Parameters in
            // seconds; callTimeout caps the whole exchange while the others cap single phases.
            OkHttpClient client = new OkHttpClient.Builder()
                    .callTimeout(Parameters.httpCallTimeout(ioContext), TimeUnit.SECONDS)
                    .connectTimeout(Parameters.httpConnectionTimeout(ioContext), TimeUnit.SECONDS)
                    .readTimeout(Parameters.httpReadTimeout(ioContext), TimeUnit.SECONDS)
                    .writeTimeout(Parameters.httpWriteTimeout(ioContext), TimeUnit.SECONDS)
                    .pingInterval(Parameters.httpPing(ioContext), TimeUnit.SECONDS)
                    .build();

            // Retrofit rejects a base URL whose path does not end in '/' with an
            // IllegalArgumentException, which ends up in the catch below as ERROR_MSG.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(urlBase)


                    .client(client)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .build();

            STLogicRetrofit service = retrofit.create(STLogicRetrofit.class);
            Call<BeanResSuscriptor> call = service.registrarUsuarioV2(ioBeanClienteUsuario);

            if(ioBeanClienteUsuario !=null){
                Log.i(getClass().getSimpleName(), "ioBeanClienteUsuario: " + BeanMapper.toJson(ioBeanClienteUsuario));
            }
            // execute blocks the calling thread until a response arrives or a timeout fires;
            // timeouts and I/O failures surface as exceptions.
            Response<BeanResSuscriptor> resWs = call.execute();

            // Only status 200 counts as success: a 201 goes to the else branch as 'Error
            // code:201'. Within a 200 the server's own idResultado and resultado become the
            // status, so a 200 can still carry a server-side error id.
            if(resWs.code() == 200) {
                Log.e("Retrofit", resWs.body().getIdResultado() + " - " + resWs.body().getResultado());
                subSetHttpResponseIdMessage(resWs.body().getIdResultado(), resWs.body().getResultado());
                setHttpResponseObject(resWs.body());
                String iosRespuesta = BeanMapper.toJson(resWs.body());

                Log.i(getClass().getSimpleName(), "RESPONSE bean cliente : " + iosRespuesta);
            }else {
                // string() reads and consumes the error body, so it is read once, here, for the
                // log only.
                Log.e("Retrofit", "error code " + resWs.code() + " - " + (resWs.errorBody() != null ? resWs.errorBody().string() : ""));
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error code:" + resWs.code());
            }

        }catch (Exception e){
            e.printStackTrace();
            // Keeps the exception text behind an 'Error :' prefix; a null message gives 'Error
            // :null'.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error :" + e.getMessage());
        }

    }


}
