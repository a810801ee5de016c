/*
 * Lists cameras (CameraDetails) as a name and an info line in row_camera_item rows, binding
 * trimmed strings from the record at each position. The constructor keeps the caller's list by
 * reference, so count and content follow that list; the caller must notify the adapter after
 * changing it.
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
import com.talverel.dev.appmanagerinfo.rs.classes.CameraDetails;

import java.util.ArrayList;

public class CameraAdapter extends RecyclerView.Adapter<CameraAdapter.MyViewHolder> {

    Context mContext;
    /**
     * Overwritten on every bind and holds only the last bound record.
     */
    CameraDetails all_data;
    ArrayList<CameraDetails> array_data = new ArrayList<>();

    /**
     * The given list replaces the empty default; a null list would make getItemCount throw.
     */
    public CameraAdapter(Context mContext, ArrayList<CameraDetails> array_data) {
        this.mContext = mContext;
        this.array_data = array_data;
    }

    @NonNull
    @Override
    public CameraAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_camera_item, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull CameraAdapter.MyViewHolder holder, int position) {

        all_data = array_data.get(position);

        // Both strings are trimmed before display; a null camera_name or camera_info throws during
        // binding.
        String name = all_data.camera_name.trim();
        String info = all_data.camera_info.trim();

        holder.txt_camera_name.setText(name);
        holder.txt_camera_info.setText(info);

    }

    @Override
    public int getItemCount() {
        return this.array_data.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txt_camera_name, txt_camera_info;

        /**
         * Finds the two TextViews once per inflated row so rebinding a recycled row skips the
         * lookups.
         */
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            txt_camera_name = itemView.findViewById(R.id.row_camera_name);
            txt_camera_info = itemView.findViewById(R.id.row_camera_info);
        }

    }
}
