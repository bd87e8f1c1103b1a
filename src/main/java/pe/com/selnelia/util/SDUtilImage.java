package pe.com.selnelia.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Im&aacute;genes guardadas por la app (foto de perfil) en su carpeta interna de im&aacute;genes.
 */
public class SDUtilImage {

    /** Prefijo del nombre de la foto de perfil; se le a&ntilde;ade el id del cliente. */
    public static final String NAME_PHOTO_PERFIL = "foto_perfil_";

    private static final String CARPETA_IMAGENES = "imagenes";
    private static final String EXTENSION = ".jpg";
    private static final int CALIDAD_JPEG = 90;
    /** Lado mayor, en p&iacute;xeles, de una imagen reescalada. */
    private static final int LADO_MAXIMO = 800;

    /** Ruta de la carpeta de im&aacute;genes (se crea si falta). */
    public static String getImageFolderUri(Context poContext) {
        File loCarpeta = new File(poContext.getFilesDir(), CARPETA_IMAGENES);
        SDUtilFiles.createDirectory(loCarpeta);
        return loCarpeta.getAbsolutePath();
    }

    /** Ruta del archivo de imagen con ese nombre dentro de la carpeta de im&aacute;genes. */
    public static String getImageUri(Context poContext, String psNombre) {
        return new File(getImageFolderUri(poContext), psNombre + EXTENSION).getAbsolutePath();
    }

    /** La imagen del archivo, o null si no existe o no se puede leer. */
    public static Bitmap getBitmapFromPath(String psRuta) {
        if (psRuta == null || !new File(psRuta).isFile()) {
            return null;
        }
        return BitmapFactory.decodeFile(psRuta);
    }

    /** La imagen comprimida en JPEG. */
    public static byte[] getByteFromBitmap(Bitmap poBitmap) {
        ByteArrayOutputStream loSalida = new ByteArrayOutputStream();
        poBitmap.compress(Bitmap.CompressFormat.JPEG, CALIDAD_JPEG, loSalida);
        return loSalida.toByteArray();
    }

    /** Reduce la imagen para que su lado mayor no pase de 800 px, sin deformarla. */
    public static Bitmap subReescalarBitmap(Bitmap poBitmap) {
        int liAncho = poBitmap.getWidth();
        int liAlto = poBitmap.getHeight();
        int liMayor = Math.max(liAncho, liAlto);
        if (liMayor <= LADO_MAXIMO) {
            return poBitmap;
        }
        float lfEscala = (float) LADO_MAXIMO / liMayor;
        return Bitmap.createScaledBitmap(poBitmap, Math.max(1, Math.round(liAncho * lfEscala)), Math.max(1, Math.round(liAlto * lfEscala)), true);
    }

    /** Guarda la imagen como foto de perfil del cliente; devuelve si se escribi&oacute;. */
    public static boolean saveBitmapToFileClient(Context poContext, Bitmap poBitmap, int piIdCliente) {
        String lsRuta = getImageUri(poContext, NAME_PHOTO_PERFIL + piIdCliente);
        try (FileOutputStream loSalida = new FileOutputStream(lsRuta)) {
            return poBitmap.compress(Bitmap.CompressFormat.JPEG, CALIDAD_JPEG, loSalida);
        } catch (IOException e) {
            Log.e("SDUtilImage", "No se pudo guardar " + lsRuta + ": " + e.getMessage());
            return false;
        }
    }
}
