package nz.co.telrovik.m.elitecontrol.gcm;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;
import com.google.gson.Gson;

import java.util.List;

import nz.co.telrovik.m.elitecontrol.R;
import nz.co.telrovik.m.elitecontrol.activities.MainActivity;
import nz.co.telrovik.m.elitecontrol.models.PushContent;
import nz.co.telrovik.m.elitecontrol.models.Site;
import nz.co.telrovik.m.elitecontrol.push.AlarmSoundService;
import nz.co.telrovik.m.elitecontrol.push.NotificationDismissReceiver;

/**
 * Handles incoming push messages. It starts the alarm sound at most once and posts a notification
 * that opens MainActivity on the site whose mac matches the message.
 */
public class EliteGcmListenerService extends GcmListenerService {
    public static final int SITE_NO_SWITCH = -1;
    public static final String SWITCH_SITE_TO_INDEX = "SwitchSiteToIndex";
    private static final String TAG = "EliteGcmListenerService";

    /**
     * Called when message is received.
     *
     * @param from SenderID of the sender.
     * @param data Data bundle containing message data as key/value pairs.
     *             For Set of keys use data.keySet().
     */
    @Override
    public void onMessageReceived(String from, Bundle data) {
        String message = data.getString("message");
        String content = data.getString("content");

        Gson gson = new Gson();
        // Gson returns null for a null content string, so a message without content leaves mac
        // null and opens the app with no site switch.
        PushContent pushContent = gson.fromJson(content, PushContent.class);

        String mac = pushContent == null ? null : pushContent.getMac();

        Log.d(TAG, "From: " + from);
        Log.d(TAG, "Message: " + message);
        Log.d(TAG, "Mac: " + mac);

        // If running don't start the service again
        if (!isMyServiceRunning(AlarmSoundService.class)) {
            // Play a sound if we have received a message by starting a service that plays the sound
            Intent intent = new Intent(this, AlarmSoundService.class);
            // The service is started only when not already running, so repeated messages do not
            // start a second sound.
            startService(intent);
        }

        //Set the intent ready for when a user clicks on the notification in the notification bar
        sendNotification(message, mac);
    }

    /**
     * Matches running services by class name against a full list of running services.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        final ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Create and show a notification containing the received GCM message.
     *
     * @param message GCM message received.
     */
    private void sendNotification(String message, String mac)
    {
        //Set the intent ready for when a user clicks on the notification in the notification bar
        Intent intent = new Intent(this, MainActivity.class);

        // Set site index and make sure to reset if we have a site not found
        int indexExtra = findSiteIndex(mac);
        // The index follows the order of Site.listAll, and MainActivity reads it under this key;
        // -1 means stay on the current site.
        intent.putExtra(SWITCH_SITE_TO_INDEX, indexExtra);

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 and FLAG_ONE_SHOT mean the pending intent can be used once only.
        // FLAG_UPDATE_CURRENT gives a pending intent not yet used this message's site index.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        //Set the intent ready for when a user sweeps the notification OR clicks on it, so that the sound can be stopped
        Intent dismissNotificationIntent = new Intent(this, NotificationDismissReceiver.class);
        PendingIntent deletePendingIntent =
                PendingIntent.getBroadcast(
                        getApplicationContext(),
                        0,
                        dismissNotificationIntent, 0);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_notif)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(message)
                .setAutoCancel(true)
                .setVibrate(new long[]{400, 200, 400, 200, 400, 200, 400, 200, 400, 200, 400, 200})
                .setContentIntent(pendingIntent)
                .setDeleteIntent(deletePendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 0 makes each new message replace the previous notification instead of
        // adding another.
        notificationManager.notify(0, notificationBuilder.build());
    }

    /**
     * Returns the position of the first site whose mac equals the given one, or SITE_NO_SWITCH. A
     * null mac never matches.
     */
    private int findSiteIndex(String mac) {

        List<Site> sites = Site.listAll(Site.class);

        //expecting the data to be small enough that we can search this each time
        for (int index = 0; index < sites.size(); index++) {
            Site site = sites.get(index);

            if (site.getMac().equals(mac)) {
                return index;
            }
        }

        return SITE_NO_SWITCH;
    }
}
