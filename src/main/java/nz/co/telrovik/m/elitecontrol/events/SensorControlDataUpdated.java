package nz.co.telrovik.m.elitecontrol.events;

/**
 * Posted once the downloaded aliases have been saved to the sensors and controls.
 */
public class SensorControlDataUpdated {
}
