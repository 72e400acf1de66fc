/*
 * Gson mapping of a response carrying two lists, outputs and zones. Each zone carries bypass and
 * armed flags and takes its alias from the "name" key. Each output records its position not as a
 * number but by which of eight keys, "Output 1" to "Output 8", is present. The constructor marks
 * one key, and getIndex reads the position back from whichever is set.
 */
package nz.co.telrovik.m.elitecontrol.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Outputs {
    @SerializedName("outputs")
    private List<Output> outputs;
    @SerializedName("zones")
    private List<Zones> zones;

    public Outputs(List<Output> outputs, List<Zones> zones) {
        this.outputs = outputs;
        this.zones = zones;
    }

    public List<Output> getOutputs() {
        return outputs;
    }

    public List<Zones> getZones() { return zones; }

    public static class Zones {
        private boolean isBypassed;
        private boolean isArmed;
        @SerializedName("name")
        private String alias;

        public Zones(boolean isBypassed, boolean isArmed, String alias) {
            this.isBypassed = isBypassed;
            this.isArmed = isArmed;
            this.alias = alias;
        }

        public String getAlias() {
            return alias;
        }
    }

    public static class Output {
        private String name;
        private Boolean isArmed;
        /**
         * Only the presence of one of these eight keys matters, not its value: a non-null field
         * marks the output's position.
         */
        @SerializedName("Output 1")
        private String output1;
        @SerializedName("Output 2")
        private String output2;
        @SerializedName("Output 3")
        private String output3;
        @SerializedName("Output 4")
        private String output4;
        @SerializedName("Output 5")
        private String output5;
        @SerializedName("Output 6")
        private String output6;
        @SerializedName("Output 7")
        private String output7;
        @SerializedName("Output 8")
        private String output8;

        /**
         * Index 0 to 7 sets the matching field, output1 to output8, to an empty string, which is
         * enough to make it non-null. Any other index leaves all eight null, so getIndex later
         * throws. Example: index 2 sets output3, and getIndex then returns 2.
         */
        public Output(int index, String name, Boolean isArmed) {
            this.name = name;
            this.isArmed = isArmed;

            switch (index) {
                case 0: this.output1 = ""; break;
                case 1: this.output2 = ""; break;
                case 2: this.output3 = ""; break;
                case 3: this.output4 = ""; break;
                case 4: this.output5 = ""; break;
                case 5: this.output6 = ""; break;
                case 6: this.output7 = ""; break;
                case 7: this.output8 = ""; break;
                default: break;
            }
        }

        public String getName() {
            return name;
        }

        /**
         * Returns the zero-based position of the first non-null field, checked from output1
         * upward. If several fields are set, the lowest one wins. If none is set, a
         * RuntimeException is thrown.
         */
        public int getIndex() {
            if (this.output1 != null) {
                return 0;
            } else if (this.output2 != null) {
                return 1;
            } else if (this.output3 != null) {
                return 2;
            } else if (this.output4 != null) {
                return 3;
            } else if (this.output5 != null) {
                return 4;
            } else if (this.output6 != null) {
                return 5;
            } else if (this.output7 != null) {
                return 6;
            } else if (this.output8 != null) {
                return 7;
            } else {
                throw new RuntimeException("No output field provided");
            }
        }
    }
}
