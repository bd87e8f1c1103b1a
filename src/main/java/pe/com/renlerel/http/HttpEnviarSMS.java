/*
 * Posts a phone verification request and turns the reply into a result status. OnConnect does the
 * whole exchange itself: it builds the base URL, runs the blocking Retrofit call, and stores
 * either the reply or, on an exception, a BeanVerificacionTelefono filled with an error id and
 * text. OnPostConnect maps any stored bean's id through EnumServerResponse.get, so exceptions and
 * server replies reach the status the same way. Non-success HTTP codes set the status directly and
 * store nothing.
 */
package pe.com.renlerel.http;

import android.content.Context;
import android.util.Log;

import java.net.HttpURLConnection;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.conection.HttpConexion;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.Utilitario;
import pe.com.selnelia.util.converter.SDGsonConverterFactory;
import pe.com.selnelia.util.device.SDPhone;
import pe.com.selnelia.view.SDToast;
import pe.com.renlerel.R;
import pe.com.renlerel.bean.BeanVerificacionTelefono;
import pe.com.renlerel.util.Parameters;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Sends an SMS verification request to the SMS host of the settings file (URL_SERVER_SMS) rather
 * than the app's base URL. The last path segment is taken from the type argument.
 */
public class HttpEnviarSMS extends HttpConexion{

    private String urlSMS;
    private BeanVerificacionTelefono poBeanServCalif;

    public HttpEnviarSMS(Context ioContext, BeanVerificacionTelefono beanServCalif,
                                ConfiguracionLib.EnumTypeActivity typeActivity, final int RESP_INT, String type){
        super(ioContext, ioContext.getString(R.string.ws_msg_conectando), typeActivity, RESP_INT);
        // ioContext is not declared in this class, so this assigns the field inherited from
        // HttpConexion.
        this.ioContext = ioContext;
        this.poBeanServCalif = beanServCalif;
        // The type argument becomes a URL path segment, not part of the request body.
        this.urlSMS = type;
    }

    @Override
    public void OnConnect() {
        // Built before the try so the catch can fill it and store it.
        BeanVerificacionTelefono beanResp = new BeanVerificacionTelefono();
        try {
            // The trailing "/" satisfies Retrofit's base-URL rule: a property "A/" with type "T"
            // gives "A/T/". The property value must end in "/" itself, since "A" with "T" would
            // give "AT/".
            String strUrl = Utilitario.fnReadParamProperty(ioContext, "URL_SERVER_SMS")+urlSMS+"/";
            OkHttpClient oClient = new OkHttpClient.Builder()
                    .callTimeout(Parameters.httpCallTimeout(ioContext), TimeUnit.SECONDS)
                    .connectTimeout(Parameters.httpConnectionTimeout(ioContext), TimeUnit.SECONDS)
                    .readTimeout(Parameters.httpReadTimeout(ioContext), TimeUnit.SECONDS)
                    .writeTimeout(Parameters.httpWriteTimeout(ioContext), TimeUnit.SECONDS)
                    .pingInterval(Parameters.httpPing(ioContext),TimeUnit.SECONDS)
                    .build();

            Retrofit oRetrofit = new Retrofit.Builder().baseUrl(strUrl)
                    .client(oClient)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .build();
            STLogicRetrofit oSerHis = oRetrofit.create(STLogicRetrofit.class);
            Call<BeanVerificacionTelefono> call = oSerHis.getEnviarSMS(this.poBeanServCalif);
            Log.i(getClass().getSimpleName(),"URL: "+call.request().url().toString());
            Log.i(getClass().getSimpleName(), BeanMapper.toJson(this.poBeanServCalif));
            Log.i("numero/RELEASE", poBeanServCalif.getNroTelefono());
            Response<BeanVerificacionTelefono> response = call.execute();

            // isSuccessful() accepts 200 to 299 and the inner check accepts only 200, so a 204
            // also gets "Error HTTP: el servidor respondio 204". Both error branches record the
            // same text and store nothing.
            if (response.isSuccessful()) {
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    setHttpResponseObject(response.body());
                    Log.v("setHttpResponseObject", "Mensaje");
                }
                else
                {
                    subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error HTTP: el servidor respondio "+response.code());
                }
            }
            else
            {
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error HTTP: el servidor respondio "+response.code());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // An exception without a message maps to ERROR_NOMSG with the generic text; otherwise
            // ERROR_MSG carries the exception text.
            if (ex.getMessage() == null) {
                beanResp.setIdResultado(ConfiguracionLib.EnumServerResponse.ERROR_NOMSG.getValue());
                beanResp.setResultado(ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
            } else {
                beanResp.setIdResultado(ConfiguracionLib.EnumServerResponse.ERROR_MSG.getValue());
                beanResp.setResultado(ex.getMessage());
            }
            // Hand the error result to OnPostConnect so it reaches the caller
            setHttpResponseObject(beanResp);
        }
    }

    @Override
    public void OnPostConnect() {
        // Nothing is stored on a non-200 reply, so the message set in OnConnect stays as it is.
        if (getHttpResponseObject() != null) {
            BeanVerificacionTelefono bean = (BeanVerificacionTelefono) getHttpResponseObject();
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.get(bean.getIdResultado()), bean.getResultado());
        }
    }

    @Override
    public boolean OnPreConnect() {
        if (!SDPhone.fnVerSignal(ioContext)) {
            // Unlike the other checks in this package, no signal here shows a toast and records no
            // id or message; only the false return reports it.
            SDToast.showToastCustom(ioContext, ioContext.getString(R.string.sd_msg_fueracobertura));
            return false;
        } else {
            return true;
        }
    }
}
