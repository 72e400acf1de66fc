/*
 * Shows the legal agreement text under the toolbar.
 */
package nz.co.telrovik.m.elitecontrol.activities.misc;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import nz.co.telrovik.m.elitecontrol.R;
import nz.co.telrovik.m.elitecontrol.activities.ToolbarActivity;

public class HelpLegalActivity extends ToolbarActivity {

    @InjectView(R.id.legal_agreement) TextView legalAgreement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_help_legal);
        ButterKnife.inject(this);

        // ScrollingMovementMethod lets the TextView scroll its own text. It is set after inject
        // because legalAgreement is null until then.
        legalAgreement.setMovementMethod(ScrollingMovementMethod.getInstance());

        setToolbarTitle(R.string.legal);
    }


}
