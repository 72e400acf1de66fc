/*
 * Fills in the two views a UsersActivity needs, the user list and the page loading indicator,
 * after the parent injector has bound its own fields; reset clears both again after the parent's
 * reset.
 */
package nz.co.telrovik.m.elitecontrol.activities.misc;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import nz.co.telrovik.m.elitecontrol.R;
import nz.co.telrovik.m.elitecontrol.activities.ToolbarActivity$$ViewInjector;

public class UsersActivity$$ViewInjector<T extends UsersActivity> extends ToolbarActivity$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    // Both lookups are required, so a layout lacking either id makes ButterKnife throw rather than
    // leave the field null.
    view = finder.findRequiredView(source, R.id.users_list_view, "field 'usersListView'");
    target.usersListView = finder.castView(view, R.id.users_list_view, "field 'usersListView'");
    view = finder.findRequiredView(source, R.id.pageLoadingIndicator, "field 'pageLoadingIndicator'");
    target.pageLoadingIndicator = finder.castView(view, R.id.pageLoadingIndicator, "field 'pageLoadingIndicator'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.usersListView = null;
    target.pageLoadingIndicator = null;
  }
}
