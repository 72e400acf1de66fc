/*
 * Base activity with an optional toolbar of next and back buttons and a title; its setters change
 * those views, and the back button acts as a plain back press.
 */
package nz.co.telrovik.m.elitecontrol.activities;

import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import nz.co.telrovik.m.elitecontrol.R;

public class ToolbarActivity extends AppCompatActivity {

    @InjectView(R.id.toolbarNextButton) @Optional
    Button toolbarNextButton;
    @InjectView(R.id.toolbarBackButton) @Optional
    Button toolbarBackButton;
    @InjectView(R.id.toolbarTitleText) @Optional
    TextView toolbarTitleText;

    protected boolean isSetupScreen;

    public void setNextButtonVisible(boolean visible) {
        // INVISIBLE rather than GONE, so the hidden button still takes up its space in the
        // toolbar.
        toolbarNextButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setNextButtonText(@StringRes int resId) {
        toolbarNextButton.setText(resId);
    }

    public void setNextButtonText(String nextButtonText) {
        toolbarNextButton.setText(nextButtonText);
    }

    public void setBackButtonText(@StringRes int resId) {
        toolbarBackButton.setText(resId);
    }

    public void setToolbarTitle(@StringRes int resId){
        toolbarTitleText.setText(resId);
    }
    public void setToolbarTitle(String toolbarTitle){
        toolbarTitleText.setText(toolbarTitle);
    }

    @OnClick(R.id.toolbarBackButton)
    @Optional
    public void backPressed() {
        // Calling super skips any onBackPressed override in a subclass and uses the
        // AppCompatActivity behaviour.
        super.onBackPressed();
    }
}
