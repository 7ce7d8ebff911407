/*
 * Eagerly created singleton that holds fixed flash counts and timings, and reads the battery
 * level. It reads the level from the sticky ACTION_BATTERY_CHANGED intent. On any failure, or when
 * no intent is returned, it falls back to the stored threshold.
 */
package com.selvarix.color.flashlight.call.sms.flash.light.Utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ReceiverCallNotAllowedException;
import android.os.BatteryManager;

import com.selvarix.color.flashlight.call.sms.flash.R;

public class AppDefaultValues {
    private static AppDefaultValues ourInstance = new AppDefaultValues();
    public final int FLASH_CALL_COUNT = 350;
    public final int FLASH_SMS_COUNT = 3 ;
    public final int FLASH_TEST_COUNT = 3;
    public final int FLASH_NON_STOP_TEST_COUNT = 350 ;
    public final int FLASH_SLEEP = 50 ;
    /**
     * Default battery threshold, used whenever no value for pref_battery_percent is stored.
     */
    public final int FLASH_PERCENT = 15 ;
    public final int FLASH_ON_TIME = 1550 ;
    public final int FLASH_OFF_TIME = 250 ;


    public static AppDefaultValues getInstance() {
        return ourInstance;
    }

    private AppDefaultValues() {
    }


    public int getBatteryPercentage(Context context) {

        try {
            IntentFilter iFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // Passing a null receiver registers nothing and returns the current sticky battery
            // intent, or null if there is none.
            Intent batteryStatus = context.registerReceiver(null, iFilter);
            if (batteryStatus != null) {
                // EXTRA_LEVEL is the raw level, not scaled by EXTRA_SCALE; it is -1 when the extra
                // is missing.
                return  batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            }
        }catch (ReceiverCallNotAllowedException | NullPointerException exception){
            // registerReceiver is not allowed from a BroadcastReceiver context
            return Shared.getInstance().getIntValueFromPreference(context.getString(R.string.pref_battery_percent), FLASH_PERCENT,context);
        }catch (RuntimeException runtimeException) {
            return Shared.getInstance().getIntValueFromPreference(context.getString(R.string.pref_battery_percent), FLASH_PERCENT,context);
        }catch (Exception exception){
            return Shared.getInstance().getIntValueFromPreference(context.getString(R.string.pref_battery_percent), FLASH_PERCENT,context);
        }
        // With no battery intent the stored threshold is returned, e.g. 15, so isBatteryAvailable
        // compares 15 > 15 and gives false.
        return Shared.getInstance().getIntValueFromPreference(context.getString(R.string.pref_battery_percent), FLASH_PERCENT,context);
    }


    public boolean isBatteryAvailable(Context context) {
        int percent = Shared.getInstance().getIntValueFromPreference(context.getString(R.string.pref_battery_percent), FLASH_PERCENT,context);
        // Strict comparison: a level of 15 against a threshold of 15 counts as not available.
        return getBatteryPercentage(context) > percent;
    }
}
