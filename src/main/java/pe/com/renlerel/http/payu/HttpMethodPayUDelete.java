/*
 * Asks the server to delete a stored card payment method and reports the result through the
 * HttpConexion response id and message. OnPreConnect gates on the phone signal, and OnConnect
 * delegates to suConnectHttp. suConnectHttp sends the card bean and, on HTTP 200, parks the body
 * and sets OK_NOMSG. OnPostConnect then overwrites that with the result id and text carried in the
 * parked body, or with a fixed no-data error.
 */
package pe.com.renlerel.http.payu;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.conection.HttpConexion;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.converter.SDGsonConverterFactory;
import pe.com.selnelia.util.device.SDPhone;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.payu.BeanCardPaymentInfo;
import pe.com.renlerel.retrofit.IServicePayU;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;

import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpMethodPayUDelete extends HttpConexion {

    /**
     * This private field hides the inherited ioContext; the constructor fills it, and every method
     * in this class reads this copy.
     */
    private Context ioContext;
    private BeanCardPaymentInfo beanCardPaymentInfo;

    public HttpMethodPayUDelete(Context context, ConfiguracionLib.EnumTypeActivity oeTypeActivity, int idNextActivity, BeanCardPaymentInfo beanCardPaymentInfo) {
        super(context, context.getString(pe.com.renlerel.R.string.mp_metodo_pago_delete_loading), oeTypeActivity, idNextActivity);
        ioContext = context;
        this.beanCardPaymentInfo = beanCardPaymentInfo;
    }

    @Override
    public void OnConnect() {
        suConnectHttp();
    }

    @Override
    public void OnPostConnect() {
        // When no object was parked, or the parked body is null, the fixed no-data ERROR_MSG is
        // reported, replacing any text suConnectHttp set.
        if (getHttpResponseObject() != null ) {
            BeanGeneric beanGeneric = (BeanGeneric) getHttpResponseObject();
            if (beanGeneric != null) {
                // Passes the server's numeric result code as is, through the overload that takes
                // an int.
                subSetHttpResponseIdMessage(beanGeneric.getIdResultado() , beanGeneric.getResultado());
            } else {
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Servidor respondio: 'No se encontraron datos para Mostrar'");
            }
        } else {
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Servidor respondio: 'No se encontraron datos para Mostrar'");
        }
    }

    @Override
    public boolean OnPreConnect() {
        if (!SDPhone.fnVerSignal(ioContext)) {
            // With no signal, the no-coverage text is stored as an ERROR_MSG response rather than
            // shown as a toast, and false is returned.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(pe.com.renlerel.R.string.sd_msg_fueracobertura));
            return false;
        }
        return true;
    }

    protected void suConnectHttp()
    {
        try {

            String url = Util.fnGetUrlServer(ioContext);
            // The appended path only feeds this log line; url itself is passed unchanged to
            // baseUrl.
            Log.i(getClass().getSimpleName(), "suConnectHttp URL: "  + url + "api/payment/wmRevokePaymentInfo");

            final OkHttpClient client = new OkHttpClient.Builder()
                    .callTimeout(Parameters.httpCallTimeout(ioContext), TimeUnit.SECONDS)
                    .connectTimeout(Parameters.httpConnectionTimeout(ioContext), TimeUnit.SECONDS)
                    .readTimeout(Parameters.httpReadTimeout(ioContext), TimeUnit.SECONDS)
                    .writeTimeout(Parameters.httpWriteTimeout(ioContext), TimeUnit.SECONDS)
                    .pingInterval(Parameters.httpPing(ioContext), TimeUnit.SECONDS)
                    .build();

            IServicePayU iServicePayU = new Retrofit.Builder().baseUrl(url).client(client).addConverterFactory(SDGsonConverterFactory.create()).build().create(IServicePayU.class);

            Response<BeanCardPaymentInfo> response = iServicePayU.deleteMethodPayment(beanCardPaymentInfo).execute();

            // Only an exact 200 counts. The body is parked and OK_NOMSG with an empty message is
            // set for OnPostConnect to refine, while a 204 or 500 gives "Error code:204" or "Error
            // code:500".
            if (response.code() == 200) {
                setHttpResponseObject(response.body());
                Log.e(getClass().getSimpleName(), "Json Response = " + BeanMapper.toJson(response.body()));
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.OK_NOMSG, "");
            } else {
                Log.e("Retrofit", "error code " + response.code());
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error code:" + response.code());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            // A network failure or a bad base URL lands here; a null exception message yields
            // "Error :null" through string concatenation.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error :" + ex.getMessage());
        }
    }
}
