/*
 * Binds the LegalActivity views and click handlers after the parent toolbar bindings. inject fills
 * four fields by id and attaches debouncing listeners: toolbar next-button clicks go to
 * howToClicked and proceed-button clicks go to proceedClicked. reset clears only the four fields.
 */
package nz.co.telrovik.m.elitecontrol.activities.setup;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import nz.co.telrovik.m.elitecontrol.R;
import nz.co.telrovik.m.elitecontrol.activities.ToolbarActivity$$ViewInjector;

public class LegalActivity$$ViewInjector<T extends LegalActivity> extends ToolbarActivity$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.legal_agreement, "field 'legalAgreement'");
    target.legalAgreement = finder.castView(view, R.id.legal_agreement, "field 'legalAgreement'");
    view = finder.findRequiredView(source, R.id.legal_checkbox, "field 'legalCheckBox'");
    target.legalCheckBox = finder.castView(view, R.id.legal_checkbox, "field 'legalCheckBox'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.legal_checkbox_text, "field 'legalCheckboxText'");
    target.legalCheckboxText = finder.castView(view, R.id.legal_checkbox_text, "field 'legalCheckboxText'");
    // The listener captures the final target, so a click that arrives after reset still calls into
    // the activity. The debouncing base class drops rapid repeat clicks.
    view = finder.findRequiredView(source, R.id.toolbarNextButton, "method 'howToClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.howToClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.legal_id_proceed, "method 'proceedClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.proceedClicked();
        }
      });
  }

  /**
   * Listeners attached in inject stay on their views; only the field references are dropped here.
   */
  @Override public void reset(T target) {
    super.reset(target);

    target.legalAgreement = null;
    target.legalCheckBox = null;
    target.toolbar = null;
    target.legalCheckboxText = null;
  }
}
