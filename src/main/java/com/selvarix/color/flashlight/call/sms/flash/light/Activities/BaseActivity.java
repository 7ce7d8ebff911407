/*
 * Starts loading the launchable-app list the moment a screen built on this class is created,
 * handing GetInstalledApps this activity for both of its arguments. The list arrives later through
 * onApplicationLoad, so code that needs it must wait for that callback rather than read it in
 * onCreate.
 */
package com.selvarix.color.flashlight.call.sms.flash.light.Activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.selvarix.color.flashlight.call.sms.flash.light.Interface.OnApplicationLoadReceiver;
import com.selvarix.color.flashlight.call.sms.flash.light.Model.InstalledAppsData;
import com.selvarix.color.flashlight.call.sms.flash.light.Utils.GetInstalledApps;

import java.util.ArrayList;

/**
 * Base of the screens that show the installed apps: loading the list starts when the screen is
 * created, and onApplicationLoad receives it once GetInstalledApps has stored it in GlobalApp.
 */
public class BaseActivity extends AppCompatActivity implements OnApplicationLoadReceiver {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate, so the activity is set up before the loader holds it.
        // Every creation starts a new load, including a re-creation after rotation.
        new GetInstalledApps(this, this).execute();
    }

    public Context getContext() {
        return this;
    }

    /**
     * This is empty here, so the delivered list is not kept unless a subclass overrides it.
     */
    @Override
    public void onApplicationLoad(ArrayList<InstalledAppsData> appsDataArrayList) {
    }
}
