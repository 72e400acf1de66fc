/*
 * Shows a confirmation dialog for deleting one site, identified by MAC and serial, which
 * newInstance stores in the fragment's arguments so they survive the fragment being recreated.
 * Confirming looks the site up, builds its unsubscribe intent, deletes its sensors, controls and
 * site row, and then starts the unsubscribe service. Afterwards the activity is recreated if any
 * site remains; when none does, the task is cleared and the legal screen is started.
 */
package nz.co.telrovik.m.elitecontrol.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import nz.co.telrovik.m.elitecontrol.R;
import nz.co.telrovik.m.elitecontrol.activities.setup.LegalActivity;
import nz.co.telrovik.m.elitecontrol.gcm.AmazonSnsRegistrationService;
import nz.co.telrovik.m.elitecontrol.models.Control;
import nz.co.telrovik.m.elitecontrol.models.Sensor;
import nz.co.telrovik.m.elitecontrol.models.Site;

/**
 * Asks before deleting a site. On confirm the site goes with its sensors and controls and its push
 * subscription, and the sites are shown again without it; with none left the app returns to
 * setup, as MainActivity does when no site is stored.
 */
public class ConfirmSiteDelete extends DialogFragment {

    private static final String ARG_MAC = "mac";
    private static final String ARG_SERIAL = "serial";

    public static ConfirmSiteDelete newInstance(String mac, String serial) {
        ConfirmSiteDelete dialog = new ConfirmSiteDelete();
        Bundle args = new Bundle();
        args.putString(ARG_MAC, mac);
        args.putString(ARG_SERIAL, serial);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle)
                .setTitle(R.string.delete_site)
                .setMessage(R.string.are_you_sure_you_want_to_delete_this_site)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // getActivity() is read when the button is pressed, so the activity
                        // hosting the fragment at that moment does the deleting.
                        deleteSite(getActivity());
                    }
                })
                .create();
    }

    private void deleteSite(Activity activity) {
        String mac = getArguments().getString(ARG_MAC);
        String serial = getArguments().getString(ARG_SERIAL);
        // When no site matches, nothing is deleted and no service is started, but the count check
        // below still runs.
        Site site = Site.findByMacAndSerial(mac, serial);
        if (site != null) {
            // Made before the site is gone, since the intent carries its subscription.
            Intent unsubscribe = AmazonSnsRegistrationService.getStartIntentForTopic(activity, mac, serial, false);
            String siteId = String.valueOf(site.getId());
            // Sensors and controls are matched by their site column holding the site's id as text,
            // and they are removed before the site row itself.
            Sensor.deleteAll(Sensor.class, "site = ?", siteId);
            Control.deleteAll(Control.class, "site = ?", siteId);
            site.delete();
            activity.startService(unsubscribe);
        }

        // This counts all stored sites with no filter, after any delete above.
        if (Site.count(Site.class, null, null) > 0) {
            activity.recreate();
        } else {
            Intent intent = new Intent(activity, LegalActivity.class);
            // NEW_TASK with CLEAR_TASK drops the current activities, so Back does not return to a
            // screen for the deleted site.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }
    }
}
