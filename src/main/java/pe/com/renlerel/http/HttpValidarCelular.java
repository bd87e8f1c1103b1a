/*
 * Sends the stored user bean to the server through the STLogicRetrofit method validarCelular,
 * whose reply is a BeanResSuscriptor rather than a user bean. OnPreConnect sets an out-of-coverage
 * error and returns false when SDPhone finds no signal. OnConnect calls suConnectHttp, which
 * builds the client and Retrofit instance anew, blocks on the request and records a result id,
 * message and, on success, the reply object. Unlike the request's own error text, exceptions are
 * reported with a fixed resource message.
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

import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpValidarCelular extends HttpConexion {

    private Context ioContext;
    private BeanClienteUsuario ioBeanClienteUsuario;


    /**
     * "Registrando Usuario..." is the status text handed to HttpConexion along with the activity
     * type and resource id.
     */
    public HttpValidarCelular(Context context, BeanClienteUsuario beanClienteUsuario, ConfiguracionLib.EnumTypeActivity enumTypeActivity, int idResource) {
        super(context, "Registrando Usuario...", enumTypeActivity, idResource);
        ioContext = context;
        ioBeanClienteUsuario = beanClienteUsuario;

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


        // The request is never built when there is no signal; the failure is reported through the
        // same result id and message as a server error.
        if (!SDPhone.fnVerSignal(ioContext)) {

            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.sd_msg_fueracobertura));
            return false;
        }
        return true;
    }



    protected void suConnectHttp() {
        try {
            String lswURL = Util.fnGetUrlServer(ioContext);

            // Each limit is given in seconds from Parameters, and pingInterval sets how often the
            // client pings an open connection.
            OkHttpClient client = new OkHttpClient.Builder()
                    .callTimeout(Parameters.httpCallTimeout (ioContext), TimeUnit.SECONDS)
                    .connectTimeout(Parameters.httpConnectionTimeout (ioContext), TimeUnit.SECONDS)
                    .readTimeout(Parameters.httpReadTimeout (ioContext), TimeUnit.SECONDS)
                    .writeTimeout(Parameters.httpWriteTimeout (ioContext), TimeUnit.SECONDS)
                    .pingInterval(Parameters.httpPing (ioContext), TimeUnit.SECONDS)
                    .build();

            Log.i(getClass().getSimpleName(), "suConnectHttp URL: " + lswURL + "api/Plaza/wmCrearUsuarioTemporal");
            Log.i(getClass().getSimpleName(), "ioBeanClienteUsuarioTemporal: " + BeanMapper.toJson(ioBeanClienteUsuario));

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(lswURL)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .client(client)
                    .build();

            STLogicRetrofit data = retrofit.create(STLogicRetrofit.class);

            // The declared response type is BeanResSuscriptor, so setHttpResponseObject below
            // stores that type, not BeanClienteUsuario.
            Response<BeanResSuscriptor> beanResSuscriptorResponse = data.validarCelular(ioBeanClienteUsuario).execute();
            // Only status 200 is accepted; any other code, such as 401, becomes "Error code:401".
            if (beanResSuscriptorResponse.code() == 200) {


                // The result id and message are taken from the reply body as the server sent them.
                subSetHttpResponseIdMessage(beanResSuscriptorResponse.body().getIdResultado(), beanResSuscriptorResponse.body().getResultado());
                setHttpResponseObject(beanResSuscriptorResponse.body());

            } else {
                // errorBody() may be null, in which case an empty string is logged after the code.
                Log.e("Retrofit", "error code " + beanResSuscriptorResponse.code() + " - " + (beanResSuscriptorResponse.errorBody() != null ? beanResSuscriptorResponse.errorBody().string() : ""));
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error code:" + beanResSuscriptorResponse.code());
            }


        } catch (Exception e) {
            e.printStackTrace();
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
        }

    }


}
