/*
 * Runs the home screen against the MQTT broker at StringConstants.URI for a stored site. One test
 * starts with a wrong password so the connect fails, then puts the right password back and presses
 * the failure dialog's positive button. It then waits for a status of type 8 and checks that the
 * progress indicator is invisible. The other test waits for that status, then connects a second
 * client under the app's CLIENT_ID and expects the DisconnectedMqttFragment to appear.
 */
package nz.co.telrovik.m.elitecontrol.activities.mqtt;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

import nz.co.telrovik.m.elitecontrol.HostTest;
import nz.co.telrovik.m.elitecontrol.StringConstants;
import nz.co.telrovik.m.elitecontrol.mqtt.DisconnectedMqttFragment;
import nz.co.telrovik.m.elitecontrol.network.CustomCertificateTrustBuilder;
import nz.co.telrovik.m.elitecontrol.network.TLSSocketFactory;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class ConnectionTest extends HostTest {

    @Test
    public void aFailedConnectOffersARetryThatConnects() throws Exception {
        storeSite("4C-78-97-00-0F-EA", "1962942656", "Home");
        // Only create() runs here, so the wrong password is set on the options before the
        // remaining lifecycle steps.
        final ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).create();
        home.get().options.setPassword("wrong".toCharArray());
        home.start().postCreate(null).resume().visible();

        waitFor("the failure dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The right password goes in before the retry button is pressed, so the retry uses it.
        home.get().options.setPassword(StringConstants.MQTT_PASSWORD.toCharArray());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the panel's status", () -> home.get().mQaResultProvider.getQaResult().getType() == 8);
        // Once the status has arrived, the progress indicator must be INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, home.get().progressIndicator.getVisibility());
    }

    @Test
    public void aLostConnectionShowsTheDisconnectedDialog() throws Exception {
        storeSite("4C-78-97-00-0F-EA", "1962942656", "Home");
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor("the panel's status", () -> home.mQaResultProvider.getQaResult().getType() == 8);

        // Another client with the app's client id takes over its session at the broker.
        MqttConnectOptions options = new MqttConnectOptions();
        // The second client logs in with the app's username, password and a TLS socket factory
        // built with the app's certificate trust.
        options.setUserName(StringConstants.MQTT_USERNAME);
        options.setPassword(StringConstants.MQTT_PASSWORD.toCharArray());
        options.setSocketFactory(new TLSSocketFactory(new CustomCertificateTrustBuilder(app)));
        MqttClient other = new MqttClient(StringConstants.URI, StringConstants.CLIENT_ID, new MemoryPersistence());
        other.connect(options);
        try {
            waitFor("the disconnected dialog",
                    () -> home.getSupportFragmentManager().findFragmentByTag("Disconnected") instanceof DisconnectedMqttFragment);
        } finally {
            try {
                // disconnect can fail once the app's client has reconnected and taken the session
                // back. close runs in any case, so the second client is always released.
                other.disconnect();
            } catch (MqttException takenBack) {
                // The app's client reconnected with its id and took the session back.
            }
            other.close();
        }
    }
}
