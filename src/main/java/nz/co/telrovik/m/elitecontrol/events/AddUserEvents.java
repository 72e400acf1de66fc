package nz.co.telrovik.m.elitecontrol.events;

/**
 * The steps of the add user flow that the panel service confirmed.
 */
public final class AddUserEvents {

    private AddUserEvents() {
    }

    public static class AddUserSucceeded {
    }

    public static class BindUserToPanelSucceeded {
    }
}
