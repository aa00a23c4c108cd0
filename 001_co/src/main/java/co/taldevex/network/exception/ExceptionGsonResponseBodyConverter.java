/*
 * Retrofit response converter that reads a JSON envelope, turns a failed envelope into an
 * APIException, and otherwise hands the full body text to the Gson TypeAdapter for T. convert
 * first buffers the body into one string because both the envelope check and the adapter need to
 * read it. The envelope is parsed through the Response model, and the typed result is decoded from
 * a fresh reader over that same text.
 */
package co.taldevex.network.exception;

import co.taldevex.client.utils.LogUtils;
import co.taldevex.network.exception.model.APIException;
import co.taldevex.network.exception.model.Response;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;

import retrofit2.Converter;

public class ExceptionGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    public ExceptionGsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override public T convert(ResponseBody body) throws IOException {
        // string() consumes the body, so every later read works from this copy.
        String response = body.string();
        JsonElement el = new JsonParser().parse(response);

        // The top level must be a JSON object; an array or primitive makes getAsJsonObject throw
        // before the envelope is checked.
        LogUtils.d("Fuck","Gson Parser Data Value:" + el.getAsJsonObject().get("data"));
        Response result = gson.fromJson(response, Response.class);

        if (result.isCodeInvalid()){
            body.close();
            // A failed envelope with no code still throws, using a fixed fallback code and message
            // in place of a null code.
            if (result.getCode() == null){
                throw new APIException("0x000000","数据格式异常");
            }
            throw new APIException(result.getCode(),result.getMessage());
        }else{
            MediaType contentType = body.contentType();
            // Re-encodes with the body's declared charset, or UTF-8 when there is no content type
            // or no charset parameter, so the adapter reads the same characters.
            Charset charset = contentType != null ? contentType.charset(Util.UTF_8) : Util.UTF_8;
            InputStream inputStream = new ByteArrayInputStream(response.getBytes(charset));
            Reader reader = new InputStreamReader(inputStream, charset);
            JsonReader jsonReader = gson.newJsonReader(reader);
            try {
                // The adapter reads the whole envelope, not just its data member, so T must model
                // the full response.
                return adapter.read(jsonReader);
            } finally {
                body.close();
            }
        }
    }
}
