/*
 * Callback that an observable view invokes through notified.
 */
package nz.co.telrovik.m.elitecontrol.customviews.observable;

public interface ViewObserver {

    void notified();
}
