/*
 * Fills the three injected fields of an UploadSensorAliasesJob. create builds the injector from an
 * injector for the Job base type plus providers for the hub, the transfer manager and the QA
 * result source. injectMembers rejects null, runs the base injector, then assigns one value from
 * each provider.
 */
package nz.co.telrovik.m.elitecontrol.app.job;

import com.amazonaws.mobileconnectors.s3.transfermanager.TransferManager;
import com.birbit.android.jobqueue.Job;

import dagger.MembersInjector;

import javax.inject.Provider;

import nz.co.telrovik.m.elitecontrol.hub.ApplicationHub;
import nz.co.telrovik.m.elitecontrol.models.util.QaResultProvider;

public final class UploadSensorAliasesJob_MembersInjector implements MembersInjector<UploadSensorAliasesJob> {
  private final MembersInjector<Job> supertypeInjector;
  private final Provider<ApplicationHub> applicationHubProvider;
  private final Provider<TransferManager> transferManagerProvider;
  /**
   * This field holds a Provider of QaResultProvider, and the value its get returns is what goes
   * into the job's resultProvider field.
   */
  private final Provider<QaResultProvider> resultProvider;

  /**
   * These asserts catch a null provider only when assertions are enabled; otherwise a null
   * provider fails at injection time.
   */
  public UploadSensorAliasesJob_MembersInjector(MembersInjector<Job> supertypeInjector, Provider<ApplicationHub> applicationHubProvider, Provider<TransferManager> transferManagerProvider, Provider<QaResultProvider> resultProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;  
    assert applicationHubProvider != null;
    this.applicationHubProvider = applicationHubProvider;  
    assert transferManagerProvider != null;
    this.transferManagerProvider = transferManagerProvider;  
    assert resultProvider != null;
    this.resultProvider = resultProvider;
  }

  @Override
  public void injectMembers(UploadSensorAliasesJob instance) {  
    if (instance == null) {  throw new NullPointerException("Cannot inject members into a null reference");}
    // Inherited Job fields are injected before this class's own fields.
    supertypeInjector.injectMembers(instance);
    instance.applicationHub = applicationHubProvider.get();  
    instance.transferManager = transferManagerProvider.get();  
    instance.resultProvider = resultProvider.get();  }

  public static MembersInjector<UploadSensorAliasesJob> create(MembersInjector<Job> supertypeInjector, Provider<ApplicationHub> applicationHubProvider, Provider<TransferManager> transferManagerProvider, Provider<QaResultProvider> resultProvider) {  
	  return new UploadSensorAliasesJob_MembersInjector(supertypeInjector, applicationHubProvider, transferManagerProvider, resultProvider);
  }

}
