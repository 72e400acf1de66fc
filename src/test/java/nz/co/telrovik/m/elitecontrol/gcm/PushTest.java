/*
 * Push handling from registration to opening a site. Launching HomeActivity gives the current site
 * an SNS subscription ARN, and a token refresh replaces it. Two pushes then start
 * AlarmSoundService and post a notification. Dismissing that notification stops the sound, and its
 * content intent, passed through MainActivity, selects the later push's site.
 */
package nz.co.telrovik.m.elitecontrol.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import nz.co.telrovik.m.elitecontrol.HostTest;
import nz.co.telrovik.m.elitecontrol.StringConstants;
import nz.co.telrovik.m.elitecontrol.activities.MainActivity;
import nz.co.telrovik.m.elitecontrol.activities.mqtt.HomeActivity;
import nz.co.telrovik.m.elitecontrol.models.Site;
import nz.co.telrovik.m.elitecontrol.push.AlarmSoundService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class PushTest extends HostTest {

    /**
     * Rereads the site from storage, since the subscription is saved after the object passed in
     * was created.
     */
    private String subscription(Site site) {
        return Site.findById(Site.class, site.getId()).getSubscriptionArn();
    }

    @Test
    public void registersWithSnsAndAPushSoundsTheAlarmAndOpensItsSite() throws Exception {
        // current is the first site stored, and the second stored site is the one the later push
        // names.
        final Site current = storeSite("00-00-5E-00-53-01", "1000000001", "Beach House");
        storeSite("4C-78-97-00-0F-EA", "1962942656", "Home");
        launch(HomeActivity.class);
        waitFor("the site's subscription", () -> subscription(current) != null);
        String first = subscription(current);
        // The ARN is built from the current site's serial, then its MAC.
        assertTrue(first, first.startsWith("arn:aws:sns:us-east-1:YOUR_AWS_ACCOUNT:1000000001-00-00-5E-00-53-01:"));

        // The token changes: the subscription is made again for the new endpoint.
        Robolectric.buildService(EliteInstanceIdListenerService.class).create().startCommand(0, 1);
        // A new ARN proves the subscription was made again rather than kept.
        waitFor("the renewed subscription", () -> !first.equals(subscription(current)));

        // Gives every media source a 500 ms duration so the shadow player can load the alarm
        // sound.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(500, 0));
        Intent push = new Intent(app, EliteGcmListenerService.class).putExtra("from", "sns")
                .putExtra("message", "Alarm at Home").putExtra("content", "{\"mac\":\"4C-78-97-00-0F-EA\"}");
        // A push for the current site, then one for the other site before the first is tapped.
        Robolectric.buildService(EliteGcmListenerService.class, new Intent(push)
                .putExtra("content", "{\"mac\":\"00-00-5E-00-53-01\"}")).create().startCommand(0, 1);
        // This push names the second site and is sent after the first.
        Robolectric.buildService(EliteGcmListenerService.class, push).create().startCommand(0, 1);
        assertEquals(AlarmSoundService.class.getName(), shadowOf(app).peekNextStartedService().getComponent().getClassName());
        idle();

        // The later push replaced the earlier one under notification id 0.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals("Alarm at Home", shadowOf(notification).getContentText().toString());
        // Firing the delete intent stands for swiping the notification away, which must stop
        // AlarmSoundService.
        notification.deleteIntent.send();
        idle();
        assertEquals(AlarmSoundService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        next(Robolectric.buildActivity(MainActivity.class, open).setup(), HomeActivity.class);
        // Index 1 is the second stored site, so opening the notification switched to the later
        // push's site.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt(StringConstants.PREF_SITE_INDEX, 0));
    }
}
