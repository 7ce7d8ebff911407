/*
 * Holds one list for the whole process, and it stays null until setInstalledAppsList is first
 * called. The getter and setter pass the same ArrayList object, so a change made through one
 * holder is seen by every other holder.
 */
package com.selvarix.color.flashlight.call.sms.flash.light;

import android.app.Application;

import com.selvarix.color.flashlight.call.sms.flash.light.Model.InstalledAppsData;

import java.util.ArrayList;

/**
 * Application class; keeps the list of launchable apps once GetInstalledApps has loaded it.
 */
public class GlobalApp extends Application {
    private ArrayList<InstalledAppsData> installedAppsList;

    public ArrayList<InstalledAppsData> getInstalledAppsList() {
        return installedAppsList;
    }

    public void setInstalledAppsList(ArrayList<InstalledAppsData> installedAppsList) {
        this.installedAppsList = installedAppsList;
    }
}
