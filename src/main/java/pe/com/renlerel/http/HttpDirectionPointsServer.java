/*
 * Fetches a route between two points in the background and hands the parsed result, or null, to
 * the callback along with the caller's process id. doInBackground builds the origin/destination
 * query and chooses between the Retrofit endpoint on the API server and a full URL assembled from
 * the configured service. It then executes the call synchronously and parses the raw body with
 * BeanMapper. Every failure path returns null: no signal, a non-200 status, an empty body, or any
 * exception. onPostExecute forwards whatever came back, including null, so the callback must
 * handle both.
 */
package pe.com.renlerel.http;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.util.converter.SDGsonConverterFactory;
import pe.com.selnelia.util.device.SDPhone;
import pe.com.renlerel.async.CoroutinesAsyncTask;
import pe.com.renlerel.bean.direction.DirectionRequest;
import pe.com.renlerel.bean.direction.DirectionResult;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Route between the two points of a DirectionRequest, in the Directions JSON form (status, routes,
 * legs, overview_polyline). The service is the URL of parameter URL_DIRECTION_SERVICE when set,
 * else maps/api/directions/json on the API server; origin and destination go as "lat,lng" query
 * values (plus key when PARAMETER_USE_KEY_DIRECTIONS is on). The callback gets null on failure.
 */
public class HttpDirectionPointsServer extends CoroutinesAsyncTask<String, Void, DirectionResult> {

    /**
     * Log tag from the runtime class.
     */
    private final String TAG = getClass().getSimpleName();
    private final Context ioContext;
    private final DirectionRequest ioRequest;
    private final IHttpDirectionCallBack ioCallBack;
    /**
     * Value echoed back to the callback with the result; the three-argument constructor sets it to
     * 0.
     */
    private final int iiProcess;

    public HttpDirectionPointsServer(Context context, DirectionRequest request, IHttpDirectionCallBack callBack) {
        this(context, request, callBack, 0);
    }

    public HttpDirectionPointsServer(Context context, DirectionRequest request, IHttpDirectionCallBack callBack, int process) {
        this.ioContext = context;
        this.ioRequest = request;
        this.ioCallBack = callBack;
        this.iiProcess = process;
    }

    @Override
    protected DirectionResult doInBackground(String... params) {
        try {
            if (!SDPhone.fnVerSignal(ioContext)) {
                return null;
            }
            // Coordinates are joined with a comma as they are; for example, latitude -12.05 and
            // longitude -77.04 give origin=-12.05,-77.04.
            HashMap<String, String> query = new HashMap<>();
            query.put("origin", ioRequest.latitudOrigen + "," + ioRequest.longitudOrigen);
            query.put("destination", ioRequest.latitudDestino + "," + ioRequest.longitudDestino);
            // The key entry is added only when that parameter is on; otherwise the query carries
            // just origin and destination.
            if (Parameters.usarDirectionsBackup(ioContext)) {
                query.put("key", Parameters.keyDirectionsBackup(ioContext));
            }
            OkHttpClient client = new OkHttpClient.Builder()
                    .callTimeout(Parameters.httpCallTimeout(ioContext), TimeUnit.SECONDS)
                    .connectTimeout(Parameters.httpConnectionTimeout(ioContext), TimeUnit.SECONDS)
                    .readTimeout(Parameters.httpReadTimeout(ioContext), TimeUnit.SECONDS)
                    .writeTimeout(Parameters.httpWriteTimeout(ioContext), TimeUnit.SECONDS)
                    .pingInterval(Parameters.httpPing(ioContext), TimeUnit.SECONDS)
                    .build();
            // Retrofit's builder requires a base URL, so the API server is set here even when the
            // configured full URL is requested below.
            STLogicRetrofit service = new Retrofit.Builder()
                    .baseUrl(Util.fnGetUrlServer(ioContext))
                    .client(client)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .build()
                    .create(STLogicRetrofit.class);

            // An empty value selects the API-server endpoint with the query map; any other value
            // is taken as a complete URL to extend.
            String urlServicio = Parameters.urlDirectionService(ioContext);
            Call<ResponseBody> call;
            if (urlServicio.isEmpty()) {
                call = service.getDirectionString(query);
            } else {
                StringBuilder url = new StringBuilder(urlServicio);
                // If the configured URL already has a query string, the first pair is joined with
                // '&'; for example, a URL ending in ?mode=driving continues with &origin=.
                // Otherwise '?' opens the query, and every later pair uses '&'. HashMap fixes no
                // iteration order, so the pairs may appear in any order.
                char separador = urlServicio.contains("?") ? '&' : '?';
                for (HashMap.Entry<String, String> valor : query.entrySet()) {
                    url.append(separador).append(valor.getKey()).append('=').append(valor.getValue());
                    separador = '&';
                }
                call = service.getDirectionStringSatelital(url.toString());
            }
            // request() only builds the request, so the logged URL is the one about to be sent.
            Log.i(TAG, "URL: " + call.request().url());
            Response<ResponseBody> response = call.execute();
            // try-with-resources closes the body on every path, including the early return after
            // string() has read it and a non-200 reply whose body is discarded.
            try (ResponseBody body = response.body()) {
                if (response.code() == 200 && body != null) {
                    // The endpoints return a raw ResponseBody, so the JSON text is mapped to
                    // DirectionResult here by BeanMapper.
                    return BeanMapper.fromJson(body.string(), DirectionResult.class);
                }
            }
            // Reached for a non-200 status or for a 200 with no body; the method then returns
            // null.
            Log.e(TAG, "directions code:[" + response.code() + "]");
        } catch (Exception e) {
            Log.e(TAG, "directions Exception: " + e.getMessage());
        }
        return null;
    }

    @Override
    protected void onPostExecute(DirectionResult result) {
        // The result is forwarded even when null; only a missing callback skips delivery.
        if (ioCallBack != null) {
            ioCallBack.onCompleteRequestDirectionPoints(result, iiProcess);
        }
    }
}
