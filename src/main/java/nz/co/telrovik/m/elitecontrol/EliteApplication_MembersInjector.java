/*
 * Fills the injectable fields of an EliteApplication. The SugarApp supertype injector runs first,
 * and then applicationHub is set from its provider. The static create factory and the constructor
 * build the same injector, and both inputs are kept for every later injectMembers call.
 */
package nz.co.telrovik.m.elitecontrol;

import com.orm.SugarApp;

import dagger.MembersInjector;

import javax.inject.Provider;

import nz.co.telrovik.m.elitecontrol.hub.ApplicationHub;

public final class EliteApplication_MembersInjector implements
                MembersInjector<EliteApplication> {
  private final MembersInjector<SugarApp> supertypeInjector;
  private final Provider<ApplicationHub> applicationHubProvider;

  public EliteApplication_MembersInjector(
      MembersInjector<SugarApp> supertypeInjector,
      Provider<ApplicationHub> applicationHubProvider) {  
    // These checks run only when Java assertions are enabled; otherwise a null argument shows up
    // only at the first injectMembers call, when it is dereferenced.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;  
    assert applicationHubProvider != null;
    this.applicationHubProvider = applicationHubProvider;
  }

  @Override
  public void injectMembers(EliteApplication instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.applicationHub = applicationHubProvider.get();
  }

  public static MembersInjector<EliteApplication> create(
      MembersInjector<SugarApp> supertypeInjector,
      Provider<ApplicationHub> applicationHubProvider) {  
    return new EliteApplication_MembersInjector(
        supertypeInjector, applicationHubProvider);
  }
}
