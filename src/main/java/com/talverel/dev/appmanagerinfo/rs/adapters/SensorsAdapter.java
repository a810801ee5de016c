/*
 * Lists sensor names in a RecyclerView, one row per SensorDetails item. The class is abstract: the
 * subclass implements onSensorsAdapterClickItem, which a row tap calls with the position captured
 * when that row was bound.
 */
package com.talverel.dev.appmanagerinfo.rs.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talverel.dev.appmanagerinfo.rs.R;
import com.talverel.dev.appmanagerinfo.rs.classes.SensorDetails;

import java.util.ArrayList;

@SuppressWarnings("")
public abstract class SensorsAdapter extends RecyclerView.Adapter<SensorsAdapter.MyViewHolder> {

    Context mContext;
    ArrayList<SensorDetails> array_data = new ArrayList<>();
    SensorDetails all_data;

    public SensorsAdapter(Context context, ArrayList<SensorDetails> data) {
        this.mContext = context;
        this.array_data = data;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_sensors, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder mHolder, final int position) {
        // Only the trimmed sensor_name is shown, and it must be non-null or trim throws.
        all_data = array_data.get(position);

        final String sensor_name = all_data.sensor_name.trim();

        mHolder.txt_sensor_name.setText(sensor_name);
        // A new listener replaces the old one on each bind, so a recycled row reports its current
        // position.
        mHolder.rel_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSensorsAdapterClickItem(position,view);
            }
        });

    }


    public abstract void onSensorsAdapterClickItem(int position, View view);

    @Override
    public int getItemCount() {
        return array_data.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rel_main;
        TextView txt_sensor_name;

        public MyViewHolder(View itemView) {
            super(itemView);
            rel_main = itemView.findViewById(R.id.row_sensor_rel_main);
            txt_sensor_name = itemView.findViewById(R.id.row_sensor_txt_name);
            // Marks the name view as selected, which a TextView needs before marquee ellipsizing
            // will scroll a long name.
            txt_sensor_name.setSelected(true);

        }
    }


}
