/*
 * Fills the injected fields of a ControlsActivity from providers. The base MQTT activity's
 * injector runs first. Then the result provider, hub and event bus are each fetched from their
 * provider and assigned. The static create method wires the four collaborators into a new
 * injector.
 */
package nz.co.telrovik.m.elitecontrol.activities.mqtt;

import dagger.MembersInjector;

import de.greenrobot.event.EventBus;

import javax.inject.Provider;

import nz.co.telrovik.m.elitecontrol.hub.ApplicationHub;
import nz.co.telrovik.m.elitecontrol.models.util.QaResultProvider;

public final class ControlsActivity_MembersInjector implements MembersInjector<ControlsActivity> {
  private final MembersInjector<BaseMqttActivity> supertypeInjector;
  private final Provider<QaResultProvider> qaResultProvider;
  private final Provider<ApplicationHub> applicationHubProvider;
  private final Provider<EventBus> eventBusProvider;

  public ControlsActivity_MembersInjector(MembersInjector<BaseMqttActivity> supertypeInjector,
      Provider<QaResultProvider> qaResultProvider,
      Provider<ApplicationHub> applicationHubProvider,
      Provider<EventBus> eventBusProvider) {  
    // These asserts check for null only when assertions are enabled. Otherwise a null provider is
    // stored and fails later inside injectMembers.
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
  public void injectMembers(ControlsActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Each injection calls get() again, so whether instances are shared depends on each provider's
    // scope.
    instance.qaResultProvider = qaResultProvider.get();  
    instance.applicationHub = applicationHubProvider.get();  
    instance.eventBus = eventBusProvider.get();  
  }

  public static MembersInjector<ControlsActivity> create(MembersInjector<BaseMqttActivity> supertypeInjector,
      Provider<QaResultProvider> qaResultProvider,
      Provider<ApplicationHub> applicationHubProvider,
      Provider<EventBus> eventBusProvider) {  
    return new ControlsActivity_MembersInjector(supertypeInjector, qaResultProvider, applicationHubProvider, eventBusProvider);
  }
}
