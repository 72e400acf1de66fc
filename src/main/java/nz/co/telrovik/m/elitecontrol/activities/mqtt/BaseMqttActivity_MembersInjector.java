/*
 * Fills a BaseMqttActivity for Dagger: it first runs the PanelActivity injector on the instance,
 * then sets connection and options from their providers. Each injectMembers call asks each
 * provider again, so whether screens share one Connection depends on how that provider is bound.
 */
package nz.co.telrovik.m.elitecontrol.activities.mqtt;

import dagger.MembersInjector;

import javax.inject.Provider;

import nz.co.telrovik.m.elitecontrol.activities.PanelActivity;
import nz.co.telrovik.m.elitecontrol.mqtt.Connection;

import org.eclipse.paho.client.mqttv3.MqttConnectOptions;

public final class BaseMqttActivity_MembersInjector implements MembersInjector<BaseMqttActivity> {
  private final MembersInjector<PanelActivity> supertypeInjector;
  private final Provider<Connection> connectionProvider;
  private final Provider<MqttConnectOptions> optionsProvider;

  public BaseMqttActivity_MembersInjector(
      MembersInjector<PanelActivity> supertypeInjector,
      Provider<Connection> connectionProvider,
      Provider<MqttConnectOptions> optionsProvider) {
    // These asserts run only when assertions are enabled; otherwise a null provider fails later,
    // at injection.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert connectionProvider != null;
    this.connectionProvider = connectionProvider;
    assert optionsProvider != null;
    this.optionsProvider = optionsProvider;
  }

  @Override
  public void injectMembers(BaseMqttActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Parent fields first, so the base class is complete before this class's fields are set.
    supertypeInjector.injectMembers(instance);
    instance.connection = connectionProvider.get();
    instance.options = optionsProvider.get();
  }

  public static MembersInjector<BaseMqttActivity> create(
      MembersInjector<PanelActivity> supertypeInjector,
      Provider<Connection> connectionProvider,
      Provider<MqttConnectOptions> optionsProvider) {
    return new BaseMqttActivity_MembersInjector(supertypeInjector, connectionProvider, optionsProvider);
  }
}
