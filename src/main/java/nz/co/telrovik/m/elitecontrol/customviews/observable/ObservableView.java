/*
 * A view that holds an observer and notifies it.
 */
package nz.co.telrovik.m.elitecontrol.customviews.observable;

public interface ObservableView {

    void notifyObserver();

    void registerObserver(ViewObserver observer);

    void unregisterObserver();
}
