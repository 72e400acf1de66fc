/*
 * Binds HelpLegalActivity's legal text view into its legalAgreement field after the toolbar
 * superclass binds its own views. reset nulls that field again so the activity stops holding the
 * view.
 */
package nz.co.telrovik.m.elitecontrol.activities.misc;

import android.view.View;

import butterknife.ButterKnife;

import nz.co.telrovik.m.elitecontrol.R;
import nz.co.telrovik.m.elitecontrol.activities.ToolbarActivity$$ViewInjector;

public class HelpLegalActivity$$ViewInjector<T extends HelpLegalActivity> extends ToolbarActivity$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.legal_agreement, "field 'legalAgreement'");
    target.legalAgreement = finder.castView(view, R.id.legal_agreement, "field 'legalAgreement'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.legalAgreement = null;
  }
}
