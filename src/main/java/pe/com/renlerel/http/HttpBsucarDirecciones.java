/*
 * Searches for places by sending a map of request parameters through the buscarDirecciones call
 * and records the outcome on the HttpConexion base. OnPreConnect refuses the request with an error
 * message when SDPhone.fnVerSignal returns false. OnConnect hands off to suConnectHttp, which sets
 * the result id and message in every branch and stores the decoded BeanGeneric only on status 200.
 * That leaves OnPostConnect with nothing to do.
 */
package pe.com.renlerel.http;

import android.content.Context;
import android.util.Log;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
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

public class HttpBsucarDirecciones extends HttpConexion {

    private Context ioContext;
    /**
     * The caller's map is stored as a reference, not copied, so any change the caller makes before
     * OnConnect runs is what gets sent.
     */
    private HashMap<String, String> mapParamsRequest;

    public HttpBsucarDirecciones(Context poContext, HashMap<String, String> poMapParams, ConfiguracionLib.EnumTypeActivity poDetTypeActv, int iStTimeout, boolean pbStCancel) {
        super(poContext, "Obteniendo lugares", poDetTypeActv, iStTimeout, pbStCancel);
        this.ioContext =poContext;
       this.mapParamsRequest = poMapParams;
    }

    /**
     * Constructor que tiene como atributo de entrada un fragmento, este constructor es para cuando la
     * instancia sea llamada desde un fragmento
     * @param poFragment        Fragment
     * @param poMapParams       HashMap<String, String>
     * @param poDetTypeActv     EnumTypeActivity
     * @param iStTimeout        int
     * @param pbStCancel        boolean
     */
    public HttpBsucarDirecciones(Fragment poFragment, HashMap<String, String> poMapParams, ConfiguracionLib.EnumTypeActivity poDetTypeActv, int iStTimeout, boolean pbStCancel) {
        // The fragment must already be attached, because Fragment.getContext() returns null
        // otherwise and ioContext would then be null for every later step.
        super(poFragment, "Obteniendo lugares", poDetTypeActv, iStTimeout, pbStCancel);
        // ioFragment is inherited from HttpConexion; the Context constructor leaves it unset.
        this.ioFragment = poFragment;
        this.ioContext = poFragment.getContext();
        this.mapParamsRequest = poMapParams;
    }
    @Override
    public void OnConnect() {
        suConnectHttp();
    }

    @Override
    public boolean OnPreConnect() {
        // On false the base gets ERROR_MSG with the out-of-coverage text, and the method reports
        // that the request should not go ahead.
        if (!SDPhone.fnVerSignal(ioContext)) {
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.sd_msg_fueracobertura));
            return false;
        }
        return true;
    }

    /**
     * Empty because suConnectHttp already set both the message and the response object.
     */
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
                    .client(okHttpClient)
                    .addConverterFactory(SDGsonConverterFactory.create()).build();

            STLogicRetrofit softtaxiInterface = retrofit.create(STLogicRetrofit.class);
            // Creating the Call sends nothing; request() on the next line only builds the HTTP
            // request so that its URL can be logged first.
            Call<BeanGeneric> service1 = softtaxiInterface.buscarDirecciones(mapParamsRequest);

            Log.i(getClass().getSimpleName(), "Url: " + service1.request().url().toString());
            Log.i(getClass().getSimpleName(), "SolicitarPrecio_V2 request: " + BeanMapper.toJson(mapParamsRequest));

            Response<BeanGeneric> response = service1.execute();

            // Only exactly 200 counts as success; for example, a 204 takes the else branch and
            // reports "Error code:204".
            if (response.code() == 200) {
                Log.e("Retrofit", "response " + BeanMapper.toJson(response.body()));
                Log.e("dev/solicitarprevioV2", response + BeanMapper.toJson(response.body()));
                subSetHttpResponseIdMessage(response.body().getIdResultado(), response.body().getResultado());
                setHttpResponseObject(response.body());
            } else {
                Log.e("Retrofit", "error code " + response.code() + " - " + (response.errorBody() != null ? response.errorBody().string() : ""));
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error code:" + response.code());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Every failure, whether a timeout, a conversion error or a null body on 200, ends up
            // as the same localized retry message; the exception itself is only printed.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
        }
    }
}
