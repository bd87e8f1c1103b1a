/*
 * Posts a BeanRPP to rppListarVAN and keeps the BeanRPP the server answers. Without signal,
 * OnPreConnect shows a toast and blocks the call. OnConnect stores the body on a 200, or an error
 * message otherwise. OnPostConnect then logs the stored body as JSON and lets its idResultado and
 * resultado decide the final status. The constructor calls the four-argument super constructor and
 * passes no boolean flag, unlike the other classes here.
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
import pe.com.renlerel.http.STLogicRetrofit;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;

import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpRPPInfo extends HttpConexion {

    /**
     * Request object for rppListarVAN. The same BeanRPP type also carries the answer.
     */
    private BeanRPP beanContacto;
    public HttpRPPInfo(Context ioContext, BeanRPP ioBeanContacto, ConfiguracionLib.EnumTypeActivity ioTypeActivity, int iiRequest) {
        // The progress text here is a literal rather than a string resource.
        super(ioContext, "Obteniendo vehiculos", ioTypeActivity, iiRequest);
        // Sets the ioContext field inherited from HttpConexion, which OnConnect and OnPreConnect
        // read.
        this.ioContext = ioContext;
        this.beanContacto = ioBeanContacto;
    }

    /**
     * Retrofit's execute() runs the request on the calling thread and blocks until a response, an
     * exception or a timeout.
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
                    .rppListarVAN(beanContacto)
                    .execute();

            //--    VERIFICAR RESPUESTA
            if (loResponse.isSuccessful()){
                // A 2xx other than 200, such as 202, is treated as an error with the text "Error
                // HTTP: 202".
                if (loResponse.code()==200){
                    setHttpResponseObject(loResponse.body());
                }else {
                    subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error HTTP: "+loResponse.code());
                }
            }else {
                // A non-2xx code is reported in the message and no response object is set, so
                // OnPostConnect will not override this status.
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error HTTP: el servidor respondio "+loResponse.code());
            }

        } catch (Exception e) {
            e.printStackTrace();
            //--    LLENAR BEAN DE LA RESPUESTA CON EL ERROR DETALLADO
            if (e.getMessage() == null) {
                // A message-less exception gets the generic retry text with ERROR_NOMSG. Any other
                // stores its raw message with ERROR_MSG.
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_NOMSG, ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
            } else {
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, e.getMessage());
            }
        }
    }

    @Override
    public void OnPostConnect() {
        if (getHttpResponseObject() != null) {
            BeanRPP loBeanResponse = (BeanRPP)getHttpResponseObject();
            // The decoded body is logged only here, which happens only when OnConnect stored a 200
            // body.
            Log.i(getClass().getSimpleName(),"RESPONSE: "+ BeanMapper.toJson(loBeanResponse));
            // EnumServerResponse.get turns the numeric idResultado into the status, so the
            // server's result code, not the HTTP code, becomes the final outcome.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.get(loBeanResponse.getIdResultado()), loBeanResponse.getResultado());
        }
    }

    @Override
    public boolean OnPreConnect() {
        if (!SDPhone.fnVerSignal(ioContext)) {
            // No signal is reported only through the toast, and no response message is stored.
            SDToast.showToastCustom(ioContext, ioContext.getString(R.string.sd_msg_fueracobertura));
            return false;
        }
        return true;
    }
}
