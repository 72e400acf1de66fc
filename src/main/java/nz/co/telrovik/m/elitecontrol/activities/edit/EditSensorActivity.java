/*
 * Screen for renaming one sensor, started through the static startActivity helper, which puts the
 * sensor id into the intent. onCreate rejects a missing id, loads the Sensor and shows its real
 * name and alias. Saving a non-empty alias stores it locally, asks the application hub to upload
 * the current site's aliases and closes the screen.
 */
package nz.co.telrovik.m.elitecontrol.activities.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import nz.co.telrovik.m.elitecontrol.models.Sensor;
import nz.co.telrovik.m.elitecontrol.models.util.Utils;

public class EditSensorActivity extends ToolbarActivity {

    /**
     * Private, so startActivity is the only way shown here to pass the sensor id.
     */
    private static final String EXTRA_SENSOR_ID = "EditSensor_Extra_ControlId";

    private static final long DEFAULT_SENSOR_ID = -1;

    @InjectView(R.id.edit_sensor_input)
    EditText input;
    @InjectView(R.id.edit_sensor_title)
    TextView title;
    Sensor sensorToEdit;

    @Inject
    ApplicationHub applicationHub;

    public static Intent startActivity(@NonNull Activity callingActivity, long sensorId) {
        Intent intent = new Intent(callingActivity, EditSensorActivity.class);
        intent.putExtra(EXTRA_SENSOR_ID, sensorId);
        callingActivity.startActivity(intent);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_edit_sensor);
        ButterKnife.inject(this);
        setToolbarTitle(R.string.title_edit_sensor);

        EliteApplication.instance().getApplicationComponent().inject(this);
        long id = getIntent().getLongExtra(EXTRA_SENSOR_ID, DEFAULT_SENSOR_ID);
        // -1 marks an absent extra. A passed id must differ from it, or onCreate throws
        // IllegalArgumentException and the screen fails to open.
        if(id == DEFAULT_SENSOR_ID){
            throw new IllegalArgumentException("Must provide a valid sensor ID");
        }
        sensorToEdit = Sensor.findById(Sensor.class, id);

        input.setText(sensorToEdit.getAlias());
        title.setText(sensorToEdit.getRealName());
    }

    @OnClick(R.id.edit_sensor_save)
    public void saveClicked() {
        final String newName = input.getText().toString();
        // An empty field leaves the alias unchanged and uploads nothing; onBackPressed runs in
        // both cases.
        if (!newName.isEmpty()) {
            sensorToEdit.setAlias(newName);
            sensorToEdit.save();
            // App server
            applicationHub.uploadAliasesJob(Utils.getCurrentSite(this));
        }
        onBackPressed();
    }
}
