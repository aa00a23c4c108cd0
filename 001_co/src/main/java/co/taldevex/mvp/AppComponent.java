/*
 * Declares the singleton-scoped object graph built from the app, client and service modules,
 * exposing shared Gson, application, context and managers, and injecting into an Application.
 */
package co.taldevex.mvp;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {AppModule.class, ClientModule.class, ServiceModule.class})
public interface AppComponent {

    Gson getGson();

    Application getApplication();

    Context getContext();

    void inject(Application application);

    UserManager getUserManager();

    ServiceManager getServiceManager();

    SupportCityManager getSupportCityManager();
}
