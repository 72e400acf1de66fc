/*
 * Shows a lost-connection alert in which Cancel only dismisses the dialog, while Retry calls
 * connectMqtt on the host activity.
 */
package nz.co.telrovik.m.elitecontrol.mqtt;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import nz.co.telrovik.m.elitecontrol.R;
import nz.co.telrovik.m.elitecontrol.activities.mqtt.BaseMqttActivity;

/**
 * Tells the user that the connection to the panel was lost, and offers to connect again.
 */
public class DisconnectedMqttFragment extends DialogFragment {

    /**
     * The source name goes in the arguments bundle, so it survives the system recreating the
     * fragment.
     */
    private static final String ARG_SOURCE = "source";

    /**
     * @param source names the screen that lost the connection.
     */
    public static DisconnectedMqttFragment newInstance(String source) {
        DisconnectedMqttFragment fragment = new DisconnectedMqttFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SOURCE, source);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle)
                .setTitle(R.string.connection_lost)
                .setMessage(R.string.connection_to_the_panel_was_lost)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
                    // The host activity must be a BaseMqttActivity, or Retry throws
                    // ClassCastException; getActivity is read at click time, so it is whichever
                    // activity the fragment is attached to then.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((BaseMqttActivity) getActivity()).connectMqtt();
                    }
                })
                .create();
    }
}
