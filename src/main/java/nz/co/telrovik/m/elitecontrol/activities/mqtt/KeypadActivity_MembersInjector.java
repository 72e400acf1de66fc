/*
 * Fills the injected fields of a KeypadActivity. It first delegates to the injector for
 * BaseMqttActivity, then sets mQaResultProvider from its Provider. create is a static factory that
 * does the same as the constructor.
 */
package nz.co.telrovik.m.elitecontrol.activities.mqtt;

import dagger.MembersInjector;

import javax.inject.Provider;

import nz.co.telrovik.m.elitecontrol.models.util.QaResultProvider;

public final class KeypadActivity_MembersInjector implements MembersInjector<KeypadActivity> {
  private final MembersInjector<BaseMqttActivity> supertypeInjector;
  private final Provider<QaResultProvider> mQaResultProvider;

  public KeypadActivity_MembersInjector(MembersInjector<BaseMqttActivity> supertypeInjector, Provider<QaResultProvider> mQaResultProvider) {  
    // These checks run only when assertions are enabled. Otherwise a null argument is stored, and
    // injectMembers then fails with a NullPointerException.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mQaResultProvider != null;
    this.mQaResultProvider = mQaResultProvider;
  }

  @Override
  public void injectMembers(KeypadActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype's fields are injected first, so base-class members are ready before this
    // class's field is set.
    supertypeInjector.injectMembers(instance);
    // get is called on every injection, so each activity receives whatever instance the provider
    // hands out at that moment.
    instance.mQaResultProvider = mQaResultProvider.get();
  }

  public static MembersInjector<KeypadActivity> create(MembersInjector<BaseMqttActivity> supertypeInjector, Provider<QaResultProvider> mQaResultProvider) {  
    return new KeypadActivity_MembersInjector(supertypeInjector, mQaResultProvider);
  }
}
