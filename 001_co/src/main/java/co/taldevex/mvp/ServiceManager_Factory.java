/*
 * Builds a new ServiceManager on each get from the CommonService its provider returns at that
 * moment; the component's ScopedProvider around this factory keeps the first result, so callers
 * share one manager.
 */
package co.taldevex.mvp;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServiceManager_Factory implements Factory<ServiceManager> {
  private final Provider<CommonService> commonServiceProvider;

  public ServiceManager_Factory(Provider<CommonService> commonServiceProvider) {
    assert commonServiceProvider != null;
    this.commonServiceProvider = commonServiceProvider;
  }

  @Override
  public ServiceManager get() {
    return new ServiceManager(commonServiceProvider.get());
  }

  public static Factory<ServiceManager> create(Provider<CommonService> commonServiceProvider) {
    return new ServiceManager_Factory(commonServiceProvider);
  }
}
