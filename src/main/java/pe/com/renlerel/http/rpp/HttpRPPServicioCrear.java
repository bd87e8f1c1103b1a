/*
 * Sends a BeanRPP to the rppCrearServicio endpoint and turns the answer into the result id and
 * message kept by the HttpConexion base. OnPreConnect checks for signal and shows a toast when
 * there is none. OnConnect builds an OkHttp client with timeouts from Parameters, runs the
 * blocking Retrofit call, and stores either the body or an error message. OnPostConnect then
 * replaces that result with the server's own id and text from the stored body. If OnConnect stored
 * no body, OnPostConnect does nothing, so the error message set in OnConnect is what remains.
 */
package pe.com.renlerel.http.rpp;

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
import pe.com.renlerel.R;
import pe.com.renlerel.bean.contacto.BeanContactoPanico;
import pe.com.renlerel.bean.rpp.BeanRPP;
import pe.com.renlerel.http.STLogicRetrofit;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpRPPServicioCrear extends HttpConexion {

    /**
     * Request payload, sent unchanged as the body of the create call.
     */
    private BeanRPP beanContacto;

    public HttpRPPServicioCrear(Context ioContext, BeanRPP beanContacto, ConfiguracionLib.EnumTypeActivity ioTypeActivity, int ioReferenceCode) {
        super(ioContext, "Asociando servicio", ioTypeActivity, ioReferenceCode, true);
        // This context is used later for the server URL, the timeouts, the localized strings and
        // the signal check.
        this.ioContext = ioContext;
        this.beanContacto = beanContacto;

    }

    @Override
    public void OnConnect() {
        BeanContactoPanico beanContactoPanico = new BeanContactoPanico();
        try {
            String url = Util.fnGetUrlServer(ioContext);
            // Each timeout is read from Parameters and applied in seconds, so changing a value
            // there changes how long this call may wait.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .callTimeout(Parameters.httpCallTimeout(ioContext), TimeUnit.SECONDS)
                    .connectTimeout(Parameters.httpConnectionTimeout(ioContext), TimeUnit.SECONDS)
                    .readTimeout(Parameters.httpReadTimeout(ioContext), TimeUnit.SECONDS)
                    .writeTimeout(Parameters.httpWriteTimeout(ioContext), TimeUnit.SECONDS)
                    .pingInterval(Parameters.httpPing(ioContext), TimeUnit.SECONDS)
                    .build();

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(okHttpClient)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .build();
            STLogicRetrofit stLogicRetrofit = retrofit.create(STLogicRetrofit.class);
            Call<BeanRPP> call = stLogicRetrofit.rppCrearServicio(beanContacto);
            // execute() blocks the current thread until the server answers or a timeout fires; a
            // timeout or I/O failure is handled by the catch below.
            Response<BeanRPP> response = call.execute();
            if (response.isSuccessful()) {
                // isSuccessful covers every 2xx code, so a 201 or 204 reaches the else branch and
                // is reported as ERROR_MSG instead of being stored.
                if (response.code() == 200) {
                    setHttpResponseObject(response.body());
                } else {
                    subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error HTTP: " + response.errorBody());
                }
            } else {
                // A non-2xx answer such as 500 produces the text "Error HTTP: el servidor
                // respondio 500".
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error HTTP: el servidor respondio " + response.code());
            }

        } catch (Exception e) {
            e.printStackTrace();
            // An exception without a message falls back to the localized retry string with
            // ERROR_NOMSG; otherwise the exception text itself is shown as ERROR_MSG.
            if (e.getMessage() == null) {
                beanContactoPanico.setIdResultado(ConfiguracionLib.EnumServerResponse.ERROR_NOMSG.getValue());
                beanContactoPanico.setResultado(ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_NOMSG, ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
            } else {
                beanContactoPanico.setIdResultado(ConfiguracionLib.EnumServerResponse.ERROR_MSG.getValue());
                beanContactoPanico.setResultado(e.getMessage());
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, e.getMessage());
            }
        }

    }

    @Override
    public void OnPostConnect() {
        if (getHttpResponseObject() != null) {
            // The cast holds because OnConnect stores only the BeanRPP body.
            BeanRPP beanReferido = (BeanRPP) getHttpResponseObject();
            Log.i(this.getClass().getSimpleName(), "RESPONSE: " + BeanMapper.toJson(beanReferido));
            // The server's numeric idResultado is mapped back to an EnumServerResponse, so the
            // final outcome comes from the body, not from the HTTP status.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.get(beanReferido.getIdResultado()), beanReferido.getResultado());

        }
    }

    @Override
    public boolean OnPreConnect() {
        // Without signal, a custom toast is shown and false is returned; unlike the other failure
        // paths, no result id or message is stored here.
        if (!SDPhone.fnVerSignal(ioContext)) {
            SDToast.showToastCustom(ioContext, ioContext.getString(R.string.sd_msg_fueracobertura));
            return false;
        }
        return true;
    }


}
