/*
 * Shows a list of Android release records in a RecyclerView, one row_android_history row per
 * AndroidHistoryDetails. The constructor keeps the caller's list by reference, so the count and
 * row contents follow whatever that list holds; the caller must notify the adapter after changing
 * it. Each MyViewHolder finds its five TextViews once when its row is inflated, and
 * onBindViewHolder copies the trimmed fields of the record at the bound position into them.
 */
package com.talverel.dev.appmanagerinfo.rs.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talverel.dev.appmanagerinfo.rs.R;
import com.talverel.dev.appmanagerinfo.rs.classes.AndroidHistoryDetails;

import java.util.ArrayList;

public class AndroidHistoryAdapter extends RecyclerView.Adapter<AndroidHistoryAdapter.MyViewHolder> {

    Context mContext;
    /**
     * Overwritten on every bind, so it only ever holds the most recently bound record and carries
     * no per-row state.
     */
    AndroidHistoryDetails all_data;
    ArrayList<AndroidHistoryDetails> array_data = new ArrayList<>();

    /**
     * The given list replaces the empty default list; a null list would make getItemCount throw.
     */
    public AndroidHistoryAdapter(Context mContext, ArrayList<AndroidHistoryDetails> array_data) {
        this.mContext = mContext;
        this.array_data = array_data;
    }

    @NonNull
    @Override
    public AndroidHistoryAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_android_history, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull AndroidHistoryAdapter.MyViewHolder holder, int position) {

        all_data = array_data.get(position);

        // Each field is trimmed before display, so surrounding spaces never show; a null field
        // throws NullPointerException during binding.
        String name = all_data.android_name.trim();
        String internal_name = all_data.internal_code_name.trim();
        String version_number = all_data.version_number.trim();
        String api_level = all_data.api_level.trim();
        String release_date = all_data.release_date.trim();

        holder.txt_name.setText(name);
        holder.txt_internal_name.setText(internal_name);
        holder.txt_version_number.setText(version_number);
        holder.txt_api_level.setText(api_level);
        holder.txt_release_date.setText(release_date);

    }

    @Override
    public int getItemCount() {
        return this.array_data.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * Looked up once per inflated row, so recycled rows are rebound without repeating
         * findViewById.
         */
        TextView txt_name, txt_internal_name, txt_version_number, txt_api_level, txt_release_date;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            txt_name = itemView.findViewById(R.id.row_android_history_txt_name);
            txt_internal_name = itemView.findViewById(R.id.row_android_history_txt_internal_name);
            txt_version_number = itemView.findViewById(R.id.row_android_history_txt_version_no);
            txt_api_level = itemView.findViewById(R.id.row_android_history_txt_api_level);
            txt_release_date = itemView.findViewById(R.id.row_android_history_txt_release_date);
        }

    }
}
