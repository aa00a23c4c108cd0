/*
 * Supplies the Gson used by the Retrofit converter by calling ClientModule.provideGson on every
 * get().
 */
package co.taldevex.mvp;

import com.google.gson.Gson;

import dagger.internal.Factory;

public final class ClientModule_ProvideGsonFactory implements Factory<Gson> {
  private final ClientModule module;

  public ClientModule_ProvideGsonFactory(ClientModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Gson get() {
    Gson gson = module.provideGson();
    // A null from the module is turned into a NullPointerException with an explanatory message.
    if (gson == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return gson;
  }

  public static Factory<Gson> create(ClientModule module) {
    return new ClientModule_ProvideGsonFactory(module);
  }
}
