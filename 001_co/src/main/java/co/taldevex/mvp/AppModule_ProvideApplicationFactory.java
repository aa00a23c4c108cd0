/*
 * Dagger factory whose get() asks AppModule for the Application each time and rejects a null,
 * since the provider method is not marked @Nullable.
 */
package co.taldevex.mvp;

import android.app.Application;

import dagger.internal.Factory;

public final class AppModule_ProvideApplicationFactory implements Factory<Application> {
  private final AppModule module;

  public AppModule_ProvideApplicationFactory(AppModule module) {
    // The assert only runs when assertions are enabled; otherwise a null module only fails later,
    // in get().
    assert module != null;
    this.module = module;
  }

  @Override
  public Application get() {
    Application application = module.provideApplication();
    if (application == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return application;
  }

  public static Factory<Application> create(AppModule module) {
    return new AppModule_ProvideApplicationFactory(module);
  }
}
