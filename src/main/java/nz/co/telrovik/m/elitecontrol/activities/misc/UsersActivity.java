/*
 * Shows the panel's users in a list and opens the edit screen for the one tapped. Each resume
 * builds a fresh list and an adapter that share one List instance, then asks the panel REST
 * service for users keyed by the panel's MAC and serial. The asynchronous answer is decrypted,
 * parsed from JSON into User objects and copied into that shared list, after which the adapter is
 * told to redraw. Taps read from the same list, so positions in the view match positions in it.
 */
package nz.co.telrovik.m.elitecontrol.activities.misc;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nz.co.telrovik.m.elitecontrol.R;
import nz.co.telrovik.m.elitecontrol.activities.PanelActivity;
import nz.co.telrovik.m.elitecontrol.activities.setup.AddUserActivity;
import nz.co.telrovik.m.elitecontrol.models.User;
import nz.co.telrovik.m.elitecontrol.rest.ArrowheadService;
import nz.co.telrovik.m.elitecontrol.rest.ResponseUtility;
import nz.co.telrovik.m.elitecontrol.rest.RestUtils;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class UsersActivity extends PanelActivity implements AdapterView.OnItemClickListener {

    @InjectView(R.id.users_list_view)
    ListView usersListView;

    @InjectView(R.id.pageLoadingIndicator)
    ProgressBar pageLoadingIndicator;

    private UserListAdapter userListAdapter;
    /**
     * Same list object the adapter holds; the success callback and onItemClick both work on it, so
     * it may only be replaced together with a new adapter, as onResume does.
     */
    List<User> users;

    private String serial;
    private String mac;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_users);
        ButterKnife.inject(this);
        setToolbarTitle(R.string.title_users);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A new list and adapter on every resume drop the previous ones; the list stays empty
        // until the request answers.
        users = new ArrayList<>();
        userListAdapter = new UserListAdapter(users);
        usersListView.setOnItemClickListener(this);
        usersListView.setAdapter(userListAdapter);

        // Get the users

        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint("https://panel-api.example:8443/").build();
        ArrowheadService arrowheadService = restAdapter.create(ArrowheadService.class);
        getUsers(arrowheadService);

    }

    public void getUsers(ArrowheadService arrowheadService) {
        // Read afresh from the panel getters on each call and passed to the service as the request
        // keys.
        String mac = getPanelMac();
        String serial = getPanelSerial();

        arrowheadService.getUsers(mac, serial, new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                // 1. Find the response
                // 2. Decrypt it
                // 3. Parse the JSON

                String body = ResponseUtility.getResponseBodyString(response2);
                // The body arrives encrypted, so it must be decrypted before Gson can read it as a
                // JSON array of users.
                String json = RestUtils.decryptAndGetJsonString(body);

                Gson gson = new GsonBuilder().create();
                User[] userArray = gson.fromJson(json, User[].class);
                // Each answer replaces the list, so a request from an earlier resume adds no copies.
                users.clear();
                users.addAll(Arrays.asList(userArray));
                // Without this the list view keeps its old row count and rows.
                userListAdapter.notifyDataSetChanged();

                // Only the success path hides the indicator; after a failure it stays shown and
                // the error is just logged.
                pageLoadingIndicator.setVisibility(View.GONE);
            }

            @Override
            public void failure(RetrofitError error) {
                String errorMessage = RestUtils.getErrorMessage(getClass().getSimpleName(), error);
                Log.e("DEVTAG", errorMessage);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        User user = users.get(position);

        AddUserActivity.startActivityEditUser(this, user);
    }

    private class UserListAdapter extends BaseAdapter {

        /**
         * Set to the activity's own list in the constructor, so clearing and refilling that list
         * changes what getCount and getView report.
         */
        List<User> users;

        public UserListAdapter(List<User> users) {
            this.users = users;
        }

        @Override
        public int getCount() {
            return users.size();
        }

        @Override
        public User getItem(int position) {
            return users.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so a user must be found by position, not by id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as it is; only its name text is rewritten below.
            if (convertView == null) {
                convertView = LayoutInflater.from(UsersActivity.this).inflate(R.layout.list_item_user, parent, false);
            }
            TextView userName = (TextView) convertView.findViewById(R.id.user_name);
            userName.setText(getItem(position).getName());

            return convertView;
        }
    }
}
