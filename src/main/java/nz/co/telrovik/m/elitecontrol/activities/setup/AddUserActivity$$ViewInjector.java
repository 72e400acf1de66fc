/*
 * Binds the add-user screen's views for ButterKnife. inject first lets the toolbar parent bind its
 * own views. It then finds each required view in source, casts it to the type of its field and
 * stores it on the target, and wires the toolbar next button to nextButtonClicked. reset runs the
 * parent's reset, then clears the same six fields.
 */
package nz.co.telrovik.m.elitecontrol.activities.setup;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import nz.co.telrovik.m.elitecontrol.R;
import nz.co.telrovik.m.elitecontrol.activities.ToolbarActivity$$ViewInjector;

public class AddUserActivity$$ViewInjector<T extends AddUserActivity> extends
    ToolbarActivity$$ViewInjector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    // findRequiredView fails with the given description when the layout lacks the id, so a missing
    // view stops binding here instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.toolbarNextButton,
        "field 'toolbarNextButton' and method 'nextButtonClicked'");
    target.toolbarNextButton = finder.castView(view, R.id.toolbarNextButton, "field 'toolbarNextButton'");
    // DebouncingOnClickListener ignores a further click until it re-enables itself on the main
    // thread, so a quick double tap calls nextButtonClicked once.
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(
              android.view.View p0
          ) {
            target.nextButtonClicked();
          }
        });
    view = finder.findRequiredView(source, R.id.name_edittext, "field 'nameInput'");
    target.nameInput = finder.castView(view, R.id.name_edittext, "field 'nameInput'");
    view = finder.findRequiredView(source, R.id.phone_edittext, "field 'phoneInput'");
    target.phoneInput = finder.castView(view, R.id.phone_edittext, "field 'phoneInput'");
    view = finder.findRequiredView(source, R.id.email_edittext, "field 'emailInput'");
    target.emailInput = finder.castView(view, R.id.email_edittext, "field 'emailInput'");
    view = finder.findRequiredView(source, R.id.passcode_edittext, "field 'passcodeEditText'");
    target.passcodeEditText = finder.castView(view, R.id.passcode_edittext, "field 'passcodeEditText'");
    view = finder.findRequiredView(source, R.id.passcode_label_textview, "field 'passcodeTextView'");
    target.passcodeTextView = finder.castView(view, R.id.passcode_label_textview, "field 'passcodeTextView'");
  }

  @Override
  public void reset(T target) {
    super.reset(target);

    // Clearing the fields drops the activity's references to views of a layout that is being torn
    // down.
    target.toolbarNextButton = null;
    target.nameInput = null;
    target.phoneInput = null;
    target.emailInput = null;
    target.passcodeEditText = null;
    target.passcodeTextView = null;
  }
}
