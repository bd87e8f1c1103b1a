/*
 * Sends a BeanServicioRPP to rppServicioAbandonar, passing HttpConexion the "Abandonando servicio"
 * text and a true flag. OnPreConnect blocks the call with a toast when SDPhone reports no signal.
 * OnConnect builds a per-call OkHttpClient from the Parameters timeouts, runs the call
 * synchronously, and stores either the body or an error message. OnPostConnect logs the stored
 * BeanRPP and replaces the status with the one mapped from its idResultado, using resultado as the
 * text.
 */
package pe.com.renlerel.http.rpp;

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
import pe.com.renlerel.bean.contacto.BeanContactoPanico;
import pe.com.renlerel.bean.rpp.BeanRPP;
import pe.com.renlerel.bean.rpp.BeanServicioRPP;
import pe.com.renlerel.http.STLogicRetrofit;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Sends a BeanServicioRPP to rppServicioAbandonar and stores the BeanRPP answer on a 200.
 */
public class HttpRPPServicioAbandonar extends HttpConexion {

    /**
     * Request payload. Unlike the other RPP classes here, the request is a BeanServicioRPP and the
     * answer is a BeanRPP.
     */
    private BeanServicioRPP beanContacto;
    public HttpRPPServicioAbandonar(Context ioContext, BeanServicioRPP ioBeanContacto, ConfiguracionLib.EnumTypeActivity ioTypeActivity, int iiRequest) {
        super(ioContext, "Abandonando servicio", ioTypeActivity, iiRequest, true);
        // Fills the inherited ioContext field that OnConnect and OnPreConnect read.
        this.ioContext = ioContext;
        this.beanContacto = ioBeanContacto;
    }

    /**
     * The request runs through Retrofit's blocking execute(), so this method holds its thread
     * until the response or a timeout.
     */
    @Override
    public void OnConnect() {

        BeanContactoPanico loBeanResponse = new BeanContactoPanico();

        try {
            //--    OBTENER URL
            String lsUrl = Util.fnGetUrlServer(ioContext);

            //--    CREAR CLIENTE RETROFIT
            OkHttpClient client = new OkHttpClient.Builder()
                    .callTimeout(Parameters.httpCallTimeout(ioContext), TimeUnit.SECONDS)
                    .connectTimeout(Parameters.httpConnectionTimeout(ioContext), TimeUnit.SECONDS)
                    .readTimeout(Parameters.httpReadTimeout(ioContext), TimeUnit.SECONDS)
                    .writeTimeout(Parameters.httpWriteTimeout(ioContext), TimeUnit.SECONDS)
                    .pingInterval(Parameters.httpPing(ioContext), TimeUnit.SECONDS)
                    .build();

            //--    INTENTAR REALIZAR CONEXION AL SERVIDOR
            Response<BeanRPP> loResponse = new Retrofit.Builder()
                    .baseUrl(lsUrl)
                    .client(client)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .build()
                    .create(STLogicRetrofit.class)
                    .rppServicioAbandonar(beanContacto)
                    .execute();

            //--    VERIFICAR RESPUESTA
            if (loResponse.isSuccessful()){
                // isSuccessful covers 200 to 299, and only an exact 200 stores a body. Any other
                // 2xx ends in the error branch below with no response object.
                if (loResponse.code()==200){
                    setHttpResponseObject(loResponse.body());
                }else {
                    subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error HTTP: "+loResponse.errorBody());
                }
            }else {
                // For a code outside 200 to 299, such as 404, the message becomes "Error HTTP: el
                // servidor respondio 404".
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error HTTP: el servidor respondio "+loResponse.code());
            }

        } catch (Exception e) {
            e.printStackTrace();
            //--    LLENAR BEAN DE LA RESPUESTA CON EL ERROR DETALLADO
            if (e.getMessage() == null) {
                // A null exception message selects ERROR_NOMSG with the generic retry text. A
                // non-null one is passed through as ERROR_MSG.
                loBeanResponse.setIdResultado(ConfiguracionLib.EnumServerResponse.ERROR_NOMSG.getValue());
                loBeanResponse.setResultado(ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_NOMSG, ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
            } else {
                loBeanResponse.setIdResultado(ConfiguracionLib.EnumServerResponse.ERROR_MSG.getValue());
                loBeanResponse.setResultado(e.getMessage());
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, e.getMessage());
            }
        }
    }

    @Override
    public void OnPostConnect() {
        // A stored object exists only after a 200, so the error messages set in OnConnect survive
        // this method.
        if (getHttpResponseObject() != null) {
            BeanRPP loBeanResponse = (BeanRPP)getHttpResponseObject();
            // BeanMapper.toJson serializes the decoded bean, so the log shows the fields as mapped
            // into BeanRPP rather than the raw server text.
            Log.i(getClass().getSimpleName(),"RESPONSE: "+ BeanMapper.toJson(loBeanResponse));
            // For example, a 200 whose body carries an error idResultado ends with that error
            // status and resultado as its message, even though the HTTP call succeeded.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.get(loBeanResponse.getIdResultado()), loBeanResponse.getResultado());
        }
    }

    @Override
    public boolean OnPreConnect() {
        if (!SDPhone.fnVerSignal(ioContext)) {
            // Here the lack of coverage is reported only by the toast, with no response message
            // stored.
            SDToast.showToastCustom(ioContext, ioContext.getString(R.string.sd_msg_fueracobertura));
            return false;
        }
        return true;
    }
}
