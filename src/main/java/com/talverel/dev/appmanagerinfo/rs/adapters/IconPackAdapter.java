/*
 * Shows a searchable list of ShortcutModel rows, each with a name and an icon, in a RecyclerView.
 * The caller's list is kept as the full source in array_icons. Binding, counting, getItem and
 * click positions all read array_filter_icons instead. getFilter narrows array_filter_icons to
 * names containing the typed text, resets it to the full list on empty input, then redraws. Row
 * taps go to the CustomItemClickListener with the row's position in the list shown now, so
 * getItem(position) returns the tapped model.
 */
package com.talverel.dev.appmanagerinfo.rs.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talverel.dev.appmanagerinfo.rs.R;
import com.talverel.dev.appmanagerinfo.rs.classes.ShortcutModel;

import java.util.ArrayList;

public class IconPackAdapter extends RecyclerView.Adapter<IconPackAdapter.MyViewHolder> implements Filterable {

    private Context mContext;
    /**
     * Chooses which views each MyViewHolder looks up; it is set once in the constructor and read
     * by every holder.
     */
    private int icon_type = 0;
    private int mLayout;
    public ArrayList<ShortcutModel> array_icons, array_filter_icons;
    public CustomItemClickListener iconClickListener;

    public IconPackAdapter(Context context, int main_icon_type, int layoutResourceId, ArrayList data, CustomItemClickListener itemClickListener) {
        this.mContext = context;
        this.icon_type = main_icon_type;
        this.mLayout = layoutResourceId;
        // Both fields start as the same list object. Filtering later replaces array_filter_icons
        // with a new list, while array_icons stays the source that every search runs over.
        this.array_filter_icons = data;
        this.array_icons = data;
        this.iconClickListener = itemClickListener;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(mLayout, parent, false);
        final MyViewHolder myViewHolder = new MyViewHolder(view, parent.getContext());
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The position is read at click time, not at bind time, so after a filter it
                // refers to the row's place in the filtered list, which getItem resolves.
                iconClickListener.onItemClick(v, myViewHolder.getBindingAdapterPosition());
            }
        });
        return myViewHolder;
    }

    //////////////// Bind all local values //////////////////////
    @Override
    public void onBindViewHolder(@NonNull final IconPackAdapter.MyViewHolder mHolder, int i) {
        // Index i is into the filtered list, the same list getItemCount counts.
        ShortcutModel item = array_filter_icons.get(i);
        mHolder.txt_app_name.setText(item.getShortcutNameAppName());
        mHolder.img_app_icon.setImageDrawable(item.getApp_Icon());
    }

    //////////////// Count of the main List //////////////////////
    @Override
    public int getItemCount() {
        return array_filter_icons.size();
    }

    public ShortcutModel getItem(int pos) {
        return array_filter_icons.get(pos);
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout lin_main;
        TextView txt_app_name;
        ImageView img_app_icon;

        MyViewHolder(View view, Context mContext) {
            super(view);
            // Types 1 to 5 all look up the name and icon views, and types 2 to 5 also look up
            // lin_main. Type 1 also puts a placeholder drawable in the icon, which
            // onBindViewHolder then replaces with the model's own icon.
            if (icon_type == 1) {
                txt_app_name = view.findViewById(R.id.row_icon_txt_app_name);
                img_app_icon = view.findViewById(R.id.row_icon_img_app_icon);
                img_app_icon.setImageResource(R.drawable.ic_system_icons);
            } else if (icon_type == 2) {
                lin_main = view.findViewById(R.id.row_icon_lin_main);
                txt_app_name = view.findViewById(R.id.row_icon_txt_app_name);
                img_app_icon = view.findViewById(R.id.row_icon_img_app_icon);
            } else if (icon_type == 3) {
                lin_main = view.findViewById(R.id.row_icon_lin_main);
                txt_app_name = view.findViewById(R.id.row_icon_txt_app_name);
                img_app_icon = view.findViewById(R.id.row_icon_img_app_icon);
            } else if (icon_type == 4) {
                lin_main = view.findViewById(R.id.row_icon_lin_main);
                txt_app_name = view.findViewById(R.id.row_icon_txt_app_name);
                img_app_icon = view.findViewById(R.id.row_icon_img_app_icon);
            } else if (icon_type == 5) {
                lin_main = view.findViewById(R.id.row_icon_lin_main);
                txt_app_name = view.findViewById(R.id.row_icon_txt_app_name);
                img_app_icon = view.findViewById(R.id.row_icon_img_app_icon);
            }
        }
    }



    ////////////////////// Filter Listener ///////////////////////////////
    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                ArrayList lst_filtered_content = new ArrayList<>();
                // Null or empty text skips the search and hands back array_icons itself, which
                // restores the full list.
                if (constraint != null && constraint.length() != 0 && !constraint.toString().isEmpty()) {
                    // Both the query and each name are lower-cased, so the match ignores case.
                    // Because contains finds the text anywhere, the query "cal" matches both
                    // "Calendar" and "Local Clock".
                    constraint = constraint.toString().toString().toLowerCase();
                    for (int i = 0; i < array_icons.size(); i++) {
                        ShortcutModel data = array_icons.get(i);
                        if (data.getShortcutNameAppName().toLowerCase().contains(constraint)) {
                            lst_filtered_content.add(data);
                        }
                    }
                    filterResults.count = lst_filtered_content.size();
                    filterResults.values = lst_filtered_content;
                } else {
                    filterResults.count = array_icons.size();
                    filterResults.values = array_icons;
                }
                return filterResults;
            }

            @SuppressWarnings("unchecked")
            @Override
            public void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread after performFiltering. The list is assigned before
                // notifyDataSetChanged, so count and bind then read the new list together.
                array_filter_icons = (ArrayList<ShortcutModel>) results.values;
                notifyDataSetChanged();
            }
        };
        return filter;
    }

    /**
     * Callback for row taps; position is an index into the filtered list.
     */
    public interface CustomItemClickListener {
        public void onItemClick(View v, int position);
    }
}
