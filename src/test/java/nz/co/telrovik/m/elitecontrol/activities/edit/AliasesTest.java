/*
 * Checks that sensor and control aliases move between the local models and an outputs.plist object
 * in the aap-panels bucket, whose key is the site's serial and MAC joined by a dash. One test
 * edits aliases on the edit screens and polls the object until the new names appear in it. The
 * other puts a prepared object in the bucket and opens the controls screen. It waits until the
 * aliases have been applied to the local control and sensor lists, then until the app's
 * files-directory copy of outputs.plist is no longer open.
 */
package nz.co.telrovik.m.elitecontrol.activities.edit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.amazonaws.services.s3.model.AmazonS3Exception;
import com.google.gson.Gson;

import nz.co.telrovik.m.elitecontrol.HostTest;
import nz.co.telrovik.m.elitecontrol.R;
import nz.co.telrovik.m.elitecontrol.activities.mqtt.ControlsActivity;
import nz.co.telrovik.m.elitecontrol.models.Control;
import nz.co.telrovik.m.elitecontrol.models.Outputs;
import nz.co.telrovik.m.elitecontrol.models.Sensor;
import nz.co.telrovik.m.elitecontrol.models.Site;
import nz.co.telrovik.m.elitecontrol.models.util.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Scanner;

public class AliasesTest extends HostTest {

    /**
     * Reads the whole object as one string: the \A delimiter matches only at the start of input,
     * so next() returns everything. An S3 error, such as a missing key before the first upload,
     * gives an empty string, so a polling condition just stays false.
     */
    private String aliasesFile(Site site) {
        try {
            return new Scanner(s3().getObject("aap-panels", site.getSerial() + "-" + site.getMac() + "/outputs.plist")
                    .getObjectContent()).useDelimiter("\\A").next();
        } catch (AmazonS3Exception e) {
            return "";
        }
    }

    @Test
    public void editedSensorAndControlAliasesAreSavedAndUploaded() throws Exception {
        // Serial 1000000008 and this MAC put the object at
        // 1000000008-00-00-5E-00-53-08/outputs.plist.
        final Site site = storeSite("00-00-5E-00-53-08", "1000000008", "Farm");
        Sensor sensor = Utils.convertToSensorList("----------------", site).get(0);
        Activity sensors = Robolectric.buildActivity(Activity.class).setup().get();
        // startActivity is called on a plain host activity so the intent it builds can be taken
        // from that activity's shadow and used to build the edit screen.
        EditSensorActivity.startActivity(sensors, sensor.getId());
        EditSensorActivity edit = Robolectric.buildActivity(EditSensorActivity.class,
                shadowOf(sensors).getNextStartedActivity()).setup().get();

        type(edit, R.id.edit_sensor_input, "Front Door");
        click(edit, R.id.edit_sensor_save);
        assertEquals("Front Door", Sensor.findById(Sensor.class, sensor.getId()).getAlias());
        // The uploaded JSON holds each alias under a "name" key, so the condition looks for the
        // exact quoted pair.
        waitFor("the aliases file", () -> aliasesFile(site).contains("\"name\":\"Front Door\""));

        // Index 1 is the second control in the list built from the eight-digit output string.
        Control control = Utils.convertToControlList("00000000", site).get(1);
        // This time the intent is built directly, with the control id as its extra.
        EditControlActivity editControl = Robolectric.buildActivity(EditControlActivity.class,
                new Intent(app, EditControlActivity.class).putExtra(EditControlActivity.EXTRA_CONTROL_ID, control.getId())).setup().get();
        type(editControl, R.id.edit_control_input, "Sprinkler");
        click(editControl, R.id.edit_control_save);
        assertEquals("Sprinkler", Control.findById(Control.class, control.getId()).getAlias());
        waitFor("the control's alias in the file", () -> aliasesFile(site).contains("\"name\":\"Sprinkler\""));
    }

    @Test
    public void openingControlsAppliesTheDownloadedAliases() throws Exception {
        Site site = storeSite("00-00-5E-00-53-04", "1000000004", "Office");
        // Outputs 0 and 1 are named Gate and Pump and the one zone Hall. Gson writes this as the
        // JSON body stored under the site's key.
        Outputs aliases = new Outputs(Arrays.asList(new Outputs.Output(0, "Gate", false), new Outputs.Output(1, "Pump", false)),
                Collections.singletonList(new Outputs.Zones(false, false, "Hall")));
        s3().putObject("aap-panels", "1000000004-00-00-5E-00-53-04/outputs.plist",
                new java.io.ByteArrayInputStream(new Gson().toJson(aliases).getBytes("UTF-8")), null);

        final ControlsActivity controls = Robolectric.buildActivity(ControlsActivity.class).setup().get();
        waitFor("the aliases", () -> {
            controls.getWindow().getDecorView();
            // The list is rebuilt from the same output string on each poll, and output 1 is
            // expected to carry the name Pump.
            return Utils.convertToControlList("00000000", site).get(1).getAlias().equals("Pump");
        });
        assertEquals("Gate", Utils.convertToControlList("00000000", site).get(0).getAlias());
        // The zone name Hall is expected on the first sensor.
        assertEquals("Hall", Utils.convertToSensorList("----------------", site).get(0).getAlias());
        // The downloaded copy is outputs.plist in the app's files directory. This waits until no
        // descriptor of the process links to it.
        waitFor("the parsed file closed", () -> !isOpen(new File(app.getFilesDir(), "outputs.plist")));
    }

    /** Whether this process holds the file open, as /proc lists it. */
    private static boolean isOpen(File file) throws IOException {
        // Each entry under /proc/self/fd is a symbolic link to what that descriptor refers to. The
        // file counts as open when any link equals its path exactly, by Path equality, so the path
        // must be built the same way the link shows it.
        for (File descriptor : new File("/proc/self/fd").listFiles()) {
            try {
                if (Files.readSymbolicLink(descriptor.toPath()).equals(file.toPath())) {
                    return true;
                }
            } catch (IOException closedMeanwhile) {
                // The descriptor closed while it was listed.
            }
        }
        return false;
    }
}
