package pe.com.selnelia.view.imagepicker;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

/**
 * Orientación de las imágenes de {@link ImagePicker} y su giro para mostrarlas derechas.
 */
class ImageRotator {

    private static final String TAG = "ImageRotator";

    private ImageRotator() {
    }

    /**
     * Grados (0, 90, 180 o 270) que hay que girar la imagen. La foto de la cámara se lee de su
     * EXIF; una imagen elegida, de la columna de orientación de MediaStore y si no la tiene, de su
     * EXIF.
     */
    static int getRotation(Context context, Uri imageUri, boolean fromCamera) {
        if (imageUri == null) return 0;
        if (!fromCamera) {
            Integer loOrientacion = getRotacionMediaStore(context, imageUri);
            if (loOrientacion != null) return loOrientacion;
        }
        return getRotacionExif(context, imageUri);
    }

    /** La imagen girada los grados dados (la misma si son 0). */
    static Bitmap rotate(Bitmap bitmap, int degrees) {
        if (bitmap == null || degrees % 360 == 0) return bitmap;
        Matrix loMatriz = new Matrix();
        loMatriz.postRotate(degrees);
        Bitmap loGirada = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), loMatriz, true);
        if (loGirada != bitmap) bitmap.recycle();
        return loGirada;
    }

    private static Integer getRotacionMediaStore(Context context, Uri imageUri) {
        if (!"content".equals(imageUri.getScheme())) return null;
        Cursor loCursor = null;
        try {
            loCursor = context.getContentResolver().query(imageUri,
                    new String[]{MediaStore.Images.ImageColumns.ORIENTATION}, null, null, null);
            if (loCursor != null && loCursor.moveToFirst() && !loCursor.isNull(0)) {
                return loCursor.getInt(0);
            }
        } catch (Exception e) {
            Log.w(TAG, "Sin orientación en MediaStore: " + e.getMessage());
        } finally {
            if (loCursor != null) loCursor.close();
        }
        return null;
    }

    private static int getRotacionExif(Context context, Uri imageUri) {
        InputStream loEntrada = null;
        try {
            loEntrada = context.getContentResolver().openInputStream(imageUri);
            if (loEntrada == null) return 0;
            return new ExifInterface(loEntrada).getRotationDegrees();
        } catch (IOException | SecurityException e) {
            Log.w(TAG, "Sin EXIF: " + e.getMessage());
            return 0;
        } finally {
            if (loEntrada != null) {
                try {
                    loEntrada.close();
                } catch (IOException e) {
                    Log.w(TAG, e.getMessage());
                }
            }
        }
    }
}
