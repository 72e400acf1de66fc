/*
 * Supplies the ApplicationHub by pulling a context, application model, event bus and job manager
 * from their providers and handing them to ApplicationModule.provideApplicationHub. Each get()
 * asks all four providers again and calls the module method again. Whether the hub and its parts
 * are shared therefore depends on those providers and on whatever wraps this factory. A null hub
 * is rejected with a NullPointerException.
 */
package nz.co.telrovik.m.elitecontrol.dagger.modules;

import android.content.Context;

import com.birbit.android.jobqueue.JobManager;

import dagger.internal.Factory;

import de.greenrobot.event.EventBus;

import javax.inject.Provider;

import nz.co.telrovik.m.elitecontrol.core.ApplicationModel;
import nz.co.telrovik.m.elitecontrol.hub.ApplicationHub;

public final class ApplicationModule_ProvideApplicationHubFactory implements Factory<ApplicationHub> {
  private final ApplicationModule module;
  private final Provider<Context> contextProvider;
  private final Provider<ApplicationModel> applicationModelProvider;
  private final Provider<EventBus> eventBusProvider;
  private final Provider<JobManager> jobManagerProvider;

  public ApplicationModule_ProvideApplicationHubFactory(ApplicationModule module, Provider<Context> contextProvider, Provider<ApplicationModel> applicationModelProvider, Provider<EventBus> eventBusProvider, Provider<JobManager> jobManagerProvider) {  
    // These asserts take effect only with assertions enabled; without them, a null provider fails
    // later, at the first get().
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert applicationModelProvider != null;
    this.applicationModelProvider = applicationModelProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert jobManagerProvider != null;
    this.jobManagerProvider = jobManagerProvider;
  }

  @Override
  public ApplicationHub get() {  
    // The arguments are fetched left to right in the module method's parameter order: context,
    // model, bus, job manager.
    ApplicationHub provided = module.provideApplicationHub(contextProvider.get(), applicationModelProvider.get(), eventBusProvider.get(), jobManagerProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ApplicationHub> create(ApplicationModule module, Provider<Context> contextProvider, Provider<ApplicationModel> applicationModelProvider, Provider<EventBus> eventBusProvider, Provider<JobManager> jobManagerProvider) {  
    return new ApplicationModule_ProvideApplicationHubFactory(module, contextProvider, applicationModelProvider, eventBusProvider, jobManagerProvider);
  }
}
