/*
 * Fills HomeActivity's injected fields from providers, letting the BaseMqttActivity injector fill
 * the base-class fields first. Providers are passed in through create or the constructor and held
 * for reuse, and each injectMembers call asks every provider for a fresh get().
 */
package nz.co.telrovik.m.elitecontrol.activities.mqtt;

import dagger.MembersInjector;

import javax.inject.Provider;

import nz.co.telrovik.m.elitecontrol.models.util.QaResultProvider;

import org.eclipse.paho.client.mqttv3.MqttConnectOptions;

public final class HomeActivity_MembersInjector implements MembersInjector<HomeActivity> {
  private final MembersInjector<BaseMqttActivity> supertypeInjector;
  private final Provider<QaResultProvider> mQaResultProvider;
  private final Provider<MqttConnectOptions> optionsProvider;

  public HomeActivity_MembersInjector(MembersInjector<BaseMqttActivity> supertypeInjector, Provider<QaResultProvider> mQaResultProvider, Provider<MqttConnectOptions> optionsProvider) {  
    // The assertions check for null providers only when Java assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mQaResultProvider != null;
    this.mQaResultProvider = mQaResultProvider;
    assert optionsProvider != null;
    this.optionsProvider = optionsProvider;
  }

  @Override
  public void injectMembers(HomeActivity instance) {  
    // A null activity is rejected before any provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class fields are filled before this class's own, matching the superclass-first order of
    // field binding.
    supertypeInjector.injectMembers(instance);
    instance.mQaResultProvider = mQaResultProvider.get();
    instance.options = optionsProvider.get();
  }

  public static MembersInjector<HomeActivity> create(MembersInjector<BaseMqttActivity> supertypeInjector, Provider<QaResultProvider> mQaResultProvider, Provider<MqttConnectOptions> optionsProvider) {  
    return new HomeActivity_MembersInjector(supertypeInjector, mQaResultProvider, optionsProvider);
  }
}
