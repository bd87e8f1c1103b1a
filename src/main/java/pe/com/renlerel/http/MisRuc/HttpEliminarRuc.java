/*
 * Sends a BeanFactura to the server's RUC delete call and turns the reply into a result id and
 * message on the HttpConexion base. OnPreConnect stops the request with a toast when SDPhone
 * reports no signal. OnConnect builds a fresh OkHttp client and Retrofit service, runs the call
 * synchronously, and stores either the server's BeanMisRuc or a locally built error bean as the
 * response object. OnPostConnect then copies that bean's id and text into the base class's result,
 * so it only has an effect once OnConnect has stored an object.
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

public class HttpEliminarRuc extends HttpConexion
{
    /**
     * Request body for the delete call. The reference is stored without copying, so changes the
     * caller makes before OnConnect runs are what gets sent.
     */
    private BeanFactura beanFactura;

    public HttpEliminarRuc(Context context, BeanFactura beanFactura, ConfiguracionLib.EnumTypeActivity typeActivity,
                           int typeHttp)
    {
        super(context, context.getString(R.string.ws_msg_conectando), typeActivity, typeHttp, false);
        // ioContext is the inherited field that every hook below reads, so it must be set here
        // before any of them runs.
        this.ioContext = context;
        this.beanFactura = beanFactura;
    }

    @Override
    public void OnConnect() {
        // Created up front so the catch block can fill it as the error reply. It is stored only
        // when an exception occurs.
        BeanMisRuc beanMisRuc = new BeanMisRuc();
        try {
            String urlServer = Util.fnGetUrlServer(this.ioContext);

            // Each timeout is read from Parameters in seconds. For example, a call timeout of 30
            // caps the whole request, from connect to body read, at 30 s, and OkHttp treats 0 as
            // no limit.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .callTimeout(Parameters.httpCallTimeout(this.ioContext), TimeUnit.SECONDS)
                    .connectTimeout(Parameters.httpConnectionTimeout(this.ioContext), TimeUnit.SECONDS)
                    .readTimeout(Parameters.httpReadTimeout(this.ioContext), TimeUnit.SECONDS)
                    .writeTimeout(Parameters.httpWriteTimeout(this.ioContext), TimeUnit.SECONDS)
                    .pingInterval(Parameters.httpPing(this.ioContext), TimeUnit.SECONDS)
                    .build();

            // Retrofit rejects a base URL that does not end in '/'. That exception is thrown
            // inside the try, so it comes back as an ERROR_MSG bean carrying its message.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(urlServer)
                    .client(okHttpClient)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .build();

            STLogicRetrofit apiService = retrofit.create(STLogicRetrofit.class);

            // execute() is synchronous, so this thread blocks until a reply arrives or a timeout
            // fires. Android does not allow this network call on the main thread.
            Response<BeanMisRuc> response = apiService.rucEliminar(this.beanFactura).execute();

            // isSuccessful() accepts 200 to 299. A 204 passes it but fails the 200 check and
            // becomes "Error HTTP: 204", while a 404 falls to the outer else.
            if (response.isSuccessful()) {
                if (response.code() == 200) {
                    // This is the only branch that stores the server's own bean. The HTTP error
                    // branches set the message directly and store no object in this method.
                    this.setHttpResponseObject(response.body());
                } else {
                    this.subSetHttpResponseIdMessage(EnumServerResponse.ERROR_MSG, "Error HTTP: " + response.code());
                }
            } else {
                this.subSetHttpResponseIdMessage(EnumServerResponse.ERROR_MSG, "Error HTTP: el servidor respondio " + response.code());
            }

        } catch (Exception e) {
            e.printStackTrace();
            // An exception without a message, such as a bare NullPointerException, gets
            // ERROR_NOMSG with the localized retry text instead of a null message.
            if (e.getMessage() == null) {
                beanMisRuc.setIdResultado(ConfiguracionLib.EnumServerResponse.ERROR_NOMSG.getValue());
                beanMisRuc.setResultado(this.ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
            } else {
                beanMisRuc.setIdResultado(ConfiguracionLib.EnumServerResponse.ERROR_MSG.getValue());
                beanMisRuc.setResultado(e.getMessage());
            }
            // Stored as the response object so that OnPostConnect reports this error bean the same
            // way as a server reply.
            this.setHttpResponseObject(beanMisRuc);
        }
    }

    @Override
    public void OnPostConnect() {
        // When no response object is set, nothing is overwritten, so a message set directly in
        // OnConnect stays as it is.
        if (this.getHttpResponseObject() != null) {
            BeanMisRuc response = (BeanMisRuc) this.getHttpResponseObject();
            // Maps the bean's result id back to an EnumServerResponse and pairs it with its text,
            // whether the bean came from the server or from the catch block.
            this.subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.get(response.getIdResultado()), response.getResultado());
        }
    }

    @Override
    public boolean OnPreConnect() {
        // Returning false signals that the request should not go ahead. The user learns of it only
        // through the toast, not through a result message.
        if (!SDPhone.fnVerSignal(ioContext)) {
            SDToast.showToastCustom(ioContext, ioContext.getString(R.string.sd_msg_fueracobertura));
            return false;
        } else {
            return true;
        }
    }
}
