/*
 * Posts a BeanPromocionSend to the promotion-registration call and turns the HTTP result into one
 * of three outcomes stored through the HttpConexion setters. OnPreConnect refuses to connect
 * without signal, OnConnect runs suConnectHttp synchronously, and OnPostConnect leaves the stored
 * status untouched. A 200 stores the decoded body and a 400 stores a BeanServerError parsed from
 * the error body. Any other code, or an exception, stores only an error message, so callers must
 * check the status before casting the response object.
 */
package pe.com.renlerel.http.promocion;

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
import pe.com.renlerel.bean.promocion.BeanPromocionSend;
import pe.com.renlerel.bean.promocion.BeanServerError;
import pe.com.renlerel.http.STLogicRetrofit;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;

import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpRegistrarPromocion extends HttpConexion {
    private Context ioContext;
    /**
     * Request payload. It is serialized twice: once by BeanMapper for the log and once by the Gson
     * converter for the request body.
     */
    private BeanPromocionSend beanPromocionSend;
    public HttpRegistrarPromocion(Context ioContext, BeanPromocionSend beanPromocionSend, ConfiguracionLib.EnumTypeActivity ioTypeActivity, int iiRequest) {
        // The progress text comes from a string resource, and the last flag is true, unlike
        // HttpObtenerPromocion.
        super(ioContext, ioContext.getString(R.string.mp_promociones_http_registrar), ioTypeActivity, iiRequest, true);
        this.ioContext = ioContext;
        this.beanPromocionSend = beanPromocionSend;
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

    protected void suConnectHttp(){
        try {

            String lsUrl = Util.fnGetUrlServer(ioContext);

            Log.i(getClass().getSimpleName(), "suConnectHttp URL: "+ lsUrl + "api/promocion/wmRegistrarPromocion");
            // This is logged before the client is built, so the request JSON appears even when the
            // call later fails.
            Log.i(getClass().getSimpleName(), "REQUEST: "+ BeanMapper.toJson(this.beanPromocionSend));

            OkHttpClient client = new OkHttpClient.Builder()
                    .callTimeout(Parameters.httpCallTimeout(ioContext), TimeUnit.SECONDS)
                    .connectTimeout(Parameters.httpConnectionTimeout(ioContext), TimeUnit.SECONDS)
                    .readTimeout(Parameters.httpReadTimeout(ioContext), TimeUnit.SECONDS)
                    .writeTimeout(Parameters.httpWriteTimeout(ioContext), TimeUnit.SECONDS)
                    .pingInterval(Parameters.httpPing(ioContext), TimeUnit.SECONDS)
                    .build();

            Response loResponse = new Retrofit.Builder()
                    .baseUrl(lsUrl)
                    .client(client)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .build()
                    .create(STLogicRetrofit.class).subRegistrarPromocion(this.beanPromocionSend).execute();

            switch (loResponse.code()) {
                case 200:
                    Log.i(getClass().getSimpleName(), "Json Response 200 = "+ BeanMapper.toJson(loResponse.body()));
                    subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.OK_NOMSG, "OK");
                    setHttpResponseObject(loResponse.body());
                    break;
                case 400:
                    // OkHttp lets a response body be read only once. The text is therefore kept in
                    // a local and reused for both the log and the BeanServerError parse.
                    String respuesta = loResponse.errorBody().string();
                    Log.i(getClass().getSimpleName(), "Json Response 400 = "+ respuesta);
                    // ERROR_NOMSG with the text "OK" marks a 400 whose details travel in the
                    // BeanServerError object rather than in the message.
                    subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_NOMSG, "OK");
                    setHttpResponseObject(BeanMapper.fromJson(respuesta,BeanServerError.class));

                    break;
                default:
                    // This covers every other code, including 2xx codes besides 200. For example,
                    // a 201 is reported as "Error code:201" with no response object.
                    Log.e(getClass().getSimpleName(), "error code " + loResponse.code()  + " - " + (loResponse.errorBody() != null ? loResponse.errorBody().string() : ""));
                    subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error code:"+ loResponse.code());
                    break;
            }

        }catch (Exception e){
            e.printStackTrace();
            // The exception text itself becomes the message, prefixed with "Error :", instead of
            // the generic retry resource. This also catches a failed BeanServerError parse in the
            // 400 branch.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG,"Error :"+e.getMessage());
        }
    }
}
