/*
 * Loads today's per-app usage off the main thread through DataManager.getApps, hands the list to
 * an inner RecyclerView adapter, and shows a no-data text when the list is empty. The day index
 * mDay travels from the load to the details screen, so both show the same day. A settings result
 * of RESULT_FIRST_USER starts a fresh load, and each resume requests the banner ad. Leaving sets
 * EUGeneralHelper.is_show_open_ad and closes the screen without a transition.
 */
package com.talverel.dev.appmanagerinfo.rs;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talverel.dev.appmanagerinfo.rs.appads.AdNetworkClass;
import com.talverel.dev.appmanagerinfo.rs.classes.AppItem;
import com.talverel.dev.appmanagerinfo.rs.classes.DataManager;
import com.talverel.dev.appmanagerinfo.rs.utilities.AppUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the apps used today with their usage time and launch count, most used first. Tapping an
 * app opens its details; the menu opens the monitor settings, and the list reloads when they
 * changed.
 */
public class AppUsageMonitorActivity extends AppCompatActivity {

    /**
     * Only compared in onActivityResult, to tell the settings screen's result apart.
     */
    private static final int MONITOR_SETTINGS_REQUEST_CODE = 103;
    // Day index 0: today.
    private int mDay = 0;
    TextView txt_no_data;
    RecyclerView rv_usage_apps;
    private UsageListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetView();
    }

    private void SetView() {
        setContentView(R.layout.activity_app_usage_monitor);
        setUpActionBar();

        txt_no_data = findViewById(R.id.usage_monitor_txt_no_data);
        rv_usage_apps = findViewById(R.id.usage_monitor_rv_apps);
        // Vertical list, one row per app.
        rv_usage_apps.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with an empty list, so the list is blank until the first load calls
        // setData.
        mAdapter = new UsageListAdapter();
        rv_usage_apps.setAdapter(mAdapter);

        // The load runs in doInBackground; its result reaches the views in onPostExecute on the
        // main thread.
        new UsageListTask(this).execute(mDay);
    }

    private void setUpActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        TextView toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setText(getResources().getString(R.string.lbl_header_app_usage_monitor));
        setSupportActionBar(toolbar);
        ActionBar mTitle = getSupportActionBar();
        mTitle.setDisplayShowTitleEnabled(false);
        mTitle.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.app_usage_monitor_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_usage_monitor_settings:
                Intent settings_intent = new Intent(this, AppMonitorSettingsActivity.class);
                startActivityForResult(settings_intent, MONITOR_SETTINGS_REQUEST_CODE);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The settings screen returns 1 when a switch was changed.
        if (requestCode == MONITOR_SETTINGS_REQUEST_CODE && resultCode == RESULT_FIRST_USER) {
            new UsageListTask(this).execute(mDay);
        }
    }

    private void AppUsageDetailsScreen(String package_name) {
        Intent intent = new Intent(this, AppUsageDetailsActivity.class);
        intent.putExtra(AppUsageDetailsActivity.EXTRA_PACKAGE_NAME, package_name);
        // Passes the same day index the list was loaded with.
        intent.putExtra(AppUsageDetailsActivity.EXTRA_DAY, mDay);
        startActivity(intent);
    }

    class UsageListTask extends AsyncTask<Integer, Void, List<AppItem>> {

        /**
         * Held weakly so the task does not keep the context it was given; onPostExecute skips the
         * update once it is gone.
         */
        private WeakReference<Context> mContext;

        UsageListTask(Context context) {
            super();
            mContext = new WeakReference<>(context);
        }

        @Override
        protected List<AppItem> doInBackground(Integer... days) {
            // Only days[0] is used; every caller passes mDay.
            return DataManager.getInstance().getApps(mContext.get(), days[0]);
        }

        @Override
        protected void onPostExecute(List<AppItem> result) {
            if (mContext.get() == null) {
                return;
            }
            mAdapter.setData(result);
            // Expects a non-null list from getApps, since isEmpty is called on it; an empty one
            // shows the no-data text.
            txt_no_data.setVisibility(result.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Adapter over AppItem rows; setData is its only way to change what it shows.
     */
    class UsageListAdapter extends RecyclerView.Adapter<UsageListAdapter.MyViewHolder> {

        private List<AppItem> mData = new ArrayList<>();

        void setData(List<AppItem> data) {
            // Keeps the given list itself, not a copy, and redraws every row.
            mData = data;
            notifyDataSetChanged();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout mLayout;
            ImageView mIcon;
            TextView mName;
            TextView mTime;

            MyViewHolder(View view) {
                super(view);
                mLayout = view.findViewById(R.id.usage_row_rel_main);
                mIcon = view.findViewById(R.id.usage_row_img_icon);
                mName = view.findViewById(R.id.usage_row_txt_app_name);
                mTime = view.findViewById(R.id.usage_row_txt_usage_time);
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.row_app_usage_monitor, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            final AppItem appItem = mData.get(position);
            // The icon is looked up from the package name on every bind.
            holder.mIcon.setImageDrawable(AppUtil.getPackageIcon(AppUsageMonitorActivity.this, appItem.mPackageName));
            holder.mName.setText(appItem.mName);
            // R.string.times receives the formatted usage time first and the launch count second.
            holder.mTime.setText(String.format(getResources().getString(R.string.times), AppUtil.formatMilliSeconds(appItem.mUsageTime), appItem.mCount));
            // The listener is set again on every bind, so a recycled row opens the app it now
            // shows.
            holder.mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUsageDetailsScreen(appItem.mPackageName);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner is requested again on every resume, including the return from settings or
        // details.
        AdMobConsent();
    }

    private void AdMobConsent() {
        LoadBannerAd();
    }

    private void LoadBannerAd() {
        AdNetworkClass.ShowBannerAd(AppUsageMonitorActivity.this, findViewById(R.id.ad_layout));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        BackScreen();
    }

    private void BackScreen() {
        // The flag is set before finishing; it is read outside this screen.
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        // Zero resources turn the closing animation off.
        overridePendingTransition(0, 0);
    }
}
