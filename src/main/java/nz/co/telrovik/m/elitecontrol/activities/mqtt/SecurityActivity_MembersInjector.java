/*
 * Fills the injected fields of a SecurityActivity. It first runs the BaseMqttActivity injector,
 * then sets mQaResultProvider from its Provider. create is a static factory that returns a new
 * injector from the same two arguments.
 */
package nz.co.telrovik.m.elitecontrol.activities.mqtt;

import dagger.MembersInjector;

import javax.inject.Provider;

import nz.co.telrovik.m.elitecontrol.models.util.QaResultProvider;

public final class SecurityActivity_MembersInjector implements MembersInjector<SecurityActivity> {
  private final MembersInjector<BaseMqttActivity> supertypeInjector;
  private final Provider<QaResultProvider> mQaResultProvider;

  public SecurityActivity_MembersInjector(MembersInjector<BaseMqttActivity> supertypeInjector, Provider<QaResultProvider> mQaResultProvider) {  
    // These asserts run only when assertions are enabled. Without them a null argument is kept,
    // and the first injectMembers call throws a NullPointerException.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mQaResultProvider != null;
    this.mQaResultProvider = mQaResultProvider;
  }

  @Override
  public void injectMembers(SecurityActivity instance) {
    // A null activity is rejected before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // get runs on each injection, so every activity receives the instance the provider returns at
    // that moment.
    instance.mQaResultProvider = mQaResultProvider.get();
  }

  public static MembersInjector<SecurityActivity> create(MembersInjector<BaseMqttActivity> supertypeInjector, Provider<QaResultProvider> mQaResultProvider) {  
    return new SecurityActivity_MembersInjector(supertypeInjector, mQaResultProvider);
  }
}
