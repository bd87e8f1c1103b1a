/*
 * Queries the offer state in the background through wmConsultarEstadoOferta and hands any reply to
 * an OnAsyncVerifyService listener. doInBackground checks signal, runs a blocking Retrofit call
 * and returns the body only for HTTP 200 or 201, otherwise null. onPostExecute then runs with that
 * value and calls the listener only for a non-null result. The listener, the request bean and the
 * context are set once in the constructor and read by both steps.
 */
package pe.com.renlerel.http.indriver;

import android.content.Context;
import android.util.Log;

import java.net.HttpURLConnection;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import pe.com.selnelia.SieMultiDexApplication;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.util.converter.SDGsonConverterFactory;
import pe.com.selnelia.util.device.SDPhone;
import pe.com.renlerel.async.CoroutinesAsyncTask;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.listener.OnAsyncVerifyService;
import pe.com.renlerel.retrofit.IServiceIndriver;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpConsultarEstadoOferta extends CoroutinesAsyncTask<Void, BeanGeneric, BeanGeneric> {

    /**
     * Used only for the timeout parameters. The signal check and the server URL use the
     * application context instead.
     */
    private Context ioContext = null;


    private String TAG = this.getClass().getSimpleName();
    private BeanGeneric ioBeanGeneric = null;

    /**
     * Receives the state bean in onPostExecute. It is never told about a failure.
     */
    private OnAsyncVerifyService onAsyncVerifyService = null;

    public HttpConsultarEstadoOferta(Context context, OnAsyncVerifyService onAsync, BeanGeneric ioBeanGeneric) {
        this.ioContext = context;
        this.ioBeanGeneric = ioBeanGeneric;
        this.onAsyncVerifyService = onAsync;
    }


    @Override
    protected BeanGeneric doInBackground(Void... arg0) {

        try {
            // Without signal the whole request is skipped and null is returned, so the listener is
            // not called.
            if (SDPhone.fnVerSignal(SieMultiDexApplication.getContext())) {
                String url = Util.fnGetUrlServer(SieMultiDexApplication.getContext());

                // A fresh client per run, with timeouts and ping interval in seconds from
                // Parameters.
                OkHttpClient client = new OkHttpClient.Builder()
                        .callTimeout(Parameters.httpCallTimeout(ioContext), TimeUnit.SECONDS)
                        .connectTimeout(Parameters.httpConnectionTimeout(ioContext), TimeUnit.SECONDS)
                        .readTimeout(Parameters.httpReadTimeout(ioContext), TimeUnit.SECONDS)
                        .writeTimeout(Parameters.httpWriteTimeout(ioContext), TimeUnit.SECONDS)
                        .pingInterval(Parameters.httpPing(ioContext), TimeUnit.SECONDS) // Implementa un ping cada X tiempo
                        .build();

                Retrofit.Builder builder = new Retrofit.Builder()
                        .baseUrl(url)
                        .client(client)
                        .addConverterFactory(SDGsonConverterFactory.create());

                Retrofit retrofit = builder.build();
                IServiceIndriver indriverApi = retrofit.create(IServiceIndriver.class);

                Call<BeanGeneric> call = indriverApi.wmConsultarEstadoOferta(ioBeanGeneric);
                // execute blocks, which is acceptable here because doInBackground runs off the
                // main thread.
                Response<BeanGeneric> response = call.execute();

                if (response.isSuccessful()) {
                    Log.i(TAG, "HttpConsultarEstadoOferta.code:[ " + response.code() + "]");
                    // isSuccessful accepts 200 to 299, but only 200 and 201 return the body. For
                    // example, a 204 is logged as an error code and yields null.
                    if (response.code() == HttpURLConnection.HTTP_OK || response.code() == HttpURLConnection.HTTP_CREATED) {
                        BeanGeneric resp = response.body();
                        Log.i(TAG, "HttpConsultarEstadoOferta.response:[" + BeanMapper.toJson(resp) + "]");
                        return resp;
                    } else {
                        Log.i(TAG, "HttpConsultarEstadoOferta.ErrorCode:[ " + response.code() + "]");
                    }
                } else {
                    Log.e(TAG, "HttpConsultarEstadoOferta.Error");
                    Log.e(TAG, "HttpConsultarEstadoOferta.code:[ " + response.code() + "]");
                }

            }
        } catch (Exception e) {
            // Exceptions are logged and fall through to the null return, so callers see a failure
            // the same way as no signal.
            Log.e(TAG, "error exception" + e.getMessage());
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(BeanGeneric beanGeneric) {
        // A null result from any failure path is dropped silently. subValidarEstadoServicio_ex1 is
        // called only with a real reply.
        if (beanGeneric != null) {
            onAsyncVerifyService.subValidarEstadoServicio_ex1(beanGeneric);
        }
    }

    @Override
    protected void onPreExecute() {
        // Adds nothing beyond the parent's behaviour.
        super.onPreExecute();
    }
}
