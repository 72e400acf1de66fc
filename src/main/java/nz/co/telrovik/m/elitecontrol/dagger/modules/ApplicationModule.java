/*
 * Builds the app-wide objects from the application: the MQTT client with its Connection wrapper
 * and TLS connect options, the event bus, job queue, application model and hub, and an S3 transfer
 * manager. Providers receive their dependencies as parameters, so the trust builder feeds the TLS
 * socket factory, which feeds the connect options. The context, model, bus and job manager are
 * bundled into one ObjectGraphParams for the hub. Every method is marked @Singleton.
 */
package nz.co.telrovik.m.elitecontrol.dagger.modules;

import android.content.Context;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobileconnectors.s3.transfermanager.TransferManager;
import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.config.Configuration;

import dagger.Module;
import dagger.Provides;

import de.greenrobot.event.EventBus;

import javax.inject.Singleton;

import nz.co.telrovik.m.elitecontrol.EliteApplication;
import nz.co.telrovik.m.elitecontrol.StringConstants;
import nz.co.telrovik.m.elitecontrol.core.ApplicationModel;
import nz.co.telrovik.m.elitecontrol.hub.ApplicationHub;
import nz.co.telrovik.m.elitecontrol.models.util.QaResultProvider;
import nz.co.telrovik.m.elitecontrol.mqtt.Connection;
import nz.co.telrovik.m.elitecontrol.network.CustomCertificateTrustBuilder;
import nz.co.telrovik.m.elitecontrol.network.TLSSocketFactory;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;

/**
 * Application-wide bindings. The component wraps each in a ScopedProvider, so every one is made
 * once.
 */
@Module
public class ApplicationModule {

    private final EliteApplication application;

    public ApplicationModule(EliteApplication application) {
        this.application = application;
    }

    @Provides @Singleton
    public Context provideApplicationContext() {
        return application;
    }

    @Provides @Singleton
    public MqttAndroidClient provideMqttClient(Context context) {
        // The server URI and client id come from StringConstants, and Connection is built on this
        // same client.
        return new MqttAndroidClient(context, StringConstants.URI, StringConstants.CLIENT_ID);
    }

    @Provides @Singleton
    public Connection provideConnection(Context context, MqttAndroidClient client) {
        // The component passes the scoped client here, so Connection wraps the same client that
        // other injectees receive.
        return new Connection(context, client);
    }

    @Provides @Singleton
    public CustomCertificateTrustBuilder provideCustomTrustCertificateBuilder(Context context) {
        return new CustomCertificateTrustBuilder(context);
    }

    @Provides @Singleton
    public TLSSocketFactory provideTLSSocketFactory(CustomCertificateTrustBuilder trustBuilder) {
        return new TLSSocketFactory(trustBuilder);
    }

    /**
     * Automatic reconnect makes the client call connectComplete(true, ...) after a lost connection
     * comes back, which BaseMqttActivity answers by subscribing again.
     */
    @Provides @Singleton
    public MqttConnectOptions provideMqttConnectOptions(TLSSocketFactory socketFactory) {
        MqttConnectOptions options = new MqttConnectOptions();
        // The username and password come from StringConstants, and Paho takes the password as a
        // char array.
        options.setUserName(StringConstants.MQTT_USERNAME);
        options.setPassword(StringConstants.MQTT_PASSWORD.toCharArray());
        // MQTT connections made with these options open their sockets through the TLS factory
        // above.
        options.setSocketFactory(socketFactory);
        options.setAutomaticReconnect(true);
        return options;
    }

    @Provides @Singleton
    public QaResultProvider provideQaResultProvider() {
        return new QaResultProvider();
    }

    @Provides @Singleton
    public ApplicationModel provideApplicationModel(Context context) {
        return new ApplicationModel(context);
    }

    /**
     * The default bus, which the rest of the code also posts to and registers with.
     */
    @Provides @Singleton
    public EventBus provideEventBus() {
        return EventBus.getDefault();
    }

    @Provides @Singleton
    public JobManager provideJobManager(Context context) {
        // A job queue with the default configuration, built on the application context.
        return new JobManager(new Configuration.Builder(context).build());
    }

    @Provides @Singleton
    public ApplicationHub provideApplicationHub(Context context, ApplicationModel applicationModel,
                                                EventBus eventBus, JobManager jobManager) {
        // The hub's four dependencies are bundled into one params object, and the component passes
        // the same scoped model, bus and job manager that other injectees get.
        return new ApplicationHub(new ApplicationHub.ObjectGraphParams(context, applicationModel, eventBus, jobManager));
    }

    /**
     * Made with the same credentials as the one S3UploadService and S3DownloadService make.
     */
    @Provides @Singleton
    public TransferManager provideTransferManager() {
        // The keys come from AwsModule's package-private constants, so this binding and
        // AwsModule's credentials hold the same values.
        return new TransferManager(new BasicAWSCredentials(AwsModule.ACCESS_KEY_ID, AwsModule.SECRET_ACCESS_KEY));
    }
}
