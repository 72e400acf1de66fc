package nz.co.telrovik.m.elitecontrol.gcm;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

/**
 * Passes token refreshes to AmazonSnsRegistrationService so the subscriptions are registered
 * again.
 */
public class EliteInstanceIdListenerService extends InstanceIDListenerService {

    /**
     * Called if InstanceID token is updated. This call is initiated by the
     * InstanceID provider.
     */
    @Override
    public void onTokenRefresh() {
        // Start the registration service so that subscriptions are refreshed with the new token.
        Intent intent = AmazonSnsRegistrationService.getStartIntentRefreshSubscriptions(this);
        startService(intent);
    }
}
