/*
 * Holds one event description with its date-time text; the one-argument constructor fills in an
 * all-zero placeholder date-time.
 */
package nz.co.telrovik.m.elitecontrol.models;

public class Event {
    String event;
    String dateTime;

    public Event (String event) {
        this(event, "00/00/00 00:00:00");
    }

    public Event(String event, String dateTime) {
        this.event = event;
        this.dateTime = dateTime;
    }

    public String getDescription() {
        return event;
    }

    public String getDateTime() {
        return dateTime;
    }
}
