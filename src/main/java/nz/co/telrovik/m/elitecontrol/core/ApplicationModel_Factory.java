/*
 * Dagger factory that builds a new ApplicationModel on every get call, reading a Context from the
 * supplied provider at that moment. The static create method wraps a provider in this factory.
 */
package nz.co.telrovik.m.elitecontrol.core;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApplicationModel_Factory implements Factory<ApplicationModel> {
  private final Provider<Context> contextProvider;

  public ApplicationModel_Factory(Provider<Context> contextProvider) {
    // The assert runs only when the JVM has assertions enabled, so otherwise a null provider is
    // stored here.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public ApplicationModel get() {
    return new ApplicationModel(contextProvider.get());
  }

  public static Factory<ApplicationModel> create(Provider<Context> contextProvider) {
    return new ApplicationModel_Factory(contextProvider);
  }
}
