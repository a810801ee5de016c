/*
 * Lists backed-up APK entries (RestoreModel) with icon, trimmed name and readable size, and passes
 * taps on each row's menu icon to the subclass through onBackupApksListClickItem. The class is
 * abstract, so every screen that uses it must supply the click behaviour. One push animation is
 * loaded in the constructor and shared by all rows; a tap plays it on the tapped view before the
 * callback runs. The list is held by reference, so changes the caller makes appear once the
 * adapter is notified.
 */
package com.talverel.dev.appmanagerinfo.rs.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talverel.dev.appmanagerinfo.rs.R;
import com.talverel.dev.appmanagerinfo.rs.classes.RestoreModel;

import java.util.ArrayList;
import java.util.List;

public abstract class BackupApksAdapter
        extends RecyclerView.Adapter<BackupApksAdapter.MyViewHolder> {

    /**
     * Loaded once from R.anim.view_push in the constructor and reused for every tap instead of
     * being loaded per click.
     */
    Animation push_animation;
    Context mContext;
    List<RestoreModel> array_data = new ArrayList<>();

    public BackupApksAdapter(Context mContext, List<RestoreModel> array_data) {
        this.mContext = mContext;
        this.array_data = array_data;
        push_animation = AnimationUtils.loadAnimation(mContext, R.anim.view_push);
    }

    /**
     * Receives the position captured when the row was bound and the menu view that was tapped; it
     * runs right after the push animation starts on that view.
     */
    public abstract void onBackupApksListClickItem(int position, View v);

    /**
     * Indexes the backing list directly; any index outside 0 to size minus 1 throws
     * IndexOutOfBoundsException.
     */
    public RestoreModel getBackupApkItem(int position) {
        return array_data.get(position);
    }

    @NonNull
    @Override
    public BackupApksAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_backup_apks, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull BackupApksAdapter.MyViewHolder holder, @SuppressLint("RecyclerView") int position) {

        RestoreModel all_data = getBackupApkItem(position);
        Drawable icon = all_data.getIcon();
        String name = all_data.getName().trim();
        long app_memory = all_data.getApp_memory();

        holder.img_app_icon.setImageDrawable(icon);
        holder.txt_title.setText(name);
        // formatFileSize turns the raw byte count into a localized string with units, so a value
        // of 2,500,000 shows as roughly 2.5 MB rather than the bare number.
        holder.txt_size.setText(Formatter.formatFileSize(mContext, app_memory));

        // A fresh listener is attached on every bind, replacing the one left from the row's
        // previous item, so a recycled row reports its current item.
        holder.img_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(push_animation);
                // Uses the position value captured at bind time; the @SuppressLint on the
                // parameter silences lint's check on using it inside this listener.
                onBackupApksListClickItem(position, v);
            }
        });

    }

    @Override
    public int getItemCount() {
        return this.array_data.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView img_app_icon, img_more;
        TextView txt_title, txt_size;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            img_app_icon = itemView.findViewById(R.id.row_restore_img_icon);
            txt_title = itemView.findViewById(R.id.row_restore_txt_name);
            txt_size = itemView.findViewById(R.id.row_restore_txt_size);
            img_more = itemView.findViewById(R.id.row_restore_img_menu);
            // A TextView only runs a marquee while selected, so this lets long names scroll if the
            // layout sets marquee ellipsizing.
            txt_title.setSelected(true);
        }
    }
}
