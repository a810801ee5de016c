/*
 * Shows usage details for one app whose package name and day selector arrive as intent extras:
 * name, icon, package, total foreground time with a count, an event timeline, and Wi-Fi and mobile
 * byte totals. SetView binds the views, then starts two AsyncTasks that read the mPackageName and
 * mDay fields set just before them. TimelineTask asks DataManager for the app's events, filters
 * them and hands the rows to TimelineAdapter. DataUsageTask sums NetworkStats buckets for the
 * app's uid over the day's time range. Tapping the icon opens the system settings page for the
 * app, and the open row asks for confirmation before launching it.
 */
package com.talverel.dev.appmanagerinfo.rs;

import android.Manifest;
import android.app.Dialog;
import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.app.usage.UsageEvents;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.talverel.dev.appmanagerinfo.rs.appads.AdNetworkClass;
import com.talverel.dev.appmanagerinfo.rs.classes.AppItem;
import com.talverel.dev.appmanagerinfo.rs.classes.DataManager;
import com.talverel.dev.appmanagerinfo.rs.utilities.AppUtil;
import com.talverel.dev.appmanagerinfo.rs.utilities.SortEnum;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AppUsageDetailsActivity extends AppCompatActivity {

    /**
     * Intent extra keys read in SetView; callers put the target package under the first and the
     * day selector under the second.
     */
    public static final String EXTRA_PACKAGE_NAME = "package_name";
    public static final String EXTRA_DAY = "day";
    private String mPackageName,app_name;
    /**
     * Day selector from the intent, 0 when the extra is absent; passed to DataManager for the
     * timeline and to SortEnum.getSortEnum for the network-stats range.
     */
    private int mDay;
    /**
     * The Wi-Fi and mobile views are looked up later than the others, just before DataUsageTask
     * starts, so they are null if the intent is missing.
     */
    TextView txt_app_name,txt_app_package,txt_usage_time,txt_wifi_usage,txt_mobile_usage;
    RelativeLayout rel_open_app;
    ImageView img_app_icon;
    RecyclerView rv_usage_time_line;
    private TimelineAdapter mAdapter;
    Animation push_animation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetView();
    }


    private void SetView(){
        // The layout must be set before setUpActionBar and every findViewById below, or the
        // lookups return null.
        setContentView(R.layout.activity_app_usage_detail);

        push_animation = AnimationUtils.loadAnimation(AppUsageDetailsActivity.this, R.anim.view_push);

        setUpActionBar();
        txt_app_name =  findViewById(R.id.app_detail_txt_app_name);
        txt_app_package =  findViewById(R.id.app_detail_txt_app_package);
        txt_usage_time =  findViewById(R.id.app_detail_txt_app_use_time);
        rel_open_app =  findViewById(R.id.app_detail_rel_open);
        rv_usage_time_line =  findViewById(R.id.app_detail_rv_usage_timeline);
        // Selecting the name view lets it scroll when the layout gives it marquee ellipsizing,
        // since a marquee only runs while its view is selected.
        txt_app_name.setSelected(true);

        final Intent intent = getIntent();
        // With no intent nothing is bound and neither task starts, so the views keep their layout
        // defaults.
        if (null != intent) {
            mPackageName = intent.getStringExtra(EXTRA_PACKAGE_NAME);
            // The display name is resolved once here and reused as the title and message of the
            // confirm dialog.
            app_name = AppUtil.parsePackageName(getPackageManager(), mPackageName);
            mDay = intent.getIntExtra(EXTRA_DAY, 0);

            img_app_icon = findViewById(R.id.app_detail_img_icon);
            txt_app_package.setText(mPackageName);
            Drawable drawable = AppUtil.getPackageIcon(AppUsageDetailsActivity.this,mPackageName);
            // Glide loads the already resolved drawable, not a URL, and fades it into the icon
            // view.
            Glide.with(this)
                    .load(drawable)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(img_app_icon);


            img_app_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDetail();
                }
            });
            txt_app_name.setText(app_name);
            rel_open_app.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.startAnimation(push_animation);
                    ConformOpenApp();
                }
            });
            // The adapter is installed before TimelineTask starts so its onPostExecute always has
            // a non-null mAdapter to fill.
            rv_usage_time_line.setLayoutManager(new LinearLayoutManager(this));
            mAdapter = new TimelineAdapter();
            rv_usage_time_line.setAdapter(mAdapter);

            // The task gets the activity only through a WeakReference, so a pending query does not
            // keep a closed screen alive.
            new TimelineTask(this).execute(mPackageName);
            txt_wifi_usage =  findViewById(R.id.app_detail_wifi_data_usage);
            txt_mobile_usage = findViewById(R.id.app_detail_mobile_data_usage);
            new DataUsageTask().execute(mPackageName);
        }
    }

    /**
     * Builds a title-less dialog on a transparent style that asks the user to confirm opening the
     * app, with Open and Cancel buttons.
     */
    private void ConformOpenApp(){
        final Dialog conform_dialog = new Dialog(AppUsageDetailsActivity.this,R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.dialog_application);

        Button btn_yes = conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button btn_no = conform_dialog.findViewById(R.id.dialog_conform_btn_no);
        TextView header = conform_dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView message = conform_dialog.findViewById(R.id.dialog_conform_txt_message);
        String str_header = app_name;
        String str_message = "Are you sure you want to open "+app_name+"?";
        header.setText(str_header);
        message.setText(str_message);
        btn_yes.setText(getResources().getString(R.string.lbl_open));
        btn_no.setText(getResources().getString(R.string.lbl_cancel));
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // getLaunchIntentForPackage returns null for a package with no launcher
                    // activity; the open row is then dimmed to half alpha and made unclickable, so
                    // later taps skip the dialog.
                    Intent launchIntent = getPackageManager().getLaunchIntentForPackage(mPackageName);
                    if (launchIntent == null) {
                        rel_open_app.setClickable(false);
                        rel_open_app.setAlpha(0.5f);
                    } else {
                        startActivity(launchIntent);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                // The dialog closes in every case, including a failed launch or a thrown
                // exception.
                conform_dialog.dismiss();
            }
        });
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                conform_dialog.dismiss();
            }
        });
        conform_dialog.show();
    }


    /**
     * The toolbar's own title is hidden and the text goes into a custom TextView; the up arrow
     * enabled here is handled in onOptionsItemSelected.
     */
    private void setUpActionBar() {
        Toolbar toolbar =  findViewById(R.id.toolbar_actionbar);
        TextView toolbar_title =  findViewById(R.id.toolbar_title);
        toolbar_title.setText(getResources().getString(R.string.lbl_header_app_usage_details));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.blank_menu, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The up arrow goes through onBackPressed so it takes the same BackScreen path as the
            // system back key.
            case android.R.id.home:
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the system app-details settings screen for the package through a "package:" URI; a
     * failure to start it is only logged.
     */
    private void openDetail() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + mPackageName));

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Scales by the screen's horizontal physical dpi over DENSITY_DEFAULT (160) and rounds; with
     * an xdpi of 320, dpToPx(16) gives Math.round(16 * 2.0) = 32 pixels.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }


    /**
     * Loads the app's event list off the main thread and turns it into timeline rows with a total
     * usage time.
     */
    class TimelineTask extends AsyncTask<String, Void, List<AppItem>> {

        private WeakReference<Context> mContext;

        TimelineTask(Context context) {
            super();
            mContext = new WeakReference<>(context);
        }

        @Override
        protected List<AppItem> doInBackground(String... apps) {
            // apps[0] is the package name passed to execute; mDay is read from the enclosing
            // activity at run time.
            return DataManager.getInstance().getTargetAppTimeline(mContext.get(), apps[0], mDay);
        }

        @Override
        protected void onPostExecute(List<AppItem> result) {
            // If the context has been collected the activity is gone, so the result is dropped
            // without touching any view.
            if (mContext.get() == null) {
                return;
            }
            List<AppItem> data = new ArrayList<>();
            // Only events that pass the filter add their mUsageTime to the total shown at the top.
            long usageTime = 0;
            for (AppItem item : result) {
                // event types 7 and 0 are left out of the timeline
                if (!(item.mEventType == UsageEvents.Event.USER_INTERACTION || item.mEventType == UsageEvents.Event.NONE)) {
                    usageTime += item.mUsageTime;
                    if (item.mEventType == UsageEvents.Event.MOVE_TO_BACKGROUND) {
                        // extra row (type -1) showing the session duration
                        AppItem sessionItem = item.copy();
                        sessionItem.mEventType = -1;
                        data.add(sessionItem);
                    }
                    data.add(item);
                }
            }
            // The total is the filtered sum, while the count comes from the last item of the
            // unfiltered result.
            txt_usage_time.setText(String.format(getResources().getString(R.string.times), AppUtil.formatMilliSeconds(usageTime), result.get(result.size() - 1).mCount));
            // The filtered list replaces the adapter's whole data set.
            mAdapter.setData(data);
        }
    }


    //Second AsyncTask
    class DataUsageTask extends AsyncTask<String, Void, Long[]>{


        @Override
        protected Long[] doInBackground(String... strings) {
            long wifi_usage = 0 ,mobile_usage = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                NetworkStatsManager networkStatsManager = (NetworkStatsManager) getSystemService (Context.NETWORK_STATS_SERVICE);

                // NetworkStats reports traffic per uid, so the package is mapped to its uid and
                // only buckets with that uid are summed.
                int uid = AppUtil.getAppUid(getPackageManager(),mPackageName);
                // ranges[0] and ranges[1] are the start and end times of the query, chosen by the
                // day selector.
                long[] ranges = AppUtil.getTimeRange(SortEnum.getSortEnum(mDay));
                if (networkStatsManager != null) {
                    try {
                        NetworkStats.Bucket bucket;
                        // querySummary returns one bucket per uid and state over the range; each
                        // loop pass fills a fresh Bucket, and sent plus received bytes of matching
                        // buckets are added up.
                        NetworkStats networkStats = networkStatsManager.querySummary(ConnectivityManager.TYPE_WIFI, "",ranges[0],ranges[1]);
                        if (networkStats != null) {
                            while (networkStats.hasNextBucket()) {
                                bucket = new NetworkStats.Bucket();
                                networkStats.getNextBucket(bucket);
                                if (bucket.getUid() == uid) {
                                    wifi_usage += bucket.getTxBytes() + bucket.getRxBytes();
                                }
                            }
                            // Closing the stats object releases it before the second query reuses
                            // the variable.
                            networkStats.close();
                        }
                        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                        // The mobile query runs only when READ_PHONE_STATE is granted; otherwise
                        // the mobile total stays 0 while the Wi-Fi total is still reported.
                        if (ActivityCompat.checkSelfPermission(AppUsageDetailsActivity.this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                            networkStats = networkStatsManager.querySummary(ConnectivityManager.TYPE_MOBILE,null,ranges[0],ranges[1]);
                            if(networkStats!=null){
                                while (networkStats.hasNextBucket()) {
                                    bucket = new NetworkStats.Bucket();
                                    networkStats.getNextBucket(bucket);
                                    if (bucket.getUid() == uid) {
                                        mobile_usage += bucket.getTxBytes() + bucket.getRxBytes();
                                    }
                                }
                                networkStats.close();
                            }
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }

            return new Long[]{wifi_usage,mobile_usage};
        }

        @Override
        protected void onPostExecute(Long[] longs) {
            // Each view is null-checked because it is assigned only when the intent was present;
            // below M the rows are hidden instead of showing 0 bytes.
            if(txt_wifi_usage!=null){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String str_wifi_usage = getResources().getString(R.string.lbl_wifi_data)+" : "+AppUtil.humanReadableByteCount(longs[0]);
                    txt_wifi_usage.setText(str_wifi_usage);
                }
                else{
                    txt_wifi_usage.setVisibility(View.GONE);
                }
            }
            if(txt_mobile_usage!=null){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String str_mobile_usage = getResources().getString(R.string.lbl_mobile_data)+" : "+AppUtil.humanReadableByteCount(longs[1]);
                    txt_mobile_usage.setText(str_mobile_usage);
                }
                else{
                    txt_mobile_usage.setVisibility(View.GONE);
                }
            }
        }
    }

    //Adapter class
    class TimelineAdapter extends RecyclerView.Adapter<TimelineAdapter.MyViewHolder> {

        /**
         * Starts empty so the list shows no rows until TimelineTask delivers data.
         */
        private List<AppItem> mData = new ArrayList<>();

        /**
         * Keeps the given list itself rather than a copy and redraws every row.
         */
        void setData(List<AppItem> data) {
            mData = data;
            notifyDataSetChanged();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView mEvent;
            LinearLayout mLayout;

            MyViewHolder(View view) {
                super(view);
                mEvent = view.findViewById(R.id.event);
                mLayout = view.findViewById(R.id.layout);
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.row_app_usage_details, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            AppItem appItem = mData.get(position);

                // Every row first gets its event time as a timestamp; the session rows replace it
                // with a duration below.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.getDefault());
                String event = simpleDateFormat.format(new Date(appItem.mEventTime));

                // Padding groups each session visually: a foreground row has 12dp on top and none
                // below, a background row 4dp below, and a session row 4dp on both sides; other
                // types leave the holder's padding as it is.
                if (appItem.mEventType == UsageEvents.Event.MOVE_TO_BACKGROUND) {
                    holder.mLayout.setPadding(dpToPx(16), 0, dpToPx(16), dpToPx(4));
                } else if (appItem.mEventType == -1) {
                    holder.mLayout.setPadding(dpToPx(16), dpToPx(4), dpToPx(16), dpToPx(4));
                    // For a session row mUsageTime is formatted as a duration in place of the
                    // timestamp.
                    event = AppUtil.formatMilliSeconds(appItem.mUsageTime);
                } else if (appItem.mEventType == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                    holder.mLayout.setPadding(dpToPx(16), dpToPx(12), dpToPx(16), 0);
                }
                // The row text is the prefix from getPrefix, a space, then the time or duration.
                holder.mEvent.setText(String.format("%s %s", getPrefix(appItem.mEventType), event));

        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        /**
         * Box-drawing prefixes draw the bracket: a foreground row opens it, a background row
         * closes it, and every other type, including session rows, gets the middle connector.
         */
        private String getPrefix(int eventType) {
            String prefix = "┣  ";
            switch (eventType) {
                case UsageEvents.Event.MOVE_TO_FOREGROUND:
                    prefix = "┏ ";
                    break;
                case UsageEvents.Event.MOVE_TO_BACKGROUND:
                    prefix = "┗ ";
                    break;
            }
            return prefix;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdMobConsent();
    }

    /**
     * Only loads the banner ad.
     */
    private void AdMobConsent(){
        LoadBannerAd();
    }

    private void LoadBannerAd(){
        // The ad is shown in the ad_layout container of this activity's layout.
        AdNetworkClass.ShowBannerAd(AppUsageDetailsActivity.this,findViewById(R.id.ad_layout));
    }

    private void HideViews() {
        // Hides the same ad_layout container that LoadBannerAd fills.
        AdNetworkClass.HideAdLayout(findViewById(R.id.ad_layout));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        BackScreen();
    }
    private void BackScreen() {
        // Sets the shared is_show_open_ad flag to true before finishing, then turns off the exit
        // animation with zero transition resources.
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        overridePendingTransition(0, 0);
    }
}
