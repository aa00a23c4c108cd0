/*
 * Supplies the PersistentCookieJar by pulling a PersistentCookieStore from its provider and
 * handing it to ClientModule.provideCookieJar; a store is requested on every get(), so sharing one
 * store relies on the store binding being scoped.
 */
package co.taldevex.mvp;

import co.taldevex.network.cookie.PersistentCookieJar;
import co.taldevex.network.cookie.PersistentCookieStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ClientModule_ProvideCookieJarFactory implements Factory<PersistentCookieJar> {
  private final ClientModule module;

  private final Provider<PersistentCookieStore> storeProvider;

  public ClientModule_ProvideCookieJarFactory(
      ClientModule module, Provider<PersistentCookieStore> storeProvider) {
    // These asserts only run when the JVM enables assertions; otherwise a null module or provider
    // surfaces later as a NullPointerException in get().
    assert module != null;
    this.module = module;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
  }

  @Override
  public PersistentCookieJar get() {
    PersistentCookieJar cookieJar = module.provideCookieJar(storeProvider.get());
    if (cookieJar == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return cookieJar;
  }

  public static Factory<PersistentCookieJar> create(
      ClientModule module, Provider<PersistentCookieStore> storeProvider) {
    return new ClientModule_ProvideCookieJarFactory(module, storeProvider);
  }
}
