/*
 * Lists apps that can be backed up (BackupModel) with icon, name, version and size, filters them
 * by name, and passes taps on each row's backup icon to the subclass through
 * onBackupListClickItem. Two list references are kept: array_data is the full list and
 * array_filter_data is what is shown. Both point at the same list object until a filter runs,
 * after which array_filter_data holds a new list of matches. Item count, getBackupItem and
 * resetSelected all read the shown list, so every position refers to a visible row. The backup
 * icon is hidden for apps whose isExist flag is set.
 */
package com.talverel.dev.appmanagerinfo.rs.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talverel.dev.appmanagerinfo.rs.R;
import com.talverel.dev.appmanagerinfo.rs.classes.BackupModel;

import java.util.ArrayList;
import java.util.List;

public abstract class BackupAppsAdapter extends RecyclerView.Adapter<BackupAppsAdapter.MyViewHolder> {

    Context mContext;
    List<BackupModel> array_data = new ArrayList<>();
    /**
     * Same object as array_data until publishResults swaps in a filtered list; the BackupModel
     * items themselves stay shared between the two lists.
     */
    List<BackupModel> array_filter_data = new ArrayList<>();
    private BackupItemFilter mFilter = new BackupItemFilter();
    Animation push_animation;

    public BackupAppsAdapter(Context mContext, List<BackupModel> array_data) {
        this.mContext = mContext;
        this.array_data = array_data;
        // Aliased rather than copied, so before the first filter any change to the caller's list
        // also changes what is shown.
        this.array_filter_data = array_data;
        push_animation = AnimationUtils.loadAnimation(mContext, R.anim.view_push);
    }


    public abstract void onBackupListClickItem(int position, View v);

    /**
     * Clears the checked flag only on the currently shown items; apps hidden by an active filter
     * keep whatever flag they had.
     */
    public void resetSelected() {
        for (int i = 0; i < getItemCount(); i++)
            array_filter_data.get(i).setChecked(false);
    }

    /**
     * The index refers to the shown list, so index 0 can be a different app before and after
     * filtering.
     */
    public BackupModel getBackupItem(int index) {
        return this.array_filter_data.get(index);
    }

    @NonNull
    @Override
    public BackupAppsAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_backup_apps, parent, false);
        return new MyViewHolder(v);
    }


    @Override
    public void onBindViewHolder(@NonNull BackupAppsAdapter.MyViewHolder holder, int position) {

        BackupModel mDetails = getBackupItem(position);
        Drawable icon = mDetails.getApp_icon();
        long app_memory = mDetails.getApp_memory();

        holder.img_app_icon.setImageDrawable(icon);
        // Null name or version fall back to empty strings, so a missing version shows as "Version
        // : " with nothing after it.
        String name = "";
        if (mDetails.getApp_name() != null)
            name = mDetails.getApp_name().trim();
        String version_name = "";
        if (mDetails.getVersion_name() != null)
            version_name = mDetails.getVersion_name().trim();

        holder.txt_title.setText(name);
        holder.txt_version.setText("Version : " + version_name);
        holder.txt_size.setText(Formatter.formatFileSize(mContext, app_memory));

        if (mDetails.isExist())
            holder.img_backup.setVisibility(View.GONE);      // if file exist then backup image not show
        else
            holder.img_backup.setVisibility(View.VISIBLE);       // if file not exist then backup image show


        // Reattached on every bind so a recycled row's icon always triggers the callback for its
        // present item.
        holder.img_backup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(push_animation);
                // Read at click time rather than captured at bind, so the callback gets the row's
                // current index in the shown list even after items shift; it is
                // RecyclerView.NO_POSITION (-1) if the row is no longer bound to an item.
                int pos = holder.getBindingAdapterPosition();
                onBackupListClickItem(pos, v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.array_filter_data.size();
    }

    /**
     * Returns the single filter instance; Filter.filter runs performFiltering off the main thread
     * and publishResults back on it.
     */
    public Filter getFilter() {
        return mFilter;
    }


    // filter class starts here
    private class BackupItemFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Matching is case-insensitive on both sides: pattern "cam" matches "Camera". An empty
            // pattern matches every app, so clearing the query shows the full set again as a new
            // list.
            String filterPattern = constraint.toString().toLowerCase();
            final FilterResults results = new FilterResults();
            // Always searches the full array_data rather than the last result, so both narrowing
            // and widening the query give correct matches.
            List<BackupModel> mArray_data = array_data;
            final List<BackupModel> list = new ArrayList<>(mArray_data.size());
            for (int i = 0; i < mArray_data.size(); i++) {
                // Unlike onBindViewHolder, this does not check the name for null; an app with a
                // null name throws here.
                final String name = mArray_data.get(i).getApp_name().toLowerCase();
                if (name.contains(filterPattern)) {
                    list.add(mArray_data.get(i));
                }
            }
            results.values = list;
            results.count = list.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Swaps in the matches and redraws all rows; array_data itself is left untouched for
            // the next search.
            array_filter_data = (List<BackupModel>) results.values;
            notifyDataSetChanged();
        }
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txt_title, txt_size, txt_version;
        ImageView img_app_icon, img_backup;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            img_app_icon = itemView.findViewById(R.id.row_backup_img_icon);
            txt_title = itemView.findViewById(R.id.row_backup_txt_app_name);
            txt_version = itemView.findViewById(R.id.row_backup_txt_app_version);
            txt_size = itemView.findViewById(R.id.row_backup_txt_app_size);

            img_backup = itemView.findViewById(R.id.row_backup_img_backup);


            // Selected so a marquee set in the layout can scroll long app names.
            txt_title.setSelected(true);
        }
    }

}
