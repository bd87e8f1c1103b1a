/*
 * Sends one comment to the server's wmGuardarComentario endpoint through Retrofit and turns the
 * outcome into a result code and message kept by the inherited HttpConexion state. OnPreConnect
 * checks for signal, and OnConnect makes the blocking call and stores the decoded BeanComentario
 * as the response object. OnPostConnect reads that object back and publishes its idResultado and
 * resultado. Exceptions and non-200 replies are reported as messages from inside OnConnect, and no
 * response object is stored for them.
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
import pe.com.renlerel.bean.BeanComentario;
import pe.com.renlerel.bean.BeanServicio;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpGuardarComentario extends HttpConexion {
        private Context ioContext;

        /**
         * Request body, serialized by the Gson-based converter and also logged as JSON before
         * sending.
         */
        private BeanComentario poBeanComentario;

        public HttpGuardarComentario(Context oContext, BeanComentario poBeanComentario, ConfiguracionLib.EnumTypeActivity type, int idmessage) {
            super(oContext, oContext.getString(R.string.ws_msg_conectando), type, idmessage);
            ioContext = oContext;
            this.poBeanComentario = poBeanComentario;
        }

        @Override
        public void OnConnect() {
            BeanServicio beanServicio = new BeanServicio();
            try {
                String url= Util.fnGetUrlServer(ioContext);
                // A new client is built for each call, and every timeout and the ping interval
                // come from Parameters in seconds, so a configured 30 means 30 seconds.
                OkHttpClient okHttpClient = new OkHttpClient.Builder()//
                        .callTimeout(Parameters.httpCallTimeout(ioContext), TimeUnit.SECONDS)//
                        .connectTimeout(Parameters.httpConnectionTimeout(ioContext), TimeUnit.SECONDS)//
                        .readTimeout(Parameters.httpReadTimeout(ioContext), TimeUnit.SECONDS)//
                        .writeTimeout(Parameters.httpWriteTimeout(ioContext), TimeUnit.SECONDS)//
                        .pingInterval(Parameters.httpPing(ioContext), TimeUnit.SECONDS)
                        .build();

                // Retrofit rejects a base URL whose path does not end in "/". That exception lands
                // in the catch below as ERROR_MSG with its own text.
                Retrofit retrofit = new Retrofit.Builder()//
                        .baseUrl(url)//
                        .client(okHttpClient)//
                        .addConverterFactory(SDGsonConverterFactory.create())//
                        .build();
                STLogicRetrofit service = retrofit.create(STLogicRetrofit.class);
                Call<BeanComentario> call=service.wmGuardarComentario(poBeanComentario);
                Log.i(this.getClass().getSimpleName(),"URL:["+url+"api/service/wmGuardarComentario]");
                Log.i(this.getClass().getSimpleName(),BeanMapper.toJson(poBeanComentario));

                // execute() is synchronous and blocks the current thread until the reply arrives
                // or a timeout fires.
                Response response = call.execute();

                if (response.isSuccessful() ){
                    // isSuccessful accepts every 2xx code, so a 201 passes the outer test but
                    // still ends here as "Error HTTP: el servidor respondio 201".
                    if(response.code()==200) {
                        setHttpResponseObject((BeanComentario) response.body());
                    }else{
                        subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG,"Error HTTP: el servidor respondio "+response.code());
                    }
                }else {
                    // A non-2xx reply such as 500 gets the same message format with its own code.
                    subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG,"Error HTTP: el servidor respondio "+response.code()) ;
                }
            } catch (Exception e) {
                // An exception without a message maps to ERROR_NOMSG with the generic retry text.
                // Otherwise the exception's own text becomes the ERROR_MSG message.
                if (e.getMessage() == null) {
                    beanServicio.setIdResultado(ConfiguracionLib.EnumServerResponse.ERROR_NOMSG.getValue());
                    beanServicio.setResultado(ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
                    subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_NOMSG, ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
                } else {
                    beanServicio.setIdResultado(ConfiguracionLib.EnumServerResponse.ERROR_MSG.getValue());
                    beanServicio.setResultado(e.getMessage().toString());
                    subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, e.getMessage().toString());
                }
            }
        }

        @Override
        public void OnPostConnect() {
            // The object is only set after a 200 reply, so on error paths the message set in
            // OnConnect stays as it is.
            if (getHttpResponseObject() != null) {
                BeanComentario beanComentario = (BeanComentario) this.getHttpResponseObject();
                // EnumServerResponse.get converts the server's numeric idResultado, so the server
                // decides whether the result counts as success or error.
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.get(beanComentario.getIdResultado()), beanComentario.getResultado());
            }
        }

        @Override
        public boolean OnPreConnect() {
            // With no signal a toast is shown and false is returned, and no response message is
            // recorded here, unlike the sibling requests.
            if (!SDPhone.fnVerSignal(ioContext)) {
                SDToast.showToastCustom(ioContext, ioContext.getString(R.string.sd_msg_fueracobertura));
                return false;
            }
            return true;
        }

    }
