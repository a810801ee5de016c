/*
 * Lists device features (DeviceFeaturesDetails) with a status beside each name, colouring the
 * status by comparing it with localized labels. Each bind writes the trimmed name and status, then
 * picks the status colour; the caller's list is kept by reference from the constructor, so the
 * caller must notify the adapter after changing it.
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
import com.talverel.dev.appmanagerinfo.rs.classes.DeviceFeaturesDetails;

import java.util.ArrayList;

public class DeviceFeaturesAdapter extends RecyclerView.Adapter<DeviceFeaturesAdapter.MyViewHolder> {

    Context mContext;
    /**
     * Overwritten on every bind; holds only the last bound record.
     */
    DeviceFeaturesDetails all_data;
    ArrayList<DeviceFeaturesDetails> array_data = new ArrayList<>();

    /**
     * Keeps the caller's list by reference; a null list would make getItemCount throw.
     */
    public DeviceFeaturesAdapter(Context mContext, ArrayList<DeviceFeaturesDetails> array_data) {
        this.mContext = mContext;
        this.array_data = array_data;
    }

    @NonNull
    @Override
    public DeviceFeaturesAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_device_features, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull DeviceFeaturesAdapter.MyViewHolder holder, int position) {

        all_data = array_data.get(position);

        // Trimmed before use, so trailing spaces cannot stop the label match below; a null field
        // throws.
        String name = all_data.feature_name.trim();
        String status = all_data.feature_status.trim();

        holder.txt_feature_name.setText(name);
        holder.txt_feature_status.setText(status);

        // Compared without regard to case against the current locale's lbl_available and
        // lbl_not_supported strings. A status matching neither keeps its current colour, which on
        // a recycled row is the one set by its previous bind.
        if (status.equalsIgnoreCase(mContext.getResources().getString(R.string.lbl_available)))
            holder.txt_feature_status.setTextColor(mContext.getResources().getColor(R.color.row_value_text_color));
        else if (status.equalsIgnoreCase(mContext.getResources().getString(R.string.lbl_not_supported)))
            holder.txt_feature_status.setTextColor(mContext.getResources().getColor(R.color.material_red));

    }

    @Override
    public int getItemCount() {
        return this.array_data.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txt_feature_name, txt_feature_status;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            // Both views are found once per inflated row and reused on every rebind.
            txt_feature_name = itemView.findViewById(R.id.row_feature_txt_name);
            txt_feature_status = itemView.findViewById(R.id.row_feature_txt_status);
        }

    }
}
