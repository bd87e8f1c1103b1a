/*
 * Fetches the device's public IP address from the ipify public service and stores the decoded
 * BeanIP as the response object of this HttpConexion subclass. OnPreConnect checks for signal and
 * shows a toast when there is none. OnConnect builds an OkHttp client with timeouts from
 * Parameters, runs a blocking Retrofit GET through the nested IGetPublicIP interface, and records
 * either the body or an error id and message. OnPostConnect then sets the success id only when a
 * body was stored. Unlike the other request classes here, it uses a fixed base address instead of
 * Util.fnGetUrlServer.
 */
package pe.com.renlerel.http;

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
import pe.com.renlerel.Configuracion;
import pe.com.renlerel.R;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.BeanIP;
import pe.com.renlerel.util.Parameters;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;

public class HttpIP extends HttpConexion {

    /**
     * Passes an empty string as the message argument to HttpConexion, where the other request
     * classes pass a string resource or "...".
     */
    public HttpIP(Context context, ConfiguracionLib.EnumTypeActivity typeactivity, int iRequestCode) {
        super(context, "", typeactivity, iRequestCode);
    }


    @Override
    public void OnConnect() {
        BeanGeneric beanResultado = new BeanGeneric();
        try {
            String urlServer = "https://api.ipify.org/";
            Log.i(this.getClass().getSimpleName(), "URL:[" + urlServer + "?format=json]");
            // A new client is built for each call, and each timeout is read in seconds from
            // Parameters for this context. In OkHttp a value of zero means no limit for that
            // phase.
            OkHttpClient httpClient = new OkHttpClient.Builder()
                    .callTimeout(Parameters.httpCallTimeout(ioContext), TimeUnit.SECONDS)
                    .connectTimeout(Parameters.httpConnectionTimeout(ioContext), TimeUnit.SECONDS)
                    .readTimeout(Parameters.httpReadTimeout(ioContext), TimeUnit.SECONDS)
                    .writeTimeout(Parameters.httpWriteTimeout(ioContext), TimeUnit.SECONDS)
                    .pingInterval(Parameters.httpPing(ioContext), TimeUnit.SECONDS)
                    .build();

            // Retrofit requires a base URL ending in "/", which this one has. The relative
            // "?format=json" of IGetPublicIP resolves against it into the same address logged
            // above.
            Retrofit.Builder adapter = new Retrofit.Builder()
                    .baseUrl(urlServer)
                    .client(httpClient)
                    .addConverterFactory(SDGsonConverterFactory.create());

            Retrofit retrofit = adapter.build();
            IGetPublicIP apiService = retrofit.create(IGetPublicIP.class);
            Call<BeanIP> servicioLlamada = apiService.sendMail();

            // execute() blocks until a response arrives or a timeout fires. Timeouts and network
            // failures arrive as exceptions and are handled by the catch below.
            final Response<BeanIP> response = servicioLlamada.execute();
            if (response.isSuccessful()) {
                Log.d("HttpSendMail", "Response: " + response);
                Log.d("HttpSendMail", "Body: " + BeanMapper.toJson(response.body()));
                Log.d("HttpSendMail", "URL: " + servicioLlamada.request().url().toString());

                // isSuccessful covers 200 to 299, so a 204 reaches this else branch and is
                // recorded as an error with its code, just as a 404 is in the outer else.
                if (response.code() == 200) {
                    // ok
                    setHttpResponseObject(response.body());
                } else {
                    subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error HTTP: el servidor respondio " + response.code());
                }
            } else {
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error HTTP: el servidor respondio " + response.code());
            }
        } catch (Exception e) {
            // An exception without a message gets ERROR_NOMSG and the localized retry text. Any
            // other exception gets ERROR_MSG and its raw message.
            if (e.getMessage() == null) {
                beanResultado.setIdResultado(ConfiguracionLib.EnumServerResponse.ERROR_NOMSG.getValue());
                beanResultado.setResultado(ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_NOMSG, ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
            } else {
                beanResultado.setIdResultado(ConfiguracionLib.EnumServerResponse.ERROR_MSG.getValue());
                beanResultado.setResultado(e.getMessage());
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, e.getMessage());
            }
        }
    }

    @Override
    public void OnPostConnect() {
        // When OnConnect stored the body, this sets the id mapped from RESPONSE_SERVER_OK_NOMSG
        // with an empty message; otherwise the error recorded by OnConnect is kept.
        if (getHttpResponseObject() != null) {
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.get(Configuracion.RESPONSE_SERVER_OK_NOMSG), "");
        }
    }

    @Override
    public boolean OnPreConnect() {
        // Without signal, a toast is shown and false is returned. Unlike the sibling classes, no
        // error id or message is recorded.
        if (!SDPhone.fnVerSignal(ioContext)) {
            SDToast.showToastCustom(ioContext, ioContext.getString(R.string.sd_msg_fueracobertura));
            return false;
        }
        return true;
    }

    /**
     * Retrofit builds the implementation of this interface at runtime in OnConnect. sendMail
     * issues a GET with the query format=json against the base address and decodes the JSON into
     * BeanIP through SDGsonConverterFactory.
     */
    public interface IGetPublicIP {
        @GET("?format=json")
        Call<BeanIP> sendMail();
    }
}
