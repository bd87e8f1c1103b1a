/*
 * Registers a card payment method on the server and reports the outcome through the HttpConexion
 * response id and message. suConnectHttp, called from OnConnect, sends the card bean synchronously
 * and, on HTTP 200, parks the body and sets OK_NOMSG. OnPostConnect then reads the parked body
 * back as a BeanGeneric and narrows its result code to an accepted set before reporting it.
 * OnPreConnect reports no coverage as ERROR_MSG and returns false when the phone has no signal.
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
import pe.com.selnelia.view.SDToast;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.payu.BeanCardPaymentInfo;
import pe.com.renlerel.retrofit.IServicePayU;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;

import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpMethodPayUPost extends HttpConexion {

    private Context ioContext;
    /**
     * Card details sent as the request body; set once in the constructor.
     */
    private BeanCardPaymentInfo beanCardPaymentInfo;

    public HttpMethodPayUPost(Context context, ConfiguracionLib.EnumTypeActivity oeTypeActivity, int idNextActivity, BeanCardPaymentInfo beanCardPaymentInfo) {
        // The loading text comes from mp_metodo_pago_register_loading, and the last base-class
        // flag is fixed to true.
        super(context, context.getString(pe.com.renlerel.R.string.mp_metodo_pago_register_loading), oeTypeActivity, idNextActivity, true);
        ioContext = context;
        this.beanCardPaymentInfo = beanCardPaymentInfo;
    }

    @Override
    public void OnConnect() {
        suConnectHttp();
    }

    @Override
    public void OnPostConnect() {
        // Any exception thrown while reading or checking the parked object is caught and shown as
        // a generic toast, and this method then sets no message of its own.
        try {
            if (getHttpResponseObject() != null) {
                BeanGeneric beanGeneric = (BeanGeneric) getHttpResponseObject();
                if (beanGeneric != null) {
                    // Only result codes 1, 2, -1 and -2 are passed through; anything else is reported as an error
                    if (beanGeneric.getIdResultado() == 1 || beanGeneric.getIdResultado() == 2 || beanGeneric.getIdResultado() == -1 || beanGeneric.getIdResultado() == -2) {
                        subSetHttpResponseIdMessage(beanGeneric.getIdResultado(), beanGeneric.getResultado());
                    } else {
                        // For example, a code of 3 or 0 becomes ERROR_MSG, while the server's
                        // resultado text is still passed on with it.
                        subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, beanGeneric.getResultado());
                    }
                } else {
                    subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Servidor respondio: 'No se encontraron datos para Mostrar'");
                }
            } else {
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Servidor respondio: 'No se encontraron datos para Mostrar'");
            }
        } catch (Exception e) {
            SDToast.showToastCustom(ioContext, "Ocurrio un error");
        }
    }

    @Override
    public boolean OnPreConnect() {
        if (!SDPhone.fnVerSignal(ioContext)) {
            // No signal is stored as an ERROR_MSG response with the no-coverage text instead of a
            // toast, and false is returned.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(pe.com.renlerel.R.string.sd_msg_fueracobertura));
            return false;
        }
        return true;
    }

    protected void suConnectHttp() {
        try {

            String url = Util.fnGetUrlServer(ioContext);
            // The appended path only feeds this log line; url itself is passed unchanged to
            // baseUrl.
            Log.i(getClass().getSimpleName(), "suConnectHttp URL: " + url + "api/payu/wmRegistrarTarjeta");

            final OkHttpClient client = new OkHttpClient.Builder()
                    .callTimeout(Parameters.httpCallTimeout(ioContext), TimeUnit.SECONDS)
                    .connectTimeout(Parameters.httpConnectionTimeout(ioContext), TimeUnit.SECONDS)
                    .readTimeout(Parameters.httpReadTimeout(ioContext), TimeUnit.SECONDS)
                    .writeTimeout(Parameters.httpWriteTimeout(ioContext), TimeUnit.SECONDS)
                    .pingInterval(Parameters.httpPing(ioContext), TimeUnit.SECONDS)
                    .build();

            // Setting the converter before the client changes nothing, since both only take effect
            // at build().
            IServicePayU iServicePayU = new Retrofit.Builder().baseUrl(url).addConverterFactory(SDGsonConverterFactory.create()).client(client).build().create(IServicePayU.class);

            Response<BeanCardPaymentInfo> response = iServicePayU.saveMethodPayment(beanCardPaymentInfo).execute();

            // An exact 200 parks the body and sets OK_NOMSG with an empty message that
            // OnPostConnect later replaces. A 201 or 400 instead gives "Error code:201" or "Error
            // code:400".
            if (response.code() == 200) {
                setHttpResponseObject(response.body());
                Log.e(getClass().getSimpleName(), "Json Response = " + BeanMapper.toJson(response.body()));
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.OK_NOMSG, "");
            } else {
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error code:" + response.code());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            // Network failures, timeouts and a malformed base URL all end here, with the exception
            // text after "Error :", or "Error :null" when there is no message.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error :" + ex.getMessage());
        }
    }
}
