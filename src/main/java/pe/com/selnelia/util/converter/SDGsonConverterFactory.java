package pe.com.selnelia.util.converter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Conversor JSON de Retrofit del framework: delega en GsonConverterFactory con un Gson tolerante
 * (acepta JSON no estricto, p. ej. un texto sin comillas como respuesta String).
 */
public final class SDGsonConverterFactory extends Converter.Factory {

    private final GsonConverterFactory ioDelegado;

    private SDGsonConverterFactory(Gson poGson) {
        ioDelegado = GsonConverterFactory.create(poGson);
    }

    public static SDGsonConverterFactory create() {
        return new SDGsonConverterFactory(new GsonBuilder().setLenient().create());
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return ioDelegado.responseBodyConverter(type, annotations, retrofit);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        return ioDelegado.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
