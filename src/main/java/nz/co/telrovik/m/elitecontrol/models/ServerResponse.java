/*
 * Reports success only when the "ACK" field is exactly "OKAY"; null or any other text counts as
 * failure.
 */
package nz.co.telrovik.m.elitecontrol.models;

import com.google.gson.annotations.SerializedName;

public class ServerResponse {
    private static final String OKAY = "OKAY";
    private static final String FAILED = "FAILED";
    @SerializedName("ACK")
    private String ack;

    public boolean isSuccessful() {
        return ack != null && ack.equals(OKAY);
    }
}
