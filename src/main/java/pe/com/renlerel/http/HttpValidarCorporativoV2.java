/*
 * Validates a corporate user by sending a whole user bean through the STLogicRetrofit method
 * validarUsuarioCorporativo. The flow matches the code-only variant: OnPreConnect checks for a
 * signal and OnConnect runs suConnectHttp. That method builds the OkHttp client and Retrofit per
 * call, blocks on the request and stores the result id, message and, on success, the reply bean in
 * HttpConexion. The context and bean set in the constructor are the state these methods share.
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

public class HttpValidarCorporativoV2 extends HttpConexion {

    private Context ioContext;
    /**
     * Unlike the other request classes, this field has no "io" prefix, so it shares its name with
     * the constructor parameter.
     */
    private BeanClienteUsuario beanClienteUsuario;


    public HttpValidarCorporativoV2(Context context, BeanClienteUsuario beanClienteUsuario, ConfiguracionLib.EnumTypeActivity enumTypeActivity, int idResource) {
        super(context, "Verificando ...", enumTypeActivity, idResource);
        ioContext = context;
        // this. is needed because the parameter shadows the field; a plain assignment would target
        // the parameter and leave the field null.
        this.beanClienteUsuario =beanClienteUsuario;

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


        // No signal means the out-of-coverage message is set and false returned before any request
        // is built.
        if (!SDPhone.fnVerSignal(ioContext)) {

            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.sd_msg_fueracobertura));
            return false;
        }
        return true;
    }



    protected void suConnectHttp() {
        try {
            String lswURL = Util.fnGetUrlServer(ioContext);

            // Timeouts are read from Parameters on each call and counted in seconds.
            OkHttpClient client = new OkHttpClient.Builder()
                    .callTimeout(Parameters.httpCallTimeout (ioContext), TimeUnit.SECONDS)
                    .connectTimeout(Parameters.httpConnectionTimeout (ioContext), TimeUnit.SECONDS)
                    .readTimeout(Parameters.httpReadTimeout (ioContext), TimeUnit.SECONDS)
                    .writeTimeout(Parameters.httpWriteTimeout (ioContext), TimeUnit.SECONDS)
                    .pingInterval(Parameters.httpPing (ioContext), TimeUnit.SECONDS)
                    .build();

            Log.i(getClass().getSimpleName(), "suConnectHttp URL: " + lswURL + "api/usuario/wmValidarCorporativo");
            Log.i(getClass().getSimpleName(), "isCodigoActivacion: " + BeanMapper.toJson(beanClienteUsuario));

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(lswURL)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .client(client)
                    .build();

            STLogicRetrofit data = retrofit.create(STLogicRetrofit.class);

            // The full bean is sent, and the reply comes back as a BeanClienteUsuario.
            Response<BeanClienteUsuario> beanClienteUsuarioResponse = data.validarUsuarioCorporativo(beanClienteUsuario).execute();
            // Only exactly 200 is success; for example 500 gives "Error code:500" and no response
            // object is set.
            if (beanClienteUsuarioResponse.code() == 200) {


                Log.e("Retrofit", "response " + BeanMapper.toJson(beanClienteUsuarioResponse.body()));

                // The server's result id and text are stored as sent, so the caller must check the
                // id even after a 200.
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
