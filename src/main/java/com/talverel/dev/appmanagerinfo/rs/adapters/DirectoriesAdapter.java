/*
 * Lists directories (DirectoryDetails) as a name and a path, reusing the row_codecs layout and its
 * text views for display. The caller's list is kept by reference, and each bind writes the trimmed
 * name and path of the record at that position.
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
import com.talverel.dev.appmanagerinfo.rs.classes.DirectoryDetails;

import java.util.ArrayList;

public class DirectoriesAdapter extends RecyclerView.Adapter<DirectoriesAdapter.MyViewHolder> {

    Context mContext;
    /**
     * Overwritten on every bind, so it holds only the last bound record.
     */
    DirectoryDetails all_data;
    ArrayList<DirectoryDetails> array_data = new ArrayList<>();

    /**
     * The given list replaces the empty default; a null list would make getItemCount throw.
     */
    public DirectoriesAdapter(Context mContext, ArrayList<DirectoryDetails> array_data) {
        this.mContext = mContext;
        this.array_data = array_data;
    }

    @NonNull
    @Override
    public DirectoriesAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_codecs, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull DirectoriesAdapter.MyViewHolder holder, int position) {

        all_data = array_data.get(position);

        // Both strings are trimmed; a null directory_name or directory_path throws during binding.
        String name = all_data.directory_name.trim();
        String path = all_data.directory_path.trim();

        holder.txt_directory_name.setText(name);
        holder.txt_directory_path.setText(path);

    }

    @Override
    public int getItemCount() {
        return this.array_data.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txt_directory_name, txt_directory_path;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            // The codec row's ids are reused: the name goes into row_codec_txt_name and the path
            // into row_codec_txt_type, so editing row_codecs changes this list as well.
            txt_directory_name = itemView.findViewById(R.id.row_codec_txt_name);
            txt_directory_path = itemView.findViewById(R.id.row_codec_txt_type);
        }

    }
}
