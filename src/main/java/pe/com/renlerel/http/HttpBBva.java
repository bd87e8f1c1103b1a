/*
 * Looks up a user by email through the getuserBBva endpoint and turns the BeanResponseBBVA reply
 * into the request's result. OnPreConnect checks for signal. suConnectHttp sends the email
 * synchronously and stores the body and its result on a 200. OnPostConnect then rebuilds the
 * result from the stored body, mapping its id through EnumServerResponse.get, or substitutes the
 * generic retry message when no body was stored.
 */
package pe.com.renlerel.http;

import android.content.Context;

import java.net.HttpURLConnection;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import pe.com.selnelia.conection.HttpConexion;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.converter.SDGsonConverterFactory;
import pe.com.selnelia.util.device.SDPhone;
import pe.com.renlerel.R;
import pe.com.renlerel.bean.bbva.BeanResponseBBVA;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpBBva extends HttpConexion {

    private Context ioContext;
    /**
     * Public, and read only when suConnectHttp runs, so it can be changed after construction up to
     * that point.
     */
    public String email;

    public HttpBBva(Context context, String email, ConfiguracionLib.EnumTypeActivity atypeActivity, int aRequestCode) {
        super(context, "", atypeActivity, aRequestCode);
        ioContext =  context;
        this.email = email;
    }

    @Override
    public void OnConnect() {
        suConnectHttp();
    }

    @Override
    public void OnPostConnect() {
        // The stored body wins over what suConnectHttp recorded: its id is mapped through
        // EnumServerResponse.get before being recorded. When no body was stored, after a non-200
        // status or an exception, the earlier "Error code:" text is replaced here by the generic
        // retry message.
        if(getHttpResponseObject() != null){
            BeanResponseBBVA oBeanResponseBBVA = (BeanResponseBBVA) getHttpResponseObject();
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.get(oBeanResponseBBVA.getIdResultado()), oBeanResponseBBVA.getResultado());
        }else{
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
        }
    }

    @Override
    public boolean OnPreConnect() {
        if (SDPhone.fnVerSignal(ioContext) == false) {
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.sd_msg_fueracobertura));
            return false;
        }
        return true;
    }

    protected void suConnectHttp() {
        try {
            String lsUrl = Util.fnGetUrlServer(ioContext);

            OkHttpClient cliente = new OkHttpClient.Builder()
                    .callTimeout(Parameters.httpCallTimeout(ioContext), TimeUnit.SECONDS)
                    .connectTimeout(Parameters.httpConnectionTimeout(ioContext), TimeUnit.SECONDS)
                    .readTimeout(Parameters.httpReadTimeout(ioContext), TimeUnit.SECONDS)
                    .writeTimeout(Parameters.httpWriteTimeout(ioContext), TimeUnit.SECONDS)
                    .pingInterval(Parameters.httpPing(ioContext), TimeUnit.SECONDS)
                    .build();

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(lsUrl).client(cliente)
                    .addConverterFactory(SDGsonConverterFactory.create()).build();
            STLogicRetrofit serverRetrofit = retrofit.create(STLogicRetrofit.class);
            Call<BeanResponseBBVA> call = serverRetrofit.getuserBBva(email);

            Response<BeanResponseBBVA> response = call.execute();
            // Only exactly 200 stores the body; a null body on a 200 throws here and goes to the
            // catch.
            if (response.code() == HttpURLConnection.HTTP_OK) {
                subSetHttpResponseIdMessage(response.body().getIdResultado(), response.body().getResultado());
                setHttpResponseObject(response.body());
            }else {
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error code:" + response.code());
            }

        } catch (Exception ex) {
            // setHttpResponseObject is the last step in the try, so a failure here never stores a
            // body, and OnPostConnect treats that as an error.
            ex.printStackTrace();
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
        }
    }
}
