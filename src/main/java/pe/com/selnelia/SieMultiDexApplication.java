package pe.com.selnelia;

import android.content.Context;

import androidx.multidex.MultiDexApplication;

/**
 * Aplicaci&oacute;n base del framework. Da acceso est&aacute;tico a la instancia y a su contexto, y
 * guarda la marca de la app que usan los di&aacute;logos de la librer&iacute;a (nombre, colores y
 * layout del di&aacute;logo inferior).
 */
public class SieMultiDexApplication extends MultiDexApplication {

    private static SieMultiDexApplication ioInstance;

    private String isNameApp;
    private String isColorPrimary = "#000000";
    private String isColorAccent = "#000000";
    /** 0 = layout propio de la librer&iacute;a (dialog_sheet). */
    private int iiLayoutDialog = 0;

    public SieMultiDexApplication() {
        ioInstance = this;
    }

    @Override
    public void onCreate() {
        ioInstance = this;
        super.onCreate();
        if (isNameApp == null) {
            isNameApp = String.valueOf(getApplicationInfo().loadLabel(getPackageManager()));
        }
    }

    public static SieMultiDexApplication getInstance() {
        return ioInstance;
    }

    public static Context getContext() {
        return ioInstance;
    }

    /** Nombre de la app: t&iacute;tulo por defecto de los di&aacute;logos y prefijo de errores. */
    public String getNameApp() {
        return isNameApp;
    }

    public void setNameApp(String psNameApp) {
        isNameApp = psNameApp;
    }

    /** Color primario en "#RRGGBB". */
    public void setColorPrimary(String psColorPrimary) {
        isColorPrimary = psColorPrimary;
    }

    /** Color de acento en "#RRGGBB", que los di&aacute;logos pasan a Color.parseColor. */
    public String getColorAccent() {
        return isColorAccent;
    }

    public void setColorAccent(String psColorAccent) {
        isColorAccent = psColorAccent;
    }

    public int getLayoutDialog() {
        return iiLayoutDialog;
    }

    /** True mientras se usa el layout propio de la librer&iacute;a para el di&aacute;logo inferior. */
    public boolean isDefaultDialog() {
        return iiLayoutDialog == 0;
    }
}
