/*
 * Plays a bundled alarm sound in a started service and stops it when the user touches the device.
 * onCreate prepares the MediaPlayer and registers a receiver for screen on/off and volume-change
 * broadcasts. onStartCommand attaches a completion listener and starts playback, replaying until
 * the limit is reached. Any of those broadcasts, the replay limit or an outside stopService call
 * ends the service, and onDestroy then stops and releases the player and unregisters the receiver.
 */
package nz.co.telrovik.m.elitecontrol.push;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import nz.co.telrovik.m.elitecontrol.R;

public class AlarmSoundService extends Service {

    /**
     * Counts replays after the first play, so with 2 the sound plays three times in all before the
     * service stops itself.
     */
    private static final int MAX_REPLAYS = 2;

    @Nullable
    private BroadcastReceiver mReceiver;
    @Nullable
    private MediaPlayer mediaPlayer;

    @Override
    public void onCreate() {
        mediaPlayer = MediaPlayer.create(this, R.raw.alarm_sound);
        //We unregister this receiver in onDestroy, e.g. when the notification is dismissed.
        registerHardButtonReceiver();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command installs a new listener whose counter starts at 0, so a repeated
        // start restarts the replay count.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The post-increment compares the old count: 0 and 1 pass and replay from the
                // start, 2 fails, so the third completion calls stopSelf.
                if (playCount++ < MAX_REPLAYS) {
                    mediaPlayer = mp;
                    mediaPlayer.seekTo(0);
                    mediaPlayer.start();
                } else {
                    stopSelf();
                }
            }

            int playCount = 0;
        });
        mediaPlayer.start();
        return START_STICKY_COMPATIBILITY;
    }

    private void registerHardButtonReceiver() {
        final IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        //Volume up and down events.
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        mReceiver = new PowerButtonReceiver();
        registerReceiver(mReceiver, filter);
        Log.d("AlarmSoundService", "Receiver registered.");
    }

    @Override
    public void onDestroy() {
        try {
            // The catch keeps onDestroy going if stop throws IllegalStateException in an
            // unsuitable player state, so the receiver below is still unregistered.
            if (mediaPlayer != null) mediaPlayer.stop();
            if (mediaPlayer != null) mediaPlayer.release();
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
        if (mReceiver != null) unregisterReceiver(mReceiver);
        mReceiver = null;
        Log.d("AlarmSoundService", "Alarm sound service destroyed.");
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private class PowerButtonReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //This receiver is for volume up and volume down, and when the user presses the power button.
            Log.d("AlarmSoundService", "Stopping service");
            // Ends the service, after which onDestroy halts playback and unregisters this
            // receiver.
            stopSelf();
        }
    }
}
