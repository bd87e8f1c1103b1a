package pe.com.selnelia.bean;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

/**
 * Conversi&oacute;n de beans a JSON y de JSON a beans con Gson (las claves son los nombres de los
 * campos).
 */
public class BeanMapper {

    private static final Gson GSON = new Gson();
    private static final Gson GSON_LEGIBLE = new GsonBuilder().setPrettyPrinting().create();

    public static <T> T fromJson(String psJson, Class<T> poClase) {
        return GSON.fromJson(psJson, poClase);
    }

    /** Para tipos gen&eacute;ricos, p. ej. new TypeToken&lt;ArrayList&lt;Bean&gt;&gt;(){}.getType(). */
    public static <T> T fromJson(String psJson, Type poTipo) {
        return GSON.fromJson(psJson, poTipo);
    }

    public static String toJson(Object poBean) {
        return GSON.toJson(poBean);
    }

    /** Con pbLegible el JSON sale con sangr&iacute;a, para el log. */
    public static String toJson(Object poBean, boolean pbLegible) {
        return pbLegible ? GSON_LEGIBLE.toJson(poBean) : GSON.toJson(poBean);
    }

    /** Escribe el bean como JSON en el log, con la clase del contexto como etiqueta. */
    public static void toJsonLog(Context poContext, Object poBean) {
        String lsTag = poContext == null ? "BeanMapper" : poContext.getClass().getSimpleName();
        Log.i(lsTag, toJson(poBean, true));
    }
}
