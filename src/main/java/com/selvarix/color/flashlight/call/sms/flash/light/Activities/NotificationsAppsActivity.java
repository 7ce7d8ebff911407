/*
 * Lists installed apps and lets the user toggle, per app, a boolean stored under that app's
 * package name. The list comes from GlobalApp; if it is not ready yet, a progress dialog stays up
 * until onApplicationLoad delivers it. A row click flips the flag for that app, saves it,
 * refreshes the adapter and writes the list back to GlobalApp.
 */
package com.selvarix.color.flashlight.call.sms.flash.light.Activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.selvarix.color.flashlight.call.sms.flash.R;
import com.selvarix.color.flashlight.call.sms.flash.light.Adapter.AdaptorInstalledApps;
import com.selvarix.color.flashlight.call.sms.flash.light.GlobalApp;
import com.selvarix.color.flashlight.call.sms.flash.light.Model.InstalledAppsData;
import com.selvarix.color.flashlight.call.sms.flash.light.Utils.Shared;

import java.util.ArrayList;

public class NotificationsAppsActivity extends BaseActivity implements View.OnClickListener {
    ViewHolder mHolder;
    ArrayList<InstalledAppsData> notificationAppsList;
    AdaptorInstalledApps adapter;
    GlobalApp globalApp;
    ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_notifications_apps);

        // ViewHolder looks up its list view in a field initializer, so it has to be built after
        // setContentView.
        mHolder = new ViewHolder();
        globalApp = (GlobalApp) getApplicationContext();
        notificationAppsList = globalApp.getInstalledAppsList();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        // With a null list the progress dialog is left open; onApplicationLoad builds the adapter
        // and dismisses it later.
        if(notificationAppsList != null) {
            adapter = new AdaptorInstalledApps(getContext(), notificationAppsList, this);
            mHolder.lvAppsList.setAdapter(adapter);
            progressDialog.dismiss();
        }
    }
    /**
     * The clicked view's tag is taken as the row position, and the flag stored under that app's
     * package name is flipped, e.g. false becomes true.
     */
    @Override
    public void onClick(View view) {
        Integer position = (Integer) view.getTag();
        boolean status = notificationAppsList.get(position).isDefaultValue();

        Shared.getInstance().saveBooleanToPreferences(notificationAppsList.get(position).getPackageName(), !status, getContext());

        notificationAppsList.get(position).setDefaultValue(!status);
        adapter.update(notificationAppsList);
        // The edited list is written back so other users of GlobalApp see the new flag.
        globalApp.setInstalledAppsList(notificationAppsList);
    }

    /**
     * Called when the app list finishes loading: the adapter is rebuilt from the delivered list,
     * while the field is refreshed from GlobalApp for later clicks.
     */
    @Override
    public void onApplicationLoad(ArrayList<InstalledAppsData> installedAppsList) {
        super.onApplicationLoad(installedAppsList);
        adapter = new AdaptorInstalledApps(getContext(), installedAppsList, this);
        mHolder.lvAppsList.setAdapter(adapter);
        notificationAppsList = globalApp.getInstalledAppsList();
        progressDialog.dismiss();
    }
    //The class with all the layout View.
    class ViewHolder
    {
        /**
         * Field initializer runs inside the constructor and calls the activity's findViewById.
         */
        private ListView lvAppsList = findViewById(R.id.lvAppsList);
        public ViewHolder() {}
    }
}
