/*
 * Fetches promotion data for one client id with a synchronous Retrofit call and records the
 * outcome in the HttpConexion response slots. OnPreConnect blocks the request when SDPhone reports
 * no signal and stores the out-of-coverage text as an ERROR_MSG message. OnConnect hands off to
 * suConnectHttp. That method builds a fresh OkHttpClient from the Parameters timeouts, runs
 * getPromocionCliente, and stores either the body with OK_NOMSG or an error status. OnPostConnect
 * is empty, so the status set inside suConnectHttp is the final one.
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
import pe.com.renlerel.http.STLogicRetrofit;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;

import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpObtenerPromocion extends HttpConexion {
    private Context ioContext;
    /**
     * Client id passed as the only argument of getPromocionCliente and echoed in the logged URL.
     */
    private int idCliente;
    public HttpObtenerPromocion(Context ioContext, int idCliente, ConfiguracionLib.EnumTypeActivity ioTypeActivity, int iiRequest) {
        super(ioContext, "...", ioTypeActivity, iiRequest, false);
        this.ioContext = ioContext;
        this.idCliente = idCliente;
    }

    @Override
    public void OnConnect() {
        // The call goes through Retrofit's execute(), which blocks the calling thread until a
        // response arrives or a timeout fires.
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

            // This value is both the Retrofit base URL and the prefix of the logged address.
            // Retrofit rejects a base URL whose path does not end in "/", and that failure lands
            // in the catch block.
            String lsUrl = Util.fnGetUrlServer(ioContext);

            OkHttpClient client = new OkHttpClient.Builder()
                    .callTimeout(Parameters.httpCallTimeout(ioContext), TimeUnit.SECONDS)
                    .connectTimeout(Parameters.httpConnectionTimeout(ioContext), TimeUnit.SECONDS)
                    .readTimeout(Parameters.httpReadTimeout(ioContext), TimeUnit.SECONDS)
                    .writeTimeout(Parameters.httpWriteTimeout(ioContext), TimeUnit.SECONDS)
                    .pingInterval(Parameters.httpPing(ioContext), TimeUnit.SECONDS)
                    .build();

            // The path here is only log text. The real path comes from the getPromocionCliente
            // declaration in STLogicRetrofit, so the two drift apart if only one is edited.
            Log.i(getClass().getSimpleName(), "suConnectHttp URL: "+ lsUrl + "api/promocion/wmObtenerPromocionCliente?idCliente="+this.idCliente);

            Response loResponse = new Retrofit.Builder()
                    .baseUrl(lsUrl)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .client(client)
                    .build()
                    .create(STLogicRetrofit.class).getPromocionCliente(this.idCliente).execute();

            // Only an exact 200 counts as success. A 204, for example, falls to the else branch,
            // is reported as "Error code:204" and stores no response object.
            if (loResponse.code()==200){
                Log.i(getClass().getSimpleName(), "Json Response = "+ BeanMapper.toJson(loResponse.body()));
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.OK_NOMSG, "OK");
                setHttpResponseObject(loResponse.body());
            }else {
                // errorBody may be null, so the log falls back to an empty string instead of
                // throwing.
                Log.e(getClass().getSimpleName(), "error code " + loResponse.code()  + " - " + (loResponse.errorBody() != null ? loResponse.errorBody().string() : ""));
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error code:"+ loResponse.code());
            }
        }catch (Exception e){
            e.printStackTrace();
            // Any exception, including a timeout from the client above, is replaced by the generic
            // retry text resource. The exception detail reaches only the stack trace.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
        }
    }
}
