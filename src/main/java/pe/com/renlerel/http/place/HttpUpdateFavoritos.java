/*
 * Updates a stored favorite by sending a BeanFavorito to the server and turns the BeanGeneric
 * reply into the connection's response id and message. OnPreConnect shows a toast and returns
 * false without signal; OnConnect runs the synchronous Retrofit call and keeps either the server's
 * BeanGeneric or, after an exception, one built locally; OnPostConnect maps that object's result
 * id and text through EnumServerResponse. Non-success HTTP codes bypass the BeanGeneric and set
 * the error message straight away.
 */
package pe.com.renlerel.http.place;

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
import pe.com.selnelia.view.SDToast;
import pe.com.renlerel.R;
import pe.com.renlerel.bean.BeanFavorito;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.retrofit.IServicePlace;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * IMPLEMENTACION HTTP CONEXION PARA REALIZAR LA PETICION AL WEB SERVICE, METODO ACTUALIZAR FAVORITOS.
 *
 */
public class HttpUpdateFavoritos extends HttpConexion {

    /**
     * Supplies strings, the server address and the timeouts; from a fragment it is only non-null
     * while the fragment is attached.
     */
    private Context ioContext;
    /**
     * Request payload, logged as JSON and handed unchanged to updateFavorito.
     */
    private BeanFavorito poBeanFavorito;

    public HttpUpdateFavoritos(Context ioContext, BeanFavorito poBeanFavorito, ConfiguracionLib.EnumTypeActivity poEnumTypeActivityInit, int pnRequestCode) {
        super(ioContext, ioContext.getString(R.string.ws_msg_conectando), poEnumTypeActivityInit, pnRequestCode, true);
        this.ioContext = ioContext;
        this.poBeanFavorito = poBeanFavorito;
    }

    public HttpUpdateFavoritos(Fragment ioFragment, BeanFavorito poBeanFavorito, ConfiguracionLib.EnumTypeActivity poEnumTypeActivityInit, int pnRequestCode) {
        // Both constructors pass true as the extra base-class argument.
        super(ioFragment, ioFragment.getString(R.string.ws_msg_conectando), poEnumTypeActivityInit, pnRequestCode, true);
        // ioFragment is declared in HttpConexion; it is set here after the base constructor has
        // already received the same fragment.
        this.ioFragment =ioFragment;
        this.ioContext = ioFragment.getContext();
        this.poBeanFavorito = poBeanFavorito;
    }

    @Override
    public void OnConnect() {

        String url = null;
        Response<BeanGeneric> response;
        Call<BeanGeneric> loadDataCall;

        // Filled and stored only when the catch block runs; on the normal path it is discarded.
        BeanGeneric loBeanGeneric =  new BeanGeneric();

        try {
            url = Util.fnGetUrlServer(ioContext);

            // Only logged; the request goes to the base address plus the path declared for
            // updateFavorito.
            final String URL = url + "api/favorito/updateFavorito";

            Log.i(getClass().getSimpleName(), "URL:[" + URL + "]");

            Log.i(getClass().getSimpleName(), BeanMapper.toJson(poBeanFavorito, true));

            OkHttpClient client = new OkHttpClient.Builder()
                    .callTimeout(Parameters.httpCallTimeout(ioContext), TimeUnit.SECONDS)
                    .connectTimeout(Parameters.httpConnectionTimeout(ioContext), TimeUnit.SECONDS)
                    .readTimeout(Parameters.httpReadTimeout(ioContext), TimeUnit.SECONDS)
                    .writeTimeout(Parameters.httpWriteTimeout(ioContext), TimeUnit.SECONDS)
                    .pingInterval(Parameters.httpPing(ioContext), TimeUnit.SECONDS)
                    .build();

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(client)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .build();

            IServicePlace requestInterface = retrofit.create(IServicePlace.class);

            loadDataCall = requestInterface.updateFavorito(poBeanFavorito);

            // execute() blocks until the server answers or one of the configured timeouts fires.
            response = loadDataCall.execute();

            // Success requires a 2xx code and then exactly 200. Other 2xx codes produce "Error
            // HTTP: " with the status code.
            if(response.isSuccessful()) {
                if(response.code() == 200) {
                    Log.i(getClass().getSimpleName(), BeanMapper.toJson(response.body()));
                    // The reply's BeanGeneric becomes the response object, from which
                    // OnPostConnect takes the final id and message.
                    setHttpResponseObject(response.body());
                } else {
                    subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error HTTP: "+response.code());
                }
            } else {
                // Non-2xx replies report the code directly and store no BeanGeneric; for example a
                // 404 gives "Error HTTP: el servidor respondio 404".
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error HTTP: el servidor respondio "+response.code());
            }
        } catch (Exception e) {

            // Without an exception message the result is ERROR_NOMSG with a resource text; with
            // one it is ERROR_MSG carrying that text.
            if(e.getMessage()==null)
            {

                loBeanGeneric.setIdResultado(ConfiguracionLib.EnumServerResponse.ERROR_NOMSG.getValue());
                loBeanGeneric.setResultado(ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));

            }else{

                loBeanGeneric.setIdResultado(ConfiguracionLib.EnumServerResponse.ERROR_MSG.getValue());
                loBeanGeneric.setResultado(e.getMessage());

            }

            // Storing the local BeanGeneric routes exceptions through the same OnPostConnect
            // mapping as a server reply.
            setHttpResponseObject(loBeanGeneric);
            return;

        }

    }

    @Override
    public void OnPostConnect() {

        if (getHttpResponseObject() != null) {

            // The cast holds because OnConnect stores either the Call<BeanGeneric> body or the
            // BeanGeneric built in its catch.
            BeanGeneric loBeanGeneric = (BeanGeneric) getHttpResponseObject();

            // EnumServerResponse.get turns the numeric idResultado back into a response type,
            // paired with the reply's resultado text.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.get(loBeanGeneric.getIdResultado()), loBeanGeneric.getResultado());

        }

    }

    @Override
    public boolean OnPreConnect() {

        if (!SDPhone.fnVerSignal(ioContext)) {

            // Lack of signal is only shown as a toast; no response id or message is set.
            SDToast.showToastCustom(ioContext, ioContext.getString(R.string.sd_msg_fueracobertura));

            return false;

        }

        return true;

    }
}
