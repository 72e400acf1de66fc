/*
 * System menu screen. One click handler serves all five buttons, maps the clicked button's id to
 * the screen it opens, and starts that screen on top of this one.
 */
package nz.co.telrovik.m.elitecontrol.activities.misc;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.OnClick;

import nz.co.telrovik.m.elitecontrol.R;
import nz.co.telrovik.m.elitecontrol.activities.ToolbarActivity;
import nz.co.telrovik.m.elitecontrol.activities.edit.EditSiteActivity;
import nz.co.telrovik.m.elitecontrol.activities.mqtt.ControlsActivity;
import nz.co.telrovik.m.elitecontrol.activities.mqtt.SensorsActivity;

public class SystemActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_system);
        ButterKnife.inject(this);
        setToolbarTitle(R.string.title_system);
    }

    /**
     * All five ids share this handler, which receives the clicked view as a Button and branches on
     * its id.
     */
    @OnClick({R.id.system_id_sensors, R.id.system_id_control, R.id.system_id_edit_site, R.id.system_id_users, R.id.system_id_help})
    public void systemButtonClicked(Button button) {
        Intent intent = null;

        switch (button.getId()) {

            // The sensors screen is opened with its edit-mode extra set to true, and the control
            // screen below gets the same.
            case R.id.system_id_sensors:
                intent = new Intent(this, SensorsActivity.class);
                intent.putExtra(SensorsActivity.EXTRA_EDIT_MODE, true);
                break;
            // The users and help screens are started with no extras.
            case R.id.system_id_users:
                intent = new Intent(this, UsersActivity.class);
                break;
            case R.id.system_id_help:
                intent = new Intent(this, HelpActivity.class);
                break;
            case R.id.system_id_control:
                intent = new Intent(this, ControlsActivity.class);
                intent.putExtra(ControlsActivity.EXTRA_EDIT_MODE, true);
                break;
            case R.id.system_id_edit_site:
                intent = new Intent(this, EditSiteActivity.class);
                intent.putExtra("Sensors_Extra_EditMode", true);
                break;
        }

        startActivity(intent);
    }
}
