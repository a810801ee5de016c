/*
 * Shows one row per CPU core entry (CPUHistoryDetails): core number, current and maximum frequency
 * as text, and a rounded progress bar driven by cpu_vector. Each holder sets up its bar once, with
 * animation on, a maximum of 100 and a speed scale of 2, so a bind only has to set the progress
 * value. The record list is kept by reference from the constructor, so the caller must notify the
 * adapter after changing it.
 */
package com.talverel.dev.appmanagerinfo.rs.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.talverel.dev.appmanagerinfo.rs.R;
import com.talverel.dev.appmanagerinfo.rs.classes.CPUHistoryDetails;

import java.util.ArrayList;

public class CPUHistoryAdapter extends RecyclerView.Adapter<CPUHistoryAdapter.MyViewHolder> {

    Context mContext;
    /**
     * Overwritten on every bind; only holds the last bound record and is not tied to any row.
     */
    CPUHistoryDetails all_data;
    ArrayList<CPUHistoryDetails> array_data = new ArrayList<>();

    /**
     * Keeps the caller's list by reference; a null list would make getItemCount throw.
     */
    public CPUHistoryAdapter(Context mContext, ArrayList<CPUHistoryDetails> array_data) {
        this.mContext = mContext;
        this.array_data = array_data;
    }

    @NonNull
    @Override
    public CPUHistoryAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_cpu_history, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull CPUHistoryAdapter.MyViewHolder holder, int position) {

        all_data = array_data.get(position);

        // Text fields are trimmed before display, so a null string field throws during binding.
        String core_number = all_data.cpu_core_number.trim();
        String frequency = all_data.cpu_frequency.trim();
        String max_frequency = all_data.cpu_max_frequency.trim();
        // Drawn against the bar maximum of 100 set in MyViewHolder, so 45 fills the bar 45% of the
        // way.
        int cpu_vector = all_data.cpu_vector;

        holder.txt_cpu_core_no.setText(core_number);
        holder.txt_cpu_frequency.setText(frequency);
        holder.txt_cpu_max_frequency.setText(max_frequency);
        // Because animation is enabled on the bar, a recycled row moves from its previous value to
        // the new one rather than jumping.
        holder.progress_cpu.setProgress(cpu_vector);

    }

    @Override
    public int getItemCount() {
        return this.array_data.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txt_cpu_core_no, txt_cpu_frequency, txt_cpu_max_frequency;
        RoundCornerProgressBar progress_cpu;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            txt_cpu_core_no = itemView.findViewById(R.id.row_cpu_txt_core_no);
            txt_cpu_frequency = itemView.findViewById(R.id.row_cpu_txt_frequency);
            txt_cpu_max_frequency = itemView.findViewById(R.id.row_cpu_txt_max_frequency);
            progress_cpu = itemView.findViewById(R.id.row_cpu_progress);
            // Bar setup happens once per holder here, so binding only sets the progress.
            progress_cpu.enableAnimation();
            progress_cpu.setMax(100f);
            progress_cpu.setAnimationSpeedScale(2F);
        }

    }
}
