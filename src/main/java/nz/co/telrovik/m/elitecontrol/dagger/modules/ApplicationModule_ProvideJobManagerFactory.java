/*
 * Supplies the JobManager by calling ApplicationModule.provideJobManager with a context from its
 * provider. get() caches nothing, so each call builds a fresh JobManager unless the caller keeps
 * the first one.
 */
package nz.co.telrovik.m.elitecontrol.dagger.modules;

import android.content.Context;

import com.birbit.android.jobqueue.JobManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApplicationModule_ProvideJobManagerFactory implements Factory<JobManager> {
  private final ApplicationModule module;
  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideJobManagerFactory(ApplicationModule module, Provider<Context> contextProvider) {  
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public JobManager get() {  
    // A null JobManager is refused with a NullPointerException before it reaches callers.
    JobManager provided = module.provideJobManager(contextProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<JobManager> create(ApplicationModule module, Provider<Context> contextProvider) {  
    return new ApplicationModule_ProvideJobManagerFactory(module, contextProvider);
  }
}
