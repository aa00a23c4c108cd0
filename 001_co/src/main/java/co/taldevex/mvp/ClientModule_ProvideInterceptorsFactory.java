/*
 * Supplies the interceptor list for the OkHttp client by calling ClientModule.provideInterceptors;
 * each call builds a new list holding new interceptor objects.
 */
package co.taldevex.mvp;

import dagger.internal.Factory;

import java.util.List;

import okhttp3.Interceptor;

public final class ClientModule_ProvideInterceptorsFactory
    implements Factory<List<Interceptor>> {
  private final ClientModule module;

  public ClientModule_ProvideInterceptorsFactory(ClientModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public List<Interceptor> get() {
    List<Interceptor> interceptors = module.provideInterceptors();
    // An empty list is allowed and simply adds no interceptors to the client; only null is
    // rejected.
    if (interceptors == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return interceptors;
  }

  public static Factory<List<Interceptor>> create(ClientModule module) {
    return new ClientModule_ProvideInterceptorsFactory(module);
  }
}
