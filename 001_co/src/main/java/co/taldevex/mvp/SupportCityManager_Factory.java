/*
 * Builds a new SupportCityManager on each get from the city list its provider returns at that
 * moment; the component wraps it in a ScopedProvider, so one manager is kept per component.
 */
package co.taldevex.mvp;

import dagger.internal.Factory;

import java.util.List;

import javax.inject.Provider;

public final class SupportCityManager_Factory implements Factory<SupportCityManager> {
  private final Provider<List<SupportCity>> citiesProvider;

  public SupportCityManager_Factory(Provider<List<SupportCity>> citiesProvider) {
    assert citiesProvider != null;
    this.citiesProvider = citiesProvider;
  }

  @Override
  public SupportCityManager get() {
    return new SupportCityManager(citiesProvider.get());
  }

  public static Factory<SupportCityManager> create(Provider<List<SupportCity>> citiesProvider) {
    return new SupportCityManager_Factory(citiesProvider);
  }
}
