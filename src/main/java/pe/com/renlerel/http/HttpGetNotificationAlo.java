/*
 * Asks the server for a push-notification payload and gives the BeanNotificationOS inside the
 * reply to a listener. doInBackground sends requests[0] through the Retrofit getNotification call
 * and, on HTTP 200, takes the inner value out of the body before returning it, so the task's
 * result type is that inner value. Other codes and exceptions return null. onPostExecute forwards
 * any non-null value to a listener whose callback takes no Context, and setDefaults is not called
 * on the way.
 */
package pe.com.renlerel.http;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.util.converter.SDGsonConverterFactory;
import pe.com.renlerel.async.CoroutinesAsyncTask;
import pe.com.renlerel.bean.push.BeanNotification;
import pe.com.renlerel.bean.push.BeanNotificationOS;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Retrofit;

public class HttpGetNotificationAlo  extends CoroutinesAsyncTask<BeanNotificationOS, BeanNotificationOS, BeanNotificationOS> {

    private OnNotificationListener onNotificationListener;
    private Context context;

    public HttpGetNotificationAlo(Context poContext, OnNotificationListener poOnNotificationListener) {
        this.onNotificationListener = poOnNotificationListener;
        this.context = poContext;
    }

    @Override
    protected BeanNotificationOS doInBackground(BeanNotificationOS... requests){
        try {
            String url = Util.fnGetUrlServer(this.context);
            Log.i(getClass().getSimpleName(), "suConnectHttp URL: " + url+"api/notificacion/wmObtenerNotificacionOS");
            // Only the first argument is sent; calling the task with none makes this index throw,
            // which the catch turns into a null result.
            Log.i(getClass().getSimpleName(), "REQUEST: " + BeanMapper.toJson(requests[0]));
            OkHttpClient client = new OkHttpClient.Builder()
                    .callTimeout(Parameters.httpCallTimeout(this.context), TimeUnit.SECONDS)
                    .connectTimeout(Parameters.httpConnectionTimeout(this.context), TimeUnit.SECONDS)
                    .readTimeout(Parameters.httpReadTimeout(this.context), TimeUnit.SECONDS)
                    .writeTimeout(Parameters.httpWriteTimeout(this.context), TimeUnit.SECONDS)
                    .pingInterval(Parameters.httpPing(this.context), TimeUnit.SECONDS)
                    .build();
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(client)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .build();
            STLogicRetrofit client1 = retrofit.create(STLogicRetrofit.class);
            Call<BeanNotification> callWS = client1.getNotification(requests[0]);
            retrofit2.Response<BeanNotification> response = callWS.execute();
            if(response.code() == 200) {
                // A 200 reply with no body makes this call throw a NullPointerException, which the
                // catch turns into a null result.
                Log.i(getClass().getSimpleName(), "RESPONSE: " + BeanMapper.toJson(response.body().getValueNotificationOS()));
                // The inner value may itself be null, and then onPostExecute does not call the
                // listener.
                return response.body().getValueNotificationOS();
            } else {
                Log.e("Retrofit", "error code " + response.code() );
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(BeanNotificationOS result){
        // Null here stands for every failure path, as well as for a reply without a notification.
        if(result != null){
            this.onNotificationListener.onCallNotification(result);
        }
    }

    public interface OnNotificationListener {
        void onCallNotification(BeanNotificationOS poBeanNotification);
    }
}
