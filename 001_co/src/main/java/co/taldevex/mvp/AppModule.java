package co.taldevex.mvp;

import android.app.Application;
import android.content.Context;

import dagger.Module;
import dagger.Provides;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Singleton;

@Module
public class AppModule {

    private Application application;

    public AppModule(Application application) {
        this.application = application;
    }

    @Provides
    @Singleton
    Context provideContext() {
        return application;
    }

    @Provides
    @Singleton
    Application provideApplication() {
        return application;
    }

    /**
     * Starts as a guest; the splash screen sets the user once the server knows the session.
     */
    @Provides
    @Singleton
    User provideUser() {
        return new User();
    }

    /**
     * Starts empty; the splash screen sets the cities from the server.
     */
    @Provides
    @Singleton
    List<SupportCity> provideSupportCities() {
        return new ArrayList<>();
    }
}
