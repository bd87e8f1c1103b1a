/*
 * Asks the server for the drivers near the point carried in a BeanTracking, using an OkHttp client
 * with timeouts from Parameters and a Retrofit service. suConnectHttp executes the call
 * synchronously and stores the BeanGeneric body on HTTP 200; on another 2xx code or on any
 * exception it records an "Error HTTP" message and raises ibErrorHttp. OnPostConnect then reads
 * that shared state: a stored body supplies the result id and message, while a missing body yields
 * a "no data" message only when ibErrorHttp is false, so an error already recorded is not
 * overwritten.
 */
package pe.com.renlerel.http;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.conection.HttpConexion;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.converter.SDGsonConverterFactory;
import pe.com.selnelia.util.device.SDPhone;
import pe.com.renlerel.R;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.BeanTracking;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Clase Concurrente para obtener los conductores que se encuentran cerca del punto geografico
 * indicado en el objeto de envio.
 * */
public class HttpGetConductoresCercanos extends HttpConexion {

    private BeanTracking ioBeanTracking;
    private Context ioContext;
    /**
     * Tells OnPostConnect that suConnectHttp has already recorded an error message; it is reset at
     * the start of each call so a failure from an earlier run does not carry over.
     */
    private boolean ibErrorHttp;

    public HttpGetConductoresCercanos(final Context poContext, BeanTracking poBeanTracking, final ConfiguracionLib.EnumTypeActivity poEnumTypeActivity, final int piIdDestino){
        super(poContext, poContext.getString(R.string.ws_msg_conectando), poEnumTypeActivity, piIdDestino);
        this.ioContext = poContext;
        this.ioBeanTracking = poBeanTracking;
    }


    @Override
    public void OnConnect() {
        suConnectHttp();
    }

    @Override
    public void OnPostConnect() {
        // The cast holds because suConnectHttp only ever stores the BeanGeneric body of the reply.
        BeanGeneric loGeneric = (BeanGeneric)getHttpResponseObject();
        if(loGeneric != null){
            subSetHttpResponseIdMessage(loGeneric.getIdResultado(), loGeneric.getResultado());
        }
        else if (!ibErrorHttp) {
            this.subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG , "Servidor respondio: 'No se encontraron datos para Mostrar'");
        }
    }

    @Override
    public boolean OnPreConnect() {
        //valida si hay cobertura
        if(!SDPhone.fnVerSignal(ioContext)) {
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.sd_msg_fueracobertura));
            return false;
        }
        return true;
    }


    protected void suConnectHttp() {
        // Cleared before the request so that only failures of this call can suppress the "no data"
        // message.
        ibErrorHttp = false;
        try {

            String url = Util.fnGetUrlServer(ioContext);
            Log.i(getClass().getSimpleName(), "getConductoresCercanos URL: " + url + "api/service/wmConsultaConductores");
            Log.i(getClass().getSimpleName(), "wmConsultaConductores -> poBeanTracking ENVIADO: [" + BeanMapper.toJson(ioBeanTracking) + "]");
            OkHttpClient client;
            client = new OkHttpClient.Builder()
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

            STLogicRetrofit service = retrofit.create(STLogicRetrofit.class);

            Call<BeanGeneric> call = service.getConductoresCercanos(ioBeanTracking);
            // Blocks until the reply or a timeout; timeouts and connection failures come out as
            // IOException in the first catch.
            Response<BeanGeneric> response = call.execute();

            if (response.isSuccessful()) {
                if (response.code() == 200) {
                    this.setHttpResponseObject(response.body());
                } else {
                    ibErrorHttp = true;
                    subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error HTTP: el servidor respondio " + response.code());
                }
            }
        }catch (IOException e) {
            e.printStackTrace();
            Log.e(getClass().getSimpleName(),"Error.IOException: "+e.getMessage());
            ibErrorHttp = true;
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error HTTP: " + e.getMessage());
        } catch(Exception e){
            e.printStackTrace();
            Log.e(getClass().getSimpleName(),"Error.Exception: "+e.getMessage());
            ibErrorHttp = true;
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error HTTP: " + e.getMessage());
        }
    }
}
