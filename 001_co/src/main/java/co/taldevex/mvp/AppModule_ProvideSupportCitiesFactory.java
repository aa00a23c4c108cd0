/*
 * Supplies the List<SupportCity> binding by delegating each get() to
 * AppModule.provideSupportCities, with no caching of its own.
 */
package co.taldevex.mvp;

import dagger.internal.Factory;

import java.util.List;

public final class AppModule_ProvideSupportCitiesFactory implements Factory<List<SupportCity>> {
  private final AppModule module;

  public AppModule_ProvideSupportCitiesFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public List<SupportCity> get() {
    List<SupportCity> supportCities = module.provideSupportCities();
    // A null list from the module fails fast here rather than reaching an injection site, because
    // the provider method is not marked nullable.
    if (supportCities == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return supportCities;
  }

  public static Factory<List<SupportCity>> create(AppModule module) {
    return new AppModule_ProvideSupportCitiesFactory(module);
  }
}
