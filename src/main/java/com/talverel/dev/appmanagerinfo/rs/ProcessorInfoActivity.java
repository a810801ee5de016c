package com.talverel.dev.appmanagerinfo.rs;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talverel.dev.appmanagerinfo.rs.adapters.ProcessorDetailsAdapter;
import com.talverel.dev.appmanagerinfo.rs.appads.AdNetworkClass;
import com.talverel.dev.appmanagerinfo.rs.appads.MyInterstitialAdsManager;
import com.talverel.dev.appmanagerinfo.rs.classes.ProcessorDetails;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Lists the name: value pairs of /proc/cpuinfo in file order, or a no-data text when the file
 * can't be read.
 */
public class ProcessorInfoActivity extends AppCompatActivity {

    static final String CPU_INFO_FILE = "/proc/cpuinfo";

    public static Activity processor_info_activity;
    TextView txt_no_data;
    RecyclerView rv_processor;
    ProcessorDetailsAdapter adapter_processor;
    ArrayList<ProcessorDetails> array_processor = new ArrayList<>();
    MyInterstitialAdsManager interstitialAdManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetView();
    }

    private void SetView() {
        setContentView(R.layout.activity_processor_info);
        processor_info_activity = this;

        setUpActionBar();

        txt_no_data = findViewById(R.id.processor_info_txt_no_data);
        rv_processor = findViewById(R.id.processor_info_rv_data);
        rv_processor.setLayoutManager(new LinearLayoutManager(this));

        SetInfoData();
    }

    private void SetInfoData() {
        try (BufferedReader reader = new BufferedReader(new FileReader(CPU_INFO_FILE))) {
            array_processor = ParseCpuInfo(reader);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (array_processor.size() > 0) {
            txt_no_data.setVisibility(View.GONE);
            adapter_processor = new ProcessorDetailsAdapter(this, array_processor);
            rv_processor.setAdapter(adapter_processor);
        } else {
            txt_no_data.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One pair per line of the form "name : value", split at the first colon and trimmed; a name
     * may have an empty value ("power management:"). Blank lines and lines without a colon or
     * without a name are skipped.
     */
    static ArrayList<ProcessorDetails> ParseCpuInfo(BufferedReader reader) throws IOException {
        ArrayList<ProcessorDetails> details = new ArrayList<>();
        String line;
        while ((line = reader.readLine()) != null) {
            int colon = line.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String name = line.substring(0, colon).trim();
            if (name.length() == 0) {
                continue;
            }
            ProcessorDetails processorDetails = new ProcessorDetails();
            processorDetails.processor_name = name;
            processorDetails.processor_value = line.substring(colon + 1).trim();
            details.add(processorDetails);
        }
        return details;
    }

    private void setUpActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        TextView toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setText(getResources().getString(R.string.lbl_header_processor_info));
        setSupportActionBar(toolbar);

        ActionBar actionbar = getSupportActionBar();
        actionbar.setDisplayShowTitleEnabled(false);
        actionbar.setDisplayHomeAsUpEnabled(true);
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
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        AdMobConsent();
    }

    private void AdMobConsent() {
        LoadBannerAd();
        LoadInterstitialAd();
    }

    private void LoadBannerAd() {
        RelativeLayout ad_layout = findViewById(R.id.ad_layout);
        AdNetworkClass.ShowBannerAd(this, ad_layout);
    }

    private void LoadInterstitialAd() {
        interstitialAdManager = new MyInterstitialAdsManager(this) {
            @Override
            public void onSuccessInterstitialAd() {
                BackScreen();
                EUGeneralHelper.is_show_interstitial_ad = false;
            }

            @Override
            public void onFailedInterstitialAd() {
                EUGeneralHelper.is_show_interstitial_ad = true;
            }
        };
    }

    @Override
    public void onBackPressed() {
        if (interstitialAdManager != null) {
            interstitialAdManager.ShowInterstitialAd(ProcessorInfoActivity.this);
        } else {
            BackScreen();
            EUGeneralHelper.is_show_interstitial_ad = true;
        }
        super.onBackPressed();
        overridePendingTransition(0, 0);
    }

    private void BackScreen() {
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        overridePendingTransition(0, 0);
    }
}
