/*
 * Screen for renaming one control. It loads the Control whose id arrives as an extra and shows its
 * real name and current alias. On save it stores a non-empty new alias locally, then asks the
 * application hub to upload the current site's aliases.
 */
package nz.co.telrovik.m.elitecontrol.activities.edit;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import javax.inject.Inject;

import nz.co.telrovik.m.elitecontrol.EliteApplication;
import nz.co.telrovik.m.elitecontrol.R;
import nz.co.telrovik.m.elitecontrol.activities.ToolbarActivity;
import nz.co.telrovik.m.elitecontrol.hub.ApplicationHub;
import nz.co.telrovik.m.elitecontrol.models.Control;
import nz.co.telrovik.m.elitecontrol.models.util.Utils;

public class EditControlActivity extends ToolbarActivity {
    public static final String EXTRA_CONTROL_ID = "EditControl_Extra_ControlId";
    public static final String EXTRA_MAC = "EditControl_Extra_Mac";
    public static final String EXTRA_SERIAL = "EditControl_Extra_Serial";
    private Control control;

    @InjectView(R.id.edit_control_title)
    TextView title;

    @InjectView(R.id.edit_control_input)
    EditText input;

    @Inject ApplicationHub applicationHub;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_edit_control);
        // Views must be bound after setContentView and before setToolbarTitle, which writes into
        // the bound title view.
        ButterKnife.inject(this);
        setToolbarTitle(R.string.title_edit_control);

        EliteApplication.instance().getApplicationComponent().inject(this);

        // A missing extra falls back to id 0; the following lines expect findById to return a
        // control.
        long controlId = getIntent().getLongExtra(EXTRA_CONTROL_ID, 0);
        control = Control.findById(Control.class, controlId);

        title.setText(control.getRealName());
        input.setText(control.getAlias());
    }

    @OnClick(R.id.edit_control_save)
    public void saveClicked() {
        final String newAlias = input.getText().toString();
        // isEmpty does not trim, so an alias of only spaces is saved. An empty field keeps the old
        // alias and uploads nothing, and the screen closes in both cases.
        if (!newAlias.isEmpty()) {
            control.setAlias(newAlias);
            control.save();
            // App server
            applicationHub.uploadAliasesJob(Utils.getCurrentSite(this));
        }
        onBackPressed();
    }
}
