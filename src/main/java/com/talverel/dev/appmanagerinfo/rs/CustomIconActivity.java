/*
 * Builds a three-column grid of icon sources, each holding a name, a package and an icon, and
 * starts IconPackActivity for the tapped source with its name and package as extras. The result
 * handler writes straight into ShortcutCreationActivity's static fields, so that screen's icon
 * view must still exist when a pick arrives. Only the current icon is read from
 * AppConstants.selected_icon_drawable.
 */
package com.talverel.dev.appmanagerinfo.rs;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talverel.dev.appmanagerinfo.rs.adapters.IconPackAdapter;
import com.talverel.dev.appmanagerinfo.rs.appads.AdNetworkClass;
import com.talverel.dev.appmanagerinfo.rs.classes.Packs_Icon_Manager;
import com.talverel.dev.appmanagerinfo.rs.classes.ShortcutModel;
import com.talverel.dev.appmanagerinfo.rs.utilities.ShortcutConstants;

import java.util.ArrayList;

/**
 * Shows the shortcut's current icon and the icon sources: "System Icons" (the installed apps'
 * icons) and each installed icon pack. The icon picked in IconPackActivity goes straight onto the
 * details screen through ShortcutCreationActivity's static appIcon and img_app_icon, and this
 * screen closes.
 */
public class CustomIconActivity extends AppCompatActivity {

    ImageView img_current_icon;
    RecyclerView rv_icon_sources;
    IconPackAdapter adapter_sources;
    ArrayList<ShortcutModel> array_sources = new ArrayList<>();
    /**
     * Request code for IconPackActivity; onActivityResult ignores other codes and any result but
     * RESULT_OK.
     */
    int ICON_PACK_REQUEST_CODE = 103;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetView();
    }

    private void SetView() {
        setContentView(R.layout.activity_custom_icon);
        // Set as soon as the screen opens, and again when it closes.
        EUGeneralHelper.is_show_open_ad = true;
        setUpActionBar();

        img_current_icon = findViewById(R.id.custom_icon_img_icon);
        rv_icon_sources = findViewById(R.id.custom_icon_rv_sources);

        // The details screen puts its current icon here before it starts this screen.
        img_current_icon.setImageDrawable(AppConstants.selected_icon_drawable);

        SetSources();
    }

    /**
     * The system entry is added first, so it is the first grid cell.
     */
    private void SetSources() {
        // "System Icons" with this app's package makes IconPackActivity list the installed apps.
        array_sources.add(new ShortcutModel(ShortcutConstants.SYSTEM_ICONS, getPackageName(),
                ContextCompat.getDrawable(this, R.drawable.ic_system_icons)));

        PackageManager pm = getPackageManager();
        // Packs come from getAvailableIconPacks(true, this); they appear in the order of the
        // returned map's values.
        for (Packs_Icon_Manager.IconPack icon_pack : new Packs_Icon_Manager().getAvailableIconPacks(true, this).values()) {
            // Fallback icon, kept when the pack's package cannot be found.
            Drawable pack_icon = ContextCompat.getDrawable(this, R.drawable.ic_system_icons);
            try {
                pack_icon = pm.getApplicationIcon(icon_pack.packageName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Stored as name, package and icon; the click handler reads the first two back as the
            // extras.
            array_sources.add(new ShortcutModel(icon_pack.name, icon_pack.packageName, pack_icon));
        }

        // Three columns per row.
        rv_icon_sources.setLayoutManager(new GridLayoutManager(this, 3));
        adapter_sources = new IconPackAdapter(this, 1, R.layout.row_list_icon, array_sources,
                new IconPackAdapter.CustomItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        // Looks the source up by its adapter position, so the extras match the
                        // tapped cell.
                        ShortcutModel icon_source = adapter_sources.getItem(position);
                        Intent icon_pack_intent = new Intent(CustomIconActivity.this, IconPackActivity.class);
                        icon_pack_intent.putExtra(ShortcutConstants.ICON_PACK_NAME, icon_source.getShortcutNameAppName());
                        icon_pack_intent.putExtra(ShortcutConstants.ICON_PACK_PACKAGE, icon_source.getShortcutIntentComponentPackage());
                        startActivityForResult(icon_pack_intent, ICON_PACK_REQUEST_CODE);
                    }
                });
        rv_icon_sources.setAdapter(adapter_sources);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // IconPackActivity returns the picked icon as PNG bytes.
        if (requestCode == ICON_PACK_REQUEST_CODE && resultCode == RESULT_OK) {
            // Without the extra nothing happens and this screen stays open.
            byte[] icon_array = data.getByteArrayExtra(ShortcutConstants.EXTRA_ICON);
            if (icon_array != null) {
                // Decoded with this screen's resources; img_app_icon is a static view on the
                // details screen and must be non-null here.
                ShortcutCreationActivity.appIcon = new BitmapDrawable(getResources(), BitmapFactory.decodeByteArray(icon_array, 0, icon_array.length));
                ShortcutCreationActivity.img_app_icon.setImageDrawable(ShortcutCreationActivity.appIcon);
                // Closes only after a successful pick, returning to the details screen.
                BackScreen();
            }
        }
    }

    private void setUpActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        TextView txt_title = findViewById(R.id.toolbar_title);
        txt_title.setText(getResources().getString(R.string.lbl_header_custom_icon));
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setDisplayShowTitleEnabled(false);
        supportActionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // An empty menu; only the up button is handled.
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button acts as back, which also closes this screen.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdMobConsent();
    }

    private void AdMobConsent() {
        LoadBannerAd();
    }

    private void LoadBannerAd() {
        // The banner goes into the ad_layout view on each resume.
        AdNetworkClass.ShowBannerAd(CustomIconActivity.this, findViewById(R.id.ad_layout));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        BackScreen();
    }

    private void BackScreen() {
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        // No closing animation.
        overridePendingTransition(0, 0);
    }
}
