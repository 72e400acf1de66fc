/*
 * Help menu screen. onCreate sets the layout, binds the two click handlers and sets the toolbar
 * title. Each handler starts one screen on top of this one: the setup how-to guide or the legal
 * text.
 */
package nz.co.telrovik.m.elitecontrol.activities.misc;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import nz.co.telrovik.m.elitecontrol.R;
import nz.co.telrovik.m.elitecontrol.activities.ToolbarActivity;
import nz.co.telrovik.m.elitecontrol.activities.setup.HowToActivity;

public class HelpActivity extends ToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_help);
        // Must come after setContentView, because binding looks up the layout's views by id.
        ButterKnife.inject(this);
        setToolbarTitle(R.string.help);
    }

    @OnClick(R.id.help_how_to)
    public void howToClicked() {
        Intent intent = new Intent(this, HowToActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.help_legal)
    public void legalClicked() {
        Intent intent = new Intent(this, HelpLegalActivity.class);
        startActivity(intent);
    }

}
