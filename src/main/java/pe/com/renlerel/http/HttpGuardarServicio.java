/*
 * Submits a BeanServicioDet to the wmGuardarServicio_EX2 endpoint and exposes the server's answer
 * through the inherited HttpConexion result. OnConnect runs suConnectHttp, which performs the
 * blocking Retrofit call and, on a 200 reply, stores the BeanGeneric body as the response object.
 * OnPostConnect later maps that body's idResultado through EnumServerResponse and publishes its
 * resultado text. Missing signal and non-200 replies record their messages directly and store no
 * response object.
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
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpGuardarServicio extends HttpConexion {
    private Context ioContext;

    /**
     * Although named for a client user, this holds the service detail that is sent as the request
     * body and logged as JSON.
     */
    private BeanServicioDet ioBeanClienteUsuario;

    private boolean inicioSesion=false;

    public HttpGuardarServicio(Context oContext, BeanServicioDet beanClienteUsuario, ConfiguracionLib.EnumTypeActivity type, int idmessage) {
        super(oContext, oContext.getString(R.string.ws_msg_conectando), type, idmessage,true);
        ioContext = oContext;
        ioBeanClienteUsuario = beanClienteUsuario;
    }

    @Override
    public void OnConnect() {
        suConnectHttp();
    }

    @Override
    public void OnPostConnect() {
        if (getHttpResponseObject() != null) {
            BeanGeneric  obeanGeneric= (BeanGeneric) getHttpResponseObject();
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.get(obeanGeneric.getIdResultado()),  obeanGeneric.getResultado());
        }
    }

    @Override
    public boolean OnPreConnect() {
        if (!SDPhone.fnVerSignal(ioContext)) {
            // No request is attempted without signal, and the out-of-coverage text is stored as
            // ERROR_MSG so the caller still has a message.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.sd_msg_fueracobertura));
            return false;
        }
        return true;
    }

    protected void suConnectHttp() {
        try {
            String url = Util.fnGetUrlServer(ioContext);

            // Timeouts and the ping interval come from Parameters in seconds, and the client is
            // rebuilt on every call.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()//
                    .callTimeout(Parameters.httpCallTimeout(ioContext), TimeUnit.SECONDS)//
                    .connectTimeout(Parameters.httpConnectionTimeout(ioContext), TimeUnit.SECONDS)//
                    .readTimeout(Parameters.httpReadTimeout(ioContext), TimeUnit.SECONDS)//
                    .writeTimeout(Parameters.httpWriteTimeout(ioContext), TimeUnit.SECONDS)//
                    .pingInterval(Parameters.httpPing(ioContext), TimeUnit.SECONDS)
                    .build();

            Retrofit retrofit = new Retrofit.Builder()//
                    .baseUrl(url)//
                    .addConverterFactory(SDGsonConverterFactory.create())//
                    .client(okHttpClient)//
                    .build();
            STLogicRetrofit service = retrofit.create(STLogicRetrofit.class);
            // The endpoint path comes from the STLogicRetrofit interface, resolved against the
            // configured base URL.
            Call<BeanGeneric> call = service.wmGuardarServicio_EX2(ioBeanClienteUsuario);
            Log.i(this.getClass().getSimpleName(), "URL: " + call.request().url().toString());
            Log.i(this.getClass().getSimpleName(), "ioBeanClienteUsuario: " + BeanMapper.toJson(ioBeanClienteUsuario));
            // Blocks until the reply arrives or the call timeout from Parameters elapses.
            Response<BeanGeneric> response = call.execute();

            // A 200 reply only stores the body, and its result code is interpreted later in
            // OnPostConnect.
            if (response.code() == 200) {
                setHttpResponseObject(response.body());
            } else {
                if (response.code() == 401) {
                    Log.e("Retrofit","error code "+response.code()+" - "+response.errorBody().string());
                    // A 401 gets ERROR_NOMSG and a fixed session-start text instead of the
                    // server's body.
                    subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_NOMSG,"Error INICIO DE SESION:");
                }else{
                    Log.e("Retrofit","error code "+response.code()+" - "+(response.errorBody() != null ? response.errorBody().string() : ""));
                    // Other codes carry the reason phrase, so a 500 sent with "Internal Server
                    // Error" reads "Error code:Internal Server Error".
                    subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error code:" + response.message());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
