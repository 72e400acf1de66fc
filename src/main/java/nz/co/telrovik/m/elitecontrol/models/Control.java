/*
 * Persisted output control for a site. SugarORM stores its real name, alias and owning site. Its
 * state is kept only in memory and is filled in after loading, for example by the conversion
 * utilities that read an output string.
 */
package nz.co.telrovik.m.elitecontrol.models;

import android.support.annotation.IntDef;

import com.orm.SugarRecord;
import com.orm.dsl.Ignore;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Control extends SugarRecord<Control> {

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({DEACTIVATED, ARMED, WAITING})
    public @interface ControlState {}
    public static final int DEACTIVATED = 0;
    public static final int ARMED = 1;
    public static final int WAITING = 2;

    String realName;
    String alias;
    Site site;
    @Ignore
    private int state;

    public Control() {
        // Default constructor needed by SugarORM
    }

    public Control(String alias, String realName, Site site, int controlState) {
        this.realName = realName;
        this.alias = alias;
        this.site = site;
        this.state = controlState;
    }

    public String getRealName() {
        return realName;
    }

    public String getAlias() {
        return alias;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }
}
