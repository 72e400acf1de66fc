/*
 * Runs push-registration work on an IntentService worker thread, one intent at a time, chosen by
 * the intent's action. register turns the GCM token into an SNS platform endpoint, stores its ARN
 * and a sent flag in the default shared preferences, and sends a local REGISTRATION_COMPLETE
 * broadcast. subscribe reuses that stored ARN and registers first if there is none. Refresh
 * registers again and moves every stored site onto the new endpoint. The snsClient field is
 * injected in onCreate, which runs before any intent is handled.
 */
package nz.co.telrovik.m.elitecontrol.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.amazonaws.AmazonClientException;
import com.amazonaws.services.sns.AmazonSNSClient;
import com.amazonaws.services.sns.model.CreatePlatformEndpointRequest;
import com.amazonaws.services.sns.model.SubscribeRequest;
import com.amazonaws.services.sns.model.UnsubscribeRequest;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.iid.InstanceID;

import java.io.IOException;
import java.util.List;

import javax.inject.Inject;

import nz.co.telrovik.m.elitecontrol.EliteApplication;
import nz.co.telrovik.m.elitecontrol.models.Site;

/**
 * Registers this device for push with SNS: a platform endpoint made from the GCM token, and one
 * subscription of that endpoint to each site's topic, kept on the Site.
 */
public class AmazonSnsRegistrationService extends IntentService {

    private static final String TAG = "AmazonSnsRegistration";

    private static final String ACTION_REGISTER = "register";
    private static final String ACTION_SUBSCRIBE = "subscribe";
    private static final String ACTION_UNSUBSCRIBE = "unsubscribe";
    private static final String ACTION_REFRESH = "refresh";

    private static final String EXTRA_MAC = "mac";
    private static final String EXTRA_SERIAL = "serial";
    /**
     * Only unsubscribe intents carry this extra, and it is read when the intent is built, not when
     * it runs.
     */
    private static final String EXTRA_SUBSCRIPTION_ARN = "subscriptionArn";

    /**
     * Written by register and read by getEndpointArn; it holds the endpoint of the last successful
     * registration.
     */
    private static final String PREF_ENDPOINT_ARN = "snsEndpointArn";

    private static final String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";
    private static final String PLATFORM_APPLICATION_ARN = "arn:aws:sns:us-east-1:YOUR_AWS_ACCOUNT:app/GCM/alarm-panels";
    private static final String TOPIC_ARN_PREFIX = "arn:aws:sns:us-east-1:YOUR_AWS_ACCOUNT:";

    @Inject
    AmazonSNSClient snsClient;

    public AmazonSnsRegistrationService() {
        super(TAG);
    }

    public static Intent getStartIntent(Context context) {
        return new Intent(context, AmazonSnsRegistrationService.class).setAction(ACTION_REGISTER);
    }

    /**
     * Subscribes this device to the site's topic, or ends that subscription. The subscription is
     * read from the site here, so the site may be deleted before the service runs.
     */
    public static Intent getStartIntentForTopic(Context context, String mac, String serial, boolean subscribe) {
        Intent intent = new Intent(context, AmazonSnsRegistrationService.class)
                .setAction(subscribe ? ACTION_SUBSCRIBE : ACTION_UNSUBSCRIBE)
                .putExtra(EXTRA_MAC, mac)
                .putExtra(EXTRA_SERIAL, serial);
        // If no site matches, the extra is null and the unsubscribe step makes no SNS call.
        if (!subscribe) {
            Site site = Site.findByMacAndSerial(mac, serial);
            intent.putExtra(EXTRA_SUBSCRIPTION_ARN, site == null ? null : site.getSubscriptionArn());
        }
        return intent;
    }

    /**
     * After a token refresh: registers again and renews every site's subscription.
     */
    public static Intent getStartIntentRefreshSubscriptions(Context context) {
        return new Intent(context, AmazonSnsRegistrationService.class).setAction(ACTION_REFRESH);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EliteApplication.instance().getApplicationComponent().inject(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent does nothing, and an action other than the four constants falls through
        // every branch and also does nothing.
        if (intent == null) {
            return;
        }
        try {
            String action = intent.getAction();
            if (ACTION_REGISTER.equals(action)) {
                register();
            } else if (ACTION_SUBSCRIBE.equals(action)) {
                // The site is looked up when the intent runs, so a site deleted in between is
                // skipped without an SNS call.
                Site site = Site.findByMacAndSerial(intent.getStringExtra(EXTRA_MAC), intent.getStringExtra(EXTRA_SERIAL));
                if (site != null) {
                    subscribe(site, getEndpointArn());
                }
            } else if (ACTION_UNSUBSCRIBE.equals(action)) {
                unsubscribe(intent.getStringExtra(EXTRA_SUBSCRIPTION_ARN));
            } else if (ACTION_REFRESH.equals(action)) {
                // register overwrites the stored endpoint ARN, and each site's old subscription is
                // ended before one to the new endpoint is made; an exception in the loop stops it,
                // so later sites stay as they were while earlier ones are already moved.
                String endpointArn = register();
                List<Site> sites = Site.listAll(Site.class);
                for (Site site : sites) {
                    unsubscribe(site.getSubscriptionArn());
                    subscribe(site, endpointArn);
                }
            }
        } catch (IOException | AmazonClientException e) {
            // Only IOException and AmazonClientException are caught here, and either one sets the
            // sent flag to false; other runtime exceptions propagate out of onHandleIntent.
            Log.e(TAG, "Push registration failed", e);
            Crashlytics.logException(e);
            getPreferences().edit().putBoolean(QuickstartPreferences.SENT_TOKEN_TO_SERVER, false).apply();
        }
    }

    private String getEndpointArn() throws IOException {
        String endpointArn = getPreferences().getString(PREF_ENDPOINT_ARN, null);
        // For example, the first subscribe after install finds no ARN, so it registers, which also
        // stores the ARN for later subscribes.
        return endpointArn != null ? endpointArn : register();
    }

    private String register() throws IOException {
        // getToken blocks on the network, which is allowed here because onHandleIntent runs off
        // the main thread.
        String token = InstanceID.getInstance(this).getToken(GCM_SENDER_ID, "GCM");
        String endpointArn = snsClient.createPlatformEndpoint(new CreatePlatformEndpointRequest()
                .withPlatformApplicationArn(PLATFORM_APPLICATION_ARN)
                .withToken(token))
                .getEndpointArn();

        // apply writes to disk in the background, but the in-memory preferences change at once, so
        // a later getEndpointArn in this process sees the new ARN.
        getPreferences().edit()
                .putString(PREF_ENDPOINT_ARN, endpointArn)
                .putBoolean(QuickstartPreferences.SENT_TOKEN_TO_SERVER, true)
                .apply();
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(QuickstartPreferences.REGISTRATION_COMPLETE));
        return endpointArn;
    }

    /**
     * The site's topic is named after its serial and mac, as its S3 folder is.
     */
    private void subscribe(Site site, String endpointArn) {
        // For example, serial 12 and mac AB give TOPIC_ARN_PREFIX followed by 12-AB.
        String topicArn = TOPIC_ARN_PREFIX + site.getSerial() + "-" + site.getMac();
        String subscriptionArn = snsClient.subscribe(new SubscribeRequest(topicArn, "application", endpointArn))
                .getSubscriptionArn();
        // Only the subscription is written, so what the app saved on the site meanwhile (a photo
        // that S3DownloadService stored, say) stays.
        Site.executeQuery("UPDATE SITE SET SUBSCRIPTION_ARN = ? WHERE ID = ?", subscriptionArn, String.valueOf(site.getId()));
    }

    private void unsubscribe(String subscriptionArn) {
        // A null ARN, from a site that was never subscribed or was not found, is skipped.
        if (subscriptionArn != null) {
            snsClient.unsubscribe(new UnsubscribeRequest(subscriptionArn));
        }
    }

    private SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(this);
    }
}
