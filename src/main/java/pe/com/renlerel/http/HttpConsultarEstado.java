/*
 * Runs the service-state query in the background and reports only a usable reply. doInBackground
 * checks signal, builds an OkHttp client with the configured timeouts and a Retrofit instance on
 * the server URL, posts ioBeanGeneric, and returns the body of a 200 reply. Every other outcome
 * returns null: no signal, another status, or an exception. onPostExecute calls
 * subValidarEstadoServicio_ex1 only for a non-null result.
 */
package pe.com.renlerel.http;

import android.content.Context;
import android.util.Log;

import java.net.HttpURLConnection;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.util.converter.SDGsonConverterFactory;
import pe.com.selnelia.util.device.SDPhone;
import pe.com.renlerel.async.CoroutinesAsyncTask;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.listener.OnAsyncVerifyService;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Queries the state of the service being requested (api/service/wmConsultarEstado) in the
 * background and hands the reply to the listener; failures produce no callback.
 */
public class HttpConsultarEstado extends CoroutinesAsyncTask<Void, BeanGeneric, BeanGeneric> {

    /**
     * Log tag taken from the runtime class, so a subclass logs under its own name.
     */
    private final String TAG = getClass().getSimpleName();
    private final Context ioContext;
    private final OnAsyncVerifyService onAsyncVerifyService;
    /**
     * Request body, sent unchanged and also serialized into the request log.
     */
    private final BeanGeneric ioBeanGeneric;

    public HttpConsultarEstado(Context context, OnAsyncVerifyService onAsync, BeanGeneric beanGeneric) {
        this.ioContext = context;
        this.onAsyncVerifyService = onAsync;
        this.ioBeanGeneric = beanGeneric;
    }

    @Override
    protected BeanGeneric doInBackground(Void... params) {
        try {
            // Without signal the whole request is skipped, and the method falls to the final
            // return null with nothing logged.
            if (SDPhone.fnVerSignal(ioContext)) {
                // Timeouts are read from Parameters on every run and taken as seconds, so a value
                // of 30 means 30 seconds; the client is built anew for each task.
                OkHttpClient client = new OkHttpClient.Builder()
                        .callTimeout(Parameters.httpCallTimeout(ioContext), TimeUnit.SECONDS)
                        .connectTimeout(Parameters.httpConnectionTimeout(ioContext), TimeUnit.SECONDS)
                        .readTimeout(Parameters.httpReadTimeout(ioContext), TimeUnit.SECONDS)
                        .writeTimeout(Parameters.httpWriteTimeout(ioContext), TimeUnit.SECONDS)
                        .pingInterval(Parameters.httpPing(ioContext), TimeUnit.SECONDS)
                        .build();
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(Util.fnGetUrlServer(ioContext))
                        .client(client)
                        .addConverterFactory(SDGsonConverterFactory.create())
                        .build();
                Call<BeanGeneric> call = retrofit.create(STLogicRetrofit.class).consultarEstado(ioBeanGeneric);
                Log.i(TAG, "HttpConsultarEstado.request:[" + BeanMapper.toJson(ioBeanGeneric) + "]");
                // execute() is synchronous and blocks this background thread until a reply or a
                // timeout arrives; a timeout surfaces as an exception caught below.
                Response<BeanGeneric> response = call.execute();
                // Only exactly 200 counts; body() may still be null then, and that null is
                // returned just like a failure.
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    Log.i(TAG, "HttpConsultarEstado.response:[" + BeanMapper.toJson(response.body()) + "]");
                    return response.body();
                }
                // Any non-200 status is logged and then falls through to return null.
                Log.e(TAG, "HttpConsultarEstado.code:[" + response.code() + "]");
            }
        } catch (Exception e) {
            Log.e(TAG, "HttpConsultarEstado.Exception: " + e.getMessage());
        }
        return null;
    }

    @Override
    protected void onPostExecute(BeanGeneric beanGeneric) {
        // Both checks are needed: a null result means the query failed, and the listener may have
        // been passed as null.
        if (beanGeneric != null && onAsyncVerifyService != null) {
            onAsyncVerifyService.subValidarEstadoServicio_ex1(beanGeneric);
        }
    }
}
