/*
 * Downloads a JSON map style from the configured server and keeps its raw text in shared
 * preferences. GetStyle builds a new Retrofit client on each call, enqueues the request described
 * by IHttpMapStyle, and returns at once. The stored value changes only later, inside onResponse,
 * and only for a successful reply.
 */
package pe.com.renlerel.retrofit.request;

import android.content.Context;
import android.util.Log;

import okhttp3.ResponseBody;

import pe.com.selnelia.util.SDPreference;
import pe.com.selnelia.util.converter.SDGsonConverterFactory;
import pe.com.renlerel.util.Enums;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Headers;

/**
 * Retrofit implementado para el archivo que define el estilo del mapa del proyecto
 */
public class HttpMapStyle {

    /**
     * Network Call que obtiene la data del archivo Json que define el Style del mapa del proyecto
     *
     * @param ioContext - Contexto Actual
     */
    public void GetStyle(final Context ioContext) {
        try {
            String lsUrl = Util.fnGetUrlServer(ioContext, Enums.ParamProperties.SERVER);
            // The trimmed URL is used only in the log line below; the request itself is built from
            // the untrimmed lsUrl.
            String lsUrlSynthax = lsUrl.substring(0, lsUrl.length() - 1);
            String lsUri = "/Map/current-style/map-style.json";

            Log.i(getClass().getSimpleName(), "HttpMapStyle.GetStyle URL: " + lsUrlSynthax + lsUri);

            // Retrofit requires a base URL whose path ends in a slash and throws otherwise; that
            // exception, like any other thrown before enqueue, lands in the outer catch and no
            // request is sent.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(lsUrl)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .build();

            IHttpMapStyle request = retrofit.create(IHttpMapStyle.class);
            Call<ResponseBody> call = request.getStyle();

            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        try {
                            // Reading the body consumes it, and the whole text is written unparsed
                            // under the style key; if reading or writing throws, the error is only
                            // logged.
                            String source = response.body().string();
                            SDPreference.fnWrite(ioContext, "com.fenlero.client.KEY_PREFERENCE_MAP_STYLE", source);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            Log.e(getClass().getSimpleName(), "EXCEPTION.ERROR [" + ex.getMessage() + "]");
                        }
                    } else {
                        // A non-2xx reply only logs the status code and writes nothing, so
                        // whatever style was stored before is left as it was.
                        Log.e("Retrofit", "error code " + response.code());
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    t.printStackTrace();
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    interface IHttpMapStyle {

        /**
         * The path starts with a slash, so Retrofit resolves it from the server root and drops any
         * path segment of the base URL; no-cache makes caches revalidate instead of serving a
         * stored copy.
         */
        @Headers("Cache-Control: no-cache")
        @GET("/Map/current-style/map-style.json")
        Call<ResponseBody> getStyle();
    }


}
