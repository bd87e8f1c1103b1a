/*
 * Fetches the status of one service by its id in a single HTTP GET and hands the result, or null,
 * to the listener. doInBackground checks for signal, builds a fresh OkHttpClient and Retrofit for
 * this one call, runs it synchronously and returns the body only on code 200; onPostExecute then
 * passes that value on. Every failure path, exceptions included, ends as null, so the listener
 * cannot tell a missing signal from an error.
 */
package pe.com.renlerel.async;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.util.converter.SDGsonConverterFactory;
import pe.com.selnelia.util.device.SDPhone;
import pe.com.renlerel.bean.BeanStatusService;
import pe.com.renlerel.http.STLogicRetrofit;
import pe.com.renlerel.listener.OnAsyncUltimaPosConductorV3;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Estado del servicio en curso (StatusService): posicion del conductor, estado y notificacion.
 * El listener recibe la respuesta, o null si no hubo senal, respuesta 200 o cuerpo.
 */
public class AsyncHttpUltimaPosConductorV3 extends CoroutinesAsyncTask<Void, Void, BeanStatusService> {

    /**
     * Uses the runtime class name, so a subclass logs under its own name.
     */
    private final String TAG = getClass().getSimpleName();
    private final Context ioContext;
    private final int iiIdServicio;
    private final OnAsyncUltimaPosConductorV3 ioListener;

    public AsyncHttpUltimaPosConductorV3(Context poContext, int piIdServicio, OnAsyncUltimaPosConductorV3 poListener) {
        this.ioContext = poContext;
        this.iiIdServicio = piIdServicio;
        this.ioListener = poListener;
    }

    @Override
    protected BeanStatusService doInBackground(Void... params) {
        try {
            // Without signal no client is built and the listener receives null.
            if (!SDPhone.fnVerSignal(ioContext)) {
                return null;
            }
            OkHttpClient client = new OkHttpClient.Builder()
                    .callTimeout(Parameters.httpCallTimeout(ioContext), TimeUnit.SECONDS)
                    .connectTimeout(Parameters.httpConnectionTimeout(ioContext), TimeUnit.SECONDS)
                    .readTimeout(Parameters.httpReadTimeout(ioContext), TimeUnit.SECONDS)
                    .writeTimeout(Parameters.httpWriteTimeout(ioContext), TimeUnit.SECONDS)
                    .pingInterval(Parameters.httpPing(ioContext), TimeUnit.SECONDS)
                    .build();
            // Retrofit needs a base URL that ends in "/"; a bad server URL throws here and the
            // catch below turns it into null.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Util.fnGetUrlServer(ioContext))
                    .client(client)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .build();
            Response<BeanStatusService> response = retrofit.create(STLogicRetrofit.class).getUltimaPosConductorV3(iiIdServicio).execute();
            // Only exactly 200 counts: a 204 or any other code is logged and gives null, and a 200
            // with no body also returns null.
            if (response.code() == 200) {
                Log.i(TAG, "StatusService.response:[" + BeanMapper.toJson(response.body()) + "]");
                return response.body();
            }
            Log.e(TAG, "StatusService.code:[" + response.code() + "]");
        } catch (Exception e) {
            Log.e(TAG, "StatusService.Exception: " + e.getMessage());
        }
        return null;
    }

    @Override
    protected void onPostExecute(BeanStatusService poBeanStatusService) {
        if (ioListener != null) {
            ioListener.onAsyncUltimaPosConductor(poBeanStatusService);
        }
    }
}
