/*
 * Fills the activity's injected fields. The parent class injector runs first, then the QA result
 * provider, application hub and event bus are each taken from their providers and assigned.
 */
package nz.co.telrovik.m.elitecontrol.activities.mqtt;

import dagger.MembersInjector;

import de.greenrobot.event.EventBus;

import javax.inject.Provider;

import nz.co.telrovik.m.elitecontrol.hub.ApplicationHub;
import nz.co.telrovik.m.elitecontrol.models.util.QaResultProvider;

public final class SensorsActivity_MembersInjector implements MembersInjector<SensorsActivity> {
  private final MembersInjector<BaseMqttActivity> supertypeInjector;
  private final Provider<QaResultProvider> qaResultProvider;
  private final Provider<ApplicationHub> applicationHubProvider;
  private final Provider<EventBus> eventBusProvider;

  /**
   * These asserts check for null arguments only when Java assertions are enabled at run time.
   */
  public SensorsActivity_MembersInjector(MembersInjector<BaseMqttActivity> supertypeInjector, Provider<QaResultProvider> qaResultProvider, Provider<ApplicationHub> applicationHubProvider, Provider<EventBus> eventBusProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert qaResultProvider != null;
    this.qaResultProvider = qaResultProvider;
    assert applicationHubProvider != null;
    this.applicationHubProvider = applicationHubProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
  }

  @Override
  public void injectMembers(SensorsActivity instance) {  
    // A null activity is rejected with NullPointerException before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base class fields are injected before this class's own fields.
    supertypeInjector.injectMembers(instance);
    instance.qaResultProvider = qaResultProvider.get();
    instance.applicationHub = applicationHubProvider.get();
    instance.eventBus = eventBusProvider.get();
  }

  /**
   * Static factory that passes all four arguments straight to the constructor.
   */
  public static MembersInjector<SensorsActivity> create(MembersInjector<BaseMqttActivity> supertypeInjector, Provider<QaResultProvider> qaResultProvider, Provider<ApplicationHub> applicationHubProvider, Provider<EventBus> eventBusProvider) {  
      return new SensorsActivity_MembersInjector(supertypeInjector, qaResultProvider, applicationHubProvider, eventBusProvider);
  }
}
