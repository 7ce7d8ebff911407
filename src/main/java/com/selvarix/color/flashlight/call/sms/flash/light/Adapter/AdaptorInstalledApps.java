/*
 * Backs a ListView of apps with an ArrayList of InstalledAppsData that it holds by reference.
 * update swaps in a new list and has the view redraw. Every row's switch reports its clicks to one
 * shared listener, which reads the Integer tag to find the row's app. The switch shows the model's
 * flag but never changes it, so the listener has to update the model; otherwise a rebuilt row
 * shows the old state.
 */
package com.selvarix.color.flashlight.call.sms.flash.light.Adapter;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvarix.color.flashlight.call.sms.flash.R;
import com.selvarix.color.flashlight.call.sms.flash.light.Model.InstalledAppsData;

import java.util.ArrayList;

/**
 * One row per app: icon, name and a switch showing isDefaultValue. The switch carries its list
 * position as an Integer tag and hands its clicks to the listener given.
 */
public class AdaptorInstalledApps extends BaseAdapter {
    private Context context;
    private ArrayList<InstalledAppsData> installedAppsList;
    private View.OnClickListener listener;

    public AdaptorInstalledApps(Context context, ArrayList<InstalledAppsData> installedAppsList, View.OnClickListener listener) {
        this.context = context;
        this.installedAppsList = installedAppsList;
        this.listener = listener;
    }

    /**
     * This replaces the list rather than merging into it. notifyDataSetChanged makes the ListView
     * call getCount and getView again.
     */
    public void update(ArrayList<InstalledAppsData> installedAppsList) {
        this.installedAppsList = installedAppsList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return installedAppsList.size();
    }

    @Override
    public Object getItem(int position) {
        return installedAppsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, and a non-null convertView is an earlier row. That is why every field
        // below is set again on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_installed_app, parent, false);
        }
        InstalledAppsData app = installedAppsList.get(position);
        ((ImageView) convertView.findViewById(R.id.app_icon)).setImageDrawable(app.getIcon());
        ((TextView) convertView.findViewById(R.id.app_name)).setText(app.getAppName());
        SwitchCompat app_switch = convertView.findViewById(R.id.app_switch);
        app_switch.setChecked(app.isDefaultValue());
        // The tag is set again on reuse; otherwise a recycled switch would report the position of
        // the row it showed before.
        app_switch.setTag(position);
        app_switch.setOnClickListener(listener);
        return convertView;
    }
}
