/*
 * Downloads a report file for a BeanRequestDescargarReporte from a separate server, configured as
 * URL_SERVER_REPORTE, and saves it to the public Downloads folder. suConnectHttp sends the request
 * synchronously, reads the whole body into memory, writes it with guardarBytesEnArchivo, and tells
 * DescargaArchivoListener the saved path or the failure. Listener callbacks run only when listener
 * is non-null. OnPreConnect blocks the request when SDPhone reports no signal.
 */
package pe.com.renlerel.http;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import pe.com.selnelia.conection.HttpConexion;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.Utilitario;
import pe.com.selnelia.util.converter.SDGsonConverterFactory;
import pe.com.selnelia.util.device.SDPhone;
import pe.com.renlerel.bean.BeanRequestDescargarReporte;
import pe.com.renlerel.util.Parameters;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpDescargarReporte extends HttpConexion {

    private Context ioContext;
    private BeanRequestDescargarReporte beanRequestDescargarReporte;
    /**
     * Checked for null before each callback, so the download still runs and saves the file when no
     * listener is set.
     */
    private DescargaArchivoListener listener;

    // Interfaz para manejar la respuesta
    public interface DescargaArchivoListener {
        /**
         * Receives the absolute path of the saved file, called on the same thread that ran the
         * request.
         */
        void onDescargaExitosa(String rutaArchivo);
        void onDescargaFallida();
    }

    public HttpDescargarReporte(Context pContext,
                                BeanRequestDescargarReporte pBeanClienteUsuario,
                                ConfiguracionLib.EnumTypeActivity pEnumTypeActivity,
                                int pIntRequestCode) {

        // Uses the four-argument base constructor with a fixed progress text.
        super(pContext,
                "Actualizando destino",
                pEnumTypeActivity,
                pIntRequestCode);

        this.ioContext = pContext;
        this.beanRequestDescargarReporte = pBeanClienteUsuario;
    }

    @Override
    public void OnConnect() {
        suConnectHttp();
    }

    @Override
    public void OnPostConnect() {

    }

    @Override
    public boolean OnPreConnect() {
        // Without signal it sets ERROR_MSG with the out-of-coverage text and returns false before
        // contacting the server.
        if( !SDPhone.fnVerSignal(ioContext) ) {
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(pe.com.renlerel.R.string.sd_msg_fueracobertura));
            return false;
        }
        return true;
    }

    protected void suConnectHttp() {
        try {

            OkHttpClient client = new OkHttpClient.Builder()
                    .callTimeout(Parameters.httpCallTimeout(ioContext), TimeUnit.SECONDS)
                    .connectTimeout(Parameters.httpConnectionTimeout(ioContext), TimeUnit.SECONDS)
                    .readTimeout(Parameters.httpReadTimeout(ioContext), TimeUnit.SECONDS)
                    .writeTimeout(Parameters.httpWriteTimeout(ioContext), TimeUnit.SECONDS)
                    .pingInterval(Parameters.httpPing(ioContext), TimeUnit.SECONDS)
                    .build();

            // The base URL comes from the URL_SERVER_REPORTE property, not from
            // Util.fnGetUrlServer as in the other request classes. Retrofit rejects it unless it
            // ends in "/".
            Retrofit retrofitClient = new Retrofit.Builder()
                    .baseUrl(Utilitario.fnReadParamProperty(ioContext, "URL_SERVER_REPORTE"))
                    .client(client)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .build();

            STLogicRetrofit clientSTLogicRetrofit = retrofitClient.create(STLogicRetrofit.class);

            Call<ResponseBody> clientDatos = clientSTLogicRetrofit.descargaReporte(beanRequestDescargarReporte);
            Log.i(getClass().getSimpleName(), "suConnectHttp URL: " +  clientDatos.request().url().toString() );

            Response<ResponseBody> response=clientDatos.execute();

            // isSuccessful covers every status from 200 to 299, so a 204, for example, reaches the
            // inner else. That branch stores an error message without calling the listener.
            if (response.isSuccessful()) {
                if (response.code() == 200) {
                    // bytes() reads the entire file into memory before anything is written.
                    byte[] archivoBytes = response.body().bytes();
                    // Guardar los bytes en un archivo local
                    File archivoGuardado = guardarBytesEnArchivo(archivoBytes);
                    // Llama al listener con la ruta del archivo guardado
                    if (listener != null) {
                        listener.onDescargaExitosa(archivoGuardado.getAbsolutePath());
                    }
                } else {
                    // Only non-200 success codes land here, and they are reported with ERROR_MSG.
                    subSetHttpResponseIdMessage(pe.com.selnelia.util.ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error HTTP: el servidor respondio " + response.code());
                }
            } else {
                Log.e("Retrofit", "error code " + response.code() + " - " + response.message()+" - "+response.errorBody());
                // Failures such as 404 use ERROR_NOMSG, so only the listener is told about them.
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_NOMSG, "Error code:" + response.code());
                if (listener != null) {
                    listener.onDescargaFallida();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions, including a failed file write, set this message but do not call
            // onDescargaFallida.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Lo sentimos, no se pudo actualizar su destino");
        }
    }


    /**
     * Writes the bytes under a fixed name in the public Downloads directory. FileOutputStream
     * truncates an existing file, so each download replaces the previous report, and any
     * IOException reaches the catch in suConnectHttp.
     */
    private File guardarBytesEnArchivo(byte[] data) throws IOException {
        // Obtener el directorio de descargas
        String rutaDescargas = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();
        File archivo = new File(rutaDescargas, "Reporte_Conductor.xlsx");
        // Escribir los datos en el archivo
        FileOutputStream fos = new FileOutputStream(archivo);
        fos.write(data);
        fos.close();
        return archivo; // Retornar el archivo guardado
    }
}
