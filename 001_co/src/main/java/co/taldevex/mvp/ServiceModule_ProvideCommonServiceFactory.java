/*
 * Dagger factory that builds CommonService: each get() takes a Retrofit from its provider, passes
 * it to ServiceModule.provideCommonService and rejects a null result.
 */
package co.taldevex.mvp;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServiceModule_ProvideCommonServiceFactory implements Factory<CommonService> {
  private final ServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ServiceModule_ProvideCommonServiceFactory(
      ServiceModule module, Provider<Retrofit> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CommonService get() {
    // The provider is asked on every get(), so whether callers share one Retrofit depends on that
    // provider's scope.
    CommonService commonService = module.provideCommonService(retrofitProvider.get());
    if (commonService == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return commonService;
  }

  public static Factory<CommonService> create(
      ServiceModule module, Provider<Retrofit> retrofitProvider) {
    return new ServiceModule_ProvideCommonServiceFactory(module, retrofitProvider);
  }
}
