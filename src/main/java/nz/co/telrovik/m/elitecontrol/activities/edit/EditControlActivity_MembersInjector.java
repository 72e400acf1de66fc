/*
 * Fills EditControlActivity's injectable fields. The ToolbarActivity injector runs first, and then
 * applicationHub is set from its provider. create is a static factory that builds the same
 * injector as the constructor.
 */
package nz.co.telrovik.m.elitecontrol.activities.edit;

import dagger.MembersInjector;

import javax.inject.Provider;

import nz.co.telrovik.m.elitecontrol.activities.ToolbarActivity;
import nz.co.telrovik.m.elitecontrol.hub.ApplicationHub;

public final class EditControlActivity_MembersInjector implements MembersInjector<EditControlActivity> {
  private final MembersInjector<ToolbarActivity> supertypeInjector;
  private final Provider<ApplicationHub> applicationHubProvider;

  public EditControlActivity_MembersInjector(MembersInjector<ToolbarActivity> supertypeInjector,
      Provider<ApplicationHub> applicationHubProvider) {  
    // These asserts run only when Java assertions are enabled; otherwise a null argument surfaces
    // at the first injectMembers call.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;  
    assert applicationHubProvider != null;
    this.applicationHubProvider = applicationHubProvider;
  }

  @Override
  public void injectMembers(EditControlActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.applicationHub = applicationHubProvider.get();
  }

  public static MembersInjector<EditControlActivity> create(
      MembersInjector<ToolbarActivity> supertypeInjector,
      Provider<ApplicationHub> applicationHubProvider) {  
    return new EditControlActivity_MembersInjector(
        supertypeInjector, applicationHubProvider);
  }
}
