/*
 * Builds a new UserManager on each get, pulling the cookie jar and the User from their providers
 * at that moment; the component wraps this factory in a ScopedProvider, so only the first instance
 * is kept.
 */
package co.taldevex.mvp;

import co.taldevex.network.cookie.PersistentCookieJar;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserManager_Factory implements Factory<UserManager> {
  private final Provider<PersistentCookieJar> cookieJarProvider;
  private final Provider<User> userProvider;

  public UserManager_Factory(
      Provider<PersistentCookieJar> cookieJarProvider, Provider<User> userProvider) {
    // Both providers must be non-null; the asserts check this only when assertions are enabled.
    assert cookieJarProvider != null;
    this.cookieJarProvider = cookieJarProvider;
    assert userProvider != null;
    this.userProvider = userProvider;
  }

  @Override
  public UserManager get() {
    return new UserManager(cookieJarProvider.get(), userProvider.get());
  }

  public static Factory<UserManager> create(
      Provider<PersistentCookieJar> cookieJarProvider, Provider<User> userProvider) {
    return new UserManager_Factory(cookieJarProvider, userProvider);
  }
}
