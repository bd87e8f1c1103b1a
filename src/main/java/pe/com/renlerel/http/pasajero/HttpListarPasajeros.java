/*
 * Sends a passenger bean to the server's listarPasajero call and turns the outcome into a response
 * id and message kept by the HttpConexion base class. OnPreConnect checks the phone signal.
 * OnConnect runs the call synchronously and stores the body through setHttpResponseObject.
 * OnPostConnect reads that stored body back and replaces the message with the server's own result
 * code and text.
 */
package pe.com.renlerel.http.pasajero;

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
import pe.com.renlerel.bean.BeanPasajero;
import pe.com.renlerel.bean.contacto.BeanContactoPanico;
import pe.com.renlerel.http.STLogicRetrofit;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;

import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpListarPasajeros extends HttpConexion {

    private BeanPasajero beanPasajero;
    public HttpListarPasajeros(Context context, BeanPasajero beanPasajero, ConfiguracionLib.EnumTypeActivity enumTypeActivity, int idNextClass) {
        super(context, context.getString(pe.com.renlerel.R.string.ws_msg_conectando), enumTypeActivity, idNextClass,false);
        ioContext = context;
        this.beanPasajero = beanPasajero;
    }

    @Override
    public void OnConnect() {
        BeanContactoPanico bean = new BeanContactoPanico();
        try {
            // Retrofit.Builder.baseUrl throws IllegalArgumentException when the URL is malformed
            // or its path lacks a trailing slash, and the catch below reports that as ERROR_MSG.
            String url = Util.fnGetUrlServer(ioContext);

            // A fresh client is built on every call, with each timeout read from Parameters and
            // applied in seconds; OkHttp treats a value of 0 as no timeout.
            final OkHttpClient client = new OkHttpClient.Builder()
                    .callTimeout(Parameters.httpCallTimeout(ioContext), TimeUnit.SECONDS)
                    .connectTimeout(Parameters.httpConnectionTimeout(ioContext), TimeUnit.SECONDS)
                    .readTimeout(Parameters.httpReadTimeout(ioContext), TimeUnit.SECONDS)
                    .writeTimeout(Parameters.httpWriteTimeout(ioContext), TimeUnit.SECONDS)
                    .pingInterval(Parameters.httpPing(ioContext), TimeUnit.SECONDS)
                    .build();
            STLogicRetrofit stLogicRetrofit = new Retrofit.Builder().baseUrl(url).client(client).addConverterFactory(SDGsonConverterFactory.create()).build().create(STLogicRetrofit.class);
            // execute() blocks the calling thread until a response or an IOException arrives, so
            // OnConnect has to run off the Android main thread.
            Response<BeanPasajero> response = stLogicRetrofit.listarPasajero(beanPasajero).execute();

            // isSuccessful covers every 2xx code, so the inner check splits it further: 200 stores
            // the body, while 204 gives "Error HTTP: 204". A 500 skips to the outer else and gives
            // "Error HTTP: el servidor respondio 500".
            if (response.isSuccessful()) {
                if (response.code() == 200) {
                    setHttpResponseObject(response.body());
                    Log.i(getClass().getSimpleName(), "ioBeanClienteUsuario: " + BeanMapper.toJson(beanPasajero));
                } else {
                    subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error HTTP: " + response.code());
                }
            } else {
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error HTTP: el servidor respondio " + response.code());
            }

        } catch (Exception e) {
            e.printStackTrace();
            // An exception with no message falls back to the localized retry text with
            // ERROR_NOMSG; otherwise the exception text itself is reported with ERROR_MSG.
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
        if (getHttpResponseObject() != null) {
            BeanPasajero beanPasajero = (BeanPasajero) getHttpResponseObject();
            // EnumServerResponse.get turns the server's numeric idResultado into the enum, and the
            // server's resultado text then replaces any message OnConnect set.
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
