/*
 * Supplies the OkHttp response Cache by calling ClientModule.provideCache on each get(), so reuse
 * of one cache depends on the component's singleton scope.
 */
package co.taldevex.mvp;

import dagger.internal.Factory;

import okhttp3.Cache;

public final class ClientModule_ProvideCacheFactory implements Factory<Cache> {
  private final ClientModule module;

  public ClientModule_ProvideCacheFactory(ClientModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Cache get() {
    Cache cache = module.provideCache();
    // Rejects null instead of passing it on to the client builder.
    if (cache == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return cache;
  }

  public static Factory<Cache> create(ClientModule module) {
    return new ClientModule_ProvideCacheFactory(module);
  }
}
