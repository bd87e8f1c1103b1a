/*
 * Keeps the "ServicioCurso" preference in step with the server for the user held by
 * ApplicationClass. The preference is cleared first. Then a Retrofit client is built from the
 * Parameters timeouts and the server URL, and obtenerServicios is queued with the client id. The
 * callback writes the JSON of the first service in state 2, 4 or 6. If none matches, the response
 * is not 200 or the call fails, the preference stays empty.
 */
package com.fenlero.client.util;

import android.content.Context;
import android.util.Log;

import com.fenlero.client.ApplicationClass;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.util.SDPreference;
import pe.com.selnelia.util.converter.SDGsonConverterFactory;
import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.bean.BeanServicioEnCurso;
import pe.com.renlerel.http.STLogicRetrofit;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Servicio en curso de la cuenta activa.
 */
public final class UtilService {

    /**
     * One tag is used for all log lines of this class.
     */
    private static final String TAG = "UtilService";
    /**
     * Must match UtilNotification's key, since both classes write the same preference.
     */
    private static final String PREF_SERVICIO_CURSO = "ServicioCurso";

    private UtilService() {
    }

    /**
     * Tras cambiar de cuenta: olvida el servicio en curso guardado (era de la otra cuenta) y pide al
     * servidor los servicios de la cuenta activa (api/usuario/wmObtenerServicios, como
     * HttpObtenerServicios). El primero asignado, con el conductor en el punto o iniciado (estados 2,
     * 4 y 6) queda guardado como servicio en curso, que las pantallas retoman al abrirse. La consulta
     * corre en segundo plano: la pantalla que llama puede cerrarse enseguida.
     */
    public static void subObtenerServicioActivo(Context poContext) {
        // The application context is used so the callback, which may run after the calling screen
        // is gone, holds no reference to that screen.
        final Context loContext = poContext.getApplicationContext();
        // Cleared before any check, so even with no user or a failed request the other account's
        // service is no longer stored.
        SDPreference.fnWrite(loContext, PREF_SERVICIO_CURSO, "");
        try {
            // With no current user the method returns and the preference stays empty.
            BeanClienteUsuario loCliente = ApplicationClass.getInstance().getCurrentUsuario();
            if (loCliente == null) {
                return;
            }
            // A new client is built on each call, and every timeout is read from Parameters in
            // seconds.
            OkHttpClient loClient = new OkHttpClient.Builder()
                    .callTimeout(Parameters.httpCallTimeout(loContext), TimeUnit.SECONDS)
                    .connectTimeout(Parameters.httpConnectionTimeout(loContext), TimeUnit.SECONDS)
                    .readTimeout(Parameters.httpReadTimeout(loContext), TimeUnit.SECONDS)
                    .writeTimeout(Parameters.httpWriteTimeout(loContext), TimeUnit.SECONDS)
                    .pingInterval(Parameters.httpPing(loContext), TimeUnit.SECONDS)
                    .build();
            // Retrofit.Builder throws IllegalArgumentException for a malformed base URL, which the
            // catch below logs.
            STLogicRetrofit loServicio = new Retrofit.Builder()
                    .baseUrl(Util.fnGetUrlServer(loContext))
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .client(loClient)
                    .build()
                    .create(STLogicRetrofit.class);
            loServicio.obtenerServicios(String.valueOf(loCliente.getIdCliente()))
                    .enqueue(new Callback<ArrayList<BeanServicioEnCurso>>() {
                        @Override
                        public void onResponse(Call<ArrayList<BeanServicioEnCurso>> call, Response<ArrayList<BeanServicioEnCurso>> response) {
                            // Any code other than 200, including other 2xx codes, or a null body
                            // only logs, leaving the preference empty.
                            if (response.code() != 200 || response.body() == null) {
                                Log.e(TAG, "subObtenerServicioActivo: error code " + response.code());
                                return;
                            }
                            // The server's order decides which service is saved, because the first
                            // match wins. For states [1, 4, 6], the service in state 4 is saved.
                            for (BeanServicioEnCurso loServicioCurso : response.body()) {
                                int liEstado = loServicioCurso.getFlagEstado();
                                if (liEstado == 2 || liEstado == 4 || liEstado == 6) {
                                    // Stored as BeanMapper JSON of BeanServicioEnCurso, the format
                                    // the stored preference is read in.
                                    SDPreference.fnWrite(loContext, PREF_SERVICIO_CURSO, BeanMapper.toJson(loServicioCurso));
                                    return;
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<ArrayList<BeanServicioEnCurso>> call, Throwable t) {
                            // Network or parsing failures are only logged, and the preference
                            // stays empty.
                            Log.e(TAG, "subObtenerServicioActivo: " + t.getMessage());
                        }
                    });
        } catch (RuntimeException e) {
            // Covers only building and queuing the call. The callbacks run later, outside this
            // try.
            Log.e(TAG, "subObtenerServicioActivo: " + e.getMessage());
        }
    }
}
