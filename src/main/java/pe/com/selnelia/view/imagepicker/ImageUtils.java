package pe.com.selnelia.view.imagepicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Archivos de imagen de {@link ImagePicker}: el temporal donde la cámara deja la foto y las copias
 * de las imágenes elegidas.
 */
class ImageUtils {

    private static final String TAG = "ImageUtils";
    private static final String TEMP_IMAGE_NAME = "tempImage";
    private static final String PICKED_IMAGE_NAME = "pickedImage";

    private ImageUtils() {
    }

    /**
     * Archivo temporal para la foto de la cámara, uno por clave (el request code): siempre el mismo
     * para la misma clave. Está en la caché externa de la app (o la interna si no hay externa),
     * carpetas que el FileProvider "pe.com.selnelia.provider" debe declarar.
     */
    static File getTemporalFileProvider(Context context, String payload) {
        File loCarpeta = context.getExternalCacheDir();
        if (loCarpeta == null) loCarpeta = context.getCacheDir();
        loCarpeta.mkdirs();
        return new File(loCarpeta, TEMP_IMAGE_NAME + "_" + payload + ".jpg");
    }

    /**
     * Guarda la imagen como JPEG en la carpeta de imágenes de la app, con el sufijo en el nombre
     * (el mismo sufijo sobrescribe la misma copia).
     *
     * @return la ruta del archivo, o null si no hay imagen o no se pudo escribir
     */
    static String savePicture(Context context, Bitmap bitmap, String imageSuffix) {
        if (bitmap == null) return null;
        File loCarpeta = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (loCarpeta == null) loCarpeta = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        loCarpeta.mkdirs();
        File loArchivo = new File(loCarpeta, PICKED_IMAGE_NAME + "_" + imageSuffix + ".jpg");
        FileOutputStream loSalida = null;
        try {
            loSalida = new FileOutputStream(loArchivo);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 95, loSalida)) return null;
            loSalida.flush();
            return loArchivo.getAbsolutePath();
        } catch (IOException e) {
            Log.e(TAG, "No se pudo guardar la imagen: " + e.getMessage());
            return null;
        } finally {
            if (loSalida != null) {
                try {
                    loSalida.close();
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        }
    }
}
