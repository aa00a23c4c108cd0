/*
 * Supplies the User binding by calling AppModule.provideUser on every get(); the static create
 * method is how callers obtain it.
 */
package co.taldevex.mvp;

import dagger.internal.Factory;

public final class AppModule_ProvideUserFactory implements Factory<User> {
  private final AppModule module;

  public AppModule_ProvideUserFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public User get() {
    User user = module.provideUser();
    // Null is rejected with an exception because the provider method is not declared nullable.
    if (user == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return user;
  }

  public static Factory<User> create(AppModule module) {
    return new AppModule_ProvideUserFactory(module);
  }
}
