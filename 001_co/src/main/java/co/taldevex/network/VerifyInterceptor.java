/*
 * OkHttp interceptor that puts the string given at construction into a "version" header of each
 * request.
 */
package co.taldevex.network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Tells the server which app version sends each request.
 */
public class VerifyInterceptor implements Interceptor {

    private final String version;

    public VerifyInterceptor(String version) {
        this.version = version;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header() replaces a version header already on the request instead of adding a second
        // one.
        return chain.proceed(chain.request().newBuilder().header("version", version).build());
    }
}
