/*
 * Supplies the MqttAndroidClient by calling ApplicationModule.provideMqttClient with a context
 * from its provider. get() holds no instance, so two calls make two clients with the same client
 * id; a single client relies on the caller caching the first.
 */
package nz.co.telrovik.m.elitecontrol.dagger.modules;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.eclipse.paho.android.service.MqttAndroidClient;

public final class ApplicationModule_ProvideMqttClientFactory implements Factory<MqttAndroidClient> {
  private final ApplicationModule module;
  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideMqttClientFactory(ApplicationModule module, Provider<Context> contextProvider) {  
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public MqttAndroidClient get() {  
    // A null client from the module is refused with a NullPointerException.
    MqttAndroidClient provided = module.provideMqttClient(contextProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<MqttAndroidClient> create(ApplicationModule module, Provider<Context> contextProvider) {  
    return new ApplicationModule_ProvideMqttClientFactory(module, contextProvider);
  }
}
