/*
 * Sets up the Sugar base application, keeps the running instance in a static field, builds the
 * Dagger component from an ApplicationModule over this application and injects the hub into
 * itself. instance() and getApplicationComponent() return null until onCreate has run.
 */
package nz.co.telrovik.m.elitecontrol;

import com.orm.SugarApp;

import javax.inject.Inject;

import nz.co.telrovik.m.elitecontrol.dagger.components.ApplicationComponent;
import nz.co.telrovik.m.elitecontrol.dagger.components.DaggerApplicationComponent;
import nz.co.telrovik.m.elitecontrol.dagger.modules.ApplicationModule;
import nz.co.telrovik.m.elitecontrol.hub.ApplicationHub;

/**
 * Sugar's application, which also builds the Dagger component that the screens, jobs and services
 * inject from.
 */
public class EliteApplication extends SugarApp {

    private static EliteApplication instance;

    @Inject
    ApplicationHub applicationHub;

    private ApplicationComponent applicationComponent;

    public static EliteApplication instance() {
        return instance;
    }

    @Override
    public void onCreate() {
        // super.onCreate runs first, so Sugar's setup comes before the component and anything it
        // builds.
        super.onCreate();
        instance = this;

        applicationComponent = DaggerApplicationComponent.builder()
                .applicationModule(new ApplicationModule(this))
                .build();
        // Injecting here makes the ApplicationHub, and with it the model, bus and job manager it
        // is given, be created at start-up.
        applicationComponent.inject(this);
    }

    public ApplicationComponent getApplicationComponent() {
        return applicationComponent;
    }
}
