/*
 * Supplies the OkHttpClient by collecting its three dependencies from their providers and passing
 * them to ClientModule.provideOkHttpClient. Each get() resolves the cache, the interceptor list
 * and the cookie jar afresh, so whether those are shared depends on how the supplied providers are
 * scoped.
 */
package co.taldevex.mvp;

import co.taldevex.network.cookie.PersistentCookieJar;

import dagger.internal.Factory;

import java.util.List;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public final class ClientModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final ClientModule module;

  private final Provider<Cache> cacheProvider;

  private final Provider<List<Interceptor>> interceptorsProvider;

  private final Provider<PersistentCookieJar> cookieJarProvider;

  public ClientModule_ProvideOkHttpClientFactory(
      ClientModule module,
      Provider<Cache> cacheProvider,
      Provider<List<Interceptor>> interceptorsProvider,
      Provider<PersistentCookieJar> cookieJarProvider) {
    assert module != null;
    this.module = module;
    assert cacheProvider != null;
    this.cacheProvider = cacheProvider;
    assert interceptorsProvider != null;
    this.interceptorsProvider = interceptorsProvider;
    assert cookieJarProvider != null;
    this.cookieJarProvider = cookieJarProvider;
  }

  @Override
  public OkHttpClient get() {
    // Java evaluates arguments left to right, so the cache is obtained first, then the
    // interceptors, then the cookie jar; an exception from any provider stops the build before the
    // module is called.
    OkHttpClient client =
        module.provideOkHttpClient(
            cacheProvider.get(), interceptorsProvider.get(), cookieJarProvider.get());
    if (client == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return client;
  }

  public static Factory<OkHttpClient> create(
      ClientModule module,
      Provider<Cache> cacheProvider,
      Provider<List<Interceptor>> interceptorsProvider,
      Provider<PersistentCookieJar> cookieJarProvider) {
    return new ClientModule_ProvideOkHttpClientFactory(
        module, cacheProvider, interceptorsProvider, cookieJarProvider);
  }
}
