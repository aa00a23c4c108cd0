/*
 * Supplies the PersistentCookieStore by calling ClientModule.providePersistentCookieStore, which
 * builds a store over the module's Application; nothing is cached here, so each get() yields a new
 * store unless the component scopes the binding.
 */
package co.taldevex.mvp;

import co.taldevex.network.cookie.PersistentCookieStore;

import dagger.internal.Factory;

public final class ClientModule_ProvidePersistentCookieStoreFactory
    implements Factory<PersistentCookieStore> {
  private final ClientModule module;

  public ClientModule_ProvidePersistentCookieStoreFactory(ClientModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public PersistentCookieStore get() {
    PersistentCookieStore store = module.providePersistentCookieStore();
    // A null store is rejected here before it can reach the cookie jar.
    if (store == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return store;
  }

  public static Factory<PersistentCookieStore> create(ClientModule module) {
    return new ClientModule_ProvidePersistentCookieStoreFactory(module);
  }
}
