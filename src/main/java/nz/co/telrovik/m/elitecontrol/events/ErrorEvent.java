package nz.co.telrovik.m.elitecontrol.events;

/**
 * Posted when a request of the add user flow fails.
 */
public class ErrorEvent {
    public final String message;

    public ErrorEvent(String message) {
        this.message = message;
    }
}
