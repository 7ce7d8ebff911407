/*
 * A plain holder that is built once per app. Only defaultValue can change after construction,
 * through setDefaultValue, and the adapter shows that flag on each row's switch.
 */
package com.selvarix.color.flashlight.call.sms.flash.light.Model;

import android.graphics.drawable.Drawable;

/**
 * One launchable app; defaultValue tells whether its notifications flash. The icon is transient so
 * that toString() leaves it out of the JSON.
 */
public class InstalledAppsData extends Base {
    private String packageName;
    private String appName;
    private transient Drawable icon;
    private boolean defaultValue;

    /**
     * Nothing is checked for null here, yet the adapter calls getIcon and getAppName for every row
     * it draws.
     */
    public InstalledAppsData(String packageName, String appName, Drawable icon, boolean defaultValue) {
        this.packageName = packageName;
        this.appName = appName;
        this.icon = icon;
        this.defaultValue = defaultValue;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public boolean isDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(boolean defaultValue) {
        this.defaultValue = defaultValue;
    }
}
