/*
 * Sends a card payment-method update to the server through Retrofit and records the outcome in the
 * HttpConexion response state. OnPreConnect stops when there is no signal, OnConnect runs the
 * blocking request in suConnectHttp, and OnPostConnect and onPostExecute read the stored response
 * object to pick a response id. The context field supplies resource strings, the server base
 * address and the timeout values, while the card bean is handed unchanged to the service call.
 */
package pe.com.renlerel.http.payu;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import pe.com.selnelia.conection.HttpConexion;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.converter.SDGsonConverterFactory;
import pe.com.selnelia.util.device.SDPhone;
import pe.com.renlerel.R;
import pe.com.renlerel.bean.payu.BeanCardPaymentInfo;
import pe.com.renlerel.retrofit.IServicePayment;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 *
 * Clase Cliente Http para el manejo del servicio de actualizar el metodo de pago de linea
 * en la web.
 *
 */
public class HttpMethodPayUUpdate extends HttpConexion {

    /**
     * Used for resource strings, the signal check, the server address and the timeouts read
     * through Parameters.
     */
    private Context          ioContext;
    /**
     * Payload handed as is to updateMethodPayment; nothing here reads or changes it.
     */
    private BeanCardPaymentInfo beanCardPaymentInfo;

    public HttpMethodPayUUpdate(Context ioContext, ConfiguracionLib.EnumTypeActivity poEnumTypeActivityInit,
                                int pnRequestCode, BeanCardPaymentInfo poBeanCardPaymentInfo) {
        // The base class receives the same context plus a loading text read from resources.
        super(ioContext, ioContext.getString(R.string.mp_metodo_pago_register_loading), poEnumTypeActivityInit,
                pnRequestCode);
        this.ioContext = ioContext;
        this.beanCardPaymentInfo = poBeanCardPaymentInfo;
    }

    @Override
    public void OnConnect() {
        suConnectHttp();
    }

    @Override
    public void OnPostConnect() {

        if (getHttpResponseObject() != null) {

            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.get(2), "");

        }
    }

    @Override
    public boolean OnPreConnect() {

        // verificar si hay conexion
        if (!SDPhone.fnVerSignal(ioContext)) {

            // Without signal the out-of-coverage text is set as an error message, and false tells
            // the caller not to connect.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.sd_msg_fueracobertura));

            return false;

        }

        return true;

    }


    /**
     * Sets OK_NOMSG when a response object was stored and ERROR_NOMSG with a fixed apology text
     * when none was, whichever branch suConnectHttp took.
     */
    protected void onPostExecute() {
        if (getHttpResponseObject() != null) {

            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.OK_NOMSG,"");

        } else {

            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_NOMSG, "Lo sentimos, ocurrio un error");

        }
    }

    protected void suConnectHttp() {
        String url = null;

        try {

            // Retrofit uses only this base address; the URL string built below is just logged, and
            // the real path comes from the updateMethodPayment declaration in IServicePayment.
            url = Util.fnGetUrlServer(ioContext);

            final String URL = url + "api/payu/wmActualizarTarjeta";

            Log.i(getClass().getSimpleName(), "suConnectHttp URL: "+URL);

            // A new client is built on every call, with each timeout and the ping interval read in
            // seconds from Parameters.
            OkHttpClient client = new OkHttpClient.Builder()
                    .callTimeout(Parameters.httpCallTimeout(ioContext), TimeUnit.SECONDS)
                    .connectTimeout(Parameters.httpConnectionTimeout(ioContext), TimeUnit.SECONDS)
                    .readTimeout(Parameters.httpReadTimeout(ioContext), TimeUnit.SECONDS)
                    .writeTimeout(Parameters.httpWriteTimeout(ioContext), TimeUnit.SECONDS)
                    .pingInterval(Parameters.httpPing(ioContext), TimeUnit.SECONDS)
                    .build();

            // Retrofit rejects a base URL it cannot parse or whose path does not end in a slash;
            // that exception lands in the catch below as ERROR_MSG.
            Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .client(client)
                .addConverterFactory(SDGsonConverterFactory.create())
                .build();

            IServicePayment requestInterface = retrofit.create(IServicePayment.class);

            Call<?> loadDataCall = requestInterface.updateMethodPayment(this.beanCardPaymentInfo);

            // execute() blocks the calling thread until a response arrives or a timeout fires.
            Response<?> response = loadDataCall.execute();

            // Only exactly 200 counts as success: a 204, for example, takes the else branch and
            // gives "Error code:204".
            if(response.code() == 200){
                // The body is stored before the OK id is set, so OnPostConnect and onPostExecute
                // find a non-null object.
                setHttpResponseObject(response.body());
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.OK_NOMSG,"");
            }else{
                Log.e("Retrofit","error code " + response.code());
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG,"Error code:" + response.code());
            }

        } catch (Exception e) {
            e.printStackTrace();
            // A null exception message still concatenates, giving "Error :null".
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG,"Error :" + e.getMessage());
        }
    }
}
