package nz.co.telrovik.m.elitecontrol;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.s3.AmazonS3Client;
import com.birbit.android.jobqueue.JobManager;

import de.greenrobot.event.EventBus;

import nz.co.telrovik.crypt.Crypt;
import nz.co.telrovik.m.elitecontrol.activities.MainActivity;
import nz.co.telrovik.m.elitecontrol.hub.ApplicationHub;
import nz.co.telrovik.m.elitecontrol.models.Site;
import nz.co.telrovik.m.elitecontrol.rest.ArrowheadService;
import nz.co.telrovik.m.elitecontrol.rest.PanelMessage;
import nz.co.telrovik.m.elitecontrol.rest.ResponseUtility;
import nz.co.telrovik.m.elitecontrol.rest.RestUtils;

import org.eclipse.paho.android.service.MqttService;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import retrofit.ResponseCallback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The host's part, as a phone does it: paho's MqttService bound to the app, the services the app
 * starts run, the main looper idled, screens started as the app asks for them, and a DexFile that
 * lists the app's classes for Sugar.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostTest.ShadowDexFile.class)
public abstract class HostTest {

    protected Application app;
    private MqttService mqttService;
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private int startId;

    @Before
    public void bindMqttService() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Each test is a new run of the app, as a new process is on a phone: no bus or broadcast
        // manager keeps the receivers of an earlier test.
        for (Class<?> type : new Class<?>[] {EventBus.class, LocalBroadcastManager.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        mqttService = Robolectric.buildService(MqttService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MqttService.class), mqttService.onBind(new Intent()));
        // On a phone, unbinding does not call onServiceDisconnected, so paho's client keeps its
        // service across screens; Robolectric's would call it. Refused, the unbind is caught by paho.
        shadowOf(app).setUnbindServiceShouldThrowIllegalArgument(true);
    }

    @After
    public void closeConnections() throws Exception {
        // The app goes to the background, as on a phone: its screens pause, which ends their MQTT
        // callbacks and QA sends; paho's connections end, so none answers the next test's app.
        for (Activity activity : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        }
        Field connectionsField = MqttService.class.getDeclaredField("connections");
        connectionsField.setAccessible(true);
        Map<String, ?> connections = (Map<String, ?>) connectionsField.get(mqttService);
        for (Object connection : connections.values()) {
            Field connecting = connection.getClass().getDeclaredField("isConnecting");
            connecting.setAccessible(true);
            waitFor("the MQTT connect to end", () -> !connecting.getBoolean(connection));
        }
        mqttService.onDestroy();
        for (String handle : new ArrayList<>(connections.keySet())) {
            waitFor("the MQTT disconnect", () -> !mqttService.isConnected(handle));
            mqttService.close(handle);
        }
        // Paho ends a connection on its own thread, which still stops the ping alarm.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("MQTT Disc")) {
                thread.join(20000);
            }
        }
        // The app's background work ends before its databases close, as when its process ends:
        // an intent service's last intent, the job queue and the bus's background threads.
        Field serviceLooper = IntentService.class.getDeclaredField("mServiceLooper");
        serviceLooper.setAccessible(true);
        for (ServiceController<? extends Service> service : services.values()) {
            service.get().onDestroy();
            if (service.get() instanceof IntentService) {
                ((Looper) serviceLooper.get(service.get())).getThread().join(20000);
            }
        }
        Field jobManagerField = ApplicationHub.class.getDeclaredField("jobManager");
        jobManagerField.setAccessible(true);
        JobManager jobManager = (JobManager) jobManagerField.get(((EliteApplication) app).applicationHub);
        Thread stop = new Thread(jobManager::stopAndWaitUntilConsumersAreFinished);
        stop.start();
        stop.join(20000);
        Field busExecutor = EventBus.class.getDeclaredField("executorService");
        busExecutor.setAccessible(true);
        ThreadPoolExecutor busThreads = (ThreadPoolExecutor) busExecutor.get(EventBus.getDefault());
        waitFor("the bus's background work", () -> busThreads.getActiveCount() == 0);
    }

    /** Runs the services the app started, one instance of each, then the main looper's due tasks. */
    protected void idle() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            if (MqttService.class.getName().equals(name)) {
                continue;
            }
            ServiceController<? extends Service> service = services.get(name);
            if (service == null) {
                try {
                    service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
                services.put(name, service);
            }
            service.withIntent(intent).startCommand(0, ++startId);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the started service of this class has stopped itself, as it does when its work ends. */
    protected boolean stoppedItself(Class<? extends Service> type) {
        ServiceController<? extends Service> service = services.get(type.getName());
        return service != null && shadowOf(service.get()).isStoppedBySelf();
    }

    /** Idles until the condition holds, as the stand-ins answer over the network. */
    protected void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        fail("Timed out waiting for " + what);
    }

    /** Stores a site for a panel of the stand-ins' panels.csv, as add site and add user do. */
    protected Site storeSite(String mac, String serial, String name) {
        Site site = new Site(mac, serial, name, null, "1234");
        site.save();
        return site;
    }

    protected void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The panel service as the app reaches it. */
    protected ArrowheadService panelService() {
        return new RestAdapter.Builder().setEndpoint(ArrowheadService.ENDPOINT).build().create(ArrowheadService.class);
    }

    /** The panel as the panel service lists it, unwrapped as the app reads lists. */
    protected String viewPanel(String mac, String serial) throws Exception {
        final String[] panel = new String[1];
        panelService().viewPanel(mac, serial, new ResponseCallback() {
            @Override
            public void success(Response response) {
                panel[0] = RestUtils.decryptAndGetJsonString(ResponseUtility.getResponseBodyString(response));
            }

            @Override
            public void failure(RetrofitError error) {
                panel[0] = error.toString();
            }
        });
        waitFor("the panel service", () -> panel[0] != null);
        return panel[0];
    }

    /** Sends a command to a panel through the panel service, as the app's screens do. */
    protected void command(String mac, String serial, String message) throws Exception {
        final boolean[] answered = new boolean[1];
        panelService().sendMqttMessage(Crypt.runCrypt(PanelMessage.generateSecurityMessage("test", "", serial, mac, message), "ex"),
                new ResponseCallback() {
                    @Override
                    public void success(Response response) {
                        answered[0] = true;
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        throw error;
                    }
                });
        waitFor("the panel service", () -> answered[0]);
    }

    /** The S3 bucket as the app reaches it, with the app's credentials. */
    protected AmazonS3Client s3() {
        return new AmazonS3Client(new BasicAWSCredentials("YOUR_AWS_ACCESS_KEY_ID", "YOUR_AWS_SECRET_ACCESS_KEY"));
    }

    /** Lets the screen lay out its lists. */
    protected void layout() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Launches the app as its launcher icon does, and follows it to the screen it opens. */
    protected <T extends Activity> ActivityController<T> launch(Class<T> expected) {
        return next(Robolectric.buildActivity(MainActivity.class).setup(), expected);
    }

    /** Starts the screen the app asked for from the given one, which goes to the background. */
    protected <T extends Activity> ActivityController<T> next(ActivityController<?> from, Class<T> expected) {
        Intent intent = shadowOf(from.get()).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            fail("Expected " + expected.getSimpleName() + " to start, got " + intent);
        }
        from.pause();
        ActivityController<T> controller = Robolectric.buildActivity(expected, intent).setup();
        from.stop();
        idle();
        return controller;
    }

    /** Lists the compiled app classes, where a phone lists the classes of the app's dex file. */
    @Implements(className = "dalvik.system.DexFile", isInAndroidSdk = false)
    public static class ShadowDexFile {

        @Implementation
        protected void __constructor__(String fileName) {
        }

        @Implementation
        protected Enumeration<String> entries() {
            List<String> names = new ArrayList<>();
            String site = "nz/co/telrovik/m/elitecontrol/models/Site.class";
            String path = HostTest.class.getClassLoader().getResource(site).getPath();
            collect(new File(path.substring(0, path.length() - site.length())), "", names);
            return Collections.enumeration(names);
        }

        private static void collect(File dir, String prefix, List<String> names) {
            File[] files = dir.listFiles();
            for (File file : files == null ? new File[0] : files) {
                if (file.isDirectory()) {
                    collect(file, prefix + file.getName() + ".", names);
                } else if (file.getName().endsWith(".class")) {
                    names.add(prefix + file.getName().substring(0, file.getName().length() - 6));
                }
            }
        }
    }
}
