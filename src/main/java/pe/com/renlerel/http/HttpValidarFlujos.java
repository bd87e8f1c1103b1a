/*
 * Sends the stored user bean to the server through the STLogicRetrofit method validarEmail and
 * records a BeanGeneric reply in the HttpConexion base. OnPreConnect refuses to continue, with an
 * out-of-coverage message, when SDPhone finds no signal. OnConnect runs suConnectHttp, which
 * builds a new client and Retrofit instance, creates the call, logs its real URL and executes it
 * synchronously. A 200 reply stores result id, message and body; other codes and exceptions store
 * only an error message.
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
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpValidarFlujos extends HttpConexion {

    private Context ioContext;

    private BeanClienteUsuario ioBeanClienteUsuario;


    /**
     * The status text is read from R.string.mp_login_http_verificar_datos through the context
     * before super runs, so the context must be usable at construction.
     */
    public HttpValidarFlujos(Context context, BeanClienteUsuario beanClienteUsuario, ConfiguracionLib.EnumTypeActivity enumTypeActivity, int idResource) {

        super(context, context.getString(R.string.mp_login_http_verificar_datos), enumTypeActivity, idResource);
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


        // Without a signal, the error id and message are recorded and false is returned, so no
        // call object is created.
        if (!SDPhone.fnVerSignal(ioContext)) {

            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.sd_msg_fueracobertura));
            return false;
        }
        return true;
    }

    protected void suConnectHttp() {
        try {
            String lswURL = Util.fnGetUrlServer(ioContext);

            // All limits come from Parameters and are in seconds; the blank line inside the
            // builder chain has no effect.
            OkHttpClient client = new OkHttpClient.Builder()

                    .callTimeout(Parameters.httpCallTimeout (ioContext), TimeUnit.SECONDS)
                    .connectTimeout(Parameters.httpConnectionTimeout (ioContext), TimeUnit.SECONDS)
                    .readTimeout(Parameters.httpReadTimeout (ioContext), TimeUnit.SECONDS)
                    .writeTimeout(Parameters.httpWriteTimeout (ioContext), TimeUnit.SECONDS)
                    .pingInterval(Parameters.httpPing (ioContext), TimeUnit.SECONDS)
                    .build();


            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(lswURL)
                    .client(client)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .build();

            STLogicRetrofit data = retrofit.create(STLogicRetrofit.class);

            // The call is created separately from execute() so its request can be inspected before
            // it is sent.
            Call<BeanGeneric> call = data.validarEmail(ioBeanClienteUsuario);
            // call.request() returns the request Retrofit will send, so this log shows the real
            // resolved URL rather than a hand-built string.
            Log.i(getClass().getSimpleName(), "suConnectHttp URL: " + call.request().url().toString());
            // The null check only guards this log line; the call has already been created with
            // whatever bean was given.
            if (ioBeanClienteUsuario != null) {
                Log.i(getClass().getSimpleName(), "ioBeanClienteUsuario/ValFlujos: " + BeanMapper.toJson(ioBeanClienteUsuario) );
            }

            Response<BeanGeneric> beanGenericResponse = call.execute();

            // Only exactly 200 counts as success; for example 404 produces "Error code:404".
            if (beanGenericResponse.code() == 200) {
                Log.e("Retrofit", beanGenericResponse.body().getIdResultado() + " - " + beanGenericResponse.body().getResultado());
                // The body's result id and text are stored as received, and the body itself is
                // kept as the response object.
                subSetHttpResponseIdMessage(beanGenericResponse.body().getIdResultado(), beanGenericResponse.body().getResultado());
                setHttpResponseObject(beanGenericResponse.body());

                String json = BeanMapper.toJson(beanGenericResponse.body());
                Log.i(getClass().getSimpleName(), "RESPONSE bean cliente : " + json);



            } else {
                Log.e("Retrofit", "error code " + beanGenericResponse.code() + " - " + (beanGenericResponse.errorBody() != null ? beanGenericResponse.errorBody().string() : ""));
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error code:" + beanGenericResponse.code());
            }


        } catch (Exception e) {
            e.printStackTrace();
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
        }

    }


}
