/*
 * Posts a BeanGuardarFactura to the wmGuardarFacturaServicio endpoint and reports the server's
 * verdict through the inherited HttpConexion result. OnPreConnect stops without signal and records
 * an out-of-coverage message. OnConnect delegates to suConnectHttp, which makes the blocking call
 * and stores the BeanGeneric body on a 200 reply. OnPostConnect then turns that body's idResultado
 * and resultado into the final code and message. Non-200 replies set their message inside
 * suConnectHttp and store no object, so OnPostConnect leaves them untouched.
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
import pe.com.renlerel.bean.BeanGuardarFactura;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpGuardarFacturaServicio extends HttpConexion {
    private Context ioContext;

    private BeanGuardarFactura ioBeanGuardarFactura;

    public HttpGuardarFacturaServicio(Context oContext, BeanGuardarFactura beanGuardarFactura, ConfiguracionLib.EnumTypeActivity type, int idmessage) {
        super(oContext, oContext.getString(R.string.ws_msg_conectando), type, idmessage, true);
        ioContext = oContext;
        ioBeanGuardarFactura = beanGuardarFactura;
    }

    @Override
    public void OnConnect() {
        suConnectHttp();
    }

    @Override
    public void OnPostConnect() {
        if (getHttpResponseObject() != null) {
            BeanGeneric oBeanGeneric = (BeanGeneric) getHttpResponseObject();
            subSetHttpResponseIdMessage(
                    ConfiguracionLib.EnumServerResponse.get(oBeanGeneric.getIdResultado()),
                    oBeanGeneric.getResultado());
        }
    }

    @Override
    public boolean OnPreConnect() {
        if (!SDPhone.fnVerSignal(ioContext)) {
            // ERROR_MSG with the out-of-coverage text is recorded before returning false, so a
            // message exists even though no request is made.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.sd_msg_fueracobertura));
            return false;
        }
        return true;
    }

    protected void suConnectHttp() {
        try {
            String url = Util.fnGetUrlServer(ioContext);
            // A fresh client is built on every call, with all timeouts and the ping interval read
            // from Parameters as seconds.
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
            Call<BeanGeneric> call = service.wmGuardarFacturaServicio(ioBeanGuardarFactura);
            // call.request() builds the request without sending it, so the logged URL is the full
            // endpoint resolved against the base URL.
            Log.i(this.getClass().getSimpleName(), "URL: " + call.request().url().toString());
            Log.i(this.getClass().getSimpleName(), "ioBeanGuardarFactura: " + BeanMapper.toJson(ioBeanGuardarFactura));
            // Synchronous: blocks the current thread until the reply arrives or the configured
            // call timeout expires.
            Response<BeanGeneric> response = call.execute();

            // Only exactly 200 is accepted, and any other code, including other 2xx codes, goes to
            // the error branches.
            if (response.code() == 200) {
                setHttpResponseObject(response.body());
            } else {
                // A 401 is reported as ERROR_NOMSG with a fixed session-start text, whatever the
                // body says.
                if (response.code() == 401) {
                    Log.e("Retrofit","error code "+response.code()+" - "+response.errorBody().string());
                    subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_NOMSG,"Error INICIO DE SESION:");
                }else{
                    Log.e("Retrofit","error code "+response.code()+" - "+(response.errorBody() != null ? response.errorBody().string() : ""));
                    // response.message() is the HTTP reason phrase, so a 404 whose status line
                    // says Not Found yields "Error code:Not Found".
                    subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error code:" + response.message());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
