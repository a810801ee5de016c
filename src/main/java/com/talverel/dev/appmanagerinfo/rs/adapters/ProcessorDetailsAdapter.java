/*
 * Shows processor details as name and value rows, one per ProcessorDetails item. A divider appears
 * above each row named "Processor" except the first row, which splits the list into one block per
 * processor entry.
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
import com.talverel.dev.appmanagerinfo.rs.classes.ProcessorDetails;

import java.util.ArrayList;

@SuppressWarnings("")
public class ProcessorDetailsAdapter extends RecyclerView.Adapter<ProcessorDetailsAdapter.MyViewHolder> {

    Context mContext;
    ArrayList<ProcessorDetails> array_data = new ArrayList<>();
    /**
     * Holds the item bound most recently and is only used inside onBindViewHolder.
     */
    ProcessorDetails all_data;

    public ProcessorDetailsAdapter(Context context, ArrayList<ProcessorDetails> data) {
        this.mContext = context;
        this.array_data = data;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_processor_item, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder mHolder, int position) {
        all_data = array_data.get(position);

        final String processor_name = all_data.processor_name.trim();
        final String processor_value = all_data.processor_value.trim();

        // For names [Processor, BogoMIPS, Processor], row 0 hides the divider and row 2 shows it.
        // The else branch is needed because a recycled holder keeps the visibility set at its
        // earlier bind.
        if (processor_name.equalsIgnoreCase("Processor") && position > 0) {
            mHolder.view_separator.setVisibility(View.VISIBLE);
        } else {
            mHolder.view_separator.setVisibility(View.GONE);
        }

        mHolder.txt_processor_name.setText(processor_name);
        mHolder.txt_processor_value.setText(processor_value);
    }





    @Override
    public int getItemCount() {
        return array_data.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        View view_separator;
        TextView txt_processor_name, txt_processor_value;

        /**
         * Looks up both text views and the divider once per holder.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            txt_processor_name = itemView.findViewById(R.id.row_processor_txt_name);
            txt_processor_value = itemView.findViewById(R.id.row_processor_txt_value);
            view_separator = itemView.findViewById(R.id.row_processor_hr_view);
        }
    }


}
