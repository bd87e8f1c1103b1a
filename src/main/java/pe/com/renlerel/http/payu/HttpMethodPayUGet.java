/*
 * Fetches the payment methods stored for a client id and reports them through the HttpConexion
 * response id and message. suConnectHttp, run from OnConnect, wraps the id in a BeanGeneric
 * request and sends it synchronously. For any 2xx reply it parks the body and copies the body's
 * result id and text. OnPostConnect repeats that copy from the parked body or, with nothing
 * parked, reports ERROR_NOMSG.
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
import pe.com.renlerel.retrofit.IServicePayment;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;

import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpMethodPayUGet extends HttpConexion {

    private Context ioContext;
    /**
     * Client id, sent as the value of the request bean and also written to the info log.
     */
    private String idCliente;

    public HttpMethodPayUGet(Context context, String idCliente, ConfiguracionLib.EnumTypeActivity oeTypeActivity, int idNextActivity, boolean iboCierre) {
        super(context, context.getString(pe.com.renlerel.R.string.mp_http_obteniendo_metodo_pagos), oeTypeActivity, idNextActivity, iboCierre);
        ioContext = context;
        this.idCliente = idCliente;
    }

    @Override
    public void OnConnect() {
        suConnectHttp();
    }

    @Override
    public void OnPostConnect() {
        if (getHttpResponseObject() != null ) {
            Log.e("HttpMethodPayUGet" , "Resultado : " + ((BeanGeneric) getHttpResponseObject()).getResultado() );
            subSetHttpResponseIdMessage(((BeanGeneric) getHttpResponseObject()).getIdResultado() , ((BeanGeneric) getHttpResponseObject()).getResultado());
        } else {
            // With no parked object, the id is ERROR_NOMSG and the fixed apology text is passed.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_NOMSG, "Lo sentimos, :'(");
        }
    }

    @Override
    public boolean OnPreConnect() {
        if (!SDPhone.fnVerSignal(ioContext)) {
            // No signal is stored as an ERROR_MSG response with the no-coverage text, and false is
            // returned.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(pe.com.renlerel.R.string.sd_msg_fueracobertura));
            return false;
        }
        return true;
    }

    protected void suConnectHttp()
    {
        try {

            String url = Util.fnGetUrlServer(ioContext);
            Log.i(getClass().getSimpleName(), "suConnectHttp URL: "  + url + "api/payment/wmGetPaymentInfo");
            Log.i(getClass().getSimpleName(), "idCliente: "  + idCliente);

            // Each call builds its own client, with timeouts in seconds taken from Parameters;
            // nothing is cached between requests.
            final OkHttpClient client = new OkHttpClient.Builder()
                    .callTimeout(Parameters.httpCallTimeout(ioContext), TimeUnit.SECONDS)
                    .connectTimeout(Parameters.httpConnectionTimeout(ioContext), TimeUnit.SECONDS)
                    .readTimeout(Parameters.httpReadTimeout(ioContext), TimeUnit.SECONDS)
                    .writeTimeout(Parameters.httpWriteTimeout(ioContext), TimeUnit.SECONDS)
                    .pingInterval(Parameters.httpPing(ioContext), TimeUnit.SECONDS)
                    .build();
            IServicePayment iServicePayment = new Retrofit.Builder().baseUrl(url).client(client).addConverterFactory(SDGsonConverterFactory.create()).build().create(IServicePayment.class);

            // The request carries only the client id, in the bean's value field.
            BeanGeneric request = new BeanGeneric();
            request.setValue( idCliente );

            Response<BeanGeneric> response = iServicePayment.getMethodPayment(request).execute();

            // Any 2xx passes here, not just 200, and the body's own idResultado and resultado
            // become the response right away. A 401 reply instead gives "Error code:401" and parks
            // nothing.
            if (response.isSuccessful()) {
                Log.i("Response", BeanMapper.toJson(response.body()));
                setHttpResponseObject(response.body());
                subSetHttpResponseIdMessage(response.body().getIdResultado(),response.body().getResultado());
            } else {
                Log.e("Retrofit", "error code " + response.code());
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error code:" + response.code());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            // Timeouts, an IOException from execute(), a bad base URL or any other failure end
            // here as ERROR_MSG prefixed with "Error :".
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error :" + ex.getMessage());
        }
    }
}
