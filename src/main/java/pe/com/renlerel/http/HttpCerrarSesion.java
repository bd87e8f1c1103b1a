/*
 * Sends a BeanClienteUsuario through the cerrarSesion call and records the outcome on the
 * HttpConexion base. OnPreConnect refuses the request with an error message when
 * SDPhone.fnVerSignal returns false. OnConnect hands off to suConnectHttp, which sets the result
 * id and message in every branch and stores the returned BeanClienteUsuario only on status 200.
 * OnPostConnect is left empty.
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

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpCerrarSesion extends HttpConexion {
    private Context ioContext;
    /**
     * This field has no access modifier, so other classes in this package can read or replace the
     * bean before OnConnect sends it.
     */
    BeanClienteUsuario beanClienteUsuario;

    public HttpCerrarSesion(Context ioContext, BeanClienteUsuario beanClienteUsuario, ConfiguracionLib.EnumTypeActivity poDetTypeActv, int iStTimeout) {
        // The progress text is read from ioContext while the super arguments are evaluated, so the
        // context must not be null.
        super(ioContext, ioContext.getString(R.string.ws_msg_conectando), poDetTypeActv, iStTimeout);
        this.ioContext = ioContext;
        this.beanClienteUsuario = beanClienteUsuario;
    }

    @Override
    public void OnConnect() {
        suConnectHttp();
    }

    @Override
    public boolean OnPreConnect() {
        if (!SDPhone.fnVerSignal(ioContext)) {
            // The out-of-coverage text becomes an ERROR_MSG result, and the false return tells the
            // base not to proceed.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.sd_msg_fueracobertura));
            return false;
        }
        return true;
    }

    @Override
    public void OnPostConnect() {
    }

    protected void suConnectHttp() {
        try {
            String urlserver = Util.fnGetUrlServer(ioContext);

            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .callTimeout(Parameters.httpCallTimeout(ioContext), TimeUnit.SECONDS)
                    .connectTimeout(Parameters.httpConnectionTimeout(ioContext), TimeUnit.SECONDS)
                    .readTimeout(Parameters.httpReadTimeout(ioContext), TimeUnit.SECONDS)
                    .writeTimeout(Parameters.httpWriteTimeout(ioContext), TimeUnit.SECONDS)
                    .pingInterval(Parameters.httpPing(ioContext), TimeUnit.SECONDS).build();

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(urlserver)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .client(okHttpClient).build();

            STLogicRetrofit softtaxiInterface = retrofit.create(STLogicRetrofit.class);
            // The same bean type is used for both request and reply, but the reply is a new object
            // decoded from the body; the field itself is not updated.
            Call<BeanClienteUsuario> service1 = softtaxiInterface.cerrarSesion(beanClienteUsuario);

            Log.i(getClass().getSimpleName(), "Url: " + service1.request().url().toString());
            Log.i(getClass().getSimpleName(), "SolicitarPrecio_V2 request: " + BeanMapper.toJson(beanClienteUsuario));

            Response<BeanClienteUsuario> response = service1.execute();

            // Any status other than exactly 200, for example 401, is reported as "Error code:401"
            // and no object is stored.
            if (response.code() == 200) {
                Log.e("Retrofit", "response " + BeanMapper.toJson(response.body()));
                Log.e("dev/HttpCerrarSesion", response + BeanMapper.toJson(response.body()));
                // The id and text come from the server's body, so a 200 can still carry an error
                // id; a null body throws here and the catch handles it.
                subSetHttpResponseIdMessage(response.body().getIdResultado(), response.body().getResultado());
                setHttpResponseObject(response.body());
            } else {
                // Reading errorBody consumes it and can throw IOException, which also ends in the
                // catch.
                Log.e("Retrofit", "error code " + response.code() + " - " + (response.errorBody() != null ? response.errorBody().string() : ""));
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error code:" + response.code());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Every exception is reduced to the localized retry message, and its details go only
            // to the printed stack trace.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
        }
    }
}
