/*
 * Lists every stored Site and lets the user pick the current one or, in edit mode, ask to delete
 * one. onResume reloads all sites and rebuilds the adapter on each return, so changes made on
 * other screens show up. The toolbar button flips editMode, which each row reads when drawn. A row
 * tap either opens ConfirmSiteDelete or saves the row position as the selected site index in the
 * default SharedPreferences and goes back. Because a position is stored, it points at the same
 * site only while Site.listAll returns the sites in the same order.
 */
package nz.co.telrovik.m.elitecontrol.activities.misc;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import java.util.List;

import nz.co.telrovik.m.elitecontrol.R;
import nz.co.telrovik.m.elitecontrol.StringConstants;
import nz.co.telrovik.m.elitecontrol.activities.ToolbarActivity;
import nz.co.telrovik.m.elitecontrol.activities.setup.LegalActivity;
import nz.co.telrovik.m.elitecontrol.dialogs.ConfirmSiteDelete;
import nz.co.telrovik.m.elitecontrol.models.Site;

public class SitesActivity extends ToolbarActivity implements AdapterView.OnItemClickListener {

    @InjectView(R.id.site_list_view) ListView siteListView;

    List<Site> sites;
    boolean editMode;

    SiteListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_sites);
        ButterKnife.inject(this);

        setToolbarTitle(R.string.title_sites);
        setNextButtonVisible(true);
        setNextButtonText(R.string.edit);
    }

    @Override
    protected void onResume() {
        super.onResume();

        sites = Site.listAll(Site.class);
        adapter = new SiteListAdapter(sites);
        siteListView.setAdapter(adapter);

        siteListView.setOnItemClickListener(this);
    }

    @OnClick(R.id.toolbarNextButton)
    public void updateEditMode() {
        editMode = !editMode;
        adapter.setEditMode(editMode);
        // Redraws the visible rows so the delete icons appear or vanish at once.
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.sites_add_site)
    public void addSite() {
        Intent intentAddSite = new Intent(this, LegalActivity.class);
        startActivity(intentAddSite);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(editMode) {
            Site clickedSite = adapter.getItem(position);
            // The dialog receives the site's MAC and serial, not its list position.
            ConfirmSiteDelete popup = ConfirmSiteDelete.newInstance(clickedSite.getMac(), clickedSite.getSerial());
            popup.show(getSupportFragmentManager(), "sitedelete");
        }
        else {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            // The stored value is the row position, so tapping the third row stores 2. apply
            // writes it without blocking the UI thread.
            editor.putInt(StringConstants.PREF_SITE_INDEX, position);
            editor.apply();
            // Returns to the previous screen rather than starting a new one.
            onBackPressed();
        }
    }

    private class SiteListAdapter extends BaseAdapter {
        List<Site> sites;
        private boolean isEditMode;

        public SiteListAdapter(List<Site> sites) {
            this.sites = sites;
        }

        public void setEditMode(boolean isEditMode) {
            this.isEditMode = isEditMode;
        }

        @Override
        public int getCount() {
            return sites.size();
        }

        @Override
        public Site getItem(int position) {
            return sites.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so a row is inflated only when ListView has none to reuse. Every
            // view below is therefore set on each call.
            if(convertView == null)
                convertView = LayoutInflater.from(SitesActivity.this).inflate(R.layout.list_item_site_new, parent, false);

            TextView siteName = (TextView) convertView.findViewById(R.id.item_site_name);
            siteName.setText(getItem(position).getName());

            ImageView siteDelete = (ImageView) convertView.findViewById(R.id.item_site_delete);
            // Outside edit mode, GONE removes the delete icon and its space. The select indicator
            // below uses INVISIBLE, which keeps its space.
            siteDelete.setVisibility(editMode ? View.VISIBLE : View.GONE);

            ImageView selectIndicator = (ImageView) convertView.findViewById(R.id.item_site_select_indicator);

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SitesActivity.this);
            // The default of 0 marks the first row when no site was ever picked. For example, a
            // stored 2 shows the indicator on the third row only.
            int siteIndex = prefs.getInt(StringConstants.PREF_SITE_INDEX, 0);
            selectIndicator.setVisibility(position == siteIndex ? View.VISIBLE : View.INVISIBLE);

            return convertView;
        }
    }
}
