/*
 * Fetches the services awaiting approval by posting a BeanRequestPendingApprovals to
 * serviciosPorAprobar. OnPreConnect reports "Fuera de cobertura." and returns false when there is
 * no signal. OnConnect calls suConnectHttp, which stores the BeanGeneric body on a 200 and
 * otherwise may store an error message. OnPostConnect then checks the stored object: a body yields
 * OK_NOMSG with the body's resultado text, and no body yields ERROR_NOMSG.
 */
package pe.com.renlerel.http.servicePending;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import pe.com.selnelia.conection.HttpConexion;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.converter.SDGsonConverterFactory;
import pe.com.selnelia.util.device.SDPhone;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.pendingapprovals.BeanRequestPendingApprovals;
import pe.com.renlerel.http.STLogicRetrofit;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpServicePendingApprovals extends HttpConexion {

    private final Context ioContext;
    /**
     * Request bean, sent as the body of serviciosPorAprobar.
     */
    private final BeanRequestPendingApprovals idClient;

    public HttpServicePendingApprovals(Context ioContext, BeanRequestPendingApprovals idClient, ConfiguracionLib.EnumTypeActivity ioTypeActivity, int ioReferenceCode) {
        super(ioContext, "Cargando Servicios", ioTypeActivity, ioReferenceCode);
        this.ioContext = ioContext;
        this.idClient = idClient;
    }

    @Override
    public void OnConnect() {
        suConnectHttp();
    }

    @Override
    public void OnPostConnect() {

        if (getHttpResponseObject() != null) {
            BeanGeneric beanGeneric = (BeanGeneric) getHttpResponseObject();
            // The status here is always OK_NOMSG; the idResultado inside the body is not
            // consulted.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.OK_NOMSG, beanGeneric.getResultado());

        } else {
            // Reached when suConnectHttp stored no body: after an exception, or after a non-2xx
            // status, which the try block itself does not report.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_NOMSG, "Lo sentimos, :'(");
        }
    }

    @Override
    public boolean OnPreConnect() {
        if (!SDPhone.fnVerSignal(ioContext)) {
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Fuera de cobertura.");
            return false;
        }
        return true;
    }

    protected void suConnectHttp() {
        try {
            String url = Util.fnGetUrlServer(ioContext);
            OkHttpClient okHttpClient = new OkHttpClient.Builder().
                    callTimeout(Parameters.httpCallTimeout(ioContext), TimeUnit.SECONDS).
                    connectTimeout(Parameters.httpConnectionTimeout(ioContext), TimeUnit.SECONDS).
                    readTimeout(Parameters.httpReadTimeout(ioContext), TimeUnit.SECONDS).
                    writeTimeout(Parameters.httpWriteTimeout(ioContext), TimeUnit.SECONDS).
                    pingInterval(Parameters.httpPing(ioContext), TimeUnit.SECONDS).
                    build();

            Retrofit retrofit = new Retrofit.Builder().baseUrl(url).client(okHttpClient).addConverterFactory(SDGsonConverterFactory.create()).build();

            STLogicRetrofit stLogicRetrofit = retrofit.create(STLogicRetrofit.class);
            Call<BeanGeneric> call = stLogicRetrofit.serviciosPorAprobar(idClient);
            Response<BeanGeneric> responseBeanGeneric = call.execute();
            // A non-2xx status such as 500 takes neither branch, so the only report comes from the
            // null-body path in OnPostConnect.
            if (responseBeanGeneric.isSuccessful()) {
                // A 2xx code other than 200, such as 204, is reported as ERROR_MSG with the code
                // in the text.
                if (responseBeanGeneric.code() == 200) {
                    setHttpResponseObject(responseBeanGeneric.body());
                } else {
                    subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error HTTP: el servidor respondio " + responseBeanGeneric.code());
                }
            }
        } catch (Exception e) {
            // The failure is printed, logged under the class name, and stored as ERROR_MSG
            // prefixed with "Error HTTP: ".
            e.printStackTrace();
            Log.e(this.getClass().getSimpleName(), "Error: " + e.getMessage());
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error HTTP: " + e.getMessage());
        }
    }
}
