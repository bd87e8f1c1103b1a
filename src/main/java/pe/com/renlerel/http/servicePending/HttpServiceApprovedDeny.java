/*
 * Sends an approve-or-deny decision, carried in a BeanRequestPendingApproved, to the
 * serviciosAprobadoDenegados endpoint. OnPreConnect stores an out-of-coverage error and returns
 * false when there is no signal. OnConnect delegates to suConnectHttp, which builds the client,
 * runs the blocking call, and records both the result id and message and the response body.
 * Because the result is already recorded during the call, OnPostConnect has nothing left to do.
 */
package pe.com.renlerel.http.servicePending;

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
import pe.com.renlerel.bean.pendingapprovals.BeanRequestPendingApproved;
import pe.com.renlerel.http.STLogicRetrofit;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpServiceApprovedDeny extends HttpConexion {
    /**
     * This field shadows the inherited ioContext; every method in this class reads this copy.
     */
    private Context ioContext;
    private BeanRequestPendingApproved beanRequestPreAprobacion;

    public HttpServiceApprovedDeny(Context ioContext, BeanRequestPendingApproved beanRequestPreAprobacion, ConfiguracionLib.EnumTypeActivity ioTypeActivity, int ioReferenceCode) {
        super(ioContext, "cargando", ioTypeActivity, ioReferenceCode);
        this.ioContext = ioContext;
        this.beanRequestPreAprobacion = beanRequestPreAprobacion;
    }

    @Override
    public void OnConnect() {
        suConnectHttp();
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

            String url = Util.fnGetUrlServer(ioContext);
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .callTimeout(Parameters.httpCallTimeout(ioContext), TimeUnit.SECONDS)
                    .connectTimeout(Parameters.httpConnectionTimeout(ioContext), TimeUnit.SECONDS)
                    .readTimeout(Parameters.httpReadTimeout(ioContext), TimeUnit.SECONDS)
                    .writeTimeout(Parameters.httpWriteTimeout(ioContext), TimeUnit.SECONDS)
                    .pingInterval(Parameters.httpPing(ioContext), TimeUnit.SECONDS)
                    .build();

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .client(okHttpClient)
                    .build();

            STLogicRetrofit stLogicMapper = retrofit.create(STLogicRetrofit.class);
            Call<BeanGeneric> call = stLogicMapper.serviciosAprobadoDenegados(beanRequestPreAprobacion);
            Response<BeanGeneric> response = call.execute();
            // Only status 200 counts as success. Any other code, including other 2xx codes, is
            // logged with its error body and reported as "Error code:" plus the number, for
            // example "Error code:404".
            if (response.code() == 200) {
                Log.e("Retrofit", response.body().getIdResultado() + " - " + response.body().getResultado());
                // The body's idResultado is passed as is rather than through
                // EnumServerResponse.get. It becomes the result before the body is stored, so the
                // server's verdict stands even on an HTTP 200.
                subSetHttpResponseIdMessage(response.body().getIdResultado(), response.body().getResultado());
                setHttpResponseObject(response.body());
                String prueba = BeanMapper.toJson(response.body());
                Log.i(this.getClass().getSimpleName(), "RESPONSE bean cliente : " + prueba);
            } else {
                // errorBody is checked for null before it is read as a string, so a missing body
                // logs an empty text.
                Log.e("Retrofit", "error code " + response.code() + " - " + (response.errorBody() != null ? response.errorBody().string() : ""));
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error code:" + response.code());
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including a timeout from execute, becomes ERROR_MSG with "Error :"
            // followed by the exception text.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error :" + e.getMessage());
        }

    }

    /**
     * Empty because suConnectHttp has already set the result id, the message and the response
     * object.
     */
    @Override
    public void OnPostConnect() {

    }


}
