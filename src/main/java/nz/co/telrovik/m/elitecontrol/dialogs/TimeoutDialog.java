/*
 * Shows a no-response alert with an OK button that only dismisses it, and hides the progress view
 * given to newInstance when the dialog is built.
 */
package nz.co.telrovik.m.elitecontrol.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;

import nz.co.telrovik.m.elitecontrol.R;

/**
 * Says that the panel did not answer in time, and hides the screen's progress indicator.
 */
public class TimeoutDialog extends DialogFragment {

    private View progressIndicator;

    public static TimeoutDialog newInstance(View progressIndicator) {
        TimeoutDialog dialog = new TimeoutDialog();
        // The view is kept in a plain field rather than the arguments, since a View can't go in a
        // Bundle.
        dialog.progressIndicator = progressIndicator;
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (progressIndicator != null) {
            // INVISIBLE keeps the view's space in the layout, so the rest of the screen does not
            // shift.
            progressIndicator.setVisibility(View.INVISIBLE);
        }
        return new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle)
                .setTitle(R.string.no_response)
                .setMessage(R.string.the_panel_did_not_respond)
                .setPositiveButton(R.string.ok, null)
                .create();
    }
}
