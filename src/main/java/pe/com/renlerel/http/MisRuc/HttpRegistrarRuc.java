/*
 * Registers a RUC by sending a BeanFactura to the server and reports the BeanMisRuc reply as this
 * connection's result. OnPreConnect blocks the request with a toast when SDPhone reports no
 * signal. OnConnect assembles an OkHttp client with timeouts from Parameters, calls rucRegistrar
 * synchronously, and stores the reply or an exception-derived error bean as the response object.
 * OnPostConnect turns that stored bean into the base class's result id and message, and does
 * nothing if OnConnect stored no object.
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
import pe.com.renlerel.bean.contacto.BeanFactura;
import pe.com.renlerel.bean.contacto.BeanMisRuc;
import pe.com.renlerel.http.STLogicRetrofit;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;

import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpRegistrarRuc extends HttpConexion {
    /**
     * Invoice bean sent as the body of rucRegistrar. It is kept by reference until OnConnect runs.
     */
    private BeanFactura beanFactura;

    public HttpRegistrarRuc(Context context, BeanFactura beanFactura, ConfiguracionLib.EnumTypeActivity typeActivity,
                            int typeHttp) {
        super(context, context.getString(R.string.ws_msg_conectando), typeActivity, typeHttp, false);
        // ioContext is inherited from HttpConexion and must be set here, since every hook below
        // reads it.
        this.ioContext = context;
        this.beanFactura = beanFactura;
    }

    @Override
    public void OnConnect() {
        // Placeholder reply that becomes the response object only when the call throws.
        BeanMisRuc beanMisRuc = new BeanMisRuc();
        try {
            String urlServer = Util.fnGetUrlServer(this.ioContext);

            // Each Parameters value is a count of seconds. A read timeout of 20, for instance,
            // fails the call if no data arrives for 20 s, and the resulting exception is caught
            // below.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .callTimeout(Parameters.httpCallTimeout(this.ioContext), TimeUnit.SECONDS)
                    .connectTimeout(Parameters.httpConnectionTimeout(this.ioContext), TimeUnit.SECONDS)
                    .readTimeout(Parameters.httpReadTimeout(this.ioContext), TimeUnit.SECONDS)
                    .writeTimeout(Parameters.httpWriteTimeout(this.ioContext), TimeUnit.SECONDS)
                    .pingInterval(Parameters.httpPing(this.ioContext), TimeUnit.SECONDS)
                    .build();

            // The URL comes from Util.fnGetUrlServer. Retrofit throws if it does not end in '/',
            // and that exception is caught like any network failure.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(urlServer)
                    .client(okHttpClient)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .build();

            STLogicRetrofit apiService = retrofit.create(STLogicRetrofit.class);

            // Synchronous execute() keeps this thread busy until the reply or a timeout, so
            // OnConnect cannot run on the main thread.
            Response<BeanMisRuc> response = apiService.rucRegistrar(this.beanFactura).execute();

            // A reply counts as success only when it is both in the 2xx range and exactly 200. A
            // 202 therefore becomes "Error HTTP: el servidor respondio 202".
            if (response.isSuccessful()) {
                if (response.code() == 200) {
                    // The server's bean, including its own result id and text, is what
                    // OnPostConnect will report.
                    this.setHttpResponseObject(response.body());
                } else {
                    this.subSetHttpResponseIdMessage(EnumServerResponse.ERROR_MSG, "Error HTTP: el servidor respondio " + response.code());
                }
            } else {
                this.subSetHttpResponseIdMessage(EnumServerResponse.ERROR_MSG, "Error HTTP: el servidor respondio " + response.code());
            }

        } catch (Exception e) {
            e.printStackTrace();
            // A null message, as with a bare NullPointerException, is swapped for the localized
            // retry text under ERROR_NOMSG.
            if (e.getMessage() == null) {
                beanMisRuc.setIdResultado(ConfiguracionLib.EnumServerResponse.ERROR_NOMSG.getValue());
                beanMisRuc.setResultado(this.ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
            } else {
                beanMisRuc.setIdResultado(ConfiguracionLib.EnumServerResponse.ERROR_MSG.getValue());
                beanMisRuc.setResultado(e.getMessage());
            }
            // Storing the error bean routes exceptions through OnPostConnect like server replies.
            this.setHttpResponseObject(beanMisRuc);
        }
    }

    @Override
    public void OnPostConnect() {
        // With no stored object there is nothing to cast, and the message from an HTTP error
        // branch is kept.
        if (this.getHttpResponseObject() != null) {
            BeanMisRuc response = (BeanMisRuc) this.getHttpResponseObject();
            // The result id is mapped back to an EnumServerResponse, so server-sent and locally
            // built beans are reported identically.
            this.subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.get(response.getIdResultado()), response.getResultado());
        }
    }

    @Override
    public boolean OnPreConnect() {
        // No coverage means a toast and a false return, and no result message is set.
        if (!SDPhone.fnVerSignal(ioContext)) {
            SDToast.showToastCustom(ioContext, ioContext.getString(R.string.sd_msg_fueracobertura));
            return false;
        } else {
            return true;
        }
    }
}
