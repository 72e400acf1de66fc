/*
 * Supplies the EventBus by calling ApplicationModule.provideEventBus, which returns the library's
 * default bus, so every get() yields that same bus even without caching.
 */
package nz.co.telrovik.m.elitecontrol.dagger.modules;

import dagger.internal.Factory;

import de.greenrobot.event.EventBus;

public final class ApplicationModule_ProvideEventBusFactory implements Factory<EventBus> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideEventBusFactory(ApplicationModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public EventBus get() {  
    // A null bus is turned into a NullPointerException.
    EventBus provided = module.provideEventBus();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<EventBus> create(ApplicationModule module) {  
    return new ApplicationModule_ProvideEventBusFactory(module);
  }
}
