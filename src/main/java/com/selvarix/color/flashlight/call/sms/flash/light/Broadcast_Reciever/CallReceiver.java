/*
 * Starts and stops the app's call effects as the phone state changes: Gifs_Service for the
 * on-screen flash and CameraBlinkFlashServices for LED blinking. onReceive reads the state, the
 * caller number and its contact name. On RINGING it starts whichever effects the switches in the
 * "Brightest_Flash_light" preferences enable, and on IDLE or OFFHOOK it stops both. The
 * pref_call_off_key flag is written false before blinking starts and true when the call ends. The
 * number and name are kept in public static fields for other classes to read.
 */
package com.selvarix.color.flashlight.call.sms.flash.light.Broadcast_Reciever;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ReceiverCallNotAllowedException;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;

import com.selvarix.color.flashlight.call.sms.flash.R;
import com.selvarix.color.flashlight.call.sms.flash.light.Service.CameraBlinkFlashServices;
import com.selvarix.color.flashlight.call.sms.flash.light.Service.Gifs_Service;
import com.selvarix.color.flashlight.call.sms.flash.light.Utils.AppDefaultValues;
import com.selvarix.color.flashlight.call.sms.flash.light.Utils.Feature;
import com.selvarix.color.flashlight.call.sms.flash.light.Utils.Shared;

import java.util.List;

public class CallReceiver extends BroadcastReceiver {
    /**
     * A new receiver instance serves each broadcast, so static storage is what keeps these values
     * after onReceive returns; they are cleared to empty strings only for an unrecognised state.
     */
    public static String incomNumber, contact_name;
    Context mContext;
    private SharedPreferences sharedPref;
    private AudioManager audioManager;
    private SharedPreferences.Editor prefEditor;
    static int countRepeatSpeakingName = 1;
    private List<ActivityManager.RunningServiceInfo> serviceInfos;
    Intent smsServices;
    Intent service_intent;
    SharedPreferences sharedPreferences;

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        // The "Torch" file holds the battery threshold used by getBatteryPercentage and
        // isBatteryAvailable; the call switches live in a separate file read below.
        sharedPref = mContext.getSharedPreferences("Torch", Context.MODE_PRIVATE);
        countRepeatSpeakingName = 1;
        Bundle bundle = intent.getExtras();
        String state = bundle.getString(TelephonyManager.EXTRA_STATE);
        incomNumber = (bundle.getString(TelephonyManager.EXTRA_INCOMING_NUMBER));
        // The lookup runs before the state is checked, so it happens on every state change; it
        // gives "Unknown" when no contact matches.
        contact_name = getContactName(incomNumber);


        sharedPreferences = context.getSharedPreferences("Brightest_Flash_light", Context.MODE_PRIVATE);


        prefEditor = sharedPreferences.edit();

        if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
            if (sharedPreferences.getBoolean("flash_screen_for_calls_switch", false))
                startCallService(mContext);
            // LED blinking also needs the battery above the saved threshold, checked through
            // AppDefaultValues rather than this class's isBatteryAvailable.
            if (sharedPreferences.getBoolean("led_flash_for_call_switch", false) && AppDefaultValues.getInstance().isBatteryAvailable(context)) {
                // Cleared before the blink service starts for Feature.CALL, so the flag reads
                // false while the phone rings.
                Shared.getInstance().saveBooleanToPreferences(context.getString(R.string.pref_call_off_key), false, context);
                Shared.getInstance().startFlashBlinkService(Feature.CALL.name(), context, CameraBlinkFlashServices.class.getSimpleName());
            }

        } else if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
            // stopCallService does nothing if Gifs_Service is not found running, so repeated IDLE
            // broadcasts are harmless.
            stopCallService(mContext);
            Shared.getInstance().saveBooleanToPreferences(context.getString(R.string.pref_call_off_key), true, context);
            context.stopService(new Intent(context, CameraBlinkFlashServices.class));

        } else if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
            stopCallService(mContext);

            Shared.getInstance().saveBooleanToPreferences(context.getString(R.string.pref_call_off_key), true, context);
            context.stopService(new Intent(context, CameraBlinkFlashServices.class));
        } else {
            incomNumber = "";
            contact_name = "";
            stopCallService(mContext);
        }
    }

    private boolean getCallStatus(Context context) {
        return context.getSharedPreferences("SpeakCallerName", Context.MODE_PRIVATE).getBoolean("CALL_STATUS", false);
    }

    /**
     * Writes CALL_STATUS synchronously with commit into "SpeakCallerName", the file getCallStatus
     * reads, and replaces the prefEditor field set by onReceive.
     */
    private void setCallStatus(boolean status, Context context) {
        SharedPreferences preferences = context.getSharedPreferences("SpeakCallerName", Context.MODE_PRIVATE);
        prefEditor = preferences.edit();
        prefEditor.putBoolean("CALL_STATUS", status);
        prefEditor.commit();
    }

    /**
     * Matches Gifs_Service by its fully qualified class name; any exception during the scan is
     * printed and reported as not running.
     */
    public boolean isCallServiceRunning(Context context) {
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (manager != null) {
                serviceInfos = manager.getRunningServices(Integer.MAX_VALUE);
            }
            for (ActivityManager.RunningServiceInfo service : serviceInfos) {
                if ("com.selvarix.color.flashlight.call.sms.flash.light.Service.Gifs_Service".equals(service.service.getClassName())) {

                    return true;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    public void startCallService(Context context) {
        if (!isCallServiceRunning(context)) {
            // From API 26 the service must be started with startForegroundService; on older
            // releases an IllegalArgumentException from startService is swallowed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(new Intent(context, Gifs_Service.class));
            } else {
                try {
                   context.startService(new Intent(context, Gifs_Service.class));

                } catch (IllegalArgumentException e) {

                }
            }
        }
    }

    public void stopCallService(Context context) {
        if (isCallServiceRunning(context)) {
            Intent intent = new Intent(context, Gifs_Service.class);
            context.stopService(intent);
        }
    }

    /**
     * Gets contact name.
     *
     * @param number the number
     * @return the contact name
     */
    public String getContactName(String number) {
        // Returned unchanged when the lookup finds no row or throws any RuntimeException, such as
        // a SecurityException without contacts permission.
        String name = "Unknown";
        try {
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
            ContentResolver cr = mContext.getContentResolver();
            Cursor cursor = cr.query(uri, new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                name = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
            }
            cursor.close();
        } catch (RuntimeException ex) {
        }
        return name;
    }



    public int getBatteryPercentage(Context context) {

        try {
            IntentFilter iFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);

            // Registering a null receiver only returns the last sticky ACTION_BATTERY_CHANGED
            // intent, without subscribing to later ones.
            Intent batteryStatus = context.registerReceiver(null, iFilter);

            // EXTRA_LEVEL is returned as is, or -1 if absent; with no sticky intent the saved
            // threshold itself is returned, and every caught failure falls back to FLASH_PERCENT.
            return batteryStatus != null ? batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) : sharedPref.getInt("battry_precent_pref", AppDefaultValues.getInstance().FLASH_PERCENT);
        } catch (NullPointerException ex) {
            return AppDefaultValues.getInstance().FLASH_PERCENT;
        } catch (ReceiverCallNotAllowedException ex) {
            return AppDefaultValues.getInstance().FLASH_PERCENT;
        } catch (RuntimeException ex) {
            return AppDefaultValues.getInstance().FLASH_PERCENT;
        }
    }

    public boolean isBatteryAvailable(Context context) {
        int batteryLevel = sharedPref.getInt("battry_precent_pref", AppDefaultValues.getInstance().FLASH_PERCENT);
        int getLevel = getBatteryPercentage(context);

        // Strictly greater: with a threshold of 20, a level of 35 gives true and a level of 20
        // gives false. When no sticky intent exists the level equals the threshold, so the result
        // is false.
        return getLevel > batteryLevel;
    }
}
