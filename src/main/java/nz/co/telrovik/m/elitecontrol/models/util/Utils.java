/*
 * Turns device status strings into model lists. For each character position it reuses the site's
 * stored SugarORM record at that position, or creates and saves a new one, then sets its in-memory
 * state. It also picks the current site from a stored preference index.
 */
package nz.co.telrovik.m.elitecontrol.models.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import nz.co.telrovik.m.elitecontrol.StringConstants;
import nz.co.telrovik.m.elitecontrol.models.Control;
import nz.co.telrovik.m.elitecontrol.models.Event;
import nz.co.telrovik.m.elitecontrol.models.Sensor;
import nz.co.telrovik.m.elitecontrol.models.Site;

public class Utils {
    /**
     * Builds one Sensor per zone character, numbered from 1. Stored sensors are reused by
     * position; a zone beyond them gets a new sensor, created and saved.
     */
    public static List<Sensor> convertToSensorList(String zones, Site site) {
        List<Sensor> sensors = new ArrayList<>();
        char[] zoneChars = zones.toCharArray();
        List<Sensor> sensorsFromSite = Sensor.find(Sensor.class, "site = ?", String.valueOf(site.getId()));

        for (int i = 1; i <= zoneChars.length; i++) {
            Sensor sensor;

            if (sensorsFromSite.size() < i) {
                sensor = new Sensor(String.format("Zone %02d", i), "Zone " + i, site, false);
                sensor.save();
            } else {
                sensor = sensorsFromSite.get(i - 1);
            }

            // Sensor state is @Ignore, so the sensor is not saved again after its state is set.
            sensor.setSensorState(zoneChars[i - 1]);
            sensors.add(sensor);
        }
        return sensors;
    }

    /**
     * For each output character, reuses the stored control at that position or creates and saves
     * one aliased "Output NN". '0' gives DEACTIVATED and any other character gives ARMED. Example:
     * "0100" for a site with two stored controls yields states 0, 1, 0, 0 and creates and saves
     * outputs 3 and 4.
     */
    public static List<Control> convertToControlList(String controlString, Site site) {
        List<Control> controls = new ArrayList<>();
        char[] controlChars = controlString.toCharArray();
        List<Control> controlsFromSite = Control.find(Control.class, "site = ?", String.valueOf(site.getId()));

        for (int i = 1; i <= controlChars.length; i++) {
            Control control;

            if (controlsFromSite.size() < i) {
                control = new Control(String.format("Output %02d", i), "Output " + i, site, Control.DEACTIVATED);
                control.save();
            } else {
                control = controlsFromSite.get(i - 1);
            }

            control.setState(controlChars[i - 1] == '0' ? Control.DEACTIVATED : Control.ARMED);
            controls.add(control);
        }

        return controls;
    }

    public static List<Event> convertToEventList(String[] messages) {
        List<Event> events = new ArrayList<>();

        for (String s : messages) {
            // Each message must read "<date-time> - <description>": part 0 becomes the date-time
            // and part 1 the description. Any text after a second " - " is dropped. A message
            // without " - " throws ArrayIndexOutOfBoundsException.
            String[] parsedMessage = s.split(" - ");
            events.add(new Event(parsedMessage[1], parsedMessage[0]));
        }

        return events;
    }


    public static List<Site> findSiteUsingMacAndSerial(String mac, String serialNo) {
        return Site.find(Site.class, "mac = ? and serial = ?", mac, serialNo);
    }

    public static Site getCurrentSite(@NonNull Context context) {
        List<Site> sites = Site.listAll(Site.class);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The preference holds a zero-based index into all stored sites in listAll order,
        // defaulting to 0.
        int selection = preferences.getInt(StringConstants.PREF_SITE_INDEX, 0);
        Site site;

        try {
            site = sites.get(selection);
        } catch (IndexOutOfBoundsException e) {
            // This catches a crash resulting from selection being greater than the number of sites.
            // Default index is restored so this won't keep happening.
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putInt(StringConstants.PREF_SITE_INDEX, 0);
            editor.apply();
            // With no stored sites, this call also throws IndexOutOfBoundsException, which is not
            // caught here.
            site = sites.get(0);
        }

        return site;
    }
}
