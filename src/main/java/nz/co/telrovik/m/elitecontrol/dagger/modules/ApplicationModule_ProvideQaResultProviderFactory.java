/*
 * Supplies a QaResultProvider by calling ApplicationModule.provideQaResultProvider, which takes no
 * dependencies. get() keeps nothing, so each call makes a new one unless the caller caches it.
 */
package nz.co.telrovik.m.elitecontrol.dagger.modules;

import dagger.internal.Factory;

import nz.co.telrovik.m.elitecontrol.models.util.QaResultProvider;

public final class ApplicationModule_ProvideQaResultProviderFactory implements Factory<QaResultProvider> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideQaResultProviderFactory(ApplicationModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public QaResultProvider get() {  
    // A null result is refused with a NullPointerException.
    QaResultProvider provided = module.provideQaResultProvider();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<QaResultProvider> create(ApplicationModule module) {  
    return new ApplicationModule_ProvideQaResultProviderFactory(module);
  }
}
