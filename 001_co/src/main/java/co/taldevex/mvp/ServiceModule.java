/*
 * Provides CommonService as the implementation Retrofit creates for that interface,
 * singleton-scoped so the component builds it once.
 */
package co.taldevex.mvp;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import retrofit2.Retrofit;

@Module
public class ServiceModule {
    @Provides
    @Singleton
    CommonService provideCommonService(Retrofit retrofit) {
        return retrofit.create(CommonService.class);
    }
}
