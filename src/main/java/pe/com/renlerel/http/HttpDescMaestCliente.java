/*
 * Downloads a list of SQL statements for the user in BeanClienteUsuario and runs them as one batch
 * on the local database through DaoMaestros. suConnectHttp makes a blocking Retrofit call and only
 * records its outcome in queryList and three flags. OnPostConnect reads those flags to run the
 * batch and choose the final response id and message, so it gives a meaningful result only after
 * the request has run. OnPreConnect stops everything when SDPhone reports no signal.
 */
package pe.com.renlerel.http;

import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.conection.HttpConexion;
import pe.com.selnelia.util.ConfiguracionLib.EnumServerResponse;
import pe.com.selnelia.util.ConfiguracionLib.EnumTypeActivity;
import pe.com.selnelia.util.converter.SDGsonConverterFactory;
import pe.com.selnelia.util.device.SDPhone;
import pe.com.renlerel.R;
import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.dao.DaoMaestros;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;

import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpDescMaestCliente extends HttpConexion {

    private Context ioContext;
    private BeanClienteUsuario ioBeanClienteUsuario;
    /**
     * Set only when a 200 response carries at least one statement. It is the only case in which
     * OnPostConnect writes to the database.
     */
    private boolean isContentData = false;
    /**
     * Set on HTTP 401. OnPostConnect then reports ERROR_NOMSG instead of a visible error message.
     */
    private boolean inicioSesion = false;
    /**
     * Set for any status other than 200 or 401, after suConnectHttp has already stored "Error
     * code:" plus that status. It stops OnPostConnect from replacing that message.
     */
    private boolean errorCodigo = false;
    private List<String> queryList;

    /**
     * Behaves like the five-argument constructor with pBlnDialog fixed to true.
     */
    public HttpDescMaestCliente(Context pContext,
                                BeanClienteUsuario pBeanClienteUsuario,
                                EnumTypeActivity pEnumTypeActivity,
                                int pIntRequestCode) {

        super(pContext,
                pContext.getString(R.string.ws_msg_conectando),
                pEnumTypeActivity,
                pIntRequestCode,
                true);

        this.ioContext = pContext;
        this.ioBeanClienteUsuario = pBeanClienteUsuario;
    }


    public HttpDescMaestCliente(Context pContext,
                    BeanClienteUsuario pBeanClienteUsuario,
                    EnumTypeActivity pEnumTypeActivity,
                    int pIntRequestCode, boolean pBlnDialog) {

        super(pContext,
                pContext.getString(R.string.ws_msg_conectando),
                pEnumTypeActivity,
                pIntRequestCode,
                pBlnDialog);

        this.ioContext = pContext;
        this.ioBeanClienteUsuario = pBeanClienteUsuario;
    }

    @Override
    public void OnConnect() {
        suConnectHttp();
    }

    @Override
    public void OnPostConnect() {
        // Example: a 200 body of three statements sets isContentData, so the batch runs and
        // success gives OK_NOMSG. A 200 body with an empty list leaves every flag false and falls
        // through to the download error below.
        if( isContentData ){
            if( new DaoMaestros(ioContext).fnExecuteSqlBatch(queryList, null) ){
                subSetHttpResponseIdMessage(EnumServerResponse.OK_NOMSG, "Insertado Correctamente");
            }else{
                subSetHttpResponseIdMessage(EnumServerResponse.ERROR_MSG, "Error : No se pudo guardar las configuraciones en el equipo.");
            }
        }else{
            if( inicioSesion ){
                subSetHttpResponseIdMessage(EnumServerResponse.ERROR_NOMSG, "inicio de sesion");
            }else if( !errorCodigo ){
                subSetHttpResponseIdMessage(EnumServerResponse.ERROR_MSG, "Error : No se pudo descargar las configuraciones");
            }
        }
    }

    @Override
    public boolean OnPreConnect() {
        if( !SDPhone.fnVerSignal(ioContext) ) {
            subSetHttpResponseIdMessage(EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.sd_msg_fueracobertura));
            return false;
        }
        return true;
    }

    protected void suConnectHttp() {
        try {

            String url = Util.fnGetUrlServer(ioContext);

            // A new client is built for each request, with every timeout read from Parameters in
            // seconds. callTimeout caps the whole call, while the others cap the connect, read and
            // write phases separately.
            OkHttpClient client = new OkHttpClient.Builder()
                    .callTimeout(Parameters.httpCallTimeout(ioContext), TimeUnit.SECONDS)
                    .connectTimeout(Parameters.httpConnectionTimeout(ioContext), TimeUnit.SECONDS)
                    .readTimeout(Parameters.httpReadTimeout(ioContext), TimeUnit.SECONDS)
                    .writeTimeout(Parameters.httpWriteTimeout(ioContext), TimeUnit.SECONDS)
                    .pingInterval(Parameters.httpPing(ioContext), TimeUnit.SECONDS)
                    .build();

            Log.i(getClass().getSimpleName(), "suConnectHttp URL: " + url + "api/usuario/wmDescMaestCliente" );
            Log.i(getClass().getSimpleName(), "ioBeanClienteUsuario: " + BeanMapper.toJson(ioBeanClienteUsuario));

            // execute() runs synchronously on the calling thread. Retrofit rejects a base URL that
            // does not end in "/", and that exception lands in the catch below.
            Response<List<String>> response = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .client(client)
                    .build()
                    .create(STLogicRetrofit.class)
                    .desMaestrosCliente(ioBeanClienteUsuario)
                    .execute();

            if( response.code() == 200 ){
                queryList = response.body();
                // An empty list counts the same as no data, so nothing is executed for it.
                isContentData = queryList.size() > 0;
            }else if( response.code() == 401 ){
                inicioSesion = true;
            }else{
                Log.e("Retrofit", "error code " + response.code() + " - " + (response.errorBody() != null ? response.errorBody().string() : ""));
                subSetHttpResponseIdMessage(EnumServerResponse.ERROR_MSG, "Error code:" + response.code());
                errorCodigo = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
