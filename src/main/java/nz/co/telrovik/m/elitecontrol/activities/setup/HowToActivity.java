/*
 * Shows a setup guide image in a web view, with a progress indicator that hides once the view
 * reports back. onCreate inflates the layout and binds the views. Each onResume reloads an inline
 * HTML page that wraps the remote image and registers a one-shot observer, which removes itself
 * and hides the indicator.
 */
package nz.co.telrovik.m.elitecontrol.activities.setup;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import nz.co.telrovik.m.elitecontrol.R;
import nz.co.telrovik.m.elitecontrol.activities.ToolbarActivity;
import nz.co.telrovik.m.elitecontrol.customviews.HowToWebView;
import nz.co.telrovik.m.elitecontrol.customviews.observable.ViewObserver;

public class HowToActivity extends ToolbarActivity {
    private static final String IMAGE_URL = "http://www.vendor.example/site/files/Android_Setup.png";

    @InjectView(R.id.webView)
    HowToWebView webView;

    @InjectView(R.id.pageLoadingIndicator)
    ProgressBar pageLoadingIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_how_to);
        ButterKnife.inject(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Body margins are zeroed and the image is scaled to the full width of the view, so it
        // fills the screen from edge to edge.
        final String html =
                "<html><body style=\"margin: 0; padding: 0\">" +
                "<img src=\"" + IMAGE_URL + "\" width=\"100%\"/>" +
                "</body></html>";
        webView.loadData(html, "text/html; charset=UTF-8", null);
        webView.registerObserver(new ViewObserver() {
            @Override
            public void notified() {
                webView.unregisterObserver();
                pageLoadingIndicator.setVisibility(View.INVISIBLE);
            }
        });
    }
}
