/*
 * Asks the server to annul a service by posting a BeanEstadoServicio to anularServicio, and can be
 * built from either an Activity context or a Fragment. Both constructors set ioContext, which
 * OnPreConnect and suConnectHttp use for the signal check, server URL, timeouts and messages. The
 * call runs synchronously. A 200 records the server's result id, message and BeanServicio body;
 * anything else records an error message. OnPostConnect adds nothing.
 */
package pe.com.renlerel.http;

import android.content.Context;
import android.util.Log;

import androidx.fragment.app.Fragment;

import java.net.HttpURLConnection;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.conection.HttpConexion;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.converter.SDGsonConverterFactory;
import pe.com.selnelia.util.device.SDPhone;
import pe.com.renlerel.R;
import pe.com.renlerel.bean.BeanEstadoServicio;
import pe.com.renlerel.bean.BeanServicio;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpAnularServicio extends HttpConexion {

    private Context ioContext;
    BeanEstadoServicio beanEstadoServicio;

    public HttpAnularServicio(Context context, BeanEstadoServicio abbeanEstadoServicio, ConfiguracionLib.EnumTypeActivity atypeActivity, int aRequestCode) {
        super(context, context.getString(R.string.ws_msg_conectando), atypeActivity, aRequestCode);
        ioContext = context;
        beanEstadoServicio = abbeanEstadoServicio;
    }

    /**
     * The Fragment form passes the fragment and an extra true flag to the base class and stores it
     * in the inherited ioFragment field. getString throws and getContext returns null while the
     * fragment is not attached, so it must be attached when this is constructed.
     */
    public HttpAnularServicio(Fragment ioFragment, BeanEstadoServicio abbeanEstadoServicio, ConfiguracionLib.EnumTypeActivity atypeActivity, int aRequestCode) {
        super(ioFragment, ioFragment.getString(R.string.ws_msg_conectando), atypeActivity, aRequestCode, true);
        this.ioFragment = ioFragment;
        this.ioContext = ioFragment.getContext();
        beanEstadoServicio = abbeanEstadoServicio;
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
        // False comes back together with ERROR_MSG and the coverage text, the same id a failed
        // request records with different text.
        if (SDPhone.fnVerSignal(ioContext) == false) {
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.sd_msg_fueracobertura));
            return false;
        }
        return true;
    }

    protected void suConnectHttp() {
        try {
            String lsUrl = Util.fnGetUrlServer(ioContext);

            // A new client, with its own connection pool, is built for every request; pingInterval
            // only affects HTTP/2 and web socket connections.
            OkHttpClient cliente = new OkHttpClient.Builder()
                    .callTimeout(Parameters.httpCallTimeout(ioContext), TimeUnit.SECONDS)
                    .connectTimeout(Parameters.httpConnectionTimeout(ioContext), TimeUnit.SECONDS)
                    .readTimeout(Parameters.httpReadTimeout(ioContext), TimeUnit.SECONDS)
                    .writeTimeout(Parameters.httpWriteTimeout(ioContext), TimeUnit.SECONDS)
                    .pingInterval(Parameters.httpPing(ioContext), TimeUnit.SECONDS)
                    .build();

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(lsUrl).client(cliente)
                    .addConverterFactory(SDGsonConverterFactory.create()).build();
            STLogicRetrofit serverRetrofit = retrofit.create(pe.com.renlerel.http.STLogicRetrofit.class);
            Call<BeanServicio> call = serverRetrofit.anularServicio(beanEstadoServicio);
            // call.request() builds the request without sending it, so the URL logged here is the
            // one execute() will use.
            Log.i(getClass().getSimpleName(), "Url: " + call.request().url().toString());
            Log.i(getClass().getSimpleName(), "HttpAnularServicio request: " + BeanMapper.toJson(beanEstadoServicio));
            Response<BeanServicio> response = call.execute();
            // Success means exactly 200. The server's own result id and text are recorded, so a
            // 200 can still carry a refusal. A null body would throw and end in the catch.
            if (response.code() == HttpURLConnection.HTTP_OK) {
                Log.e("Retrofit", "response " + BeanMapper.toJson(response.body()));
                Log.e("mario/HttpAnularServicio", response + BeanMapper.toJson(response.body()));
                subSetHttpResponseIdMessage(response.body().getIdResultado(), response.body().getResultado());
                setHttpResponseObject(response.body());
            } else {
                // The recorded message keeps only the status, e.g. "Error code:409"; the error
                // body text is only logged.
                Log.e("Retrofit", "error code " + response.code() + " - " + (response.errorBody() != null ? response.errorBody().string() : ""));
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error code:" + response.code());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
        }
    }
}
