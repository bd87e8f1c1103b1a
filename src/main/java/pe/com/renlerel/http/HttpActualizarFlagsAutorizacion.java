/*
 * Sends a BeanClienteUsuario to wmActualizarFlagsAutorizacion and treats the raw text body as a
 * boolean verdict. OnPreConnect stops with an out-of-coverage message when there is no signal.
 * OnConnect builds the client, posts the bean synchronously, and stores Boolean.TRUE as the
 * response object only for a 2xx answer whose body reads true; otherwise it records an error
 * message. OnPostConnect turns that stored TRUE into an OK_NOMSG result, so success needs
 * OnConnect to have run before OnPostConnect.
 */
package pe.com.renlerel.http;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.conection.HttpConexion;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.converter.SDGsonConverterFactory;
import pe.com.selnelia.util.device.SDPhone;
import pe.com.renlerel.R;
import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpActualizarFlagsAutorizacion extends HttpConexion {

    private final Context context;
    private final BeanClienteUsuario cliente;

    public HttpActualizarFlagsAutorizacion(Context context,
                                           BeanClienteUsuario cliente,
                                           ConfiguracionLib.EnumTypeActivity atypeActivity,
                                           int aRequestCode) {
        super(context,
                context.getString(R.string.ws_msg_conectando),
                atypeActivity,
                aRequestCode);
        this.context = context;
        this.cliente = cliente;
    }

    @Override
    public boolean OnPreConnect() {
        if (!SDPhone.fnVerSignal(context)) {
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG,
                    context.getString(R.string.sd_msg_fueracobertura));
            return false;
        }

        return true;
    }

    @Override
    public void OnConnect() {
        try {
            OkHttpClient client = new OkHttpClient.Builder()
                    .callTimeout(Parameters.httpCallTimeout(context), TimeUnit.SECONDS)
                    .connectTimeout(Parameters.httpConnectionTimeout(context), TimeUnit.SECONDS)
                    .readTimeout(Parameters.httpReadTimeout(context), TimeUnit.SECONDS)
                    .writeTimeout(Parameters.httpWriteTimeout(context), TimeUnit.SECONDS)
                    .pingInterval(Parameters.httpPing(context), TimeUnit.SECONDS)
                    .build();

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Util.fnGetUrlServer(context))
                    .client(client)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .build();

            STLogicRetrofit serverRetrofit = retrofit.create(STLogicRetrofit.class);
            // The return type is ResponseBody, so no converter runs on the reply and the body is
            // parsed by hand below.
            Call<ResponseBody> call = serverRetrofit.wmActualizarFlagsAutorizacion(cliente);

            Log.i(getClass().getSimpleName(), "URL: " + call.request().url());
            Log.i(getClass().getSimpleName(), "REQUEST: " + BeanMapper.toJson(cliente));

            Response<ResponseBody> response = call.execute();

            // Retrofit leaves body() null for non-2xx replies, so a failed status yields an empty
            // string here and fails the check below; string() also consumes the body.
            String body = response.body() == null
                    ? ""
                    : response.body().string().trim();

            // Accepts a bare or JSON-quoted true, ignoring case and surrounding whitespace: `
            // "TRUE" ` trims to `"TRUE"` and matches the second test, while `false`, `1` or an
            // empty body do not.
            boolean result = "true".equalsIgnoreCase(body) ||
                    "\"true\"".equalsIgnoreCase(body);

            Log.i(getClass().getSimpleName(),
                    "RESPONSE code=" + response.code() +
                            " body=" + body);

            // isSuccessful() covers any status from 200 to 299. No message is recorded on success;
            // OnPostConnect records it from the stored Boolean.TRUE.
            if (response.isSuccessful() && result) {
                setHttpResponseObject(Boolean.TRUE);
            } else {
                String errorBody = response.errorBody() == null
                        ? ""
                        : response.errorBody().string();

                Log.e(getClass().getSimpleName(),
                        "ERROR RESPONSE code=" + response.code() +
                                " body=" + errorBody);

                // A 2xx reply whose body is not true gets the generic retry text, while a failing
                // status gets its code, e.g. a 500 reply records "Error HTTP: 500".
                subSetHttpResponseIdMessage(
                        ConfiguracionLib.EnumServerResponse.ERROR_MSG,
                        response.isSuccessful()
                                ? context.getString(R.string.msg_lo_sentimos_intente_nuevamente)
                                : "Error HTTP: " + response.code()
                );
            }

        } catch (Exception e) {
            // Any exception comes before Boolean.TRUE is stored, so OnPostConnect will not turn
            // this case into success.
            Log.e(getClass().getSimpleName(),
                    "Error actualizando autorizaciones",
                    e);

            subSetHttpResponseIdMessage(
                    ConfiguracionLib.EnumServerResponse.ERROR_MSG,
                    context.getString(R.string.msg_lo_sentimos_intente_nuevamente)
            );
        }
    }

    @Override
    public void OnPostConnect() {
        // Boolean.TRUE.equals is null-safe, so a missing or non-Boolean response object leaves the
        // error message from OnConnect in place.
        if (Boolean.TRUE.equals(getHttpResponseObject())) {
            subSetHttpResponseIdMessage(
                    ConfiguracionLib.EnumServerResponse.OK_NOMSG,
                    ""
            );
        }
    }
}
