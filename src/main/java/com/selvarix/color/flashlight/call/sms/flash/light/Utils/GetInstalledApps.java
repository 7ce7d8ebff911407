/*
 * Builds a list of launchable apps on a background thread, sorted by label. On the main thread it
 * stores the list in GlobalApp and hands it to the listener. Apps without the system flag are
 * listed, except this app itself. Of the system-flagged apps, only WhatsApp is listed, and only
 * from Android N up. Each entry carries the label, the icon, and an on/off state read from
 * preferences keyed by package name, which defaults to false.
 */
package com.selvarix.color.flashlight.call.sms.flash.light.Utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;

import com.selvarix.color.flashlight.call.sms.flash.light.GlobalApp;
import com.selvarix.color.flashlight.call.sms.flash.light.Interface.OnApplicationLoadReceiver;
import com.selvarix.color.flashlight.call.sms.flash.light.Model.InstalledAppsData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GetInstalledApps extends AsyncTask<Void, Void, ArrayList<InstalledAppsData>> {

    /**
     * The Activity is held for the whole task; it supplies the PackageManager, the preferences
     * context and the GlobalApp application context.
     */
    Activity context;
    OnApplicationLoadReceiver listener;


    public GetInstalledApps(Activity context, OnApplicationLoadReceiver listener) {
        this.context = context;
        this.listener = listener;
    }



    @Override
    protected ArrayList<InstalledAppsData> doInBackground(Void... voids) {


        // get installed apps
        return getInstalledApps(context);
    }

    @Override
    protected void onPostExecute(final ArrayList<InstalledAppsData> installedAppsDataArrayList) {
        super.onPostExecute(installedAppsDataArrayList);
        // getInstalledApps returns a non-null list whenever it returns; the list is stored
        // globally before the listener sees it.
        if(installedAppsDataArrayList!=null){
            ((GlobalApp)context.getApplicationContext()).setInstalledAppsList(installedAppsDataArrayList);
            listener.onApplicationLoad(installedAppsDataArrayList);

        }

    }





    private ArrayList<InstalledAppsData> getInstalledApps(Activity context) {
        ArrayList<InstalledAppsData> installedApps = null;

        final PackageManager packageManager = context.getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // One ResolveInfo per launcher activity, so a package with two launcher activities yields
        // two entries.
        List<ResolveInfo> rawList = packageManager.queryIntentActivities(mainIntent, 0);
        installedApps = new ArrayList<>();

        for (ResolveInfo resolveInfo : rawList) {
            // An app without FLAG_SYSTEM takes this branch and is added unless it is this app
            // itself; system-flagged apps go to the else branch.
            if ((resolveInfo.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 1 && (resolveInfo.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != ApplicationInfo.FLAG_SYSTEM) {
                String pkgName = resolveInfo.activityInfo.packageName;
                String label = resolveInfo.loadLabel(context.getPackageManager()).toString();
                Drawable icon = resolveInfo.loadIcon(context.getPackageManager());
                boolean isEnabled = Shared.getInstance().getBooleanValueFromPreference(pkgName,false,context);
                if (!pkgName.equalsIgnoreCase(context.getPackageName())){
                    installedApps.add(new InstalledAppsData(pkgName,label,icon,isEnabled));
                }
            }else {

                // Below API 24, system-flagged apps are skipped entirely.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // of the system apps only WhatsApp is listed

                    String pkgName = resolveInfo.activityInfo.packageName;
                    String label = resolveInfo.loadLabel(context.getPackageManager()).toString();
                    Drawable icon = resolveInfo.loadIcon(context.getPackageManager());
                    boolean isEnabled = Shared.getInstance().getBooleanValueFromPreference(pkgName,false,context);
                    // A system-flagged com.whatsapp is listed on API 24, but not on API 23.
                    if (pkgName.equalsIgnoreCase("com.whatsapp")){
                        installedApps.add(new InstalledAppsData(pkgName,label,icon,isEnabled));
                    }


                }

            }
        }

        if(installedApps!=null)
            Collections.sort(installedApps, new Comparator<InstalledAppsData>() {
                @Override
                public int compare(InstalledAppsData installedAppsData, InstalledAppsData t1) {
                    // Case-insensitive order by label, so "camera" sorts before "Zoom".
                    return installedAppsData.getAppName().compareToIgnoreCase(t1.getAppName());
                }
            });
        return installedApps;
    }

}
