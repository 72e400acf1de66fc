/*
 * Fills the injected field of an AddUserActivity. The dependency framework builds it through
 * create, passing an injector for the PanelActivity part and a provider of the application hub.
 * injectMembers runs the parent injector before assigning the hub.
 */
package nz.co.telrovik.m.elitecontrol.activities.setup;

import dagger.MembersInjector;

import javax.inject.Provider;

import nz.co.telrovik.m.elitecontrol.activities.PanelActivity;
import nz.co.telrovik.m.elitecontrol.hub.ApplicationHub;

public final class AddUserActivity_MembersInjector implements MembersInjector<AddUserActivity> {
  private final MembersInjector<PanelActivity> supertypeInjector;
  private final Provider<ApplicationHub> applicationHubProvider;

  public AddUserActivity_MembersInjector(MembersInjector<PanelActivity> supertypeInjector, Provider<ApplicationHub> applicationHubProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;  
    assert applicationHubProvider != null;
    this.applicationHubProvider = applicationHubProvider;
  }

  @Override
  public void injectMembers(AddUserActivity instance) {  
    if (instance == null) {  throw new NullPointerException("Cannot inject members into a null reference");}
    // Parent fields go first, so PanelActivity's injected state is in place before this class's
    // own field is set. The provider is asked for a hub on each call.
    supertypeInjector.injectMembers(instance);
    instance.applicationHub = applicationHubProvider.get();  }

  public static MembersInjector<AddUserActivity> create(MembersInjector<PanelActivity> supertypeInjector, Provider<ApplicationHub> applicationHubProvider) {  
	  return new AddUserActivity_MembersInjector(supertypeInjector, applicationHubProvider);
  }

}
