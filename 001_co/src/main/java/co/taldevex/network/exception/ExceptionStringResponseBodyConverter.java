/*
 * Retrofit converter that returns the data member of a JSON envelope as a string and throws
 * APIException when status is 0. A missing data member gives an empty string; a body that is not a
 * JSON object, or that lacks an integer status, is logged and yields null.
 */
package co.taldevex.network.exception;

import co.taldevex.network.exception.model.APIException;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

public class ExceptionStringResponseBodyConverter implements Converter<ResponseBody, String> {

    @Override
    public String convert(ResponseBody body) throws IOException {

        String response = body.string();

        try {
            JSONObject jsonObject = new JSONObject(response);


            if (jsonObject.getInt("status")==0){


                // optString with a null fallback returns null only when errorCode is absent, which
                // selects the fixed fallback code and message.
                if (jsonObject.optString("errorCode",null)==null){
                    throw new APIException("0x000000","数据格式异常");
                }
                throw new APIException(jsonObject.getString("errorCode"),jsonObject.optString("message"));
            }else{

                try {
                    // getString renders a non-string data value, such as a nested object, as its
                    // JSON text.
                    return jsonObject.getString("data");
                } catch (JSONException e) {
                    return "";
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


        return null;
    }

}
