/*
 * Lists decoder codecs (DecoderCodecDetails) by name and MIME type, using the row_codecs layout
 * that the encoder and directory lists also inflate. The constructor keeps the caller's list by
 * reference, and each bind copies the trimmed strings of the record at that position into the row.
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
import com.talverel.dev.appmanagerinfo.rs.classes.DecoderCodecDetails;

import java.util.ArrayList;

public class DecoderAdapter extends RecyclerView.Adapter<DecoderAdapter.MyViewHolder> {

    Context mContext;
    /**
     * Overwritten on every bind, so it holds only the most recently bound record.
     */
    DecoderCodecDetails all_data;
    ArrayList<DecoderCodecDetails> array_data = new ArrayList<>();

    /**
     * The given list replaces the empty default; a null list would make getItemCount throw.
     */
    public DecoderAdapter(Context mContext, ArrayList<DecoderCodecDetails> array_data) {
        this.mContext = mContext;
        this.array_data = array_data;
    }

    @NonNull
    @Override
    public DecoderAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_codecs, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull DecoderAdapter.MyViewHolder holder, int position) {

        all_data = array_data.get(position);

        // Trimmed before display; a null codec_name or codec_mime_type throws during binding.
        String name = all_data.codec_name.trim();
        String type = all_data.codec_mime_type.trim();

        holder.txt_codec_name.setText(name);
        holder.txt_codec_type.setText(type);
    }

    @Override
    public int getItemCount() {
        return this.array_data.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txt_codec_name, txt_codec_type;

        /**
         * Looks up the row_codecs text views once per inflated row, so recycled rows are rebound
         * without new lookups.
         */
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            txt_codec_name = itemView.findViewById(R.id.row_codec_txt_name);
            txt_codec_type = itemView.findViewById(R.id.row_codec_txt_type);
        }

    }

}
