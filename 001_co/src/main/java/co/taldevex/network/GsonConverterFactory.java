/*
 * Retrofit converter factory built around one Gson: request bodies of any type are serialised with
 * it, and replies go through ExceptionGsonResponseBodyConverter together with Gson's adapter for
 * the expected type.
 */
package co.taldevex.network;

import co.taldevex.network.exception.ExceptionGsonResponseBodyConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Request bodies as JSON; replies checked for their status before Gson reads them.
 */
public class GsonConverterFactory extends Converter.Factory {

    /**
     * Sent with every request body; the charset makes RequestBody.create encode the JSON text as
     * UTF-8.
     */
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    private final Gson gson;

    private GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static GsonConverterFactory create(Gson gson) {
        return new GsonConverterFactory(gson);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // This never returns null, so it takes every reply type; Retrofit asks factories in order,
        // so one registered after this is never reached for replies.
        return new ExceptionGsonResponseBodyConverter<>(gson, gson.getAdapter(TypeToken.get(type)));
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // Accepts any parameter type; the value becomes a JSON string through toJson.
        return value -> RequestBody.create(MEDIA_TYPE, gson.toJson(value));
    }
}
