/*
 * Supplies the Retrofit instance by fetching the OkHttpClient and Gson from their providers and
 * passing both to ClientModule.provideRetrofit, which sets the base URL, converters and RxJava 2
 * call adapter.
 */
package co.taldevex.mvp;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class ClientModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final ClientModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Gson> gsonProvider;

  public ClientModule_ProvideRetrofitFactory(
      ClientModule module, Provider<OkHttpClient> okHttpClientProvider, Provider<Gson> gsonProvider) {
    assert module != null;
    this.module = module;
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Retrofit get() {
    // The client is fetched before Gson; building the client may in turn resolve the cache,
    // interceptors and cookie jar, so a failure there surfaces from this call.
    Retrofit retrofit = module.provideRetrofit(okHttpClientProvider.get(), gsonProvider.get());
    if (retrofit == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return retrofit;
  }

  public static Factory<Retrofit> create(
      ClientModule module, Provider<OkHttpClient> okHttpClientProvider, Provider<Gson> gsonProvider) {
    return new ClientModule_ProvideRetrofitFactory(module, okHttpClientProvider, gsonProvider);
  }
}
