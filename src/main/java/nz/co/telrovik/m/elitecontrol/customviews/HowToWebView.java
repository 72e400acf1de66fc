/*
 * WebView that tells one registered observer when it is redrawn after a page has fully loaded.
 * Because invalidate can run many times, the observer may be notified more than once per page.
 * Registering a new observer replaces the old one.
 */
package nz.co.telrovik.m.elitecontrol.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import nz.co.telrovik.m.elitecontrol.customviews.observable.ObservableView;
import nz.co.telrovik.m.elitecontrol.customviews.observable.ViewObserver;

public class HowToWebView extends WebView implements ObservableView {

    ViewObserver observer;

    public HowToWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HowToWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HowToWebView(Context context) {
        super(context);
    }

    @Override
    public void invalidate() {
        super.invalidate();
        // Both conditions must hold: content has a height and loading progress has reached 100.
        if (getContentHeight() > 0) {
            if (getProgress() == 100)
                notifyObserver();
        }
    }

    @Override
    public void notifyObserver() {

        // With no observer registered, a notification does nothing.
        if (observer != null)
            observer.notified();
    }

    @Override
    public void registerObserver(ViewObserver observer) {

        this.observer = observer;
    }

    @Override
    public void unregisterObserver() {

        observer = null;
    }
}
