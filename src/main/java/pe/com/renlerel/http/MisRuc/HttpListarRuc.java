/*
 * Posts a BeanMisRuc request to the server's RUC list call and exposes the reply as this
 * connection's response object and result message. OnPreConnect refuses to proceed, with a toast,
 * when SDPhone finds no signal. OnConnect creates its own OkHttp client and Retrofit service per
 * call and either stores the returned bean or builds an error bean from a caught exception.
 * OnPostConnect reads whichever bean was stored and copies its id and text into the base result,
 * so it depends on OnConnect having run first.
 */
package pe.com.renlerel.http.MisRuc;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import pe.com.selnelia.conection.HttpConexion;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.ConfiguracionLib.EnumServerResponse;
import pe.com.selnelia.util.converter.SDGsonConverterFactory;
import pe.com.selnelia.util.device.SDPhone;
import pe.com.selnelia.view.SDToast;
import pe.com.renlerel.R;
import pe.com.renlerel.bean.contacto.BeanMisRuc;
import pe.com.renlerel.http.STLogicRetrofit;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;

import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpListarRuc extends HttpConexion {
    /**
     * Request bean passed as-is to rucListar. OnConnect never writes into it, and the reply is
     * always a separate BeanMisRuc.
     */
    private BeanMisRuc beanMisRuc;

    public HttpListarRuc(Context context, BeanMisRuc beanMisRuc, ConfiguracionLib.EnumTypeActivity typeActivity, int typeHttp) {
        super(context, context.getString(R.string.ws_msg_conectando), typeActivity, typeHttp, false);
        // Sets the inherited ioContext that the three hooks read for resources, settings and the
        // signal check.
        this.ioContext = context;
        this.beanMisRuc = beanMisRuc;
    }

    @Override
    public void OnConnect() {
        // Error reply prepared before the try so the catch block can fill and store it. It is
        // unused when the call completes.
        BeanMisRuc misRucItem = new BeanMisRuc();
        try {
            String urlServer = Util.fnGetUrlServer(this.ioContext);

            // Timeouts are taken from Parameters in seconds. pingInterval sends HTTP/2 and
            // web-socket keep-alive pings at that period, and 0 disables them.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .callTimeout(Parameters.httpCallTimeout(this.ioContext), TimeUnit.SECONDS)
                    .connectTimeout(Parameters.httpConnectionTimeout(this.ioContext), TimeUnit.SECONDS)
                    .readTimeout(Parameters.httpReadTimeout(this.ioContext), TimeUnit.SECONDS)
                    .writeTimeout(Parameters.httpWriteTimeout(this.ioContext), TimeUnit.SECONDS)
                    .pingInterval(Parameters.httpPing(this.ioContext), TimeUnit.SECONDS)
                    .build();

            // A fresh Retrofit instance per call. A base URL that lacks the trailing '/' throws
            // here and is reported by the catch block.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(urlServer)
                    .client(okHttpClient)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .build();

            STLogicRetrofit apiService = retrofit.create(STLogicRetrofit.class);

            // Blocks until the server answers or a timeout fires, so this hook must run off the
            // main thread.
            Response<BeanMisRuc> response = apiService.rucListar(this.beanMisRuc).execute();

            // Both non-200 paths produce the same text. For example, 201 and 500 both yield "Error
            // HTTP: el servidor respondio 201" or "... 500" as ERROR_MSG, with no response object
            // stored.
            if (response.isSuccessful()) {
                if (response.code() == 200) {
                    this.setHttpResponseObject(response.body());
                } else {
                    this.subSetHttpResponseIdMessage(EnumServerResponse.ERROR_MSG, "Error HTTP: el servidor respondio " + response.code());
                }
            } else {
                this.subSetHttpResponseIdMessage(EnumServerResponse.ERROR_MSG, "Error HTTP: el servidor respondio " + response.code());
            }

        } catch (Exception e) {
            e.printStackTrace();
            // A null exception message is replaced with the localized retry string under
            // ERROR_NOMSG. Any other message is shown verbatim under ERROR_MSG.
            if (e.getMessage() == null) {
                misRucItem.setIdResultado(ConfiguracionLib.EnumServerResponse.ERROR_NOMSG.getValue());
                misRucItem.setResultado(this.ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
            } else {
                misRucItem.setIdResultado(ConfiguracionLib.EnumServerResponse.ERROR_MSG.getValue());
                misRucItem.setResultado(e.getMessage());
            }
            // Makes the error bean the response object, so OnPostConnect reports it exactly like a
            // server reply.
            this.setHttpResponseObject(misRucItem);
        }
    }

    @Override
    public void OnPostConnect() {
        // Guards the cast below. When nothing was stored, the result set directly in OnConnect is
        // left untouched.
        if (this.getHttpResponseObject() != null) {
            BeanMisRuc response = (BeanMisRuc) this.getHttpResponseObject();
            // Converts the stored result id back to an EnumServerResponse and records it with the
            // bean's text as this connection's outcome.
            this.subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.get(response.getIdResultado()), response.getResultado());
        }
    }

    @Override
    public boolean OnPreConnect() {
        // When there is no coverage, a toast is shown and false is returned, and no result message
        // is recorded.
        if (!SDPhone.fnVerSignal(ioContext)) {
            SDToast.showToastCustom(ioContext, ioContext.getString(R.string.sd_msg_fueracobertura));
            return false;
        } else {
            return true;
        }
    }
}
