/*
 * Validates an activation code with the server through the STLogicRetrofit method
 * validarCorporativo, sending only the code string. OnPreConnect blocks the request with an
 * out-of-coverage message when there is no signal. OnConnect runs suConnectHttp, which sets up the
 * OkHttp client and Retrofit from context-derived settings, executes the call synchronously and
 * stores the reply's result id, message and body on success or an error message otherwise. The
 * context and code set in the constructor are the only state the methods share.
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

public class HttpValidarCorporativo extends HttpConexion {

    private Context ioContext;
    private String isCodigoActivacion;


    /**
     * Only the activation code is kept for the request; no user bean is involved in this
     * validation.
     */
    public HttpValidarCorporativo(Context context, String codigoActivacion, ConfiguracionLib.EnumTypeActivity enumTypeActivity, int idResource) {
        super(context, "Verificando ...", enumTypeActivity, idResource);
        ioContext = context;
        isCodigoActivacion=codigoActivacion;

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


        // When SDPhone reports no signal, the error message is set first and false is returned, so
        // the request is skipped with a reason attached.
        if (!SDPhone.fnVerSignal(ioContext)) {

            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.sd_msg_fueracobertura));
            return false;
        }
        return true;
    }



    protected void suConnectHttp() {
        try {
            String lswURL = Util.fnGetUrlServer(ioContext);

            // Every timeout comes from Parameters and is counted in seconds; callTimeout caps the
            // entire exchange.
            OkHttpClient client = new OkHttpClient.Builder()
                    .callTimeout(Parameters.httpCallTimeout (ioContext), TimeUnit.SECONDS)
                    .connectTimeout(Parameters.httpConnectionTimeout (ioContext), TimeUnit.SECONDS)
                    .readTimeout(Parameters.httpReadTimeout (ioContext), TimeUnit.SECONDS)
                    .writeTimeout(Parameters.httpWriteTimeout (ioContext), TimeUnit.SECONDS)
                    .pingInterval(Parameters.httpPing (ioContext), TimeUnit.SECONDS)
                    .build();

            Log.i(getClass().getSimpleName(), "suConnectHttp URL: " + lswURL + "api/usuario/wmValidarCorporativo");
            Log.i(getClass().getSimpleName(), "isCodigoActivacion: " + isCodigoActivacion);

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(lswURL)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .client(client)
                    .build();

            STLogicRetrofit data = retrofit.create(STLogicRetrofit.class);

            // The code string is passed as the only argument; how it is placed in the request is
            // defined by STLogicRetrofit.
            Response<BeanClienteUsuario> beanClienteUsuarioResponse = data.validarCorporativo(isCodigoActivacion).execute();
            // A status other than exactly 200, for example 403, produces "Error code:403" and no
            // response object.
            if (beanClienteUsuarioResponse.code() == 200) {


                Log.e("Retrofit", "response " + BeanMapper.toJson(beanClienteUsuarioResponse.body()));

                // The body's result id and text are stored as received, so a 200 reply may still
                // report a rejected code.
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
