/*
 * Dagger factory that builds a new ApplicationHub on every get() call, using whatever Params the
 * provider returns at that moment; create wraps a Params provider in such a factory.
 */
package nz.co.telrovik.m.elitecontrol.hub;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApplicationHub_Factory implements Factory<ApplicationHub> {
  private final Provider<ApplicationHub.Params> paramsProvider;

  public ApplicationHub_Factory(Provider<ApplicationHub.Params> paramsProvider) {  
    // The assert is checked only when assertions are enabled; otherwise a null provider fails
    // later, in get().
    assert paramsProvider != null;
    this.paramsProvider = paramsProvider;
  }

  @Override
  public ApplicationHub get() {  
    return new ApplicationHub(paramsProvider.get());
  }

  public static Factory<ApplicationHub> create(Provider<ApplicationHub.Params> paramsProvider) {  
    return new ApplicationHub_Factory(paramsProvider);
  }
}
