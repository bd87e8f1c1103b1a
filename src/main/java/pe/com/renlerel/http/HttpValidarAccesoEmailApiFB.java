/*
 * Sends the user bean held by the instance to the server through the STLogicRetrofit method
 * valodarAccesoEmailApiFB and stores the outcome in the HttpConexion base. OnPreConnect checks for
 * a signal and records an error message when there is none. OnConnect hands off to suConnectHttp,
 * which builds a new OkHttp client and Retrofit instance on every call and runs the request
 * synchronously. It then turns the result into a result id and message and, on success only, a
 * response object. The context and bean given to the constructor are the only state these methods
 * read.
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

public class HttpValidarAccesoEmailApiFB extends HttpConexion {

    private Context ioContext;
    private BeanClienteUsuario ioBeanClienteUsuario;


    /**
     * The status text, activity type and resource id go unchanged to HttpConexion. The context is
     * kept as well because later steps read string resources, timeouts and the server URL from it.
     */
    public HttpValidarAccesoEmailApiFB(Context context, BeanClienteUsuario beanClienteUsuario, ConfiguracionLib.EnumTypeActivity enumTypeActivity, int idResource) {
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


        // With no signal, the error id and the out-of-coverage string are recorded before
        // returning false, so whoever reads the response finds why no request was made.
        if (!SDPhone.fnVerSignal(ioContext)) {

            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.sd_msg_fueracobertura));
            return false;
        }
        return true;
    }



    protected void suConnectHttp() {
        try {
            String lswURL = Util.fnGetUrlServer(ioContext);

            // All five limits come from Parameters and are read as seconds. callTimeout bounds the
            // whole call, while the others bound the single connect, read and write steps.
            OkHttpClient client = new OkHttpClient.Builder()
                    .callTimeout(Parameters.httpCallTimeout (ioContext), TimeUnit.SECONDS)
                    .connectTimeout(Parameters.httpConnectionTimeout (ioContext), TimeUnit.SECONDS)
                    .readTimeout(Parameters.httpReadTimeout (ioContext), TimeUnit.SECONDS)
                    .writeTimeout(Parameters.httpWriteTimeout (ioContext), TimeUnit.SECONDS)
                    .pingInterval(Parameters.httpPing (ioContext), TimeUnit.SECONDS)
                    .build();

            Log.i(getClass().getSimpleName(), "suConnectHttp URL: " + lswURL + "api/usuario/wmValidarAccesoEmailApiFB");
            Log.i(getClass().getSimpleName(), "ioBeanClienteUsuario: " + BeanMapper.toJson(ioBeanClienteUsuario));

            // Retrofit throws on a base URL whose path does not end in a slash; the catch below
            // turns that into an error message.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(lswURL)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .client(client)
                    .build();

            STLogicRetrofit data = retrofit.create(STLogicRetrofit.class);

            // execute() blocks the calling thread until a response arrives or a timeout expires.
            Response<BeanClienteUsuario> beanClienteUsuarioResponse = data.valodarAccesoEmailApiFB(ioBeanClienteUsuario).execute();
            // Only exactly 200 counts as success; a 201 or 204 takes the else branch and gives,
            // for example, "Error code:201".
            if (beanClienteUsuarioResponse.code() == 200) {

                Log.i(getClass().getSimpleName(), "subSetHttpResponseIdMessage: " +    beanClienteUsuarioResponse.body().getIdResultado());
                Log.i(getClass().getSimpleName(), "subSetHttpResponseIdMessage: " +    beanClienteUsuarioResponse.body().getResultado());
                Log.i(getClass().getSimpleName(), "HttpValidarAccesoEmailApiFB:Response : " + BeanMapper.toJson(beanClienteUsuarioResponse.body()));

                // The server's own result id and text pass through unchanged, so a 200 reply can
                // still carry a business-level error.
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
