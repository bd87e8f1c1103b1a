/*
 * Asks the server to send a corporate mail for a service id and reports only whether that worked.
 * OnConnect builds an OkHttp client and Retrofit service and queues the sendMail call
 * asynchronously. It then blocks on a CountDownLatch until onResponse or onFailure counts it down.
 * On failure, either callback or the catch block sets ibError and an error status, and
 * OnPostConnect reads ibError afterwards. Unlike the sibling classes, OnPreConnect shows a toast
 * when there is no signal instead of recording a status.
 */
package pe.com.renlerel.http;

import android.content.Context;
import android.util.Log;

import androidx.fragment.app.Fragment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.conection.HttpConexion;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.converter.SDGsonConverterFactory;
import pe.com.selnelia.util.device.SDPhone;
import pe.com.selnelia.view.SDToast;
import pe.com.renlerel.Configuracion;
import pe.com.renlerel.R;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.util.Enums;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpSendMail extends HttpConexion {
    private Context ioContext;
    /**
     * Service id passed as the only argument of sendMail and repeated in the logged URL.
     */
    private int idServicio;
    /**
     * Written by the Retrofit callback or the catch block and read later by OnPostConnect;
     * volatile makes the callback's write visible to the reading thread.
     */
    private volatile boolean ibError;

    /**
     * The fragment must be attached when this runs, because Fragment.getContext() returns null
     * otherwise and ioContext is used for timeouts and messages.
     */
    public HttpSendMail(Fragment context, int idServicio, ConfiguracionLib.EnumTypeActivity poTypeActivity, int piRequestCode) {
        super(context, context.getString(R.string.ws_msg_conectando), poTypeActivity, piRequestCode);
        ioFragment = context;
        ioContext = context.getContext();
        this.idServicio = idServicio;
    }

    @Override
    public void OnConnect() {
        // Holder used only in the catch block to pair a result id with a message before passing
        // both on.
        BeanGeneric beanGeneric = new BeanGeneric();

        try {
            // Uses the overload that names the SERVER property explicitly, taking the context from
            // the inherited getContext().
            String urlBase = Util.fnGetUrlServer(getContext(), Enums.ParamProperties.SERVER);
            // This URL is assembled only for the log; the request path comes from the sendMail
            // declaration in STLogicRetrofit.
            Log.i(getClass().getSimpleName(), "URL:[" +  urlBase + "intranet/web_logic/correo/EnviarCorreoCorporativo2.aspx?idservicio=" + idServicio + "]");

            OkHttpClient client = new OkHttpClient.Builder()
                    .callTimeout(Parameters.httpCallTimeout(ioContext), TimeUnit.SECONDS)
                    .connectTimeout(Parameters.httpConnectionTimeout(ioContext), TimeUnit.SECONDS)
                    .readTimeout(Parameters.httpReadTimeout(ioContext), TimeUnit.SECONDS)
                    .writeTimeout(Parameters.httpWriteTimeout(ioContext), TimeUnit.SECONDS)
                    .pingInterval(Parameters.httpPing(ioContext), TimeUnit.SECONDS)
                    .build();

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(urlBase)
                    .client(client)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .build();

            STLogicRetrofit service = retrofit.create(STLogicRetrofit.class);

            Call<ResponseBody> call = service.sendMail(idServicio);
            // A count of one lets a single countDown from either callback release the await below.
            final CountDownLatch loLatch = new CountDownLatch(1);
            // enqueue returns at once and the callback runs later. OnConnect waits for the
            // callback so that whatever it sets is in place when OnConnect returns.
            call.enqueue(new Callback<ResponseBody>() {

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Log.d("HttpSendMail", "Response: " + response);
                    Log.d("HttpSendMail", "Body: " + response.body());
                    Log.d("HttpSendMail", "URL: " + call.request().url().toString());
                    // isSuccessful covers 2xx codes; anything else is reported with its code, e.g.
                    // 'Error HTTP: el servidor respondio 500'.
                    if (!response.isSuccessful()) {
                        ibError = true;
                        subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error HTTP: el servidor respondio " + response.code());
                    } else {
                        // Among 2xx codes only 200 stores the body; a 204 is successful yet still
                        // sets ibError with 'Error HTTP: 204'.
                        switch (response.code()) {
                            case 200:
                                Log.i(getClass().getSimpleName(), "Response = " + BeanMapper.toJson(response.body()));
                                // Stores the raw ResponseBody as the result object and sets no
                                // status here, so OnPostConnect supplies the OK status.
                                setHttpResponseObject(response.body());
                                break;
                            default:
                                ibError = true;
                                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error HTTP: " + response.code());
                                break;
                        }
                    }
                    // Counted down after both branches, so the await ends once any response has
                    // arrived.
                    loLatch.countDown();
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Network errors and timeouts arrive here rather than in onResponse.
                    ibError = true;
                    subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG,
                            t.getMessage() != null ? t.getMessage() : ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
                    loLatch.countDown();
                }
            });
            // await has no timeout of its own, so the wait ends only through one of the two
            // callbacks; an interruption throws into the catch below.
            loLatch.await();
        } catch (Exception e) {
            ibError = true;
            // A null exception message maps to ERROR_NOMSG with the generic retry string, any
            // other to ERROR_MSG with the exception's own text.
            if(e.getMessage()==null) {
                beanGeneric.setIdResultado(ConfiguracionLib.EnumServerResponse.ERROR_NOMSG.getValue());
                beanGeneric.setResultado(ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
            } else {
                beanGeneric.setIdResultado(ConfiguracionLib.EnumServerResponse.ERROR_MSG.getValue());
                beanGeneric.setResultado(e.getMessage());
            }
            subSetHttpResponseIdMessage(beanGeneric.getIdResultado(), beanGeneric.getResultado());
        }
    }

    @Override
    public void OnPostConnect() {
        // Sets an OK status with an empty message unless the mail request reported an error.
        if (!ibError) {
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.get(Configuracion.RESPONSE_SERVER_OK_NOMSG), "");
        }
    }

    @Override
    public boolean OnPreConnect() {
        // Shows the coverage message as a toast and records no status, then returns false.
        if (!SDPhone.fnVerSignal(ioContext)) {
            SDToast.showToastCustom(ioContext,ioContext.getString(R.string.sd_msg_fueracobertura));
            return false;
        }
        return true;
    }
}
