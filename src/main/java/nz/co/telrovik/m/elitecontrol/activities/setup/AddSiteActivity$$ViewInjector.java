/*
 * Binds AddSiteActivity's MAC, serial and name fields and its photo view to views found through
 * the ButterKnife finder, and attaches its focus and click handlers to them, after the parent
 * injector has done its own binding; reset clears the same four fields.
 */
package nz.co.telrovik.m.elitecontrol.activities.setup;

import android.view.View;

import butterknife.ButterKnife;

import nz.co.telrovik.m.elitecontrol.R;

public class AddSiteActivity$$ViewInjector<T extends nz.co.telrovik.m.elitecontrol.activities.setup.AddSiteActivity> extends nz.co.telrovik.m.elitecontrol.activities.ToolbarActivity$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // Runs first so the parent's bindings exist before this class adds its own to the same target.
    super.inject(finder, target, source);

    View view;
    // findRequiredView fails with the given description when the id is absent, so each of these
    // views must be in the layout.
    view = finder.findRequiredView(source, R.id.site_id_mac, "field 'macEditText'");
    target.macEditText = finder.castView(view, R.id.site_id_mac, "field 'macEditText'");
    view = finder.findRequiredView(source, R.id.site_id_serial, "field 'serialEditText'");
    target.serialEditText = finder.castView(view, R.id.site_id_serial, "field 'serialEditText'");
    view = finder.findRequiredView(source, R.id.site_id_name, "field 'nameEditText' and method 'nameFocusChanged'");
    target.nameEditText = finder.castView(view, R.id.site_id_name, "field 'nameEditText'");
    // Passes the focus flag through for both gain and loss; nameFocusChanged acts only on a gain.
    view.setOnFocusChangeListener(
      new android.view.View.OnFocusChangeListener() {
        @Override public void onFocusChange(android.view.View p0, boolean p1) {
          target.nameFocusChanged(p1);
        }
      }
    );
    view = finder.findRequiredView(source, R.id.add_site_photo, "field 'sitePhoto' and method 'addSitePhoto'");
    target.sitePhoto = finder.castView(view, R.id.add_site_photo, "field 'sitePhoto'");
    // The debouncing listener drops a click that arrives while another is still pending, so a
    // quick double tap opens one photo dialog.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.addSitePhoto();
        }
      });
    view = finder.findRequiredView(source, R.id.add_site_id_next, "method 'nextPressed'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.nextPressed();
        }
      });
    // The in-page next button and the toolbar next button both lead to the same nextPressed.
    view = finder.findRequiredView(source, R.id.toolbarNextButton, "method 'nextPressed'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.nextPressed();
        }
      });
  }

  @Override public void reset(T target) {
    super.reset(target);

    // Only the fields this class set are cleared; the listeners stay attached to the views.
    target.macEditText = null;
    target.serialEditText = null;
    target.nameEditText = null;
    target.sitePhoto = null;
  }
}
