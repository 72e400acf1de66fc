/*
 * String constants naming the AWS bucket and the outputs plist file.
 */
package nz.co.telrovik.m.elitecontrol.core;

public class Constants {

    public static final String AWS_BUCKET_NAME = "example-panels";
    public static final String SENSOR_ZONE_PLIST = "outputs.plist";
}
