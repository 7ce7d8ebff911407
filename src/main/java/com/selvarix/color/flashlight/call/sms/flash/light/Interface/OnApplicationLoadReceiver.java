/*
 * Callback whose single method hands the implementer an ArrayList of InstalledAppsData entries.
 */
package com.selvarix.color.flashlight.call.sms.flash.light.Interface;

import com.selvarix.color.flashlight.call.sms.flash.light.Model.InstalledAppsData;

import java.util.ArrayList;

public interface OnApplicationLoadReceiver {
    void onApplicationLoad(ArrayList<InstalledAppsData> appsDataArrayList);
}
