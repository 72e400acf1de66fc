/*
 * Status snapshot of a device: area, zone and output state strings, event messages and
 * identifiers. Before any values are set, areas is "--", zones is sixteen dashes and outputs is
 * eight zeros.
 */
package nz.co.telrovik.m.elitecontrol.models;

public class QaResult {
    String deviceid;
    String areas = "--";
    String zones = "----------------";
    String outputs = "00000000";
    String message[];
    String serial;
    String phoneno;
    String mac;
    String armedoutputs;
    int type;

    public QaResult() {}

    public String getZones() {
        return zones;
    }

    public int getType() {
        return type;
    }

    public String getOutputs() {
        return outputs;
    }

    public String[] getMessageArray() {
        return message;
    }

    public String getAreas() {
        return areas;
    }

    /**
     * Controls are enabled while areas is still exactly "--", or when armedoutputs is exactly "1";
     * a null armedoutputs counts as not allowed.
     */
    public boolean isControlAreasEnabled() {
        return areas.equals("--") || isControlAllowedWhileArmed();
    }

    private boolean isControlAllowedWhileArmed() {
        return armedoutputs != null && armedoutputs.equals("1");
    }
}
