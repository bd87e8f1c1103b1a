/*
 * Requests the airport list from the app server with a BeanGeneric body and keeps the reply body
 * on the inherited HttpConexion state. It can be built from a Context or from a Fragment, and both
 * paths end with ioContext set. OnPreConnect uses ioContext for the signal check, and
 * suConnectHttp uses it for the URL and timeouts. OnPostConnect sets a status only when a body was
 * stored; failures keep the error message set in suConnectHttp.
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
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpGetAirports extends HttpConexion{

    private Context ioContext;
    private Fragment ioFragment;
    private BeanGeneric ioBeanGeneric;
    private String respEntity;

    public HttpGetAirports(Context context, BeanGeneric httpReq, ConfiguracionLib.EnumTypeActivity typeActivity,
                           final int RESP_INT) {
        super(context, context.getString(R.string.mp_solicicar_servicio_obteniendo_aeropuertos), typeActivity, RESP_INT);
        this.ioContext = context;
        this.ioBeanGeneric = httpReq;
    }

    public HttpGetAirports(Fragment fragment, BeanGeneric httpReq, ConfiguracionLib.EnumTypeActivity typeActivity,
                           final int RESP_INT) {
        // The fragment must be attached: getString throws IllegalStateException otherwise, and
        // getContext would return null and break the signal check.
        super(fragment, fragment.getString(R.string.mp_solicicar_servicio_obteniendo_aeropuertos), typeActivity, RESP_INT);
        this.ioFragment = fragment;
        this.ioContext = fragment.getContext();
        this.ioBeanGeneric = httpReq;
    }

    @Override
    public void OnConnect() {
        suConnectHttp();
    }

    @Override
    public void OnPostConnect() {
        if (getHttpResponseObject() != null) {
            // Only a stored body changes the status; it is set with EnumServerResponse.get(2) and
            // an empty message.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.get(2),"");
        }
    }

    @Override
    public boolean OnPreConnect() {
        if (!SDPhone.fnVerSignal(ioContext)) {
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.sd_msg_fueracobertura));
            return false;
        } else
            return true;
    }

    protected void suConnectHttp() {

        try {
            String strUrl = Util.fnGetUrlServer(ioContext);
            // Logs a hand-built path; the request's real URL is not logged in this class.
            Log.i(getClass().getSimpleName(), "suConnectHttp URL: " + strUrl + "api/airport/getAirPorts");
            Log.i(getClass().getSimpleName(),"REQUEST: "+ BeanMapper.toJson(ioBeanGeneric));
            // A new client is built per request, with all timeouts and the ping interval in
            // seconds from Parameters.
            OkHttpClient oClient = new OkHttpClient.Builder()
                    .callTimeout(Parameters.httpCallTimeout(ioContext), TimeUnit.SECONDS)
                    .connectTimeout(Parameters.httpConnectionTimeout(ioContext), TimeUnit.SECONDS)
                    .readTimeout(Parameters.httpReadTimeout(ioContext), TimeUnit.SECONDS)
                    .writeTimeout(Parameters.httpWriteTimeout(ioContext), TimeUnit.SECONDS)
                    .pingInterval(Parameters.httpPing(ioContext),TimeUnit.SECONDS)
                    .build();

            Retrofit oRetrofit = new Retrofit.Builder()
                    .baseUrl(strUrl)
                    .client(oClient)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .build();
            STLogicRetrofit oGeo = oRetrofit.create(STLogicRetrofit.class);
            // The body type is left as a wildcard, so the stored response is whatever getAirports
            // declares.
            Call<?> oCall = oGeo.getAirports(ioBeanGeneric);
            Response<?> response = oCall.execute();
            // Only exactly 200 is success; other codes are recorded as "Error code:" followed by
            // the number.
            if (response.code() == HttpURLConnection.HTTP_OK) {
                setHttpResponseObject(response.body());
            } else {
                Log.e("Retrofit", "error code " + response.code());
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error code:" + response.code());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // The exception text is appended, giving "Error :null" for an exception without a
            // message.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error :" + ex.getMessage());
        }

    }
}
