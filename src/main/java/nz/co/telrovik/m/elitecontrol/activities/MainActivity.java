package nz.co.telrovik.m.elitecontrol.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import nz.co.telrovik.m.elitecontrol.StringConstants;
import nz.co.telrovik.m.elitecontrol.activities.mqtt.HomeActivity;
import nz.co.telrovik.m.elitecontrol.activities.setup.LegalActivity;
import nz.co.telrovik.m.elitecontrol.gcm.AmazonSnsRegistrationService;
import nz.co.telrovik.m.elitecontrol.gcm.EliteGcmListenerService;
import nz.co.telrovik.m.elitecontrol.models.Site;

/**
 * Entry point: registers for push notifications when Play Services are available,
 * then launches either the home screen or the setup flow.
 */
public class MainActivity extends Activity {
    //<editor-fold desc="Constants">
    public static final String TAG = "MainActivity";
    public final static int LAUNCH_REQUEST = 1;
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    //</editor-fold>

    public static boolean checkPlayServices(Activity activity) {
        boolean result = true;
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, activity,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i(TAG, "This device is not supported.");
                activity.finish();
            }
            result = false;
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (checkPlayServices(this)) {
            final Intent startIntent = AmazonSnsRegistrationService.getStartIntent(this);
            startService(startIntent);
        }
    }

    /**
     * Runs on every resume, so this activity always relaunches a child and waits for it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        startActivityForResult(determineIntentToLaunch(), LAUNCH_REQUEST);
    }

    @NonNull
    private Intent determineIntentToLaunch() {
        final Intent startIntent;

        if (hasAPanel()) {
            // SITE_NO_SWITCH means no switch was requested. The index is stored before HomeActivity
            // starts so that the new screen reads it.
            final int intentSiteIndex = getIntent().getIntExtra(EliteGcmListenerService.SWITCH_SITE_TO_INDEX,
                    EliteGcmListenerService.SITE_NO_SWITCH);
            if(intentSiteIndex != EliteGcmListenerService.SITE_NO_SWITCH){
                final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
                final SharedPreferences.Editor editor = preferences.edit();
                editor.putInt(StringConstants.PREF_SITE_INDEX,intentSiteIndex);
                editor.apply();
            }
            // If a panel exists, launch and wait to close which means we can launch the next one
            startIntent = new Intent(this, HomeActivity.class);
        } else {
            // If there's not panel show then go to the Legal activity
            startIntent = new Intent(this, LegalActivity.class);
        }

        return startIntent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes this launcher once the child returns, so Back does not land on a blank entry
        // screen.
        if (requestCode == LAUNCH_REQUEST) {
            finish();
        }
    }

    private boolean hasAPanel() {
        // Null selection and arguments count every Site row.
        return Site.count(Site.class, null, null) > 0;
    }
}
