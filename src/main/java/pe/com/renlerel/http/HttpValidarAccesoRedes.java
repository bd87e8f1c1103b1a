/*
 * Sends the stored user bean to the server through the STLogicRetrofit method
 * validarAccesoRedesSociales and records the reply in the HttpConexion base. OnPreConnect stops
 * early, with an error message, when SDPhone reports no signal. OnConnect runs suConnectHttp,
 * which creates a new OkHttp client and Retrofit instance for each call, executes the request
 * synchronously and maps the outcome to a result id, message and, on success, response object.
 * Only the context and bean captured by the constructor are shared between these methods.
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
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;

import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpValidarAccesoRedes  extends HttpConexion {

    private Context ioContext;
    private BeanClienteUsuario ioBeanClienteUsuario;


    /**
     * The context is stored because the signal check, string lookup, timeout parameters and server
     * URL all need it after construction.
     */
    public HttpValidarAccesoRedes(Context context, BeanClienteUsuario beanClienteUsuario, ConfiguracionLib.EnumTypeActivity enumTypeActivity, int idResource) {
        super(context, "Verificando ...", enumTypeActivity, idResource);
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


        // Returning false here comes after the out-of-coverage message is set, so a failed
        // precheck still leaves a readable result.
        if (!SDPhone.fnVerSignal(ioContext)) {

            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.sd_msg_fueracobertura));
            return false;
        }
        return true;
    }



    protected void suConnectHttp() {
        try {
            String lswURL = Util.fnGetUrlServer(ioContext);

            // Timeouts are read from Parameters on every call, so changed settings apply to the
            // next request; all are in seconds.
            OkHttpClient client = new OkHttpClient.Builder()
                    .callTimeout(Parameters.httpCallTimeout (ioContext), TimeUnit.SECONDS)
                    .connectTimeout(Parameters.httpConnectionTimeout (ioContext), TimeUnit.SECONDS)
                    .readTimeout(Parameters.httpReadTimeout (ioContext), TimeUnit.SECONDS)
                    .writeTimeout(Parameters.httpWriteTimeout (ioContext), TimeUnit.SECONDS)
                    .pingInterval(Parameters.httpPing (ioContext), TimeUnit.SECONDS)
                    .build();


            // The order of client() and addConverterFactory() on the builder does not affect the
            // result; only the values set matter.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(lswURL)
                    .client(client)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .build();


            STLogicRetrofit data = retrofit.create(STLogicRetrofit.class);

            // The call is synchronous: the thread waits until the server answers or one of the
            // limits above runs out.
            Response<BeanClienteUsuario> beanClienteUsuarioResponse = data.validarAccesoRedesSociales(ioBeanClienteUsuario).execute();
            // Any status other than exactly 200 is treated as failure, for example a 500 yields
            // "Error code:500".
            if (beanClienteUsuarioResponse.code() == 200) {

                Log.i(getClass().getSimpleName(), "subSetHttpResponseIdMessage: " +    beanClienteUsuarioResponse.body().getIdResultado());
                Log.i(getClass().getSimpleName(), "subSetHttpResponseIdMessage: " +    beanClienteUsuarioResponse.body().getResultado());
                Log.i(getClass().getSimpleName(), "ValidarAccesoRedes:Response : " + BeanMapper.toJson(beanClienteUsuarioResponse.body()));



                // Both the result fields and the whole body are stored, so callers can read the
                // message or the full bean.
                subSetHttpResponseIdMessage(beanClienteUsuarioResponse.body().getIdResultado(), beanClienteUsuarioResponse.body().getResultado());
                setHttpResponseObject(beanClienteUsuarioResponse.body());

            } else {
                Log.e("Retrofit", "error code " + beanClienteUsuarioResponse.code() + " - " + (beanClienteUsuarioResponse.errorBody() != null ? beanClienteUsuarioResponse.errorBody().string() : ""));
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error code:" + beanClienteUsuarioResponse.code());
            }


        } catch (Exception e) {
            e.printStackTrace();
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error :" + e.getMessage());
        }

    }


}
