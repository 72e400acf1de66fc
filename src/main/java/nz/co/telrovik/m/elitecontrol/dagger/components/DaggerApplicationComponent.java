/*
 * Wires the app's shared objects into the activities, background jobs, SNS registration service
 * and application object that ask for them. The Builder collects an ApplicationModule, which is
 * required, and an AwsModule, which gets a default if none is set, and hands both to initialize.
 * initialize turns each module factory into a Provider and chains those Providers into one
 * MembersInjector per target type. Each inject overload then passes its argument to the matching
 * injector, which pulls values from the Providers and sets them on the object. Wrapping a Provider
 * in ScopedProvider makes every consumer of this component share the one instance it creates
 * first.
 */
package nz.co.telrovik.m.elitecontrol.dagger.components;

import android.content.Context;

import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.mobileconnectors.s3.transfermanager.TransferManager;
import com.amazonaws.services.sns.AmazonSNSClient;
import com.birbit.android.jobqueue.JobManager;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import de.greenrobot.event.EventBus;

import javax.inject.Provider;

import nz.co.telrovik.m.elitecontrol.EliteApplication;
import nz.co.telrovik.m.elitecontrol.EliteApplication_MembersInjector;
import nz.co.telrovik.m.elitecontrol.activities.edit.EditControlActivity;
import nz.co.telrovik.m.elitecontrol.activities.edit.EditControlActivity_MembersInjector;
import nz.co.telrovik.m.elitecontrol.activities.edit.EditSensorActivity;
import nz.co.telrovik.m.elitecontrol.activities.edit.EditSensorActivity_MembersInjector;
import nz.co.telrovik.m.elitecontrol.activities.mqtt.BaseMqttActivity;
import nz.co.telrovik.m.elitecontrol.activities.mqtt.BaseMqttActivity_MembersInjector;
import nz.co.telrovik.m.elitecontrol.activities.mqtt.ControlsActivity;
import nz.co.telrovik.m.elitecontrol.activities.mqtt.ControlsActivity_MembersInjector;
import nz.co.telrovik.m.elitecontrol.activities.mqtt.HomeActivity;
import nz.co.telrovik.m.elitecontrol.activities.mqtt.HomeActivity_MembersInjector;
import nz.co.telrovik.m.elitecontrol.activities.mqtt.KeypadActivity;
import nz.co.telrovik.m.elitecontrol.activities.mqtt.KeypadActivity_MembersInjector;
import nz.co.telrovik.m.elitecontrol.activities.mqtt.SecurityActivity;
import nz.co.telrovik.m.elitecontrol.activities.mqtt.SecurityActivity_MembersInjector;
import nz.co.telrovik.m.elitecontrol.activities.mqtt.SensorsActivity;
import nz.co.telrovik.m.elitecontrol.activities.mqtt.SensorsActivity_MembersInjector;
import nz.co.telrovik.m.elitecontrol.activities.setup.AddUserActivity;
import nz.co.telrovik.m.elitecontrol.activities.setup.AddUserActivity_MembersInjector;
import nz.co.telrovik.m.elitecontrol.app.job.DownloadSensorAliasesJob;
import nz.co.telrovik.m.elitecontrol.app.job.DownloadSensorAliasesJob_MembersInjector;
import nz.co.telrovik.m.elitecontrol.app.job.UploadSensorAliasesJob;
import nz.co.telrovik.m.elitecontrol.app.job.UploadSensorAliasesJob_MembersInjector;
import nz.co.telrovik.m.elitecontrol.core.ApplicationModel;
import nz.co.telrovik.m.elitecontrol.dagger.modules.ApplicationModule;
import nz.co.telrovik.m.elitecontrol.dagger.modules.ApplicationModule_ProvideApplicationContextFactory;
import nz.co.telrovik.m.elitecontrol.dagger.modules.ApplicationModule_ProvideApplicationHubFactory;
import nz.co.telrovik.m.elitecontrol.dagger.modules.ApplicationModule_ProvideApplicationModelFactory;
import nz.co.telrovik.m.elitecontrol.dagger.modules.ApplicationModule_ProvideConnectionFactory;
import nz.co.telrovik.m.elitecontrol.dagger.modules.ApplicationModule_ProvideCustomTrustCertificateBuilderFactory;
import nz.co.telrovik.m.elitecontrol.dagger.modules.ApplicationModule_ProvideEventBusFactory;
import nz.co.telrovik.m.elitecontrol.dagger.modules.ApplicationModule_ProvideJobManagerFactory;
import nz.co.telrovik.m.elitecontrol.dagger.modules.ApplicationModule_ProvideMqttClientFactory;
import nz.co.telrovik.m.elitecontrol.dagger.modules.ApplicationModule_ProvideMqttConnectOptionsFactory;
import nz.co.telrovik.m.elitecontrol.dagger.modules.ApplicationModule_ProvideQaResultProviderFactory;
import nz.co.telrovik.m.elitecontrol.dagger.modules.ApplicationModule_ProvideTLSSocketFactoryFactory;
import nz.co.telrovik.m.elitecontrol.dagger.modules.ApplicationModule_ProvideTransferManagerFactory;
import nz.co.telrovik.m.elitecontrol.dagger.modules.AwsModule;
import nz.co.telrovik.m.elitecontrol.dagger.modules.AwsModule_ProvideAwsCredentialsFactory;
import nz.co.telrovik.m.elitecontrol.dagger.modules.AwsModule_ProvideAwsSnsClientFactory;
import nz.co.telrovik.m.elitecontrol.gcm.AmazonSnsRegistrationService;
import nz.co.telrovik.m.elitecontrol.gcm.AmazonSnsRegistrationService_MembersInjector;
import nz.co.telrovik.m.elitecontrol.hub.ApplicationHub;
import nz.co.telrovik.m.elitecontrol.models.util.QaResultProvider;
import nz.co.telrovik.m.elitecontrol.mqtt.Connection;
import nz.co.telrovik.m.elitecontrol.network.CustomCertificateTrustBuilder;
import nz.co.telrovik.m.elitecontrol.network.TLSSocketFactory;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;

public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Each field holds a ScopedProvider built from a module factory. The first get() call runs the
   * module method and caches the result, so only one instance per type exists for this component,
   * and it is made only when first needed.
   */
  private Provider<Context> provideApplicationContextProvider;
  private Provider<MqttAndroidClient> provideMqttClientProvider;
  private Provider<Connection> provideConnectionProvider;
  private Provider<CustomCertificateTrustBuilder> provideCustomTrustCertificateBuilderProvider;
  private Provider<TLSSocketFactory> provideTLSSocketFactoryProvider;
  private Provider<MqttConnectOptions> provideMqttConnectOptionsProvider;
  /**
   * Each injector first runs the injector it was given for the supertype, then sets the fields of
   * its own type from the Providers passed to it.
   */
  private MembersInjector<BaseMqttActivity> baseMqttActivityMembersInjector;
  private Provider<QaResultProvider> provideQaResultProvider;
  private MembersInjector<HomeActivity> homeActivityMembersInjector;
  private Provider<ApplicationModel> provideApplicationModelProvider;
  private Provider<EventBus> provideEventBusProvider;
  private Provider<JobManager> provideJobManagerProvider;
  private Provider<ApplicationHub> provideApplicationHubProvider;
  private MembersInjector<SensorsActivity> sensorsActivityMembersInjector;
  private MembersInjector<SecurityActivity> securityActivityMembersInjector;
  private MembersInjector<ControlsActivity> controlsActivityMembersInjector;
  private MembersInjector<KeypadActivity> keypadActivityMembersInjector;
  private Provider<TransferManager> provideTransferManagerProvider;
  private MembersInjector<DownloadSensorAliasesJob> downloadSensorAliasesJobMembersInjector;
  private MembersInjector<UploadSensorAliasesJob> uploadSensorAliasesJobMembersInjector;
  private MembersInjector<EditControlActivity> editControlActivityMembersInjector;
  private MembersInjector<EditSensorActivity> editSensorActivityMembersInjector;
  private MembersInjector<AddUserActivity> addUserActivityMembersInjector;
  private Provider<AWSCredentials> provideAwsCredentialsProvider;
  private Provider<AmazonSNSClient> provideAwsSnsClientProvider;
  private MembersInjector<AmazonSnsRegistrationService> amazonSnsRegistrationServiceMembersInjector;
  private MembersInjector<EliteApplication> eliteApplicationMembersInjector;

  /**
   * Only build() calls this, and only after it has checked that applicationModule is set, so
   * initialize can read both module fields directly.
   */
  private DaggerApplicationComponent(Builder builder) {  
    // This check runs only when the JVM has assertions enabled. Otherwise a null builder would
    // fail inside initialize on its first field read.
    assert builder != null;
    initialize(builder);
  }

  /**
   * Entry point for callers. They must call applicationModule(...) before build(), and
   * awsModule(...) is optional.
   */
  public static Builder builder() {  
    return new Builder();
  }

  /**
   * The order of the assignments matters. Each line passes the current value of earlier fields, so
   * a Provider must be assigned before any line that uses it. Moving a line above its dependencies
   * would pass null into that factory.
   */
  private void initialize(final Builder builder) {  
    this.provideApplicationContextProvider = ScopedProvider.create(ApplicationModule_ProvideApplicationContextFactory.create(builder.applicationModule));
    // The MQTT client takes its Context from the shared context Provider, so the client and the
    // Connection below use the same Context instance.
    this.provideMqttClientProvider = ScopedProvider.create(ApplicationModule_ProvideMqttClientFactory.create(builder.applicationModule, provideApplicationContextProvider));
    this.provideConnectionProvider = ScopedProvider.create(ApplicationModule_ProvideConnectionFactory.create(builder.applicationModule, provideApplicationContextProvider, provideMqttClientProvider));
    // The TLS chain runs in three steps: Context to the trust builder, the trust builder to the
    // TLSSocketFactory, and that factory to MqttConnectOptions. All three are scoped, so every
    // MQTT screen gets the same connect options.
    this.provideCustomTrustCertificateBuilderProvider = ScopedProvider.create(ApplicationModule_ProvideCustomTrustCertificateBuilderFactory.create(builder.applicationModule, provideApplicationContextProvider));
    this.provideTLSSocketFactoryProvider = ScopedProvider.create(ApplicationModule_ProvideTLSSocketFactoryFactory.create(builder.applicationModule, provideCustomTrustCertificateBuilderProvider));
    this.provideMqttConnectOptionsProvider = ScopedProvider.create(ApplicationModule_ProvideMqttConnectOptionsFactory.create(builder.applicationModule, provideTLSSocketFactoryProvider));
    // noOp() is used because nothing above BaseMqttActivity needs injecting. The activity gets the
    // shared Connection and connect options.
    this.baseMqttActivityMembersInjector = BaseMqttActivity_MembersInjector.create(MembersInjectors.noOp(), provideConnectionProvider, provideMqttConnectOptionsProvider);
    this.provideQaResultProvider = ScopedProvider.create(ApplicationModule_ProvideQaResultProviderFactory.create(builder.applicationModule));
    // The base injector is passed as the supertype injector, so a HomeActivity first gets the
    // Connection and options and then its own QaResultProvider and connect options.
    this.homeActivityMembersInjector = HomeActivity_MembersInjector.create(baseMqttActivityMembersInjector, provideQaResultProvider, provideMqttConnectOptionsProvider);
    this.provideApplicationModelProvider = ScopedProvider.create(ApplicationModule_ProvideApplicationModelFactory.create(builder.applicationModule, provideApplicationContextProvider));
    this.provideEventBusProvider = ScopedProvider.create(ApplicationModule_ProvideEventBusFactory.create(builder.applicationModule));
    this.provideJobManagerProvider = ScopedProvider.create(ApplicationModule_ProvideJobManagerFactory.create(builder.applicationModule, provideApplicationContextProvider));
    // The hub depends on four scoped Providers: context, model, EventBus and JobManager. Only the
    // first get() builds it, and that call also creates whichever of those four do not exist yet.
    this.provideApplicationHubProvider = ScopedProvider.create(ApplicationModule_ProvideApplicationHubFactory.create(builder.applicationModule, provideApplicationContextProvider, provideApplicationModelProvider, provideEventBusProvider, provideJobManagerProvider));
    // SensorsActivity and ControlsActivity are wired the same way: base MQTT fields, then
    // QaResultProvider, hub and EventBus. SecurityActivity and KeypadActivity only add
    // QaResultProvider.
    this.sensorsActivityMembersInjector = SensorsActivity_MembersInjector.create(baseMqttActivityMembersInjector, provideQaResultProvider, provideApplicationHubProvider, provideEventBusProvider);
    this.securityActivityMembersInjector = SecurityActivity_MembersInjector.create(baseMqttActivityMembersInjector, provideQaResultProvider);
    this.controlsActivityMembersInjector = ControlsActivity_MembersInjector.create(baseMqttActivityMembersInjector, provideQaResultProvider, provideApplicationHubProvider, provideEventBusProvider);
    this.keypadActivityMembersInjector = KeypadActivity_MembersInjector.create(baseMqttActivityMembersInjector, provideQaResultProvider);
    this.provideTransferManagerProvider = ScopedProvider.create(ApplicationModule_ProvideTransferManagerFactory.create(builder.applicationModule));
    // The jobs take noOp() as their supertype injector, so only their own fields are set. Both get
    // the shared hub and TransferManager. The download job also gets the EventBus, and the upload
    // job gets QaResultProvider instead.
    this.downloadSensorAliasesJobMembersInjector = DownloadSensorAliasesJob_MembersInjector.create(MembersInjectors.noOp(), provideApplicationHubProvider, provideTransferManagerProvider, provideEventBusProvider);
    this.uploadSensorAliasesJobMembersInjector = UploadSensorAliasesJob_MembersInjector.create(MembersInjectors.noOp(), provideApplicationHubProvider, provideTransferManagerProvider, provideQaResultProvider);
    this.editControlActivityMembersInjector = EditControlActivity_MembersInjector.create(MembersInjectors.noOp(), provideApplicationHubProvider);
    this.editSensorActivityMembersInjector = EditSensorActivity_MembersInjector.create(MembersInjectors.noOp(), provideApplicationHubProvider);
    this.addUserActivityMembersInjector = AddUserActivity_MembersInjector.create(MembersInjectors.noOp(), provideApplicationHubProvider);
    // The AWS credentials come from awsModule, which build() always sets before this runs, either
    // to the caller's module or to a new default.
    this.provideAwsCredentialsProvider = ScopedProvider.create(AwsModule_ProvideAwsCredentialsFactory.create(builder.awsModule));
    // The SNS client is built from the shared credentials Provider, so the client and any other
    // user of the credentials see the same credentials object.
    this.provideAwsSnsClientProvider = ScopedProvider.create(AwsModule_ProvideAwsSnsClientFactory.create(builder.awsModule, provideAwsCredentialsProvider));
    this.amazonSnsRegistrationServiceMembersInjector = AmazonSnsRegistrationService_MembersInjector.create(MembersInjectors.noOp(), provideAwsSnsClientProvider);
    // The application object gets only the hub. Injecting it creates the hub and its dependencies
    // if no other target has asked for them yet.
    this.eliteApplicationMembersInjector = EliteApplication_MembersInjector.create(MembersInjectors.noOp(), provideApplicationHubProvider);
  }

  /**
   * Java picks the overload from the argument's declared type at compile time. A HomeActivity
   * passed as a BaseMqttActivity reaches this method and gets only the base MQTT fields.
   */
  @Override
  public void inject(BaseMqttActivity activity) {  
    baseMqttActivityMembersInjector.injectMembers(activity);
  }

  /**
   * This overload sets the base MQTT fields first and then the HomeActivity fields, through the
   * chained injector.
   */
  @Override
  public void inject(HomeActivity activity) {  
    homeActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(SensorsActivity activity) {  
    sensorsActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(SecurityActivity activity) {  
    securityActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(ControlsActivity activity) {  
    controlsActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(KeypadActivity activity) {  
    keypadActivityMembersInjector.injectMembers(activity);
  }

  /**
   * The jobs are injected separately from the activities but share the same scoped hub,
   * TransferManager and EventBus instances.
   */
  @Override
  public void inject(DownloadSensorAliasesJob downloadSensorAliasesJob) {  
    downloadSensorAliasesJobMembersInjector.injectMembers(downloadSensorAliasesJob);
  }

  @Override
  public void inject(UploadSensorAliasesJob uploadSensorAliasesJob) {  
    uploadSensorAliasesJobMembersInjector.injectMembers(uploadSensorAliasesJob);
  }

  @Override
  public void inject(EditControlActivity editControlActivity) {  
    editControlActivityMembersInjector.injectMembers(editControlActivity);
  }

  @Override
  public void inject(EditSensorActivity editSensorActivity) {  
    editSensorActivityMembersInjector.injectMembers(editSensorActivity);
  }

  @Override
  public void inject(AddUserActivity addUserActivity) {  
    addUserActivityMembersInjector.injectMembers(addUserActivity);
  }

  @Override
  public void inject(AmazonSnsRegistrationService amazonSnsRegistrationService) {  
    amazonSnsRegistrationServiceMembersInjector.injectMembers(amazonSnsRegistrationService);
  }

  /**
   * After this call returns, the application holds the same hub instance that later injected
   * activities and jobs receive.
   */
  @Override
  public void inject(EliteApplication eliteApplication) {  
    eliteApplicationMembersInjector.injectMembers(eliteApplication);
  }

  /**
   * The Builder keeps the modules until build(). Each build() call makes a new component with its
   * own scoped Providers, so two components never share instances.
   */
  public static final class Builder {
    private ApplicationModule applicationModule;
    private AwsModule awsModule;
  
    private Builder() {  
    }
  
    /**
     * Fails fast if no ApplicationModule was set, because most Providers in initialize are built
     * from it.
     */
    public ApplicationComponent build() {  
      if (applicationModule == null) {
        throw new IllegalStateException("applicationModule must be set");
      }
      // A missing AwsModule is replaced with a default instance and stored on the builder, so
      // later build() calls on the same builder reuse that module.
      if (awsModule == null) {
        this.awsModule = new AwsModule();
      }
      return new DaggerApplicationComponent(this);
    }
  
    /**
     * A null argument throws here, when it is passed in, rather than later in build(). Setting a
     * module again replaces the earlier one.
     */
    public Builder applicationModule(ApplicationModule applicationModule) {  
      if (applicationModule == null) {
        throw new NullPointerException("applicationModule");
      }
      this.applicationModule = applicationModule;
      return this;
    }
  
    /**
     * Optional. Supplying a module replaces the default that build() would otherwise create, and a
     * null argument throws at once.
     */
    public Builder awsModule(AwsModule awsModule) {  
      if (awsModule == null) {
        throw new NullPointerException("awsModule");
      }
      this.awsModule = awsModule;
      return this;
    }
  }
}
