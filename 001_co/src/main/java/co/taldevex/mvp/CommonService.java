/*
 * Declares the Retrofit endpoints that BaseService dispatches to, each taking its full or relative
 * URL per call through @Url and typed as Observable<String>, so one interface serves any path on
 * the host.
 */
package co.taldevex.mvp;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface CommonService {

    enum ServiceEnum {
        getData, getDataWithParm, postData, postDataQuery , postDataField, postFile, postFileWithList
    }

    @GET
    Observable<String> getData(@Url String url);

    @GET
    Observable<String> getData(@Url String url, @QueryMap Map<String, Object> options);

    @POST
    Observable<String> postData(@Url String url);

    @POST
    Observable<String> postData(@Url String url, @Body Object object);

    @POST
    Observable<String> postDataQuery(@Url String url, @QueryMap Map<String, Object> options);

    /**
     * Map entries travel as form fields in the body here, while postDataQuery puts the same kind
     * of map into the URL query string.
     */
    @FormUrlEncoded
    @POST
    Observable<String> postDataField(@Url String url, @FieldMap Map<String, Object> options);

    @Multipart
    @POST
    Observable<String> postFile(@Url String url, @Part MultipartBody.Part file);

    @Multipart
    @POST
    Observable<String> postFile(@Url String url, @Part List<MultipartBody.Part> files);
}
