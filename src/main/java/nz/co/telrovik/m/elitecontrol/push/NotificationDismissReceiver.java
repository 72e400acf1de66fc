/*
 * Stops AlarmSoundService when this broadcast arrives, which runs the service's onDestroy to halt
 * the alarm sound and unregister its receiver.
 */
package nz.co.telrovik.m.elitecontrol.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class NotificationDismissReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("Dismiss", "Notification dismissed.");
        //Stop the alarm sound.
        Intent closeSound = new Intent(context, AlarmSoundService.class);
        context.stopService(closeSound);
    }
}
