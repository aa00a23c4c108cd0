/*
 * Tests the converters that unwrap the server's reply envelope of status, errorCode, message and
 * data. A status of 0 makes ExceptionStringResponseBodyConverter and this package's
 * GsonConverterFactory throw APIException with the errorCode and message. With status 1 the data
 * field comes back as raw JSON text.
 */
package co.taldevex.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import co.taldevex.network.exception.ExceptionStringResponseBodyConverter;
import co.taldevex.network.exception.model.APIException;

import com.google.gson.Gson;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReplyEnvelopeTest {

    /**
     * Wraps JSON text in an OkHttp body with a JSON media type, in the shape a reply arrives.
     */
    private static ResponseBody body(String json) {
        return ResponseBody.create(MediaType.parse("application/json"), json);
    }

    @Test
    public void statusZeroGivesAnApiExceptionWithItsCode() throws Exception {
        String reply = "{\"status\":0,\"errorCode\":\"-1\",\"message\":\"请先登录\",\"data\":null}";
        try {
            new ExceptionStringResponseBodyConverter().convert(body(reply));
            fail();
        } catch (APIException e) {
            assertEquals("-1", e.getCode());
            assertEquals("请先登录", e.getDisplayMessage());
        }
        try {
            // The Gson converter for a Map throws the same APIException on that envelope instead
            // of returning a map.
            GsonConverterFactory.create(new Gson()).responseBodyConverter(Map.class, null, null).convert(body(reply));
            fail();
        } catch (APIException e) {
            assertEquals("-1", e.getCode());
        }
        // Without its data field too; without a code, as a format error.
        try {
            GsonConverterFactory.create(new Gson()).responseBodyConverter(Map.class, null, null).convert(body(reply.replace(",\"data\":null", "")));
            fail();
        } catch (APIException e) {
            assertEquals("-1", e.getCode());
        }
        try {
            new ExceptionStringResponseBodyConverter().convert(body("{\"status\":0}"));
            fail();
        } catch (APIException e) {
            // The fallback code is compared as the exact string "0x000000".
            assertEquals("0x000000", e.getCode());
        }
    }

    @Test
    public void dataComesBackAsTextAndMissingDataAsEmpty() throws Exception {
        // Data is returned as its JSON text, not parsed, so an object comes back as {"a":1}; a
        // reply without data gives an empty string, not null.
        assertEquals("{\"a\":1}", new ExceptionStringResponseBodyConverter()
                .convert(body("{\"status\":1,\"errorCode\":\"\",\"message\":\"\",\"data\":{\"a\":1}}")));
        assertEquals("", new ExceptionStringResponseBodyConverter()
                .convert(body("{\"status\":1,\"errorCode\":\"\",\"message\":\"\"}")));
    }
}
