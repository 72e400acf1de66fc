/*
 * Binds EditSiteActivity's views and click handlers once its layout is set. Calling super.inject
 * first lets the toolbar superclass bind its own views. Each required view is then looked up by
 * id, cast into the target's field, and given a listener that calls back into the activity. The
 * MAC, serial and done fields are only stored, while the name field forwards touches and the photo
 * opens the photo choice. Two different buttons both lead to nextPressed, and reset nulls only the
 * fields assigned here.
 */
package nz.co.telrovik.m.elitecontrol.activities.edit;

import android.view.MotionEvent;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import nz.co.telrovik.m.elitecontrol.R;
import nz.co.telrovik.m.elitecontrol.activities.ToolbarActivity$$ViewInjector;

public class EditSiteActivity$$ViewInjector<T extends EditSiteActivity> extends ToolbarActivity$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.site_id_mac, "field 'macEditText'");
    target.macEditText = finder.castView(view, R.id.site_id_mac, "field 'macEditText'");
    view = finder.findRequiredView(source, R.id.site_id_serial, "field 'serialEditText'");
    target.serialEditText = finder.castView(view, R.id.site_id_serial, "field 'serialEditText'");
    view = finder.findRequiredView(source, R.id.site_id_name, "field 'nameEditText' and method 'nameTouched'");
    target.nameEditText = finder.castView(view, R.id.site_id_name, "field 'nameEditText'");
    // The listener returns whatever nameTouched returns. A false result leaves the touch
    // unconsumed, so the EditText still takes focus and places its cursor.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View view, MotionEvent event) {
        return target.nameTouched();
      }
    });
    view = finder.findRequiredView(source, R.id.add_site_photo, "field 'sitePhoto' and method 'addSitePhoto'");
    target.sitePhoto = finder.castView(view, R.id.add_site_photo, "field 'sitePhoto'");
    // DebouncingOnClickListener ignores a repeat click that arrives before the first one has been
    // handled, so a quick double tap opens the photo choice once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.addSitePhoto();
        }
      });
    view = finder.findRequiredView(source, R.id.add_site_bob_next, "field 'doneButton'");
    target.doneButton = finder.castView(view, R.id.add_site_bob_next, "field 'doneButton'");
    view = finder.findRequiredView(source, R.id.add_site_id_next, "method 'nextPressed'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.nextPressed();
        }
      });
    // The toolbar's next button goes to the same nextPressed as the in-form button, so both save
    // and leave the screen the same way.
    view = finder.findRequiredView(source, R.id.toolbarNextButton, "method 'nextPressed'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.nextPressed();
        }
      });
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.macEditText = null;
    target.serialEditText = null;
    target.nameEditText = null;
    target.sitePhoto = null;
    target.doneButton = null;
  }
}
