/*
 * Supplies the MqttConnectOptions by fetching a TLSSocketFactory from its provider and passing it
 * to ApplicationModule.provideMqttConnectOptions, which sets the credentials, the socket factory
 * and automatic reconnect. Each get() makes new options and asks for the socket factory again.
 */
package nz.co.telrovik.m.elitecontrol.dagger.modules;

import dagger.internal.Factory;

import javax.inject.Provider;

import nz.co.telrovik.m.elitecontrol.network.TLSSocketFactory;

import org.eclipse.paho.client.mqttv3.MqttConnectOptions;

public final class ApplicationModule_ProvideMqttConnectOptionsFactory implements Factory<MqttConnectOptions> {
  private final ApplicationModule module;
  private final Provider<TLSSocketFactory> socketFactoryProvider;

  public ApplicationModule_ProvideMqttConnectOptionsFactory(ApplicationModule module, Provider<TLSSocketFactory> socketFactoryProvider) {  
    assert module != null;
    this.module = module;
    assert socketFactoryProvider != null;
    this.socketFactoryProvider = socketFactoryProvider;
  }

  @Override
  public MqttConnectOptions get() {  
    // Null options are refused with a NullPointerException.
    MqttConnectOptions provided = module.provideMqttConnectOptions(socketFactoryProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<MqttConnectOptions> create(ApplicationModule module, Provider<TLSSocketFactory> socketFactoryProvider) {  
    return new ApplicationModule_ProvideMqttConnectOptionsFactory(module, socketFactoryProvider);
  }
}
