/*
 * Asks the server for a push-notification payload and hands it to a listener. doInBackground sends
 * the first BeanNotificationOS argument through the Retrofit getNotification call and returns the
 * BeanNotification body on HTTP 200, or null on any other code or exception. The return type of
 * doInBackground is the argument type of onPostExecute. onPostExecute takes the BeanNotificationOS
 * out of that result, calls setDefaults on it and passes it with the stored Context to
 * OnNotificationListener; when the result or the value inside it is null, the listener is not
 * called.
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

public class HttpGetNotification extends CoroutinesAsyncTask<BeanNotificationOS, BeanNotification, BeanNotification> {

    /**
     * Called without a null check whenever a notification arrives, so it must be supplied to the
     * constructor.
     */
    private OnNotificationListener onNotificationListener;
    private Context context;

    public HttpGetNotification(Context poContext, OnNotificationListener poOnNotificationListener) {
        this.onNotificationListener = poOnNotificationListener;
        this.context = poContext;
    }



    @Override
    protected BeanNotification doInBackground(BeanNotificationOS... requests){
        try {
            String url = Util.fnGetUrlServer(this.context);
            Log.i(getClass().getSimpleName(), "suConnectHttp URL: " + url+"api/notificacion/wmObtenerNotificacionOS");
            // Only requests[0] is used; with no arguments this index throws, and the catch turns
            // that into a null result.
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
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .client(client)
                    .build();
            STLogicRetrofit client1 = retrofit.create(STLogicRetrofit.class);
            Call<BeanNotification> callWS = client1.getNotification(requests[0]);
            retrofit2.Response<BeanNotification> response = callWS.execute();
            // Only exactly 200 returns the body; other codes are logged and end in the null return
            // below.
            if(response.code() == 200) {
                return response.body();
            } else {
                Log.e("Retrofit", "error code " + response.code() );
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(BeanNotification result){
        if(result != null){
            BeanNotificationOS beanNotification = result.getValueNotificationOS();
            if(beanNotification!=null){
                // setDefaults is called on the object before the listener receives it.
                beanNotification.setDefaults();
                this.onNotificationListener.onCallNotification(beanNotification, this.context);
            }
        }
    }

    /**
     * Callback for the notification extracted from the reply, given together with the Context the
     * task was created with.
     */
    public interface OnNotificationListener {
        void onCallNotification(BeanNotificationOS poBeanNotification, Context poContext);
    }
}
