/*
 * Sends a rating built as a BeanServicioCalifRef through getCalificarConductorV2 and only offers a
 * Context constructor. OnConnect stores either the decoded BeanServicio on status 200 or a locally
 * built error BeanServicio when an exception is thrown. Any other status sets an error message
 * without storing anything. OnPostConnect converts the stored bean's id and text into the base's
 * result through EnumServerResponse.get, so it must run after OnConnect, while OnPreConnect only
 * toasts when SDPhone.fnVerSignal returns false.
 */
package pe.com.renlerel.http;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.conection.HttpConexion;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.converter.SDGsonConverterFactory;
import pe.com.selnelia.util.device.SDPhone;
import pe.com.selnelia.view.SDToast;
import pe.com.renlerel.R;
import pe.com.renlerel.bean.BeanServicio;
import pe.com.renlerel.bean.BeanServicioCalifRef;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpCalificarConductorV2 extends HttpConexion {
    private Context ioContext;
    private BeanServicioCalifRef poBeanServCalifRef;

    public HttpCalificarConductorV2(Context poContext, BeanServicioCalifRef poBeanServCalifRef, ConfiguracionLib.EnumTypeActivity poDetTypeActv, int iStTimeout ) {
        // getString on poContext is evaluated before super, so a null context fails here with
        // NullPointerException.
        super(poContext, poContext.getString(R.string.ws_msg_conectando), poDetTypeActv, iStTimeout);
        this.ioContext =poContext;
        this.poBeanServCalifRef = poBeanServCalifRef;
    }
    public void OnConnect() {

        String urlserver;
        // Filled in only when an exception is thrown, giving OnPostConnect a BeanServicio to read
        // even when no reply arrived.
        BeanServicio oBeanServicio = new BeanServicio();

        try {
            urlserver = Util.fnGetUrlServer(ioContext);

            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .callTimeout(Parameters.httpCallTimeout(ioContext), TimeUnit.SECONDS)
                    .connectTimeout(Parameters.httpConnectionTimeout(ioContext), TimeUnit.SECONDS)
                    .readTimeout(Parameters.httpReadTimeout(ioContext), TimeUnit.SECONDS)
                    .writeTimeout(Parameters.httpWriteTimeout(ioContext), TimeUnit.SECONDS)
                    .pingInterval(Parameters.httpPing(ioContext), TimeUnit.SECONDS).build();

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(urlserver)
                    .client(okHttpClient)
                    .addConverterFactory(SDGsonConverterFactory.create()).build();

            STLogicRetrofit softtaxiInterface = retrofit.create(STLogicRetrofit.class);
                    Call<BeanServicio> service1 = softtaxiInterface.getCalificarConductorV2(poBeanServCalifRef);
            // The logged URL is joined by hand from the base URL, so it matches the real endpoint
            // only as long as that path string is kept in step with getCalificarConductorV2.
            Log.i(getClass().getSimpleName(), "URL:["+urlserver+"api/service/wmCalificarConductor_refactor]");
            Log.i(getClass().getSimpleName(), BeanMapper.toJson(poBeanServCalifRef));
            Response<BeanServicio> response = service1.execute();

            // A 2xx other than 200, such as 202, passes isSuccessful but still gets "Error HTTP:
            // el servidor respondio 202" and stores no object.
            if (response.isSuccessful()) {
                if (response.code() == 200) {
                    setHttpResponseObject(response.body());
                } else {
                    subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG.ERROR_MSG, "Error HTTP: el servidor respondio " + response.code());
                }
            } else {
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG.ERROR_MSG, "Error HTTP: el servidor respondio " + response.code());
            }

        } catch (Exception e) {
            // A null exception message selects ERROR_NOMSG with the localized retry text;
            // otherwise ERROR_MSG is chosen and the exception's own message becomes the result
            // text.
            if (e.getMessage() == null){
                oBeanServicio.setIdResultado(ConfiguracionLib.EnumServerResponse.ERROR_NOMSG.getValue());
                oBeanServicio.setResultado(ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
            } else {
                oBeanServicio.setIdResultado(ConfiguracionLib.EnumServerResponse.ERROR_MSG.getValue());
                oBeanServicio.setResultado(e.getMessage().toString());
            }
            // El error se reporta en OnPostConnect
            setHttpResponseObject(oBeanServicio);
        }
    }
    @Override
    public void OnPostConnect()    {
        // With no object stored, as after any non-200 reply, nothing is mapped here and the
        // message set in OnConnect stands.
        if (getHttpResponseObject()!=null){
            BeanServicio oBeanServicio=(BeanServicio) getHttpResponseObject();
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.get(oBeanServicio.getIdResultado()), oBeanServicio.getResultado());
        }
    }

    @Override
    public boolean OnPreConnect() {
        //Verificar la conectividad a al red
        if (!SDPhone.fnVerSignal(ioContext)) {
            // The user sees only the toast; no result id or message is recorded on the base.
            SDToast.showToastCustom(ioContext,ioContext.getString(R.string.sd_msg_fueracobertura));
            return false;
        }
        return true;
    }
}
