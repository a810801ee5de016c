/*
 * Lists apps that a shortcut can be made for and filters them by name prefix. On a tap it opens
 * ShortcutCreationActivity with the chosen app's shortcut data and icon. array_apps keeps the full
 * list, while binding, counting and taps read array_filtered_apps, which AppsFilter swaps. Taps
 * are debounced through mLastClickTime, so rapid repeats open one screen. Any exception while
 * building or starting the intent is caught and shown as a toast.
 */
package com.talverel.dev.appmanagerinfo.rs.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talverel.dev.appmanagerinfo.rs.AppConstants;
import com.talverel.dev.appmanagerinfo.rs.EUGeneralClass;
import com.talverel.dev.appmanagerinfo.rs.R;
import com.talverel.dev.appmanagerinfo.rs.ShortcutCreationActivity;
import com.talverel.dev.appmanagerinfo.rs.classes.ShortcutModel;
import com.talverel.dev.appmanagerinfo.rs.utilities.CustomImageHelper;

import java.util.ArrayList;
import java.util.List;

public class ShortcutAppsAdapter extends RecyclerView.Adapter<ShortcutAppsAdapter.AppsViewHolder> implements Filterable {

    public Context mContext;
    private List<ShortcutModel> array_filtered_apps, array_apps;
    /**
     * Created on the first getFilter call and reused afterwards.
     */
    private Filter mFilter;
    private long mLastClickTime = 0L;
    /**
     * Sent as the EXTRA_ACTION extra and compared with Intent.ACTION_CREATE_SHORTCUT to choose how
     * the screen is started.
     */
    String widgetAction = "EXTRA_ACTION";



    public ShortcutAppsAdapter(ArrayList<ShortcutModel> data, Context context) {
        // Both fields begin as the same list; a search replaces only array_filtered_apps.
        this.array_filtered_apps = data;
        this.array_apps = data;
        this.mContext = context;
    }


    @Override
    public Filter getFilter() {
        if (mFilter == null)
            mFilter = new AppsFilter();
        return mFilter;
    }

    @Override
    public AppsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_shortcut_apps, null);
        return new AppsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AppsViewHolder mHolder, final int position) {
        ShortcutModel i_data = array_filtered_apps.get(position);
        Drawable appIcon = i_data.getApp_Icon();
        String appName = i_data.getShortcutNameLabel().trim();
        // The package line shows the shortcut intent's component activity, lower-cased and
        // trimmed.
        String packageName = i_data.getShortcutIntentComponentActivity().toLowerCase().trim();

        mHolder.img_app_icon.setImageDrawable(appIcon);
        mHolder.txt_app_name.setText(appName);
        mHolder.txt_app_package.setText(packageName);


        mHolder.rel_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so the index matches the list shown now, including after a
                // filter.
                final int pos = mHolder.getBindingAdapterPosition();
                // Ignore clicks within 500 ms of the previous one
                if (SystemClock.elapsedRealtime() - mLastClickTime >= 500){
                    try {

                        // The timer moves only on an accepted click. After a click accepted at
                        // 10000 ms, a click at 10300 (a gap of 300) is dropped and one at 10600 (a
                        // gap of 600) runs. mLastClickTime starts at 0 and elapsedRealtime counts
                        // from boot, so the first click passes.
                        mLastClickTime = SystemClock.elapsedRealtime();

                        ShortcutModel selected_item = GetFilterItem(pos);

                        Intent mIntent = new Intent(mContext, ShortcutCreationActivity.class);
                        mIntent.putExtra("Shortcut", selected_item.getShortcutObject());
                        // A Drawable cannot be put in an Intent, so the icon is sent as a byte
                        // array made by CustomImageHelper.
                        mIntent.putExtra("EXTRA_ICON", CustomImageHelper.getIconByteArray(selected_item.getApp_Icon()));
                        mIntent.putExtra("EXTRA_ACTION", widgetAction);
                        mIntent.putExtra("Title", "Apps");

                        // With ACTION_CREATE_SHORTCUT, the result comes back to the calling
                        // Activity through startActivityForResult, which needs mContext to be an
                        // Activity. Otherwise the screen is started as a plain activity.
                        if (Intent.ACTION_CREATE_SHORTCUT.equals(widgetAction)) {
                            ((Activity) mContext).startActivityForResult(mIntent, AppConstants.CREATE_SHORTCUT_REQUEST_CODE);
                        } else {
                            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not
                            // an Activity context.
                            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(mIntent);
                        }

                    } catch (Exception e) {
                        EUGeneralClass.ShowErrorToast(mContext, "App not supported!");
                    }
                }
            }
        });

    }

    /**
     * Reads the filtered list, the same list that positions and getItemCount are based on.
     */
    private ShortcutModel GetFilterItem(int position) {
        return array_filtered_apps.get(position);
    }


    @Override
    public int getItemCount() {
        return array_filtered_apps.size();
    }


    public class AppsViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rel_main;
        public TextView txt_app_name, txt_app_package;
        public ImageView img_next, img_app_icon;

        public AppsViewHolder(View view) {
            super(view);
            rel_main = view.findViewById(R.id.row_shortcut_rel_main);
            img_app_icon = view.findViewById(R.id.row_shortcut_img_app_icon);
            txt_app_name = view.findViewById(R.id.row_shortcut_txt_app_name);
            txt_app_package = view.findViewById(R.id.row_shortcut_txt_app_package);
            img_next = view.findViewById(R.id.row_shortcut_img_next);

        }
    }



    /*Filter Class*/
    public class AppsFilter extends Filter {
        /**
         * The private constructor means only the outer adapter's getFilter creates this filter.
         */
        private AppsFilter() {}

        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // We implement here the filter logic
            List<ShortcutModel> tempArray = new ArrayList<ShortcutModel>();
            if (array_filtered_apps == null)
                return results;

            // Null or empty text returns the full array_apps list.
            if (constraint == null || TextUtils.isEmpty(constraint.toString())) {
                // No filter implemented we return all the list
                results.count = array_apps.size();
                results.values = array_apps;
            } else {
                // We perform filtering operation
                if (array_apps != null && array_apps.size() > 0) {

                    for (ShortcutModel p : array_apps) {
                        // The match is a case-insensitive prefix match: the query "ca" keeps
                        // "Camera" and "Calculator" but not "Local Cast".
                        if (p.getShortcutNameLabel().toLowerCase().startsWith(constraint.toString().toLowerCase()))
                            tempArray.add(p);
                    }
                }
                results.values = tempArray;
            }

            return results;
        }


        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {

            // Runs on the UI thread. The list is swapped first, then notifyDataSetChanged redraws
            // from it.
            array_filtered_apps = (ArrayList<ShortcutModel>) results.values;
            notifyDataSetChanged();

        }
    }


}
