/*
 * Wires the application's singleton object graph from AppModule, ClientModule and ServiceModule
 * and hands out the shared instances through the AppComponent getters. Every binding is a factory
 * wrapped in ScopedProvider, so nothing is built until its first get, and later calls return that
 * same instance. The network chain runs from the cookie store to the cookie jar, then OkHttpClient
 * (with cache and interceptors), Retrofit (with Gson), CommonService and ServiceManager.
 * UserManager reuses the cookie jar together with the User, and SupportCityManager takes the city
 * list. A component is created only through Builder, which needs the app and client modules.
 */
package co.taldevex.mvp;

import android.app.Application;
import android.content.Context;

import co.taldevex.network.cookie.PersistentCookieJar;
import co.taldevex.network.cookie.PersistentCookieStore;

import com.google.gson.Gson;

import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import java.util.List;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerAppComponent implements AppComponent {
  private Provider<Context> provideContextProvider;
  private Provider<Application> provideApplicationProvider;
  private Provider<Cache> provideCacheProvider;
  private Provider<List<Interceptor>> provideInterceptorsProvider;
  private Provider<PersistentCookieStore> providePersistentCookieStoreProvider;
  private Provider<PersistentCookieJar> provideCookieJarProvider;
  private Provider<OkHttpClient> provideOkHttpClientProvider;
  private Provider<Gson> provideGsonProvider;
  private Provider<Retrofit> provideRetrofitProvider;
  private Provider<CommonService> provideCommonServiceProvider;
  private Provider<ServiceManager> serviceManagerProvider;
  private Provider<User> provideUserProvider;
  private Provider<UserManager> userManagerProvider;
  private Provider<List<SupportCity>> provideSupportCitiesProvider;
  private Provider<SupportCityManager> supportCityManagerProvider;

  /**
   * Reached only from Builder.build, which has already checked or defaulted all three modules.
   */
  private DaggerAppComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Fields are assigned in dependency order because each factory keeps the provider reference it
   * is given when it is created; moving a line above one it depends on would hand that factory a
   * null field instead of the provider.
   */
  private void initialize(final Builder builder) {
    this.provideContextProvider =
        ScopedProvider.create(AppModule_ProvideContextFactory.create(builder.appModule));
    this.provideApplicationProvider =
        ScopedProvider.create(AppModule_ProvideApplicationFactory.create(builder.appModule));
    this.provideCacheProvider =
        ScopedProvider.create(ClientModule_ProvideCacheFactory.create(builder.clientModule));
    this.provideInterceptorsProvider =
        ScopedProvider.create(ClientModule_ProvideInterceptorsFactory.create(builder.clientModule));
    this.providePersistentCookieStoreProvider =
        ScopedProvider.create(
            ClientModule_ProvidePersistentCookieStoreFactory.create(builder.clientModule));
    // Built on the scoped cookie store provider, so the jar receives the single shared store
    // instance.
    this.provideCookieJarProvider =
        ScopedProvider.create(
            ClientModule_ProvideCookieJarFactory.create(
                builder.clientModule, providePersistentCookieStoreProvider));
    this.provideOkHttpClientProvider =
        ScopedProvider.create(
            ClientModule_ProvideOkHttpClientFactory.create(
                builder.clientModule,
                provideCacheProvider,
                provideInterceptorsProvider,
                provideCookieJarProvider));
    this.provideGsonProvider =
        ScopedProvider.create(ClientModule_ProvideGsonFactory.create(builder.clientModule));
    this.provideRetrofitProvider =
        ScopedProvider.create(
            ClientModule_ProvideRetrofitFactory.create(
                builder.clientModule, provideOkHttpClientProvider, provideGsonProvider));
    this.provideCommonServiceProvider =
        ScopedProvider.create(
            ServiceModule_ProvideCommonServiceFactory.create(
                builder.serviceModule, provideRetrofitProvider));
    this.serviceManagerProvider =
        ScopedProvider.create(
            ServiceManager_Factory.create(provideCommonServiceProvider));
    this.provideUserProvider =
        ScopedProvider.create(AppModule_ProvideUserFactory.create(builder.appModule));
    // Passes the same scoped cookie jar that the OkHttpClient factory receives, so UserManager and
    // the HTTP client work on one jar instance.
    this.userManagerProvider =
        ScopedProvider.create(
            UserManager_Factory.create(provideCookieJarProvider, provideUserProvider));
    this.provideSupportCitiesProvider =
        ScopedProvider.create(AppModule_ProvideSupportCitiesFactory.create(builder.appModule));
    this.supportCityManagerProvider =
        ScopedProvider.create(
            SupportCityManager_Factory.create(provideSupportCitiesProvider));
  }

  @Override
  public Application getApplication() {
    return provideApplicationProvider.get();
  }

  @Override
  public Context getContext() {
    return provideContextProvider.get();
  }

  @Override
  public Gson getGson() {
    return provideGsonProvider.get();
  }

  @Override
  public ServiceManager getServiceManager() {
    return serviceManagerProvider.get();
  }

  @Override
  public SupportCityManager getSupportCityManager() {
    return supportCityManagerProvider.get();
  }

  @Override
  public UserManager getUserManager() {
    return userManagerProvider.get();
  }

  /**
   * Application has no injectable members here, so the injector does nothing to the instance.
   */
  @Override
  public void inject(Application application) {
    MembersInjectors.<Application>noOp().injectMembers(application);
  }

  /**
   * Collects the modules before build; each setter rejects null at once and returns the builder
   * for chaining.
   */
  public static final class Builder {
    private ClientModule clientModule;
    private ServiceModule serviceModule;
    private AppModule appModule;

    private Builder() {}

    /**
     * Throws IllegalStateException if appModule or clientModule was never set; calling build twice
     * makes two independent components, each with its own singletons.
     */
    public AppComponent build() {
      if (appModule == null) {
        throw new IllegalStateException("appModule must be set");
      }
      if (clientModule == null) {
        throw new IllegalStateException("clientModule must be set");
      }
      // ServiceModule needs no constructor arguments, so a default instance is made when none was
      // supplied; the other two modules have no such default and must be set.
      if (serviceModule == null) {
        this.serviceModule = new ServiceModule();
      }
      return new DaggerAppComponent(this);
    }

    public Builder clientModule(ClientModule clientModule) {
      if (clientModule == null) {
        throw new NullPointerException("clientModule");
      }
      this.clientModule = clientModule;
      return this;
    }

    public Builder serviceModule(ServiceModule serviceModule) {
      if (serviceModule == null) {
        throw new NullPointerException("serviceModule");
      }
      this.serviceModule = serviceModule;
      return this;
    }

    public Builder appModule(AppModule appModule) {
      if (appModule == null) {
        throw new NullPointerException("appModule");
      }
      this.appModule = appModule;
      return this;
    }
  }
}
