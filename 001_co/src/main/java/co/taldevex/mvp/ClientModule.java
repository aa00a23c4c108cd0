/*
 * Builds the networking stack as singleton bindings. A disk response cache and a cookie jar over a
 * persistent store feed the OkHttp client, together with a verification interceptor and a logging
 * interceptor. That client, plus a Gson instance, feeds a Retrofit instance rooted at the host
 * URL. The constructor's application, version and host are the only outside inputs, so one module
 * instance fixes them for the component's lifetime.
 */
package co.taldevex.mvp;

import android.app.Application;
import android.util.Log;

import co.taldevex.client.BuildConfig;
import co.taldevex.network.GsonConverterFactory;

import co.taldevex.network.StringConverterFactory;
import co.taldevex.network.VerifyInterceptor;
import co.taldevex.network.cookie.PersistentCookieJar;
import co.taldevex.network.cookie.PersistentCookieStore;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dagger.Provides;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Singleton;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

@dagger.Module
public class ClientModule {

    private static final long RESPONSE_CACHE_SIZE = 10485760L; // 10 * 1024 * 1024 10M 网络缓存

    private Application application;
    private final String Version;
    private final String Host;

    public ClientModule(Application application, String version, String host) {
        this.application = application;
        Version = version;
        Host = host;
    }

    @Provides
    @Singleton
    Cache provideCache() {
        // Lives in the app's cache directory, which the system may clear when storage runs low.
        return new Cache(application.getCacheDir(), RESPONSE_CACHE_SIZE);
    }

    @Provides
    @Singleton
    PersistentCookieJar provideCookieJar(PersistentCookieStore persistentCookieStore) {
        return new PersistentCookieJar(persistentCookieStore);
    }

    @Provides
    @Singleton
    Gson provideGson() {
        return new GsonBuilder().create();
    }

    @Provides
    @Singleton
    List<Interceptor> provideInterceptors() {
        List<Interceptor> interceptorList = new ArrayList<>();

        // Added before the logger, so it runs first on each request and the logger sees the
        // request after it has run.
        interceptorList.add(new VerifyInterceptor(Version));

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // A debug build logs the headers and full bodies of every request and response; a release
        // build logs nothing.
        logging.setLevel(BuildConfig.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        interceptorList.add(logging);

        return interceptorList;
    }

    @Provides
    @Singleton
    OkHttpClient provideOkHttpClient(Cache cache, List<Interceptor> interceptors, PersistentCookieJar cookieJar) {
        // Locking on the class object serialises client construction across every ClientModule
        // instance, not just this one.
        synchronized (ClientModule.class) {
            OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
            builder.cache(cache).cookieJar(cookieJar);

            if (interceptors != null && interceptors.size() > 0) {
                for (Interceptor interceptor : interceptors) {
                    builder.addInterceptor(interceptor);
                }
            }

            return builder.cache(cache)
                    .cookieJar(cookieJar)
                    .build();
        }
    }

    @Provides
    @Singleton
    PersistentCookieStore providePersistentCookieStore() {
        return new PersistentCookieStore(application);
    }

    @Provides
    @Singleton
    Retrofit provideRetrofit(OkHttpClient client, Gson gson) {
        synchronized (ClientModule.class) {
            Retrofit.Builder builder = new Retrofit.Builder();
            Log.e("HOST", Host);
            // Retrofit rejects a base URL whose path does not end in a slash, so Host must end
            // with one; string conversion is registered before Gson, and Retrofit tries converter
            // factories in that order.
            return builder.baseUrl(Host)
                    .addConverterFactory(StringConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(client)
                    .build();
        }
    }
}
