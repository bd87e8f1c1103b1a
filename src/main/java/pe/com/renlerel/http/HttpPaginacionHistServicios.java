/*
 * Asks the server for a page of service history by passing a BeanHistorialCarrera to
 * STLogicRetrofit.PaginaciHistorialServicios, and stores the reply of the same type for the
 * HttpConexion base class. OnPreConnect refuses to continue without signal, OnConnect runs
 * suConnectHttp, and OnPostConnect does nothing. suConnectHttp builds the client, logs the full
 * request URL before sending, and runs the call synchronously. A result counts as success only
 * when it is both within the 2xx range and exactly 200. Every outcome, including exceptions, ends
 * in a subSetHttpResponseIdMessage call.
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
import pe.com.renlerel.bean.BeanHistorialCarrera;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpPaginacionHistServicios extends HttpConexion{
    private Context iocontext;
    /**
     * Paging request bean. It is sent as is, and the reply comes back in the same class, including
     * getTotalRegistros.
     */
    private BeanHistorialCarrera beanHistorialCarrera;

    public HttpPaginacionHistServicios(Context iocontext, BeanHistorialCarrera beanHistorialCarrera,
                                     ConfiguracionLib.EnumTypeActivity ienActivity, int ioResId){
        // The progress text is read from a string resource while the super arguments are
        // evaluated, so a null iocontext throws NullPointerException here.
        super(iocontext, iocontext.getString(R.string.mp_login_http_buscando_servicios), ienActivity, ioResId);
        this.iocontext = iocontext;
        this.beanHistorialCarrera = beanHistorialCarrera;
    }

    @Override
    public void OnConnect() {
        suConnectHttp();
    }

    @Override
    public boolean OnPreConnect() {
        // Without signal, records the out-of-coverage message and returns false. Otherwise returns
        // true.
        if(!SDPhone.fnVerSignal(ioContext)){
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.sd_msg_fueracobertura));
            return false;
        }else {
            return true;
        }
    }

    @Override
    public void OnPostConnect() {

    }

    protected void suConnectHttp(){
        try {
            // Retrofit needs this base URL to end with "/". Otherwise build() throws, and the
            // catch reports "Error: " with the exception text.
            String ruta = Util.fnGetUrlServer(ioContext);
            // Timeouts come from Parameters in seconds. callTimeout limits the whole exchange, and
            // the others limit each connect, read or write phase.
            OkHttpClient client = new OkHttpClient.Builder()
                    .callTimeout(Parameters.httpCallTimeout(ioContext), TimeUnit.SECONDS)
                    .connectTimeout(Parameters.httpConnectionTimeout(ioContext),TimeUnit.SECONDS)
                    .readTimeout(Parameters.httpReadTimeout(ioContext), TimeUnit.SECONDS)
                    .writeTimeout(Parameters.httpWriteTimeout(ioContext), TimeUnit.SECONDS)
                    .pingInterval(Parameters.httpPing(ioContext), TimeUnit.SECONDS)
                    .build();

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(ruta)
                    .client(client)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .build();
            STLogicRetrofit service = retrofit.create(STLogicRetrofit.class);
            // The call is created before execute() so its URL can be logged. call.request() builds
            // the OkHttp request, with the path from the interface annotation, without sending it.
            Call<BeanHistorialCarrera> call = service.PaginaciHistorialServicios(beanHistorialCarrera);

            Log.i(this.getClass().getSimpleName(), "suConnectHttp URL: " + call.request().url().toString());

            Response<BeanHistorialCarrera> response = call.execute();
            // isSuccessful accepts 200–299, and the inner test narrows this to 200. A 204 passes
            // the outer check but reports "Error HTTP: 204" from the inner else. A 404 reaches the
            // outer else with "Error HTTP: 404".
            if(response.isSuccessful()){
                int codeHttp = response.code();
                if(codeHttp == 200){
                    // Logs the result id, message and total record count at error level. A null
                    // body throws NullPointerException, which the catch handles.
                    Log.e("Retrofit",response.body().getIdResultado() + " - " + response.body().getResultado());
                    Log.e("Retrofit",String.valueOf(response.body().getTotalRegistros()));
                    /*Mostrar respuesta*/
                    String respuesta = BeanMapper.toJson(response.body());
                    Log.e("Respuesta response", "Response xxxxx: " +respuesta );
                    // The body is stored first, and then the server's own id and message are
                    // recorded unchanged.
                    setHttpResponseObject(response.body());
                    subSetHttpResponseIdMessage(response.body().getIdResultado(), response.body().getResultado());
                }else{
                    subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error HTTP: " + response.code());
                    Log.e("respuesta",String.valueOf(response.code()));
                }
            }else{
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error HTTP: " + response.code());
            }
        } catch (Exception e) {
            // String.valueOf turns a null message into "null", so the recorded text becomes
            // "Error: null".
            Log.e("Error",String.valueOf(e.getMessage()));
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error: " + String.valueOf(e.getMessage()));
        }
    }

}
