/*
 * Saves a BeanServicioDet through the wmGuardarServicioRefactor endpoint and reports the result
 * through the inherited HttpConexion state, with special handling when the configured payment
 * gateway is VISA. OnConnect delegates to suConnectHttp, which makes the blocking Retrofit call
 * and stores the BeanGeneric body on a 200 reply. OnPostConnect then chooses the result code from
 * that body. Missing signal and non-200 replies set their own messages and store no object.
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
import pe.com.renlerel.util.Enums;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpGuardarServicioRefactor extends HttpConexion {
    private Context ioContext;

    /**
     * Service detail sent as the request body and logged as JSON.
     */
    private BeanServicioDet ioBeanClienteUsuario;

    public HttpGuardarServicioRefactor(Context oContext, BeanServicioDet beanClienteUsuario, ConfiguracionLib.EnumTypeActivity type, int idmessage) {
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
            // The gateway type is read from Parameters on each call, so changing that setting
            // changes how the next response is classified.
            if (Enums.ProviderPayment.get(Parameters.tipoPasarelaPago(ioContext)) == Enums.ProviderPayment.VISA){
                // Under VISA, a negative idResultado whose values list has exactly three entries
                // is forced to ERROR_NOMSG. For example, -2 with three values gives ERROR_NOMSG,
                // while -2 with two values falls through to EnumServerResponse.get(-2).
                if(obeanGeneric.getIdResultado() < 0 && obeanGeneric.getValues().size()==3) {
                    subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_NOMSG, obeanGeneric.getResultado());
                }else {
                    subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.get(obeanGeneric.getIdResultado()),  obeanGeneric.getResultado());
                }
            }else {
                // For gateways other than VISA the server's code is always mapped directly through
                // EnumServerResponse.
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.get(obeanGeneric.getIdResultado()),  obeanGeneric.getResultado());
            }
        }
    }

    @Override
    public boolean OnPreConnect() {
        if (!SDPhone.fnVerSignal(ioContext)) {
            // With no signal, the out-of-coverage message is recorded and the request is skipped
            // by returning false.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.sd_msg_fueracobertura));
            return false;
        }
        return true;
    }

    protected void suConnectHttp() {
        try {
            String url = Util.fnGetUrlServer(ioContext);

            // A new client is built for every call, with timeouts and the ping interval read from
            // Parameters in seconds.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()//
                    .callTimeout(Parameters.httpCallTimeout(ioContext), TimeUnit.SECONDS)//
                    .connectTimeout(Parameters.httpConnectionTimeout(ioContext), TimeUnit.SECONDS)//
                    .readTimeout(Parameters.httpReadTimeout(ioContext), TimeUnit.SECONDS)//
                    .writeTimeout(Parameters.httpWriteTimeout(ioContext), TimeUnit.SECONDS)//
                    .pingInterval(Parameters.httpPing(ioContext), TimeUnit.SECONDS)
                    .build();

            Retrofit retrofit = new Retrofit.Builder()//
                    .baseUrl(url)//
                    .client(okHttpClient)//
                    .addConverterFactory(SDGsonConverterFactory.create())//
                    .build();
            STLogicRetrofit service = retrofit.create(STLogicRetrofit.class);
            Call<BeanGeneric> call = service.wmGuardarServicioRefactor(ioBeanClienteUsuario);
            Log.i(this.getClass().getSimpleName(), "URL: " + call.request().url().toString());
            Log.i(this.getClass().getSimpleName(), "ioBeanClienteUsuario: " + BeanMapper.toJson(ioBeanClienteUsuario));
            // Blocks the calling thread until the reply arrives or the configured call timeout
            // ends.
            Response<BeanGeneric> response = call.execute();

            if (response.code() == 200) {
                // The stored body is what OnPostConnect later inspects for its idResultado and
                // values.
                setHttpResponseObject(response.body());
            } else {
                if (response.code() == 401) {
                    Log.e("Retrofit","error code "+response.code()+" - "+response.errorBody().string());
                    // A 401 yields ERROR_NOMSG with a fixed session-start message, and the error
                    // body is only logged.
                    subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_NOMSG,"Error INICIO DE SESION:");
                }else{
                    Log.e("Retrofit","error code "+response.code()+" - "+(response.errorBody() != null ? response.errorBody().string() : ""));
                    // The HTTP reason phrase is appended, so a 404 with "Not Found" shows "Error
                    // code:Not Found".
                    subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error code:" + response.message());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
