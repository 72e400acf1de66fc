/*
 * Persisted zone sensor for a site. SugarORM stores the real name, alias and site. The state and
 * armed flag are @Ignore and live only in memory. The state is normally set from a single zone
 * character through setSensorState(char), which maps it to one of the state constants.
 */
package nz.co.telrovik.m.elitecontrol.models;

import android.support.annotation.IntDef;

import com.orm.SugarRecord;
import com.orm.dsl.Ignore;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Sensor extends SugarRecord<Sensor> {
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({SENSOR_STATE_DEACTIVATED, SENSOR_STATE_BYPASSED, SENSOR_STATE_RUNNING, SENSOR_STATE_ALARM, SENSOR_STATE_WAITING})
    public @interface SensorState {}
    public static final int SENSOR_STATE_DEACTIVATED = 0;
    public static final int SENSOR_STATE_BYPASSED = 1;
    public static final int SENSOR_STATE_RUNNING = 2;
    public static final int SENSOR_STATE_ALARM = 3;
    public static final int SENSOR_STATE_WAITING = 4;
    @Ignore
    private int sensorState;
    private String realName;
    private String alias;
    private Site site;
    /**
     * The armed flag is only set by the four-argument constructor; the no-argument constructor
     * leaves it false.
     */
    @Ignore
    private boolean isArmed;


    public Sensor() {
        // Default constructor needed by SugarORM
    }

    public Sensor(String alias, String realName, Site site, boolean isArmed) {
        this.realName = realName;
        this.alias = alias;
        this.site = site;
        this.isArmed = isArmed;
    }

    public String getRealName() {
        return realName;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    /**
     * Maps '-' to DEACTIVATED, 'B' to BYPASSED, 'O' to RUNNING and 'A' to ALARM; any other
     * character also gives DEACTIVATED. WAITING never comes from a character and can only be set
     * through the int overload. Example: 'B' stores 1.
     */
    public void setSensorState(char sensorStateChar) {
        int sensorState;

        switch (sensorStateChar) {
            case '-':
                sensorState = SENSOR_STATE_DEACTIVATED;
                break;
            case 'B':
                sensorState = SENSOR_STATE_BYPASSED;
                break;
            case 'O':
                sensorState = SENSOR_STATE_RUNNING;
                break;
            case 'A':
                sensorState = SENSOR_STATE_ALARM;
                break;
            default:
                sensorState = SENSOR_STATE_DEACTIVATED;
        }
        setSensorState(sensorState);
    }

    public void setSensorState(int sensorState) {
        this.sensorState = sensorState;
    }

    public int getSensorState() {
        return sensorState;
    }

    public boolean isArmed() {
        return isArmed;
    }
}
