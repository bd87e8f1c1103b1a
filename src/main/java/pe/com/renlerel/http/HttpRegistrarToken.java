/*
 * Registers a card with the external tokenization host at url_base, as a CoroutinesAsyncTask
 * rather than an HttpConexion. doInBackground builds a client, adds JSON content-type and
 * bearer-key headers, and posts the BeanCulquiCard through STLogicRetrofit.registrarToken. It
 * returns the decoded card, or null on any failure. onPostExecute then passes that result to the
 * OnAsyncRegistrarToken listener. There is no signal check and no error message: null is the only
 * failure signal the listener gets.
 */
package pe.com.renlerel.http;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import pe.com.selnelia.util.converter.SDGsonConverterFactory;
import pe.com.renlerel.async.CoroutinesAsyncTask;
import pe.com.renlerel.bean.culqui.BeanCulquiCard;
import pe.com.renlerel.util.Parameters;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpRegistrarToken  extends  CoroutinesAsyncTask<Void, BeanCulquiCard, BeanCulquiCard> {
    private Context ioContext;
    /**
     * Listener set in the constructor. onPostExecute calls it without a null check, so a null
     * listener throws there.
     */
    private HttpRegistrarToken.OnAsyncRegistrarToken onAsyncRegistrarToken;
    /**
     * Card data sent as the request body and replaced in the result by the server's decoded reply.
     */
    private BeanCulquiCard ioCard;

    /**
     * Public and mutable, and read only when doInBackground builds Retrofit, so a change made
     * before execution is used. It must keep the trailing "/" that Retrofit requires.
     */
    public String url_base = "https://secure.culqi.com/";


    /**
     * Only delegates to the base class. There is no extra setup.
     */
    @Override protected void onPreExecute() {
        super.onPreExecute();
    }

    public HttpRegistrarToken(Context iocontext, HttpRegistrarToken.OnAsyncRegistrarToken onAsyncCulqi, BeanCulquiCard ioCard) {
        this.ioContext = iocontext;
        this.ioCard = ioCard;
        this.onAsyncRegistrarToken = onAsyncCulqi;
    }

    /**
     * Runs the blocking execute() call. Every path either returns the decoded body or falls
     * through to the final return null.
     */
    @Override
    protected BeanCulquiCard doInBackground(Void... lockResponse) {
        try {
            // Timeouts in seconds from Parameters, the same set used by the other HTTP classes.
            OkHttpClient client = new OkHttpClient.Builder()
                    .callTimeout(Parameters.httpCallTimeout(ioContext), TimeUnit.SECONDS)
                    .connectTimeout(Parameters.httpConnectionTimeout(ioContext),TimeUnit.SECONDS)
                    .readTimeout(Parameters.httpReadTimeout(ioContext), TimeUnit.SECONDS)
                    .writeTimeout(Parameters.httpWriteTimeout(ioContext), TimeUnit.SECONDS)
                    .pingInterval(Parameters.httpPing(ioContext), TimeUnit.SECONDS)
                    .build();

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(url_base)
                    .client(client)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .build();
            STLogicRetrofit service = retrofit.create(STLogicRetrofit.class);

            // The authorization key is read from Parameters on each run and sent as "Bearer "
            // followed by the key.
            String msjHeader = Parameters.getCulquiKeyEnterprise(ioContext);
            Log.i(this.getClass().getSimpleName(),"nexReqConsultarEstado.Card");

            // Headers go in as a map argument to registrarToken. Content-Type is set here
            // explicitly along with the converter.
            Map<String, String> options = new HashMap<>();
            options.put("Content-Type", "application/json; charset=utf-8");
            options.put("Authorization", "Bearer " + msjHeader);

            Call<BeanCulquiCard> call = service.registrarToken(options, ioCard);
            Response<BeanCulquiCard> response = call.execute();

            // isSuccessful covers 2xx. Only 200 or 201 return the body, so a 202 is logged and
            // ends in return null. Non-2xx codes are logged with their status.
            if (response.isSuccessful()) {
                Log.i(this.getClass().getSimpleName(),"nexReqConsultarEstado.code:[ "+ response.code() +"]");
                if (response.code() == 200 || response.code() == 201) {
                    BeanCulquiCard responseTokenRequest = response.body();
                    Log.i(this.getClass().getSimpleName(),"nexReqConsultarEstado.response");
                    // The body is returned as is, even if the converter produced null.
                    return responseTokenRequest;
                }else{
                    Log.i(this.getClass().getSimpleName(),"nexReqConsultarEstado.ErrorCode:[ "+ response.code() +"]");
                }
            }else{
                Log.e(this.getClass().getSimpleName(),"nexReqConsultarEstado.Error");
                Log.e(this.getClass().getSimpleName(),"nexReqConsultarEstado.code:[ "+ response.code() +"]");
            }
        } catch (Exception e) {
            // Exceptions are logged and swallowed, so the caller sees only the null returned
            // below.
            Log.e("Retrofit", "nexReqConsultarEstado.error exception" + e.getMessage());
            e.printStackTrace();
        }
        // Reached on every failure path, so the listener cannot tell a network error from a
        // rejected card.
        return null;
    }

    @Override
    protected void onPostExecute(BeanCulquiCard card) {
        // card may be null. It is passed on as an Object.
        onAsyncRegistrarToken.subRegistrarToken(card);
    }

    /*Public Interface*/
    public interface OnAsyncRegistrarToken {
        /**
         * The result is typed as Object, so implementers must cast it to BeanCulquiCard and handle
         * null.
         */
        public void subRegistrarToken(Object result);
    }
}
