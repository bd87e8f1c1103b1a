/*
 * Calls the same desMaestrosClienteData endpoint with the given BeanClienteUsuario and stores the
 * returned BeanClienteUsuario as the response object. suConnectHttp does all the work: it builds
 * the client, sends the request synchronously, and sets the response id and message from the
 * server on a 200 or from the status code otherwise. OnPreConnect blocks the call when SDPhone
 * reports no signal, and OnPostConnect does nothing.
 */
package pe.com.renlerel.http;

import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.conection.HttpConexion;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.ConfiguracionLib.EnumServerResponse;
import pe.com.selnelia.util.converter.SDGsonConverterFactory;
import pe.com.selnelia.util.device.SDPhone;
import pe.com.renlerel.R;
import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpDescargaCuenta extends HttpConexion {

    private List<String> queryList;
    private boolean isContentData = false;
    private boolean inicioSesion = false;
    private Context ioContext;
    private BeanClienteUsuario ioBeanClienteUsuario;

    public HttpDescargaCuenta(Context pContext,
                              BeanClienteUsuario pBeanClienteUsuario,
                              ConfiguracionLib.EnumTypeActivity pEnumTypeActivity,
                              int pIntRequestCode) {

        // Uses the connecting message as progress text and passes true as the last base-class
        // argument, unlike HttpDescMaestClienteData, which passes false.
        super(pContext,
                pContext.getString(R.string.ws_msg_conectando),
                pEnumTypeActivity,
                pIntRequestCode,
                true);

        this.ioContext = pContext;
        this.ioBeanClienteUsuario = pBeanClienteUsuario;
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
        // Returning false with ERROR_MSG keeps the request from being sent while out of coverage.
        if( !SDPhone.fnVerSignal(ioContext) ) {
            subSetHttpResponseIdMessage(EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.sd_msg_fueracobertura));
            return false;
        }
        return true;
    }

    protected void suConnectHttp() {
        try {

            String url = Util.fnGetUrlServer(ioContext);

            // All five timing values come from Parameters and are interpreted as seconds.
            OkHttpClient client = new OkHttpClient.Builder()
                    .callTimeout(Parameters.httpCallTimeout(ioContext), TimeUnit.SECONDS)
                    .connectTimeout(Parameters.httpConnectionTimeout(ioContext), TimeUnit.SECONDS)
                    .readTimeout(Parameters.httpReadTimeout(ioContext), TimeUnit.SECONDS)
                    .writeTimeout(Parameters.httpWriteTimeout(ioContext), TimeUnit.SECONDS)
                    .pingInterval(Parameters.httpPing(ioContext), TimeUnit.SECONDS)
                    .build();

            Retrofit retrofitClient = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .client(client)
                    .build();

            // Retrofit builds the STLogicRetrofit implementation at runtime from the interface's
            // annotations.
            STLogicRetrofit clientSTLogicRetrofit = retrofitClient.create(STLogicRetrofit.class);

            Log.i(getClass().getSimpleName(), "ioBeanClienteUsuario: " + BeanMapper.toJson(ioBeanClienteUsuario));

            // The endpoint is the same one HttpDescMaestClienteData uses, so both classes receive
            // the same kind of bean.
            Call<BeanClienteUsuario> clientDatos = clientSTLogicRetrofit.desMaestrosClienteData(ioBeanClienteUsuario);
            Log.i(getClass().getSimpleName(), "suConnectHttp URL: " +  clientDatos.request().url().toString() );

            if (ioBeanClienteUsuario != null) {
                Log.i(getClass().getSimpleName(), "ioBeanClienteUsuario: " + BeanMapper.toJson(ioBeanClienteUsuario));
            }

            Response<BeanClienteUsuario> response = clientDatos.execute();

            // A 200 passes the server's getIdResultado and getResultado through as the response id
            // and message, so the server decides success or failure. The body is then stored with
            // setHttpResponseObject for the caller to read.
            if( response.code() == 200 ){
                Log.e("Retrofit", response.body().getIdResultado() + " - " + response.body().getResultado() );
                subSetHttpResponseIdMessage(response.body().getIdResultado(), response.body().getResultado() );
                setHttpResponseObject(response.body());
                String json = BeanMapper.toJson(response.body());
                Log.i(getClass().getSimpleName(), "RESPONSE bean cliente : " + json);
            }else{
                // For a non-200 status such as 500, the message becomes "Error code:500" with
                // ERROR_MSG. The error body only reaches the log.
                Log.e("Retrofit", "error code " + response.code() + " - " + (response.errorBody() != null ? response.errorBody().string() : ""));
                subSetHttpResponseIdMessage(EnumServerResponse.ERROR_MSG, "Error code:" + response.code());
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including a timeout or a base URL that Retrofit rejects, ends with
            // the generic try-again message.
            subSetHttpResponseIdMessage(EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
        }
    }
}
