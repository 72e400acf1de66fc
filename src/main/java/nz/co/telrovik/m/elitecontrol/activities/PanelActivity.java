/*
 * Base activity for screens that act on the currently selected site. Each panel getter reloads
 * every stored Site and picks the one at the index held in the default shared preferences. The
 * index is reset to 0 when it no longer points into the list. A random per-install ID is kept in
 * the same preferences.
 */
package nz.co.telrovik.m.elitecontrol.activities;

import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import java.util.List;
import java.util.UUID;

import nz.co.telrovik.m.elitecontrol.StringConstants;
import nz.co.telrovik.m.elitecontrol.models.Site;

public class PanelActivity extends ToolbarActivity {

    private static final String PREF_UDID = "pref_udid";

    public String getTopic() {
        return getCurrentSite().getTopic();
    }

    public String getPanelMac() {
        return getCurrentSite().getMac();
    }

    public String getPanelSerial() {
        return getCurrentSite().getSerial();
    }

    public String getPanelName() {
        return getCurrentSite().getName();
    }

    /**
     * True only for a non-null, non-empty photo string; check it before calling
     * getProfileImageUri, which parses the stored string as is.
     */
    public boolean hasProfileImage() {
        return getCurrentSite().getPhotoUri() != null && !getCurrentSite().getPhotoUri().isEmpty();
    }

    public Uri getProfileImageUri() {
        return Uri.parse(getCurrentSite().getPhotoUri());
    }

    protected Site getCurrentSite() {
        final List<Site> sites = Site.listAll(Site.class);
        final int siteIndex = PreferenceManager
                .getDefaultSharedPreferences(this)
                .getInt(StringConstants.PREF_SITE_INDEX, 0);
        Site toReturn;
        // Example: with two sites and a stored index of 3 (or a negative one), get throws, the
        // index is rewritten to 0 and the first site is returned. At least one Site must exist, or
        // the fallback get throws as well.
        try {
            toReturn = sites.get(siteIndex);
        } catch (IndexOutOfBoundsException e) {
            // Site Index out of bounds reset.
            final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            final SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(StringConstants.PREF_SITE_INDEX, 0);
            editor.apply();
            toReturn = sites.get(0);
        }

        return toReturn;
    }

    /**
     * Returns a per-install ID, generating and storing a random UUID on first use.
     */
    public String getUdid() {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        String udid = sharedPrefs.getString(PREF_UDID, null);

        if (udid == null) {
            udid = UUID.randomUUID().toString();
            sharedPrefs.edit().putString(PREF_UDID, udid).apply();
        }

        return udid;
    }
}
