/*
 * Lists installed apps in a RecyclerView, one row per InstalledAppsClass showing icon, name,
 * package and version. The class is abstract: the subclass supplies
 * onInstalledAppsAdapterClickItem, which both the whole row and the show icon call with the row's
 * position. One push animation is loaded in the constructor and played on the show icon before the
 * callback runs. Count and bind read the data list directly, so changes to it need a notify call
 * before they appear.
 */
package com.talverel.dev.appmanagerinfo.rs.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talverel.dev.appmanagerinfo.rs.R;
import com.talverel.dev.appmanagerinfo.rs.classes.InstalledAppsClass;

import java.util.ArrayList;

public abstract class InstalledAppsAdapter extends RecyclerView.Adapter<InstalledAppsAdapter.MenuItemViewHolder> {

    private final Context mContext;
    /**
     * Loaded once and shared by the show icons of all rows.
     */
    Animation push_animation;
    ArrayList<InstalledAppsClass> array_apps;

    public InstalledAppsAdapter(Context context, ArrayList<InstalledAppsClass> data) {
        this.mContext = context;
        this.array_apps = data;
        //Animation
        push_animation = AnimationUtils.loadAnimation(context, R.anim.view_push);
    }

    @Override
    public int getItemCount() {
        return array_apps.size();
    }


    /**
     * Returns the default view type, so every row is built from row_all_apps.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public InstalledAppsAdapter.MenuItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_all_apps, parent, false);
        return new MenuItemViewHolder(view);
    }

    //////////////// Bind all local values //////////////////////
    @Override
    public void onBindViewHolder(@NonNull final MenuItemViewHolder mHolder, final int position) {
        final InstalledAppsClass item = array_apps.get(position);

        // The text fields are trimmed before display; app_name, app_package and app_version must
        // be non-null or trim throws.
        String app_name_item = item.app_name.trim();
        String app_package_item = item.app_package.trim();
        String app_version_item = item.app_version.trim();
        Drawable icon = item.icon_drawable;

        mHolder.img_icon.setImageDrawable(icon);
        mHolder.txt_appName.setText(app_name_item);
        mHolder.txt_appPackage.setText(app_package_item);
        mHolder.txt_appVersion.setText(app_version_item);

        // The position is captured when the row is bound. Because the listener is replaced on each
        // bind, a recycled row reports its new position.
        mHolder.rel_main_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onInstalledAppsAdapterClickItem(position, view);
            }
        });

        mHolder.img_show_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The animation starts first, then the callback runs with the same position a row
                // tap would give.
                view.startAnimation(push_animation);
                onInstalledAppsAdapterClickItem(position, view);
            }
        });


    }

    public abstract void onInstalledAppsAdapterClickItem(int position , View view);


    ////////////////////////////////////////////////////////////////////////////////
    public class MenuItemViewHolder extends RecyclerView.ViewHolder {
        ImageView img_icon, img_show_app;
        TextView txt_appName, txt_appVersion, txt_appPackage;
        RelativeLayout rel_main_layout;

        /**
         * Looks up all six views once per holder, so binding does no repeated findViewById calls.
         */
        MenuItemViewHolder(View view) {
            super(view);
            rel_main_layout = view.findViewById(R.id.app_row_rel_main);
            img_icon = view.findViewById(R.id.app_row_img_icon);
            img_show_app = view.findViewById(R.id.app_row_img_show);
            txt_appName = view.findViewById(R.id.app_row_txt_app_name);
            txt_appPackage = view.findViewById(R.id.app_row_txt_app_package);
            txt_appVersion = view.findViewById(R.id.app_row_txt_app_version);
        }
    }

}
