/*
 * Sends a passenger bean to the server's listarPasajeroSatelital call and keeps the outcome as the
 * response id and message of the HttpConexion base class. The constructor stores the bean and
 * OnPreConnect gates on the phone signal. OnConnect runs the call synchronously and parks a 200
 * body with setHttpResponseObject. OnPostConnect then reads that parked body and reports the
 * server's own result code and text.
 */
package pe.com.renlerel.http.pasajero;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import pe.com.selnelia.conection.HttpConexion;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.converter.SDGsonConverterFactory;
import pe.com.selnelia.util.device.SDPhone;
import pe.com.selnelia.view.SDToast;
import pe.com.renlerel.bean.BeanPasajero;
import pe.com.renlerel.bean.contacto.BeanContactoPanico;
import pe.com.renlerel.http.STLogicRetrofit;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;

import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpListarPasajerosSatelital extends HttpConexion {

    /**
     * Request body, set once in the constructor and sent as is by OnConnect.
     */
    private BeanPasajero beanPasajero;

    public HttpListarPasajerosSatelital(Context context, BeanPasajero beanPasajero, ConfiguracionLib.EnumTypeActivity enumTypeActivity, int idNextClass) {
        super(context, context.getString(pe.com.renlerel.R.string.ws_msg_conectando), enumTypeActivity, idNextClass, false);
        ioContext = context;
        this.beanPasajero = beanPasajero;
    }

    @Override
    public void OnConnect() {
        BeanContactoPanico bean = new BeanContactoPanico();
        try {
            String url = Util.fnGetUrlServer(ioContext);

            // Timeouts are read from Parameters on every call and applied in seconds; the ping
            // interval only affects HTTP/2 and web-socket connections.
            final OkHttpClient client = new OkHttpClient.Builder()
                    .callTimeout(Parameters.httpCallTimeout(ioContext), TimeUnit.SECONDS)
                    .connectTimeout(Parameters.httpConnectionTimeout(ioContext), TimeUnit.SECONDS)
                    .readTimeout(Parameters.httpReadTimeout(ioContext), TimeUnit.SECONDS)
                    .writeTimeout(Parameters.httpWriteTimeout(ioContext), TimeUnit.SECONDS)
                    .pingInterval(Parameters.httpPing(ioContext), TimeUnit.SECONDS)
                    .build();
            STLogicRetrofit stLogicRetrofit = new Retrofit.Builder().baseUrl(url).client(client).addConverterFactory(SDGsonConverterFactory.create()).build().create(STLogicRetrofit.class);
            // This is a blocking call: the thread waits here, and network failures surface as an
            // IOException that lands in the catch.
            Response<BeanPasajero> response = stLogicRetrofit.listarPasajeroSatelital(beanPasajero).execute();

            // Only an exact 200 keeps the body. Another 2xx such as 204 reports "Error HTTP: 204",
            // and a non-2xx such as 404 reports "Error HTTP: el servidor respondio 404".
            if (response.isSuccessful()) {
                if (response.code() == 200) {
                    setHttpResponseObject(response.body());
                } else {
                    subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error HTTP: " + response.code());
                }
            } else {
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error HTTP: el servidor respondio " + response.code());
            }

        } catch (Exception e) {
            e.printStackTrace();
            // A null exception message selects ERROR_NOMSG with the localized retry text, so the
            // word null is never shown. Otherwise the raw exception text is sent with ERROR_MSG.
            if (e.getMessage() == null) {
                bean.setIdResultado(ConfiguracionLib.EnumServerResponse.ERROR_NOMSG.getValue());
                bean.setResultado(ioContext.getString(pe.com.renlerel.R.string.msg_lo_sentimos_intente_nuevamente));
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_NOMSG, ioContext.getString(pe.com.renlerel.R.string.msg_lo_sentimos_intente_nuevamente));
            } else {
                bean.setIdResultado(ConfiguracionLib.EnumServerResponse.ERROR_MSG.getValue());
                bean.setResultado(e.getMessage());
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, e.getMessage());
            }
        }
    }

    @Override
    public void OnPostConnect() {
        // This step is skipped when nothing was parked, which leaves whatever OnConnect reported.
        // Otherwise the server's idResultado is mapped through EnumServerResponse.get and paired
        // with its resultado text.
        if (getHttpResponseObject() != null) {
            BeanPasajero beanPasajero = (BeanPasajero) getHttpResponseObject();
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.get(beanPasajero.getIdResultado()), beanPasajero.getResultado());
        }
    }

    @Override
    public boolean OnPreConnect() {
        if (!SDPhone.fnVerSignal(ioContext)) {
            SDToast.showToastCustom(ioContext, ioContext.getString(pe.com.renlerel.R.string.sd_msg_fueracobertura));
            return false;
        }
        return true;
    }
}
