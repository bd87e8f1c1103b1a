/*
 * Downloads application parameters by posting a caller-supplied JSON string to a server URL read
 * from the URL_SERVER_PARAMETROS property, using a DefaultHttpClient instead of Retrofit.
 * suConnectHttp reads the whole reply as text, maps it into a BeanRespuesta and stores it as the
 * response object; on any exception it records a retry message instead. OnPreConnect shows a toast
 * when there is no signal rather than recording a status. OnPostConnect sets a status only when a
 * response object was stored.
 */
package pe.com.renlerel.http;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.HttpEntity;
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.HttpResponse;
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.client.HttpClient;
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.client.methods.HttpPost;
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.entity.StringEntity;
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.impl.client.DefaultHttpClient;
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.util.EntityUtils;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.conection.HttpConexion;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.Utilitario;
import pe.com.selnelia.util.device.SDPhone;
import pe.com.selnelia.view.SDToast;
import pe.com.renlerel.R;
import pe.com.renlerel.bean.BeanRespuesta;

public class HttpGetParameters extends HttpConexion {

    /**
     * Sent as the request body exactly as given; it is only encoded as UTF-8.
     */
    private String ioJsonData;
    /**
     * Raw text of the last reply, logged and then mapped into a BeanRespuesta.
     */
    private String respEntity;
    private Context ioContext;

    public HttpGetParameters(final Context poContext, String poJsonData, final ConfiguracionLib.EnumTypeActivity poEnumTypeActivity, final int piIdDestino){
        super(poContext, "Sincronizando datos", poEnumTypeActivity, piIdDestino);
        this.ioContext = poContext;
        this.ioJsonData = poJsonData;
    }


    @Override
    public void OnConnect() {
        suConnectHttp();
    }

    @Override
    public void OnPostConnect() {
        if(getHttpResponseObject()!=null) {
            // The status is EnumServerResponse.get(2) with an empty message; when no object was
            // stored nothing is set here, so an error recorded by suConnectHttp remains.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.get(2), "");
        }
    }

    @Override
    public boolean OnPreConnect() {
        //valida si hay cobertura
        if(!SDPhone.fnVerSignal(ioContext)) {
            // A toast is shown directly and no status is recorded before returning false.
            SDToast.showToastCustom(ioContext,"En estos momentos su equipo no tiene buena señal, vuelva a intentar");
            return false;
        }
        return true;
    }

    /**
     * Establece el resultado segun se hayan obtenido o no los parametros.
     * */
    protected void onPostExecute() {
        if(getHttpResponseObject() != null ){
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.OK_NOMSG, "");
        }
        else{
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_NOMSG, "Lo sentimos, no se pudo obtener acceso a los parametros");
        }
    }

    /**
     * Metodo ejecutado en el segundo plano, realizará la consulta a los Web Services,
     * en el cual se obtendrán los parametros para el funcionamiento del aplicativo.
     * */
    protected void suConnectHttp(){
        HttpClient httpClient = new DefaultHttpClient();
        try{
            HttpPost postURL = new HttpPost(Utilitario.fnReadParamProperty(ioContext, "URL_SERVER_PARAMETROS"));

            // The charset is given both when encoding the entity and in the content type, so
            // accented text in the JSON is sent and declared as UTF-8.
            StringEntity input = new StringEntity(ioJsonData, "UTF-8");
            input.setContentType("application/json; charset=UTF-8");
            postURL.setEntity(input);

            HttpResponse httpResponse = httpClient.execute(postURL);
            HttpEntity loHttpEntity = httpResponse.getEntity();

            // EntityUtils.toString reads the whole body into memory and consumes the entity; the
            // HTTP status is not checked, so the reply goes to the mapper whatever its code, and
            // any exception from mapping lands in the catch.
            respEntity = EntityUtils.toString(loHttpEntity);
            Log.v(getClass().getSimpleName(), "xxxxxxxrespEntityxxxxxxxxx"+respEntity);

            BeanRespuesta loBeanRespuesta = new BeanRespuesta();
            // The new BeanRespuesta only supplies the target class for fromJson.
            this.setHttpResponseObject((BeanRespuesta)BeanMapper.fromJson(respEntity, loBeanRespuesta.getClass()));

        }catch (Exception e){
            e.printStackTrace();
            Log.e(getClass().getSimpleName(),"Error: "+e.getMessage());
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
        }finally{
            // Shutting down the connection manager in finally releases its connections on success
            // and on failure, so the client cannot be reused; a new one is created on each call at
            // the top of this method.
            httpClient.getConnectionManager().shutdown();
        }
    }
}
