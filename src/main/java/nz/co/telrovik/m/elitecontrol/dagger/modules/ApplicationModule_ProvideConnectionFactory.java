/*
 * Supplies the MQTT Connection by passing a context and an MqttAndroidClient from their providers
 * to ApplicationModule.provideConnection. Each get() builds a new Connection unless the caller
 * caches it. The client it wraps is shared only if the client provider is itself scoped.
 */
package nz.co.telrovik.m.elitecontrol.dagger.modules;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import nz.co.telrovik.m.elitecontrol.mqtt.Connection;

import org.eclipse.paho.android.service.MqttAndroidClient;

public final class ApplicationModule_ProvideConnectionFactory implements Factory<Connection> {
  private final ApplicationModule module;
  private final Provider<Context> contextProvider;
  private final Provider<MqttAndroidClient> clientProvider;

  public ApplicationModule_ProvideConnectionFactory(ApplicationModule module, Provider<Context> contextProvider, Provider<MqttAndroidClient> clientProvider) {  
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
  }

  @Override
  public Connection get() {  
    // A null Connection is refused below, so callers of get() never receive null.
    Connection provided = module.provideConnection(contextProvider.get(), clientProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Connection> create(ApplicationModule module, Provider<Context> contextProvider, Provider<MqttAndroidClient> clientProvider) {  
    return new ApplicationModule_ProvideConnectionFactory(module, contextProvider, clientProvider);
  }
}
