/*
 * Wires HelpActivity's two help rows after the toolbar superclass binds its views. The how-to row
 * and the legal row each get a debounced click listener that calls the matching activity method.
 * No fields are bound, so reset only defers to the superclass.
 */
package nz.co.telrovik.m.elitecontrol.activities.misc;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import nz.co.telrovik.m.elitecontrol.R;
import nz.co.telrovik.m.elitecontrol.activities.ToolbarActivity$$ViewInjector;

public class HelpActivity$$ViewInjector<T extends HelpActivity> extends ToolbarActivity$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    // findRequiredView fails with an error naming howToClicked if the layout has no view with this
    // id.
    view = finder.findRequiredView(source, R.id.help_how_to, "method 'howToClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.howToClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.help_legal, "method 'legalClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.legalClicked();
        }
      });
  }

  @Override public void reset(T target) {
    super.reset(target);

  }
}
