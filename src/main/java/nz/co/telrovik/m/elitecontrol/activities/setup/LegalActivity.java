/*
 * First setup screen: shows a scrollable agreement and a confirm checkbox, and relabels the
 * toolbar's next button so it opens the how-to guide. The proceed button starts AddSiteActivity
 * only while the checkbox is ticked; otherwise the click does nothing.
 */
package nz.co.telrovik.m.elitecontrol.activities.setup;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import nz.co.telrovik.m.elitecontrol.R;
import nz.co.telrovik.m.elitecontrol.activities.ToolbarActivity;
import nz.co.telrovik.m.elitecontrol.models.Site;

public class LegalActivity extends ToolbarActivity {
    @InjectView(R.id.legal_agreement) TextView legalAgreement;
    @InjectView(R.id.legal_checkbox) CheckBox legalCheckBox;
    @InjectView(R.id.legal_checkbox_text) TextView legalCheckboxText;
    @InjectView(R.id.toolbar) Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.screen_legal);
        ButterKnife.inject(this);

        // Scrolling movement lets long text scroll inside its own TextView without an enclosing
        // scroll view.
        legalAgreement.setMovementMethod(ScrollingMovementMethod.getInstance());
        legalCheckboxText.setMovementMethod(ScrollingMovementMethod.getInstance());

        setupToolbar();
    }

    /**
     * Makes the toolbar visible with a transparent background and reuses the parent's back and
     * next buttons, labelled cancel and how-to.
     */
    private void setupToolbar() {
       Site.count(Site.class, null, null);

        toolbar.setVisibility(View.VISIBLE);
        toolbar.setBackgroundResource(android.R.color.transparent);

        setBackButtonText(R.string.cancel);
        setNextButtonText(R.string.how_to);
        setNextButtonVisible(true);
    }

    @OnClick(R.id.toolbarNextButton)
    public void howToClicked() {
        Intent intent = new Intent(this, HowToActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.legal_id_proceed)
    public void proceedClicked() {
        // An unticked box gives no feedback; the click is silently ignored.
        if (legalCheckBox.isChecked()) {
            Intent intent = new Intent(this, AddSiteActivity.class);
            startActivity(intent);
        }
    }
}
