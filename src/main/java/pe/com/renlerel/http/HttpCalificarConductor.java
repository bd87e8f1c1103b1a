/*
 * Sends a driver rating, a BeanServicioCalif, through getCalificarConductor and turns the reply
 * into a result id and message in two steps. OnConnect stores an object: either the decoded
 * BeanServicio on status 200, or, when an exception is thrown, a locally built BeanServicio that
 * carries an error id and text. Any other status sets an error message directly and stores
 * nothing. OnPostConnect then reads the stored BeanServicio and maps its id through
 * EnumServerResponse.get, so it depends on OnConnect having run first. When SDPhone.fnVerSignal
 * returns false, OnPreConnect shows a toast instead.
 */
package pe.com.renlerel.http;

import android.content.Context;
import android.util.Log;

import androidx.fragment.app.Fragment;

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
import pe.com.renlerel.bean.BeanServicioCalif;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpCalificarConductor extends HttpConexion {
    private Context ioContext;
    private BeanServicioCalif poBeanServCalif;

    public HttpCalificarConductor(Context poContext, BeanServicioCalif poBeanServCalif, ConfiguracionLib.EnumTypeActivity poDetTypeActv, int iStTimeout ) {
        super(poContext, poContext.getString(R.string.ws_msg_conectando), poDetTypeActv, iStTimeout);
        this.ioContext =poContext;
        this.poBeanServCalif=poBeanServCalif;
    }

    /***
     * Constructor que tiene como atributo de entrada un fragmento, este constructor es para cuando la
     * instancia sea llamada desde un fragmento
     * @param poFragment        Fragment
     * @param poBeanServCalif   BeanServicioCalif
     * @param poDetTypeActv     EnumTypeActivity
     * @param iStTimeout        int
     */
    public HttpCalificarConductor(Fragment poFragment, BeanServicioCalif poBeanServCalif, ConfiguracionLib.EnumTypeActivity poDetTypeActv, int iStTimeout ) {
        // getContext().getString is evaluated before super runs, so a detached fragment, whose
        // getContext() returns null, makes this constructor throw NullPointerException.
        super(poFragment, poFragment.getContext().getString(R.string.ws_msg_conectando), poDetTypeActv, iStTimeout);
        this.ioContext = poFragment.getContext();
        this.poBeanServCalif=poBeanServCalif;
    }


    public void OnConnect() {

        String urlserver;
        // Used only by the catch, so the error path stores the same type that OnPostConnect casts
        // to.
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
            Call<BeanServicio> service1 = softtaxiInterface.getCalificarConductor(poBeanServCalif);
            Log.i(getClass().getSimpleName(), "URL:["+urlserver+"api/service/wmCalificarConductor]");
            Log.i(getClass().getSimpleName(), BeanMapper.toJson(poBeanServCalif));
            Response<BeanServicio> response = service1.execute();

            // isSuccessful covers 200 through 299, so the inner check splits that range: a 204,
            // for example, sets "Error HTTP: el servidor respondio 204" and stores no object.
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
            // Example: an exception whose message is "Connection reset" yields id ERROR_MSG with
            // that text as the result, while an exception with no message yields ERROR_NOMSG with
            // the localized retry text.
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
        // When no object is available, as after a non-200 reply, the message that OnConnect
        // already set is the only record of the outcome.
        if (getHttpResponseObject()!=null){
            BeanServicio oBeanServicio=(BeanServicio) getHttpResponseObject();
            // The cast holds because both paths in OnConnect store only a BeanServicio.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.get(oBeanServicio.getIdResultado()), oBeanServicio.getResultado());
        }
    }

    @Override
    public boolean OnPreConnect() {
        //Verificar la conectividad a al red
        if (!SDPhone.fnVerSignal(ioContext)) {
            // Only a toast is shown; no result id or message is set on the base in this case.
            SDToast.showToastCustom(ioContext,ioContext.getString(R.string.sd_msg_fueracobertura));
            return false;
        }
        return true;
    }
}
