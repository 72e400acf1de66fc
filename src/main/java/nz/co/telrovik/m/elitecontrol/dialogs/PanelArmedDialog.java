/*
 * Shows an alert that the panel is armed, with the message picked from the kind that newInstance
 * stored in the fragment's arguments; the single OK button only dismisses it.
 */
package nz.co.telrovik.m.elitecontrol.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import nz.co.telrovik.m.elitecontrol.R;

/**
 * Says that outputs (0) or sensors (1) can't be changed while the panel is armed.
 */
public class PanelArmedDialog extends DialogFragment {

    public static final int OUTPUTS = 0;
    public static final int SENSORS = 1;

    private static final String ARG_KIND = "kind";

    /**
     * The kind goes in the arguments bundle rather than a field, so it is still there when the
     * system recreates the fragment.
     */
    public static PanelArmedDialog newInstance(int kind) {
        PanelArmedDialog dialog = new PanelArmedDialog();
        Bundle args = new Bundle();
        args.putInt(ARG_KIND, kind);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Only SENSORS (1) picks the sensors message; OUTPUTS (0) and any other value show the
        // outputs one.
        int message = getArguments().getInt(ARG_KIND) == SENSORS
                ? R.string.sensors_cannot_be_changed_while_armed
                : R.string.outputs_cannot_be_changed_while_armed;
        return new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle)
                .setTitle(R.string.panel_armed)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .create();
    }
}
