/*
 * Persisted alarm site identified by MAC and serial. SugarORM stores its name, photo URI,
 * passcode, owning user and subscription ARN. Both full constructors derive the topic from the MAC
 * and serial. Liveness, armed text and timestamp are @Ignore and are held only in memory. A static
 * lookup finds a stored site by MAC and serial.
 */
package nz.co.telrovik.m.elitecontrol.models;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.orm.SugarRecord;
import com.orm.dsl.Ignore;

import java.util.List;

@SuppressWarnings("WeakerAccess")
public class Site extends SugarRecord<Site> {
    private String serial;
    private String mac;
    private String name;
    private String photoUri;
    private String topic;
    private String subscriptionArn;
    @Ignore
    private int isAlive;
    @Ignore
    private String isArmed;
    @Ignore
    private long timestamp;
    private String passcode;
    private User user;
    public Site() {
        // Default constructor needed by SugarORM
    }
    public Site(String mac, String serial, String name, Uri photoUri) {
        this.mac = mac;
        this.serial = serial;
        this.name = name;
        // Example: mac "AA" and serial "7" give topic "user/AA/7". No setter changes mac or serial
        // afterwards, so the topic stays consistent with them.
        this.topic = "user/" + mac + "/" + serial;
        if (photoUri != null) {
            this.photoUri = photoUri.toString();
        }
    }

    public Site(String mac, String serial, String name, String photoUri, String passcode) {
        this.mac = mac;
        this.serial = serial;
        this.name = name;
        this.topic = "user/" + mac + "/" + serial;
        this.photoUri = photoUri;
        this.passcode = passcode;
    }

    public String getName() {
        return name;
    }

    public String getSerial() {
        return serial;
    }

    public String getMac() {
        return mac;
    }

    public String getTopic() {
        return topic;
    }

    public String getPhotoUri() {
        return photoUri;
    }

    /**
     * A null URI is ignored, so the previous photo URI is kept rather than cleared.
     */
    public void setPhotoUri(Uri photoUri) {
        if (photoUri != null) {
            this.photoUri = photoUri.toString();
        }
    }

    public void setName(String newName) {
        name = newName;
    }

    public void setSubscriptionArn(String subscriptionArn) {
        this.subscriptionArn = subscriptionArn;
    }

    public String getSubscriptionArn() {
        return subscriptionArn;
    }

    @Nullable
    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getPasscode() {
        return passcode;
    }

    public void setPasscode(String passcode) {
        this.passcode = passcode;
    }

    /**
     * Runs a database query, hence the worker-thread annotation. Returns the first matching row,
     * or null when there is none; any further matches are ignored.
     */
    @Nullable
    @WorkerThread
    public static Site findByMacAndSerial(@NonNull String mac, @NonNull String serial) {
        List<Site> sites = find(Site.class, "mac = ? AND serial = ?", mac, serial);
        return sites != null && !sites.isEmpty() ? sites.get(0) : null;
    }
}
