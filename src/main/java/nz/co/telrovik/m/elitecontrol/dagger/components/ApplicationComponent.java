/*
 * Dagger singleton component built from ApplicationModule and AwsModule. Each inject method fills
 * the @Inject fields of the object passed in: the application, several activities, two alias jobs
 * and the SNS registration service. Callers must invoke the matching inject before using those
 * fields.
 */
package nz.co.telrovik.m.elitecontrol.dagger.components;

import dagger.Component;

import javax.inject.Singleton;

import nz.co.telrovik.m.elitecontrol.EliteApplication;
import nz.co.telrovik.m.elitecontrol.activities.edit.EditControlActivity;
import nz.co.telrovik.m.elitecontrol.activities.edit.EditSensorActivity;
import nz.co.telrovik.m.elitecontrol.activities.mqtt.BaseMqttActivity;
import nz.co.telrovik.m.elitecontrol.activities.mqtt.ControlsActivity;
import nz.co.telrovik.m.elitecontrol.activities.mqtt.HomeActivity;
import nz.co.telrovik.m.elitecontrol.activities.mqtt.KeypadActivity;
import nz.co.telrovik.m.elitecontrol.activities.mqtt.SecurityActivity;
import nz.co.telrovik.m.elitecontrol.activities.mqtt.SensorsActivity;
import nz.co.telrovik.m.elitecontrol.activities.setup.AddUserActivity;
import nz.co.telrovik.m.elitecontrol.app.job.DownloadSensorAliasesJob;
import nz.co.telrovik.m.elitecontrol.app.job.UploadSensorAliasesJob;
import nz.co.telrovik.m.elitecontrol.dagger.modules.ApplicationModule;
import nz.co.telrovik.m.elitecontrol.dagger.modules.AwsModule;
import nz.co.telrovik.m.elitecontrol.gcm.AmazonSnsRegistrationService;

@Singleton
@Component(modules = {ApplicationModule.class, AwsModule.class})
public interface ApplicationComponent {

    void inject(EliteApplication application);

    void inject(EditControlActivity activity);

    void inject(EditSensorActivity activity);

    // Dagger injects members for the declared parameter type. That is why the base activity and
    // each subclass have their own method, and passing a subclass here would fill only the base
    // class's fields.
    void inject(BaseMqttActivity activity);

    void inject(KeypadActivity activity);

    void inject(SecurityActivity activity);

    void inject(AddUserActivity addUserActivity);

    void inject(SensorsActivity sensorsActivity);

    void inject(HomeActivity homeActivity);

    void inject(ControlsActivity controlsActivity);

    void inject(DownloadSensorAliasesJob job);

    void inject(UploadSensorAliasesJob job);

    void inject(AmazonSnsRegistrationService amazonSnsRegistrationService);
}
