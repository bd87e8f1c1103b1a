/*
 * Loads a client's reservations. The client id is put in a BeanClienteUsuario and sent to
 * wmListarReservas_v2, and the answer is read as a BeanHistorialCarrera. The Fragment passed to
 * the constructor supplies the progress text and the context used for the signal check, the URL,
 * the timeouts and the strings. The steps run in this order: OnPreConnect checks for signal,
 * OnConnect uses suConnectHttp to store either the body or an error, and OnPostConnect maps the
 * body's own result id and text. An HTTP 401 is reported as a session error, separate from other
 * failures.
 */
package pe.com.renlerel.http.servicio;

import android.content.Context;
import android.util.Log;

import androidx.fragment.app.Fragment;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.conection.HttpConexion;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.converter.SDGsonConverterFactory;
import pe.com.selnelia.util.device.SDPhone;
import pe.com.renlerel.R;
import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.bean.BeanHistorialCarrera;
import pe.com.renlerel.http.STLogicRetrofit;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpListarReservasV2 extends HttpConexion {

    private Context ioContext;
    private boolean inicioSesion = false;
    /**
     * Client id, placed into a freshly built request bean on every call.
     */
    private int ioIdCliente;


    public HttpListarReservasV2(Fragment fragment, int ioIdCliente, ConfiguracionLib.EnumTypeActivity ioTypeActivity, int ioReferenceCode) {
        super(fragment, fragment.getString(R.string.ws_msg_consultando_servicios), ioTypeActivity, ioReferenceCode, true);
        // The context is read from the fragment once and reused by all later steps.
        this.ioContext = fragment.getContext();
        this.ioIdCliente = ioIdCliente;
    }


    @Override
    public void OnConnect() {
        suConnectHttp();
    }

    @Override
    public void OnPostConnect() {
        if (getHttpResponseObject() != null) {

                BeanHistorialCarrera beanHistorialCarrera = (BeanHistorialCarrera) getHttpResponseObject();
                // The server's idResultado, not the HTTP status, picks the EnumServerResponse, so
                // a 200 carrying an error id is still reported as an error.
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.get(beanHistorialCarrera.getIdResultado()), beanHistorialCarrera.getResultado());

        }

    }

    @Override
    public boolean OnPreConnect() {
        // Returns false with the out-of-coverage string stored as ERROR_MSG, so no client is built
        // without signal.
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
                    .client(okHttpClient).build();

            STLogicRetrofit stLogicRetrofit = retrofit.create(STLogicRetrofit.class);

            // Only the client id is set on the request bean; its other fields stay at their
            // defaults.
            BeanClienteUsuario beanUsuario = new BeanClienteUsuario();
            beanUsuario.setIdCliente(ioIdCliente);

            Call<BeanHistorialCarrera> call = stLogicRetrofit.wmListarReservas_v2(beanUsuario);
            // call.request() gives the request Retrofit will send, so its URL can be logged before
            // the blocking execute.
            Log.i(this.getClass().getSimpleName(), "DEV : URL: " + call.request().url().toString());
            Log.i(this.getClass().getSimpleName(), "DEV : idServicio enviado:[" + BeanMapper.toJson(beanUsuario) + "]");
            Response<BeanHistorialCarrera> response = call.execute();
            // A 200 stores the body. A 401 becomes ERROR_NOMSG with a fixed session text, and any
            // other code, for example a 500, becomes ERROR_MSG with "Error code:" plus the reason
            // phrase.
            if (response.code() == 200) {
                setHttpResponseObject(response.body());
            } else if(response.code() == 401){
                // An exception thrown while reading the error body goes to the catch below, which
                // replaces the session message with that exception's text.
                Log.e("Retrofit", "error code " + response.code() + " - " + response.errorBody().string());
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_NOMSG, "Error INICIO DE SESION:");
            } else {
                // Here errorBody is checked for null, so a missing body logs an empty text.
                Log.e("Retrofit", "error code " + response.code() + " - " + (response.errorBody() != null ? response.errorBody().string() : ""));
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error code:" + response.message());
            }
        } catch (Exception e) {
            // An exception is printed and reported as ERROR_MSG with its message.
            e.printStackTrace();
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error:" + e.getMessage());
        }

    }



}
