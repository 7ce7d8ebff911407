/*
 * Every caller gets the same instance, and the instance keeps no state of its own. Each call
 * reopens the private "Shared" preference file from the Context it is given, so any Context of the
 * app sees the same values. Writes use commit, so a value is on disk when the call returns and the
 * calling thread waits until then. startFlashBlinkService reads the running-service list to decide
 * whether to start CameraBlinkFlashServices at all.
 */
package com.selvarix.color.flashlight.call.sms.flash.light.Utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.selvarix.color.flashlight.call.sms.flash.R;
import com.selvarix.color.flashlight.call.sms.flash.light.Service.CameraBlinkFlashServices;

/**
 * Eagerly created singleton over the app's own preference file (the R.string pref_* keys and the
 * package names of the apps picked for notification flash), and the start of the blink service.
 */
public class Shared {
    /**
     * The instance is created when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static Shared ourInstance = new Shared();
    private static final String PREF_NAME = "Shared";

    public static Shared getInstance() {
        return ourInstance;
    }

    private Shared() {
    }

    private SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void saveIntToPreferences(String key, int value, Context context) {
        // commit stores the value before returning, so a read that follows at once sees it; the
        // boolean result is ignored.
        getPreferences(context).edit().putInt(key, value).commit();
    }

    /**
     * defaultValue is returned when the key is absent. A key stored with a different type throws
     * ClassCastException.
     */
    public int getIntValueFromPreference(String key, int defaultValue, Context context) {
        return getPreferences(context).getInt(key, defaultValue);
    }

    public void saveBooleanToPreferences(String key, boolean value, Context context) {
        getPreferences(context).edit().putBoolean(key, value).commit();
    }

    public boolean getBooleanValueFromPreference(String key, boolean defaultValue, Context context) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    /**
     * This is true even for a stored false or 0, which lets a caller tell a key that was never set
     * from one that holds a default.
     */
    public boolean containsKey(String key, Context context) {
        return getPreferences(context).contains(key);
    }

    /**
     * Starts CameraBlinkFlashServices for the given Feature name, unless a service with the simple
     * name serviceName is already running, so that a blink in progress is not started twice.
     */
    public void startFlashBlinkService(String featureType, Context context, String serviceName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service, so none is left out of the check.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            // The match is "." plus the simple name on the end of the class name. For example,
            // "CameraBlinkFlashServices" matches a class ending in ".CameraBlinkFlashServices" but
            // not one ending in ".MyCameraBlinkFlashServices".
            if (service.service.getClassName().endsWith("." + serviceName)) {
                return;
            }
        }
        Intent intent = new Intent(context, CameraBlinkFlashServices.class);
        // The feature name goes under the key from R.string.feature_type; the tests read it back
        // as "CALL" or "NOTIFICATION".
        intent.putExtra(context.getString(R.string.feature_type), featureType);
        context.startService(intent);
    }
}
