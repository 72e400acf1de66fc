/*
 * Supplies the ApplicationModel by taking a context from its provider and calling
 * ApplicationModule.provideApplicationModel on every get(). Nothing is cached here, and a null
 * model is turned into a NullPointerException.
 */
package nz.co.telrovik.m.elitecontrol.dagger.modules;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import nz.co.telrovik.m.elitecontrol.core.ApplicationModel;

public final class ApplicationModule_ProvideApplicationModelFactory implements Factory<ApplicationModel> {
  private final ApplicationModule module;
  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideApplicationModelFactory(ApplicationModule module, Provider<Context> contextProvider) {  
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public ApplicationModel get() {  
    // The context provider is asked on each call, so the model receives whatever Context binding
    // the component wired in.
    ApplicationModel provided = module.provideApplicationModel(contextProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ApplicationModel> create(ApplicationModule module, Provider<Context> contextProvider) {  
    return new ApplicationModule_ProvideApplicationModelFactory(module, contextProvider);
  }
}
