/*
 * Saves a favorite by sending a BeanFavorito to the server and turns the BeanGeneric reply into
 * the connection's response id and message. OnPreConnect shows a toast and returns false when
 * there is no signal; OnConnect runs the blocking Retrofit call and stores either the server's
 * BeanGeneric or, after an exception, one built locally; OnPostConnect then maps that object's
 * result id and text back through EnumServerResponse. Non-success HTTP codes skip the BeanGeneric
 * and set the error message directly.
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
 * IMPLEMENTACION HTTP CONEXION PARA REALIZAR LA PETICION AL WEB SERVICE, METODO GUARDAR FAVORITOS.
 *
 */
public class HttpSaveFavoritos extends HttpConexion {

    /**
     * Source of strings, the server address and the timeouts; the Fragment constructor takes it
     * from the fragment, which must be attached for it to be non-null.
     */
    private Context ioContext;
    /**
     * Request payload, logged as JSON and passed unchanged to saveFavorito.
     */
    private BeanFavorito poBeanFavorito;

    public HttpSaveFavoritos(Context ioContext, BeanFavorito poBeanFavorito, ConfiguracionLib.EnumTypeActivity poEnumTypeActivityInit, int pnRequestCode) {
        // This constructor passes true as the extra base-class argument, which the Fragment
        // constructor below does not pass.
        super(ioContext, ioContext.getString(R.string.ws_msg_conectando), poEnumTypeActivityInit, pnRequestCode, true);
        this.ioContext = ioContext;
        this.poBeanFavorito = poBeanFavorito;
    }

    public HttpSaveFavoritos(Fragment ioFragment, BeanFavorito poBeanFavorito, ConfiguracionLib.EnumTypeActivity poEnumTypeActivityInit, int pnRequestCode) {
        super(ioFragment, ioFragment.getString(R.string.ws_msg_conectando), poEnumTypeActivityInit, pnRequestCode);
        // ioFragment is declared in HttpConexion and is assigned here after the base constructor
        // has already received the same fragment.
        this.ioFragment =ioFragment;
        this.ioContext = ioFragment.getContext();
        this.poBeanFavorito = poBeanFavorito;
    }

    @Override
    public void OnConnect() {

        String url = null;
        Response<BeanGeneric> response;
        Call<BeanGeneric> loadDataCall;

        // Filled and stored only when an exception is caught; on the normal path it is discarded.
        BeanGeneric loBeanGeneric =  new BeanGeneric();

        try {
            url = Util.fnGetUrlServer(ioContext);

            // This URL is only logged; Retrofit uses the base address plus the path declared for
            // saveFavorito.
            final String URL = url + "api/favorito/saveFavorito";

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

            loadDataCall = requestInterface.saveFavorito(poBeanFavorito);

            response = loadDataCall.execute();

            // isSuccessful() covers 200 to 299, and the inner check narrows it to 200. For 201 to
            // 299, the message gives the status code.
            if(response.isSuccessful()) {
                if(response.code() == 200) {
                    Log.i(getClass().getSimpleName(),"Response = "+ BeanMapper.toJson(response.body()));
                    // The server's BeanGeneric becomes the response object, and OnPostConnect
                    // turns its idResultado and resultado into the final id and message.
                    setHttpResponseObject(response.body());
                } else {
                    subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error HTTP: "+response.code());
                }
            } else {
                // Non-2xx replies store no BeanGeneric and report the code directly; for example a
                // 500 gives "Error HTTP: el servidor respondio 500".
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error HTTP: el servidor respondio "+response.code());
            }
        } catch (Exception e) {

            // A null message falls back to ERROR_NOMSG with a resource text; otherwise ERROR_MSG
            // carries the exception text, such as a timeout's message.
            if(e.getMessage()==null)
            {

                loBeanGeneric.setIdResultado(ConfiguracionLib.EnumServerResponse.ERROR_NOMSG.getValue());
                loBeanGeneric.setResultado(ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));

            }else{

                loBeanGeneric.setIdResultado(ConfiguracionLib.EnumServerResponse.ERROR_MSG.getValue());
                loBeanGeneric.setResultado(e.getMessage());

            }

            // Storing the local BeanGeneric sends exceptions through the same OnPostConnect
            // mapping as a server reply.
            setHttpResponseObject(loBeanGeneric);
            return;

        }

    }

    @Override
    public void OnPostConnect() {

        if (getHttpResponseObject() != null) {

            // The cast holds because the objects stored in OnConnect are the Call<BeanGeneric>
            // body or the BeanGeneric built in the catch.
            BeanGeneric loBeanGeneric = (BeanGeneric) getHttpResponseObject();

            // EnumServerResponse.get turns the numeric idResultado back into a response type; for
            // a caught exception that is the value taken from ERROR_MSG or ERROR_NOMSG.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.get(loBeanGeneric.getIdResultado()), loBeanGeneric.getResultado());

        }

    }

    @Override
    public boolean OnPreConnect() {

        if (!SDPhone.fnVerSignal(ioContext)) {

            // Unlike a request failure, lack of signal is shown as a toast and no response id is
            // set.
            SDToast.showToastCustom(ioContext, ioContext.getString(R.string.sd_msg_fueracobertura));

            return false;

        }

        return true;

    }
}
