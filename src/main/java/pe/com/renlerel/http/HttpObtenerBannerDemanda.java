/*
 * Asks the server at Util.fnGetUrlServer for a banner through
 * STLogicRetrofit.obtenerBannerDemanda, sending the BeanBannerRequest given at construction, and
 * keeps the decoded BeanBannerResponse as the response object. OnPreConnect records an
 * out-of-coverage error when there is no signal. OnConnect runs the blocking call in
 * suConnectHttp, whose id and message are final because OnPostConnect is empty. Success takes its
 * id from the body with an empty message, while a 401, any other code and any exception are all
 * recorded as ERROR_NOMSG.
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
import pe.com.renlerel.bean.banner.BeanBannerRequest;
import pe.com.renlerel.bean.banner.BeanBannerResponse;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpObtenerBannerDemanda extends HttpConexion {

    /**
     * TAG is an instance field evaluated at construction, so a subclass would log under its own
     * simple name.
     */
    private String TAG = getClass().getSimpleName();

    private Context ioContext;
    private BeanBannerRequest ioBannerRequest;

    public HttpObtenerBannerDemanda(Context context,
                                    BeanBannerRequest bannerRequest,
                                    ConfiguracionLib.EnumTypeActivity typeActivity,
                                    int iRequestCode) {
        super(context, context.getString(R.string.ws_msg_conectando), typeActivity, iRequestCode, false);
        this.ioContext = context;
        this.ioBannerRequest = bannerRequest;
    }

    @Override
    public void OnConnect() {
        suConnectHttp();
    }

    @Override
    public void OnPostConnect() {
        // no es necesario
    }

    @Override
    public boolean OnPreConnect() {
        if (!SDPhone.fnVerSignal(ioContext)) {
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.sd_msg_fueracobertura));
            return false;
        }
        return true;
    }

    protected void suConnectHttp() {
        try {
            // Retrofit requires this base URL to end in "/". Otherwise baseUrl throws, and the
            // catch records the generic retry message.
            String urlServer = Util.fnGetUrlServer(ioContext);
            OkHttpClient httpClient = new OkHttpClient.Builder()
                    .callTimeout(Parameters.httpCallTimeout(ioContext), TimeUnit.SECONDS)
                    .connectTimeout(Parameters.httpConnectionTimeout(ioContext), TimeUnit.SECONDS)
                    .readTimeout(Parameters.httpReadTimeout(ioContext), TimeUnit.SECONDS)
                    .writeTimeout(Parameters.httpWriteTimeout(ioContext), TimeUnit.SECONDS)
                    .pingInterval(Parameters.httpPing(ioContext), TimeUnit.SECONDS)
                    .build();

            Retrofit.Builder adapter = new Retrofit.Builder()
                    .baseUrl(urlServer)
                    .client(httpClient)
                    .addConverterFactory(SDGsonConverterFactory.create());

            Retrofit retrofit = adapter.build();
            STLogicRetrofit apiService = retrofit.create(STLogicRetrofit.class);

            Call<BeanBannerResponse> bannerResponseCall = apiService.obtenerBannerDemanda(ioBannerRequest);

            Log.i(TAG, "URL: " +  bannerResponseCall.request().url().toString());
            Log.i(TAG, "ioBannerRequest: " +  BeanMapper.toJson(ioBannerRequest));

            // execute() blocks until a response arrives or a call, connect, read or write timeout
            // fires. Timeouts surface as exceptions caught below.
            Response<BeanBannerResponse> response = bannerResponseCall.execute();
            // On a 200 answer the body is stored before its id is read. A null body would leave a
            // null response object and throw by getIdResultado at the latest, and the catch would
            // record the generic retry message.
            if (response.code() == 200) {
                setHttpResponseObject(response.body());
                Log.i(TAG, "response: " +  BeanMapper.toJson(response.body()));
                subSetHttpResponseIdMessage(response.body().getIdResultado(), "");
            } else if (response.code() ==401) {
                Log.e(TAG, "error code " + response.code() + " - " + response.errorBody().string());
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_NOMSG,  ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
            } else {
                Log.e(TAG, "error code " + response.code() + " - " + (response.errorBody() != null ? response.errorBody().string() : ""));
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_NOMSG,  "Error code:" + response.message());
            }
        } catch (Exception e) {
            // An exception is printed and recorded as an error id and message here, since
            // OnPostConnect adds none.
            e.printStackTrace();
            // Every exception, including decoding failures, ends with the localized retry text,
            // and the detail goes only to the stack trace.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_NOMSG, ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
        }

    }
}
